/*
 * Hosts the app's three bottom-menu tabs in a TabHost that a RadioGroup switches, and on creation
 * runs a background version check that can lead to an in-app APK download. onCreate builds the
 * tabs, applies the "my" intent extra, then starts an EBetterNetAsyncTask whose onTask posts the
 * current versionName to the upgrade API and whose onAfterTask parses the reply. An install value
 * of "1.0" opens a non-cancelable prompt. Confirming it derives savePath and saveFileName, shows a
 * progress dialog and starts a worker thread. That thread shares progress, interceptFlag, savePath
 * and saveFileName with the UI thread and reports through mHandler, which installs the file only
 * if its signature check passes.
 */
package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.http.EBetterHttpClient;
import com.lorvavex.base.task.AsyncTaskListener;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.ActivityStackControlUtil;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 底部菜单标签
 */
public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener,AsyncTaskListener {
	private TabHost tabhost;
	private RadioGroup mainTab;
	private RadioButton radioButtonMore;
    private RadioButton radioButtonPublisch;
	/**
	 * Last chosen tab as 1, 2 or 3, set in onCheckedChanged.
	 */
	private int tab = 1;
	//标签tab
	private Intent home_intent;
	private Intent tools_intent;
	private Intent more_intent;
	private Intent my_intent;
	private Intent search_intent;
	private Intent huofafa_intent;
	/**
	 * Holds the "my" intent extra read by toMore; set to 2 once a jump has been made.
	 */
	private int startTab;
	protected EBetterHttpClient httpClient;
	/**
	 * Filled from the reply's downurl field in onAfterTask; saveFileName is cut from it and the
	 * download thread opens it.
	 */
	private String apkUrl = "";
	private String savePath = "";
	private String saveFileName = "";
	/* 进度条与通知ui刷新的handler和msg常量 */
	private ProgressBar mProgerssBar;
	private Dialog downloadDialog;
	/**
	 * Message codes the download thread sends to mHandler so that UI work happens on the thread
	 * that owns the dialog.
	 */
	private static final int STATE_DOWNLOADING = 0;
	private static final int STATE_DOWNLOAD_OVER = 1;
	private static final int STATE_DOWNLOAD_FAILED = 2;
	/**
	 * Percentage written by the download thread and read by mHandler, e.g. 51200 of 204800 bytes
	 * gives (51200/204800)*100 = 25.
	 */
	private int progress = 0;
	/**
	 * Set true by the progress dialog's cancel button; the download loop tests it after each
	 * written chunk, and downloadApk resets it before every new thread.
	 */
	private boolean interceptFlag = false;
	/**
	 * Created with the activity, so it handles messages on the main thread where the progress bar
	 * and dialog may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_DOWNLOADING:
				mProgerssBar.setProgress(progress);
				break;
			case STATE_DOWNLOAD_OVER:
				downloadDialog.dismiss();
				Log.i("download_over","over");
				installApk();
				break;
			case STATE_DOWNLOAD_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(MainTabActivity.this,
						getString(R.string.server_not_response_info),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * 运行安装
     */
	private void installApk() {
		// By now saveFileName holds the full path built by the download thread, not just the bare
		// name.
		File apkfile = new File(saveFileName);
		if (apkfile.exists()) {
			// The archive reaches the installer only if it matches this app; otherwise the
			// downloaded file is deleted and nothing is launched.
			if (!isSignedLikeThisApp(apkfile.getPath())) {
				Log.w("download_over", "package signature mismatch");
				apkfile.delete();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			// A file URI with the APK MIME type lets the system package installer take over.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
		}
	}

	/**
	 * False when the archive can't be parsed, names another package or carries no signatures;
	 * otherwise the installed package's signature array must equal the archive's element by
	 * element, in the same order and count.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 如果安装了货法法,启动该应用
	 */
	@SuppressLint("ShowToast")
	private void OpenHuoFaFa() {
		new Intent();
		PackageManager packageManager = getPackageManager();
		// Scans every installed package for one fixed package name and launches that package's
		// launch intent when found, else shows a toast.
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);
		boolean isPresence = false;
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pak = packageInfoList.get(i);
			if (pak.applicationInfo.packageName.equals("com.farsunset.ichat")) {
				isPresence = true;
				break;
			}
		}
		if (isPresence) {
			Intent intent2 = packageManager
					.getLaunchIntentForPackage("com.farsunset.ichat");
			startActivity(intent2);
		} else {
			Toast.makeText(this, "暂未安装货法法", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 弹出对话框,显示升级进度
	 */
	private void showDownloadDialog() {
		// mProgerssBar and downloadDialog must be assigned before downloadApk starts the thread,
		// because mHandler dereferences both once messages arrive.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.about_download_tip);
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_download_progress_bar, null);
		mProgerssBar = (ProgressBar) v
				.findViewById(R.id.about_download_progressBar);
		builder.setView(v);
		builder.setNegativeButton(R.string.about_download_cancle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling stops the loop after the current chunk; no completion message
						// is sent, so the partial file is never installed.
						interceptFlag = true;
					}
				});
		downloadDialog = builder.create();
		downloadDialog.show();

		downloadApk();
	}
	/**
	 * 检查内存卡
	 * @return
	 */
	private String getSDCard (){
		// Returns the external storage root when it is mounted, else null plus a toast; the
		// download prompt skips the download on null.
		String savePath = null;
		boolean sdcardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			savePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			Toast.makeText(MainTabActivity.this,
					getString(R.string.about_sd_check), Toast.LENGTH_SHORT)
					.show();
		}
		return savePath;
	}
	/**
	 * 线程下载
	 */
	private void downloadApk() {
		// Without this reset, a cancel from an earlier download would end the new one after its
		// first chunk.
		interceptFlag = false;
		Thread downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(apkUrl);

				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Total size used as the divisor of the percentage below.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				
				// Files go into an "ewl_update" subdirectory under savePath; an existing entry of
				// that name is deleted and the directory made again.
				savePath = savePath + "/" + "ewl_update";
				Log.i("savePath",savePath);
				File file = new File(savePath);
				if(file.exists()){
					file.delete();
				}
				file.mkdir();
				// Turns saveFileName from a bare name into the full path that installApk later
				// opens.
				saveFileName = savePath + "/" + saveFileName;
				Log.i("savf",saveFileName);
				File ApkFile = new File(saveFileName);
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];

				// Each pass reads up to 1024 bytes and posts a progress update; a read of 0 or -1
				// marks the end, posts STATE_DOWNLOAD_OVER and leaves before writing anything.
				do {
					int numread = is.read(buf);
					count += numread;
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(STATE_DOWNLOADING);
					if (numread <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(STATE_DOWNLOAD_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(STATE_DOWNLOAD_FAILED);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(STATE_DOWNLOAD_FAILED);
			} finally {
				// Runs on success, failure or cancel, releasing the file, the stream and the
				// connection.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

		}

	};
	/**
	 * 检测版本,创建升级提示对话框
	 * @param message
	 * @return
	 */
	private CustomDialog createDlg(String message) {

		// Only a positive button is offered, and setCancelable(false) below blocks back-key
		// dismissal, so the prompt stays until the user accepts.
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.about_check_update_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.about_download,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The file name is everything after the last slash of apkUrl, e.g.
						// ".../files/app-2.apk" gives "app-2.apk".
						savePath = getSDCard();
						saveFileName = apkUrl.substring(apkUrl
								.lastIndexOf("/") + 1);
						LogUtil.mLog_v("MainTabActivity", "saveFileName :"
								+ saveFileName);
						if (savePath != null) {
							showDownloadDialog();
						}
					}
				});
		CustomDialog dlg = builder.create();
		dlg.setCancelable(false);
		return dlg;
	}
	/**
	 * 初始化标签页
	 */
	private void initMyTabhost() {
		// Tags home_intent, tools_intent and my_intent are what onCheckedChanged and toMore select
		// by; each tab shows only its selector drawable with an empty label.
		home_intent = new Intent(this,HomeActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("home_intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_main_tab_home_selector))
								.setContent(home_intent));
		
		tools_intent = new Intent(this,ToolsActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("tools_intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_main_tab_tool_selector))
								.setContent(tools_intent));
		
		my_intent = new Intent(this,MyActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("my_intent")
				.setIndicator(
						"",
						getResources().getDrawable(
								R.drawable.ic_main_tab_more_selector))
								.setContent(my_intent));
	}
    /**
     * 从intent获得"my"参数跳转更多中心
     */
	private void toMore(){
		// The extra defaults to -1, which leaves the default tab; a value of 1 checks the more
		// button and opens my_intent.
		startTab = getIntent().getIntExtra("my",  - 1);
		if (startTab == 1) {
			radioButtonMore.setChecked(true);
			tabhost.setCurrentTabByTag("my_intent");
			startTab = 2;
		} else  if(startTab == 3){
			radioButtonPublisch.setChecked(true);
			tabhost.setCurrentTabByTag("search_intent");
			startTab = 2;
		}
	}
	/**
	 * 获得当前版本
	 * @return
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		// The installed versionName is sent as the "version" parameter of the upgrade request.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_main_tab);
		//将当前activity加入到栈中进行控制
		ActivityStackControlUtil.add(this);
		//初始化控件
		mainTab = (RadioGroup) findViewById(R.id.rdg_tab);
		// The listener is attached before toMore runs, so setChecked there also fires
		// onCheckedChanged.
		mainTab.setOnCheckedChangeListener(this);
		tabhost = getTabHost();
		radioButtonMore = (RadioButton) findViewById(R.id.radio_main_tab_more);
		//初始化tabhost
		initMyTabhost();
		//根据intent参数跳转标签
		toMore();
		//初始化请求
		httpClient = EBaseApplication.getHttpClient();//接收服务器端关于终端应用版本号的检测请求.解析版本号,确认是否升级
		// Registers this activity as listener with task id 0; onTask sends the request and
		// onAfterTask handles what it returns.
		EBetterNetAsyncTask ebnat = new EBetterNetAsyncTask(this, this, 0);
		ebnat.execute();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button id to its tab tag; other ids change nothing.
		if (checkedId == R.id.radio_main_tab_home) {
			tab = 1;
			tabhost.setCurrentTabByTag("home_intent");
		} else if (checkedId == R.id.radio_main_tab_tool) {
			tab = 2;
			tabhost.setCurrentTabByTag("tools_intent");
		} else if (checkedId == R.id.radio_main_tab_more) {
			tab = 3;
			tabhost.setCurrentTabByTag("my_intent");
		} 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackControlUtil.remove(this);
	}
/**
 * 实现AsyncTaskListener的方法,并且在Task中请求版本信息接口
 * @see com.lorvavex.base.task.AsyncTaskListener#onBeforeTask(android.content.Context, int)
 */
	@Override
	public void onBeforeTask(Context context, int taskId) {
	
	}
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String version = getVersionName();

		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();

		// Request fields: controller HOME, action "upgrade", phone "android" and the current
		// version, posted to Constants.API_URL.
		hp.setC(Controller.HOME.toString());
		hp.setA("upgrade");
		hp.putParam("phone", "android");
		hp.putParam("version", version);
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		String s;
		// Any failure of the post becomes null, so onAfterTask shows a no-response toast instead
		// of the task failing.
		try {
			s = httpClient.post(url, pMap);
			LogUtil.mLog_v("MainTabActivity", "检测版本返回的数据：" + 
					UnicodeUtil.decodeUnicode(s));
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret == null) {
			Toast.makeText(this, getString(R.string.server_not_response_info), Toast.LENGTH_LONG).show();
		} else {
			String res = (String) ret;
			// Only an errCode of "0" is acted on; any other code leaves the screen unchanged with
			// no message.
			ResponA ra = JSONUtil.fromJson(res, ResponA.class);
			HashMap<String, Object> info = ra.getInfo();
			if ("0".equals(ra.getErrCode())) {
				String install = info.get("install").toString();
				LogUtil.mLog_v("MainTabActivity", "install = " + install);
				// An install value of "0", or any value other than the exact string "1.0", goes to
				// the Umeng update agent; only "1.0" takes the in-app forced download.
				if ("0".equals(install)) {
					LogUtil.mLog_v("MainTabActivity", "检测版本,非强制升级");
					UmengUpdateAgent.update(MainTabActivity.this);
				} else if ("1.0".equals(install)) {
					LogUtil.mLog_v("MainTabActivity", "检测版本,强制升级");
					apkUrl = info.get("downurl").toString();
					info.get("new").toString();
					info.get("softname").toString();
					String versionNew = info.get("version").toString();
					info.get("desc").toString();
					// The prompt text is the update message resource followed by the new version
					// string.
					createDlg(
							getString(R.string.about_check_update_message)
									+ versionNew).show();
				} else {
					UmengUpdateAgent.update(MainTabActivity.this);
				}
			}
		}
	}

	

	/**
	 * The error callbacks are empty, so task errors or a missing network show nothing to the user.
	 */
	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {

	}

	@Override
	public void noNetworkError(Context context, int taskId) {

	}

	@Override
	public void onAfterTaskError(Context context, int taskId, Exception exception) {
		
	}

}
