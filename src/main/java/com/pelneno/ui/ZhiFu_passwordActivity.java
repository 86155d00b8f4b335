/*
 * Entry screen for the payment password, with three buttons routed through one onClick. Back
 * finishes the screen, change opens XiuGai_zhf_pwdActivity and recover opens
 * Forget_zhifu_pwdActivity. Unlike the flow screens it opens, this one does not finish itself when
 * it navigates, so ending either flow lands back here.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelneno.R;

public class ZhiFu_passwordActivity extends Activity implements
		View.OnClickListener {
	// 定义返回按钮对象
	Button tobackButton;
	// 定义修改支付密码按钮对象
	Button xiugai_zhifu_pwdButton;
	// 定义找回支付密码按钮对象
	Button zhaohui_zhifu_pwdButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_fu_password);
		initMyView();
	}

	private void initMyView() {
		// 获得对象
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		xiugai_zhifu_pwdButton = (Button) findViewById(R.id.xiugai_zhf_pwd_btn);
		zhaohui_zhifu_pwdButton = (Button) findViewById(R.id.zhaohui_zhf_pwd_btn);

		// 设置监听
		tobackButton.setOnClickListener(this);
		xiugai_zhifu_pwdButton.setOnClickListener(this);
		zhaohui_zhifu_pwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default case, so a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.btn_go_back:
			// 结束当前activity，返回上一页面
			finish();
			break;
		case R.id.xiugai_zhf_pwd_btn:
			// 跳转至修改支付密码
			startActivity(new Intent(ZhiFu_passwordActivity.this,
					XiuGai_zhf_pwdActivity.class));
			break;
		case R.id.zhaohui_zhf_pwd_btn:
			// 跳转至忘记密码页面
			startActivity(new Intent(ZhiFu_passwordActivity.this,
					Forget_zhifu_pwdActivity.class));
			break;
		}
	}

}
