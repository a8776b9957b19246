package com.my.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** 开机自启动 set in the panel, then BOOT_COMPLETED starts the app or not. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsTheAppOnlyWhenSwitchedOn() {
		AppHost.start(true);
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication sa = shadowOf(app);
		// This marker file is written when the boot broadcast starts the app.
		String marker = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/自启动运行.txt";

		// on: MainActivity is started in a new task and the run marker is written
		Ones.activity.findViewById(R.id.my_set_boot_start).performClick();
		// Drain the activities started so far, so the next poll sees only what the broadcast
		// started.
		while (sa.getNextStartedActivity() != null) {}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so it only runs while the looper is
		// idled.
		AppHost.idle(100);
		Intent started = sa.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("yes", MyFileHoop.readFile(marker));

		// off: nothing starts and the old marker is cleared
		Ones.activity.findViewById(R.id.my_set_boot_start).performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle(100);
		assertNull(sa.getNextStartedActivity());
		assertFalse(MyFileHoop.isExists(marker));

		// another action is ignored
		Ones.activity.findViewById(R.id.my_set_boot_start).performClick();
		// onReceive is called directly, so only the receiver's own check on the action keeps the
		// app from starting.
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(sa.getNextStartedActivity());
		Ones.activity.findViewById(R.id.my_set_boot_start).performClick();
	}
}
