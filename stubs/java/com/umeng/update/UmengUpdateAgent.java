// Stand-in for Umeng update's UmengUpdateAgent (served by no registry): the update check always
// answers that there is no update, so nothing is ever downloaded or offered.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status passed to onUpdateReturned when there is no new version. */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setOnDownloadListener(UmengDownloadListener listener) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/** Answers on the main thread, as a reply from the update server would come. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	/** Never reached: update() never reports a new version. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
