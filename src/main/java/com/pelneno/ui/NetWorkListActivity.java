/*
 * Shows one paged list of network entries, filtered by a type, a user id and origin and
 * destination province and city ids taken from the launching intent. onCreate stores those extras
 * in fields and runs a TASK_GET task with a loading message. onTask builds the request through
 * getNetWorkList and parses the reply into a Respon4Page, and onAfterTask then fills or updates
 * the adapter. page_index is the shared paging state: refresh resets it to 1 and load more
 * advances it before posting.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.NetWorkListAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.model.NetWorkList;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 人脉列表Activity
 */

public class NetWorkListActivity extends EBetterActivity{
	
	/**TaskType----获取人脉列表*/
	private static final int TASK_GET = 1000;
	/**TaskType----刷新人脉列表*/
	private static final int TASK_REFRESH = 2000;
	/**TaskType----加载更多人脉*/
	private static final int TASK_LOADMORE = 3000;
	
	/**人脉列表*/
	private XListView mListView;
	/**人脉列表适配器*/
	private NetWorkListAdapter netWorkListAdapter;
	/**分页页号*/
	private int page_index = 1;
	/**日期显示格式化*/
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**列表类型*/
	private int type;
	/**用户id*/
	private int uid;
	/**
	 * Origin (spid, scid) and destination (epid, ecid) ids, posted unchanged as from_pid,
	 * from_cid, to_pid and to_cid.
	 */
	private int  spid,scid,epid,ecid;//始发点   终点
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收传递过来的数据
		type=getIntent().getIntExtra("type", -1);
		// A missing extra becomes -1, and getNetWorkList posts that value as-is.
		uid=getIntent().getIntExtra("uid", -1);
		spid=getIntent().getIntExtra("spid", -1);
		scid=getIntent().getIntExtra("scid", -1);
		epid=getIntent().getIntExtra("epid", -1);
		ecid=getIntent().getIntExtra("ecid", -1);
		// initView must run before the task starts so mListView exists when onAfterTask sets the
		// adapter.
		initView();
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		mListView = (XListView) findListViewById(R.id.lv_network_list);
		// With both pull gestures off, the screen normally shows only the page fetched by
		// TASK_GET.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		Respon4Page<NetWorkList> rp = null;
		String json = null;
		switch (taskId) {
		case TASK_GET:
			json = getNetWorkList(page_index);
			break;
		case TASK_REFRESH:
			// Refresh restarts at page 1 because onAfterTask clears the adapter before adding the
			// new rows.
			page_index = 1;
			json=getNetWorkList(page_index);
			break;
		case TASK_LOADMORE:
			// Pre-increment advances page_index before posting (1 becomes 2) and leaves it
			// advanced even when the request throws.
			json=getNetWorkList(++page_index);
			break;
		}
		System.out.println("json == "+UnicodeUtil.decodeUnicode(json));
		// The anonymous TypeToken subclass keeps the full generic type Respon4Page<NetWorkList>
		// for parsing.
		rp = JSONUtil.fromJson(json, new TypeToken<Respon4Page<NetWorkList>>() {
		});
		return rp;
	}
	
	/**
	 *定义任务完成后操作
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		Page<NetWorkList> page = null;
		switch (taskId) {
			case TASK_GET:
				if(ret!=null){
					@SuppressWarnings("unchecked")
					Respon4Page<NetWorkList> rp = (Respon4Page<NetWorkList>) ret;
					page = rp.getInfo();
					// An empty first page replaces the whole layout with the empty template, so
					// the adapter is never created.
					if(page.getDatas().size()==0){
						this.setContentView(R.layout.template_no_cart);
						return;
					}else{
						// The adapter is created only here, with a third argument of 1; refresh
						// and load more reuse it through clear and addAll.
						netWorkListAdapter = new NetWorkListAdapter(NetWorkListActivity.this, page.getDatas(), 1);
						mListView.setAdapter(netWorkListAdapter);
					}
				}
				break;
			case TASK_REFRESH:
				if(ret!=null){
					@SuppressWarnings("unchecked")
					Respon4Page<NetWorkList> rp = (Respon4Page<NetWorkList>) ret;
					page = rp.getInfo();
					netWorkListAdapter.clear();
					netWorkListAdapter.addAll(page.getDatas());
					mListView.stopRefresh();
					// The refresh header shows the current time in yyyy-MM-dd HH:mm:ss form.
					mListView.setRefreshTime(format.format(new Date()));
				}else{
					// A null refresh result replaces the layout with the empty template; load more
					// does the same below.
					this.setContentView(R.layout.template_no_cart);
				}
			break;
			case TASK_LOADMORE:
				if(ret!=null){
					@SuppressWarnings("unchecked")
					Respon4Page<NetWorkList> rp = (Respon4Page<NetWorkList>) ret;
					netWorkListAdapter.addAll(rp.getInfo().getDatas());
				}else{
					this.setContentView(R.layout.template_no_cart);
				}
			break;
		}
	}
	
	 /**
     * 下拉刷新
     */
    public void onRefresh() {
    	EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,TASK_REFRESH,DIALOG_GONE);
		task.execute();
	}

    /**
     * 加载更多
     */
	public void onLoadMore() {
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,TASK_LOADMORE,DIALOG_GONE);
		task.execute();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_network_list;
	}
	/**
	 * 获取人脉列表数据
	 */
	private String getNetWorkList(int page_index) throws Exception{
		HttpParam param = new HttpParam();
		param.setC(Controller.NETWORK.toString());
		param.putParam("p",page_index);
		param.putParam("type",type);
		// Only a logged-in user's session id is sent; otherwise the sid is an empty string.
		param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");
		param.putParam("uid",uid);
		param.putParam("from_pid",spid);
		param.putParam("from_cid",scid);
		param.putParam("to_pid",epid);
		param.putParam("to_cid",ecid);
		
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
}
