/*
 * Shows the home screen: a grid of shortcuts to listing screens, buttons for publishing and login,
 * and a title showing the current city. The grid items and their click handlers are built once in
 * onCreate, and onItemClick finds them by position. The current city is held in Application and
 * shared preferences; it changes through setCurrCity, whether it comes from the city picker, a
 * location result or the confirm dialog. The publish button's visibility follows
 * Application.isLogin() on resume, on focus gain and after the login screen returns.
 */
package com.pelneno.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.adapter.HomeGridAdapter;
import com.pelneno.app.Application;
import com.pelneno.model.GridInfo;
import com.pelneno.ui.base.BaseActivity;
import com.pelneno.util.BaiduLoactionClient;
import com.pelneno.util.NetworkUtil;
import com.pelneno.util.SubStringUtil;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.citylist.CityListActivity;
import com.lorvavex.citylist.db.CityDBHelper;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;
import com.lorvavex.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *首页
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Request code for the login screen; onActivityResult checks it to hide the publish button.
	 */
	final public int REQUEST_LOGIN = 100;
	private Button mBtnPublish;	
	private Button fabu_carButton;
	private Button fahuoButton;
	
	private  LinearLayout mLlCityChoose;
	private  ImageButton mBtnCityChoose;
	private  TextView mTxtTitle;
	
	private LinearLayout linearLayoutSearch;
	private GridView gridView;
	private HomeGridAdapter myAdapter;
	private List<GridInfo> list;
    private GridInfo orderItem;
	@Override
	public int setLayout() {
		return R.layout.activity_home;
	}
	

	/**
	 * 初始化列表
	 */
	private void initHomeGridAdapterData(){
		// Entries are added in display order, so an entry's index is the position that onItemClick
		// receives. Each entry holds its own click handler.
		list = new ArrayList<GridInfo>();	
		// The "type" extras are what separate screens that share an activity: PeiHuoActivity gets
		// 1 or 2 here, SpecialLineActivity 5 or 3, and VehicleSchedulingActivity 1, 2 or 4.
		list.add(new GridInfo(2L,"货源",R.drawable.ic_index_huoyuan, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  Intent intent = new Intent(HomeActivity.this, PeiHuoActivity.class);
			  intent.putExtra("type", 1);
			  startActivity(intent);
		   }
		}));
		
		list.add(new GridInfo(8L,"车源",R.drawable.ic_index_cheyuan, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {

			  Intent intent = new Intent(HomeActivity.this, PeiHuoActivity.class);
			  intent.putExtra("type", 2);
			  startActivity(intent);

		   }
		}));
		
		list.add(new GridInfo(110L,"信息部",R.drawable.ic_index_dep, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {		  
			  startActivity(new Intent(HomeActivity.this, InformationDepActivity.class));

		   }
		}));

		list.add(new GridInfo(60L,"零担专线",R.drawable.ic_index_ld, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {

			  Intent intent = new Intent(HomeActivity.this, SpecialLineActivity.class);
			  intent.putExtra("type", 5);
			  startActivity(intent);

		   }
		}));
		list.add(new GridInfo(601L,"整车专线",R.drawable.ic_index_zc, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {

			  Intent intent = new Intent(HomeActivity.this, SpecialLineActivity.class);
			  intent.putExtra("type", 3);
			  startActivity(intent);

		   }
		}));

		list.add(new GridInfo(6L,"特惠专线",R.drawable.ic_index_th, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {		 
			  Intent intent = new Intent(HomeActivity.this, TeHuiSpecialActivity.class);
			  startActivity(intent);

		   }
		}));
		
		list.add(new GridInfo(4L,"急走车辆",R.drawable.ic_index_jz, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {

			  Intent intent = new Intent(HomeActivity.this, VehicleSchedulingActivity.class);
			  intent.putExtra("type", 1);
			  startActivity(intent);

		   }
		}));
		list.add(new GridInfo(11L,"待货车辆",R.drawable.ic_index_dh, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  
			  Intent intent = new Intent(HomeActivity.this, VehicleSchedulingActivity.class);
			  intent.putExtra("type", 2);
			  startActivity(intent);
		   }
		}));
		
		list.add(new GridInfo(12L,"认证车辆",R.drawable.ic_index_rz, new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {

			  Intent intent = new Intent(HomeActivity.this, VehicleSchedulingActivity.class);
			  intent.putExtra("type", 4);
			  startActivity(intent);
		   }
		}));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gridView = (GridView) findViewById(R.id.gv_1);
		
		initMenu();
		setView(gridView);

		// The list must be filled before myAdapter.setList and before any click can reach
		// onItemClick, which indexes into it.
		initHomeGridAdapterData();
		myAdapter = new HomeGridAdapter(this);
		myAdapter.setList(list);
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(this);

		// initView runs after the grid is set up, and it may start location lookup, whose
		// callbacks use mTxtTitle and the activity.
		initView();
	}
	
	private void initView() {
		mBtnPublish = findButtonById(R.id.btn_publish);
		mBtnPublish.setOnClickListener(this);
		
		mLlCityChoose = findLinearLayoutById(R.id.ll_city_choose);
		mLlCityChoose.setOnClickListener(this);

		mTxtTitle = findTextViewById(R.id.txt_title);
		
		fabu_carButton = (Button) findViewById(R.id.fabu_car_btn);
		fabu_carButton.setOnClickListener(this);
		
		
		fahuoButton = (Button) findViewById(R.id.fahuo_btn);
		fahuoButton.setOnClickListener(this);
		
		mBtnCityChoose = findImageButtonById(R.id.ibtn_citychoose);
		mBtnCityChoose.setOnClickListener(this);
		
		linearLayoutSearch = findLinearLayoutById(R.id.lina_search);
		linearLayoutSearch.setOnClickListener(this);
		
		// If a city was already chosen, the title shows it at once, shortened by SubStringUtil; a
		// location result may replace it later.
		EWLCity city = Application.getCurrCity();
		if(city != null){
			mTxtTitle.setText(SubStringUtil.getSubString(city.getTitle()));
		}

		// Location lookup starts only when a network connection exists; otherwise only the network
		// dialog is shown, and nothing here retries later.
		if(!NetworkUtil.isConn(this)){
			NetworkUtil.openNetworkDlg(this);
		}else{
			//开始百度定位
			loaction();
		}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// The same check runs in onWindowFocusChanged, so the button also updates when a dialog or
		// another screen closes without this activity resuming.
		if(Application.isLogin()){
			mBtnPublish.setVisibility(View.GONE);
		}else{
			mBtnPublish.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code CityListActivity.RESULT_CODE with a "city" extra means a city was picked. It is checked before
		// requestCode, so both city-list launches (request 1) land here.
		if(CityListActivity.RESULT_CODE == resultCode){
			Serializable sb = data.getSerializableExtra("city");
			if(sb != null){
				EWLCity city = (EWLCity) sb;
				setCurrCity(city);
			}
		}
		
		// The publish button is hidden whatever result code the login screen returned; the next
		// onResume or focus gain resets it from Application.isLogin().
		if(requestCode == REQUEST_LOGIN){
			mBtnPublish.setVisibility(View.GONE);			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by id. Both the city row and its image button open the picker with
		// request code 1.
		if(v.getId() == mBtnPublish.getId()){
			startActivityForResult(new Intent(this,LoginActivity.class).putExtra("type", 2),REQUEST_LOGIN);
		}else if(v.getId() == mLlCityChoose.getId() || v.getId() == mBtnCityChoose.getId() ){
			startActivityForResult(new Intent(this,CityListActivity.class), 1);
		}else if (v.getId() == R.id.lina_search ) {
			startActivity(new Intent(this, SearchActivity.class));
		}else if (v.getId() == R.id.fabu_car_btn) {
			Log.v("HomeActivity", "发布车辆 的按钮");
			// When no one is logged in, LoginActivity gets the target screen's class name under
			// "act_clz" instead of the target being opened directly.
			if (Application.isLogin()) {
				startActivity(new Intent(this, PublishCheYuanActivity.class));
			}else {
                startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz", PublishCheYuanActivity.class.getName()));
			}
		}else if (v.getId() == R.id.fahuo_btn) {
			Log.v("HomeActivity", "发货的按钮");
			if (Application.isLogin()) {
                startActivity(new Intent(this,PublishHuoYuanActivity.class));
			}else {
                startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz", PublishHuoYuanActivity.class.getName()));
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			if(Application.isLogin()){
				mBtnPublish.setVisibility(View.GONE);
			}else{
				mBtnPublish.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 百度定位,开始定位
	 */
	private void loaction(){
		//注册百度定位服务
		new BaiduLoactionClient(getApplicationContext(),new LocListenner());
	}
	
	/**
	 * 切换城市
	 * @param city
	 */
	private void setCurrCity(EWLCity city){
		// Runs even for a null city: the JSON of null is saved and Application's city is cleared.
		// The city and province items and the title keep their old values, because the block below
		// is skipped.
		saveSharedPreferences("city_current", JSONUtil.toJson(city));
		Application.setCurrCity(city);
		if(city != null){
			// Only the ids are set on these Items, taken from the city's _id and province fields.
			Item cityItem = new Item();
			cityItem.setId(city.get_id());
			Application.setCurrCityItem(cityItem);
			
			Item provinceItem = new Item();
			provinceItem.setId(city.getProvince());
			Application.setCurrProvinceItem(provinceItem);
			mTxtTitle.setText(SubStringUtil.getSubString(city.getTitle()));
		}
	}
	
	/**
	 * 定位切换提示
	 * @param msg
	 * @param city
	 */
	private void showLocationDialog(String msg,final EWLCity city){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.sys_tip);
		builder.setMessage(msg);
		// Confirm switches to the located city through setCurrCity. Cancel only closes the dialog
		// and keeps the current city.
		builder.setPositiveButton(R.string.sys_confirm,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setCurrCity(city);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.sys_cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	class LocListenner implements BaiduLoactionClient.LocationListenner{
		/**
		 * Both database helpers are created once, when the listener is constructed in loaction.
		 */
		DBHelper dbHelper = new DBHelper(HomeActivity.this);
		CityDBHelper cityDBHelper = new CityDBHelper(dbHelper);
		@Override
		public void locationSuccess(com.pelneno.util.BaiduLoactionClient.Location location) {
			EWLCity city = Application.getCurrCity();
			// Every "市" in the name is removed, so "杭州市" becomes "杭州" to match stored city titles.
			String cityName = location.getCity().replace("市", "");
			if(city == null){				
				// With no city chosen yet, the located city is applied without asking. If the
				// lookup finds no match, null goes to setCurrCity.
				city = cityDBHelper.getCityByName(cityName.trim());
				setCurrCity(city);
			}else if(!city.getTitle().equals(cityName)){
				String msg = "当前定位城市是"+cityName+"，是否切换？";
				showLocationDialog(msg,cityDBHelper.getCityByName(cityName.trim()));
			}
		}

		@Override
		public void locationFail() {
			System.out.println("locationFail.........");
			EWLCity city = Application.getCurrCity();
			// On failure the picker opens only if no city is chosen yet. Its result goes through
			// the same CityListActivity.RESULT_CODE branch.
			if(city == null){
				startActivityForResult(new Intent(HomeActivity.this,CityListActivity.class), 1);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		  // Runs the grid entry's own handler, so navigation is decided in
		  // initHomeGridAdapterData, not here.
		  list.get(position).getOnClickListener().onClick(view);
	}
}
