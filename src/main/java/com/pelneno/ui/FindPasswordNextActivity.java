/*
 * Second step of password recovery, taking the mobile number from the "mobile" intent extra and
 * checking that a new password and its confirmation are filled, equal and 6 to 20 characters long.
 * It then submits them on an EBetterNetAsyncTask. The values given to execute reach onTask, which
 * posts them through httpData, and the returned text reaches onAfterTask. A response with errCode
 * "0" opens a dialog that leads to LoginActivity.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.model.SysResponse;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

public class FindPasswordNextActivity extends EBetterActivity implements
		View.OnClickListener {
	/**
	 * Static, so every instance of this activity shares the number last read in onCreate; onClick
	 * sends this value.
	 */
	private static String phone;
	private Button mBtnBack;
	private Button mBtnNext;
	private EditText mEtxtPass;
	private EditText mEtxtCom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		phone = getIntent().getStringExtra("mobile");
		System.out.println("find next phone:" + phone);
		// A missing or empty number closes the screen, since the request needs a mobile to target.
		if (phone == null || phone.equals("")) {
			finish();
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_find_password_next;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnNext = findButtonById(R.id.btn_find_password_next);
		mEtxtPass = findEditTextById(R.id.etxt_new);
		mEtxtCom = findEditTextById(R.id.etxt_new_confirm);

		mBtnBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_find_password_next) {
			// Both entries are trimmed, so " abc123 " is treated as "abc123" and passes the length
			// check with 6 characters.
			String pass = mEtxtPass.getText().toString().trim();
			if (pass.equals("")) {
				showToasMsg(R.string.find_pass_tip);
			} else {
				String passcom = mEtxtCom.getText().toString().trim();
				if (passcom.equals("")) {
					showToasMsg(R.string.find_pass_com_tip);
				} else {
					if (!pass.equals(passcom)) {
						showToasMsg(R.string.pass_not_com);
					} else {
						// The range is inclusive and is checked only after the two entries match:
						// 5 characters are rejected, while 6 and 20 are accepted.
						if (pass.length() >= 6 && pass.length() <= 20) {
							EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(
									this, this, R.string.reg_sending);
							// Argument order matters: onTask reads object[0] as the phone and
							// object[1] as the password.
							ebnat.execute(phone, pass);
						} else {
							showToasMsg(R.string.pass_not_size);
						}
					}
				}
			}
		}

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String p = object[0].toString();
		String pa = object[1].toString();
		return httpData(p, pa);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result means httpData caught an exception, so it is reported as a communication
		// error.
		if (ret == null) {
			showToasMsg("服务通信出错");
			return;
		}
		try {
			SysResponse<Object> res=JSONUtil.fromJson(ret.toString(), new TypeToken<SysResponse<Object>>() {
			});
			// errCode is compared as the string "0". Any other code shows the server's own
			// errMessage, and a response that cannot be parsed falls into the catch.
			if (res.getErrCode().equals("0")) {
				showToasMsg("密码已成功修改");
				CustomDialog dialog = crateDlg();
				dialog.show();
			}else{
				showToasMsg(res.getErrMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToasMsg("服务通信出错");
		}
	}
	/**
	 * Built only after a successful change. Its single button dismisses the dialog, opens
	 * LoginActivity and finishes this screen, so the user logs in again with the new password.
	 */
	private CustomDialog crateDlg(){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.change_password_success_word);
		builder.setMessage(R.string.change_password_success_relogin_tip);
		builder.setNegativeButton(R.string.change_password_success_login,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(FindPasswordNextActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		return builder.create();
	}
	/**
	 * Posts controller "findpw" and action "setpwd". The same password goes into both newpwd and
	 * cmpwd because onClick has already checked the confirmation. The response is Unicode-decoded
	 * before it is returned, and any exception yields null.
	 */
	private String httpData(String phone, String pass) {
		try {
			String url = Constants.API_URL;
			HttpParam hp = new HttpParam();
			hp.setC("findpw");
			hp.setA("setpwd");
			hp.putParam("mobile", phone);
			hp.putParam("newpwd", pass);
			hp.putParam("cmpwd", pass);
			hp.setUrl(url);
			HashMap<String, Object> pMap = hp.getParamsMap();
			String res = httpClient.post(url, pMap);
			System.out
					.println("findpasscomfirm --- res == " + UnicodeUtil.decodeUnicode(res));
			return UnicodeUtil.decodeUnicode(res);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
