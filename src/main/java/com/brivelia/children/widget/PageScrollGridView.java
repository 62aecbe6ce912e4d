/*
 * Grid that moves by pages under the D-pad. Pressing up on the first visible row, or down on the
 * last visible row, smooth-scrolls a page or the rows left, instead of moving one row. When that
 * scroll goes idle, the selection is shifted by the scrolled rows so focus stays in the same
 * screen slot. The grid registers itself as its own scroll listener and forwards events to any
 * listener set from outside. An adapter is held back until the view has a height, and item sizes
 * come from the view size, row count and spacing.
 */
package com.brivelia.children.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.brivelia.autofitviews.AutoFitGridView;
import com.brivelia.children.StyleableAttrs;
import com.brivelia.children.parse.ChildLog;

import java.security.InvalidParameterException;

public class PageScrollGridView extends AutoFitGridView implements
        AbsListView.OnScrollListener {
    /**
     * 横向间距
     */
    protected int horizontalSpacing;
    /**
     * 纵向间距
     */
    protected int verticalSpacing;
    /**
     * 行数
     */
    protected int rowNum;
    /**
     * 本次滚动的行数
     */
    protected int scrolledRows;
    /**
     * Milliseconds for a full-page scroll; a partial page uses half.
     */
    protected int duration = 350;
    /**
     * Set by calcScrollDistance; pageUp and pageDown read it to halve the duration.
     */
    protected boolean isPartialPage = false;
    /**
     * True from the first non-idle scroll state until idle. While it is true, onKeyDown swallows
     * every key.
     */
    protected boolean isScrolling = false;
    /**
     * Set in smoothScrollBy from the sign of the distance.
     */
    protected boolean isScrollingDown = false;
    /**
     * Set by scrollByAnimated, and cleared at idle or when a key goes to the normal grid handling.
     * In row mode the selection is adjusted only after such scrolls.
     */
    protected boolean isAutoScrolling = false;

    protected FocusChangeListener pageScrollListener;
    private String TAG = "PageScrollGridView";

    /**
     * Outside listener. It receives forwarded events because the grid's own listener slot holds
     * this object.
     */
    protected AbsListView.OnScrollListener userScrollListener;
    protected FocusItemHelper helper;
    /**
     * Set by pageUp and pageDown, and cleared when that scroll goes idle. It is read only in
     * scroll-by-page mode.
     */
    private boolean isPageScrollRequested = false;
    /**
     * Row pitch (child height plus vertical spacing). It is cached on first use and never reset in
     * this class.
     */
    protected int childHeight;
    protected boolean isTouchMoving = false;
    /**
     * When set, gaining focus restores the selection held just before super.onFocusChanged ran.
     */
    private boolean isMemory = false;
    /**
     * 设置是否是PageScroll
     */
    boolean scrollByPage = false;
    /**
     * Adapter held by setAdapter while the height is 0, and installed on the first size change.
     */
    protected ListAdapter pendingAdapter;

    public PageScrollGridView(Context context, int rowNum) {

        super(context);
        // Throws InvalidParameterException for a row count of 0 or less.
        setRowNum(rowNum);
        setOnScrollListener(this);
    }

    public PageScrollGridView(Context context, AttributeSet attrs) {
        // The three-argument constructor already registers this as the scroll listener, so this
        // call repeats it.
        this(context, attrs, 0);
        setOnScrollListener(this);
    }

    public PageScrollGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs,
                StyleableAttrs.PageScrollGridView);
        // Two rows when the attribute is absent.
        setRowNum(array.getInt(StyleableAttrs.PageScrollGridView_numRows, 2));
        array.recycle();
        setOnScrollListener(this);
    }

    @SuppressLint("NewApi")
    private int calcItemHeight(int viewHeight) {
        // Inner height, minus the gaps between rows, divided by the row count; page mode adds 1
        // px. Example: height 620, padding 10 and 10, 2 rows, spacing 20 gives (620-20-20)/2 =
        // 290, or 291 in page mode.
        if(getScrollByPage()){
            return (viewHeight - getPaddingTop() - getPaddingBottom() - (getRowNum() - 1)
                    * getVerticalSpacing())
                    / getRowNum()+1;
        }else{
            return (viewHeight - getPaddingTop() - getPaddingBottom() - (getRowNum() - 1)
                    * getVerticalSpacing())
                    / getRowNum();
        }
    }

    private int getChildHeight() {

        if (childHeight == 0) {
            // Needs at least one child on screen; the first child's height is taken as every row's
            // height.
            childHeight = getChildAt(0).getHeight() + verticalSpacing;
        }
        return childHeight;
    }

    /**
     * 计算滚动距离
     *
     * @param scrollingDown 是否向下滚动
     */
    protected int calcScrollDistance(boolean scrollingDown) {

        int scrollDis = 0;
        // Example: 2 rows of 4 columns gives 8 items per page.
        int itemsPerPage = rowNum * getNumColumns();

        if (scrollingDown) {
            // Down: with 30 items and last visible position 23, 7 are left, which is fewer than 8.
            // That gives 7/4 = 1 row, scrolled by one row pitch. With 8 or more left, it scrolls a
            // full page, which is the inner height.
            int leftItemCount = getAdapter().getCount() - getLastVisiblePosition();
            if (leftItemCount < itemsPerPage) {

                scrolledRows = leftItemCount / getNumColumns();
                if (scrolledRows == 0)
                    scrolledRows = 1;
                isPartialPage = true;
                scrollDis = scrolledRows * getChildHeight();

            } else {

                scrolledRows = rowNum;
                isPartialPage = false;
                scrollDis = getHeight() - getPaddingTop()
                        - getPaddingBottom();

            }

        } else {

            if (getFirstVisiblePosition() < itemsPerPage) {
                // Up near the top scrolls firstVisible/columns rows, at least 1. A full page up
                // moves the inner height plus one vertical spacing.
                scrolledRows = getFirstVisiblePosition() / getNumColumns();
                if (scrolledRows == 0)
                    scrolledRows = 1;
                isPartialPage = true;
                scrollDis = -(scrolledRows * getChildHeight());
            } else {

                isPartialPage = false;
                scrolledRows = rowNum;
                scrollDis = -(getHeight()
                        - getPaddingTop() - getPaddingBottom()
                        + verticalSpacing );
            }
        }

        return scrollDis;

    }

    /**
     * 滚动后，调整焦点位置
     */
    protected void adjustSelection() {
        // Moves the selection by scrolledRows times columns in the scroll direction, clamped to 0
        // and count-1. In page mode an upward scroll subtracts a full page of items whatever
        // scrolledRows is.
        int selection = (scrolledRows * getNumColumns());

        int itemIndex;

        if (isScrollingDown) {
            itemIndex = selection
                    + getSelectedItemPosition();
            if (itemIndex > getAdapter().getCount() - 1)
                itemIndex = getAdapter().getCount() - 1;
        } else {
            if (!getScrollByPage()) {
                itemIndex = getSelectedItemPosition()
                        - selection;
            } else {
                itemIndex = getSelectedItemPosition()
                        - getRowNum() * getNumColumns();
            }
            if (itemIndex < 0)
                itemIndex = 0;
        }

        if (getSelectedItemPosition() != itemIndex && itemIndex >= 0)
            setSelection(itemIndex);

    }

    public void scrollByAnimated(int y, int duration) {
        // Marks the scroll as automatic so the idle handler may shift the selection.
        isAutoScrolling = true;
        smoothScrollBy(y, duration);
    }

    /**
     * 改变尺寸
     */
    protected void applySuggestedSize(int w, int h, int oldw, int oldh) {

        int itemWidth = getSuggestItemWidth();
        int itemHeight = getSuggestItemHeight();

        for (int i = 0; i < getChildCount(); i++) {
            // Only the children on screen are resized here; other rows get their size when the
            // adapter creates them.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) getChildAt(i)
                    .getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
        }

        // The helper is moved by old size minus new size.
        if (helper != null)
            helper.moveFocusRelative(oldw - w,
                    oldh - h, 0);

    }

    public boolean isScrollingDown() {
        return isScrollingDown;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * 按页向下滚屏
     */
    public void pageDown() {
        isPageScrollRequested = true;
        // Java evaluates arguments from left to right, so calcScrollDistance updates isPartialPage
        // before the duration reads it.
        scrollByAnimated(calcScrollDistance(true), isPartialPage ? duration / 2
                : duration);
    }

    /**
     * 按页向上滚屏
     */
    public void pageUp() {
        isPageScrollRequested = true;
        scrollByAnimated(calcScrollDistance(false), isPartialPage ? duration / 2
                : duration);
    }

    public boolean isTouchMoving() {
        return isTouchMoving;
    }

    public int getDuration() {
        return duration;
    }

    @SuppressLint("Override")
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public FocusItemHelper getPageScrollGridViewHelper() {
        return helper;
    }

    public int getRowNum() {
        if (rowNum <= 0)
            throw new InvalidParameterException("Row must > 0");
        return rowNum;
    }

    public boolean getScrollByPage() {
        return scrollByPage;
    }

    public int getSuggestItemHeight() {
        return calcItemHeight(getHeight());
    }

    @SuppressLint("NewApi")
    public int getSuggestItemWidth() {
        // Inner width, minus the gaps between columns, divided by the column count.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - (getNumColumns() - 1)
                * getHorizontalSpacing()) / getNumColumns();
    }

    @SuppressLint("Override")
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        if (isMemory) {
            int selection = getSelectedItemPosition();
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            // The remembered position is reapplied after super has had its chance to change it.
            if (gainFocus)
                setSelection(selection);
        } else {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are swallowed while a scroll is running, so presses cannot pile up during a page
        // scroll.
        if (isScrolling)
            return true;

        int selPos = getSelectedItemPosition();

        // Left on the first column returns false without handling, so the key goes elsewhere.
        if (selPos % getNumColumns() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up on the first visible row pages up, except when the grid is already at the top.
            if (selPos >= getFirstVisiblePosition()
                    && selPos < getFirstVisiblePosition() + getNumColumns()
                    && getFirstVisiblePosition() != 0) { // 第一行焦点
                isTouchMoving = false;
                pageUp();
                return true;
            }

        }
        // 最后一页不主动调用
        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            // Down pages only while the last item is not visible and the selection is in the last
            // visible row. That row starts at firstVisible plus (rowNum-1) times columns.
            if (getLastVisiblePosition() != getAdapter().getCount() - 1) {
                if (selPos <= getLastVisiblePosition() && selPos >= getFirstVisiblePosition() + (getRowNum() - 1) * getNumColumns()) { // 最后一行焦点
                    isTouchMoving = false;
                    pageDown();
                    return true;
                }
            }
        }
        // Other keys go to the normal grid handling and are not treated as automatic scrolls.
        isAutoScrolling = false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null)
            userScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ChildLog.logDebug(TAG, "---onScrollStateChanged---");
        // At idle, row mode adjusts the selection only after an automatic scroll. Page mode
        // adjusts only after pageUp or pageDown and then clears the request. Both modes clear the
        // scrolling flags; any other state sets isScrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!getScrollByPage()) {
                ChildLog.logDebug(TAG, "---Not scroll by page---");
                if (isScrolling && isAutoScrolling)
                    adjustSelection();
            } else {
                if (isPageScrollRequested) {
                    int selection = (scrolledRows * getNumColumns());
                    int itemIndex;
                    if (isScrollingDown) {
                        itemIndex = selection
                                + getSelectedItemPosition();
                        if (itemIndex > getAdapter().getCount() - 1)
                            itemIndex = getAdapter().getCount() - 1;
                        ChildLog.logDebug(TAG, "1111" + "mIsScrollingDown = " + isScrollingDown + " / 总项 = " + (getAdapter().getCount() - 1) + " / 选中项 = " + itemIndex);
                    } else {
                        // Upward page moves subtract rowNum times columns, ignoring scrolledRows;
                        // the result is clamped to 0.
                        itemIndex = getSelectedItemPosition()
                                - getRowNum() * getNumColumns();
                        ChildLog.logDebug(TAG, "2222" + "mIsScrollingDown = " + isScrollingDown + " / 总项 = " + (getAdapter().getCount() - 1) + " / 选中项 = " + itemIndex);

                        if (itemIndex < 0)
                            itemIndex = 0;
                    }

                    if (getSelectedItemPosition() != itemIndex && itemIndex >= 0)
                        setSelection(itemIndex);
                    isPageScrollRequested = false;
                }
            }
            isScrolling = false;
            isAutoScrolling = false;
        } else {
            isScrolling = true;
        }

        // The outside listener sees every event after the grid's own handling.
        if (userScrollListener != null)
            userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //set Adapter
        if (oldh == 0 && pendingAdapter != null)
            setAdapter(pendingAdapter);

        if (w != oldw || h != oldh)
            applySuggestedSize(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only a move marks touch scrolling; key paging clears it.
                isTouchMoving = true;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // With no height yet, a non-null adapter is held. A null adapter goes straight through.
        if (getHeight() == 0 && adapter != null) {
            pendingAdapter = adapter;
        } else {
            super.setAdapter(adapter);
        }

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Cached because getHorizontalSpacing returns this field; the same holds for the vertical
        // spacing.
        this.horizontalSpacing = horizontalSpacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    public void setIsMemory(boolean isMemory) {
        this.isMemory = isMemory;
    }

    public void setOnPageScrollListener(
            FocusChangeListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // Only this grid reaches super. Any other listener is stored for forwarding, so paging
        // keeps working.
        if (scrollListener != this) {
            userScrollListener = scrollListener;
        } else {
            super.setOnScrollListener(scrollListener);
        }
    }

    public void setPageScrollGridViewHelper(
            FocusItemHelper helper) {
        this.helper = helper;
    }

    public void setRowNum(int rowNum) {
        if (rowNum <= 0)
            throw new InvalidParameterException("Row must > 0");

        this.rowNum = rowNum;
    }

    public void setScrollByPage(boolean scrollByPage) {
        this.scrollByPage = scrollByPage;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        super.setVerticalSpacing(verticalSpacing);
    }

    @Override
    public void smoothScrollBy(int distance, int duration) {
        // A distance of 0 counts as upward. pageScrollListener hears the direction before the
        // scroll starts.
        isScrollingDown = distance > 0;

        if (pageScrollListener != null) {
            pageScrollListener.onFocusChange(isScrollingDown);
        }
        super.smoothScrollBy(distance, duration);
    }

}
