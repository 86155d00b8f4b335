/*
 * Opens the system share chooser with a plain-text message whose subject is the given title. The
 * two Share overloads wrap the title in a fixed sentence, one with a built-in link and one with
 * the caller's url.
 */
package com.pelneno.util;

import android.app.Activity;
import android.content.Intent;

public class ShareUtil {
	
	
	
	public static void ShareBase(Activity activity,String title, String content){
		System.out.println("title:"+title);
		System.out.println("content:"+content);
		Intent intent =new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		String strTitle = "分享";
		// createChooser makes the picker appear every time instead of using a remembered default
		// app.
		activity.startActivity(Intent.createChooser(intent,strTitle));
	}

	
	public static void Share(Activity activity,String title){
		String content="这条货运商机很有价值【"+title+"】，详情http://www.logistics.example/（分享自快运通安卓客户端）";
		ShareBase(activity,title,content);
	}
	
	public static void Share(Activity activity,String title,String url){
		String content="这条货运商机很有价值【"+title+"】，详情"+url+"（分享自快运通安卓客户端）";
		ShareBase(activity,title,content);
	}

}
