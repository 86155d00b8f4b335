/*
 * Tab-host counterpart of the common base screen. onCreate sets the subclass layout and registers
 * the activity with ActivityStackControlUtil, so an app exit can close it. It then takes the
 * shared HTTP client and creates a preferences helper. onDestroy removes the activity from the
 * stack again. As an AsyncTaskListener it gives empty task callbacks and turns errors into toasts.
 * The rest are typed findViewById wrappers and preference passthroughs.
 */
package com.pelneno.ui.base;

import android.app.TabActivity;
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

import com.umeng.analytics.MobclickAgent;
import com.pelneno.R;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.app.Config;
import com.lorvavex.base.http.EBetterHttpClient;
import com.lorvavex.base.task.AsyncTaskListener;
import com.lorvavex.base.utils.ActivityStackControlUtil;
import com.lorvavex.base.utils.SharePreferenceUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseTabActivity extends TabActivity implements AsyncTaskListener {
    public static final int DIALOG_GONE = -1;
    protected EBetterHttpClient httpClient;
    protected SharePreferenceUtil sharePreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's setLayout result is set as content before anything else, so views can be
        // looked up right after super.onCreate.
        setContentView(setLayout());
        // Paired with the remove in onDestroy, so the stack keeps only live activities.
        ActivityStackControlUtil.add(this);
        httpClient = EBaseApplication.getHttpClient();
        // Created per activity and used by every preference helper below.
        sharePreferenceUtil = new SharePreferenceUtil(this);
    }
    
    @Override
    protected void onResume() {
	    super.onResume();
	    // The same flag guards onPause, so analytics resume and pause calls stay paired.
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
    
    public abstract int setLayout();

    @Override
    public void onBeforeTask(Context context, int taskId) {

    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception {
        // Default work returns null; subclasses that run tasks override this.
        return null;
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object ret) {

    }

    @Override
    public void onTaskError(Context context, int taskId, Exception exception) {
        // Only connect failures and timeouts produce a message; other exception types show nothing
        // here.
        if (exception instanceof ConnectException) {
            showToasMsg(R.string.host_connect_error);
        } else if (exception instanceof SocketTimeoutException) {
            showToasMsg(R.string.time_out);
        }
    }

    @Override
    public void onAfterTaskError(Context context, int taskId, Exception exception) {
        // Any error in the after-task step shows the generic system error message.
        showToasMsg(R.string.sys_error);
    }

    @Override
    public void noNetworkError(Context context, int taskId) {
        showToasMsg(R.string.no_network);

    }

    public void showToasMsg(int strid) {
        // Resolves the resource id, then uses the CharSequence overload, so both forms show a long
        // toast.
        CharSequence msg = getString(strid);
        showToasMsg(msg);
    }

    public void showToasMsg(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Each wrapper only casts. A null lookup stays null, and an id of another widget type throws
     * ClassCastException.
     */
    protected Button findButtonById(int id) {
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

    public String getStringSharedPreference(String key, String defaultStr) {
        // The default is passed through to the helper for a missing key.
        return sharePreferenceUtil.loadStringSharedPreference(key, defaultStr);
    }

    public boolean saveSharedPreferences(String key, String value) {
        // Each save overload returns the helper's success flag unchanged.
        return sharePreferenceUtil.saveSharedPreferences(key, value);
    }

    public boolean saveSharedPreferences(String key, int value) {
        return sharePreferenceUtil.saveSharedPreferences(key, value);
    }

    public boolean saveSharedPreferences(String key, float value) {
        return sharePreferenceUtil.saveSharedPreferences(key, value);
    }

    public boolean saveSharedPreferences(String key, Long value) {
        return sharePreferenceUtil.saveSharedPreferences(key, value);
    }

    public boolean saveSharedPreferences(String key, Boolean value) {
        return sharePreferenceUtil.saveSharedPreferences(key, value);
    }

}
