// Stand-in for droid-fu's DroidFuApplication (the library is served by no registry).
package com.github.droidfu;

import android.app.Application;

public class DroidFuApplication extends Application {

	/** Called when the application is closed; nothing to release here. */
	public void onClose() {
	}
}
