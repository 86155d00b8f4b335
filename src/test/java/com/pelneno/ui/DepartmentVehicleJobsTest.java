/*
 * Walks the information department, vehicle and network point screens from the app's launcher
 * under Robolectric. home builds StartActivity, turns the intent it starts into MainTabActivity,
 * and builds the home tab from its tab spec. tile taps a Home grid tile by label, and child builds
 * any tab's content the same way, so tests move from screen to screen without the framework
 * running those intents. Lists load in the background, so expect polls a column until it matches.
 * choose drives the ExpandTabView filter popups.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavex.view.ExpandTabView;
import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.model.City;
import com.pelneno.model.GridInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Information departments, vehicle scheduling and network points, from the app's start against the API
 * stand-in (seed: departments 101-103, vehicles 301-304, network points 501-509, city 上海 904).
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentVehicleJobsTest {

	@Before
	public void setUp() {
		// Each test starts logged out; the location property makes the home screen locate 上海.
		Application.setSessionUser(null);
		System.setProperty("baidu.location.city", "上海市");
	}

	@After
	public void tearDown() throws Exception {
		// Background work is let finish before the property is removed, so no task from this test
		// reads a missing location.
		Ui.settle();
		System.clearProperty("baidu.location.city");
	}

	/** The app's start: launcher, main tabs, Home tab located in 上海. */
	private static HomeActivity home() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The launcher starts the main tabs only after its own work, so the test waits until a
		// started intent is recorded.
		Ui.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		// The tab host does not run its content here, so the home tab's activity is built from its
		// spec's intent.
		HomeActivity home = (HomeActivity) child(main, "home_intent");
		// Home is returned only once location has set the current city to 上海, since the tiles'
		// lists depend on it.
		Ui.waitFor(() -> Application.getCurrCity() != null && "上海".equals(Application.getCurrCity().getTitle()));
		return home;
	}

	/** Taps the Home tile with this label and opens the screen it starts. */
	private static <T extends Activity> T tile(HomeActivity home, String label, Class<T> cls) {
		GridView grid = (GridView) home.findViewById(R.id.gv_1);
		// Every tile with the label is clicked, with no break; Ui.next then builds the screen from
		// the next started intent.
		for (int i = 0; i < grid.getCount(); i++)
			if (((GridInfo) grid.getAdapter().getItem(i)).getName().equals(label))
				grid.performItemClick(null, i, 0);
		return Ui.next(home, cls);
	}

	@SuppressWarnings("unchecked")
	private static Activity child(TabActivity tabs, String tag) {
		// The content intent is read from the spec with the given tag; a missing class becomes an
		// AssertionError so it fails the test directly.
		Intent i = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static View row(ListView lv, int i) {
		// Adds the header count, because adapter positions include header views ahead of the data
		// rows.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static List<String> column(ListView lv, int id) {
		List<String> l = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// A null adapter gives an empty list, and header and footer rows are excluded, so no
		// labels means the list shows no data rows.
		for (int i = 0; a != null && i < a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++)
			l.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		return l;
	}

	/** Waits until the list's column reads as expected (the list loads in the background). */
	private static void expect(ListView lv, int id, String... rows) {
		List<String> want = Arrays.asList(rows);
		try {
			// On timeout the polled comparison is only reported as a failed wait; catching it and
			// comparing again prints the expected and actual columns.
			Ui.waitFor(() -> column(lv, id).equals(want));
		} catch (AssertionError e) {
			assertEquals(want, column(lv, id));
		}
	}

	/** Opens tab n of a filter bar and taps the rows with these labels in its popup (then OK where there is one). */
	private static void choose(ExpandTabView bar, int tab, String... labels) {
		bar.getChildAt(tab).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int k = 0; k < labels.length; k++) {
			// 地区：先省（左列）后市（右列）；其他筛选只有一列
			ListView lv = (ListView) pop.findViewById(k > 0 && pop.findViewById(R.id.listView2) != null ? R.id.listView2 : R.id.listView);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View v = lv.getAdapter().getView(i, null, lv);
				// Popup rows are either a bare TextView or a layout holding text1; only rows whose
				// text equals the label exactly are clicked.
				if (labels[k].equals(((TextView) (v instanceof TextView ? v : v.findViewById(android.R.id.text1))).getText().toString()))
					v.performClick();
			}
		}
		// Multi-choice popups need their OK button to apply; single lists apply on the click
		// itself.
		if (pop.findViewById(R.id.btn_ok) != null)
			pop.findViewById(R.id.btn_ok).performClick();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// ---------------------------------------------------------------- information departments

	@Test
	public void departmentListFromHomeWithEnsureFilter() {
		InformationDepActivity list = tile(home(), "信息部", InformationDepActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_information_dep);
		expect(lv, R.id.txt_informaction_dep_name, "上海顺达物流有限公司", "上海通达配货信息部");
		// Tab 2 set to 诚信保障 keeps only the department that has that guarantee.
		choose((ExpandTabView) list.findViewById(R.id.search_view), 2, "诚信保障");
		expect(lv, R.id.txt_informaction_dep_name, "上海顺达物流有限公司");

		// no current city (location failed, city picker left): the list opens on its default city
		HomeActivity home = home();
		// Clearing the city after home was located stands for a failed location with the picker
		// left; the list must still open on 上海, its default.
		Application.setCurrCity(null);
		ListView none = (ListView) tile(home, "信息部", InformationDepActivity.class).findViewById(R.id.lv_information_dep);
		expect(none, R.id.txt_informaction_dep_name, "上海顺达物流有限公司", "上海通达配货信息部");
	}

	@Test
	public void departmentDetailTabsCollectAndCertifiedVehicles() throws Exception {
		InformationDepActivity list = tile(home(), "信息部", InformationDepActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_information_dep);
		expect(lv, R.id.txt_informaction_dep_name, "上海顺达物流有限公司", "上海通达配货信息部");
		// Position 1 opens the first department, past the header.
		lv.performItemClick(null, 1, 0);
		InformationDepDetailActivity detail = Ui.next(list, InformationDepDetailActivity.class);

		Activity base = child(detail, InformationDepDetailActivity.TAB_TAG_BASE_INFO);
		Ui.waitFor(() -> Ui.text(base, R.id.txt_company).length() > 0);
		assertEquals("上海顺达物流有限公司", Ui.text(base, R.id.txt_company));
		assertEquals("王建国", Ui.text(base, R.id.txt_contact));
		assertEquals("02158880101", Ui.text(base, R.id.txt_phone));
		assertEquals("13900000101", Ui.text(base, R.id.txt_tel));
		// Expanding the introduction shows the full text and hides the three-line excerpt.
		Ui.click(base, R.id.img_zhan_kai);
		assertTrue(shown(base, R.id.txt_intro) && !shown(base, R.id.txt_jian_jie_three));
		Ui.click(detail, R.id.btn_top_fen_xiang);
		// The share action starts a chooser whose EXTRA_INTENT holds the actual share intent; its
		// subject is the company name.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("上海顺达物流有限公司", share.getStringExtra(Intent.EXTRA_SUBJECT));
		Ui.click(detail, R.id.btn_top_shou_chang);
		// Collecting while logged out opens the login screen; after Accounts.loggedIn the same
		// button collects and hides itself.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		Accounts.loggedIn();
		Ui.click(detail, R.id.btn_top_shou_chang);
		assertEquals("添加收藏成功", Ui.toast());
		assertFalse(shown(detail, R.id.btn_top_shou_chang));

		Activity credit = child(detail, "tab_tag_credit");
		Ui.waitFor(() -> Ui.text(credit, R.id.txt_info_register_num).length() > 0);
		assertEquals("310115000123456", Ui.text(credit, R.id.txt_info_register_num));
		assertEquals("沪A12345", Ui.text(credit, R.id.txt_che_pai_hao_ma));
		// The label reports 2 other certified vehicles, and the list opened from it shows both
		// plates.
		assertEquals("查看其他(2台)已认证车辆信息", Ui.text(credit, R.id.txt_info_watch_other));
		Ui.click(credit, R.id.ll_info_watch_other);
		InformationDepVehicleListActivity cars = Ui.next(credit, InformationDepVehicleListActivity.class);
		expect((ListView) cars.findViewById(R.id.lv_vehicle_list), R.id.tv_information_vehicle_no, "沪A12345", "沪B67890");
	}

	@Test
	public void departmentSearchFormNeedsAllThreeAndKeepsThem() {
		InformationDepSearchActivity form = Robolectric.buildActivity(InformationDepSearchActivity.class).setup().get();
		Ui.click(form, R.id.btn_top_search);
		// With nothing chosen the form refuses with the empty-search toast and stays open.
		assertEquals(form.getString(R.string.empty_search), Ui.toast());
		assertFalse(form.isFinishing());

		Ui.click(form, R.id.ll_area);
		// Each row opens a picker; the result it would return is fed back, a City for the area and
		// plain text for the other two.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", city(11, "浙江", 1104, "杭州")));
		Ui.click(form, R.id.ll_main_business);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "专业调车"));
		Ui.click(form, R.id.ll_baozhang);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "认证商家"));
		Ui.click(form, R.id.btn_top_search);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Intent res = shadowOf(form).getResultIntent();
		// The city id comes back as the string "1104", not an int extra.
		assertEquals("1104", res.getStringExtra(InformationDepSearchActivity.CITY_ID));
		assertEquals("专业调车", res.getStringExtra(InformationDepSearchActivity.MAIN_BUSOMESS));
		assertEquals("认证商家", res.getStringExtra(InformationDepSearchActivity.BAOZHANG));

		InformationDepSearchActivity again = Robolectric.buildActivity(InformationDepSearchActivity.class).setup().get();
		// A new form instance shows the area and business chosen before, so the choices outlive
		// the first instance.
		assertEquals("浙江-杭州", Ui.text(again, R.id.txt_area));
		assertEquals("专业调车", Ui.text(again, R.id.txt_main_business));
	}

	// ---------------------------------------------------------------- vehicles

	@Test
	public void urgentVehiclesFromHomeWithRegionFilter() {
		VehicleSchedulingActivity list = tile(home(), "急走车辆", VehicleSchedulingActivity.class);
		assertEquals("急走车辆", Ui.text(list, R.id.txt_title));
		ListView lv = (ListView) list.findViewById(R.id.lv_diaoche);
		expect(lv, R.id.txt_che_liang_che_pai, "沪A12345");
		View shunda = row(lv, 0);
		// The status column shows the list's own title, 急走车辆, and the certified badge is shown for
		// this vehicle.
		assertEquals("急走车辆", ((TextView) shunda.findViewById(R.id.txt_che_liang_zhuang_tai)).getText().toString());
		assertTrue(shunda.findViewById(R.id.img_che_liang_cheng_xin_ren_zheng).getVisibility() == View.VISIBLE);

		// Region filtering picks the province in the left list, then the city in the right one.
		choose((ExpandTabView) list.findViewById(R.id.search_view), 0, "浙江", "杭州");
		expect(lv, R.id.txt_che_liang_che_pai, "浙A13579");
		// 滚动时复用的行：杭州快运既无认证也无诚信保障，徽标须隐藏
		View reused = lv.getAdapter().getView(1, shunda, lv);
		assertEquals("浙A13579", ((TextView) reused.findViewById(R.id.txt_che_liang_che_pai)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.img_che_liang_cheng_xin_ren_zheng).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.img_che_liang_gong_si_ren_zheng).getVisibility());

		// no current city (location failed, city picker left): the list opens on its default city
		HomeActivity home = home();
		Application.setCurrCity(null);
		ListView none = (ListView) tile(home, "急走车辆", VehicleSchedulingActivity.class).findViewById(R.id.lv_diaoche);
		// With no current city the list opens on the default 上海 and shows the same vehicle as the
		// located case.
		expect(none, R.id.txt_che_liang_che_pai, "沪A12345");
	}

	@Test
	public void pullRefreshWithNoVehiclesLetsTheHeaderGo() {
		VehicleSchedulingActivity list = tile(home(), "急走车辆", VehicleSchedulingActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_diaoche);
		expect(lv, R.id.txt_che_liang_che_pai, "沪A12345");
		choose((ExpandTabView) list.findViewById(R.id.search_view), 0, "北京", "北京");
		expect(lv, R.id.txt_che_liang_che_pai);
		// 北京 has no vehicles, so the list is empty and the tip shows data_not_found.
		assertEquals(list.getString(R.string.data_not_found), Ui.text(list, R.id.txt_tip));
		// 下拉松手刷新，结果仍为空：头部须收起，否则不能再次下拉
		View header = lv.getAdapter().getView(0, null, lv).findViewById(R.id.xlistview_header_content);
		// A 600-pixel pull-down followed by release starts a refresh with the header held open.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		assertTrue(header.getLayoutParams().height > 0);
		// Once the empty refresh finishes the header height must return to 0; otherwise it could
		// not be pulled down again.
		Ui.waitFor(() -> header.getLayoutParams().height == 0);
	}

	@Test
	public void certifiedVehicleDetailViewQuotaAfterLoginAndCredit() throws Exception {
		VehicleSchedulingActivity list = tile(home(), "认证车辆", VehicleSchedulingActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_diaoche);
		expect(lv, R.id.txt_che_liang_che_pai, "沪A12345", "沪B67890");
		// Tab 1 set to 高栏车 leaves only 沪B67890 of the two certified vehicles.
		choose((ExpandTabView) list.findViewById(R.id.search_view), 1, "高栏车");
		expect(lv, R.id.txt_che_liang_che_pai, "沪B67890");
		lv.performItemClick(null, 1, 0);
		VehicleSchedulingDetailActivity detail = Ui.next(list, VehicleSchedulingDetailActivity.class);

		Activity base = child(detail, VehicleSchedulingDetailActivity.TAB_TAG_BASE_INFO);
		Ui.waitFor(() -> Ui.text(base, R.id.txt_vehicle_num).length() > 0);
		assertEquals("沪B67890", Ui.text(base, R.id.txt_vehicle_num));
		assertEquals("待货中", Ui.text(base, R.id.txt_status));
		// Logged out, the base tab shows the login row instead of the company block.
		assertTrue(shown(base, R.id.lina_deng_lu) && !shown(base, R.id.lina_company));
		Ui.click(base, R.id.lina_deng_lu);
		Intent login = shadowOf(base).getNextStartedActivity();
		// Login is opened with type 2; the session is set up before the result returns, as a
		// finished login would.
		assertEquals(2, login.getIntExtra("type", -1));
		Accounts.loggedIn();
		shadowOf(base).receiveResult(login, Activity.RESULT_OK, new Intent());
		// After the login result the daily section appears, showing 10 remaining views.
		Ui.waitFor(() -> shown(base, R.id.ln_dang_tian_nei));
		assertEquals("10次", Ui.text(base, R.id.txt_remain_num));
		// Tapping view spends a view and reveals the company name and mobile.
		Ui.click(base, R.id.txt_cha_kan);
		Ui.waitFor(() -> shown(base, R.id.lina_company));
		assertEquals("上海顺达物流有限公司", Ui.text(base, R.id.txt_company));
		assertEquals("13900000101", Ui.text(base, R.id.txt_shou_ji));

		Activity credit = child(detail, "tab_tag_auth");
		Ui.waitFor(() -> Ui.text(credit, R.id.txt_pin_pai_xing_hao).length() > 0);
		assertEquals("东风天龙", Ui.text(credit, R.id.txt_pin_pai_xing_hao));
		assertEquals("张伟", Ui.text(credit, R.id.txt_sui_che_lian_xi_ren));
		// This vehicle has no department, so the department row stays hidden on the credit tab.
		assertFalse(shown(credit, R.id.lina_dep));
	}

	@Test
	public void vehicleSearchByRouteFromTheWaitingList() {
		VehicleSchedulingActivity list = tile(home(), "待货车辆", VehicleSchedulingActivity.class);
		Ui.click(list, R.id.btn_top_1);
		SearchActivity search = Ui.next(list, SearchActivity.class);
		// The search button of the waiting list opens search preset to the search_type_5 category.
		assertEquals(list.getString(R.string.search_type_5), Ui.text(search, R.id.txt_category));
		Ui.click(search, R.id.txt_search_start);
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", city(9, "上海", 904, "上海")));
		Ui.click(search, R.id.txt_search_end);
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", city(19, "广东", 1904, "广州")));
		Ui.click(search, R.id.btn_top_search);
		VehicleSchedulingActivity found = Ui.next(search, VehicleSchedulingActivity.class);
		// The 上海 to 广州 route leaves only 沪B67890 in the found list.
		expect((ListView) found.findViewById(R.id.lv_diaoche), R.id.txt_che_liang_che_pai, "沪B67890");
	}

	// ---------------------------------------------------------------- network points

	@Test
	public void networkPointsFromLineDetailAndCall() {
		SpecialLineActivity lines = tile(home(), "零担专线", SpecialLineActivity.class);
		ListView ll = (ListView) lines.findViewById(R.id.lv_line);
		// Waits for more than two adapter entries, so at least one line sits between the header
		// and footer.
		Ui.waitFor(() -> ll.getAdapter() != null && ll.getAdapter().getCount() > 2);
		// Position 1 opens the first line, past the header.
		ll.performItemClick(null, 1, 0);
		SpecialLineDetailActivity sl = Ui.next(lines, SpecialLineDetailActivity.class);
		Ui.waitFor(() -> Ui.text(sl, R.id.txt_company_name).length() > 0);
		assertEquals("上海顺达物流有限公司", Ui.text(sl, R.id.txt_company_name));
		// The departure points row opens NetWorkActivity, whose tabs hold the departure and
		// arrival points.
		Ui.click(sl, R.id.lina_chu_fa_wang_dian);
		NetWorkActivity points = Ui.next(sl, NetWorkActivity.class);

		Activity from = child(points, NetWorkActivity.TAB_TAG_FROM);
		ListView lv = (ListView) from.findViewById(R.id.lv_network_list);
		expect(lv, R.id.txt_net_work_name, "顺达浦东网点", "顺达闵行网点");
		Activity to = child(points, "tab_tag_to");
		expect((ListView) to.findViewById(R.id.lv_network_list), R.id.txt_net_work_name, "顺达北京朝阳网点");

		row(lv, 0).findViewById(R.id.btn_mobile).performClick();
		// Calling needs the confirmation dialog's yes before the call intent starts.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the first point's mobile through a tel: URI.
		assertEquals("tel:13900000501", call.getDataString());
	}

	private static City city(int pid, String province, int cid, String name) {
		// Sets only the province and city ids and names, the fields the pickers' results carry in
		// these tests.
		City c = new City();
		c.setProvinceId(pid);
		c.setProvinceName(province);
		c.setCityId(cid);
		c.setCityName(name);
		return c;
	}
}
