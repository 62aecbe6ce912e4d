/*
 * Applies a fetched topic page on the UI thread. It hides the loading tip, clears the loading
 * flag, parses the JSON into the activity's pageInfo and appends the topics to topicAdapter.
 * Totals, page text and focus change only when the adapter holds fewer topics than the page
 * reports. A parse failure or an empty reply goes to retryTopicList first, and only when that
 * returns false are a failure toast and the empty view shown.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;
import android.util.Log;

import com.brivelia.children.R;
import com.brivelia.dev.common.widget.ToastMaker;

class LoadDataUiUpdater implements Runnable {
    final LoadDataTask task;
    private final String json;
    private final boolean reset;
    private final String url;

    LoadDataUiUpdater(LoadDataTask task, String json, boolean reset,
                      String url) {
        this.task = task;
        this.json = json;
        this.reset = reset;
        this.url = url;
    }

    @Override
    public void run() {
        task.activity.hideLoadingTip();
        // The flag is cleared before parsing, so a failed parse does not leave it set here.
        task.activity.loading = false;
        if (!TextUtils.isEmpty(json)) {
            Log.i("SongsAndDancing", "json data --> " + json);
            try {
                task.activity.pageInfo = com.brivelia.children.bean.BeanParser
                        .parseTopicList(json);
                if (task.activity.topicAdapter == null) {
                    Log.i("SongsAndDancing",
                            "mSongsAndDancingTopicGridViewAdapter==null");
                }
                // A null page only clears loading. Otherwise topics are added only while the
                // adapter count is below getTopicCount; 40 held against a count of 40 adds nothing
                // and leaves totals and focus as they were.
                if (task.activity.pageInfo == null) {
                    Log.i("SongsAndDancing", "mTopicList==null");
                    task.activity.loading = false;
                } else if (task.activity.topicAdapter.getCount() < task.activity.pageInfo
                        .getTopicCount()) {
                    if (task.activity.pageInfo != null) {
                        task.activity.topicAdapter.addAll(task.activity.pageInfo
                                .getList());
                        // With reset the total is set to getTopicCount(). Otherwise it is added
                        // on, e.g. 40 then 40 gives 80.
                        if (reset) {
                            // Index 3 of gridTotals holds the topic total, while
                            // LoadFilterUiUpdater writes index 1.
                            task.activity.gridTotals[3] = task.activity.pageInfo
                                    .getTopicCount();
                        } else {
                            task.activity.gridTotals[3] += task.activity.pageInfo
                                    .getTopicCount();
                        }
                        // The page text is refreshed with true whatever reset was, then
                        // resetGridFocus moves the focus.
                        task.activity.updatePageText(true);
                        task.activity.resetGridFocus();
                    }
                    task.activity.loading = false;
                }
            } catch (Exception e) {
                // When retryTopicList returns true, the toast and the empty view are skipped for
                // this attempt.
                if (!task.activity.retryTopicList(url, reset)) {
                    e.printStackTrace();
                    ToastMaker
                            .make(task.activity.getApplicationContext(),
                                    R.string.get_data_failure,
                                    2000).show();
                    task.activity.showEmptyView(true);
                }
            }
        } else {
            if (!task.activity.retryTopicList(url, reset)) {
                task.activity.loading = false;
                // After an empty reply, the failure is shown only when the left menu has at least
                // one entry; with a missing or empty menu nothing is shown.
                if (null != task.activity.leftFilterList
                        && task.activity.leftFilterList.getAdapter().getCount() > 0) {
                    ToastMaker
                            .make(task.activity.getApplicationContext(),
                                    R.string.get_data_failure,
                                    2000).show();
                    task.activity.showEmptyView(true);
                }
            }
        }
    }
}
