/*
 * Owns one ProgressDialog, created with its message when the manager is constructed, and forwards
 * show, dismiss, cancelable and message changes to it.
 */
package com.lorvavex.base.app;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavex.base.R;

/**
 * 
 * <p>Description: dialog manager</p>
 * 
 * 
 */
public class DialogManager {

	/** Dialog's context */
	private Context mContext;

	private ProgressDialog mLoadingDialog;

	private int mLoadingMsgID;

	public DialogManager(Context pContext) {
		// Passing -1 selects the default progress message.
		this(pContext, -1);
	}

	public DialogManager(Context pContext, int pLoadingMsg) {
		mContext = pContext;
		mLoadingMsgID = pLoadingMsg;
		mLoadingDialog = new ProgressDialog(pContext);
		// Any negative id falls back to the default progress string, and any other id is looked up
		// as a resource: -1 gives the default text.
		mLoadingDialog.setMessage(pContext.getString(mLoadingMsgID < 0 ? R.string.progress_dialog_message : pLoadingMsg));
	}

	public void setLoadingMsg(int pLoadingMsg) {
		mLoadingDialog.setMessage(mContext.getString(pLoadingMsg));
	}

	public void setLoadingMsg(CharSequence pLoadingMsg) {
		mLoadingDialog.setMessage(pLoadingMsg);
	}

	public void showDialog() {
		mLoadingDialog.show();
	}

	public void dismissDalog() {
		mLoadingDialog.dismiss();
	}
	
	public void setCancelable(boolean cancelable) {
		mLoadingDialog.setCancelable(cancelable);
	}
}
