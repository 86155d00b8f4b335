/*
 * Shows a paged list of special freight lines in one of three variants, chosen by the intent's
 * "type" extra (3, 4 or 5), and lets the user filter it, page through it, open a line's detail and
 * start batch booking. onCreate reads the route and city extras, builds the title, badge, list and
 * filter tabs, then runs a TASK_GET network task. That task drives onTask, which builds the query
 * in getZhuanXian from the filter fields and parses the response. It then hands onTask's
 * two-element result to onAfterTask, which fills or appends to the adapter matching the type.
 * Filter selections write into per-type fields and rerun a refresh, while pull-to-refresh and
 * load-more share pageIndex as the cursor. The badge shows the size of the type's selection map
 * held by Application, and batch booking opens only when 2 to 5 entries are selected.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.LingDanSpecialLineAdapter;
import com.pelneno.adapter.TeHuiSpecialLineAdapter;
import com.pelneno.adapter.ZhengCheSpecialLineAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.app.SearchConstants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.BadgeView;
import com.pelneno.util.UnicodeUtil;
import com.pelneno.widget.PopMenu;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandMultipeView;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 整车专线页面,零担专线页面，特惠专线页面
 * 
 * type :3:整车专线 4:特惠专线 5:零担专线
 */
public class SpecialLineActivity extends PublicActivity implements
		XListView.IXListViewListener, View.OnClickListener,
		PopMenu.OnItemClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes tell returning screens apart in onActivityResult. Only PILIANG and DETAIL
	 * results are acted on there; QUERY is only passed when the search screen is launched from
	 * onItemClick(int).
	 */
	public final int REQUEST_CODE_QUERY = 100, REQUEST_CODE_PILIANG = 200,
			REQUEST_CODE_DETAIL = 300;

	/**
	 * 左上角标题
	 */
	private TextView mTxtTitle;

	/**
	 * 返回按钮
	 */
	private Button mBtnBack;

	/**
	 * 批量预订按钮
	 */
	private Button mBtnPiLingYuDign;

	/**
	 * 查询按钮
	 */
	private Button mBtnQuery;

	/**
	 * 列表
	 */
	private XListView mListView;
	/**
	 * 获取数据的Response对象
	 */
	public static final String TYPE = "type";

	/**
	 * Hosts the filter tabs; which tabs it gets, and in what order, depends on type, as set up in
	 * initSearchView.
	 */
	private ExpandTabView expandTabView;
	private ExpandView zaituView;// 车型 ，车长 ，载重 ，载途，货物
	private ExpandMultipeView huowuView, chexingView, chechangView,zaizhongView;
	/**
	 * Default city ids, overwritten from the intent in onCreate. They are only sent to the server
	 * when fromSearch is 1; otherwise getZhuanXian sends empty strings for the route.
	 */
	private int fromCityId = 904,toCityId=904;
	/**
	 * One-based index of the last page loaded into the list. TASK_REFRESH resets it to 1, and
	 * TASK_LOADMORE advances it by one per request.
	 */
	private int pageIndex =1;
	/**
	 * One adapter per variant is always created in initView, but only the one matching type is
	 * attached to the list; the first successful TASK_GET replaces it with a new instance.
	 */
	private TeHuiSpecialLineAdapter teHuiSpecialLineAdapter;
	private LingDanSpecialLineAdapter lingDanSpecialLineAdapter;
	private ZhengCheSpecialLineAdapter zhengCheSpecialLineAdapter;
	private ExpandMultipeView fuwuView, baozhangView;// 服务，保障

	/**
	 * Filter values for each variant, stored as comma-joined id strings built by getIds, or as a
	 * single id for the road-time field. They stay null until the user picks something and are
	 * sent as they are.
	 */
	private String zhengCheCheXing,zhengCheZaiTu,zhengCheCheZhang,zhengCheZaiZhong, zhengCheHuoWu, teHuiFuWu, teHuiHuoWu , lingDanFuWu, lingDanHuoWu;
	/**
	 * Ensure-filter flags sent as "istrust" and "isverifysj": 1 when the matching option is
	 * selected, 0 otherwise.
	 */
	private int teHuiBaoZhang=0, teHuiRenZheng=0, lingDanBaoZhang=0, lingDanRenZheng=0;
	private String lingDanZaiTu;
	private String teHuiZaiTu;
	/**
	 * Variant selector read from the intent; it is -1 when the extra is missing, in which case
	 * initView attaches no adapter and onTask parses no page.
	 */
	private int type;

	/** 购物车上得badge **/
	private BadgeView badge;
	/**
	 * City sent with every query: the Application's current city id if one is set, else 904.
	 */
	private int currentCityId = 904;
	/**
	 * Task ids dispatched on in both onTask and onAfterTask; each one decides which page is
	 * requested and whether results replace or extend the list.
	 */
	private static final int TASK_GET = 1000, TASK_REFRESH = 2000,
			TASK_LOADMORE = 3000;
	/**
	 * 1 when this screen was opened from a search with a chosen route; it also makes an empty
	 * first load show the search-specific empty tip.
	 */
	private int fromSearch = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All extras are read before initView, because the title, badge, adapters and tabs are all
		// chosen by type.
		type = getIntent().getIntExtra(TYPE, -1);
		fromCityId = getIntent().getIntExtra("from_city", 904);
		toCityId = getIntent().getIntExtra("to_city", 904);
		fromSearch = getIntent().getIntExtra("from_search", 0);
		currentCityId = Application.getCurrCity() != null ? Application
				.getCurrCity().get_id().intValue() : 904;
		// Views are built before the task starts, because onAfterTask writes into mListView and
		// re-attaches badge.
		initView();
		initSearchView();
		// The initial load shows the loading dialog and uses the page index as it stands, 1 at
		// this point.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}

	private void initView() {

		mTxtTitle = findTextViewById(R.id.txt_title);
		mBtnBack = findButtonById(R.id.btn_go_back);

		mBtnPiLingYuDign = findButtonById(R.id.btn_top_1);
		// The batch-booking button is styled as an image, so its text is cleared.
		mBtnPiLingYuDign.setBackgroundResource(R.drawable.btn_pi_liang_selector);
		mBtnPiLingYuDign.setText("");
		mBtnQuery = findButtonById(R.id.btn_top_2);
		mBtnQuery.setBackgroundResource(R.drawable.ic_query_selector);
		mListView = (XListView) findListViewById(R.id.lv_line);
		// Badge text is the size of the selection map for this type. Any type other than 4 or 5
		// falls back to the whole-vehicle map, e.g. 3 chosen entries show "3".
		badge = new BadgeView(this, mBtnPiLingYuDign);
		badge.setText(type == 4 ? String
				.valueOf(Application.getTehuihasmap().size())
				: (type == 5 ? String.valueOf(Application.getLindanhasmap()
						.size()) : String.valueOf(Application
						.getZhengchehasmap().size())));
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge.setBadgeMargin(0, -4);
		badge.setTextSize(12);
		badge.setGravity(Gravity.CENTER);
		badge.setBackgroundResource(R.drawable.icon_shang_biao);
		badge.show();

		mBtnBack.setOnClickListener(this);
		mBtnQuery.setOnClickListener(this);
		mBtnPiLingYuDign.setOnClickListener(this);

		// Load-more stays off until a response reports more than one page.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Types other than 4 and 5 all get the whole-vehicle title.
		mTxtTitle
				.setText(type == 4 ? R.string.line_tehui
						: (type == 5 ? R.string.line_lingdan
								: R.string.line_zhengche));

		zhengCheSpecialLineAdapter = new ZhengCheSpecialLineAdapter(this,
				new ArrayList<ZhengCheSpecialLine>(), type);
		teHuiSpecialLineAdapter = new TeHuiSpecialLineAdapter(this,
				new ArrayList<TeHuiSpecialLine>(), type);
		lingDanSpecialLineAdapter = new LingDanSpecialLineAdapter(this,
				new ArrayList<LingDanSpecialLine>(), type);
		// 首次加载为空时，刷新出的行也用这些适配器，勾选要写角标
		zhengCheSpecialLineAdapter.setBadgeView(badge);
		teHuiSpecialLineAdapter.setBadgeView(badge);
		lingDanSpecialLineAdapter.setBadgeView(badge);
		// Only types 3, 4 and 5 get an adapter; any other value leaves the list without one.
		if (type == 4) {
			mListView.setAdapter(teHuiSpecialLineAdapter);
		} else if (type == 5) {
			mListView.setAdapter(lingDanSpecialLineAdapter);
		} else if (type == 3) {
			mListView.setAdapter(zhengCheSpecialLineAdapter);
		}
	}

	/**
	 * 初始化筛选控件
	 */
	private void initSearchView() {
		expandTabView = (ExpandTabView) findViewById(R.id.search_view);
		// Road-time is a single-choice view and goods a multi-choice view; both are shared by
		// every variant, only their position among the tabs differs.
		zaituView = new ExpandView(this, SearchConstants.ZAITU_LIST,
				getString(R.string.zaitu));
		huowuView = new ExpandMultipeView(this, SearchConstants.HUOWU_LIST,
				getString(R.string.huowu));
		zaituView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String showText, Item... items) {
				// The single-choice view reports one item. Its id is copied into all three
				// road-time fields so that whichever variant is active picks it up in
				// getZhuanXian.
				Item item = items[0];
				String keyStr = item.getId().toString();
				teHuiZaiTu = keyStr;
				lingDanZaiTu = keyStr;
				zhengCheZaiTu = keyStr;
				expandTabView.setText(showText, zaituView);
				expandTabView.onDismissPopup();
				onSearch();
			}
		});
		huowuView.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String showText, Item... items) {
				// The goods selection is written to all three variants' goods fields, and a
				// refresh with the loading dialog follows.
				String ids = getIds(items);
				teHuiHuoWu = ids;
				lingDanHuoWu = ids;
				zhengCheHuoWu = ids;
				expandTabView.onDismissPopup();
				onSearch();
			}
		});
		// Types 4 and 5 get four tabs in the order service, road time, goods, ensure; the order of
		// the addView calls below sets the tab order.
		if (type == 4 || type == 5) {
			fuwuView = new ExpandMultipeView(this, SearchConstants.FUWU_LIST,
					getString(R.string.service));
			fuwuView.setOnSelectListener(new OnSelectListener() {

				@Override
				public void getValue(String showText, Item... items) {
					// Service ids apply only to the two variants that show this tab; whole-vehicle
					// queries never send a "server" value.
					String ids = getIds(items);
					teHuiFuWu = ids;
					lingDanFuWu = ids;
					expandTabView.onDismissPopup();
					onSearch();
				}
			});
			baozhangView = new ExpandMultipeView(this,
					SearchConstants.ENSURE_LIST, getString(R.string.ensure));
			baozhangView.setOnSelectListener(new OnSelectListener() {

				@Override
				public void getValue(String showText, Item... items) {
					// Both flags are recomputed from the full current selection each time, so
					// deselecting an option resets it. E.g. items with ids {3} give renzheng 0 and
					// baozhang 1; an empty selection gives 0 and 0.
					boolean isRenZheng = false, isBaoZhang = false;
					if (items != null && items.length > 0) {
						for (Item item : items) {
							if (item != null && item.getId().intValue() == 2) {
								isRenZheng = true;
							}
							if (item != null && item.getId().intValue() == 3) {
								isBaoZhang = true;
							}
						}
					}
					if (isRenZheng) {
						teHuiRenZheng = 1;
						lingDanRenZheng = 1;
					} else {
						teHuiRenZheng = 0;
						lingDanRenZheng = 0;
					}
					if (isBaoZhang) {
						teHuiBaoZhang = 1;
						lingDanBaoZhang = 1;
					} else {
						teHuiBaoZhang = 0;
						lingDanBaoZhang = 0;
					}
					expandTabView.onDismissPopup();
					onSearch();
				}
			});

			expandTabView.addView(fuwuView, fuwuView.getText());
			expandTabView.addView(zaituView, zaituView.getText());
			expandTabView.addView(huowuView, huowuView.getText());
			expandTabView.addView(baozhangView, baozhangView.getText());

		} else if (type == 3) {
			chexingView = new ExpandMultipeView(this,
					SearchConstants.MODEL_LIST, getString(R.string.chexing));
			chechangView = new ExpandMultipeView(this,
					SearchConstants.LEGHTH_LIST, getString(R.string.chechang));
			zaizhongView = new ExpandMultipeView(this,
					SearchConstants.WEIGHT_LIST, getString(R.string.weight));

			chexingView.setOnSelectListener(new OnSelectListener() {

				@Override
				public void getValue(String showText, Item... items) {
					// Each whole-vehicle filter stores its ids, relabels its tab with the chosen
					// text, closes the popup and reruns the query from page 1 through onSearch.
					String ids = getIds(items);
					zhengCheCheXing = ids;
					expandTabView.setText(showText, chexingView);
					expandTabView.onDismissPopup();
					onSearch();
				}
			});
			//车长
			chechangView.setOnSelectListener(new OnSelectListener() {

				@Override
				public void getValue(String showText, Item... items) {
					String ids = getIds(items);
					zhengCheCheZhang = ids;
					expandTabView.setText(showText, chechangView);
					expandTabView.onDismissPopup();
					onSearch();
				}
			});
			//载重
			zaizhongView.setOnSelectListener(new OnSelectListener() {

				@Override
				public void getValue(String showText, Item... items) {
					String ids = getIds(items);
					zhengCheZaiZhong = ids;
					expandTabView.setText(showText, zaizhongView);
					expandTabView.onDismissPopup();
					onSearch();
				}
			});
			expandTabView.addView(chexingView, chexingView.getText());
			expandTabView.addView(chechangView, chechangView.getText());
			expandTabView.addView(zaizhongView, zaizhongView.getText());
			expandTabView.addView(zaituView, zaituView.getText());
			expandTabView.addView(huowuView, huowuView.getText());
		}

	}

	@Override
	public int setLayout() {
		return R.layout.activity_special_line;
	}

	@Override
	public void onClick(View v) {

		// The filter popup is dismissed before finishing so it does not outlive the activity.
		if (v.getId() == R.id.btn_go_back) {
			expandTabView.onDismissPopup();
			finish();
		}
		// 查询数据
		else if (v.getId() == R.id.btn_top_2) {
			// Opens the general search screen with a category string matching the type; no result
			// is awaited here.
			Intent intent = new Intent(this, SearchActivity.class);

			if (type == 4) {
				intent.putExtra("category",
						getString(R.string.search_type_7));
			} else if (type == 5) {
				intent.putExtra("category",
						getString(R.string.search_type_8));
			} else if (type == 3) {
				intent.putExtra("category",
						getString(R.string.search_type_9));
			}
			startActivity(intent);
		}
		// 批量预订
		else if (v.getId() == R.id.btn_top_1) {
			// 特惠专线
			if (type == 4) {
				// Batch booking needs 2 to 5 selected lines. E.g. 1 selected shows the minimum
				// hint, 3 launches PiLiangActivity for a result, and 6 shows the out-of-range
				// hint. The same three-way check repeats for each variant.
				if (Application.getTehuihasmap().size() <= 1) {
					Toast.makeText(this, "请至少选择2个最多5个进行批量预订",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getTehuihasmap().size() > 1
						&& Application.getTehuihasmap().size() <= 5) {
					Intent intent = new Intent(this, PiLiangActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent, REQUEST_CODE_PILIANG);
				} else {
					Toast.makeText(this, "批量预订在2-5条之间，你已经超出范围",
							Toast.LENGTH_SHORT).show();
				}
			} else if (type == 5) {
				if (Application.getLindanhasmap().size() <= 1) {
					Toast.makeText(this, "请至少选择2个最多5个进行批量预订",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getLindanhasmap().size() > 1
						&& Application.getLindanhasmap().size() <= 5) {
					Toast.makeText(
							this,
							"零担批量预订:" + Application.getLindanhasmap().size()
									+ "条", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, PiLiangActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent, REQUEST_CODE_PILIANG);
				} else {
					Toast.makeText(this, "批量预订在2-5条之间，你已经超出范围",
							Toast.LENGTH_SHORT).show();
				}

			} else if (type == 3) {
				if (Application.getZhengchehasmap().size() <= 1) {
					Toast.makeText(this, "请至少选择2个最多5个进行批量预订",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getZhengchehasmap().size() > 1
						&& Application.getZhengchehasmap().size() <= 5) {
					Toast.makeText(
							this,
							"整车批量预订:" + Application.getZhengchehasmap().size()
									+ "条", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, PiLiangActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent, REQUEST_CODE_PILIANG);
				} else {
					Toast.makeText(this, "批量预订在2-5条之间，你已经超出范围",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... arg2)
			throws Exception {
		Object ret = null;
		String json = null;
		switch (taskId) {
		case TASK_GET:
			// The first load requests whatever page pageIndex holds, which is 1 right after
			// onCreate.
			json = getZhuanXian(pageIndex);
			break;
		case TASK_REFRESH:
			// The index is reset before the request, so onAfterTask compares totalPage against 1
			// when deciding whether load-more stays on.
			pageIndex = 1;
			json = getZhuanXian(pageIndex);
			break;
		case TASK_LOADMORE:
			// The next page is requested and the page index is advanced only once the request
			// returns, so the first load-more after the initial page fetches page 2.
			json = getZhuanXian(pageIndex + 1);
			pageIndex++;
			break;
		}
		// Logs the raw response with its escaped characters decoded.
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		// The response is parsed twice. This first, type-independent parse keeps only the error
		// code, and onAfterTask reads it from the pair that onTask returns.
		Object response = JSONUtil.fromJson(json, ResponA.class);

		// The second parse reads the paged payload into the model type for this variant; a type
		// outside 3 to 5 leaves ret null.
		if (type == 4) {
			ret = JSONUtil.fromJson(json,
					new TypeToken<Respon4Page<TeHuiSpecialLine>>() {
					});
		} else if (type == 5) {
			ret = JSONUtil.fromJson(json,
					new TypeToken<Respon4Page<LingDanSpecialLine>>() {
					});
		} else if (type == 3) {
			ret = JSONUtil.fromJson(json,
					new TypeToken<Respon4Page<ZhengCheSpecialLine>>() {
					});
		}

		// onAfterTask unpacks this pair by position: index 0 is the error-code wrapper, index 1
		// the typed page.
		return new Object[] { response, ret };
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {

		Object[] res = (Object[]) ret;
		ResponA ra = ((ResponA) res[0]);
		ret = res[1];
		String errCode = ra.getErrCode();

		// A zero error code means success; the GET and load-more branches act on it, while the
		// refresh branch reads the page directly.
		int errType = Integer.valueOf(errCode);
		switch (taskId) {
		case TASK_GET:
			// First load: a null typed page skips everything. On success, load-more turns on only
			// when more than one page exists, and the list gets a fresh adapter built around the
			// returned data.
			if (ret != null) {
				if (errType == 0) {
					if (type == 4) {
						Respon4Page<TeHuiSpecialLine> rp = (Respon4Page<TeHuiSpecialLine>) ret;
						Page<TeHuiSpecialLine> page = rp.getInfo();
						if (page.getTotalPage() > 1) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}

						List<TeHuiSpecialLine> data = page.getDatas();
						if (data == null || data.size() == 0) {
							// An empty first page shows the search-specific tip when the screen
							// came from a search, and the general empty tip otherwise.
							if (fromSearch == 1)
								showSearchNoData();
							else
								showDataEmpty();
						} else {
							hideViewTip();
							// The new adapter replaces the empty one from initView, and the badge
							// is re-attached so that checking rows still updates the count.
							teHuiSpecialLineAdapter = new TeHuiSpecialLineAdapter(
									this, data, type);
							teHuiSpecialLineAdapter.setBadgeView(badge);
							mListView.setAdapter(teHuiSpecialLineAdapter);
						}
					} else if (type == 5) {
						Respon4Page<LingDanSpecialLine> rp = (Respon4Page<LingDanSpecialLine>) ret;
						Page<LingDanSpecialLine> page = rp.getInfo();
						if (page.getTotalPage() > 1) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}

						List<LingDanSpecialLine> data = page.getDatas();
						if (data == null || data.size() == 0) {
							if (fromSearch == 1)
								showSearchNoData();
							else
								showDataEmpty();
						} else {
							hideViewTip();
							lingDanSpecialLineAdapter = new LingDanSpecialLineAdapter(
									this, data, type);
							lingDanSpecialLineAdapter.setBadgeView(badge);
							mListView.setAdapter(lingDanSpecialLineAdapter);

						}
					} else if (type == 3) {
						Respon4Page<ZhengCheSpecialLine> rp = (Respon4Page<ZhengCheSpecialLine>) ret;
						Page<ZhengCheSpecialLine> page = rp.getInfo();
						if (page.getTotalPage() > 1) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}

						List<ZhengCheSpecialLine> data = page.getDatas();
						if (data == null || data.size() == 0) {
							if (fromSearch == 1)
								showSearchNoData();
							else
								showDataEmpty();
						} else {
							hideViewTip();
							zhengCheSpecialLineAdapter = new ZhengCheSpecialLineAdapter(
									this, data, type);
							zhengCheSpecialLineAdapter.setBadgeView(badge);
							mListView.setAdapter(zhengCheSpecialLineAdapter);

						}
					}
				} else {
					// A non-zero error code on the first load leaves the list as it was and only
					// shows a toast.
					Toast.makeText(this, "没有可用的数据！", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;

		case TASK_REFRESH:
			if (ret != null) {
				// Refresh clears the current rows first, so an empty page leaves the list empty
				// and shows the not-found tip.
				int totalPage = 1;

				if (type == 4) {
					Respon4Page<TeHuiSpecialLine> rp = (Respon4Page<TeHuiSpecialLine>) ret;
					Page<TeHuiSpecialLine> page = rp.getInfo();
					teHuiSpecialLineAdapter.clear();
					if (page.getDatas() == null || page.getDatas().size() <= 0) {
						showDataNotFound();
					} else {
						teHuiSpecialLineAdapter.addAll(page.getDatas());
						hideViewTip();
						totalPage = page.getTotalPage();
						// pageIndex is 1 here after the reset in onTask. E.g. totalPage 3 turns
						// load-more on, and totalPage 1 turns it off.
						if (pageIndex >= totalPage)
							mListView.setPullLoadEnable(false);
						else
							mListView.setPullLoadEnable(true);
					}
					// The pull header is stopped on both the data and the empty path, so the
					// refresh gesture always ends.
					mListView.stopRefresh();
				} else if (type == 5) {
					Respon4Page<LingDanSpecialLine> rp = (Respon4Page<LingDanSpecialLine>) ret;
					Page<LingDanSpecialLine> page = rp.getInfo();
					lingDanSpecialLineAdapter.clear();
					if (page.getDatas() == null || page.getDatas().size() <= 0) {
						showDataNotFound();
					} else {
						lingDanSpecialLineAdapter.addAll(page.getDatas());
						hideViewTip();
						totalPage = page.getTotalPage();
						if (pageIndex >= totalPage)
							mListView.setPullLoadEnable(false);
						else
							mListView.setPullLoadEnable(true);
					}
					mListView.stopRefresh();
				} else if (type == 3) {
					Respon4Page<ZhengCheSpecialLine> rp = (Respon4Page<ZhengCheSpecialLine>) ret;
					Page<ZhengCheSpecialLine> page = rp.getInfo();
					zhengCheSpecialLineAdapter.clear();
					if (page.getDatas() == null || page.getDatas().size() <= 0) {
						showDataNotFound();
					} else {
						zhengCheSpecialLineAdapter.addAll(page.getDatas());
						hideViewTip();
						totalPage = page.getTotalPage();
						if (pageIndex >= totalPage)
							mListView.setPullLoadEnable(false);
						else
							mListView.setPullLoadEnable(true);
					}
					mListView.stopRefresh();
				}

			}
			break;

		case TASK_LOADMORE:
			if (ret != null) {
				if (errType == 0) {
					// Load-more appends to the existing adapter. pageIndex was already advanced in
					// onTask, so after page 2 of 2 the check 2 >= 2 turns load-more off.
					int totalPage = 1;

					if (type == 4) {
						Respon4Page<TeHuiSpecialLine> rp = (Respon4Page<TeHuiSpecialLine>) ret;
						teHuiSpecialLineAdapter.addAll(rp.getInfo().getDatas());
						totalPage = rp.getInfo().getTotalPage();
					} else if (type == 5) {
						Respon4Page<LingDanSpecialLine> rp = (Respon4Page<LingDanSpecialLine>) ret;
						lingDanSpecialLineAdapter.addAll(rp.getInfo()
								.getDatas());
						totalPage = rp.getInfo().getTotalPage();

						// Logs the size of the less-than-truckload list held by Application.
						System.out.println(Application.getLingDanSpecialLines()
								.size() + "----------");
					} else if (type == 3) {
						Respon4Page<ZhengCheSpecialLine> rp = (Respon4Page<ZhengCheSpecialLine>) ret;
						zhengCheSpecialLineAdapter.addAll(rp.getInfo()
								.getDatas());
						totalPage = rp.getInfo().getTotalPage();
					}

					if (pageIndex >= totalPage) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				} else {
					// A non-zero error code ends paging: the user is told there is no more data
					// and load-more is switched off.
					Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
					mListView.setPullLoadEnable(false);
				}
			}
			break;
		}
	}

	/**
	 * Called by the filter listeners; it reruns the query from page 1 with the loading dialog.
	 */
	public void onSearch() {
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, R.string.loading);
		task.execute();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh uses the same task as a filter change but without a dialog, since the
		// list header already shows progress.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_REFRESH, DIALOG_GONE);
		task.execute();

	}

	@Override
	public void onLoadMore() {
		// Triggered by the list's footer; the page to request is worked out in onTask.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				TASK_LOADMORE, DIALOG_GONE);
		task.execute();

	}

	/**
	 * 获取专线数据
	 */
	public String getZhuanXian(int page_index) throws Exception {
		// Stays null for types outside 3 to 5, since no request is made for them.
		String result = null;
		// Types 4 and 5 share one endpoint with no action set and are told apart by the "type"
		// parameter; type 3 uses the "zhengche" action instead.
		if (type == 4 || type == 5) {
			HttpParam param = new HttpParam();
			param.setC(Controller.WAY.toString());
			param.putParam("p", page_index);
			param.putParam("city", currentCityId);
			// The route is only constrained when the screen came from a search; otherwise both
			// ends are sent as empty strings.
			if (fromSearch == 1) {
				param.putParam("from_city", fromCityId);
				param.putParam("to_city", toCityId);
			} else {
				param.putParam("from_city", "");
				param.putParam("to_city", "");
			}

			param.putParam("type", type);

			if (type == 4) {
				// Filter fields not yet chosen are still null when they are put into the
				// parameters.
				param.putParam("server", teHuiFuWu);// 服务
				param.putParam("products", teHuiHuoWu);// 货物
				param.putParam("istrust", teHuiBaoZhang);// 保障
				param.putParam("isverifysj", teHuiRenZheng);// 认证
				param.putParam("roadtime", teHuiZaiTu);// 载途
			} else if (type == 5) {
				param.putParam("server", lingDanFuWu);// 服务
				param.putParam("products", lingDanHuoWu);// 货物
				param.putParam("istrust", lingDanBaoZhang);
				param.putParam("isverifysj", lingDanRenZheng);// 认证
				param.putParam("roadtime", lingDanZaiTu);
			}

			HashMap<String, Object> params = param.getParamsMap();
			// Posts the collected parameters to the API url and returns the raw response body,
			// which onTask then parses.
			result = httpClient.post(Constants.API_URL, params);
		} else if (type == 3) {
			HttpParam param = new HttpParam();
			param.setC(Controller.WAY.toString());
			param.setA("zhengche");
			param.putParam("p", page_index);
			param.putParam("city", currentCityId);
			if (fromSearch == 1) {
				param.putParam("from_city", fromCityId);
				param.putParam("to_city", toCityId);
			} else {
				param.putParam("from_city", "");
				param.putParam("to_city", "");
			}
			param.putParam("car_type", zhengCheCheXing);// 车型
			param.putParam("car_length", zhengCheCheZhang);// 车长
			param.putParam("load_weight", zhengCheZaiZhong);// 载重
			param.putParam("roadtime", zhengCheZaiTu);// 载途
			// 货物
			param.putParam("products", zhengCheHuoWu);

			HashMap<String, Object> params = param.getParamsMap();
			result = httpClient.post(Constants.API_URL, params);
		}
		return result;
	}

	/**
	 * Item点击事件
	 */
	@Override
	public void onItemClick(int index) {
		// The menu position is ignored; any menu item opens the special-line search screen for
		// this type.
		Intent intent = new Intent(this, SpecialLineSearchActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_CODE_QUERY);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (type == 4) {
			// The list's position counts the pull-to-refresh header at 0, so the adapter index is
			// one lower; e.g. tapping the first row gives position 1 and data index 0.
			TeHuiSpecialLine tehui = teHuiSpecialLineAdapter.getData(position - 1);
			Intent intent = new Intent(this, SpecialLineDetailActivity.class);
			intent.putExtra("type", type);
			// The whole model object is sent under the "id" key, so the detail screen receives the
			// line itself rather than a numeric id.
			intent.putExtra("id", tehui);
			startActivityForResult(intent, REQUEST_CODE_DETAIL);
		} else if (type == 5) {
			LingDanSpecialLine lingdan = lingDanSpecialLineAdapter.getData(position - 1);
			Intent intent = new Intent(this, SpecialLineDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("id", lingdan);
			startActivityForResult(intent, REQUEST_CODE_DETAIL);

		} else if (type == 3) {
			ZhengCheSpecialLine zhengche = zhengCheSpecialLineAdapter.getData(position - 1);
			Intent intent = new Intent(this, SpecialLineDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("id", zhengche);
			startActivityForResult(intent, REQUEST_CODE_DETAIL);
		}
	}

	/**
	 * 获取sid，用户选择item的ids
	 */
	private String getIds(Item... items) {
		// Joins the item ids with commas, e.g. ids 1 and 4 build ",1,4" and the leading comma is
		// cut to give "1,4". A null or empty selection returns an empty string.
		String ids = "";
		if (items != null && items.length > 0) {
			for (Item i : items) {
				ids += "," + i.getId();
			}
			ids = ids.substring(1);
		}
		return ids;
	}

	@Override
	public void onBackPressed() {
		// The filter popup is closed before the default back handling finishes the activity.
		expandTabView.onDismissPopup();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After batch booking or the detail screen returns OK, the selection map may have changed.
		// The badge is re-read from its size and the adapter is redrawn so that row check states
		// match the map.
		if (requestCode == REQUEST_CODE_PILIANG && resultCode == Activity.RESULT_OK) {
			badge.setText(type == 4 ? String.valueOf(Application.getTehuihasmap().size()) : (type == 5 ? String.valueOf(Application.getLindanhasmap().size()) : String.valueOf(Application.getZhengchehasmap().size())));
			if (type == 5) {
				lingDanSpecialLineAdapter.notifyDataSetChanged();
			} else if (type == 4) {
				teHuiSpecialLineAdapter.notifyDataSetChanged();
			} else if (type == 3) {
				zhengCheSpecialLineAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
			badge.setText(type == 4 ? String.valueOf(Application.getTehuihasmap().size()) : (type == 5 ? String.valueOf(Application.getLindanhasmap().size()) : String.valueOf(Application.getZhengchehasmap().size())));
			if (type == 5) {
				lingDanSpecialLineAdapter.notifyDataSetChanged();
			} else if (type == 4) {
				teHuiSpecialLineAdapter.notifyDataSetChanged();
			} else if (type == 3) {
				zhengCheSpecialLineAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the filter popup is open, a back press only closes it; the superclass handling is
		// skipped, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& expandTabView.isShowing()) {
			expandTabView.onDismissPopup();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
