/*
 * Hosts two booking tabs in a TabActivity: FastYuDingActivity and ToLoginYuDingActivity. Each tab
 * is started with the same "id" extra this activity received. A RadioGroup switches between the
 * tabs by tag, and a cancel button closes the screen.
 */
package com.pelneno.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.pelneno.R;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

/**
 * <p>FileName:FastoRLoginYuDingActivity.java</p>
 * <p>Description:快速预订</p>
 */
public class FastoRLoginYuDingActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	
	private RadioGroup mainTab;
	/**
	 * Intents for the tab content; each one carries the id extra, so both embedded activities
	 * receive it.
	 */
	private Intent fast_YD_Intent; 
	private Intent login_YD_Intent;
	
	private TabHost tabhost;
	
	private Button mBtnCancle;
	private Dialog mDlgCancle;
	private String wei_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the window to 32-bit RGBA before the content is laid out.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Read before initMyTabhost, because both tab intents copy this value.
		wei_id = this.getIntent().getStringExtra("id");
		setContentView(R.layout.activity_fasto_rlogin_yu_ding);

		// Must come after setContentView, so that getTabHost picks up the TabHost from this
		// layout.
		initMyTabhost();

		initMyView();

	}

	private void initMyView() {
		mainTab = (RadioGroup) findViewById(R.id.rdg_tab);
		mainTab.setOnCheckedChangeListener(this);
		
		
		mBtnCancle = (Button) findViewById(R.id.btn_cancle);
		mBtnCancle.setOnClickListener(this);
		mDlgCancle = crateDlg();
	}

	private void initMyTabhost() {
		tabhost = this.getTabHost();// 建立TabHost物件
		
		fast_YD_Intent = new Intent(this, FastYuDingActivity.class);
		fast_YD_Intent.putExtra("id", wei_id);
		// The tag strings used here must match those in onCheckedChanged, or setCurrentTabByTag
		// will not find the tab.
		tabhost.addTab(tabhost
				.newTabSpec("fast_YD_Intent")
				.setIndicator("", getResources().getDrawable(R.drawable.ic_publish_tab_chy_selector))
				.setContent(fast_YD_Intent));
		
		 login_YD_Intent = new Intent(this, ToLoginYuDingActivity.class);
		login_YD_Intent.putExtra("id", wei_id);
		tabhost.addTab(tabhost
				.newTabSpec("login_YD_Intent")
				.setIndicator("", getResources().getDrawable(R.drawable.ic_publish_tab_djch_selector))
				.setContent(login_YD_Intent));
	}
	/**
	 * The positive button dismisses the dialog and then finishes this activity; the negative
	 * button only dismisses it.
	 */
	private CustomDialog crateDlg(){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.publish_module_ld_cancle_title);
		builder.setMessage(R.string.publish_module_ld_cancle_desc);
		builder.setPositiveButton(R.string.publish_module_ld_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				FastoRLoginYuDingActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.sys_back, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to one tab tag; any other id leaves the current tab as it is.
		if (checkedId == R.id.radio_publish_tab_fast) {
			this.tabhost.setCurrentTabByTag("fast_YD_Intent");		
		} else if (checkedId == R.id.radio_publish_tab_login) {
			this.tabhost.setCurrentTabByTag("login_YD_Intent");
		}
		
	}

}
