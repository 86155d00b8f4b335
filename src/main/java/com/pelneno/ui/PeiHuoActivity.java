/*
 * Lists entries of the kind chosen by type: 1 shows the huoyuan title and publish screen, 2 the
 * cheyuan ones. The list can be filtered by city and by two guarantee flags, refreshed by pulling
 * and paged by loading more. onCreate reads intent extras, builds the list and filter tabs, then
 * runs TASK_GET. onTask posts a request built from the current fields (pageIndex, currentCityId,
 * fromSearch, isverifysj, istrust) and returns both an error envelope and the parsed page.
 * onAfterTask checks the error code, then fills, replaces or appends adapter rows and turns load
 * more on or off by comparing pageIndex with the total page count. Filter selections change those
 * fields and call refreshWithLoading, which reloads from page 1.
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
import com.pelneno.adapter.PeiHuoAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.PeiHuo;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.pelneno.widget.PopMenu;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandMultipeView;
import com.lorvavex.view.ExpandRegionView;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.OnSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配货Activity
 */
public class PeiHuoActivity extends PublicActivity implements XListView.IXListViewListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PopMenu.OnItemClickListener
{
	/**TaskType----获取配货列表*/
	private static final int TASK_GET = 1000;
	/**TaskType----刷新配货列表*/
	private static final int TASK_REFRESH = 2000;
	/**TaskType----加载更多配货*/
	private static final int TASK_LOADMORE = 3000;
	
	/**
	 * Intent extra key for the list type; onCreate reads it, and onItemClick and the search menu
	 * pass it on.
	 */
	public static final String TYPE = "type";
	
	/**
	 * Request code used when PeiHuoSearchActivity is opened for a result.
	 */
	protected final int REQUEST_CODE_QUERY = 100;
	
	/**左标题定义*/
	private Button mBtnBack,mBtnQuery,mBtnEdit;
	/**标题定义*/
	private TextView mTxtTitle;
	/**配货列表*/
	private XListView mListView;
	/**配货列表适配器*/
	private PeiHuoAdapter mAdapter;
	/**货源车源分类*/
	private int type,fromCityId=904,toCityId=904,currentCityId=904;
	/**搜索入口标识*/
	private int fromSearch=0;
	/**分页页号*/
	private int pageIndex = 1;
	/**正常返回状态*/
	
	private ExpandTabView mEtv;
	//搜索选项
	private ExpandRegionView mCityView;
	/**
	 * The guarantee filter tab is always added; the city tab is added only when the screen is not
	 * opened from search.
	 */
	private ExpandMultipeView mEnsureView;
	/**
	 * Built by initPupMenu with one entry; its clicks arrive in onItemClick(int).
	 */
	private PopMenu popMenu;
	
	/**是否验证书件 1--通过验证  0--未通过验证*/
	private int isverifysj=0;
	/**是否免担保  1--免担保 0--非免担保*/
	private int istrust=0;
	
