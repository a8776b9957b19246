package com.my.tool.log;

import com.Mimevex.Ones;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运行日志: 输出到logcat,并追加到 Ones.sdFilePath/runLog.log
 * 不经过MyFileHoop(它读写失败时会调用本类,造成递归)
 */
public class Log {
	private static final String TAG = "guagua";

	public static void writeError(String msg) {
		// "" + msg turns a null message into the text "null".
		android.util.Log.e(TAG, "" + msg);
		write("错误", msg);
	}

	public static void writeWarning(String msg) {
		android.util.Log.w(TAG, "" + msg);
		write("警告", msg);
	}

	public static void writePrompt(String msg) {
		android.util.Log.i(TAG, "" + msg);
		write("提示", msg);
	}

	/**
	 * Synchronized so lines from different threads do not interleave.
	 */
	private static synchronized void write(String level, String msg) {
		// The file is opened in append mode and closed for every line. Any failure is swallowed,
		// so logging never throws, and logcat still has the line.
		try {
			String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			FileOutputStream out = new FileOutputStream(Ones.sdFilePath + "/runLog.log", true);
			out.write((time + " " + level + ":" + msg + "\r\n").getBytes());
			out.close();
		} catch (Throwable e) {
		}
	}
}
