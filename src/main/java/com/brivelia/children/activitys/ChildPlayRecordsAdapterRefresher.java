/*
 * A Runnable that calls notifyDataSetChanged on its ChildPlayRecordsAdapter; setDeleteMode posts
 * it with a delay so the grid redraws.
 */
package com.brivelia.children.activitys;

class ChildPlayRecordsAdapterRefresher implements Runnable {

    final ChildPlayRecordsAdapter adapter;

    ChildPlayRecordsAdapterRefresher(ChildPlayRecordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }

}
