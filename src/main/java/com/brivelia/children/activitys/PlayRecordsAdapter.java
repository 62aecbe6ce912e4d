/*
 * Binds MediaItem play records to grid cells inflated from vod_child_nursery_rhymes_item_view,
 * with a PlayRecordViewHolder kept in each cell's tag. A fresh cell is inflated and its delete
 * button is placed inside the poster's shadow. Inside a PageScrollGridView the cell is also sized
 * and padded to the grid's suggestion. Each bind then sets the title, the delete button's
 * visibility and the poster image. setDeleteMode changes the flag and redraws through
 * PlayRecordsAdapterRefresher 200 ms later.
 */
package com.brivelia.children.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.TextView;
import com.brivelia.children.R;
import com.brivelia.children.widget.ChildShadowImageView;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.dev.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.myvst.v2.extra.media.model.MediaItem;

class PlayRecordsAdapter extends ArrayAdapter {

    final PlayRecords playRecords;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private boolean deleteMode = false;
    private Context context;

    public PlayRecordsAdapter(PlayRecords playRecords, Context context) {
        super(context, 0);
        this.playRecords = playRecords;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Shared image options: ic_children_moren is shown while loading, for empty URIs and on
        // failure. The view is cleared before each load so recycled cells drop the old picture.
        // Images are cached in memory and on disk, with corners rounded by a radius scaled from
        // 10.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_children_moren)
                .showImageOnFail(R.drawable.ic_children_moren)
                .showImageOnLoading(R.drawable.ic_children_moren)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils.scale(context, 10))).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * The flag is only read in getView, so the posted refresher is what makes on-screen cells show
     * or hide their delete buttons, 200 ms later on the UI thread.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        playRecords.recordGridView
                .postDelayed(new PlayRecordsAdapterRefresher(this), 200);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayRecordViewHolder holder;

        // Only a fresh cell gets the one-time setup; a recycled cell reuses the holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.vod_child_nursery_rhymes_item_view, parent, false);
            holder = new PlayRecordViewHolder(this.playRecords);
            holder.poster = (ChildShadowImageView) convertView
                    .findViewById(R.id.video_poster);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.video_name);

            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.img_delete);
            // The delete button sits at the poster's top-right, inset by the shadow's top and
            // right padding so it overlaps the visible image.
            Rect padding = holder.poster.getShadowPadding();
            ((ViewGroup.MarginLayoutParams) holder.deleteButton.getLayoutParams())
                    .setMargins(0, padding.top, padding.right, 0);

            if (parent instanceof PageScrollGridView) {
                ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        ((PageScrollGridView) parent).getSuggestItemWidth(),
                        ((PageScrollGridView) parent).getSuggestItemHeight());
                convertView.setLayoutParams(layoutParams);
                int margin = ScreenUtils.scale(this.context,5);
                ViewGroup.LayoutParams itemParams = convertView.getLayoutParams();
                if (itemParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) itemParams).setMargins(margin, margin, margin, margin);
                }
                // 5% of the cell size per side, e.g. a 300x200 cell gives 15 px left and right and
                // 10 px top and bottom. A grid helper's getScalePadding result, when present,
                // overrides it next.
                convertView.setPadding(
                        (int) (layoutParams.width * 0.05F),
                        (int) (layoutParams.height * 0.05F),
                        (int) (layoutParams.width * 0.05F),
                        (int) (layoutParams.height * 0.05F));

                if (((PageScrollGridView) parent).getPageScrollGridViewHelper() != null) {
                    Rect rect = ((PageScrollGridView) parent).getPageScrollGridViewHelper().getScalePadding(layoutParams.width, layoutParams.height);
                    convertView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
                }

            }

            convertView.setTag(holder);
        } else {
            holder = (PlayRecordViewHolder) convertView.getTag();
        }

        // Items must be MediaItem with a non-null title, since the title is split right away.
        MediaItem mediaItem = (MediaItem) getItem(position);
        String title = mediaItem.title;

        // Only the second "###"-separated part of the title is shown. A title with no "###" is
        // shown whole.
        String[] titles = title.split("###");
        if (1 < titles.length) {
            holder.nameText.setText(titles[1]);
        } else {
            holder.nameText.setText(title);
        }

        Log.i("PlayRecords", "isDeleteMode=" + deleteMode + "titles[1]="
                + (1 < titles.length ? titles[1] : ""));
        // INVISIBLE rather than GONE keeps the button's space in the layout whether or not delete
        // mode is on.
        if (deleteMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(mediaItem.pic, holder.poster, displayOptions);
        return convertView;
    }

}
