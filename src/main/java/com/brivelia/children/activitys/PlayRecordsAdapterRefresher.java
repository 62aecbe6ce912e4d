/*
 * A Runnable that calls notifyDataSetChanged on its PlayRecordsAdapter; setDeleteMode posts it 200
 * ms later.
 */
package com.brivelia.children.activitys;

class PlayRecordsAdapterRefresher implements Runnable {

    final PlayRecordsAdapter adapter;

    PlayRecordsAdapterRefresher(PlayRecordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }

}
