package com.alrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Floating.MyDefaultToastMsg;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 截屏服务 (ScreenShotService) 和它的本地 socket (ScreenShotSocket → AlreRelSocket). */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotSocketTest {
	static final String DUAL = "/sdcard/工程文件/用户配置/双开免权限.pz";
	MainActivity main;

	@Before
	public void setUp() throws IOException {
		// Service and intent state are static, so they are reset before and after each test.
		ScreenShotUtil.stopService();
		ScreenShotUtil.setIntent(null);
		ScreenShotUtil.myService = null;
		// Binding port 0 picks a free local port; it is closed again so the server under test can
		// bind it.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ScreenShotSocket.port = s.getLocalPort();
		s.close();
		main = AppHost.start(false).get();
		// Clears values a previous test may have set.
		Ones.packName = "";
		Ones.startOrClose = 0;
	}

	@After
	public void tearDown() {
		ScreenShotUtil.stopService();
		ScreenShotUtil.setIntent(null);
		ScreenShotUtil.myService = null;
		new File(DUAL).delete();
	}

	/** 一次请求: 返回服务端写的全部文字(问候 "input line" + 回答); 服务端不关连接时读到超时为止. */
	static String ask(String req) throws IOException {
		Socket s = new Socket("127.0.0.1", ScreenShotSocket.port);
		try {
			// Reads stop at end of stream or after 3 s of silence, whichever comes first; a
			// timeout is not treated as an error.
			s.setSoTimeout(3000);
			s.getOutputStream().write(req.getBytes("utf-8"));
			// With no bytes to send, closing the output lets the server see end of stream instead
			// of waiting.
			if (req.isEmpty()) s.shutdownOutput();
			InputStream in = s.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[256];
			try {
				for (int n; (n = in.read(b)) != -1;) out.write(b, 0, n);
			} catch (SocketTimeoutException e) {
			}
			return out.toString("utf-8");
		} finally {
			s.close();
		}
	}

	@Test
	public void permissionStartsServiceAndSocketAnswers() throws Exception {
		MyFileHoop.writeFile(DUAL, "开启", false);// 权限选择: 双开免权限
		ScreenShotUtil.startService(main, true, 0);
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		// The grant request uses request code 10.
		assertEquals(10, req.requestCode);
		// 系统的截屏授权界面同意后返回
		shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
		AppHost.idle(200);
		assertEquals("权限获取成功!", AppHost.toast());
		assertTrue(ScreenShotUtil.isStart());
		Intent svc;
		do {
			svc = shadowOf(main).getNextStartedService();
		} while (svc != null && !ScreenShotService.class.getName().equals(svc.getComponent().getClassName()));
		ScreenShotService service = Robolectric.buildService(ScreenShotService.class, svc).create().get();
		assertSame(service, ScreenShotUtil.myService);

		assertEquals("input lineOK", ask("connect-ok"));
		// 截屏请求: 缩放尺寸按横屏保存, 交给服务截屏; 图片来自 MediaProjection(系统授权的 binder),
		// Robolectric 给不了, 服务拿不到图(记入运行日志), 所以不写出 bmp
		String bmp = Ones.sdFilePath + "/工程文件/cap.bmp";
		new File(bmp).delete();
		new File(Ones.sdFilePath + "/runLog.log").delete();
		// The capture size is stored landscape, so 720 1280 gives width 1280 and height 720; the
		// final 4 becomes screenZoom_right.
		assertEquals("input lineOK", ask(bmp + " 0 0 100 50 720 1280 1 2 3 4"));
		assertEquals(1280, Ones.screenZoomWidth);
		assertEquals(720, Ones.screenZoomHeight);
		assertEquals(4, Ones.screenZoom_right);
		assertTrue(MyFileHoop.readFile(Ones.sdFilePath + "/runLog.log").contains("ScreenShotService-capScreen-err!"));
		assertFalse(new File(bmp).exists());

		assertEquals("input lineOK", ask("StartPack com.example.game"));
		assertEquals("com.example.game", Ones.packName);
		assertEquals(1, Ones.startOrClose);
		// An installed package answers "1" and an unknown one "0".
		assertEquals("input line1", ask("CheckPackage " + main.getPackageName()));

		ask("quit_socket");
		// a slow reply can outlast ask's timeout, so wait for the port to close
		for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(100)) {
			try {
				new Socket("127.0.0.1", ScreenShotSocket.port).close();
			} catch (ConnectException e) {
				break;
			}
			if (System.currentTimeMillis() > end) fail("socket still open after quit_socket");
		}

		// closing (rootSelect's 立即关闭, the self-check's close) stops the service by its class
		ScreenShotUtil.stopService();
		assertNull(ScreenShotUtil.myService);
		assertEquals(ScreenShotService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void requestRules() throws Exception {
		assertTrue(ScreenShotSocket.startServer());
		// Answered ERR: an empty request, 5000 characters (ERR_OUT), a negative number, 10 instead
		// of 11 fields, and an unknown command.
		assertEquals("input lineERR", ask(""));
		assertEquals("input lineERR_OUT", ask(new String(new char[5000]).replace('\0', 'a')));
		assertEquals("input lineERR", ask("a.bmp 0 0 10 10 0 0 0 0 0 -1"));// 负数不是数字
		assertEquals("input lineERR", ask("a.bmp 0 0 10 10 0 0 0 0 0"));// 10个参数
		assertEquals("input lineERR", ask("Open com.example.game"));
		// Four fields get only the greeting, with no answer after it.
		assertEquals("input line", ask("1 2 3 4"));// 4个参数不处理
		assertEquals("input lineOK", ask("ClosePack com.example.game"));
		assertEquals(2, Ones.startOrClose);
		assertEquals("input line0", ask("CheckPackage com.example.none"));
		assertEquals("input lineOK", ask("UninstallApk com.example.game"));
		Intent del = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, del.getAction());
		assertEquals("package:com.example.game", del.getDataString());
		String apk = new File(Environment.getExternalStorageDirectory(), "game.apk").getPath();
		assertEquals("input lineOK", ask("InstallApk " + apk));
		Intent ins = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", ins.getType());
	}

	@Test
	public void anEmptyRequestIsAnsweredAndClosed() throws Exception {
		assertTrue(ScreenShotSocket.startServer());
		try (Socket s = new Socket("127.0.0.1", ScreenShotSocket.port)) {
			s.setSoTimeout(3000);
			s.shutdownOutput();
			InputStream in = s.getInputStream();
			// Passes only if the server closes the connection; otherwise the 3 s timeout throws
			// and fails the test.
			while (in.read() != -1) {}
		}
	}
}
