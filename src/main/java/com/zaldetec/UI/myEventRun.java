/*
 * Runs a script plugin for a UI event on its own thread. run records the event id and plugin name
 * under the class lock and starts a worker that copies them. The worker drops events from disabled
 * components and from a big window whose components aren't set up. It then empties runEnd.txt as a
 * start mark, builds the plugin path under the current project and hands it to the shared guagua
 * instance.
 */
package com.zaldetec.UI;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

public class myEventRun {
	private static String mcjName;
	private static guagua gg = new guagua();
	public  static int mid;

	// 运行cj事件插件
	public static void run(String cjName, int id) {
		synchronized (myEventRun.class) {
			mid = id;
			mcjName =cjName;
			eventRunThread ert = new eventRunThread();
			Thread th = new Thread(ert);
			th.start();
		}
	}

	private final static class eventRunThread extends Thread {
		// Copied when myEventRun.run creates the thread, so a following event cannot change them.
		private final int mid = myEventRun.mid;
		private final String mcjName = myEventRun.mcjName;

		public void run() {
			//判断自定义组件是否被禁用(通过脚本动态操作ID的UI组件)
			if(mid<10000){
				if(FloatingShow.bigWindow==null || FloatingShow.bigWindow.myui==null ||FloatingShow.bigWindow.myui.viewPro==null){
					//舍弃此时的脚本事件(脚本运行时界面没经过初始化,无法判断)
					return;
				}
				for(int i=0;i<FloatingShow.bigWindow.myui.viewPro.length;i++){
					myView mview=(myView)FloatingShow.bigWindow.myui.viewPro[i];
					if(mview!=null && mview.id==mid && mview.disabled){
						System.out.println("ID:"+mid+"事件已被禁用:"+mcjName);
						return ;
					}
				}
			}
			
			// 开始运行标志
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/runEnd.txt", "",
					false);
			// 脚本名称
			String scriptName = "";
			// A non-empty debug project name takes precedence over the normal project name.
			if (Ones.debugGCName.length() > 0) {
				scriptName = Ones.debugGCName;
			} else {
				scriptName = Ones.gcName;
			}

			String path = Ones.scriptRootPath + "/工程文件/" + scriptName
					+ "/插件/" + mcjName;
			String adminName = Util.getScriptAdmin(scriptName);
			if (adminName == null)
				adminName = "";
			// 执行cj文件
			String errText = gg.runEvent(path, adminName, scriptName);
			// Any result containing the error marker shows a toast naming the plugin.
			if (errText.indexOf("错误") != -1) {
				Util.toastMsg("事件插件:" + mcjName
						+ "执行时间超时\r\n执行时间过长,会造成界面无法正常操作\r\n请检查并修改插件内容!",10000);
			}
		}
	}

}
