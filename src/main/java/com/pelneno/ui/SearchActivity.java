/*
 * Lets the user pick a search category and start, end or belong cities (or a transnum), records
 * each search in a per-category history table through SearchDao, and opens the result screen that
 * matches the category. onCreate picks the category from the intent, builds the views, then starts
 * an OpThread that reads history off the main thread and posts the list to handler, which calls
 * updateListView. FindProvince, run in the background, prefills city_start or city_belong from
 * Application.getCurrCity() and the first history entry, and posts the display title to
 * titleHandler. currentType (TYPE_N, TYPE_I or TYPE_T) decides which layout rows are shown and
 * what the search button checks before searching. Screens opened by jump() return with request
 * codes 301 to 310, and each return reloads the history list.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.adapter.SearchHistoryListAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.dao.SearchDao;
import com.pelneno.model.City;
import com.pelneno.model.SearchRecentlyModel;
import com.pelneno.util.ListViewUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.db.ProvinceDBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLProvince;

import java.util.ArrayList;

public class SearchActivity extends EBetterActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Backs the history list; updateListView replaces it with each loaded list, and onItemClick
	 * indexes it by position, so it must stay the same list the adapter was given.
	 */
	private ArrayList<SearchRecentlyModel>data = new ArrayList<SearchRecentlyModel>();
	private TextView mTxtCategory;
	private Button mBtnSearch,mBtnBack,mBtnSearchClear;
	private EditText mEtxtTransnum;
	private ImageButton mIBtnTransnum;
	private TextView tv_search_start,tv_search_end,mTxtStartInfo,mTxtEndInfo;
	private ScrollView mSvContent;
	private ListView mLvSearchHistory;
	private LinearLayout mLlMain,mLlBelong,mLlStart,mLlEnd,mLlTransnum,mLlInfo;
	private TextView mTvBelongStart,mTvMainStart;
	private SearchHistoryListAdapter shla;
	/**
	 * Request codes routed in onActivityResult. The info layout's start and end rows reuse
	 * REQUEST_START and REQUEST_END, so both layouts write the same city_start and city_end.
	 */
	public final int REQUEST_CATEGORY =200;
	public final int REQUEST_START = 201;
	public final int REQUEST_END = 202;
	public final int REQUEST_BELONG = 203;
	public final int REQUEST_MAIN = 204;
	public final int REQUEST_START_INFO = 205;
	public final int REQUEST_END_INFO = 206;
	/**
	 * Layout modes: TYPE_N uses start and end rows, TYPE_I the belong and info rows, TYPE_T the
	 * transnum row.
	 */
	private final int TYPE_N = 1001;
	private final int TYPE_I = 1002;
	private final int TYPE_T = 1003;
	/**
	 * Chooses validation in onClick and the target row in onActivityResult and titleHandler;
	 * FindProvince also reads it on its worker thread.
	 */
	private int currentType;
	private String[] textArray;
	private SearchDao dao;
	private String cate;//类别
	/**
	 * Each stays null until chosen or prefilled; updateCateUI sets all four back to null whenever
	 * the category changes.
	 */
	private City city_start , city_end ,city_belong,city_main;//起始点变量
	private String transnum;//运单号

	@Override
	public int setLayout() {
		return R.layout.activity_search;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the search_type_3 category switches to TYPE_I here; TYPE_T is reached only through
		// updateCateUI after a category is picked.
		currentType = TYPE_N;
	    dao = new SearchDao(this, Constants.DATA_BASE_NAME, Constants.DATA_BASE_VERSION);
	    // A missing intent or missing "category" extra falls back to search_type_1 in TYPE_N mode.
	    if(getIntent()!=null&&getIntent().getStringExtra("category")!=null){
	    	cate = getIntent().getStringExtra("category");
			if(cate.equals(getString(R.string.search_type_3))){
				currentType = TYPE_I;
			}
		}else{
			cate = getString(R.string.search_type_1);
		}
		// initView must run before the OpThread starts, because the handler's updateListView uses
		// mLvSearchHistory and mBtnSearchClear.
		initData();
		initView();
		new OpThread(this, null, 3,cate).start();//调用线程显示个人历史搜索记录
	}

	private void initView() {
		mLvSearchHistory = findListViewById(R.id.lv_search_history);
		mLvSearchHistory.setOnItemClickListener(this);
		// Called again in updateListView once an adapter with rows is attached.
		ListViewUtil.setListViewHeightBasedOnChildren(mLvSearchHistory);
		mBtnSearch = findButtonById(R.id.btn_top_search);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mTxtCategory = findTextViewById(R.id.txt_category);
		mTxtCategory.setOnClickListener(this);
		tv_search_start = findTextViewById(R.id.txt_search_start);
		tv_search_end = findTextViewById(R.id.txt_search_end);
		tv_search_start.setOnClickListener(this);
		tv_search_end.setOnClickListener(this);
		mTxtCategory.setText(cate);
		mBtnSearchClear = findButtonById(R.id.btn_search_clear);
		mBtnSearchClear.setOnClickListener(this);
		mSvContent = (ScrollView) findViewById(R.id.sv_content);
		//发运地布局
		mLlBelong = findLinearLayoutById(R.id.ll_belong);
		mTvBelongStart = findTextViewById(R.id.txt_search_belong_start);
		mTvBelongStart.setOnClickListener(this);
		//总发地布局(暂时未用到)
		mLlMain = findLinearLayoutById(R.id.ll_main);
		mTvMainStart = findTextViewById(R.id.txt_search_main_start);
		mTvMainStart.setOnClickListener(this);
		mLlStart = findLinearLayoutById(R.id.ll_start);
		mLlEnd = findLinearLayoutById(R.id.ll_end);
		mLlTransnum = findLinearLayoutById(R.id.ll_transnum);
		mEtxtTransnum = findEditTextById(R.id.etxt_transnum);
		mIBtnTransnum = findImageButtonById(R.id.ib_transnum);
		mIBtnTransnum.setOnClickListener(this);
		mTxtStartInfo = findTextViewById(R.id.txt_search_start_info);
		mTxtStartInfo.setOnClickListener(this);
		mTxtEndInfo = findTextViewById(R.id.txt_search_end_info);
		mTxtEndInfo.setOnClickListener(this);
		mLlInfo = findLinearLayoutById(R.id.ll_only_info);
		//自动填入已选地区或者手机定位的地区
		if(currentType!=TYPE_I){
			// In TYPE_I mode the start row is hidden, so only the other modes get the current
			// city's title or the literal "省-市" placeholder; FindProvince may later replace it
			// with "province-city".
			tv_search_start.setText(Application.getCurrCity() != null?Application.getCurrCity().getTitle():"省-市");		
		}
		//查找已选地区或手机定位地的Province对象
		if(Application.getCurrCity()!=null)
		new Thread(new FindProvince(this)).start();
	}
	
	private void initData(){
		// This list is passed to WheelTextActivity as textArray. It does not contain search_type_10,
		// although jump() and updateCateUI() handle it: the cargo list reads no transnum.
		textArray = new String[]{
				getString(R.string.search_type_1),
				getString(R.string.search_type_2),
				getString(R.string.search_type_3),
				getString(R.string.search_type_7),
				getString(R.string.search_type_8),
				getString(R.string.search_type_9),
				getString(R.string.search_type_4),
				getString(R.string.search_type_5),
				getString(R.string.search_type_6)
		};
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Replays a history entry: its stored category and city IDs go to jump(), and the belong
		// city ID is read there only by the search_type_3 branch.
		SearchRecentlyModel srm = data.get(position);
		if(srm!=null){
			String categoryString = srm.getCategory();
			int from_city = srm.getStartCityId();
			int to_city = srm.getEndCityId();
			jump(categoryString,from_city,to_city,srm.getBelongCityId());
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_go_back){
			finish();
		}else if(v.getId()==R.id.btn_top_search){
			System.out.println("currentType:"+currentType);
			// TYPE_N needs both start and end; TYPE_I checks belong, start, then end, toasting the
			// first one missing; TYPE_T needs a transnum that is non-blank after trimming.
			switch (currentType) {
			case TYPE_N:
				if(city_end==null||city_start==null){
					showToasMsg(R.string.search_city_tip);
				}else{
					searchNormal();
				}
				break;
			case TYPE_I:
				if(city_belong==null){
					showToasMsg(R.string.search_szd);
				}else if(city_start==null){
					showToasMsg(R.string.search_zyd);
				}else if(city_end==null){
					showToasMsg(R.string.search_mdd);
				}
				else{
					searchInfoDep();
				}
				break;
			case TYPE_T:
				if(mEtxtTransnum.getText().toString().trim().equals("")){
					showToasMsg(R.string.search_ydh);
				}else{
					searchTransnum();
				}
				break;
			default:
				break;
			}
		}else if(v.getId()==R.id.txt_category){
			// Opens the wheel picker with the current category and the list built in initData; the
			// chosen string comes back under "result" for REQUEST_CATEGORY.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("wheeltxt_name", cate);
			bundle.putStringArray("textArray", textArray);
			intent.putExtras(bundle);
			intent.setClass(this, WheelTextActivity.class);
			startActivityForResult(intent, REQUEST_CATEGORY);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId()==R.id.txt_search_start){
			Intent intent = new Intent();
			// Passes the current choice, if any, under "country_name" and "city_name"; with
			// nothing chosen the chooser gets no extras.
			if(city_start!=null){
				intent.putExtra("country_name", city_start.getProvinceName());
				intent.putExtra("city_name", city_start.getCityName());
			}

			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_START);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
			
		}else if(v.getId()==R.id.txt_search_end){
			Intent intent = new Intent();
			if(city_end!=null){
				intent.putExtra("country_name", city_end.getProvinceName());
				intent.putExtra("city_name", city_end.getCityName());
			}
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_END);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
			
		}else if(v.getId()==R.id.btn_search_clear){
			// Deletes only the current category's history; the worker then posts an empty list,
			// which hides the list and this button.
			new OpThread(this, null, 2,cate).start();
		}else if(v.getId()==R.id.ib_transnum){
			
		}else if(v.getId()==R.id.txt_search_belong_start){
			Intent intent = new Intent();
			if(city_belong!=null){
				intent.putExtra("country_name", city_belong.getProvinceName());
				intent.putExtra("city_name", city_belong.getCityName());
			}
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_BELONG);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId()==R.id.txt_search_main_start){
			Intent intent = new Intent();
			if(city_main!=null){
				intent.putExtra("country_name", city_main.getProvinceName());
				intent.putExtra("city_name", city_main.getCityName());
			}
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_MAIN);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}else if(v.getId()==R.id.txt_search_start_info){
			// Same request code and target field as the normal start row, so switching layouts
			// keeps using city_start.
			Intent intent = new Intent();
			if(city_start!=null){
				intent.putExtra("country_name", city_start.getProvinceName());
				intent.putExtra("city_name", city_start.getCityName());
			}

			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_START);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
			
		}else if(v.getId()==R.id.txt_search_end_info){
			Intent intent = new Intent();
			if(city_end!=null){
				intent.putExtra("country_name", city_end.getProvinceName());
				intent.putExtra("city_name", city_end.getCityName());
			}
			intent.setClass(this, ProvinceCityChooseActivity.class);
			startActivityForResult(intent, REQUEST_END);
			overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
			
		}
		
	}
	
	/**
	 * onClick guarantees city_start and city_end are non-null before this runs.
	 */
	private void searchNormal(){//普通货源
		SearchRecentlyModel srm = new SearchRecentlyModel();
		srm.setCategory(cate);
		srm.setStartProvinceId(city_start.getProvinceId());
		srm.setStartProvinceCode(city_start.getProvinceCode());
		srm.setStartProvinceName(city_start.getProvinceName());
		srm.setStartCityId(city_start.getCityId());
		srm.setStartCityCode(city_start.getCityCode());
		srm.setStartCityName(city_start.getCityName());
		srm.setEndProvinceId(city_end.getProvinceId());
		srm.setEndProvinceCode(city_end.getProvinceCode());
		srm.setEndProvinceName(city_end.getProvinceName());
		srm.setEndCityId(city_end.getCityId());
		srm.setEndCityCode(city_end.getCityCode());
		srm.setEndCityName(city_end.getCityName());
		srm.setMtype(0);//0表示普通货源
		// The insert runs on its own thread while jump() opens the result screen at once; the new
		// entry shows when onActivityResult reloads history on return.
		new OpThread(this, srm, 1,cate).start();
		jump(cate,city_start==null?0:city_start.getCityId(), city_end==null?0:city_end.getCityId(),0);
	}
	
	/**
	 * Same as searchNormal() plus the belong city, with mtype 1. city_belong, city_start and city_end must
	 * all be non-null.
	 */
	private void searchInfoDep(){//信息部
		SearchRecentlyModel srm = new SearchRecentlyModel();
		srm.setCategory(cate);
		srm.setStartProvinceId(city_start.getProvinceId());
		srm.setStartProvinceCode(city_start.getProvinceCode());
		srm.setStartProvinceName(city_start.getProvinceName());
		srm.setStartCityId(city_start.getCityId());
		srm.setStartCityCode(city_start.getCityCode());
		srm.setStartCityName(city_start.getCityName());
		srm.setEndProvinceId(city_end.getProvinceId());
		srm.setEndProvinceCode(city_end.getProvinceCode());
		srm.setEndProvinceName(city_end.getProvinceName());
		srm.setEndCityId(city_end.getCityId());
		srm.setEndCityCode(city_end.getCityCode());
		srm.setEndCityName(city_end.getCityName());
		
		srm.setBelongProvinceId(city_belong.getProvinceId());
		srm.setBelongProvinceCode(city_belong.getProvinceCode());
		srm.setBelongProvinceName(city_belong.getProvinceName());
		srm.setBelongCityId(city_belong.getCityId());
		srm.setBelongCityCode(city_belong.getCityCode());
		srm.setBelongCityName(city_belong.getCityName());
		srm.setMtype(1);//1表示信息部
		new OpThread(this, srm, 1,cate).start();
		// The belong city ID is passed as the fourth argument, which only the
		// InformationDepActivity branch of jump() sends on.
		jump(cate,city_start==null?0:city_start.getCityId(), city_end==null?0:city_end.getCityId(),city_belong.getCityId());

	}
	
	/**
	 * Stores only category, trimmed transnum and mtype 2; no city fields are set on this record.
	 */
	private void searchTransnum(){//运单号
		SearchRecentlyModel srm = new SearchRecentlyModel();
		srm.setCategory(cate);
		srm.setTransnum(mEtxtTransnum.getText().toString().trim());
		srm.setMtype(2);//2表示运单号

		new OpThread(this, srm, 1,cate).start();
		// The city IDs become 0 when null, which is the usual case since updateCateUI clears them
		// on a category change; jump() reads the transnum from mEtxtTransnum itself.
		jump(cate,city_start==null?0:city_start.getCityId(), city_end==null?0:city_end.getCityId(),0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		switch (requestCode) {
		case REQUEST_CATEGORY:
			if(resultCode==RESULT_OK){
				// History is reloaded for the new category before updateCateUI clears the city
				// choices and switches the layout.
				cate = resultIntent.getStringExtra("result");
				mTxtCategory.setText(cate);
				new OpThread(this, null, 3,cate).start();
				updateCateUI(cate);
			}
			break;
		case REQUEST_START:
			if(resultCode==RESULT_OK){
					// The chooser's "result" string is shown first and, outside TYPE_I, then
					// replaced by "province-city" from the City extra, which is dereferenced
					// unchecked, so a RESULT_OK must carry it.
					tv_search_start.setText( resultIntent.getStringExtra("result"));
					city_start = (City) resultIntent.getSerializableExtra("city");
					if(currentType==TYPE_I)
						mTxtStartInfo.setText(city_start.getProvinceName()+"-"+city_start.getCityName());
					else
						tv_search_start.setText(city_start.getProvinceName()+"-"+city_start.getCityName());
			}
			break;
			
		case REQUEST_END:
			if(resultCode==RESULT_OK){
				// In TYPE_I the end city shows in the info row, otherwise in the normal end row;
				// both store city_end.
				city_end = (City) resultIntent.getSerializableExtra("city");
				if(currentType==TYPE_I)
					mTxtEndInfo.setText(city_end.getProvinceName()+"-"+city_end.getCityName());	
				else
					tv_search_end.setText(city_end.getProvinceName()+"-"+city_end.getCityName());
				
			}
			break;
		case REQUEST_BELONG:
			if(resultCode==RESULT_OK){
				city_belong = (City) resultIntent.getSerializableExtra("city");
				mTvBelongStart.setText(city_belong.getProvinceName()+"-"+city_belong.getCityName());
			}
			break;
		case REQUEST_MAIN:
			if(resultCode==RESULT_OK){
				city_main = (City) resultIntent.getSerializableExtra("city");
				mTvMainStart.setText(city_main.getProvinceName()+"-"+city_main.getCityName());
			}
			break;
		// Codes 301 to 310 are the ones jump() uses; returning from any result screen reloads
		// history for cate whatever the resultCode, picking up the entry inserted for that search.
		case 301:
			new OpThread(this, null, 3,cate).start();
			break;
		case 302:
			new OpThread(this, null, 3,cate).start();
			break;
		case 303:
			new OpThread(this, null, 3,cate).start();
			break;
		case 304:
			new OpThread(this, null, 3,cate).start();
			break;
		case 305:
			new OpThread(this, null, 3,cate).start();
			break;
		case 306:
			new OpThread(this, null, 3,cate).start();
			break;
		case 307:
			new OpThread(this, null, 3,cate).start();
			break;
		case 308:
			new OpThread(this, null, 3,cate).start();
			break;
		case 309:
			new OpThread(this, null, 3,cate).start();
			break;
		case 310:
			new OpThread(this, null, 3,cate).start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更新listview
	 * **/
	private void updateListView(ArrayList<SearchRecentlyModel> mList){
		// Runs on the main thread through handler. A null or empty list hides both the list and
		// the clear button; otherwise a new adapter is attached, the height is recomputed, and the
		// scroll view moves to y = 20.
		data = mList;
		if(data==null||data.size()==0){
			mLvSearchHistory.setVisibility(View.GONE);
			mBtnSearchClear.setVisibility(View.GONE);
		}else{
			shla = new SearchHistoryListAdapter(this, data);
			mLvSearchHistory.setAdapter(shla);
			ListViewUtil.setListViewHeightBasedOnChildren(mLvSearchHistory);
			mLvSearchHistory.setVisibility(View.VISIBLE);
			mBtnSearchClear.setVisibility(View.VISIBLE);
			mSvContent.smoothScrollTo(0, 20);
		}
	}
	
	/**
	 * Maps the category string to a target screen, a "type" extra and a request code; for example
	 * search_type_7 opens SpecialLineActivity with type 4 and code 301 + 6 = 307. The same "type"
	 * value can mean different things per target (3 goes to both VehicleSchedulingActivity and
	 * SpecialLineActivity). A category matching no branch starts nothing.
	 */
	private void jump(String cateTmp,int from_city,int to_city,int belong){
		Intent intent = new Intent();
		// Every branch sends "from_search" = 1; search_type_3 sends no "type" and search_type_10
		// sends no cities.
		intent.putExtra("from_search", 1);
		if(cateTmp.equals(getString(R.string.search_type_1))){
			intent.putExtra("type", 1);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, PeiHuoActivity.class);
			startActivityForResult(intent, 301);
		}else if(cateTmp.equals(getString(R.string.search_type_2))){
			intent.putExtra("type", 2);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, PeiHuoActivity.class);
			startActivityForResult(intent, 302);
		}else if(cateTmp.equals(getString(R.string.search_type_3))){
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.putExtra("belong_city", belong);
			intent.setClass(this, InformationDepActivity.class);
			startActivityForResult(intent, 303);
		}else if(cateTmp.equals(getString(R.string.search_type_4))){
			intent.putExtra("type", 1);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, VehicleSchedulingActivity.class);
			startActivityForResult(intent, 304);
		}else if(cateTmp.equals(getString(R.string.search_type_5))){
			intent.putExtra("type", 2);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, VehicleSchedulingActivity.class);
			startActivityForResult(intent, 305);
		}else if(cateTmp.equals(getString(R.string.search_type_6))){
			intent.putExtra("type", 3);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, VehicleSchedulingActivity.class);
			startActivityForResult(intent, 306);
		}else if(cateTmp.equals(getString(R.string.search_type_7))){
			intent.putExtra("type", 4);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, SpecialLineActivity.class);
			startActivityForResult(intent, 307);
		}else if(cateTmp.equals(getString(R.string.search_type_8))){
			intent.putExtra("type", 5);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, SpecialLineActivity.class);
			startActivityForResult(intent, 308);
		}else if(cateTmp.equals(getString(R.string.search_type_9))){
			intent.putExtra("type", 3);
			intent.putExtra("from_city", from_city);
			intent.putExtra("to_city", to_city);
			intent.setClass(this, SpecialLineActivity.class);
			startActivityForResult(intent, 309);
		}else if(cateTmp.equals(getString(R.string.search_type_10))){
			intent.putExtra("transnum", mEtxtTransnum.getText().toString());
			intent.setClass(this, PeiHuoActivity.class);
			startActivityForResult(intent, 310);
		}
	}
	
	/**
	 * Clears every city choice, resets all six city texts to the hint and empties the transnum
	 * before picking the layout; a category matching no branch still clears them but leaves
	 * currentType unchanged.
	 */
	private void updateCateUI(String cateTmp){
		city_belong=null;
		city_end=null;
		city_main=null;
		city_start=null;
		mTvBelongStart.setText(R.string.publish_module_ld_address_hint);
		mTvMainStart.setText(R.string.publish_module_ld_address_hint);
		tv_search_start.setText(R.string.publish_module_ld_address_hint);
		tv_search_end.setText(R.string.publish_module_ld_address_hint);
		mTxtEndInfo.setText(R.string.publish_module_ld_address_hint);
		mTxtStartInfo.setText(R.string.publish_module_ld_address_hint);
		mEtxtTransnum.setText("");
		if(cateTmp.equals(getString(R.string.search_type_1))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_2))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_3))){
			setUIVisiable(TYPE_I);
		}else if(cateTmp.equals(getString(R.string.search_type_4))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_5))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_6))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_7))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_8))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_9))){
			setUIVisiable(TYPE_N);
		}else if(cateTmp.equals(getString(R.string.search_type_10))){
			setUIVisiable(TYPE_T);
		}
	}
	
	/**
	 * Stores the mode in currentType before toggling rows, so later validation in onClick follows
	 * whatever was last shown; TYPE_N shows only the start and end rows and TYPE_T only the
	 * transnum row.
	 */
	private void setUIVisiable(int type){
		currentType = type;
		switch (type) {
		case TYPE_N:
			mLlStart.setVisibility(View.VISIBLE);
			mLlEnd.setVisibility(View.VISIBLE);
			mLlBelong.setVisibility(View.GONE);
			mLlMain.setVisibility(View.GONE);
			mLlTransnum.setVisibility(View.GONE);
			mLlInfo.setVisibility(View.GONE);
			break;
		case TYPE_I:
			mLlStart.setVisibility(View.GONE);
			mLlEnd.setVisibility(View.GONE);
			mLlBelong.setVisibility(View.VISIBLE);
			mLlInfo.setVisibility(View.VISIBLE);
			break;
		case TYPE_T:
			mLlStart.setVisibility(View.GONE);
			mLlEnd.setVisibility(View.GONE);
			mLlBelong.setVisibility(View.GONE);
			mLlMain.setVisibility(View.GONE);
			mLlTransnum.setVisibility(View.VISIBLE);
			mLlInfo.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * 长操作线程
	 * type：1插入数据，2删除数据，3显示数据
	 * **/
	private class OpThread extends Thread{
		/**
		 * Copies of the caller's arguments; srm is used only by type 1 and cate only by types 2
		 * and 3.
		 */
		Context context;
		SearchRecentlyModel srm;
		int type;
		String cate;
		public OpThread(Context context,SearchRecentlyModel srm,int type,String cate){
			this.context = context;
			this.srm = srm;
			this.type = type;
			this.cate = cate;
		}
		@Override
		public void run() {
			// Runs the DAO call on this worker thread; types 2 and 3 send their result to handler,
			// while type 1 sends nothing.
			switch (type) {
			case 1:
				insert(srm);
				break;
			case 2:
				deleteData(cate);
				break;
			case 3:
				showHistoryData(cate);
				break;
			default:
				break;
			}
			
		}
/**
 * 清除所有历史数据
 * **/
				private void deleteData(String cate){
					// Posts an empty list rather than reloading, so the list and clear button hide
					// right after the delete.
					dao.delete(cate);
					//显示个人历史搜索记录
					ArrayList<SearchRecentlyModel> list = new ArrayList<SearchRecentlyModel>();
					Message mes = new Message();
					mes.obj = list;
					mes.what = 1;
					handler.sendMessage(mes);

				}
/**
 * 插入数据
 * **/
		private void insert(SearchRecentlyModel srm){
			// No message is sent after inserting; the list refreshes only when onActivityResult
			// reloads history for a returning screen.
			dao.insert(srm);
			dao = new SearchDao(this.context, Constants.DATA_BASE_NAME, Constants.DATA_BASE_VERSION);
		}
/**
 * 展示个人历史搜索记录
 * **/
		private void showHistoryData(String cate){
			// The cast assumes getByCategory yields an ArrayList; a null result reaches
			// updateListView, which hides the list.
			ArrayList<SearchRecentlyModel> list = (ArrayList<SearchRecentlyModel>) dao.getByCategory(cate);
			Message mes = new Message();
			mes.obj = list;
			mes.what = 2;
			handler.sendMessage(mes);
		}
	}
	
	/**
	 * Handler
	 * **/
	private Handler handler = new Handler(){
		// Created with the activity on the main thread, so messages from OpThread are handled
		// there and may touch views; msg.what (1 or 2) is not read, both go to updateListView.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			updateListView((ArrayList<SearchRecentlyModel>) msg.obj);
		}
	};
	/**
	 * Receives the prefilled city title from FindProvince and writes it to the belong row in
	 * TYPE_I, otherwise the start row.
	 */
	private Handler titleHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// msg.obj is never null here because find() sends only a non-empty title.
			String m = msg.obj.toString();
			if(currentType==TYPE_I)
			mTvBelongStart.setText(m);
			else
			tv_search_start.setText(m);
			// initView does not call setUIVisiable, so this call is what applies the layout for
			// the mode chosen in onCreate when a title arrives.
			setUIVisiable(currentType);
		};
	};
	/**
	 * Fills city_start or city_belong, depending on currentType, off the main thread. The display
	 * title is sent back through titleHandler.
	 */
	public class FindProvince implements Runnable{
		/**
		 * Used only to open the province database through DBHelper.
		 */
		private Context context;
		public FindProvince(Context context){
			this.context = context;
		}
		
		@Override
		public void run() {
			find();
		}
		private void find(){
			// Two sources are tried in order, and the second overwrites the first: the current
			// city with its province, then the first history entry for cate. For example, with a
			// resolved current city and a non-empty history, the history entry's city and title
			// win.
			EWLCity currCity = Application.getCurrCity();//得到选择过的地区
			City tmp = new City();
			String titleSend = "";
			Message msg = new Message();
			// A city with no province ID above 0, or a province ID with no matching province,
			// leaves tmp unused and titleSend empty.
			if(currCity!=null&&currCity.getProvince()>0){
				tmp.setCityName(currCity.getTitle());
				tmp.setCityCode(currCity.getCode());
				tmp.setCityId(currCity.get_id());
				ProvinceDBHelper provinceDBHelper = new ProvinceDBHelper(new DBHelper(context));
				EWLProvince currProvince = provinceDBHelper.getProvincesById(currCity.getProvince());//得到EWLProvince对象
				if(currProvince!=null){
					tmp.setProvinceId(currProvince.get_id());
					tmp.setProvinceName(currProvince.getTitle());
					titleSend  = tmp.getProvinceName()+"-"+tmp.getCityName();
					if(currentType==TYPE_I){
						city_belong = tmp;
					}else{
						city_start = tmp;
					}
			}
			}

			// Reads the category held by the activity when the thread runs.
			ArrayList<SearchRecentlyModel> list = (ArrayList<SearchRecentlyModel>) dao.getByCategory(cate);//得到个人搜索历史有没有
			if(list!=null&&list.size()>0){
				SearchRecentlyModel srm = list.get(0);
				// In TYPE_I the entry's belong fields fill city_belong, otherwise its start fields
				// fill city_start, matching the row titleHandler will write to.
				if(currentType==TYPE_I){
					tmp = new City();
					tmp.setCityId(srm.getBelongCityId());
					tmp.setCityName(srm.getBelongCityName());
					tmp.setProvinceId(srm.getBelongProvinceId());
					tmp.setProvinceName(srm.getBelongProvinceName());
					tmp.setDistrictId(srm.getBelongDistrictId());
					tmp.setDistrictName(srm.getBelongDistrictName());
					city_belong  = tmp;
					titleSend = srm.getBelongProvinceName()+"-"+srm.getBelongCityName();
				}else{
					tmp = new City();
					tmp.setCityId(srm.getStartCityId());
					tmp.setCityName(srm.getStartCityName());
					tmp.setProvinceId(srm.getStartProvinceId());
					tmp.setProvinceName(srm.getStartProvinceName());
					tmp.setDistrictId(srm.getStartDistrictId());
					tmp.setDistrictName(srm.getStartDistrictName());		
					city_start  = tmp;
					titleSend = srm.getStartProvinceName()+"-"+srm.getStartCityName();
				}
			}
			// An empty title means neither source gave a city, so no message is sent and the row
			// keeps the text initView set.
			if(!titleSend.equals("")){
			msg.obj = titleSend;
			titleHandler.sendMessage(msg);
			}
		}
	}

	
}
