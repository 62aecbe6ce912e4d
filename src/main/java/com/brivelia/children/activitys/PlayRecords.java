/*
 * Lists a user's play records, favorites and song favorites in three tabs, and fetches all three
 * from MediaModel using the current user id and the string "8". onResume reloads the three lists
 * and rebuilds whichever tab was showing. Each show method copies one list into an adapter, sets
 * the page text and starts or stops the empty-state sunshine animation. Tabs 1 and 2 share one
 * grid and adapter, tab 3 has a second grid, and currentMode records which tab is built and
 * indexes the per-tab arrays. The menu key opens a bottom delete menu, inflated from a stub on
 * first use, and the menu and back keys leave edit mode or close that menu before normal key
 * handling.
 */
package com.brivelia.children.activitys;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.brivelia.autofitviews.Button;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.RelativeLayout;
import com.brivelia.autofitviews.TextView;
import com.brivelia.children.R;
import com.brivelia.children.parse.ChildActionReporter;
import com.brivelia.children.parse.ChildLog;
import com.brivelia.children.widget.FocusItemHelper;
import com.brivelia.children.widget.PageScrollGridView;
import com.brivelia.vkey.UserIdProvider;
import com.brivelia.dev.common.util.ScaleUtil;
import com.brivelia.dev.common.widget.ToastMaker;
import net.myvst.v2.extra.media.model.MediaItem;
import net.myvst.v2.extra.media.model.MediaModel;
import net.myvst.v2.extra.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayRecords extends BackgroundActivity {

	/**
	 * Items per page for each tab, indexed by tab number 1 to 3; index 0 is never filled, and the
	 * array is static, so every instance shares it.
	 */
	private static final int[] pageSizes = new int[4];
	/**
	 * Set by currentTabIndex, and then read by updatePageText as the index into the per-tab
	 * arrays.
	 */
	private int currentTab = 1;
	/**
	 * Per-tab position used only for the "page x of y" text; on tab 1, position 23 shows page 23 /
	 * 10 + 1 = 3.
	 */
	int[] positions = new int[4];
	/**
	 * Item count per tab, refreshed whenever a tab's adapter is filled; a count of zero makes the
	 * page total 0.
	 */
	int[] itemCounts = new int[4];

	// 申明对象变量
	Button btnFavoriteNurseryRhymes;

	/**
	 * Asked to take focus in onResume when the window already has a focused view; initViews sets
	 * it to the first tab button.
	 */
	Button currentTabButton;

	private TextView pageNumText; // 页码
	private TextView deleteText;  // 删除
	private TextView notifyText1; // 提示
	private TextView notifyText2; // 提示语言

	// 阳光图片
	ImageView sunshineImage;
	private Button deleteOneButton; // 删除一条
	/**
	 * Shown only while the first tab button is focusedView; see showBottomMenu.
	 */
	private Button deleteWeekButton;
	private Button deleteAllButton; // 删除全部

	// 阳光动画控件
	private RelativeLayout sunshineLayout;
	// 没有收藏显示的图片
	private ImageView messageImage;

	Button animationRecordButton;
	Button favoriteButton;

	/**
	 * Tabs 1 and 2 both use this grid through recordAdapter, and tab 3 uses songGridView;
	 * switchGridView keeps only one of them visible.
	 */
	PageScrollGridView recordGridView;
	PageScrollGridView songGridView;

	// 播放记录信息加载工具
	FocusItemHelper recordFocusHelper;
	// 收藏信息加载工具
	FocusItemHelper songFocusHelper;

	ChildPlayRecordsAdapter recordAdapter;

	PlayRecordsAdapter songAdapter;

	/**
	 * Null until the first menu-key press inflates the stub; after that it holds the inner
	 * menu_bottom view, not the stub's root.
	 */
	private View bottomMenuView;

	MediaModel mediaModel;

	/**
	 * Filled by reloadData on each resume; each list is created once and then cleared and refilled
	 * in place.
	 */
	ArrayList records;
	ArrayList favorites;
	ArrayList songFavorites;

	/**
	 * The current slide of animateViewOffset, kept so that the next slide can stop it first.
	 */
	private ObjectAnimator animator;

	private float originX = 0.0F;
	private float slideOffset = 0.0F;

	/**
	 * True while the visible adapter is in delete mode; setEditMode resets it to false when asked
	 * to enter on an empty tab.
	 */
	boolean editMode;

	static {
		// 动画
		pageSizes[1] = 10;
		pageSizes[2] = 10;
		pageSizes[3] = 12;
	}

	/**
	 * Tab built into its grid: -1 before the first resume, 0 briefly inside onResume, otherwise 1,
	 * 2 or 3. The show methods skip rebuilding when it already matches their tab.
	 */
	int currentMode = -1;

	/**
	 * Read to choose the tab index for the page text and the delete-week button, and to take focus
	 * back when the bottom menu closes.
	 */
	View focusedView = null;
	/**
	 * Extra repetitions of the sunshine spin, drawn again as 1 or 2 on each empty-state update.
	 */
	int repeatCount = 2;
	Animation.AnimationListener animationListener = null;

	private View.OnClickListener clickListener = new PlayRecordsClickListener(this);
	View.OnFocusChangeListener focusListener = new MenuFocusChangeListener(this);
	private View.OnClickListener deleteClickListener = new BottomMenuClickListener(this);

	/**
	 * Refreshes only the play-records list and leaves the adapter alone, so the tab must be
	 * rebuilt to show the change.
	 */
	final void loadRecords() {
		if (null == records) {
			records = new ArrayList();
		} else {
			records.clear();
		}
		ArrayList<MediaItem> tempList = null;
		tempList = mediaModel.getRecords(UserIdProvider.getUserId(getApplicationContext()), "8");
		if (tempList != null && tempList.size() > 0) {
			records.addAll(tempList);
			tempList.clear();
		}
	}

	/**
	 * Runs once from onCreate and binds the views and listeners before any tab is built.
	 */
	private void initViews() {
		setContentView(R.layout.vst_child_records);

		recordFocusHelper = new FocusItemHelper();
		songFocusHelper = new FocusItemHelper();

		animationRecordButton = (Button) findViewById(R.id.btn_animation_record);
		favoriteButton = (Button) findViewById(R.id.btn_record_favorite);
		btnFavoriteNurseryRhymes = (Button) findViewById(R.id.btn_favorite_nursery_rhymes);
		int padding = ScaleUtil.scale(this, 30);
		animationRecordButton.setPadding(0, 0, padding, 0);
		favoriteButton.setPadding(0, 0, padding, 0);
		btnFavoriteNurseryRhymes.setPadding(0, 0, padding, 0);
		currentTabButton = animationRecordButton;

		// 页码布局及控件
		pageNumText = (TextView) findViewById(R.id.txtPageNum);
		notifyText1 = (TextView) findViewById(R.id.txt_notify1);
		notifyText2 = (TextView) findViewById(R.id.txt_notify2);
		deleteText = (TextView) findViewById(R.id.text_delete);

		sunshineImage = (ImageView) findViewById(R.id.imgSunshine);
		messageImage = (ImageView) findViewById(R.id.imgMessage);

		sunshineLayout = (RelativeLayout) findViewById(R.id.rLayoutShunshine);
		recordGridView = (PageScrollGridView) findViewById(R.id.gridview);
		songGridView = (PageScrollGridView) findViewById(R.id.gridviewSongs);
		recordGridView.setIsMemory(true);
		songGridView.setIsMemory(true);

		// 设置监听事件
		animationRecordButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		btnFavoriteNurseryRhymes.setOnClickListener(clickListener);
		animationRecordButton.setOnFocusChangeListener(focusListener);
		favoriteButton.setOnFocusChangeListener(focusListener);
		btnFavoriteNurseryRhymes.setOnFocusChangeListener(focusListener);

		recordGridView.setOnFocusChangeListener(new GridFocusChangeListener(this));
		recordGridView.setOnKeyListener(new GridLeftKeyListener(this));
		songGridView.setOnKeyListener(new ListLeftKeyListener(this));

		// The selection listener is attached only if none is set. It is then told right away that
		// nothing is selected, so the screen starts with no item selected.
		if (recordGridView.getOnItemSelectedListener() == null) {
			recordGridView.setOnItemSelectedListener(new ItemSelectedListener(this));
		}

		recordGridView.setOnItemClickListener(new ItemClickListener(this));
		recordGridView.getOnItemSelectedListener().onNothingSelected(recordGridView);

		// The grid starts unfocusable so that initial focus lands on a tab button; hideBottomMenu
		// makes it focusable again.
		recordGridView.setFocusable(false);

		songGridView.setOnItemClickListener(new PlayRecordsItemClickListener(this));
		songGridView.setOnItemSelectedListener(new PlayRecordsItemSelectedListener(this));
		songGridView.setOnFocusChangeListener(new PlayRecordsFocusListener(this));
	}

	/**
	 * Passes null as the parent to onNothingSelected, and does nothing when the grid or its
	 * listener is missing.
	 */
	private void clearSelection() {
		if (recordGridView != null) {
			if (recordGridView.getOnItemSelectedListener() != null) {
				recordGridView.getOnItemSelectedListener().onNothingSelected(null);
			}
		}
	}

	/**
	 * A ViewStub can inflate only once, so the null check stops later calls from inflating again;
	 * the menu starts invisible until showBottomMenu reveals it.
	 */
	private void inflateBottomMenu() {
		if (bottomMenuView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_bottom);
			bottomMenuView = stub.inflate();
			bottomMenuView = bottomMenuView.findViewById(R.id.menu_bottom);
			deleteOneButton = (Button) bottomMenuView.findViewById(R.id.btn_delete_one);
			deleteWeekButton = (Button) bottomMenuView.findViewById(R.id.btn_delete_week);
			deleteAllButton = (Button) bottomMenuView.findViewById(R.id.btn_delete_all);
			deleteOneButton.setOnClickListener(deleteClickListener);
			deleteWeekButton.setOnClickListener(deleteClickListener);
			deleteAllButton.setOnClickListener(deleteClickListener);
			bottomMenuView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reverses showBottomMenu: the tab buttons and record grid become focusable again, focusedView
	 * gets focus back, and the menu slides out only if it was visible.
	 */
	private void hideBottomMenu() {
		animationRecordButton.setFocusable(true);
		favoriteButton.setFocusable(true);
		btnFavoriteNurseryRhymes.setFocusable(true);

		recordGridView.setFocusable(true);
		if (focusedView != null) {
			focusedView.requestFocus();
		}

		if (bottomMenuView != null && bottomMenuView.getVisibility() == View.VISIBLE) {
			bottomMenuView.setVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.children_slide_out_bottom);
			bottomMenuView.startAnimation(anim);
		}
	}

	/**
	 * Record prompt for mode 1, collect prompt for modes 2 and 3, and resource 0 for any other
	 * mode.
	 */
	private void updateMessageImage() {
		int resId = 0;
		switch (currentMode) {
		case 1:
			resId = R.drawable.bg_children_record_prompt;
			break;
		case 2:
		case 3:
			resId = R.drawable.bg_children_collect_prompt;
			break;
		}
		messageImage.setImageResource(resId);
	}

	/**
	 * Maps focusedView to tab 1, 2 or 3 and stores it in currentTab; with no focused view, or one
	 * that matches no button, the result is 1.
	 */
	final int currentTabIndex() {
		currentTab = 1;
		if (focusedView != null) {
			if (animationRecordButton.equals(focusedView)) {
				currentTab = 1;
			} else if (favoriteButton.equals(focusedView)) {
				currentTab = 2;
			} else if (btnFavoriteNurseryRhymes.equals(focusedView)) {
				currentTab = 3;
			}
		}
		return currentTab;
	}

	private boolean isBottomMenuShowing() {
		return bottomMenuView != null && bottomMenuView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Slides the menu in only when it is not already on screen. In every case it then makes the
	 * grid and tab buttons unfocusable, so focus stays inside the menu.
	 */
	private void showBottomMenu() {
		if (bottomMenuView != null && !bottomMenuView.isShown()) {
			if (focusedView == animationRecordButton) {
				deleteWeekButton.setVisibility(View.VISIBLE);
			} else {
				deleteWeekButton.setVisibility(View.INVISIBLE);
			}
			bottomMenuView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.children_slide_in_top);
			bottomMenuView.startAnimation(anim);
			bottomMenuView.requestFocus();
		}
		recordGridView.setFocusable(false);
		animationRecordButton.setFocusable(false);
		favoriteButton.setFocusable(false);
		btnFavoriteNurseryRhymes.setFocusable(false);
	}

	/**
	 * Each show method reports the tab's title string and then builds the tab, which is skipped if
	 * that tab is already built.
	 */
	final void showRecords() {
		ChildActionReporter.reportRecordList(this, getResources().getString(R.string.animation_records));
		loadRecordTab(false);
	}

	final void showFavorites() {
		ChildActionReporter.reportRecordList(this, getResources().getString(R.string.my_favorite));
		showFavoriteTab();
	}

	final void showNurseryRhymes() {
		ChildActionReporter.reportRecordList(this, getResources().getString(R.string.nursery_rhymes));
		showSongFavoriteTab();
	}

	/**
	 * Deletes song favorites through the model only when the song adapter has items, and the
	 * listener handles the result; a missing resource shows a failure toast for 2000 ms.
	 */
	final void clearSongFavorites() {
		try {
			if (!songAdapter.isEmpty()) {
				mediaModel.deleteSongFavorites(new DeleteAllConfirmListener(this));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			ToastMaker.makeText(getApplicationContext(), R.string.delete_failure, 2000).show();
		}
	}

	/**
	 * Passes type 1 for the shared record adapter; deleteAllRecords passes type 0 and catches any
	 * Throwable, not only a missing resource.
	 */
	final void deleteAllFavorites() {
		try {
			if (!recordAdapter.isEmpty()) {
				mediaModel.deleteRecords(1, "8", new ClearRecordsConfirmListener(this));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			ToastMaker.makeText(getApplicationContext(), R.string.delete_failure, 2000).show();
		}
	}

	final void deleteAllRecords() {
		try {
			if (!recordAdapter.isEmpty()) {
				mediaModel.deleteRecords(0, "8", new ResetRecordsConfirmListener(this));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ToastMaker.makeText(getApplicationContext(), R.string.delete_failure, 2000).show();
		}
	}

	/**
	 * VISIBLE slides the view to originX + slideOffset over 200 ms, and any other value slides it
	 * back to originX. Listeners are removed before end(), so stopping the previous slide fires
	 * none of its callbacks.
	 */
	void animateViewOffset(View view, int offsetVisibility) {

		if (animator != null) {
			animator.removeAllListeners();
			animator.end();
			animator.cancel();
		}

		if (offsetVisibility == View.VISIBLE) {

			// originX == 0 means no resting x has been captured yet. The first call that shows the
			// offset records it along with the slide distance.
			if (0 == originX) {
				originX = view.getX();
				slideOffset = ScreenUtil.getScaledSize(this, 39);
			}

			animator = ObjectAnimator.ofFloat(view, "x", originX + slideOffset);
			animator.setDuration(200);
			animator.start();

		} else {

			// Otherwise the view slides back, but only once a resting position has been captured.
			if (0 != originX) {

				animator = ObjectAnimator.ofFloat(view, "x", originX);
				animator.setDuration(200);
				animator.start();
			}
		}
	}

	/**
	 * Returns a fixed key for tabs 1 to 3 and an empty string for any other number.
	 */
	String getTabName(int tab) {
		String result = "";
		switch (tab) {
		case 1:
			result = "record";
			break;
		case 2:
			result = "favorite";
			break;
		case 3:
			result = "nursery_rhymes";
			break;
		}
		return result;
	}

	/**
	 * reloadAll forces a rebuild even when tab 1 is already built. currentMode is set before
	 * updateEmptyState, which uses it to pick the adapter to count.
	 */
	void loadRecordTab(boolean reloadAll) {
		if (1 != currentMode || reloadAll) {

			if (null == recordAdapter) {
				recordAdapter = new ChildPlayRecordsAdapter(this, this);
			} else {
				recordAdapter.clear();
			}

			recordAdapter.addAll(records);

			itemCounts[1] = recordAdapter.getCount();
			// 总页数
			updatePageText(true);

			// Only this tab shows watch times; showFavoriteTab turns them off again on the same
			// adapter.
			recordAdapter.setShowWatchTime(true);
			recordGridView.setAdapter(recordAdapter);
			currentMode = 1;
			switchGridView(false);
			updateEmptyState(records.isEmpty());
		}
	}

	/**
	 * true shows only the song grid, and false shows only the record grid.
	 */
	private void switchGridView(boolean toSongGridView) {
		recordGridView.setVisibility(toSongGridView ? View.INVISIBLE : View.VISIBLE);
		songGridView.setVisibility(!toSongGridView ? View.INVISIBLE : View.VISIBLE);
	}

	final void updateEmptyState(boolean empty) {
		// Recounts from the adapter for currentMode, so a count that changed after a delete is
		// picked up: the song adapter for mode 3 and the record adapter otherwise.
		itemCounts[currentMode] = 3 == currentMode ? songAdapter.getCount() : recordAdapter.getCount();
		updatePageText(true);
		pageNumText.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		// The hint texts show only for a tab that has items and is not in edit mode.
		notifyText1.setVisibility(!empty && !editMode ? View.VISIBLE : View.INVISIBLE);
		notifyText2.setVisibility(!empty && !editMode ? View.VISIBLE : View.INVISIBLE);
		if (sunshineLayout != null && empty) {
			deleteText.setVisibility(View.INVISIBLE);
			sunshineLayout.setVisibility(View.VISIBLE);
			updateMessageImage();
			if (sunshineImage != null) {
				//旋转动画
				ChildLog.logDebug("PlayRecords", String.valueOf(System.currentTimeMillis()));
				RotateAnimation rotateAnimation;
				// An even random draw spins clockwise and an odd one counterclockwise.
				if ((int) (1000 * Math.random()) % 2 == 0) {
					rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				} else {
					rotateAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				}
				// The draw mod 3 gives 0, 1 or 2, so the duration is 1500, 2250 or 3000 ms; a draw
				// of 502 gives 502 % 3 = 1 and so 2250 ms.
				int runDuration = ((int) (1000 * Math.random())) % 3;
				runDuration = 1500 + 750 * runDuration;
				// Repeats 1 or 2 times, so the sun turns 2 or 3 times in all.
				repeatCount = ((int) (1000 * Math.random())) % 2 + 1;
				ChildLog.logDebug("PlayRecords", "runDuration=" + runDuration + ",repeatRandom=" + repeatCount);
				rotateAnimation.setDuration(runDuration);
				rotateAnimation.setRepeatCount(repeatCount);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				sunshineImage.setAnimation(rotateAnimation);
				rotateAnimation.start();
				// Built once and reused by every later spin.
				if (animationListener == null) {
					animationListener = new PlayRecordsRotateAnimationListener(this);
				}
				rotateAnimation.setAnimationListener(animationListener);
			}
		} else if (sunshineLayout != null && !empty) {
			sunshineImage.clearAnimation();
			sunshineLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Page total is the item count divided by page size, rounded up, computed as (count - 1) /
	 * size + 1. For 23 records at 10 per page that gives 22 / 10 + 1 = 3, and for 12 songs at 12
	 * per page it gives 1. The tab comes from currentTabIndex, so from focusedView rather than
	 * currentMode.
	 */
	final void updatePageText(boolean refreshAll) {
		int pageCount;
		if (itemCounts[currentTabIndex()] == 0) {
			pageCount = 0;
		} else {
			pageCount = (itemCounts[currentTab] - 1) / pageSizes[currentTab] + 1;
		}

		if (refreshAll) {
			pageNumText.setText(String.format(getResources().getString(R.string.total_page_number), pageCount));
		} else {
			// With position 0 this shows page 1.
			pageNumText.setText(String.format(getResources().getString(R.string.item_position), positions[currentTab] / pageSizes[currentTab] + 1,
					pageCount));
		}
	}

	/**
	 * In modes 1 to 3, entering on an empty tab is refused: editMode returns to false and no view
	 * changes. Leaving edit mode closes the menu through hideBottomMenu; entering while the menu
	 * is visible slides the menu out and makes both grids focusable.
	 */
	final void setEditMode(boolean enter) {
		editMode = enter;
		if (1 == currentMode || 2 == currentMode) {
			if (recordAdapter.isEmpty() && enter) {
				editMode = false;
				return;
			}
			recordAdapter.setDeleteMode(enter);
		} else if (3 == currentMode) {
			if (songAdapter.isEmpty() && enter) {
				editMode = false;
				return;
			}
			songAdapter.setDeleteMode(enter);
		}

		deleteText.setVisibility(enter ? View.VISIBLE : View.GONE);
		notifyText1.setVisibility(enter ? View.INVISIBLE : View.VISIBLE);
		notifyText2.setVisibility(enter ? View.INVISIBLE : View.VISIBLE);

		if (!enter) {
			hideBottomMenu();
		} else if (bottomMenuView != null && bottomMenuView.getVisibility() == View.VISIBLE) {
			bottomMenuView.setVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.children_slide_out_bottom);
			bottomMenuView.startAnimation(anim);
			if (recordGridView != null) {
				recordGridView.setFocusable(true);
			}
			if (songGridView != null) {
				songGridView.setFocusable(true);
			}
		}
	}

	/**
	 * Hides the focus highlight of both grids; called on pause and again at the end of resume.
	 */
	final void hideFocusViews() {
		if (recordFocusHelper != null) {
			recordFocusHelper.hideFocusView();
		}
		if (songFocusHelper != null) {
			songFocusHelper.hideFocusView();
		}
	}

	/**
	 * Same steps as loadRecordTab but with favorites, and with no force flag, so it runs only when
	 * another tab is built.
	 */
	private void showFavoriteTab() {
		if (2 != currentMode) {
			if (null == recordAdapter) {
				recordAdapter = new ChildPlayRecordsAdapter(this, this);
			} else {
				recordAdapter.clear();
			}
			recordAdapter.addAll(favorites);
			itemCounts[2] = recordAdapter.getCount();
			updatePageText(true);
			recordAdapter.setShowWatchTime(false);
			recordGridView.setAdapter(recordAdapter);
			switchGridView(false);
			currentMode = 2;
			updateEmptyState(favorites.isEmpty());
		}
	}

	//在load之后进行
	private void showSongFavoriteTab() {
		// Makes the song grid the only visible grid and fills it from songFavorites.
		if (3 != currentMode) {
			if (null == songAdapter) {
				songAdapter = new PlayRecordsAdapter(this, this);
			} else {
				songAdapter.clear();
			}
			songAdapter.addAll(songFavorites);
			itemCounts[3] = songAdapter.getCount();
			updatePageText(true);
			songGridView.setAdapter(songAdapter);
			switchGridView(true);
			currentMode = 3;
			updateEmptyState(songFavorites.isEmpty());
		}
	}

	/**
	 * Writes each item of the three lists to the log, skipping any list that is null or empty.
	 */
	private void logItems() {
		if (songFavorites != null && songFavorites.size() > 0) {
			Iterator iterator = songFavorites.iterator();
			while (iterator.hasNext()) {
				MediaItem mediaItem = (MediaItem) iterator.next();
				Log.i("PlayRecords", "mSongFavorites item==" + mediaItem.toString());
			}
		}

		if (records != null && records.size() > 0) {
			Iterator iterator = records.iterator();
			while (iterator.hasNext()) {
				MediaItem mediaItem = (MediaItem) iterator.next();
				Log.i("PlayRecords", "mRecords item==" + mediaItem.toString());
			}
		}

		if (favorites != null && !favorites.isEmpty()) {
			Iterator iterator = favorites.iterator();
			while (iterator.hasNext()) {
				MediaItem mediaItem = (MediaItem) iterator.next();
				Log.i("PlayRecords", "mFavorites item==" + mediaItem.toString());
			}
		}
	}

	/**
	 * Creates the three lists on first use, or clears them, and then refills them from the model
	 * for the current user; a null or empty result leaves its list empty.
	 */
	private void reloadData() {
		if (songFavorites == null) {
			songFavorites = new ArrayList();
		} else {
			songFavorites.clear();
		}

		if (records == null) {
			records = new ArrayList();
		} else {
			records.clear();
		}

		if (favorites == null) {
			favorites = new ArrayList();
		} else {
			favorites.clear();
		}

		ArrayList<MediaItem> tempList = null;
		tempList = mediaModel.getSongFavorites(UserIdProvider.getUserId(getApplicationContext()));
		if (tempList != null && tempList.size() > 0) {
			songFavorites.addAll(tempList);
			tempList.clear();
			Iterator iterator = songFavorites.iterator();
			while (iterator.hasNext()) {
				MediaItem mediaItem = (MediaItem) iterator.next();
				Log.i("PlayRecords", "vodRecord=" + mediaItem.toString());
			}
		}

		tempList = mediaModel.getFavorites(UserIdProvider.getUserId(getApplicationContext()), "8");
		if (tempList != null && tempList.size() > 0) {
			favorites.addAll(tempList);
			tempList.clear();
		}
		tempList = mediaModel.getRecords(UserIdProvider.getUserId(getApplicationContext()), "8");
		if (tempList != null && tempList.size() > 0) {
			records.addAll(tempList);
			tempList.clear();
		}
	}

	/**
	 * Handles only key-down events. Menu either leaves edit mode or toggles the bottom menu, and
	 * back leaves edit mode or closes the menu; each handled press is consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				if (editMode) {
					setEditMode(false);
					return true;
				} else {
					//若弹出删除菜单未显示则弹出
					if (bottomMenuView == null || !bottomMenuView.isShown()) {
						inflateBottomMenu();
						showBottomMenu();
						// Focus moves to the delete-one button after showBottomMenu has made the
						// tabs and grid unfocusable, and the grid selection is then cleared.
						deleteOneButton.requestFocus();
						clearSelection();
						return true;
					} else if (isBottomMenuShowing()) {
						hideBottomMenu();
						return true;
					}
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (editMode) {
					setEditMode(false);
					return true;
				} else if (isBottomMenuShowing()) {
					hideBottomMenu();
					return true;
				}
			}

		}
		// Key-up events and unhandled keys take the normal dispatch path.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public FrameLayout getContentFrame() {
		return (FrameLayout) getWindow().getDecorView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * mediaModel is fetched here because reloadData in onResume reads from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaModel = MediaModel.getInstance(getApplicationContext());
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideFocusViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lists are reloaded before the current tab is rebuilt, because the tabs read them.
		reloadData();
		logItems();
		// On a return the focus leaves the grid first, so that clearing the grid moves it to no
		// other tab.
		if (getWindow().getCurrentFocus() != null) {
			currentTabButton.requestFocus();
		}
		// Setting currentMode to 0 gets past the skip-if-same-tab checks, so the tab that was
		// showing is rebuilt with fresh data; a first resume (-1) or tab 1 goes to the record tab.
		int mode = currentMode;
		currentMode = 0;
		if (2 == mode) {
			showFavoriteTab();
		} else if (3 == mode) {
			showSongFavoriteTab();
		} else {
			loadRecordTab(true);
		}
		hideFocusViews();
	}
}
