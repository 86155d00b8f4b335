/*
 * Runs a listener's work through BetterAsyncTask's lifecycle and tags every callback with a task
 * id. before shows the optional progress dialog and calls onBeforeTask, and the background step
 * returns onTask's result. after hides the dialog and passes that result on, while handleError
 * hides it and reports the exception. The dialog exists only when a positive loading message id is
 * given, so each dialog call checks for it.
 */
package com.lorvavex.base.task;

import android.content.Context;

import com.github.droidfu.concurrent.BetterAsyncTask;
import com.lorvavex.base.R;
import com.lorvavex.base.app.DialogManager;

/**
 * 
 * <p>Description: BetterAsyncTask</p>
 * 
 * 
 */
public class EBetterAsyncTask extends BetterAsyncTask<Object, Void, Object> {
	
	
	protected AsyncTaskListener mTaskListener;

	protected boolean cancelable = true;
	
	protected boolean mShowProgress;
	
	protected int mLoadingMsgID;
	
	protected int mTaskId;
	
	private DialogManager mDialogManager;

	
	public EBetterAsyncTask(Context context, AsyncTaskListener pTaskListener) {
		// Uses task id 0 with the default progress message, so a dialog is shown.
		this(context, pTaskListener, R.string.progress_dialog_message);
	}
	
	public EBetterAsyncTask(Context context, AsyncTaskListener pTaskListener, boolean pCancelable) {
		this(context, pTaskListener, R.string.progress_dialog_message);
		setCancelable(pCancelable);
	}
	
	public EBetterAsyncTask(Context pContext, AsyncTaskListener pTaskListener, int pLoadingMsg) {
		this(pContext, pTaskListener, 0, pLoadingMsg);
	}
	
	public EBetterAsyncTask(Context pContext, AsyncTaskListener pTaskListener, int pLoadingMsg, boolean pCancelable) {
		this(pContext, pTaskListener, 0, pLoadingMsg, pCancelable);
	}

	public EBetterAsyncTask(Context context, AsyncTaskListener pTaskListener, int pTaskId, int pLoadingMsg) {
		super(context);
		mTaskListener = pTaskListener;
		mLoadingMsgID = pLoadingMsg;
		mTaskId = pTaskId;
		// A zero or negative id means no dialog, and mDialogManager then stays null.
		mShowProgress = pLoadingMsg > 0;
		// Turns off the base class's own dialog, so progress is shown only through mDialogManager.
		disableDialog();
		if (mShowProgress) {
			mDialogManager = new DialogManager(context, pLoadingMsg);
		}
	}
	
	public EBetterAsyncTask(Context pContext, AsyncTaskListener pTaskListener, int pTaskId, int pLoadingMsg, boolean pCancelable) {
		this(pContext, pTaskListener, pTaskId, pLoadingMsg);
		setCancelable(pCancelable);
	}
	
	public void setCancelable(boolean cancelable) {
		// Ignored when no dialog exists, which leaves cancelable at its previous value.
		if (mShowProgress && mDialogManager != null) {
			this.cancelable = cancelable;
			mDialogManager.setCancelable(cancelable);
		}
	}
	
	/**
	 * Needs a dialog, which means a positive message id at construction.
	 */
	public void setLoadingMsg(int pLoadingMsgID) {
		mLoadingMsgID = pLoadingMsgID;
		mDialogManager.setLoadingMsg(pLoadingMsgID);
	}
	
	public void setLoadingMsg(CharSequence pLoadingMsg) {
		mDialogManager.setLoadingMsg(pLoadingMsg);
	}
	
	public void setTaskId(int pTaskId) {
		mTaskId = pTaskId;
	}
	
	public int getTaskId() {
		return mTaskId;
	}
	
	@Override
	protected void before(Context context) {
		showDialog();
		mTaskListener.onBeforeTask(context, mTaskId);
	}

	@Override
	protected Object doCheckedInBackground(Context context, Object... pParam) throws Exception {
		return mTaskListener.onTask(context, mTaskId, pParam);
	}

	@Override
	protected void after(Context context,  Object data) {
		// The dialog is dismissed before the listener runs, so it closes even if onAfterTask
		// throws. Such an exception goes to onAfterTaskError instead of escaping.
		dismissDialog();
		try {
			mTaskListener.onAfterTask(context, mTaskId, data);
		} catch (Exception e) {
			mTaskListener.onAfterTaskError(context, mTaskId, e);
		}
		
	}
	
	@Override
	protected void handleError(Context context, Exception exception) {
		dismissDialog();
		mTaskListener.onTaskError(context, mTaskId, exception);		
	}
	
	protected void showDialog() {
		if (mDialogManager != null) {
			mDialogManager.showDialog();
		}
	}


	protected void dismissDialog() {
		if (mDialogManager != null) {
			mDialogManager.dismissDalog();
		}
	}
}
