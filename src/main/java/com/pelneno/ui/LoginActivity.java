/*
 * Logs a user in with a username and password, then leaves for the next screen. The fields are
 * prefilled from the last account stored by UserUtil. A dropdown of saved accounts is built on
 * first use from the "user_login_data_sp" preference. The login button validates the input and
 * starts an EBetterNetAsyncTask with the two strings. onTask posts the MEMBER "login" request and
 * parses a ResponA. On error code 0, onAfterTask saves the account, caches a SessionUser, starts
 * the order count service and navigates according to the "type" extra.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.UserAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.model.SessionUser;
import com.pelneno.model.User;
import com.pelneno.service.ServiceUtil;
import com.pelneno.util.UserUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends EBetterActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UserAdapter.LoginPage {

	private EditText userNameEtxt, passwordEtxt;

	private Button loginBtn;

	private ImageButton loginPopupBtn;

	private CheckBox autoCb;

	/**
	 * Mirrors the remember checkbox and starts as true. It decides whether the saved account is
	 * marked current "1" or "0".
	 */
	private boolean isAuto = true;

	private PopupWindow popView;

	private UserAdapter popupAdapter;

	/**
	 * Rows for the account dropdown, one map per stored User, built by initData.
	 */
	private List<HashMap<String, Object>> list;

	/**
	 * Captured when the login button is pressed. What is saved and cached after success is what
	 * was sent, even if the fields are edited during the request.
	 */
	private String currentUserName, currentPassword;

	/**
	 * Comes from the "type" extra and is -1 when absent. A value of 1 just closes after login, 2
	 * returns RESULT_OK to the caller, and any other value opens actClz.
	 */
	private int type;

	/**
	 * Class name of the screen to open after login. onCreate overwrites it with the "act_clz"
	 * extra, which is null when absent; in that case MainTabActivity is used.
	 */
	private String actClz = "com.lorvavex.ewl.ui.MainTabActivity";// 登录成功后跳转到的页面
																	// 默认为首页
	public static final String ACTIVITY_CLASS = "act_clz";// 登录成功后跳转到的页面对应的key

	private Button mBtnReg;

	private TextView mTvLoginForgetPass;
	private Button backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up before anything else, so the prefill below has its text fields.
		initmyView();
		type = getIntent().getIntExtra("type", -1);
		actClz = getIntent().getStringExtra(ACTIVITY_CLASS);
		List<User> uList = new UserUtil(this).getUserList();
		// Prefills from the last entry of the stored account list; for example, with three saved
		// accounts the third one is shown.
		if (uList != null && uList.size() >= 1) {
			User user = uList.get(uList.size() - 1);
			if (user != null) {
				userNameEtxt.setText(user.getUserName());
				passwordEtxt.setText(user.getPassword());
			}
		}
	}

	private void initmyView() {
		loginBtn = findButtonById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		loginPopupBtn = findImageButtonById(R.id.btn_login_pop_window);
		loginPopupBtn.setOnClickListener(this);
		userNameEtxt = findEditTextById(R.id.etxt_login_input_username);
		userNameEtxt.setOnClickListener(this);
		passwordEtxt = findEditTextById(R.id.etxt_login_input_pass);
		autoCb = (CheckBox) findButtonById(R.id.cb_login_checkbox_record);
		autoCb.setOnCheckedChangeListener(this);
		backBtn = findButtonById(R.id.btn_go_back);
		backBtn.setOnClickListener(this);
		mBtnReg = findButtonById(R.id.btn_register);
		mTvLoginForgetPass = findTextViewById(R.id.tv_login_forget_pass);

		mBtnReg.setOnClickListener(this);
		mTvLoginForgetPass.setOnClickListener(this);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_login;
	}

	/**
	 * Parses the stored JSON account list into rows showing the username and a delete icon. The
	 * popup takes the username field's width at the moment it is built. It takes focus, and with a
	 * background set, a touch outside closes it.
	 */
	public void initData(final String data) {
		List<User> nList = JSONUtil.fromJson(data, new TypeToken<List<User>>() {

		});
		list = new ArrayList<HashMap<String, Object>>();
		for (User user : nList) {
			HashMap<String, Object> tmpHM = new HashMap<String, Object>();
			tmpHM.put("userName", user.getUserName());
			tmpHM.put("password", user.getPassword());
			tmpHM.put("drawable", R.drawable.ic_delete);
			tmpHM.put("current", user.getCurrent());
			list.add(tmpHM);
		}
		popupAdapter = new UserAdapter(this, list, R.layout.window_popup_line, new String[] {
		        "userName", "drawable" }, new int[] { R.id.txt_option, R.id.ib_option_delete });
		ListView listView = new ListView(this);
		listView.setAdapter(popupAdapter);
		popView = new PopupWindow(listView, userNameEtxt.getWidth(), LayoutParams.WRAP_CONTENT, true);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);

		popView.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
		popupAdapter.setPopView(popView);
	}

	/**
	 * 当用户选中复选框的时候
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isAuto = isChecked;
	}

	/**
	 * 当用户点击 按钮登陆钮
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_login) {
			currentUserName = userNameEtxt.getText().toString();
			currentPassword = passwordEtxt.getText().toString();
			Log.i("username", currentUserName);
			// Empty fields are checked before length, so a blank username gets the empty-input
			// message. A username under three characters, such as "ab", is rejected, while "abc"
			// goes on to the request.
			if (currentUserName.equals("") || currentPassword.equals("")) {
				showToasMsg(R.string.login_empty_user_or_pass);
			} else {
				if (currentUserName.length() < 3) {
					showToasMsg(R.string.login_username_more_than);
				} else {
					EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.logining);
					// The username and password are passed in this order and read back as
					// object[0] and object[1] in onTask.
					task.execute(currentUserName, currentPassword);
				}
			}
		} else if (v.getId() == R.id.btn_login_pop_window || v.getId() == R.id.etxt_login_input_username) {
			// Both the arrow button and a tap on the username field toggle the dropdown.
			PopUserChoice();
		} else if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_register) {
			Intent intent = new Intent();
			intent.setClass(this, RegNextActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_login_forget_pass) {
			Intent intent = new Intent();
			intent.setClass(this, FindPasswordActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 用户登录操作
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// The arguments arrive in the order given to execute; the URL is both set on the param
		// object and passed to post.
		String userName = object[0].toString();
		String password = object[1].toString();
		String url = Constants.API_URL;

		HttpParam hp = new HttpParam();
		hp.setC(Controller.MEMBER.toString());
		hp.setA("login");
		hp.putParam("username", userName);
		hp.putParam("password", password);
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		String res = httpClient.post(url, pMap);
		return JSONUtil.fromJson(res, ResponA.class);
	}

	/**
	 * 请求完网络后调用 把网络返回结果显示到界面中
	 * 
	 * @param ret
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else {
			ResponA ra = (ResponA) ret;
			String errCode = ra.getErrCode();
			// The error code comes back as a string and is parsed to an int. Only 0 means success;
			// every other value shows the wrong username or password message.
			int errType = Integer.valueOf(errCode);
			switch (errType) {
			case 0:
				// The account is saved and the session cached before the service starts or any
				// screen opens.
				Username_Pwd_State_SaveLaction();
				Userinfomation_Cache(ra);
				ServiceUtil.startOrderCntService(this);
				if (type == 1) {
					finish();
				} else if (type == 2) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent intent = new Intent();
					try {
						if (actClz != null) {
							Class clz = Class.forName(actClz);
							intent.setClass(this, clz);
						} else {
							intent.setClass(this, MainTabActivity.class);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the top
					// and closes the activities above it. This screen then finishes as well.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				break;
			default:
				// 提示用户名或密码错误
				showToasMsg(getString(R.string.name_pass_wrong));
				break;
			}
		}
	}

	/**
	 * Toggles the dropdown 10 pixels below the username field. The popup is built only once: when
	 * none exists it is made from the saved preference. An empty string there means no stored
	 * accounts, so nothing appears. Accounts stored later are not picked up while this activity
	 * lives.
	 */
	private void PopUserChoice() {
		if (popView != null) {
			if (!popView.isShowing()) {
				popView.showAsDropDown(userNameEtxt, 0, 10);
			} else {
				popView.dismiss();
			}
		} else {
			String dataStr = getStringSharedPreference("user_login_data_sp", "");
			if (!dataStr.equals("")) {
				initData(dataStr);
				if (!popView.isShowing()) {
					popView.showAsDropDown(userNameEtxt, 0, 10);
				} else {
					popView.dismiss();
				}
			}
		}
	}

	// 用户信息信息缓存
	private void Userinfomation_Cache(ResponA ra) {
		SessionUser sessionUser = new SessionUser();
		sessionUser.setUserName(currentUserName);
		sessionUser.setPassword(currentPassword);
		// sid comes from the reply's info map, while sign and phone come from the data map nested
		// under debug.
		sessionUser.setSid(ra.getInfo().get("sid").toString());
		sessionUser.setSign(((HashMap) ra.getDebug().get("data")).get("sign").toString());
		sessionUser.setPhone((String) ((HashMap) ra.getDebug().get("data")).get("phone"));
		Application.setSessionUser(sessionUser);
	}

	// 用户名 密码 与登入状态 保存到本地
	private void Username_Pwd_State_SaveLaction() {
		User loginUser = new User();
		loginUser.setUserName(currentUserName);
		loginUser.setPassword(currentPassword);
		// The checkbox choice is stored as the account's current flag, "1" when checked.
		if (isAuto) {
			loginUser.setCurrent("1");
		} else {
			loginUser.setCurrent("0");
		}
		new UserUtil(this).addUser(loginUser);
	}

	/**
	 * These public accessors let code holding this page fill or read the login fields; UserAdapter
	 * is one such holder, since it is constructed with this page.
	 */
	public void setUserName(final String userName) {
		userNameEtxt.setText(userName);
	}

	public EditText getUserNameEtxt() {
		return userNameEtxt;
	}

	public void setPassword(String password) {
		passwordEtxt.setText(password);
	}

}
