/*
 * Sets up the inherited map screen for cargo markets: type 2, search term 货运市场, and the Baidu SDK
 * initialized before the layout is returned.
 */
package com.pelneno.ui;

import com.baidu.mapapi.SDKInitializer;
import com.pelneno.R;

public class CargoMarketActivity extends MapActivity {

	@Override
	public int setLayout() {
		type=2;
		search_what="货运市场";
		SDKInitializer.initialize(getApplicationContext());
		return R.layout.activity_cargo_market;
	}
}
