/*
 * Takes a recharge amount, posts it to create an order, and on success opens the web payment
 * screen with the order's subject, amount and number, then closes. onClick checks the amount and
 * passes it as the task's only argument; onTask sends the request and onAfterTask handles the
 * parsed reply.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

//充值：生成充值订单后转到网页版支付宝支付
public class RechargeActivity extends EBetterActivity implements View.OnClickListener {
	private EditText mETxtAmount;//充值金额

	@Override
	public int setLayout() {
		return R.layout.activity_recharge;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mETxtAmount = findEditTextById(R.id.etxt_recharge_amount);
		findButtonById(R.id.btn_go_back).setOnClickListener(this);
		findButtonById(R.id.btn_recharge_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_recharge_submit) {
			String amount = mETxtAmount.getText().toString().trim();
			double value;
			try {
				// Text that does not parse counts as 0, so blank, non-numeric, zero and negative
				// amounts all show the same tip.
				value = Double.parseDouble(amount);
			} catch (NumberFormatException e) {
				value = 0;
			}
			if (value <= 0) {
				showToasMsg(R.string.recharge_amount_tip);
			} else {
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.posting);
				// The trimmed text, not the parsed double, is sent, so "10.50" reaches the server
				// as typed.
				task.execute(amount);
			}
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC("summary");
		hp.setA("recharge");
		hp.setSid(Application.getSessionUser().getSid());
		hp.putParam("order_amount", object[0]);
		String res = httpClient.post(Constants.API_URL, hp.getParamsMap());
		return JSONUtil.fromJson(res, ResponA.class);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
			return;
		}
		ResponA ra = (ResponA) ret;
		if (!ra.isSuccess()) {
			showToasMsg(ra.getErrMessage());
			return;
		}
		HashMap<String, Object> info = ra.getInfo();
		Intent intent = new Intent(this, Moblie_ZHFB_Wap.class);
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		intent.putExtra("order_name", String.valueOf(info.get("subject")));
		intent.putExtra("order_pay", String.valueOf(info.get("order_amount")));
		intent.putExtra("order_num", String.valueOf(info.get("order_sn")));
		intent.putExtra("order_type", "recharge");//订单类型：充值
		startActivity(intent);
		finish();
	}
}
