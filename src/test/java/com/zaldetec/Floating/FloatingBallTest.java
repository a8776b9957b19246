package com.zaldetec.Floating;

import static com.zaldetec.Floating.RunScriptTest.backRes;
import static com.zaldetec.Floating.RunScriptTest.tap;
import static com.zaldetec.Floating.RunScriptTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.popuplayout.floatingPopup;
import com.valtetor.develop.fineTuning;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.child.guagua;

import htt.apk.AppHost;
import htt.apk.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating ball's edge snapping and its toolbar (run log, fine-tuning, script window, run). */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
	private FloatingView ball;
	private WindowManager.LayoutParams p;

	@Before
	public void setUp() throws Exception {
		RunScriptTest.resetFloating();
		floatingPopup.close();
		// The popup's static window manager is cleared, so none left by an earlier test is reused.
		Field wm = floatingPopup.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
		AppHost.start(true);
		assertTrue(new FloatingCreate(Ones.context).createFloating());
		ball = FloatingShow.smallWindow;
		p = FloatingShow.smallWindowParams;
	}

	@After
	public void tearDown() {
		// Stops a run a test started, so its thread does not carry into the next test.
		runScript.runEnd();
	}

	/** The ball's own timer asks for a snap with message 1. */
	private void snapAt(int x, int y) {
		p.x = x;
		p.y = y;
		// Full size and adsorptionEdges false make the ball look unsnapped before each snap
		// request.
		p.width = p.height = FloatingView.mViewSize;
		ball.adsorptionEdges = false;
		Message m = ball.msgHandler.obtainMessage();
		m.arg1 = 1;
		ball.msgHandler.sendMessage(m);
		// Runs the handler message on the UI thread.
		AppHost.idle(0);
	}

	@Test
	public void snapsToTheNearEdgeOnly() throws Exception {
		int w = Ones.context.getSystemService(WindowManager.class).getDefaultDisplay().getWidth();
		int h = Ones.context.getSystemService(WindowManager.class).getDefaultDisplay().getHeight();
		int half = FloatingView.mViewSize / 2;
		// mx and my centre the ball, far from every edge.
		int mx = (w - FloatingView.mViewSize) / 2, my = (h - FloatingView.mViewSize) / 2;

		snapAt(3, my); // 左边 3 像素内
		assertEquals(0, p.x);
		// A snapped ball keeps half its width on screen.
		assertEquals(half, p.width);
		assertTrue(ball.adsorptionEdges);
		assertEquals(R.drawable.guagua_xf_xifu, backRes(ball));

		snapAt(w - FloatingView.mViewSize - 2, my); // 右边
		// x = w - half leaves half the ball inside the right edge.
		assertEquals(w - half, p.x);
		assertEquals(R.drawable.guagua_xf_xifu, backRes(ball));

		snapAt(mx, 1); // 上边: 另一张图
		assertEquals(0, p.y);
		assertEquals(mx, p.x);
		assertEquals(R.drawable.guagua_xf_xifu2, backRes(ball));

		// The bottom position also subtracts statusBarHeight.
		snapAt(mx, h - FloatingView.mViewSize - FloatingView.statusBarHeight); // 下边
		assertEquals(h - half, p.y);

		snapAt(mx, my); // 离边远: 不变
		assertEquals(mx, p.x);
		assertEquals(FloatingView.mViewSize, p.width);
		assertFalse(ball.adsorptionEdges);

		// 运行中吸边仍显示停止图标; 点吸边的小球先展开并提示, 再点才停止
		RunScriptTest.writeScript(200, "完");
		runScript.run();
		AppHost.idle(100);
		assertTrue(myEventClick.mRunState);
		snapAt(2, my);
		assertEquals(R.drawable.guagua_xf_stop, backRes(ball));
		// The first tap on a snapped, running ball only unfolds it; the run goes on until the
		// second tap.
		tap(ball);
		assertEquals(FloatingView.mViewSize, p.width);
		assertFalse(ball.adsorptionEdges);
		assertTrue(runScript.mRunOnline);
		tap(ball);
		assertTrue(AppHost.waitFor(() -> !runScript.mRunOnline && !myEventClick.mRunState, 5000));
	}

	@Test
	public void toolbarOpensLogFineTuningScriptWindowAndRuns() throws Exception {
		// 空闲时点小球: 展开工具栏, 再点收起
		tap(ball);
		// Toolbar width is mViewSize * 806 / 145 in integer arithmetic.
		assertEquals(FloatingView.mViewSize * 806 / 145, p.width);
		int kids = FloatingView.mView.getChildCount();
		tap(ball);
		assertEquals(FloatingView.mViewSize, p.width);
		// Folding removes the four toolbar children: run, script, tune and menu, last in that
		// order.
		assertEquals(kids - 4, FloatingView.mView.getChildCount());
		tap(ball);
		int n = FloatingView.mView.getChildCount();
		TextView run = (TextView) FloatingView.mView.getChildAt(n - 4);
		TextView script = (TextView) FloatingView.mView.getChildAt(n - 3);
		Spinner tune = (Spinner) FloatingView.mView.getChildAt(n - 2);
		Spinner menu = (Spinner) FloatingView.mView.getChildAt(n - 1);
		assertEquals(R.drawable.guagua_xf_main_ks, backRes(run));

		// 运行日志: 每行一项
		MyFileHoop.writeFile("/sdcard/runLog.log", "第一行\r\n第二行", false);
		// Selection is driven by calling the listener directly with position 2.
		menu.getOnItemSelectedListener().onItemSelected(menu, null, 2, 2);
		View log = popup();
		assertEquals(2, ((ListView) log.findViewById(R.id.list)).getAdapter().getCount());
		log.findViewById(R.id.yes).performClick();
		assertFalse(windows().contains(log));

		// 调近似度: 滑块 83 -> 9, 确定后写文件并告诉引擎; 0 时删除文件
		String file = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/用户配置/全局近似度.txt";
		tune.getOnItemSelectedListener().onItemSelected(tune, null, 1, 1);
		seekBar().setProgress(83);
		popup().findViewById(R.id.yes).performClick();
		assertEquals("9", MyFileHoop.readFile(file));
		assertEquals(9, guagua.jinSiDu);
		tune.getOnItemSelectedListener().onItemSelected(tune, null, 1, 1);
		// Reopening shows 79, not 83, because only the saved 9 is read back.
		assertEquals(79, seekBar().getProgress()); // 从文件读回: (int)(9*3.3333)+50
		seekBar().setProgress(50);
		popup().findViewById(R.id.yes).performClick();
		// 50 maps back to 0, which deletes the file.
		assertFalse(MyFileHoop.isFile(file));

		// 脚本窗口
		script.performClick();
		AppHost.idle(100);
		assertTrue(windows().contains(FloatingShow.bigWindow));
		assertEquals(FloatingView.mViewSize, p.width); // 工具栏先收起

		// 运行: 工具栏收起, 脚本运行
		tap(ball);
		// Fetched again because the toolbar was rebuilt by the tap.
		run = (TextView) FloatingView.mView.getChildAt(FloatingView.mView.getChildCount() - 4);
		RunScriptTest.writeScript(200, "完");
		run.performClick();
		AppHost.idle(100);
		assertEquals(FloatingView.mViewSize, p.width);
		assertTrue(runScript.mRunOnline);
		assertTrue(myEventClick.mRunState);
	}

	/** The live threads that run a ball's snap timer. */
	private static Set<Thread> timers() {
		Set<Thread> s = new HashSet<>();
		Thread.getAllStackTraces().forEach((t, st) -> {
			// A thread counts if any frame of its stack is in the timer class.
			for (StackTraceElement e : st) if (e.getClassName().endsWith("FloatingView$adsorptionThread")) s.add(t);
		});
		return s;
	}

	@Test
	public void removedBallStopsItsTimer() {
		AppHost.idle(200);
		// Timers already running are excluded, so only the new ball's thread is counted.
		Set<Thread> before = timers();
		FloatingShow.removeSmallWindow(Ones.context);
		FloatingShow.createSmallWindow(Ones.context);
		AppHost.idle(200);
		Set<Thread> mine = timers();
		mine.removeAll(before);
		assertEquals(1, mine.size());
		FloatingShow.removeSmallWindow(Ones.context);
		// Removing the ball must end that thread within 3 s.
		assertTrue(AppHost.waitFor(() -> !mine.iterator().next().isAlive(), 3000));
	}

	@Test
	public void snapsOnAnEmulatorWithoutTheActivity() {
		Activity a = Ones.activity;
		try {
			Ones.emulator = true;
			Ones.activity = null;
			AppHost.idle(1500); // 计时线程先走过一轮模拟器检查
			p.x = 0;
			// Zero delays let the next timer round snap the ball at x 0.
			FloatingView.adsorptionTime = 0;
			FloatingView.mAdsorptiontime = 0;
			assertTrue(AppHost.waitFor(() -> ball.adsorptionEdges, 3000));
		} finally {
			Ones.emulator = false;
			Ones.activity = a;
			// 1000 is the value resetFloating sets.
			FloatingView.adsorptionTime = 1000;
		}
	}

	private static View popup() throws Exception {
		Field f = floatingPopup.class.getDeclaredField("mView");
		f.setAccessible(true);
		View v = (View) f.get(null);
		assertNotNull(v);
		// The popup view must also be showing as a window.
		assertTrue(windows().contains(v));
		return v;
	}

	private static SeekBar seekBar() throws Exception {
		Field f = fineTuning.class.getDeclaredField("listLayout");
		f.setAccessible(true);
		return (SeekBar) ((View) f.get(null)).findViewById(R.id.seekBar1);
	}
}
