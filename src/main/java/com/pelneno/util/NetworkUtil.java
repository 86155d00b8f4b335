/*
 * Checks connectivity through the shared base NetworkUtil, and builds and shows a no-network
 * dialog. Its positive button opens the system wireless settings and its negative button only
 * dismisses it.
 */
package com.pelneno.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lorvavex.customdialog.CustomDialogBuilder;

public class NetworkUtil {

	public static boolean isConn(Context context) {
		return com.lorvavex.base.utils.NetworkUtil.isConnectInternet(context);
	}

	/**
	 * 提示无网络，可打开系统网络设置
	 */
	public static void openNetworkDlg(final Context context) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("网络设置提示");
		builder.setMessage("网络连接不可用，是否进行设置？");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog is created and shown here, so the caller gets no handle to it and cannot
		// dismiss it.
		builder.create().show();
	}
}
