/*
 * Builds a confirmation dialog that names the number and, on its positive button, dials that
 * number directly. The dialog is returned without being shown, so the caller must call show().
 */
package com.pelneno.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvavex.customdialog.CustomDialogBuilder;
import com.pelneno.R;

public class TelephoneUtil {

	/**
	 * 拨打电话确认框，确定后直接拨打
	 */
	public static Dialog createCallDlg(final Context context, final String phone) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("拨打电话确认提示！");
		builder.setMessage("确定要拨打电话 " + phone + " 吗？");
		builder.setPositiveButton(R.string.special_line_bo_da, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call straight away, unlike ACTION_DIAL, and Android
				// requires the CALL_PHONE permission for it.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
			}
		});
		builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
