/*
 * These tests check the current city on Home, the wheel pickers, the map and query tools, HuoFaFa,
 * and the two background services, each started from where the app starts it. locateIn sets the
 * system properties that the tests treat as the located position. tool builds the Tools grid,
 * checks which screen a cell opens and returns a controller for that screen. row builds a single
 * list row from the adapter. reset clears the static current city, the session user and
 * MapActivity's start and end before each test; teardown settles the UI and removes the location
 * properties.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavex.base.utils.SharePreferenceUtil;
import com.lorvavex.citylist.CityListActivity;
import com.lorvavex.citylist.db.CityDBHelper;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.customdialog.CustomDialog;
import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.model.City;
import com.pelneno.service.NetworkStateService;
import com.pelneno.service.OrderCntService;
import com.pelneno.service.ServiceUtil;

import java.util.Collections;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Current city on Home, the pickers, the map tools, the violation query, HuoFaFa, the order-count service
 * and the network-state service, each driven from where the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsCityServiceJobsTest {

	/**
	 * The application context gives the tests the city database, the package manager and the
	 * system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		com.pelneno.app.Application.setCurrCity(null);
		com.pelneno.app.Application.setSessionUser(null);
		// MapActivity.start and end are static, so a route from one test would otherwise still be
		// set in the next.
		MapActivity.start = MapActivity.end = null;
	}

	@After
	public void clearLocation() throws Exception {
		Ui.settle();
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	private static void locateIn(String city, String lat, String lng) {
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.latitude", lat);
		System.setProperty("baidu.location.longitude", lng);
	}

	/** Opens the Tools tab and taps cell i; returns the screen it opens. */
	private static <T extends Activity> ActivityController<T> tool(int i, Class<T> cls) {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		GridView gv = (GridView) tools.findViewById(R.id.gv_1);
		// The cell is clicked with its real child view. The started class is checked before
		// building, so a wrong cell fails right away.
		gv.performItemClick(gv.getChildAt(i), i, i);
		Intent next = shadowOf(tools).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// A controller is returned rather than the activity, so callers can drive its lifecycle,
		// such as pause and resume.
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static String row(ListView lv, int i, int id) {
		// getView with a null convertView builds a new row, which works even when the ListView
		// hasn't laid out its children.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void homeCityLocatedPickedKeptAndSwitched() {
		locateIn("上海市", "31.23", "121.47");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The current city is set only after the location arrives, so the test waits for it.
		Ui.waitFor(() -> com.pelneno.app.Application.getCurrCity() != null);
		assertEquals("上海", Ui.text(home, R.id.txt_title));

		Ui.click(home, R.id.ll_city_choose);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());
		// The result is the 杭州 row from the city database, returned with CityListActivity's own
		// result code.
		Intent picked = new Intent().putExtra("city", new CityDBHelper(new DBHelper(app)).getCityByName("杭州"));
		shadowOf(home).receiveResult(open, CityListActivity.RESULT_CODE, picked);
		assertEquals("杭州", Ui.text(home, R.id.txt_title));

		// 下次启动：StartActivity 从 city_current 恢复当前城市
		com.pelneno.app.Application.setCurrCity(null);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1104 is the id of 杭州, the city picked earlier, restored without any location.
		assertEquals(1104, com.pelneno.app.Application.getCurrCity().get_id().intValue());
		// The test waits for StartActivity to launch its next screen before leaving it.
		Ui.waitFor(() -> shadowOf(start).getNextStartedActivity() != null);

		// 定位到的城市（上海）与当前城市不同：询问是否切换
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		CustomDialog dlg = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前定位城市是上海，是否切换？", ((TextView) dlg.findViewById(R.id.txt_message)).getText().toString());
		dlg.findViewById(R.id.btn_yes).performClick();
		assertEquals("上海", Ui.text(again, R.id.txt_title));
		assertEquals(904, com.pelneno.app.Application.getCurrCity().get_id().intValue());
	}

	@Test
	public void pickersReturnWhatWasPickedFromTheirPreselection() {
		Intent in = new Intent(app, WheelTextActivity.class).putExtra("textArray", new String[] { "平板车", "高栏车", "厢式车" })
				.putExtra("wheeltxt_name", "厢式车");
		WheelTextActivity wheel = Robolectric.buildActivity(WheelTextActivity.class, in).setup().get();
		Ui.click(wheel, R.id.btn_choose);
		assertEquals("厢式车", shadowOf(wheel).getResultIntent().getStringExtra("result"));

		in = new Intent(app, ProvinceCityChooseActivity.class).putExtra("country_name", "浙江").putExtra("city_name", "宁波");
		ProvinceCityChooseActivity pc = Robolectric.buildActivity(ProvinceCityChooseActivity.class, in).setup().get();
		// 宁波 is the second city in 浙江, so the city wheel must settle on index 1 before confirming.
		Ui.waitFor(() -> ((WheelView) pc.findViewById(R.id.wv_city)).getCurrentItem() == 1);
		Ui.click(pc, R.id.btn_province_city_choose);
		City city = (City) shadowOf(pc).getResultIntent().getSerializableExtra("city");
		assertEquals(Activity.RESULT_OK, shadowOf(pc).getResultCode());
		assertEquals("浙江 11 宁波 1105", city.getProvinceName() + " " + city.getProvinceId() + " " + city.getCityName() + " " + city.getCityId());

		in = new Intent(app, ProvinceCityDistrictChooseActivity.class).putExtra("country_name", "上海").putExtra("city_name", "上海")
				.putExtra("district_name", "浦东新区");
		ProvinceCityDistrictChooseActivity pcd = Robolectric.buildActivity(ProvinceCityDistrictChooseActivity.class, in).setup().get();
		Ui.click(pcd, R.id.btn_province_city_district_choose);
		city = (City) shadowOf(pcd).getResultIntent().getSerializableExtra("city");
		// Only the district was preset, and it resolves to city 904 with district id 253.
		assertEquals("904 浦东新区 253", city.getCityId() + " " + city.getDistrictName() + " " + city.getDistrictId());
	}

	/** 换了城市，区县从新城市的第一个开始（杭州 临安区 是第 8 个，宁波只有 3 个区）。 */
	@Test
	public void districtStartsOverWhenTheCityChanges() {
		Intent in = new Intent(app, ProvinceCityDistrictChooseActivity.class).putExtra("country_name", "浙江")
				.putExtra("city_name", "杭州").putExtra("district_name", "临安区");
		ProvinceCityDistrictChooseActivity pcd = Robolectric.buildActivity(ProvinceCityDistrictChooseActivity.class, in).setup().get();
		WheelView cities = (WheelView) pcd.findViewById(R.id.wv_pro_city_district_city);
		Ui.waitFor(() -> ((WheelView) pcd.findViewById(R.id.wv_pro_city_district_district)).getCurrentItem() == 7);
		// 向上拖动城市轮一格：杭州 → 宁波
		float h = cities.getChildAt(0).getHeight() > 0 ? cities.getChildAt(0).getHeight() : 40 * app.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Dragging from 3 rows down to 1.8 moves the wheel up 1.2 rows, enough to step one city
		// forward.
		cities.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * h, 0));
		cities.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1.8f * h, 0));
		cities.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1.8f * h, 0));
		Ui.click(pcd, R.id.btn_province_city_district_choose);
		City city = (City) shadowOf(pcd).getResultIntent().getSerializableExtra("city");
		// 海曙区 is the first district of 宁波, so the district index went back to the start instead of
		// staying at 7, which 宁波 does not have.
		assertEquals("宁波 海曙区", city.getCityName() + " " + city.getDistrictName());
	}

	@Test
	public void mileageBetweenTwoPlacesWithHistory() {
		ActivityController<RangeQueryActivity> ctl = tool(1, RangeQueryActivity.class);
		RangeQueryActivity map = ctl.get();
		Ui.click(map, R.id.btn_range_query);
		Intent open = shadowOf(map).getNextStartedActivity();
		RangeQuerySearchActivity form = Robolectric.buildActivity(RangeQuerySearchActivity.class, open).setup().get();
		Ui.click(form, R.id.btn_top_search);
		// Searching with empty fields asks for the start first.
		assertEquals("请输入出发地", ShadowToast.getTextOfLatestToast());
		Ui.type(form, R.id.start_di_et, "杭州");
		Ui.type(form, R.id.end_di_et, "上海");
		// The swap button exchanges the two places, so the search runs from 上海 to 杭州.
		Ui.click(form, R.id.to_change_btn);
		Ui.click(form, R.id.btn_top_search);
		assertTrue(form.isFinishing());
		// Pausing and resuming brings the map screen back to the front, where it shows the new
		// route.
		ctl.pause().resume();
		Ui.waitFor(() -> Ui.text(map, R.id.txt_range_distance).endsWith("公里"));
		assertEquals("上海 → 杭州", Ui.text(map, R.id.txt_range_start_end));
		assertEquals("164.9公里", Ui.text(map, R.id.txt_range_distance));

		// 历史记录：点一条即再查；清除后不再列出
		form = Robolectric.buildActivity(RangeQuerySearchActivity.class, open).setup().get();
		ListView his = (ListView) form.findViewById(R.id.lv_search_history);
		// The single history entry keeps the swapped start, 上海.
		assertEquals(1, his.getCount());
		assertEquals("上海", row(his, 0, R.id.txt_his_start));
		MapActivity.start = MapActivity.end = null;
		// Tapping a history entry runs the search again by setting the static start and end.
		his.performItemClick(null, 0, 0);
		assertEquals("上海 杭州", MapActivity.start + " " + MapActivity.end);
		form = Robolectric.buildActivity(RangeQuerySearchActivity.class, open).setup().get();
		Ui.click(form, R.id.btn_search_clear);
		// A new form checks that clearing the history was persisted and not only shown on screen.
		form = Robolectric.buildActivity(RangeQuerySearchActivity.class, open).setup().get();
		assertEquals(0, ((ListView) form.findViewById(R.id.lv_search_history)).getCount());
	}

	@Test
	public void cargoMarketsAndGasStationsNearTheLocatedPosition() {
		// Exact coordinates are set because the listed distances are measured from this point.
		locateIn("上海市", "31.2304", "121.4737");
		CargoMarketActivity markets = tool(2, CargoMarketActivity.class).get();
		Ui.waitFor(() -> Ui.text(markets, R.id.txt_map_status).startsWith("附近共有"));
		ListView lv = (ListView) markets.findViewById(R.id.lv_map_result);
		assertEquals("附近共有3个货运市场", Ui.text(markets, R.id.txt_map_status));
		// Results are numbered with a 、 prefix, and distances are shown in metres.
		assertEquals("1、上海铜川路货运市场", row(lv, 0, R.id.name));
		assertEquals("上海市普陀区铜川路", row(lv, 0, R.id.address));
		assertEquals("7305m", row(lv, 0, R.id.distance));

		GasStationActivity gas = tool(3, GasStationActivity.class).get();
		Ui.waitFor(() -> Ui.text(gas, R.id.txt_map_status).startsWith("附近共有"));
		lv = (ListView) gas.findViewById(R.id.lv_map_result);
		assertEquals("附近共有4个加油站", Ui.text(gas, R.id.txt_map_status));
		assertEquals("1、中国石化西藏南路加油站", row(lv, 0, R.id.name));
		assertEquals("95105888", row(lv, 0, R.id.phoneNum));
		assertEquals("2038m", row(lv, 0, R.id.distance));
	}

	@Test
	public void trafficViolationsOfACarNumber() {
		CheckWeiZhangActivity q = tool(0, CheckWeiZhangActivity.class).get();
		Ui.click(q, R.id.btn_weizhang_query);
		// Querying with an empty plate number shows the car-number tip and nothing else.
		assertEquals(q.getString(R.string.weizhang_car_no_tip), ShadowToast.getTextOfLatestToast());
		Ui.type(q, R.id.etxt_weizhang_car_no, "沪A12345");
		Ui.click(q, R.id.btn_weizhang_query);
		Ui.waitFor(() -> Ui.text(q, R.id.txt_weizhang_total).length() > 0);
		assertEquals("沪A12345：违章2次，罚款400.00元，扣9分", Ui.text(q, R.id.txt_weizhang_total));
		ListView lv = (ListView) q.findViewById(R.id.lv_weizhang);
		assertEquals(2, lv.getCount());
		assertEquals("未处理", row(lv, 0, R.id.txt_weizhang_status));
	}

	@Test
	public void huoFaFaOpensTheChatAppWhenInstalled() {
		HuoFaFaActivity a = Robolectric.buildActivity(HuoFaFaActivity.class).setup().get();
		// Without the chat app installed, the tip stays hidden and nothing is launched.
		assertEquals(View.GONE, a.findViewById(R.id.tip_layout).getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());

		// The package and a MAIN/LAUNCHER resolve entry for it are registered, so the new screen
		// finds the app and can start it.
		PackageInfo chat = new PackageInfo();
		chat.packageName = "com.farsunset.ichat";
		chat.applicationInfo = new android.content.pm.ApplicationInfo();
		chat.applicationInfo.packageName = chat.packageName;
		shadowOf(app.getPackageManager()).installPackage(chat);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = chat.packageName;
		main.activityInfo.name = "com.farsunset.ichat.ui.SplanshActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(chat.packageName), main);
		a = Robolectric.buildActivity(HuoFaFaActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tip_layout).getVisibility());
		// With the app present, the tip shows and the launched screen belongs to that package.
		assertEquals(chat.packageName, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void orderCountServiceNotifiesNewOrdersOnlyWhenTheAppIsBehind() throws Exception {
		// The order is placed before the merchant logs in, so the count service has an order to
		// report.
		Accounts.post("order", "add", "way_id", "201", "name", "日用品", "contact", "李先生", "mobile", "13912345678");
		Accounts.login("shunda", "123456");
		Intent started = shadowOf(app).getNextStartedService();
		// Logging in can start more than one service, so the queue is read until OrderCntService
		// appears.
		while (!started.getComponent().getClassName().equals(OrderCntService.class.getName())) {
			started = shadowOf(app).getNextStartedService();
		}
		SharePreferenceUtil prefs = new SharePreferenceUtil(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// 应用在后台：提示新订单，铃声加震动（默认设置）
		OrderCntService service = Robolectric.buildService(OrderCntService.class, started).create().startCommand(0, 1).get();
		// The new-order notification is posted with id 97, and the test waits for it because
		// counting runs asynchronously.
		Ui.waitFor(() -> shadowOf(nm).getNotification(97) != null);
		Notification n = shadowOf(nm).getNotification(97);
		assertTrue(prefs.loadIntSharedPreference("user_order_count", 0) > 0);
		// The sound URI ends in the raw resource id of ring2.
		assertTrue(n.sound.toString().endsWith("/" + R.raw.ring2));
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);

		// 应用在前台：下一轮只记下订单数，不提示
		nm.cancelAll();
		// A running task with MainTabActivity on top makes the app look to be in the foreground.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainTabActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// The stored count is reset to 0, so waiting for a value above 0 detects the next counting
		// round.
		prefs.saveSharedPreferences("user_order_count", 0);
		service.onStart(started, 2);
		Ui.waitFor(() -> prefs.loadIntSharedPreference("user_order_count", 0) > 0);
		// The pause gives any notification that should not come time to appear before the check.
		Thread.sleep(300);
		assertNull(shadowOf(nm).getNotification(97));
		service.onDestroy();

		// 关闭“退出后继续接收”，按返回键退出应用：服务随之停止
		prefs.saveSharedPreferences("msg_recive", 0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The back key on Home asks to exit, and confirming with msg_recive at 0 stops
		// OrderCntService.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Intent stopped = shadowOf(app).getNextStoppedService();
		while (!stopped.getComponent().getClassName().equals(OrderCntService.class.getName())) {
			stopped = shadowOf(app).getNextStoppedService();
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void networkStateServiceWarnsWhenTheConnectionDrops() {
		ServiceUtil.startNetworkStateService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NetworkStateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(NetworkStateService.class, started).create();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so the connection can be restored afterwards.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();

		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, the broadcast makes the service show the no_network toast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(app.getString(R.string.no_network), Ui.toast());

		ShadowToast.reset();
		shadowOf(cm).setActiveNetworkInfo(online);
		// Restoring the network and broadcasting again must not show any toast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Ui.waitFor(() -> true);
		assertNull(ShadowToast.getLatestToast());
	}
}
