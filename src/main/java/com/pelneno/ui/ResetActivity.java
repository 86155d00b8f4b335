/*
 * Bare activity whose setLayout returns 0 and which declares nothing else.
 */
package com.pelneno.ui;

import com.lorvavex.base.activities.EBetterActivity;

/**
 * 重置页面
 * 
 */
public class ResetActivity extends EBetterActivity {

	@Override
	public int setLayout() {
		return 0;
	}

}
