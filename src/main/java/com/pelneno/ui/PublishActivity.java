/*
 * Publishing hub screen. Four entry rows and a my-publish button each open their own screen, or
 * open LoginActivity with the target class name under act_clz when Application reports no login.
 * The go-back button finishes the screen. initMenu builds a PopupWindow menu for sharing, the more
 * tab, the about screen, a phone call and exit; the MENU key shows it anchored to the view saved
 * by setView. BACK closes the popup if it is open; otherwise it needs two presses within 2000 ms
 * to call ActivityStackControlUtil.exit().
 */
package com.pelneno.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.util.AppUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.utils.ActivityStackControlUtil;
import com.lorvavex.utils.DensityUtil;

// 信息发布
public class PublishActivity extends EBetterActivity implements
		View.OnClickListener {

	/**
	 * Time of the last BACK press that showed the exit toast; 0 means no such press yet.
	 */
	private long exitTime = 0;
	private LinearLayout mLlld;
	private LinearLayout mLlzc;
	private LinearLayout mLlcy;
	private LinearLayout mLLcl;
	private Button mBtnBack;
	private Button mBtnMyPublish;
	/**
	 * Anchor view for the popup menu, set to the mLLcl row in onCreate.
	 */
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		// onKeyDown uses popupWindow, so initMenu has to run here during creation.
		initMenu();
		setView(mLLcl);
	}

	// 获取控件
	private void initView() {
		mLlld = findLinearLayoutById(R.id.ll_publish_ld);
		mLlzc = findLinearLayoutById(R.id.ll_publish_zc);
		mLlcy = findLinearLayoutById(R.id.ll_publish_cy);
		mLLcl = findLinearLayoutById(R.id.ll_publish_cl);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnMyPublish = findButtonById(R.id.btn_my_publish);

		mLlld.setOnClickListener(PublishActivity.this);
		mLlzc.setOnClickListener(PublishActivity.this);
		mLlcy.setOnClickListener(PublishActivity.this);
		mLLcl.setOnClickListener(PublishActivity.this);
		mBtnBack.setOnClickListener(PublishActivity.this);
		mBtnMyPublish.setOnClickListener(PublishActivity.this);
	}

	// 监听
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_publish_ld) {
			if (Application.isLogin()) {
				final Intent intent = new Intent();
				intent.setClass(PublishActivity.this, PublishLDActivity.class);
				startActivity(intent);
			} else {
				// act_clz carries the class name of the screen the user asked for, passed along to
				// LoginActivity.
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishLDActivity.class.getName()));
			}

		} else if (v.getId() == R.id.ll_publish_zc) {
			if (Application.isLogin()) {
				final Intent intent = new Intent();
				intent.setClass(PublishActivity.this, PublishZCActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishZCActivity.class.getName()));
			}
		} else if (v.getId() == R.id.ll_publish_cy) {
			if (Application.isLogin()) {
				final Intent intent = new Intent();
				intent.setClass(PublishActivity.this, PublishCYActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishCYActivity.class.getName()));
			}
		} else if (v.getId() == R.id.ll_publish_cl) {
			if (Application.isLogin()) {
				final Intent intent = new Intent();
				intent.setClass(PublishActivity.this, PublishCLActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishCLActivity.class.getName()));
			}
		} else if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_my_publish) {
			if (Application.isLogin()) {
				final Intent intent = new Intent();
				intent.setClass(PublishActivity.this, PublishMyActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", PublishMyActivity.class.getName()));
			}
		}
	}

	public int setLayout() {
		return R.layout.activity_publish;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: with the popup closed, a press at 10,000 ms shows the toast and stores
			// exitTime. A second press at 11,500 ms is 1,500 ms later, not over 2000, so exit is
			// called. A press with the popup open only dismisses it and leaves exitTime unchanged.
			if ((System.currentTimeMillis() - exitTime) > 2000) {

				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {

					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				}
			} else {
				ActivityStackControlUtil.exit();
			}
			// The press is consumed here, so the default BACK handling in super.onKeyDown is
			// skipped.
			return true;
		} else {
			// Any other key closes an open popup. MENU opens it only when it is closed, so two
			// MENU presses toggle it.
			if (!popupWindow.isShowing()) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					show(v);
				}
			} else {
				popupWindow.dismiss();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 菜单的处理 */
	private View layout;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	/**
	 * Compared with 2 in the more entry's handler; nothing in this class changes it from 1, so
	 * that entry opens MainTabActivity.
	 */
	private int type = 1;

	private LinearLayout linearLayoutShare;
	private LinearLayout linearLayoutMore;
	private LinearLayout linearLayoutUpdate;
	private LinearLayout linearLayoutTel;
	private LinearLayout linearLayoutOut;

	protected void initMenu() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.template_menu_popu_item, null);

		linearLayoutShare = (LinearLayout) layout
				.findViewById(R.id.lina_share_to_people);
		linearLayoutMore = (LinearLayout) layout.findViewById(R.id.lina_more);
		linearLayoutUpdate = (LinearLayout) layout
				.findViewById(R.id.lina_update_version);
		linearLayoutTel = (LinearLayout) layout.findViewById(R.id.lina_tel);
		linearLayoutOut = (LinearLayout) layout.findViewById(R.id.lina_out);

		// Popup size is 180 by 225 dp converted to pixels. The true argument makes it focusable,
		// so it takes touches and keys while shown.
		popupWindow = new PopupWindow(layout, DensityUtil.dip2px(this, 180),
				DensityUtil.dip2px(this, 225), true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_popu_bg_selector));
		linearLayoutShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareContext = "最近在用快达通安卓客户端，随时随地配货、找信息部、调车、搜专线；发信息、接订单都很方便，下载一个吧http://download.example/share/";

				try {

					// Device id and app key replace any {u} and {d} in the text, with a null key
					// giving an empty string. Any failure is printed and the text is shared as it
					// stands.
					String imei = AppUtil.getDeviceId(PublishActivity.this);
					Object ch = AppUtil.getAppKey(PublishActivity.this);

					shareContext = shareContext
							.replace("{u}", (ch == null ? "" : ch.toString()))
							.replace("{d}", imei);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Plain-text ACTION_SEND goes through a chooser, so the user picks the target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "推荐一个物流安卓应用");
				intent.putExtra(Intent.EXTRA_TEXT, shareContext);
				startActivity(Intent.createChooser(intent, "分享"));
				popupWindow.dismiss();
			}
		});
		linearLayoutMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 2) {
					Toast.makeText(PublishActivity.this, "你已经在更多界面",
							Toast.LENGTH_SHORT).show();
				} else {
					// The more extra set to 1 is passed to MainTabActivity.
					startActivity(new Intent(PublishActivity.this,
							MainTabActivity.class).putExtra("more", 1));
				}
				popupWindow.dismiss();
			}
		});

		linearLayoutUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublishActivity.this,
						AboutActivity.class));
				popupWindow.dismiss();
			}
		});

		linearLayoutTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telnum = "4000000000";
				// ACTION_CALL dials without a confirmation step. It needs the CALL_PHONE
				// permission, and without it startActivity throws a SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + telnum));
				startActivity(intent);

				popupWindow.dismiss();
			}
		});

		linearLayoutOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit is requested first, then the popup is closed.
				ActivityStackControlUtil.exit();
				popupWindow.dismiss();
			}
		});
	}

	private void show(View v) {
		// Placed at the bottom-left of the window holding the anchor, raised 58 dp above the
		// bottom edge.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0,
				DensityUtil.dip2px(this, 58));
	}

	protected void popDismiss() {
		// Closes the menu; it is protected, so subclasses can call it.
		popupWindow.dismiss();
	}

	protected void setView(View v) {
		// Stores the anchor used when MENU shows the popup. onCreate passes mLLcl, so this has to
		// run before any MENU press.
		this.v = v;
	}
}
