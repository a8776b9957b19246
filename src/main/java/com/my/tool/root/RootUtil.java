package com.my.tool.root;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class RootUtil {

	//悬浮窗权限(AppOps OP_SYSTEM_ALERT_WINDOW=24),4.4以下默认有
	public static boolean checkFloatingWindow(Context context) {
		// Below API 19 this reports the permission as granted without a check.
		if (Build.VERSION.SDK_INT < 19) return true;
		try {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			// Called by reflection; any failure, including a missing method, counts as not
			// allowed.
			Method method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
			return AppOpsManager.MODE_ALLOWED == (Integer) method.invoke(manager, 24, Process.myUid(), context.getPackageName());
		} catch (Exception e) {
			return false;
		}
	}

	//允许在其它应用上层显示(安卓6.0及以上)
	public static boolean checkShowAppUpper(Context context) {
		// Below Android 6.0 this reports permission as granted.
		if (Build.VERSION.SDK_INT < 23) return true;
		return Settings.canDrawOverlays(context);
	}

	//在同一个su里执行多条命令,执行完才返回
	public static void execBatchShell(String[] cmds) throws IOException {
		java.lang.Process p = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(p.getOutputStream());
		for (String cmd : cmds) {
			// Each command is written on its own line to su's input.
			os.write((cmd + "\n").getBytes());
		}
		// Without "exit" su would keep waiting for input and waitFor would not return.
		os.writeBytes("exit\n");
		os.flush();
		try {
			// Interruption is ignored and the stream is still closed.
			p.waitFor();
		} catch (InterruptedException e) {
		}
		os.close();
	}
}
