package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.alrerel.ScreenShotUtil;
import com.my.file.MyFileHoop;
import com.my.listview.my_text4_Adapter;
import com.my.setting.yesno_dialog;
import com.my.setting.yesno_title_dialog;

import htt.apk.AppHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

/** 运行检测 (check_run_activity). */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {
	/**
	 * The mode files 免权限.pz and 双开免权限.pz live here; which one holds 开启 picks the mode the screen
	 * reports.
	 */
	static final String CFG = "/sdcard/工程文件/用户配置/";

	MainActivity main;
	ActivityController<check_run_activity> screen;

	@Before
	public void setUp() {
		main = AppHost.start(false).get();
		// Both mode files are removed so each test starts in root mode unless it writes one.
		new File(CFG + "免权限.pz").delete();
		new File(CFG + "双开免权限.pz").delete();
		// With dev_root set and no mode file, row 0 reads 设备ROOT; the mode test clears it to reach
		// 电脑激活.
		Ones.dev_root = true;
		Ones.screenZoomWidth = Ones.screenZoomHeight = 0;
		ScreenShotUtil.stopService(); // no capture service of this app's own
	}

	/** Opens 运行检测 from the settings panel; the device stand-in touches and captures the screen in front. */
	private check_run_activity open() {
		AppHost.byText(main.getWindow().getDecorView(), "运行检测").performClick();
		// Robolectric records the start instead of running it, so the screen is built by hand from
		// the recorded intent; this call also takes it off the queue.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(check_run_activity.class.getName(), i.getComponent().getClassName());
		screen = Robolectric.buildActivity(check_run_activity.class, i).setup();
		return screen.get();
	}

	/**
	 * Throws ClassCastException if listView1 gets another adapter type.
	 */
	private static my_text4_Adapter rows(check_run_activity a) {
		return (my_text4_Adapter) ((ListView) a.findViewById(R.id.listView1)).getAdapter();
	}

	/**
	 * Row i as "text2=text3", e.g. "root权限=已获取".
	 */
	private static String row(check_run_activity a, int i) {
		return rows(a).getItemText2(i) + "=" + rows(a).getItemText3(i);
	}

	/**
	 * getChildAt counts from the first visible row, so pos matches the adapter position only while
	 * the list is not scrolled.
	 */
	private static void tap(check_run_activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(pos), pos, pos);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selfCheckListsRowsAndTestsCaptureAndTouch() {
		final check_run_activity a = open();
		TextView tv1 = (TextView) a.findViewById(R.id.textView1);
		// Rows fill in after the screen opens, so row 6 is awaited before the others are read.
		assertTrue(AppHost.waitFor(() -> row(a, 6).equals("按键服务=已开启"), 3000));
		assertEquals(12, rows(a).getCount());
		assertEquals("当前模式:设备ROOT=点击切换", row(a, 0));
		assertEquals("root权限=已获取", row(a, 1));
		assertEquals("截屏服务=已开启", row(a, 7));
		assertEquals("sd卡读写权限=已开启", row(a, 3));
		assertEquals("一键玩打包版本=1.0", row(a, 11)); // the text after the first ':' of 版本:1.0

		// A tap on row 6 reports the key service state in textView1.
		tap(a, 6);
		assertEquals("按键服务已开启", tv1.getText().toString());

		// leave the screen and come back: the list rows (which hold views with the same ids) are laid out
		screen.pause().resume();
		// Lets the resumed screen lay out its rows before the capture.
		AppHost.idle(500);
		a.findViewById(R.id.button2).performClick();
		assertTrue(AppHost.waitFor(() -> tv1.getText().toString().equals("截屏成功!"), 5000));
		// the capture is of the self-check screen (white at its top; the main screen has its blue title bar there),
		// and is shown in place of the list
		android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeFile("/sdcard/工程文件/testCapScreen.bmp");
		assertEquals(0xFFFFFFFF, bmp.getPixel(2, 2));
		// The capture view is taken as the first child of the list's parent.
		View shot = ((ViewGroup) a.findViewById(R.id.listView1).getParent()).getChildAt(0);
		assertEquals(View.VISIBLE, shot.getVisibility());
		assertNotNull(shot.getBackground());

		a.findViewById(R.id.button3).performClick();
		assertTrue(AppHost.waitFor(() -> tv1.getText().toString().endsWith("触摸按键正常"), 3000));
		assertTrue(tv1.getText().toString().startsWith("触摸坐标:X=100.0"));
		// after the tests, leaving and coming back shows the list again
		screen.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void navigationBarRowReadsTheLaidOutScreen() {
		ShadowSystemProperties.override("qemu.hw.mainkeys", "0"); // a device with a navigation bar
		check_run_activity a = open();
		// Focus is given before row 4 is read, with no wait.
		screen.windowFocusChanged(true);
		// the screen is laid out over the whole device: the bar is hidden
		assertEquals("虚拟按键=有\n已隐藏", row(a, 4));
	}

	@Test
	public void modeRowsFollowTheChosenModeAndRowsExplainThemselves() {
		// Only 双开免权限 says 开启 here, so the mode is 双开免权限.
		MyFileHoop.writeFile(CFG + "双开免权限.pz", "开启", false);
		final check_run_activity a = open();
		assertTrue(AppHost.waitFor(() -> row(a, 0).startsWith("当前模式:双开"), 3000));
		assertEquals("当前模式:双开免权限=点击切换", row(a, 0));
		assertEquals("双开免权限=已开启", row(a, 1));
		// the capture service is up but not started by this app: it belongs to another app
		assertEquals("截屏服务=已在其它应用开启\n点击关闭", row(a, 7));
		// in this mode the touch cannot be tested here: no tap is sent
		a.findViewById(R.id.button3).performClick();
		AppHost.idle(1000);
		assertFalse(((TextView) a.findViewById(R.id.textView1)).getText().toString().startsWith("触摸坐标"));
		// Each open builds a new screen; the old one is finished first.
		a.finish();

		// 双开 is turned off before 免权限 is turned on, so only one mode file says 开启 at a time.
		MyFileHoop.writeFile(CFG + "双开免权限.pz", "关闭", false);
		MyFileHoop.writeFile(CFG + "免权限.pz", "开启", false);
		final check_run_activity b = open();
		assertTrue(AppHost.waitFor(() -> row(b, 1).equals("一键玩免权限=已开启"), 3000));
		assertEquals("当前模式:精灵免权限=点击切换", row(b, 0));
		b.finish();

		MyFileHoop.writeFile(CFG + "免权限.pz", "关闭", false);
		// No mode file and no root: the mode falls back to 电脑激活.
		Ones.dev_root = false;
		final check_run_activity c = open();
		assertTrue(AppHost.waitFor(() -> row(c, 1).equals("电脑激活=已激活"), 3000));
		assertEquals("当前模式:电脑激活=点击切换", row(c, 0));
		TextView tv1 = (TextView) c.findViewById(R.id.textView1);
		tap(c, 1);
		assertEquals("免root权限激活成功", tv1.getText().toString());

		// rows 2 and 3 explain and open their dialogs
		tap(c, 3);
		// mDialog holds the last dialog of that kind, so each is dismissed before the next tap.
		assertTrue(yesno_dialog.mDialog.isShowing());
		assertNotNull(AppHost.byText(yesno_dialog.mDialog.getWindow().getDecorView(), "开启SD卡权限"));
		yesno_dialog.mDialog.dismiss();
		tap(c, 2);
		assertTrue(yesno_title_dialog.mDialog.isShowing());
		assertNotNull(AppHost.byText(yesno_title_dialog.mDialog.getWindow().getDecorView(), "无法打开悬浮窗?"));
		yesno_title_dialog.mDialog.dismiss();

		// row 0: one tap asks, its 权限选择 opens rootSelect; a second tap within 500 ms also opens the tutorial
		tap(c, 0);
		AppHost.byText(yesno_dialog.mDialog.getWindow().getDecorView(), "权限选择").performClick();
		assertEquals(rootSelect.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// Waits past the 500 ms window so the next tap counts as a first tap.
		AppHost.idle(600);
		Intent last = shadowOf(c).peekNextStartedActivity();
		// A lone tap only asks; the check below finds no new start.
		tap(c, 0);
		yesno_dialog.mDialog.dismiss();
		assertTrue(shadowOf(c).peekNextStartedActivity() == last);
		// This tap falls within 500 ms of the previous one and opens the tutorial page as a VIEW
		// intent.
		tap(c, 0);
		Intent web = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().endsWith("xuexi.html"));
		yesno_dialog.mDialog.dismiss();
	}
}
