/*
 * Stub screen whose setLayout returns 0 rather than a layout id.
 */
package com.pelneno.ui;

import com.lorvavex.base.activities.EBetterActivity;

public class VehicleSchedulingSearchActivity extends EBetterActivity{

	@Override
	public int setLayout() {
		return 0;
	}

	
}
