/*
 * Sets a new payment password. Two entries must both be non-empty and equal before they are posted
 * on a background task along with the session user's sid. onTask returns the raw response, and
 * onAfterTask reads its integer errCode: 0 closes the screen, while any other value or an
 * unparseable reply shows a failure toast. The back button asks for confirmation before leaving.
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

public class Forget_zhifu_pwd1Activity extends EBetterActivity implements
		View.OnClickListener {
	Button tobackButton;
	Button postButton;
	/**
	 * These hold the untrimmed text from the last submit, so spaces count as characters and no
	 * length limit is applied.
	 */
	private String new_zhf_pwd = "";
	private String sure_new_zhf_pwd = "";
	EditText new_zhf_pwdEditText;
	EditText sure_zhf_pwdEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initMyView();
	}

	private void initMyView() {
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		postButton = (Button) findViewById(R.id.new_pwd_post_btn);
		postButton.setOnClickListener(this);
		new_zhf_pwdEditText = (EditText) findViewById(R.id.set_new_zhf_pwd_et);
		sure_zhf_pwdEditText = (EditText) findViewById(R.id.sure_new_zhifu_pwd_et);
	}

	/**
	 * The dialog is not cancelable, so the back key or an outside touch cannot dismiss it. The
	 * positive button finishes the activity, and the negative one only closes the dialog.
	 */
	public void openBackDlgo() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.sys_tip);
		builder.setMessage(R.string.fq_zhao_zhf_pwd);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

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
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Throws JSONException when the text is not a JSON object or errCode is missing or not an
	 * integer. onAfterTask catches this and treats it as a failure.
	 */
	private int JsonUnSerialize(String json) throws JSONException {
		JSONObject jsonObj;
		jsonObj = new JSONObject(json);
		return jsonObj.getInt("errCode");

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC("member_zfpass");
		hp.setA("find_zfpass");
		// object[0] and object[1] follow the order of the execute call in onClick: the new
		// password, then the confirmation.
		hp.putParam("new_password", object[0]);
		hp.putParam("confirm_password", object[1]);
		// This needs a logged-in session user, whose sid identifies the account being changed.
		hp.setSid(Application.getSessionUser().getSid());
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		// The raw response is returned without decoding and is parsed later in onAfterTask.
		return httpClient.post(url, pMap);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		String res = (String) ret;
		int errCode;
		try {
			errCode = JsonUnSerialize(res);
			// On success the screen closes without a message.
			if (errCode == 0) {
				this.finish();
			} else {
				this.showToasMsg("修改不成功");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.showToasMsg("修改不成功");
		}

	}

	@Override
	public int setLayout() {
		return R.layout.activity_forget_zhifu_pwd1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		case R.id.new_pwd_post_btn:
			new_zhf_pwd = new_zhf_pwdEditText.getText().toString();
			sure_new_zhf_pwd = sure_zhf_pwdEditText.getText().toString();
			if (new_zhf_pwd.equals("")) {
				showToasMsg("请输入新支付密码");
			} else {
				if (sure_new_zhf_pwd.equals("")) {
					showToasMsg("请输入确认新支付密码");
				} else {
					if (!new_zhf_pwd.equals(sure_new_zhf_pwd)) {
						showToasMsg("两次密码输入不相同");
					} else {
						EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(
								this, this, R.string.reg_sending);
						// Both entries are sent, even though they are already known to be equal.
						ebnat.execute(new_zhf_pwd, sure_new_zhf_pwd);
					}
				}
			}
			break;

		}
	}

}
