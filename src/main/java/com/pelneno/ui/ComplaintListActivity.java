/*
 * Shows a paged, pull-to-refresh list of complaints, filtered by direction (cpType) and three
 * dropdown filters, and opens a complaint's detail on tap. Every load runs through
 * EBetterNetAsyncTask: onTask posts the filters and page number via getNetData and parses the
 * reply, then onAfterTask applies it to the list. The first load, a search and a refresh all start
 * at page 1, and a search or refresh also bumps requestSeq. Each task carries the batch number it
 * was started with, so replies from an older batch are dropped. Load-more keeps the batch and
 * appends pages until the total page count taken from page 1 is reached.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.ComplaintAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.Complaint;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ComplaintListActivity extends PublicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Task ids tell onAfterTask which kind of load finished; it uses them only to choose the
	 * empty-result message.
	 */
	private static final int TASK_GET = 1000;//投诉>>列表
	private static final int TASK_REFRESH = 2000;
	private static final int TASK_LOADMORE = 3000;
	private XListView mListView;
	private ComplaintAdapter mAdapter;
	private Button mBtnBack;
	/**
	 * Set only from a page-1 reply, then compared with each reply's page number to turn load-more
	 * on or off.
	 */
	private Integer pages = 1;//总页数
	private Integer currentPage = 1;//当前页
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView title;
	private ExpandTabView expandTabView;
	private ExpandView statusView;   	//投诉>>列表>>处理状态
	private ExpandView wayTypeView;		//投诉>>列表>>专线类型
	private ExpandView timeView;		//投诉>>列表>>投诉时间
    private int cpType;					//列表分类
	private int cpStatus;				//处理状态
	private int wayType;				//专线类型
	private int cpTime;					//投诉时间类型
	/**
	 * Bumped by every search and refresh; onAfterTask ignores any reply whose carried batch
	 * differs, so a slow reply to an old filter cannot replace or extend the new list.
	 */
	private int requestSeq = 0;//请求批次
	@Override
	public int setLayout() {
		return R.layout.activity_complaint_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 1, the default, titles the list as complaints to me and 2 as complaints from me; the
		// value is also sent as cp_type and given to the adapter.
		cpType = intent.getIntExtra("cpType", 1);
		// Filters not passed in start at the first entry of each SearchConstants list, or, from
		// ComplaintSearchActivity (isSearch), at the choices it saved.
		cpStatus = intent.getIntExtra("cpStatus", SearchConstants.COMPLAINT_STATUS_LIST.get(0).getId());
		wayType = SearchConstants.WAY_TYPE_LIST.get(0).getId();
		cpTime = SearchConstants.TIME_ORDER_LIST.get(0).getId();
		if (intent.getBooleanExtra("isSearch", false)) {
			cpStatus = sharePreferenceUtil.loadIntSharedPreference("complaint_status_search", cpStatus);
			wayType = sharePreferenceUtil.loadIntSharedPreference("complaint_way_type_search", wayType);
			cpTime = sharePreferenceUtil.loadIntSharedPreference("complaint_time_search", cpTime);
		}
		initView();
		initSearchView();
		//发送请求
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,TASK_GET,R.string.loading);
		task.execute(currentPage, requestSeq);
	}
	private void initView(){
		title = (TextView)findViewById(R.id.txt_title);
		if(cpType == 2){
			title.setText(R.string.complaint_from_me);
		}
		if(cpType == 1){
			title.setText(R.string.complaint_to_me);
		}
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		
		mListView = (XListView)findListViewById(R.id.lv_complaint_list);
		// Load-more stays off until a reply shows that more pages exist than the one just shown.
		mListView.setPullLoadEnable(false);//不启用上拉加载
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ComplaintAdapter(this, new ArrayList<Complaint>(), this.cpType);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	private void initSearchView(){
		expandTabView = (ExpandTabView)findViewById(R.id.search_view);
		statusView = new ExpandView(this, SearchConstants.COMPLAINT_STATUS_LIST, getString(R.string.chuli_status));
		wayTypeView = new ExpandView(this, SearchConstants.WAY_TYPE_LIST, getString(R.string.zhuan_xian_lei_xing));
		timeView = new ExpandView(this, SearchConstants.TIME_ORDER_LIST, getString(R.string.tousu_time));
		
		expandTabView.addView(statusView,statusView.getText());
		expandTabView.addView(wayTypeView,wayTypeView.getText());
		expandTabView.addView(timeView,timeView.getText());
		// Each filter listener stores the id of the first chosen item, shows its label on the tab,
		// closes the popup and restarts from page 1 via onSearch.
		statusView.setOnSelectListener(new OnSelectListener() {
			@Override
			public void getValue(String text,Item... items) {
				Item item = items[0];
                cpStatus = item.getId();
                expandTabView.setText(text, statusView);
				expandTabView.onDismissPopup();
                onSearch();//发送请求
			}
		});
		wayTypeView.setOnSelectListener(new OnSelectListener() {
			@Override
			public void getValue(String text, Item ... items) {
				Item item = items[0];
                wayType = item.getId();
                expandTabView.setText(text, wayTypeView);
				expandTabView.onDismissPopup();
                onSearch();//发送请求
			}
		});
		timeView.setOnSelectListener(new OnSelectListener() {
			@Override
			public void getValue(String text, Item ... items) {
				Item item = items[0];
                cpTime = item.getId();
                expandTabView.setText(text, timeView);
				expandTabView.onDismissPopup();
                onSearch();//发送请求
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_go_back){
			// The filter dropdown is closed before the screen finishes so it does not stay open.
			expandTabView.onDismissPopup();
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//进入详情
		Complaint cp=(Complaint)mListView.getAdapter().getItem(position);
		Intent intent = new Intent(this,ComplaintDetailActivity.class);
		intent.putExtra("id", cp.getId());
		startActivity(intent);
	}
	/**
	 * Unlike onRefresh, this shows the loading dialog; both go back to page 1 and start a new
	 * batch, so results still in flight are discarded.
	 */
	public void onSearch(){
		currentPage = 1;
		requestSeq++;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,TASK_REFRESH,R.string.loading);
		task.execute(currentPage, requestSeq);
	}
	@Override
	public void onRefresh() {
		currentPage = 1;
		requestSeq++;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,TASK_REFRESH,DIALOG_GONE);
		task.execute(currentPage, requestSeq);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; the page goes with the task, and onAfterTask reads it to
		// tell the first page from later ones.
		currentPage++;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,TASK_LOADMORE,DIALOG_GONE);
		task.execute(currentPage, requestSeq);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// object[0] is the page and object[1] the batch given to execute; the batch is passed
		// through untouched so onAfterTask can compare it.
		int page_index = (Integer)object[0];
		String json = getNetData(page_index);
		System.out.println("json == "+UnicodeUtil.decodeUnicode(json));
		// The same JSON is parsed twice. The ResponA holds the error code that onAfterTask reads,
		// and it is returned together with the typed page, the page number and the request batch.
		Object ra = JSONUtil.fromJson(json, ResponA.class);
		Respon4Page<Complaint> rp =JSONUtil.fromJson(json, new TypeToken<Respon4Page<Complaint>>() {
		});
		return new Object[]{ra, rp, page_index, object[1]};
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		Object[] result = (Object[]) ret;
		// A null result is ignored, and so is a reply from an older batch, such as batch 2
		// arriving after another filter change has moved requestSeq to 3.
		if(result == null || (Integer) result[3] != requestSeq){
			return;
		}
		ResponA ra=(ResponA) result[0];
		int resultPage = (Integer) result[2];
		ret = result[1];
		String errCode=ra.getErrCode();
		int errType=Integer.valueOf(errCode);
		if(ret != null){
			if (errType == 0){
				@SuppressWarnings("unchecked")
				Respon4Page<Complaint> rp =(Respon4Page<Complaint>)ret;
				if(rp != null && rp.isSuccess()){
					Page<Complaint> page = rp.getInfo();
					// A page-1 reply replaces the list: it sets the total page count, empties the
					// adapter and ends the pull-to-refresh header.
					if(resultPage == 1){
						//总页数
						pages = page.getTotalPage();
						//清空
						mAdapter.clear();
						//XListView
						mListView.stopRefresh();
						mListView.setRefreshTime(format.format(new Date()));
					}
	
					List<Complaint> data = rp.getInfo().getDatas();
					// An empty page shows the empty-data tip for the first load and for load-more,
					// and the not-found tip after a search or refresh.
					if(data ==null || data.size() == 0){
						if(taskId == TASK_GET || taskId == TASK_LOADMORE){
							showDataEmpty();
						}else if(taskId == TASK_REFRESH){
							showDataNotFound();
						}
					}else{
						hideViewTip();
						mAdapter.addAll(data);
					}
					//判断是否需要启动加载更多
					if(resultPage >= pages){
						mListView.setPullLoadEnable(false);
					}else{
						mListView.setPullLoadEnable(true);
					}
				}
			}else{
				// A nonzero error code empties the list on page 1 and disables loading more.
				if(resultPage == 1){
					mAdapter.clear();
					mListView.stopRefresh();
					mListView.setRefreshTime(format.format(new Date()));
				}
				mListView.setPullLoadEnable(false);
				Toast.makeText(this, "没有可用的数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 被封装的获取分页数据的方法
	 * @throws Exception 
	 */
	public String getNetData(int page_index) throws Exception {
		// 发送请求
		HttpParam param = new HttpParam();
		// The session user's sid and the complaint controller name go with every request; the
		// other params carry the page and the four filters.
		param.setSid(Application.getSessionUser().getSid());
		param.setC(Controller.COMPLAINT.toString());
		param.putParam("p", page_index);
		param.putParam("cp_type", cpType);
		param.putParam("status", cpStatus);
		param.putParam("cp_waytype", wayType);
		param.putParam("cp_time", cpTime);
		HashMap<String, Object> params = param.getParamsMap();
		
		Log.i("ComplaintListActivity", "params:cp_type="+cpType+",status="+cpStatus+",cp_waytype="+wayType+",cp_time="+cpTime);
		
		return httpClient.post(Constants.API_URL, params);
	}
	@Override
	public void onBackPressed() {
		// As with the back button, the filter popup is closed before leaving.
		expandTabView.onDismissPopup();
		super.onBackPressed();
	}
}
