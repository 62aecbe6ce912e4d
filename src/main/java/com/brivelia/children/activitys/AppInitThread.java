/*
 * A Thread that, once started, passes the App's application context to AppInitializer.initialize
 * on that new thread.
 */
package com.brivelia.children.activitys;

import com.brivelia.init.AppInitializer;

class AppInitThread extends Thread {

    final App app;

    AppInitThread(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        AppInitializer.initialize(app.getApplicationContext());
    }

}
