/*
 * Configures the inherited map screen for gas stations: it sets type 1 and the search keyword,
 * then initialises the Baidu map SDK.
 */
package com.pelneno.ui;

import com.baidu.mapapi.SDKInitializer;
import com.pelneno.R;

public class GasStationActivity extends MapActivity {

	@Override
	public int setLayout() {
		type = 1;
		search_what="加油站";
        SDKInitializer.initialize(getApplicationContext()) ;
		return R.layout.activity_gas_station;
	}
}
