package com.zaldetec.Floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The run button brings up the floating ball and big window; run, stop and the end of a run. */
@RunWith(RobolectricTestRunner.class)
public class RunScriptTest {

	/** Clears what earlier tests left in the floating windows' statics. */
	public static void resetFloating() throws Exception {
		// A run is stopped before the statics it uses are cleared.
		runScript.runEnd();
		FloatingShow.smallWindow = null;
		FloatingShow.smallWindowParams = null;
		FloatingShow.mSmallWindowShow = true;
		FloatingShow.bigWindow = null;
		FloatingShow.bigWindowParams = null;
		FloatingShow.mBigWindowShow = true;
		FloatingShow.floatingOutsideWindow = null;
		// The static window manager is dropped, so one from an earlier test is not reused.
		Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
		myEventClick.mRunState = false;
		myEventClick.mStopState = true;
		// 测试中不让小球自动吸边
		FloatingView.adsorptionTime = 1000;
		FloatingView.mAdsorptiontime = 0;
		// Folded, so the next idle tap unfolds the toolbar instead of folding it.
		Field unfold = FloatingView.class.getDeclaredField("mUnfold");
		unfold.setAccessible(true);
		unfold.set(null, false);
	}

	/** Idle tap on the ball unfolds its toolbar; the toolbar's script button opens the big window. */
	static void openScriptWindow(FloatingView ball) {
		tap(ball);
		AppHost.idle(100);
		assertEquals(FloatingView.mViewSize * 806 / 145, FloatingShow.smallWindowParams.width);
		// The script button is third from the last child.
		FloatingView.mView.getChildAt(FloatingView.mView.getChildCount() - 3).performClick();
		AppHost.idle(100);
		assertTrue(windows().contains(FloatingShow.bigWindow));
	}

	/** The project's main script: shows a text, waits on GetCheck requests (each needs the main thread), then shows another text. */
	static void writeScript(int waits, String endText) {
		// Each waits line is a GetCheck request. 200 keep the run alive long enough to stop it; 0
		// lets it finish at once.
		StringBuilder sb = new StringBuilder("_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:脚本运行中┊\n");
		for (int i = 0; i < waits; i++) sb.append("_函数类型:GetCheck┊FormID:2999┊ControlID:3009┊\n");
		sb.append("_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:" + endText + "┊\n");
		MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/脚本.cj", sb.toString(), false);
	}

	static List<View> windows() {
		// The Robolectric shadow lists the views added to the window manager.
		ShadowWindowManagerImpl s = Shadow.extract(Ones.context.getSystemService(Context.WINDOW_SERVICE));
		return s.getViews();
	}

