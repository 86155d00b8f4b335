/*
 * Lets a logged-in user set a payment password by typing it twice. A submit click checks that both
 * fields are filled and equal, stores them in fields and runs an EBetterNetAsyncTask. onTask posts
 * them with the session id to the member_zfpass controller's add_zfpass action and returns the raw
 * reply. onAfterTask reads errCode from that reply: 0 shows a success toast and closes the screen,
 * while any other value or unparsable JSON shows a failure toast.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetZhiFuPwdActivity extends EBetterActivity implements
		View.OnClickListener {

	EditText new_pwd_EditText;// 输入新密码
	EditText sure_new_pwd_EditText;// 第二次输入新密码
	Button tobackButton;
	Button xiugaiButton;
	/**
	 * Set in onClick just before the task runs; onTask reads these fields, not the EditTexts.
	 */
	String password = "";
	String confirm_password = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initMyView();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {

		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC("member_zfpass");
		hp.setA("add_zfpass");
		hp.putParam("password", password);// 支付密码
		hp.putParam("confirm_password", confirm_password);// 确认支付密码
		// Needs a session user, because getSid is called on it; the sid ties the new password to
		// that login.
		hp.setSid(Application.getSessionUser().getSid());
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();

		// The reply string is returned unparsed and decoded in onAfterTask.
		String res = httpClient.post(url, pMap);

		return res;

	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {

		String res = (String) ret;
		int errCode;
		try {
			// A reply that is not JSON, or that lacks an integer errCode, throws JSONException and
			// ends in the failure toast.
			errCode = JsonUnSerialize(res);
			if (errCode == 0) {
				// 设置成功
				showToasMsg("设置成功");
				finish();
			} else {
				showToasMsg("修改不成功");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			showToasMsg("修改不成功");
		}

	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
	}

	private int JsonUnSerialize(String json) throws JSONException {

		JSONObject obj = new JSONObject(json);
		// org.json's getInt also accepts a numeric string value and throws if the key is missing.
		return obj.getInt("errCode");

	}

	private void initMyView() {
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		xiugaiButton = (Button) findViewById(R.id.xg_pwd_post_btn);
		xiugaiButton.setOnClickListener(this);
		new_pwd_EditText = (EditText) findViewById(R.id.set_new_zhf_pwd_et);// 输入新密码
		sure_new_pwd_EditText = (EditText) findViewById(R.id.sure_new_zhifu_pwd_et);// 第二次输入新密码
	
	}

	public void openBackDlgo() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.sys_tip);
		builder.setMessage(R.string.fq_set_zhf_pwd);
		builder.setPositiveButton("是",  new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		// The dialog is not cancelable, so Back cannot close it and one of the two buttons must be
		// chosen.
		dialog.setCancelable(false);
		dialog.show();
	}
	@Override
	public int setLayout() {
		return R.layout.activity_set_zhi_fu_pwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			
			break;
			
		case R.id.xg_pwd_post_btn:
			password = new_pwd_EditText.getText().toString();
			confirm_password = sure_new_pwd_EditText.getText().toString();//确认新密码
			
			// Checks run in order: new password empty, confirmation empty, then mismatch. Only
			// when all of them pass does the task start.
			if (password.equals("")) {
				showToasMsg("请输入支付密码");
			} else if (confirm_password.equals("")) {
			showToasMsg("请输入确认的支付密码");
			} else if (!confirm_password.equals(password)) {
				showToasMsg("两次输入的密码不相同");
			} else {

				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
						R.string.posting);
				task.execute();
			}
			break;
		}
	}
}
