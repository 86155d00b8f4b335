/*
 * Opens an order payment page in an embedded WebView. onCreate reads four order fields from the
 * launching intent's extras, builds a query URL on Constants.API_URL from them and loads it.
 * initMyView runs before initwebView so the progress dialog exists before any page callback shows
 * or dismisses it. Links followed inside the page stay in the same WebView, and the back button
 * only finishes the activity.
 */
package com.pelneno.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.util.LogUtil;

/**
 * 手机网页版支付宝支付界面
 * 
 */
public class Moblie_ZHFB_Wap extends Activity {
	WebView mWebView;
	private String urlString = "";
	
	private ProgressDialog dialog = null;
	Button tobackButton;
	private String order_name;
	private String order_pay;
	private String order_num;
	private String order_type;
	private void initMyView() {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);

		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	protected void startProDialog(String message) {
		dialog.setMessage(message);
		dialog.show();
	}

	protected void stopProDialog() {
		dialog.dismiss();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initwebView() {
		mWebView = (WebView) findViewById(R.id.webview);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shown on every page start and dismissed by onPageFinished or onReceivedError, so
				// each hop of a redirect chain shows the dialog again.
				startProDialog("加载中");
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				stopProDialog();
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				stopProDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moblie_zhfb_wap);
		// The launching intent must carry extras; with none, bundle is null and the getString
		// calls throw.
		Bundle bundle = getIntent().getExtras();
		order_name = bundle.getString("order_name"); 
		order_pay = bundle.getString("order_pay"); 
		order_num = bundle.getString("order_num"); 
		order_type = bundle.getString("order_type");
		initMyView();
		initwebView();

		// Each value is percent-encoded so it stays one query parameter: an order_name of "A&B" is
		// sent as A%26B instead of starting a new parameter.
		urlString = Constants.API_URL + "?c=wap&a=index&subject="
				+ Uri.encode(order_name)
				+ "&total_fee=" 
				+ Uri.encode(order_pay)
				+ "&out_trade_no=" 
				+ Uri.encode(order_num)
				+ "&out_trade_type="
				+ Uri.encode(order_type);

		LogUtil.mLog_v("Moblie_ZHFB_Wap", "网页版支付宝：" + urlString);
		mWebView.loadUrl(urlString);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog so it is not left showing over a window that is being
		// destroyed.
		stopProDialog();
		super.onDestroy();
	}
}
