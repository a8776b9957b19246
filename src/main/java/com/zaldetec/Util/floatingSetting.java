package com.zaldetec.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class floatingSetting {

	//打开悬浮窗权限设置页
	public void OpenPermission(Context context) {
		Intent intent;
		// From SDK 23 the system overlay permission page is used; older releases use the vendor
		// editor if it is installed, else the app details page.
		if (Build.VERSION.SDK_INT >= 23) {
			intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		} else if (Util.checkPackage("com.miui.securitycenter")) {//小米
			intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		} else {
			intent = Util.getAppDetailSettingIntent(context, context.getPackageName());
		}
		// The passed context may not be an activity, so a new task is always requested.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
