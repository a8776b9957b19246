/*
 * Reacts to volume-change broadcasts by comparing the previous and current stream values in the
 * extras. A rise starts the script and a fall stops it. Repeated unchanged values are counted in
 * mDown, so a second consecutive one stops the script at volume 0 or starts it at any other level.
 * Every action is limited to one per second through lastDownTime, which, like mDown, is static and
 * persists across broadcasts.
 */
package com.zaldetec.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Floating.runScript;
import com.zaldetec.Util.Util;

/**
 * Volume changes start or stop the script unless the config file reads "no", as the settings panel shows it.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "MyBroadcastReceiver";

    /**
     * Count of consecutive broadcasts whose value did not change; any rise or fall resets it.
     */
    private static int mDown = 0;
    private static long lastDownTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Bundle.getInt yields 0 when a key is missing, so a broadcast without these extras
			// looks like an unchanged value at 0.
			int prevVal = bundle.getInt("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE");
			int curVal = bundle.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");

			String status = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/音量控制.txt");
			if (!status.equals("no")) {
				if (curVal > prevVal) {
					mDown = 0;
					// A rise is ignored while runScript.mRunOnline is set.
					if (Util.getMsecTime() - lastDownTime > 1000 && !runScript.mRunOnline) {
						lastDownTime = Util.getMsecTime();
						Util.toastMsg("脚本开始运行!");
						runScript.run();
					}
				} else if (curVal < prevVal) {
					mDown = 0;
					if (Util.getMsecTime() - lastDownTime > 1000) {
						lastDownTime = Util.getMsecTime();
						Util.toastMsg("脚本停止运行!");
						runScript.stop();
					}
				} else if (curVal == 0 && prevVal == 0) {
					// The first unchanged broadcast at 0 only raises mDown to 1. The second
					// reaches 2 and stops the script if more than 1000 ms have passed since the
					// last action; otherwise mDown keeps growing and a later broadcast retries.
					mDown++;
					if (mDown > 1) {
						if (Util.getMsecTime() - lastDownTime > 1000) {
							lastDownTime = Util.getMsecTime();
							mDown = 0;
							Util.toastMsg("脚本停止运行!");
							runScript.stop();
						}
					}
				} else {
					mDown++;
					if (mDown > 1) {
						if (Util.getMsecTime() - lastDownTime > 1000) {
							lastDownTime = Util.getMsecTime();
							mDown = 0;
							Util.toastMsg("脚本开始运行!");
							runScript.run();
						}
					} 
				}
			}
		}
    }
}
