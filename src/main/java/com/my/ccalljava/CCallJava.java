package com.my.ccalljava;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;

import com.Mimevex.Ones;
import com.alrerel.ScreenShotUtil;
import com.my.init.initGuaGuaDown;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;
import com.zaldetec.bmpFile.bmpFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 引擎调用的java功能(与CCallUI对应)
 */
public class CCallJava {
	//本应用输入法ID(低内存防闪退用); 本版本没有自带输入法,为null
	public static String mImeName = null;

	//执行shell命令行(sh -c),返回标准输出,不返回null
	public static String exec(String cmdLine) {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmdLine });
			final InputStream err = p.getErrorStream();
			// Stderr is drained on its own thread so a full error pipe cannot stall the process
			// while stdout is read.
			new Thread() {//丢弃错误输出,防止阻塞
				public void run() {
					try {
						byte[] b = new byte[1024];
						while (err.read(b) != -1) {}
					} catch (Exception e) {}
				}
			}.start();
			InputStream in = p.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			// Waits only after stdout has ended; the exit code is not checked.
			p.waitFor();
			// Decoded with the platform default charset.
			return out.toString();
		} catch (Exception e) {
			// Any failure, interruption included, is logged with the command and gives "".
			Log.writeWarning("CCallJava-exec-err:" + cmdLine);
			return "";
		}
	}

	//截屏: 去掉上下左右边框,缩放到Ones.screenZoomWidth/Height,取(x,y,w,h)区域,保存为bmp
	public static void ScreenCap(String filePath, int x, int y, int w, int h, int cache) {
		// Without the screenshot service nothing is captured or written.
		if (ScreenShotUtil.myService == null) {
			Log.writeWarning("CCallJava-ScreenCap-截屏服务未开启");
			return;
		}
		try {
			Image img = ScreenShotUtil.myService.capScreen();
			// No frame available means no file is written.
			if (img == null) return;
			saveImage(img, filePath, x, y, w, h);
		} catch (Throwable e) {
			Log.writeWarning("CCallJava-ScreenCap-err:" + e.toString());
		}
	}

	private static void saveImage(Image img, String filePath, int x, int y, int w, int h) {
		int width = img.getWidth();
		int height = img.getHeight();
		Image.Plane plane = img.getPlanes()[0];
		ByteBuffer buffer = plane.getBuffer();
		int pixelStride = plane.getPixelStride();
		// A row may be padded past width*pixelStride, so the bitmap is as wide as a padded row.
		// With rowStride 4352 and pixelStride 4 it is 1088 px wide for a 1080 px image.
		Bitmap bm = Bitmap.createBitmap(plane.getRowStride() / pixelStride, height, Bitmap.Config.ARGB_8888);
		bm.copyPixelsFromBuffer(buffer);
		// The image is released as soon as its pixels are copied.
		img.close();
		// The crop drops the Ones margins and the row padding. The margins must leave a positive
		// width and height, or createBitmap throws.
		bm = Bitmap.createBitmap(bm, Ones.screenZoom_left, Ones.screenZoom_top,
				width - Ones.screenZoom_left - Ones.screenZoom_right, height - Ones.screenZoom_top - Ones.screenZoom_bottom);
		int zw = Ones.screenZoomWidth;
		int zh = Ones.screenZoomHeight;
		if (zw > 0 && zh > 0) {
			// The configured size is landscape. A portrait frame swaps it, so 1280x720 becomes
			// 720x1280.
			if (bm.getWidth() < bm.getHeight()) {//竖屏,宽高对调
				zw = Ones.screenZoomHeight;
				zh = Ones.screenZoomWidth;
			}
			bm = Bitmap.createScaledBitmap(bm, zw, zh, true);
		}
		byte[] data = Util.bitmapToBmpBytes(bm, x, y, w, h);
		new bmpFile().saveBmp(filePath, data, w, h, 4);
	}

	//启动应用(由MyPackService.startPack执行)
	public static void StartPack(String pkg) {
		// 1 means start and ClosePack uses 2 on the same fields, so a later call replaces a
		// pending one.
		Ones.packName = pkg;
		Ones.startOrClose = 1;
	}

	//关闭应用
	public static void ClosePack(String pkg) {
		Ones.packName = pkg;
		Ones.startOrClose = 2;
	}

	public static void InstallApk(String path) {
		initGuaGuaDown.install(path);
	}

	public static void UninstallApk(String pkg) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
		// NEW_TASK is required when an activity is started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Ones.context.startActivity(intent);
	}

	//1已安装,0未安装
	public static int CheckPackage(String pkg) {
		return Util.checkPackage(pkg) ? 1 : 0;
	}
}
