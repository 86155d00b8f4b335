// Stand-in for droid-fu's BetterDefaultActivity (the library is served by no registry).
package com.github.droidfu.activities;

import android.app.Activity;

public class BetterDefaultActivity extends Activity {
}
