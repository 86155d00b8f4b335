/*
 * Publish screen variant that sets type 2 and supplies its own content layout.
 */
package com.pelneno.ui;

import com.pelneno.R;
import com.pelneno.ui.base.PublishHuoyuanActivity;

public class PublishZCActivity extends PublishHuoyuanActivity {

	@Override
	public int setLayout() {
		type = 2; // 组订类型
		return R.layout.activity_publish_zc_content;
	}

}
