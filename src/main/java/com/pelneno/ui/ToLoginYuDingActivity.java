/*
 * Shows a layout with a login button and, when it is pressed, opens LoginYuDingActivity carrying
 * the "id" extra this screen was started with.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelneno.R;

public class ToLoginYuDingActivity extends Activity {

	private String wei_id;
	private Button loginButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_login_yu_ding);
		wei_id=getIntent().getStringExtra("id");
		
		findView();
	}
	private void findView(){
		loginButton=(Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				//跳转到登入界面
				Intent intent=new Intent(ToLoginYuDingActivity.this, LoginYuDingActivity.class);
				// wei_id is passed on unchanged, and it is null if the caller gave no "id" extra.
				intent.putExtra("id", wei_id);
				startActivity(intent);
			}
		});
	}

}
