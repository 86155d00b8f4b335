/*
 * Traffic violation lookup screen. The query button reads the plate number, shows a tip if it is
 * empty, and otherwise starts EBetterNetAsyncTask with this activity passed in. onTask posts the
 * plate to the API as a weizhang request and parses the reply into a ResponA. onAfterTask shows a
 * toast on a null or failed reply; otherwise it fills the summary text and binds the records under
 * info's datas to the list.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//违章查询
public class CheckWeiZhangActivity extends EBetterActivity implements View.OnClickListener {
	private EditText mETxtCarNo;//车牌号码
	private TextView mTxtTotal;//违章合计
	private ListView mListView;//违章记录

	@Override
	public int setLayout() {
		return R.layout.activity_check_weizhang;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mETxtCarNo = findEditTextById(R.id.etxt_weizhang_car_no);
		mTxtTotal = findTextViewById(R.id.txt_weizhang_total);
		mListView = findListViewById(R.id.lv_weizhang);
		findButtonById(R.id.btn_go_back).setOnClickListener(this);
		findButtonById(R.id.btn_weizhang_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_weizhang_query) {
			String carNo = mETxtCarNo.getText().toString().trim();
			// The text is trimmed first, so a plate of only spaces counts as empty.
			if (carNo.equals("")) {
				showToasMsg(R.string.weizhang_car_no_tip);
			} else {
				EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
				task.execute(carNo);
			}
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC("weizhang");
		hp.putParam("car_no", object[0]);
		String res = httpClient.post(Constants.API_URL, hp.getParamsMap());
		// Only parsing happens here. Success is judged later through isSuccess.
		return JSONUtil.fromJson(res, ResponA.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result is treated as no server response, and this check comes before any cast.
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
			return;
		}
		ResponA ra = (ResponA) ret;
		if (!ra.isSuccess()) {
			showToasMsg(ra.getErrMessage());
			return;
		}
		// info is read without a null check, so a successful reply must include it.
		HashMap<String, Object> info = ra.getInfo();
		// The summary string takes four arguments in this order: plate, count, fine and points.
		mTxtTotal.setText(getString(R.string.weizhang_total, info.get("car_no"), info.get("count"),
				info.get("fine"), info.get("point")));
		//每条记录：时间、地点、行为、罚款、扣分、处理状态
		SimpleAdapter adapter = new SimpleAdapter(this, (List<Map<String, Object>>) info.get("datas"),
				R.layout.weizhang_list_item, new String[] { "time", "status", "address", "content", "fine", "point" },
				new int[] { R.id.txt_weizhang_time, R.id.txt_weizhang_status, R.id.txt_weizhang_address,
						R.id.txt_weizhang_content, R.id.txt_weizhang_fine, R.id.txt_weizhang_point });
		// datas must be a list of maps keyed by time, status, address, content, fine and point.
		// Each key fills the view at the same position in the id array.
		mListView.setAdapter(adapter);
	}
}
