/*
 * Startup screen that prepares app-wide state and then opens MainTabActivity. onCreate records
 * device info, starts the network-state service, restores the saved current city from preferences
 * and, when a saved user exists, logs in again through an EBetterAsyncTask. A background thread
 * loads all provinces with their cities and districts from the local database and stores them on
 * Application. When it is done, it messages the handler, which opens the main tabs and finishes.
 * Navigation waits only for this database load, not for the login. A successful login fills a
 * SessionUser on Application and starts the order-count service.
 */
package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.model.SessionUser;
import com.pelneno.model.User;
import com.pelneno.service.ServiceUtil;
import com.pelneno.util.DeviceUtil;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UserUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.citylist.db.DBHelper;
import com.lorvavex.citylist.db.ProvinceDBHelper;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.model.EWLProvince;
import com.lorvavex.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class StartActivity extends EBetterActivity {

	private UserUtil userUtil;
	private User user;
		/**
		 * The handler is created while the activity is constructed on the main thread, so
		 * handleMessage runs there. Any message opens MainTabActivity with CLEAR_TOP and closes
		 * this screen.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(StartActivity.this,
						MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			};
		};
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DeviceUtil.initDeviceInfo(this);
		ServiceUtil.startNetworkStateService(this);
		userUtil = new UserUtil(this);
		user = userUtil.getDefaultUser();
		// The login task runs only when a saved user exists, which is why onTask can read user
		// without a null check.
		if (user != null) {
			EBetterAsyncTask task = new EBetterAsyncTask(this, this, -1);
			task.execute();
		}
		initCurrCity();
		 // Loading provinces on another thread keeps the database read off the main thread. The
		 // thread's message to the handler is what leaves this screen.
		 new LoadProvinceCityDistrictDataThread().start();
	}

	private void initCurrCity() {
		// The current city is kept as JSON under "city_current". An empty string means none has
		// been saved, and then nothing is set.
		String json = getStringSharedPreference("city_current", "");
		if (!TextUtils.isEmpty(json)) {
			EWLCity city = JSONUtil.fromJson(json, EWLCity.class);

			// City and province ids are copied into Items only when parsing succeeds, but
			// setCurrCity is called with the parsed value either way, including null.
			if (city != null) {
				Item cityItem = new Item();
				cityItem.setId(city.get_id());
				Application.setCurrCityItem(cityItem);
				
				Item provinceItem = new Item();
				provinceItem.setId(city.getProvince());
				Application.setCurrProvinceItem(provinceItem);
			}
			System.out.println("provinceID="+(city != null ? city.getProvince() : null));
			Application.setCurrCity(city);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		
		HttpParam hp = new HttpParam();
		hp.setC(Controller.MEMBER.toString());
		// Re-login calls the MEMBER controller's login action with the saved username and
		// password.
		hp.setA("login");
		hp.putParam("username", user.getUserName());
		hp.putParam("password", user.getPassword());
		HashMap<String, Object> pMap = hp.getParamsMap();
		String res = httpClient.post(Constants.API_URL, pMap);
		ResponA ra = JSONUtil.fromJson(res, ResponA.class);
		// the response carries the session id, so only the result code is logged
		LogUtil.mLog_v("StartActivity", "自动登录的返回的数据："
				+ (ra != null ? ra.getErrCode() : null));
		return ra;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {

		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else if (ret instanceof ResponA) {
			ResponA respon = (ResponA) ret;
			if (!respon.isSuccess()) {
				showToasMsg(respon.getErrMessage());
			} else {
				// On success, the sid comes from info, while sign and the optional phone come from
				// the "data" map under debug. The session user is stored before the order-count
				// service starts.
				String sid = (String) respon.getInfo().get("sid");
				SessionUser sessionUser = new SessionUser();
				sessionUser.setUserName(user.getUserName());
				sessionUser.setPassword(user.getPassword());
				sessionUser.setSid(sid);
				sessionUser.setSign(((HashMap<?, ?>) respon.getDebug().get(
						"data")).get("sign").toString());
				if(((HashMap<?, ?>) respon.getDebug().get("data")).get("phone")!=null)
				{
					sessionUser.setPhone(((HashMap<?, ?>) respon.getDebug().get("data")).get("phone").toString());
				}
				Application.setSessionUser(sessionUser);
				// 自动登录成功开启服务
				ServiceUtil.startOrderCntService(this);
			}
		}
	}

	/**
	 * Task exceptions produce no message here. Startup still reaches the main tabs, because that
	 * step depends only on the province thread.
	 */
	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
	}

	@Override
	public int setLayout() {
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_start;
	}

	/**
	 * 转换for城市选择器
	 */
	private List<Item> convert(List<EWLProvince> plist) {

		// Builds a two-level tree of Items for the city picker, with provinces holding their
		// cities as children. Districts are not copied, and a province with no cities gets no
		// children. A null or empty input gives an empty list.
		List<Item> list = new ArrayList<Item>();
		if (plist != null && plist.size() > 0) {
			for (EWLProvince ep : plist) {
				Item item = new Item();
				item.setId(ep.get_id());
				item.setVal(ep.getTitle());

				if (ep.getCities() != null && ep.getCities().size() > 0) {
					List<Item> ilist = new ArrayList<Item>();
					for (EWLCity ec : ep.getCities()) {
						Item i = new Item();
						i.setId(ec.get_id());
						i.setVal(ec.getTitle());
						ilist.add(i);
					}
					item.setChildren(ilist);
				}
				list.add(item);
			}
			return list;
		}
		return list;
	}

	/**
	 * Load province data thread
	 */
	class LoadProvinceCityDistrictDataThread extends Thread {

		/**
		 * Both the raw province list and its converted Item tree are stored on Application before
		 * the handler is messaged, so they are set before MainTabActivity starts. The later
		 * super.run() does nothing, because this thread has no Runnable.
		 */
		@Override
		public void run() {
			System.out.println("Provinces Load Run...................");
			// Load Province data
			DBHelper dbHelper = new DBHelper(StartActivity.this);
			List<EWLProvince> ewlProvinces = new ProvinceDBHelper(dbHelper)
					.findAllProvincesWithCityAndDistrict();
			Application.setList_ewlprovice(ewlProvinces);
			Application.setList_search_city(convert(ewlProvinces));
			handler.sendEmptyMessage(0);
			System.out.println("Provinces Load Complete...................");
			super.run();
		}

	}

}
