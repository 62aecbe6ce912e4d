/*
 * Adapter that fills a list of VideoPlayInfo episodes, each row showing the item's picture with
 * rounded corners, its name and a playing icon. setCurrentItem stores the chosen item and
 * refreshes the list, and getView then shows the icon only on the row whose item equals it. Each
 * recycled row view carries its VideoPlayHolder in its tag, and its foreground dims the row unless
 * the view is in the selected state.
 */
package com.brivelia.children.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivelia.children.R;
import com.brivelia.children.bean.VideoPlayInfo;
import com.brivelia.dev.common.util.ScreenUtil;

/**
 * 视频播放的选集列表
 *
 */
public class VideoPlayAdapter extends ArrayAdapter {

    private Context context;
    private VideoPlayInfo currentItem;
    /**
     * Static, so every instance shares it; each constructor replaces it with options built from
     * its own context.
     */
    private static DisplayImageOptions imageOptions;


    /**
     * getView is overridden and inflates its own layout, so no layout id is given to the base
     * class.
     */
    public VideoPlayAdapter(Context context) {
        super(context, 0);
        this.context = context;
        // Unlike the App defaults, this resets the view before loading, so a recycled row does not
        // briefly show the previous row's picture; the corner radius matches the overlay's.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.ic_children_moren)
                .showImageOnFail(R.drawable.ic_children_moren)
                .showImageOnLoading(R.drawable.ic_children_moren)
                .displayer(new RoundedBitmapDisplayer(ScreenUtil.scaleSize(context, 12)))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 更新当前条目
     * @param item
     */
    public void setCurrentItem(VideoPlayInfo item) {
        currentItem = item;
        // Redraws the visible rows so the playing icon moves to the new item.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoPlayHolder holder;
        if (convertView == null) {
            holder = new VideoPlayHolder();
            //LayoutInflater 的作用就是将一个定义在xml上写的布局文件描画为一个view
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_video_set, parent, false);

            android.graphics.drawable.GradientDrawable selected = new android.graphics.drawable.GradientDrawable();
            selected.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            selected.setColor(Color.TRANSPARENT);
            selected.setCornerRadius(ScreenUtil.scaleSize(context, 12));
            selected.setSize(ScreenUtil.scaleWidth(context, 114), ScreenUtil.scaleHeight(context, 203));

            android.graphics.drawable.GradientDrawable unselected = new android.graphics.drawable.GradientDrawable();
            unselected.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            // ARGB 0x33000000 is black at alpha 0x33 (51 of 255, about 20%), dimming rows that are
            // not selected.
            unselected.setColor(0x33000000);
            unselected.setCornerRadius(ScreenUtil.scaleSize(context, 12));
            unselected.setSize(ScreenUtil.scaleWidth(context, 114), ScreenUtil.scaleHeight(context, 203));

            android.graphics.drawable.StateListDrawable stateDrawable = new android.graphics.drawable.StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
            // The empty state set matches any state and the first match wins, so it must come
            // after the selected entry.
            stateDrawable.addState(new int[]{}, unselected);
            android.widget.FrameLayout topFrame = convertView.findViewById(R.id.topFrameLayout);
            topFrame.setForeground(stateDrawable);

            holder.playingIcon = convertView.findViewById(R.id.imgPlaying);
            holder.image = convertView.findViewById(R.id.image);
            holder.setIdText = convertView.findViewById(R.id.setId);
            holder.setNameText = convertView.findViewById(R.id.setName);
            convertView.setTag(holder);
        } else {
            holder = (VideoPlayHolder) convertView.getTag();
        }

        VideoPlayInfo info = (VideoPlayInfo) getItem(position);
        ImageLoader.getInstance().displayImage(info.picUrl, holder.image, imageOptions);
        holder.setIdText.setVisibility(View.GONE);
        holder.setNameText.setText(info.name);
        // Both branches set visibility because a recycled view keeps the icon state of the row it
        // last showed; a null currentItem shows no icon.
        if(info.equals(currentItem)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
