/*
 * Shows a topic as a horizontal row of poster items and plays the one chosen. onCreate binds the
 * row, reads the topic uuid and player index from the intent, builds image options, shows a status
 * tip and starts a TopicLoader. showItemList builds one view per item, each a sixth of the screen
 * wide, and loads only the first six posters. Six more load from the new focus when key scrolling
 * moves it, and all of them load on the first touch. Page start and end are reported in onResume
 * and onPause.
 */
package com.brivelia.children.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivelia.autofitviews.TextView;
import com.brivelia.children.R;
import com.brivelia.children.bean.ChildVideoItem;
import com.brivelia.children.bean.VideoPageInfo;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.children.parse.ChildPrefs;
import com.brivelia.children.player.StatusTipWindow;
import com.brivelia.children.widget.ChildShadowImageView;
import com.brivelia.dev.common.analytics.PageStatReporter;
import com.brivelia.dev.common.util.ScreenUtil;
import com.brivelia.vkey.UserIdProvider;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends BackgroundActivity {

    /**
     * Replaced in onCreate by the intent's "playerIndex" (1 if absent). It is sent as the player
     * type only when the user has no stored entry for the video.
     */
    private int playerIndex = -1;

    VideoPageInfo topic;

    LinearLayout listLayout;

    /**
     * While set and shown, LEFT and RIGHT presses are consumed without scrolling the row.
     */
    private Button shownButton;

    /**
     * Taken from the first poster built and reused afterwards; later items never change it.
     */
    Rect itemPadding;


    private DisplayImageOptions imageOptions;

    String topicTitle;

    private MediaModel mediaManager;

    private Bundle topicBundle = new Bundle();
    String topicUuid = null;


    /**
     * Inflates one item at the given width with 20 scaled pixels of margin above and below. It
     * fills in the score (item.mark followed by "分"), the definition and the title. The view is
     * tagged with the item so clicks, keyword search and poster loading can find it; the poster
     * image itself is not requested here.
     */
    private View createItemView(ChildVideoItem item, int viewWidth) {
        View view = View.inflate(this, R.layout.subject_item_child_child, null);

        ChildShadowImageView subjectPoster = (ChildShadowImageView) view.findViewById(R.id.subject_poster);
        TextView subjectTitle = (TextView) view.findViewById(R.id.subject_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtil.scaleHeight(getApplicationContext(), 20), 0, ScreenUtil.scaleHeight(getApplicationContext(), 20));
        view.setLayoutParams(params);

        subjectPoster.setSelected(false);
        subjectPoster.setMark(item.mark + "分");
        subjectPoster.setDefinition(item.clarity);

        subjectTitle.setPadding(ScreenUtil.scaleWidth(getApplicationContext(), 20), 0, ScreenUtil.scaleWidth(getApplicationContext(), 20), 0);
        subjectTitle.setText(item.title);
        subjectTitle.setSelected(false);

        view.setFocusable(true);

        view.setTag(item);
        if (itemPadding == null) {
            itemPadding = new Rect(subjectPoster.getPaddingLeft(), subjectPoster.getPaddingTop(), subjectPoster.getPaddingRight(),
                    subjectPoster.getPaddingBottom());
        }
        return view;
    }

    /**
     * Requests posters for the children in [startIndex, limit), treating each item's first child
     * as its poster image view. Callers keep limit within the child count.
     */
    private void loadPosters(int startIndex, int limit) {
        View child;
        ImageView posterView;
        ChildVideoItem video;
        for (int i = startIndex; i < limit; i++) {
            child = listLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                posterView = (ImageView) ((ViewGroup) child).getChildAt(0);
                video = (ChildVideoItem) child.getTag();
                loadImage(posterView, video.pic);
                ((ViewGroup) child).getChildAt(0).setBackgroundResource(R.drawable.children_video_bg_selector);
            }
        }
    }

    void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, keeping the current background.
        if (bitmap != null) {
            // On the content frame, where BackgroundActivity put the default wallpaper that would hide it.
            getContentFrame().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    void loadImage(ImageView target, String urlOrPath) {
        ImageLoader.getInstance().displayImage(urlOrPath, target, imageOptions);
    }

    /**
     * When the user has no stored entry, the episode to start is taken from updateInfo. All
     * non-digits are stripped, so "更新至12" gives setNum 12. A string without "更新至", or one
     * containing "全", falls back to episode 1. A null video does nothing.
     */
    void playTopicItem(final ChildVideoItem video) {
        if (video != null) {
            final Intent intent = new Intent(getApplication(), ChildrenPlayer.class);
            Bundle extras = new Bundle();
            extras.putString("uuid", video.uuid);
            int setNum = 1;
            if (!TextUtils.isEmpty(video.updateInfo)) {
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(video.updateInfo);
                SpannableString sp = new SpannableString(video.updateInfo);
                String num_str = m.replaceAll("");
                ChildLog.logDebug("mirel", "num_str=" + num_str);
                setNum = TextUtils.isEmpty(num_str) ? 1 : Integer.parseInt(num_str);
                if (!video.updateInfo.contains("更新至")) {
                    setNum = 1;
                }
                if (video.updateInfo.contains("全")) {
                    setNum = 1;
                }
            }
            // A stored entry wins: its uuid, episode and position go out with type 1. Otherwise
            // the parsed episode and playerIndex are used with the video's own uuid.
            final MediaItem mediaItem = mediaManager
                    .queryItem(video.uuid, UserIdProvider.getUserId(getApplicationContext()));
            if (mediaItem != null) {
                extras.putString("uuid", mediaItem.uuid);
                extras.putInt("setNum", mediaItem.setNum);
                extras.putInt("position", mediaItem.position);
                extras.putInt("type", 1);
            } else {
                extras.putInt("setNum", setNum);
                extras.putInt("type", playerIndex);
            }
            extras.putString("title", video.title);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * Replaces the whole row, giving every item view one shared focus listener and one shared
     * TopicClickListener; items must be ChildVideoItem. A null or empty list returns early and
     * leaves the previous row in place.
     */
    void showItemList(List items) {
        if (items == null || items.isEmpty())
            return;
        listLayout.removeAllViews();
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewWidth = viewWidth / 6;
        ViewGroup view = null;
        View.OnFocusChangeListener focusChangeListener = createFocusListener();
        View.OnClickListener clickListener = new TopicClickListener(this);
        for (Object item : items) {
            view = (ViewGroup) createItemView((ChildVideoItem) item, viewWidth);
            view.setOnFocusChangeListener(focusChangeListener);
            view.setOnClickListener(clickListener);
            listLayout.addView(view);
            // Only the first six items, which fill the screen at a sixth of its width, get posters
            // now.
            if (listLayout.getChildCount() <= 6) {
                loadImage((ImageView) view.getChildAt(0), ((ChildVideoItem) item).pic);
            }
        }
        listLayout.getChildAt(0).requestFocus();
        // lp.width is the viewWidth from createItemView. On a 1920 px screen, items are 320 px
        // wide, so the row gets 160 px of margin before the first item and after the last.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listLayout.getChildAt(0).getLayoutParams();
        lp.leftMargin = lp.width / 2;
        ((ViewGroup.MarginLayoutParams) listLayout.getChildAt(listLayout.getChildCount() - 1).getLayoutParams()).rightMargin = lp.leftMargin;

    }

    View focusedView;

    /**
     * Moves focus one item and scrolls the row itself when the neighbour would be off screen.
     * Going right, it scrolls when x + 2 × width exceeds the screen width, by the item's centre x.
     * Example: on a 1920 px screen, a 320 px item at x 1600 gives 2240 > 1920, so the row scrolls
     * by 1760. Going left, it scrolls when x − width < 0, by centre x minus the screen width
     * (negative). It returns false when nothing in the row is focused or no scroll is needed.
     */
    private boolean scrollFocusedItem(boolean left) {
        boolean handled = false;
        View focus = listLayout.findFocus();
        if (focus != null) {
            HorizontalScrollView scrollView = (HorizontalScrollView) listLayout.getParent();
            int index = listLayout.indexOfChild(focus);
            int scrollDis = 0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int[] pos = new int[2];
            focus.getLocationInWindow(pos);
            scrollDis = pos[0] + focus.getWidth() / 2;
            boolean shouldScroll = false;
            if (left) {
                index--;

                scrollDis = -metrics.widthPixels + scrollDis;
                shouldScroll = pos[0] - focus.getWidth() < 0 && index >= 0;
            } else {
                index++;
                shouldScroll = pos[0] + 2 * focus.getWidth() > metrics.widthPixels && index < listLayout.getChildCount();
            }
            if (shouldScroll) {
                View newFocus = (listLayout.getChildAt(index));
                scrollView.smoothScrollBy(scrollDis, 0);
                newFocus.requestFocus();
                focusedView = newFocus;

                // Posters are requested from the new item through up to five more, capped at the
                // child count.
                loadPosters(index, index + 6 > listLayout.getChildCount() ? listLayout.getChildCount() : index + 6);

                handled = true;
            }
        }
        return handled;

    }

    /**
     * Malformed JSON is only logged; nothing is reported.
     */
    final void reportTopicJson(String jsonString) {
        try {
            JSONObject info = new JSONObject(jsonString);
            ChildActionReporter.reportSubject(this, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadTopic() {
        new TopicLoader(this).start();
    }

    /**
     * Set once the first touch pass finds an item view, so dispatchTouchEvent loads all posters
     * only once.
     */
    private boolean imagesLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.children_subject_layout);
        initViews();
        topicUuid = getIntent().getStringExtra("uuid");
        playerIndex = getIntent().getIntExtra("playerIndex", 1);
        if (mediaManager == null) {
            mediaManager = MediaModel.getInstance(getApplicationContext());
        }
        // Posters are drawn rounded with radius 5 and cached in memory and on disk. The default
        // poster is shown while loading, on failure and for empty URIs.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.vst_default_1).showImageOnFail(R.drawable.vst_default_1).showImageOnLoading(R.drawable.vst_default_1).displayer(new RoundedBitmapDisplayer(5))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        initStatusTip();
        loadTopic();
    }


    private void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.lly_list);
    }

    StatusTipWindow statusTip;

    private View.OnFocusChangeListener createFocusListener() {
        return new TopicFocusListener(this);
    }

    private void initStatusTip() {
        // Built only once; later calls keep the existing window.
        if (statusTip == null) {
            statusTip = new StatusTipWindow(this);
            statusTip.setAnchor(getContentFrame());
            // The tip shows once the frame is in its window, unless the data came first.
            getContentFrame().post(new Runnable() {
                @Override
                public void run() {
                    if (statusTip != null) {
                        statusTip.showState(1002);
                    }
                }
            });
        }
    }


    /**
     * Plays the first item whose title equals the keyword exactly. Any exception during the scan,
     * such as a child without an item tag, is swallowed, and the keyword then goes to the
     * superclass.
     */
    @Override
    public boolean handleKeyword(String keyword) {
        try {
            ChildVideoItem item;
            for (int i = 0; i < listLayout.getChildCount(); i++) {
                item = (ChildVideoItem) listLayout.getChildAt(i).getTag();
                if (item.title.equals(keyword)) {
                    playTopicItem(item);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return super.handleKeyword(keyword);
    }

    /**
     * Only key-down events are filtered; every other action goes to the superclass. DOWN presses
     * are always consumed. LEFT and RIGHT are consumed when shownButton is showing or
     * scrollFocusedItem moved focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if ((shownButton != null && shownButton.isShown()) || scrollFocusedItem(KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode())) {
                        break;
                    }
                // LEFT and RIGHT fall through to here when not consumed above, so they take the
                // normal focus search.
                default:
                    handled = super.dispatchKeyEvent(event);
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * On the first touch after a topic with a list is set, requests the poster of every item view,
     * including those key scrolling has not reached. Any error is logged, and the event always
     * reaches the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!imagesLoaded && topic != null && topic.getList() != null && listLayout != null) {
                ViewGroup child = null;
                for (int i = 0; i < listLayout.getChildCount(); i++) {
                    View childView = listLayout.getChildAt(i);
                    if (childView instanceof ViewGroup) {
                        child = (ViewGroup) childView;
                        imagesLoaded = true;
                        if (child.getTag() != null && child.getTag() instanceof ChildVideoItem) {
                            loadImage((ImageView) child.getChildAt(0), ((ChildVideoItem) child.getTag()).pic);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Saved together with the current time on pause, but only while recording is true.
     */
    private int viewedTime = 0;

    @Override
    protected void onPause() {
        PageStatReporter.onPageEnd(getApplicationContext(), "topic_page", null);
        if (recording) {
            ChildPrefs.saveTopicAnimationCount(this, viewedTime, System.currentTimeMillis());
        }
        super.onPause();
    }

    boolean recording = false;

    @Override
    protected void onResume() {
        // The uuid goes into the page-start bundle only when the intent supplied one; the same
        // bundle is reused on every resume.
        if (topicUuid != null) {
            topicBundle.putString("topic_uuid", topicUuid);
        }
        PageStatReporter.onPageStart(getApplicationContext(), "topic_page", topicBundle);
        super.onResume();
    }

}
