/*
 * Fetches the menu data off the UI thread and parses its filter map and items into the shared
 * parseUtil. It then either reloads the URL or posts the result to TopicDataUiUpdater.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;
import android.util.Log;

import com.brivelia.dev.common.data.DataConverter;

import org.json.JSONException;

class ParseTopicDataTask implements Runnable {
    final SongsAndDancing activity;
    private final String url;

    ParseTopicDataTask(SongsAndDancing activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.loading = true;
        String result = DataConverter.convert(url);
        Log.d("SongsAndDancing", "json data --> " + result);
        try {
            // A JSONException here also skips parseFilterItems.
            activity.parseUtil.parseFilterMap(result);
            activity.parseUtil.parseFilterItems(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 数据为空或解析出错时重试
            if ((TextUtils.isEmpty(result) || activity.parseUtil.hasError())
                    && activity.defaultRepeat > 0) {
                // A retry happens on an empty reply or a parse error while defaultRepeat is above
                // zero, and each retry uses one: a value of 2 allows two more loads. The return
                // skips the post and leaves loading true for the retry.
                --activity.defaultRepeat;
                activity.loadUrl(url);
                return;
            }
        }
        // Once the retries run out, the result is posted even if it is empty or flawed;
        // TopicDataUiUpdater checks both.
        activity.loading = false;
        activity.uiHandler.post(new TopicDataUiUpdater(this, result));
    }
}
