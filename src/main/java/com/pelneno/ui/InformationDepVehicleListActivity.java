/*
 * Shows the list of vehicles for the department id passed in the "dep_id" extra. onCreate reads
 * that id, sets up the views and starts an EBetterNetAsyncTask with this activity as its handler.
 * onTask posts a "getcarlist" request and parses the reply into a map. onAfterTask copies the
 * reply's "info" list into dataList, which the SimpleAdapter reads, and then refreshes the list.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationDepVehicleListActivity extends PublicActivity implements View.OnClickListener {

	private TextView title;

	private Button mBtnBack; // 返回键

	private ListView mListView;

	/**
	 * Read from the "dep_id" extra, so it is null when that extra is absent; it is sent under the
	 * "user_id" request key.
	 */
	private String depId; // 部门id

	/**
	 * The adapter reads this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	private SimpleAdapter sAdapter;

	@Override
	public int setLayout() {
		return R.layout.activity_informationdep_vehicle_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		depId = getIntent().getStringExtra("dep_id");

		initView();

		// initView has to run before this, because onAfterTask writes into the adapter that
		// initView creates.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		task.execute();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.ren_zheng_che_liang);

		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_vehicle_list);
		// Each row binds the "car_no" value of one map in dataList to the vehicle number text
		// view.
		sAdapter = new SimpleAdapter(this, dataList, R.layout.template_informationdep_vehicle_list, new String[] {
		        "car_no" }, new int[] { R.id.tv_information_vehicle_no });
		mListView.setAdapter(sAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;

		default:

			break;
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		String json = getNetData();
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		return JSONUtil.fromJson(json, new TypeToken<Map<String, Object>>() {
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// The list is cleared first, so a failed or empty reply leaves no stale rows.
		dataList.clear();
		Map<String, Object> rm = (Map<String, Object>) ret;
		Integer errCode = (Integer) rm.get("errCode");
		String errMessage = (String) rm.get("errMessage");
		// Only errCode 0 counts as success; any other code, or a missing one, shows the no-data
		// toast. On success, a missing or empty "info" list shows the empty-data tip instead of
		// rows.
		if (errCode != null && errCode == 0) {
			List<Map<String, Object>> info = (List<Map<String, Object>>) rm.get("info");
			if (info != null && info.size() > 0) {
				hideViewTip();
				dataList.addAll(info);
			} else {
				showDataEmpty();
			}
		} else {
			Toast.makeText(this, "没有可用的数据！", Toast.LENGTH_SHORT).show();
		}
		sAdapter.notifyDataSetChanged();
	}

	/**
	 * 用来获得网络数据
	 */
	public String getNetData() throws Exception {
		// Controller XXB with action "getcarlist" selects the request. The raw reply body is
		// returned for onTask to parse.
		HttpParam param = new HttpParam();
		param.setC(Controller.XXB.toString());
		param.setA("getcarlist");
		param.putParam("user_id", depId);
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

}
