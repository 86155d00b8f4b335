/*
 * Changes the logged-in user's password from three inputs: old, new and confirmation. Submit runs
 * changePassword, which requires a session sid, non-empty fields and a matching confirmation
 * before starting a background task with the old password, new password and sid. onTask posts them
 * to the member setpwd action and returns the parsed ResponA, or null on any error. onAfterTask
 * shows the server message and, on errCode 0, also a dialog that sends the user to login. The
 * forgot-password link opens FindPasswordActivity.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends EBetterActivity implements
		View.OnClickListener {

	private Button mBtnBack;
	private Button mBtnSubmit;
	private EditText mEtxtOld;
	private EditText mEtxtNew;
	private EditText mEtxtNewConfirm;
	private TextView mTxtForget;
	private String mOld;
	private String mNew;
	private String mNewConfirm;
	/**
	 * Holds this activity so the success dialog's listener can finish it.
	 */
	private ChangePasswordActivity cpa;

	@Override
	public int setLayout() {
		return R.layout.activity_change_password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		cpa = this;
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnSubmit = findButtonById(R.id.btn_submit);
		mEtxtOld = findEditTextById(R.id.etxt_old);
		mEtxtNew = findEditTextById(R.id.etxt_new);
		mEtxtNewConfirm = findEditTextById(R.id.etxt_new_confirm);
		mTxtForget = findTextViewById(R.id.txt_forget);
		mBtnBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTxtForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 返回键
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else
		// 提交按钮
		if (v.getId() == R.id.btn_submit) {
			changePassword();
		} else

		// 忘记密码按钮
		if (v.getId() == R.id.txt_forget) {
			Intent intent = new Intent();
			intent.setClass(this, FindPasswordActivity.class);
			startActivity(intent);

		}
	}

	// 修改密码，任一项为空时不提交
	private void changePassword() {
		String sid = Application.getSessionUser().getSid();
		// Most checks fail silently: an empty sid or any empty field simply returns with no
		// message, and only a mismatch between new and confirmation shows a toast.
		if (!sid.equals("")) {
			mOld = mEtxtOld.getText().toString();
			if (!mOld.equals("")) {
				mNew = mEtxtNew.getText().toString();
				if (!mNew.equals("")) {
					mNewConfirm = mEtxtNewConfirm.getText().toString();
					if (!mNewConfirm.equals("")) {
						if (!mNew.equals(mNewConfirm)) {
							showToasMsg(R.string.change_password_new_and_confirm_tip);
						} else {
							EBetterNetAsyncTask ebnat=new EBetterNetAsyncTask(this, this, R.string.change_password_sending);
							// Old password, new password and sid reach onTask as object[0],
							// object[1] and object[2]. The confirmation is instead read there from
							// mNewConfirm, which is set just above.
							ebnat.execute(mOld,mNew,sid);
						}
					}
				}
			}
		}
	}
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String oldTmp=object[0].toString();
		String newTmp=object[1].toString();
		String sid=object[2].toString();
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC(Controller.MEMBER.toString());
		hp.setA("setpwd");
		hp.putParam("pwd", oldTmp);
		hp.putParam("newpwd", newTmp);
		hp.putParam("cmpwd", mNewConfirm);
		hp.setSid(sid);

		HashMap<String, Object> pMap = hp.getParamsMap();
		ResponA a = null;
		// Any failure in the post, the JSON parse or the log line, including a null a, is caught
		// and turned into a null result.
		try {
			String res = httpClient.post(url, pMap);
			// Only the printed copy goes through decodeUnicode; the raw res is what JSONUtil
			// parses into ResponA.
			System.out.println(UnicodeUtil.decodeUnicode(res));
			a = JSONUtil.fromJson(res,
					ResponA.class);
			Log.i("Changepassword.message", String.valueOf(a.getErrMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			a = null;
		}
		return a;
	}
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result means the request or parsing failed, so the generic server-not-responding
		// message is shown instead of a server message.
		if(ret==null){
			showToasMsg(R.string.server_not_response_info);
			return;
		}else{
			ResponA ra = (ResponA) ret;
		String errCode=ra.getErrCode();
		// errCode arrives as a string and is parsed to int, so "0" selects the success branch and
		// any other number shows the server message only.
		int errType=Integer.valueOf(errCode);
			switch (errType){
			case 0:
				showToasMsg(ra.getErrMessage());
				crateDlg().show();
				break;
			default:
				showToasMsg(ra.getErrMessage());
				break;
			}
		}
	}

	private CustomDialog crateDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.change_password_success_word);
		builder.setMessage(R.string.change_password_success_relogin_tip);
		builder.setNegativeButton(R.string.change_password_success_login,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses the dialog, opens LoginActivity and finishes this page through
						// cpa, so the user leaves the password form behind.
						dialog.dismiss();
						// 页面跳转
						Intent intent = new Intent();
						intent.setClass(ChangePasswordActivity.this,
								LoginActivity.class);
						startActivity(intent);
						cpa.finish();
					}
				});

		return builder.create();
	}
}
