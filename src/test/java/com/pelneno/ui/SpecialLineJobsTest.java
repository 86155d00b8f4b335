/*
 * These tests drive the freight-line screens under Robolectric, starting each job from the screen
 * that opens it: the Home grid, search, the line detail, the batch list, the order form, the
 * booking login tabs and order handling. They click real widgets and check the next started
 * Intent, toasts, dialogs and list rows. The helpers fromHome, rows and badge open a screen, wait
 * for its list to load and read the tick count. The helpers openOrder, dispose and reopened change
 * an order's status through its dialog and read the stored status back from a new screen. The
 * session user, current city and tick collections are static on Application and shared by every
 * test, so reset clears them first.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.model.City;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * Special lines, batch booking and orders: each job from where the app starts it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialLineJobsTest {

	@Before
	public void reset() {
		// The session user and current city are static, so a login or city left by one test would
		// carry into the next unless cleared here.
		Application.setSessionUser(null);
		Application.setCurrCity(null);
		// These six collections hold which lines are ticked and at which positions; leftover ticks
		// would raise the badge count in the next test.
		Application.getTehuihasmap().clear();
		Application.getLindanhasmap().clear();
		Application.getZhengchehasmap().clear();
		Application.getCheckPositionTeHui().clear();
		Application.getCheckPositionLingDan().clear();
		Application.getCheckPositionZhengChe().clear();
	}

	@After
	public void clearLocation() throws Exception {
		// The UI is settled before the location property is removed, so the next test starts
		// without a located city.
		Ui.settle();
		System.clearProperty("baidu.location.city");
	}

	/** Opens a Home tile (by grid position) and builds the screen it starts. */
	private static <T extends Activity> T fromHome(int tile, Class<T> cls) {
		// A fresh Home screen is built on every call, so the tile click never depends on screens
		// from earlier steps.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gv_1);
		// The click passes a null view, so the item listener has only position and id to work
		// from; tile serves as both.
		grid.performItemClick(null, tile, tile);
		return Ui.next(home, cls);
	}

	/** The rows the list shows, laid out (header row first). */
	private static ListView rows(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		// The wrapped adapter also counts header and footer views, so two lines under one header
		// give 3. Waiting for that exact count means the asynchronous load has finished.
		Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// The rows are laid out so getChildAt works; index 0 is the header, so index 1 is the
		// first line.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String badge(Activity a) {
		// The tick-count badge is the second child of the layout that holds btn_top_1.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.btn_top_1).getParent()).getChildAt(1)).getText().toString();
	}

	@Test
	public void lineListBooksTickedLinesForBatch() {
		// Tile 3 on Home opens the line list titled 零担专线.
		SpecialLineActivity list = fromHome(3, SpecialLineActivity.class);
		assertEquals("零担专线", Ui.text(list, R.id.txt_title));
		ListView lv = rows(list, R.id.lv_line, 2);
		View row = lv.getChildAt(1);
		assertEquals("上海→北京", ((TextView) row.findViewById(R.id.txt_special_line_place)).getText().toString());
		row.findViewById(R.id.ckb_special_line_yu_ding).performClick();
		assertEquals("1", badge(list));
		// With only one line ticked, batch booking is refused; the toast gives the allowed range
		// of 2 to 5 lines.
		Ui.click(list, R.id.btn_top_1);
		assertEquals("请至少选择2个最多5个进行批量预订", Ui.toast());
		lv.getChildAt(2).findViewById(R.id.ckb_special_line_yu_ding).performClick();
		assertEquals("2", badge(list));
		Ui.click(list, R.id.btn_top_1);
		Intent batch = shadowOf(list).getNextStartedActivity();
		assertEquals(PiLiangActivity.class.getName(), batch.getComponent().getClassName());
		assertEquals(5, batch.getIntExtra("type", 0));
		// 服务 filter tab: only the line that collects payment (代收货款) stays, still ticked
		((ViewGroup) list.findViewById(R.id.search_view)).getChildAt(0).performClick();
		// The filter tab opens a PopupWindow, and its content view holds the option list and the
		// confirm button.
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView items = (ListView) filter.findViewById(R.id.listView);
		// The option view is built straight from the adapter and clicked, rather than being
		// reached through the ListView's children.
		items.getAdapter().getView(2, null, items).performClick();
		filter.findViewById(R.id.btn_ok).performClick();
		// After filtering, only one line is left; its checkbox is read after the list has been
		// rebuilt.
		lv = rows(list, R.id.lv_line, 1);
		assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.ckb_special_line_yu_ding)).isChecked());
	}

	@Test
	public void searchCategoryOpensTeHuiLines() {
		// A located Shanghai makes Home show 上海 before the search form opens.
		System.setProperty("baidu.location.city", "上海市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.waitFor(() -> Ui.text(home, R.id.txt_title).equals("上海"));
		Ui.click(home, R.id.lina_search);
		SearchActivity s = Ui.next(home, SearchActivity.class);
		Ui.click(s, R.id.txt_category);
		Intent wheel = shadowOf(s).getNextStartedActivity();
		List<String> cats = Arrays.asList(wheel.getStringArrayExtra("textArray"));
		// The wheel's category array must list 特惠专线 immediately before 零担专线.
		assertEquals(cats.indexOf("零担专线") - 1, cats.indexOf("特惠专线"));
		shadowOf(s).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("result", "特惠专线"));
		// Each row holds the view to click, a province id and a city id: the start is 上海 (9, 904)
		// and the end is 北京 (1, 104).
		int[][] places = { { R.id.txt_search_start, 9, 904 }, { R.id.txt_search_end, 1, 104 } };
		String[] names = { "上海", "北京" };
		for (int i = 0; i < 2; i++) {
			Ui.click(s, places[i][0]);
			City c = new City();
			c.setProvinceId(places[i][1]);
			c.setProvinceName(names[i]);
			c.setCityId(places[i][2]);
			c.setCityName(names[i]);
			// The picker Intent is taken from the started queue and answered with a built City, as
			// if a place had been chosen.
			shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", c));
		}
		Ui.click(s, R.id.btn_top_search);
		SpecialLineActivity list = Ui.next(s, SpecialLineActivity.class);
		// Searching in the 特惠专线 category opens the list with type 4.
		assertEquals(4, list.getIntent().getIntExtra("type", 0));
		ListView lv = rows(list, R.id.lv_line, 1);
		assertEquals("上海→北京", ((TextView) lv.getChildAt(1).findViewById(R.id.txt_special_line_place)).getText().toString());
	}

	@Test
	public void lineDetailShowsLineAndAddsItToBatch() throws Exception {
		SpecialLineActivity list = fromHome(3, SpecialLineActivity.class);
		ListView lv = rows(list, R.id.lv_line, 2);
		// Position 1 is the first line, because the header takes position 0.
		shadowOf(lv).performItemClick(1);
		SpecialLineDetailActivity d = Ui.next(list, SpecialLineDetailActivity.class);
		// The detail loads asynchronously, so the test waits until the route title has text.
		Ui.waitFor(() -> Ui.text(d, R.id.txt_place_line).length() > 0);
		assertEquals("上海到北京零担专线", Ui.text(d, R.id.txt_place_line));
		assertEquals("280元/吨", Ui.text(d, R.id.txt_zhong_you_hui_jia));
		assertEquals(1, ((ListView) d.findViewById(R.id.ls_inserivce)).getAdapter().getCount());
		Ui.click(d, R.id.lina_add_pi_liang_yu_ding);
		// The first add puts the line in the batch. The second is refused as a duplicate, so each
		// line is held only once.
		assertEquals("成功加入批量预订专线1条", Ui.toast());
		Ui.click(d, R.id.lina_add_pi_liang_yu_ding);
		assertEquals("已经加入过了哦！", Ui.toast());
		Ui.click(d, R.id.lina_chu_fa_wang_dian);
		Intent points = shadowOf(d).getNextStartedActivity();
		assertEquals(NetWorkActivity.class.getName(), points.getComponent().getClassName());
		// The departure-points screen receives the uid and scid of the line shown, 101 and 904.
		assertEquals(101, points.getIntExtra("uid", 0));
		assertEquals(904, points.getIntExtra("scid", 0));
		Ui.click(d, R.id.btn_li_ji_yu_ding);
		Intent book = shadowOf(d).getNextStartedActivity();
		assertEquals(FastoRLoginYuDingActivity.class.getName(), book.getComponent().getClassName());
		// Single booking passes the id without a trailing comma. Batch booking passes ids like
		// "203,".
		assertEquals("203", book.getStringExtra("id"));
		Ui.click(d, R.id.btn_top_fen_xiang);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
		Ui.click(d, R.id.btn_shou_ji);
		// Calling first asks for confirmation; ACTION_CALL is started only after yes.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
		Accounts.loggedIn();
		// Logging in comes before favouriting, and toasts are reset so an earlier toast can't pass
		// the check.
		ShadowToast.reset();
		Ui.click(d, R.id.btn_top_shou_chang);
		assertEquals("添加收藏成功", Ui.toast());
		// Once the line is favourited, its favourite button is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.btn_top_shou_chang).getVisibility());
	}

	@Test
	public void batchListRemovesLinesAndGoesOn() {
		SpecialLineActivity list = fromHome(3, SpecialLineActivity.class);
		ListView lv = rows(list, R.id.lv_line, 2);
		lv.getChildAt(1).findViewById(R.id.ckb_special_line_yu_ding).performClick();
		lv.getChildAt(2).findViewById(R.id.ckb_special_line_yu_ding).performClick();
		Ui.click(list, R.id.btn_top_1);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The batch screen is built from the exact Intent the list sent, which carries both ticked
		// lines.
		PiLiangActivity batch = Robolectric.buildActivity(PiLiangActivity.class, open).setup().get();
		ListView bl = rows(batch, R.id.lv_pi_liang, 2);
		// The route of the second row is recorded before the first row is deleted, so the test
		// knows which id must remain.
		String kept = ((TextView) bl.getChildAt(2).findViewById(R.id.txt_special_line_place)).getText().toString();
		bl.getChildAt(1).findViewById(R.id.txt_special_line_delete).performClick();
		// Each delete asks for confirmation in a dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		rows(batch, R.id.lv_pi_liang, 1);
		Ui.click(batch, R.id.btn_next);
		Intent guest = shadowOf(batch).getNextStartedActivity();
		assertEquals(FastoRLoginYuDingActivity.class.getName(), guest.getComponent().getClassName());
		assertEquals(kept.endsWith("北京") ? "203," : "204,", guest.getStringExtra("id"));
		// Deleting the last line brings up two dialogs: one confirms the delete and the other
		// finishes the screen with RESULT_OK.
		rows(batch, R.id.lv_pi_liang, 1).getChildAt(1).findViewById(R.id.txt_special_line_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(batch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(batch).getResultCode());
		// The OK result is delivered to the list by hand. The badge then drops to 0, so the list
		// clears its ticks when the batch returns.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		Ui.waitFor(() -> true);
		assertEquals("0", badge(list));
	}

	@Test
	public void orderForBatchShowsInOrdersAndCanBeComplainedAbout() throws Exception {
		// The form publishes as the signed-in user, so the orders count as that user's own.
		Accounts.loggedIn();
		// Two comma-terminated ids make one publish create two orders, which is why the counts
		// below reach 2.
		SpecialLineAddActivity add = Robolectric.buildActivity(SpecialLineAddActivity.class,
				new Intent().putExtra("id", "203,204,")).setup().get();
		Ui.type(add, R.id.edt_pin_ming, "服装");
		Ui.type(add, R.id.edt_zong_jian_shu, "10");
		Ui.type(add, R.id.edt_lian_xi_ren, "张三");
		Ui.click(add, R.id.lina_suo_zai_di);
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(ProvinceCityDistrictChooseActivity.class.getName(), pick.getComponent().getClassName());
		City c = new City();
		c.setProvinceName("上海");
		c.setCityName("上海");
		c.setDistrictName("浦东新区");
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", c));
		// The picked place is shown as province, city and district joined by hyphens.
		assertEquals("上海-上海-浦东新区", Ui.text(add, R.id.txt_suo_zai_di));
		Ui.type(add, R.id.edt_shou_ji, "13900001111");
		// Ticking 上门接货 here makes the order detail show it later.
		Ui.click(add, R.id.lina_shang_men_jie_huo);
		ShadowToast.reset();
		Ui.click(add, R.id.btn_top_publish);
		assertEquals("发布成功！", Ui.toast());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		SpecialOrdersActivity counts = Ui.next(add, SpecialOrdersActivity.class);
		// The counts load asynchronously; both new orders appear as waiting and as the user's own,
		// "(2)".
		Ui.waitFor(() -> Ui.text(counts, R.id.txt_my_order_wait).equals("2"));
		assertEquals("(2)", Ui.text(counts, R.id.txt_order_myself_count));
		Ui.click(counts, R.id.rl_my_order_wait);
		SpecialOrdersListActivity list = Ui.next(counts, SpecialOrdersListActivity.class);
		// rows waits for both orders, then position 1 opens the first order below the header.
		shadowOf(rows(list, R.id.lv_order_list, 2)).performItemClick(1);
		SpecialOrdersDetailActivity d = Ui.next(list, SpecialOrdersDetailActivity.class);
		Ui.waitFor(() -> Ui.text(d, R.id.order_number).length() > 0);
		assertEquals("待受理", Ui.text(d, R.id.order_status));
		// the buyer's own order: no 处理 or 编辑, also once loaded
		assertEquals(View.GONE, d.findViewById(R.id.btn_top_handle).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btn_top_edit).getVisibility());
		assertEquals("上门接货", Ui.text(d, R.id.txt_shang_men_jie_huo));
		Ui.click(d, R.id.btn_top_tousu);
		Intent complaint = shadowOf(d).getNextStartedActivity();
		assertEquals(ComplaintAddActivity.class.getName(), complaint.getComponent().getClassName());
		// The complaint carries the displayed order number as code and the line category as type.
		assertEquals(Ui.text(d, R.id.order_number), complaint.getStringExtra("code"));
		assertEquals("零担专线", complaint.getStringExtra("type"));
	}

	@Test
	public void guestBooksWithSmsCodeOrLogsInFirst() throws Exception {
		FastoRLoginYuDingActivity host = Robolectric.buildActivity(FastoRLoginYuDingActivity.class,
				new Intent().putExtra("id", "203")).setup().get();
		// Each tab's screen is built separately from the Intent stored in its TabSpec.
		ShadowTabHost tabs = shadowOf(host.getTabHost());
		FastYuDingActivity fast = Robolectric.buildActivity(FastYuDingActivity.class,
				shadowOf(tabs.getSpecByTag("fast_YD_Intent")).getContentAsIntent()).setup().get();
		// The mobile number is 137 followed by eight zero-padded digits from nanoTime mod 10^8.
		// For example, a remainder of 12345 gives 13700012345, so each run books with a fresh
		// number.
		String mobile = String.format("137%08d", System.nanoTime() % 100000000);
		Ui.type(fast, R.id.telphone_et, mobile);
		Ui.click(fast, R.id.btn_get_validation);
		assertEquals("验证码已发送，请注意查收短信", Ui.toast());
		// A wrong code is tried first and must be rejected before the correct one is entered.
		Ui.type(fast, R.id.validation_et, "000000");
		Ui.click(fast, R.id.next_btn);
		assertEquals("验证码错误", Ui.toast());
		Ui.type(fast, R.id.validation_et, Accounts.smsCode(mobile, 9));
		Ui.click(fast, R.id.next_btn);
		SpecialLineAddActivity add = Ui.next(fast, SpecialLineAddActivity.class);
		Ui.type(add, R.id.edt_lian_xi_ren, "王五");
		Ui.type(add, R.id.edt_shou_ji, mobile);
		// Toasts are reset so the publish toast is read, not the SMS toasts.
		ShadowToast.reset();
		Ui.click(add, R.id.btn_top_publish);
		assertEquals("发布成功！", Ui.toast());

		ToLoginYuDingActivity toLogin = Robolectric.buildActivity(ToLoginYuDingActivity.class,
				shadowOf(tabs.getSpecByTag("login_YD_Intent")).getContentAsIntent()).setup().get();
		Ui.click(toLogin, R.id.btn_login);
		LoginYuDingActivity login = Ui.next(toLogin, LoginYuDingActivity.class);
		// A new account is created; u[0] is its username and u[1] its password.
		String[] u = Accounts.newUser();
		Ui.type(login, R.id.etxt_login_input_username, u[0]);
		Ui.type(login, R.id.etxt_login_input_pass, u[1]);
		Ui.click(login, R.id.btn_login);
		// Login starts the next screen asynchronously, so the test waits for it.
		Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The id given to the tab host still reaches the order form after login.
		assertEquals("203", Ui.next(login, SpecialLineAddActivity.class).getIntent().getStringExtra("id"));
		assertTrue(Application.isLogin());
	}

	@Test
	public void teHuiApplicationPrefillsPlaceAndIsSent() {
		System.setProperty("baidu.location.city", "上海市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.waitFor(() -> Ui.text(home, R.id.txt_title).equals("上海"));
		((GridView) home.findViewById(R.id.gv_1)).performItemClick(null, 5, 5);
		TeHuiSpecialActivity f = Ui.next(home, TeHuiSpecialActivity.class);
		// The location is prefilled from the located city, so no place needs to be picked.
		assertTrue(Ui.text(f, R.id.txt_tehui_input_city).startsWith("上海-上海-"));
		Ui.click(f, R.id.btn_tehui_commit);
		assertEquals("请填写联系人", Ui.toast());
		Ui.click(f, R.id.tv_tehui_kefu_tele);
		assertEquals("tel:4000000000", shadowOf(f).getNextStartedActivity().getDataString());
		Ui.type(f, R.id.txt_tehui_input_contact, "赵六");
		Ui.type(f, R.id.txt_tehui_input_moble, "13900002222");
		ShadowToast.reset();
		Ui.click(f, R.id.btn_tehui_commit);
		// Sending is asynchronous, and the screen finishes only once the application has been
		// accepted.
		Ui.waitFor(f::isFinishing);
		assertEquals("申请已提交，我们会尽快与您联系", Ui.toast());
	}

	@Test
	public void teHuiApplicationWithoutCurrentCityAsksForPlace() {
		// The form is opened directly after reset cleared the current city, so no place is
		// prefilled. Contact and mobile are filled, so only the place is missing.
		TeHuiSpecialActivity f = Robolectric.buildActivity(TeHuiSpecialActivity.class).setup().get();
		Ui.type(f, R.id.txt_tehui_input_contact, "赵六");
		Ui.type(f, R.id.txt_tehui_input_moble, "13900002222");
		Ui.click(f, R.id.btn_tehui_commit);
		assertEquals("请选择所在地", Ui.toast());
	}

	@Test
	public void merchantAcceptsCompletesAndExpiresOrders() throws Exception {
		Accounts.loggedIn();
		// A nanoTime suffix makes the order names unique to this run, so orders from earlier runs
		// never match.
		String name = "件" + System.nanoTime();
		for (String n : new String[] { name + "A", name + "B", name + "C" })
			Accounts.post("order", "add", "way_id", "203", "name", n, "num", "1", "contact", "李四", "mobile", "13900003333");
		// The customer session is dropped before logging in as the merchant account.
		Application.setSessionUser(null);
		Accounts.login("shunda", "123456");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		Ui.click(my, R.id.my_order_layout);
		SpecialOrdersActivity counts = Ui.next(my, SpecialOrdersActivity.class);
		Ui.waitFor(() -> !Ui.text(counts, R.id.txt_order_customer_count).isEmpty());
		Ui.click(counts, R.id.rl_cust_order_wait);
		SpecialOrdersListActivity list = Ui.next(counts, SpecialOrdersListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_order_list);
		// The list may also hold older orders, so the test waits for more than three adapter
		// entries.
		Ui.waitFor(() -> lv.getAdapter().getCount() > 3);
		shadowOf(lv).populateItems();

		SpecialOrdersDetailActivity a = openOrder(list, name + "A");
		// Order A goes from waiting to accepted through handle, then to completed through edit.
		// The status is read back from a new screen each time.
		Ui.click(a, R.id.btn_top_handle);
		dispose(a, R.id.cb_yi_shou_li);
		assertEquals("已受理", reopened(a));
		Ui.click(a, R.id.btn_top_edit);
		dispose(a, R.id.cb_yi_wan_cheng);
		assertEquals("已完成", reopened(a));

		SpecialOrdersDetailActivity b = openOrder(list, name + "B");
		Ui.click(b, R.id.btn_top_handle);
		Dialog dlg = ShadowDialog.getLatestDialog();
		ShadowToast.reset();
		// Ticking 已失效 without a cause is refused.
		dlg.findViewById(R.id.cb_yi_shi_xiao).performClick();
		dlg.findViewById(R.id.btn_que_ding).performClick();
		assertEquals("操作失败！", Ui.toast());
		// refused (no reason given): the screen shows the stored order again
		Ui.waitFor(() -> Ui.text(b, R.id.order_status).equals("待受理"));
		assertEquals(View.VISIBLE, b.findViewById(R.id.btn_top_handle).getVisibility());
		Ui.click(b, R.id.btn_top_handle);
		// The dialog object from the first handle click is reused here, and a cause is ticked this
		// time.
		dlg.findViewById(R.id.cb_lian_xi_bu_dao).performClick();
		ShadowToast.reset();
		dlg.findViewById(R.id.btn_que_ding).performClick();
		assertEquals("操作已完成！", Ui.toast());
		assertEquals("已失效", reopened(b));

		// 已失效 ticked with a cause, then unticked: nothing is chosen, so the order stays
		SpecialOrdersDetailActivity c = openOrder(list, name + "C");
		Ui.click(c, R.id.btn_top_handle);
		Dialog dlgC = ShadowDialog.getLatestDialog();
		// This sequence ticks 已失效, picks a cause, unticks 已失效 and then confirms.
		for (int id : new int[] { R.id.cb_yi_shi_xiao, R.id.cb_lian_xi_bu_dao, R.id.cb_yi_shi_xiao, R.id.btn_que_ding })
			dlgC.findViewById(id).performClick();
		assertEquals("待受理", reopened(c));
	}

	private static SpecialOrdersDetailActivity openOrder(SpecialOrdersListActivity list, String name) {
		// The first row whose text contains the unique name opens that order.
		shadowOf((ListView) list.findViewById(R.id.lv_order_list)).clickFirstItemContainingText(name);
		SpecialOrdersDetailActivity d = Ui.next(list, SpecialOrdersDetailActivity.class);
		// Every order used here starts as waiting, so the wait both confirms the load and checks
		// the starting state.
		Ui.waitFor(() -> Ui.text(d, R.id.order_status).equals("待受理"));
		return d;
	}

	private static void dispose(SpecialOrdersDetailActivity d, int status) {
		ShadowToast.reset();
		// The latest dialog is the one opened by the handle or edit click just before.
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(status).performClick();
		dlg.findViewById(R.id.btn_que_ding).performClick();
		assertEquals("操作已完成！", Ui.toast());
	}

	private static String reopened(SpecialOrdersDetailActivity d) {
		// A new detail screen built from the same Intent loads the order again, so the status
		// comes from the stored order, not the old screen.
		SpecialOrdersDetailActivity again = Robolectric.buildActivity(SpecialOrdersDetailActivity.class, d.getIntent()).setup().get();
		Ui.waitFor(() -> Ui.text(again, R.id.order_status).length() > 0);
		return Ui.text(again, R.id.order_status);
	}

	@Test
	public void lineFilterFormKeepsTheChosenVehicleType() {
		// Both form instances are opened with the same type 6 Intent, so the second one shows what
		// the first kept.
		Intent open = new Intent().putExtra("type", 6);
		SpecialLineSearchActivity f = Robolectric.buildActivity(SpecialLineSearchActivity.class, open).setup().get();
		Ui.click(f, R.id.ll_chexing);
		Intent wheel = shadowOf(f).getNextStartedActivity();
		assertEquals(WheelTextActivity.class.getName(), wheel.getComponent().getClassName());
		shadowOf(f).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("result", "厢式车"));
		Ui.click(f, R.id.btn_top_search);
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// The search returns RESULT_OK and passes the type back unchanged.
		assertEquals(6, shadowOf(f).getResultIntent().getIntExtra("type", 0));
		SpecialLineSearchActivity again = Robolectric.buildActivity(SpecialLineSearchActivity.class, open).setup().get();
		// A new form opened with the same Intent shows 厢式车, so the chosen vehicle type outlives
		// the first screen.
		assertEquals("厢式车", Ui.text(again, R.id.txt_chexing));
	}
}
