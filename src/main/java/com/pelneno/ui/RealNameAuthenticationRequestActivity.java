/*
 * Runs a three-step identity verification screen: confirm the session phone with an SMS code,
 * attach front and back ID photos with a name and ID number, then review and submit. onClick
 * advances the steps using layout_num and the step labels, and starts network work through
 * EBetterNetAsyncTask, whose onTask posts to Constants.API_URL and whose onAfterTask handles the
 * reply on the same task id. Photos come from the camera or a picker and pass through a crop
 * activity; onActivityResult routes the cropped bitmap into the front or back slot chosen by
 * which_add_pic. A Timer and Handler drive the 60-second resend countdown after a code is sent.
 */
package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelneno.R;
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
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证请求界面
 * 
 */
public class RealNameAuthenticationRequestActivity extends EBetterActivity
		implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult (CUT_PIC, GET_PIC, GET_PIC_BY_TACK_PHOTO), while
	 * GET_CODE and POST_MSG are task ids shared by onTask and onAfterTask.
	 */
	public static final int CUT_PIC = 110;
	public static final int GET_CODE = 113;
	public static final int GET_PIC = 112;
	public static final int GET_PIC_BY_TACK_PHOTO = 111;
	public static final int POST_MSG = 114;
	// 获得验证码
	private Button get_validationButton;
	private EditText validationEditText;
	/**
	 * Path of the image the camera or gallery produced; takePhoto and the GET_PIC branch set it,
	 * and the camera result branch reads it back to start cropping.
	 */
	private static String pic_path = "";
	Context mContext;
	private TextView mTxtSecond;
	private TextView mTxt60Retry;
	private Integer mType;

	// 定时器
	private Handler mHandler;
	private Timer mTimer;
	private TimerTask mTimeTask;
	private final int TASK_CHECK_PHONE = 115;
	private Integer mSecond = 0;
	/**
	 * Stays empty until SentValidation generates a code, so the next_btn check can tell "no code
	 * requested yet" apart from "wrong code".
	 */
	private String mValidation = ""; // 验证码
	private String mPhone = ""; // 手机号
	private String realname = "";
	private String shfzhId = "";
	/**
	 * Current step: 1 is phone verification, 2 is ID entry after a correct code, 3 is the
	 * confirmation view; next_post_btn acts only in step 2.
	 */
	private int layout_num = 1;
	// 下一步按钮
	private Button nextButton;
	// 身份证证明号码及信息
	private EditText realnameEditText;
	private EditText shfzhIdEditText;
	private ImageView shfzh_pic_zhm;
	private ImageView shfzh_pic_zhm_ok;
	private ImageView shfzh_pic_fm;
	private ImageView shfzh_pic_fm_ok;
	private ProgressBar bar1;
	private ProgressBar bar2;
	TextView layout_ymTextView;
	// 下一步，提交按钮
	private Button next_postButton;
	private Button postButton;
	// 提交前确认信息
	private TextView realnameTextView;
	private TextView shfzhIdTextView;
	private ImageView srue_shfzh_pic_zhm;
	private ImageView sure_shfzh_pic_fm;
	// 实名认证必备三步（验证手机，录入身份影息，存提交认证）
	private TextView yanzh_phone_step;
	private TextView shenfzh_msg_step;
	private TextView post_renzh_step;
	// 返回按钮
	Button tobackButton;
	// 实名认证详情页面
	private LinearLayout realDetaiLayout;
	// 提交前确认信息布局
	private LinearLayout sureRealDetaiLayout;
	private LinearLayout sure_info_tipLayout;
	// 图片Base64
	private String shfzh_zhm_pic_base64 = "";
	private String shfzh_fm_pic_base64 = "";
	/**
	 * 1 selects the front slot and 2 the back slot; set in onClick before the picker dialog, then
	 * read in the CUT_PIC result and in the camera file name.
	 */
	static int which_add_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layouts must be bound in this order of setup before any click can arrive, since
		// onClick and onActivityResult use the views without null checks.
		mContext = this;
		initGetValidationLayout();
		initRealNameAuthenticationDetailLayout();
		initSureRealNameAuthenticationDetailLayout();
	}

	/**
	 * 初始化详实名认证详情页面
	 */
	private void initRealNameAuthenticationDetailLayout() {
		realDetaiLayout = (LinearLayout) this
				.findViewById(R.id.layout_real_name_authentication_detail);
		sure_info_tipLayout = (LinearLayout) realDetaiLayout
				.findViewById(R.id.srue_info_tip_layout);
		realnameEditText = (EditText) realDetaiLayout
				.findViewById(R.id.real_name_et);
		shfzhIdEditText = (EditText) realDetaiLayout
				.findViewById(R.id.shfzh_id_et);
		shfzh_pic_zhm = (ImageView) realDetaiLayout
				.findViewById(R.id.shfzh_pic_zhm_iv);
		shfzh_pic_fm = (ImageView) realDetaiLayout
				.findViewById(R.id.shfzh_pic_fm_iv);
		shfzh_pic_zhm_ok = (ImageView) realDetaiLayout
				.findViewById(R.id.shfzh_pic_zhm_ok_iv);
		shfzh_pic_fm_ok = (ImageView) realDetaiLayout
				.findViewById(R.id.shfzh_pic_fm_ok_iv);
		bar1 = (ProgressBar) realDetaiLayout.findViewById(R.id.progressBar1);
		bar2 = (ProgressBar) realDetaiLayout.findViewById(R.id.progressBar2);
		next_postButton = (Button) realDetaiLayout
				.findViewById(R.id.next_post_btn);
		shfzh_pic_zhm.setOnClickListener(this);
		shfzh_pic_fm.setOnClickListener(this);
		next_postButton.setOnClickListener(this);
	}

	/**
	 * 初始化详实名认证确认信息详情页面
	 */
	private void initSureRealNameAuthenticationDetailLayout() {
		sureRealDetaiLayout = (LinearLayout) this
				.findViewById(R.id.sure_real_name_authentication_detail_layout);
		realnameTextView = (TextView) sureRealDetaiLayout
				.findViewById(R.id.real_name_tv);
		shfzhIdTextView = (TextView) sureRealDetaiLayout
				.findViewById(R.id.shfzh_id_tv);
		srue_shfzh_pic_zhm = (ImageView) sureRealDetaiLayout
				.findViewById(R.id.shfzh_pic_zhm_sure_iv);
		sure_shfzh_pic_fm = (ImageView) sureRealDetaiLayout
				.findViewById(R.id.shfzh_pic_fm_sure_iv);
		postButton = (Button) sureRealDetaiLayout.findViewById(R.id.post_btn);
		postButton.setOnClickListener(this);
	}

	/**
	 * 初始化获得验证码布局
	 */
	private void initGetValidationLayout() {
		tobackButton = (Button) this.findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		layout_ymTextView = (TextView) this.findViewById(R.id.layout_num_tv);
		yanzh_phone_step = (TextView) this.findViewById(R.id.yanzh_phone_tv);
		shenfzh_msg_step = (TextView) this.findViewById(R.id.shenfzh_msg_tv);
		post_renzh_step = (TextView) this.findViewById(R.id.post_renzh_tv);

		nextButton = (Button) this.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		get_validationButton = (Button) this
				.findViewById(R.id.btn_get_validation);
		get_validationButton.setOnClickListener(this);
		phoneText = (TextView) this.findViewById(R.id.telphone_et);
		// The phone number is prefilled from the session user; onClick re-reads it from this view
		// each time, so it is the value sent with the code and with the verification.
		phoneText.setText(Application.getSessionUser().getPhone());
		mTxtSecond = (TextView) this.findViewById(R.id.txt_zhifu_second);
		mTxt60Retry = (TextView) this.findViewById(R.id.txt_60_retry);
		validationEditText = (EditText) this.findViewById(R.id.validation_et);
	}

	private void openBackDlgo() {
		// Asks the user to confirm leaving; "是" finishes the activity and "否" only dismisses, and
		// setCancelable(false) means one of the two buttons must be pressed.
		CustomDialogBuilder builder = new CustomDialogBuilder(
				RealNameAuthenticationRequestActivity.this);
		// 设置Dialog的属性
		builder.setTitle(R.string.sys_tip);
		builder.setMessage(R.string.fq_shq_realname_rzh);
		// 设置确定按钮及处理代码
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// 设置取消按钮及处理代码
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/* 选择拍照或手机相册 */
	public void showDialog(Context context) {
		// Item order matters: index 0 ("拍照") and index 1 ("手机相册") are the cases that onselect
		// switches on.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("选择照片")
				.setItems(new String[] { "拍照", "手机相册" }, onselect).create();
		dialog.show();
	}

	private void takePhoto() {
		Log.d("TAG", "Take Picture Button Click");
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Type 1 is the only type getOutputMediaFile builds a file for; the path is saved before
		// launching so the result handler knows where the camera wrote the image.
		Uri picture_file_uri = getOutputMediaFileUri(1);
		pic_path = picture_file_uri.getPath();
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picture_file_uri);
		startActivityForResult(takePictureIntent, GET_PIC_BY_TACK_PHOTO);
	}

	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static File getOutputMediaFile(int type) {

		// Builds Pictures/EWL on external storage, creating the folder if missing, and returns
		// null if it can neither find nor make it.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"EWL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!(mediaStorageDir.exists() || mediaStorageDir.mkdirs())) {
			return null;
		}

		File mediaFile = null;
		// The name depends on which_add_pic, so the front and back photos use IMG_shfzh1.jpg and
		// IMG_shfzh2.jpg and a retake of one side reuses its file.
		if (type == 1) {
			mediaFile = new File((mediaStorageDir.getPath() + File.separator)
					+ "IMG_" + "shfzh" + String.valueOf(which_add_pic) + ".jpg");
		}

		return mediaFile;
	}

	// 相册截图

	public void startPhotoZoom(String filepath) {
		// Sends the image to the system crop action with a 1:1 aspect and 100x100 output;
		// return-data true makes the crop hand back a bitmap in the "data" extra, which the
		// CUT_PIC branch reads. The output URI points at the source file itself.
		File temp = new File(filepath);
		Uri uri = Uri.fromFile(temp);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// //设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// //裁剪大小
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CUT_PIC);
	}

	// 发送验证码
	private void SentValidation() {
		// 生成6位数字验证码
		Random ran = new SecureRandom();
		// nextInt(899999) yields 0..899998, so adding 100000 gives 100000..999998, always six
		// digits; the code is kept locally for the next_btn comparison and also sent to the server
		// in onTask.
		mValidation = String.valueOf(ran.nextInt(899999) + 100000);
		EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this,
				GET_CODE, R.string.reg_sending);
		ebnat.execute();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_real_name_authentication_request;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a slot keeps its previous image.
		if (resultCode == RESULT_OK) {
			if (requestCode == GET_PIC) {
				Uri uri = data.getData();
				if (uri != null) {
					String filepath;
					// Resolves the picked content URI to a file path via the MediaStore DATA
					// column; if the column is absent or its value is null, the pick is dropped
					// without cropping.
					Cursor c = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (c != null) {
						c.moveToFirst();
						int idx = c.getColumnIndex(MediaStore.Images.Media.DATA);
						filepath = idx >= 0 ? c.getString(idx) : null;
						c.close();
						if (filepath == null) {
							return;
						}

						pic_path = filepath;

						startPhotoZoom(filepath);
					}
				} else {
					return;
				}
			} else if (requestCode == GET_PIC_BY_TACK_PHOTO) {

				String filepath;
				// Every camera outcome crops the file at pic_path, whether or not a thumbnail came
				// back, because the full-size photo was written to that file.
				if (data != null) { // 获取bitmap
					if (data.hasExtra("data")) {
						Log.v("EditPresonerInfomationActivity", "获取 bitmap");
						filepath = pic_path;
						startPhotoZoom(filepath);
					} else {
						filepath = pic_path;
						startPhotoZoom(filepath);
					}
				} else {
					filepath = pic_path;
					startPhotoZoom(filepath);
				}

			} else if (requestCode == CUT_PIC) {

				// The cropped bitmap is shown, kept for the confirmation view, and encoded to
				// Base64 for upload; the tick icon marks that side as done.
				if (data != null) {
					if (data.hasExtra("data")) {
						Bitmap bitmap = data.getParcelableExtra("data");
						switch (which_add_pic) {
						case 1:
							shfzh_pic_zhm.setImageBitmap(bitmap);
							shenfzh_zhmBitmap = bitmap;
							shfzh_zhm_pic_base64 = Util
									.pic_base64_encode_withbitmap(bitmap);
							shfzh_pic_zhm_ok.setVisibility(View.VISIBLE);
							break;
						case 2:
							shfzh_pic_fm.setImageBitmap(bitmap);
							shenfzh_fmBitmap = bitmap;
							shfzh_fm_pic_base64 = Util
									.pic_base64_encode_withbitmap(bitmap);
							shfzh_pic_fm_ok.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 设置手机号码TextView
	private TextView phoneText;
	/**
	 * Camera writes into a file we choose; the gallery returns a content URI that the GET_PIC
	 * branch must resolve to a path.
	 */
	DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				takePhoto();
				break;
			case 1:
				Intent picturePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				picturePickIntent.setType("image/*");
				startActivityForResult(picturePickIntent, GET_PIC);
				break;

			default:
				break;
			}

		}

	};
	private Bitmap shenfzh_zhmBitmap;
	private Bitmap shenfzh_fmBitmap;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回按钮
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		// 获取验证码
		case R.id.btn_get_validation:
			// The code is sent to whatever is in the phone view at click time; an empty value
			// stops here with a toast.
			mPhone = phoneText.getText().toString();
			if (mPhone.equals("")) {
				showToasMsg(R.string.reg_request_phone);
				break;
			}
			SentValidation();
			break;
		// 已输入手机号和验证码，进入实名认证提交页面
		case R.id.next_btn:
			mPhone = phoneText.getText().toString();
			String inputValidation = validationEditText.getText().toString();
			if (mPhone.equals("")) {
				showToasMsg(R.string.reg_request_phone);
				break;
			}
			if (inputValidation.equals("")) {
				showToasMsg(R.string.reg_request_validation);
				break;
			}
			// Checks run in order: phone, typed code, code requested, then match; only a full
			// match opens step 2 and moves the green highlight from the first step label to the
			// second.
			if (mValidation.equals("")) {
				showToasMsg(R.string.reg_request_validation_2);
				break;
			}
			if (!inputValidation.equals(mValidation)) {
				showToasMsg(R.string.reg_validate_wrong);
				break;
			}
			layout_num = 2;
			realDetaiLayout.setVisibility(View.VISIBLE);
			yanzh_phone_step.setTextColor(getResources().getColor(R.color.black));
			shenfzh_msg_step.setTextColor(getResources().getColor(
					R.color.Green));
			break;
		// 选取身份证正面图片按钮
		case R.id.shfzh_pic_zhm_iv:
			which_add_pic = 1;
			showDialog(mContext);
			break;
		// 选取身份证背面图片按钮
		case R.id.shfzh_pic_fm_iv:
			which_add_pic = 2;
			showDialog(mContext);
			break;
		// 实名认证操作提交按钮
		case R.id.next_post_btn:
			// Only step 2 advances; a second press in step 3 falls through, so the confirmation
			// view is filled once from the text fields and the stored bitmaps.
			switch (layout_num) {
			case 2:
				layout_num++;
				shenfzh_msg_step.setTextColor(getResources().getColor(
						R.color.black));
				post_renzh_step.setTextColor(getResources().getColor(
						R.color.Green));

				sureRealDetaiLayout.setVisibility(View.VISIBLE);
				realname = realnameEditText.getText().toString();
				shfzhId = shfzhIdEditText.getText().toString();
				realnameTextView.setText(realname);
				shfzhIdTextView.setText(shfzhId);
				srue_shfzh_pic_zhm.setImageBitmap(shenfzh_zhmBitmap);
				sure_shfzh_pic_fm.setImageBitmap(shenfzh_fmBitmap);
				break;
			}
			break;
		// 提交实名认证
		case R.id.post_btn:
			// Values are re-read from the edit fields, not the confirmation labels, so edits made
			// after the confirmation view appeared are what get submitted.
			realname = realnameEditText.getText().toString();
			shfzhId = shfzhIdEditText.getText().toString();
			if (realname.equals("")) {
				showToasMsg("请输入姓名");
				break;
			}
			if (shfzhId.equals("")) {
				showToasMsg("请输入身份证号码");
				break;
			}
			if (shfzh_zhm_pic_base64.equals("")) {
				showToasMsg("请添加身份证正面图");
				break;
			}
			if (shfzh_fm_pic_base64.equals("")) {
				showToasMsg("请添加身份证背面图");
				break;
			}
			EBetterNetAsyncTask eAsyncTask = new EBetterNetAsyncTask(this, this,
					POST_MSG, R.string.shfzh_rzh_ing);
			eAsyncTask.execute();
			break;
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Returns null for an unknown task id, which onAfterTask reports as a server data failure.
		Object o = null;

		switch (taskId) {
		// 获取验证码
		case GET_CODE:
			Log.i("getValidation", "获得验证码");
			// 请求的地址
			String url = Constants.API_URL;
			HttpParam hp = new HttpParam();
			hp.setC(Controller.SMS.toString());
			hp.setA("client");
			// 电话号码
			hp.putParam("mobile", mPhone);
			// 验证码
			hp.putParam("registercode", mValidation);
			// 类型
			hp.putParam("type", "2");
			hp.putParam("reg", "2");
			hp.putParam("source", "1");
			hp.setUrl(url);
			HashMap<String, Object> pMap = hp.getParamsMap();
			// 上传
			String res = httpClient.post(url, pMap);
			// The SMS reply is parsed into ResponA here, so onAfterTask can read errCode and
			// errMessage from it directly.
			o = JSONUtil.fromJson(res, ResponA.class);
			break;
		// 提交操作
		case POST_MSG:
			// 请求的地址
			url = Constants.API_URL;
			hp = new HttpParam();
			hp.setC("member");
			hp.setA("person_verify");
			hp.putParam("mobile", mPhone);
			hp.putParam("real_name", realname);
			hp.putParam("idcard_no", shfzhId);
			hp.putParam("idcard_up", shfzh_zhm_pic_base64);
			hp.putParam("idcard_down", shfzh_fm_pic_base64);
			hp.setUrl(url);
			pMap = hp.getParamsMap();
			// 上传
			res = httpClient.post(url, pMap);
			// The verification reply is passed on as the raw string; onAfterTask parses it as
			// JSON.
			o = res;
			break;
		}
		return o;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result covers both an unknown task and a task that produced nothing.
		if (ret == null) {
			showToasMsg("获取服务器数据失败");
		} else {
			switch (taskId) {
			case GET_CODE:
				ResponA ra = (ResponA) ret;
				String errCode = ra.getErrCode();
				// errCode must be a decimal integer string; 0 means the code was sent and starts
				// the countdown, while any other value shows the server's message and keeps the
				// button available.
				int errType = Integer.valueOf(errCode);
				switch (errType) {
				case 0:
					showToasMsg(R.string.reg_errcode_0);
					get_validationButton.setVisibility(View.GONE);
					mTxt60Retry.setVisibility(View.VISIBLE);
					mTxtSecond.setVisibility(View.VISIBLE);
					mTimer = new Timer();
					mSecond = 60;
					mTxtSecond.setText(String.valueOf(mSecond));
					// The no-argument Handler binds to the looper of the thread running this
					// method; when the count reaches "0" it restores the resend button with retry
					// text and cancels the timer.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mTxtSecond.setText(msg.obj.toString());
							if (msg.obj.toString().equals("0")) {
								mTxt60Retry.setVisibility(View.GONE);
								mTxtSecond.setVisibility(View.GONE);
								get_validationButton.setText(R.string.reg_retry_validation);
								get_validationButton.setVisibility(View.VISIBLE);
								mTimer.cancel();
							}
						};
					};
					mTimeTask = new TimerTask() {
						@Override
						public void run() {
							try {
								// Each tick sleeps one second on the timer thread before
								// decrementing, so the visible count falls roughly once per
								// second: 60, 59, ... 1, 0.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							final Message msg = new Message();
							// Clamped at 0 so the handler receives exactly "0" and stops the
							// countdown, even if one more tick runs before the cancel takes
							// effect.
							mSecond--;
							if (mSecond <= 0) {
								mSecond = 0;
							}
							msg.obj = mSecond;
							mHandler.sendMessage(msg);

						}
					};
					// The first tick starts after 100 ms, and later ticks follow at a 1000 ms
					// period on the Timer's single thread.
					mTimer.schedule(mTimeTask, 100, 1000);
					break;
				default:
					showToasMsg(ra.getErrMessage());
					break;
				}
				break;
			case POST_MSG:
				String res = (String) ret;
				JSONObject js;
				try {
					js = new JSONObject(res);
					int errCOde = js.getInt("errCode");
					// Any errCode other than -1 is treated as success and closes the screen; -1, a
					// missing errCode or a non-JSON reply shows "认证失败".
					if(errCOde!=-1){
						finish();
					}
					else{
						showToasMsg("认证失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToasMsg("认证失败");
				}

				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops queued messages so no tick updates views after the
		// activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
