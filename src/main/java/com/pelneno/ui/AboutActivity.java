/*
 * Shows the app version and a support number, and handles checking for and installing updates. The
 * update button runs a check through UmengUpdateAgent, whose listener reports the result and
 * restores the button; the same check also runs once on create. A second path, through the base
 * activity's onTask and onAfterTask, posts the installed version to the upgrade API. When that
 * reply has a download URL, a dialog offers the update, and its confirm button starts a background
 * download to external storage. The download thread reports progress and completion through
 * mHandler, which moves the progress bar and then launches the package installer.
 */
package com.pelneno.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.LogUtil;
import com.pelneno.util.NetworkUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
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
import java.util.HashMap;

/**
 * 
 *         	更新页面
 */
public class AboutActivity extends EBetterActivity implements android.view.View.OnClickListener {

	/**
	 * Message codes that the download thread sends to mHandler.
	 */
	private static final int STATE_DOWNLOADING = 0;
	private static final int STATE_DOWNLOAD_OVER = 1;

	private Button mBtnCheckUpdate; // 检查更新按钮
	private Context mContext; // 上下文
	private Button mBtnBack; // 返回按钮
	private TextView mTxtAboutVersion, mTxtCustNum;
	private ProgressBar mPbCheckUpdate; // 进度条
	private ProgressBar mProgerssBar; // 下载新版本的进度条
	/**
	 * Set from the upgrade reply in onAfterTask and read by the download thread.
	 */
	private String apkUrl = ""; // apk下载地址
	private Dialog downloadDialog;
	/**
	 * savePath and saveFileName are reset by the confirm button and then extended by the download
	 * thread, so they must be reset before each download.
	 */
	private String savePath = ""; // SD卡保存路径
	private String saveFileName = ""; // 下载apk的保存路径
	private int progress = 0;
	/**
	 * Set by the cancel button on the UI thread and checked by the download loop after each write.
	 */
	private boolean interceptFlag = false;

	private void initView() {
		mTxtCustNum = findTextViewById(R.id.txt_cust_num);
		mBtnCheckUpdate = findButtonById(R.id.btn_about_check_update); // 版本更新的按钮
		mBtnCheckUpdate.setOnClickListener(this);
		mPbCheckUpdate = findProgressBarById(R.id.pb_about_check_update);
		mBtnBack = findButtonById(R.id.btn_go_back);
		mBtnBack.setOnClickListener(this);
		mTxtCustNum.setOnClickListener(this);
		mTxtAboutVersion = findTextViewById(R.id.txt_about_version);
		mTxtAboutVersion.setText(getVersion());
	}

