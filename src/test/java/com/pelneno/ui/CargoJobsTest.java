/*
 * Drives the cargo and vehicle-source screens as a user would, under Robolectric. Each test starts
 * from the HomeActivity built in start(), reads the intents that shown activities record as
 * started, and builds the next screens from those intents. Static helpers do the repeated
 * gestures: tapping grid tiles and rows, opening filter tabs, answering pickers and dialogs, and
 * pulling lists. They read rows back as one semicolon-joined string for the assertions to compare.
 * The data that lists must show is created first through Accounts.post calls, which take a module,
 * an action, then key/value pairs. The session user and toasts are reset before each test.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavex.view.ExpandTabView;
import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.model.City;

import kankan.wheel.widget.WheelView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Cargo and vehicle-source jobs from the Home screen, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CargoJobsTest {

	/**
	 * Rebuilt in start() for every test; most tests reach their lists by tapping this screen's
	 * tiles.
	 */
	private HomeActivity home;

	@Before
	public void start() {
		// Every test begins logged out, and tests that need a user call login() themselves.
		Application.setSessionUser(null);
		// Clearing earlier toasts means toast() can only see toasts raised by this test.
		ShadowToast.reset();
		// a finger on a touch screen: a pulled list keeps its header row first
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		System.setProperty("baidu.location.city", "上海市");
		// StartActivity is built only when the application has no search-city list yet; the wait
		// ends once StartActivity has started its next screen.
		if (Application.getList_search_city() == null) {
			StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
			Ui.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		}
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Both the current city and the title must be in place before a test runs, because the
		// title is checked against 上海.
		Ui.waitFor(() -> Application.getCurrCity() != null && "上海".equals(Ui.text(home, R.id.txt_title)));
	}

	@After
	public void stop() throws Exception {
		Ui.settle();
		// Clearing the property keeps the city set in start() from leaking into other test
		// classes.
		System.clearProperty("baidu.location.city");
	}

	/** The activity the given one started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This pops the next recorded start, so two calls on the same activity read two different
		// starts. The class check fails fast if the screen started something else.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void tile(Activity a, int id, int pos) {
		GridView g = (GridView) a.findViewById(id);
		// The item view is built from the adapter, and the position is passed as both the position
		// and the id.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
	}

	/** Texts of a list's rows (one TextView id per row). */
	static String rows(ListView lv, int textId) {
		StringBuilder sb = new StringBuilder();
		// A null adapter gives an empty string. Rows lacking the text view add nothing, so two
		// titled rows A and B give "A;B;".
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView t = row == null ? null : (TextView) row.findViewById(textId);
			if (t != null)
				sb.append(t.getText()).append(';');
		}
		return sb.toString();
	}

	/** Opens tab index of a filter bar; returns the view it pops up. */
	@SuppressWarnings("unchecked")
	static View filter(Activity a, int barId, int index) throws Exception {
		ExpandTabView bar = (ExpandTabView) a.findViewById(barId);
		// Clicking the bar's child at index opens that tab. The popup is then read by reflection
		// from the private mViews list, so index must match that list's order.
		bar.getChildAt(index).performClick();
		Field f = ExpandTabView.class.getDeclaredField("mViews");
		f.setAccessible(true);
		return ((List<View>) f.get(bar)).get(index);
	}

	/** Taps the row of a list (in a filter view) showing the label. */
	static void choose(View in, int listId, String label) {
		ListView lv = (ListView) in.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// A row is either a bare TextView or holds android.R.id.text1. Only the first exact
			// match is clicked, and no match fails the test.
			TextView t = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
			if (label.equals(t.getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	static void pull(ListView lv) {
		// A down at y 0, a move to y 400 and an up there, all on the list itself, make a 400-pixel
		// downward drag from the top.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	@Test
	public void cargoListFiltersAndPages() throws Exception {
		login();
		// Eleven cargo posts sharing one origin and destination. After filtering they fill a page
		// of ten plus one more.
		for (int i = 0; i < 11; i++)
			Accounts.post("peihuo", "addhuoyuan", "type", 1, "fb_province_id", 3, "fb_city_id", 305, "from_city_id", 305, "to_city_id", 304,
					"content", "有货" + i);
		tile(home, R.id.gv_1, 0);
		PeiHuoActivity list = next(home, PeiHuoActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_huoyuan);
		Ui.waitFor(() -> rows(lv, R.id.txt_title).contains("浦东新区→朝阳区[零担];"));

		View region = filter(list, R.id.search_view, 0);
		choose(region, R.id.listView, "河北");
		choose(region, R.id.listView2, "唐山");
		// A count of 12 is the header, ten rows and the footer. Tapping the footer loads the
		// eleventh row for 13, and the footer hint then hides because nothing is left.
		Ui.waitFor(() -> lv.getAdapter().getCount() == 12);
		TextView more = (TextView) lv.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(View.VISIBLE, more.getVisibility());
		((View) more.getParent()).performClick();
		Ui.waitFor(() -> lv.getAdapter().getCount() == 13);
		assertEquals(View.GONE, more.getVisibility());

		// The second filter tab needs its btn_ok to apply the choice. With no matches, the tip
		// view shows data_not_found.
		View ensure = filter(list, R.id.search_view, 1);
		choose(ensure, R.id.listView, "诚信保障");
		ensure.findViewById(R.id.btn_ok).performClick();
		Ui.waitFor(() -> list.findViewById(R.id.layout_tip).getVisibility() == View.VISIBLE);
		assertEquals(list.getString(R.string.data_not_found), Ui.text(list, R.id.txt_tip));
		// Even on an empty list the pull shows the loading hint at once, then the normal hint once
		// the reload ends.
		pull(lv);
		TextView header = (TextView) lv.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals(list.getString(R.string.xlistview_header_hint_loading), header.getText().toString());
		Ui.waitFor(() -> header.getText().toString().equals(list.getString(R.string.xlistview_header_hint_normal)));

		// The second tile opens the same activity class for vehicle sources, whose titles carry no
		// bracketed type.
		tile(home, R.id.gv_1, 1);
		PeiHuoActivity sources = next(home, PeiHuoActivity.class);
		ListView lv2 = (ListView) sources.findViewById(R.id.lv_huoyuan);
		Ui.waitFor(() -> rows(lv2, R.id.txt_title).contains("西湖区→闵行区;"));

		// no current city (location failed, city picker left): the list opens on its default city
		Application.setCurrCity(null);
		tile(home, R.id.gv_1, 0);
		ListView lv3 = (ListView) next(home, PeiHuoActivity.class).findViewById(R.id.lv_huoyuan);
		Ui.waitFor(() -> rows(lv3, R.id.txt_title).contains("浦东新区→朝阳区[零担];"));
	}

	static void login() throws Exception {
		// The toast reset right after keeps any toast raised by logging in from being read as the
		// test's.
		Accounts.loggedIn();
		ShadowToast.reset();
	}

	/** The next toast's text (each toast read once). */
	static String toast() {
		String t = Ui.toast();
		// Resetting after the read means the next call returns only a later toast.
		ShadowToast.reset();
		return t;
	}

	/** Clicks a button of the latest app dialog (btn_yes / btn_no / btn_cancel). */
	static void dialog(int buttonId) {
		// The button is clicked only once the latest dialog is showing and contains it.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(buttonId) != null);
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		// Idling the main looper runs work posted by the click before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailUnlocksContactsWithinQuota() throws Exception {
		tile(home, R.id.gv_1, 0);
		PeiHuoActivity list = next(home, PeiHuoActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_huoyuan);
		Ui.waitFor(() -> rows(lv, R.id.txt_title).contains("浦东新区→朝阳区[零担];"));
		// Titles exclude the header row, so the index is shifted by one. If the route is the
		// second title, indexOf gives 1 and pos is 2.
		int pos = Arrays.asList(rows(lv, R.id.txt_title).split(";")).indexOf("浦东新区→朝阳区[零担]") + 1;
		lv.performItemClick(null, pos, pos);
		PeiHuoDetailActivity d = next(list, PeiHuoDetailActivity.class);
		Ui.waitFor(() -> Ui.text(d, R.id.txt_pei_huo_detail_place).length() > 0);
		assertEquals("浦东新区到朝阳区零担", Ui.text(d, R.id.txt_pei_huo_detail_place));
		// Logged out, the detail screen offers the login row and hides the company block.
		assertEquals(View.VISIBLE, d.findViewById(R.id.lina_pei_huo_detail_login).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.rela_pei_huo_detail_company).getVisibility());

		Ui.click(d, R.id.lina_pei_huo_detail_login);
		Intent login = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login activity is never built: the session is set directly, and RESULT_OK is then
		// delivered as if the login screen had returned.
		login();
		shadowOf(d).receiveResult(login, Activity.RESULT_OK, null);
		Ui.waitFor(() -> d.findViewById(R.id.ln_dang_tian_nei).getVisibility() == View.VISIBLE);
		// After login the remaining-views quota reads 10次, and tapping 查看 reveals the company and
		// phone.
		assertEquals("10次", Ui.text(d, R.id.txt_remain_num));
		Ui.click(d, R.id.txt_cha_kan);
		Ui.waitFor(() -> Ui.text(d, R.id.txt_pei_huo_detail_company).length() > 0);
		assertEquals("上海通达配货信息部", Ui.text(d, R.id.txt_pei_huo_detail_company));
		assertEquals("13900000102", Ui.text(d, R.id.txt_pei_huo_detail_shou_ji));

		Ui.click(d, R.id.btn_top_shou_chang);
		assertEquals("添加收藏成功", toast());
		// Once the favourite is added, its button is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.btn_top_shou_chang).getVisibility());
		Ui.click(d, R.id.btn_top_fen_xiang);
		Intent share = shadowOf(d).getNextStartedActivity();
		// The share intent wraps the real one in EXTRA_INTENT, and that inner intent's text
		// carries the route.
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("浦东新区到朝阳区零担"));
		Ui.click(d, R.id.btn_shou_ji);
		// Calling asks for confirmation first; only the yes button leads to the tel: intent.
		dialog(R.id.btn_yes);
		assertEquals("tel:13900000102", shadowOf(d).getNextStartedActivity().getDataString());
		Ui.click(d, R.id.btn_dep);
		assertEquals("102", shadowOf(d).getNextStartedActivity().getStringExtra("id"));
	}

	/** Taps a row that opens a picker and hands back what the picker returns. */
	static void picked(Activity a, int rowId, Intent result) {
		Ui.click(a, rowId);
		// The picker is never built; its for-result request is answered directly.
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		String[] choices = req.getStringArrayExtra("textArray");
		// When the request lists textArray choices, the result must be one of them, so a test
		// cannot feed a value the picker would not offer.
		assertTrue(choices == null || Arrays.asList(choices).contains(result.getStringExtra("result")));
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, result);
	}

	static Intent wheel(String value) {
		return new Intent().putExtra("result", value);
	}

	/**
	 * A did of 0 with a null name stands for a pick without a district.
	 */
	static Intent place(int pid, String pname, int cid, String cname, int did, String dname) {
		City c = new City();
		c.setProvinceId(pid);
		c.setProvinceName(pname);
		c.setCityId(cid);
		c.setCityName(cname);
		c.setDistrictId(did);
		c.setDistrictName(dname);
		return new Intent().putExtra("city", c);
	}

	static <T extends Activity> T tab(TabActivity host, String tag, Class<T> cls) {
		// The tab's content intent is looked up by tag and built on its own, outside the tab host.
		Intent i = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void publishCargoShowsInMyPublicationsAndCityList() throws Exception {
		login();
		Ui.click(home, R.id.fahuo_btn);
		PublishHuoYuanActivity host = next(home, PublishHuoYuanActivity.class);
		PublishLDActivity ld = tab(host, "publish_ldhy_Intent", PublishLDActivity.class);
		// Before any pick, the field already reads 上海-上海.
		assertEquals("上海-上海", Ui.text(ld, R.id.txt_publish_to));
		picked(ld, R.id.ll_from, place(9, "上海", 904, "上海", 250, "闵行区"));
		picked(ld, R.id.lina_huo_wu_lei_xing, wheel("设备"));
		Ui.type(ld, R.id.edt_ling_dan_num, "3");
		picked(ld, R.id.lina_huo_wu_dan_wei, wheel("台"));
		Ui.type(ld, R.id.edt_che_chang, "7.6");
		picked(ld, R.id.lina_ling_dan_str, wheel("急走"));
		Ui.click(ld, R.id.btn_top_publish);
		// Publishing before a destination is picked is refused with empty_publish_info.
		assertEquals(ld.getString(R.string.empty_publish_info), toast());
		picked(ld, R.id.ll_to, place(1, "北京", 104, "北京", 6, "海淀区"));
		// The content is composed from the picks: goods type, count, unit, length and remark.
		assertEquals("有设备3台,需7.6米车位,急走", Ui.text(ld, R.id.etxt_content));
		Ui.click(ld, R.id.btn_top_publish);
		dialog(R.id.btn_yes);
		PublishMyActivity my = next(ld, PublishMyActivity.class);
		ListView mine = (ListView) my.findViewById(R.id.lv_line);
		Ui.waitFor(() -> rows(mine, R.id.txt_item_title).length() > 0);
		// My publications titles the new item by its two districts.
		assertEquals("闵行区→海淀区;", rows(mine, R.id.txt_item_title));

		tile(home, R.id.gv_1, 0);
		PeiHuoActivity list = next(home, PeiHuoActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_huoyuan);
		// The same item shows in the city cargo list with its [零担] type.
		Ui.waitFor(() -> rows(lv, R.id.txt_title).contains("闵行区→海淀区[零担];"));
		Ui.click(host, R.id.btn_my_publish);
		assertEquals(PublishMyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Cancelling asks for confirmation, and yes finishes the host.
		Ui.click(host, R.id.btn_cancle);
		dialog(R.id.btn_yes);
		assertTrue(host.isFinishing());
	}

	@Test
	public void publishVehicleSourceToPickedDestinations() throws Exception {
		login();
		Ui.click(home, R.id.fabu_car_btn);
		PublishCheYuanActivity host = next(home, PublishCheYuanActivity.class);
		PublishCYActivity cy = tab(host, "publish_chy_Intent", PublishCYActivity.class);
		picked(cy, R.id.tv_cheyuan_from, place(9, "上海", 904, "上海", 250, "闵行区"));
		picked(cy, R.id.lina_car_length, wheel("9.6"));
		picked(cy, R.id.lina_car_type, wheel("厢式"));
		picked(cy, R.id.lina_car_total, wheel("2"));
		picked(cy, R.id.lina_ling_dan_str, wheel("急走"));
		Ui.type(cy, R.id.edt_car_weight, "10");
		// The content is composed from the length, type, count, weight and remark picks.
		assertEquals("有9.6米厢式车2辆,载重10吨,急走", Ui.text(cy, R.id.edt_cheyuan_content));
		Ui.click(cy, R.id.btn_top_publish);
		assertEquals(cy.getString(R.string.empty_publish_info), toast());
		// the city picker itself, at its first place (北京-北京): it returns no district
		Ui.click(cy, R.id.tv_cheyuan_to1);
		Intent req = shadowOf(cy).getNextStartedActivityForResult().intent;
		ProvinceCityChooseActivity pc = Robolectric.buildActivity(ProvinceCityChooseActivity.class, req).setup().get();
		// The confirm button is pressed only after the city wheel has rows.
		Ui.waitFor(() -> ((WheelView) pc.findViewById(R.id.wv_city)).getChildCount() > 0);
		Ui.click(pc, R.id.btn_province_city_choose);
		// This time the real picker's result code and intent are relayed back to the form.
		shadowOf(cy).receiveResult(req, shadowOf(pc).getResultCode(), shadowOf(pc).getResultIntent());
		Ui.click(cy, R.id.btn_cheyuan_to_add);
		Ui.click(cy, R.id.btn_cheyuan_to_add);
		picked(cy, R.id.tv_cheyuan_to2, place(19, "广东", 1904, "广州", 0, null));
		Ui.click(cy, R.id.btn_cheyuan_to_delete_selft1);
		Ui.click(cy, R.id.btn_cheyuan_to_add);
		assertEquals(View.VISIBLE, cy.findViewById(R.id.relayout_cheyuan_select1).getVisibility());
		// After deleting a slot and adding again, select1 is visible and to2 is empty, so the
		// Guangzhou pick is gone. The published title below ends at 北京, the picker's choice, with
		// no district.
		assertEquals("", Ui.text(cy, R.id.tv_cheyuan_to2));
		Ui.click(cy, R.id.btn_top_publish);
		dialog(R.id.btn_yes);
		PublishMyActivity my = next(cy, PublishMyActivity.class);
		ListView mine = (ListView) my.findViewById(R.id.lv_line);
		Ui.waitFor(() -> rows(mine, R.id.txt_item_title).length() > 0);
		assertEquals("闵行区→北京;", rows(mine, R.id.txt_item_title));
	}

	/** Opens a screen from the My tab. */
	static <T extends Activity> T fromMy(int entryId, Class<T> cls) {
		// A fresh MyActivity is built on every call, so earlier entries leave no state behind.
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		Ui.click(my, entryId);
		return next(my, cls);
	}

	/** Long-presses the first row, then ticks the rows given (1 = first row). */
	static void select(ListView lv, int... rows) {
		// The long-press goes to position 1, the first row after the header, and ticks nothing
		// itself. Indexes in rows then count from the header at 0.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		for (int r : rows)
			lv.getAdapter().getView(r, null, lv).findViewById(R.id.cb_delete).performClick();
	}

	static void back(Activity a) {
		// Only the key-down event is dispatched.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void publish(String a, Object... kv) throws Exception {
		// The fixed origin keys fill the first six slots. copyOf pads the array to 6 + kv.length,
		// and arraycopy then fills the tail, so four kv items give a ten-item array.
		Object[] all = Arrays.copyOf(new Object[] { "fb_province_id", 9, "fb_city_id", 904, "from_city_id", 904 }, 6 + kv.length);
		System.arraycopy(kv, 0, all, 6, kv.length);
		Accounts.post("peihuo", a, all);
	}

	@Test
	public void myPublicationsFilterDeleteAndRefresh() throws Exception {
		login();
		publish("addhuoyuan", "type", 1, "from_name", "甲", "to_name", "乙", "to_city_id", 104, "content", "零担一");
		publish("addhuoyuan", "type", 2, "from_name", "丙", "to_name", "丁", "to_city_id", 104, "content", "整车一");
		publish("addcar", "from_name", "戊", "dest_1", "1-104-3", "content", "车源一");
		PublishMyActivity my = fromMy(R.id.my_publish_layout, PublishMyActivity.class);
		ListView lv = (ListView) my.findViewById(R.id.lv_line);
		Ui.waitFor(() -> rows(lv, R.id.txt_item_content).length() > 0);
		// Items are listed in the reverse of the order they were posted.
		assertEquals("车源一;整车一;零担一;", rows(lv, R.id.txt_item_content));
		my.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// A non-back key leaves the screen open.
		assertFalse(my.isFinishing());
		// The 由远到近↑ order puts 零担一 first.
		choose(filter(my, R.id.mypublish_view, 1), R.id.listView, "由远到近↑");
		Ui.waitFor(() -> rows(lv, R.id.txt_item_content).startsWith("零担一"));

		Ui.click(my, R.id.btn_top_search);
		PublishMySearchActivity form = next(my, PublishMySearchActivity.class);
		Ui.click(form, R.id.ll_publish_type);
		// A cancelled picker result must leave the form usable for the real pick that follows.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		picked(form, R.id.ll_publish_type, wheel("车源"));
		Ui.click(form, R.id.btn_top_search);
		PublishMyActivity found = next(form, PublishMyActivity.class);
		ListView lv2 = (ListView) found.findViewById(R.id.lv_line);
		Ui.waitFor(() -> rows(lv2, R.id.txt_item_content).length() > 0);
		assertEquals("车源一;", rows(lv2, R.id.txt_item_content));
		// The filter bar's first tab shows the type chosen on the form.
		assertEquals("车源", ((TextView) ((ViewGroup) found.findViewById(R.id.mypublish_view)).getChildAt(0)).getText().toString());
		// the form's choice applies to its own search only
		PublishMyActivity plain = fromMy(R.id.my_publish_layout, PublishMyActivity.class);
		ListView lv3 = (ListView) plain.findViewById(R.id.lv_line);
		Ui.waitFor(() -> rows(lv3, R.id.txt_item_content).equals("车源一;整车一;零担一;"));
		assertEquals(plain.getString(R.string.search_my_category),
				((TextView) ((ViewGroup) plain.findViewById(R.id.mypublish_view)).getChildAt(0)).getText().toString());

		select(lv, 1);
		back(my);
		// Back leaves selection without finishing the screen.
		assertTrue(!my.isFinishing() && my.findViewById(R.id.rl_normal).getVisibility() == View.VISIBLE);
		select(lv);
		Ui.click(my, R.id.btn_top_refresh);
		// With nothing ticked, refresh only toasts.
		assertEquals("没有可操作的信息", toast());
		back(my);
		assertEquals(View.VISIBLE, my.findViewById(R.id.rl_normal).getVisibility());
		// Row 3 is the third item under the current order; refreshing it succeeds and the normal
		// bar returns.
		select(lv, 3);
		Ui.click(my, R.id.btn_top_refresh);
		assertEquals("刷新成功", toast());
		assertEquals(View.VISIBLE, my.findViewById(R.id.rl_normal).getVisibility());
		select(lv, 1);
		Ui.click(my, R.id.btn_top_delete);
		dialog(R.id.btn_yes);
		assertEquals("删除成功", toast());
		// Row 1 was 零担一 under the far-to-near order, so the two other items remain.
		Ui.waitFor(() -> rows(lv, R.id.txt_item_content).equals("整车一;车源一;"));
		// The new item has a different origin than those made by publish(); the pull must still
		// bring it in.
		Accounts.post("peihuo", "addhuoyuan", "type", 1, "fb_province_id", 2, "fb_city_id", 204, "from_city_id", 204, "to_city_id", 104,
				"content", "零担二");
		pull(lv);
		Ui.waitFor(() -> rows(lv, R.id.txt_item_content).contains("零担二"));
	}

	/** Twelve rows: ten on the first page (between the list's header and footer), two more from its footer; a pull reloads page one. */
	static void pagesAndRefreshes(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12);
		TextView more = (TextView) lv.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(View.VISIBLE, more.getVisibility());
		((View) more.getParent()).performClick();
		// A count of 14 is twelve rows plus header and footer, and the hidden hint means no more
		// pages.
		Ui.waitFor(() -> lv.getAdapter().getCount() == 14);
		assertEquals(View.GONE, more.getVisibility());
		pull(lv);
		TextView header = (TextView) lv.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals(a.getString(R.string.xlistview_header_hint_loading), header.getText().toString());
		Ui.waitFor(() -> header.getText().toString().equals(a.getString(R.string.xlistview_header_hint_normal)));
		// The pull reloads only page one: back to 12 rows, and the footer again offers more.
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void myPublicationsAndVehiclesLoadMoreAndRefresh() throws Exception {
		login();
		// in 天津, away from the lists that other tests read
		for (int i = 0; i < 12; i++)
			Accounts.post("peihuo", "addhuoyuan", "type", 1, "fb_province_id", 2, "fb_city_id", 204, "from_city_id", 204, "to_city_id", 104,
					"content", "零担" + i);
		pagesAndRefreshes(fromMy(R.id.my_publish_layout, PublishMyActivity.class), R.id.lv_line);
		// The nanoTime suffix varies the plates between runs, and appending i gives twelve
		// distinct plates.
		String no = "津F" + System.nanoTime() % 1000;
		for (int i = 0; i < 12; i++)
			Accounts.post("peihuo", "addcl", "car_no", no + i, "car_type", "高栏车", "car_length", "13", "load_weight", "30", "province_id", 2,
					"city_id", 204);
		pagesAndRefreshes(fromMy(R.id.my_car_layout, MyCarActivity.class), R.id.mycar_xlistview);
	}

	@Test
	public void myVehiclesEditAndDelete() throws Exception {
		login();
		// A random suffix gives a plate that earlier runs have not created.
		String no = "沪D" + System.nanoTime() % 100000;
		Accounts.post("peihuo", "addcl", "car_no", no, "car_type", "高栏车", "car_length", "13", "load_weight", "30", "province_id", 9, "city_id", 904,
				"area_id", 250);
		MyCarActivity cars = fromMy(R.id.my_car_layout, MyCarActivity.class);
		ListView lv = (ListView) cars.findViewById(R.id.mycar_xlistview);
		Ui.waitFor(() -> rows(lv, R.id.chepai_tv).length() > 0);
		assertEquals(no + ";", rows(lv, R.id.chepai_tv));
		select(lv);
		Ui.click(cars, R.id.btn_top_edit);
		// Edit with no row ticked only toasts.
		assertEquals("请选择要编辑的车辆信息", toast());
		back(cars);
		assertTrue(!cars.isFinishing() && cars.findViewById(R.id.rl_normal).getVisibility() == View.VISIBLE);
		select(lv, 1);
		Ui.click(cars, R.id.btn_top_edit);
		PublishCheYuanActivity host = next(cars, PublishCheYuanActivity.class);
		// When reached from a car, the host's button reads 我的车辆, and the car form tab is prefilled
		// with the plate.
		assertEquals("我的车辆", Ui.text(host, R.id.btn_my_publish));
		PublishCLActivity cl = tab(host, "publish_djchl_Intent", PublishCLActivity.class);
		Ui.waitFor(() -> Ui.text(cl, R.id.edt_car_no).equals(no));
		Ui.type(cl, R.id.edt_load_weight, "25");
		Ui.click(cl, R.id.btn_publish_cl);
		assertEquals(cl.getString(R.string.car_saved), toast());
		ListView lv2 = (ListView) fromMy(R.id.my_car_layout, MyCarActivity.class).findViewById(R.id.mycar_xlistview);
		// A freshly opened list shows the saved weight.
		Ui.waitFor(() -> rows(lv2, R.id.zaizhong_tv).equals("25吨;"));
		// Row 1 is still ticked from the earlier select, so delete acts on this car, and the
		// emptied list shows the tip.
		Ui.click(cars, R.id.btn_top_delete);
		dialog(R.id.btn_yes);
		assertEquals("删除成功", toast());
		Ui.waitFor(() -> cars.findViewById(R.id.layout_tip).getVisibility() == View.VISIBLE);
		Accounts.post("peihuo", "addcl", "car_no", no + "2", "car_type", "高栏车", "car_length", "13", "load_weight", "30", "province_id", 2,
				"city_id", 204);
		// A car with other province and city ids appears in the old list after a pull.
		pull(lv);
		Ui.waitFor(() -> rows(lv, R.id.chepai_tv).equals(no + "2;"));
	}

	@Test
	public void registerVehicleFromPublishTab() throws Exception {
		login();
		Ui.click(home, R.id.fabu_car_btn);
		PublishCheYuanActivity host = next(home, PublishCheYuanActivity.class);
		// Switching to the car tab relabels the host's button.
		Ui.click(host, R.id.radio_publish_tab_djch);
		assertEquals("我的车辆", Ui.text(host, R.id.btn_my_publish));
		PublishCLActivity cl = tab(host, "publish_djchl_Intent", PublishCLActivity.class);
		String no = "沪E" + System.nanoTime() % 100000;
		Ui.type(cl, R.id.edt_car_no, no);
		picked(cl, R.id.txt_car_type, wheel("冷藏车"));
		Ui.type(cl, R.id.edt_car_length, "7.6");
		Ui.type(cl, R.id.edt_load_weight, "8");
		picked(cl, R.id.txt_car_address, place(9, "上海", 904, "上海", 250, "闵行区"));
		Ui.click(cl, R.id.btn_publish_cl);
		assertEquals(cl.getString(R.string.car_saved), toast());
		// Saving opens MyCarActivity, which lists only the new car.
		MyCarActivity cars = next(cl, MyCarActivity.class);
		ListView lv = (ListView) cars.findViewById(R.id.mycar_xlistview);
		Ui.waitFor(() -> rows(lv, R.id.chepai_tv).length() > 0);
		assertEquals(no + ";", rows(lv, R.id.chepai_tv));
		assertEquals("冷藏车;", rows(lv, R.id.chexing_tv));
	}

	@Test
	public void publishHubOpensFormsOrLogin() throws Exception {
		// entries and forms are parallel arrays: the entry at i must lead to the form at i.
		int[] entries = { R.id.ll_publish_ld, R.id.ll_publish_zc, R.id.ll_publish_cy, R.id.ll_publish_cl, R.id.btn_my_publish };
		Class<?>[] forms = { PublishLDActivity.class, PublishZCActivity.class, PublishCYActivity.class, PublishCLActivity.class,
				PublishMyActivity.class };
		tile(home, R.id.gv_1, 0);
		PeiHuoActivity list = next(home, PeiHuoActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_huoyuan);
		// A count above 2 means at least one data row between the header and the footer, and
		// position 1 is that first row.
		Ui.waitFor(() -> lv.getAdapter().getCount() > 2);
		lv.performItemClick(null, 1, 1);
		PeiHuoDetailActivity d = next(list, PeiHuoDetailActivity.class);
		Ui.waitFor(() -> d.findViewById(R.id.lina_pei_huo_detail_li_ji_fa_bu).getVisibility() == View.VISIBLE);
		Ui.click(d, R.id.lina_pei_huo_detail_li_ji_fa_bu);
		PublishOtherActivity hub = next(d, PublishOtherActivity.class);
		PublishActivity hub2 = Robolectric.buildActivity(PublishActivity.class).setup().get();
		for (Activity h : new Activity[] { hub, hub2 })
			for (int i = 0; i < entries.length; i++) {
				Ui.click(h, entries[i]);
				// Logged out, each entry starts an intent whose act_clz extra names the form
				// instead of opening the form itself.
				assertEquals(forms[i].getName(), shadowOf(h).getNextStartedActivity().getStringExtra("act_clz"));
			}
		PublishHuoYuanActivity huoYuan = Robolectric.buildActivity(PublishHuoYuanActivity.class).setup().get();
		Ui.click(huoYuan, R.id.radio_publish_tab_djch);
		assertEquals(PublishZCActivity.class.getName(), shadowOf(huoYuan).getNextStartedActivity().getStringExtra("act_clz"));
		Ui.click(huoYuan, R.id.radio_publish_tab_chy);
		assertEquals(PublishLDActivity.class.getName(), shadowOf(huoYuan).getNextStartedActivity().getStringExtra("act_clz"));
		PublishCheYuanActivity cheYuan = Robolectric.buildActivity(PublishCheYuanActivity.class).setup().get();
		// Merely creating the vehicle host already starts its PublishCYActivity entry this way.
		assertEquals(PublishCYActivity.class.getName(), shadowOf(cheYuan).getNextStartedActivity().getStringExtra("act_clz"));

		login();
		for (Activity h : new Activity[] { hub, hub2 })
			for (int i = 0; i < entries.length; i++) {
				Ui.click(h, entries[i]);
				// Once logged in, the same entries open their forms directly.
				assertEquals(forms[i].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
			}
		Ui.click(hub, R.id.ll_publish_zc);
		PublishZCActivity zc = next(hub, PublishZCActivity.class);
		picked(zc, R.id.ll_from, place(9, "上海", 904, "上海", 250, "闵行区"));
		picked(zc, R.id.ll_to, place(19, "广东", 1904, "广州", 0, "天河区"));
		picked(zc, R.id.lina_huo_wu_lei_xing, wheel("钢材"));
		Ui.type(zc, R.id.edt_ling_dan_num, "30");
		picked(zc, R.id.lina_huo_wu_dan_wei, wheel("吨"));
		picked(zc, R.id.lina_car_length, wheel("13"));
		picked(zc, R.id.lina_car_type, wheel("高栏车"));
		picked(zc, R.id.lina_ling_dan_str, wheel("运价好商量"));
		assertEquals("有钢材30吨,求13米高栏车,运价好商量", Ui.text(zc, R.id.etxt_content));
		// 71 copies of 货, built by replacing the array's '\0' chars, one over the 70-character
		// limit.
		Ui.type(zc, R.id.etxt_content, new String(new char[71]).replace('\0', '货'));
		Ui.click(zc, R.id.btn_top_publish);
		assertEquals("待发布内容不能超过70字", toast());
	}

	@Test
	public void cargoSearchFormNeedsAreaAndGuarantee() throws Exception {
		tile(home, R.id.gv_1, 0);
		PeiHuoActivity list = next(home, PeiHuoActivity.class);
		// Position 0 on the list screen opens the search form.
		list.onItemClick(0);
		PeiHuoSearchActivity form = next(list, PeiHuoSearchActivity.class);
		Ui.click(form, R.id.btn_top_search);
		assertEquals(form.getString(R.string.empty_search), toast());
		picked(form, R.id.ll_area, place(11, "浙江", 1104, "杭州", 0, null));
		picked(form, R.id.ll_baozhang, wheel("认证商家"));
		Ui.click(form, R.id.btn_top_search);
		// A search with both an area and a guarantee closes the form.
		assertTrue(form.isFinishing());
		list.onItemClick(0);
		PeiHuoSearchActivity again = next(list, PeiHuoSearchActivity.class);
		// Reopening the form shows the earlier area and guarantee still chosen.
		assertEquals("浙江-杭州", Ui.text(again, R.id.txt_area));
		assertEquals("认证商家", Ui.text(again, R.id.txt_baozhang));
	}
}
