package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;

import htt.apk.AppHost;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/** MyPackService polls 脚本定时启动.txt and starts MainActivity when the time comes. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
	private Application app;
	private ShadowApplication sa;
	private ServiceController<MyPackService> svc;
	private String timerFile, marker;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sa = shadowOf(app);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		// The service reads these statics: startOrClose 0 makes a due time start MainActivity, 1
		// launches Ones.packName instead.
		Ones.context = app;
		Ones.gcName = "demo";
		Ones.startOrClose = 0;
		timerFile = Ones.scriptRootPath + "/工程文件/demo/脚本定时启动.txt";
		marker = Ones.scriptRootPath + "/工程文件/demo/自启动运行.txt";
		MyFileHoop.delFile(marker);
		// Drains starts left by earlier work, so mainStarted sees only this test's.
		while (sa.getNextStartedActivity() != null) {}
	}

	@After
	public void tearDown() {
		// Destroying the service stops its polling; the next test must find no timer of this one
		// running.
		if (svc != null) svc.destroy();
		svc = null;
		MyFileHoop.delFile(timerFile);
		MyFileHoop.delFile(marker);
	}

	/** As setTimerStartScript does: write the schedule, set the counters, start the service. */
	private void start(String schedule, long runTime) {
		MyFileHoop.writeFile(timerFile, schedule, false);
		// runTime 0 makes the service take the time from the file; a past value is due at once.
		MyPackService.runTime = runTime;
		MyPackService.mAddDay = 0;
		MyPackService.timerRun = true;
		// Flags 0, startId 1.
		svc = Robolectric.buildService(MyPackService.class).create().startCommand(0, 1);
	}

	private void stop() {
		svc.destroy();
		svc = null;
	}

	/** Epoch seconds of today + addDay at h:m. */
	private static long at(int addDay, int h, int m) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, addDay);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	private boolean mainStarted() {
		Intent i = sa.getNextStartedActivity();
		return i != null && MainActivity.class.getName().equals(i.getComponent().getClassName());
	}

	@Test
	public void scheduleIsTakenFromTheFile() {
		// a time still ahead today is the target; nothing fires before it
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE) + 2;
		start("单次(" + h + ":" + m + ")", 0);
		// The service writes the target, in epoch seconds, into runTime.
		assertTrue(AppHost.waitFor(() -> MyPackService.runTime == at(0, h, m), 3000));
		AppHost.idle(600);
		assertNull(sa.getNextStartedActivity());
		stop();

		// a time already past today goes to tomorrow
		start("每天(0:0)", 0);
		assertTrue(AppHost.waitFor(() -> MyPackService.runTime == at(1, 0, 0), 3000));
		// mAddDay counts the days added: 0:0 has passed today, so 1.
		assertEquals(1, MyPackService.mAddDay);
		AppHost.idle(600);
		assertNull(sa.getNextStartedActivity());
		assertEquals("每天(0:0)", MyFileHoop.readFile(timerFile));
		stop();

		// an unknown kind or a bad time schedules nothing
		start("每周(0:0)", 0);
		AppHost.idle(1200);
		stop();
		start("每天(8点)", 0);
		AppHost.idle(1200);
		// A time not in h:m form leaves runTime at the 0 it was set to.
		assertEquals(0, MyPackService.runTime);
	}

	/** The live threads of java.util.Timer (only MyPackService makes one). */
	private static Set<Thread> timers() {
		// java.util.Timer names its threads "Timer-" plus a serial number.
		Set<Thread> s = new HashSet<>(Thread.getAllStackTraces().keySet());
		s.removeIf(t -> !t.getName().startsWith("Timer-"));
		return s;
	}

	@Test
	public void aSecondStartLeavesNoTimerBehind() {
		// services of earlier tests were never destroyed: only the timers this test makes count
		Set<Thread> before = timers();
		start("每天(0:0)", 0);
		// A second start on the same service; after destroy no timer thread of either start may
		// remain.
		svc.startCommand(0, 2);
		stop();
		// once the service is gone, nothing polls the schedule
		assertTrue(AppHost.waitFor(() -> before.containsAll(timers()), 3000));
	}

	@Test
	public void startRequestLaunchesThePackageWithoutTheAppsContext() {
		ComponentName cn = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
		// With no app context the service has to launch through its own context.
		Ones.context = null;
		Ones.packName = "com.example.game";
		Ones.startOrClose = 1;
		// An empty schedule: the start request alone launches the package.
		start("", 0);
		assertTrue(AppHost.waitFor(() -> {
			Intent i = sa.getNextStartedActivity();
			return i != null && cn.equals(i.getComponent());
		}, 3000));
		Ones.context = app;
	}

	@Test
	public void onceFiresOnceAndDailyMovesToTheNextDay() {
		// One second ago, so the time is already due.
		long due = System.currentTimeMillis() / 1000 - 1;
		// 单次: MainActivity once, the marker for the auto run, the schedule cleared
		start("单次(0:0)", due);
		assertTrue(AppHost.waitFor(this::mainStarted, 3000));
		assertEquals("yes", MyFileHoop.readFile(marker));
		assertEquals("", MyFileHoop.readFile(timerFile));
		// A once schedule turns timerRun off after firing.
		assertFalse(MyPackService.timerRun);
		// 1.2 s pass without a second start.
		AppHost.idle(1200);
		assertNull(sa.getNextStartedActivity());
		stop();

		// 每天: fires, keeps the schedule and moves to tomorrow, so it does not fire again today
		MyFileHoop.delFile(marker);
		start("每天(0:0)", due);
		assertTrue(AppHost.waitFor(this::mainStarted, 3000));
		assertEquals("yes", MyFileHoop.readFile(marker));
		assertEquals("每天(0:0)", MyFileHoop.readFile(timerFile));
		// Due again at tomorrow's 0:0.
		assertEquals(at(1, 0, 0), MyPackService.runTime);
		AppHost.idle(1200);
		assertNull(sa.getNextStartedActivity());
		assertTrue(MyPackService.timerRun);
	}
}
