/*
 * Settings screen built from Sui_CheckBoxPreference rows. Reminder time and reminder type each
 * open a single-choice dialog whose pick is saved through SettingUtil and shown as that row's
 * summary, and the after-logout receive row toggles a stored 0/1 flag. Other rows share the app,
 * open the about or feedback screens, or call the hotline from resources. The logout button shows
 * only while Application.isLogin() is true; it confirms, then clears the session, the login state
 * and the order-count service before opening the login screen.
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
import com.pelneno.util.SettingUtil;
import com.pelneno.util.UserUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.customdialog.CustomDialogBuilder;

/**
 * 设置页面
 */
public class SettingActivity extends EBetterActivity implements View.OnClickListener{
	private Sui_CheckBoxPreference mPreMsg_notification_time;// 消息提醒时间
	private Sui_CheckBoxPreference mPreLogout_receive;// 退出接收
	private Sui_CheckBoxPreference mPreMsg_notification_type;// 消息提醒方式
	private Sui_CheckBoxPreference mPreShared;// 分享给好友
	private Sui_CheckBoxPreference mPreFeedback;// 客服反馈
	private Sui_CheckBoxPreference mPreAbout;// 关于易联
	private Sui_CheckBoxPreference mPreCallService;// 联系客服
	private Button mBtnLogout;// 退出登录
	private Button mBtnToback;
	private UserUtil userUtil;
	private SettingUtil settingUtil;
	private void initView() {
		mPreMsg_notification_time = (Sui_CheckBoxPreference)findViewById(R.id.cf_msg_notification_time);
		mPreLogout_receive =   (Sui_CheckBoxPreference)findViewById(R.id.cf_logout_receive);
		mPreMsg_notification_type =   (Sui_CheckBoxPreference)findViewById(R.id.cf_msg_notification_type);
		mPreShared =   (Sui_CheckBoxPreference)findViewById(R.id.cf_shared);
		mPreFeedback =   (Sui_CheckBoxPreference)findViewById(R.id.cf_feedback);
		mPreAbout =   (Sui_CheckBoxPreference)findViewById(R.id.cf_about);
		mPreCallService =   (Sui_CheckBoxPreference)findViewById(R.id.cf_callservice);
		mBtnLogout = findButtonById(R.id.btn_logout);
		mBtnToback = findButtonById(R.id.btn_go_back);
		mBtnToback.setOnClickListener(this);
		mPreMsg_notification_time.setOnClickListener(this);
		mPreLogout_receive.setOnClickListener(this);
		mPreMsg_notification_type.setOnClickListener(this);
		mPreShared.setOnClickListener(this);
		mPreFeedback.setOnClickListener(this);
		mPreAbout.setOnClickListener(this);
		mPreCallService.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
		updateLogoutButton();
		showSettings();
	}
	/**
	 * Called from initView and again in onResume, so the button matches the login state each time
	 * the screen returns to the foreground.
	 */
	private void updateLogoutButton() {
		if (Application.isLogin()) {
			mBtnLogout.setVisibility(View.VISIBLE);
		}else {
			mBtnLogout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the dialog without showing it; onClick calls show() on the result.
	 */
	private   HuzAlertDialog.Builder crateDialog(final SettingUtil.Type type){
		final String[]items = settingUtil.getStrings(type);
		//时间默认位置为1,其他为0
		int defualt = settingUtil.getDefuatlValPosition(type,type == SettingUtil.Type.TIME?1:0);
		HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		// defualt is the preselected row. The chosen index is saved through saveSetting, and then
		// the dialog closes.
		builder.setSingleChoiceItems(items, defualt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				saveSetting(type,which);
				dialog.dismiss();
			}
		});
		// Only TIME and TYPE get a title; any other type leaves the dialog untitled.
		if(type == SettingUtil.Type.TIME){
			builder.setTitle(R.string.msg_notification_time);
		}else if(type == SettingUtil.Type.TYPE){
			builder.setTitle(R.string.msg_notification_type);
		}
		return builder;
	}
	/**
	 * @function 根据选择保存相应对话框的设置
	 * @param type
	 * @param position
	 * 保存
	 */
	private void saveSetting(SettingUtil.Type type,int position){
		// The position is first mapped to its value, so the value is saved, not the index.
		// showSettings then refreshes both summaries.
		settingUtil.saveDefualtVal(type,settingUtil.getVal4Position(type, position));
		showSettings();
	}
	/**
	 * 
	 * @function 显示自己设置的完整值
	 *  
	 */
	private void showSettings(){
		// Each summary shows the stored value for its type, and the receive checkbox is then
		// redrawn from its stored flag.
		mPreMsg_notification_time.setSummary(settingUtil.getDefuatlVal(SettingUtil.Type.TIME));
		mPreMsg_notification_type.setSummary(settingUtil.getDefuatlVal(SettingUtil.Type.TYPE));
		
		showMsgReciveSetting();
	}
	
