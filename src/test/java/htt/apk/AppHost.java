package htt.apk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.child.MainActivity;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app as the launcher does and lets its background work finish. */
public final class AppHost {

	/** Starts MainActivity; with clean, from an empty /sdcard (the app's storage). */
	public static ActivityController<MainActivity> start(boolean clean) {
		// Removes everything, configuration and unpacked scripts included.
		if (clean) delete(new File("/sdcard"));
		// FileProvider keeps the roots of the first application it saw; each test has a new one
		try {
			// Read by reflection; a renamed field fails the test with AssertionError.
			java.lang.reflect.Field f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			f.setAccessible(true);
			((java.util.Map<?, ?>) f.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Recreated, as the app expects the storage root to exist.
		new File("/sdcard").mkdirs();
		// 小球的吸边计时线程在测试后还活着: 测试中不让它们自动吸边
		com.zaldetec.Floating.FloatingView.adsorptionTime = 1000;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Time for startup work on other threads to post back.
		idle(1500);
		return c;
	}

	/** Runs the main looper while worker threads post back to it. */
	public static void idle(int ms) {
		long end = System.currentTimeMillis() + ms;
		// Runs the looper at least once even for ms <= 0, and once more after the deadline so
		// posts made during the last sleep run.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (running the main looper) until the condition holds or the time is up. */
	public static boolean waitFor(java.util.function.BooleanSupplier cond, int ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// A last check, so a condition met right at the deadline still counts.
		return cond.getAsBoolean();
	}

	/** The first shown TextView (or Button, CheckBox ...) under root whose text equals text. */
	public static TextView byText(View root, String text) {
		// Depth-first with an exact whole-text match; visibility is not checked, so hidden views
		// match too.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = byText(g.getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The text of the app's toast window (MyDefaultToastMsg's label, a static kept across tests), or null. */
	public static String toast() {
		try {
			java.lang.reflect.Field f = com.zaldetec.Floating.MyDefaultToastMsg.class.getDeclaredField("label");
			f.setAccessible(true);
			TextView t = (TextView) f.get(null);
			return t == null ? null : t.getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void delete(File f) {
		// listFiles is null for a plain file or a missing path; then only delete runs. A failed
		// delete is ignored.
		File[] list = f.listFiles();
		if (list != null) for (File c : list) delete(c);
		f.delete();
	}
}
