/*
 * Fetches a video grid page off the UI thread. It holds the activity's loading flag during the
 * fetch and records the URL. Then it posts the reply and reset flag to LoadFilterUiUpdater through
 * the UI handler.
 */
package com.brivelia.children.activitys;

import com.brivelia.dev.common.data.DataConverter;

class LoadFilterTask implements Runnable {
    final SongsAndDancing activity;
    private final String url;
    private final boolean reset;

    LoadFilterTask(SongsAndDancing activity, String url, boolean reset) {
        this.activity = activity;
        this.url = url;
        this.reset = reset;
    }

    @Override
    public void run() {
        // loading is true only around the fetch and is cleared before the post, so the UI step
        // starts with it false.
        activity.loading = true;
        activity.lastUrl = url;
        String result = DataConverter.convert(url);
        activity.loading = false;
        activity.uiHandler
                .post(new LoadFilterUiUpdater(this, result, reset, url));
    }
}
