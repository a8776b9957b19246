package com.zaldetec.Floating;

import android.os.Handler;
import android.os.Looper;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

/**
 * Runs the current project's main script (<project>/脚本.cj) through the engine on a worker
 * thread. mRunOnline is true while it runs; pause() only clears it (the worker keeps running) and
 * run() then resumes without starting a second run. The run-state UI (myEventClick) is switched on
 * the main thread.
 */
public class runScript {
	public static boolean mRunOnline = false; //运行中
	public static boolean mPauseState = false; //暂停中

	private static guagua gg = new guagua();
	private static Thread mThread = null;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	// 运行脚本,暂停中则继续
	public static void run() {
		// 先排队运行状态界面, 脚本线程结束时排队的停止状态才会在它之后
		mHandler.post(new Runnable() {
			public void run() {
				if (FloatingShow.smallWindow != null) {
					myEventClick.setRunState();
				}
			}
		});
		// The flags and mThread change under the class lock, so runEnd and the worker's end check
		// never see a half-updated state.
		synchronized (runScript.class) {
			mRunOnline = true;
			mPauseState = false;
			if (mThread == null || !mThread.isAlive()) {
				// 脚本名称
				String scriptName = "";
				// A non-empty debugGCName takes precedence over gcName.
				if (Ones.debugGCName.length() > 0) {
					scriptName = Ones.debugGCName;
				} else {
					scriptName = Ones.gcName;
				}
				mThread = new Thread(new scriptRunThread(scriptName));
				mThread.start();
			}
		}
	}

	// 暂停脚本
	public static void pause() {
		mRunOnline = false;
		mPauseState = true;
	}

	// 停止脚本
	public static void stop() {
		runEnd();
		postRunStop();
	}

	// 取消循环,停止脚本,复位标志 (界面由调用者处理)
	public static void runEnd() {
		// The engine is told to stop before the state is cleared. A null mThread makes the
		// finishing worker skip its own reset and stop post.
		gg.stopRun(0);
		synchronized (runScript.class) {
			mRunOnline = false;
			mPauseState = false;
			mThread = null;
		}
	}

	private static void postRunStop() {
		mHandler.post(new Runnable() {
			public void run() {
				if (FloatingShow.smallWindow != null) {
					myEventClick.setRunStop();
				}
			}
		});
	}

	private final static class scriptRunThread implements Runnable {
		private String mScriptName;

		scriptRunThread(String scriptName) {
			mScriptName = scriptName;
		}

		public void run() {
			// 开始运行标志
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/runEnd.txt", "", false);
			String projectPath = Ones.scriptRootPath + "/工程文件/" + mScriptName;
			String adminName = Util.getScriptAdmin(mScriptName);
			if (adminName == null)
				adminName = "";
			// 执行工程主脚本 <project>/脚本.cj
			String errText = gg.runScript(projectPath, adminName, mScriptName);
			// Any result containing 错误 counts as a failure and is shown in a toast. Other results
			// are ignored.
			if (errText.indexOf("错误") != -1) {
				Util.toastMsg("脚本运行出错:\r\n" + errText, -10000);
			}
			// 运行结束,恢复停止状态 (已被停止或重新运行时不处理)
			boolean end = false;
			synchronized (runScript.class) {
				// Only the thread still recorded in mThread resets the state. After stop() or a
				// newer run(), an older worker ends silently, so it cannot mark the new run as
				// stopped.
				if (mThread == Thread.currentThread()) {
					mRunOnline = false;
					mPauseState = false;
					mThread = null;
					end = true;
				}
			}
			if (end) {
				postRunStop();
			}
		}
	}
}
