// Stand-in for droid-fu's BetterAsyncTask (the library is served by no registry): before() runs
// first, doCheckedInBackground() in the background, then after() on success or handleError() when
// the background step threw. This stand-in shows no dialog of its own.
package com.github.droidfu.concurrent;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BetterAsyncTask<ParameterT, ProgressT, ReturnT> extends
		AsyncTask<ParameterT, ProgressT, ReturnT> {

	private final Context mContext;

	private Exception mError;

	public BetterAsyncTask(Context context) {
		mContext = context;
	}

	public void disableDialog() {
	}

	@Override
	protected void onPreExecute() {
		before(mContext);
	}

	@Override
	protected ReturnT doInBackground(ParameterT... params) {
		try {
			return doCheckedInBackground(mContext, params);
		} catch (Exception e) {
			mError = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ReturnT result) {
		if (mError != null) {
			handleError(mContext, mError);
		} else {
			after(mContext, result);
		}
	}

	protected abstract void before(Context context);

	protected abstract ReturnT doCheckedInBackground(Context context, ParameterT... params) throws Exception;

	protected abstract void after(Context context, ReturnT result);

	protected abstract void handleError(Context context, Exception error);
}
