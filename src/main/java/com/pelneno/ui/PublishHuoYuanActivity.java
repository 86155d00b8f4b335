/*
 * Hosts two publishing screens, PublishLDActivity and PublishZCActivity, as tabs switched by a
 * radio group, in the same pattern as PublishCheYuanActivity but without launch extras or a stored
 * type. Radio changes switch tabs only when Application.isLogin() is true and otherwise start
 * LoginActivity with the target class name. The cancel button shows a confirmation that finishes
 * the activity, and the "my publish" button always opens PublishMyActivity.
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
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

public class PublishHuoYuanActivity extends TabActivity implements
		OnCheckedChangeListener, OnClickListener {

	private RadioGroup mainTab;
	private TabHost tabhost;
	private Intent publish_ldhy_Intent, publish_zhchhy_Intent;
	private Button mBtnCancle;

	private Button mBtnMyPublish;

	private Dialog mDlgCancle;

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
		// The tab tags set here are the strings onCheckedChanged passes to setCurrentTabByTag, so
		// they must stay in step.
		tabhost = getTabHost();
		publish_ldhy_Intent = new Intent(this, PublishLDActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("publish_ldhy_Intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_publish_tab_chy_selector))
				.setContent(publish_ldhy_Intent));

		publish_zhchhy_Intent = new Intent(this, PublishZCActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("publish_zhchhy_Intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_publish_tab_zhchhy_selector))
				.setContent(publish_zhchhy_Intent));
	}
	
	/**
	 * Built once in initMyView; the positive button dismisses then finishes this activity, the
	 * negative one only dismisses.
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
		setContentView(R.layout.activity_publish_huo_yuan);

		// Nothing is checked here, so the first tab added stays current until the user picks a
		// radio; initMyTabhost must precede initMyView because the listener reads tabhost.
		initMyTabhost();
		initMyView();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The radio ids keep the car-source names: the first radio maps to the PublishLDActivity
		// tab and the second to PublishZCActivity.
		if (checkedId == R.id.radio_publish_tab_chy) {

			if (Application.isLogin()) {
				tabhost.setCurrentTabByTag("publish_ldhy_Intent");
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishLDActivity.class.getName()));
			}
		} else if (checkedId == R.id.radio_publish_tab_djch) {

			if (Application.isLogin()) {
				tabhost.setCurrentTabByTag("publish_zhchhy_Intent");
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishZCActivity.class.getName()));
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_cancle:
				mDlgCancle.show();
			break;
				
			// Unlike PublishCheYuanActivity, no per-tab choice is made here.
			case R.id.btn_my_publish:
				Intent intent = new Intent();
				intent.setClass(this, PublishMyActivity.class);
				startActivity(intent);
			break;

			default:
				break;
		}
	}
}
