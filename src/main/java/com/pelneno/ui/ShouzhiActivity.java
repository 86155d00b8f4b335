/*
 * Shows the user's income and expense records in a paged pull-to-refresh list. currentPage is the
 * shared cursor: onCreate and onRefresh load page 1, onLoadMore moves it forward, and onTask sends
 * it as the page number. onAfterTask stops both list animations and moves the cursor back on
 * failure. It replaces the rows for page 1 and appends them for later pages, and leaves load-more
 * on only while pages remain.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.ShouzhiItemAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.model.ShouzhiDetail;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//收支明细
public class ShouzhiActivity extends EBetterActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private ShouzhiItemAdapter mAdapter;
	private TextView mTxtEmpty;//无记录提示
	/**
	 * Set only from the page-1 reply; later pages do not change it.
	 */
	private int pages = 1;//总页数
	private int currentPage = 1;//当前页
	/**
	 * Formats the last-refresh time shown after a page-1 load.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public int setLayout() {
		return R.layout.activity_shouzhi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findButtonById(R.id.btn_go_back).setOnClickListener(this);
		mTxtEmpty = findTextViewById(R.id.txt_shouzhi_empty);
		mListView = (XListView) findListViewById(R.id.lv_shouzhi);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ShouzhiItemAdapter(this, new ArrayList<ShouzhiDetail>());
		mListView.setAdapter(mAdapter);
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		task.execute(currentPage);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Passes DIALOG_GONE where onCreate passes a loading message.
		new EBetterNetAsyncTask(this, this, DIALOG_GONE).execute(currentPage);
	}

	@Override
	public void onLoadMore() {
		// Moved forward before the request so onTask sends the next page; onAfterTask moves it
		// back if the request fails.
		currentPage++;
		new EBetterNetAsyncTask(this, this, DIALOG_GONE).execute(currentPage);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC("summary");
		hp.setA("shouzhi");
		hp.setSid(Application.getSessionUser().getSid());
		hp.putParam("p", object[0]);
		hp.putParam("type", 1);//1 全部
		String res = httpClient.post(Constants.API_URL, hp.getParamsMap());
		return JSONUtil.fromJson(res, new TypeToken<Respon4Page<ShouzhiDetail>>() {
		});
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		@SuppressWarnings("unchecked")
		Respon4Page<ShouzhiDetail> rp = (Respon4Page<ShouzhiDetail>) ret;
		if (rp == null) {
			// Undoes the load-more step so the same page is asked for next time; page 1 is never
			// reduced.
			if (currentPage > 1) currentPage--;
			showToasMsg(R.string.server_not_response_info);
			return;
		}
		if (!rp.isSuccess()) {
			if (currentPage > 1) currentPage--;
			showToasMsg(rp.getErrMessage());
			return;
		}
		Page<ShouzhiDetail> page = rp.getInfo();
		// Page 1, whether first load or refresh, resets the rows and the page total.
		if (currentPage == 1) {
			pages = page.getTotalPage();
			mAdapter.clear();
			mListView.setRefreshTime(format.format(new Date()));
		}
		if (page.getDatas() != null) {
			mAdapter.addAll(page.getDatas());
		}
		mTxtEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		// With 3 pages, load-more stays on after pages 1 and 2 and turns off after page 3.
		mListView.setPullLoadEnable(currentPage < pages);
	}
}
