/*
 * Map screen variant with type 3 that initializes the Baidu map SDK before supplying its layout.
 */
package com.pelneno.ui;

import com.baidu.mapapi.SDKInitializer;
import com.pelneno.R;

public class RangeQueryActivity extends MapActivity {

	@Override
	public int setLayout() {
		type = 3;
		//地图使用需要提早初始化买次使用地图前调用。建议在application.oncreate
		SDKInitializer.initialize(getApplicationContext());
		return R.layout.activity_range_query;
	}

}
