/*
 * Ends the registration flow: both buttons close this screen, and the login button first opens
 * LoginActivity.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelneno.R;
import com.lorvavex.base.activities.EBetterActivity;

//注册完成：去登录或返回
public class RegSuccessActivity extends EBetterActivity implements View.OnClickListener {

	@Override
	public int setLayout() {
		return R.layout.activity_reg_success;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findButtonById(R.id.btn_go_back).setOnClickListener(this);
		findButtonById(R.id.btn_reg_to_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reg_to_login) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Runs for every click, so both back and login close this screen.
		finish();
	}
}
