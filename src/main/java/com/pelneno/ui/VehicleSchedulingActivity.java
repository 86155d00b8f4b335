/*
 * Shows a paged, pull-to-refresh list of vehicle records fetched from the API, with filter tabs
 * for city, model, length, weight and guarantee. onCreate reads the intent extras, builds the
 * views and starts a TASK_GET load. onTask calls getDiaoChe, which posts pageIndex and the current
 * filter fields, and returns the response parsed two ways. onAfterTask picks its branch by task id
 * to fill or extend the adapter and to turn load-more on or off. Each filter selection updates a
 * filter field, sets search to 2 and triggers a refresh, so getDiaoChe and the result handler
 * share these fields as state.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.VehicleSchedulingAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.VehicleScheduling;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.UnicodeUtil;
import com.pelneno.widget.PopMenu;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandMultipeView;
import com.lorvavex.view.ExpandRegionView;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 车源--车辆调度
 */
public class VehicleSchedulingActivity extends PublicActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, PopMenu.OnItemClickListener {

    /**
     * Built by initPupMenu as a one-entry menu, whose clicks arrive in onItemClick(int).
     */
    private PopMenu popMenu;

    private XListView xListView;
    private VehicleSchedulingAdapter schedulingAdapter;

    private Button btnQuXiao, btnChaXun, btnFaBu;
    private TextView txtCheLiang;

    /**
     * TASK_GET reuses the current pageIndex, TASK_REFRESH resets it to 1, and TASK_LOADMORE
     * advances it; both onTask and onAfterTask switch on these ids.
     */
    private static final int TASK_GET = 1000;

    /**
     * onActivityResult reacts only to this request code and ignores the result code.
     */
    protected final int REQUEST_CODE_QUERY = 100;

    private static final int TASK_REFRESH = 2000;
    private static final int TASK_LOADMORE = 3000;


    public final static String TYPE = "type";

    /**
     * Comes from the "type" extra, with -1 when missing. The values 1 and 2 pick the title and the
     * search category, and any other value falls back to the third choice. It is also sent as a
     * request parameter and passed to the adapter and the detail screen.
     */
    private int type;

    /**
     * 904 is the fallback whenever the intent or Application gives no city. The from and to ids
     * are only sent when fromSearch is 1.
     */
    private int fromCityId = 904;
    private int toCityId = 904;

    private int currentCityId = 904;

    /**
     * When this is 1, the request carries from/to city ids and an empty result shows the
     * search-specific empty view.
     */
    private int fromSearch = 0; //是否为搜索

    /**
     * Holds the last page fetched, starting at 1, and is compared against totalPage to decide
     * whether load-more stays enabled.
     */
    private int pageIndex = 1;

    private int query = 0;

    //搜索条件
    private String cheXing;
    private String cheZhang;
    private String zaiZhong;
    private String baoZhang;

    //筛选条件ID.默认为0.
    private int car_type = 0;
    private int car_length = 0;
    private int load_weight = 0;
    private int isverifycar = 0;
    private int isverifysj = 0;
    private int istrust = 0;

    /**
     * Defaults to 1. Each filter listener sets it to 2, so an empty refresh shows the not-found
     * view and then resets it to 1.
     */
    private int search = 1;

    private ExpandTabView mEtv;
    private ExpandView mLengthView;
    private ExpandView mWeightView;
    private ExpandView mModelView;
    private ExpandMultipeView mEnsureView;
    private ExpandRegionView mCityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        fromCityId = getIntent().getIntExtra("from_city", 904);
        toCityId = getIntent().getIntExtra("to_city", 904);
        fromSearch = getIntent().getIntExtra("from_search", 0);

        // The city filter defaults to the app's current city, or 904 when none is set.
        currentCityId = Application.getCurrCity() != null ? Application.getCurrCity().get_id().intValue() : 904;

        // Views and the adapter must exist before the first task, because onAfterTask calls
        // xListView and schedulingAdapter.
        initView();
        initSearchView();

