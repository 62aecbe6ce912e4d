/*
 * Shows parsed menu data on the UI thread. For a non-empty reply without a parse error, it creates
 * the menu adapter once, loads the menu title image, fills the left list from parseUtil.items,
 * focuses the list and schedules selection of the first row after layout. A non-empty reply with a
 * parse error only hides the loading tip. An empty reply or any exception shows a failure toast
 * and the empty view.
 */
package com.brivelia.children.activitys;

import android.text.TextUtils;

import com.brivelia.children.R;
import com.brivelia.children.adapter.FilterMenuAdapter;
import com.brivelia.dev.common.widget.ToastMaker;

class TopicDataUiUpdater implements Runnable {
    final ParseTopicDataTask task;
    private final String json;

    TopicDataUiUpdater(ParseTopicDataTask task, String json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        task.activity.hideLoadingTip();
        try {
            if (!TextUtils.isEmpty(json)) {
                // 展示频道内的菜单
                if (!task.activity.parseUtil.hasError()) {
                    // The adapter is created on the first menu load and reused afterwards, so
                    // later loads only replace its items.
                    if (task.activity.leftFilterAdapter == null) {
                        task.activity.leftFilterAdapter = new FilterMenuAdapter(
                                task.activity);
                        task.activity.leftFilterList
                                .setAdapter(task.activity.leftFilterAdapter);
                    }
                    task.activity.loadMenuTitleImage();
                    task.activity.leftFilterAdapter
                            .setItems(task.activity.parseUtil.items);
                    // The list takes focus before the first-row selection is scheduled for after
                    // layout.
                    task.activity.leftFilterList.requestFocus();
                    task.activity.selectFirstItemAfterLayout();
                }
            } else {
                // Empty data sends message 103, clears the loading flag and tells of the failure.
                task.activity.hideLoadingTip();
                task.activity.uiHandler
                        .sendEmptyMessage(103);
                task.activity.loading = false;
                ToastMaker
                        .make(task.activity.getApplicationContext(),
                                R.string.get_data_failure,
                                2000).show();
                task.activity.showEmptyView(true);
            }
        } catch (Exception e) {
            ToastMaker
                    .make(task.activity.getApplicationContext(),
                            R.string.get_data_failure,
                            2000).show();
            task.activity.showEmptyView(true);
            e.printStackTrace();
        }
    }
}
