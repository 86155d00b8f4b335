/*
 * Shows per-status order counts for two groups, customer orders and the user's own orders, and
 * opens a filtered order list on tap. onCreate binds the views and starts an EBetterNetAsyncTask.
 * The task calls back into onTask, which posts the "myorder" request and parses the JSON into a
 * map. onAfterTask then stores the "sell" and "buy" maps from "info" and calls showOrders to fill
 * the labels. The buy and sell fields stay null until a call succeeds.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

public class SpecialOrdersActivity extends EBetterActivity implements
		View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private Button mBtnBack;

	/**
	 * 客户订单
	 */
	private LinearLayout ll_order_from_customer;
	/**
	 * 待确认
	 */
	private RelativeLayout rl_cust_order_wait;

	/**
	 * 待执行
	 */
	private RelativeLayout rl_cust_order_pending;

	/**
	 * 已完成
	 */
	private RelativeLayout rl_cust_order_completed;

	/**
	 * 撤单 /过期订单
	 */
	private RelativeLayout rl_cust_order_expired;

	/**
	 * 我的订单
	 */
	private LinearLayout ll_order_from_myself;
	/**
	 * 待确认
	 */
	private RelativeLayout rl_my_order_wait;

	/**
	 * 待执行
	 */
	private RelativeLayout rl_my_order_pending;

	/**
	 * 已完成
	 */
	private RelativeLayout rl_my_order_completed;

	/**
	 * 撤单/过期订单
	 */
	private RelativeLayout rl_my_order_expired;

	/**
	 * 客户订单数量
	 */
	private TextView mTxtCustCount;

	/**
	 * 我的订单数量
	 */
	private TextView mTxtMyCount;

	/**
	 * 待确认 订单
	 */
	private TextView mTxtCustWait;

	/**
	 * 待执行
	 */
	private TextView mTxtCustPending;

	/**
	 * 已完成
	 */
	private TextView mTxtCustCompleted;

	/**
	 * 撤单/过期订单
	 */
	private TextView mTxtCustExpired;

	/**
	 * 待确认 订单
	 */
	private TextView mTxtMyWait;

	/**
	 * 待执行
	 */
	private TextView mTxtMyPending;

	/**
	 * 已完成
	 */
	private TextView mTxtMyCompleted;

	/**
	 * 撤单/过期订单
	 */
	private TextView mTxtMyExpired;

	/**
	 * 买
	 */
	private HashMap<String, Object> buy;

	/**
	 * 卖
	 */
	private HashMap<String, Object> sell;

	/**
	 * Passing this activity as the task handler routes onTask, onAfterTask and onTaskError back
	 * here, with the loading string shown while the task runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// 执行任务
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(
				SpecialOrdersActivity.this, this, R.string.loading);
		task.execute();
	}

	/**
	 * Binds both order groups, their four status rows, the count labels and the back button. All
	 * clickable views share this activity as their listener.
	 */
	private void initView() {
		mBtnBack = findButtonById(R.id.btn_back);

		// 客户订单
		ll_order_from_customer = (LinearLayout) findViewById(R.id.ll_order_from_customer);
		rl_cust_order_wait = (RelativeLayout) findViewById(R.id.rl_cust_order_wait);
		rl_cust_order_pending = (RelativeLayout) findViewById(R.id.rl_cust_order_pending);
		rl_cust_order_completed = (RelativeLayout) findViewById(R.id.rl_cust_order_completed);
		rl_cust_order_expired = (RelativeLayout) findViewById(R.id.rl_cust_order_expired);
		ll_order_from_customer.setOnClickListener(this);
		rl_cust_order_wait.setOnClickListener(this);
		rl_cust_order_pending.setOnClickListener(this);
		rl_cust_order_completed.setOnClickListener(this);
		rl_cust_order_expired.setOnClickListener(this);

		// 我的订单
		ll_order_from_myself = (LinearLayout) findViewById(R.id.ll_order_from_myself);
		rl_my_order_wait = (RelativeLayout) findViewById(R.id.rl_my_order_wait);
		rl_my_order_pending = (RelativeLayout) findViewById(R.id.rl_my_order_pending);
		rl_my_order_completed = (RelativeLayout) findViewById(R.id.rl_my_order_completed);
		rl_my_order_expired = (RelativeLayout) findViewById(R.id.rl_my_order_expired);
		ll_order_from_myself.setOnClickListener(this);
		rl_my_order_wait.setOnClickListener(this);
		rl_my_order_pending.setOnClickListener(this);
		rl_my_order_completed.setOnClickListener(this);
		rl_my_order_expired.setOnClickListener(this);

		// 数量
		mTxtCustCount = findTextViewById(R.id.txt_order_customer_count);
		mTxtMyCount = findTextViewById(R.id.txt_order_myself_count);

		// 客户订单
		mTxtCustWait = findTextViewById(R.id.txt_cust_order_wait);
		mTxtCustPending = findTextViewById(R.id.txt_cust_order_pending);
		mTxtCustCompleted = findTextViewById(R.id.txt_cust_order_completed);
		mTxtCustExpired = findTextViewById(R.id.txt_cust_order_expired);

		// 我的订单
		mTxtMyWait = findTextViewById(R.id.txt_my_order_wait);
		mTxtMyPending = findTextViewById(R.id.txt_my_order_pending);
		mTxtMyCompleted = findTextViewById(R.id.txt_my_order_completed);
		mTxtMyExpired = findTextViewById(R.id.txt_my_order_expired);

		// 返回按钮
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else {
			// 1: 客户订单, 2: 我的订单
			int orderType = 1;
			int orderStatus = 0;
			Intent intent = new Intent();
			intent.setClass(this, SpecialOrdersListActivity.class);
			switch (v.getId()) {
			case R.id.ll_order_from_customer:
				// 客户订单
				break;
			case R.id.rl_cust_order_wait:
				// 客户订单-待确认
				orderStatus = -1;
				break;
			case R.id.rl_cust_order_pending:
				// 客户订单-待执行
				orderStatus = 2;
				break;
			case R.id.rl_cust_order_completed:
				// 客户订单-已完成
				orderStatus = 1;
				break;
			case R.id.rl_cust_order_expired:
				// 客户订单-撤单/过期
				orderStatus = 3;
				break;
			case R.id.ll_order_from_myself:
				// 我的订单
				orderType = 2;
				break;
			case R.id.rl_my_order_wait:
				// 我的订单-待确认
				orderType = 2;
				orderStatus = -1;
				break;
			case R.id.rl_my_order_pending:
				// 我的订单-待执行
				orderType = 2;
				orderStatus = 2;
				break;
			case R.id.rl_my_order_completed:
				// 我的订单-已完成
				orderType = 2;
				orderStatus = 1;
				break;
			case R.id.rl_my_order_expired:
				// 我的订单-撤单/过期
				orderType = 2;
				orderStatus = 3;
				break;

			}
			intent.putExtra("orderType", orderType);
			intent.putExtra("orderStatus", orderStatus);
			startActivity(intent);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_special_orders;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// The raw response is printed with Unicode escapes decoded, then parsed into a generic
		// string-keyed map that is handed to onAfterTask.
		String json = getOders();
		System.out.println("json = " + UnicodeUtil.decodeUnicode(json));
		return JSONUtil.fromJson(json,
				new TypeToken<Map<String, Object>>() {
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result changes nothing on screen. errCode 0 means success, and -1 shows the
		// server's "errMessage"; any other code is dropped silently.
		if (ret != null) {
			Map<String, Object> res = (Map<String, Object>) ret;
			Integer errCode = (Integer) res.get("errCode");
			if (errCode == 0) {
				Object infoObj = res.get("info");
				// The payload is used only when "info" is a map; otherwise a conversion-error
				// toast is shown.
				if (infoObj != null && infoObj instanceof Map) {
					HashMap<String, Object> info = (HashMap<String, Object>) infoObj;
					buy = (HashMap<String, Object>) info.get("buy");
					sell = (HashMap<String, Object>) info.get("sell");
					showOrders();
				} else {
					Toast.makeText(this, "数据转换错误", Toast.LENGTH_SHORT).show();
				}
			} else if (errCode == -1) {
				String errMsg = (String) res.get("errMessage");
				Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		exception.printStackTrace();
	}

	/**
	 * 获取订单数量
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getOders() throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.ORDER.toString());
		param.setA("myorder");
		param.setSid(Application.getSessionUser().getSid());

		HashMap<String, Object> params = param.getParamsMap();

		return httpClient.post(Constants.API_URL, params);
	}

	/**
	 * "sell" fills the customer-order labels and "buy" fills the user's own orders. Each group
	 * total is the sum of every entry in its map, not only the four shown. For example, sell
	 * {wait:1, pending:2, completed:3, expired:0} displays "(6)". The sum uses Integer.parseInt,
	 * so each value's string form must be a plain integer.
	 */
	public void showOrders() {
		// 客户订单
		mTxtCustWait.setText(format(sell.get("wait")));
		mTxtCustPending.setText(format(sell.get("pending")));
		mTxtCustCompleted.setText(format(sell.get("completed")));
		mTxtCustExpired.setText(format(sell.get("expired")));

		// 我的订单
		mTxtMyWait.setText(format(buy.get("wait")));
		mTxtMyPending.setText(format(buy.get("pending")));
		mTxtMyCompleted.setText(format(buy.get("completed")));
		mTxtMyExpired.setText(format(buy.get("expired")));

		int sellCount = 0;
		for (Map.Entry<String, Object> t : sell.entrySet()) {
			sellCount += Integer.parseInt(t.getValue().toString());
		}
		int buyCount = 0;
		for (Map.Entry<String, Object> t : buy.entrySet()) {
			buyCount += Integer.parseInt(t.getValue().toString());
		}

		mTxtCustCount.setText("(" + sellCount + ")");
		mTxtMyCount.setText("(" + buyCount + ")");
	}

	/**
	 * 字符串格式化
	 * 
	 * @param obj
	 * @return
	 */
	private String format(Object obj) {
		String res = "0";
		if (obj != null) {
			if (obj instanceof Double) {
				res = String.valueOf(((Double) obj).intValue());
			} else {
				res = obj.toString();
			}
		}
		return res;
	}

}
