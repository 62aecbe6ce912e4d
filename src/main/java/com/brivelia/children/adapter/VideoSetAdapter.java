/*
 * Adapter that fills a list of VideoSetInfo episodes, each row showing a rounded picture, an
 * episode number text, a name and a playing icon. setCurrentItem records the current item and
 * refreshes, and getView marks only the row whose item equals it. A row view is inflated once,
 * gets a state-dependent foreground overlay, and keeps its views in a VideoSetHolder in its tag
 * for reuse.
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
import com.brivelia.dev.common.util.ScreenUtil;

import net.myvst.v2.extra.media.model.VideoSetInfo;
import net.myvst.v2.extra.util.SetTextUtil;

/**
 * 视频播放的选集列表
 *
 */
public class VideoSetAdapter extends ArrayAdapter {

    private Context context;
    private VideoSetInfo currentItem;
    /**
     * Shared by all instances and rebuilt by each constructor from that constructor's context.
     */
    private static DisplayImageOptions imageOptions;


    /**
     * Passes layout id 0 because getView inflates the row layout itself.
     */
    public VideoSetAdapter(Context context) {
        super(context, 0);
        this.context = context;
        // Resets recycled image views before loading so an old picture is not shown under the new
        // row; corners use the same scaled radius 12 as the overlay.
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
    public void setCurrentItem(VideoSetInfo item) {
        currentItem = item;
        // Refreshes the visible rows so the playing icon follows the new current item.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoSetHolder holder;
        if (convertView == null) {
            holder = new VideoSetHolder();
            //LayoutInflater 的作用就是将一个定义在xml上写的布局文件描画为一个view
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_video_set, parent, false);
            android.graphics.drawable.GradientDrawable selected = new android.graphics.drawable.GradientDrawable();  //GradientDrawable 可以创建颜色渐变图
            selected.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);  //通过setShape(int shape)可以设置绘制的图形，值包括RECTANGLE、OVAL、LINE、RING，即矩形、椭圆、线*圆环默认为矩形RECTANGLE
            // The selected state is fully transparent, leaving the picture undimmed; both states
            // share the scaled 114 by 203 size and radius 12.
            selected.setColor(Color.TRANSPARENT);
            selected.setCornerRadius(ScreenUtil.scaleSize(context, 12));
            selected.setSize(ScreenUtil.scaleWidth(context, 114), ScreenUtil.scaleHeight(context, 203));

            android.graphics.drawable.GradientDrawable unselected = new android.graphics.drawable.GradientDrawable();
            unselected.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            // Black at alpha 0x33 (51 of 255, about 20%) darkens every row that is not in the
            // selected state.
            unselected.setColor(0x33000000);
            unselected.setCornerRadius(ScreenUtil.scaleSize(context, 12));
            unselected.setSize(ScreenUtil.scaleWidth(context, 114), ScreenUtil.scaleHeight(context, 203));

            //添加不同状态所对应的背景
            android.graphics.drawable.StateListDrawable stateDrawable = new android.graphics.drawable.StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, selected);//param状态state，表示有这个状态时，要设置的图片
            // Matches any state, so it must stay after the selected entry or it would always win.
            stateDrawable.addState(new int[]{}, unselected);
            android.widget.FrameLayout topFrame = convertView.findViewById(R.id.topFrameLayout);
            topFrame.setForeground(stateDrawable);

            holder.playingIcon = convertView.findViewById(R.id.imgPlaying);
            holder.image = convertView.findViewById(R.id.image);
            holder.setIdText = convertView.findViewById(R.id.setId);
            holder.setNameText = convertView.findViewById(R.id.setName);
            convertView.setTag(holder);
        } else {
            holder = (VideoSetHolder) convertView.getTag();
        }

        VideoSetInfo info = (VideoSetInfo) getItem(position);
        ImageLoader.getInstance().displayImage(info.pic, holder.image, imageOptions);
        // Unlike VideoPlayAdapter, this shows the episode number text, formatted from setNum by
        // SetTextUtil.
        holder.setIdText.setText(SetTextUtil.getSetText(context, info.setNum));
        holder.setNameText.setText(info.name);
        // A recycled view keeps its last icon state, so both branches are needed; a null current
        // item marks no row.
        if(info.equals(currentItem)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
