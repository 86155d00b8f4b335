/*
 * Posts the new-order status-bar notification and removes it again. show reads the alert-type
 * preference to choose sound and vibration, builds a ringtone URI from the app's raw resource, and
 * hands these to showNotification. showNotification fills a custom RemoteViews layout with the
 * count and attaches a tap intent into MainTabActivity. Posting and cancelling share one fixed
 * notification id, so a new post replaces the old one and cancleNotification removes whichever is
 * showing. The static manager field is fetched again on each call before use.
 */
package com.pelneno.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.pelneno.R;
import com.pelneno.ui.MainTabActivity;
import com.lorvavex.base.utils.SharePreferenceUtil;

/**
 * @Description: 新订单提示
 */

public class OrderCntNotification
{
	private static NotificationManager mNotificationManager;
	private static String resourcePrefix = "android.resource://"; // 前缀名，拼接铃声地址用
	/**
	 * Used by both notify and cancel, so the two must keep the same value for the cancel to reach
	 * the posted notification.
	 */
	private static final int notificationId = 97;

	public static void showNotification(Context mContext, boolean isSound, Boolean isVibrate, String audioPath, String quantum)
	{

		mNotificationManager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		String tickerText = mContext.getString(R.string.order_notification_ticker); // 大标题
		int icon = R.drawable.ic_launcher; // icon
		String contentTitle = mContext.getString(R.string.order_notification_ticker); // 小标题

		Intent notificationIntent = new Intent(mContext, MainTabActivity.class);
		notificationIntent.putExtra("startAlarmActivity", 1);	// 验证通知的
		// With SINGLE_TOP, a tap does not stack a second copy of the activity if it is already on
		// top.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 界面已在栈顶时不重新创建
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		Notification notify = new Notification(icon, tickerText, System.currentTimeMillis());
		// Sound comes only from audioPath; no default sound flag is set, so a false isSound means
		// a silent notification.
		if (isSound)
		{
			notify.sound = Uri.parse(audioPath);
		}
		if (isVibrate)
		{
			notify.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notify.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知栏后，通知栏自动消失

		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_view);
		contentView.setTextViewText(R.id.notificationTitle, contentTitle);
		contentView.setTextViewText(R.id.notificationQuantum, quantum);
		notify.contentView = contentView;

		notify.contentIntent = contentIntent;

		mNotificationManager.notify(notificationId, notify);
	}

	public static void show(Context mContext, int orderCnt)
	{
		SharePreferenceUtil spu = new SharePreferenceUtil(mContext);
		// Alert type: 0 gives sound and vibration, 1 sound only, 2 vibration only, and any other
		// value neither; a missing setting counts as 0.
		int position = spu.loadIntSharedPreference("msg_notification_type", 0);
		boolean isSound;
		// 声音
		if (position == 0 || position == 1)
		{
			isSound = true;
		}
		else
		{
			isSound = false;
		}
		// 铃声
		String ringtone = resourcePrefix + mContext.getPackageName() + "/" + R.raw.ring2;

		// 震动
		boolean isVibrate;
		if (position == 0 || position == 2)
		{
			isVibrate = true;
		}
		else
		{
			isVibrate = false;
		}

		// The count is passed as text, e.g. 5 becomes "5", for the quantum text view.
		showNotification(mContext, isSound, isVibrate, ringtone, orderCnt + "");
	}

	// 清除通知
	public static void cancleNotification(Context context)
	{
		mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationId);
	}
}
