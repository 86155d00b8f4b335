/*
 * First step of payment password recovery. It shows the session user's phone and, on request,
 * generates a six-digit code locally and asks the SMS endpoint to deliver it. On success, a
 * 60-second countdown hides the request button until it reaches zero. onTask and onAfterTask
 * branch on a type value (0 means request a code) that is carried back inside ResponAExt. Next
 * compares the typed code with the stored one, then opens Forget_zhifu_pwd1Activity and closes
 * this screen. onDestroy cancels the timer and clears the handler.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelneno.http.ResponAExt;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Forget_zhifu_pwdActivity extends EBetterActivity implements
		View.OnClickListener {

	Button tobackButton;
	private Button nextButton;
	private Button get_validationButton;
	private TextView phoneText;
	private TextView mTxt60Retry;
	private TextView mTxtSecond;
	private EditText validationEditText;
	private Handler mHandler;
	private Timer mTimer;
	private TimerTask mTimeTask;

	Context mContext;

	/**
	 * The timer task decrements this count and forwards each value to mHandler, which displays it.
	 */
	private Integer mSecond = 0;
	/**
	 * Selects the branch in onTask and onAfterTask; only 0 is handled.
	 */
	private Integer mType;
	/**
	 * Holds the code last generated. While it is still empty, any non-empty input fails the
	 * comparison in onClick.
	 */
	private String mValidation = "";
	private String mPhone = "";

	private void initMyView() {
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.forget_pwd_net_btn);
		nextButton.setOnClickListener(this);
		get_validationButton = (Button) findViewById(R.id.btn_get_validation);
		get_validationButton.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.telphone_tv);
		mTxtSecond = (TextView) findViewById(R.id.txt_zhifu_second);
		mTxt60Retry = (TextView) findViewById(R.id.txt_60_retry);
		validationEditText = (EditText) findViewById(R.id.validation_et);
		// The phone comes from the session user; onClick reads it back from this TextView.
		phoneText.setText(Application.getSessionUser().getPhone());
	}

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initMyView();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		Integer typeTmp = (Integer) object[0];
		switch (typeTmp) {
		case 0:// 获得验证码
			Log.i("getValidation", "获得验证码");
			// object[1] is the phone and object[2] is the locally generated code, which are sent
			// as mobile and registercode.
			String phoneTmp = object[1].toString();
			String validationTmp = object[2].toString();
			String url = Constants.API_URL;
			HttpParam hp = new HttpParam();
			hp.setC(Controller.SMS.toString());
			hp.setA("client");
			hp.putParam("mobile", phoneTmp);
			hp.putParam("registercode", validationTmp);
			hp.putParam("type", "10");
			hp.putParam("source", "1");
			hp.setUrl(url);
			HashMap<String, Object> pMap = hp.getParamsMap();
			try {
				String res = httpClient.post(url, pMap);
				// Wrapping the response together with its type lets onAfterTask route it. On any
				// exception the case breaks and null is returned, which onAfterTask reports as no
				// server response.
				ResponA ra = JSONUtil.fromJson(res, ResponA.class);
				ResponAExt rae = new ResponAExt();
				rae.setRa(ra);
				rae.setType(typeTmp);

				return rae;

			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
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
			case 0:// 获得验证码返回
				String errCode = rae.getRa().getErrCode();
				int errType = Integer.valueOf(errCode);
				switch (errType) {
				// On success the request button is hidden and the countdown text appears in its
				// place.
				case 0: // 获得验证码成功，开始倒计时
					showToasMsg(R.string.reg_errcode_0);

					get_validationButton.setVisibility(View.GONE);
					mTxt60Retry.setVisibility(View.VISIBLE);
					mTxtSecond.setVisibility(View.VISIBLE);

					mTimer = new Timer();
					mSecond = 60;
					mTxtSecond.setText(String.valueOf(mSecond));
					// When a message carries 0, the handler restores the button with the retry
					// text and cancels the timer, which ends the ticks.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mTxtSecond.setText(msg.obj.toString());
							if (msg.obj.toString().equals("0")) {
								mTxt60Retry.setVisibility(View.GONE);
								mTxtSecond.setVisibility(View.GONE);
								get_validationButton
										.setText(R.string.reg_retry_validation);
								get_validationButton.setVisibility(View.VISIBLE);
								mTimer.cancel();
							}

						}
					};
					mTimeTask = new TimerTask() {
						@Override
						public void run() {
							try {
								// Each run sleeps one second before decrementing, so the first
								// value arrives after the 100 ms delay plus that sleep.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							mSecond--;
							// The count is clamped at 0, so 60 goes down to 59 and so on to 0, and
							// later ticks keep sending 0 until the handler cancels the timer.
							if (mSecond <= 0) {
								mSecond = 0;
							}
							// The count is sent as an Integer, and the handler compares its
							// toString form with "0".
							msg.obj = mSecond;
							mHandler.sendMessage(msg);
						}
					};
					mTimer.schedule(mTimeTask, 100, 1000);
					break;
				default:
					showToasMsg(rae.getRa().getErrMessage());
					break;
				}
				break;
			default:
				break;
			}
		} else {
			showToasMsg(R.string.server_not_response_info);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		case R.id.btn_get_validation: {
			mPhone = phoneText.getText().toString();
			if (mPhone.equals("")) {
				showToasMsg(R.string.reg_request_phone);
			} else {
				// nextInt(899999) returns 0 to 899998, and adding 100000 gives 100000 to 999998,
				// so the code always has six digits.
				SecureRandom ran = new SecureRandom();
				mValidation = String.valueOf(ran.nextInt(899999) + 100000);

				mType = 0;
				EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this,
						R.string.reg_sending);
				ebnat.execute(mType, mPhone, mValidation);
			}
			break;
		}
		case R.id.forget_pwd_net_btn: {
			mPhone = phoneText.getText().toString();
			String inputTmp = validationEditText.getText().toString();
			if (mPhone.equals("")) {
				showToasMsg(R.string.reg_request_phone);
			} else {
				if (inputTmp.equals("")) {
					showToasMsg(R.string.reg_request_validation);

				} else if (!inputTmp.equals(mValidation)) {
					showToasMsg(R.string.reg_validate_wrong);
				} else {
					// The next screen starts only when the typed code exactly equals the stored
					// one, and this screen is then finished.
					Intent intent = new Intent(mContext,
							Forget_zhifu_pwd1Activity.class);
					startActivity(intent);
					finish();
				}
			}

			break;
		}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_forget_zhifu_pwd;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and removing pending messages stops the countdown from updating
		// views after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
