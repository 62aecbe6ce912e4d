/*
 * Runs one children's video category screen: a left category list, a right area showing a video
 * grid or a topic grid, and a five-wheel filter menu that the MENU key toggles. onCreate starts a
 * background HandlerThread, reads the intent and binds views; onAttachedToWindow then posts the
 * page request for the intent uuid. loadData uses currentTabType to pick a URL for the selected
 * category or the chosen filters, and posts a load task to the work thread. Tab-indexed arrays,
 * hasFilter, selectedFilters, pageIndex and topicPage are shared by every load path, and
 * repeatTimes is the retry budget for both grid and topic loads. The listeners and tasks built
 * here each receive the activity itself.
 */
package com.brivelia.children.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunzhisheng.common.util.LogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivelia.children.R;
import com.brivelia.children.adapter.FilterMenuAdapter;
import com.brivelia.children.adapter.TopicItemAdapter;
import com.brivelia.children.adapter.VideoItemAdapter;
import com.brivelia.children.bean.FilterItem;
import com.brivelia.children.bean.TopicList;
import com.brivelia.children.kankan.wheel.ItemWheelAdapter;
import com.brivelia.children.kankan.wheel.WheelView;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildQueryBuilder;
import com.brivelia.children.parse.FilterParser;
import com.brivelia.children.player.StatusTipWindow;
import com.brivelia.children.widget.FocusItemHelper;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.children.widget.RememberListView;
import com.brivelia.dev.common.http.VodUrlBuilder;
import com.brivelia.dev.common.stat.PageStatReporter;
import net.myvst.v2.extra.media.model.MediaModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SongsAndDancing extends BackgroundActivity implements View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Items per page, indexed by tab type 1 to 4. updatePageText divides by these values; index 0
     * is never filled, and currentTabType returns only 1 to 4.
     */
    private static final int[] PAGE_SIZES = new int[5];
    /**
     * Read from the "playerIndex" extra, defaulting to 1.
     */
    int playerIndex;
    /**
     * Shows the page count or the current page, built by updatePageText.
     */
    private TextView pageNumText;

    // filter list
    RememberListView leftFilterList;
    /**
     * Adapter of the left category list; currentCateName and onPause read the item at
     * leftFilterPosition from it.
     */
    FilterMenuAdapter leftFilterAdapter;

    /**
     * Video grid, shown for tab type 1 and for any unlisted tab type.
     */
    PageScrollGridView gridView;

    // topic data
    PageScrollGridView topicGridView;
    TopicItemAdapter topicAdapter;
    private ImageView menuTitleImage;
    /**
     * Focus helpers of the two grids; isGridFocusVisible reports true when either one shows focus.
     */
    FocusItemHelper gridScrollHelper;
    FocusItemHelper topicScrollHelper;
    /**
     * Empty-view container with the spinning sun image, toggled by showEmptyView.
     */
    private RelativeLayout sunshineLayout;

    VideoItemAdapter gridAdapter;
    ImageView sunshineImage;

    // details
    private TextView[] filterKeyNames;
    /**
     * Inflated from its ViewStub on the first MENU press, and null until then. onNewIntent sets it
     * back to null because the new layout carries a new stub.
     */
    private View filterMenuLayout;
    /**
     * Five wheels; wheel i offers the items of parseUtil.keys.get(i), and its current index feeds
     * selectedFilters[i].
     */
    WheelView[] filterWheels;
    /**
     * Created on first use and anchored to gridView; onNewIntent re-anchors it to the new grid.
     */
    private StatusTipWindow loadingTip;
    /**
     * Holds the parsed keys, display names, filter items, categories and icon URL. onNewIntent
     * replaces it with a fresh instance.
     */
    FilterParser parseUtil;
    TopicList pageInfo;
    String menuTitle;
    private String vodType;
    /**
     * Either empty, or the chosen filter names in parentheses, such as "(A B )". updatePageText
     * treats "" and "()" alike as no filter.
     */
    private String filterText = "";

    // 当前栏目uuid
    private String pageUuid;
    /**
     * Copy of the uuid extra, taken before pageUuid's null check. onNewIntent compares it with the
     * new uuid, and it is also used in filtered and per-category list URLs.
     */
    private String pageUuidCurrent = "";
    String pageName = "";

    /**
     * Topic page to request next; nextTopicPage raises it and reset loads set it to 1.
     */
    private int topicPage = 1;
    /**
     * Topic page requested by the latest tab-3 load. loadTopicList stops asking once this number
     * passes pageInfo's page count.
     */
    private int topicPageNum = 1;
    /**
     * Set by collectFilters. While true, currentTabType always returns 1 and loadLeftData builds
     * the filter URL.
     */
    boolean hasFilter = false;
    /**
     * Set just after a filter load is posted. While it stays true, a further reset load under the
     * same filter is skipped; collectFilters clears it.
     */
    private boolean filterDataPending = false;
    /**
     * Gates selectFirstItemAfterLayout; onNewIntent sets it again for the new layout.
     */
    boolean needLayout = true;
    /**
     * Left-list position at the time the filters were applied.
     */
    int rightPosition = -1;
    /**
     * Fallback category position used when the left list reports no selection; -1 means none.
     */
    int leftFilterPosition = -1;
    /**
     * Selected item index of each tab's grid, indexed by tab type; setGridData sets the current
     * tab's entry to 0.
     */
    int gridPositions[] = new int[5];
    /**
     * Item totals per tab type, which updatePageText turns into page counts. bindViews starts
     * every entry at -2.
     */
    int gridTotals[] = new int[5];
    /**
     * Left-list position of the last load per tab type. prepareLoad compares against it to skip
     * reloading the same category.
     */
    private int savedPositions[] = new int[5];
    Handler uiHandler;
    /**
     * Posts load and parse tasks to workThread's looper, keeping network work off the UI thread.
     */
    private Handler workHandler;
    private HandlerThread workThread;
    MediaModel mediaModel;
    /**
     * Cleared on each resume. onPause reports its uuid and title only if it is non-null by then.
     */
    Bundle savedBundle = null;
    int defaultRepeat = 3;
    /**
     * Retry budget shared by grid and topic loads; retryGridList and retryTopicList each spend
     * one.
     */
    private int repeatTimes = 3;
    /**
     * Compared with each new grid or topic URL. Only while it equals the URL is the retry budget
     * left as it is instead of refilled to 3.
     */
    String lastUrl = "";
    /**
     * Randomly set to 1 or 2 by showEmptyView, as the repeat count of the sun rotation.
     */
    int emptyRepeatCount = 2;
    /**
     * Created once and reused by every rotation started in showEmptyView.
     */
    Animation.AnimationListener emptyAnimationListener = null;
    /**
     * Application context stored by onCreate and returned by getAppContext; null before the first
     * onCreate.
     */
    private static Context appContext;
    /**
     * Link of the chosen item for each of the five filter keys; "all" means no choice for that
     * key.
     */
    String[] selectedFilters;
    /**
     * Padding of the border drawable. moveFocusBorder subtracts it so the drawable frames the
     * focused wheel; it is set in initFilterBorder.
     */
    Rect filterPadding;
    /**
     * Set when a topic load task is posted.
     */
    boolean loading = false;
    /**
     * Tab type last computed by currentTabType, which updatePageText reads right after calling it.
     */
    private int currentTab = 1;
    /**
     * Tab type whose grid switchTab has made visible; a switch to the same tab changes no
     * visibility.
     */
    private int shownTab = 1;
    /**
     * Frame image that follows the focused wheel; looked up once in initFilterBorder.
     */
    private View filterBorder = null;
    boolean leftFocused = true;
    /**
     * Intent uuid when present, otherwise "". Used for the unfiltered list URL and the topic list
     * URL.
     */
    String uuidBase = "";
    /**
     * Paging values put into filter and topic URLs; resetFilters restores them to "60" and "1".
     */
    String pageSize = "60";
    String pageIndex = "1";

    static {
        // items per page, indexed by tab type
        PAGE_SIZES[2] = 6;
        PAGE_SIZES[1] = 10;
        PAGE_SIZES[3] = 8;
        PAGE_SIZES[4] = 10;
    }

    // menu images
    final void applyMenuImage() {
        if ("记录收藏".equals(menuTitle)) {
            menuTitleImage.setImageResource(R.drawable.bg_children_menu_jilu);
        } else if ("儿歌舞蹈".equals(menuTitle)) {
            menuTitleImage.setImageResource(R.drawable.bg_menu_erge);
        } else if ("好妈妈".equals(menuTitle)) {
            menuTitleImage.setImageResource(R.drawable.bg_children_menu_haomamam);
        } else if ("学知识".equals(menuTitle)) {
            menuTitleImage.setImageResource(R.drawable.bg_children_menu_xuezhishi);
        } else if ("动画片".equals(menuTitle)) {
            menuTitleImage.setImageResource(R.drawable.bg_children_menu_donghua);
        } else {
            LogUtil.d("SongsAndDancing", "no default img on menu title");
        }
    }

    /**
     * Reads the extras and fills in defaults, then calls setContentView last, so bindViews must
     * run after it. setContentView replaces the whole view tree, so every cached view has to be
     * looked up again.
     */
    private void readIntent() {
        Intent intent = getIntent();
        menuTitle = intent.getStringExtra("content");
        pageUuid = intent.getStringExtra("uuid");
        pageUuidCurrent = pageUuid;
        pageName = intent.getStringExtra("page_name");
        Log.i("SongsAndDancing", "mPageUUID==" + pageUuidCurrent);
        String vodType = intent.getStringExtra("vodtype");
        playerIndex = intent.getIntExtra("playerIndex", 1);
        this.vodType = TextUtils.isEmpty(vodType) ? "8": vodType;
        // The media model is fetched once and kept across new intents.
        if (mediaModel == null) {
            mediaModel = MediaModel.getInstance(getApplicationContext());
        }
        // uuidBase is set only when the extra is present; otherwise it keeps its earlier value.
        if (null == pageUuid) {
            pageUuid = "";
        } else {
            uuidBase = pageUuid;
        }
        if (null == menuTitle) {
            menuTitle = "儿歌舞蹈";
        }
        // Both onCreate and onNewIntent call readIntent and then bindViews against this fresh
        // layout.
        setContentView(R.layout.child_music);
    }

    // find layout
    private void bindViews() {
        // Only these four titles get the category list and video grid. "记录收藏" binds only the title
        // image, and any other title binds no views, which leaves those fields null.
        if ("儿歌舞蹈".equals(menuTitle) || "动画片".equals(menuTitle) || "学知识".equals(menuTitle) || "好妈妈".equals(menuTitle)) {
            leftFilterList = (RememberListView) findViewById(R.id.img_left_filter);
            leftFilterList.setIsRemenber(true);
            leftFilterList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            menuTitleImage = (ImageView) findViewById(R.id.imgMenuTitle);
            gridView = (PageScrollGridView) findViewById(R.id.gridview);
            gridView.setIsMemory(true);
            pageNumText = (TextView) findViewById(R.id.txtPageNum);
            sunshineImage = (ImageView) findViewById(R.id.imgSunshine);
            sunshineLayout = (RelativeLayout) findViewById(R.id.rLayoutShunshine);
            // -2 marks a value as unknown. Since AdapterView.INVALID_POSITION is -1, no left-list
            // position matches -2, so prepareLoad never skips the first load of a tab.
            for (int i = 0; savedPositions.length > i; i++) {
                savedPositions[i] = -2;
                gridTotals[i] = -2;
            }
            // Each listener is built with the activity, so selection, click and focus changes on
            // the list can reach it.
            leftFilterList.setOnItemClickListener(new LeftFilterClickListener(this));
            leftFilterList.setOnItemSelectedListener(new LeftFilterSelectListener(this));
            leftFilterList.setOnFocusChangeListener(new FocusChangeListener(this));

            setupVideoGrid();
        } else if ("记录收藏".equals(menuTitle)) {
            menuTitleImage = (ImageView) findViewById(R.id.imgMenuTitle);
        }
    }

    /**
     * Wires the video grid for paged scrolling over 400 ms. The grid starts unfocusable; it
     * becomes focusable on DPAD_RIGHT or when hideFilterMenu returns focus to it.
     */
    private void setupVideoGrid() {
        gridAdapter = new VideoItemAdapter(SongsAndDancing.this);
        gridScrollHelper = new FocusItemHelper();
        gridView.setFocusable(false);
        gridView.setScrollByPage(true);
        gridView.setDuration(400);
        RelativeLayout.LayoutParams gridLayoutParams = (RelativeLayout.LayoutParams) gridView
                .getLayoutParams();
        gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        gridView.setLayoutParams(gridLayoutParams);
        gridView.setPageScrollGridViewHelper(gridScrollHelper);
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new GridScrollListener(SongsAndDancing.this));
        gridView.setOnFocusChangeListener(new SongsAndDancingFocusListener(SongsAndDancing.this));
        // Keeps any item-selected listener already on the view; the line after this relies on one
        // being set.
        if (gridView.getOnItemSelectedListener() == null) {
            gridView.setOnItemSelectedListener(new SongsAndDancingItemSelectedListener(SongsAndDancing.this));
        }
        gridView.setOnItemClickListener(new SongsAndDancingItemClickListener(SongsAndDancing.this));
        // Runs the listener's nothing-selected path once, so the grid begins with no item marked.
        gridView.getOnItemSelectedListener().onNothingSelected(gridView);
        gridView.setOnKeyListener(new SongsAndDancingKeyListener(SongsAndDancing.this));
    }

    /**
     * Builds the topic grid the first time a topic load runs, with a 1.1 focus scale and the same
     * paging and listener setup as the video grid.
     */
    private void setupTopicGrid() {
        topicGridView = (PageScrollGridView) findViewById(R.id.topicGridView);
        topicGridView.setFocusable(false);
        topicGridView.setIsMemory(true);
        topicAdapter = new TopicItemAdapter(SongsAndDancing.this);
        topicScrollHelper = new FocusItemHelper();
        topicScrollHelper.setScale(1.1f);
        topicGridView.setScrollByPage(true);
        topicGridView.setDuration(400);
        // Takes the video grid's RelativeLayout params, sets them to match parent and applies them
        // to the topic grid.
        RelativeLayout.LayoutParams gridLayoutParams = (RelativeLayout.LayoutParams) gridView
                .getLayoutParams();
        gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        topicGridView.setLayoutParams(gridLayoutParams);
        topicGridView.setPageScrollGridViewHelper(topicScrollHelper);
        topicGridView.setAdapter(topicAdapter);
        topicGridView.setOnScrollListener(new SongsAndDancingScrollListener(SongsAndDancing.this));
        topicGridView.setOnFocusChangeListener(new SongsAndDancingGridFocusListener(SongsAndDancing.this));
        if (topicGridView.getOnItemSelectedListener() == null) {
            topicGridView.setOnItemSelectedListener(new SongsAndDancingGridItemSelectedListener(SongsAndDancing.this));
        }
        topicGridView.setOnItemClickListener(new TopicItemClickListener(SongsAndDancing.this));
        topicGridView.getOnItemSelectedListener().onNothingSelected(topicGridView);
        topicGridView.setOnKeyListener(new GridKeyListener(SongsAndDancing.this));
    }

    /**
     * Returns true when either helper shows focus, and a null helper counts as not showing it.
     * Example: grid helper showing and topic helper not gives topicGridViewFocusVisible =
     * gridViewFocusVisible = true, so the result is true.
     */
    final boolean isGridFocusVisible() {
        boolean result = false;
        boolean gridViewFocusVisible = false;
        boolean topicGridViewFocusVisible = false;
        if (gridScrollHelper == null) {
            result = gridViewFocusVisible;
        } else {
            if (!gridScrollHelper.isFocusVisible()) {
                gridViewFocusVisible = false;
            } else {
                gridViewFocusVisible = true;
            }
            result = gridViewFocusVisible;
        }
        if (topicScrollHelper == null) {
            result = gridViewFocusVisible;
        } else {
            if (!topicScrollHelper.isFocusVisible()) {
                topicGridViewFocusVisible = gridViewFocusVisible;
            } else {
                topicGridViewFocusVisible = true;
            }
            result = topicGridViewFocusVisible;
        }
        return result;
    }

    /**
     * True only after the menu has been inflated and while it is visible.
     */
    private boolean isFilterShowing() {
        return filterMenuLayout != null && filterMenuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes this a one-time step per
     * layout; the record page never inflates. Names and wheel items come from parseUtil, so both
     * stay unfilled if its filter map is empty at this point.
     */
    private void inflateFilterMenu() {
        if (filterMenuLayout == null && !"记录收藏".equals(menuTitle)) {
            // inflate
            filterMenuLayout = ((ViewStub) findViewById(R.id.type_details_menulayout))
                    .inflate();
            filterMenuLayout.setVisibility(View.GONE);
            // wheels
            filterWheels = new WheelView[5];
            filterWheels[0] = (WheelView) filterMenuLayout
                    .findViewById(R.id.wheel_view0);
            filterWheels[1] = (WheelView) filterMenuLayout
                    .findViewById(R.id.wheel_view1);
            filterWheels[2] = (WheelView) filterMenuLayout
                    .findViewById(R.id.wheel_view2);
            filterWheels[3] = (WheelView) filterMenuLayout
                    .findViewById(R.id.wheel_view3);
            filterWheels[4] = (WheelView) filterMenuLayout
                    .findViewById(R.id.wheel_view4);
            // key names
            filterKeyNames = new TextView[5];
            filterKeyNames[0] = (TextView) filterMenuLayout
                    .findViewById(R.id.text_fitler_key_name0);
            filterKeyNames[1] = (TextView) filterMenuLayout
                    .findViewById(R.id.text_fitler_key_name1);
            filterKeyNames[2] = (TextView) filterMenuLayout
                    .findViewById(R.id.text_fitler_key_name2);
            filterKeyNames[3] = (TextView) filterMenuLayout
                    .findViewById(R.id.text_fitler_key_name3);
            filterKeyNames[4] = (TextView) filterMenuLayout
                    .findViewById(R.id.text_fitler_key_name4);

            fillFilterNames();
            fillFilterWheels();

            for (int i = 0; 5 > i; i++) {
                setupWheel(filterWheels[i]);
            }

            // The first wheel's layout listener receives the activity once the wheels have been
            // built and configured.
            filterWheels[0].getViewTreeObserver().addOnGlobalLayoutListener(
                    new FirstLayoutListener(this));
        }
    }

    /**
     * Labels key i with its display name from infoMap, or with the raw key when that name is empty
     * or missing. It reads keys 0 to 4.
     */
    private void fillFilterNames() {
        if (parseUtil.isFilterMapEmpty()) {
            LogUtil.w("SongsAndDancing", "mVstChildParseUtil.isTypeMapEmpty()");
        } else {
            for (int i = 0; 5 > i; i++) {
                if (!TextUtils.isEmpty(parseUtil.infoMap.get(parseUtil.keys.get(i)))) {
                    filterKeyNames[i].setText(parseUtil.infoMap.get(parseUtil.keys.get(i)));
                } else {
                    filterKeyNames[i].setText(parseUtil.keys.get(i));
                }
            }
        }
    }

    /**
     * The first loop only logs every parsed item. The second gives wheel i an adapter over the
     * items of key i; the catch-all stops the filling at the first failing key without reaching
     * the caller.
     */
    private void fillFilterWheels() {
        if (parseUtil.isFilterMapEmpty()) {
            return;
        }

        try {
            Collection<List<FilterItem>> filterLists = parseUtil.filterMap
                    .values();
            for (Iterator<List<FilterItem>> listIterator = filterLists
                    .iterator(); listIterator.hasNext(); ) {
                List<FilterItem> itemList = listIterator.next();
                FilterItem item = null;
                for (Iterator<FilterItem> itemIterator = itemList
                        .iterator(); itemIterator.hasNext(); ) {
                    item = itemIterator.next();
                    LogUtil.d("SongsAndDancing", "baseitem=" + item.toString());
                }
            }

            for (int i = 0; parseUtil.keys.size() > i; i++) {
                // An array one slot short still works, because List.toArray allocates a new
                // full-size array when the one given is too small. For example, 4 items and a
                // length-3 array give back a new length-4 array. An empty list makes a length of
                // -1, which throws into the catch.
                FilterItem[] items = new FilterItem[parseUtil.filterMap
                        .get(parseUtil.keys.get(i)).size() - 1];
                ItemWheelAdapter adapter = new ItemWheelAdapter(
                        SongsAndDancing.this,
                        parseUtil.filterMap
                                .get(parseUtil.keys.get(i)).toArray(items));
                adapter.setItemResource(R.layout.item_wheel_vodtype_child);
                adapter.setItemTextResource(R.id.item_text_wheel);
                filterWheels[i].setViewAdapter(adapter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per layout. It widens and heightens the border by the drawable's padding (paddings
     * of 12 and 12 add 24), pushes the filter list down by the top padding, then places the border
     * on the first wheel with no animation and focuses that wheel.
     */
    final void initFilterBorder() {
        // border
        if (filterBorder == null) {
            filterBorder = filterMenuLayout.findViewById(R.id.filter_list_border);
            Drawable borderDrawable = getResources().getDrawable(
                    R.drawable.bg_vod_filter_grid);
            ViewGroup.LayoutParams borderParams = filterBorder.getLayoutParams();
            filterPadding = new Rect();
            borderDrawable.getPadding(filterPadding);
            ViewGroup.MarginLayoutParams filterListParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.bg_filter_list).getLayoutParams();
            filterListParams.topMargin = filterPadding.top;
            borderParams.width += filterPadding.left + filterPadding.right;
            borderParams.height += filterPadding.top + filterPadding.bottom;
            ((ImageView) filterBorder).setImageDrawable(borderDrawable);
            moveFocusBorder(filterWheels[0], 0);
            filterWheels[0].requestFocus();
        }
    }

    /**
     * Order matters. collectFilters sets hasFilter and clears filterDataPending before
     * loadData(true) builds the filter URL. Setting the pending flag afterwards makes loadLeftData
     * skip any further reset load under this filter.
     */
    final void applyFilterSelection() {
        collectFilters();
        loadData(true);
        filterDataPending = true;
        hideFilterMenu();
    }

    /**
     * Allocates the array on first use and also clears hasFilter, so callers that need the flag
     * must set it again afterwards.
     */
    final void resetFilters() {
        if (null == selectedFilters) {
            selectedFilters = new String[5];
        }
        for (int i = 0; 5 > i; i++) {
            selectedFilters[i] = "all";
        }
        this.pageSize = "60";
        this.pageIndex = "1";
        filterText = "";
        hasFilter = false;
    }

    /**
     * Rebuilds selectedFilters from the wheels, where index 0 means "all". Example: wheels at 0,
     * 2, 0, 1, 0 set only entries 1 and 3 and give "(nameB nameD )". With every wheel at 0,
     * filterText is "()" but hasFilter still ends true.
     */
    private void collectFilters() {
        topicPage = 1;
        hasFilter = false;
        Log.i("SongsAndDancing", "1hasFilter=false");
        StringBuilder filterBuilder = new StringBuilder();
        pageIndex = String.valueOf(topicPage);
        // This resets pageIndex to "1" again and clears hasFilter. The updatePageText call below
        // therefore still takes its tab from the left list.
        resetFilters();
        for (int i = 0; 5 > i; i++) {
            int itemIdx = filterWheels[i].getCurrentItem();
            if (itemIdx > 0) {
                FilterItem filterItem = (FilterItem) ((ItemWheelAdapter) filterWheels[i]
                        .getAdapter()).getItemData(itemIdx);
                selectedFilters[i] = filterItem.link;
                filterBuilder.append(filterItem.name).append(" ");
            }
        }
        filterText = "(" + filterBuilder.toString() + ")";
        ChildActionReporter.reportListFilter(SongsAndDancing.this, filterText);
        updatePageText(true);
        hasFilter = true;
        filterDataPending = false;
        if (null != leftFilterList) {
            rightPosition = leftFilterList.getSelectedItemPosition();
        }
        Log.i("SongsAndDancing", "2hasFilter=true");
    }

    /**
     * True only when all five entries are "all"; the first entry that differs returns false.
     * selectedFilters must already be allocated.
     */
    private boolean allFiltersEmpty() {
        boolean isEmpty = false;
        for (int i = 0; 5 > i; i++) {
            if (!"all".equals(selectedFilters[i])) {
                return isEmpty;
            }
        }
        isEmpty = true;
        return isEmpty;
    }

    /**
     * Hides both grids and clears their selection state through their listeners' nothing-selected
     * path.
     */
    private void hideGrids() {
        if (null != gridView) {
            gridView.setVisibility(View.GONE);
        }
        if (null != topicGridView) {
            topicGridView.setVisibility(View.GONE);
        }
        if (null != gridView && null != gridView.getOnItemSelectedListener()) {

            gridView.getOnItemSelectedListener().onNothingSelected(null);
        }
        if (null != topicGridView && null != topicGridView.getOnItemSelectedListener()) {
            topicGridView.getOnItemSelectedListener().onNothingSelected(null);
        }
    }

    /**
     * Maps the selected category's template "1" to "4" to a tab type. Any other template, an empty
     * category list, no position, or an active filter gives 1. When the list reports
     * INVALID_POSITION it falls back to leftFilterPosition. It also writes currentTab as a side
     * effect.
     */
    final int currentTabType() {
        this.currentTab = 1;
        if (hasFilter) {
            return this.currentTab;
        }

        int cateIndex = leftFilterList.getSelectedItemPosition();
        if (AdapterView.INVALID_POSITION == cateIndex) {
            cateIndex = leftFilterPosition;
        }
        if (parseUtil.items==null || parseUtil.items.isEmpty() || cateIndex < 0) {
            return currentTab;
        }

        try {
            if (parseUtil.items.get(cateIndex).template
                    .equals("1")) {
                currentTab = 1;
            } else if (parseUtil.items.get(cateIndex).template
                    .equals("2")) {
                currentTab = 2;
            } else if (parseUtil.items.get(cateIndex).template
                    .equals("3")) {
                currentTab = 3;
            } else if (parseUtil.items.get(cateIndex).template
                    .equals("4")) {
                currentTab = 4;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return currentTab;
    }

    /**
     * Closes the menu and its border, then gives focus back to the video grid. The grid and the
     * list become focusable again either way.
     */
    private void hideFilterMenu() {
        if (filterMenuLayout != null && filterBorder != null) {
            filterMenuLayout.setVisibility(View.GONE);
            filterBorder.setVisibility(View.GONE);
        }
        gridView.setFocusable(true);
        leftFilterList.setFocusable(true);
        gridView.requestFocus();
    }

    /**
     * Both buttons share one listener, which tells them apart by the button id it receives. The
     * dialog is shown only while the activity is not finishing, so none is attached to a window
     * being torn down.
     */
    final void showNetworkError() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage("网络异常，请稍后重试！").create();
        DialogButtonListener listener = new DialogButtonListener(SongsAndDancing.this);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", listener);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "重试", listener);
        if (null != dialog.getWindow() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Hides the empty view before showing the loading state, so the two never appear together.
     */
    private void showLoadingTip() {
        showEmptyView(false);
        if (null == loadingTip) {
            loadingTip = new StatusTipWindow(this);
            loadingTip.setAnchor(gridView);
        }
        loadingTip.showState(1002);
    }

    /**
     * Failures while hiding are swallowed, so callers on result paths always continue.
     */
    final void hideLoadingTip() {
        try {
            if (loadingTip != null) {
                loadingTip.hide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the left list's selection mark, then both grids'.
     */
    private void resetLeftFocus() {
        if (leftFilterList != null &&leftFilterList.getOnItemSelectedListener() != null) {
            leftFilterList.getOnItemSelectedListener().onNothingSelected(
                    null);
        }
        resetGridFocus();
    }

    final void resetGridFocus() {
        if (gridView != null && gridView.getOnItemSelectedListener() != null) {
            gridView.getOnItemSelectedListener().onNothingSelected(null);
        }
        if (topicGridView != null
                && topicGridView.getOnItemSelectedListener() != null) {
            topicGridView.getOnItemSelectedListener().onNothingSelected(null);
        }
    }

    /**
     * Loads the next topic page without clearing, so it appends. Example: topicPage 2 becomes 3,
     * and pageIndex becomes "3".
     */
    final void nextTopicPage() {
        topicPage += 1;
        pageIndex = String.valueOf(topicPage);
        loadData(false);
    }

    /**
     * Replaces the grid contents and sets the current tab's selected index to 0. An empty or null
     * list leaves the adapter empty and hides the focus frame.
     */
    final void setGridData(int currentPage, int totalVideos, List data) {
        hideLoadingTip();
        gridAdapter.clear();
        gridPositions[currentTabType()] = 0;
        if (data == null || data.isEmpty()) {
            gridScrollHelper.hideFocusView();
        } else {
            gridAdapter.addAll(data);
        }
    }

    /**
     * Slides the border over 200 ms only when it is already on screen; otherwise it jumps there,
     * so it never glides in from a stale spot.
     */
    private void showFocusBorder(View view) {
        int duration = (filterBorder != null && filterBorder.isShown()) ? 200: 0;
        moveFocusBorder(view, duration);
    }

    /**
     * Moves the border to the view's window position minus the drawable padding, so the padding
     * surrounds the view, then makes the border visible.
     */
    private void moveFocusBorder(View view, int duration) {
        if (filterBorder != null) {
            ViewPropertyAnimator animator = filterBorder.animate();
            animator.setDuration(duration);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            animator.x(location[0] - filterPadding.left);
            animator.y(location[1] - filterPadding.top);
            animator.start();
            filterBorder.setVisibility(View.VISIBLE);
        }
    }

    private void setupWheel(WheelView wheel) {
        LogUtil.d("SongsAndDancing", "初始化 WheelView------------");
        wheel.setTextChange(true);
        wheel.setOnFocusChangeListener(this);
        wheel.addChangingListener(new WheelChangedHandler(SongsAndDancing.this));
        wheel.setOnClickListener(new ViewClickListener(SongsAndDancing.this));
        wheel.addScrollingListener(new WheelScrollStopListener(
                SongsAndDancing.this));
        wheel.addClickingListener(new WheelClickHandler(SongsAndDancing.this));
    }

    /**
     * Called when the menu opens and on every wheel focus change. Any failure, such as a child
     * that is not a TextView, is printed and leaves the colours unchanged.
     */
    final void updateWheelColors(WheelView wheel, int itemIndex) {
        try {
            ViewGroup wheelItemParent = wheel.getItemParent();
            if (wheelItemParent != null) {
                // Every child whose text equals the text of item itemIndex is drawn opaque white,
                // and the rest are drawn translucent, so duplicate texts are all highlighted.
                String text = ((ItemWheelAdapter) wheel.getAdapter()).getItemText(itemIndex)
                        .toString();
                for (int j = 0; j < wheelItemParent.getChildCount(); j++) {
                    TextView textView = (TextView) wheelItemParent.getChildAt(j);
                    String value = textView.getText().toString();
                    textView.setTextColor(Color
                            .parseColor(value.equals(text) ? ("#ffffffff")
                                    : ("#50ffffff")));
                }
                wheelItemParent.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls by one item height over 100 ms: negative for up, positive for down. An item 200 px
     * tall moves -200 for up. It does nothing while a scroll is running or when no item is
     * selected.
     */
    private void scrollGridPage(PageScrollGridView pageScrollGridView,
                                boolean isTop) {
        if (!pageScrollGridView.isScrolling()) {
            View selectedView = pageScrollGridView.getSelectedView();
            if (selectedView != null) {
                int scrollHeight = 0 - selectedView.getHeight();
                if (!isTop) {
                    scrollHeight = selectedView.getHeight();
                }
                pageScrollGridView.scrollByAnimated(scrollHeight, 100);
            }
        }
    }

    /**
     * Shows the topic grid in place of the video grid and builds it on first use. reset clears the
     * adapter first.
     */
    private void loadTopicList(String topicListUrl, boolean reset) {
        // The retry budget goes back to 3 whenever the URL differs from lastUrl.
        if (!lastUrl.equals(topicListUrl)) {
            Log.i("SongsAndDancing", "reset repeatTimes=3");
            repeatTimes = 3;
        }
        showLoadingTip();
        if (topicGridView == null) {
            setupTopicGrid();
        }
        gridView.setVisibility(View.GONE);
        topicGridView.setVisibility(View.VISIBLE);
        if (reset) {
            topicAdapter.clear();
        }
        currentTab = 3;
        // Stops past the last page. For example, with 4 topic pages and topicPageNum 5, only the
        // loading tip is hidden and nothing is posted.
        if (pageInfo != null && topicPageNum > pageInfo.getTopicPageNum()) {
            hideLoadingTip();
        } else {
            // load data
            loading = true;
            workHandler
                    .post(new LoadDataTask(SongsAndDancing.this, topicListUrl, reset));
        }
    }

    /**
     * Returns the name of the category at leftFilterPosition, or "" when there is no adapter, no
     * position or no item.
     */
    final String currentCateName() {
        if (null == leftFilterAdapter || -1 == leftFilterPosition) {
            LogUtil.w("SongsAndDancing", "null == mSongsAndDancingLeftFilterAdapter || -1 == mLeftFtilerPosition; mLeftFilterPosition =="
                            + leftFilterPosition);
            return "";
        }
        FilterItem videoCate = (FilterItem) leftFilterAdapter
                .getItem(leftFilterPosition);
        if (null == videoCate) {
            LogUtil.w("SongsAndDancing", "null == videoCate");
            return "";
        }
        return videoCate.name;
    }

    /**
     * Spends one from repeatTimes and reloads, returning false once the budget is 0. loadTopicList
     * refills the budget to 3 whenever the URL differs from lastUrl, so the count only runs down
     * while lastUrl matches this URL.
     */
    final boolean retryTopicList(String topicListUrl, boolean reset) {
        boolean result = false;
        if (repeatTimes > 0) {
            repeatTimes--;
            result = true;
            Log.i("SongsAndDancing", "RepeatGridViewTopList mRepeatGridView=="
                    + repeatTimes);
            loadTopicList(topicListUrl, reset);
        }

        return result;
    }

    /**
     * Refreshes the page text first. Visibility changes only when the tab differs from shownTab,
     * and tabs 2 and 4 leave both grids hidden.
     */
    private void switchTab(int tab) {
        updatePageText(false);
        if (shownTab != tab) {
            hideGrids();
            switch (tab) {
                case 1:
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                case 4:
                    break;
                case 3:
                    if (topicGridView != null) {
                        topicGridView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            shownTab = tab;
        }
    }

    /**
     * Hides the topic grid and shows the video grid, clearing it first on reset, then posts the
     * list task to the work thread. The retry budget is refilled as in loadTopicList.
     */
    private void loadGridList(String url, boolean reset) {
        if(!lastUrl.equals(url)){
            Log.i("SongsAndDancing", "reset repeatTimes=3");
            repeatTimes=3;
        }
        showLoadingTip();
        if (topicGridView != null) {
            topicGridView.setVisibility(View.GONE);
        }
        if (reset) {
            gridAdapter.clear();
        }
        gridView.setVisibility(View.VISIBLE);
        workHandler.post(new LoadFilterTask(SongsAndDancing.this, url, reset));
    }

    /**
     * Acts only on a real change. Gaining focus refreshes the list and reselects its item after
     * the next layout; losing it runs the nothing-selected path to drop the mark.
     */
    final void setLeftFocusState(boolean focused) {
        if (leftFocused != focused) {
            if (focused) {
                leftFilterAdapter.notifyDataSetChanged();
                leftFilterList.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SelectCurrentItemLayoutListener(SongsAndDancing.this));
            } else {
                leftFilterList.getOnItemSelectedListener().onNothingSelected(null);
            }
            leftFocused = focused;
        }
    }

    /**
     * Same budget rule as retryTopicList, but it reloads through loadGridList.
     */
    final boolean retryGridList(String gridListUrl, boolean reset) {
        boolean result = false;
        if (repeatTimes > 0) {
            repeatTimes--;
            result = true;
            Log.i("SongsAndDancing", "RepeatGridView mRepeatGridView=="
                    + repeatTimes);
            loadGridList(gridListUrl, reset);
        }
        return result;
    }

    /**
     * Parsing of the page at url runs on the work thread, with the loading tip shown meanwhile.
     */
    final void loadUrl(final String url) {
        Log.d("SongsAndDancing", "url=" + url);
        showLoadingTip();
        workHandler.post(new ParseTopicDataTask(SongsAndDancing.this,url));
    }

    /**
     * Page count is (total - 1) / pageSize + 1, and 0 for a total of 0. Example: tab 3 with 17
     * items and index 9 gives 3 pages and page 9 / 8 + 1 = 2. The initial total of -2 gives -3 /
     * 10 + 1 = 1 because of integer division. total=true or 0 pages shows the count; otherwise it
     * shows the position.
     */
    final void updatePageText(final boolean total) {
        Log.i("SongsAndDancing", "setTxtFilterType total==" + total);
        int pageCount = 0;
        if (gridTotals[currentTabType()] == 0) {
            pageCount = 0;
        } else {
            pageCount = (gridTotals[currentTab] - 1)
                    / PAGE_SIZES[currentTab] + 1;
        }
        // The empty view depends only on a zero page count, which is checked before negative
        // counts are clamped.
        showEmptyView(pageCount == 0);
        if (0 > pageCount) {
            pageCount = 0;
        }
        if (TextUtils.isEmpty(filterText) || "()".equals(filterText)) {
            if (total || 0 == pageCount) {
                pageNumText.setText(String.format(
                        getResources().getString(
                                R.string.total_page_number), pageCount));
            } else {
                int pos=gridPositions[currentTab] / PAGE_SIZES[currentTab] + 1;
                pageNumText
                        .setText(String.format(
                                getResources()
                                        .getString(
                                                R.string.item_position),
                                pos,
                                pageCount));
            }
        }else{
            if (total || 0 == pageCount) {
                pageNumText.setText(String.format(
                        getResources().getString(
                                R.string.total_page_number_with_filter),
                        pageCount, filterText));
            } else {
                int pos=gridPositions[currentTab] / PAGE_SIZES[currentTab]
                        + 1;
                pageNumText
                        .setText(String.format(
                                getResources()
                                        .getString(
                                                R.string.item_position_with_fitler),
                                pos,
                                pageCount, filterText));
            }
        }
    }

    /**
     * Only tab types 1 and 3 load; for 2 and 4 prepareLoad still switches the visible grid but
     * nothing is requested. The left position is stored after posting, so prepareLoad can skip an
     * identical reset later. Any exception is printed and swallowed.
     */
    final void loadData(boolean reset) {
        try {
            if (prepareLoad(reset)) {
                switch (currentTabType()) {
                    case 1:
                        if (reset) {
                            topicPage = 1;
                        }
                        loadLeftData(reset);
                        savedPositions[1] = leftFilterList.getSelectedItemPosition();
                        break;
                    case 3:
                        if (reset) {
                            topicPage = 1;
                        }
                        // The topic page asked for; loadTopicList asks for none past the last.
                        topicPageNum = topicPage;
                        loadFilteredTopic(reset);
                        savedPositions[3] = leftFilterList.getSelectedItemPosition();
                        break;

                    default:
                        break;
                }
            } else {
                Log.e("SongsAndDancing", "Same LeftFilterPosition!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies to whichever grids exist; DPAD_RIGHT sets both focusable.
     */
    final void setGridFocusable(boolean focusable) {
        if (gridView != null) {
            gridView.setFocusable(focusable);
        }
        if (topicGridView != null) {
            topicGridView.setFocusable(focusable);
        }
    }

    /**
     * Always switches the visible grid first. It returns false only for an unfiltered reset of the
     * category already loaded for this tab. Example: category 2 loaded on tab 1 gives
     * savedPositions[1] = 2, so choosing 2 again is skipped, while non-reset page loads always
     * proceed.
     */
    private boolean prepareLoad(boolean reset) {
        switchTab(currentTabType());
        if (!hasFilter
                && reset
                && AdapterView.INVALID_POSITION != leftFilterList.getSelectedItemPosition()
                && savedPositions[currentTabType()] == leftFilterList
                .getSelectedItemPosition()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * With every filter at "all" it loads the topic list for uuidBase. Otherwise it loads the
     * plain list of pageUuidCurrent into the video grid and clears hasFilter.
     */
    private void loadFilteredTopic(boolean reset) {
        if (allFiltersEmpty()) {
            String url = VodUrlBuilder.buildTopicListUrl(uuidBase, pageSize, pageIndex);
            Log.i("SongsAndDancing", "initTopicData vod url-->" + url);
            Log.i("SongsAndDancing", "2hasFilter=false");
            loadTopicList(url, reset);
        } else {
            String url = VodUrlBuilder.buildListUrl(pageUuidCurrent,pageIndex);
            hasFilter = false;
            Log.i("SongsAndDancing", "3hasFilter=false");
            loadGridList(url, reset);
        }
    }

    /**
     * Builds the filter URL from the keys and selectedFilters when filtered, or the plain list URL
     * for uuidBase otherwise. A reset filter load returns early while filterDataPending is set.
     */
    private void loadLeftData(boolean reset) {
        String url;
        if (hasFilter) {
            if (filterDataPending && reset) {
                LogUtil.w("SongsAndDancing", "mGetFitlerdata == " + filterDataPending);
                return;
            }

            url = VodUrlBuilder.buildFilterUrl(pageUuidCurrent, vodType, pageSize, pageIndex,
                    ChildQueryBuilder.buildQueryParams(parseUtil.keys, selectedFilters));
        } else {
            url = VodUrlBuilder.buildListUrl(uuidBase,pageIndex);
        }
        Log.i("SongsAndDancing", "initData vod url-->" + url);
        loadGridList(url, reset);
    }

    /**
     * The sun spins in a random direction for (0, 1 or 2) × 750 + 1500 ms, so 1500, 2250 or 3000
     * ms. It repeats 1 or 2 times, so it plays 2 or 3 times in all. Hiding stops the animation and
     * makes the layout invisible. It does nothing before the layout is bound.
     */
    final void showEmptyView(final boolean show) {
        LogUtil.i("SongsAndDancing", "showEmpty() show == " + show);
        if (sunshineLayout == null) {
            return;
        }
        if (show) {
            sunshineLayout.setVisibility(View.VISIBLE);
            if (sunshineImage != null) {
                LogUtil.d("SongsAndDancing", System.currentTimeMillis()+ "");
                int rotateDirection = (int) (Math.random() * 1000) % 2;
                RotateAnimation rotateAnim;
                if (rotateDirection == 0) {
                    rotateAnim = new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    rotateAnim = new RotateAnimation(0f, -360f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                }
                int duration = (int) (Math.random() * 1000) % 3 * 750 + 1500;
                emptyRepeatCount = (int) (Math.random() * 1000) % 2 + 1;
                rotateAnim.setDuration(duration);
                rotateAnim.setRepeatCount(emptyRepeatCount);
                rotateAnim.setInterpolator(new LinearInterpolator());
                sunshineImage.setAnimation(rotateAnim);
                rotateAnim.start();
                if (emptyAnimationListener == null) {
                    emptyAnimationListener = new RotateAnimationListener(
                            SongsAndDancing.this);
                }
                rotateAnim.setAnimationListener(emptyAnimationListener);
            }
        } else {
            if (sunshineLayout != null) {
                sunshineImage.clearAnimation();
                sunshineLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Must run before any load, since every load posts to workHandler; onCreate calls it first.
     */
    private void initHandlers() {
        uiHandler = new SongsAndDancingHandler(this,SongsAndDancing.this);
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    private void loadPageUuid() {
        loadUrl(VodUrlBuilder.buildPageUrl(pageUuid));
    }

    /**
     * Registers the layout listener only while needLayout is set, so the first row is chosen after
     * the list has laid out.
     */
    final void selectFirstItemAfterLayout() {
        if (needLayout) {
            leftFilterList.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SelectFirstItemLayoutListener(SongsAndDancing.this));
        }
    }

    /**
     * Replaces the bundled title image with the parsed icon URL when both the URL and the view
     * exist. Any failure is printed and ignored.
     */
    final void loadMenuTitleImage() {
        try {
            if (!TextUtils.isEmpty(parseUtil.iconUrl) && menuTitleImage != null) {
                ImageLoader.getInstance().displayImage(parseUtil.iconUrl, menuTitleImage, new ImageLoadProgressListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MENU opens or closes the filter menu, inflating it first; on the record page nothing is
     * inflated, so the key falls through. LEFT on the first wheel is consumed. LEFT from a topic
     * item in column 0 (item 8 of a 4-column grid, since 8 % 4 = 0) marks the left list focused.
     * DOWN is handed to the visible grid and consumed while focus is shown, and RIGHT makes both
     * grids focusable.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                inflateFilterMenu();
                // no filter menu on the record page
                if (filterMenuLayout == null || filterMenuLayout.isShown()) {
                    if (isFilterShowing()) {
                        hideFilterMenu();
                        return true;
                    }
                } else {
                    // Opening the menu takes focus away from the grid and the list so it stays on
                    // the wheels, repaints every wheel's colours and clears the other selection
                    // marks.
                    gridView.setFocusable(false);
                    leftFilterList.setFocusable(false);
                    filterMenuLayout.setVisibility(View.VISIBLE);
                    filterWheels[0].requestFocus();
                    for (int i = 0; 5 > i; i++) {
                        updateWheelColors(filterWheels[i],
                                filterWheels[i].getCurrentItem());
                    }
                    resetLeftFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isFilterShowing()) {
                    hideFilterMenu();
                    return true;
                }
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                if (filterWheels != null && filterWheels[0] != null
                        && filterWheels[0].isFocused()) {
                    return true;
                }
                if (topicGridView != null
                        && topicGridView.getSelectedItemPosition()
                        % topicGridView.getNumColumns() == 0
                        && topicGridView.getVisibility() == View.VISIBLE) {
                    setLeftFocusState(true);
                }
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
                if (isGridFocusVisible()) {
                    if (gridView.getVisibility() == View.VISIBLE)
                        gridView.dispatchKeyEvent(event);
                    else if (topicGridView.getVisibility() == View.VISIBLE)
                        topicGridView.dispatchKeyEvent(event);
                    return true;
                }
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                setGridFocusable(true);
                Log.i("SongsAndDancing", "gridViewFocusable(true)");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Supplies the window's decor view as the frame layout used by the base activity.
     */
    @Override
    public FrameLayout getDecorLayout() {
        return (FrameLayout) getWindow().getDecorView();
    }

    /**
     * The page request starts only once the window is attached, after onCreate has built the
     * views.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadPageUuid();
    }

    /**
     * The context, parser and handlers are set up before readIntent and bindViews, because loads
     * and the parser depend on them. The empty view shows until data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        parseUtil = new FilterParser();
        initHandlers();

        readIntent();
        bindViews();
        showEmptyView(true);
        applyMenuImage();
    }

    @Override
    protected void onDestroy() {
        // Queued tasks on both handlers are dropped so none start after destroy, and the work
        // thread ends. A task that is already running still finishes.
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        workThread.quit();
        super.onDestroy();
    }

    /**
     * Attached to each wheel in setupWheel. The border follows focus gains, and the wheel is
     * recoloured on both gain and loss.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showFocusBorder(v);
        }
        if (v instanceof WheelView) {
            updateWheelColors((WheelView) v, ((WheelView) v).getCurrentItem());
        }
    }

    /**
     * Consumes DPAD_UP and DPAD_DOWN key-down events on the view it listens to, scrolling one item
     * only when that view is a paged grid. Left, right and all other keys are not handled.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (view instanceof PageScrollGridView) {
                        scrollGridPage((PageScrollGridView) view, keyCode == KeyEvent.KEYCODE_DPAD_UP);
                    }
                    return true;
                }
            }
        }
        return handled;
    }

    /**
     * DPAD_LEFT clears the list and grid selection marks unless the filter menu is open, then
     * normal handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isFilterShowing()) {
                    resetLeftFocus();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String newUuid = intent.getStringExtra("uuid");
        // The screen is rebuilt from the new intent, and its page requested, only for a non-empty
        // uuid that differs from the current one. Otherwise a reset reload runs, which
        // prepareLoad may skip.
        if (!TextUtils.isEmpty(newUuid) && !pageUuidCurrent.equals(newUuid)) {
            Log.i("SongsAndDancing","");
            parseUtil = null;
            parseUtil = new FilterParser();
            // The old layout's menu adapter, topic grid and filter menu are made again for the new
            // one, whose first row is selected once its menu is laid out.
            leftFilterAdapter = null;
            topicGridView = null;
            filterMenuLayout = null;
            filterBorder = null;
            needLayout = true;
            // setIntent must come before readIntent, because readIntent reads its extras through
            // getIntent().
            setIntent(intent);
            readIntent();
            bindViews();
            // The tip was anchored to the previous layout's grid, so it is re-anchored to the new
            // one.
            if (loadingTip != null) {
                loadingTip.setAnchor(gridView);
            }
            showEmptyView(true);
            applyMenuImage();
            loadPageUuid();
        } else {
            loadData(true);
        }
        super.onNewIntent(intent);
    }

    /**
     * Always reports the pause. Details are attached only when savedBundle is set: the filter text
     * when filtered, otherwise the selected category's name from the left adapter.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String uuid = null;
        String name = null;
        Bundle data = null;
        if (savedBundle != null) {
            data = new Bundle();
            uuid = savedBundle.getString("uuid");
            name = savedBundle.getString("title");
            data.putString("uuid", uuid);
            data.putString("title", name);
            data.putString("type", menuTitle);
            if (hasFilter) {
                data.putString("filter", filterText);
            } else {
                FilterItem item = (FilterItem) leftFilterAdapter
                        .getItem(leftFilterPosition);
                if (item != null) {
                    name = item.name;
                    data.putString("leftMenuName", name);
                }
            }
        }
        PageStatReporter.reportPause(this, "SongsAndDancing", data);
    }

    /**
     * Clears savedBundle, so the next onPause reports only values set after this resume. The menu
     * title is attached whenever it is non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        savedBundle = null;
        Bundle data = null;
        if (!TextUtils.isEmpty(menuTitle)) {
            data = new Bundle();
            data.putString("type", menuTitle);
        }
        PageStatReporter.reportResume(this, "SongsAndDancing",
                data);
    }
}
