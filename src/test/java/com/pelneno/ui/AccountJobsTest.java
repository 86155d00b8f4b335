/*
 * Robolectric tests that act as a user on the account screens, against the local API server. Each
 * test builds the screens it needs, types and clicks through Ui and Accounts, and follows started
 * intents by hand, because Robolectric records started activities and services instead of running
 * them. State shared across tests includes the static session user, the saved users and the
 * server's SMS codes. reset clears the session before each test and settle drains background work
 * after it. The private helpers read the latest dialog, popup or started service from
 * Robolectric's shadows.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.model.User;
import com.pelneno.service.NetworkStateService;
import com.pelneno.service.OrderCntService;
import com.pelneno.util.UserUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.sollatec.main.Sui_CheckBoxPreference;
import com.umeng.update.UmengUpdateAgent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the app's start, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Waits for AsyncTasks and app threads to finish and cancels SMS countdown timers, so late
	 * results never reach the next test's screens.
	 */
	@After
	public void settle() throws Exception {
		Ui.settle();
	}

	/**
	 * The session user is static application state, so clearing it makes every test start logged
	 * out whatever order the tests run in.
	 */
	@Before
	public void reset() {
		Application.setSessionUser(null);
	}

	@Test
	public void startLogsInSavedUserAndOpensMainTabsOnce() throws Exception {
		String[] u = Accounts.newUser();
		// Saved as the current user ("1"), which the start screen is expected to log in
		// automatically.
		saveUser(u, "1");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Ui.waitFor(() -> Application.getSessionUser() != null && shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(MainTabActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Sleeping and then idling lets any delayed second start fire, so the null check below
		// proves MainTabActivity starts only once.
		Thread.sleep(300);
		Ui.waitFor(() -> true);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(u[2], Application.getSessionUser().getPhone());
		assertNotNull(Application.getSessionUser().getSign());
		// Accounts.post sends the session's sid, so a successful member/get shows that auto-login
		// produced a session the server accepts.
		assertTrue(Accounts.post("member", "get").contains("\"errCode\":0"));
		// Each call pops recorded service starts in order: the network state service first, then
		// the order count service.
		assertEquals(NetworkStateService.class.getName(), nextService().getComponent().getClassName());
		assertEquals(OrderCntService.class.getName(), nextService().getComponent().getClassName());
	}

	@Test
	public void loginChecksFieldsRemembersUserAndReturns() throws Exception {
		String[] u = Accounts.newUser();
		// ACTIVITY_CLASS names the screen to open after login, and SettingActivity is later
		// expected to be started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra(LoginActivity.ACTIVITY_CLASS, SettingActivity.class.getName())).setup().get();
		// With both fields empty, the toast must appear without any reply from the server.
		Ui.click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.login_empty_user_or_pass), Ui.toast());
		Ui.type(login, R.id.etxt_login_input_username, u[0]);
		Ui.type(login, R.id.etxt_login_input_pass, "wrong1");
		Ui.click(login, R.id.btn_login);
		// The failed login replies asynchronously, so the wait is on the toast text itself.
		Ui.waitFor(() -> login.getString(R.string.name_pass_wrong).equals(ShadowToast.getTextOfLatestToast()));
		Ui.type(login, R.id.etxt_login_input_pass, u[1]);
		Ui.click(login, R.id.btn_login);
		Ui.waitFor(() -> login.isFinishing());
		assertEquals(SettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(u[2], Application.getSessionUser().getPhone());
		// The successful login also remembered the user as the default, which the next login
		// screen uses to prefill the name.
		assertEquals(u[0], new UserUtil(login).getDefaultUser().getUserName());

		// 要求登录的页面（type 2）收到结果；上次的用户已填好
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 2)).setup().get();
		assertEquals(u[0], Ui.text(again, R.id.etxt_login_input_username));
		// The password is not typed here, so this relies on the remembered password being
		// prefilled as well. With type 2, the screen finishes with RESULT_OK instead of starting
		// another screen.
		Ui.click(again, R.id.btn_login);
		Ui.waitFor(() -> again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	@Test
	public void savedUsersDropDownPicksAndDeletes() throws Exception {
		String[] a = Accounts.newUser(), b = Accounts.newUser();
		saveUser(a, "0");
		saveUser(b, "0");
		// Both login screens share the saved-users drop-down, so the same steps run on each.
		for (Class<? extends Activity> cls : new Class[] { LoginActivity.class, LoginYuDingActivity.class }) {
			Activity login = Robolectric.buildActivity(cls).setup().get();
			// Both users were saved with current set to "0", and b, added last, is the one
			// prefilled.
			assertEquals(b[0], Ui.text(login, R.id.etxt_login_input_username));
			Ui.click(login, R.id.btn_login_pop_window);
			ListView list = (ListView) popup().getContentView();
			assertEquals(2, list.getAdapter().getCount());
			// Row 0 is user a; getView builds a fresh row, so the click reaches that row's own
			// listener rather than going through the ListView.
			list.getAdapter().getView(0, null, list).findViewById(R.id.txt_option).performClick();
			assertEquals(a[0], Ui.text(login, R.id.etxt_login_input_username));
			assertEquals(a[1], Ui.text(login, R.id.etxt_login_input_pass));
		}
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.click(login, R.id.btn_login_pop_window);
		ListView list = (ListView) popup().getContentView();
		// Deleting row 0 (user a) empties the name field and leaves only b saved.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ib_option_delete).performClick();
		assertEquals("", Ui.text(login, R.id.etxt_login_input_username));
		assertEquals(1, new UserUtil(login).getUserList().size());
		assertEquals(b[0], new UserUtil(login).getUserList().get(0).getUserName());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		// The clock value modulo 10^8 is zero-padded after 138. For example, nanoTime/1000 =
		// 123456789012 gives 13856789012. The 138 prefix keeps these numbers apart from Accounts'
		// 139 numbers.
		String mobile = String.format("138%08d", System.nanoTime() / 1000 % 100000000), name = "r" + mobile;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.click(login, R.id.btn_register);
		RegNextActivity next = Robolectric.buildActivity(RegNextActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		Ui.click(next, R.id.btn_reg_get_validation);
		// With no phone typed, the code button only shows this toast.
		assertEquals(next.getString(R.string.reg_request_phone), Ui.toast());
		Ui.type(next, R.id.etxt_reg_phone, mobile);
		// 已填手机号时返回键只弹出放弃提示，页面不关
		next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(next.isFinishing());
		assertEquals(next.getString(R.string.quit_validate_v), dialogText(R.id.txt_message));
		// Dismissing the prompt keeps the screen open, so registration continues on the same
		// activity.
		ShadowDialog.getLatestDialog().dismiss();

		Ui.click(next, R.id.btn_reg_get_validation);
		// The server records the codes it sends, so the test reads the type 1 code it stored for
		// this mobile instead of receiving an SMS.
		Ui.waitFor(() -> Accounts.smsCode(mobile, 1) != null);
		Ui.type(next, R.id.etxt_reg_validation, Accounts.smsCode(mobile, 1));
		Ui.click(next, R.id.btn_reg_submit);
		Ui.waitFor(() -> next.isFinishing());
		Intent toReg = shadowOf(next).getNextStartedActivity();
		// The verified phone is passed on to RegActivity as the phone extra.
		assertEquals(mobile, toReg.getStringExtra("phone"));
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, toReg).setup().get();
		Ui.type(reg, R.id.etxt_reg_username, name);
		Ui.type(reg, R.id.etxt_reg_password, "abc123");
		Ui.type(reg, R.id.etxt_reg_password_confirm, "abc123");
		Ui.click(reg, R.id.btn_reg_submit);
		Ui.waitFor(() -> reg.isFinishing());
		RegSuccessActivity done = Robolectric.buildActivity(RegSuccessActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		Ui.click(done, R.id.btn_reg_to_login);
		assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// Logging in through the login screen shows the account created by the form works.
		Accounts.login(name, "abc123");
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		String[] u = Accounts.newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.click(login, R.id.tv_login_forget_pass);
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		Ui.type(find, R.id.etxt_find_password_phone, u[2]);
		Ui.click(find, R.id.btn_find_password_get_validation);
		// The code request toasts reg_errcode_0, and the type 2 code is then read straight from
		// the server.
		assertEquals(find.getString(R.string.reg_errcode_0), Ui.toast());
		Ui.type(find, R.id.etxt_find_password_validation, Accounts.smsCode(u[2], 2));
		Ui.click(find, R.id.btn_find_password_next);
		FindPasswordNextActivity next = Robolectric.buildActivity(FindPasswordNextActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
		Ui.type(next, R.id.etxt_new, "newpass9");
		Ui.type(next, R.id.etxt_new_confirm, "newpass9");
		Ui.click(next, R.id.btn_find_password_next);
		// Success is shown in a CustomDialog whose cancel button leads on to LoginActivity.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		clickDialog(R.id.btn_cancel);
		assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		Accounts.login(u[0], "newpass9");
	}

	@Test
	public void changePasswordRetiresTheOldOne() throws Exception {
		String[] u = Accounts.loggedIn();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		Ui.type(change, R.id.etxt_old, u[1]);
		Ui.type(change, R.id.etxt_new, "changed7");
		Ui.type(change, R.id.etxt_new_confirm, "changed8");
		Ui.click(change, R.id.btn_submit);
		// Mismatched new and confirm passwords are rejected with a toast before the form is
		// submitted.
		assertEquals(change.getString(R.string.change_password_new_and_confirm_tip), Ui.toast());
		Ui.type(change, R.id.etxt_new_confirm, "changed7");
		Ui.click(change, R.id.btn_submit);
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertEquals(change.getString(R.string.change_password_success_relogin_tip), dialogText(R.id.txt_message));
		clickDialog(R.id.btn_cancel);
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		// The session is cleared so the old password is tried as a fresh login, which must now be
		// refused.
		Application.setSessionUser(null);
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Ui.type(old, R.id.etxt_login_input_username, u[0]);
		Ui.type(old, R.id.etxt_login_input_pass, u[1]);
		Ui.click(old, R.id.btn_login);
		Ui.waitFor(() -> old.getString(R.string.name_pass_wrong).equals(ShadowToast.getTextOfLatestToast()));
		Accounts.login(u[0], "changed7");
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Accounts.loggedIn();
		FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		Ui.click(fb, R.id.btn_top_send);
		// An empty suggestion is refused with a toast, and nothing is sent.
		assertEquals(fb.getString(R.string.feed_back_suggestion_tip), Ui.toast());
		Ui.type(fb, R.id.etxt_feed_back_suggestion, "希望增加夜间模式");
		Ui.type(fb, R.id.etxt_feed_back_method, "13900000000");
		Ui.click(fb, R.id.btn_top_send);
		Ui.waitFor(() -> fb.getString(R.string.feed_back_submit_success).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send, the suggestion field is cleared for a new entry.
		assertEquals("", Ui.text(fb, R.id.etxt_feed_back_suggestion));
	}

	@Test
	public void settingsRowsAndLogout() throws Exception {
		Accounts.loggedIn();
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Sui_CheckBoxPreference time = (Sui_CheckBoxPreference) set.findViewById(R.id.cf_msg_notification_time);
		// This is the default summary. Picking item 0 in the time dialog and item 2 in the type
		// dialog updates each row's summary.
		assertEquals("24小时通知", time.mSummary.getText().toString());
		pickInChoiceDialog(set, R.id.cf_msg_notification_time, 0);
		assertEquals("工作日8:00 - 23:00", time.mSummary.getText().toString());
		pickInChoiceDialog(set, R.id.cf_msg_notification_type, 2);
		assertEquals("震动", ((Sui_CheckBoxPreference) set.findViewById(R.id.cf_msg_notification_type)).mSummary.getText().toString());
		Sui_CheckBoxPreference receive = (Sui_CheckBoxPreference) set.findViewById(R.id.cf_logout_receive);
		// The option to receive orders after logout starts checked, and one click unchecks it.
		assertTrue(receive.isCheck());
		Ui.click(set, R.id.cf_logout_receive);
		assertFalse(receive.isCheck());

		Ui.click(set, R.id.cf_shared);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(set).getNextStartedActivity().getAction());
		Ui.click(set, R.id.cf_feedback);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		Ui.click(set, R.id.cf_about);
		assertEquals(AboutActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		Ui.click(set, R.id.cf_callservice);
		// The service row dials through a tel: URI built from the hotline string resource.
		assertEquals("tel:" + set.getString(R.string.ewl_service_hotline), shadowOf(set).getNextStartedActivity().getDataString());

		Ui.click(set, R.id.btn_logout);
		// Confirming logout must clear the session and the default user, open LoginActivity and
		// stop OrderCntService.
		clickDialog(R.id.btn_yes);
		assertNull(Application.getSessionUser());
		assertNull(new UserUtil(set).getDefaultUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertEquals(OrderCntService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void moreScreenShowsAccountRows() throws Exception {
		String[] u = Accounts.loggedIn();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// When logged in, the login/register row shows the user name as its title.
		assertEquals(u[0], ((Sui_CheckBoxPreference) more.findViewById(R.id.cf_login_reg)).mTitle.getText().toString());
		Ui.click(more, R.id.cf_updata_pwd);
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		Ui.click(more, R.id.btn_logout);
		clickDialog(R.id.btn_yes);
		assertNull(Application.getSessionUser());
		assertEquals(OrderCntService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aboutShowsVersionAndNoUpdate() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Opening the screen already checks for updates, which is why a toast is expected before
		// any click.
		assertTrue(Ui.text(about, R.id.txt_about_version).endsWith("版本(1.0)"));
		assertEquals("没有更新", Ui.toast());
		// Resetting makes the next toast() wait for a new toast instead of returning the first
		// one.
		ShadowToast.reset();
		Ui.click(about, R.id.btn_about_check_update);
		assertEquals("没有更新", Ui.toast());
		assertEquals(View.VISIBLE, about.findViewById(R.id.btn_about_check_update).getVisibility());
		Ui.click(about, R.id.txt_cust_num);
		assertEquals("tel:" + about.getString(R.string.ewl_service_hotline), shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainTabsAskForForcedUpgradeOnlyWhenNewer() throws Exception {
		// Counts update listener callbacks; a one-element array lets the lambda change it.
		int[] umeng = { 0 };
		UmengUpdateAgent.setUpdateListener((status, info) -> umeng[0]++);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		Ui.waitFor(() -> umeng[0] == 1);
		// With the same version on the server, the agent reports once and no upgrade dialog
		// appears.
		assertNull(ShadowDialog.getLatestDialog());

		Object server = ClassLoader.getSystemClassLoader().loadClass("com.pelneno.ApiStandIn").getField("server").get(null);
		// The server instance was stored by the run listener in the class loaded by the system
		// class loader, not in Robolectric's sandbox copy, so it is reached through reflection.
		server.getClass().getMethod("setVersion", String.class).invoke(server, "2.0");
		try {
			Robolectric.buildActivity(MainTabActivity.class).setup();
			Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		} finally {
			// Restored in finally, so a failed wait never leaves later tests seeing version 2.0.
			server.getClass().getMethod("setVersion", String.class).invoke(server, "1.0");
		}
		assertEquals("发现新版本，版本号：2.0", dialogText(R.id.txt_message));
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		// The forced upgrade path does not call the update agent again, so the count stays at 1.
		assertEquals(1, umeng[0]);
		// the download fails (the stand-in offers no file): the progress dialog closes and says so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowToast.reset();
		clickDialog(R.id.btn_yes);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_not_response_info), Ui.toast());
		assertFalse(progress.isShowing());
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Test
	public void tabScreenBackAndMenu() throws Exception {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		// onKeyDown is called directly. The menu variable is reused after later presses, so the
		// screen is expected to show the same popup each time.
		tools.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = popup();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.lina_share_to_people).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(tools).getNextStartedActivity().getAction());
		tools.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu.getContentView().findViewById(R.id.lina_update_version).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		tools.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu.getContentView().findViewById(R.id.lina_more).performClick();
		// The More entry starts a screen with the int extra my set to 1.
		assertEquals(1, shadowOf(tools).getNextStartedActivity().getIntExtra("my", 0));

		// 返回键：退出提示；默认“退出后接收订单提醒”已勾选，只停网络服务
		tools.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(tools.getString(R.string.sys_exit_title), dialogText(R.id.txt_message));
		clickDialog(R.id.btn_yes);
		assertTrue(tools.isFinishing());
		// The null second poll is what proves no other service, such as OrderCntService, was
		// stopped.
		assertEquals(NetworkStateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}

	@Test
	public void requestsStillWorkAfterLowMemory() throws Exception {
		// A low-memory callback must leave the request path working, which a full registration and
		// login afterwards checks.
		RuntimeEnvironment.getApplication().onLowMemory();
		Accounts.loggedIn();
	}

	/** 本机保存的账号，同登录页“记住密码”所存 */
	private static void saveUser(String[] u, String current) {
		// Passing "1" as current marks the entry the start screen logs in with; "0" only saves it.
		User user = new User();
		user.setUserName(u[0]);
		user.setPassword(u[1]);
		user.setCurrent(current);
		new UserUtil(RuntimeEnvironment.getApplication()).addUser(user);
	}

	/**
	 * Each call pops one recorded service start in order, and returns null once none remain.
	 */
	private static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void clickDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// The condition is always true, so this only idles the main looper once, letting the
		// click's effects run.
		Ui.waitFor(() -> true);
	}

	private static void pickInChoiceDialog(Activity a, int row, int item) {
		Ui.click(a, row);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.melrebex.alert.R.id.my_select_dialog_listview);
		// A null view is passed; performItemClick still calls the item listener with the given
		// position and id.
		list.performItemClick(null, item, item);
	}
}
