/*
 * Shows a paged list of orders from the server that can be filtered by status, route type and
 * order time. onCreate takes orderType and an optional starting status from the launching intent,
 * sets the other filters to defaults, builds the list and the three filter tabs, and loads page 1.
 * Filter picks, pull-to-refresh and load-more each set currentPage and start an
 * EBetterNetAsyncTask with this activity as its callback. onTask posts the current filters with
 * the page number and parses the reply. onAfterTask then refills or extends the adapter and turns
 * load-more on or off by comparing currentPage with the stored total page count.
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
import com.pelneno.adapter.SpecialOrderAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.SpecialOrder;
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

public class SpecialOrdersListActivity extends PublicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView title;
	private Button mBtnBack;

	private SpecialOrderAdapter specialOrderAdapter;
	private XListView orderListView;

	/**
	 * Task ids tell onAfterTask which request finished: TASK_GET is the first load, TASK_REFRESH
	 * covers both filter searches and pull-to-refresh, and TASK_LOADMORE fetches a further page;
	 * they only change which empty-result tip is shown.
	 */
	private static final int TASK_GET = 1000;
	private static final int TASK_LOADMORE = 3000;
	private static final int TASK_REFRESH = 2000;

	/**
	 * Total page count taken from the most recent page-1 reply; compared with currentPage to
	 * decide whether load-more stays enabled.
	 */
	private Integer pages = 1;
	private Integer currentPage = 1;
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * 1 or 2 chooses the title, and the value is sent as the "type" request parameter and passed
	 * on to the detail screen.
	 */
	private int orderType;
	private ExpandTabView expandTabView;

	private ExpandView statusView;
	private ExpandView wayTypeView;
	private ExpandView timeView;

	// 定义参数
	private int orderStatus;
	private int orderWayType;
	private int orderAddtime;

	@Override
	public int setLayout() {
		return R.layout.activity_special_orders_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		// 页面传来的参数
		orderType = intent.getIntExtra("orderType", 1);
		// If the caller gives no status, the id of the first ORDER_STATUS_LIST entry is used, the
		// same default the other two filters get below.
		orderStatus = intent.getIntExtra("orderStatus",
				SearchConstants.ORDER_STATUS_LIST.get(0).getId());

		// 初始化参数
		orderWayType = SearchConstants.WAY_TYPE_LIST.get(0).getId();
		orderAddtime = SearchConstants.TIME_ORDER_LIST.get(0).getId();
		initView();
		initSearchView();
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_GET, R.string.loading);
		// The first fetch starts only after initView, because onAfterTask writes to the adapter
		// and list view that initView creates.
		task.execute(currentPage);

	}

	private void initView() {
		title = (TextView) findViewById(R.id.txt_title);
		// Any orderType other than 1 or 2 keeps the title text from the layout.
		if (orderType == 2)
			title.setText(R.string.order_from_myself);
		if (orderType == 1)
			title.setText(R.string.order_list_title);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		orderListView = (XListView) findListViewById(R.id.lv_order_list);
		// Load-more stays off until a reply shows more than one page; pull-to-refresh is always
		// available.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(this);
		specialOrderAdapter = new SpecialOrderAdapter(this,
				new ArrayList<SpecialOrder>());
		orderListView.setAdapter(specialOrderAdapter);
		orderListView.setOnItemClickListener(this);
	}

	private void initSearchView() {
		expandTabView = (ExpandTabView) findViewById(R.id.search_view);

		statusView = new ExpandView(this, SearchConstants.ORDER_STATUS_LIST,
				getString(R.string.ding_dan_zhuang_tai));
		wayTypeView = new ExpandView(this, SearchConstants.WAY_TYPE_LIST,
				getString(R.string.zhuan_xian_lei_xing));
		timeView = new ExpandView(this, SearchConstants.TIME_ORDER_LIST,
				getString(R.string.xia_dan_shi_jian));
		expandTabView.addView(statusView, statusView.getText());
		expandTabView.addView(wayTypeView, wayTypeView.getText());
		expandTabView.addView(timeView, timeView.getText());

		// Each of the three listeners stores the id of the first selected item in its filter
		// field, relabels its tab, closes the popup and reruns the search from page 1, so
		// getNetData always sends the latest choice.
		statusView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text, Item... items) {
				Item item = items[0];
				orderStatus = item.getId();
				expandTabView.setText(text, statusView);
				expandTabView.onDismissPopup();
				onSearch();
			}
		});
		wayTypeView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text, Item... items) {
				Item item = items[0];
				orderWayType = item.getId();
				expandTabView.setText(text, wayTypeView);
				expandTabView.onDismissPopup();
				onSearch();
			}
		});
		timeView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text, Item... items) {
				Item item = items[0];
				orderAddtime = item.getId();
				expandTabView.setText(text, timeView);
				expandTabView.onDismissPopup();
				onSearch();
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			expandTabView.onDismissPopup();
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the list view's adapter rather than specialOrderAdapter, so it
		// uses the same position numbering as the click, which counts the list's header row.
		SpecialOrder so = (SpecialOrder) orderListView
				.getAdapter().getItem(position);
		Intent intent = new Intent(this, SpecialOrdersDetailActivity.class);
		intent.putExtra("id", so.getOrder_id());
		intent.putExtra("orderType", orderType);
		startActivity(intent);
	}

	public void onSearch() {
		// Resetting to page 1 makes onAfterTask clear the old rows and reread the total page
		// count.
		currentPage = 1;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, R.string.loading);
		task.execute(currentPage);

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, DIALOG_GONE);
		task.execute(currentPage);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request, and because it is no longer 1, onAfterTask
		// appends rows instead of clearing them.
		currentPage++;
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_LOADMORE, DIALOG_GONE);
		task.execute(currentPage);

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {

		// The page comes from the execute argument, not from the currentPage field.
		int page_index = (Integer) object[0];
		String json = getNetData(page_index);
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		// The same JSON is parsed twice, as ResponA for the error code and as Respon4Page through
		// a TypeToken so the list elements become SpecialOrder. Both go into an array that
		// onAfterTask unpacks in this order.
		Object ra = JSONUtil.fromJson(json, ResponA.class);
		Respon4Page<SpecialOrder> rp = JSONUtil.fromJson(json,
				new TypeToken<Respon4Page<SpecialOrder>>() {
				});
		return new Object[] { ra, rp };
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {

		// A null result leaves the list as it is.
		if (ret != null) {
			Object[] res = (Object[]) ret;
			ResponA ra = (ResponA) res[0];
			String errCode = ra.getErrCode();
			// errCode must be a decimal integer string, and 0 means the request succeeded.
			int errType = Integer.valueOf(errCode);
			if (errType == 0) {
				@SuppressWarnings("unchecked")
				Respon4Page<SpecialOrder> rp = (Respon4Page<SpecialOrder>) res[1];

				if (rp != null && rp.isSuccess()) {
					Page<SpecialOrder> page = rp.getInfo();

					// Only page-1 replies reset the total page count, drop the old rows, close the
					// refresh header and stamp the refresh time.
					if (currentPage == 1) {
						pages = page.getTotalPage();
						specialOrderAdapter.clear();
						orderListView.stopRefresh();
						orderListView.setRefreshTime(format
								.format(new Date()));
					}

					List<SpecialOrder> data = rp.getInfo().getDatas();

					if (data == null || data.size() == 0) {

						// An empty page shows the empty-data tip after a first load or a
						// load-more, and the not-found tip after a search or refresh.
						if (taskId == TASK_GET || taskId == TASK_LOADMORE) {
							showDataEmpty();
						} else if (taskId == TASK_REFRESH) {
							showDataNotFound();
						}
					} else {
						hideViewTip();
						specialOrderAdapter.addAll(data);
					}

					// For example, with pages = 3, load-more stays on after page 2 and is switched
					// off once page 3 arrives.
					if (currentPage >= pages) {
						orderListView.setPullLoadEnable(false);
					} else {
						orderListView.setPullLoadEnable(true);
					}
				}
			} else {
				// 当有错误信息时，更新listview.
				if (currentPage == 1) {
					// On an error reply to page 1, the rows from the earlier filters are cleared
					// so they are not shown as results for the new ones.
					specialOrderAdapter.clear();
					orderListView.stopRefresh();
					orderListView.setRefreshTime(format
							.format(new Date()));
				}
				orderListView.setPullLoadEnable(false);
				Toast.makeText(this, "没有可用的数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getNetData(int page_index) throws Exception {

		HttpParam param = new HttpParam();
		// A logged-in session user must exist, since its sid is attached to every request.
		param.setSid(Application.getSessionUser().getSid());
		param.setC(Controller.ORDER.toString());
		// The filter fields are read when the request is built, so the values sent are the ones
		// selected when the task runs.
		param.putParam("p", page_index);
		param.putParam("type", orderType);
		param.putParam("status", orderStatus);
		param.putParam("way_type", orderWayType);
		param.putParam("add_time", orderAddtime);

		HashMap<String, Object> params = param.getParamsMap();
		Log.i("SpecialOrderListActivity",
				"params:type=" + orderType + ",status=" + orderStatus
						+ ",way_type=" + orderWayType + ",add_time="
						+ orderAddtime);
		return httpClient.post(Constants.API_URL, params);

	}
	@Override
	public void onBackPressed() {
		// The filter popup is closed before the default back handling, the same as the back button
		// in onClick.
		expandTabView.onDismissPopup();
		super.onBackPressed();
	}
}
