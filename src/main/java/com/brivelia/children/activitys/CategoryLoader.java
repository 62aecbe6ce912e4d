/*
 * Fetches the category JSON from VodUrlBuilder's category URL and parses it into the activity's
 * itemMap. When a map results, it posts a CategoryDisplayRunnable to the activity's uiHandler.
 * Each run first decrements the activity's retryCount. When parsing yields null or throws,
 * tryLoad() is consulted, and a true result ends the run without posting.
 */
package com.brivelia.children.activitys;

import android.util.Log;

import org.json.JSONException;

import com.brivelia.dev.common.net.DataConverter;
import com.brivelia.dev.common.util.VodUrlBuilder;

class CategoryLoader implements Runnable {
    final MainActivity activity;

    CategoryLoader(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            activity.retryCount = activity.retryCount-1;
            String url = VodUrlBuilder.getCategoryUrl();
            Log.i("MainActivity", "url==" + url);
            String json = DataConverter.fetchString(url);
            Log.i("MainActivity", "json==>" + json);
            // After a JSONException this assignment is skipped, so itemMap keeps whatever it held
            // before this run.
            activity.itemMap = activity.parseItems(json);
            if (activity.itemMap == null && activity.tryLoad()) {
                return;
            }
        } catch (JSONException e) {
            if (activity.tryLoad()) {
                return;
            }
            e.printStackTrace();
            Log.d("MainActivity", "json数据解析出错");
        }
        // Also reached when tryLoad() returned false; a null map posts nothing, while a map left
        // from an earlier run is posted again.
        if (activity.itemMap != null) {
            activity.uiHandler.post(new CategoryDisplayRunnable(this));
        }
    }

}
