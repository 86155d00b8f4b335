/*
 * Route search screen: the user types a start and end place or picks a past search. The choice
 * goes back through the static MapActivity.start and MapActivity.end fields, and then the activity
 * finishes. Past searches live in a database that onCreate opens before updateHisSearchList reads
 * it and that onDestroy closes. New searches are added to that history, and the clear button
 * deletes them. OpThread offers insert, delete and per-category reads through the dao and posts
 * its results to the handler.
 */
package com.pelneno.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.adapter.RangeSearchHisAdapter;
import com.pelneno.app.Constants;
import com.pelneno.dao.RangeQuerySearchDao;
import com.pelneno.model.RangeQueryRecentlyModel;
import com.pelneno.model.RangeSearchHis;
import com.pelneno.util.ListViewUtil;
import com.pelneno.util.RangeQuerySearchDbHelper;
import com.lorvavex.base.activities.EBetterActivity;

import java.util.ArrayList;
import java.util.List;

public class RangeQuerySearchActivity extends EBetterActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mLvSearchHistory;
	private Button mBtnSearch, mBtnBack, mBtnSearchClear;
	private Button placechangeButton; // 按钮控件，用来交换起点和终点
	private TextView starTextView, endTextView; // 两个文本框控件
	private ScrollView mSvContent; // 滚动容器
	private RangeQuerySearchDbHelper historyDb;

	/**
	 * Public static fields holding the last start and end texts read when the search button is
	 * tapped.
	 */
	public static String start, end; // 起点和终点的名称
	Context mContext;
	List<RangeSearchHis> list = new ArrayList<RangeSearchHis>(); // 定义历史搜索列表
	private RangeSearchHisAdapter rangeSearchHisAdapter;

	private RangeQuerySearchDao dao;
	/**
	 * Target of OpThread's messages: what 1 carries an empty list after a delete, and what 2
	 * carries the list read for a category.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public int setLayout() {
		return R.layout.activity_range_query_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		historyDb = new RangeQuerySearchDbHelper(mContext);
		historyDb.open();

		initView();

		updateHisSearchList(); // 更新历史搜索列表
	}

	@Override
	protected void onDestroy() {
		historyDb.close();
		super.onDestroy();
	}

	private void initView() {
		mLvSearchHistory = findListViewById(R.id.lv_search_history);
		mLvSearchHistory.setOnItemClickListener(this);
		// The history list starts hidden; only updateHisSearchList makes it visible, and only when
		// it gets a cursor.
		mLvSearchHistory.setVisibility(View.GONE);
		ListViewUtil.setListViewHeightBasedOnChildren(mLvSearchHistory);

		mBtnSearch = findButtonById(R.id.btn_top_search);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);

		placechangeButton = (Button) findViewById(R.id.to_change_btn);
		placechangeButton.setOnClickListener(this);
		
		starTextView = (TextView) findViewById(R.id.start_di_et);
		endTextView = (TextView) findViewById(R.id.end_di_et);

		mBtnSearchClear = findButtonById(R.id.btn_search_clear);
		mBtnSearchClear.setOnClickListener(this);
		mBtnSearchClear.setVisibility(View.GONE);

		mSvContent = (ScrollView) findViewById(R.id.sv_content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, which matches the rows shown because the adapter was
		// built from this same list.
		RangeSearchHis rangeSearchHis = list.get(position);
		MapActivity.start = rangeSearchHis.getStart();
		MapActivity.end = rangeSearchHis.getEnd();
		finish();

	}

	/**
	 * Reads every history row into list, then binds the adapter and shows the list with its clear
	 * button. A null cursor leaves both hidden; a non-null cursor with zero rows still shows them,
	 * with no items.
	 */
	private void updateHisSearchList() {
		Cursor cur = historyDb.select();
		if (cur != null) {
			Log.v("测试", "DB有数据");
			/* 将数据库中所有数据取出，存储入list中 */
			while (cur.moveToNext()) {
				String start = cur.getString(cur.getColumnIndex("range_start"));
				String end = cur.getString(cur.getColumnIndex("range_end"));

				RangeSearchHis rangeSearchHis = new RangeSearchHis();
				rangeSearchHis.setStart(start);
				rangeSearchHis.setEnd(end);
				list.add(rangeSearchHis);

			}
			cur.close();

			// 将列表与适配器绑定起来
			rangeSearchHisAdapter = new RangeSearchHisAdapter(mContext, R.layout.range_search_his_listitem, list);
			mLvSearchHistory.setAdapter(rangeSearchHisAdapter);
			// Height is recomputed after the adapter is set so that it reflects the loaded rows.
			ListViewUtil.setListViewHeightBasedOnChildren(mLvSearchHistory);
			mLvSearchHistory.setVisibility(View.VISIBLE);
			mBtnSearchClear.setVisibility(View.VISIBLE);
			mSvContent.smoothScrollTo(0, 20);

		}

	}

	private class OpThread extends Thread {

		Context context;
		RangeQueryRecentlyModel rqrm;
		int type;
		String cate;

		public OpThread(Context context, RangeQueryRecentlyModel rqrm, int type, String cate) {
			this.context = context;
			this.rqrm = rqrm;
			this.type = type;
			this.cate = cate;
		}

		@Override
		public void run() {
			// type picks the operation: 1 inserts rqrm, 2 deletes the rows of cate, 3 loads the
			// rows of cate; any other value does nothing.
			switch (type) {
			case 1:
				insert(rqrm);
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

		private void deleteData(String cate) {
			dao.delete(cate);
			ArrayList<RangeQueryRecentlyModel> list = new ArrayList<RangeQueryRecentlyModel>();
			Message mes = new Message();
			mes.obj = list;
			mes.what = 1;
			handler.sendMessage(mes);
		}

		private void insert(RangeQueryRecentlyModel srm) {
			dao.insert(srm);
			dao = new RangeQuerySearchDao(context, Constants.DATA_BASE_NAME, Constants.DATA_BASE_VERSION);
		}

		private void showHistoryData(String cate) {
			@SuppressWarnings("unchecked")
			ArrayList<RangeQueryRecentlyModel> list = (ArrayList<RangeQueryRecentlyModel>) dao.getByCategory(cate);
			Log.v("本地数据测试", "获取的数据大小:" + String.valueOf(list.size()));
			Message mes = new Message();
			mes.obj = list;
			mes.what = 2;
			handler.sendMessage(mes);

		}
	}

	/**
	 * Hands the route to MapActivity through its static fields and records it in history. The
	 * current time in milliseconds, narrowed to int, is the first argument. The activity then
	 * finishes.
	 */
	private void GotoMapAct(String start_d, String end_d) {

		MapActivity.start = start_d;
		MapActivity.end = end_d;

		historyDb.insert((int) System.currentTimeMillis(), start_d, end_d);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			// Both fields are cleared before finishing, so going back hands MapActivity an empty
			// route instead of a stale one.
			MapActivity.start = "";
			MapActivity.end = "";
			finish();
			break;
		case R.id.btn_top_search:
			start = starTextView.getText().toString();
			end = endTextView.getText().toString();
			
			// The start field is checked first, so when both are empty only the start prompt
			// appears.
			if (start.equals("")) {
				showToasMsg("请输入出发地");
			} else if (end.equals("")) {
				showToasMsg("请输入目的地");
			} else {
				GotoMapAct(start, end);
			}
			break;
		case R.id.to_change_btn:
			starTextView.getText().toString();
			// Swaps the two texts: temp3 keeps the old end text, which goes into the start field,
			// and the old start text goes into the end field.
			String temp1 = starTextView.getText().toString();
			String temp2 = endTextView.getText().toString();
			String temp3 = temp2;
			temp2 = temp1;
			starTextView.setText(temp3);
			endTextView.setText(temp2);
			break;
		case R.id.btn_search_clear:
			// Deletes the stored history, then hides the list and the clear button.
			historyDb.delete();
			mLvSearchHistory.setVisibility(View.GONE);
			mBtnSearchClear.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
