/*
 * Base activity for screens. onCreate sets the layout from setLayout and registers the activity
 * with a shared stack utility until onDestroy; it also picks up the application's HTTP client and
 * a preference helper. Pause and resume are reported to analytics only while
 * Config.isOpenAnalytics is set. The task-listener callbacks default to doing nothing, except the
 * error callbacks, which map failures to long toast messages. The rest are casts over findViewById
 * and pass-throughs to the preference helper.
 */
package com.lorvavex.base.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.droidfu.activities.BetterDefaultActivity;
import com.umeng.analytics.MobclickAgent;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.R;
import com.lorvavex.base.app.Config;
import com.lorvavex.base.http.EBetterHttpClient;
import com.lorvavex.base.task.AsyncTaskListener;
import com.lorvavex.base.utils.ActivityStackControlUtil;
import com.lorvavex.base.utils.SharePreferenceUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * @ClassName: EBetterActivity
 * @Description: 底层Activity 包括此项目常用的工具方法 如查找View/存储 ,显示信息,Activity初始化
 */
public abstract class EBetterActivity extends BetterDefaultActivity implements
		AsyncTaskListener {
	public static final int DIALOG_GONE = -1;
	protected SharePreferenceUtil sharePreferenceUtil;
	protected EBetterHttpClient httpClient;

	public abstract int setLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout runs before httpClient and sharePreferenceUtil are assigned, so an override
		// must not use them.
		this.setContentView(setLayout());
		ActivityStackControlUtil.add(this);
		// The activity keeps the reference it got here, so a client the application swaps in later
		// is not seen until the activity is created again.
		httpClient = EBaseApplication.getHttpClient();
		sharePreferenceUtil = new SharePreferenceUtil(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Config.isOpenAnalytics) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Config.isOpenAnalytics) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackControlUtil.remove(this);
	}

	@Override
	public void onBeforeTask(Context context, int tag) {
	}

	/**
	 * Does no work and yields null as the result; subclasses override it with the background work
	 * for each tag.
	 */
	@Override
	public Object onTask(Context context, int tag, Object... params)
			throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(Context context, int tag, Object result) {
	}

	/**
	 * Only connection refusals and socket timeouts get a message; any other exception shows
	 * nothing in this default.
	 */
	@Override
	public void onTaskError(Context context, int tag, Exception e) {
		if (e instanceof ConnectException) {
			showToasMsg(R.string.host_connect_error);
		} else if (e instanceof SocketTimeoutException) {
			showToasMsg(R.string.time_out);
		}
	}

	@Override
	public void onAfterTaskError(Context context, int tag, Exception e) {
		// Every failure after the task, whatever its type, shows the same generic error text.
		showToasMsg(R.string.sys_error);
	}

	@Override
	public void noNetworkError(Context context, int tag) {
		showToasMsg(R.string.no_network);
	}

	/**
	 * 显示Toas信息
	 * 
	 * @param resid
	 *            资源ID
	 */
	public void showToasMsg(int resid) {
		// Resolves the string resource, then shows it through the CharSequence overload.
		CharSequence msg = getString(resid);
		showToasMsg(msg);
	}

	/**
	 * 显示Toas信息
	 * 
	 * @param msg
	 *            显示的字符串
	 */
	public void showToasMsg(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 查找View
	 * 
	 * @param id
	 * @return
	 */
	protected Button findButtonById(int id) {
		// Each finder casts findViewById's result: a view of another type throws
		// ClassCastException, and an id not in the layout gives null.
		return (Button) findViewById(id);
	}

	protected ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	protected ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	protected SurfaceView findSurfaceViewById(int id) {
		return (SurfaceView) findViewById(id);
	}

	protected ProgressBar findProgressBarById(int id) {
		return (ProgressBar) findViewById(id);
	}

	protected TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	protected EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	protected LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	protected RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) findViewById(id);
	}

	protected Spinner findSpinnerById(int id) {
		return (Spinner) findViewById(id);
	}

	protected ImageButton findImageButtonById(int id) {
		return (ImageButton) findViewById(id);
	}
	/**
	* 
	* @Title: getStringSharedPreference 
	* @Description: 读取SharedPreference
	* @param key
	* @param defStr 默认值
	* @return 值
	*/
	public String getStringSharedPreference(String key, String defStr) {
		return sharePreferenceUtil.loadStringSharedPreference(key, defStr);
	}
	
	/**
	 * Each save overload passes straight to the helper and returns its boolean result.
	 */
	public boolean saveSharedPreferences(String key, String value){
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, int value){
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, float value){
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}
	
	/**
	 * Long and Boolean are boxed here, so primitive long and boolean arguments autobox into these
	 * overloads.
	 */
	public boolean saveSharedPreferences(String key, Long value){
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}
	public boolean saveSharedPreferences(String key, Boolean value){
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	

}
