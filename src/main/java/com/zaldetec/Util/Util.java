package com.zaldetec.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.login.login_save;
import com.my.popuplayout.layout_corner;
import com.zaldetec.Floating.MyDefaultToastMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;

public class Util {

	/**
	 * Created lazily inside the posted runnable, so it is only ever built and used on the main
	 * thread.
	 */
	private static MyDefaultToastMsg mToast = null;

	//非空且全部是ASCII数字
	public static boolean isAllNum(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		// Non-ASCII characters encode to bytes of 128 or more, which are negative as Java bytes
		// and so fail the range check; "12a" and "１２" both give false.
		byte b[] = str.getBytes();
		for (int i = 0; i < b.length; i++) {
			if (b[i] < 48 || b[i] > 57) {
				return false;
			}
		}
		return true;
	}

	//整数(可带负号)
	public static boolean isNum(String str) {
		try {
			// Accepts a leading sign; null, "", decimals and values beyond int range such as
			// "2147483648" give false.
			Integer.parseInt(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//用户名/密码格式: 6-16位字母,数字或下划线
	public static boolean isPassStr(String str) {
		return str != null && str.matches("[A-Za-z0-9_]{6,16}");
	}

	public static void toastMsg(String msg) {
		toastMsg(msg, 1);
	}

	//悬浮文字提示,任何线程都可调用,在主线程显示; showTime见MyDefaultToastMsg.toastMsg
	public static void toastMsg(final String msg, final int showTime) {
		// Without a context or text the message is dropped silently rather than queued.
		if (Ones.context == null || msg == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) mToast = new MyDefaultToastMsg();
				mToast.toastMsg(msg, showTime);
			}
		});
	}

