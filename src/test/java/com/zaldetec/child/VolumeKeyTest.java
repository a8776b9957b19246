package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Floating.MyDefaultToastMsg;
import com.zaldetec.Floating.RunScriptTest;
import com.zaldetec.Floating.runScript;

import htt.apk.AppHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Volume changes start and stop the script through the manifest's MyBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
public class VolumeKeyTest {
	/**
	 * No file means volume control is on; the panel toggle writes yes or no.
	 */
	private static final String SETTING = "/sdcard/工程文件/用户配置/音量控制.txt";

	@Before
	public void setUp() throws Exception {
		// 其他测试留下的悬浮窗(静态)会收到运行状态
		RunScriptTest.resetFloating();
		// The receiver keeps these in statics; resetting them gives each test a fresh repeat count
		// and debounce.
		setStatic("mDown", 0);
		setStatic("lastDownTime", 0L);
	}

	@After
	public void tearDown() {
		runScript.runEnd();
	}

	private static void setStatic(String name, Object v) throws Exception {
		Field f = MyBroadcastReceiver.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, v);
	}

	/** A main script that keeps running: its GetCheck requests wait on the main thread. */
	private static void writeLongScript() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 200; i++) sb.append("_函数类型:GetCheck┊FormID:2999┊ControlID:3009┊\n");
		MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/脚本.cj", sb.toString(), false);
	}

	private static void volume(int prev, int cur) {
		// Previous and current stream volume are compared: up starts, down stops, the same nonzero
		// value twice starts, 0 twice stops.
		Intent i = new Intent("android.media.VOLUME_CHANGED_ACTION");
		i.putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", prev);
		i.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", cur);
		Ones.context.sendBroadcast(i);
		// Lets the receiver and the script's main-thread work run.
		AppHost.idle(100);
	}

	/** The debounce (1 s) lets time pass without waiting on the clock. */
	private static void later() throws Exception {
		// A last press time of 0 puts the previous press outside the 1 s window.
		setStatic("lastDownTime", 0L);
	}

	@Test
	public void settingSwitchesVolumeControl() throws Exception {
		MainActivity act = AppHost.start(true).get();
		writeLongScript();
		View toggle = act.findViewById(R.id.my_set_yinliang);

		// 新安装(没有设置文件): 面板显示开启, 音量加就启动
		volume(3, 4);
		assertTrue(runScript.mRunOnline);
		later();
		volume(4, 3);
		assertFalse(runScript.mRunOnline);

		// 关闭音量控制: 音量加不启动脚本
		toggle.performClick();
		assertEquals("no", MyFileHoop.readFile(SETTING));
		volume(3, 4);
		assertFalse(runScript.mRunOnline);

		// 打开后: 音量加启动, 音量减停止
		toggle.performClick();
		assertEquals("yes", MyFileHoop.readFile(SETTING));
		later();
		volume(4, 5);
		assertTrue(runScript.mRunOnline);
		assertEquals("脚本开始运行!", AppHost.toast());
		later();
		volume(5, 4);
		assertFalse(runScript.mRunOnline);
		assertEquals("脚本停止运行!", AppHost.toast());
	}

	@Test
	public void debounceAndRepeatRules() throws Exception {
		AppHost.start(true);
		writeLongScript();
		MyFileHoop.writeFile(SETTING, "yes", false);

		// 启动与停止共用 1 秒防抖: 刚启动后的音量减被忽略
		volume(3, 4);
		assertTrue(runScript.mRunOnline);
		// Within 1 s of the start, so this down is ignored.
		volume(4, 3);
		assertTrue(runScript.mRunOnline);
		later();
		volume(4, 3);
		assertFalse(runScript.mRunOnline);

		// 音量已到最大(不变的非零值): 第二次才启动
		later();
		volume(15, 15);
		assertFalse(runScript.mRunOnline);
		volume(15, 15);
		assertTrue(runScript.mRunOnline);

		// 音量已到 0: 第二次才停止
		later();
		volume(0, 0);
		assertTrue(runScript.mRunOnline);
		volume(0, 0);
		assertFalse(runScript.mRunOnline);
	}
}
