/*
 * Shows the member's profile screen and routes each menu row to its feature screen, sending
 * signed-out users to LoginActivity with the target class name under "act_clz". Each onResume
 * switches the login-dependent views. When logged in, it starts an EBetterNetAsyncTask: onTask
 * fetches the member record and onAfterTask fills in name, address, avatar or sex icon and updates
 * the session user. Separately, whenever a session user exists, a worker thread fetches the order
 * count, saves it with a timestamp in shared preferences and signals mHandler, which shows or
 * hides the count badge on the main thread. findView and initImageTool run in onCreate first,
 * because both paths use the views and image tools they set up.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.model.GridInfo;
import com.pelneno.model.SessionUser;
import com.pelneno.model.UserInfomation;
import com.pelneno.service.OrderCntServlet;
import com.pelneno.ui.base.BaseActivity;
import com.pelneno.util.LoadImage;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyActivity extends BaseActivity implements OnItemClickListener,OnClickListener {

	private ImageView user_headImageButton;
	private ImageView user_sexImageView;
	private TextView user_nameTextView;
	private TextView user_locationplaceTextView;
	private Button edit_user_infoButton;
	private Button user_loginButton;
	private Button order_numberIV;
	private LoadImage loadImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Request code for the login screen started from the login button. onActivityResult is empty,
	 * so the screen refreshes through onResume when LoginActivity returns.
	 */
	public final int REQUEST_LOGIN = 100;
	private LinearLayout my_publishLayout;
	private LinearLayout my_carLayout;
	private LinearLayout my_moneyLayout;
	private LinearLayout my_zhx_orderLayout;
	private LinearLayout my_realname_rzhLayout;
	private LinearLayout my_my_collectionLayout;
	private LinearLayout my_my_complaintLayout;
	private LinearLayout my_revise_login_pwdLayout;
	private LinearLayout my_settingLayout;
	private String head_pic;
	private String gender;
	/**
	 * 滚动的ScrollView
	 */
	private ScrollView mScrollView;
	/**
	 * Static, so the last parsed member record is shared at class level; it is replaced on each
	 * successful fetch and cleared in onDestroy.
	 */
	public static UserInfomation userInfomation;
	private String company_name;
	private String address;
	/**
	 * Built only by initList; it keeps a separate reference to the order entry, which is also
	 * added to list.
	 */
	private GridInfo orderItem;
	/**
	 * Menu entries indexed by grid position; onItemClick reads them by index, so initList must
	 * have filled the list first.
	 */
	private List<GridInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before setView because mScrollView is assigned there.
		findView();
		initMenu();
		setView(mScrollView);
		// Sets up loadImage, imageLoader and options before onResume can start the task whose
		// onAfterTask uses them.
		initImageTool();
		
	}

	/**
	 * Each entry pairs an id, a title, an icon and a click handler. Most handlers open their
	 * screen when logged in and otherwise open LoginActivity with the target's class name under
	 * act_clz, while the settings entry skips the login check.
	 */
	private void initList(){
		list = new ArrayList<GridInfo>();
		list.add(new GridInfo(110L, "我的发布", R.drawable.ic_my_mypublish, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,PublishMyActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",PublishMyActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(57L, "我的车辆", R.drawable.ic_line_che, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,MyCarActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",MyCarActivity.class.getName()));
				}
			}}));
		// The only entry built with the extra trailing 0 argument, and the one also held in
		// orderItem.
		orderItem = new GridInfo(7L, "专线订单", R.drawable.ic_my_myorder, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,SpecialOrdersActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",SpecialOrdersActivity.class.getName()));
				}
			}},0);
		list.add(orderItem);
		list.add(new GridInfo(6L, "我的资金", R.drawable.ic_my_mymoney, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,MyMoneyActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",MyMoneyActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(51L, "实名认证", R.drawable.ic_my_renzheng, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					// The session flag is_real_person is a string refreshed by onAfterTask; "1"
					// shows a toast instead of opening the verification screen.
					if(Application.getSessionUser().getIs_real_person().equals("1")){
						showToasMsg("已经进行过实名认证了");
					}else{
						startActivity(new Intent(MyActivity.this,RealNameAuthenticationActivity.class));
					}
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",ComplaintActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(2L, "我的收藏", R.drawable.ic_my_shoucang, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,CollectionSearchResultActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",CollectionSearchResultActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(6L, "我的投诉", R.drawable.ic_my_complaint, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,ComplaintActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",ComplaintActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(53L, "修改登录密码", R.drawable.ic_my_changepwd, new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Application.isLogin()){
					startActivity(new Intent(MyActivity.this,ChangePasswordActivity.class));
				}else{
					startActivity(new Intent(MyActivity.this,LoginActivity.class).putExtra("act_clz",ChangePasswordActivity.class.getName()));
				}
			}}));
		list.add(new GridInfo(54L, "设置", R.drawable.ic_setting_shezhi, new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyActivity.this,SettingActivity.class));
			}}));
	}
	
	private void initImageTool(){
		loadImage = new LoadImage();
		loadImage.initImageLoader(this.getApplicationContext());
		// Bitmaps are cached in memory and on disk and set directly by SimpleBitmapDisplayer, with
		// no display animation.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();
		// getInstance returns the shared loader; loadImage.initImageLoader above gets the
		// application context rather than the activity.
		imageLoader = ImageLoader.getInstance();
	}

	private void findView() {
		user_headImageButton = (ImageView) findViewById(R.id.user_head_image);
		user_sexImageView = (ImageView) findViewById(R.id.user_sex_image);
		user_nameTextView = (TextView) findViewById(R.id.user_name_tv);
		user_locationplaceTextView = (TextView) findViewById(R.id.user_location_place_name_tv);
		edit_user_infoButton = (Button) findViewById(R.id.edit_user_info_btn);
		user_loginButton = (Button) findViewById(R.id.my_login_btn);
		// All profile views and menu rows share this activity's onClick, which dispatches on view
		// id.
		user_headImageButton.setOnClickListener(this);
		user_sexImageView.setOnClickListener(this);
		user_nameTextView.setOnClickListener(this);
		user_locationplaceTextView.setOnClickListener(this);
		edit_user_infoButton.setOnClickListener(this);
		user_loginButton.setOnClickListener(this);
		mScrollView = (ScrollView) findViewById(R.id.scrollview_id);
		my_publishLayout = (LinearLayout) findViewById(R.id.my_publish_layout);
		my_carLayout = (LinearLayout) findViewById(R.id.my_car_layout);
		my_moneyLayout = (LinearLayout) findViewById(R.id.my_money_layout);
		my_zhx_orderLayout = (LinearLayout) findViewById(R.id.my_order_layout);
		my_realname_rzhLayout = (LinearLayout) findViewById(R.id.my_realname_rzh_layout);
		my_my_collectionLayout = (LinearLayout) findViewById(R.id.my_collection_layout);
		my_my_complaintLayout = (LinearLayout) findViewById(R.id.my_camplaint_layout);
		my_revise_login_pwdLayout = (LinearLayout) findViewById(R.id.my_revise_login_pwd_layout);
		my_settingLayout = (LinearLayout) findViewById(R.id.my_setting_layout);
		my_publishLayout.setOnClickListener(this);
		my_carLayout.setOnClickListener(this);
		my_moneyLayout.setOnClickListener(this);
		my_zhx_orderLayout.setOnClickListener(this);
		my_realname_rzhLayout.setOnClickListener(this);
		my_my_collectionLayout.setOnClickListener(this);
		my_my_complaintLayout.setOnClickListener(this);
		my_revise_login_pwdLayout.setOnClickListener(this);
		my_settingLayout.setOnClickListener(this);
		// Count badge for orders; it gets no click listener and is changed only by onResume and
		// mHandler.
		order_numberIV = (Button) findViewById(R.id.order_number_iv);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)throws Exception {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("c", "member");
		paramsMap.put("a", "get");
		paramsMap.put("sid", Application.getSessionUser().getSid());
		paramsMap.put("sign", Application.getSessionUser().getSign());
		String res = httpClient.getAsString(Constants.API_URL, paramsMap);
		LogUtil.mLog_i("MyActivity", "获取用户信息：" + UnicodeUtil.decodeUnicode(res));
		return JSONUtil.fromJson(res, UserInfomation.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result shows the server-not-responding toast and leaves the current views
		// unchanged.
		if (ret == null) {
			showToasMsg(R.string.server_not_response_info);
		} else {
			userInfomation = (UserInfomation) ret;
			String errCode = userInfomation.getErrCode();
			// errCode arrives as a string; only 0 fills the views, and every other code falls to
			// the empty default branch.
			int errType = Integer.valueOf(errCode);
			switch (errType) {
			case 0:
				LogUtil.mLog_v("MyActivity 用户info", userInfomation.getInfo().toString());
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The detail map holds the profile fields. mobile and is_real_person are copied
				// into the session user and written back with setSessionUser, so later checks such
				// as the real-name entry in initList read fresh values.
				map = (HashMap<String, Object>) userInfomation.getInfo().get("detail");
				LogUtil.mLog_v("MyActivity 用户detail", map.toString());
				String is_real_person = map.get("is_real_person").toString();
				SessionUser sessionUser = Application.getSessionUser();
				sessionUser.setPhone(map.get("mobile").toString());
				sessionUser.setIs_real_person(is_real_person);
				Application.setSessionUser(sessionUser);
				company_name = map.get("company_name").toString();
				user_nameTextView.setText(company_name);
				address = map.get("address").toString();
				user_locationplaceTextView.setText(address);
				gender = map.get("gender").toString();
				// Gender "1" or "2" picks the male or female icon only when avatar_pic is absent.
				// For example, gender "2" with no avatar_pic sets the female drawable on the sex
				// view and leaves the head image as it was. With avatar_pic present, the avatar
				// loads into the head view and the sex icon is not set. Other gender values change
				// neither view.
				if ("1".equals(gender)) {
					if (map.get("avatar_pic") != null) {
						head_pic = map.get("avatar_pic").toString();
						loadImage.loadImagetodisplay(imageLoader, head_pic,
								user_headImageButton, options);
					} else {
						user_sexImageView
								.setBackgroundResource(R.drawable.male);
					}
				} else if ("2".equals(gender)) {
					if (map.get("avatar_pic") != null) {
						head_pic = map.get("avatar_pic").toString();
						loadImage.loadImagetodisplay(imageLoader, head_pic,
								user_headImageButton, options);
					} else {
						user_sexImageView
								.setBackgroundResource(R.drawable.female);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Failures of the member fetch are dropped; the views keep whatever onResume left.
	 */
	@Override
	public void onAfterTaskError(Context context, int taskId,
			Exception exception) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		// Rows follow one rule: when logged in, open the screen; otherwise send LoginActivity the
		// target class name under act_clz. Settings has no login check. The edit button opens its
		// screen directly because onResume makes it visible only when logged in.
		switch (v.getId()) {
		case R.id.my_login_btn:
			// Only this path uses startActivityForResult, with REQUEST_LOGIN.
			startActivityForResult(new Intent(this, LoginActivity.class),REQUEST_LOGIN);
			break;
		case R.id.edit_user_info_btn:
			startActivity(new Intent(this, EditPresonerInfomationActivity.class));
			break;
		case R.id.user_head_image:
			if(Application.isLogin()){
				startActivity(new Intent(this, EditPresonerInfomationActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz", EditPresonerInfomationActivity.class.getName()));
			}
			
			break;
			
		case R.id.my_publish_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,PublishMyActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",PublishMyActivity.class.getName()));
			}
			break;
		case R.id.my_car_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,MyCarActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",MyCarActivity.class.getName()));
			}
			break;
		case R.id.my_order_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,SpecialOrdersActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",SpecialOrdersActivity.class.getName()));
			}
			break;
		case R.id.my_money_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,MyMoneyActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",MyMoneyActivity.class.getName()));
			}
			break;
		case R.id.my_realname_rzh_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,RealNameAuthenticationActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",RealNameAuthenticationActivity.class.getName()));
			}
			break;
		case R.id.my_collection_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,CollectionSearchResultActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",CollectionSearchResultActivity.class.getName()));
			}
			break;
		case R.id.my_camplaint_layout:
			if(Application.isLogin()){
				startActivity(new Intent(this,ComplaintActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class).putExtra("act_clz",ComplaintActivity.class.getName()));
			}
			break;
		case R.id.my_revise_login_pwd_layout:
			if (Application.isLogin()) {
				startActivity(new Intent(this, ChangePasswordActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"act_clz", ChangePasswordActivity.class.getName()));
			}
			break;
		case R.id.my_setting_layout:
			startActivity(new Intent(this,SettingActivity.class));
			break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_my;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Calls the listener stored at the tapped position, so list order must match the grid's
		// item order.
		list.get(position).getOnClickListener().onClick(view);
	}
	/**
	 * Written by the worker thread in onResume and read by mHandler. The write happens before
	 * sendMessage, so the handler sees the new value.
	 */
	int orderCnt = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The count is fetched whenever a session user exists, apart from the isLogin branch
		// below. The network call runs on a plain thread to keep it off the main thread.
		if(Application.getSessionUser()!=null){
			new Thread(){
				@Override
				public void run() {
					orderCnt = OrderCntServlet.getOrderCnt(Application.getSessionUser().getSid());
					sharePreferenceUtil.saveSharedPreferences("user_order_count", orderCnt);
					// The fetch time in milliseconds is saved next to the count under
					// user_order_count_time.
					Long nTime = Calendar.getInstance().getTimeInMillis();
					sharePreferenceUtil.saveSharedPreferences("user_order_count_time", nTime);
					// Views can't be touched from this thread, so message 0 hands the badge update
					// to mHandler.
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
				
			}.start();
		}
		// Logged out: show the login button, hide edit and name, blank the badge, sex icon and
		// address, and reset the head image to the grey placeholder. Logged in: task id 0 starts
		// the member fetch, whose result fills these views in onAfterTask.
		if(!Application.isLogin()){
			user_loginButton.setVisibility(View.VISIBLE);
			edit_user_infoButton.setVisibility(View.GONE);
			user_nameTextView.setVisibility(View.GONE);
			order_numberIV.setBackgroundDrawable(null);
			order_numberIV.setText("");
			user_sexImageView.setBackgroundDrawable(null);
			user_headImageButton.setImageResource(R.drawable.shape_photo_grey);
			user_locationplaceTextView.setText("");
		}else{
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this,this,0);
			task.execute();
			user_loginButton.setVisibility(View.GONE);
			edit_user_infoButton.setVisibility(View.VISIBLE);
			user_nameTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity, the
	 * main thread, where handleMessage may update views.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// A nonzero count shows the badge with its number, e.g. 3 shows "3"; zero hides
				// the badge entirely.
				if(orderCnt != 0){
					order_numberIV.setVisibility(View.VISIBLE);
					order_numberIV.setText(String.valueOf(orderCnt));
				}else{
					order_numberIV.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Clears the static record so the previous member's data isn't kept after this screen is
		// gone.
		userInfomation = null;
		super.onDestroy();
	}

}
