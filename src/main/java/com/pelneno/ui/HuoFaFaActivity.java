/*
 * Checks on start whether a given app package is installed and launches it if so. If not, the
 * activity hides its tip layout and stays open.
 */
package com.pelneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelneno.R;

import java.util.List;

public class HuoFaFaActivity extends Activity {

	private LinearLayout tipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_fa_fa);
		
		findView();
		
		OpenHuoFaFa();
		
		
		
	}
	
	private void findView() {
		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
	}
	private void OpenHuoFaFa(){

		Intent localIntent = new Intent();

		PackageManager packageManager = getPackageManager();

		// Scans every installed package for an exact package-name match and stops at the first
		// hit.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		boolean ispresence = false;
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pak = packageInfoList.get(i);
			if (pak.applicationInfo.packageName.equals("com.farsunset.ichat")) {
                    ispresence = true;
				break;
			}

		}
		if (ispresence) {
			// The empty Intent created above is replaced by the package's launch intent.
			localIntent = packageManager.getLaunchIntentForPackage("com.farsunset.ichat");
            Log.v("测试", "找到要打开的app");
			startActivity(localIntent);
		}else{
            tipLayout.setVisibility(View.GONE);
		}

	}


}
