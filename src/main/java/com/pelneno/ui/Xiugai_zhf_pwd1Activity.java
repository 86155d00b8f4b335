/*
 * Second step of the payment password change. It reads the old password from the "password" extra
 * and takes the new password twice. If both entries are non-empty and equal, it starts an
 * EBetterNetAsyncTask with this activity as the listener. onTask then posts the three passwords
 * and the session sid, and onAfterTask finishes the screen only when the reply's errCode is 0.
 * new_password and confirm_password are shared by onClick and onTask, so they are filled in before
 * the task starts.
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

public class Xiugai_zhf_pwd1Activity extends EBetterActivity implements
		View.OnClickListener {
	// 定义返回按钮
	Button tobackButton;
	// 定义修改按钮
	Button xiugaiButton;
	// 定义新密码输入框
	EditText new_pwd_EditText;
	// 定义再次输入新密码框
	EditText sure_new_pwd_EditText;
	// 定义原密码变量
	String password;
	// 定义新密码
	String new_password = "";
	// 定义再次输入的新密码
	String confirm_password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the Intent carries no extras, so this screen relies on
		// being started the way XiuGai_zhf_pwdActivity starts it.
		password = this.getIntent().getExtras().getString("password");
		// This onCreate never calls setContentView; the views it looks up come from the layout
		// returned by setLayout.
		initMyView();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// 定义网络请求地址
		String url = Constants.API_URL;

		// The fields are read when the request is built, so they hold the values from the click
		// that passed validation.
		HttpParam hp = new HttpParam();
		// 设置请求网站的 c模块
		hp.setC("member_zfpass");
		// 设置请求网站的a模块
		hp.setA("edit_zfpass");
		// 设置密码参数
		hp.putParam("password", password);
		// 设置新密码参数
		hp.putParam("new_password", new_password);
		// 设置再次输入新密码参数
		hp.putParam("confirm_password", confirm_password);
		// 设置标识id
		hp.setSid(Application.getSessionUser().getSid());
		// 设置网络请求地址
		hp.setUrl(url);
		// 获得请求参数Map集合
		HashMap<String, Object> pMap = hp.getParamsMap();
		// The reply is taken as a String in onAfterTask, where its errCode decides the outcome.
		return httpClient.post(url, pMap);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		String res = (String) ret;
		try {
			// Any errCode other than 0 keeps the screen open with a failure toast. A body that is
			// not JSON, or has no errCode, throws JSONException. That exception is printed and
			// the same failure toast is shown.
			int errCode = JsonUnSerialize(res);
			if (errCode == 0) {
				// Success returns to the screen below, because the first step has already finished
				// itself.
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
		// No extra handling; errors get only the base class's messages.
		super.onTaskError(context, taskId, exception);
	}

	/*
	 * 反序列化网络请求，返回 errCode 的值
	 */
	private int JsonUnSerialize(String json) throws JSONException {
		// 定义errCode 初始值为 -1
		int errCode = -1;
		// 定义一个JsonObject对象
		JSONObject object = new JSONObject(json);
		// 将 errCode 的值取出
		errCode = object.getInt("errCode");
		// 返回errCode 的值
		return errCode;
	}

	/**
	 * Only the two buttons get listeners; the text fields are read when submit is clicked.
	 */
	private void initMyView() {
		// 获得返回按钮对象
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		// 获得修改按钮对象
		xiugaiButton = (Button) findViewById(R.id.xg_pwd_post_btn);
		xiugaiButton.setOnClickListener(this);
		// 获得新密码框对象
		new_pwd_EditText = (EditText) findViewById(R.id.set_new_zhf_pwd_et);
		// 再次输入新密码框对象
		sure_new_pwd_EditText = (EditText) findViewById(R.id.sure_new_zhifu_pwd_et);
	}

	/**
	 * Same confirmation as the first step: "是" closes this screen without sending anything, "否"
	 * only closes the dialog.
	 */
	public void openBackDlgo() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);

		builder.setTitle(R.string.sys_tip);
		builder.setMessage(R.string.fq_xg_zhf_pwd);

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 取消为关闭对话框dialog
						dialog.dismiss();
					}
				});

		CustomDialog dialog = builder.create();
		// The dialog cannot be cancelled, so only its buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public int setLayout() {
		// The layout is taken from here rather than set in onCreate.
		return R.layout.activity_xiugai_zhf_pwd1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		case R.id.xg_pwd_post_btn:
			// 获得新密码
			new_password = new_pwd_EditText.getText().toString();
			// 获得再次输入的新密码
			confirm_password = sure_new_pwd_EditText.getText().toString();
			// 判断新密码，与再次输入密码是否为空
			if (new_password.equals("")) {
				showToasMsg("请输入新支付密码");
				// Breaking early skips the later checks, so at most one message is shown per
				// click.
				break;
			}
			if (confirm_password.equals("")) {
				showToasMsg("请再次输入新支付密码");
				break;
			}
			// 判断两次新密码是否一致
			if (confirm_password.equals(new_password)) {
				// 开启网络请求 修改支付密码
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
						R.string.posting);
				// Example: "1234" entered in both fields starts the request, while "1234" and
				// "1243" ends at the mismatch toast with no request.
				task.execute();
			} else {
				showToasMsg("两次输入的密码不相同");
			}
			break;
		default:
			break;
		}
	}

}
