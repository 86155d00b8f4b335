/*
 * Adds an item to the signed-in user's collection on the server. Both entry points send a user who
 * is not logged in to the login screen. Otherwise they start an async network task whose listener,
 * MyCollection, posts the request in onTask and reports the outcome in onAfterTask. The five task
 * arguments go in a fixed order (item id, type, session id, title, content) that onTask reads back
 * by index. The view passed in is hidden only after the server answers with error code 0.
 */
package com.pelneno.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.model.SysResponse;
import com.pelneno.ui.LoginActivity;
import com.lorvavex.base.http.EBetterHttpClient;
import com.lorvavex.base.task.AsyncTaskListener;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

/**
 * 添加收藏
 *
 */
public class Collection{
	
	/**
	 * 添加收藏
	 * @param context
	 * @param view
	 * @param item_id          数据id
	 * @param co_type          数据类型
	 */
	public static void addCollection(Context context,View view,
			String item_id, String co_type){

 		if (!Application.isLogin()){
 			Intent i = new Intent(context,LoginActivity.class);
			// Both entry points send the same extra type value 2 with the login redirect.
			i.putExtra("type", 2);
			context.startActivity(i);
 		}else{
 			String sid = Application.getSessionUser().getSid();
			MyCollection b = new MyCollection(view);
 			EBetterNetAsyncTask task = new EBetterNetAsyncTask(
 					context,b, R.string.loading);
 			// Title and content are sent as empty strings, so the request always carries all four
 			// item parameters.
 			task.execute(item_id,co_type,sid,"","");
 		}
	}
	
	
	/**
	 * 添加收藏
	 * @param context
	 * @param view
	 * @param item_id          数据id
	 * @param co_type          数据类型
	 * @param title            标题
	 * @param content          内容
	 */
	public static void addCollectionExt(Context context,View view,
			String item_id, String co_type,String title,String content){

 		if (!Application.isLogin()){
 			Intent i = new Intent(context,LoginActivity.class);
			i.putExtra("type", 2);
            context.startActivity(i);
 		}else{
 			String sid = Application.getSessionUser().getSid();
			MyCollection b = new MyCollection(view);
 			EBetterNetAsyncTask task = new EBetterNetAsyncTask(
 					context,b, R.string.loading);
 			task.execute(item_id,co_type,sid,title,content);
 		}
	}
	
	
	static class MyCollection implements AsyncTaskListener{

		private View view;
		
		public MyCollection(View view){
			this.view = view;
		}

		@Override
		public void onBeforeTask(Context context, int taskId) {
			
		}

		@Override
		public Object onTask(Context context, int taskId, Object... object)
				throws Exception {

			// Each argument is converted with toString, so all five must be non-null;
			// addCollectionExt passes its title and content through unchanged.
			String item_id = object[0].toString();
			String co_type = object[1].toString();
			String sid = object[2].toString();
			String title = object[3].toString();
			String content = object[4].toString();

			return httpAdd(item_id,co_type,sid,title,content);
		}

		@Override
		public void onAfterTask(Context context, int taskId, Object ret) {
			// httpAdd returns null after any exception, so every failure of the post ends in this
			// generic error toast.
			if (ret == null){
				Toast.makeText(context, "发生错误", Toast.LENGTH_LONG).show();
				return;
			}

			// 处理返回
			SysResponse<Object> response = JSONUtil.fromJson(ret.toString(),
					new TypeToken<SysResponse<Object>>() {
			});
			
			// Error code "0" marks success; any other code shows the server's own message and
			// leaves the view visible.
			if(response.getErrCode().equals("0")){
 				Toast.makeText(context, "添加收藏成功",Toast.LENGTH_LONG).show();
 				if(view!=null){
 					view.setVisibility(View.GONE);
 				}
 			}else{
 				Toast.makeText(context, response.getErrMessage(),
 						Toast.LENGTH_LONG).show();
 			}
			
		}

		@Override
		public void onTaskError(Context context, int taskId, Exception exption) {
			
		}

		@Override
		public void noNetworkError(Context context, int taskId) {
			
		}

		@Override
		public void onAfterTaskError(Context context, int taskId, Exception exception) {
			
		}
		
		
		/**
		 * Builds the request as controller collect, action add, with the four item fields and the
		 * session id. It posts the request to the API URL and returns the raw response text, or
		 * null if building or posting throws.
		 */
		private String httpAdd(String item_id, String co_type ,String sid,String title,String content){
			String res=null;
			
			System.out.println("collection param:" +
 					" item_id:"+item_id+
 					",co_type:"+co_type+
 					",title:"+title+
 					",content:"+content);
			
			try{
				String url = Constants.API_URL;
				
				HttpParam hp = new HttpParam();
				
				hp.setC("collect");
				hp.setA("add");
				hp.putParam("item_id", item_id);
				hp.putParam("co_type", co_type);
				hp.putParam("title", title);
				hp.putParam("content", content);
				hp.setUrl(url);
				hp.setSid(sid);

				HashMap<String, Object> pMap = hp.getParamsMap();
				
				EBetterHttpClient httpClient = new EBetterHttpClient();
				
				res = httpClient.post(url,pMap);
				System.out.println("CollectionAdd --- res == " + UnicodeUtil.decodeUnicode(res));

			}catch(Exception e){
				res=null;
				e.printStackTrace();
			}
			
			return res;
		}
		
	}

}
