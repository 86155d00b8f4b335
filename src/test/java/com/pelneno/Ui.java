package com.pelneno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.lorvavex.base.utils.ActivityStackControlUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does in the tests: type, click, and let the main looper run until the app's background work is done.
 */
public final class Ui {

	private Ui() {
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the app's background tasks and threads finish and their results run before a test ends, and stops the
	 * screens' 60-second SMS countdown timers, so that none of them lands in the next test.
	 */
	public static void settle() throws Exception {
		Field stack = ActivityStackControlUtil.class.getDeclaredField("activityList");
		stack.setAccessible(true);
		for (Object a : (List<?>) stack.get(null)) {
			for (Field f : a.getClass().getDeclaredFields()) {
				if (f.getType() == Timer.class) {
					f.setAccessible(true);
					if (f.get(a) != null) {
						((Timer) f.get(a)).cancel();
					}
				}
			}
		}
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !appThreadRunning());
		shadowOf(Looper.getMainLooper()).idle(); // the results that the last tasks posted
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() != Thread.currentThread()) {
				for (StackTraceElement e : t.getValue()) {
					String c = e.getClassName();
					if ((c.startsWith("com.pelneno.") && !c.startsWith("com.pelneno.server.")) || c.startsWith("com.lorvavex.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Starts the activity that the given one started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Waits until the app shows a toast, and returns its text. */
	public static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
