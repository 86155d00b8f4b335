/*
 * Second registration step: the user enters a phone number, asks for an SMS code, types it back
 * and submits. A get-code click makes a six-digit code on the device, and an EBetterNetAsyncTask
 * posts it with the number to the SMS controller. A matching submit runs a second task that sends
 * the number to the member controller's check action. Both tasks carry a type flag inside a
 * ResponAExt, so onAfterTask knows which reply it is handling. A successful send starts a
 * 60-second Timer countdown that reaches the views through a Handler, and onDestroy stops both.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.http.ResponAExt;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

//注册2
public class RegNextActivity extends EBetterActivity implements View.OnClickListener{
	private Button mBtnRegGetValidation;//获取验证码
	private TextView mTxtRegSecond;//显示秒数
	private Timer mTimer ;//计时器
	private TimerTask mTimeTask;//获取验证码计时
	private TextView mTxt60Retry;//60秒后重发
	private Handler mHandler;
	/**
	 * Written by the timer task and sent to the handler inside a message; it is set to 60 when a
	 * countdown starts and is clamped so it never drops below 0.
	 */
	private Integer mSecond = 0;//记录获取验证码发送间隔秒数
	private TextView mTxtPassReg;//跳过注册
	private EditText mETxtRegPhone;//输入用户电话号码
	private Button mBtnRegSubmit;//注册提交
	private EditText mETxtRegValidation;//输入注册验证码
	/**
	 * Code generated on the last get-code click. It stays empty until then, which the submit
	 * branch treats as no code having been requested yet.
	 */
	private String mValidation = "";
	/**
	 * Number captured at the last get-code click. The confirm task and the next screen use this
	 * value, not the current text of the field.
	 */
	private String mPhone = "";
	/**
	 * 0 means send a code and 1 means confirm the number. It is passed as the first task argument
	 * and copied back into the ResponAExt.
	 */
	private Integer mType;
	private Button mBtnBack;
	/**
	 * Phone number handed in by the previous screen under the extra "mobi". It is null when the
	 * intent lacks that extra, and in that case the field is left as it is.
	 */
	private String mobi = "";
	private String sid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobi = this.getIntent().getStringExtra("mobi");
		initView();
	}

	private void initView() {
		mBtnRegGetValidation = findButtonById(R.id.btn_reg_get_validation);
		mTxtRegSecond = findTextViewById(R.id.txt_reg_second);
		mBtnRegGetValidation.setOnClickListener(this);
		mTxt60Retry = findTextViewById(R.id.txt_60_retry);
		mTxtPassReg = findTextViewById(R.id.txt_pass_reg);
		mETxtRegPhone = findEditTextById(R.id.etxt_reg_phone);
		mBtnRegSubmit = findButtonById(R.id.btn_reg_submit);
		mBtnRegSubmit.setOnClickListener(this);
		mETxtRegValidation = findEditTextById(R.id.etxt_reg_validation);
		mTxtPassReg.setOnClickListener(this);
		mBtnBack = findButtonById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		if (mobi != null)
		{
			mETxtRegPhone.setText(mobi);
		}
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_reg2;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reg_get_validation) {
			mPhone = mETxtRegPhone.getText().toString();
			Log.i("phonenum", mPhone);
			// An empty number only shows a prompt; no code is generated and no request is sent.
			if (mPhone.equals("")) {
				showToasMsg(R.string.reg_request_phone);
			}else {
				SecureRandom ran = new SecureRandom();
				// nextInt(899999) yields 0..899998, so the code spans 100000..999998 and always
				// has six digits; for example, 23456 becomes 123456.
				mValidation = String.valueOf(ran.nextInt(899999)+100000);
				mType = 0;
				EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this, R.string.reg_sending);
				// onTask reads these arguments back as object[0] for the type, object[1] for the
				// phone and object[2] for the code.
				ebnat.execute(mType,mPhone,mValidation);
			}
		}else if (v.getId() == R.id.btn_reg_submit) {
			String validationTmp = mETxtRegValidation.getText().toString();
			if (validationTmp.equals("")) {
				showToasMsg(R.string.reg_request_validation);
			}else if (mValidation.equals("")) {
				showToasMsg(R.string.reg_request_validation_2);
			}else if (mValidation.equals(validationTmp)) {
				mType = 1;
				EBetterNetAsyncTask ebnat2 = new EBetterNetAsyncTask(this, this, R.string.reg_sending_confirm);
				ebnat2.execute(mType,mPhone);
			}else {
				showToasMsg(R.string.reg_validate_wrong);
			}
		}else if (v.getId() == R.id.txt_pass_reg) {
			// Skipping registration goes straight to the success screen and finishes this one.
			startActivity(new Intent(this, RegSuccessActivity.class));
			finish();
		}else if (v.getId() == R.id.btn_back) {
			// A non-empty phone field asks for confirmation before leaving; onKeyDown applies the
			// same rule to the Back key.
			if (!mETxtRegPhone.getText().toString().equals("")) {
				cratePublishDlg().show();
			}else {
				finish();
			}
		}
	}
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// object[0] is the type chosen in onClick. It selects the request and is stored in the
		// result so that onAfterTask can route the reply.
		Integer typeTmp = (Integer) object[0];
		ResponAExt rae;
		switch (typeTmp) {
		case 0://获取验证码
			Log.i("getValidation", "获得验证码");
			String phoneTmp = object[1].toString();
			String validationTmp = object[2].toString();
			String url= Constants.API_URL;
			HttpParam hp=new HttpParam();
			// Targets the SMS controller's client action with the number, the generated code and
			// the fixed flags type, reg and source, each set to "1".
			hp.setC(Controller.SMS.toString());
			hp.setA("client");
			hp.putParam("mobile",phoneTmp);
			hp.putParam("registercode", validationTmp);
			hp.putParam("type", "1");
			hp.putParam("reg", "1");
			hp.putParam("source", "1");
			hp.setUrl(url);
			HashMap<String,Object> pMap =hp.getParamsMap();
			try {
				Log.i("phone", phoneTmp);
				String res=httpClient.post(url,pMap);
				System.out.println("get validation:"+UnicodeUtil.decodeUnicode(res));
				ResponA ra=JSONUtil.fromJson(res, ResponA.class);
				rae = new ResponAExt();
				rae.setRa(ra);
				rae.setType(typeTmp);
				return rae;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1://发送验证码确认
			Log.i("sendValidation", "发送验证码确认");
			String phoneStr = object[1].toString();
			System.out.println("phone:"+phoneStr);
			String url1= Constants.API_URL;
			HttpParam hp1 = new HttpParam();
			// Targets the member controller's mobilecheck action with only the number; the code
			// itself was compared in onClick.
			hp1.setC(Controller.MEMBER.toString());
			hp1.setA("mobilecheck");
			hp1.putParam("mobile", phoneStr);
			hp1.setUrl(url1);
			HashMap<String,Object> pMap1 =hp1.getParamsMap();
			try {
				String res = httpClient.post(url1, pMap1);
				System.out.println("send_validation_back:"+UnicodeUtil.decodeUnicode(res));
				ResponA ra = JSONUtil.fromJson(res, ResponA.class);
				rae = new ResponAExt();
				rae.setRa(ra);
				rae.setType(typeTmp);
				return rae;
			} catch (Exception e) {
				e.printStackTrace();
			}
		// A caught failure in case 1 continues here and ends in the null return below.
		default:
			break;
		}
		return null;
	}
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret != null) {
			ResponAExt rae = (ResponAExt) ret;
			Integer typeTmp = rae.getType();
			switch (typeTmp) {
			case 0:
				String errCode = rae.getRa().getErrCode();
				// errCode is parsed as an integer: 0 is success, and any other value shows the
				// server's errMessage. A non-numeric errCode makes Integer.valueOf throw
				// NumberFormatException.
				int errType = Integer.valueOf(errCode);
				switch (errType) {
				case 0://已发送验证码
					showToasMsg(R.string.reg_errcode_0);
					// Hides the get-code button behind the countdown label and the seconds
					// display, so no new code can be requested while the countdown runs.
					mBtnRegGetValidation.setVisibility(View.GONE);
					mTxt60Retry.setVisibility(View.VISIBLE);
					mTxtRegSecond.setVisibility(View.VISIBLE);
					mTimer = new Timer();
					mSecond = 60;
					mTxtRegSecond.setText(String.valueOf(mSecond));
					// new Handler() binds to the looper of the thread running onAfterTask. The
					// timer thread only posts messages, and the views are updated here on that
					// thread.
					mHandler = new Handler()
					{
						public void handleMessage(Message msg) {
							mTxtRegSecond.setText(msg.obj.toString());
							// At "0" the countdown ends: the labels hide, the button comes back
							// with its retry text, and the timer is cancelled so no more ticks
							// arrive.
							if (msg.obj.toString().equals("0")) {
								mTxt60Retry.setVisibility(View.GONE);
								mTxtRegSecond.setVisibility(View.GONE);
								mBtnRegGetValidation.setText(R.string.reg_retry_validation);
								mBtnRegGetValidation.setVisibility(View.VISIBLE);
								mTimer.cancel();
							}
						};
					};
					mTimeTask = new TimerTask() {
						
						@Override
						public void run() {
							try {
								// Each run sleeps one second before it counts down.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							mSecond--;
							Log.i("mSecond", String.valueOf(mSecond));
							// Clamped at 0, so the last value sent is "0" and the handler's end
							// check matches it.
							if (mSecond <= 0) {
								mSecond = 0;
							}
							msg.obj = mSecond;
							mHandler.sendMessage(msg);
						}
					};
					// The first run comes after 100 ms, then the task repeats with a 1000 ms
					// period; each run sends one message holding the new second count.
					mTimer.schedule(mTimeTask, 100, 1000);
					break;
				default:
					showToasMsg(rae.getRa().getErrMessage());
					break;
				}
				break;
			case 1:
				String errCode1 = rae.getRa().getErrCode();
				int errType1 = Integer.valueOf(errCode1);
				switch (errType1) {
				case 0:
					showToasMsg(R.string.reg_submit_errcode_0);
					// On success, the next screen receives the number captured when the code was
					// requested, under the bundle key "phone", and this screen finishes.
					Intent intent = new Intent();
					Bundle bu = new Bundle();
					bu.putString("phone", mPhone);
					intent.putExtras(bu);
					intent.setClass(this, RegActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					showToasMsg(rae.getRa().getErrMessage());
					break;
				}
			default:
				break;
			}
		} else {
			showToasMsg(R.string.server_not_response_info);
		}
	}
	/**
	 * Leave-confirmation dialog: the positive button finishes the activity through DiaListener,
	 * and the negative button only dismisses the dialog.
	 */
	protected CustomDialog cratePublishDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getString(R.string.quit_validate));
		builder.setMessage(getString(R.string.quit_validate_v));
		builder.setPositiveButton(
				R.string.quit_validate_btn, new DiaListener(
						this));
		builder.setNegativeButton(
				R.string.sys_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
                         int which) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mETxtRegPhone.getText().toString().equals("")) {
				cratePublishDlg().show();
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops queued messages, so no tick updates a view after the
		// activity is gone. Both objects are null if a code was never sent successfully.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Dismisses the dialog, then finishes the activity given at construction.
	 */
	public class DiaListener implements
			android.content.DialogInterface.OnClickListener {
		Activity activity;

		public DiaListener(Activity owner) {
			activity = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	}
	
}
