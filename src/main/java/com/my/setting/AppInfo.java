package com.my.setting;

import android.graphics.drawable.Drawable;

/**
 * 应用信息
 */
public class AppInfo {
	public String packageName;
	public String appName;
	public Drawable appIcon;
}
