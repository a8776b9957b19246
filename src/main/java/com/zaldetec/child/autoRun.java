/*
 * Detects a pending timed launch and keeps a watchdog loop running. init acts only when a marker
 * file exists on the storage path and the service class com.service.Service1 is running; it then
 * reads the stored package name, deletes the marker so the launch fires only once, posts a notice
 * to Ones.msgHandler and starts the loop thread. Each second the loop writes a rising counter to a
 * file. When the service has stopped and the timed-task file says it is enabled, the loop posts
 * message 2 to relaunch the timer app, waits five seconds, then posts message 1 to launch the
 * stored package.
 */
package com.zaldetec.child;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import java.util.List;

public class autoRun {
	
	static private Context      			mContext=null;
	public  static boolean               mAutoRun=false;
	private static  String 				 mPackageName="";

	/**
	 * Checks the same two conditions as init but does not read or delete the marker.
	 */
	public  static  boolean 				isTimerStart(Context context)
	{
	   boolean	started=false;
		
	   if (MyFileHoop.isExists(Ones.sdFilePath+"/定时启动.txt") && isServiceWork(context,"com.service.Service1")) {
			started=true;
		}
		
		return started;
	}
	
	 public static  void 				init(Context context)
	 {
		 
		 mContext=context;
		 
		 if (MyFileHoop.isExists(Ones.sdFilePath+"/定时启动.txt") && isServiceWork(mContext,"com.service.Service1"))	 
		 {
			 
		     mPackageName=MyFileHoop.readObject(Ones.sdFilePath+"/定时启动.txt","游戏");
		     // Deleting the marker right after reading it keeps a later init call from starting a
		     // second loop for the same launch.
		     MyFileHoop.delFile(Ones.sdFilePath+"/定时启动.txt");
		     mAutoRun=true;
		     
		     Message msg = Ones.msgHandler.obtainMessage();
			 msg.arg1=R.string.guagua_timer_run;
			 msg.arg2=0;
			 Ones.msgHandler.sendMessage(msg);
		     
		     
		     //测试是否在运行
		     new Thread(new thread_run_time()).start();
		 }
	 }
	 
		/*定时器运行*/
		static public final Handler msgHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// arg1 1 launches the stored package unless the config file reads "开启", in which
				// case only a toast is shown; arg1 2 writes a restart flag file and opens the
				// timer app. A missing launch intent is skipped without any message.
				if (msg.arg1 == 1)
				{
					Log.writePrompt("启动包1:"+mPackageName);
					if(mPackageName!=null && !mPackageName.equals(""))
					{
						/**
						 * 免权限开启时游戏由脚本启动
						 * */
						String flag=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz");
						if(flag.equals("开启"))
						{
							Util.toastMsg("免权限需要脚本来启动游戏!", -3000);
						}
						else
						{
							Log.writePrompt("启动包2:"+mPackageName);
							Intent launch = Ones.context.getPackageManager().getLaunchIntentForPackage(mPackageName);
							if(launch != null) Ones.context.startActivity(launch);
						}	
					}
					else
					{
						Util.toastMsg("游戏包名不正确!"+mPackageName,-3000);

					}
						
				}
				else if (msg.arg1 == 2)
				{
					Log.writePrompt("重启定时任务:"+mPackageName);

					MyFileHoop.writeFile(Ones.sdFilePath+"/重启定时任务.txt", "启动",false);
					Intent launch = Ones.context.getPackageManager().getLaunchIntentForPackage("com.example.guaguatimer");
					if(launch != null) Ones.context.startActivity(launch);
				}
				
								
			}
		};

		/**
		 * Looks through at most 100 running services and returns true on the first exact match of
		 * the full class name.
		 */
		public static boolean isServiceWork(Context context, String serviceName)
		{
			
			boolean isWork = false;

			ActivityManager myAM = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);

			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);

			if (myList.size() <= 0)
			{
				return false;
			}

			for (int i = 0; i < myList.size(); i++)
			{

				String mName = myList.get(i).service.getClassName().toString();

				if (mName.equals(serviceName))
				{
					isWork = true;
					break;
				}

			}

			return isWork;

		}
		
		/**===========================================================================
		   测试是否在运行
		   =============================================================================**/
		 private static final class thread_run_time extends Thread
		 {

			@Override
			public void run()
			{
				// Starts at 1 and goes up with every write, including during the five-second wait,
				// so the file value keeps changing while the loop is alive.
				long  	heartbeat=1;

				while (true)
				{
					try
					{

						long t1=Util.getMsecTime();
						
						MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/运行计时.txt", heartbeat+"",false);
						heartbeat++;
						
						boolean isRun=isServiceWork(Ones.context,"com.service.Service1");
						if(!isRun)
						{
							//判断是否重启定时任务
							String str=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/定时任务.txt", "定时启动");
						    if(str.equals("开启"))
						    {
						    	//1.先启动定时任务
						    	Message msg = autoRun.msgHandler.obtainMessage();
								msg.arg1 = 2;
								autoRun.msgHandler.sendMessage(msg);
								
								//2.等待5秒后
								for(int i=0;i<5;i++)
								{
									Thread.sleep(1000);
									MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/运行计时.txt", heartbeat+"",false);
									heartbeat++;
								}
								
								//3.启动游戏
								Message msg1 = autoRun.msgHandler.obtainMessage();
								msg1.arg1 = 1;
								autoRun.msgHandler.sendMessage(msg1);
						    }
						}
						
						// Measures one pass without its final one-second sleep; a pass longer than
						// 2000 ms is only logged.
						long t2=Util.getMsecTime()-t1;
						
						if(t2>2000)
						{
							Log.writeWarning("autoRun...isServiceWork...time大于2000");
						}
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						Log.writeWarning("autoRun...Sleep...err");
					}

				}

			}

		 }
}
