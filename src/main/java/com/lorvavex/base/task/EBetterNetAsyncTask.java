/*
 * Adds a connectivity check before the task starts. When offline, the task is cancelled and the
 * listener's noNetworkError is called instead of onBeforeTask; otherwise the parent's normal start
 * runs.
 */
package com.lorvavex.base.task;

import android.content.Context;

import com.lorvavex.base.utils.NetworkUtil;

/**
 * 
 * <p>Description: BetterNetAsyncTask</p>
 * 
 * 
 */
public class EBetterNetAsyncTask extends EBetterAsyncTask {
	
	
	public EBetterNetAsyncTask(Context context, AsyncTaskListener callback) {
		super(context, callback);
	}
	
	public EBetterNetAsyncTask(Context context, AsyncTaskListener callback, boolean cancelable){
		super(context, callback, cancelable);
	}
	
	public EBetterNetAsyncTask(Context context,
			AsyncTaskListener callback, int loadingMsg) {
		// Calls the four-argument parent constructor directly with task id 0.
		super(context, callback, 0, loadingMsg);
	}
	
	public EBetterNetAsyncTask(Context context,
			AsyncTaskListener callback, int loadingMsg, boolean cancelable) {
		super(context, callback, 0, loadingMsg, cancelable);
	}
	
	public EBetterNetAsyncTask(Context context,
			AsyncTaskListener callback, int taskId, int loadingMsg) {
		super(context, callback, taskId, loadingMsg);
	}
	
	public EBetterNetAsyncTask(Context context,
			AsyncTaskListener callback, int taskId, int loadingMsg, boolean cancelable) {
		super(context, callback, taskId, loadingMsg, cancelable);
	}
	
	@Override
	protected void before(Context context) {
		// When offline, super.before is skipped, so neither showDialog nor onBeforeTask runs. The
		// dismiss below acts only if a dialog was set up.
		if (! NetworkUtil.isConnectInternet(context)) {
			cancel(true);
			mTaskListener.noNetworkError(context, mTaskId);
			if (mShowProgress) {
				dismissDialog();
			}
		} else {
			super.before(context);
		}		
	}
	
}
