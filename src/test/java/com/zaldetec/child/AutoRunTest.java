package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.init.initAutoRun;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Floating.RunScriptTest;
import com.zaldetec.Floating.runScript;

import htt.apk.AppHost;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a timed start, MainActivity's autoRun.init and initAutoRun.auto run the script and bring the game back. */
@RunWith(RobolectricTestRunner.class)
public class AutoRunTest {
	static final String MARKER = Ones.sdFilePath + "/定时启动.txt", TASK = Ones.sdFilePath + "/工程文件/定时任务.txt",
			COUNTDOWN = Ones.scriptRootPath + "/工程文件/demo/自启动运行.txt";
	Application app;

	@Before
	public void setUp() throws Exception {
		RunScriptTest.resetFloating();
		app = RuntimeEnvironment.getApplication();
		AppHost.delete(new File("/sdcard"));
	}

	@After
	public void tearDown() throws Exception {
		initAutoRun.timerRun = false;
		runScript.runEnd();
		// the watchdog ends (on the missing task file) once the timer service is gone
		MyFileHoop.delFile(TASK);
		timerService(false);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (Arrays.toString(t.getStackTrace()).contains("thread_run_time")) t.join(10000);
		AppHost.idle(200);
	}

	void timerService(boolean on) {
		ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
		s.service = new ComponentName("com.example.guaguatimer", "com.service.Service1");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(on ? Collections.singletonList(s) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
	}

	void installLaunchable(String pkg) throws Exception {
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(cn, f);
	}

	/** Whether an activity of pkg was started since the last look. */
	boolean launched(String pkg) {
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && pkg.equals(i.getComponent().getPackageName())) return true;
		return false;
	}

	@Test
	public void timedStartRunsTheScriptAndTheWatchdogRelaunchesTheGame() throws Exception {
		installLaunchable("com.example.guaguatimer");
		installLaunchable("com.example.game");
		MyFileHoop.writeFile(MARKER, "游戏=com.example.game", false);
		MyFileHoop.writeFile(TASK, "定时启动=开启", false);
		timerService(true);
		AppHost.start(false);
		// the script is run at once (the ball appears), the marker is used up, the heartbeat ticks
		assertNotNull(FloatingShow.smallWindow);
		assertFalse(new File(MARKER).exists());
		assertTrue(AppHost.waitFor(() -> new File(Ones.sdFilePath + "/工程文件/运行计时.txt").exists(), 3000));
		assertFalse(launched("com.example.game"));

		// the timer service stops: the timer app is started again, then the game
		timerService(false);
		assertTrue(AppHost.waitFor(() -> launched("com.example.guaguatimer"), 5000));
		assertEquals("启动", MyFileHoop.readFile(Ones.sdFilePath + "/重启定时任务.txt"));
		assertTrue(AppHost.waitFor(() -> launched("com.example.game"), 8000));
	}

	@Test
	public void appsThatAreNotInstalledAreNotLaunched() throws Exception {
		MyFileHoop.writeFile(MARKER, "游戏=com.example.gone", false);
		MyFileHoop.writeFile(TASK, "定时启动=开启", false);
		timerService(true);
		AppHost.start(false);
		// neither the timer app nor the game is installed: the watchdog's turn passes quietly
		timerService(false);
		assertTrue(AppHost.waitFor(() -> new File(Ones.sdFilePath + "/重启定时任务.txt").exists(), 5000));
		AppHost.idle(6500);
		assertFalse(launched("com.example.gone"));
	}

	@Test
	public void autoRunMarkerCountsDownThenRuns() throws Exception {
		MyFileHoop.writeFile(COUNTDOWN, "4", false);
		AppHost.start(false);
		assertFalse(new File(COUNTDOWN).exists());
		Set<String> seen = new HashSet<String>();
		assertTrue(AppHost.waitFor(() -> {
			seen.add(AppHost.toast());
			return FloatingShow.smallWindow != null;
		}, 8000));
		assertTrue(seen.toString(), seen.contains("1秒后自动运行脚本"));
	}

	@Test
	public void withoutMarkersNothingStarts() throws Exception {
		installLaunchable("com.example.game");
		// no marker
		AppHost.start(false);
		AppHost.idle(1500);
		assertNull(FloatingShow.smallWindow);
		assertFalse(launched("com.example.game"));

		// a marker without the timer service, or a countdown that is not a number: left alone
		MyFileHoop.writeFile(MARKER, "游戏=com.example.game", false);
		MyFileHoop.writeFile(COUNTDOWN, "soon", false);
		AppHost.start(false);
		AppHost.idle(1500);
		assertNull(FloatingShow.smallWindow);
		assertTrue(new File(MARKER).exists());
		assertEquals("soon", MyFileHoop.readFile(COUNTDOWN));

		// a countdown out of 3..30000 seconds falls back to 15
		MyFileHoop.writeFile(COUNTDOWN, "2", false);
		AppHost.start(false);
		assertFalse(new File(COUNTDOWN).exists());
		assertEquals(15, initAutoRun.mdjs);
		assertNull(FloatingShow.smallWindow);
	}
}
