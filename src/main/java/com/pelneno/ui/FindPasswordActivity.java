/*
 * Resets a password through two network steps followed by a check on the device. The send button
 * first runs TASK_VALIDATE_PHONE to ask the server whether the phone belongs to an account. On
 * success, onAfterTask builds a six-digit code, starts a 60-second countdown and runs
 * TASK_SEND_VALIDATE to text the code. The next button compares the typed code with the stored one
 * and, on a match, opens FindPasswordNextActivity with the phone as "mobile". onTask and
 * onAfterTask switch on the task id given to EBetterNetAsyncTask, and the phone field carries the
 * number between the two steps.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>FileName:FindPasswordActivity.java</p>
 * <p>Description:找回密码</p>
 */
public class FindPasswordActivity extends EBetterActivity implements View.OnClickListener{

	private Button mBtnBack;
	private Button mBtnNext;
	private Button mBtnSend;
	private TextView mTxtCustNum;
	private EditText mEtxtPhone;
	private EditText mEtxtCode;
	/**
	 * Empty until the phone check succeeds. It is set in one place, together with timeWait, so a
	 * non-empty value means the countdown Handler exists.
	 */
	private String mValidation = "";
	private RelativeLayout mRlSecond;
	private TextView mTxtSecond;
	private Handler mHandler;
	private Timer mTimer;
	/**
	 * Seconds left; written on the Timer thread and sent to the Handler as message objects.
	 */
	private Integer mSecond;
	private TimerTask mTimeTask;
	
	/**
	 * Trimmed phone from the last send click, reused by the second task and passed on after a
	 * successful check.
	 */
	private String phone;
	
	/**
	 * Task ids given to EBetterNetAsyncTask and handed back as taskId to onTask and onAfterTask.
	 */
	private final int TASK_VALIDATE_PHONE = 201;
	private final int TASK_SEND_VALIDATE = 202;
	private final int TASK_CHECK_PHONE = 203;
	
	private void initView(){
		 mBtnBack = findButtonById(R.id.btn_go_back);
		 mBtnSend = findButtonById(R.id.btn_find_password_get_validation);
		 mBtnNext = findButtonById(R.id.btn_find_password_next);
		 mEtxtPhone = findEditTextById(R.id.etxt_find_password_phone);
		 mEtxtCode = findEditTextById(R.id.etxt_find_password_validation);
		 mBtnBack.setOnClickListener(this);
		 mBtnNext.setOnClickListener(this);
		 mBtnSend.setOnClickListener(this);
		 mRlSecond = findRelativeLayoutById(R.id.rl_second);
		 mTxtSecond = findTextViewById(R.id.txt_second);
		 mTxtCustNum = findTextViewById(R.id.txt_cust_num);
		 mTxtCustNum.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_find_password;
	}

