package com.zaldetec.child;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.doTool.do_tool;

import htt.apk.AppHost;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 权限选择 (rootSelect) and the helper-tool download dialog (do_down → do_tool). */
@RunWith(RobolectricTestRunner.class)
public class RootSelectTest {
	static final String CFG = "/sdcard/工程文件/用户配置/";

	MainActivity main;

	@Before
	public void setUp() {
		main = AppHost.start(false).get();
		new File(CFG + "免权限.pz").delete();
		new File(CFG + "双开免权限.pz").delete();
		Ones.dev_root = true;
	}

	/** Opens 权限选择 from the settings panel and waits for the first detection. */
	private rootSelect open() {
		((android.view.View) AppHost.byText(main.getWindow().getDecorView(), "权限选择").getParent()).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(rootSelect.class.getName(), i.getComponent().getClassName());
		final rootSelect a = Robolectric.buildActivity(rootSelect.class, i).setup().get();
		assertTrue(AppHost.waitFor(() -> !tip(a, R.id.root_tip_3).endsWith("检测中"), 3000));
		return a;
	}

	/** The detection writes both modes in turn, puts the saved one back and then allows changes. */
	private static boolean settled(String saved) {
		boolean back = AppHost.waitFor(() -> MyFileHoop.readFile(CFG + "双开免权限.pz").equals(saved), 3000);
		AppHost.idle(100);
		return back;
	}

	private static String tip(rootSelect a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean checked(rootSelect a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.check_true2;
	}

	@Test
	public void switchesModesAndDownloadsTheHelperTool() throws Exception {
		rootSelect a = open();
		assertEquals("当前状态:已授权", tip(a, R.id.root_tip_1));
		assertEquals("当前状态:已ROOT", tip(a, R.id.root_tip_2));
		assertEquals("当前状态:已获取", tip(a, R.id.root_tip_3));
		assertTrue(checked(a, R.id.root_sel_1));
		assertTrue(settled(""));

		a.findViewById(R.id.root_3).performClick();
		assertEquals("开启", MyFileHoop.readFile(CFG + "双开免权限.pz"));
		assertEquals("关闭", MyFileHoop.readFile(CFG + "免权限.pz"));
		assertTrue(checked(a, R.id.root_sel_3));
		assertFalse(checked(a, R.id.root_sel_1));
		a.findViewById(R.id.root_2).performClick();
		assertEquals("关闭", MyFileHoop.readFile(CFG + "双开免权限.pz"));
		assertTrue(checked(a, R.id.root_sel_2));
		assertFalse(checked(a, R.id.root_sel_3));

		// the helper tool, served over HTTP on 127.0.0.1
		final byte[] apk = "PK helper tool".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/lbe.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream out = ex.getResponseBody();
			out.write(apk);
			out.close();
		});
		server.start();
		try {
			a.findViewById(R.id.do_down).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof do_tool && d.isShowing());
			TextView ok = AppHost.byText(d.getWindow().getDecorView(), "下载");
			// do_tool downloads from its down_url field
			Field url = do_tool.class.getDeclaredField("down_url");
			url.setAccessible(true);
			url.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/app/lbe.apk");
			ok.performClick();
			assertTrue(AppHost.waitFor(() -> !d.isShowing(), 5000));
			File got = new File(a.getExternalCacheDir(), "doTool.apk");
			assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void startingSelectionDetectionAndToolChoicesFollowTheDevice() {
		// the saved dual-open mode wins over root
		MyFileHoop.writeFile(CFG + "双开免权限.pz", "开启", false);
		rootSelect a = open();
		assertTrue(checked(a, R.id.root_sel_3));
		assertTrue(settled("开启"));
		a.finish();

		// without root: the PC-activation row is chosen and row 1 says the device is not rooted
		MyFileHoop.writeFile(CFG + "双开免权限.pz", "关闭", false);
		Ones.dev_root = false;
		a = open();
		assertTrue(checked(a, R.id.root_sel_2));
		assertEquals("当前状态:未ROOT", tip(a, R.id.root_tip_1));
		assertEquals("当前状态:已激活", tip(a, R.id.root_tip_2));

		// the tool dialog's two check boxes: LBE missing (下载), VA installed at the served version (启动)
		PackageInfo va = new PackageInfo();
		va.packageName = "io.virtualapp";
		va.versionCode = Ones.va_version;
		shadowOf(a.getPackageManager()).installPackage(va);
		a.findViewById(R.id.do_down).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		CheckBox lbe = d.findViewById(R.id.cb_lbe), vaBox = d.findViewById(R.id.cb_va);
		TextView ok = d.findViewById(R.id.tv_ok);
		assertEquals("下载", ok.getText().toString());
		d.findViewById(R.id.ll_va).performClick();
		assertTrue(vaBox.isChecked());
		assertFalse(lbe.isChecked());
		assertEquals("启动", ok.getText().toString());
		lbe.performClick();
		assertTrue(lbe.isChecked());
		assertFalse(vaBox.isChecked());
		assertEquals("下载", ok.getText().toString());
		d.findViewById(R.id.tv_cancel).performClick();
		assertFalse(d.isShowing());
	}
}
