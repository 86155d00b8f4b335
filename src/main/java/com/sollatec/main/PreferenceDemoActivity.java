/*
 * Activity that registers as a click listener but ignores clicks.
 */
package com.sollatec.main;

import android.app.Activity;
import android.view.View;

public class PreferenceDemoActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
