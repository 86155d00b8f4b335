/*
 * Hosts the detail page for one InformationDep entry as a TabActivity with a base-info tab and a
 * credit tab, each launched with the "id" extra. The id, title and collect button are static so
 * the tab activities can reach them. The base-info tab reads id to load data, writes title for
 * sharing, and may hide the collect button. Custom buttons above the tabs switch tabs, go back,
 * add the entry to collections with type 7, or share the title.
 */
package com.pelneno.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.pelneno.R;
import com.pelneno.util.Collection;
import com.pelneno.util.ShareUtil;

public class InformationDepDetailActivity extends TabActivity implements
		View.OnClickListener {

	//收藏的id
	public static String id;
	
	//用于分享
	public static String title ;
	public static String content;
	/**
	 * Tab tags used both to build the tabs and to switch them in setCurrentTabByTag.
	 */
	public static final String TAB_TAG_BASE_INFO = "tab_tag_baseinfo";
	private static final String TAB_TAG_CREDIT = "tab_tag_credit";

	private Button mBtnBack;
	/**
	 * Static so the base-info tab can hide it; cleared in onDestroy.
	 */
	private static Button btnShouChang;
	private Button btnFenXiang;
	
	
	private int type =7;//信息部

	public TabHost mTabHost;

	private Button mBtnBaseInfo;
	private Button mBtnCredit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_dep_detail);
		// id must be set before initTabs, which copies it into both tab intents.
		id = getIntent().getStringExtra("id");
		System.out.println("deP:" + id);
		initView();
		initTabs();
	}

	private void initView() {
		mBtnBaseInfo = (Button) findViewById(R.id.btn_baseinfo);
		mBtnCredit = (Button) findViewById(R.id.btn_credit);
		mBtnBack = (Button) findViewById(R.id.btn_go_back);
		btnShouChang =(Button) findViewById(R.id.btn_top_shou_chang);
		btnFenXiang = (Button) findViewById(R.id.btn_top_fen_xiang);
		

		mTabHost = getTabHost();
		btnFenXiang.setOnClickListener(this);
		btnShouChang.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnBaseInfo.setOnClickListener(this);
		mBtnCredit.setOnClickListener(this);
	}

	private void initTabs() {

		Intent intent_baseInfo = new Intent(this,
				InformationDepDetailBaseInfoActivity.class);
		intent_baseInfo.putExtra("id", id);
		Intent intent_credit = new Intent(this,
				InformationDepDetailCreditActivity.class);
		intent_credit.putExtra("id", id);

		mTabHost.addTab(buildTabSpec(TAB_TAG_BASE_INFO, R.string.base_info,
				intent_baseInfo));
		mTabHost.addTab(buildTabSpec(TAB_TAG_CREDIT, R.string.credit,
				intent_credit));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	public void setCurrentTabByTag(String tag) {
		// The matching button gets the pressed drawable and the other button the normal one. An
		// unknown tag changes no background but is still passed to the TabHost.
		if (tag.equals(InformationDepDetailActivity.TAB_TAG_BASE_INFO)) {
			mBtnBaseInfo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_top_tab_p));
			mBtnCredit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_top_tab_n));

		}

		if (tag.equals(InformationDepDetailActivity.TAB_TAG_CREDIT)) {

			mBtnBaseInfo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_top_tab_n));
			mBtnCredit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_top_tab_p));
			

		}
		mTabHost.setCurrentTabByTag(tag);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_credit) {
			setCurrentTabByTag(TAB_TAG_CREDIT);
		} else if (v.getId() == R.id.btn_baseinfo) {
			setCurrentTabByTag(TAB_TAG_BASE_INFO);
		} else if (v.getId() == R.id.btn_go_back) {
			finish();
		}
		else if(v.getId()==R.id.btn_top_shou_chang){
			
			Collection.addCollection(this, v, id, String.valueOf(type));
		}else if(v.getId()==R.id.btn_top_fen_xiang){
			ShareUtil.Share(this, title);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static button only if it belongs to this instance, so a newer detail page
		// keeps its button.
		if (btnShouChang != null && btnShouChang.getContext() == this) {
			btnShouChang = null;
		}
		super.onDestroy();
	}

	public static Button getBtnShouChang() {
		return btnShouChang;
	}
}
