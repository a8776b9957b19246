package com.my.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.Mimevex.Ones;
import com.alrerel.ScreenShotUtil;
import com.my.button.downButton;
import com.my.file.MyFileHoop;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.wlf.filedownloader.FileDownloader;

/** the run button in dual-open mode without the companion app shows the download overlay; its button downloads the APK and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class CompanionDownloadTest {
	static final String DUAL = Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz";

	@Before
	public void setUp() {
		// as on a device, /sdcard is the external storage that file_paths.xml shares
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		ScreenShotUtil.stopService();
	}

	@After
	public void tearDown() {
		MyFileHoop.delFile(DUAL);
		MyFileHoop.delFile(Ones.downFilePath + "/zaldetec.apk");
	}

	/**
	 * The button keeps its label in the private field mText, so it is read by reflection.
	 */
	static String text(View b) throws Exception {
		Field f = downButton.class.getDeclaredField("mText");
		f.setAccessible(true);
		return (String) f.get(b);
	}

	@Test
	public void overlayDownloadsPausesResumesAndInstalls() throws Exception {
		// 64 KiB with a byte pattern that follows the index, so a part resumed at the wrong offset
		// fails the final comparison.
		final byte[] apk = new byte[64 * 1024];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
		// The two stops are at 32768 and 49152 bytes.
		final int[] stops = { apk.length / 2, apk.length * 3 / 4 };
		// One latch per stop; the server holds the connection open until the test has paused at
		// that stop.
		final CountDownLatch[] paused = { new CountDownLatch(1), new CountDownLatch(1) };
		final String[] range = { null };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/client.apk", ex -> {
			String r = ex.getRequestHeaders().getFirst("Range");
			OutputStream out = ex.getResponseBody();
			// "bytes=49152-" becomes 49152 once the non-digits are stripped; no Range header means
			// the download starts from 0.
			int from = r == null ? 0 : Integer.parseInt(r.replaceAll("\\D", ""));
			range[0] = r;
			// The length sent is always the remaining bytes from the requested offset.
			ex.sendResponseHeaders(r == null ? 200 : 206, apk.length - from);
			for (int k = 0; k < stops.length; k++) {
				// Serve only up to the first stop that lies past the offset, so each of the first
				// two requests ends early.
				if (from < stops[k]) {
					// up to the next stop, then the connection drops once the user has paused
					out.write(apk, from, stops[k] - from);
					out.flush();
					try {
						paused[k].await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
					// The exception aborts the exchange so the client sees a dropped connection,
					// not a complete body.
					throw new RuntimeException("dropped");
				}
			}
			// Only a request starting at or past the last stop gets the rest of the file.
			out.write(apk, from, apk.length - from);
			out.close();
		});
		server.start();
		try {
			MainActivity main = AppHost.start(true).get();
			View overlay = main.findViewById(R.id.my_main_guagua);
			MyFileHoop.writeFile(DUAL, "开启", false);
			main.findViewById(R.id.run).performClick();
			assertEquals(View.VISIBLE, overlay.getVisibility());

			initGuaGuaDown.down_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/client.apk";
			View button1 = overlay.findViewById(R.id.button1), but = overlay.findViewById(R.id.down_but);
			button1.performClick();
			assertEquals(View.GONE, button1.getVisibility());
			// paused twice: each time the part up to a stop arrives; its progress is still queued on the main
			// thread when the user pauses
			File part = new File(Ones.downFilePath + "/client.apk");
			for (int k = 0; k < stops.length; k++) {
				// Wait up to 200 × 50 ms = 10 s for the part file to reach the stop.
				for (int i = 0; i < 200 && part.length() < stops[k]; i++) Thread.sleep(50);
				// Let the progress callbacks for the bytes received pile up on the main thread
				// before pausing.
				Thread.sleep(200);
				but.performClick();
				assertEquals("[已暂停]点击继续下载", text(but));
				paused[k].countDown();
				AppHost.idle(500);
				// The queued progress runs during the idle but must not overwrite the paused
				// label.
				assertEquals("[已暂停]点击继续下载", text(but));
				but.performClick();
			}
			assertTrue(AppHost.waitFor(() -> button1.getVisibility() == View.VISIBLE, 10000));
			// The last request resumed from the second stop, so the earlier bytes were not
			// downloaded again.
			assertEquals("bytes=" + stops[1] + "-", range[0]);
			assertEquals("100%", text(but));
			assertArrayEquals(apk, Files.readAllBytes(new File(Ones.downFilePath + "/zaldetec.apk").toPath()));
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The download is renamed to zaldetec.apk and shared through the FileProvider under
			// the external root.
			assertEquals("content://htt.apk.fileprovider/external/zaldetec.apk", install.getDataString());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// the downloader's own copy is removed
			assertTrue(!new File(Ones.downFilePath + "/client.apk").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anAdsDownloadGoesToItsOwnButtonAndFile() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/game.apk", ex -> {
			ex.sendResponseHeaders(200, 3);
			ex.getResponseBody().write(new byte[] { 1, 2, 3 });
			ex.close();
		});
		server.start();
		try {
			MainActivity main = AppHost.start(true).get();
			initGuaGuaDown.adsDownButton = new downButton(main);
			initGuaGuaDown.adsDownUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/game.apk";
			MainActivity.adsDown = true;
			FileDownloader.start(initGuaGuaDown.adsDownUrl);
			// The downloader clears adsDown when this download ends.
			assertTrue(AppHost.waitFor(() -> !MainActivity.adsDown, 10000));
			assertEquals("100%", text(initGuaGuaDown.adsDownButton));
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Paths.get(Ones.downFilePath, "ads.apk")));
			assertEquals("content://htt.apk.fileprovider/external/ads.apk", shadowOf(main).getNextStartedActivity().getDataString());
		} finally {
			server.stop(0);
			// These are statics; they are reset so they don't reach other tests.
			initGuaGuaDown.adsDownButton = null;
			initGuaGuaDown.adsDownUrl = null;
			MainActivity.adsDown = false;
			MyFileHoop.delFile(Ones.downFilePath + "/ads.apk");
		}
	}

	@Test
	public void withTheCompanionInstalledRunAsksForScreenCapture() {
		MainActivity main = AppHost.start(true).get();
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.guaguaroot";
		// With a package of this name installed, run skips the download overlay.
		shadowOf(main.getPackageManager()).installPackage(pi);
		MyFileHoop.writeFile(DUAL, "开启", false);
		main.findViewById(R.id.run).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.my_main_guagua).getVisibility());
		assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}
}
