package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.adapter.SexChoiceAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.Util;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPresonerInfomationActivity extends EBetterActivity implements
		View.OnClickListener, View.OnLongClickListener {

	private Button goto_backButton;
	private Button edit_saveButton;
	private ImageView headImageButton;
	private EditText preson_signatureTextView,nick_nameTextView,name_renzhengTextView,fix_phoneTextView,telphoneTextView;
	private TextView sexTextView;
	private ImageView mobilerenzheng_iv,real_personrenzheng_iv;
	private List<HashMap<String, Object>> list;
	private SexChoiceAdapter popupAdapter;
	private PopupWindow popView;

	String sign_intro = ""; // 个性签名
	String nick_name = ""; // 昵称
	String contact = ""; // 用户姓名
	String gender = ""; // 性别，男=1
	String mobile = ""; // 手机号
	String tel_quhao = ""; // 固定电话，区号
	String tel_haoma = ""; // 固定电话号码
	String tel_fanji = ""; // 固定电话，分机
	String avatar_pic = ""; // 头像base64编码
	String is_real_person;//是否实名认证
	String is_mobile;//是否手机认证
	Context context;
	public static final int CUT_PIC = 110;
	public static final int GET_PIC_BY_TACK_PHOTO = 111;
	public static final int GET_PIC = 112;
	private Bitmap picBitmap;
	private int sign_intro_lenght = 0;
	public static String picture_path = "";

	/**
	 * 个人信息页面显示
	 */
	private void ShowUserInfo(){
		// "1" shows 男 and "2" shows 女. Any other value leaves the sex text as it is in the layout.
		if("1".equals(gender)){
			sexTextView.setText("男");
		}else if("2".equals(gender)){
			sexTextView.setText("女");
		}
		// A verified mobile or real name cannot be focused by touch, so it cannot be edited,
		// though its value is still shown and sent.
		if("1".equals(is_mobile)){
			mobilerenzheng_iv.setBackgroundResource(R.drawable.icon_phone_certification);
			telphoneTextView.setFocusableInTouchMode(false);
		}
		telphoneTextView.setText(mobile);
		if("1".equals(is_real_person)){
			real_personrenzheng_iv.setBackgroundResource(R.drawable.icon_name_certification);
			name_renzhengTextView.setFocusableInTouchMode(false);
		}
		name_renzhengTextView.setText(contact);
		// This builds the text that EditandSaveAction splits back on "-". The number must be
		// non-empty to show anything, and the extension is shown only together with an area code,
		// e.g. "010-1234567-89".
		if(!"".equals(tel_haoma)){
			if(!"".equals(tel_quhao)){
				if(!"".equals(tel_fanji)){
					fix_phoneTextView.setText(tel_quhao+"-"+tel_haoma+"-"+tel_fanji);
				}else{
					fix_phoneTextView.setText(tel_quhao+"-"+tel_haoma);
				}
			}else{
				fix_phoneTextView.setText(tel_haoma);
			}
		}
		preson_signatureTextView.setText(sign_intro);
		nick_nameTextView.setText(nick_name);
	}
	/**
	 * 初始化 视图
	 */
	private void initMyView() {
		goto_backButton = (Button) findViewById(R.id.btn_go_back);
		edit_saveButton = (Button) findViewById(R.id.btn_edit_save);
		headImageButton = (ImageView) findViewById(R.id.pre_info_head);
		preson_signatureTextView = (EditText) findViewById(R.id.presoner_signature_content);
		nick_nameTextView = (EditText) findViewById(R.id.presoner_nick_name);
		name_renzhengTextView = (EditText) findViewById(R.id.presoner_name);
		fix_phoneTextView = (EditText) findViewById(R.id.presoner_fix_phone);
		telphoneTextView = (EditText) findViewById(R.id.presoner_telphone);
		mobilerenzheng_iv = (ImageView) findViewById(R.id.phone_renzheng);
		real_personrenzheng_iv = (ImageView) findViewById(R.id.name_renzheng);
		sexTextView = (TextView) findViewById(R.id.sex_tv);
		sexTextView.setOnClickListener(this);
		headImageButton.setOnClickListener(this);
		edit_saveButton.setOnClickListener(this);
		goto_backButton.setOnClickListener(this);
		// Fields are loaded only when the "detail" map has entries. Otherwise (also after a refused
		// profile request, which has no "detail") every field keeps its "" default and the page shows empty values.
		if(MyActivity.userInfomation != null && MyActivity.userInfomation.getInfo().get("detail") != null && ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).size() != 0){
			initdata();
		}
	}
	/**
	 * 初始化 信息
	 */
	private void initdata(){
		// A missing key leaves the field at its default. is_real_person and is_mobile then stay
		// null, and "1".equals(null) is false, so both count as not verified.
		Object temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("sign_intro");
		if(temp != null){
			sign_intro = temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("nick_name");
		if(temp != null){
			nick_name= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("contact");
		if(temp != null){
			contact= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("gender");
		if(temp != null){
			gender= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("mobile");
		if(temp != null){
			mobile= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("tel_1");
		if(temp != null){
			tel_quhao= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("tel_2");
		if(temp != null){
			tel_haoma= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("tel_3");
		if(temp != null){
			tel_fanji= temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("is_real_person");
		if(temp != null){
			is_real_person = temp.toString();
		}
		temp = ((HashMap) MyActivity.userInfomation.getInfo().get("detail")).get("is_mobile");
		if(temp != null){
			is_mobile = temp.toString();
		}
	}
	/**
	 * Save goes through EditandSaveAction, which closes the page only after the server accepts the edit.
	 * Not-save finishes at once, and cancel only closes the dialog. setCancelable(false) means
	 * only these three buttons can close it.
	 */
	public void openBackDlgo(){
		  //创建对话框创建器
	    CustomDialogBuilder builder = new CustomDialogBuilder(this);
	    //设置对话框的标题
	    builder.setTitle(R.string.sys_exit_edit_tiptitle);
	    //设置对话框的内容
	    builder.setMessage(R.string.sys_exit_edit_tipcontent);
	    
	    // 在上这个按钮时，把数据保存，再退出
	    builder.setPositiveButton(R.string.sys_save, new DialogInterface.OnClickListener(){
	    	@Override
			public void onClick(DialogInterface dialog, int which) {
				
	    		EditandSaveAction();
			}
	    });

	    // 点击中间的不保存 不需要保存，直接退出
	    builder.setNeutralButton(R.string.sys_notsave, new DialogInterface.OnClickListener() {
	    	@Override
			public void onClick(DialogInterface dialog,
					int which) {
	    		finish();
			}
		});
	    
	    //设置一个取消按钮的点击事件
	    builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
	    	@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});

	    CustomDialog dialog = builder.create();
	    dialog.setCancelable(false);
	    dialog.show();
	}
	public void showDialog(Context context) {  
		String[] choice = { "拍照", "手机相册" };   
		
		AlertDialog dlg = new AlertDialog.Builder(context).setTitle("选择照片").setItems(choice, onselect).create();    
		dlg.show();  
		
		} 
		/**
		 * which follows the order of the choice array: 0 takes a photo, 1 picks an image from the
		 * gallery.
		 */
		DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {    
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				switch (which) {   
				case 0:    
					takePhoto();    
					break;   
				case 1:    
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);   
					intent.setType("image/*");    
					startActivityForResult(intent, GET_PIC);    
				default:   
				break;   
				}  
			}  
		};  
		/** 
	 * 拍照 
	 */
	
	private void takePhoto() {
		Log.d("TAG", "Take Picture Button Click");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		// picture_path is static and is read again in onActivityResult after the camera returns.
		picture_path = fileUri.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, GET_PIC_BY_TACK_PHOTO);
	}
	private static final int MEDIA_TYPE_IMAGE = 1;
	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;
		File mediaStorageDir = null;
		try {
			mediaStorageDir =   new File(
					Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_PICTURES), "EWL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A file is made only for MEDIA_TYPE_IMAGE; any other type returns null. The name is
		// always IMG_user_head.jpg, so each new photo overwrites the last.
		if ((mediaStorageDir.exists() || mediaStorageDir.mkdirs()) && type == MEDIA_TYPE_IMAGE) {
			String fileBaseName = "user_head";
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
					+ fileBaseName + ".jpg");
			picture_path = mediaFile.getPath();
		}
		return mediaFile;
	}
	public void setSex(String sex){
		sexTextView.setText(sex);
	}
	public String getSex(){
		return sexTextView.getText().toString();
	}
	public void initSexPopup() {
		list = new ArrayList<HashMap<String, Object>>();
		// This builds two rows, with sex "0" and "1", both using the same unselected drawable.
		for (int i = 0; i < 2; i++) {// 判断男女
				HashMap<String, Object> tmpHM = new HashMap<String, Object>();
				tmpHM.put("sex", String.valueOf(i));
				int drawable = R.drawable.sex_choice_n;
				tmpHM.put("drawable", drawable);
				list.add(tmpHM);
		}
		// 设置 adapter
		popupAdapter = new SexChoiceAdapter(this, list,
				R.layout.sex_choice_window_popup, new String[] { "sex",
						"drawable" }, new int[] {R.id.txt_option,R.id.sex_choice});

		/* 创建 ListView */
		ListView listView = new ListView(this);
		listView.setAdapter(popupAdapter);

		// The popup is created on the first tap, after layout, so its width matches the sex text
		// view.
		popView = new PopupWindow(listView, sexTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建 PopupWindow
		// 可点击
		popView.setFocusable(true);
		
		// 触摸之外的地方可使 PopupWindow 消失
		popView.setOutsideTouchable(true);
		
		// 为 PopupWindow 设置背景
		popView.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
		
		// The adapter holds the popup, presumably so a row tap can close it.
		popupAdapter.setPopView(popView);
		
	}
	
	/**
	 * A tap shows the popup if it is hidden and hides it if it is shown. On the first call the
	 * popup is built first.
	 */
	private void PopUserChoice(){
		if (popView != null){
			if (!popView.isShowing()) {
				popView.showAsDropDown(sexTextView, 0, 10);
			} else {
				popView.dismiss();
			}
		}else{
			initSexPopup();
			if (!popView.isShowing()) {
				popView.showAsDropDown(sexTextView, 0, 10);
			} else {
				popView.dismiss();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initMyView();
		ShowUserInfo();
	}

	/**
	 * All current field values are sent. avatar_pic stays "" unless a crop has finished. The
	 * response is parsed into ResponA.
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String url = Constants.API_URL;

		HttpParam hp = new HttpParam();

		hp.setC(Controller.MEMBER.toString());// 控制类
		hp.setA("edit"); // 方法名
		
		hp.putParam("sign_intro", sign_intro); // 个性签名
		hp.putParam("nick_name", nick_name); // 用户昵称
		hp.putParam("contact", contact); // 用户姓名
		hp.putParam("gender", gender); // 性别
		hp.putParam("mobile", mobile); // 手机号
		hp.putParam("tel_1", tel_quhao); // 固定电话，区号
		hp.putParam("tel_2", tel_haoma); // 固定电话号
		hp.putParam("tel_3", tel_fanji); // 固定电话，分机
		hp.putParam("avatar_pic", avatar_pic); // 头像
		hp.setUrl(url);
		hp.setSid(Application.getSessionUser().getSid());
		
		HashMap<String, Object> pMap = hp.getParamsMap();
		String res = httpClient.post(url, pMap);
		return JSONUtil.fromJson(res, ResponA.class);
	}
	
	
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result or a refused save keeps the page open with a toast. A saved edit closes the page.
		if(ret == null){
			showToasMsg(R.string.server_not_response_info);
		}else if(!((ResponA) ret).getErrCode().equals("0")){
			showToasMsg(((ResponA) ret).getErrMessage());
		}else{
			finish();
		}
	}
	
	private void EditandSaveAction(){
		// 在上这个按钮时，把数据保存
		sign_intro = preson_signatureTextView.getText().toString();
		nick_name = nick_nameTextView.getText().toString();
		contact = name_renzhengTextView.getText().toString();
		String guhua =fix_phoneTextView.getText().toString(); 
		// The fixed-line text is split on "-": "010-1234567-89" gives area code "010", number
		// "1234567" and extension "89". A single part becomes the number, two parts set area code
		// and number, and the parts not typed are cleared. More than three parts change none of
		// the three fields.
		String[] strarray = guhua.split("-");
		if(strarray.length <= 1){
			tel_quhao = "";
			tel_haoma = guhua;
			tel_fanji = "";
		}else if(strarray.length == 2){
			tel_quhao =strarray[0];
			tel_haoma =strarray[1];
			tel_fanji = "";
		}else if(strarray.length == 3){
			tel_quhao =strarray[0];
			tel_haoma =strarray[1];
			tel_fanji =strarray[2];
		}
		mobile = telphoneTextView.getText().toString();
		gender = "男".equals(getSex()) ? "1" : "女".equals(getSex()) ? "2" : gender;
		// An empty signature, or one of up to 30 characters, passes. An empty nickname then blocks
		// saving with a toast.
		if(("".equals(sign_intro)) || (sign_intro.length() <= 30)){
		if("".equals(nick_name)){
			Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}else{
				EBetterNetAsyncTask editpsn = new EBetterNetAsyncTask(this, this, R.string.sys_edit_save);
				editpsn.execute();
			}
		}else{
			Toast.makeText(context, "个性签名超过30字", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAfterTaskError(Context context, int taskId,
			Exception exception) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		case R.id.btn_edit_save:
			EditandSaveAction();
			break;
		case R.id.pre_info_head:
			showDialog(context);
			break;
		case R.id.sex_tv:
		    PopUserChoice();
			break;

		default:
			break;
		}
		}
		@Override
		public int setLayout() {
			return R.layout.activity_edit_presoner_infomation;
		}
		@Override
		public boolean onLongClick(View v) {
			if(v.getId() == R.id.pre_info_head){
				showDialog(context);
			}
			return false;
		}
		
	@Override 
	protected  void onActivityResult(int requestCode , int resultCode , Intent data){ //图片成功返回，进行截图操作
		if(resultCode== RESULT_OK){
			if(requestCode == GET_PIC){
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}		
				ContentResolver resolver = getContentResolver();
				String[] proj ={MediaColumns.DATA};
				Cursor cursor = resolver.query(uri, proj, null,null,null);
				if(cursor != null){
					cursor.moveToFirst();
				// MediaColumns.DATA holds the file path of the picked image, which the crop step
				// needs as a path.
				int	colMN_idx = cursor.getColumnIndex(MediaColumns.DATA);
				String path = colMN_idx >= 0 ? cursor.getString(colMN_idx) : null;
				cursor.close();
				if(path != null){
					picture_path = path;
					startPhotoZoom(picture_path); // 裁剪相册中选中的图片
				}
				}
			}else if(requestCode == GET_PIC_BY_TACK_PHOTO){
				// When the camera was given EXTRA_OUTPUT, data may be null. The photo is then read
				// from picture_path, set in takePhoto.
				if(data != null){
					if(data.hasExtra("data")){ //返回data时，进行图片裁剪操作
						Log.v("EditPresonerInfomationActivity", "获取 bitmap");
						startPhotoZoom(picture_path);  
					}else{
						startPhotoZoom(picture_path);
					}
				}else{
					startPhotoZoom(picture_path);  
				}
			}else if(requestCode == CUT_PIC){
				if(data != null){
					if(data.hasExtra("data")){
						picBitmap = data.getParcelableExtra("data"); 
						headImageButton.setImageBitmap(picBitmap); 
						avatar_pic = Util.pic_base64_encode(picture_path);
					}
				}
			}
		}
		// super runs for every request code and result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void startPhotoZoom(String filepath){ 
	  File temp = new File(filepath);  
		Uri uri = Uri.fromFile(temp);   
		  
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		// The crop result is written to the same file it reads. picture_path then points at the
		// cropped image, and the CUT_PIC branch encodes that file into avatar_pic.
		intent.putExtra("output", uri);  
		intent.putExtra("crop", "true"); 
		// This asks for a square 100x100 crop. return-data makes the result intent carry a "data"
		// bitmap, which the CUT_PIC branch shows in the head image.
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 100); 
		intent.putExtra("outputY", 100); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, CUT_PIC); 
	 }
	
	/**
	 * to add meanu about select sex 
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// Menu.FIRST and Menu.FIRST+1 must match the cases in onContextItemSelected.
		menu.add(0,Menu.FIRST,0,"男");
		menu.add(0,Menu.FIRST+1,0,"女");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			sexTextView.setText("男");
			break;
		case Menu.FIRST+1:
			sexTextView.setText("女");
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
	}
}
