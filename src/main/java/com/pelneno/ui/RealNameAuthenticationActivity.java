/*
 * Shows the session user's real-name verification record and lets them request, edit or cancel it.
 * onCreate binds the views and then starts a GET_MSG request. onTask builds the request for either
 * task id and parses the reply into ResponA. onAfterTask fills the detail views and sets
 * RZH_status, which then decides what the action button does. A reply to a cancel request triggers
 * a fresh GET_MSG, so the screen follows the new state.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationActivity extends EBetterActivity implements View.OnClickListener {

	Button tobackButton;

	Button realname_rzhButton; // 实名认证按钮

	LinearLayout layout_tip; // 未认证界面

	TextView tipTextView;

	LinearLayout layout_authentic_detail; // 认证信息界面

	TextView userNameTextView;
	TextView rzh_timeTextView;
	TextView rzh_statuTextView;

	/**
	 * Optional detail rows: each layout and its text become visible only when the matching value
	 * comes back non-empty.
	 */
	LinearLayout nopass_reasonLayout;
	TextView nopass_reasonTextView;

	LinearLayout pass_timeLayout;
	TextView pass_timeTextView;

	LinearLayout shfzh_idLayout;
	TextView shfzh_idTextView;

	LinearLayout fzh_departmentLayout;
	TextView fzh_departmentTextView;

	LinearLayout youxiao_timeLayout;
	TextView youxiao_timeTextView;

	LinearLayout real_nameLayout; // 真实姓名布局
	TextView real_nameTextView;

	/**
	 * Task ids passed to EBetterNetAsyncTask and compared in onTask and onAfterTask to tell the
	 * two requests apart.
	 */
	private final int GET_MSG = 110; // 获取实名认证信息
	private final int CANCEL_RZH = 111; // 撤销未审核信息

	/**
	 * 此状态为实名认证当前状态 -1 撤销 1 通过审核 0 未认证 2 未通过审核
	 * 
	 * 3 未审核
	 */

	private int RZH_status = 0;

	@Override
	public int setLayout() {
		return R.layout.activity_real_name_authentication;
	}

	/**
	 * 初始化控件
	 */
	private void initMyView() {
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		realname_rzhButton = (Button) findViewById(R.id.real_name_rzh_btn);

		tobackButton.setOnClickListener(this);
		realname_rzhButton.setOnClickListener(this);

		layout_tip = (LinearLayout) findViewById(R.id.layout_tip);
		tipTextView = (TextView) findViewById(R.id.real_name_tips_tv);

	}

	/**
	 * 实名认证详细信息的，控件初始化
	 */
	private void initAuthlticDetail() {

		// Every detail view is looked up inside layout_authentic_detail rather than across the
		// whole window.
		layout_authentic_detail = (LinearLayout) findViewById(R.id.layout_authentication_detail);

		userNameTextView = (TextView) layout_authentic_detail.findViewById(R.id.user_name_tv);
		rzh_timeTextView = (TextView) layout_authentic_detail.findViewById(R.id.rzh_time_tv);
		rzh_statuTextView = (TextView) layout_authentic_detail.findViewById(R.id.shh_statu_tv);

		nopass_reasonLayout = (LinearLayout) layout_authentic_detail.findViewById(R.id.why_no_pass_layout);
		nopass_reasonTextView = (TextView) layout_authentic_detail.findViewById(R.id.why_no_pass_tv);

		pass_timeLayout = (LinearLayout) layout_authentic_detail.findViewById(R.id.pass_time_layout);
		pass_timeTextView = (TextView) layout_authentic_detail.findViewById(R.id.pass_time_tv);

		shfzh_idLayout = (LinearLayout) layout_authentic_detail.findViewById(R.id.shfzh_id_layout);
		shfzh_idTextView = (TextView) layout_authentic_detail.findViewById(R.id.shfzh_id_tv);

		fzh_departmentLayout = (LinearLayout) layout_authentic_detail.findViewById(R.id.fzh_department_layout);
		fzh_departmentTextView = (TextView) layout_authentic_detail.findViewById(R.id.fzh_department_tv);

		youxiao_timeLayout = (LinearLayout) layout_authentic_detail.findViewById(R.id.zhj_youxiao_time_layout);
		youxiao_timeTextView = (TextView) layout_authentic_detail.findViewById(R.id.zhj_youxiao_time_tv);

	}

	// 撤销或修改认证前的确认对话框
	public void TouchTips() {
		// Both the message and the positive action depend on RZH_status. A value of -1 shows the
		// cancel text and runs a CANCEL_RZH task on "是". Any other value shows the edit text and
		// opens RealNameAuthenticationRequestActivity.
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.sys_tip);

		if (RZH_status == -1) {
			builder.setMessage(R.string.cancel_real_name_tips);
		} else {
			builder.setMessage(R.string.edit_real_name_tips);
		}
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (RZH_status == -1) {

					EBetterNetAsyncTask task = new EBetterNetAsyncTask(RealNameAuthenticationActivity.this, RealNameAuthenticationActivity.this, CANCEL_RZH, R.string.sys_loading);
					task.execute();

				} else {
					startActivity(new Intent(RealNameAuthenticationActivity.this, RealNameAuthenticationRequestActivity.class));
				}

			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		// With setCancelable(false) the user must answer through one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both view setups run before the task starts, so the fields that onAfterTask writes to
		// are already bound.
		initMyView();
		initAuthlticDetail();

		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, GET_MSG, R.string.sys_loading);
		task.execute();

	}

	@Override
	public Object onTask(Context context, int taskId, Object... args) throws Exception {

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		HttpParam hp = new HttpParam();

		// GET_MSG puts c, a, sid and sign straight into the map. CANCEL_RZH builds the map through
		// HttpParam, passing the session sid as both sid and user_id. Both requests go to
		// Constants.API_URL through httpClient.getAsString.
		if (taskId == GET_MSG) {
			paramsMap.put("c", "member");
			paramsMap.put("a", "person_verify_view");
			paramsMap.put("sid", Application.getSessionUser().getSid());
			paramsMap.put("sign", Application.getSessionUser().getSign());
		} else if (taskId == CANCEL_RZH) {
			hp.setC("member");
			hp.setA("del_person_verify");
			hp.setSid(Application.getSessionUser().getSid());
			hp.setUrl(Constants.API_URL);
			hp.putParam("user_id", Application.getSessionUser().getSid());
			paramsMap = hp.getParamsMap();
		}

		String res = httpClient.getAsString(Constants.API_URL, paramsMap);
		LogUtil.mLog_v("RealNameAuthenticationActivity ", "认证的信息:" + UnicodeUtil.decodeUnicode(res));
		// The raw reply is what gets parsed; the Unicode-decoded form above is used only in the
		// log line.
		return JSONUtil.fromJson(res, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {

		// A null result only shows the no-response toast and leaves the views and RZH_status
		// unchanged.
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else {

			if (taskId == GET_MSG) {
				ResponA ra = (ResponA) ret;
				String errCode = ra.getErrCode();
				// errCode must be a numeric string, because Integer.valueOf throws on anything
				// else. Code 0 fills the details, 4 records that no verification exists, and any
				// other code leaves the screen unchanged.
				int errType = Integer.valueOf(errCode);

				switch (errType) {
				case 0: // 获取信息成功

					tipTextView.setVisibility(View.VISIBLE);
					layout_authentic_detail.setVisibility(View.VISIBLE);

					Map<String, Object> map = ra.getInfo();

					// Every key read here and in the status branches must be present in info,
					// because toString is called on the value directly.
					String real_name = map.get("real_name").toString();
					if (real_name.equals("")) {
					}

					userNameTextView.setText(real_name);

					String ctime = map.get("ctime").toString();
					if (ctime.equals("")) {
					}
					rzh_timeTextView.setText(ctime);

					String status_name = map.get("status_name").toString();
					if (status_name.equals("")) {
					}
					rzh_statuTextView.setText(status_name);

					// RZH_status is updated before the inner switch, so a later tap on the action
					// button acts on this status.
					RZH_status = Integer.valueOf(map.get("status").toString());

					// Each recognised status sets the button background: -1 uses the cancel
					// selector, while 1, 2 and 3 use the normal one. Only 1 and 2 reveal extra
					// rows.
					switch (RZH_status) {

					case -1: // 撤销
						realname_rzhButton.setBackgroundResource(R.drawable.btn_cancel_realname_rzh_selector);
						break;
					case 1: // 通过审核
						realname_rzhButton.setBackgroundResource(R.drawable.btn_real_name_rzh_selector);
						String ptime = map.get("ptime").toString();
						if (ptime != null && !"".equals(ptime)) {
							pass_timeLayout.setVisibility(View.VISIBLE);
							pass_timeTextView.setVisibility(View.VISIBLE);
							pass_timeTextView.setText(ptime);
						}

						String idcard_no = map.get("idcard_no").toString();
						if (idcard_no != null && !"".equals(idcard_no)) {
							shfzh_idLayout.setVisibility(View.VISIBLE);
							shfzh_idTextView.setVisibility(View.VISIBLE);
							shfzh_idTextView.setText(idcard_no);
						}

						String pub_organ = map.get("pub_organ").toString();
						if (pub_organ != null && !"".equals(pub_organ)) {
							fzh_departmentLayout.setVisibility(View.VISIBLE);
							fzh_departmentTextView.setVisibility(View.VISIBLE);
							fzh_departmentTextView.setText(pub_organ);
						}

						String indate = map.get("indate").toString();
						// An empty indate breaks out of the status switch early; because it is the
						// last step for status 1, only the validity row is skipped.
						if ("".equals(indate) || indate == null) {
							break;
						}
						youxiao_timeLayout.setVisibility(View.VISIBLE);
						youxiao_timeTextView.setVisibility(View.VISIBLE);
						youxiao_timeTextView.setText(indate);

						break;
					case 2: // 未通过审核
						realname_rzhButton.setBackgroundResource(R.drawable.btn_real_name_rzh_selector);
						String no_pass_reason = map.get("no_pass_reason").toString();
						// Same early exit: an empty reason leaves the reason row hidden.
						if ("".equals(no_pass_reason) || no_pass_reason == null) {
							break;
						}
						nopass_reasonLayout.setVisibility(View.VISIBLE);
						nopass_reasonTextView.setVisibility(View.VISIBLE);
						nopass_reasonTextView.setText(no_pass_reason);

						break;
					case 3: // 待审核
						realname_rzhButton.setBackgroundResource(R.drawable.btn_real_name_rzh_selector);
						break;
					default:
						break;
					}

					break;
				case 4: // 没有获取信息，未输入任何信息
					// Storing 4 makes a later tap on the button open the request screen directly
					// instead of the confirmation dialog.
					RZH_status = 4;
					realname_rzhButton.setBackgroundResource(R.drawable.btn_real_name_rzh_selector);
					layout_tip.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			} else if (taskId == CANCEL_RZH) {
				// The success toast shows only when the error code is 0. The record is then
				// fetched again, so the views and RZH_status follow the new state.
				ResponA ra = (ResponA) ret;
				if ("0".equals(ra.getErrCode())) {
					showToasMsg("申请已撤销,可重新认证");
				} else {
					showToasMsg(ra.getErrMessage());
				}
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, GET_MSG, R.string.sys_loading);
				task.execute();
			}
		}

	}

	@Override
	public void onAfterTaskError(Context context, int taskId, Exception exception) {
		super.onAfterTaskError(context, taskId, exception);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_go_back:
			finish();
			break;

		case R.id.real_name_rzh_btn:

			// Only status 4 skips confirmation; every other value, including the initial 0 before
			// any reply arrives, goes through TouchTips.
			if (RZH_status == 4) {
				startActivity(new Intent(this, RealNameAuthenticationRequestActivity.class));
			} else {
				TouchTips();
			}

			break;

		default:
			break;
		}

	}
}
