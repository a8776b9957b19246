package com.zaldetec.Floating.PopupImage;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

public class popupEvent {
	private static String mcjName;
	private static guagua gg = new guagua();
	public  static int mid;

	// 运行cj事件插件
	public static void run(String cjName, int id) {
		// The lock covers only recording the id and plugin name and starting the thread, which
		// takes its own copy of the name; the plugin itself runs outside it.
		synchronized (popupEvent.class) {
			mid = id;
			// ".cj" is appended only when missing, so "a" and "a.cj" both run a.cj.
			if (cjName.endsWith(".cj")) {
				mcjName = cjName;
			} else {
				mcjName = cjName + ".cj";
			}
			new Thread(new eventRunThread()).start();
		}
	}
	/**
	 * Used only as a Runnable: run() executes on the Thread that wraps it, so the plugin never
	 * blocks the caller.
	 */
	private final static class eventRunThread extends Thread {
		// Copied while run(String, int) holds the lock, so a later event cannot change it.
		private final String mcjName = popupEvent.mcjName;
		public void run() {
			// 开始运行标志
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/runEnd.txt", "",
					false);
			// 脚本名称
			String scriptName = "";
			// A non-empty debug project name takes precedence over the current project name.
			if (Ones.debugGCName.length() > 0) {
				scriptName = Ones.debugGCName;
			} else {
				scriptName = Ones.gcName;
			}
			System.out.println("11111111sn:"+scriptName);
			String path = Ones.scriptRootPath + "/工程文件/" + scriptName
					+ "/插件/" + mcjName;
			String adminName = Util.getScriptAdmin(scriptName);
			if (adminName == null)
				adminName = "";
			// 执行cj文件
			String errText = gg.runEvent(path, adminName, scriptName);
			// Any result containing the error word is reported as a timeout.
			if (errText.indexOf("错误") != -1) {
				Util.toastMsg("弹出图片事件插件:" + mcjName
						+ "执行时间超时\r\n执行时间过长,会造成界面无法正常操作\r\n请检查并修改插件内容!",-10000);
			}
		}
	}

}