	/**
	 * 保存退出后接收消息的设置
	 */
	private void saveMsgReciveSetting(){
		// Stores 0 when the box reads checked and 1 otherwise, then redraws from storage. For
		// example, a checked box stores 0, and showMsgReciveSetting then unchecks it.
		if(mPreLogout_receive.isCheck()){
			settingUtil.saveMsgReciveSetting(0);
		}else{
			settingUtil.saveMsgReciveSetting(1);
		}
		showMsgReciveSetting();
	}
	private void showMsgReciveSetting(){
		// Only a stored 1 checks the box; any other value leaves it unchecked.
		int isShow = settingUtil.getMsgReciveSetting(1);
		if(isShow == 1){
			mPreLogout_receive.setChecked(true);
		}else{
			mPreLogout_receive.setChecked(false);
		}
	}
	
	private void logoutTip(){
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.logout_dialog_title);
		builder.setMessage(R.string.logout_dialog_msg);
		builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.sys_true, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout();
			}
		});
		builder.show();
	}
	private void logout(){
		// Requires a session user, because its name is kept as the last login user before the
		// session is cleared.
		String userName=Application.getSessionUser().getUserName();
		
		Application.setLastLoginUser(userName);
		// The session, the stored login state and the order-count service are cleared before the
		// login screen opens, and then this screen finishes.
		Application.setSessionUser(null);
		userUtil.delAllLoginState();
		ServiceUtil.stopOrderCntService(this);
		
		startActivity(new Intent(this,LoginActivity.class));
		finish();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userUtil = new UserUtil(this);
        settingUtil = new SettingUtil(this);
        // initView calls showSettings, which reads settingUtil, so both utilities must be created
        // before it runs.
        initView();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	updateLogoutButton();
    }
	@Override
	public int setLayout() {
		return R.layout.activity_setting;
	}
	@Override
	public void onClick(View v) {
		// Rows are matched by comparing the clicked view's id with each field's id.
		int id = v.getId();
		
		if(id == mPreMsg_notification_time.getId()){//消息提醒时间
			crateDialog(SettingUtil.Type.TIME).show();
		}else if(id == mPreMsg_notification_type.getId()){//提醒提醒方式
			crateDialog(SettingUtil.Type.TYPE).show();
		}else if(id == mPreLogout_receive.getId()){//退出后不接收短信
			saveMsgReciveSetting();
		}else if(id == mPreShared.getId()){//分享给好友
			String shareContext = "最近在用易物流安卓客户端，随时随地配货、找信息部、调车、搜专线；发信息、接订单都很方便，下载一个吧http://d.logistics.example/share/";
			// A plain-text ACTION_SEND is wrapped in a chooser so the user picks the app to share
			// with.
			Intent intent =new  Intent(Intent.ACTION_SEND); 
			intent.setType( "text/plain" ); 
			intent.putExtra(Intent. EXTRA_SUBJECT , "推荐一个物流安卓应用"); 
			intent.putExtra(Intent. EXTRA_TEXT, shareContext); 
			startActivity( Intent.createChooser(intent, "分享" ));
			
		}else if(id == mPreAbout.getId()){//关于易联
			startActivity(new Intent(this, AboutActivity.class));
		}else if(id == mPreCallService.getId()){//联系客服
			String telnum = getResources().getString(R.string.ewl_service_hotline);
			// ACTION_CALL dials the hotline number from resources directly instead of opening the
			// dialer, and Android requires the CALL_PHONE permission for it.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnum));
        	startActivity(intent);
		}else if(id == mPreFeedback.getId()){//意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
		}else if(id == mBtnLogout.getId()){//退出登录
			// Logout goes through a confirmation dialog; only its positive button calls logout().
			logoutTip();
		}else if(id == mBtnToback.getId()){
			finish();
		}
	}
}
