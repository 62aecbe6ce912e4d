/*
 * Builds the player's settings panel: setting rows for favourite, play mode, platform, quality and
 * scale beside one shared option list, plus a focus border and a rotating image. All player state
 * goes through the PlayerState from setControl, which must be set before the view is attached.
 * When a row gains focus, showOptions fills the adapter with that row's choices, stores the row
 * type in selectedOption and marks the current value; a pick in the list reaches updateOption
 * through onOptionSelected, which writes the value to the player and refreshes the row's text.
 * Listener classes in this package call back into its package-private members.
 */
package com.brivelia.children.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.adapter.ChildSettingAdapter;
import com.brivelia.children.constant.ChildConstants;
import com.brivelia.children.parse.ChildLog;

import java.util.ArrayList;

import net.myvst.v2.extra.media.MediaOptions;

/**
 * 播放的设置view
 *
 */
public class SettingControl extends FrameLayout implements View.OnFocusChangeListener {
    /**
     * Created by the first flyFocusBorder call and added as the last child, so it draws over the
     * inflated layout; it stays GONE until it is first placed.
     */
    private ImageView focusBorder;
    private TextView favText;
    /**
     * Row containers; bindViews hides all five and onAttachedToWindow shows those the player
     * reports as shown.
     */
    private View favLayout;
    private View playModeLayout;
    private View platformLayout;
    private View qualityLayout;
    private View scaleLayout;
    ImageView sunshineImage;

    /**
     * One list shared by every row; its items are replaced each time a row gains focus.
     */
    ListView optionList;
    ChildSettingAdapter optionAdapter;

    /**
     * Each row is a ViewGroup whose child 1 is the value TextView and child 2 the arrow ImageView;
     * updateOption, showOptions and onFocusChange cast by those positions, so the row layout must
     * keep that order.
     */
    View favItem;
    View playModeItem;
    View platformItem;
    View qualityItem;
    View scaleItem;

    //存放所有的item
    private ArrayList itemViews = new ArrayList();

    //移动到新位置的时间，毫秒
    private int focusDuration = 150;
    /**
     * Not used.
     */
    private int focusIndex = 0;

    /**
     * 最后一次得到焦点、
     */
    private View lastFocusedView;
    /**
     * Null until setControl; showOptions, updateOption and onAttachedToWindow read it with no null
     * check.
     */
    private PlayerState callback;
    
    /**
     * 喜爱类别的显示内容
     */
    private final ArrayList favOptions = new ArrayList();

    /**
     * 播放模式显示内容
     */
    private final ArrayList playModeOptions = new ArrayList();
    
    //比例显示内容
    private final ArrayList scaleOptions = new ArrayList();

    /**
     * 当前显示选项所属的设置项类型
     */
    private int selectedOption = -1;

