/*
 * Reads the project's auto-start file and, if it holds "yes" or a number, deletes it and starts a
 * countdown thread. The thread posts one message per second to Ones.msgHandler, with arg2 holding
 * the seconds left. It then sends a final message with arg2 0, unless timerRun was cleared first.
 */
package com.my.init;

import android.annotation.SuppressLint;
import android.os.Message;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;

import htt.apk.R;

public class initAutoRun {
	public static boolean timerRun = true;
	public static int mdjs = 15;
	@SuppressLint("UseValueOf")
	public static void auto() {
		String qd = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/自启动运行.txt");
		System.out.println("11111111111:自启动运行-" + qd);
		timerRun = true;
		if (Util.isAllNum(qd)) {
			mdjs = new Integer(qd);
			// A count outside 3 to 30000, for example 2, falls back to 15 seconds.
			if (mdjs < 3 || mdjs > 30000) {
				mdjs = 15;
			}
			qd = "yes";
		}
		if (qd.equals("yes")) {
			MyFileHoop.delFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/自启动运行.txt");
			new Thread(new thread_run()).start();
		}
	}

	private static final class thread_run extends Thread {
		public void run() {
			int i;
			// Clearing timerRun from elsewhere ends the loop within about a second and also
			// suppresses the final zero message.
			for (i = 0; i < mdjs && timerRun; i++) {
				Message msg = Ones.msgHandler.obtainMessage();
				msg.arg1 = R.string.guagua_timer_run;
				msg.arg2 = mdjs - i;
				Ones.msgHandler.sendMessage(msg);
				try {
					sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (timerRun) {
				Message msg = Ones.msgHandler.obtainMessage();
				msg.arg1 = R.string.guagua_timer_run;
				msg.arg2 = 0;
				Ones.msgHandler.sendMessage(msg);
			}
		}
	}

}