	//"RGB(r,g,b)" 转颜色值,失败返回0
	public static int getColor(String str) {
		try {
			String s = str.trim();
			// The prefix test ignores case, so "rgb(1,2,3)" is accepted. "RGB(255,0,0)" gives
			// 0xFFFF0000; null, too few parts or non-numbers all give 0.
			if (!s.toUpperCase().startsWith("RGB(") || !s.endsWith(")")) return 0;
			String[] ss = s.substring(4, s.length() - 1).split(",");
			return Color.rgb(Integer.parseInt(ss[0].trim()), Integer.parseInt(ss[1].trim()), Integer.parseInt(ss[2].trim()));
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dp2px(Context context, float dpValue) {
		return layout_corner.dp2px(context, dpValue);
	}

	public static long getMsecTime() {
		return System.currentTimeMillis();
	}

	//安卓版本号: 主版本*10+次版本, 如4.1->41, 5.0->50, 10->100
	public static int getAndroidVersion() {
		try {
			String[] ss = Build.VERSION.RELEASE.split("\\.");
			// Only the first digit of the minor part counts, so "4.4.2" gives 44 and "10" gives
			// 100.
			int minor = ss.length > 1 ? Integer.parseInt(ss[1].substring(0, 1)) : 0;
			return Integer.parseInt(ss[0]) * 10 + minor;
		} catch (Exception e) {
			int sdk = Build.VERSION.SDK_INT;
			// Indexed by SDK_INT minus 16, covering 16 to 32; 33 and above are computed, e.g. 34
			// gives 140.
			int[] table = {41, 42, 43, 44, 44, 50, 51, 60, 70, 71, 80, 81, 90, 100, 110, 120, 120};//16-32
			if (sdk >= 33) return (sdk - 20) * 10;
			if (sdk < 16) return 40;
			return table[sdk - 16];
		}
	}

	//当前默认输入法ID
	public static String getShuRuFa() {
		if (Ones.context == null) return "";
		String id = Settings.Secure.getString(Ones.context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return id == null ? "" : id;
	}

	//工程的开发者ID(工程文件/<工程>/开发者.txt)
	public static String getScriptAdmin(String projectName) {
		// Surrounding whitespace and line breaks in the file are trimmed off.
		return MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + projectName + "/开发者.txt").trim();
	}

	public static String getLoginUserID() {
		return String.valueOf(login_save.getID(Ones.context));
	}

	public static String getLoginAccount() {
		String name = login_save.getUsername(Ones.context);
		// An empty user name is reported as "0", the same placeholder the other login getters use.
		return name.equals("") ? "0" : name;
	}

	public static String getLoginNickName() {
		if (login_save.getUsername(Ones.context).equals("")) return "0";
		return login_save.getNickname(Ones.context);
	}

	//头像路径,没有头像返回"0"
	public static String getLoginUserIco() {
		// Also "0" when there is no context or no external cache directory, not only when the
		// portrait flag is off.
		if (Ones.context == null || !login_save.getPortrait(Ones.context) || Ones.context.getExternalCacheDir() == null) return "0";
		String path = Ones.context.getExternalCacheDir() + "/portrait.jpg";
		return new File(path).exists() ? path : "0";
	}

	public static String getMac() {
		try {
			// A missing interface or a null address throws and is caught, giving "".
			byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) sb.append(":");
				// Formatter adds 256 to negative bytes, so -1 prints as "ff" and each part is
				// always two digits.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	//总内存(kB)
	public static int getTotalMemory() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
			String line = br.readLine();
			br.close();
			// The first line reads "MemTotal: <n> kB"; stripping every non-digit leaves n, e.g.
			// "MemTotal: 3906348 kB" gives 3906348.
			return Integer.parseInt(line.replaceAll("\\D+", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	//可用内存(kB)
	public static int getAvailMemory() {
		ActivityManager am = (ActivityManager) Ones.context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; dividing by 1024 gives kB to match getTotalMemory.
		return (int) (mi.availMem / 1024);
	}

	//是否安装了指定包名的应用
	public static boolean checkPackage(String packageName) {
		try {
			Ones.context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//是否有虚拟导航栏
	public static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			// The emulator property overrides the resource: "1" means hardware keys and so no bar,
			// "0" forces a bar, and anything else keeps the resource value.
			String navBarOverride = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
		}
		return hasNavigationBar;
	}

	//应用详情设置页
	public static Intent getAppDetailSettingIntent(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", packageName, null));
		return intent;
	}

	//打开小米权限编辑页,失败则打开应用详情
	public static void getAppDetailSettingIntent(Activity activity) {
		try {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", activity.getPackageName());
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure to open the vendor page falls back to the standard app details page.
			activity.startActivity(getAppDetailSettingIntent(activity, activity.getPackageName()));
		}
	}

	//png转像素数据(每像素4字节BGRA,行从下到上,同bmp)
	public static byte[] Png2Bytes(String pngPath) {
		Bitmap bm = BitmapFactory.decodeFile(pngPath);
		if (bm == null) return null;
		return bitmapToBmpBytes(bm, 0, 0, bm.getWidth(), bm.getHeight());
	}

	public static byte[] Png2Bytes(String pngPath, int x, int y, int w, int h) {
		Bitmap bm = BitmapFactory.decodeFile(pngPath);
		if (bm == null) return null;
		return bitmapToBmpBytes(bm, x, y, w, h);
	}

	/** 位图的一块转为BMP像素(行从下到上, BGRA) */
	public static byte[] bitmapToBmpBytes(Bitmap bm, int x, int y, int w, int h) {
		// The region must lie inside the bitmap; the output is w*h*4 bytes, e.g. 100x50 gives
		// 20000.
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, x, y, w, h);
		byte[] data = new byte[w * h * 4];
		int k = 0;
		// Rows are written bottom first, and each ARGB int is split low byte first, giving B, G,
		// R, A as a BMP stores them.
		for (int row = h - 1; row >= 0; row--) {
			for (int col = 0; col < w; col++) {
				int c = pixels[row * w + col];
				data[k++] = (byte) c;
				data[k++] = (byte) (c >> 8);
				data[k++] = (byte) (c >> 16);
				data[k++] = (byte) (c >> 24);
			}
		}
		return data;
	}

	public static boolean isTablet() {
		return (Ones.context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because Ones.context is the application context, which cannot start an activity
		// outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Ones.context.startActivity(intent);
	}

	public static void setClipboard(String text) {
		ClipboardManager cm = (ClipboardManager) Ones.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
