package com.my.http;

import android.content.Context;

import com.zaldetec.doTool.do_tool;

import org.wlf.filedownloader.FileDownloader;

/** 双开工具下载监听器: 进度与完成交给 do_tool(FileDownloader 已在主线程回调) */
public class initDoDown {
	// 注册前的监听器(主界面的下载), 注销时还给它
	private static FileDownloader.OnDownloadListener mLast = null;

	private static final FileDownloader.OnDownloadListener mListener = new FileDownloader.OnDownloadListener() {
		public void onProgress(String url, int percent) {
			do_tool.setDownProgress(percent);
		}

		public void onComplete(String url, String filePath) {
			do_tool.setDownOk(filePath);
		}
	};

	/** 注册下载监听器 */
	public static void init(Context context) {
		// Without this check a second init would store mListener as mLast, and unRegister could no
		// longer restore the earlier listener.
		if (FileDownloader.getListener() != mListener) {
			mLast = FileDownloader.getListener();
			FileDownloader.setListener(mListener);
		}
	}

	/** 注销下载监听器 */
	public static void unRegister() {
		// Puts back whatever was set before init, even null. Without an earlier init the listener
		// becomes null.
		FileDownloader.setListener(mLast);
	}
}
