package com.my.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.ftp.ftpUpDown;
import com.my.init.loadScript;
import com.my.setting.yesno_dialog;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** update.checkUpdateScript / checkUpdateAPK / updateScript against an FTP server on 127.0.0.1:21. */
@RunWith(RobolectricTestRunner.class)
public class UpdateScriptTest {
	static final String PROJ = Ones.scriptRootPath + "/工程文件/demo";
	File home, pack;
	GbkFtp ftp;

	/**
	 * update always uses port 21, and its file names travel as GBK bytes (the product's server), which
	 * Apache FtpServer (UTF-8 only) cannot serve: a small FTP server with GBK names stands in.
	 */
	static class GbkFtp extends Thread {
		/**
		 * Created unbound, so setReuseAddress can be set before bind; once bound, the setting has
		 * no effect.
		 */
		final ServerSocket ss = new ServerSocket();
		final File home;

		GbkFtp(File home) throws Exception {
			this.home = home;
			// Lets port 21 be bound again while an earlier server's connections are still closing.
			ss.setReuseAddress(true);
			// port 21 may be held for a while by another test's server
			for (long end = System.currentTimeMillis() + 60000;;) {
				try {
					ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 21));
					break;
				} catch (java.net.BindException e) {
					if (System.currentTimeMillis() > end) throw e;
					Thread.sleep(500);
				}
			}
			// Started only after the bind succeeds, so the constructor returns with the port
			// already accepting.
			start();
		}

		public void run() {
			// shut closes ss; the blocked accept then throws, the exception is swallowed, and the
			// loop ends.
			while (!ss.isClosed()) {
				// Sessions are served one at a time; a second client waits until the first ends.
				try (Socket s = ss.accept()) {
					session(s);
				} catch (Exception e) {
				}
			}
		}

		void session(Socket s) throws Exception {
			// ISO-8859-1 maps each byte to one char and back without loss, so the GBK bytes of a
			// name survive readLine and are decoded below.
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
			File dir = home;
			ServerSocket pasv = null;
			String reply = "220 ready";
			// A reply is written before every read. A null reply (set by QUIT) ends the session.
			for (String line; reply != null; ) {
				out.write(reply + "\r\n");
				out.flush();
				if ((line = in.readLine()) == null) break;
				int sp = line.indexOf(' ');
				String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
				String arg = sp < 0 ? "" : new String(line.substring(sp + 1).getBytes(StandardCharsets.ISO_8859_1), "GBK");
				File f = new File(dir, arg);
				if (cmd.equals("USER")) reply = "331 password";
				else if (cmd.equals("PASS")) reply = arg.equals("ftp-pw") ? "230 ok" : "530 denied";
				else if (cmd.equals("SYST")) reply = "215 UNIX Type: L8";
				else if (cmd.equals("TYPE")) reply = "200 ok";
				else if (cmd.equals("CWD")) {
					reply = f.isDirectory() ? "250 ok" : "550 no such folder";
					if (f.isDirectory()) dir = f;
				} else if (cmd.equals("PASV")) {
					// Ephemeral port with a backlog of 1: one data connection per PASV.
					pasv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					int p = pasv.getLocalPort();
					// The port is sent as high byte, low byte. For example, 50000 becomes 195,80
					// (195*256+80).
					reply = "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")";
				} else if (cmd.equals("LIST") || cmd.equals("RETR") && f.isFile()) {
					out.write("150 data\r\n");
					out.flush();
					try (Socket d = pasv.accept(); OutputStream o = d.getOutputStream()) {
						if (cmd.equals("RETR")) Files.copy(f.toPath(), o);
						else for (File c : dir.listFiles())
							o.write(("-rw-r--r-- 1 ftp ftp " + c.length() + " Jan 01 00:00 " + c.getName() + "\r\n").getBytes("GBK"));
					}
					pasv.close();
					reply = "226 done";
				} else if (cmd.equals("QUIT")) {
					out.write("221 bye\r\n");
					out.flush();
					reply = null;
				} else reply = "550 no";
			}
		}

		void shut() throws Exception {
			ss.close();
			// Waits up to 5 s for run to leave its loop, so the port is released before the next
			// bind.
			join(5000);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.start(true);
		home = Files.createTempDirectory("ftp-home").toFile();
		// The folder under the FTP home is named after the account used in the calls, here "dev1".
		pack = new File(home, "dev1/packaging");
		pack.mkdirs();
		Ones.ftp_addr = "127.0.0.1";
		Ones.ftp_name = "dev1";
		Ones.ftp_pass = "ftp-pw";
		ftp = new GbkFtp(home);
	}

	@After
	public void tearDown() throws Exception {
		if (ftp != null) ftp.shut();
		AppHost.delete(home);
		// the next start unpacks the sample project again
		AppHost.delete(new File(PROJ));
	}

	void serve(String name, String text) throws Exception {
		Files.write(new File(pack, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String toastAfter(Runnable r) {
		r.run();
		// Lets the posted toast appear before it is read.
		AppHost.idle(100);
		return AppHost.toast();
	}

	/** From the start: a newer script on the server is offered; yes unpacks it, keeps the user's settings and shows it. */
	@Test
	public void startOffersANewerScriptAndShowsIt() throws Exception {
		// the sample project's developer (开发者.txt) names the server folder
		pack = new File(home, "10001/packaging");
		pack.mkdirs();
		// version 7: the installed project with a new label text and its own user settings
		Path root = new File(PROJ).getParentFile().toPath();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(pack, "demo.zip")));
				Stream<Path> files = Files.walk(root.resolve("demo"))) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				byte[] b = Files.readAllBytes(f);
				if (f.endsWith("1.主窗口.pz"))
					b = new String(b, StandardCharsets.UTF_8).replace("等待事件", "新版界面").getBytes(StandardCharsets.UTF_8);
				// Entry names are taken relative to the parent folder, so every entry starts with
				// "demo/".
				z.putNextEntry(new ZipEntry(root.relativize(f).toString()));
				z.write(b);
			}
			// The zip carries its own "简单" setting. The local "困难" must survive the update.
			z.putNextEntry(new ZipEntry("demo/用户配置/难度.pz"));
			z.write("简单".getBytes(StandardCharsets.UTF_8));
		}
		// Local version 3 against server version 7, so an update is offered.
		MyFileHoop.writeFile(PROJ + "/打包版本号.txt", "3", false);
		MyFileHoop.writeFile(PROJ + "/用户配置/难度.pz", "困难", false);
		serve("demo-版本号.txt", "7");

		// Cleared so the wait below can only see a dialog from this start.
		yesno_dialog.mDialog = null;
		MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(AppHost.waitFor(() -> yesno_dialog.mDialog != null && yesno_dialog.mDialog.isShowing(), 5000));
		AppHost.byText(yesno_dialog.mDialog.getWindow().getDecorView(), "更新").performClick();
		// the main screen starts again
		assertTrue(AppHost.waitFor(() -> old.isFinishing(), 10000));
		// The restart uses the intent the old main screen started, as the app would.
		Robolectric.buildActivity(MainActivity.class, shadowOf(old).getNextStartedActivity()).setup();
		assertEquals("新版界面", ((TextView) loadScript.myui.mView.findViewById(13006)).getText().toString());
		assertEquals("困难", MyFileHoop.readFile(PROJ + "/用户配置/难度.pz"));
		assertEquals("7", MyFileHoop.readFile(PROJ + "/打包版本号.txt"));
		assertEquals("7", MyFileHoop.readFile(PROJ + "/版本号.txt"));
		// No downloaded zip and no side folder for the settings are left behind.
		assertFalse(new File(PROJ + ".zip").exists());
		assertFalse(new File(PROJ + "_用户配置").exists());
		// the reloaded start finds the same version: no question
		AppHost.idle(1000);
		// Same version on both sides: no dialog this time.
		assertFalse(yesno_dialog.mDialog.isShowing());

		// asked directly: up to date; the server gone
		assertEquals("当前脚本已经是最新版本!", toastAfter(() -> update.updateScript("10001", "demo")));
		ftp.shut();
		ftp = null;
		// With the server shut, the check reports no update instead of failing.
		assertFalse(update.checkUpdateScript("10001", "demo"));
		assertEquals("下载脚本版本号失败,请确认网络可连接2!", toastAfter(() -> update.updateScript("10001", "demo")));
		// A failed version download leaves the installed script as it was.
		assertTrue(MyFileHoop.readFile(PROJ + "/界面/1.主窗口.pz").contains("新版界面"));
	}

	@Test
	public void versionCompareRules() throws Exception {
		// {server, local, update?}: newer or older (a roll-back) than local updates; a server version
		// that is not a number counts as 0 and never does; a missing local version counts as 0
		String[][] cases = { { "3", "2", "y" }, { "2", "2", "n" }, { "1", "2", "y" }, { "abc", "2", "n" }, { "", "2", "n" },
				{ "1", "", "y" }, { "0", "", "n" } };
		// Each case writes both versions afresh, so no case depends on the one before.
		for (String[] c : cases) {
			serve("demo-版本号.txt", c[0]);
			MyFileHoop.writeFile(PROJ + "/打包版本号.txt", c[1], false);
			assertEquals(c[0] + " vs " + c[1], c[2].equals("y"), update.checkUpdateScript("dev1", "demo"));
		}
		// no version file on the server, or a refused login: no update
		new File(pack, "demo-版本号.txt").delete();
		assertFalse(update.checkUpdateScript("dev1", "demo"));
		serve("demo-版本号.txt", "9");
		// The GBK server answers 530; the check must return false rather than throw.
		Ones.ftp_pass = "wrong";
		assertFalse(update.checkUpdateScript("dev1", "demo"));
		Ones.ftp_pass = "ftp-pw";

		// the app template: only a higher server version than R.string.guagua_bbh (1) updates
		serve("tpl-模版版本.txt", "2");
		assertTrue(update.checkUpdateAPK("dev1", "demo", "tpl"));
		serve("tpl-模版版本.txt", "1");
		assertFalse(update.checkUpdateAPK("dev1", "demo", "tpl"));
		serve("tpl-模版版本.txt", "0");
		assertFalse(update.checkUpdateAPK("dev1", "demo", "tpl"));

		// the download progress ends at 100% (199 bytes: a byte a percent) and the file is found
		serve("demo.zip", new String(new char[199]).replace('\0', 'x'));
		ftpUpDown fu = new ftpUpDown();
		assertEquals("下载进度：100%", toastAfter(() -> fu.downFileProgress("127.0.0.1", 21, "dev1", "ftp-pw",
				"/dev1/packaging/", "demo.zip", home.getPath(), "got.zip")));
		assertEquals(1, fu.mDownExist);
		// a listed name that the server will not send: the download fails
		new File(pack, "gone.zip").mkdir();
		assertFalse(fu.downFileProgress("127.0.0.1", 21, "dev1", "ftp-pw", "/dev1/packaging/", "gone.zip", home.getPath(), "got.zip"));
	}

	@Test
	public void aFailedUnpackKeepsTheScript() throws Exception {
		serve("demo-版本号.txt", "9");
		// Server version 9 forces the update, but the "zip" cannot be unpacked.
		serve("demo.zip", "not a zip");
		MyFileHoop.writeFile(PROJ + "/用户配置/难度.pz", "困难", false);
		assertEquals("解压失败,未能成功更新!", toastAfter(() -> update.updateScript("dev1", "demo")));
		// The user's setting and the script's screen survive the failed unpack.
		assertEquals("困难", MyFileHoop.readFile(PROJ + "/用户配置/难度.pz"));
		assertTrue(new File(PROJ + "/界面/1.主窗口.pz").isFile());
	}
}
