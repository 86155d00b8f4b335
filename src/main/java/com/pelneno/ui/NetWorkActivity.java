/*
 * Hosts two tabs of NetWorkListActivity on the TabActivity API: the first is started with type 1
 * and the second with type 2, and its own pair of top buttons switches between them. The ids
 * received in the starting intent are copied unchanged into both tab intents, and an incoming type
 * of 2 opens the second tab. setCurrentTabByTag swaps the button backgrounds so the pressed button
 * shows as selected, and then switches the tab.
 */
package com.pelneno.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.pelneno.R;

public class NetWorkActivity extends TabActivity implements View.OnClickListener {
	public static final String TAB_TAG_FROM ="tab_tag_from";
	private static final String TAB_TAG_TO = "tab_tag_to";
	public TabHost mTabHost;
	private Button btnFrom;
	private Button btnTo;
	private Button btnBack;
	private int epid;
	private int ecid;
	private int uid;
	private int spid;
	private int scid;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		// A missing extra defaults to -1 and is passed on to the tabs as -1.
		type=this.getIntent().getIntExtra("type", -1);
		uid=this.getIntent().getIntExtra("uid", -1);
		spid=this.getIntent().getIntExtra("spid", -1);
		scid=this.getIntent().getIntExtra("scid", -1);
		epid=this.getIntent().getIntExtra("epid", -1);
		ecid=this.getIntent().getIntExtra("ecid", -1);
		initView();
		initTabs();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_go_back);
		btnFrom = (Button) findViewById(R.id.btn_from_network);
		btnTo = (Button) findViewById(R.id.btn_to_network);

		mTabHost = getTabHost();
		btnBack.setOnClickListener(this);
		btnFrom.setOnClickListener(this);
		btnTo.setOnClickListener(this);
	}

	private void initTabs() {
		Intent intent_network_from = new Intent(this, NetWorkListActivity.class);
		intent_network_from.putExtra("type", 1);
		intent_network_from.putExtra("uid", uid);
		intent_network_from.putExtra("spid", spid);
		intent_network_from.putExtra("scid", scid);
		intent_network_from.putExtra("epid", epid);
		intent_network_from.putExtra("ecid", ecid);
		mTabHost.addTab(buildTabSpec(TAB_TAG_FROM, R.string.chu_fa_wang_dian, intent_network_from));
		
		Intent intent_network_to = new Intent(this, NetWorkListActivity.class);
		intent_network_to.putExtra("type", 2);
		intent_network_to.putExtra("uid", uid);
		intent_network_to.putExtra("spid", spid);
		intent_network_to.putExtra("scid", scid);
		intent_network_to.putExtra("epid", epid);
		intent_network_to.putExtra("ecid", ecid);
		mTabHost.addTab(buildTabSpec(TAB_TAG_TO, R.string.dao_da_wang_dian, intent_network_to));
		// Only type 2 changes the first selection; any other value leaves TabHost on its first
		// tab, with the button backgrounds the layout gives.
		if(type==2)
		{
			btnFrom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_n));
			btnTo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_p));
			mTabHost.setCurrentTabByTag(TAB_TAG_TO);
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,final Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	/**
	 * Keeps the button backgrounds in step with the tab; a tag that matches neither constant
	 * changes no background and is still passed to TabHost.
	 */
	public void setCurrentTabByTag(String tagId) {
		if(tagId.equals(TAB_TAG_FROM))
		{
			btnFrom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_p));
			btnTo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_n));
		}
		if(tagId.equals(TAB_TAG_TO))
		{
			btnFrom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_n));
			btnTo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_top_tab_p));
		}
		mTabHost.setCurrentTabByTag(tagId);
	}

	@Override
	public void onClick(View v) {
		// The two tab buttons map to their tags, and the back button finishes this host activity.
		if(v.getId()==R.id.btn_to_network){
			setCurrentTabByTag(TAB_TAG_TO);
		}else if (v.getId()==R.id.btn_from_network) {
			setCurrentTabByTag(TAB_TAG_FROM);
		}else if (v.getId()==R.id.btn_go_back) {
			finish();
		}
	}
}