        // The first load uses pageIndex 1 and shows the loading text.
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
        task.setTaskId(TASK_GET);
        task.execute();
    }

    private void initView() {

        btnQuXiao = findButtonById(R.id.btn_go_back);
        txtCheLiang = findTextViewById(R.id.txt_title);
        btnChaXun = findButtonById(R.id.btn_top_1);
        btnFaBu = findButtonById(R.id.btn_top_2);

        xListView = (XListView) findListViewById(R.id.lv_diaoche);

        btnFaBu.setOnClickListener(this);
        btnQuXiao.setOnClickListener(this);
        btnChaXun.setOnClickListener(this);

        // Type 1 and type 2 have their own titles; every other value, including the missing -1,
        // gets the third title.
        txtCheLiang.setText(type == 1 ? R.string.ji_zou_che_liang : type == 2 ? R.string.dai_huo_che_liang : R.string.ren_zheng_che_liang);

        xListView.setOnItemClickListener(this);

        // 设置允许下拉刷新
        xListView.setPullRefreshEnable(true);
        // 禁止上拉刷新
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);

        // The adapter starts empty and is filled only by onAfterTask.
        schedulingAdapter = new VehicleSchedulingAdapter(this, new ArrayList<VehicleScheduling>(), type);
        xListView.setAdapter(schedulingAdapter);
    }

    /**
     * 初始化查找
     */
    private void initSearchView() {
        mEtv = (ExpandTabView) findLinearLayoutById(R.id.search_view);


        mModelView = new ExpandView(this, SearchConstants.MODEL_LIST, getString(R.string.che_xing));
        mLengthView = new ExpandView(this, SearchConstants.LEGHTH_LIST, getString(R.string.che_chang));
        mWeightView = new ExpandView(this, SearchConstants.WEIGHT_LIST, getString(R.string.zai_zhong));
        mEnsureView = new ExpandMultipeView(this, SearchConstants.ENSURE_LIST2, getString(R.string.activity_information_ensure));


        mCityView = new ExpandRegionView(this, Application.getList_search_city(),
                Application.getCurrCity() != null ? Application.getCurrCity().getTitle() : "",
                Application.getCurrProvinceItem(), Application.getCurrCityItem());


        // Tabs are added in this order, and each one is labelled with its view's initial text.
        mEtv.addView(mCityView, mCityView.getText());
        mEtv.addView(mModelView, mModelView.getText());
        mEtv.addView(mLengthView, mLengthView.getText());
        mEtv.addView(mWeightView, mWeightView.getText());
        mEtv.addView(mEnsureView, mEnsureView.getText());

        //选择车型
        mModelView.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showText, Item... val) {
                // Single-choice tab: only the first item is used, and its id becomes the filter
                // value.
                Item i = val[0];
                car_type = i.getId();
                mEtv.setText(i.getVal(), mModelView);
                mEtv.onDismissPopup();
                // Marks this refresh as filter-driven so an empty result is reported as not found.
                search = 2;
                refreshWithLoading();
            }
        });

        //车长
        mLengthView.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showText, Item... val) {
                Item i = val[0];
                car_length = i.getId();
                mEtv.setText(i.getVal(), mLengthView);
                mEtv.onDismissPopup();
                search = 2;
                refreshWithLoading();
            }
        });

        //载重
        mWeightView.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showText, Item... val) {
                Item i = val[0];
                load_weight = i.getId();
                mEtv.setText(i.getVal(), mWeightView);
                mEtv.onDismissPopup();
                search = 2;
                refreshWithLoading();
            }
        });

        //担保
        mEnsureView.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showText, Item... val) {
                // All three flags are cleared first and then set from the current selection. Ids
                // 1, 2 and 3, when present in ENSURE_LIST2, set isverifycar, isverifysj and
                // istrust; other ids are ignored, and a null selection clears everything. For
                // example, selecting ids 1 and 3 gives 1, 0, 1.
                isverifycar = 0;
                isverifysj = 0;
                istrust = 0;

                if (val != null) {
                    for (Item k : val) {
                        for (Item i : SearchConstants.ENSURE_LIST2) {
                            if (k.getId() == i.getId()) {
                                if (k.getId() == 1) {
                                    isverifycar = 1;
                                } else if (k.getId() == 2) {
                                    isverifysj = 1;
                                } else if (k.getId() == 3) {
                                    istrust = 1;
                                }
                            }
                        }
                    }
                }

                mEtv.onDismissPopup();
                search = 2;
                refreshWithLoading();
            }
        });


        mCityView.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showText, Item... val) {
                Item i2;
                // The second selected item, not the first, supplies the city id, so the selection
                // must hold at least two items.
                i2 = val[1];
                currentCityId = i2.getId();

                mEtv.setText(i2.getVal(), mCityView);
                mEtv.onDismissPopup();
                search = 2;
                refreshWithLoading();
            }
        });
    }


    private void initPupMenu() {
        popMenu = new PopMenu(this);
        String defualtData[] = new String[]{"筛选"};
        popMenu.addItems(defualtData);
        popMenu.setOnItemClickListener(this);
    }

    /**
     * Reads four saved search strings, defaulting each to "".
     */
    private void initDefualtVal() {
        cheXing = getStringSharedPreference("chexing_line_search", "");
        cheZhang = getStringSharedPreference("chechang_line_search", "");
        zaiZhong = getStringSharedPreference("weight_line_search", "");
        baoZhang = getStringSharedPreference("baozhang_tehui_line_search", "");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_vehiclescheduling;
    }

    @Override
    public void onClick(View v) {
        // Every button closes any open filter popup before navigating.
        if (v.getId() == R.id.btn_go_back) {
            mEtv.onDismissPopup();
            finish();
        } else if (v.getId() == R.id.btn_top_1) {
            mEtv.onDismissPopup();
            Intent intent = new Intent(this, SearchActivity.class);
            if (type == 1) {
                intent.putExtra("category", getString(R.string.search_type_4));
            } else if (type == 2) {
                intent.putExtra("category", getString(R.string.search_type_5));
            } else {
                intent.putExtra("category", getString(R.string.search_type_6));
            }
            startActivity(intent);
        } else if (v.getId() == R.id.btn_top_2) {
            mEtv.onDismissPopup();
            // A logged-in user goes straight to publishing with type 1. Otherwise the login screen
            // gets that activity's class name in "act_clz".
            if (Application.isLogin()) {
                Intent intent = new Intent(this, PublishCheYuanActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishCheYuanActivity.class.getName()));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the search screen reloads from page 1 with TASK_GET, using the
        // two-argument constructor without the loading text.
        if (requestCode == REQUEST_CODE_QUERY) {
            initDefualtVal();
            query = 4;
            pageIndex = 1;
            EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this);
            task.setTaskId(TASK_GET);
            task.execute();
        }
    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception {
        String json = null;
        switch (taskId) {
            case TASK_GET:
                // TASK_GET fetches pageIndex as it is and leaves it unchanged.
                json = getDiaoChe(pageIndex);
                break;
            case TASK_REFRESH:
                // Refresh goes back to page 1, while load-more advances once the next page is
                // fetched. Either way, pageIndex always holds the last page fetched.
                pageIndex = 1;
                json = getDiaoChe(pageIndex);
                break;
            case TASK_LOADMORE:
                // The page is fetched before the index is incremented, so if getDiaoChe throws,
                // pageIndex stays put. Example: pageIndex 2 requests p=3 and then becomes 3.
                json = getDiaoChe(pageIndex + 1);
                pageIndex += 1;
                break;
            default:
                break;
        }
        // The same JSON is parsed twice: once as ResponA for the error code and once as the typed
        // page result; both go to onAfterTask.
        Object ra = JSONUtil.fromJson(json, ResponA.class);
        System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
        Respon4Page<VehicleScheduling> rp = JSONUtil.fromJson(json, new TypeToken<Respon4Page<VehicleScheduling>>() {
        });
        // The order ra, rp must match the casts of res[0] and res[1] in onAfterTask.
        return new Object[] { ra, rp };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAfterTask(Context context, int taskId, Object ret) {
        // The pull indicator is stopped first, so it clears even when the response reports an
        // error.
        xListView.stopRefresh();
        Object[] res = (Object[]) ret;
        ResponA ra = (ResponA) res[0];
        ret = res[1];
        String errCode = ra.getErrCode();
        // errCode is parsed as an integer, so a non-numeric code throws. Only 0 counts as success;
        // any other value just shows the server message.
        int errType = Integer.valueOf(errCode);
        if (errType == 0) {
            switch (taskId) {

                case TASK_GET:
                    if (ret != null) {
                        Respon4Page<VehicleScheduling> rp = (Respon4Page<VehicleScheduling>) ret;
                        Page<VehicleScheduling> page = rp.getInfo();
                        List<VehicleScheduling> data = page.getDatas();
                        // On an empty TASK_GET result the adapter is not cleared, so earlier rows
                        // stay under the empty-state view.
                        if (data == null || data.size() == 0) {
                            if (fromSearch == 1) {
                                showSearchNoData();
                            } else {
                                showDataEmpty();
                            }
                        } else {
                            hideViewTip();
                            schedulingAdapter.clear();
                            schedulingAdapter.addAll(data);
                            int totalPage = page.getTotalPage();
                            // Example: pageIndex 1 with totalPage 3 enables load-more, while
                            // pageIndex 3, or totalPage 0, disables it.
                            if (pageIndex >= totalPage) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                        }
                    }
                    break;
                case TASK_REFRESH:
                    if (ret != null) {
                        Respon4Page<VehicleScheduling> rp = (Respon4Page<VehicleScheduling>) ret;
                        Page<VehicleScheduling> page = rp.getInfo();
                        List<VehicleScheduling> data = page.getDatas();
                        // Refresh clears the list before checking the result, so an empty response
                        // leaves no rows.
                        schedulingAdapter.clear();
                        if (data == null || data.size() == 0) {
                            // A filter-driven empty result shows not-found once and resets search
                            // to 1, so the next empty refresh falls back to the normal empty
                            // views.
                            if (search == 2) {
                                System.out.println("a");
                                showDataNotFound();
                                search = 1;
                            } else {
                                System.out.println("b");
                                if (fromSearch == 1) {
                                    showSearchNoData();
                                } else {
                                    showDataEmpty();
                                }
                            }
                        } else {
                            hideViewTip();
                            schedulingAdapter.addAll(data);
                            int totalPage = page.getTotalPage();
                            if (pageIndex >= totalPage) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                        }
                    }
                    break;
                case TASK_LOADMORE:
                    if (ret != null) {
                        Respon4Page<VehicleScheduling> rp = (Respon4Page<VehicleScheduling>) ret;
                        Page<VehicleScheduling> page = rp.getInfo();
                        List<VehicleScheduling> data = page.getDatas();
                        // Load-more appends without an emptiness check and leaves the tip views as
                        // they are.
                        schedulingAdapter.addAll(data);
                        int totalPage = page.getTotalPage();
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On error the list is left untouched. For load-more, pageIndex has already advanced
            // in onTask.
            Toast.makeText(this, ra.getErrMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull refresh passes -1 where refreshWithLoading passes the loading text.
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, TASK_REFRESH, DIALOG_GONE);
        task.execute();
    }

    public void refreshWithLoading() {
        // Same refresh as onRefresh, but it shows the loading text; the filter listeners use it.
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, TASK_REFRESH, R.string.loading);
        task.execute();
    }

    @Override
    public void onLoadMore() {
        // Appends the next page, showing no dialog.
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, TASK_LOADMORE, DIALOG_GONE);
        task.execute();
    }

    /**
     * 取得调度车源
     */
    public String getDiaoChe(int page_index) throws Exception {
        // Every filter field is sent on every call. From/to cities carry real ids only for
        // search-launched screens and empty strings otherwise. The raw response body is returned
        // for onTask to parse.
        HttpParam param = new HttpParam();
        param.setC(Controller.CARS.toString());
        param.putParam("p", page_index);
        param.putParam("city", currentCityId);

        if (fromSearch == 1) {
            param.putParam("from_city", fromCityId);
            param.putParam("to_city", toCityId);
        } else {
            param.putParam("from_city", "");
            param.putParam("to_city", "");
        }
        param.putParam("type", type);

        param.putParam("car_type", car_type);

        param.putParam("car_length", car_length);

        param.putParam("load_weight", load_weight);

        param.putParam("isverifycar", isverifycar);

        param.putParam("isverifysj", isverifysj);

        param.putParam("istrust", istrust);

        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("class VehicleSchedulingActivity", "listview onItemClick");
        // Position 0 is skipped and the rest are shifted down by one, treating row 0 as the list
        // header.
        if (position > 0) {
            VehicleScheduling veh = schedulingAdapter.getData(position - 1);
            Intent intent = new Intent(this, VehicleSchedulingDetailActivity.class);
            intent.putExtra("id", veh.getCar_id());
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int index) {
        Log.v("class VehicleSchedulingActivity", "onItemClick");
        Intent intent = new Intent(this, SpecialLineSearchActivity.class);
        // Opens the search screen with type 6. Its return is handled by onActivityResult through
        // REQUEST_CODE_QUERY, which reloads from page 1.
        intent.putExtra("type", 6);
        startActivityForResult(intent, REQUEST_CODE_QUERY);
    }

    /**
     * Scans keys in insertion order and returns the first one whose value equals the given string,
     * or null if none matches. A null value stored in the map would throw here.
     */
    private Integer getKey(LinkedHashMap<Integer, String> map, String value) {
        Integer keyInt = null;
        for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext(); ) {
            keyInt = it.next();
            if (map.get(keyInt).equals(value)) {
                return keyInt;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a filter popup open only closes the popup and returns false instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mEtv.isShowing()) {
            mEtv.onDismissPopup();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
