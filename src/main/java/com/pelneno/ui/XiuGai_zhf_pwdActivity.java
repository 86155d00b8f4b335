/*
 * Takes the current payment password and passes it on to the next step of the change flow; this
 * screen sends no request itself. One onClick switch handles all three buttons. Back asks for
 * confirmation in a dialog. The forget button opens the recovery screen. Next checks that the
 * field is not empty, then starts Xiugai_zhf_pwd1Activity with the text in the "password" extra.
 * Both forward paths finish this screen, so it is not left on the back stack.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelneno.R;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

public class XiuGai_zhf_pwdActivity extends Activity implements
		View.OnClickListener {
	// 定义忘记旧支付密码按钮对象
	Button forget_pwdButton;
	// 定义下一步按钮对象
	Button nextButton;
	// 定义返回按钮对象
	Button tobackButton;
	// 旧密码输入框对象
	EditText old_pwd_et;
	/**
	 * Set in onCreate and used as the Intent source when moving on to the next step.
	 */
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiu_gai_zhf_pwd);
		mContext = this;
		initMyView();
	}

	private void initMyView() {
		// 获得对象
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.xiugai_zhf_pwd_btn);
		nextButton.setOnClickListener(this);

		forget_pwdButton = (Button) findViewById(R.id.wangji_pwd_btn);
		forget_pwdButton.setOnClickListener(this);

		old_pwd_et = (EditText) findViewById(R.id.old_zhf_pwd_tv);
	}

	public void openBackDlgo() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);

		builder.setTitle(R.string.sys_tip);
		builder.setMessage(R.string.fq_xg_zhf_pwd);

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closes only this screen; the password entered so far is dropped.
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
		// The dialog cannot be cancelled with the back key or an outside touch, so it closes only
		// through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			// 确认后返回上一页面
			openBackDlgo();
			break;
		case R.id.wangji_pwd_btn:
			// 跳转至忘记密码页面
			startActivity(new Intent(XiuGai_zhf_pwdActivity.this,
					Forget_zhifu_pwdActivity.class));
			// Finishing here means leaving the recovery screen goes back past this one, not to it.
			finish();
			break;
		case R.id.xiugai_zhf_pwd_btn:
			String old_pwd = old_pwd_et.getText().toString();
			// Only an exactly empty string is refused; input of spaces only is passed on as is.
			if (old_pwd == null || "".equals(old_pwd)) {
				Toast.makeText(this, "请输入原支付密码", Toast.LENGTH_SHORT).show();
			} else {
				// 跳转至新的支付密码设置界面
				Intent intent = new Intent(mContext,
						Xiugai_zhf_pwd1Activity.class);
				// The key "password" must match the one Xiugai_zhf_pwd1Activity reads in its
				// onCreate.
				intent.putExtra("password", old_pwd);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