	@Override
	public void onClick(View v) {
		 String validationTmp;
		 Bundle bundle;
		if(v.getId() == R.id.btn_go_back){
			finish();
			return;
		}else if(v.getId() == R.id.btn_find_password_get_validation){
			//获得手机号
			phone = mEtxtPhone.getText().toString().trim();
			if(phone.equals("")){
				showToasMsg(R.string.find_password_phone_tip);
			}else{//检测客户手机账号是否有效
				EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this,this,TASK_VALIDATE_PHONE,R.string.find_pass_validate_phone_user);
				ebnat.execute(phone);
			}
			return;
		}else if(v.getId() == R.id.btn_find_password_next){
			System.out.println("next onclick");
			if(mValidation.equals("")){
				showToasMsg(R.string.find_password_please_send_first);
			}else{
				validationTmp = mEtxtCode.getText().toString().trim();
				if(mValidation.equals(validationTmp)){
					showToasMsg(R.string.find_password_success_validate);
					Message msg = new Message();
					// Sending 0 makes the Handler hide the countdown and cancel the timer before
					// this screen finishes.
					msg.obj = 0;
					mHandler.sendMessage(msg);
					
					bundle = new Bundle();  
					bundle.putString("mobile", phone);
					Intent intent = new Intent();  
					intent.putExtras(bundle); 
					intent.setClass(this,FindPasswordNextActivity.class);
					startActivity(intent);
					finish();
				}else{
					showToasMsg(R.string.find_password_invalid);
				} 
			} 

			return;
		}else if(v.getId() == R.id.txt_cust_num){
			String telnum = mTxtCustNum.getText().toString().trim();
			// Dials the number shown in the view; ACTION_CALL needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + telnum));
			startActivity(intent);
			return;
		}

	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		
		String phoneTmp;
		String validationTmp;
		Respon respon;
		switch(taskId){
		case TASK_VALIDATE_PHONE:
			phoneTmp = object[0].toString();
			respon = httpSendValidateUser(phoneTmp);
			return respon;
		case TASK_SEND_VALIDATE:
			phoneTmp = object[0].toString();
			validationTmp = object[1].toString();
			respon = httpSendValidate(phoneTmp,validationTmp);
			return respon;
		}
		// Any other task id yields null, which onAfterTask reports as no server response.
		return null;	
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if(ret != null){
			Respon rae;
			switch(taskId){
			case TASK_VALIDATE_PHONE:
				rae = (Respon) ret;
				if(rae.getErrCode().equals("0")){
					// The code is built and the countdown started before the SMS request is made,
					// so the countdown runs even if the later send fails.
					mValidation = random();
					mBtnSend.setText(R.string.find_password_retry);
					timeWait(); 
					EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this,this,TASK_SEND_VALIDATE,R.string.reg_sending);
					ebnat.execute(phone,mValidation);
				}
				else{
					showToasMsg(rae.getErrMessage());
				}
				break;
			case TASK_SEND_VALIDATE:
				rae = (Respon) ret;
				if(rae.getErrCode().equals("0")){
				
					showToasMsg(R.string.reg_errcode_0);
				}else{
					showToasMsg(rae.getErrMessage());
				}
				break;
			}
		}else{
			showToasMsg(R.string.server_not_response_info);
		}
	}
	private String random(){
		SecureRandom ran = new SecureRandom();
		// Gives values from 100000 to 999998, because nextInt(899999) returns 0 to 899998 before
		// the offset is added.
		return String.valueOf(ran.nextInt(899999)+100000);
	}
	
	private Respon httpSendValidate(String pt,String vt){
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC(Controller.SMS.toString());
		hp.setA("client");
		hp.putParam("mobile", pt);
		hp.putParam("registercode", vt);
		// This SMS request uses type "2"; FastYuDingActivity sends the same request with type "9".
		hp.putParam("type", "2");
		hp.putParam("source", "1");
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		
		try {
			Log.i("phone",pt);
			String res = httpClient.post(url, pMap);
			System.out.println(UnicodeUtil.decodeUnicode(res));
			return JSONUtil.fromJson(res, Respon.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns null when the post or the parsing throws, which onAfterTask reports as no server
		// response.
		return null;
	}
	private Respon httpSendValidateUser(String pt){
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		// The account check uses the findpw controller with an empty action and only the mobile
		// parameter.
		hp.setC("findpw");
		hp.setA("");
		hp.putParam("mobile", pt);
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		
		try {
			Log.i("phoneValidateUser",pt);
			String res = httpClient.post(url, pMap);
			System.out.println(UnicodeUtil.decodeUnicode(res));
			return JSONUtil.fromJson(res, Respon.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hides the send button while the countdown runs; the Handler shows it again when it receives
	 * 0.
	 */
	private void timeWait() {
		mTimer = new Timer();
		mSecond = 60;
		mBtnSend.setVisibility(View.GONE);
		mRlSecond.setVisibility(View.VISIBLE);
		mTxtSecond.setText(String.valueOf(mSecond));

		// Bound to the thread that runs timeWait, so view changes posted from the Timer thread run
		// on that thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				mTxtSecond.setText(msg.obj.toString());
				if (msg.obj.toString().equals("0") || msg.obj.toString().equals("-1")) {
					mRlSecond.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.VISIBLE);
					mTimer.cancel();
				}
			}
		};
		mTimeTask = new TimerTask() {
			public void run() {
				// Each run sleeps one second on the Timer thread before decrementing, so the
				// messages go 59, 58 and on down to 0, when the Handler cancels the timer.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();

				mSecond--;
				Log.i("mSecond",String.valueOf(mSecond));
				if (mSecond <= 0) {
					mSecond = 0;

				}
				msg.obj = mSecond;
				mHandler.sendMessage(msg);
			}
		};
		mTimer.schedule(mTimeTask, 100, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer and drops pending messages so nothing updates the views after
		// destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
