/*
 * Shows the settings and account screen, with rows for login, password change, two notification
 * choices, message reception, sharing, feedback, about and a service call, plus a logout button.
 * The single onClick handles every one of them. Notification time and type are picked from
 * single-choice dialogs built from SettingUtil. Each save is followed by re-reading the stored
 * values into the row summaries and the check box. isLogin runs at creation and again on every
 * resume, so the login-dependent rows follow the session after returning from another screen, and
 * logout asks for confirmation before it clears the session.
 */
package com.pelneno.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollatec.main.Sui_CheckBoxPreference;
import com.melrebex.alert.HuzAlertDialog;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.service.ServiceUtil;
import com.pelneno.ui.base.BaseActivity;
import com.pelneno.util.SettingUtil;
import com.pelneno.util.UserUtil;
import com.lorvavex.customdialog.CustomDialogBuilder;

/**
 * 更多
 * 
 *
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	
	private Sui_CheckBoxPreference mPreLogin_reg;
	private Sui_CheckBoxPreference mPreUpdata_pwd;
	private Sui_CheckBoxPreference mPreMsg_notification_time;
	private Sui_CheckBoxPreference mPreLogout_receive;
	private Sui_CheckBoxPreference mPreMsg_notification_type;
	private Sui_CheckBoxPreference mPreShared;
	private Sui_CheckBoxPreference mPreFeedback;
	private Sui_CheckBoxPreference mPreAbout;
	private Sui_CheckBoxPreference mPreCallService;
	private Button mBtnLogout;
	
	private View mViewReg;
	
	private UserUtil userUtil; 
	private SettingUtil settingUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settingUtil has to exist before initView, because initView ends by calling showSettings,
		// which reads from it.
		userUtil = new UserUtil(this);
		settingUtil = new SettingUtil(this);
		initView();
		initMenu();
		setView(mBtnLogout);
		setType(2);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the session each time the screen comes back, so a login made in LoginActivity
		// shows up here.
		isLogin();
	}
	
	private void initView() {
		mViewReg = findViewById(R.id.v_login_reg);
		mPreLogin_reg = (Sui_CheckBoxPreference) findViewById(R.id.cf_login_reg);
		mPreUpdata_pwd = (Sui_CheckBoxPreference) findViewById(R.id.cf_updata_pwd);
		mPreMsg_notification_time = (Sui_CheckBoxPreference) findViewById(R.id.cf_msg_notification_time);
		mPreLogout_receive = (Sui_CheckBoxPreference) findViewById(R.id.cf_logout_receive);
		mPreMsg_notification_type = (Sui_CheckBoxPreference) findViewById(R.id.cf_msg_notification_type);
		mPreShared = (Sui_CheckBoxPreference) findViewById(R.id.cf_shared);
		mPreFeedback = (Sui_CheckBoxPreference) findViewById(R.id.cf_feedback);
		mPreAbout = (Sui_CheckBoxPreference) findViewById(R.id.cf_about);
		mPreCallService=(Sui_CheckBoxPreference) findViewById(R.id.cf_callservice);
		mBtnLogout = findButtonById(R.id.btn_logout);
		
		mPreLogin_reg.setOnClickListener(this);
		mPreUpdata_pwd.setOnClickListener(this);
		mPreMsg_notification_time.setOnClickListener(this);
		mPreLogout_receive.setOnClickListener(this);
		mPreMsg_notification_type.setOnClickListener(this);
		mPreShared.setOnClickListener(this);
		mPreFeedback.setOnClickListener(this);
		mPreAbout.setOnClickListener(this);
		mPreCallService.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
		
		isLogin();
		
		showSettings();
	}
	
	/**
	 * 判断用户是否登录
	 */
	private void isLogin() {
		// When logged in, the login row shows the session user's name, and the password row,
		// logout button and mViewReg are shown; when logged out, those three are hidden.
		if(Application.isLogin()){
			mPreLogin_reg.setTitle(Application.getSessionUser().getUserName());
			mPreUpdata_pwd.setVisibility(View.VISIBLE);
			mBtnLogout.setVisibility(View.VISIBLE);
			mViewReg.setVisibility(View.VISIBLE);
		}else{
			mPreUpdata_pwd.setVisibility(View.GONE);
			mBtnLogout.setVisibility(View.GONE);
			mViewReg.setVisibility(View.GONE);
		}
	}
	
	//创建手机消息的对话框
	private HuzAlertDialog.Builder crateDialog(final SettingUtil.Type type){
		final String strings[] = settingUtil.getStrings(type);
		// The second argument is 1 for TIME and 0 for any other type; the returned position is
		// preselected in the list.
		int defualt = settingUtil.getDefuatlValPosition(type, type==SettingUtil.Type.TIME?1:0);
	    HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
	    builder.setSingleChoiceItems(strings, defualt,  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking an item saves it at once and closes the dialog, with no separate confirm
				// step added here.
				saveSetting(type, which);
				dialog.dismiss();
			}});
	    // Only TIME and TYPE get a title; any other type leaves the dialog untitled.
	    if(type ==SettingUtil.Type.TIME){
	    	builder.setTitle(R.string.msg_notification_time);
	    }else if(type == SettingUtil.Type.TYPE){
	    	builder.setTitle(R.string.msg_notification_type);
	    }
	    
	    return builder;
	}
	
	private void saveSetting(SettingUtil.Type type, int index){
		// The list position is mapped back to its stored value before saving, then the summaries
		// are redrawn from storage so the row shows what was actually saved.
		settingUtil.saveDefualtVal(type, settingUtil.getVal4Position(type, index));
		showSettings();
	}
	
	private void showSettings(){
		mPreMsg_notification_time.setSummary(settingUtil.getDefuatlVal(SettingUtil.Type.TIME));
		mPreMsg_notification_type.setSummary(settingUtil.getDefuatlVal(SettingUtil.Type.TYPE));
		
		showMsgReciveSetting();
	}
	
	/**
	 * 保存用户是否接收消息设置
	 */
	private void saveMsgReciveSetting(){
		// Stores the inverse of the box's current state: a box that reads checked saves 0, and
		// showMsgReciveSetting then redraws it unchecked from that stored 0.
		if(mPreLogout_receive.isCheck()){
			settingUtil.saveMsgReciveSetting(0);
		}else{
			settingUtil.saveMsgReciveSetting(1);
		}
		
		showMsgReciveSetting();
	}
	
	/**
	 * 显示用户是否接收短信提醒
	 */
	private void showMsgReciveSetting(){
		// Only a stored 1 checks the box; 0 or any other value leaves it unchecked.
		int isShow = settingUtil.getMsgReciveSetting(1);
		if(isShow == 1){
			mPreLogout_receive.setChecked(true);
		}else {
			mPreLogout_receive.setChecked(false);
		}
	}
	
	/**
	 * 注销的时候提示框
	 */
	private void logoutTip() {
		CustomDialogBuilder customBuilder1 = new CustomDialogBuilder(this);
		customBuilder1.setTitle(R.string.logout_dialog_title);
		customBuilder1.setMessage(R.string.logout_dialog_msg);
		customBuilder1.setNegativeButton(R.string.sys_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder1.setPositiveButton(R.string.sys_true,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
		customBuilder1.show();
	}
	
	/**
	 * 注销
	 */
	private void logout(){
		// The user name is read while the session user is still set, which is why this step comes
		// before setSessionUser(null).
		Application.setLastLoginUser(Application.getSessionUser().getUserName()); // 提示用户，上次的账户
		Application.setSessionUser(null); //用户设置为空
		userUtil.delAllLoginState();
		ServiceUtil.stopOrderCntService(this);
		// Finishing after opening the login screen removes this logged-out settings page from the
		// back stack.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	
	@Override
	public int setLayout() {
		return R.layout.activity_more;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This check sits outside the else-if chain: the login row opens LoginActivity only when
		// nobody is logged in, and when someone is logged in the click matches nothing below and
		// is ignored.
		if(id == mPreLogin_reg.getId() && !Application.isLogin()){
			startActivity(new Intent(this, LoginActivity.class));
		}
		if(id == mPreUpdata_pwd.getId()){
			startActivity(new Intent(this, ChangePasswordActivity.class));
		}else if(id == mPreMsg_notification_time.getId()){
			HuzAlertDialog.Builder builder = crateDialog(SettingUtil.Type.TIME);
			builder.show();
		}else if(id == mPreMsg_notification_type.getId()){
			HuzAlertDialog.Builder builder = crateDialog(SettingUtil.Type.TYPE);
			builder.show();
		}else if(id == mPreLogout_receive.getId()){
			saveMsgReciveSetting();
		}else if(id == mPreShared.getId()){
			String shareContext = "最近在用易物流安卓客户端，随时随地配货、找信息部、调车、搜专线；发信息、接订单都很方便，下载一个吧http://d.logistics.example/share/";
			// A text/plain ACTION_SEND is wrapped in a chooser so the user picks which app to
			// share through.
			Intent intent = new Intent(Intent.ACTION_SEND);  
			 intent.setType( "text/plain" );  
			 intent.putExtra(Intent.EXTRA_SUBJECT, "推荐一个物流安卓应用"); 
			 intent.putExtra(Intent.EXTRA_TEXT, shareContext);
			 startActivity(Intent.createChooser(intent, "分享"));  
		}else if(id == mPreAbout.getId()){
			startActivity(new Intent(this, AboutActivity.class));
		}else if(id == mPreCallService.getId()){
			String telnum = "4001234567";
			// ACTION_CALL places the call directly, without the dialer asking first, and needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + telnum));
			startActivity(intent);
		}else if(id == mPreFeedback.getId()){
			startActivity(new Intent(this, FeedBackActivity.class));
		}else if(id == mBtnLogout.getId()){
			// Logout goes through a confirmation dialog; only its positive button calls logout().
			logoutTip();
		}
	}

	
}
