/*
 * Grid adapter that shows each Topic as a rounded image with a title inside a PageScrollGridView,
 * loading pictures through the shared image loader. Each row is sized and padded from the grid
 * when first inflated; on reuse only the image and title are rebound. A topic with an event id
 * shows its event picture and event title in place of the normal ones.
 */
package com.brivelia.children.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivelia.children.R;
import com.brivelia.children.bean.Topic;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.dev.common.util.ScreenUtil;

public class TopicItemAdapter extends ArrayAdapter {
	private Context context;
	/**
	 * Static, so every instance shares it; each constructor builds it anew, and the latest build
	 * applies to all adapters.
	 */
	private static DisplayImageOptions imageOptions;

	public TopicItemAdapter(Context context) {
		super(context, 0);
		this.context = context;
		// The same default drawable stands in while loading, on failure and for an empty address;
		// corners are rounded with a radius scaled from 10.
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_children_moren_2).showImageOnFail(R.drawable.ic_children_moren_2).showImageOnLoading(R.drawable.ic_children_moren_2)
				.displayer(new RoundedBitmapDisplayer(ScreenUtil.scaleSize(this.context, 10))).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.type_details_topic_item_child, null);
			holder = new ImageTextHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.topic_img);
			holder.title = (TextView) convertView.findViewById(R.id.topic_title);
			// The parent is cast without a check, so this adapter must only be attached to a
			// PageScrollGridView.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(((PageScrollGridView) parent).getSuggestItemWidth(),
					((PageScrollGridView) parent).getSuggestItemHeight());
			convertView.setLayoutParams(lp);
			int margin = ScreenUtil.scaleSize(this.context, 5);
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams)
				((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
			// Default padding is 5% per side, e.g. a 200 by 300 item gets 10 left and right and 15
			// top and bottom; the helper's padding replaces it when a helper exists.
			convertView.setPadding((int) (lp.width * 0.05f), (int) (lp.height * 0.05f), (int) (lp.width * 0.05f), (int) (lp.height * 0.05f));
			if (((PageScrollGridView) parent).getPageScrollGridViewHelper() != null) {
				Rect padding = ((PageScrollGridView) parent).getPageScrollGridViewHelper().getScalePadding(lp.width, lp.height);
				convertView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}
		Topic item = (Topic) getItem(position);
		if (TextUtils.isEmpty(item.getEventId())) {
			ImageLoader.getInstance().displayImage(item.getPic(), holder.image, imageOptions);
			holder.title.setText(item.getTitle());
		} else {
			ImageLoader.getInstance().displayImage(item.getEventBg(), holder.image, imageOptions);
			holder.title.setText(item.getEventTitle());
		}
		return convertView;
	}
}