	@Override
	public int setLayout() {
		return R.layout.activity_peihuo;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing type becomes -1, which shows the cheyuan title because only 1 selects huoyuan.
		type=getIntent().getIntExtra(TYPE,-1);
		// from_city :出发城市
		// to_city:目的地城市
		fromCityId=getIntent().getIntExtra("from_city", 904);
		// Both cities default to 904 and are sent only when from_search is 1.
		toCityId=getIntent().getIntExtra("to_city", 904);
		fromSearch=getIntent().getIntExtra("from_search", 0);
		// Falls back to city 904 when the application has no current city.
		currentCityId = Application.getCurrCity() != null ? Application.getCurrCity().get_id() : 904;
		initView();
		initSearchView();
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,R.string.loading);
		/**首次加载配货数据*/
		task.setTaskId(TASK_GET);
		task.execute();
	}
	
	/**
	 * 初始化view名称
	 */
	private void initView() {
		//初始化标题
		this.mTxtTitle=findTextViewById(R.id.txt_title);
		this.mBtnBack=findButtonById(R.id.btn_go_back);
		this.mBtnQuery=findButtonById(R.id.btn_top_1);
		this.mBtnEdit=findButtonById(R.id.btn_top_2);
		mBtnBack.setOnClickListener(this);
		mBtnQuery.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		//初始化ListView相关
		this.mListView=(XListView) findListViewById(R.id.lv_huoyuan);
		// The list starts with an empty adapter so it has one before data arrives; TASK_GET later
		// replaces it.
		this.mAdapter=new PeiHuoAdapter(this, new ArrayList<PeiHuo>(),type);
		this.mListView.setAdapter(mAdapter);
		this.mListView.setPullRefreshEnable(true);
		// Load more stays off until a response reports more pages than pageIndex.
		this.mListView.setPullLoadEnable(false);
		this.mListView.setXListViewListener(this);
		this.mListView.setOnItemClickListener(this);
		//标题设置
		mTxtTitle.setText(type==1?R.string.huoyuan:R.string.cheyuan);
	}
	
	/**
	 * 初始化搜索条件视图
	 */
	private void initSearchView() {
		this.mEtv = (ExpandTabView) findLinearLayoutById(R.id.search_view);
		/**从搜索结果页进入，隐藏此条件，从起始点出进入，有此条件*/
		if(fromSearch!=1){
			// The city filter is built from the application's search city list and current
			// province and city items.
			List<Item> list = Application.getList_search_city();
			String currCityTitle = Application.getCurrCity() != null ? Application.getCurrCity().getTitle() : "";
			mCityView=new ExpandRegionView(this, list, currCityTitle, Application.getCurrProvinceItem(), Application.getCurrCityItem());
			if (mCityView!=null) {
				mEtv.addView(mCityView, mCityView.getText());
			}else{
				Log.e("class PeiHuoActivity", "ExpandRegionView null");
			}
			mCityView.setOnSelectListener(new OnSelectListener() {
				@Override
				public void getValue(String text, Item... value) {
					// The second selected item is taken as the city: its id becomes currentCityId
					// and its value becomes the tab text, then page 1 is reloaded with a loading
					// message.
					Item item1 = value[1];
					currentCityId=item1.getId();
					mEtv.setText(item1.getVal(), mCityView);
					mEtv.onDismissPopup();
					refreshWithLoading();
				}
			});
		}
       //可验证  免担保
       mEnsureView = new ExpandMultipeView(this, SearchConstants.ENSURE_LIST, getString(R.string.activity_information_ensure));
       mEtv.addView(mEnsureView, mEnsureView.getText());
       mEnsureView.setOnSelectListener(new OnSelectListener() {
           @Override
           public void getValue(String text, Item... values) {
        	   // One selected item with id 2 sets isverifysj=1 and istrust=0, and any other single
        	   // id sets isverifysj=0 and istrust=1. Two selected items set both flags to 1, and
        	   // none (or null) sets both to 0.
        	   if(values!=null&&values.length==1){
    				//单个选中的情况
    				Item item = values[0];
    				if(item.getId()==2){
    					isverifysj=1;
    					istrust=0;
    				}
    				else {
    					isverifysj=0;
    					istrust=1;
    				}
    				
        		}else if(values!=null&&values.length==2){
        			istrust=1;
        			isverifysj=1;
        		}else {  
        			istrust=0;
        			isverifysj=0;
        		}
        	   mEtv.onDismissPopup();
        	   refreshWithLoading();
           }
       });
	}
	/**
	 * 初始化右上按钮popMenu
	 */
	private void initPupMenu() {
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[]{"筛选"});
		popMenu.setOnItemClickListener(this);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull refresh shows no dialog; refreshWithLoading runs the same TASK_REFRESH with a
		// loading message for filter changes.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,TASK_REFRESH, DIALOG_GONE);
		task.execute();
	}
	public void refreshWithLoading(){
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,TASK_REFRESH, R.string.loading);
		task.execute();
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,TASK_LOADMORE, DIALOG_GONE);
		task.execute();
	}
	
	/**
	 * 获取配货数据
	 * @param pageIndex 分页页号
	 * @return
	 * @throws Exception
	 */
	public String getPeihuo(int pageIndex) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.PEIHUO.toString());
		param.putParam("p", pageIndex);
		// The city is always sent; from_city and to_city carry ids only in search mode and are
		// empty strings otherwise.
		param.putParam("city", currentCityId);
		/**from_city---出发城市  to_city---目的地城市*/
		if(fromSearch==1){
			param.putParam("from_city", fromCityId);
			param.putParam("to_city", toCityId);
		}else{
			param.putParam("from_city", "");
			param.putParam("to_city", "");
		}
		param.putParam("type", type);
		param.putParam("isverifysj", isverifysj);//是否验证书件
		param.putParam("istrust", istrust);//是否免担保
		param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	/**
	 * 列表的ItemCLick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The XListView header occupies position 0, so tapping position 1 opens the first data
		// row.
		PeiHuo phuo = mAdapter.getData(position - 1);
		/**跳转到详情activity*/
		Intent intent = new Intent(this, PeiHuoDetailActivity.class);
		intent.putExtra("type", type);
		// The entry's sid is passed to the detail screen under the key "id".
		intent.putExtra("id", phuo.getSid());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Each button first closes any open filter popup.
		if (v.getId() == R.id.btn_go_back) {
			mEtv.onDismissPopup();
			this.finish();
		} else if (v.getId() == R.id.btn_top_1) {
			mEtv.onDismissPopup();
			Intent intent = new Intent(this, SearchActivity.class);
			if(type==1)
				intent.putExtra("category", getString(R.string.search_type_1));
			else
				intent.putExtra("category", getString(R.string.search_type_2));
			startActivity(intent);
		} else if (v.getId() == R.id.btn_top_2) {
			mEtv.onDismissPopup();
			if (type == 1) {
				// Without a login, LoginActivity is opened with the publish activity's class name
				// in act_clz.
				if (Application.isLogin()) {
					startActivity(new Intent(this, PublishHuoYuanActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishHuoYuanActivity.class.getName()));
				}
			} else if (type == 2) {
				if (Application.isLogin()) {
					startActivity(new Intent(this, PublishCheYuanActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishCheYuanActivity.class.getName()));
				}
			}
		}
	}
	
	/**
	 * 任务执行
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		Respon4Page<PeiHuo> rp = null;
		String json = null;
		switch (taskId) {
		   case TASK_GET: //获取数据    
				json = getPeihuo(pageIndex);
				break;
			case TASK_REFRESH: //刷新
				pageIndex = 1;
				json = getPeihuo(pageIndex);
				break;
			case TASK_LOADMORE: //加载更多
				// The page is requested as pageIndex + 1 and pageIndex is advanced only after
				// getPeihuo returns: from 2, page 3 is requested and pageIndex becomes 3. If
				// getPeihuo throws, pageIndex stays 2.
				json = getPeihuo(pageIndex + 1);
				pageIndex++;
				break;
		}
		LogUtil.mLog_v("PeiHuoActivity", "获取的json数据："+UnicodeUtil.decodeUnicode(json));
		// The same JSON is parsed twice: once as ResponA for the error code and message, and once
		// as paged data. If the paged parse throws, rp is null but the envelope is still returned.
		Object responA=JSONUtil.fromJson(json, ResponA.class);
		try {
			rp = JSONUtil.fromJson(json,new TypeToken<Respon4Page<PeiHuo>>() {
			});
		} catch (Exception e) {
			rp=null;
			e.printStackTrace();
		}
		// Returns a two-element array that onAfterTask unpacks as envelope then page.
		return new Object[] { responA, rp };
	}
	
	/**
	 * 任务执行完毕
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// The refresh header is stopped first so it ends for every outcome, including errors.
		mListView.stopRefresh();
		Object[] res = (Object[]) ret;
		ResponA ra=(ResponA) res[0];
		ret = res[1];
		String errCode=ra.getErrCode();
		// The error code text is read as an integer: 0 handles the data, -1 shows the search
		// no-data view, and any other value shows a toast with the server message.
		int errType=Integer.valueOf(errCode);
		if(errType==0){
			Page<PeiHuo> page = null;
			switch (taskId) {
				case TASK_GET: //获取数据
					if (ret != null) {
						Respon4Page<PeiHuo> rp = (Respon4Page<PeiHuo>) ret;
						page = rp.getInfo();
						List<PeiHuo> data = page.getDatas();
						// An empty first load shows the search no-data view in search mode and the
						// empty-data view otherwise, without touching the adapter.
						if (data == null || data.size() == 0) {
							if(fromSearch==1)
								showSearchNoData();
							else
								showDataEmpty();
							return;
						}
						// 判断是否还有新的数据
						if (pageIndex < page.getTotalPage()) {
							// With pageIndex 1 and a total of 3 pages, load more is enabled; on
							// page 3 of 3 it is disabled.
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						// 隐藏无数据_视图
						hideViewTip();
						// The first load replaces the empty placeholder adapter with one holding
						// the received rows.
						mAdapter = new PeiHuoAdapter(this, data,type);
						mListView.setAdapter(mAdapter);
					}
					break;
				case TASK_REFRESH: //刷新
					if (ret != null) {
						Respon4Page<PeiHuo> rp = (Respon4Page<PeiHuo>) ret;
						page = rp.getInfo();
						List<PeiHuo> data = page.getDatas();
						// An empty refresh shows the not-found view (or the search no-data view)
						// and returns before clear, so earlier rows stay in the adapter.
						if (data == null || data.size() == 0) {
							if(fromSearch==1)
								showSearchNoData();
							else
								showDataNotFound();
							return;
						}
						// 判断是否还有新的数据
						if (pageIndex < (rp.getInfo().getTotalPage())) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						// 隐藏无数据_视图
						hideViewTip();
						mAdapter.clear();
						mAdapter.addAll(data);
					}
					break;
				case TASK_LOADMORE: //加载更多
					if (ret != null) {
						Respon4Page<PeiHuo> rp = (Respon4Page<PeiHuo>) ret;
						List<PeiHuo> data = rp.getInfo().getDatas();
						// An empty extra page returns without changing the load-more state, while
						// pageIndex has already advanced.
						if (data == null || data.size() == 0) {
							return;
						}
						if (pageIndex < (rp.getInfo().getTotalPage())) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						// 隐藏无数据_视图
						hideViewTip();
						mAdapter.addAll(data);
					}
					break;
			}
		}else if(errType==-1){
			//没有匹配的资料
			showSearchNoData();
		}else{
			Toast.makeText(this, ra.getErrMessage(), Toast.LENGTH_SHORT).show();
		}	
	}
	
	@Override
	public void onTaskError(Context context, int taskId, Exception e) {
		// Task errors are only logged; the list and the refresh header are left as they are.
		Log.e("class PeiHuoActivity", "onTaskError ="+e.toString());
	}
	
	@Override
	public void onItemClick(int index) {
		// Every menu index falls to default and opens PeiHuoSearchActivity for a result under
		// REQUEST_CODE_QUERY.
		switch (index) {
		default:
			//跳转搜索
			Intent intent = new Intent(this, PeiHuoSearchActivity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, REQUEST_CODE_QUERY);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a filter popup is open, Back only closes it and returns false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && mEtv.isShowing()) {
			mEtv.onDismissPopup();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
