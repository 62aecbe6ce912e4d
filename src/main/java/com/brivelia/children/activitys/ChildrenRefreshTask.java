/*
 * Clears the BackgroundActivity's background cache each time it runs, and holds no state besides
 * that activity.
 */
package com.brivelia.children.activitys;

class ChildrenRefreshTask implements Runnable {
    final BackgroundActivity owner;

    ChildrenRefreshTask(BackgroundActivity backgroundActivity) {
        this.owner = backgroundActivity;
    }

    @Override
    public void run() {
        this.owner.clearBackgroundCache();
    }
}
