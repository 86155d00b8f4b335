/*
 * Sends a logged-in user's feedback text and contact details to the server. onClick checks both
 * fields and the login state, then starts a background task with the text, the contact and the
 * session id. onTask posts them to the member sendpm action and parses a ResponA. onAfterTask
 * clears both fields when the error code is 0.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.model.SessionUser;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

/**
 * <p>FileName:FeedBackActivity.java</p>
 * <p>Description:意见反馈</p>
 */
public class FeedBackActivity extends EBetterActivity implements View.OnClickListener{

	private Button mBtnBack;
	private Button mBtnSend;
	private EditText mETxtSuggestion;
	private EditText mETxtMethod;
	
	
	@Override
	public int setLayout() {
		return R.layout.activity_feed_back;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnSend = findButtonById(R.id.btn_top_send);
		mBtnBack.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mETxtSuggestion = findEditTextById(R.id.etxt_feed_back_suggestion);
		mETxtMethod = findEditTextById(R.id.etxt_feed_back_method);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		Log.i("feedbackontask","come");
		// The arguments arrive in the order given to execute: suggestion, contact, session id.
		String suggestion = object[0].toString();
		String method = object[1].toString();
		String sid = object[2].toString();
		
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC(Controller.MEMBER.toString());
		hp.setA("sendpm");
		hp.putParam("content", suggestion);
		hp.putParam("contact", method);
		hp.setUrl(url);
		// The session id goes with the request, so the server can tell which member sent the
		// feedback.
		hp.setSid(sid);
		HashMap<String, Object> pMap = hp.getParamsMap();
		String res = httpClient.post(url, pMap);
		
		
		Log.i("sendpm", UnicodeUtil.decodeUnicode(res)+"::abc");
		return JSONUtil.fromJson(res, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		
		if(ret != null){
			ResponA ra = (ResponA) ret;
			String errCode = ra.getErrCode();
			// errCode is parsed as an integer. 0 is success; any other value shows the server's
			// message and leaves the typed text in place.
			int errType = Integer.valueOf(errCode);
			switch (errType) {
			case 0:
				showToasMsg(R.string.feed_back_submit_success);
				mETxtSuggestion.setText("");
				mETxtMethod.setText("");
				break;
			default:
				showToasMsg(ra.getErrMessage());
				break;
			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		// Prints the stack trace, then leaves the rest of the error handling to the base class.
		exception.printStackTrace();
		super.onTaskError(context, taskId, exception);
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.btn_go_back){
			finish();
			
		}else if(v.getId() == R.id.btn_top_send){
			//发送

			String suggestion = mETxtSuggestion.getText().toString();
			String method = mETxtMethod.getText().toString();
			
			// The blank checks use trim, but the text is sent as typed, untrimmed.
			if(suggestion.trim().equals("")){
				showToasMsg(R.string.feed_back_suggestion_tip);
			}else if(method.trim().equals("")){
				showToasMsg(R.string.feed_back_method_tip);
			}else if(!Application.isLogin()){
				showToasMsg(R.string.feed_back_to_login);
			}else{
				SessionUser sessionUser = Application.getSessionUser();
				EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this, R.string.change_password_sending);
				ebnat.execute(suggestion,method,sessionUser.getSid());
				
			}
			
		}
	}

}
