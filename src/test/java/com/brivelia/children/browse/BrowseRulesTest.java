/*
 * Robolectric tests of the browse screens' building blocks: FilterParser reads a sample page's tag
 * labels, tag values, menu items and error state; ChildQueryBuilder turns chosen tag values into a
 * query string; and a three-item WheelView is turned by keys and touches. The wheel helper lays
 * the view out at a fixed size so the touch arithmetic gives known row counts.
 */
package com.brivelia.children.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivelia.children.R;
import com.brivelia.children.bean.FilterItem;
import com.brivelia.children.kankan.wheel.ItemWheelAdapter;
import com.brivelia.children.kankan.wheel.WheelView;
import com.brivelia.children.parse.ChildQueryBuilder;
import com.brivelia.children.parse.FilterParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the browse jobs rest on: the page parser, the filter query and the wheel. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

	/**
	 * Single quotes keep the JSON readable inside Java, and org.json's parser accepts them. info
	 * gives each tag's label in order; data holds the menu block with icon and items, then one
	 * block per tag.
	 */
	private static final String PAGE = "{'code':30220001,'info':{'age':'年龄','kind':''},'data':["
			+ "{'icon':'http://h/i.png','item':[{'link':'s1','name':'热门','spell':'remen','template':'3'},{'link':'s2','name':'新','spell':'xin'}]},"
			+ "{'age':[{'link':'all','name':'全部'},{'link':'3','name':'0-3岁'}]},{'kind':[{'link':'all','name':'全部'}]}]}";

	@Test
	public void filterParserReadsTagsMenuAndErrors() throws Exception {
		FilterParser parser = new FilterParser();
		// Both parses read the same page, the tag map first.
		parser.parseFilterMap(PAGE);
		parser.parseFilterItems(PAGE);
		assertFalse(parser.hasError());
		// keys keep the order of info, age before kind.
		assertEquals(Arrays.asList("age", "kind"), parser.keys);
		// An empty label falls back to the tag key.
		assertEquals("年龄", parser.infoMap.get("age"));
		assertEquals("kind", parser.infoMap.get("kind"));
		// Each tag's values keep page order, so index 1 of age is the second entry.
		assertEquals("0-3岁", parser.filterMap.get("age").get(1).name);
		assertEquals("http://h/i.png", parser.iconUrl);
		assertEquals("s1", parser.items.get(0).link);
		assertEquals("3", parser.items.get(0).template);
		// An item without template reads as an empty string, not null.
		assertEquals("", parser.items.get(1).template);

		// Another code, or no body at all, is an error: the page is fetched again.
		assertNull(parser.parseFilterMap("{'code':30220002,'info':{},'data':[]}"));
		assertTrue(parser.hasError());
		// Parsing the good page again first means the error asserted below comes from the null
		// input alone.
		parser.parseFilterMap(PAGE);
		parser.parseFilterItems(PAGE);
		assertNull(parser.parseFilterMap(null));
		assertTrue(parser.hasError());

		// A tag without its label breaks the whole parse.
		try {
			// Renaming the kind label leaves data with a tag that info no longer labels.
			parser.parseFilterMap(PAGE.replace("'kind':''", "'x':''"));
			fail();
		} catch (JSONException expected) {
			// The error flag is set even though the exception cut the parse short.
			assertTrue(parser.hasError());
		}
	}

	@Test
	public void queryHoldsOnlyChosenTags() {
		// Values are matched to keys by position.
		ArrayList<String> keys = new ArrayList<>(Arrays.asList("age", "kind", "lang", "len", "year"));
		// Trace: age=3 kept, kind all dropped, lang=en kept, len empty dropped, year all dropped;
		// each kept pair starts with &.
		assertEquals("&age=3&lang=en", ChildQueryBuilder.buildQueryParams(keys, new String[] { "3", "all", "en", "", "all" }));
		// Choosing all everywhere gives an empty string, not a bare separator.
		assertEquals("", ChildQueryBuilder.buildQueryParams(keys, new String[] { "all", "all", "all", "all", "all" }));
		// Null keys give an empty string rather than throwing.
		assertEquals("", ChildQueryBuilder.buildQueryParams(null, new String[] { "3" }));
	}

	/**
	 * Three FilterItems named n0 to n2; the later text checks expect each item's string form to be
	 * its name.
	 */
	private static WheelView wheel(Context context) {
		FilterItem[] items = new FilterItem[3];
		for (int i = 0; i < items.length; i++) {
			items[i] = new FilterItem();
			items[i].name = "n" + i;
		}
		ItemWheelAdapter adapter = new ItemWheelAdapter(context, items);
		// Both resource ids are set before setViewAdapter, which builds the rows at once.
		adapter.setItemResource(R.layout.item_wheel_vodtype_child);
		adapter.setItemTextResource(R.id.item_text_wheel);
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(adapter);
		// A 150 px height makes each row 50 px for the drag arithmetic in onTouchEvent.
		wheel.layout(0, 0, 100, 150);
		return wheel;
	}

	@Test
	public void wheelTurnsWithinItsItemsAndTellsListeners() {
		WheelView wheel = wheel(RuntimeEnvironment.getApplication());
		List<String> heard = new ArrayList<>();
		// A listener that sets the item again, as the activity does, is told once.
		wheel.addChangingListener((w, oldValue, newValue) -> {
			heard.add(oldValue + ">" + newValue);
			w.setCurrentItem(newValue);
		});
		// UP at index 0 is clamped back to 0 yet still reported as handled, with no listener call.
		assertTrue(wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertEquals(0, wheel.getCurrentItem());
		wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// 9 is clamped to the last index, 2.
		wheel.setCurrentItem(9);
		assertEquals(2, wheel.getCurrentItem());
		// Each change is heard once although the listener sets the same index again.
		assertEquals(Arrays.asList("0>1", "1>2"), heard);
		// LEFT and RIGHT are left to the focus search.
		assertFalse(wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		// The visible items: the current one in the middle, an empty slot past the end.
		assertEquals("n2", ((TextView) wheel.getItemParent().getChildAt(1)).getText().toString());
		// Slot 2 would show index 3, past the three items, so it is blank.
		assertEquals("", ((TextView) wheel.getItemParent().getChildAt(2)).getText().toString());
	}

	@Test
	public void wheelTapClicksAndDragScrolls() {
		WheelView wheel = wheel(RuntimeEnvironment.getApplication());
		List<String> heard = new ArrayList<>();
		wheel.addClickingListener(w -> heard.add("tap"));
		wheel.addScrollingListener((w, direction) -> heard.add("stop " + w.getCurrentItem()));
		// A View click listener is added to show that touches reach only the wheel's own
		// listeners: "click" must not appear.
		wheel.setOnClickListener(v -> heard.add("click"));
		// Down and up at the same Y: distance 0 is under the touch slop, so only the tap listener
		// runs.
		touch(wheel, 75, 75);
		// Dragging up by two rows turns the wheel by two and stops there.
		touch(wheel, 120, 20);
		// "stop 2" shows the index was already 2 when the scroll listener ran: 100 px over 50 px
		// rows is two rows from 0.
		assertEquals(Arrays.asList("tap", "stop 2"), heard);
	}

	/**
	 * Calls onTouchEvent directly with a down at fromY and an up at toY, 10 ms apart at x 50,
	 * bypassing dispatch.
	 */
	private static void touch(View view, float fromY, float toY) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
