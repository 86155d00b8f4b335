/*
 * Robolectric tests of the city picker opened from HomeActivity's city button. The first test
 * presses a side-bar letter and taps the row it jumps to. The second test searches on
 * CitySearchActivity and relays that screen's result back to the list. The third test checks the
 * adapter's letter-to-position mapping directly. openCityList drives Home, builds the list from
 * the intent Home started, and waits for rows; result checks the result code before reading the
 * returned city.
 */
package com.lorvavex.citylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavex.citylist.adapter.NewCityAdapter;
import com.lorvavex.citylist.model.EWLCity;
import com.pelneno.Ui;
import com.pelneno.ui.HomeActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The city list (opened from Home's city button): a city picked after a side-bar jump, and one found through the
 * search box, come back as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	/**
	 * Runs after every test, so background work and timers from one test finish before the next
	 * test starts.
	 */
	@After
	public void settle() throws Exception {
		Ui.settle();
	}

	private static CityListActivity openCityList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.click(home, com.pelneno.R.id.ibtn_citychoose);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_city);
		// Rows are filled asynchronously, so this idles the main looper until the adapter is set
		// and at least two rows are laid out.
		Ui.waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
		return list;
	}

	private static EWLCity result(ShadowActivity s) {
		assertEquals(CityListActivity.RESULT_CODE, s.getResultCode());
		return (EWLCity) s.getResultIntent().getSerializableExtra(CityListActivity.RESULT_CITY);
	}

	@Test
	public void cityPickedAfterSideBarJump() {
		CityListActivity list = openCityList();
		ListView lv = (ListView) list.findViewById(R.id.lv_city);
		View bar = list.findViewById(R.id.sideBar);
		// 按住侧栏的 "H"（第 9 格：热门, A..H）
		float y = bar.getHeight() * 8.5f / 27;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		// The jump scrolls the list, and a first visible position above 1 shows it moved past the
		// top rows.
		Ui.waitFor(() -> lv.getFirstVisiblePosition() > 1);
		int pos = lv.getFirstVisiblePosition();
		View row = lv.getChildAt(0);
		assertEquals("H", ((TextView) row.findViewById(R.id.sort_key)).getText().toString());
		// The top visible row, under section key H, must return 哈尔滨 and also save it as
		// location_city in the city preferences.
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
		assertEquals("哈尔滨", result(shadowOf(list)).getTitle());
		assertEquals("哈尔滨", list.getSharedPreferences("city", 0).getString("location_city", null));
	}

	@Test
	public void cityFoundThroughSearchBox() {
		CityListActivity list = openCityList();
		Ui.click(list, R.id.etxt_query);
		Intent open = shadowOf(list).getNextStartedActivity();
		CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, open).setup().get();
		Ui.type(search, R.id.ext_word, "杭");
		ListView lv = (ListView) search.findViewById(R.id.lv_city);
		Ui.waitFor(() -> lv.getChildCount() > 0);
		assertEquals(1, lv.getCount());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		EWLCity picked = result(shadowOf(search));
		assertEquals("杭州", picked.getTitle());
		// Robolectric does not deliver results between activities, so the search screen's result
		// intent is passed to the list by hand. The list must then return the same city,
		// identified by id 1104.
		shadowOf(list).receiveResult(open, CitySearchActivity.RESULT_CODE, shadowOf(search).getResultIntent());
		assertEquals(1104, result(shadowOf(list)).get_id().intValue());
	}

	/** 字母跳转落在该字母的第一个城市上，即使它是热门城市（北京 排在 B 组之首）。 */
	@Test
	public void letterJumpLandsOnHotCityToo() {
		EWLCity beijing = new EWLCity(), benxi = new EWLCity();
		beijing.setPy("beijing");
		beijing.setIshost(1);
		benxi.setPy("benxi");
		benxi.setIshost(0);
		NewCityAdapter adapter = new NewCityAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(beijing, benxi));
		assertEquals(0, adapter.getPositionForSection('B'));
	}
}
