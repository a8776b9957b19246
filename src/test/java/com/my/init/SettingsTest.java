package com.my.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.listview.myAdapter;
import com.my.setting.yesno_dialog;
import com.weltemex.ggServer;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.child.MainActivity;
import com.zaldetec.child.MyPackService;
import com.zaldetec.child.guagua;

import htt.apk.AppHost;
import htt.apk.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** the settings panel of the main screen, its dialogs, and what it shows after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ShadowApplication app;

	@Before
	public void setUp() {
		Application a = RuntimeEnvironment.getApplication();
		app = shadowOf(a);
		// Statics carry over between tests in the same process, so they are reset here.
		guagua.anJian = 0;
		FloatingShow.bigWindow = null;
	}

	private static Activity act() {
		// After a restart this is the new activity, so views are always looked up through it.
		return Ones.activity;
	}

	private static View row(int id) {
		return act().findViewById(id);
	}

	private static String label(int id) {
		return ((TextView) act().findViewById(id)).getText().toString();
	}

	private static int check(int id) {
		// Drawables are compared by the resource id they were created from.
		return shadowOf(act().findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String user(String name) {
		return MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/" + name);
	}

	private static String project(String name) {
		return MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/" + name);
	}

	private static void pick(Dialog d, int listId, int pos) {
		ListView l = (ListView) d.findViewById(listId);
		// A null view is enough here; the list only uses the position.
		l.performItemClick(null, pos, pos);
	}

	@Test
	public void panelSavesEachChoiceAndShowsItAfterRestart() throws Exception {
		ActivityController<MainActivity> c = AppHost.start(true);
		// 设置 opens the panel with its overlay
		assertEquals(View.GONE, row(R.id.my_setting).getVisibility());
		act().findViewById(R.id.setting).performClick();
		assertEquals(View.VISIBLE, row(R.id.my_setting).getVisibility());
		assertEquals(View.VISIBLE, row(R.id.bantouming_left).getVisibility());
		// defaults: volume and floating on, boot start off, 有点触摸, no timer, 独立进程 关闭
		assertEquals(R.drawable.guagua_check_on, check(R.id.my_yinliang_check));
		assertEquals(R.drawable.guagua_check_on, check(R.id.my_floating_check));
		assertEquals(R.drawable.guagua_check_off, check(R.id.my_boot_start_check));
		assertEquals("有点触摸", label(R.id.my_touch_type_val));
		assertEquals("", label(R.id.my_timer_val));
		assertEquals("关闭", label(R.id.my_flash_back_val));

		// volume off; then floating off is refused: one of the two stays on
		row(R.id.my_set_yinliang).performClick();
		// Turning floating off right after volume is refused, because one of the two must stay on.
		row(R.id.my_set_floating).performClick();
		AppHost.idle(100);
		assertEquals("no", user("音量控制.txt"));
		// The refused choice leaves the floating file empty; it does not write "no".
		assertEquals("", user("悬浮窗控制.txt"));
		assertEquals(R.drawable.guagua_check_off, check(R.id.my_yinliang_check));
		assertEquals(R.drawable.guagua_check_on, check(R.id.my_floating_check));
		row(R.id.my_set_boot_start).performClick();
		assertEquals("yes", project("开机自启动.txt"));

		// touch type: 无点触摸 is the dialog's second button; the engine is told
		row(R.id.my_set_touch_type).performClick();
		AppHost.idle(100);
		assertTrue(yesno_dialog.mDialog.isShowing());
		// tv_cancel is the dialog's second button, which picks 无点触摸 here.
		yesno_dialog.mDialog.findViewById(R.id.tv_cancel).performClick();
		AppHost.idle(100);
		assertFalse(yesno_dialog.mDialog.isShowing());
		// Choosing 无点触摸 stores "input" and sets anJian to 1.
		assertEquals("input", user("触摸方式.txt"));
		assertEquals("无点触摸", label(R.id.my_touch_type_val));
		assertEquals(1, guagua.anJian);

		// timed start: 每天 at 8:30, then the timer service is started
		while (app.getNextStartedService() != null) {}
		row(R.id.my_timer).performClick();
		AppHost.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		// Position 1 picks 每天, hour list position 8 and minute list position 30 give "每天(8:30)".
		pick(d, R.id.list, 1);
		pick(d, R.id.list2, 8);
		pick(d, R.id.list3, 30);
		d.findViewById(R.id.yes).performClick();
		AppHost.idle(100);
		assertEquals("每天(8:30)", project("脚本定时启动.txt"));
		assertEquals("每天(8:30)", label(R.id.my_timer_val));
		Intent svc = app.getNextStartedService();
		assertEquals(MyPackService.class.getName(), svc.getComponent().getClassName());
		assertTrue(MyPackService.timerRun);

		// independent process on
		row(R.id.my_flash_back).performClick();
		AppHost.idle(100);
		yesno_dialog.mDialog.findViewById(R.id.tv_ok).performClick();
		assertEquals("开启", user("独立进程.pz"));
		assertEquals("开启", label(R.id.my_flash_back_val));

		// the next start shows what was saved, and the independent process's server runs again
		c.pause().stop().destroy();
		java.lang.reflect.Field server = ggServer.class.getDeclaredField("mServer");
		server.setAccessible(true);
		((java.net.ServerSocket) server.get(null)).close();
		server.set(null, null);
		AppHost.start(false);
		// An answer here proves the server is listening again after the restart.
		assertEquals("", ask("_函数类型:没有这个┊"));
		assertEquals(R.drawable.guagua_check_off, check(R.id.my_yinliang_check));
		assertEquals(R.drawable.guagua_check_on, check(R.id.my_floating_check));
		assertEquals(R.drawable.guagua_check_on, check(R.id.my_boot_start_check));
		assertEquals("无点触摸", label(R.id.my_touch_type_val));
		assertEquals("每天(8:30)", label(R.id.my_timer_val));
		assertEquals("开启", label(R.id.my_flash_back_val));

		// cancelling the timer empties the file and the label
		row(R.id.my_timer).performClick();
		AppHost.idle(100);
		d = ShadowDialog.getLatestDialog();
		// Position 2 on the first list cancels the timer.
		pick(d, R.id.list, 2);
		d.findViewById(R.id.yes).performClick();
		assertEquals("", project("脚本定时启动.txt"));
		assertEquals("", label(R.id.my_timer_val));
	}

	private static String ask(String request) throws Exception {
		// One request per connection; the answer is read until the server closes the socket, so a
		// server that keeps it open blocks this call.
		try (Socket s = new Socket("127.0.0.1", Ones.serverPort)) {
			OutputStream out = s.getOutputStream();
			out.write(request.getBytes("utf-8"));
			out.flush();
			InputStream in = s.getInputStream();
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) b.write(buf, 0, n);
			return b.toString("utf-8");
		}
	}

	@Test
	public void independentProcessServerAnswersEngineOnLoopback() throws Exception {
		AppHost.start(true);
		row(R.id.my_flash_back).performClick();
		AppHost.idle(100);
		yesno_dialog.mDialog.findViewById(R.id.tv_ok).performClick();
		// one request per connection, answered with CallUI's text
		assertEquals("等待事件", ask("_函数类型:GetWindowText┊FormID:2999┊ControlID:3006┊"));
		// SetWindowText answers "-1", and the new text appears on screen asynchronously, hence the
		// wait below.
		assertEquals("-1", ask("_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:来自引擎┊"));
		assertTrue(AppHost.waitFor(() -> AppHost.byText(act().getWindow().getDecorView(), "来自引擎") != null, 3000));
		// An unknown function type gets an empty answer.
		assertEquals("", ask("_函数类型:没有这个┊"));
		// 关 only records the choice
		row(R.id.my_flash_back).performClick();
		AppHost.idle(100);
		yesno_dialog.mDialog.findViewById(R.id.tv_cancel).performClick();
		assertEquals("关闭", user("独立进程.pz"));
		assertEquals("关闭", label(R.id.my_flash_back_val));
	}

	private static PackageInfo pkg(String name, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		p.applicationInfo.flags = flags;
		// The label is the package name from index 12: "com.example.game" gives "game". A name
		// shorter than 12 characters would throw.
		p.applicationInfo.nonLocalizedLabel = name.substring(12);
		return p;
	}

	@Test
	public void backPauseListsAppsToCopyOrLaunch() {
		AppHost.start(true);
		// another installed app, and a system one that is not listed
		shadowOf(act().getPackageManager()).installPackage(pkg("com.example.game", 0));
		// FLAG_SYSTEM apps are left out of the list, so the count is 3: 所有应用, this app and game.
		shadowOf(act().getPackageManager()).installPackage(pkg("com.example.sys", ApplicationInfo.FLAG_SYSTEM));
		row(R.id.my_set_back_pause).performClick();
		AppHost.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.list);
		myAdapter a = (myAdapter) list.getAdapter();
		// 所有应用 first, then this app
		assertEquals("所有应用", a.getItemText(0));
		assertEquals(3, a.getCount());
		assertEquals("game\ncom.example.game", a.getItemText(2));
		assertEquals(act().getApplicationInfo().loadLabel(act().getPackageManager()) + "\n" + act().getPackageName(), a.getItemText(1));
		// on 所有应用 neither button does anything
		d.findViewById(R.id.no).performClick();
		assertTrue(d.isShowing());
		ClipboardManager cm = (ClipboardManager) act().getSystemService(Context.CLIPBOARD_SERVICE);
		assertFalse(cm.hasPrimaryClip());
		// 启动 launches the chosen app, 复制 copies its package name and closes
		while (app.getNextStartedActivity() != null) {}
		list.performItemClick(null, 1, 1);
		d.findViewById(R.id.yes).performClick();
		Intent launch = app.getNextStartedActivity();
		assertNotNull(launch);
		assertEquals(act().getPackageName(), launch.getComponent().getPackageName());
		d.findViewById(R.id.no).performClick();
		assertFalse(d.isShowing());
		assertEquals(act().getPackageName(), cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void lowMemorySwitchAsksFirstAndNeedsActivation() {
		AppHost.start(false);
		// With apkRoot false, switching this on needs activation, which the toast reports.
		Ones.apkRoot = false;
		row(R.id.my_set_ime).performClick();
		assertTrue(yesno_dialog.mDialog.isShowing());
		yesno_dialog.mDialog.findViewById(R.id.tv_ok).performClick();
		assertFalse(yesno_dialog.mDialog.isShowing());
		// The toast arrives asynchronously after the dialog closes.
		assertTrue(AppHost.waitFor(() -> AppHost.toast() != null && AppHost.toast().contains("需要root权限或者免root激活"), 3000));
	}
}
