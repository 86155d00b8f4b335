/*
 * Hosts two publishing screens as tabs of a TabActivity, switched through a radio group instead of
 * the tab indicators. onCreate reads optional "type" and "id" extras, builds both tabs (passing
 * the id on to the second tab's activity), wires the buttons, then checks the radio matching the
 * requested type. A radio change switches tabs only when Application.isLogin() is true, otherwise
 * it opens LoginActivity with the target class name. On a successful switch it records type so the
 * "my" button opens the matching list. The cancel button asks for confirmation before finishing.
 */
package com.pelneno.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

public class PublishCheYuanActivity extends TabActivity implements
		OnCheckedChangeListener, OnClickListener {

	private RadioGroup mainTab;
	private RadioButton caryuanbtn, dengjicarbtn;
	private TabHost tabhost;
	private Intent publish_chy_Intent, publish_djchl_Intent;
	private Button mBtnCancle;

	private Button mBtnMyPublish;

	private Dialog mDlgCancle;

	/**
	 * Set only when a tab switch succeeds in onCheckedChanged; onClick reads it to choose between
	 * PublishMyActivity and MyCarActivity.
	 */
	private int type = 0; // 0 车源,1 登记车辆

	private String car_id;

	/**
	 * Must run after initMyTabhost and before any radio is checked, because onCheckedChanged uses
	 * both tabhost and mBtnMyPublish.
	 */
	private void initMyView() {
		mainTab = (RadioGroup) findViewById(R.id.rdg_tab);
		mainTab.setOnCheckedChangeListener(this);

		mBtnCancle = (Button) findViewById(R.id.btn_cancle);
		mBtnCancle.setOnClickListener(this);
		mDlgCancle = crateDlg();
		
		mBtnMyPublish = (Button) findViewById(R.id.btn_my_publish);
		mBtnMyPublish.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initMyTabhost() {
		tabhost = getTabHost();
		publish_chy_Intent = new Intent(this, PublishCYActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("publish_chy_Intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_publish_tab_chy_selector))
				.setContent(publish_chy_Intent));

		publish_djchl_Intent = new Intent(this, PublishCLActivity.class);
		// Forwarded only when present, so the second tab's activity sees no "id" extra when none
		// was passed in.
		if (null != car_id) {
			publish_djchl_Intent.putExtra("id", car_id);
		}
		tabhost.addTab(tabhost
				.newTabSpec("publish_djchl_Intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_publish_tab_djch_selector))
				.setContent(publish_djchl_Intent));
		
	}
	
	/**
	 * Confirmation for leaving: the positive button dismisses and then finishes this activity; the
	 * negative button only dismisses.
	 */
	private CustomDialog crateDlg() {

		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.publish_module_ld_cancle_title);
		builder.setMessage(R.string.publish_module_ld_cancle_desc);
		builder.setPositiveButton(R.string.publish_module_ld_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(R.string.sys_back,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_publish_che_yuan);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// getInt returns 0 when "type" is missing, so the first tab is the default.
			type = bundle.getInt("type");
			car_id = bundle.getString("id");
		}

		initMyTabhost();
		initMyView();
		// type is reset so it becomes 1 only if the second tab is actually shown; without login,
		// onCheckedChanged leaves it at 0. A startType other than 0 or 1 checks no radio.
		int startType = type;
		type = 0;
		if (startType == 0) {
			mainTab.check(R.id.radio_publish_tab_chy);
		} else if (startType == 1) {
			mainTab.check(R.id.radio_publish_tab_djch);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.radio_publish_tab_chy) {

			if (Application.isLogin()) {
				tabhost.setCurrentTabByTag("publish_chy_Intent");
				type = 0;
				mBtnMyPublish.setText("我的发布");
			} else {
				// The tab is not switched; act_clz carries the class name of the activity the user
				// was heading to.
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishCYActivity.class.getName()));
			}
		} else if (checkedId == R.id.radio_publish_tab_djch) {

			if (Application.isLogin()) {
				tabhost.setCurrentTabByTag("publish_djchl_Intent");
				type = 1;
				mBtnMyPublish.setText("我的车辆");
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishCLActivity.class.getName()));
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_cancle:
			mDlgCancle.show();
			break;
			
		case R.id.btn_my_publish:
			/**
			 * 0 车源,1 登记车辆
			 * */
			if (type == 0) {
				Intent intent = new Intent();
				intent.setClass(this, PublishMyActivity.class);
				startActivity(intent);
			} else if (type == 1) {
				startActivity(new Intent(this,MyCarActivity.class));
			}
			break;

		default:
			break;
		}

	}
}