	/**
	 * Builds the update-offer dialog; its positive button is the only way into the download.
	 */
	private CustomDialog createDlg() {
		CustomDialog dialog = null;
		CustomDialogBuilder builder = new CustomDialogBuilder(AboutActivity.this);
		builder.setTitle(R.string.about_check_update_title);

		builder.setMessage(R.string.about_check_update_message);
		builder.setPositiveButton(R.string.about_download, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.i("positiveButton", "abc");
				dialog.dismiss();
				// Null when external storage is not mounted; a toast is then shown and no download
				// starts.
				savePath = getSDCard();
				// The file name is the URL's last path segment, e.g. a URL ending in /app-2.apk
				// gives app-2.apk.
				saveFileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
				Log.i("saveFileName", saveFileName);
				mBtnCheckUpdate.setVisibility(View.VISIBLE);
				mPbCheckUpdate.setVisibility(View.GONE);
				if (savePath != null) {
					showDownloadDialog();
				}

			}
		});
		dialog = builder.create();
		return dialog;
	}

	/**
	 * Throws if the package lookup fails, and onTask lets that propagate.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * 下载APK
	 */
	private void downloadApk() {
		// Cleared before each download so that an earlier cancel does not stop the new one.
		interceptFlag = false;
		Thread downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装APK
	 */
	private void installApk() {
		// saveFileName holds the full path only after the download thread has extended it.
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the system installer on a file URI with the package-archive MIME type; a missing
		// file returns without a message.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Runs on the main thread so the download thread's signals can touch views; the progress value
	 * is read from the shared field.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STATE_DOWNLOADING:
					mProgerssBar.setProgress(progress);
					break;
	
				case STATE_DOWNLOAD_OVER:
					downloadDialog.dismiss();
					Log.i("download_over", "over");
					installApk();
					break;
			}
		};
	};

	/**
	 * 获取SD卡路径
	 */
	private String getSDCard() {
		String path;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath();

		} else {
			showToasMsg(R.string.about_sd_check);
			path = null;
		}
		return path;
	}

	/**
	 * 下载新版本的对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
		builder.setTitle(R.string.about_download_tip);
		LayoutInflater inflater = LayoutInflater.from(AboutActivity.this);
		View v = inflater.inflate(R.layout.dialog_download_progress_bar, null);
		mProgerssBar = (ProgressBar) v.findViewById(R.id.about_download_progressBar);
		builder.setView(v);
		// Cancel only sets interceptFlag; the loop stops after its current write without sending
		// STATE_DOWNLOAD_OVER, so nothing is installed.
		builder.setNegativeButton(R.string.about_download_cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// The dialog and mProgerssBar must exist before the thread starts, because mHandler
		// updates that bar.
		downloadApk();

	}

	/**
	 * Runs on a background thread started by downloadApk and shares apkUrl, savePath,
	 * saveFileName, progress and interceptFlag with the UI thread.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(apkUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();

				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				is = conn.getInputStream();
				// Downloads go into an ewl_update folder under the storage root; e.g. root <root>
				// and name app-2.apk give <root>/ewl_update/app-2.apk.
				savePath = savePath + "/" + "ewl_update";
				Log.i("savePath", savePath);

				File file = new File(savePath);

				// An existing entry with that name is deleted before mkdir creates the folder
				// again.
				if (file.exists()) {
					file.delete();
				}
				file.mkdir();
				saveFileName = savePath + "/" + saveFileName;
				Log.i("savf", saveFileName);
				File ApkFile = new File(saveFileName);
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];

				// Progress is count over length as a percent: two 1024-byte reads of a 4096-byte
				// file give 50. A read returning -1 marks the end and triggers the install.
				while (true) {
					int numread = is.read(buf);
					count += numread;
					// 计算进度条的当前位置
					progress = (int) (((float) count / length) * 100);
					// 更新进度条
					mHandler.sendEmptyMessage(STATE_DOWNLOADING);

					// 下载完成
					if (numread <= 0) {
						// 下载完成,安装apk
						mHandler.sendEmptyMessage(STATE_DOWNLOAD_OVER);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
					// Checked after the chunk is written, so a cancel takes effect one chunk late.
					if (interceptFlag) {
						break;
					}
				}

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				// A failure is only printed; STATE_DOWNLOAD_OVER is not sent, so the dialog stays
				// open and no install follows.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit path, including exceptions, to release the file, the stream
				// and the connection.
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
	 * 设置更新UI弹出对话框方法
	 */
	private void setBaseForUpdate() {
		// 设置是否只在wifi下更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 设置是否自动弹出对话框
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 设置下载监听器
		UmengUpdateAgent.setOnDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadEnd(int result) {
				// 下载完成后的回调
			}
		});
		// 设置更新监听器
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Status codes as handled here: 0 shows the update dialog for updateInfo, 1
				// reports no update, 2 no Wi-Fi, 3 a timeout; any other code only restores the
				// button.
				switch (updateStatus)
				{
					case 0:
						LogUtil.mLog_v("umeng test", "apk address:" + UnicodeUtil.decodeUnicode(updateInfo.path));
						// 弹出dialog让用户去选择
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1:
						Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
						break;
				}
				// Restores the check button whatever the status, undoing the hide done in onClick.
				mBtnCheckUpdate.setVisibility(View.VISIBLE);
				mPbCheckUpdate.setVisibility(View.GONE);

			}
		});
		// 强制走一次更新检测
		UmengUpdateAgent.update(this);
	}

	/**
	 * 调用检查更新方法
	 */
	private void checkUpdate() {
		// Only starts a check; the result arrives through the listener registered in
		// setBaseForUpdate.
		UmengUpdateAgent.update(this);
	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return "易物流客户端版本(" + version + ")";
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to the label without a version if the package lookup throws.
			return "易物流客户端";
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_about;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs before mContext is set, and setBaseForUpdate must come after it because
		// the update listener's toasts and dialog use mContext.
		initView();
		mContext = AboutActivity.this;
		setBaseForUpdate();

	}

	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// Posts the upgrade request with the installed version name; a failure in the post or the
		// parse is printed and null is returned, which onAfterTask ignores.
		ResponA ra = null;
		String version = getVersionName();
		Log.i("version", version);
		String res;
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC(Controller.HOME.toString());
		hp.setA("upgrade");
		hp.putParam("phone", "android");
		hp.putParam("version", version);
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		try {
			res = httpClient.post(url, pMap);
			LogUtil.mLog_v("测试", UnicodeUtil.decodeUnicode(res));
			ra = JSONUtil.fromJson(res, ResponA.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ra;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		if (ret != null) {
			ResponA ra = (ResponA) ret;
			String errCode = ra.getErrCode();
			// errCode is a numeric string; 0 means an update is offered, and any other value shows
			// the no-update toast.
			int errType = Integer.valueOf(errCode);
			switch (errType) {
				case 0:
					HashMap<String, Object> info = ra.getInfo();
					@SuppressWarnings("unused")
					String isUpdate = info.get("new").toString();
					@SuppressWarnings("unused")
					String install = info.get("install").toString();
					@SuppressWarnings("unused")
					String softname = info.get("softname").toString();
					@SuppressWarnings("unused")
					String version = info.get("version").toString();
					@SuppressWarnings("unused")
					String desc = info.get("desc").toString();
					// downurl becomes apkUrl for the download dialog; toString is called on each
					// listed value, so every one of these keys must be present.
					String downurl = info.get("downurl").toString();
					apkUrl = downurl;
					CustomDialog dialog = createDlg();
					dialog.show();
					break;
				default:
					Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
					break;
			}
			// Button and spinner are restored only when a reply was parsed; a null result leaves
			// them as they were.
			mBtnCheckUpdate.setVisibility(View.VISIBLE);
			mPbCheckUpdate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_about_check_update) // 版本更新的监听事件
		{
			// Without a connection only a toast is shown, and the button stays visible.
			if (!NetworkUtil.isConn(AboutActivity.this)) {
				Toast.makeText(AboutActivity.this, R.string.about_check_network, Toast.LENGTH_SHORT).show();
			} else {
				mBtnCheckUpdate.setVisibility(View.GONE);
				mPbCheckUpdate.setVisibility(View.VISIBLE);
				checkUpdate();
			}
		} else if (v.getId() == R.id.btn_go_back) // 退出Activity的监听事件
		{
			finish();
		} else if (v.getId() == R.id.txt_cust_num) {
			String telnum = mTxtCustNum.getText().toString().trim();
			// ACTION_CALL dials the shown number straight away, without the dialer asking first,
			// and it needs the call permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
			startActivity(intent);
		}
	}
}
