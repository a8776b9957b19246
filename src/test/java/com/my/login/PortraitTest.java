package com.my.login;

import static com.my.login.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Mimevex.Ones;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.zaldetec.child.guagua;

import htt.apk.AppHost;
import htt.apk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The portrait: pick, crop (android-crop), JPEG (NativeUtil), FTP upload (update_portrait), modifyPortrait. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitTest {
	/**
	 * Stopped in tearDown so that port 21 is free for the next test's server.
	 */
	FtpServer ftp;
	File home;

	/** An FTP server on 127.0.0.1 (update_portrait always uses port 21) and a signed-in account. */
	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("ftp-home").toFile();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(21);
		BaseUser u = new BaseUser();
		u.setName("portrait");
		u.setPassword("ftp-pw");
		u.setHomeDirectory(home.getPath());
		// Without WritePermission, Apache FtpServer refuses uploads, and the portrait upload would
		// fail.
		u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		sf.getUserManager().save(u);
		// port 21 may be held for a while by another test's server
		for (long end = System.currentTimeMillis() + 60000;;) {
			try {
				// The listener is created again on every try and added under the same name, so a
				// failed bind leaves nothing stale behind.
				sf.addListener("default", lf.createListener());
				ftp = sf.createServer();
				ftp.start();
				break;
			} catch (RuntimeException e) {
				// After 60 s the last bind failure is rethrown, so a port that stays held fails
				// setUp rather than looping forever.
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(500);
			}
		}
		// update_portrait reads the server address and login from these statics; they must match
		// the user saved above.
		Ones.ftp_addr = "127.0.0.1";
		Ones.ftp_name = "portrait";
		Ones.ftp_pass = "ftp-pw";

		// The random suffix (0 to 99999999) keeps a name registered by an earlier run from being
		// registered twice.
		String name = "p" + new Random().nextInt(100000000);
		guagua gg = new guagua();
		gg.regUserName(name, "secret1");
		// The saved login makes the app start already signed in.
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), gg.loginUser(name, "secret1"));
	}

	@After
	public void tearDown() {
		ftp.stop();
		AppHost.delete(home);
	}

	@Test
	public void pickCropUpload() throws Exception {
		my_login_msg msg = next(AppHost.start(false).get().findViewById(R.id.userName));
		// the picture the user picks: 300x200
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap bm = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A real JPEG file, so the crop screen has an image to decode.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		msg.findViewById(R.id.portrait).performClick();
		IntentForResult pick = shadowOf(msg).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_PICK, pick.requestCode);
		// The picked file's Uri comes back as RESULT_OK; the account screen then starts the crop.
		shadowOf(msg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// the square crop runs in android-crop's own screen
		IntentForResult crop = shadowOf(msg).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// Gives the crop screen time to load the image before Done is pressed.
		AppHost.idle(1000);
		cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
		// Finishing can follow a background save, so this polls for up to 10 s.
		assertTrue(AppHost.waitFor(() -> cropper.isFinishing(), 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// Handing the crop result back to the account screen starts the JPEG compression and FTP
		// upload.
		shadowOf(msg).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		assertTrue(AppHost.waitFor(() -> "头像上传成功!".equals(AppHost.toast()), 10000));
		assertTrue(login_save.getPortrait(msg));
		// The upload lands at <ftp home>/<account ID>/sys/portrait.jpg.
		File up = new File(home, login_save.getID(msg) + "/sys/portrait.jpg");
		assertTrue(up.exists());
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(up)) {
			in.read(head);
		}
		// FF D8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the size is read; no pixels are decoded.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(up.getPath(), o);
		assertTrue(o.outWidth > 0);
		// The picked 300x200 picture must come back square after the crop.
		assertEquals(o.outWidth, o.outHeight);
		assertNotNull(((ImageView) msg.findViewById(R.id.touxiang)).getDrawable());
	}

	@Test
	public void twoDownloadsStartedTogetherEachGetTheirOwnPortrait() throws Exception {
		File dir = Files.createTempDirectory("portraits").toFile();
		// Indexed by the message's arg1 (1 or 2); slot 0 stays unused.
		int[] got = new int[3];
		for (int k = 1; k <= 2; k++) {
			new File(home, "u" + k + "/sys").mkdirs();
			// Each file gets different content ("p1", "p2"), so a swapped or shared download shows
			// up in the asserts below.
			Files.write(new File(home, "u" + k + "/sys/portrait.jpg").toPath(), ("p" + k).getBytes());
		}
		for (int k = 1; k <= 2; k++) {
			// Both downloads start before any wait, so they overlap. The last argument comes back
			// as arg1, and each arrival is counted in got.
			update_portrait.down_portrait(dir + "/" + k + ".jpg", "u" + k,
					new Handler(Looper.getMainLooper(), m -> ++got[m.arg1] > 0), k);
		}
		// Each download must report exactly once.
		assertTrue(AppHost.waitFor(() -> got[1] == 1 && got[2] == 1, 10000));
		assertEquals("p1", new String(Files.readAllBytes(new File(dir, "1.jpg").toPath())));
		assertEquals("p2", new String(Files.readAllBytes(new File(dir, "2.jpg").toPath())));
		AppHost.delete(dir);
	}
}
