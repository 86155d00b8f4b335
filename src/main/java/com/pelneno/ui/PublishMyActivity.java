/*
 * Shows the signed-in user's published entries as a paged pull-to-refresh list, filtered by type
 * and time, and lets the user select entries to delete or to reload on the server. The int field
 * state picks the mode: 1 is delete, 2 is query and 3 is reload. Every background request goes
 * through onTask, which chooses the API call by state and, in query mode, by task id. onAfterTask
 * then fills the list or, after a successful delete or reload, returns to query mode and fetches
 * page 1 again. Selected entries live in maps held by Application, which getDelContent reads, so
 * they are cleared whenever delete mode ends.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.MyPublishListAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.MyPublishList;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的发布
 * */
public class PublishMyActivity extends PublicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		XListView.IXListViewListener {

	private Button mBtnBack, mBtnSearch,btnShuaXin;
	private XListView xListView;
	private RelativeLayout relativeLayoutNormal, relativeLayoutDelete;
	private Button btnDelete;
	private TextView txtQuanXuan, txtCanQuanXuan, txtSelectNum; // 正常状态下的全选，取消全选按钮;当前选中的项
	
	/**
	 * Task ids used in query mode: TASK_GET loads page 1 into a new adapter, TASK_REFRESH puts
	 * page 1 into the existing adapter, and TASK_LOADMORE fetches pageIndex + 1 and appends it.
	 */
	private static final int TASK_GET = 1000;
	private static final int TASK_REFRESH = 2000;
	private static final int TASK_LOADMORE = 3000;
	/**
	 * pageIndex is the last page fetched and totalPage is the count the server last reported;
	 * load-more stays enabled only while pageIndex < totalPage, e.g. 1 < 3 enables it and 3 < 3
	 * disables it.
	 */
	private int pageIndex = 1;
	private int totalPage = 1;
	/**
	 * Formats the refresh time shown on the list after a TASK_REFRESH.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private MyPublishListAdapter myPublishListAdapter;
	
	public static final int REQUEST_CODE = 1;
	private ExpandView publishTimeView ;
	private ExpandView publishTypeView ;
	private ExpandTabView expandTabView ;
	
	//我的发布的查询类型和时间
	private int publis_type = 0;
	/**
	 * Together with publis_type, sent as "type" and "ctime" in every list request; both start at 0
	 * until a filter is picked or the saved search values are loaded.
	 */
	private int publis_time = 0;
	/**
	 * 1删除  2查询  3刷新
	 * */
	private int state=2;

	
	@Override
	public int setLayout() {
		return R.layout.activity_publish_my;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initSearchView();
		// 由筛选页搜索打开时，用它保存的类型和时间，并显示在筛选栏上
		if (getIntent().getBooleanExtra("isSearch", false)) {
			// The defaults 0 and 1 match the ones PublishMySearchActivity uses, so the filter bar
			// shows the same labels as the search screen when nothing was saved.
			publis_type = sharePreferenceUtil.loadIntSharedPreference("publish_type_search", 0);
			publis_time = sharePreferenceUtil.loadIntSharedPreference("publish_time_search", 1);
			expandTabView.setText(Constants.Map.PUBLISH_TYPE_MAP.get(publis_type), publishTypeView);
			expandTabView.setText(Constants.Map.COMPLAINT_TIME_MAP.get(publis_time), publishTimeView);
		}
		// Initial load; state is still 2 here, so onTask fetches page 1 with the current filters.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}

	private void initView() {
		mBtnSearch = findButtonById(R.id.btn_top_search);
		mBtnBack = findButtonById(R.id.btn_go_back);
		xListView = (XListView) findViewById(R.id.lv_line);
		relativeLayoutNormal = findRelativeLayoutById(R.id.rl_normal);
		relativeLayoutDelete =  findRelativeLayoutById(R.id.rl_delete);
		txtSelectNum = findTextViewById(R.id.txt_select);
		btnDelete =findButtonById(R.id.btn_top_delete);
		txtQuanXuan =  findTextViewById(R.id.txt_quan_xuan);
		txtCanQuanXuan =  findTextViewById(R.id.txt_cancle_quan_xuan);
		btnShuaXin = findButtonById(R.id.btn_top_refresh);
		
		btnShuaXin.setOnClickListener(this);
		txtCanQuanXuan.setOnClickListener(this);
		txtQuanXuan.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		xListView.setOnItemClickListener(this);
		xListView.setOnItemLongClickListener(this);
		xListView.setXListViewListener(this);
		
		// The counter starts from the size of the selection list kept in Application, not from
		// zero.
		txtSelectNum.setText("已选中" + Application.getCheckPositionMyPublish().size() + "个");
	}
	
	private void initSearchView() {
		expandTabView = (ExpandTabView) findViewById(R.id.mypublish_view);
		//发布类型
		publishTypeView = new ExpandView(this, SearchConstants.MYPUBLISH_TYPE_LIST, getString(R.string.search_my_category));
		//发布时间
		publishTimeView = new ExpandView(this, SearchConstants.TIME_ORDER_LIST, getString(R.string.search_my_publish_time));
		
		// Each filter listener uses only the first Item passed, stores its id as the filter value,
		// labels its tab, closes the popup and reloads page 1 through onRefresh.
		publishTypeView.setOnSelectListener(new OnSelectListener() {
			
			@Override 
			public void getValue(String text, Item... showText) {
				Item i = showText[0];
				publis_type = i.getId();
				expandTabView.setText(i.getVal(), publishTypeView);
				expandTabView.onDismissPopup();
				onRefresh();
			}
		});
		
		publishTimeView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text,Item... showText) {
				Item i = showText[0];
				publis_time = i.getId();
				expandTabView.setText(i.getVal(), publishTimeView);
				expandTabView.onDismissPopup();
				onRefresh();
			}
		});
		
		expandTabView.addView(publishTypeView, publishTypeView.getText());
		expandTabView.addView(publishTimeView, publishTimeView.getText());
	}
	
	/**
	 * 刷新恢复常态
	 * */
	public String reloadMyPublish() throws Exception {
		// Posts the "reload" action for the selected entries, using the same id string as delete;
		// without a login the session id is sent empty.
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		param.setA("reload");
		param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");
		param.putParam("ids", getDelContent());
		LogUtil.mLog_v("PublishMyActivity", "ids = "+getDelContent());
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	/**
	 * No action is set; the current type and time filters go along with the page number, which is
	 * why the filter listeners restart from page 1.
	 */
	public String getMyPublish(int page_index) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");
		param.putParam("p", page_index);
		param.putParam("type", publis_type);
		param.putParam("ctime", publis_time);
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	/**
	 * 删除我的发布数据
	 * */
	public String delMyPublish() throws Exception  {
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		// Same id string as reloadMyPublish, but posted with the "del" action.
		param.setA("del");
		param.setSid(Application.getSessionUser().getSid());
		param.putParam("ids", getDelContent());
		LogUtil.mLog_v("PublishMyActivity", "DelContent: " + getDelContent());
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	private String getDelContent() {
		
		// Joins each selected entry as type|sid followed by a comma, e.g. entries (1, 10) and (5,
		// 22) give "1|10,5|22," with a trailing comma; order follows HashMap iteration, and an
		// empty selection gives an empty string.
		HashMap<Object, MyPublishList> hashMap = Application.getMypublishmap();
		StringBuffer sc = new StringBuffer();
		for (Map.Entry<Object, MyPublishList> entry : hashMap.entrySet()) {
			sc.append(entry.getValue().getType()+"|"+entry.getValue().getSid() + "," );
		}
		return sc.toString();
	}

	
	/** 弹出删除确认对话框 */
	protected CustomDialog cratePublishDlg(EBetterNetAsyncTask xtask) {
		// Receives a task that has not started yet: only the positive button runs it, through
		// DiaListener, while cancel just dismisses the dialog and the task is never executed.
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getString(R.string.need_delete_my_publish_tip_1));
		builder.setMessage(getString(R.string.need_delete_my_publish_tip_2));
		builder.setPositiveButton(R.string.special_line_delete, new DiaListener(xtask));
		builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
	
	/** 确认删除我的发布对话框 */
	public class DiaListener implements DialogInterface.OnClickListener{
		EBetterNetAsyncTask task;
		public DiaListener(EBetterNetAsyncTask task) {
			this.task = task;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Setting state to 1 before execute makes onTask send the delete request, whatever the
			// task id.
			state = 1;
			task.execute();
			dialog.dismiss();
		}
		
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// Returns a pair: the response parsed as ResponA, used only for its error code and
		// message, and the result for onAfterTask, which is ResponA again for delete and reload
		// and a page of MyPublishList for queries.
		Object o = null;
		Object ra = null;
		// Branches on state first, so the task id matters only in query mode.
		if (state == 1) {
			String json = delMyPublish();
			LogUtil.mLog_v("PublishMyActivity", "state ==1 的时候，返回的json数据："+ UnicodeUtil.decodeUnicode(json));
			ra =  JSONUtil.fromJson(json, ResponA.class);
			o = JSONUtil.fromJson(json, ResponA.class);
			
		}else if (state == 3) {
			String json = reloadMyPublish();
			LogUtil.mLog_v("PublishMyActivity", "state ==3 的时候，返回的json数据："+ UnicodeUtil.decodeUnicode(json));
			ra =  JSONUtil.fromJson(json, ResponA.class);
			o = JSONUtil.fromJson(json, ResponA.class);
			
		}else if (state == 2) {
			String json = null;
			switch (taskId) {
			case TASK_GET:
				// TASK_GET and TASK_REFRESH both restart at page 1.
				pageIndex = 1;
				json = getMyPublish(pageIndex);
				break;
			case TASK_REFRESH:
				pageIndex = 1;
				json = getMyPublish(pageIndex);
				break;
			case TASK_LOADMORE:
				// Requests the page after pageIndex and records it as the current page.
				json = getMyPublish(pageIndex + 1);
				pageIndex++;
				break;
			}
			
			LogUtil.mLog_v("PublishMyActivity", "获取某种我的发布信息："+ UnicodeUtil.decodeUnicode(json));
			ra =  JSONUtil.fromJson(json, ResponA.class);
			o = JSONUtil.fromJson(json, new TypeToken<Respon4Page<MyPublishList>>() {});
			
		}
		
		return new Object[] { ra, o };
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// Both pull indicators are stopped first, whichever task finished.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		Object[] res = (Object[]) ret;
		ResponA ra = (ResponA)res[0];
		ret = res[1];
		// errCode is parsed to an int: "0" gives 0, which means success, and a missing response or
		// a non-numeric code gives -1, which counts as failure.
		String errCode = ra == null ? null : ra.getErrCode();
		int errType  =  -1;
		try {
			errType = Integer.valueOf(errCode);
		} catch (NumberFormatException e) {
			errType = -1;
		}
		// Delete and reload share one result path.
		if (state==1 || state==3) {
			if (ret == null) {
				showToasMsg(R.string.server_not_response_info);
			} else {
				if (ret instanceof ResponA) {
						ResponA responA = (ResponA) ret;
					if (errType == 0) {
						if (state==1) {
							Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
						}else if (state==3) {
							Toast.makeText(this, "刷新成功", Toast.LENGTH_SHORT).show();
						}
						//删除或者刷新后一定是常规的
						state = 2;
						relativeLayoutNormal.setVisibility(View.VISIBLE);
						relativeLayoutDelete.setVisibility(View.GONE);
						expandTabView.setVisibility(View.VISIBLE);
						xListView.setPullRefreshEnable(true);
						// state was reset to 2 above, so the onTask of this follow-up task takes
						// the query branch and fetches page 1.
						EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
						task.setTaskId(TASK_GET);
						task.execute();
						Application.getMypublishmap().clear();
						Application.getCheckPositionMyPublish().clear();
						txtSelectNum.setText("已选中" + Application.getCheckPositionMyPublish().size() + "个");
					}else{
						// 仍在删除状态
						state = 1;
						// Any non-zero code, from either a delete or a reload, leaves state at 1
						// and shows the server's message.
						Toast.makeText(this, responA.getErrMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}else if (state==2) {
			// Query results are used only when the error code is 0; otherwise the server message
			// is shown, or a no-response text when nothing was parsed.
			if (errType ==0) {
				switch (taskId) {
			    case TASK_GET:
				if (ret != null) {
					Respon4Page<MyPublishList> rp = (Respon4Page<MyPublishList>) ret;
				    Page<MyPublishList> page = rp.getInfo();
				List<MyPublishList> data = page.getDatas();
				totalPage = page.getTotalPage();
				xListView.setPullLoadEnable(pageIndex < totalPage);
				  if (data == null || data.size() == 0) {
						showDataEmpty();
				    }else{
					hideViewTip();
					// A new adapter replaces the old one, dropping rows from earlier pages.
					myPublishListAdapter = new MyPublishListAdapter(this, page.getDatas());
					xListView.setAdapter(myPublishListAdapter);
				    }
				}
				break;
			   case TASK_REFRESH:
				if (ret != null) {
					Respon4Page<MyPublishList> rp = (Respon4Page<MyPublishList>) ret;
				    Page<MyPublishList> page = rp.getInfo();
				List<MyPublishList> data = page.getDatas();
				  if (data == null || data.size() == 0) {
						showDataEmpty();
				    }else{
					hideViewTip();
					// TASK_REFRESH keeps the adapter, swaps its rows and stamps the refresh time;
					// it does not update totalPage.
					myPublishListAdapter.clear();
					myPublishListAdapter.addAll(page.getDatas());
					xListView.stopRefresh();
					xListView.setRefreshTime(format.format(new Date()));
				    }
				}
				break;
   			case TASK_LOADMORE:
				if (ret != null) {
					Respon4Page<MyPublishList> rp = (Respon4Page<MyPublishList>) ret;
				    Page<MyPublishList> page = rp.getInfo();
				List<MyPublishList> data = page.getDatas();
				totalPage = page.getTotalPage();
				// pageIndex was already advanced in onTask, so after page 3 of 3 has loaded,
				// load-more turns off.
				xListView.setPullLoadEnable(pageIndex < totalPage);
				  if (data == null || data.size() == 0) {
						showDataEmpty();
				    }else{
					hideViewTip();
					myPublishListAdapter.addAll(page.getDatas());
				    }
				}
				break;
   			}
				
			}else{
				Toast.makeText(this, ra == null ? getString(R.string.server_not_response_info) : ra.getErrMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; any other key goes to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// In delete mode, back restores the normal bar and filters, sets the adapter back to type
		// 2 and reattaches it, clears both selection maps and returns to state 2 without leaving
		// the screen.
		if (state==1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				relativeLayoutNormal.setVisibility(View.VISIBLE);
				relativeLayoutDelete.setVisibility(View.GONE);
				expandTabView.setVisibility(View.VISIBLE);
				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(pageIndex < totalPage);
				myPublishListAdapter.setType(2);
				xListView.setAdapter(myPublishListAdapter);
				Application.getMypublishmap().clear();
				Application.getCheckPositionMyPublish().clear();
				state = 2;
			}
		}else if (state == 2) {
			// In query mode, back first closes an open filter popup; the activity finishes only
			// when no popup was open.
			if (!expandTabView.onDismissPopup()) {
				finish();
			}
		}
		
		// The key is always consumed, so back does nothing while state is 3.
		return true;
	}

	public void onRefresh() {
		// Pull-to-refresh and the filter listeners both reload through TASK_GET, which replaces
		// the adapter with page 1.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		// Built with TASK_LOADMORE so that onTask fetches the next page.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, TASK_LOADMORE, DIALOG_GONE);
		task.execute();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_top_search) {
			// The search screen sends no result back; it starts a new instance of this activity
			// with isSearch set.
			Intent intent = new Intent(this, PublishMySearchActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}else if (v.getId() == R.id.btn_top_delete) {
			// The delete task is only created here; it runs if the user confirms in the dialog.
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		    cratePublishDlg(task).show();
		}else if (v.getId() == R.id.txt_quan_xuan) {
			// Select-all and cancel-select-all swap visibility, so only one of them shows at a
			// time.
			myPublishListAdapter.setQuanXuan();
			txtQuanXuan.setVisibility(View.GONE);
			txtCanQuanXuan.setVisibility(View.VISIBLE);
		}else if (v.getId() == R.id.txt_cancle_quan_xuan) {
			myPublishListAdapter.setCancleQuanXuan();
			txtQuanXuan.setVisibility(View.VISIBLE);
			txtCanQuanXuan.setVisibility(View.GONE);
		}else if (v.getId() == R.id.btn_top_refresh) {
			// Reload mode: while state is 3, onTask ignores TASK_GET and posts the reload request
			// instead.
			state  =3;
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
			task.setTaskId(TASK_GET);
			task.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view,
			int position, long id) {
			// The adapter index is position minus one, because the list reports the first data row
			// at position 1.
			MyPublishList mp = myPublishListAdapter.getData(position-1);
			// The type picks the detail screen: 1 and 2 open PeiHuoDetailActivity with type 1, and
			// 3 opens it with type 2. Type 4 opens VehicleSchedulingDetailActivity. Types 5, 6 and
			// 7 open SpecialLineDetailActivity with types 4, 5 and 3 and a line object whose id is
			// the sid. Any other type does nothing.
			if (Integer.valueOf(mp.getType()) == 1 || Integer.valueOf(mp.getType()) == 2) {
				System.out.println("列表"+mp.getSid().toString());
				Intent intent = new Intent(this, PeiHuoDetailActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", mp.getSid().toString());
				startActivity(intent);
			}else if(Integer.valueOf(mp.getType()) == 3){
				Intent intent = new Intent(this, PeiHuoDetailActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", mp.getSid().toString());
				startActivity(intent);
			}else if (Integer.valueOf(mp.getType()) == 4) {
				//回程车详情
				Intent intent = new Intent(this, VehicleSchedulingDetailActivity.class);
				intent.putExtra("id", mp.getSid().toString());
				startActivity(intent);
			}
			else if (Integer.valueOf(mp.getType())==5) {
				//特惠
				TeHuiSpecialLine teHuiSpecialLine = new TeHuiSpecialLine();
				teHuiSpecialLine.setId(Long.valueOf(mp.getSid()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("id", teHuiSpecialLine);
				startActivity(intent);
			}else if (Integer.valueOf(mp.getType())==6) {
				//零担
				LingDanSpecialLine lingDanSpecialLine = new LingDanSpecialLine();
				lingDanSpecialLine.setId(Long.valueOf(mp.getSid()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("id", lingDanSpecialLine);
				startActivity(intent);
			}else if (Integer.valueOf(mp.getType())==7) {
				//整车
				ZhengCheSpecialLine zhengCheSpecialLine = new ZhengCheSpecialLine();
				zhengCheSpecialLine.setId(Long.valueOf(mp.getSid()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("id", zhengCheSpecialLine);
				startActivity(intent);
			}
			
	
			
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
			// Enters delete mode: hides the normal bar and filters, turns off pull refresh and
			// load-more, switches the adapter to type 1, gives it the counter view and reattaches
			// it.
			state = 1;
			txtSelectNum.setText("已选中" + String.valueOf(Application.getMypublishmap().size()) + "个");
			relativeLayoutNormal.setVisibility(View.GONE);
			relativeLayoutDelete.setVisibility(View.VISIBLE);
			expandTabView.setVisibility(View.GONE);
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			myPublishListAdapter.setType(1);
			myPublishListAdapter.setTextView(txtSelectNum);
			xListView.setAdapter(myPublishListAdapter);
		// Returns false, so the long press is not consumed.
		return false;
	}

}
