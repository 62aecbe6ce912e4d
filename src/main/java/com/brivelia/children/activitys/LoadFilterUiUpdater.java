/*
 * Applies a fetched video page on the UI thread. The JSON is parsed with the kid lock preference.
 * A page either replaces the grid and resets focus when reset is set, or is appended, and
 * gridTotals index 1 is set from it. A null page shows the empty-filter toast only for an active
 * filter with reset set. An empty reply goes to retryGridList first, and any exception shows a
 * failure toast and the empty view.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;

import cn.yunzhisheng.common.util.LogUtil;

import com.brivelia.children.R;
import com.brivelia.children.bean.BeanParser;
import com.brivelia.children.bean.VideoPageInfo;
import com.brivelia.children.parse.ChildPrefs;
import com.brivelia.dev.common.widget.ToastMaker;

class LoadFilterUiUpdater implements Runnable {
    final LoadFilterTask task;
    private final String json;
    private final boolean reset;
    private final String url;

    LoadFilterUiUpdater(LoadFilterTask task, String json, boolean reset,
                        String url) {
        this.task = task;
        this.json = json;
        this.reset = reset;
        this.url = url;
    }

    @Override
    public void run() {
        task.activity.hideLoadingTip();
        try {
            if (!TextUtils.isEmpty(json)) {
                // The kid lock preference is read again on every parse and passed to the parser.
                VideoPageInfo info = BeanParser.parseVideoPage(json,
                        ChildPrefs.isKidLockEnabled(task.activity));
                if (null != info) {
                    // With reset set, the grid is replaced and focus reset. Without it, the items
                    // are added to the end of the grid.
                    if (reset) {
                        task.activity.setGridData(info.currPage,
                                info.totalVideos, info.list);
                        task.activity.resetGridFocus();
                    } else {
                        // 将后面的页面加载到当前列表
                        task.activity.gridAdapter.addAll(info.getList());
                    }
                    // The total is overwritten, not added, on both paths: a later page that
                    // reports 120 videos sets 120. LoadDataUiUpdater adds to its total instead
                    // when reset is false.
                    task.activity.gridTotals[1] = info.totalVideos;
                    // reset is passed through, so an appended page refreshes the page text with
                    // false.
                    task.activity.updatePageText(reset);
                } else {
                    LogUtil.i("SongsAndDancing", "null == list");
                    task.activity.loading = false;
                    // The empty-filter toast and zero total only apply when a filter is active and
                    // reset is set.
                    if (task.activity.hasFilter && reset) {
                        ToastMaker
                                .make(task.activity.getApplicationContext(),
                                        R.string.get_fitler_data_empty,
                                        2000).show();
                        task.activity.gridTotals[1] = 0;
                        task.activity.updatePageText(true);
                    }
                }
            } else {
                // Only when retryGridList returns false are the tip hidden, 103 sent, loading
                // cleared and the failure shown, and the failure needs a non-empty left menu.
                if (!task.activity.retryGridList(url, reset)) {
                    task.activity.hideLoadingTip();
                    task.activity.uiHandler
                            .sendEmptyMessage(103);
                    task.activity.loading = false;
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
        } catch (Exception e) {
            // The try also covers setGridData and the adapter updates, so an exception in any of
            // them ends here with no retry.
            ToastMaker
                    .make(task.activity.getApplicationContext(),
                            R.string.get_data_failure,
                            2000).show();
            task.activity.showEmptyView(true);
            e.printStackTrace();
        }
    }
}
