/*
 * Shows a city picker. A background task loads the hot and all cities from the database, puts the
 * hot cities first and the sorted rest after them, and builds a two-column cursor whose letter
 * keys drive an AlphabetIndexer for the adapter and side bar. A header row shows the location
 * client's current city, stores it in preferences under location_city, and sets isLocation, which
 * decides whether tapping the header returns that city or retries location. A city chosen from the
 * list, the header or the search screen is handed back through returnSelecte with RESULT_CODE, and
 * the activity finishes.
 */
package com.lorvavex.citylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvavex.citylist.adapter.NewCityAdapter;
import com.lorvavex.citylist.app.Datas;
import com.lorvavex.citylist.db.CityDBHelper;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.util.ToolUtil;
import com.lorvavex.citylist.view.SideBar;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Label set as the py of every hot city so they group under it; ChangeCity refuses it as a
     * title, along with ALL_CITY.
     */
    public static final String HOST_CITY = "热门城市";
    public static final String ALL_CITY = "全部城市";
    /**
     * Shared value with the search screen; onActivityResult accepts a result only when it carries
     * this code.
     */
    public static final int RESULT_CODE = 0x2710;
    /**
     * Used both as the key of the result extra and as the name of the preferences file, which the
     * search screen also opens through this constant.
     */
    public static final String RESULT_CITY = "city";
    private LocationClient mLocationClient = null; // 定位客户端
    private SideBar indexBar; // 右边的字母引导栏
    private ListView mListView; // 城市列表显示控件
    /**
     * Hot cities first, then the sorted full list; row i of cursor holds the same city, and list
     * positions are one higher because of the header view.
     */
    private List<EWLCity> cities;
    private EditText mEtxtQuery; // 查询输入框
    private Button mBtnBack;    // 返回按钮
    private View mLayoutHead; // listview 的头部布局
    private LinearLayout mLayoutCity; // 头部布局中的定位布局
    private ProgressBar mProgressBar; // 定位按钮中的一个进度条的控件
    private TextView mTxtLocCity; // 定位立即更新控件
    private SharedPreferences sharedPreferences; // sharedpreferences 对象
    private CityDBHelper cityDBHelper;
    private MatrixCursor cursor;
    private AlphabetIndexer indexer;
    private String alphabet;
    private TextView txtOverlay;// 对话框首字母textview
    private WindowManager windowManager;
	private Dialog mDlgCancle; 
    /** 定位标识 - 显示定位城市信息 **/
	private boolean isLocation;
    private int lastFirstVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the content view so the query field does not raise the
        // keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        sharedPreferences = getSharedPreferences(RESULT_CITY, MODE_PRIVATE);
        initView();

        DBHelper dbHelper = new DBHelper(CityListActivity.this);
        cityDBHelper = new CityDBHelper(dbHelper);
        // Started after initView because onPostExecute uses mListView and indexBar.
        CityTask task = new CityTask();
        task.execute();

        // The back button, the header tap and returnSelecte all call mLocationClient, which exists
        // only from this point on.
        initLocationClient();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mEtxtQuery = (EditText) findViewById(R.id.etxt_query);
        mLayoutHead = getLayoutInflater().inflate(R.layout.head_city_location, null);
        mProgressBar = (ProgressBar) mLayoutHead.findViewById(R.id.pb_location);
        mTxtLocCity = (TextView) mLayoutHead.findViewById(R.id.txt_loc_city);
        mLayoutCity = (LinearLayout) mLayoutHead.findViewById(R.id.ll_city);
        mListView = (ListView) findViewById(R.id.lv_city);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        // The header takes list position 0, which is why onItemClick subtracts one.
        mListView.addHeaderView(mLayoutHead);
        mListView.setOnItemClickListener(this);

        // 返回按钮
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops location updates before leaving so the callback no longer updates these
                // views.
                mLocationClient.stop();
                CityListActivity.this.finish();
            }
        });

        // 查询输入框 -- 跳转至查询页面
        mEtxtQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request code is never checked; onActivityResult relies on the result code
                // alone.
                startActivityForResult(new Intent(CityListActivity.this, CitySearchActivity.class), 1);
            }
        });

        mLayoutCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocation) {
                    // Falls back to a default name when nothing is stored; String.replace removes
                    // every occurrence of the suffix character before the name lookup.
                    String cityName = sharedPreferences.getString("location_city", "北京").replace("市", "");
                    EWLCity city = cityDBHelper.getCityByName(cityName.trim());// 根据名字获取该城市信息
                    returnSelecte(city);
                } else {// 定位失败
                    // Retry path: startLocation restarts the client if needed and requests a fix,
                    // while the progress bar and text stay until the callback replaces them.
                    startLocation();
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTxtLocCity.setText(R.string.locationing);
                }
            }
        });
        
        initOverlay();
    }

    private CustomDialog crateDlg(final EWLCity city, final String cityName){
    	CustomDialogBuilder builder =new CustomDialogBuilder(CityListActivity.this);
		builder.setTitle("提示");
		builder.setMessage("");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ChangeCity(city, cityName);
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton(R.string.sys_back, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
    }

    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        txtOverlay = (TextView) inflater.inflate(R.layout.list_position, null);
        txtOverlay.setVisibility(View.INVISIBLE);
        // Added straight to the window as a non-touchable, non-focusable, translucent view, so it
        // floats over the list without taking touches or focus.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(txtOverlay, lp);
        indexBar.setTextView(txtOverlay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving search with Back gives a different code, so nothing happens; with this code the
        // search screen has always attached the city extra.
        if (resultCode == RESULT_CODE) {
            EWLCity city = (EWLCity) data.getSerializableExtra(RESULT_CITY);
            returnSelecte(city);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the first hot city arrives as position 1 (the header is 0) and reads
        // cities index 0.
        EWLCity city = cities.get(position - 1);
        String cityName = city.getTitle();
        // An empty title is ignored and the screen stays open.
        if (!TextUtils.isEmpty(cityName)) {
            ChangeCity(city, cityName);
        }
    }
    
    private void ChangeCity(final EWLCity city, String cityName){
    	// Rows titled with a group label are skipped: nothing is stored and the screen stays open.
    	if (cityName.equals(ALL_CITY) || cityName.equals(HOST_CITY)) {
    		return;
    	}
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("location_city", cityName);
    	// commit writes synchronously, so the name is stored before the activity finishes.
    	editor.commit();
    	returnSelecte(city);
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window, not to the activity's views, so it has to be
        // removed here.
        windowManager.removeView(txtOverlay);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * 把选择的城市信息返回
     * 
     * @param city
     *            {@link EWLCity}
     */
    private void returnSelecte(EWLCity city) {
        Intent intent = new Intent();
        // The city goes in as a Serializable extra, the same form onActivityResult reads back from
        // the search screen.
        intent.putExtra(RESULT_CITY, city);
        setResult(RESULT_CODE, intent);
        // Stopped before finishing so no location callback arrives after the result is set.
        mLocationClient.stop();
        finish();
    }

    /**
     * 初始化定位服务
     */
    private void initLocationClient() {
        mLocationClient = new LocationClient(this); // 声明LocationClient类
        // The listener is registered before the client starts so the first fix reaches
        // onReceiveLocation.
        mLocationClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数
        setLocationOption(); // 设置定位参数
        startLocation(); // 开始定位
    }

    /**
     * 定位参数设置
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);// 定位请求间隔（毫秒）
        option.setPriority(LocationClientOption.GpsFirst);
        mLocationClient.setLocOption(option);
        // Starts the client here; the startLocation call that follows then sees it running and
        // only requests a fix.
        mLocationClient.start();
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The isStarted guard lets header retries call this again without starting the client
        // twice.
        if (!mLocationClient.isStarted())
            mLocationClient.start();
        mLocationClient.requestLocation();
    }

    // 定位监听
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix counts only if its address string is non-empty; otherwise the header shows
            // failure and a tap retries.
            if (null != location && null != location.getAddrStr() && !"".equals(location.getAddrStr())) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Same key the header tap reads back; list and search picks also overwrite it.
                editor.putString("location_city", location.getCity());
                editor.commit();
                // Size is given in scaled pixels, so the platform applies density.
                mTxtLocCity.setTextSize(13);
                mTxtLocCity.setText(location.getCity());
                mProgressBar.setVisibility(View.GONE);
                // From now on a header tap returns the located city instead of locating again.
                isLocation = true;
            } else {
                mTxtLocCity.setTextSize(10);
                mTxtLocCity.setText(R.string.location_fail);
                mProgressBar.setVisibility(View.GONE);
                isLocation = false;
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Loads cities off the UI thread: doInBackground fills the cities, cursor and indexer fields,
     * then onPostExecute, on the UI thread, hands them to the adapter and side bar.
     */
    class CityTask extends AsyncTask<Void, Void, List<EWLCity>> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * 在任务中只有 doInBackgroud中的方法是由子线程执行
         */
        @Override
        protected List<EWLCity> doInBackground(Void... params) {
            List<EWLCity> hostCities = cityDBHelper.readHostCityFromDB();

            List<EWLCity> allCities = cityDBHelper.readAllCityFromDB();
            // The capacity is the sum of both lists, one cursor row per city.
            cursor = new MatrixCursor(COLUMN_NAME, hostCities.size() + allCities.size());

            // 存储城市缓存数据
            Datas.setCities(allCities);

            cities = new ArrayList<EWLCity>();
            // 加上"热门城市"信息
            EWLCity hostCity = null;
            List<EWLCity> hotCities = new ArrayList<EWLCity>();

            for (int i = 0; i < hostCities.size(); i++) {
                hostCity = hostCities.get(i);
                // Replaces each hot city's py with the group label, so they sort under it rather
                // than under their own initial.
                hostCity.setPy(HOST_CITY);
                hotCities.add(hostCity);
            }
            cities.addAll(hotCities);
            for (int i = 0; i < hostCities.size(); i++) {
                // Hot rows get the key "!", the first character of alphabet, so together they form
                // the indexer's first section.
                cursor.addRow(new Object[] { hostCities.get(i), "!" });
            }

            // Sorted in place by EWLCity's natural order before both cities and the cursor receive
            // it, which keeps their row order aligned.
            Collections.sort(allCities);

            cities.addAll(allCities);

            for (int i = 0; i < allCities.size(); i++) {
                // 加上索引表信息
                String key = ToolUtil.GetPinyinHead(allCities.get(i).getPy());
                Log.v("class CityListActivity", "key = " + key);
                cursor.addRow(new Object[] { allCities.get(i), key });
            }

            // Section 0 is "!" for the hot cities, then A to Z; with 10 hot cities, rows 0 to 9
            // form section 0 and the sorted cities start at row 10.
            alphabet = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            // Ties the cursor to the activity's lifecycle.
            startManagingCursor(cursor);
            // Column 1 is the letter_key column named in COLUMN_NAME.
            indexer = new AlphabetIndexer(cursor, 1, alphabet);

            return cities;
        }

        @Override
        protected void onPostExecute(List<EWLCity> result) {
            // Uses the cities field, the same list doInBackground returned as result.
            NewCityAdapter adapter = new NewCityAdapter(CityListActivity.this, cities);
            adapter.setIndexer(indexer);
            mListView.setAdapter(adapter);
            indexBar.setListView(mListView);
        }

    }

    /**
     * Column 0 holds the EWLCity object itself and column 1 holds its letter key.
     */
    private static final String[] COLUMN_NAME = { "name", "letter_key" };
}
