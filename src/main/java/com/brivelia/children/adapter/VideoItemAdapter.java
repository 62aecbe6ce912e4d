/*
 * Grid adapter that renders each ChildVideoItem as a poster with a title, quality badge, score,
 * mark and ticket overlays. getView inflates a row once and builds rounded translucent backgrounds
 * for the mark and score labels. Inside a PageScrollGridView it also sizes and pads the row from
 * the grid. bindViewData then sets every overlay's text and visibility from the item on each call,
 * passing the score through highlightScore so its number is drawn in a different color.
 */
package com.brivelia.children.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.children.widget.ChildShadowImageView;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.dev.common.util.ScreenUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoItemAdapter extends ArrayAdapter {
	/**
	 * Static and rebuilt by each constructor, so all instances use the options of the latest one
	 * built.
	 */
	private static DisplayImageOptions imageOptions;
	private ViewGroup parentGroup;
	private Context context;

	public VideoItemAdapter(Context context) {
		super(context, 0);
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_moren_1).showImageOnFail(R.drawable.ic_moren_1).showImageOnLoading(R.drawable.ic_moren_1)
				.displayer(new RoundedBitmapDisplayer(ScreenUtil.scaleSize(context, 10))).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Colors the first run of digits and points in the score. For "9分" the span is 0–1, for
	 * "8.5分" 0–3. A string with no digits is shown as it is.
	 */
	private CharSequence highlightScore(String score) {
		CharSequence cs;
		// An empty or null score, or any failure while building the span, yields the fixed
		// placeholder text instead.
		if (TextUtils.isEmpty(score)) {
			cs = "暂无评分";
		} else {
			try {
				Matcher matcher = Pattern.compile("[0-9.]+").matcher(score);
				SpannableString span = new SpannableString(score);
				cs = span;
				if (matcher.find())
					span.setSpan(new ForegroundColorSpan(-28642), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
				cs = "暂无评分";
			}
		}
		return cs;
	}

	private void bindViewData(ViewGroup parent, VideoItemViews holder, ChildVideoItem item) {
		// Rows are recycled, so every branch sets visibility explicitly. The ticket block runs
		// last: a ticket hides this quality badge and re-shows ticketText.
		if (item.clarity != null && item.clarity.contains("蓝光")) {
			// Reached first, so a clarity containing both 蓝光 and 超清 gets the vod_bd badge.
			holder.clarityIcon.setBackgroundResource(R.drawable.vod_bd);
			holder.clarityIcon.setVisibility(View.VISIBLE);
		} else {
			if (item.clarity != null && item.clarity.contains("超清")) {
				holder.clarityIcon.setBackgroundResource(R.drawable.vod_hd);
				holder.clarityIcon.setVisibility(View.VISIBLE);
				holder.ticketText.setVisibility(View.GONE);
			} else {
				holder.clarityIcon.setVisibility(View.GONE);
			}
		}
		// Items of type "1" never show versionText.
		if ("1".equals(item.type) || TextUtils.isEmpty(item.versionText)) {
			holder.versionText.setVisibility(View.GONE);
		} else {
			holder.versionText.setVisibility(View.VISIBLE);
			holder.versionText.setText(highlightScore(item.versionText));
		}
		// A zero or missing mark uses INVISIBLE rather than GONE, so the label keeps its space in
		// the layout.
		if (TextUtils.isEmpty(item.mark) || "0".equals(item.mark) || "0.0".equals(item.mark)) {
			holder.markText.setVisibility(View.INVISIBLE);
		} else {
			// The vod_mark string serves as a format pattern with the mark as its only argument.
			holder.markText.setText(String.format(context.getString(R.string.vod_mark), item.mark));
			holder.markText.setVisibility(View.VISIBLE);
		}
		// "0" counts as no ticket, the same as an empty value.
		if ((TextUtils.isEmpty(item.tickets)) || "0".equals(item.tickets)) {
			holder.ticketText.setVisibility(View.GONE);
		} else {
			holder.ticketText.setText(String.format(context.getString(R.string.vod_ticket), item.tickets));
			holder.ticketText.setVisibility(View.VISIBLE);
			holder.clarityIcon.setVisibility(View.GONE);
		}
		holder.nameText.setText(item.title);
		ImageLoader.getInstance().displayImage(item.pic, holder.image, imageOptions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Keeps the most recent parent so it can be passed on to bindViewData.
		parentGroup = parent;
		ChildVideoItem item = (ChildVideoItem) getItem(position);
		VideoItemViews holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.type_details_item_child, null);
			holder = new VideoItemViews();
			convertView.setTag(holder);
			holder.image = (ChildShadowImageView) convertView.findViewById(R.id.video_poster);
			holder.clarityIcon = (ImageView) convertView.findViewById(R.id.video_superHD);
			holder.nameText = (TextView) convertView.findViewById(R.id.video_name);
			holder.markText = (TextView) convertView.findViewById(R.id.video_mark);
			int radius = ScreenUtil.scaleSize(context, 10);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setColor(-1728053248);
			// Corner radii come in x,y pairs for top-left, top-right, bottom-right and
			// bottom-left, so only the mark label's top-right corner is rounded.
			shape.setCornerRadii(new float[] { 0, 0, radius, radius, 0, 0, 0, 0 });
			holder.markText.setBackgroundDrawable(shape);
			holder.ticketText = (TextView) convertView.findViewById(R.id.video_ticket);
			holder.versionText = (TextView) convertView.findViewById(R.id.video_banben);
			shape = new GradientDrawable();
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setColor(-1728053248);
			// Here the bottom-right and bottom-left pairs are set, rounding both lower corners of
			// the score label.
			shape.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
			holder.versionText.setBackgroundDrawable(shape);
			// Outside a PageScrollGridView the row gets no size, margin or padding from this
			// adapter.
			if (parent instanceof PageScrollGridView) {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(((PageScrollGridView) parent).getSuggestItemWidth(),
						((PageScrollGridView) parent).getSuggestItemHeight());
				convertView.setLayoutParams(lp);
				int margin = ScreenUtil.scaleSize(context, 5);
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				if (params instanceof ViewGroup.MarginLayoutParams)
					((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
				// Padding starts at 5% of width and height per side and is replaced by the
				// helper's padding when the grid has a helper.
				convertView.setPadding((int) (lp.width * 0.05f), (int) (lp.height * 0.05f), (int) (lp.width * 0.05f),
						(int) (lp.height * 0.05f));
				if (((PageScrollGridView) parent).getPageScrollGridViewHelper() != null) {
					Rect padding = ((PageScrollGridView) parent).getPageScrollGridViewHelper().getScalePadding(lp.width, lp.height);
					convertView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				}
			}
		} else {
			holder = (VideoItemViews) convertView.getTag();
		}
		// Runs for new and reused rows alike, once the holder is ready.
		bindViewData(parentGroup, holder, item);
		return convertView;
	}
}
