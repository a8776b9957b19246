// Stand-in for the absent native engine library (guagua) and the account, pay and licence servers behind it.
// Script engine convention of this stand-in: a project's main script is <project>/脚本.cj, started by runScript(projectPath, adminName, scriptName).
package com.zaldetec.child;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.weltemex.uiSocket;
import com.zaldetec.bmpFile.bmpFile;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class guagua {

	//**************************************测试可设置的开关
	/** 支付服务器的回复; null = 未支付(回复以"错误"开头). 测试自己设置 */
	public static String payReply = null;
	/** 已记录的订单(savePayMsg) */
	public static final List<String> orders = new ArrayList<String>();
	/** 脚本收费表: adminName+"|"+scriptName -> "1=日=周=月" */
	private static final Map<String, String> scriptFee = new ConcurrentHashMap<String, String>();

	/** 测试设置某开发者某脚本的收费, 如 "1=3=15=50" */
	public static void setScriptFee(String adminName, String scriptName, String fee) {
		scriptFee.put(adminName + "|" + scriptName, fee);
	}

	//**************************************账号服务器(内存)
	private static class Account {
		int id;
		String user, pass, nick = "", qq = "", phone = "", tokey = "";
		boolean portrait, phoneChecked;
		int peas, peasMax;
	}

	private static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();
	private static int nextId = 10001;

	//**************************************设备与引擎状态
	private static volatile int stopCount = 0;
	public static int randomClick = 0, jinSiDu = 0;
	public static int direction = 0, emulator = 0, anJian = 0;
	public static String shellCmds = "";
	private static int downX, downY;
	private static long downTime;
	// 返回文字的函数: 它们回复""也是已知函数
	private static final List<String> textCalls = Arrays.asList("GetWindowRect", "GetWindowText",
			"GetRadioSelIDText", "GetItemText", "GetBackImage", "GetFontImage");

	public guagua() {
		track();
	}

	//**************************************前台界面: 设备的触摸与截屏作用于它
	private static Application trackedApp;
	private static volatile Activity front;

	// 在当前应用上登记界面生命周期回调, 记录已恢复(在前台)的界面
	private static synchronized void track() {
		if (!(Ones.context instanceof Application) || Ones.context == trackedApp) return;
		trackedApp = (Application) Ones.context;
		front = null;
		trackedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				front = a;
			}

			public void onActivityPaused(Activity a) {
				if (front == a) front = null;
			}

			public void onActivityCreated(Activity a, android.os.Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	// 前台界面; 没有时为 Ones.activity
	private static Activity frontActivity() {
		Activity a = front;
		return a != null ? a : Ones.activity;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static Account byId(int uid) {
		for (Account a : accounts.values()) {
			if (a.id == uid) return a;
		}
		return null;
	}

	private static Account byPhone(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone)) return a;
		}
		return null;
	}

	private static boolean codeOk(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone));
	}

	private static int sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
		return 1;
	}

	private static synchronized Account newAccount(String user, String pass) {
		Account a = new Account();
		a.id = nextId++;
		a.user = user;
		a.pass = pass;
		a.nick = user;
		accounts.put(user, a);
		return a;
	}

	// 登录: user 可为用户名或手机号
	public String loginUser(String user, String pass) {
		if (empty(user) || empty(pass)) return "ERR";
		Account a = accounts.get(user);
		if (a == null) a = byPhone(user);
		if (a == null) return "ERR-2";
		if (!a.pass.equals(pass)) return "ERR-3";
		a.tokey = Long.toHexString(random.nextLong());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("username", a.user);
		m.put("tokey", a.tokey);
		m.put("id", a.id);
		m.put("portrait", a.portrait);
		m.put("nickname", a.nick);
		m.put("QQ", a.qq);
		m.put("phoneNum", a.phone);
		m.put("vip", false);
		m.put("students", false);
		m.put("peasNum", a.peas);
		m.put("peasMax", a.peasMax);
		return new JSONObject(m).toString();
	}

	public int regUserName(String user, String pass) {
		if (empty(user) || empty(pass)) return -1;
		if (accounts.containsKey(user)) return -4;
		newAccount(user, pass);
		return 1;
	}

	public int sendRegSms(String phone) {
		if (empty(phone)) return -1;
		if (accounts.containsKey(phone)) return -6;
		if (byPhone(phone) != null) return -7;
		return sendSms(phone);
	}

	public int regPhoneUser(String phone, String code, String pass) {
		if (empty(phone) || empty(code) || empty(pass)) return -1;
		if (!codeOk(phone, code)) return -2;
		if (accounts.containsKey(phone)) return -4;
		if (byPhone(phone) != null) return -5;
		smsCodes.remove(phone);
		newAccount(phone, pass).phone = phone;
		return 1;
	}

	public String phoneModifyPass(String phone, String code, String newPass) {
		if (empty(phone) || empty(code) || empty(newPass)) return "ERR";
		Account a = byPhone(phone);
		if (a == null) return "ERR-2";
		if (!codeOk(phone, code)) return "ERR-3";
		smsCodes.remove(phone);
		a.pass = newPass;
		return "OK=" + a.user;
	}

	public int sendCheckSms(String phone) {
		if (empty(phone)) return -1;
		if (byPhone(phone) == null) return -6;
		return sendSms(phone);
	}

	public int sendBindSms(String phone) {
		if (empty(phone)) return -1;
		if (byPhone(phone) != null) return -6;
		return sendSms(phone);
	}

	// 验证发到已绑定手机的验证码, 通过后才可换绑
	public int checkSms(int uid, String phone, String code) {
		if (empty(phone) || empty(code)) return -1;
		Account a = byId(uid);
		if (a == null) return -2;
		if (!codeOk(phone, code)) return -3;
		smsCodes.remove(phone);
		a.phoneChecked = true;
		return 1;
	}

	public int modifyPhoneNum(int uid, String phone, String code) {
		if (empty(phone) || empty(code)) return -1;
		if (uid <= 0) return -2;
		if (!codeOk(phone, code)) return -3;
		Account a = byId(uid);
		if (a == null) return -4;
		if (a.phone.length() > 0 && !a.phoneChecked) return -6;
		smsCodes.remove(phone);
		a.phone = phone;
		a.phoneChecked = false;
		return 1;
	}

	public int modifyPass(int uid, String oldPass, String newPass) {
		if (empty(oldPass) || empty(newPass)) return -1;
		if (uid <= 0) return -2;
		Account a = byId(uid);
		if (a == null) return -4;
		if (!a.pass.equals(oldPass)) return -3;
		a.pass = newPass;
		return 1;
	}

	public int modifyNickname(int uid, String nick) {
		if (empty(nick)) return -1;
		if (uid <= 0) return -2;
		Account a = byId(uid);
		if (a == null) return -3;
		for (Account o : accounts.values()) {
			if (o != a && o.nick.equals(nick)) return -5;
		}
		a.nick = nick;
		return 1;
	}

	public int modifyQQ(int uid, String qq) {
		if (empty(qq)) return -1;
		if (uid <= 0) return -2;
		Account a = byId(uid);
		if (a == null) return -3;
		a.qq = qq;
		return 1;
	}

	public int modifyPortrait(int uid) {
		if (uid <= 0) return -2;
		Account a = byId(uid);
		if (a == null) return -3;
		a.portrait = true;
		return 1;
	}

	// 服务器端备份头像: 替身没有服务器端的备份
	public void ftpBackup(String ftpPath) {
	}

	// "豌豆数=上限", 没有此用户时 ""
	public String getPeasNum(int uid) {
		Account a = byId(uid);
		if (a == null) return "";
		return a.peas + "=" + a.peasMax;
	}

	public int getStudent(int uid) {
		return 0;
	}

	//**************************************授权服务器(总是拒绝)
	public void regGuaGuaUserName(String adminName, String gcName, String mac, String user, String phone, String qq) {
	}

	public String getGuaGuaUseEndDate(String adminName, String gcName, String user) {
		return "";
	}

	//**************************************支付服务器(未支付, 除非测试设置)
	public String getGuaGuaScriptFee(String adminName, String scriptName) {
		String fee = scriptFee.get(adminName + "|" + scriptName);
		return fee == null ? "" : fee;
	}

	public int savePayMsg(String uid, String userName, String adminName, String scriptName, String priceInfo,
			String payMoney, String dayNum, String payNum) {
		synchronized (orders) {
			orders.add(uid + "," + userName + "," + adminName + "," + scriptName + "," + priceInfo + ","
					+ payMoney + "," + dayNum + "," + payNum);
		}
		return 1;
	}

	private static String payAnswer() {
		return payReply == null ? "错误:未支付(支付服务器替身)" : payReply;
	}

	public String payStudentCost(String uid, String tjm, String fee, String qq, String type) {
		return payAnswer();
	}

	public String payPeasCost(String uid, String peas, String fee, String type) {
		return payAnswer();
	}

	public String payPackagingCost(String uid, String adminName, String scriptName, String dayNum, String payMoney,
			String paySel) {
		return payAnswer();
	}

	//**************************************设备服务
	public int checkInputServer() {
		return 1;
	}

	public int checkScreencapServer() {
		return 1;
	}

	private static void runOnMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void sendTouch(final int action, final int x, final int y) {
		final long t = SystemClock.uptimeMillis();
		final long dt = downTime;
		runOnMain(new Runnable() {
			public void run() {
				Activity act = frontActivity();
				if (act == null) return;
				MotionEvent ev = MotionEvent.obtain(dt, t, action, x, y, 0);
				act.dispatchTouchEvent(ev);
				ev.recycle();
			}
		});
	}

	// 横屏游戏坐标 -> 竖屏: rawX = 短边 - y, rawY = x
	public void touchDown(int x, int y, int pointerId) {
		int shortSide = Math.min(Ones.devWidth, Ones.devHeight);
		downX = shortSide - y;
		downY = x;
		downTime = SystemClock.uptimeMillis();
		sendTouch(MotionEvent.ACTION_DOWN, downX, downY);
	}

	public void touchUp(int pointerId) {
		sendTouch(MotionEvent.ACTION_UP, downX, downY);
	}

	public void noPointChangeDirection(int a, int b) {
		direction = a;
		emulator = b;
	}

	public void setServerAnJian(int mode) {
		anJian = mode;
	}

	public void runShellCmds(String cmd) {
		shellCmds = cmd;
	}

	// 截取前台窗口; buf 为 null 时存到 testCapScreen.bmp
	public void getScreenBitmap(byte[] buf) {
		final int w = Ones.screenWidth, h = Ones.screenHeight, p = Ones.screenPixel;
		final Activity act = frontActivity();
		if (act == null || w <= 0 || h <= 0) return;
		final Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final CountDownLatch done = new CountDownLatch(1);
		Runnable draw = new Runnable() {
			public void run() {
				act.getWindow().getDecorView().draw(new Canvas(bm));
				done.countDown();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			draw.run();
		} else {
			runOnMain(draw);
			try {
				done.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
		}
		int[] px = new int[w * h];
		bm.getPixels(px, 0, w, 0, 0, w, h);
		byte[] out = buf == null ? new byte[w * h * p] : buf;
		// bmpFile.getBmpHead 把竖屏尺寸写成横屏, 所以竖屏时按横屏(游戏坐标)排列: L(gx,gy) = P(w-1-gy, gx)
		boolean land = h > w;
		int ow = land ? h : w, oh = land ? w : h;
		int i = 0;
		for (int r = 0; r < oh; r++) {
			int gy = oh - 1 - r; // bmp 行自下而上
			for (int gx = 0; gx < ow; gx++) {
				int c = land ? px[gx * w + (w - 1 - gy)] : px[gy * w + gx];
				out[i++] = (byte) c;
				out[i++] = (byte) (c >> 8);
				out[i++] = (byte) (c >> 16);
				if (p > 3) out[i++] = (byte) (c >>> 24);
			}
		}
		if (buf == null) {
			new bmpFile().saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", out, w, h, p);
		}
	}

	//**************************************脚本引擎
	// 逐行把 cj 文件交给 uiSocket.CallUI; 返回 "" 或含"错误"的文字
	public String runEvent(String cjPath, String adminName, String scriptName) {
		File f = new File(cjPath);
		if (!f.isFile()) return "错误:找不到文件 " + cjPath;
		int myStop = stopCount;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("//")) continue;
					if (stopCount != myStop) break;
					String fn = uiSocket.readParam(line, "_函数类型");
					String rs = uiSocket.CallUI(line);
					if (rs.equals("") && !textCalls.contains(fn)) {
						return "错误:未知函数 " + line;
					}
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			return "错误:读取文件失败 " + cjPath;
		}
		return "";
	}

	// 工程主脚本 <projectPath>/脚本.cj
	public String runScript(String projectPath, String adminName, String scriptName) {
		return runEvent(projectPath + "/脚本.cj", adminName, scriptName);
	}

	public void stopRun(int flag) {
		stopCount++;
	}

	private static int readInt(String path, int def) {
		try {
			return Integer.parseInt(MyFileHoop.readFile(path).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setUserRandomClick() {
		randomClick = readInt(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/用户配置/点击随机偏移.txt", 0);
	}

	public void setUserJinSiDu() {
		String gc = Ones.scriptRootPath + "/工程文件/" + Ones.gcName;
		jinSiDu = readInt(gc + "/用户配置/全局近似度.txt", readInt(gc + "/全局近似度.txt", 0));
	}

	//**************************************图像(bmp 文件)
	// bmp 头: 宽@18 高@22 位数@28, 行自下而上, 无行填充
	private static int[] bmpSize(String path) {
		byte[] b = new byte[54];
		try {
			FileInputStream in = new FileInputStream(path);
			int n = in.read(b, 0, 54);
			in.close();
			if (n < 54) return null;
		} catch (IOException e) {
			return null;
		}
		return new int[] { le(b, 18), le(b, 22), (b[28] & 0xff) / 8 };
	}

	private static int le(byte[] b, int i) {
		return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
	}

	public void cutImage(String srcBmp, String dstBmp, int x, int y, int w, int h) {
		int[] s = bmpSize(srcBmp);
		if (s == null || x < 0 || y < 0 || w <= 0 || h <= 0 || x + w > s[0] || y + h > s[1]) return;
		int p = s[2];
		byte[] data = new byte[s[0] * s[1] * p];
		MyFileHoop.readBmpFile(data, srcBmp);
		byte[] out = new byte[w * h * p];
		for (int row = 0; row < h; row++) {
			System.arraycopy(data, ((s[1] - 1 - (y + row)) * s[0] + x) * p, out, (h - 1 - row) * w * p, w * p);
		}
		// getBmpHead 会交换竖屏尺寸, 这里写回真实宽高
		bmpFile bf = new bmpFile();
		byte[] head = bf.getBmpHead(w, h, p);
		bf.intToWriteBytes(w, head, 18);
		bf.intToWriteBytes(h, head, 22);
		try {
			FileOutputStream fo = new FileOutputStream(dstBmp);
			fo.write(head);
			fo.write(out);
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 1 = 像素相同, 0 = 不同
	public int imageThan(String bmp1, String bmp2) {
		int[] s1 = bmpSize(bmp1), s2 = bmpSize(bmp2);
		if (s1 == null || s2 == null || !Arrays.equals(s1, s2)) return 0;
		int len = (int) new File(bmp1).length() - 54;
		if (len != (int) new File(bmp2).length() - 54) return 0;
		byte[] d1 = new byte[len], d2 = new byte[len];
		MyFileHoop.readBmpFile(d1, bmp1);
		MyFileHoop.readBmpFile(d2, bmp2);
		return Arrays.equals(d1, d2) ? 1 : 0;
	}
}
