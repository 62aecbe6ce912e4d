/*
 * Binds MediaItem play records to grid cells inflated from vod_record_item_view_child. Each cell
 * reuses a PlayRecordViewHolder stored as the view's tag. The first bind of a cell inflates it and
 * caches its child views. It also sizes the progress bar, badges and watch-time label to sit
 * inside the poster's shadow padding. Every bind then refreshes the text, progress, badges and
 * poster image from the item. Two flags steer binding: deleteMode, which setDeleteMode follows
 * with a delayed redraw through ChildPlayRecordsAdapterRefresher, and showWatchTime, which only
 * takes effect on the next getView.
 */
package com.brivelia.children.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.ProgressBar;
import com.brivelia.autofitviews.TextView;
import com.brivelia.children.R;
import com.brivelia.children.widget.ChildShadowImageView;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.dev.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.myvst.v2.extra.media.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

class ChildPlayRecordsAdapter extends ArrayAdapter {

    final PlayRecords playRecords;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private boolean deleteMode = false;
    private boolean showWatchTime = false;
    /**
     * Share of the cell's width (left and right) and height (top and bottom) used as padding when
     * the grid supplies no helper.
     */
    private static final float THUMB_NAIL_PADDING_RATE = 0.05f;

    public ChildPlayRecordsAdapter(PlayRecords playRecords, Context context) {
        super(context, 0);
        this.playRecords = playRecords;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Image options shared by every cell: ic_moren_1 is shown while loading, for an empty URI
        // and on failure. resetViewBeforeLoading clears a recycled poster so it does not keep the
        // previous record's picture while the new one loads. Images are cached in memory and on
        // disk and drawn with corners rounded by a radius scaled from 10.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_moren_1)
                .showImageOnFail(R.drawable.ic_moren_1)
                .showImageOnLoading(R.drawable.ic_moren_1)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils.scale(context, 10))).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Stores the flag that getView reads and posts a refresh on recordGridView 200 ms later, so
     * delete buttons appear or vanish only on that later redraw, which runs on the UI thread.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        playRecords.recordGridView
                .postDelayed(new ChildPlayRecordsAdapterRefresher(this), 200);
    }

    /**
     * Only stores the flag and requests no redraw, so cells already on screen keep their old state
     * until the adapter is refreshed or they are rebound.
     */
    public void setShowWatchTime(boolean showWatchTime) {
        this.showWatchTime = showWatchTime;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayRecordViewHolder holder;

        // A null convertView means a fresh cell: inflate it and do the one-time setup below. A
        // recycled cell reuses the holder found in its tag, so that setup is skipped and must not
        // depend on the item.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.vod_record_item_view_child, parent, false);
            holder = new PlayRecordViewHolder(this.playRecords);
            holder.poster = (ChildShadowImageView) convertView
                    .findViewById(R.id.video_poster);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.play_position);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.video_name);
            holder.watchTimeText = (TextView) convertView
                    .findViewById(R.id.txt_watch_time);
            int cornerRadius = ScreenUtils.scale(this.context, 10);
            GradientDrawable watchTimeBackground = new GradientDrawable();
            watchTimeBackground.setShape(GradientDrawable.RECTANGLE);
            watchTimeBackground.setColor(0xcc000000);
            // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two bottom corners are rounded; the fill is translucent
            // black.
            watchTimeBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            holder.watchTimeText.setBackgroundDrawable(watchTimeBackground);
            holder.newBadge = (ImageView) convertView
                    .findViewById(R.id.img_new);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.img_delete);
            holder.subscribeBadge = (ImageView) convertView
                    .findViewById(R.id.img_subscribe);

            // Shadow insets of the poster; the progress bar, badges and watch-time label are
            // placed inside them so they line up with the visible image rather than its shadow.
            Rect padding = holder.poster.getShadowPadding();
            ViewGroup.MarginLayoutParams progressParams = (ViewGroup.MarginLayoutParams) holder.progressBar
                    .getLayoutParams();
            // The bar spans the poster minus its left and right shadow, e.g. a 200 px poster with
            // 8 px shadows on each side gives a 184 px bar.
            progressParams.width = holder.poster.getLayoutParams().width
                    - padding.left - padding.right;
            progressParams.height = ScreenUtils.scaleHeight(getContext(), 5);
            progressParams.setMargins(padding.left, 0, padding.right,
                    padding.bottom);

            ((ViewGroup.MarginLayoutParams) holder.deleteButton.getLayoutParams())
                    .setMargins(0, padding.top, padding.right, 0);

            ((ViewGroup.MarginLayoutParams) holder.newBadge.getLayoutParams())
                    .setMargins(0, padding.top, padding.right, 0);

            ((ViewGroup.MarginLayoutParams) holder.subscribeBadge.getLayoutParams())
                    .setMargins(padding.left, padding.top, 0, 0);

            ViewGroup.MarginLayoutParams watchTimeLayoutParams = (ViewGroup.MarginLayoutParams) holder.watchTimeText
                    .getLayoutParams();
            Drawable watchIcon = getContext().getResources().getDrawable(R.drawable.ic_wh_record);
            watchIcon.setBounds(0, 0, ScreenUtils.scale(getContext(), 22), ScreenUtils.scale(getContext(), 16));
            holder.watchTimeText.setCompoundDrawablesWithIntrinsicBounds(watchIcon, null, null, null);
            watchTimeLayoutParams.setMargins(padding.left, 0, padding.right, 0);

            // Only inside a PageScrollGridView is the cell sized to the grid's suggested item
            // width and height and padded; in any other parent the inflated layout params stay as
            // they are.
            if (parent instanceof PageScrollGridView) {
                ViewGroup.LayoutParams gridItemParams = new AbsListView.LayoutParams(
                        ((PageScrollGridView) parent).getSuggestItemWidth(),
                        ((PageScrollGridView) parent).getSuggestItemHeight());
                convertView.setLayoutParams(gridItemParams);
                int margin = ScreenUtils.scale(this.context, 5);
                ViewGroup.LayoutParams itemParams = convertView.getLayoutParams();
                if (itemParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) itemParams).setMargins(margin, margin, margin, margin);
                }
                // Default padding of 5% per side, truncated to int, e.g. a 300x200 cell gets 15 px
                // left and right and 10 px top and bottom.
                convertView.setPadding(
                        (int) (gridItemParams.width * THUMB_NAIL_PADDING_RATE),
                        (int) (gridItemParams.height * THUMB_NAIL_PADDING_RATE),
                        (int) (gridItemParams.width * THUMB_NAIL_PADDING_RATE),
                        (int) (gridItemParams.height * THUMB_NAIL_PADDING_RATE));

                // When the grid has a helper, its getScalePadding result for this cell size
                // replaces the 5% padding set just above.
                if (((PageScrollGridView) parent).getPageScrollGridViewHelper() != null) {
                    Rect rect = ((PageScrollGridView) parent).getPageScrollGridViewHelper().getScalePadding(gridItemParams.width, gridItemParams.height);
                    convertView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
                }
            }

            // Stores the holder so a later recycled bind finds the cached views without searching
            // the layout again.
            convertView.setTag(holder);
        } else {
            holder = (PlayRecordViewHolder) convertView.getTag();
        }

        // getItem is cast directly, so the adapter must hold only MediaItem instances; any other
        // type throws ClassCastException here.
        MediaItem mediaItem = (MediaItem) getItem(position);

        holder.nameText.setText(mediaItem.title);

        // Each branch sets both views' visibility, so a recycled cell does not keep the watch-time
        // state of the record it showed before.
        if (showWatchTime) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.watchTimeText.setVisibility(View.VISIBLE);
            int total = mediaItem.duration;
            int progress = mediaItem.position;
            if (total > 0) {
                // Progress is a whole percentage in int arithmetic, e.g. 90000 of 360000 ms gives
                // 25. A zero or negative duration shows 0 instead of dividing by zero. progress *
                // 100 wraps once the position exceeds 21,474,836.
                int rate = progress * 100 / total;
                holder.progressBar.setProgress(rate);
            } else {
                holder.progressBar.setProgress(0);
            }
            // recordType 1 shows whole minutes watched, truncated, e.g. a position of 150000 ms
            // shows 2; any other type shows the set number instead.
            if (1 == mediaItem.recordType) {
                int minute = progress / 60000;
                holder.watchTimeText.setText(getContext().getString(R.string.watch_minute, String.valueOf(minute)));
            } else {
                int qi = 0;
                try {
                    qi = mediaItem.setNum;
                    // setNum is tried as a yyyyMMdd date. When parsing succeeds the watch_qi
                    // string is used; any exception falls back to watch_ji, with qi already
                    // holding setNum in both cases.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    sdf.parse(String.valueOf(qi));
                    holder.watchTimeText.setText(getContext().getString(R.string.watch_qi, qi));
                } catch (Exception e) {
                    holder.watchTimeText.setText(getContext().getString(R.string.watch_ji, qi));
                }
            }
        } else {
            // With watch time off, the progress bar collapses with GONE while the label keeps its
            // space with INVISIBLE.
            holder.progressBar.setVisibility(View.GONE);
            holder.watchTimeText.setVisibility(View.INVISIBLE);
        }

        if (mediaItem.isNew) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        if (deleteMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // State 3 shows the ic_is_subscribe_record badge, state 5 the ic_is_online_record badge,
        // and any other state hides the badge; the badge image is set as the view background.
        if (mediaItem.state == 3) {
            holder.subscribeBadge.setVisibility(View.VISIBLE);
            holder.subscribeBadge
                    .setBackgroundResource(R.drawable.ic_is_subscribe_record);
        } else if (mediaItem.state == 5) {
            holder.subscribeBadge.setVisibility(View.VISIBLE);
            holder.subscribeBadge
                    .setBackgroundResource(R.drawable.ic_is_online_record);
        } else {
            holder.subscribeBadge.setVisibility(View.GONE);
        }
        // Loads mediaItem.pic into the poster asynchronously with the shared options; a null or
        // empty pic shows the placeholder.
        ImageLoader.getInstance().displayImage(mediaItem.pic, holder.poster, displayOptions);
        return convertView;
    }

}
