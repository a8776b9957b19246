// Stand-in for wlfcolin/file-downloader (not served by Maven Central): downloads over HTTP into Ones.downFilePath
// on its own thread, resumes after pause, and reports to the listener set with setListener on the main thread.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.Mimevex.Ones;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {

	/** 下载进度与完成, 在主线程回调 */
	public interface OnDownloadListener {
		void onProgress(String url, int percent);

		void onComplete(String url, String filePath);
	}

	public interface OnDeleteDownloadFileListener {
		void onDeleted(String url);
	}

	private static class Task extends Thread {
		String url;
		Task prev; // 同一 url 上一个(已暂停)任务, 先等它结束
		volatile boolean paused;

		public void run() {
			download(this);
		}
	}

	private static volatile OnDownloadListener listener = null;
	// 正在下载的任务
	private static final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();
	// 已开始但未完成的记录 (暂停后可续传)
	private static final Map<String, Boolean> records = new ConcurrentHashMap<String, Boolean>();

	public static OnDownloadListener getListener() {
		return listener;
	}

	/** 注册(或以 null 注销)下载监听器 */
	public static void setListener(OnDownloadListener l) {
		listener = l;
	}

	/** 保存路径: Ones.downFilePath/<url 的文件名> */
	private static String filePath(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		if (q != -1) name = name.substring(0, q);
		return Ones.downFilePath + "/" + name;
	}

	public static void start(String url) {
		synchronized (tasks) {
			Task old = tasks.get(url);
			if (old != null && !old.paused) return;
			Task t = new Task();
			t.url = url;
			t.prev = old;
			tasks.put(url, t);
			t.start();
		}
	}

	public static void pause(String url) {
		Task t = tasks.get(url);
		if (t != null) t.paused = true;
	}

	public static void delete(String url, boolean deleteFile, OnDeleteDownloadFileListener l) {
		pause(url);
		records.remove(url);
		if (deleteFile) new File(filePath(url)).delete();
		if (l != null) l.onDeleted(url);
	}

	/** 暂停全部下载; 之后仍可 start */
	public static void release() {
		for (Task t : tasks.values()) {
			t.paused = true;
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void download(final Task t) {
		final String url = t.url;
		final String path = filePath(url);
		File f = new File(path);
		try {
			if (t.prev != null) t.prev.join();
			t.prev = null;
			// 有未完成记录则续传
			long have = records.containsKey(url) && f.isFile() ? f.length() : 0;
			records.put(url, false);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				System.out.println("FileDownloader: HTTP " + code + " " + url);
				conn.disconnect();
				return;
			}
			if (code == 200) have = 0;
			long total = conn.getContentLengthLong();
			if (total > 0) total += have;
			f.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(f, have > 0);
			byte[] buf = new byte[8192];
			long done = have;
			int last = -1, n;
			try {
				while (!t.paused && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					final int pc = total > 0 ? (int) (done * 100 / total) : 0;
					if (pc != last) {
						last = pc;
						post(new Runnable() {
							public void run() {
								OnDownloadListener l = listener;
								// 暂停后不再报告进度
								if (l != null && !t.paused) l.onProgress(url, pc);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (t.paused) return;
			records.remove(url);
			post(new Runnable() {
				public void run() {
					OnDownloadListener l = listener;
					if (l != null) l.onComplete(url, path);
				}
			});
		} catch (Exception e) {
			System.out.println("FileDownloader: " + e + " " + url);
		} finally {
			tasks.remove(url, t);
		}
	}
}
