package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.pelneno.Accounts;
import com.pelneno.R;
import com.pelneno.Ui;
import com.pelneno.app.Application;
import com.pelneno.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My tab, profile, real-name verification and wallet jobs, from the My tab as a user does them.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	@After
	public void settle() throws Exception {
		Ui.settle();
	}

	@Before
	public void reset() {
		Application.setSessionUser(null);
		MyActivity.userInfomation = null;
		DeviceUtil.initDeviceInfo(RuntimeEnvironment.getApplication()); // as StartActivity does
	}

	/** The My tab of the main screen, once it shows the user's profile (or the login button). */
	private static MyActivity myTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent my = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("my_intent")).getContentAsIntent();
		MyActivity tab = Robolectric.buildActivity(MyActivity.class, my).setup().get();
		Ui.waitFor(() -> !Application.isLogin() || MyActivity.userInfomation != null);
		return tab;
	}

	/** Clicks the view and starts the screen it opens. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
		Ui.click(from, id);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static void back(ActivityController<?> c) {
		c.pause().resume();
	}

	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}

	/** A picture in the phone's gallery: a content uri whose DATA column names a JPEG file. */
	private static Uri galleryPicture() throws Exception {
		File f = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
				c.addRow(new Object[] { f.getPath() });
				return c;
			}

			public String getType(Uri u) {
				return null;
			}

			public Uri insert(Uri u, ContentValues v) {
				return null;
			}

			public int delete(Uri u, String s, String[] a) {
				return 0;
			}

			public int update(Uri u, ContentValues v, String s, String[] a) {
				return 0;
			}
		});
		return Uri.parse("content://gallery/1");
	}

	/** Taps the picture view, picks 手机相册, the gallery picture, and crops it. */
	private static void pick(Activity a, int id, Uri picture) {
		Ui.click(a, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
	}

	private static ListView popupList() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = p.getContentView();
		return v instanceof ListView ? (ListView) v : (ListView) v.findViewById(com.lorvavex.expandtabview.R.id.listView);
	}

	@Test
	public void myTabShowsProfileAndOrderBadge() throws Exception {
		Accounts.post("order", "add", "way_id", "201", "name", "服装", "contact", "张三", "mobile", "13800000001");
		MyActivity out = myTab();
		LoginActivity login = open(out, R.id.user_head_image, LoginActivity.class).get();
		Ui.type(login, R.id.etxt_login_input_username, "shunda");
		Ui.type(login, R.id.etxt_login_input_pass, "123456");
		Ui.click(login, R.id.btn_login);
		Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// the profile editor opens at once, before any My tab has loaded the profile
		Robolectric.buildActivity(EditPresonerInfomationActivity.class, shadowOf(login).getNextStartedActivity()).setup();

		MyActivity my = myTab();
		View badge = my.findViewById(R.id.order_number_iv);
		Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertTrue(Integer.parseInt(Ui.text(my, R.id.order_number_iv)) >= 1);
		assertEquals("上海顺达物流有限公司", Ui.text(my, R.id.user_name_tv));
		assertEquals("上海市浦东新区张江路88号", Ui.text(my, R.id.user_location_place_name_tv));
		open(my, R.id.my_money_layout, MyMoneyActivity.class);
	}

	@Test
	public void editProfileSavesAndShowsOnMyTab() throws Exception {
		Accounts.loggedIn();
		MyActivity my = myTab();
		EditPresonerInfomationActivity edit = open(my, R.id.edit_user_info_btn, EditPresonerInfomationActivity.class).get();
		Ui.type(edit, R.id.presoner_nick_name, "小王");
		Ui.type(edit, R.id.presoner_fix_phone, "021-5888123-6");
		Ui.click(edit, R.id.sex_tv);
		ListView sexes = popupList();
		sexes.getAdapter().getView(1, null, sexes).findViewById(R.id.txt_option).performClick();
		assertEquals("女", Ui.text(edit, R.id.sex_tv));
		pick(edit, R.id.pre_info_head, galleryPicture());
		Ui.click(edit, R.id.btn_edit_save);
		Ui.waitFor(edit::isFinishing);

		MyActivity again = myTab();
		ImageView head = (ImageView) again.findViewById(R.id.user_head_image);
		Ui.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		EditPresonerInfomationActivity shown = open(again, R.id.user_head_image, EditPresonerInfomationActivity.class).get();
		assertEquals("小王", Ui.text(shown, R.id.presoner_nick_name));
		assertEquals("女", Ui.text(shown, R.id.sex_tv));
		assertEquals("021-5888123-6", Ui.text(shown, R.id.presoner_fix_phone));
		// a number without extension: the earlier extension goes with it
		Ui.type(shown, R.id.presoner_fix_phone, "0571-86009999");
		Ui.click(shown, R.id.btn_edit_save);
		Ui.waitFor(shown::isFinishing);
		MyActivity.userInfomation = null;
		EditPresonerInfomationActivity saved = open(myTab(), R.id.edit_user_info_btn, EditPresonerInfomationActivity.class).get();
		assertEquals("0571-86009999", Ui.text(saved, R.id.presoner_fix_phone));

		// the session expires: the profile is refused, the editor still opens, and a refused save keeps it open
		Accounts.expireSession();
		MyActivity.userInfomation = null;
		EditPresonerInfomationActivity refused = open(myTab(), R.id.edit_user_info_btn, EditPresonerInfomationActivity.class).get();
		Ui.type(refused, R.id.presoner_nick_name, "小李");
		Ui.click(refused, R.id.btn_edit_save);
		Ui.waitFor(() -> "请先登录".equals(Ui.toast()));
		assertFalse(refused.isFinishing());
	}

	@Test
	public void realNameRequestThenCancel() throws Exception {
		String mobile = Accounts.loggedIn()[2];
		MyActivity my = myTab();
		RealNameAuthenticationActivity status = open(my, R.id.my_realname_rzh_layout, RealNameAuthenticationActivity.class).get();
		Ui.waitFor(() -> status.findViewById(R.id.layout_tip).getVisibility() == View.VISIBLE);

		RealNameAuthenticationRequestActivity req = open(status, R.id.real_name_rzh_btn, RealNameAuthenticationRequestActivity.class).get();
		assertEquals(mobile, Ui.text(req, R.id.telphone_et));
		Ui.click(req, R.id.btn_get_validation);
		Ui.waitFor(() -> req.findViewById(R.id.txt_60_retry).getVisibility() == View.VISIBLE);
		Ui.type(req, R.id.validation_et, "000000");
		Ui.click(req, R.id.next_btn);
		assertEquals("验证码错误", Ui.toast());
		Ui.type(req, R.id.validation_et, Accounts.smsCode(mobile, 2));
		Ui.click(req, R.id.next_btn);
		Ui.click(req, R.id.next_btn);
		Ui.type(req, R.id.real_name_et, "李四");
		Ui.type(req, R.id.shfzh_id_et, "110101199001011234");
		Uri picture = galleryPicture();
		pick(req, R.id.shfzh_pic_zhm_iv, picture);
		pick(req, R.id.shfzh_pic_fm_iv, picture);
		Ui.click(req, R.id.next_post_btn);
		assertEquals("110101199001011234", Ui.text(req, R.id.shfzh_id_tv));
		Ui.click(req, R.id.post_btn);
		Ui.waitFor(req::isFinishing);

		RealNameAuthenticationActivity pending = open(my, R.id.my_realname_rzh_layout, RealNameAuthenticationActivity.class).get();
		Ui.waitFor(() -> Ui.text(pending, R.id.shh_statu_tv).length() > 0);
		assertEquals("李四", Ui.text(pending, R.id.user_name_tv));
		assertEquals("待审核", Ui.text(pending, R.id.shh_statu_tv));
		Ui.click(pending, R.id.real_name_rzh_btn);
		ShadowToast.reset();
		dialogButton(R.id.btn_yes);
		assertEquals("申请已撤销,可重新认证", Ui.toast());
		Ui.waitFor(() -> pending.findViewById(R.id.layout_tip).getVisibility() == View.VISIBLE);
		Ui.click(pending, R.id.real_name_rzh_btn);
		assertEquals(RealNameAuthenticationRequestActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void realNamePassedShowsEachField() {
		Accounts.login("shunda", "123456");
		RealNameAuthenticationActivity status = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
		Ui.waitFor(() -> Ui.text(status, R.id.shh_statu_tv).length() > 0);
		assertEquals("已通过", Ui.text(status, R.id.shh_statu_tv));
		assertEquals("310115197805061234", Ui.text(status, R.id.shfzh_id_tv));
		assertEquals("上海市公安局浦东分局", Ui.text(status, R.id.fzh_department_tv));
		assertEquals("2018.05.06-2038.05.06", Ui.text(status, R.id.zhj_youxiao_time_tv));
	}

	@Test
	public void walletRechargeStaysUnpaid() throws Exception {
		Accounts.loggedIn();
		MyActivity my = myTab();
		MyMoneyActivity money = open(my, R.id.my_money_layout, MyMoneyActivity.class).get();
		Ui.waitFor(() -> Ui.text(money, R.id.mymoney_keyong_money_tv).length() > 0);
		assertEquals("0.00", Ui.text(money, R.id.mymoney_dongjie_money_tv));
		assertEquals(View.VISIBLE, money.findViewById(R.id.mymoney_add_care).getVisibility());
		assertEquals(View.VISIBLE, money.findViewById(R.id.mymoney_zhifu_pwd).getVisibility());
		Ui.click(money, R.id.mymoney_shenqingti_money_layout);
		dialogButton(R.id.btn_yes);
		assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());

		RechargeActivity recharge = open(money, R.id.mymoney_chongzhi_money_layout, RechargeActivity.class).get();
		Ui.type(recharge, R.id.etxt_recharge_amount, "50");
		Ui.click(recharge, R.id.btn_recharge_submit);
		Ui.waitFor(recharge::isFinishing);
		Intent pay = shadowOf(recharge).getNextStartedActivity();
		Moblie_ZHFB_Wap wap = Robolectric.buildActivity(Moblie_ZHFB_Wap.class, pay).setup().get();
		String url = shadowOf((WebView) wap.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("c=wap&a=index&subject=") && url.contains("&total_fee=50.00&"));

		MyMoneyActivity again = open(my, R.id.my_money_layout, MyMoneyActivity.class).get();
		Ui.waitFor(() -> Ui.text(again, R.id.mymoney_keyong_money_tv).length() > 0);
		assertEquals("0.00", Ui.text(again, R.id.mymoney_keyong_money_tv));
		ShouzhiActivity log = open(again, R.id.mymoney_keyong_money_layout, ShouzhiActivity.class).get();
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) log.findViewById(R.id.lv_shouzhi)).getAdapter()).getWrappedAdapter();
		Ui.waitFor(() -> rows.getCount() > 0);
		View row = rows.getView(0, null, null);
		assertEquals("充值", ((TextView) row.findViewById(R.id.shouzhi_type)).getText().toString());
		assertEquals("50.00", ((TextView) row.findViewById(R.id.shouzhi_amount)).getText().toString());
		assertEquals("未支付", ((TextView) row.findViewById(R.id.shouzhi_pay_status)).getText().toString());
	}

	/** shunda (passed real-name, 1000.00 available): a new card of his own, and a pay password. */
	private static void shundaWithCard() throws Exception {
		Accounts.login("shunda", "123456");
		String no = String.format("6222%012d", System.nanoTime() % 1000000000000L);
		Accounts.post("yhk", "addyhk", "belong_bank", "招商银行", "card_no", no);
		Accounts.post("member_zfpass", "add_zfpass", "password", "135790", "confirm_password", "135790");
	}

	@Test
	public void bankCardAddedAndMadeDefault() throws Exception {
		shundaWithCard();
		MyActivity my = myTab();
		ActivityController<MyMoneyActivity> c = open(my, R.id.my_money_layout, MyMoneyActivity.class);
		MyMoneyActivity money = c.get();
		Ui.waitFor(() -> Ui.text(money, R.id.mymoney_keyong_money_tv).length() > 0);
		ActivityController<My_YHKActivity> lc = open(money, R.id.mymoney_yinhangka_layout, My_YHKActivity.class);
		My_YHKActivity cards = lc.get();
		Add_YHKActivity add = open(cards, R.id.add_yhk_btn, Add_YHKActivity.class).get();
		Ui.waitFor(() -> Ui.text(add, R.id.true_name_et).length() > 0);
		assertEquals("王建国", Ui.text(add, R.id.true_name_et));
		((Spinner) add.findViewById(R.id.choose_yh_sp)).setSelection(2, false);
		Ui.waitFor(() -> true);
		String no = String.format("6217%012d", System.nanoTime() % 1000000000000L);
		Ui.type(add, R.id.yh_zhh_et, no);
		Ui.click(add, R.id.srue_add_btn);
		Ui.waitFor(add::isFinishing);

		back(lc);
		ListView list = (ListView) cards.findViewById(R.id.yhk_list_id);
		String tail = no.substring(12);
		Ui.waitFor(() -> row(list, tail) != null);
		View row = row(list, tail);
		assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.yh_name_tv)).getText().toString());
		ShadowToast.reset();
		row.findViewById(R.id.setting_default).performClick();
		assertEquals("设置成功", Ui.toast());
		back(c);
		Ui.waitFor(() -> Ui.text(money, R.id.mymoney_yh_care_munber_tv).equals("中国建设银行（尾号" + tail + "）"));
	}

	private static View row(ListView list, String tail) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.user_msg_tv)).getText().toString().equals(tail))
				return row;
		}
		return null;
	}

	@Test
	public void withdrawChecksPayPasswordAndFreezesAmount() throws Exception {
		shundaWithCard();
		MyActivity my = myTab();
		ActivityController<MyMoneyActivity> c = open(my, R.id.my_money_layout, MyMoneyActivity.class);
		MyMoneyActivity money = c.get();
		Ui.waitFor(() -> Ui.text(money, R.id.mymoney_dongjie_money_tv).length() > 0);
		double frozen = Double.parseDouble(Ui.text(money, R.id.mymoney_dongjie_money_tv));
		ConnectivityManager cm = (ConnectivityManager) money.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		TiquMoneyActivity offline = open(money, R.id.mymoney_shenqingti_money_layout, TiquMoneyActivity.class).get();
		Ui.type(offline, R.id.tx_je_et, "100");
		Ui.click(offline, R.id.srue_add_btn);
		assertEquals("确定提现", Ui.text(offline, R.id.srue_add_btn));
		shadowOf(cm).setActiveNetworkInfo(online);
		TiquMoneyActivity w = open(money, R.id.mymoney_shenqingti_money_layout, TiquMoneyActivity.class).get();
		Ui.waitFor(() -> Ui.text(w, R.id.rzh_name_tv).length() > 0);
		assertEquals("王建国", Ui.text(w, R.id.rzh_name_tv));
		((ViewGroup) w.findViewById(R.id.choose_yhcare_tv)).getChildAt(0).performClick();
		ListView banks = popupList();
		banks.getAdapter().getView(0, null, banks).performClick();
		Ui.type(w, R.id.tx_je_et, "100");
		Ui.click(w, R.id.srue_add_btn);
		assertEquals("2元", Ui.text(w, R.id.tx_shxf_tv));
		Ui.click(w, R.id.srue_add_btn);
		payPassword("000000");
		assertEquals("支付密码错误", Ui.toast());
		Ui.click(w, R.id.srue_add_btn);
		payPassword("135790");
		Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
		dialogButton(R.id.btn_yes);
		assertTrue(w.isFinishing());
		back(c);
		Ui.waitFor(() -> Double.parseDouble(Ui.text(money, R.id.mymoney_dongjie_money_tv)) == frozen + 102);
	}

	private static void payPassword(String pwd) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(pwd);
		ShadowToast.reset();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void payPasswordSetChangedAndReset() throws Exception {
		String mobile = Accounts.loggedIn()[2];
		MyActivity my = myTab();
		ActivityController<MyMoneyActivity> c = open(my, R.id.my_money_layout, MyMoneyActivity.class);
		MyMoneyActivity money = c.get();
		Ui.waitFor(() -> money.findViewById(R.id.mymoney_zhifu_pwd).getVisibility() == View.VISIBLE);
		SetZhiFuPwdActivity set = open(money, R.id.mymoney_zhifu_pwd, SetZhiFuPwdActivity.class).get();
		Ui.type(set, R.id.set_new_zhf_pwd_et, "222222");
		Ui.type(set, R.id.sure_new_zhifu_pwd_et, "222223");
		ShadowToast.reset();
		Ui.click(set, R.id.xg_pwd_post_btn);
		assertEquals("两次输入的密码不相同", Ui.toast());
		Ui.type(set, R.id.sure_new_zhifu_pwd_et, "222222");
		Ui.click(set, R.id.xg_pwd_post_btn);
		Ui.waitFor(set::isFinishing);
		back(c);
		Ui.waitFor(() -> money.findViewById(R.id.mymoney_zhifu_pwd).getVisibility() == View.GONE);
		assertTrue(money.findViewById(R.id.mymoney_zhifu_layout).isEnabled());

		ZhiFu_passwordActivity menu = open(money, R.id.mymoney_zhifu_layout, ZhiFu_passwordActivity.class).get();
		XiuGai_zhf_pwdActivity old = open(menu, R.id.xiugai_zhf_pwd_btn, XiuGai_zhf_pwdActivity.class).get();
		Ui.type(old, R.id.old_zhf_pwd_tv, "222222");
		Xiugai_zhf_pwd1Activity change = open(old, R.id.xiugai_zhf_pwd_btn, Xiugai_zhf_pwd1Activity.class).get();
		Ui.type(change, R.id.set_new_zhf_pwd_et, "333333");
		Ui.type(change, R.id.sure_new_zhifu_pwd_et, "333333");
		Ui.click(change, R.id.xg_pwd_post_btn);
		Ui.waitFor(change::isFinishing);

		Forget_zhifu_pwdActivity forget = open(menu, R.id.zhaohui_zhf_pwd_btn, Forget_zhifu_pwdActivity.class).get();
		assertEquals(mobile, Ui.text(forget, R.id.telphone_tv));
		Ui.click(forget, R.id.btn_get_validation);
		Ui.waitFor(() -> forget.findViewById(R.id.txt_60_retry).getVisibility() == View.VISIBLE);
		Ui.type(forget, R.id.validation_et, "000000");
		ShadowToast.reset();
		Ui.click(forget, R.id.forget_pwd_net_btn);
		assertEquals("验证码错误", Ui.toast());
		Ui.type(forget, R.id.validation_et, Accounts.smsCode(mobile, 10));
		Forget_zhifu_pwd1Activity reset = open(forget, R.id.forget_pwd_net_btn, Forget_zhifu_pwd1Activity.class).get();
		Ui.type(reset, R.id.set_new_zhf_pwd_et, "444444");
		Ui.type(reset, R.id.sure_new_zhifu_pwd_et, "444444");
		Ui.click(reset, R.id.new_pwd_post_btn);
		Ui.waitFor(reset::isFinishing);
		assertTrue(Accounts.post("member_zfpass", "check_zfpass", "zfpass", "444444").contains("\"errCode\":0"));
	}
}
