/*
 * Shows one vehicle record as two tabs, each running its own activity with the same vehicle id
 * taken from the launching intent's "id" extra. The two header buttons switch tabs through
 * setCurrentTabByTag, which swaps their pressed and normal backgrounds before selecting the
 * TabHost tab. The favourite button and the share title are static, so the base-info tab can reach
 * them. That tab hides the button after loading and writes the title that sharing sends. onDestroy
 * clears the static button only when it belongs to the instance being destroyed.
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

public class VehicleSchedulingDetailActivity extends TabActivity implements View.OnClickListener {

    public static final String TAB_TAG_BASE_INFO = "tab_tag_baseinfo";
    private static final String TAB_TAG_CREDIT = "tab_tag_auth";
    /**
     * Static so the base-info tab can reach it through getBtnShouChang.
     */
    private static Button btnShouChang;
    private Button btnFenXiang;
    /**
     * Sent as the string "6", together with car_id, to Collection.addCollection when the favourite
     * button is tapped.
     */
    private int typeShouChang = 6;

    private Button btnBack;

    public TabHost mTabHost;
    private Button mBtnBaseInfo;
    private Button mBtnAuth;
    /**
     * Static and rewritten by every onCreate, so it holds the id from the most recently created
     * instance.
     */
    public static String car_id;
    private String baseType;
    private static String url;
    /**
     * Written by the base-info tab with the car number once its load finishes; sharing sends
     * whatever value it holds at tap time.
     */
    public static String title;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclescheduling_detail);
        car_id = getIntent().getStringExtra("id");
        // A missing "type" extra reads as -1, so it takes the default branch, as does any value
        // other than 1 or 2.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
        case 1:// 急走车辆
            baseType = "急走车辆";
            break;
        case 2:// 待货车辆
            baseType = "待货车辆";
            break;
        default:// 认证车辆
            baseType = "认证车辆";
            break;
        }
        // initView must run first because initTabs uses the mTabHost it assigns.
        initView();
        initTabs();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_go_back);
        mBtnBaseInfo = (Button) findViewById(R.id.btn_baseinfo);
        mBtnAuth = (Button) findViewById(R.id.btn_auth);
        btnShouChang = (Button) findViewById(R.id.btn_top_shou_chang);
        btnFenXiang = (Button) findViewById(R.id.btn_top_fen_xiang);
        mTabHost = getTabHost();
        btnShouChang.setOnClickListener(this);
        btnFenXiang.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mBtnBaseInfo.setOnClickListener(this);
        mBtnAuth.setOnClickListener(this);
    }

    /**
     * Both tab intents carry the same car_id; the credit tab also gets "renzheng" = 1.
     */
    private void initTabs() {
        Intent intent_baseInfo = new Intent(this, VehicleSchedulingDetailBaseInfoActivity.class);
        intent_baseInfo.putExtra("id", car_id);
        Intent intent_credit = new Intent(this, InformationDepDetailCreditActivity.class);
        intent_credit.putExtra("id", car_id);
        intent_credit.putExtra("renzheng", 1);
        mTabHost.addTab(buildTabSpec(TAB_TAG_BASE_INFO, R.string.base_info, intent_baseInfo));
        mTabHost.addTab(buildTabSpec(TAB_TAG_CREDIT, R.string.credit, intent_credit));
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel)).setContent(content);
    }

    /**
     * The two tag checks are independent. An unknown tag leaves both backgrounds unchanged but is
     * still passed to the TabHost.
     */
    public void setCurrentTabByTag(String tag) {

        if (tag.equals(TAB_TAG_BASE_INFO)) {
            mBtnBaseInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_top_tab_p));
            mBtnAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_top_tab_n));
        }

        if (tag.equals(TAB_TAG_CREDIT)) {
            mBtnBaseInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_top_tab_n));
            mBtnAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_top_tab_p));
        }
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * Returns null before any instance has run initView, or after the owning instance is
     * destroyed.
     */
    public static Button getBtnShouChang() {
        return btnShouChang;
    }

    @Override
    protected void onDestroy() {
        // The context check stops an older instance, destroyed late, from clearing the button of a
        // newer instance.
        if (btnShouChang != null && btnShouChang.getContext() == this) {
            btnShouChang = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_auth) {

            setCurrentTabByTag(TAB_TAG_CREDIT);
        } else if (v.getId() == R.id.btn_baseinfo) {

            setCurrentTabByTag(TAB_TAG_BASE_INFO);
        } else if (v.getId() == R.id.btn_go_back) {
            finish();
        } else if (v.getId() == R.id.btn_top_shou_chang) {
            Collection.addCollection(this, v, car_id, String.valueOf(typeShouChang));
        } else if (v.getId() == R.id.btn_top_fen_xiang) {
            ShareUtil.Share(this, title);
        }
    }
}
