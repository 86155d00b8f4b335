/*
 * Drives the complaint, favourite and search screens under Robolectric. Each test builds an
 * activity, taps its views, and checks either what the screen shows or which intent it starts
 * next. Data is seeded through Accounts.post before any screen is built. The helpers next and
 * start then follow one screen to the following one: next pops the intercepted intent and start
 * builds the activity it names. Results from pickers are fed back with receiveResult instead of
 * running the picker screens. Background loads are awaited with Ui.waitFor polls rather than
 * asserted at once.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavex.view.ExpandTabView;
import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.dao.SearchDao;
import com.pelneno.model.City;
import com.pelneno.model.LingDanSpecialLine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Complaints (centre, list, detail, filing, filter form), favourites (adding, my collections) and search with its
 * history, each from where the app starts it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintCollectionSearchJobsTest {

	/**
	 * Application keeps the session user and current city in static state, so both are cleared
	 * here; otherwise one test's login or location would carry into the next. Tests that need a
	 * user call Accounts.loggedIn themselves.
	 */
	@Before
	public void reset() {
		Application.setSessionUser(null);
		Application.setCurrCity(null);
	}

	@After
	public void clearLocation() throws Exception {
		// Work the test left running is let finish first, then the location property that
		// searchFromHome sets is removed, so the next test starts without it.
		Ui.settle();
		System.clearProperty("baidu.location.city");
	}

	// ---------------------------------------------------------------- helpers

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent i) throws Exception {
		// Builds whichever activity class the intent names and takes it through setup, passing the
		// intent so its extras reach the screen. A wrong T only fails at the caller, as a
		// ClassCastException.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	private static Intent next(Activity a, Class<?> cls) {
		// Each call consumes one recorded intent, so two calls in a row check two different
		// started screens.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Rows of a list, without the list's header and footer. */
	private static int rows(ListView lv) {
		// A null adapter counts as zero rows so waitFor predicates can poll before the list is
		// filled; for example, an adapter of 12 with one header and one footer gives 10 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String rowText(ListView lv, int row, int id) {
		// Adapter positions include header views, so the row index is shifted past them. A fresh
		// view (no convertView) shows exactly what the adapter would bind for that row.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens filter tab {@code tab} of an ExpandTabView and taps the entry whose label starts with {@code label}. */
	private static void filter(Activity a, int tab, String label) {
		((ExpandTabView) a.findViewById(R.id.search_view)).getChildAt(tab).performClick();
		// The tab click opens a popup, and its list is read from the latest popup window the
		// application shadow recorded. Only the first entry whose label starts with the given text
		// is tapped, so a prefix such as 车辆 matches a longer label.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView item = (TextView) lv.getAdapter().getView(i, null, lv);
			if (item.getText().toString().startsWith(label)) {
				item.performClick();
				return;
			}
		}
		// Reached only when no entry matched, so a renamed filter label fails the test here rather
		// than silently skipping the filter.
		throw new AssertionError("no filter entry " + label);
	}

	private static City city(int pid, String pname, int cid, String cname) {
		City c = new City();
		c.setProvinceId(pid);
		c.setProvinceName(pname);
		c.setCityId(cid);
		c.setCityName(cname);
		return c;
	}

	/** A logged-in buyer with an order on line 201 (上海→北京, 特惠专线 of shunda); returns the order id. */
	private static long order() throws Exception {
		// Logs in first because the order post needs a session user; the id is read from the first
		// element of info.order_ids in the response.
		Accounts.loggedIn();
		String res = Accounts.post("order", "add", "way_id", "201", "name", "服装", "num", "3", "mobile", "13900000001");
		return new JSONObject(res).getJSONObject("info").getJSONArray("order_ids").getLong(0);
	}

	private static void complain(long orderId) throws Exception {
		// Files the complaint straight through the API, so the centre and list tests start with
		// exactly one pending complaint from this user.
		Accounts.post("complaint", "add", "order_id", String.valueOf(orderId), "cp_type", "1,3,", "cp_content", "迟到三天");
	}

	// ---------------------------------------------------------------- complaints

	@Test
	public void fileComplaintFromOrderDetail() throws Exception {
		long id = order();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialOrdersDetailActivity.class).putExtra("id", id).putExtra("orderType", 2);
		SpecialOrdersDetailActivity detail = Robolectric.buildActivity(SpecialOrdersDetailActivity.class, i).setup().get();
		// The order detail loads in the background; the complaint button is only tapped once the
		// order number is shown.
		Ui.waitFor(() -> Ui.text(detail, R.id.order_number).length() > 0);
		Ui.click(detail, R.id.btn_top_tousu);
		ComplaintAddActivity add = start(next(detail, ComplaintAddActivity.class));
		assertEquals("上海→北京", Ui.text(add, R.id.txt_complaint_line));
		assertEquals("特惠专线", Ui.text(add, R.id.complaint_way_type));
		Ui.type(add, R.id.edt_complaint_content, "迟到三天");
		// Content is typed but no complaint type is ticked yet, so this first submit must be
		// refused with the incomplete-form toast.
		Ui.click(add, R.id.btn_complaint_tou_su);
		assertEquals("投诉信息填写不完整！", Ui.toast());
		// Clears the recorded toasts so the next toast check cannot pass on the earlier message.
		ShadowToast.reset();
		Ui.click(add, R.id.cb_complaint_fail_to_promise);
		Ui.click(add, R.id.ckb_complaint_untruth_dec);
		Ui.click(add, R.id.btn_complaint_tou_su);
		assertEquals("投诉成功！", Ui.toast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void complaintCentreCountsFromMyTab() throws Exception {
		complain(order());
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		Ui.click(my, R.id.my_camplaint_layout);
		ComplaintActivity centre = start(next(my, ComplaintActivity.class));
		// The count reads (1) once the single seeded complaint is loaded; it waits, none are
		// completed, and the to-me side stays (0) because this user filed the complaint.
		Ui.waitFor(() -> Ui.text(centre, R.id.txt_complaint_from_me_count).equals("(1)"));
		assertEquals("1", Ui.text(centre, R.id.txt_complaint_from_me_wait));
		assertEquals("0", Ui.text(centre, R.id.txt_complaint_from_me_completed));
		assertEquals("(0)", Ui.text(centre, R.id.txt_complaint_to_me_count));
	}

	@Test
	public void complaintListFiltersAndDetail() throws Exception {
		complain(order());
		ComplaintActivity centre = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
		Ui.click(centre, R.id.rl_complaint_from_me_wait);
		Intent li = next(centre, ComplaintListActivity.class);
		// The waiting entry opens the list with cpStatus -1; the 0 default would reveal a missing
		// extra.
		assertEquals(-1, li.getIntExtra("cpStatus", 0));
		ComplaintListActivity list = start(li);
		ListView lv = (ListView) list.findViewById(R.id.lv_complaint_list);
		Ui.waitFor(() -> rows(lv) == 1);
		assertEquals("上海→北京", rowText(lv, 0, R.id.tv_complaint_item_line));
		assertEquals("待处理", rowText(lv, 0, R.id.tv_complaint_item_status));
		// Tab 1 filters by line type: 零担专线 excludes the complaint, whose line is 特惠专线, and
		// switching back brings it again.
		filter(list, 1, "零担专线");
		Ui.waitFor(() -> rows(lv) == 0);
		filter(list, 1, "特惠专线");
		Ui.waitFor(() -> rows(lv) == 1);
		// Position 1 rather than 0, because the list's positions count its header ahead of the
		// data rows.
		lv.performItemClick(null, 1, 0);
		ComplaintDetailActivity detail = start(next(list, ComplaintDetailActivity.class));
		Ui.waitFor(() -> Ui.text(detail, R.id.tv_complaint_detail_status).length() > 0);
		// Both ticked types appear, joined by a comma, in the order they were filed.
		assertEquals("未履行承诺,不真实描述", Ui.text(detail, R.id.tv_complaint_detail_type));
		assertEquals("特惠专线", Ui.text(detail, R.id.tv_complaint_detail_way_type));
		assertEquals("待处理", Ui.text(detail, R.id.tv_complaint_detail_status));
		assertEquals("迟到三天", Ui.text(detail, R.id.tv_complaint_detail_content_info));
	}

	@Test
	public void complaintFilterFormAppliesToList() throws Exception {
		complain(order());
		ComplaintSearchActivity form = Robolectric.buildActivity(ComplaintSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ComplaintSearchActivity.class).putExtra("cpType", 2)).setup().get();
		Ui.click(form, R.id.ll_complaint_status);
		Intent wheel = next(form, WheelTextActivity.class);
		// Stands in for the wheel picker returning its choice; the form must copy the result extra
		// into its status label.
		shadowOf(form).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("result", "已处理"));
		assertEquals("已处理", Ui.text(form, R.id.tv_complaint_status));
		Ui.click(form, R.id.btn_top_search);
		ComplaintListActivity list = start(next(form, ComplaintListActivity.class));
		// The only complaint is still waiting, so filtering by 已处理 finds nothing; the tip layout
		// becomes visible and the list stays empty.
		Ui.waitFor(() -> list.findViewById(R.id.layout_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) list.findViewById(R.id.lv_complaint_list)));
	}

	// ---------------------------------------------------------------- favourites

	@Test
	public void addFavouritesFromDetails() throws Exception {
		Intent ph = new Intent(RuntimeEnvironment.getApplication(), PeiHuoDetailActivity.class).putExtra("type", 1).putExtra("id", "401");
		PeiHuoDetailActivity out = Robolectric.buildActivity(PeiHuoDetailActivity.class, ph).setup().get();
		Ui.click(out, R.id.btn_top_shou_chang);
		// Without a session user, collecting sends the user to LoginActivity with type 2.
		assertEquals(2, next(out, LoginActivity.class).getIntExtra("type", 0));

		Accounts.loggedIn();
		LingDanSpecialLine line = new LingDanSpecialLine();
		line.setId(203L);
		// The first intent is reused after login, so the same cargo detail that sent the user to
		// log in now collects.
		Intent[] details = { ph,
				new Intent(RuntimeEnvironment.getApplication(), SpecialLineDetailActivity.class).putExtra("type", 5).putExtra("id", line),
				new Intent(RuntimeEnvironment.getApplication(), VehicleSchedulingDetailActivity.class).putExtra("type", 1).putExtra("id", "301"),
				new Intent(RuntimeEnvironment.getApplication(), InformationDepDetailActivity.class).putExtra("id", "102") };
		for (Intent i : details) {
			// Reset on each pass so each screen's toast is checked on its own.
			ShadowToast.reset();
			Activity a = start(i);
			// The detail is let load before the tap, as a user sees it before tapping 收藏.
			Ui.settle(); // the detail shown, as a user sees it before tapping 收藏
			Ui.click(a, R.id.btn_top_shou_chang);
			assertEquals("添加收藏成功", Ui.toast());
			// After a successful collect the button is hidden, so the same item cannot be
			// collected twice from this screen.
			assertEquals(View.GONE, a.findViewById(R.id.btn_top_shou_chang).getVisibility());
		}
		JSONObject info = new JSONObject(Accounts.post("collect", "", "p", 1, "co_type", 0, "co_time", 1)).getJSONObject("info");
		// One collection per detail screen makes the total 4.
		assertEquals("4", info.getString("count"));
	}

	/** Collects the seeded cargo, lines, vehicles and departments (15 items) for the current user. */
	private static void collectAll() throws Exception {
		// Each pair is an item id and the co_type it is collected under; 15 pairs give the 15
		// items the paging tests expect.
		String[][] items = { { "401", "1" }, { "402", "2" }, { "201", "4" }, { "202", "4" }, { "203", "5" }, { "204", "5" }, { "205", "3" },
				{ "206", "3" }, { "301", "6" }, { "302", "6" }, { "303", "6" }, { "304", "6" }, { "101", "7" }, { "102", "7" }, { "103", "7" } };
		for (String[] it : items) {
			Accounts.post("collect", "add", "item_id", it[0], "co_type", it[1], "title", "", "content", "");
		}
	}

	/** Taps the list's footer ("load more") and waits for {@code expect} rows. */
	private static void loadMore(ListView lv, int expect) {
		// The last adapter position is the footer, so clicking its view asks for the next page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		Ui.waitFor(() -> rows(lv) == expect);
	}

	@Test
	public void myCollectionsListFiltersPagesAndOpens() throws Exception {
		Accounts.loggedIn();
		collectAll();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		Ui.click(my, R.id.my_collection_layout);
		CollectionSearchResultActivity cs = start(next(my, CollectionSearchResultActivity.class));
		ListView lv = (ListView) cs.findViewById(R.id.lv_collection);
		// The first page shows 10 rows, and loading more brings in the remaining 5 for 15.
		Ui.waitFor(() -> rows(lv) == 10);
		loadMore(lv, 15);
		filter(cs, 0, "车辆");
		// Tab 0 set to 车辆 leaves the four collected vehicles, 301 to 304.
		Ui.waitFor(() -> rows(lv) == 4);
		for (int r = 0; r < 4; r++) {
			assertEquals("车辆", rowText(lv, r, R.id.txt_type));
		}
		String newest = rowText(lv, 0, R.id.txt_title);
		filter(cs, 1, "由远到近");
		// Waits for both the count and a changed top row, because the count alone is already 4
		// before the reorder lands.
		Ui.waitFor(() -> rows(lv) == 4 && !rowText(lv, 0, R.id.txt_title).equals(newest));
		// With 4 rows the order reverses, so the row that was first now sits last.
		assertEquals(newest, rowText(lv, 3, R.id.txt_title));
		lv.performItemClick(null, 1, 0);
		// Position 1, past the header, opens the row now on top, which is the vehicle collected
		// first.
		assertEquals("301", next(cs, VehicleSchedulingDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void selectAllDeletesEveryLoadedCollection() throws Exception {
		Accounts.loggedIn();
		collectAll();
		CollectionSearchResultActivity cs = Robolectric.buildActivity(CollectionSearchResultActivity.class).setup().get();
		ListView lv = (ListView) cs.findViewById(R.id.lv_collection);
		Ui.waitFor(() -> rows(lv) == 10);
		loadMore(lv, 15);
		// A long click enters selection mode with that one row selected.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		assertEquals("已选中1个", Ui.text(cs, R.id.txt_select));
		Ui.click(cs, R.id.txt_quan_xuan);
		// Select-all covers every loaded row, so both pages had to be loaded first to reach 15.
		assertEquals("已选中15个", Ui.text(cs, R.id.txt_select));
		Ui.click(cs, R.id.btn_top_delete);
		// The delete only runs after the confirmation dialog's yes button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
		Ui.waitFor(() -> rows(lv) == 0);
		JSONObject info = new JSONObject(Accounts.post("collect", "", "p", 1, "co_type", 0, "co_time", 1)).getJSONObject("info");
		// The server side is checked as well, so a list that only cleared its adapter would fail.
		assertEquals("0", info.getString("count"));
	}

	// ---------------------------------------------------------------- search

	/** Home (located in 上海) -> the search button; returns the intent it starts SearchActivity with. */
	private static Intent searchFromHome() {
		// The location property makes the home screen locate 上海; the wait below holds until that
		// city is set.
		System.setProperty("baidu.location.city", "上海市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.waitFor(() -> Application.getCurrCity() != null);
		Ui.click(home, R.id.lina_search);
		return next(home, SearchActivity.class);
	}

	private static void category(SearchActivity s, String cate) {
		Ui.click(s, R.id.txt_category);
		// The category field opens WheelTextActivity; its chosen text is returned as the result
		// extra.
		shadowOf(s).receiveResult(next(s, WheelTextActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", cate));
	}

	private static void pickCity(SearchActivity s, int id, City c) {
		Ui.click(s, id);
		// City fields open ProvinceCityChooseActivity, and the chosen City comes back as the city
		// extra.
		shadowOf(s).receiveResult(next(s, ProvinceCityChooseActivity.class), Activity.RESULT_OK, new Intent().putExtra("city", c));
	}

	@Test
	public void searchFromHomeSavesAndReusesHistory() throws Exception {
		SearchActivity s = start(searchFromHome());
		// The start field holds a province-city pair joined by "-" once the located city has
		// filled it in.
		Ui.waitFor(() -> Ui.text(s, R.id.txt_search_start).contains("-"));
		Ui.click(s, R.id.btn_top_search);
		// With no end city chosen, search is refused with the city tip.
		assertEquals(s.getString(R.string.search_city_tip), Ui.toast());

		ListView history = (ListView) s.findViewById(R.id.lv_search_history);
		// Opens the same database the screen writes to, so saved history can be checked directly.
		SearchDao dao = new SearchDao(s, "ewl_db", 1);
		City[] to = { city(1, "北京", 104, "北京"), city(19, "广东", 1904, "广州") };
		for (int n = 1; n <= 2; n++) {
			pickCity(s, R.id.txt_search_end, to[n - 1]);
			Ui.click(s, R.id.btn_top_search);
			Intent list = next(s, PeiHuoActivity.class);
			assertEquals(1, list.getIntExtra("from_search", 0));
			assertEquals(1, list.getIntExtra("type", 0));
			// from_city 904 comes from the located 上海, and type 1 matches the 货源 category.
			assertEquals(904, list.getIntExtra("from_city", 0));
			assertEquals((int) to[n - 1].getCityId(), list.getIntExtra("to_city", 0));
			int saved = n;
			Ui.waitFor(() -> dao.getByCategory("货源").size() == saved);
			// Returning from the result list with a cancel is what makes the screen reload its
			// history list.
			shadowOf(s).receiveResult(list, Activity.RESULT_CANCELED, null);
			Ui.waitFor(() -> rows(history) == saved);
		}
		// The newest search is listed first: 广州 was searched second.
		assertEquals("上海->广州", rowText(history, 0, R.id.txt_search_history_sd));
		assertEquals("上海->北京", rowText(history, 1, R.id.txt_search_history_sd));
		// This list has no header, so position 1 is the second row, 上海->北京, and it reopens the
		// list with to_city 104.
		history.performItemClick(null, 1, 0);
		assertEquals(104, next(s, PeiHuoActivity.class).getIntExtra("to_city", 0));

		category(s, "车源");
		// No 车源 searches were saved, so the history list hides.
		Ui.waitFor(() -> history.getVisibility() == View.GONE);
		category(s, "货源");
		Ui.waitFor(() -> history.getVisibility() == View.VISIBLE && rows(history) == 2);
		// Clearing removes the 货源 history from the database as well as from the list.
		Ui.click(s, R.id.btn_search_clear);
		Ui.waitFor(() -> history.getVisibility() == View.GONE);
		assertEquals(0, dao.getByCategory("货源").size());
	}

	@Test
	public void departmentHistoryReusedAfterCategorySwitch() throws Exception {
		Intent si = searchFromHome();
		SearchActivity s = start(si);
		Ui.waitFor(() -> Ui.text(s, R.id.txt_search_start).contains("-"));
		category(s, "信息部");
		// Choosing 信息部 shows the extra row for the department's own city.
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_belong).getVisibility());
		pickCity(s, R.id.txt_search_belong_start, city(11, "浙江", 1104, "杭州"));
		pickCity(s, R.id.txt_search_start_info, city(9, "上海", 904, "上海"));
		pickCity(s, R.id.txt_search_end_info, city(1, "北京", 104, "北京"));
		Ui.click(s, R.id.btn_top_search);
		// belong_city carries the 杭州 id picked for the department's city, not the route's start.
		assertEquals(1104, next(s, InformationDepActivity.class).getIntExtra("belong_city", 0));
		SearchDao dao = new SearchDao(s, "ewl_db", 1);
		Ui.waitFor(() -> dao.getByCategory("信息部").size() == 1);

		// A second screen is built from the same intent, so its history can only come from what
		// the first one saved.
		SearchActivity again = start(si);
		Ui.waitFor(() -> Ui.text(again, R.id.txt_search_start).contains("-"));
		category(again, "信息部");
		ListView history = (ListView) again.findViewById(R.id.lv_search_history);
		Ui.waitFor(() -> rows(history) == 1);
		history.performItemClick(null, 0, 0);
		Intent reused = next(again, InformationDepActivity.class);
		// Reusing the saved entry restores both the department's city and the route end.
		assertEquals(1104, reused.getIntExtra("belong_city", 0));
		assertEquals(104, reused.getIntExtra("to_city", 0));
	}
}