    /****
     * 初始化喜爱列表的数据
     */
    private void initOptions() {
        //初始化喜爱类别
        favOptions.add(ChildConstants.FAV_TYPE_NORMAL);
        // playModeOptions is not filled here; onAttachedToWindow fills it by play type, so the
        // play-mode list stays empty before the first attach.
        favOptions.add(ChildConstants.FAV_TYPE_FAVORITE);
        
        //初始化比例
        scaleOptions.add(2);
        // Scale choices appear in this order, not numeric order; showOptions finds the current
        // value among them with equals.
        scaleOptions.add(3);
        scaleOptions.add(0);
        scaleOptions.add(1);
    }
    /**
     * 绑定设置项的内容
     * @param valueType
     * @param value
     */
    private void bindOption(int valueType, Object value) {
        // Writes only the row text, never the player; onAttachedToWindow uses it to mirror the
        // current state without sending it back.
        updateOption(valueType, value, false);
    }
    /**
     * 更新option的值
     * @param valueType
     * @param value
     * @param setVideoConfig 是否设置到播放器中
     */
    private void updateOption(int valueType, Object value, boolean setVideoConfig) {
        // valueType is the row type also kept in selectedOption: 0 favourite, 1 play mode, 2
        // platform, 3 quality, 4 scale. Any other value, such as the initial -1, leaves
        // currentItem null so nothing is shown or sent.
        ViewGroup currentItem = null;
        String title = null;
        //根据配置项，换成字符串显示
        switch (valueType) {
            case 0:
                currentItem = (ViewGroup) favItem;
                // value must be an Integer here and for types 1, 3 and 4, and a String for type 2,
                // or the cast throws ClassCastException.
                int favType = (Integer) value;
                title = ChildConstants.getFavTitle(favType);
                if(setVideoConfig) {
                    // Any fav type other than FAV_TYPE_NORMAL marks it a favourite.
                    boolean favorite = ((favType) != ChildConstants.FAV_TYPE_NORMAL);
                    callback.setFavorite(favorite);
                }
                break;
            case 1:
                currentItem = (ViewGroup) playModeItem;
                int playMode = (Integer) value;
                title = ChildConstants.getPlayModeTitle(playMode);
                if(setVideoConfig) {
                    callback.setPlayMode(playMode);
                }
                break;
            case 2:
                currentItem = (ViewGroup) platformItem;

                //平台字符串转换成显示
                String platform = (String) value;
                title = MediaOptions.getPlatformTitle(platform);
                if(setVideoConfig) {
                    // The quality row is refreshed from getQuality right after setSite, so it
                    // shows whatever quality the player holds once the new site is set; a null
                    // title keeps its old text.
                    callback.setSite(platform);
                    int qualityValue = callback.getQuality();
                    String qualityTitle = MediaOptions.getQualityTitle(qualityValue);
                    if(qualityItem != null) {
                        TextView textView = (TextView) ((ViewGroup) qualityItem).getChildAt(1);
                        if(qualityTitle != null) {
                            textView.setText(qualityTitle);
                        }
                    }
                }
                break;
            case 3:
                currentItem = (ViewGroup) qualityItem;
                //清晰度数字转换显示
                int quality = (Integer) value;
                title = MediaOptions.getQualityTitle(quality);
                if(setVideoConfig) {
                    callback.setQuality(quality);
                }
                break;
            case 4:
                currentItem = (ViewGroup) scaleItem;
                //比例数字转换显示
                int scaleType = (Integer) value;
                title = MediaOptions.getScaleTitle(scaleType);
                if(setVideoConfig) {
                    callback.setScaleType(scaleType);
                }
                break;
        }
        // A null title keeps the row's previous text instead of blanking it.
        if(currentItem != null) {
            TextView textView = (TextView) currentItem.getChildAt(1);
            if(title != null) {
                textView.setText(title);
            }
        }
    }
    public SettingControl(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root params are dropped and the
        // MATCH_PARENT params passed to addView apply.
        View layout = inflater.inflate(R.layout.view_child_video_setting, null);
        favText = (TextView) layout.findViewById(R.id.tvFav);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        // Order matters: bindViews adds scaleOptions to the adapter, so initOptions must run
        // first, and bindListeners needs the rows bindViews found.
        initOptions();
        bindViews();
        bindListeners();
    }
    /**
     * Reloads the shared list with the given row's choices and marks the player's current value. A
     * view that is none of the five rows changes nothing. selectedOption set here is what
     * onOptionSelected later uses to decide which setting a pick applies to.
     */
    void showOptions(final View newFocusedView) {
        Object optionValueObject = null;
        if (favItem.equals(newFocusedView)) {
            Integer favType = ChildConstants.FAV_TYPE_NORMAL;
            // The current fav value is derived rather than stored: FAVORITE when isFavorite() is
            // true, otherwise NORMAL.
            if(callback.isFavorite()) {
                favType = ChildConstants.FAV_TYPE_FAVORITE;
            }
            optionValueObject = favType;
            selectedOption = 0;
            optionAdapter.clear();
            optionAdapter.setValueType(selectedOption);
            optionAdapter.addAll(favOptions);
        } else if(playModeItem.equals(newFocusedView)) {
            optionValueObject = callback.getPlayMode();
            selectedOption = 1;
            optionAdapter.clear();
            optionAdapter.setValueType(selectedOption);
            optionAdapter.addAll(playModeOptions);
        } else if(platformItem.equals(newFocusedView)) {
            optionValueObject = callback.getCurrentSite();
            selectedOption = 2;
            optionAdapter.clear();
            optionAdapter.setValueType(selectedOption);
            
            // Site and quality lists come from the player and may be null, which leaves the list
            // empty; the other rows use fixed fields.
            if (callback.getSiteList() != null) {
                optionAdapter.addAll(callback.getSiteList());
            }
        } else if(qualityItem.equals(newFocusedView)) {
            optionValueObject = callback.getQuality();
            selectedOption = 3;
            optionAdapter.clear();
            optionAdapter.setValueType(selectedOption);
            if (callback.getQualityList() != null) {
                optionAdapter.addAll(callback.getQualityList());
            }
            
            // The quality row text is refreshed from the player on focus as well, so it matches
            // the current quality even when that was not set through this panel.
            String qualityTitle = MediaOptions.getQualityTitle(callback.getQuality());
            ViewGroup currentItem = (ViewGroup) qualityItem;
            if(currentItem != null) {
                TextView textView = (TextView) currentItem.getChildAt(1);
                if(qualityTitle != null) {
                    textView.setText(qualityTitle);
                }
            }
        } else if(scaleItem.equals(newFocusedView)) {
            optionValueObject = callback.getScaleType();
            selectedOption = 4;
            optionAdapter.clear();
            optionAdapter.setValueType(selectedOption);
            optionAdapter.addAll(scaleOptions);
        }

        // Matching uses equals, so the current value must have the same type as the items.
        // Example: current scale 0 against scale items 2, 3, 0, 1 selects position 2; with no
        // match setSelectedPosition is not called.
        if(optionValueObject != null) {
            //选择View
            for (int loop = 0; loop < optionAdapter.getCount(); loop++) {
                if (optionAdapter.getItem(loop).equals(optionValueObject)) {
                    optionAdapter.setSelectedPosition(loop);
                    break;
                }
            }
        }
    }
    /***
     * 移动焦点框到指定View
     *
     * @param toView
     */
    void flyFocusBorder(View toView, int duration) {
        if(toView == null || duration < 0) {
            return;
        }
        ChildLog.logDebug("SettingControl", "toW" + toView.getWidth() + ",toH="
                + toView.getHeight());
        ChildLog.logDebug("SettingControl", "flyFocusBorder toView=" + toView + ",duration=" + duration);
        if(focusBorder == null) {
            focusBorder = new ImageView(getContext());
            focusBorder.setBackgroundResource(R.drawable.bg_children_focus);
            addView(focusBorder);
            focusBorder.setVisibility(View.GONE);
        }
        focusBorder.clearAnimation();
        final ViewPropertyAnimator animator = focusBorder.animate();
        // Pivot at the top left corner, so scaling grows the border right and down from its x and y.
        focusBorder.setPivotX(0);
        focusBorder.setPivotY(0);
        int[] location = new int[2];
        toView.getLocationOnScreen(location);
        int toLeft = location[0];
        int toTop = location[1];
        
        //获取焦点框pading
        Rect padding = new Rect();
        // Example: a 200x60 view with 10 px padding on every side gives a 220x80 border whose
        // top-left corner is 10 px above and left of the view.
        focusBorder.getBackground().getPadding(padding);
        if(focusBorder.getVisibility() != View.VISIBLE) {//第一次显示
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    toView.getWidth() + padding.left + padding.right,
                    toView.getHeight() + padding.top + padding.bottom);
            focusBorder.setLayoutParams(params);
            animator.x(toLeft - padding.left).y(toTop - padding.top).setDuration(0).start();
            focusBorder.setVisibility(View.VISIBLE);
        } else {
            animator.x(toLeft - padding.left).y(toTop - padding.top);

            // getWidth and getHeight return the unscaled layout size, so the ratio is taken
            // against the first size. Example: laid out 220 wide, a target needing 330 gives
            // scaleX 1.5.
            float scaleWidth = (float) (toView
                                .getWidth() + padding.left + padding.right)
                                / focusBorder.getWidth();
            float scaleHeight = (float) (toView.getHeight() + padding.top + padding.bottom)
                                        / focusBorder.getHeight();
            animator.scaleX(scaleWidth).scaleY(scaleHeight);
            animator.setDuration(duration).start();
        }

    }

    /**
     * Applies a picked value to the row recorded by the last showOptions; before any showOptions
     * selectedOption is -1 and nothing happens.
     */
    void onOptionSelected(Object data) {
        updateOption(selectedOption, data, true);
    }

    /**
     * 查找界面元素
     */
    private void bindViews() {
        // findViewById searches this FrameLayout, so init must add the inflated layout before
        // calling this.
        favLayout = findViewById(R.id.lly_fav);
        playModeLayout = findViewById(R.id.lly_play_mode);
        platformLayout = findViewById(R.id.lly_platform);
        qualityLayout = findViewById(R.id.lly_quality);
        scaleLayout = findViewById(R.id.lly_scale);
        sunshineImage = (ImageView) findViewById(R.id.imgSunshine);

        optionList = (ListView) findViewById(R.id.lv_video_setting);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        favLayout.setVisibility(View.GONE);
        playModeLayout.setVisibility(View.GONE);
        platformLayout.setVisibility(View.GONE);
        qualityLayout.setVisibility(View.GONE);
        scaleLayout.setVisibility(View.GONE);

        favItem = findViewById(R.id.set_fav);
        playModeItem = findViewById(R.id.set_play_mode);
        platformItem = findViewById(R.id.set_platform);
        qualityItem = findViewById(R.id.set_quality);
        scaleItem = findViewById(R.id.set_scale);
        
        itemViews.add(favItem);
        itemViews.add(playModeItem);
        itemViews.add(platformItem);
        itemViews.add(qualityItem);
        itemViews.add(scaleItem);

        //选项列表
        optionAdapter = new ChildSettingAdapter(getContext());
        optionList.setAdapter(optionAdapter);
        // Value type 4 matches the scale items, so the list starts on scale choices until a row's
        // focus reloads it.
        optionAdapter.setValueType(4);
        optionAdapter.addAll(scaleOptions);
    }

    /***
     * 移动焦点框到指定View
     *
     * @param toView
     */
    final void moveFocusBorder(View toView) {
        // Animates over focusDuration, 150 ms; callers that must jump call flyFocusBorder with 0.
        flyFocusBorder(toView, focusDuration);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        favItem.setOnFocusChangeListener(this);
        playModeItem.setOnFocusChangeListener(this);
        platformItem.setOnFocusChangeListener(this);
        qualityItem.setOnFocusChangeListener(this);
        scaleItem.setOnFocusChangeListener(this);
        // The list is watched too, so entering it moves the border to its selected item and sets
        // the way back to the row.
        optionList.setOnFocusChangeListener(this);

        // One click listener serves all five rows and tells them apart with equals.
        OnClickListener clickListener = new SettingClickListener(this);

        favItem.setClickable(true);
        playModeItem.setClickable(true);
        platformItem.setClickable(true);
        qualityItem.setClickable(true);
        scaleItem.setClickable(true);
        favItem.setOnClickListener(clickListener);
        playModeItem.setOnClickListener(clickListener);
        platformItem.setOnClickListener(clickListener);
        qualityItem.setOnClickListener(clickListener);
        scaleItem.setOnClickListener(clickListener);

        // Selecting an item only moves the border; clicking one applies its value to the player.
        optionList.setOnItemSelectedListener(new SettingItemSelectedListener(this));

        optionList.setOnItemClickListener(new SettingItemClickListener(this));
    }

    /**
     * Key-down events within this many milliseconds of the last accepted key-down are swallowed.
     */
    private int keyIntervalMs = 50;
    private long lastKeyTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Example: a key-down at 1000 ms is accepted, a repeat at 1030 ms is consumed and dropped,
        // and one at 1060 ms is accepted. Any other action resets lastKeyTime to 0, so the next
        // press passes.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            //如果是按键是按下动作，放重复的时间间隔超过一定时间才对按键进行处理
            long nowMs = System.currentTimeMillis();
            long durationMs = nowMs - lastKeyTime;
            if(durationMs < keyIntervalMs) {//间隔时间内只允许响应一个按键
                return true;
            }
            lastKeyTime = nowMs;
        } else {
            lastKeyTime = 0;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        ChildLog.logDebug("SettingControl", "onAttachedToWindow");
        //根据类型显示对应的选项
        showOptions(favItem);
        View focusItem = null;
        // Play type 0 or 2 offers play modes 0 and 1 with the music label. A type of 1 offers
        // only mode 2. Any other type keeps the previous options.
        if (callback.getPlayType() == 0 || callback.getPlayType() == 2) {
            favText.setText(getResources().getString(R.string.music_fav));
            // The new play-mode choices reach the list only when the play-mode row next gains
            // focus.
            playModeOptions.clear();
            playModeOptions.add(0);
            playModeOptions.add(1);
        } else if (callback.getPlayType() == 1) {
            favText.setText(getResources().getString(R.string.my_fav));
            playModeOptions.clear();
            playModeOptions.add(2);
        }
        
        // Rows are checked in display order, and the first one shown becomes focusItem, the row
        // that receives initial focus.
        if (callback.isFavoriteShown()) {
            favLayout.setVisibility(View.VISIBLE);
            //写入喜爱类别
            int favType = ChildConstants.FAV_TYPE_NORMAL;
            if(callback.isFavorite()) {
                favType = ChildConstants.FAV_TYPE_FAVORITE;
            }
            // bindOption writes text only, so attaching the panel sends nothing back to the
            // player.
            bindOption(0, favType);
            focusItem = favItem;
        }

        if (callback.isPlayModeShown()) {
            playModeLayout.setVisibility(View.VISIBLE);
            bindOption(1, callback.getPlayMode());
            if (focusItem == null) {
                focusItem = playModeItem;
            }
        }

        if (callback.isPlatformShown()) {
            platformLayout.setVisibility(View.VISIBLE);
            bindOption(2, callback.getCurrentSite());
            if (focusItem == null) {
                focusItem = platformItem;
            }
        }
        
        if (callback.isQualityShown()) {
            qualityLayout.setVisibility(View.VISIBLE);
            bindOption(3, callback.getQuality());
            if (focusItem == null) {
                focusItem = qualityItem;
            }
        }

        if(callback.isScaleShown()) {
            scaleLayout.setVisibility(View.VISIBLE);
            bindOption(4, callback.getScaleType());
            if (focusItem == null) {
                focusItem = scaleItem;
            }
        }
        if(focusItem != null) {
            // requestFocus makes onFocusChange reload the list, but it moves the border only if
            // the row already has a width; the layout listener places the border once layout has
            // run.
            focusItem.requestFocus();
            focusItem.getViewTreeObserver().addOnGlobalLayoutListener(new SettingLayoutListener(this, focusItem));
        }

        //设置旋转
        if(sunshineImage != null) {
            ChildLog.logDebug("SettingControl", System.currentTimeMillis() + "");
            RotateAnimation anim = null;
            // Direction is random: an even number from 0 to 999 turns clockwise, an odd one
            // counter-clockwise.
            if((int)(Math.random() * 1000) % 2 == 0){
                anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                anim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            int temp = (int)(Math.random() * 1000);
            // runDuration is 1500, 2250 or 3000 ms for temp % 3 of 0, 1 or 2; for example temp 704
            // gives 2 and 3000 ms.
            int runDuration = 1500 + (temp % 3) * 750;

            //随机旋转次数
            temp = (int)(Math.random() * 1000);
            // repeatCount is 1 or 2, and setRepeatCount counts extra runs, so the image turns two
            // or three times.
            repeatCount = temp % 2 + 1;
            ChildLog.logDebug("SettingControl", "runDuration=" + runDuration + ",repeatRandom=" + repeatCount);

            anim.setDuration(runDuration);
            anim.setRepeatCount(repeatCount);
            anim.setInterpolator(new LinearInterpolator());
            sunshineImage.setAnimation(anim);
            anim.start();
            if(animationListener == null) {
                animationListener = new RandomRotateListener(this);
            }
            anim.setAnimationListener(animationListener);
        }
        super.onAttachedToWindow();
    }
    int repeatCount = 2;
    Animation.AnimationListener animationListener = null;
    @Override
    protected void onDetachedFromWindow() {
        if(lastFocusedView != null) {
            // Clears the dim marker set when the list took focus, so a later attach does not show
            // a stale one.
            lastFocusedView.setBackgroundColor(Color.TRANSPARENT);
        }
        if(sunshineImage != null) {
            sunshineImage.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v != null) {
            if(v.equals(optionList)) {
                if(hasFocus) {
                    // getSelectedView can be null when the list is empty, and flyFocusBorder then
                    // does nothing.
                    moveFocusBorder(optionList.getSelectedView());
                    //设置焦点跳转到上次选择的View
                    if(lastFocusedView != null) {
                        // Left from the list returns to the row it was entered from, and that row
                        // gets a dim background marking whose choices are shown.
                        optionList.setNextFocusLeftId(lastFocusedView.getId());
                        lastFocusedView.setBackgroundColor(0x594e4646);
                    }
                }
            } else if (itemViews.contains(v)) {
                ViewGroup parentView = (ViewGroup) v;
                TextView titleView = (TextView) parentView.getChildAt(1);
                ImageView imageView = (ImageView) parentView.getChildAt(2);
                if (hasFocus) {
                    // A row gaining focus reloads the list at once, so moving between rows
                    // previews each row's choices.
                    showOptions(v);
                    // Skipped while the width is still 0 before layout, so the border is not sized
                    // to nothing.
                    if(v != null && v.getWidth() > 0) {
                        moveFocusBorder(v);
                    }
                    v.setBackgroundColor(Color.TRANSPARENT);
                    titleView.setTextColor(0xfff0f0f0);
                    imageView.setImageResource(R.drawable.ic_children_right_focus);
                    optionList.getOnItemSelectedListener().onNothingSelected(optionList);
                } else {
                    // The row losing focus is remembered as the target of left from the list.
                    lastFocusedView = v;
                    titleView.setTextColor(0xff6e4f03);
                    imageView.setImageResource(R.drawable.ic_children_right_nor);
                }
            }
        }

    }

    /**
     * 设置控制回调
     * @param control
     */
    public void setControl(PlayerState control) {
        callback = control;
    }

}
