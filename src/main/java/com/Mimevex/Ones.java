/*
 * Holds process-wide settings and runtime state as public static fields with no accessors, so any
 * class can read or overwrite them and every change is seen by all others. The fields cover the
 * site address, login and version flags, the current Activity and Context, storage paths, script
 * identity, toast and Handler messaging, floating-window options, screen and resolution metrics,
 * FTP and Redis settings and user flags. Nothing here checks or synchronizes writes. Most fields
 * start at zero, empty or null until other code assigns them.
 */
package com.Mimevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 描述：工程通用处共用的变量。
 */
@SuppressLint("SdCardPath")
public class Ones {
    // 网站
    public static final String        mUrl               = "http://www.scriptsite.example";
    //全局提示ID
    public static final int           toastID            = 2000;
	// 已登陆变量
	public static boolean             isLogin            = false;
	// license 过期版本
	public static int                 lbe_version        = 1;
	// 内置脚本版本
	public static int                 va_version         = 1;
	// 欢迎画面
	public static boolean             welcome            = true;
	// 当前activity
	public static Activity            activity           = null;
	/**
	 * Null until assigned elsewhere, like activity above, so readers must handle null.
	 */
	public static Context             context            = null;
	// 根目录路径
	public static String              sdFilePath         = "/sdcard";
	/**
	 * A literal, not built from sdFilePath, so changing sdFilePath leaves this path unchanged;
	 * confingInterface1 builds its output path from sdFilePath instead.
	 */
	public static String              scriptRootPath     = "/sdcard/packaging";
	// 下载目录路径
	public static String              downFilePath       = "/sdcard";
	// 脚本GUID
	public static String              gcName             = "";
	public static String              debugGCName        = "";
	public static String              scriptVersion      = "";
	// 选择的脚本分辨率
	public static String              scriptResolution   = "";
	// 当前 package 用于区分 float 窗口
	public static String              packageName        = "";
	// 当前 脚本界面名字
	public static String              appName            = "";
	/**
	 * Null by default; posting through it before it is set throws a NullPointerException.
	 */
	public static Handler             msgHandler         = null;
	public static String              toastMsg           = null;
	public static boolean             toastMsgReturn     = false;

	/**
	 * Holds an Android window-type constant; it is a plain int so other code can replace it at run
	 * time.
	 */
	public static int                 floatingType       = WindowManager.LayoutParams.TYPE_PHONE;
	// 浮动窗口是否显示
	public static int                 floatingWindowDisable = 0;
	public static int                 MainfloatingShowType = 1;
	// 是否使用 软件adb
	public static boolean             dev_root           = true;
	/**
	 * Starts opposite to dev_root; nothing here keeps the two flags consistent when one changes.
	 */
	public static boolean             no_root            = false;

	public static boolean             apkRoot            = false;

	/**
	 * Zero until measured, so any ratio computed from these must guard against division by zero.
	 */
	public static int                 screenWidth        = 0;
	public static int                 screenHeight       = 0;
	/**
	 * DENSITY_MEDIUM is the Android baseline density of 160 dpi; both fields start there.
	 */
	public static int                 screenPPI          = DisplayMetrics.DENSITY_MEDIUM;
	public static int                 curScreenPPI       = DisplayMetrics.DENSITY_MEDIUM;
	public static int                 screencap          = 0;
	/** 缩放后的宽高 */
	public static int                 screenZoomWidth    = 0;
	public static int                 screenZoomHeight   = 0;
    /** 按比例获取到的宽,根据 开发 和使用 的分辨率,转换 默认是 简单拉伸 */
	public static int                 gameWidth          = 0;
	/**
	 * Zero until computed from the development and device resolutions.
	 */
	public static int                 gameHeight         = 0;
	//开发 分辨率
	public static int                 devWidth           = 0;
	/**
	 * Zero until set; a zero here would make any scale factor taken from it undefined.
	 */
	public static int                 devHeight          = 0;
	public static int                 screenPixel        = 4;
	/** 取裁剪上下左右的像素范围 */
	public static int                 screenZoom_top     = 0;
	public static int                 screenZoom_bottom  = 0;
	public static int                 screenZoom_left    = 0;
	public static int                 screenZoom_right   = 0;

	// ftp location & name & pass;
	public static String              ftp_addr           = "";
	public static String              ftp_name           = "";
	public static String              ftp_pass           = "";
	// redisLocaal
	public static String              redis_addr         = "";
	/**
	 * 6379 is the standard Redis default port; address and password start empty.
	 */
	public static int                 redis_port         = 6379;
	public static String              redis_pass         = "";
	// 是否使用模拟器;
	public static boolean             emulator           = false;
	public static String packName                        = "";
	public static String windowName	                     = "";

	public static int startOrClose = 0;
	public static String clipboardText = "";
	public static int serverPort = 1002;

	public static String mQQMd5 = "";
	public static int isStudent = 0;
	public static int mVip = 0;
}
