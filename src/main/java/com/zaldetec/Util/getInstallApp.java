package com.zaldetec.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.my.setting.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class getInstallApp {

	//获取全部已安装应用(包名与名称)
	public static List<AppInfo> getAllApp(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for no extra package details. Entries missing application info or a package
		// name are skipped rather than added with blanks.
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.applicationInfo == null || packageInfo.packageName == null) continue;
			AppInfo info = new AppInfo();
			info.packageName = packageInfo.packageName;
			info.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
			apps.add(info);
		}
		return apps;
	}
}
