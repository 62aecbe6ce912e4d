/*
 * Opens ChildrenPlayer for a clicked video in gridView. It derives a default set number from the
 * item's updateInfo and prefers a saved play record for the same uuid and user when one exists. It
 * stores the finished bundle in savedBundle, reports the click and only then starts the player. A
 * null item from the adapter makes the click do nothing.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.yunzhisheng.common.util.LogUtil;

import com.brivelia.vkey.UserIdProvider;
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.children.parse.ChildActionReporter;

import net.myvst.v2.extra.media.model.MediaItem;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class SongsAndDancingItemClickListener implements AdapterView.OnItemClickListener {

    final SongsAndDancing songsAndDancing;

    SongsAndDancingItemClickListener(SongsAndDancing songsAndDancing) {
        this.songsAndDancing = songsAndDancing;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        ChildVideoItem childVideoItem = (ChildVideoItem) songsAndDancing.gridAdapter
                .getItem(position);

        if (childVideoItem != null) {

            Intent intent = new Intent(songsAndDancing.getApplication(),
                    ChildrenPlayer.class);
            Bundle bundle = new Bundle();
            bundle.putString("uuid", childVideoItem.uuid);
            // The default set number is the digits left after stripping everything else from
            // updateInfo, e.g. 更新至12 gives 12. It becomes 1 when updateInfo is null or empty, has
            // no digits or too many to fit an int, lacks 更新至, or contains 全.
            int setNum = 0;
            if (!TextUtils.isEmpty(childVideoItem.updateInfo)) {
                Pattern p = Pattern.compile("[^0-9]");
                String digits = p.matcher(childVideoItem.updateInfo).replaceAll("");
                LogUtil.d("devtrace", "num_str=" + digits);
                try {
                    setNum = Integer.parseInt(digits);
                } catch (NumberFormatException e) {
                    setNum = 1;
                }

                if (!childVideoItem.updateInfo.contains("更新至")) {
                    setNum = 1;
                }

                if (childVideoItem.updateInfo.contains("全")) {
                    setNum = 1;
                }
            } else {
                setNum = 1;
            }

            MediaItem mediaItem = songsAndDancing.mediaModel.findRecord(
                    childVideoItem.uuid,
                    UserIdProvider.getUserId(songsAndDancing.getApplicationContext()));

            // A saved record wins: its uuid, set number and position resume playback with type 1.
            // Without one, the derived set number and the screen's playerIndex are used and no
            // position is passed.
            if (mediaItem != null) {
                bundle.putString("uuid", mediaItem.uuid);
                bundle.putInt("setNum", mediaItem.setNum);
                bundle.putInt("position", mediaItem.position);
                bundle.putInt("type", 1);
            } else {
                bundle.putInt("setNum", setNum);
                bundle.putInt("type", songsAndDancing.playerIndex);
            }
            bundle.putString("title", childVideoItem.title);
            // savedBundle keeps the same bundle that is given to the intent, so SongsAndDancing
            // still holds these values after the player starts.
            songsAndDancing.savedBundle = bundle;
            intent.putExtras(bundle);
            // report the click for statistics

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", songsAndDancing.pageName);
                jsonObject.put("item_type", "list_item");
                jsonObject.put("left_menu", songsAndDancing.currentCateName());
                jsonObject.put("item_title", childVideoItem.title);
                ChildActionReporter.reportListItemClick(songsAndDancing, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            songsAndDancing.startActivity(intent);
        }

    }

}
