/*
 * Polls the server for pending orders on a repeating schedule and alerts the user. A daemon Timer
 * fires after 10 seconds and then every Constants.ORDER_SERVER_INTERVER milliseconds, posting a
 * message to a Handler. That Handler is bound to the thread that built this object, and it starts
 * a new thread for orderCnt so the network call stays off that thread. orderCnt honours the
 * reminder-time preference, stores the count and fetch time in preferences, and shows or clears
 * the notification. stop cancels the Timer for good, so polling again needs restart, which creates
 * a new one.
 */
package com.pelneno.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvavex.base.utils.SharePreferenceUtil;
import com.pelneno.app.Constants;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 查询新订单定时器
 *
 */

public class OrderCntTimer {
	private Timer timer = new Timer(true);
	private static final String Tag = "OrderCntTimer";
	private Context context;
	
	public OrderCntTimer(Context context){
		this.context = context;
	}
	
	public void start(){
		Log.i(Tag, "定时器启动");
		timerStart();
	}
	public void restart(){
		timer.cancel();
		timer = new Timer(true);
		start();
	}
	public void stop(){
		Log.i(Tag, "定时器停止");
		timer.cancel();
		timer.purge();
		
	}
	
	public void timerStart(){
		TimerTask task = new TimerTask() {  
		    @Override  
		    public void run() {  
		        Message message = new Message();  
		        message.what = 1;  
		        handler.sendMessage(message);  
		    }  
		};  
		// Delay and period are in milliseconds; schedule throws if this Timer has already been
		// cancelled.
		timer.schedule(task, 10000,Constants.ORDER_SERVER_INTERVER);
	}
	
  /** 定义一个handler，另起线程查询新订单（不在主线程联网） */
  final Handler handler = new Handler(){  
      @Override  
      public void handleMessage(Message msg)  
      {  
          switch (msg.what)  
          {  
	          case 1:  
	        	  new Thread() { public void run() { orderCnt(); } }.start();
	        	  break;
          
          }  
          super.handleMessage(msg);  
      }
      
  };
	
  /* 查询新订单数并提示 */
  public void orderCnt(){
	  SharePreferenceUtil spu = new SharePreferenceUtil(context);
	  String sid = spu.loadStringSharedPreference("user_sid", "");
	  // 	获取提醒时段设置
	  int position = spu.loadIntSharedPreference("msg_notification_time", 1);
	  boolean isRun = runTimeAble(position);
	  if(isRun)
	  {
		  int orderCnt = OrderCntServlet.getOrderCnt(sid);
		  // Count and time are saved on every permitted poll, including a count of 0, so readers
		  // of these preferences see the latest result.
		  spu.saveSharedPreferences("user_order_count", orderCnt);
		  Long nowTime = Calendar.getInstance().getTimeInMillis();
		  spu.saveSharedPreferences("user_order_count_time", nowTime);
		  if(orderCnt > 0)
		  {
			  Log.i(Tag, new Date().toLocaleString());
			  // No notification is posted while the app is in the foreground, but one posted
			  // earlier stays until a poll returns 0.
			  if (!isTopActivity(context))
			  {
				  OrderCntNotification.show(context, orderCnt);
			  }
		  }
		  else
		  {
			  OrderCntNotification.cancleNotification(context);
		  }
	  }
  }
  
  protected boolean isTopActivity(Context context)
	{
		String appPackage = "com.pelneno";
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; its top activity's package must equal this literal
		// package name.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0)
		{
			// 应用程序位于堆栈的顶层
			String topPackage = tasksInfo.get(0).topActivity.getPackageName();
			if (topPackage.equals(appPackage))
			{
				return true;
			}
		}
		return false;		
	}
  
  // 判断当前是否允许查询
  private boolean runTimeAble(int position)
  {
	  boolean isRun = false;
	  if(position == 1)
	  {
		  isRun = true;
	  }
	  else if(position == 0)
	  {
		// 获取当前时间
	     Calendar c = Calendar.getInstance();   
	     int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);  
	     int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
	     // Monday to Friday (DAY_OF_WEEK 2 to 6), from 8:00 to 22:59; for example Wednesday 22:30
	     // polls, while Wednesday 23:00 and any Saturday do not.
	     if(dayOfWeek > Calendar.SUNDAY && dayOfWeek < Calendar.SATURDAY && hourOfDay >= 8 && hourOfDay < 23)
	     {
	    	 isRun = true;
	     }
	  }
	  return isRun;
  }
}
