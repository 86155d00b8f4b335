/*
 * Shows the signed-in user's collected items in a paged pull-to-refresh list, filtered by category
 * and collection time, and lets the user select items and delete them. Each request goes through
 * an EBetterNetAsyncTask keyed by a task id: onTask builds and posts the HTTP request and returns
 * the raw reply or null, and onAfterTask parses the JSON and updates currentPage, pages,
 * totalCount and the list. A long press sets state to 1 (edit mode), where taps toggle each item's
 * del flag between "1" and "0". The delete button gathers the flagged items, confirms in a dialog
 * and posts their ids. On success they are removed locally and restore() returns to normal mode.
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

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.CollectionItemAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.HttpParam;
import com.pelneno.model.CollectionItem;
import com.pelneno.model.CollectionPage;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.SysResponse;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.pelneno.widget.PopMenu;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 我的收藏列表
 */
public class CollectionSearchResultActivity extends PublicActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			XListView.IXListViewListener,
			AdapterView.OnItemLongClickListener,
			PopMenu.OnItemClickListener {

	/** 头部控件 **/
	private XListView mListView;// 收藏列表
	private Button mBtnBack;// 返回按钮
	private TextView mTxtTitle;// 标题
	private ExpandTabView mEtv;// 列表筛选项
	private ExpandView mTypeView;//筛选-我的分类
	private ExpandView mTimeView;//筛选-收藏时间
	
	/**
	 * Edit-mode header; onItemLongClick shows it and restore() swaps it back for mRlNormal.
	 */
	private RelativeLayout mRlDelete;// 编辑状态
	private RelativeLayout mRlNormal;// 正常状态
	/**
	 * Shows the "selected N" text that setDeleteCount and the select-all handlers write.
	 */
	private TextView mTxtSelect;
	private Button mBtnDelete;
	/**
	 * Select-all and cancel-select-all labels; onClick acts on them only while state is 1, and
	 * shows one while hiding the other.
	 */
	private TextView txtQuanXuan;
	private TextView txtCanQuanXuan;

	/** 数据 **/
	private ArrayList<CollectionItem> datas;
	private CollectionItemAdapter adapter;
	/**
	 * Static, so one map is shared by every instance of this activity; it is emptied each time
	 * edit mode starts.
	 */
	public static HashMap<Integer, Long> removeSet = new HashMap<Integer, Long>();

	/** global **/
	private String type = "0";// 我的分类
	/**
	 * Sent as co_time; replaced by the id of the chosen time filter item.
	 */
	private String time = "1";// 收藏时间
	/**
	 * Total page count from the last successful reply; compared with currentPage to decide whether
	 * load-more is offered.
	 */
	private Integer pages = 1;// 总页数
	/**
	 * One-based page index: reset to 1 by refresh and filtering, raised by load-more, and lowered
	 * again when a reply is null.
	 */
	private Integer currentPage = 1;// 当前页
	private Integer totalCount;//总条数

	/** static final **/
	private final int REQUEST_FILTER = 100;
	private final int REQUEST_SEARCH = 200;
	private final int REQUEST_DELETE = 201;
	/**
	 * Switched to 1 by onItemLongClick and back to 0 by restore(); onItemClick and the select-all
	 * handlers branch on it.
	 */
	private int state = 0;// state:0：初始状态；1：编辑状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		initSearchView();

		// The first load uses the default filters and page 1.
		search(type, time, currentPage.toString());
	}

	private void initView() {
		mListView = (XListView) findListViewById(R.id.lv_collection);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);

		mTxtTitle = findTextViewById(R.id.txt_title);
		mTxtTitle.setText(R.string.my_collection);

		mListView = (XListView) findListViewById(R.id.lv_collection);
		// 初始不可加载更多，开启下拉刷新并添加监听
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		// 设置数据
		datas = new ArrayList<CollectionItem>();
		// The adapter is built over datas, so rows change when datas changes and
		// notifyDataSetChanged is called.
		adapter = new CollectionItemAdapter(this, datas);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		mRlNormal = findRelativeLayoutById(R.id.rl_normal);
		mRlDelete = findRelativeLayoutById(R.id.rl_delete);
		mTxtSelect = findTextViewById(R.id.txt_select);
		mBtnDelete = findButtonById(R.id.btn_top_delete);
		mBtnDelete.setOnClickListener(this);
		txtQuanXuan = findTextViewById(R.id.txt_quan_xuan);
		txtCanQuanXuan = findTextViewById(R.id.txt_cancle_quan_xuan);
		txtCanQuanXuan.setOnClickListener(this);
		txtQuanXuan.setOnClickListener(this);
	}
	/**
	 * initSearchView:初始化筛选项，选择后根据筛选条件重新搜索数据 <br/>
	 */
	private void initSearchView() {
		mEtv = (ExpandTabView) findViewById(R.id.search_view);
		// The options come from the SearchConstants lists; picking one stores that item's id as
		// the filter value.
		mTypeView = new ExpandView(this, SearchConstants.MY_WAY_TYPE_LIST,getString(R.string.search_my_category));
		mTimeView = new ExpandView(this, SearchConstants.TIME_ORDER_LIST,getString(R.string.my_collect_time_title));
		mEtv.addView(mTypeView, mTypeView.getText());
		mEtv.addView(mTimeView, mTimeView.getText());

		mTypeView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String key, Item... item) {
				// Only the first selected item is used, so at least one must be passed.
				Item i = item[0];
				type = String.valueOf(i.getId());
				mEtv.setText(i.getVal(), mTypeView);
				mEtv.onDismissPopup();
				// search2 restarts at page 1, so setDataToView replaces the list instead of
				// appending to it.
				search2();
			}
		});
		mTimeView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String key, Item... item) {
				Item i = item[0];
				time = String.valueOf(i.getId());
				mEtv.setText(i.getVal(), mTimeView);
				mEtv.onDismissPopup();
				search2();
			}
		});
	}
	
	/**
	 * Runs as REQUEST_FILTER, so an empty result shows the not-found tip rather than the
	 * empty-list tip.
	 */
	public void search2(){
		currentPage = 1;
		EBetterNetAsyncTask ebn = new EBetterNetAsyncTask(this, this,REQUEST_FILTER, DIALOG_GONE);
		ebn.execute(type, time, currentPage.toString());
	}
	
	/**
	 * search:获取收藏列表数据 <br/>
	 *
	 * @param t
	 * @param tt
	 * @param cp
	 */
	private void search(String t, String tt, String cp) {
		EBetterNetAsyncTask ebn = new EBetterNetAsyncTask(this, this,REQUEST_SEARCH, R.string.loading, false);
		ebn.execute(t, tt, cp);
	}
	/**
	 * 请求数据
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Stays null for an unknown task id, and onAfterTask ignores such ids.
		String s = null;
		switch (taskId) {
			case REQUEST_FILTER :
			case REQUEST_SEARCH :// 查询
				// Arguments arrive in the order given to execute: type, time, page.
				String _type = object[0].toString();
				String _time = object[1].toString();
				String _currentPage = object[2].toString();
				s = httpGet(_type, _time, _currentPage);
				break;
			case REQUEST_DELETE :// 删除
				System.out.println("ontask:del");
				// The list comes from DiaListener; the ids keep list order and are joined by
				// httpDel.
				ArrayList<CollectionItem> delList = (ArrayList<CollectionItem>) object[0];
				Long[] ids = new Long[delList.size()];
				for (int i = 0; i < delList.size(); i++)
					ids[i] = delList.get(i).getId();
				s = httpDel(ids);
				break;
		}
		return s;
	}
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		switch (taskId) {
			case REQUEST_FILTER :
			case REQUEST_SEARCH :// 查询
				// A null reply means httpGet caught an exception. Rolling back the page lets the
				// next load-more ask for the same page again: a failed load of page 3 returns
				// currentPage to 2.
				if (ret == null) {
					showToasMsg("服务通信出错");
					if (currentPage > 1) {
						currentPage = currentPage - 1;
					}
					break;
				}
				LogUtil.mLog_v("CollectionSearchResultActivity","我的收藏  数据："+UnicodeUtil.decodeUnicode(String.valueOf(ret)));
				SysResponse<CollectionPage> sc = JSONUtil.fromJson(String.valueOf(ret),new TypeToken<SysResponse<CollectionPage>>() {
						});
				// 列表数据处理
				if (sc != null && sc.getErrCode().equals("0")) {
					CollectionPage cp = sc.getInfo();
					if(cp !=null){
						// The count and total page fields are numeric strings; a missing count is
						// treated as no data.
						if(cp.getCount()!=null){
							totalCount = Integer.valueOf(cp.getCount());
							pages = Integer.valueOf(cp.getTotalPage());
						}else{
							totalCount = 0;
							pages = 0;
						}
						//数据为空
						if(totalCount<=0){
							if(REQUEST_FILTER == taskId){
								showDataNotFound();
							}else if(REQUEST_SEARCH == taskId){
								showDataEmpty();
							}
						}else{
							hideViewTip();
						}
					}
					
					// An empty list still goes through setDataToView, so on page 1 the old rows
					// are cleared.
					if (cp == null || totalCount <= 0||pages <= 0) {
						setDataToView(new ArrayList<CollectionItem>());
					} else {
						// 判断是否可加载更多数据
						if (pages > currentPage) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						// 处理数据
						setDataToView(cp.getDatas());
					}
					
					
				}
				break;
			case REQUEST_DELETE :// 删除;
				// 处理服务器异常 ret == null
				// json解析后无数据 Response == null
				// errCode 不等于0
				if (ret == null) {
					showToasMsg("服务通信出错");
					break;
				}
				SysResponse<Object> res = JSONUtil.fromJson(ret.toString(),new TypeToken<SysResponse<Object>>() {});
				if (res != null && res.getErrCode().equals("0")) {
					delCurrentData();
				}
				break;
		}
	}
	
	/**
	 * countDelList:统计删除数据列表 <br/>
	 *
	 * @return
	 */
	private ArrayList<CollectionItem> countDelList() {
		// Items are selected by a del flag of "1"; the result follows the order of datas.
		ArrayList<CollectionItem> delList = new ArrayList<CollectionItem>();
		for (CollectionItem ci : datas) {
			if (ci.getDel().equals("1"))// 统计选中的数据
			{
				delList.add(ci);
			}
		}
		return delList;
	}
	/**
	 * delCurrentData:删除操作在本地的数据处理逻辑 <br/>
	 */
	private void delCurrentData() {
		System.out.println("user delCurrenData");
		// The flags are counted again from datas, not taken from the list sent to the server.
		ArrayList<CollectionItem> delList = countDelList();
		for (CollectionItem ci : delList) {
			if (datas.contains(ci)) {
				System.out.println("removing:" + ci.getId() + ci.getTitle());
				datas.remove(ci);
			}
		}
		// Leaves edit mode, clears every flag and rebuilds the adapter.
		restore();
	}
	/**
	 * setDataToView:数据在view上的处理逻辑 <br/>
	 *
	 * @param ciList
	 */
	private void setDataToView(ArrayList<CollectionItem> ciList) {
		System.out.println("RETURL SIZE:"+ciList.size()+",currentPage:"+currentPage);
		// Page 1 replaces the rows and later pages append. A refresh bringing 10 items leaves 10
		// rows, and then page 2 with 10 more makes 20.
		if(currentPage == 1){
			adapter.getDatas().clear();
		}
		datas.addAll(ciList);
		adapter.notifyDataSetChanged();
	}
	/**
	 * httpDel:删除操作请求服务器 <br/>
	 *
	 * @param ids
	 * @return
	 */
	private String httpDel(Long[] ids) {
		// The ids are joined with commas, a separator going before every id but the first: ids 5,
		// 8 and 9 give "5,8,9".
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0 && i != ids.length) {
				sb.append(",");
			}
			sb.append(ids[i]);
		}
		String s;
		try {
			String url = Constants.API_URL;
			HttpParam hp = new HttpParam();
			// The action is "del" on "collect", and the session id comes from the signed-in user.
			hp.setC("collect");
			hp.setA("del");
			hp.putParam("ids", sb.toString());
			hp.setUrl(url);
			hp.setSid(Application.getSessionUser().getSid());
			HashMap<String, Object> pMap = hp.getParamsMap();
			s = this.httpClient.post(url, pMap);
			System.out.println("CollestionSearchResult delete--- res == " + UnicodeUtil.decodeUnicode(s));
		} catch (Exception e) {
			// Any failure turns into null, which onAfterTask reports as a communication error.
			s = null;
		}
		return s;
	}

	/**
	 * httpGet:请求我的收藏搜索列表 <br/>
	 *
	 * @param type
	 * @param time
	 * @param currpage
	 * @return
	 */
	private String httpGet(String type, String time, String currpage) {
		String s;
		try {
			String url = Constants.API_URL;
			HttpParam hp = new HttpParam();
			hp.setC("collect");
			// The list query uses an empty action, with the page, type and time as parameters.
			hp.setA("");
			hp.putParam("p", currpage);
			hp.putParam("co_type", type);
			hp.putParam("co_time", time);
			hp.setUrl(url);
			hp.setSid(Application.getSessionUser().getSid());
			HashMap<String, Object> pMap = hp.getParamsMap();
			s = this.httpClient.post(url, pMap);
			System.out.println("co_type:" + type);
			System.out.println("co_time:" + time);
			System.out.println("CollestionSearchResult --- res == " + UnicodeUtil.decodeUnicode(s));
		} catch (Exception e) {
			s = null;
		}
		return s;
	}

	@Override
	public int setLayout() {
		return R.layout.activity_collection_search_result;
	}

	@Override
	public void onRefresh() {
		// A pull-down refresh restarts at page 1; the header is stopped as soon as the task
		// starts, not when the reply arrives.
		currentPage = 1;
		search(type, time, currentPage.toString());
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page; onAfterTask lowers currentPage again if the reply is null.
		currentPage = currentPage + 1;
		search(type, time, currentPage.toString());
		mListView.stopLoadMore();
	}

	/**
	 * 处理item点击事件：编辑状态下切换选中，否则进入详情 <br/>
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (state == 1) {
			// List positions are offset by one, so position - 1 indexes into the adapter's data.
			CollectionItem ci = adapter.getData(position - 1);
			if (ci.getDel().equals("0"))
				ci.setDel("1");
			else
				ci.setDel("0");
			adapter.setCancle();
			adapter.notifyDataSetChanged();
			setDeleteCount();
		} else {
			//进入详情：或者收藏的是资讯将跳入资讯详情；
			CollectionItem ci = adapter.getData(position - 1);
			// co_type picks the detail screen: 1 and 2 go to PeiHuoDetailActivity, 3 to 5 to
			// SpecialLineDetailActivity with a model holding only the id, 6 to vehicle scheduling,
			// and 7 to information. Any other value opens nothing, and a non-numeric value makes
			// Integer.valueOf throw.
			if (Integer.valueOf(ci.getCo_type()) == 1 || Integer.valueOf(ci.getCo_type()) == 2) {
				Intent intent = new Intent(this, PeiHuoDetailActivity.class);
				intent.putExtra("type", Integer.valueOf(ci.getCo_type()));
				intent.putExtra("id", ci.getItem_id());// 货源id的String类型
				startActivity(intent);
			} else if (Integer.valueOf(ci.getCo_type()) == 3) {
				ZhengCheSpecialLine zhengCheSpecialLine = new ZhengCheSpecialLine();
				// Types 3 to 5 need item_id to parse as a long, while the other types pass it on
				// as a string.
				zhengCheSpecialLine.setId(Long.parseLong(ci.getItem_id()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("id", zhengCheSpecialLine);
				startActivity(intent);
			} else if (Integer.valueOf(ci.getCo_type()) == 4) {
				TeHuiSpecialLine teHuiSpecialLine = new TeHuiSpecialLine();
				teHuiSpecialLine.setId(Long.parseLong(ci.getItem_id()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("id", teHuiSpecialLine);
				startActivity(intent);
			} else if (Integer.valueOf(ci.getCo_type()) == 5) {
				LingDanSpecialLine lingDanSpecialLine = new LingDanSpecialLine();
				lingDanSpecialLine.setId(Long.parseLong(ci.getItem_id()));
				Intent intent = new Intent(this, SpecialLineDetailActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("id", lingDanSpecialLine);
				startActivity(intent);
			} else if (Integer.valueOf(ci.getCo_type()) == 6) {
				Intent intent = new Intent(this, VehicleSchedulingDetailActivity.class);
				intent.putExtra("type", Integer.valueOf(ci.getCo_type()));
				intent.putExtra("id", ci.getItem_id().toString());
				startActivity(intent);
			} else if (Integer.valueOf(ci.getCo_type()) == 7) {
				Intent intent = new Intent(this, InformationDepDetailActivity.class);
				intent.putExtra("id", ci.getItem_id().toString());
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			// The filter popup is closed before the activity finishes.
			mEtv.onDismissPopup(); // 关闭筛选项的弹出窗口
			finish();
		}
		if (v.getId() == R.id.btn_top_delete) {
			System.out.println("call delete");
			// The selection is captured now, so this snapshot is what gets deleted once the dialog
			// is confirmed. Each press builds a new task and a new dialog.
			ArrayList<CollectionItem> delList = countDelList();
			System.out.println("delList>size:" + delList.size());
			EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this,REQUEST_DELETE, R.string.loading, false);
			cratePublishDlg(ebnat, delList).show();
		}
		if (v.getId() == R.id.txt_quan_xuan) {
			if (state == 1) {
				adapter.setQuanXuan();
				txtQuanXuan.setVisibility(View.GONE);
				txtCanQuanXuan.setVisibility(View.VISIBLE);
				// After select-all, every item in datas counts as selected, so the size of datas
				// is shown.
				mTxtSelect.setText('已' + "选中" + datas.size() + "个");
			}
		}
		if (v.getId() == R.id.txt_cancle_quan_xuan) {
			if (state == 1) {
				adapter.setCancleQuanXuan();
				txtQuanXuan.setVisibility(View.VISIBLE);
				txtCanQuanXuan.setVisibility(View.GONE);
				mTxtSelect.setText('已' + "选中0个");
			}
		}
	}
	/**
	 * cratePublishDlg:删除确认弹出框 <br/>
	 *
	 * @param xtask
	 * @param delList
	 * @return
	 */
	protected CustomDialog cratePublishDlg(EBetterNetAsyncTask xtask, ArrayList<CollectionItem> delList) {
		// The positive button runs the delete task through DiaListener, and the negative button
		// only closes the dialog.
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getString(R.string.need_delete_my_publish_tip));
		builder.setMessage(getString(R.string.need_delete_my_publish));
		
		
		builder.setPositiveButton(R.string.special_line_delete,new DiaListener(xtask, delList));
		builder.setNegativeButton(R.string.sys_cancel,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

		return builder.create();
	}

	/**
	 * 删除确认按钮监听：执行删除任务
	 */
	public class DiaListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the task and the captured list until the user confirms.
		 */
		EBetterNetAsyncTask task;
		ArrayList<CollectionItem> delList;

		public DiaListener(EBetterNetAsyncTask task,
				ArrayList<CollectionItem> delList) {
			this.task = task;
			this.delList = delList;
		}

		public void onClick(DialogInterface dialog, int which) {
			task.execute(delList);
			dialog.dismiss();
		}
	}

	/**
	 * 长按监听事件：进入编辑状态 <br/>
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Edit mode hides the normal header and the filter bar.
		mRlNormal.setVisibility(View.GONE);
		mRlDelete.setVisibility(View.VISIBLE);
		mEtv.setVisibility(View.GONE);

		removeSet.clear();

		state = 1;// 编辑状态
		// Refresh and paging are turned off so datas cannot change while items are being selected.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		System.out.println("currentPosition:" + position);
		// The pressed item starts out selected, and the adapter is rebuilt with its index and set
		// on the list.
		adapter.getData(position - 1).setDel("1");
		adapter = new CollectionItemAdapter(this, datas, position - 1);
		mListView.setAdapter(adapter);
		System.out.println("when");
		setDeleteCount();
		return true;
	}

	private void setDeleteCount() {
		// Counts the flagged items: with 3 of 10 flagged the label reads "已选中3个".
		int tmp = 0;
		for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
			CollectionItem ci = (CollectionItem) iterator.next();
			if (ci.getDel().equals("1"))
				tmp++;
		}
		mTxtSelect.setText('已' + "选中" + tmp + "个");
	}
	/*
	 * 监听返回按钮，如果是编辑状态，返回正常状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back leaves edit mode and the key is consumed; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (restore())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean restore() {
		if (state == 1) {
			mRlNormal.setVisibility(View.VISIBLE);
			mRlDelete.setVisibility(View.GONE);
			mEtv.setVisibility(View.VISIBLE);
			state = 0;
			// Load-more is worked out again as in onAfterTask, because edit mode had turned it
			// off.
			if(totalCount>0&&pages>0){
				if (pages > currentPage) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			mListView.setPullRefreshEnable(true);
			for (CollectionItem item : datas) {
				item.setDel("0");
			}
			adapter = new CollectionItemAdapter(this, datas);
			// Once every item is deleted, the empty tip shows and the new adapter is not set on
			// the list.
			if(datas.size()==0){
				showDataEmpty();
				return true;
			}
			mListView.setAdapter(adapter);
			return true;
		}
		return false;

	}
	/**
	 * The index is ignored. If any item is unflagged, all become flagged; otherwise all are
	 * cleared. With 10 items and 4 flagged, all 10 end up flagged.
	 */
	@Override
	public void onItemClick(int index) {
		int size = datas.size();
		int count = 0;
		for (CollectionItem ci : datas) {
			if (ci.getDel().equals("1"))
				count++;
		}

		if (size > count) // 全选
		{
			for (CollectionItem item : datas) {
				item.setDel("1");
			}
		} else // 全不选
		{
			for (CollectionItem item : datas) {
				item.setDel("0");
			}
		}
		adapter.notifyDataSetChanged();

	}
	/**
	 * Reverse lookup: returns the first key, in insertion order, whose value equals value, or null
	 * if no value matches.
	 */
	private Integer getKey(LinkedHashMap<Integer, String> map, String value) {
		Iterator<Integer> it = map.keySet().iterator();
		Integer keyInt = null;
		while (it.hasNext()) {
			keyInt = it.next();
			if (map.get(keyInt).equals(value)) {
				return keyInt;
			}
		}
		return null;
	}


}
