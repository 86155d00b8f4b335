/*
 * Final registration step: takes a username and password for the phone number passed in by the
 * previous step, checks them locally, then posts a registration request. onClick passes name,
 * password and confirmation as task arguments, and onTask reads them by position along with
 * mPhone. On success onAfterTask opens RegSuccessActivity and closes this screen; otherwise it
 * shows the server's message.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

//注册3：填写用户名和密码
public class RegActivity extends EBetterActivity implements View.OnClickListener {
	private Button mBtnBack;
	private Button mBtnSubmit;//注册提交
	private EditText mETxtUserName;
	private EditText mETxtPass;
	private EditText mETxtPassCom;
	private String mPhone;//上一步验证过的手机号

	@Override
	public int setLayout() {
		return R.layout.activity_reg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown in the phone label and sent as mobile with the request.
		mPhone = getIntent().getStringExtra("phone");
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnSubmit = findButtonById(R.id.btn_reg_submit);
		mETxtUserName = findEditTextById(R.id.etxt_reg_username);
		mETxtPass = findEditTextById(R.id.etxt_reg_password);
		mETxtPassCom = findEditTextById(R.id.etxt_reg_password_confirm);
		findTextViewById(R.id.txt_reg_phone).setText(mPhone);
		mBtnBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_reg_submit) {
			String name = mETxtUserName.getText().toString().trim();
			String pass = mETxtPass.getText().toString().trim();
			String passCom = mETxtPassCom.getText().toString().trim();
			// Stops at the first failure: the trimmed username needs at least 3 characters and the
			// password 6 to 20 (a 5-character password is rejected), and the confirmation must
			// match it exactly.
			if (name.length() < 3) {
				showToasMsg(R.string.login_username_more_than);
			} else if (pass.length() < 6 || pass.length() > 20) {
				showToasMsg(R.string.pass_not_size);
			} else if (!pass.equals(passCom)) {
				showToasMsg(R.string.pass_not_com);
			} else {
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.reg_registering);
				// The order matters: onTask maps object[0], [1] and [2] to username, password and
				// repassword.
				task.execute(name, pass, passCom);
			}
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC(Controller.MEMBER.toString());
		hp.setA("reg");
		hp.putParam("mobile", mPhone);
		hp.putParam("username", object[0]);
		hp.putParam("password", object[1]);
		hp.putParam("repassword", object[2]);
		String res = httpClient.post(Constants.API_URL, hp.getParamsMap());
		return JSONUtil.fromJson(res, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
			return;
		}
		ResponA ra = (ResponA) ret;
		if (ra.isSuccess()) {
			startActivity(new Intent(this, RegSuccessActivity.class));
			finish();
		} else {
			showToasMsg(ra.getErrMessage());
		}
	}
}
