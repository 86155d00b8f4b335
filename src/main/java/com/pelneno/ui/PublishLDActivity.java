/*
 * Picks the LD publish content layout and sets the inherited type to 1 while doing so.
 */
package com.pelneno.ui;

import com.pelneno.R;
import com.pelneno.ui.base.PublishHuoyuanActivity;

public class PublishLDActivity extends PublishHuoyuanActivity {

	@Override
	public int setLayout() {
		type = 1;
		return R.layout.activity_publish_ld_content;
	}

}
