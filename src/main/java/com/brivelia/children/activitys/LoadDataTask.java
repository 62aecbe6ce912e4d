/*
 * Fetches a topic page off the UI thread. It records the URL as the activity's lastUrl, converts
 * it with DataConverter and passes the JSON and reset flag to LoadDataUiUpdater on the UI thread.
 */
package com.brivelia.children.activitys;

import com.brivelia.dev.common.data.DataConverter;

// 加载新页面的任务
class LoadDataTask implements Runnable {
    final SongsAndDancing activity;
    private final String url;
    private final boolean reset;

    LoadDataTask(SongsAndDancing activity, String url, boolean reset) {
        this.activity = activity;
        this.url = url;
        this.reset = reset;
    }

    @Override
    public void run() {
        activity.lastUrl = url;
        String json = DataConverter.convert(url);
        activity.runOnUiThread(new LoadDataUiUpdater(this, json, reset, url));
    }
}