	static int backRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Same point, 50 ms apart: a tap, not a drag.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
	}

	static String label3006() {
		return ((TextView) FloatingShow.bigWindow.findViewById(3006)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		resetFloating();
	}

	@After
	public void tearDown() throws Exception {
		runScript.runEnd();
	}

	@Test
	public void runButtonShowsBallAndTapStopsTheRun() throws Exception {
		MainActivity act = AppHost.start(true).get();
		writeScript(200, "脚本已结束");
		act.findViewById(R.id.run).performClick();

		// 小球出现, 大窗口已建好(脚本界面), 脚本在运行
		FloatingView ball = FloatingShow.smallWindow;
		assertNotNull(ball);
		assertTrue(windows().contains(ball));
		assertNotNull(FloatingShow.bigWindow.interface1);
		assertTrue(runScript.mRunOnline);
		assertTrue(AppHost.waitFor(() -> "脚本运行中".equals(label3006()), 5000));
		assertTrue(myEventClick.mRunState);
		assertEquals(R.drawable.guagua_xf_stop, backRes(ball));
		// While running, the big window is not on screen.
		assertFalse(windows().contains(FloatingShow.bigWindow));
		// runEnd.txt reads empty while the script is still running.
		assertEquals("", MyFileHoop.readFile("/sdcard/工程文件/runEnd.txt"));

		// 运行中点小球: 停止, 恢复停止状态, 脚本没有走到最后一行
		tap(ball);
		assertTrue(AppHost.waitFor(() -> !runScript.mRunOnline && !myEventClick.mRunState, 5000));
		AppHost.idle(200);
		assertTrue(myEventClick.mStopState);
		assertEquals(R.drawable.guagua_xf_main, backRes(ball));
		assertEquals("脚本运行中", label3006());

		// 停止后点小球: 展开工具栏, 其脚本按钮打开大窗口(脚本界面)
		openScriptWindow(ball);
		assertNotNull(AppHost.byText(FloatingShow.bigWindow, "脚本运行中"));
	}

	@Test
	public void bigWindowRunButtonRunsToTheEnd() throws Exception {
		MainActivity act = AppHost.start(true).get();
		writeScript(0, "第一次");
		act.findViewById(R.id.run).performClick();
		// The first run has no waits, so it ends and leaves the ball idle for opening the window.
		assertTrue(AppHost.waitFor(() -> !runScript.mRunOnline, 5000));
		AppHost.idle(200);
		openScriptWindow(FloatingShow.smallWindow);

		// 大窗口的运行按钮: 窗口收起, 脚本跑完后恢复停止状态
		writeScript(3, "脚本已结束");
		FloatingShow.bigWindow.findViewById(R.id.run).performClick();
		assertTrue(AppHost.waitFor(() -> "脚本已结束".equals(label3006()) && !runScript.mRunOnline, 8000));
		AppHost.idle(200);
		assertFalse(windows().contains(FloatingShow.bigWindow));
		assertFalse(myEventClick.mRunState);
		assertTrue(myEventClick.mStopState);
		assertEquals(R.drawable.guagua_xf_main, backRes(FloatingShow.smallWindow));
	}

	@Test
	public void helpButtonRemovesTheBigWindowAndItsBorders() throws Exception {
		AppHost.start(true);
		assertTrue(new FloatingCreate(Ones.context).createFloating());
		openScriptWindow(FloatingShow.smallWindow);
		// Opening the script window also adds a FloatingGuide view.
		assertTrue(windows().stream().anyMatch(v -> v instanceof FloatingGuide));
		FloatingShow.bigWindow.findViewById(R.id.help).performClick();
		assertFalse(windows().stream().anyMatch(v -> v instanceof FloatingInterface || v instanceof FloatingGuide));
	}

	@Test
	public void scriptTipShowsInTheToastWindow() throws Exception {
		AppHost.start(true);
		// The request runs off the UI thread, as the engine sends it. The tip is then polled for,
		// since it is shown later on the UI thread.
		Thread t = new Thread(() -> com.weltemex.uiSocket.CallUI("_函数类型:OutRunTipMsg┊tipText:第一步完成┊"));
		t.start();
		t.join();
		assertTrue(AppHost.waitFor(() -> windows().stream().anyMatch(v -> v.getId() == 2000
				&& "第一步完成".equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE), 3000));
		try {
			// 竖屏, 缩放 1280x720: 横屏坐标转成竖屏; y 为 -1 时保留 x
			Ones.screenZoomWidth = 1280;
			Ones.screenZoomHeight = 720;
			MyToastMsg.s_x = 0.25f;
			MyToastMsg.SetTipWindow(100, -1, -1, -1, "", "", -1, -1);
			assertEquals(0.25f, MyToastMsg.s_x, 0.0001f);
			// The x of 100 becomes the portrait y fraction: 100 / 1280 = 0.078125.
			assertEquals(100f / 1280, MyToastMsg.s_y, 0.0001f);
		} finally {
			// Statics are restored so later tests see unscaled values and no tip position.
			Ones.screenZoomWidth = Ones.screenZoomHeight = 0;
			MyToastMsg.s_x = MyToastMsg.s_y = -1;
		}
	}
}
