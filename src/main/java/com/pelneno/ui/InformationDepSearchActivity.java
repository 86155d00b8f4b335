/*
 * Lets the user pick three search filters (an area, a main business and a deposit option), each
 * through a picker activity, and returns them to the caller. Each choice is shown in its row and
 * saved to shared preferences under its own key. initDefualtVal reloads the saved values at start,
 * so the last filters reappear on the next visit. The search button returns RESULT_OK with the
 * city id, main business and deposit strings under CITY_ID, MAIN_BUSOMESS and BAOZHANG, but only
 * when all three are set. The back button finishes without setting a result.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.model.City;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.utils.JSONUtil;

import java.io.Serializable;

// 信息部搜索条件
public class InformationDepSearchActivity extends EBetterActivity implements View.OnClickListener {
    private Button mBtnBack;
    private Button mBtnSearch;
    /**
     * Extra keys of the result intent; the caller reads the chosen filters back under these names.
     */
    public static final String CITY_ID = "cityID";
    public static final String MAIN_BUSOMESS = "main_business";
    public static final String BAOZHANG = "baozhang";

    private LinearLayout mLayoutArea;
    private LinearLayout mLayoutMainBusiness;
    private LinearLayout mLayoutBaozhang;

    private TextView mTxtArea;
    private TextView mTxtMainBusiness;
    private TextView mTxtBaozhang;

    /**
     * Current filter values. A null area or an empty string means the filter has not been chosen
     * yet, which blocks the search.
     */
    private City cityArea;
    private String mainBusiness;
    private String baozhang;

    /**
     * Request codes that onActivityResult uses to tell which picker has returned.
     */
    protected final int REQUEST_CODE_PROVINCE_CITY = 100;
    protected final int REQUEST_CODE_MAIN_BUSINESS = 101;
    protected final int REQUEST_BAOZHANG = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because it writes to the text views that initView binds.
        initDefualtVal();
    }

    private void initView() {
        mBtnBack = findButtonById(R.id.btn_go_back);
        mBtnSearch = findButtonById(R.id.btn_top_search);
        mLayoutArea = findLinearLayoutById(R.id.ll_area);
        mLayoutMainBusiness = findLinearLayoutById(R.id.ll_main_business);
        mLayoutBaozhang = findLinearLayoutById(R.id.ll_baozhang);

        mTxtArea = findTextViewById(R.id.txt_area);
        mTxtMainBusiness = findTextViewById(R.id.txt_main_business);
        mTxtBaozhang = findTextViewById(R.id.txt_baozhang);

        mBtnBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mLayoutArea.setOnClickListener(this);
        mLayoutMainBusiness.setOnClickListener(this);
        mLayoutBaozhang.setOnClickListener(this);
    }

    private void initDefualtVal() {
        // The area is stored as City JSON. Its text, shown as province-city, is set only when
        // parsing yields a City.
        cityArea = JSONUtil.fromJson(
                getStringSharedPreference("city_area_info_dep_search", ""),
                City.class);
        mainBusiness = getStringSharedPreference("main_business_info_dep_search", "");
        baozhang = getStringSharedPreference("baozhang_info_dep_search", "");
        if (cityArea != null) {
            mTxtArea.setText(new StringBuilder().append(cityArea.getProvinceName()).append("-").append(cityArea.getCityName()).toString());
        }
        // The business and deposit texts are set even when the stored value is empty, which
        // replaces any text the layout provided.
        mTxtMainBusiness.setText(mainBusiness);
        mTxtBaozhang.setText(baozhang);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_information_dep_search;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_back) {
            finish();
        } else if (v.getId() == R.id.btn_top_search) {
            // All three filters are required. If any one is missing, the empty-search toast
            // appears and the screen stays open.
            if (cityArea == null || TextUtils.isEmpty(baozhang)
                    || TextUtils.isEmpty(mainBusiness)) {
                showToasMsg(R.string.empty_search);
            } else {
                Intent intent = new Intent();
                // The city id is turned into a string with StringBuilder, so a city id of 110 is
                // returned as "110".
                intent.putExtra(CITY_ID, new StringBuilder().append(cityArea.getCityId()).toString());
                intent.putExtra(MAIN_BUSOMESS, mainBusiness);
                intent.putExtra(BAOZHANG, baozhang);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.ll_area) {
            Intent intent = new Intent();
            // Once an area has been chosen, its province and city names are sent to the picker as
            // country_name and city_name. No names are sent before the first choice.
            if (cityArea != null) {
                intent.putExtra("country_name", cityArea.getProvinceName());
                intent.putExtra("city_name", cityArea.getCityName());
            }
            intent.setClass(this, ProvinceCityChooseActivity.class);
            startActivityForResult(intent, REQUEST_CODE_PROVINCE_CITY);
            overridePendingTransition(R.anim.enter_animation,
                    R.anim.out_animation);
        } else if (v.getId() == R.id.ll_main_business) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The business row and the deposit row open the same WheelTextActivity. Each passes
            // its own option array under "textArray" and its own request code, and the request
            // code is what keeps their results apart.
            bundle.putStringArray("textArray",
                    Constants.Array.MAIN_BUSINESS);
            intent.putExtras(bundle);
            intent.setClass(this, WheelTextActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MAIN_BUSINESS);
            overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
        } else if (v.getId() == R.id.ll_baozhang) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("textArray",
                    Constants.Array.BAOZHANG);
            intent.putExtras(bundle);
            intent.setClass(this, WheelTextActivity.class);
            startActivityForResult(intent, REQUEST_BAOZHANG);
            overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not resultCode. A returned intent without a usable
        // value leaves the current filter unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PROVINCE_CITY: {
                // The area picker returns a City under "city". It is saved with toJson so that
                // initDefualtVal can parse it back with JSONUtil on the next start.
                Serializable sb = data.getSerializableExtra("city");
                if (sb != null) {
                    cityArea = (City) sb;
                    mTxtArea.setText(new StringBuilder().append(cityArea.
                            getProvinceName()).append("-").append(cityArea.getCityName()).toString());
                    saveSharedPreferences("city_area_info_dep_search", cityArea.toJson());
                }
                break;
            }

            case REQUEST_CODE_MAIN_BUSINESS: {
                String business = data.getStringExtra("result");
                // Both wheel pickers return their choice under "result". Empty strings are
                // ignored, so an empty result never overwrites a saved choice.
                if (!TextUtils.isEmpty(business)) {
                    mainBusiness = business;
                    mTxtMainBusiness.setText(mainBusiness);
                    saveSharedPreferences("main_business_info_dep_search", mainBusiness);
                }
                break;
            }

            case REQUEST_BAOZHANG: {
                String bail = data.getStringExtra("result");
                if (!TextUtils.isEmpty(bail)) {
                    baozhang = bail;
                    mTxtBaozhang.setText(baozhang);
                    saveSharedPreferences("baozhang_info_dep_search", baozhang);
                }
                break;
            }

            default:
                break;
        }
    }
}
