/*
 * Checks a student id and reports whether the device has a connected network. checkStudent passes
 * the id to guagua.getStudent only when Util.isAllNum accepts it, and returns 0 otherwise.
 * isNetworkAvailable walks every network the ConnectivityManager lists, logs each one's state and
 * type, and returns true at the first one in the CONNECTED state.
 */
package com.my.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

@SuppressLint("UseValueOf")
public class httpRead {
	public static int checkStudent(String uid) {
		guagua gg = new guagua();
		if (Util.isAllNum(uid)) {
			return gg.getStudent(new Integer(uid));
		}
		return 0;
	}
	

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            // A null or empty array falls through to false, the same result as a missing
            // ConnectivityManager.
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
