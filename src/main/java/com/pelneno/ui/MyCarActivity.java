/*
 * Shows the signed-in user's published vehicle entries in a paged pull-to-refresh list, and lets
 * them select entries to delete, reload or edit. Every network call runs on an EBetterNetAsyncTask
 * that calls back into onTask and then onAfterTask. The state field picks the request: 2 loads
 * pages, 1 deletes, 3 reloads. The selected entries live in shared maps on Application, which the
 * adapter fills while in delete mode; they are sent as the ids parameter and cleared after a
 * successful delete or reload, or when back is pressed in delete mode.
 */
package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.MyCarPublishListAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Page;
import com.pelneno.http.Respon4Page;
import com.pelneno.http.ResponA;
import com.pelneno.model.MyPublishList;
import com.pelneno.ui.base.PublicActivity;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class MyCarActivity extends PublicActivity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final int REQUEST_CODE = 0x01;
	private Button tobackButton;
	private XListView xListView;
	/**
	 * These ids tell onTask and onAfterTask which paging step a task belongs to; they matter only
	 * while state is 2.
	 */
	private static final int TASK_GET = 0x03E8;// 获取
	private static final int TASK_REFRESH = 0x07D0;// 刷新
	private static final int TASK_LOADMORE = 0x0BB8;// 加载更多

	/**
	 * The last page already loaded (1-based). TASK_GET resets it to 1 and TASK_LOADMORE advances
	 * it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Taken from the server's page info; pageIndex < totalPage decides whether pull-to-load-more
	 * stays enabled.
	 */
	private int totalPage = 1;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private RelativeLayout relativeLayoutNormal;// 正常状态布局
	private RelativeLayout relativeLayoutDelete;// 删除状态布局

	private TextView txtSelectNum;// 删除状态--已选中个数
	private Button btnDelete;// 删除状态--删除
	private TextView txtQuanXuan;// 删除状态--全选
	private TextView txtCanQuanXuan;// 删除状态--取消全选
	private Button btnShuaXin;// 删除状态--刷新
	private Button btnEdit;// 删除状态--编辑

	/**
	 * Sent unchanged as the "type" filter on every list request.
	 */
	private int publis_type = 4;
	/**
	 * Sent unchanged as the "ctime" ordering parameter on every list request.
	 */
	private int publis_time = 2;

	/**
	 * 1 = delete mode (long press or delete confirmed), 2 = normal list, 3 = reload of the
	 * selected entries; onTask and onAfterTask branch on it.
	 */
	private int state = 2;  //默认是查询

	
	private MyCarPublishListAdapter myPublishListAdapter;

	/* 删除我的车辆信息 net */
	public String delMyPublish() throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		param.setA("del");
		param.setSid(Application.getSessionUser().getSid());
		// The ids are the selected entries from Application.getMypublishmap(), built by
		// getDelContent.
		param.putParam("ids", getDelContent());
		Log.v("MyCarActivity", "ids: "+getDelContent());
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	/**
	 * Joins each selected entry as type|sid with a trailing comma; for two entries of type 4 with
	 * sids 12 and 15 it gives "4|12,4|15," in HashMap iteration order, and "" when nothing is
	 * selected.
	 */
	private String getDelContent() {
		HashMap<Object, MyPublishList> hashMap = Application.getMypublishmap();
		StringBuffer sc = new StringBuffer();
		for ( Map.Entry<Object, MyPublishList> entry : hashMap.entrySet()){
			sc.append(entry.getValue().getType()+"|"+entry.getValue().getSid()+",");
		}
		return sc.toString();
	}

	/* 刷新我的车辆 net */
	public String reloadMyPublish() throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		param.setA("reload");
		// Falls back to an empty sid when no user is logged in, unlike delMyPublish, which always
		// reads the session user.
		param.setSid(Application.isLogin()?Application.getSessionUser().getSid():"");
		param.putParam("ids", getDelContent());
		Log.v("MyCarActivity", "ids: "+getDelContent());
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}
	
	/* 获取我的车辆信息 net */
	public String getMyPublish(int page_index) throws Exception {
		HttpParam param = new HttpParam();
		param.setC(Controller.MYPUBLISH.toString());
		param.setSid(Application.isLogin()?Application.getSessionUser().getSid():"");
		param.putParam("p", page_index);
		param.putParam("type", publis_type); // 位置类型 ：
		param.putParam("ctime", publis_time); // 排序方式  ：
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	/* 刷新数据时调用 */
	public void onRefresh() {
		// Pull-down refresh runs TASK_GET, so page 1 is fetched again and onAfterTask builds a new
		// adapter rather than clearing the old one.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
		task.setTaskId(TASK_GET);//默认是1000
		task.execute();
	}

	/* 加载更多时调用 */
	@Override
	public void onLoadMore() {
		// Runs without a loading dialog; onTask fetches pageIndex + 1 for this id.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, TASK_LOADMORE, DIALOG_GONE);
		task.execute();
	}
	
	/**
	 * The task to run on confirm is passed in. If the user cancels, the dialog is only dismissed
	 * and the task is never executed.
	 */
	protected CustomDialog cratePublishDlg(
			EBetterNetAsyncTask xtask) {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getString(R.string.need_delete_my_publish_tip_1));
		builder.setMessage(getString(R.string.need_delete_my_publish_tip_2));
		builder.setPositiveButton(R.string.special_line_delete, new DiaListener(xtask)); 
		builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		
		return builder.create();
	}

	/**
	 *  初始化界面
	 */
	private void initMyView() {
		
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyCarActivity.this.finish();

			}
		});
		xListView = (XListView) findViewById(R.id.mycar_xlistview);
		xListView.setOnItemLongClickListener(this);
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);

		relativeLayoutNormal = findRelativeLayoutById(R.id.rl_normal);//正常状态
		relativeLayoutDelete = findRelativeLayoutById(R.id.rl_delete);//长按状态布局
		txtSelectNum = findTextViewById(R.id.txt_select);
		btnDelete = findButtonById(R.id.btn_top_delete);
		txtQuanXuan = findTextViewById(R.id.txt_quan_xuan);
		txtCanQuanXuan = findTextViewById(R.id.txt_cancle_quan_xuan);
		btnShuaXin =  findButtonById(R.id.btn_top_refresh);
		btnEdit = findButtonById(R.id.btn_top_edit);

		btnShuaXin.setOnClickListener(this);
		txtCanQuanXuan.setOnClickListener(this);
		txtQuanXuan.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnEdit.setOnClickListener(this);

		// Starts from the size of the shared checked-position set, which may hold entries left by
		// an earlier screen.
		txtSelectNum.setText("已选中" + Application.getCheckPositionMyPublish().size() + "个");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_my_car;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMyView();
		// The first page loads right after the views are wired, because onAfterTask needs
		// xListView to exist.
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
		task.setTaskId(TASK_GET);
		task.execute();
	}
	
	
	/**
	 * 请求网络获得数据
	 * @param context
	 * @param taskId
	 * @param params
	 * @return
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Object respon4Page = null;
		Object ra = null;
		// Delete and reload return a plain ResponA and no page, so both slots of the result array
		// hold the same parsed response.
		if(state == 1){ //删除状态
			String jsonString = delMyPublish();
			ra = JSONUtil.fromJson(jsonString, ResponA.class);
			respon4Page = JSONUtil.fromJson(jsonString, ResponA.class);
		}else if(state == 3){	//刷新状态
			String jsonString = reloadMyPublish();
			ra = JSONUtil.fromJson(jsonString, ResponA.class);
			respon4Page = JSONUtil.fromJson(jsonString, ResponA.class);
		}else{
			String jsonString = null;

			switch (taskId) {
			case TASK_REFRESH:
				pageIndex = 1;
				jsonString = getMyPublish(1);
				break;
			case TASK_GET:
				pageIndex = 1;
				jsonString = getMyPublish(pageIndex);
				break;
			// The page number only goes up after getMyPublish returns; if the request throws,
			// pageIndex stays where it was and the next load-more asks for the same page.
			case TASK_LOADMORE:
				jsonString = getMyPublish(pageIndex + 1);
				pageIndex++;
				break;
			default:
				break;
			}
			LogUtil.mLog_v("MyCarActivity","我的车辆信息："+UnicodeUtil.decodeUnicode(jsonString));

			ra = JSONUtil.fromJson(jsonString, ResponA.class);
			respon4Page = JSONUtil.fromJson(jsonString,
					new TypeToken<Respon4Page<MyPublishList>>() {
					});
		}
		// onAfterTask reads slot 0 for the error code and slot 1 for the typed payload.
		return new Object[] { ra, respon4Page };
	}
	
	/**
	 * 返回的数据进行处理
	 * @param context
	 * @param taskId
	 * @param ret
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// Both spinners are stopped first, so they end even when the response is missing.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		Object[] res = (Object[]) ret;
		ResponA ra=(ResponA)res[0];
		ret = res[1];
		if (ra == null) {
			showToasMsg(R.string.server_not_response_info);
			return;
		}
		String errCode=ra.getErrCode();
		// Integer.valueOf throws NumberFormatException if the server sends a non-numeric error
		// code.
		int errType=Integer.valueOf(errCode);
		
		//因为删除和刷新的网络请求返回的json和查询的不一样，所以单独写，判断
		if(state == 1 || state == 3){
			if (ret == null) {
				showToasMsg(R.string.server_not_response_info);
			}else if (ret instanceof ResponA) {
				ResponA responA = (ResponA) ret;
				int a = Integer.valueOf(responA.getErrCode());
				if (a == 0) {
					if(state == 1){
						Toast.makeText(MyCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}else if(state == 3){
						Toast.makeText(MyCarActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
					}
					//删除信息后,恢复正常状态
					state = 2;
					relativeLayoutNormal.setVisibility(View.VISIBLE);
					relativeLayoutDelete.setVisibility(View.GONE);
					xListView.setPullRefreshEnable(true);
					//刷新我的车源
					EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
					task.setTaskId(TASK_GET);//默认是1000
					task.execute();
					//恢复默认
					Application.getMypublishmap().clear();
					Application.getCheckPositionMyPublish().clear();
					txtSelectNum.setText("已选中" + Application.getCheckPositionMyPublish().size() + "个");
				}else{
					// 仍在删除状态
					state = 1;
					Toast.makeText(MyCarActivity.this, responA.getErrMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
				if (errType==0) {
				Respon4Page<MyPublishList> rp =null;
				Page<MyPublishList> page =null;
				List<MyPublishList> data = null;
				switch (taskId) {
				case TASK_REFRESH:
					if (ret != null) {
						rp = (Respon4Page<MyPublishList>) ret;
						page = rp.getInfo();
						data = page.getDatas();
						if (data == null || data.size() == 0) {//刷新得到的数据为空
							showDataEmpty();
						} else {
							hideViewTip();
							myPublishListAdapter.clear();
							myPublishListAdapter.addAll(page.getDatas());
							xListView.stopRefresh();
							xListView.setRefreshTime(format.format(new Date()));
						}
					}
					break;
				case TASK_GET:
					if (ret != null) {
						rp = (Respon4Page<MyPublishList>) ret;
						page = rp.getInfo();
						data = page.getDatas();
						totalPage = page.getTotalPage();
						// Example: totalPage 3 after the first page gives 1 < 3, so load-more
						// stays on; after two load-mores pageIndex is 3 and it turns off.
						xListView.setPullLoadEnable(pageIndex < totalPage);
						if (data == null || data.size() == 0) {//第一次进入得到的数据为空
							showDataEmpty();
						} else {
							hideViewTip();
							// TASK_GET always replaces the adapter with a new one over the fresh
							// page, dropping earlier pages.
							myPublishListAdapter = new MyCarPublishListAdapter(MyCarActivity.this, page.getDatas());
							xListView.setAdapter(myPublishListAdapter);
						}
					}
					break;
				case TASK_LOADMORE:
					if (ret != null) {
						rp = (Respon4Page<MyPublishList>) ret;
						page = rp.getInfo();
						data = page.getDatas();
						totalPage = page.getTotalPage();
						// pageIndex was already advanced in onTask, so this compares the page just
						// loaded with the total.
						xListView.setPullLoadEnable(pageIndex < totalPage);
						
						if (data == null || data.size() == 0) {
							// An empty later page shows the empty-data tip, even though earlier
							// rows are still in the adapter.
							showDataEmpty();
						} else {
							hideViewTip();// 隐藏提示窗口
							myPublishListAdapter.addAll(page.getDatas());
						}
					}
					break;

				default:
					break;
				}
			}else{
				Toast.makeText(MyCarActivity.this, ra.getErrMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Enters delete mode: paging is disabled and the adapter switches to type 1 rows. Because
		// it receives txtSelectNum, the adapter can keep the selected count up to date.
		state = 1;
		txtSelectNum.setText("已选中"+String.valueOf(Application.getMypublishmap().size())+"个");
		relativeLayoutNormal.setVisibility(View.GONE);
		relativeLayoutDelete.setVisibility(View.VISIBLE);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		myPublishListAdapter.setType(1);
		myPublishListAdapter.setTextView(txtSelectNum);
		// The adapter is set again so the rows are redrawn in the new type.
		xListView.setAdapter(myPublishListAdapter);
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one, so list position 0 is not read as a data row.
		MyPublishList mp = myPublishListAdapter.getData(position-1);
		// Only entries of type 4 open a detail screen; a click on any other type does nothing.
		if(Integer.valueOf(mp.getType())==4){
			Intent intent =new Intent(this, VehicleSchedulingDetailActivity.class);//车源详情
			intent.putExtra("id", mp.getSid().toString());
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_top_delete) {// 删除
			// The task has no task id set. That does not matter, because DiaListener switches
			// state to 1 and onTask then deletes whatever the task id is.
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
			CustomDialog dialog = cratePublishDlg(task);
			dialog.show();
		} else if (v.getId() == R.id.txt_quan_xuan) {// 全选状态,全选类型
			myPublishListAdapter.setQuanXuan();
			txtQuanXuan.setVisibility(View.GONE);
			txtCanQuanXuan.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.txt_cancle_quan_xuan) {// 取消全选状态,全选类型
			myPublishListAdapter.setCancleQuanXuan();
			txtQuanXuan.setVisibility(View.VISIBLE);
			txtCanQuanXuan.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_top_refresh) {// 刷新
			// State 3 makes onTask send a reload for the selected ids; the TASK_GET id is only
			// used after success.
			state = 3;
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,R.string.loading);
			task.setTaskId(TASK_GET);
			task.execute();
		} else if (v.getId() == R.id.btn_top_edit) {// 编辑(编辑状态中仅长按后的状态)
			if(Application.getMypublishmap().size()==0){
				showToasMsg("请选择要编辑的车辆信息");
			}else if(Application.getMypublishmap().size()==1){//选中一条编辑
				String cheyuanId = null;
				HashMap<Object, MyPublishList> hashMap = Application.getMypublishmap();
				// Exactly one entry is selected here, so the loop just picks up its sid.
				for ( Map.Entry<Object, MyPublishList> entry : hashMap.entrySet()){
					cheyuanId = entry.getValue().getSid();
				}
				Intent intent =new Intent(MyCarActivity.this, PublishCheYuanActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", cheyuanId);
				startActivity(intent);
			}else{//选中多条编辑
				// With more than one entry selected, the publish screen opens with no type or id
				// extras.
				Intent intent =new Intent(MyCarActivity.this, PublishCheYuanActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in delete mode leaves the mode and clears the selection instead of closing the
		// screen. Load-more is restored from the current page count.
		if (state == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			relativeLayoutNormal.setVisibility(View.VISIBLE);
			relativeLayoutDelete.setVisibility(View.GONE);
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(pageIndex < totalPage);
			myPublishListAdapter.setType(2);
			xListView.setAdapter(myPublishListAdapter);
			Application.getMypublishmap().clear();
			Application.getCheckPositionMyPublish().clear();
			state = 2;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returns true so the back press is consumed and the activity stays open.
		return true;
	}

	/**
	 * Confirms the delete dialog by setting delete mode before running the prepared task, so
	 * onTask takes the delete branch.
	 */
	public class DiaListener implements DialogInterface.OnClickListener {
		EBetterNetAsyncTask task;
		public DiaListener(EBetterNetAsyncTask xtask) {
			task = xtask;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			state = 1;
			task.execute();
			dialog.dismiss();
		}
	}
	

}
