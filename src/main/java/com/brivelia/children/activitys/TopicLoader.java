/*
 * Builds the topic URL from the activity's topicUuid and fetches its text through DataConverter on
 * its own thread. It then hands that text to a TopicParseTask run on the UI thread with
 * runOnUiThread.
 */
package com.brivelia.children.activitys;

import com.brivelia.children.parse.ChildLog;
import com.brivelia.dev.common.data.DataConverter;
import com.brivelia.dev.common.util.VodUrlBuilder;

class TopicLoader extends Thread {
    final TopicActivity activity;

    TopicLoader(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void run() {
        String url = VodUrlBuilder.buildUrl(this.activity.topicUuid);
        ChildLog.logInfo("TopicActivity", "url ==> " + url);
        String content = DataConverter.convert(url);
        this.activity.runOnUiThread(new TopicParseTask(this, content));
    }
}
