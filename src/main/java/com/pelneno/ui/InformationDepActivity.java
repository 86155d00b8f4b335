/*
 * Shows a paged list of InformationDep entries fetched from Constants.API_URL. The list has
 * pull-to-refresh, load-more, and filter tabs for city, main business and ensure options. Each
 * load runs as an EBetterNetAsyncTask whose id picks how onTask chooses the page and how
 * onAfterTask applies the parsed reply to the adapter. Filter picks write to shared fields such as
 * currentCityId, mainBusinessId, isrenzheng and ischengxin, which getInformation reads when it
 * builds the request. Each filter pick then triggers a refresh from page 1. pageIndex is the page
 * last fetched and is shared by all three task kinds.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.InformationDepAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.model.City;
import com.pelneno.model.InformationDep;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandMultipeView;
import com.lorvavex.view.ExpandRegionView;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.util.HashMap;
import java.util.List;

/**
 * 信息部：列表页面
 * 
 */
public class InformationDepActivity extends PublicActivity implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Task ids passed to EBetterNetAsyncTask; onTask and onAfterTask switch on them to pick the
	 * page to fetch and how the list is updated.
	 */
	private static final int TASK_GET = 1000;
	private static final int TASK_REFRESH = 2000;
	private static final int TASK_LOADMORE = 3000;

	private XListView mListViewInformationDep;
	private Button mBtnBack;
	private Button mBtnTopSearch;
	private TextView mTxtTitle;
	/**
	 * Checked in onActivityResult, where a RESULT_OK result with this code reloads the filters and
	 * the first page.
	 */
	protected final int REQUEST_CODE_SEARCH = 100;

	private InformationDepAdapter mInformationDepAdapter;
	/**
	 * Saved city filter parsed from preferences in initDefualtVal; when non-null its city id seeds
	 * fromCityId.
	 */
	private City cityArea;
	private String mainBusiness;
	/**
	 * Sent as the "sales" parameter; null until a business is restored from preferences or picked
	 * in mMainView.
	 */
	private String mainBusinessId;
	private String baozhang;
	/**
	 * Sent as "safeguard"; only initDefualtVal sets it, mapping BAOZHANG[1] to "1" and BAOZHANG[2]
	 * to "2".
	 */
	private String baozhangId;
	private int fromCityId = 904;// 出发城市，未选按默认城市id，从首页此值一定要有
	private int toCityId = 904;// 前往城市，从搜索页进这里，只有此值需要指定，其他可不用赋值
	private int currentCityId = 904;// 当前城市，该参数搜索时候为默认值，无设置
	private int fromSearch = 0;// 是否从搜索页过来，0--不是，1--是，也就是说只有=1的时候，cityId2值才传到服务器,也不显示首页头部搜索框

	/**
	 * Refresh resets it to 1 and load-more advances it by one after each fetch.
	 */
	private int pageIndex = 1;

	private int isrenzheng = 0;// 是否认证 0为否 1为是
	/**
	 * Sent as "istrust", 0 or 1, and set together with isrenzheng by the ensure filter.
	 */
	private int ischengxin = 0;
	private ExpandTabView mEtv;
	private ExpandRegionView mCityView;
	private ExpandView mMainView;
	private ExpandMultipeView mEnsureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDefualtVal must run before initSearchView, because initSearchView reads fromSearch
		// to decide whether the city tab is added.
		initView();
		initDefualtVal();

		initSearchView();

		// The first load shows the loading dialog and fetches pageIndex 1 with TASK_GET, which
		// installs a new adapter.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}

	private void initSearchView() {
		mEtv = (ExpandTabView) findLinearLayoutById(R.id.search_view);

		// 如果不是从搜索页进来就显示首页头部搜索款，否则不显示
		if (fromSearch != 1) {
			// The city tab starts from the application's current city, or an empty label when
			// there is none.
			mCityView = new ExpandRegionView(this,
					Application.getList_search_city(), Application
							.getCurrCity() != null ? Application.getCurrCity().getTitle() : "", Application
							.getCurrProvinceItem(),
					Application.getCurrCityItem());
			mCityView.setOnSelectListener(new OnSelectListener() {
				@Override
				public void getValue(String text, Item... item) {
					// item[1] is taken as the city, and its id becomes currentCityId, which is
					// sent as "city" in the next request.
					Item cityItem = item[1];
					currentCityId = cityItem.getId();

					mEtv.setText(cityItem.getVal(), mCityView);
					mEtv.onDismissPopup();
					refreshWithLoading();
				}
			});
			mEtv.addView(mCityView, mCityView.getText());
		}

		mMainView = new ExpandView(this, SearchConstants.BUSINESS_LIST,
				getString(R.string.activity_information_main_businesses));

		mEnsureView = new ExpandMultipeView(this, SearchConstants.ENSURE_LIST,
				getString(R.string.activity_information_ensure));

		mEtv.addView(mMainView, mMainView.getText());
		mEtv.addView(mEnsureView, mEnsureView.getText());

		mMainView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text, Item... item) {
				Item businessItem = item[0];
				// The picked item's id becomes the "sales" parameter as text; for example, id 300
				// gives "300".
				mainBusinessId = businessItem.getId() + "";
				mEtv.setText(businessItem.getVal(), mMainView);
				mEtv.onDismissPopup();
				refreshWithLoading();
			}

		});

		mEnsureView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String text, Item... item) {
				// Maps the chosen ensure items to two flags: a single item with id 2 sets
				// isrenzheng only, and any other single item sets ischengxin only. Two items set
				// both, and a null or other-sized selection clears both. The tab label is not
				// changed here.
				if (item != null && item.length == 1) {
					Item ensureItem = item[0];

					if (ensureItem.getId() == 2) {
						isrenzheng = 1;
						ischengxin = 0;
					} else {
						ischengxin = 1;
						isrenzheng = 0;
					}
				} else if (item != null && item.length == 2) {
					ischengxin = 1;
					isrenzheng = 1;
				} else {
					ischengxin = 0;
					isrenzheng = 0;
				}

				mEtv.onDismissPopup();
				refreshWithLoading();
			}
		});
	}

	private void initView() {
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnTopSearch = findButtonById(R.id.btn_top_1);// 头部搜索按钮
		mListViewInformationDep = (XListView) findListViewById(R.id.lv_information_dep);
		// Both pull directions are enabled, and the listener set below routes them to onRefresh
		// and onLoadMore.
		mListViewInformationDep.setPullRefreshEnable(true);
		mListViewInformationDep.setPullLoadEnable(true);
		mListViewInformationDep.setXListViewListener(this);

		mBtnBack.setOnClickListener(this);
		mBtnTopSearch.setOnClickListener(this);
		mListViewInformationDep.setOnItemClickListener(this);

		mTxtTitle = findTextViewById(R.id.txt_title);
		mTxtTitle.setText(R.string.search_type_3);

	}

	/**
	 * Restores filter state from shared preferences and the launching intent. It is also rerun
	 * from onActivityResult, so the request fields it sets are recomputed before reloading.
	 */
	private void initDefualtVal() {

		// 3个查询条件
		cityArea = JSONUtil.fromJson(getStringSharedPreference(
				"city_area_info_dep_search", ""), City.class);
		mainBusiness = getStringSharedPreference(
				"main_business_info_dep_search", "");
		baozhang = getStringSharedPreference(
				"baozhang_info_dep_search", "");

		// Fallback order for fromCityId: the saved city, then the application's current city, then
		// 904.
		if (cityArea != null) {
			this.fromCityId = cityArea.getCityId();
		} else {
			EWLCity c = Application.getCurrCity();
			if (c != null) {
				this.fromCityId = c.get_id();
			} else {
				this.fromCityId = 904;// 如果c为null,找不到出发城市，则使用默认城市id
			}
		}
		// Known business labels map to ids: MAIN_BUSINESS[1] gives "300" and MAIN_BUSINESS[2]
		// gives "301". Any other label leaves mainBusinessId as it was.
		if (!TextUtils.isEmpty(this.mainBusiness)) {
			if (this.mainBusiness.equals(Constants.Array.MAIN_BUSINESS[1])) {
				this.mainBusinessId = "300";
			} else if (this.mainBusiness.equals(Constants.Array.MAIN_BUSINESS[2])) {
				this.mainBusinessId = "301";
			}
		}
		if (!TextUtils.isEmpty(this.baozhang)) {
			if (this.baozhang.equals(Constants.Array.BAOZHANG[1])) {
				this.baozhangId = "1";
			} else if (this.baozhang.equals(Constants.Array.BAOZHANG[2])) {
				this.baozhangId = "2";
			}
		}
		// 从搜索页进来时的出发城市id和目的城市id
		fromCityId = getIntent().getIntExtra("from_city", 904);
		// Missing extras fall back to 904, and these intent values replace the fromCityId chosen
		// above.
		toCityId = getIntent().getIntExtra("to_city", 904);
		// currentCityId restarts from the application's current city, so a city picked earlier in
		// the tab is dropped when this method reruns.
		currentCityId = (Application.getCurrCity() == null) ? 904 : Application
				.getCurrCity().get_id();

		// 是否从搜索页过来
		fromSearch = getIntent().getIntExtra("from_search", 0);

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String json = null;
		switch (taskId) {
		case TASK_GET:
			json = getInformation(this.pageIndex);
			break;
		case TASK_REFRESH:
			// Refresh restarts paging at 1 before fetching.
			this.pageIndex = 1;
			json = getInformation(this.pageIndex);
			break;
		case TASK_LOADMORE:
			// Load-more fetches the next page first and only then advances pageIndex, so a request
			// that throws leaves it unchanged. For example, pageIndex 2 requests page 3 and then
			// becomes 3.
			json = getInformation(this.pageIndex + 1);
			this.pageIndex++;
			break;
		default:
			break;
		}
		// The reply is parsed into a paged response, which is handed on as ret to onAfterTask.
		Respon4Page<InformationDep> rp = JSONUtil
				.fromJson(
						json,
						new TypeToken<Respon4Page<InformationDep>>() {
						});
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		return rp;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// errCode 0 means data arrived, and -1 shows the no-search-data tip; other codes leave the
		// view unchanged.
		int errCode = -1;
		Page<InformationDep> page = null;
		List<InformationDep> data = null;
		switch (taskId) {
		case TASK_GET:
			if (ret != null) {
				Respon4Page<InformationDep> rp = (Respon4Page<InformationDep>) ret;
				// The error code arrives as text and is parsed here; a non-numeric code makes
				// Integer.parseInt throw.
				errCode = Integer.parseInt(rp.getErrCode());
				if (errCode == 0) {
					page = rp.getInfo();
					data = page.getDatas();
					if (data == null || data.size() == 0) {// 没有搜到东西的话
						if (fromSearch == 1) {
							showSearchNoData();
						} else {
							showDataEmpty();
						}
					} else {
						hideViewTip();
						// A first load always builds a new adapter, dropping any earlier rows.
						mInformationDepAdapter = new InformationDepAdapter(this,
								data);
						mListViewInformationDep
								.setAdapter(mInformationDepAdapter);
					}
				} else if (errCode == -1) {
					showSearchNoData();
				}
			}
			break;
		case TASK_REFRESH:
			// The pull state is ended before the result is checked, so it stops even when ret is
			// null.
			mListViewInformationDep.stopRefresh();
			if (ret != null) {
				Respon4Page<InformationDep> rp = (Respon4Page<InformationDep>) ret;
				errCode = Integer.parseInt(rp.getErrCode());
				if (errCode == 0) {
					page = rp.getInfo();
					if (mInformationDepAdapter != null) {
						// Old rows are cleared before the empty check, so an empty refresh leaves
						// the list empty.
						mInformationDepAdapter.clear();
					}
					data = page.getDatas();
					if (data == null || data.size() == 0) {
						// An empty refresh shows showDataNotFound instead of the first load's
						// showDataEmpty, unless the page was opened from search.
						if (fromSearch == 1) {
							showSearchNoData();
						} else {
							showDataNotFound();
						}
					} else {
						hideViewTip();
						// 首次加载无数据时列表还没有适配器
						if (mInformationDepAdapter == null) {
							mInformationDepAdapter = new InformationDepAdapter(this,
									data);
							mListViewInformationDep
									.setAdapter(mInformationDepAdapter);
						} else {
							mInformationDepAdapter.addAll(page.getDatas());
						}
					}
				} else if (errCode == -1) {
					showSearchNoData();
				}
			}
			break;
		case TASK_LOADMORE:
			// Load-more appends only non-empty pages to an existing adapter; empty pages and error
			// codes are ignored.
			mListViewInformationDep.stopLoadMore();
			if (ret != null) {
				Respon4Page<InformationDep> rp = (Respon4Page<InformationDep>) ret;
				errCode = Integer.parseInt(rp.getErrCode());
				if (errCode == 0) {
					page = rp.getInfo();
					data = page.getDatas();
					if (data != null && data.size() != 0
							&& mInformationDepAdapter != null) {
						hideViewTip();
						mInformationDepAdapter.addAll(data);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		// Failures are only printed, so no tip is shown and the list keeps its rows.
		exception.printStackTrace();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and the rest are shifted by one, so position 1 opens adapter item
		// 0.
		if (position <= 0)
			return;
		InformationDep d = mInformationDepAdapter.getData(position - 1);
		Intent i = new Intent(this, InformationDepDetailActivity.class);
		// The uid goes in the "id" extra, which InformationDepDetailActivity stores for its tabs.
		i.putExtra("id", d.getUid());
		startActivity(i);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_information_dep;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh runs without a dialog; refreshWithLoading runs the same TASK_REFRESH
		// with the loading dialog for filter changes.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, DIALOG_GONE);
		task.execute();
	}

	public void refreshWithLoading() {
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, R.string.loading);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_LOADMORE, DIALOG_GONE);
		task.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			// The filter popup is closed before leaving the page.
			mEtv.onDismissPopup();
			finish();
		} else if (v.getId() == R.id.btn_top_1) {
			mEtv.onDismissPopup();
			Intent i = new Intent(this, SearchActivity.class);
			i.putExtra("category", this.getString(R.string.search_type_3));// 告知搜索页搜索类别
			startActivity(i);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {// 从选择或者电话搜索返回
			if (requestCode == REQUEST_CODE_SEARCH) {
				// Reloads filters, resets paging and fetches page 1 through TASK_GET, which
				// replaces the adapter.
				initDefualtVal();
				pageIndex = 1;
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this);
				task.setTaskId(TASK_GET);
				task.execute();
			}
		}
	}

	public String getInformation(int page_index) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.XXB.toString());

		System.out.println("PageIndex == " + page_index + ", city = " + fromCityId
				+ ", mainbus = " + mainBusinessId + ", baozhangId = "
				+ baozhangId);
		param.putParam("p", page_index);
		param.putParam("city", currentCityId);// 当前城市id

		// from_city and to_city carry ids only for searches; otherwise both are sent as empty
		// strings. city always carries currentCityId.
		if (fromSearch == 1) {// 区分是否是从搜索页面搜索
			param.putParam("from_city", fromCityId);
			param.putParam("to_city", toCityId);
		} else {
			param.putParam("from_city", "");
			param.putParam("to_city", "");
		}
		param.putParam("sales", mainBusinessId);// 主营业务
		param.putParam("safeguard", baozhangId);
		param.putParam("isverifysj", isrenzheng);// 认证商家
		param.putParam("istrust", ischengxin);// 诚信保障
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a filter popup open, back only closes the popup and returns false instead of
		// finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mEtv.isShowing()) {
			mEtv.onDismissPopup();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
