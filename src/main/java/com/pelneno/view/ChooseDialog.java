/*
 * A plain Dialog subclass that only passes the context to its base constructor.
 */
package com.pelneno.view;

import android.app.Dialog;
import android.content.Context;

/**
 * @ClassName: ChooseDialog 
 */
public class ChooseDialog extends Dialog {
	
	public ChooseDialog(Context context) {
		super(context);
	}

}
