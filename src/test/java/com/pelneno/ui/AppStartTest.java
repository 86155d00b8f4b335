/*
 * Checks the launch path under Robolectric. It resolves whichever activity the manifest marks as
 * the launcher, builds it, and requires that it starts MainTabActivity exactly once. It then
 * builds that tab host from the captured intent and checks that the three tab tags point at
 * HomeActivity, ToolsActivity and MyActivity in this package. Last, it builds the current tab with
 * the location city property set and checks the title it shows.
 */
package com.pelneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.pelneno.R;

import com.pelneno.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start: the manifest's launcher activity leads once to the main tabs (Home, Tools, My).
 * Run on its own with `mvn -B test -Dtest=AppStartTest`; it prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void settle() throws Exception {
		Ui.settle();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void launcherOpensMainTabs() throws Exception {
		// The launcher is looked up through the package manager instead of being named, so the
		// test follows whatever the manifest declares; setPackage keeps the lookup inside this
		// app.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// The cast is unchecked, which is why the method carries the suppression; the real type
		// check happens only when buildActivity instantiates the class.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity start = Robolectric.buildActivity(cls, launch).setup().get();
		ShadowActivity shadow = shadowOf(start);
		Ui.waitFor(() -> shadow.peekNextStartedActivity() != null);
		// This takes the first started intent off the queue. After a 300 ms pause, any intent
		// still queued is a second start, and the assertNull below reports it as one.
		Intent next = shadow.getNextStartedActivity();
		Thread.sleep(300);
		Ui.waitFor(() -> true);
		assertNull("main tabs started twice", shadow.getNextStartedActivity());
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		// Each pair is a tab tag and the simple name of the activity that tab must hold.
		String[][] expected = { { "home_intent", "HomeActivity" }, { "tools_intent", "ToolsActivity" }, { "my_intent", "MyActivity" } };
		for (String[] tab : expected) {
			Intent content = shadowOf(tabs.getSpecByTag(tab[0])).getContentAsIntent();
			assertEquals(MainTabActivity.class.getPackage().getName() + "." + tab[1], content.getComponent().getClassName());
		}
		Intent home = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		// The property is set before HomeActivity is built. The expected title is the same city
		// without its trailing 市.
		System.setProperty("baidu.location.city", "上海市");
		Activity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		TextView title = (TextView) shown.findViewById(R.id.txt_title);
		Ui.waitFor(() -> title.getText().length() > 0);
		assertEquals("上海", title.getText().toString());
		System.out.println("Started " + cls.getSimpleName() + " -> " + main.getClass().getSimpleName() + ", tab shown: "
				+ shown.getClass().getSimpleName() + " (" + title.getText() + ")");
	}
}
