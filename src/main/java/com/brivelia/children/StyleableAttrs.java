/*
 * Tables of attribute identifiers grouped per widget, with named integer positions into those
 * tables. Each int constant is an index into the array whose name is its prefix, so a reader that
 * gets one value per array entry, in array order, finds an attribute by that index. The arrays and
 * their indexes must stay in step: reordering an array without renumbering its constants makes
 * every lookup read the wrong attribute.
 */
package com.brivelia.children;

public final class StyleableAttrs {

	public static final int[] ImageView = { 0x7f010008 };

	public static final int[] PageScrollGridView = { 0x7f010011 };

	/**
	 * RecommendView_title, _label, _image and _noLabel use indexes 0 to 3, so RecommendView_image
	 * = 2 reads the third entry here.
	 */
	public static final int[] RecommendView = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };

	/**
	 * Six entries matching indexes 0 to 5; RoundedImageView_android_scaleType is 0, so the first
	 * entry is the one read for the scale type.
	 */
	public static final int[] RoundedImageView = { 0x0101011d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022 };

	public static final int[] ShadowImageView = { 0x7f010023, 0x7f010024 };

	public static final int[] TextViewMenuLeft = { 0x7f010025, 0x7f010026 };

	public static final int[] VST_AUTO_FIT = { 0x7f010000 };

	public static final int[] VST_IMG_ANIMATION = { 0x7f010001 };

	public static final int[] VST_IMG_BACKGROUND = { 0x7f010003 };

	public static final int[] VST_IMG_SRC = { 0x7f010002 };

	/**
	 * The four drawable indexes run left 0, top 1, right 2, bottom 3, matching this array's order.
	 */
	public static final int[] VST_TEXTVIEW_DRAWABLE = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };

	public static final int[] VstNetStatusView = { 0x7f010010 };

	public static final int[] VstTextClock = { 0x7f01000d, 0x7f01000e, 0x7f01000f };

	/**
	 * Twelve entries; the Widget_ constants below use each index 0 to 11 exactly once, with
	 * ratioWidth at 0 and showBord at 11.
	 */
	public static final int[] Widget = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d };

	public static final int ImageView_autoFitXY = 0;

	public static final int PageScrollGridView_numRows = 0;

	public static final int RecommendView_image = 2;

	public static final int RecommendView_label = 1;

	public static final int RecommendView_noLabel = 3;

	public static final int RecommendView_title = 0;

	public static final int RoundedImageView_android_scaleType = 0;

	public static final int RoundedImageView_border_color = 3;

	public static final int RoundedImageView_border_width = 2;

	public static final int RoundedImageView_corner_radius = 1;

	public static final int RoundedImageView_mutate_background = 4;

	public static final int RoundedImageView_oval = 5;

	public static final int ShadowImageView_definition = 0;

	public static final int ShadowImageView_mark = 1;

	public static final int TextViewMenuLeft_txtSpelling = 1;

	public static final int TextViewMenuLeft_txtTitle = 0;

	public static final int VST_AUTO_FIT_enabled_auto_fit = 0;

	public static final int VST_IMG_ANIMATION_show_animation = 0;

	public static final int VST_IMG_BACKGROUND_auto_background = 0;

	public static final int VST_IMG_SRC_auto_src = 0;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableBottom = 3;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableLeft = 0;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableRight = 2;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableTop = 1;

	public static final int VstNetStatusView_maxWifiLevel = 0;

	public static final int VstTextClock_format12Hour = 0;

	public static final int VstTextClock_format24Hour = 1;

	public static final int VstTextClock_timeZone = 2;

	public static final int Widget_focusScale = 6;

	public static final int Widget_focusScaleDuration = 7;

	public static final int Widget_ratioHeight = 1;

	public static final int Widget_ratioLeft = 2;

	public static final int Widget_ratioTop = 3;

	public static final int Widget_ratioWidth = 0;

	public static final int Widget_ratioX = 4;

	public static final int Widget_ratioY = 5;

	public static final int Widget_shadowDrawable = 8;

	public static final int Widget_shadowRatioHeight = 10;

	public static final int Widget_shadowRatioWidth = 9;

	public static final int Widget_showBord = 11;
}
