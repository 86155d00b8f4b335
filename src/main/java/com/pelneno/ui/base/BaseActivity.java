/*
 * Base class for screens that have a popup options menu and an exit confirmation. Subclasses call
 * initMenu to build popupWindow and setView to give it an anchor. onKeyDown uses popupWindow for
 * every key except back, so initMenu must run before such keys arrive. Back opens the exit dialog.
 * Confirming it stops the network state service, and stops the order count service unless the
 * setting says to keep it. It then closes every activity through ActivityStackControlUtil. type
 * lets the "my" screen avoid opening itself again.
 */
package com.pelneno.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.service.ServiceUtil;
import com.pelneno.ui.AboutActivity;
import com.pelneno.ui.MainTabActivity;
import com.pelneno.util.AppUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.utils.ActivityStackControlUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;
import com.lorvavex.utils.DensityUtil;

public abstract class BaseActivity extends EBetterActivity {
	private LayoutInflater inflater;
	private View layout;
	private PopupWindow popupWindow;
	private LinearLayout linearLayoutShare, linearLayoutMore,
			linearLayoutUpdate, linearLayoutTel, linearLayoutOut;

	/**
	 * The anchor view for showAtLocation, set through setView; the menu cannot be shown until it
	 * is set.
	 */
	private View v;

	private View viewLine;
	// 为2时表示当前已在我的界面
	private int type = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the down event of back is consumed. The dialog opens once, and the default finish
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			openExitAppDlg();
			handled = true;
		} else {
			// 菜单键
			if (!popupWindow.isShowing() && keyCode == KeyEvent.KEYCODE_MENU) {
				show(v);
			} else {
				// This branch runs when the menu is showing or the key is not menu. So the menu
				// key toggles the popup, and any other key closes it.
				popupWindow.dismiss();
			}
			// Keys other than back still go to the default handling after the popup logic.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	private void exitApp() {
		// The network state service is stopped on every exit, whatever the settings hold.
		ServiceUtil.stopNetworkStateService(this);

		// The order count service keeps running after exit only when "msg_recive" is 1. With no
		// stored value it defaults to 1, as the settings screen shows it.
		int isMsgRecive = sharePreferenceUtil.loadIntSharedPreference(
				"msg_recive", 1);
		if (isMsgRecive != 1) {
			ServiceUtil.stopOrderCntService(this);
		}

		// Closes all registered activities, which ends the app from any screen.
		ActivityStackControlUtil.exit();
	}

	public void openExitAppDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);

		builder.setTitle(R.string.sys_exit_tip);
		builder.setMessage(R.string.sys_exit_title);

		builder.setPositiveButton(R.string.sys_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 为确认按钮添加事件,执行退出应用操作
						exitApp();
					}
				});
		builder.setNegativeButton(R.string.sys_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 取消为关闭对话框dialog
						dialog.dismiss();
						// 取消菜单
						popupWindow.dismiss();
					}
				});

		CustomDialog dialog = builder.create();
		// Not cancellable, so the user must pick confirm or cancel; cancel also closes the popup
		// menu.
		dialog.setCancelable(false);
		dialog.show();
	}

	/*
	 * 给菜单附于控件
	 */
	protected void initMenu() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The menu layout is inflated with no parent and held as the popup's content.
		layout = inflater.inflate(R.layout.template_menu_popu_item, null);
		linearLayoutShare = (LinearLayout) layout
				.findViewById(R.id.lina_share_to_people);
		linearLayoutMore = (LinearLayout) layout.findViewById(R.id.lina_more);
		linearLayoutUpdate = (LinearLayout) layout
				.findViewById(R.id.lina_update_version);

		linearLayoutTel = (LinearLayout) layout.findViewById(R.id.lina_tel);
		linearLayoutOut = (LinearLayout) layout.findViewById(R.id.lina_out);
		viewLine = layout.findViewById(R.id.view_line);
		// The size is given in dp (180 by 225) and converted to pixels, so it scales with screen
		// density.
		popupWindow = new PopupWindow(layout,
				DensityUtil.dip2px(this, 180),
				DensityUtil.dip2px(this, 225), true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_popu_bg_selector));

		// 分享给好友
		linearLayoutShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareContext = "最近在用易物流安卓客户端，随时随地配货、找信息部、调车、搜专线；发信息、接订单都很方便，下载一个吧http://d.logistics.example/share/";
				// If reading the device id or app key throws, the error is printed and sharing
				// goes ahead with the text as it stands.
				try {
					String imei = AppUtil.getDeviceId(BaseActivity.this);
					Object ch = AppUtil.getAppKey(BaseActivity.this);
					shareContext = shareContext.replace("{u}",
							ch != null ? ch.toString() : "").replace("{d}",
							imei);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_SUBJECT, "推荐一个物流安卓应用");
				it.putExtra(Intent.EXTRA_TEXT, shareContext);
				// A chooser lets the user pick which app receives the plain-text share.
				startActivity(Intent.createChooser(it, "分享"));
				popupWindow.dismiss();
			}
		});

		linearLayoutMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When type is 2 the user is already on the "my" screen, so only a toast is shown.
				if (type == 2) {
					Toast.makeText(BaseActivity.this, "你已经在我的界面",
							Toast.LENGTH_SHORT).show();
				} else {
					// The extra "my" with value 1 is passed to MainTabActivity.
					startActivity(new Intent(BaseActivity.this,
							MainTabActivity.class).putExtra("my", 1));
				}
				popupWindow.dismiss();
			}
		});

		linearLayoutUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开关于页面
				startActivity(new Intent(BaseActivity.this,
						AboutActivity.class));
				popupWindow.dismiss();
			}
		});
		linearLayoutTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telnum = "4000000000";
				// ACTION_CALL places the call directly, with no dialer step.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + telnum));
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		linearLayoutOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup stays open behind the dialog; only the dialog's cancel button closes
				// it.
				openExitAppDlg();
			}
		});
	}

	// 显示菜单
	private void show(View v) {
		// Anchored bottom-left, with a 58 dp offset from the bottom.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0,
				DensityUtil.dip2px(this, 58));
	}

	protected void popDismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Subclasses pass 2 to mark the "my" screen; the default of 1 allows navigating to it.
	 */
	protected void setType(int type) {
		this.type = type;
	}

	protected void setView(View v) {
		this.v = v;
	}

}
