/*
 * Runs as a foreground service that polls every 500 ms for two kinds of work shared through static
 * fields of Ones: a start-or-close request for a target package, and a timed launch read from a
 * schedule file in the project folder. onStartCommand makes the service foreground and, through
 * the base class, reaches onStart, which installs the polling timer. Each tick first runs
 * startPack when Ones.startOrClose is set, then parses the schedule; once its time has passed, it
 * wakes the screen and opens MainActivity. The static fields timerRun, runTime and mAddDay carry
 * the schedule state from tick to tick and across service instances.
 */
package com.zaldetec.child;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.Mimevex.Ones;
import com.my.ccalljava.CCallJava;
import com.my.file.MyFileHoop;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyPackService  extends Service implements DialogInterface.OnKeyListener
{
		/**
		 * Set to false after a one-shot ("单次") schedule fires, which stops all later firing for as
		 * long as the process keeps this static value.
		 */
		public static boolean timerRun=true;
        /**
         * Epoch seconds of the next scheduled launch; 0 means no time has been chosen yet, and the
         * firing check requires a value above 0.
         */
        public static long runTime=0;
        /**
         * Day offset passed to getLongTime; it only grows, once when the day's time has already
         * passed with no runTime set and once after each daily firing.
         */
        public static int mAddDay=0;
	    private Timer timer;
	    private MyBinder mBinder = new MyBinder();
	     /**
	      * Package whose context is created to start MainActivity when Ones.context is null;
	      * copied from Ones.packageName on every onStart.
	      */
	     private static String mPackageName = "";
        
        public class MyBinder extends Binder 
    	{

    		/**
    		 * Gives same-process clients that bind to the service a direct reference to the
    		 * running instance.
    		 */
    		MyPackService getService() 
    		{
    			return MyPackService.this;
    		}
    	}
     
    	String sdPath = Environment.getExternalStorageDirectory().getPath();
        /**
         * Turns an "H:M" string into epoch seconds for today plus addDay, using the local time
         * zone and 0 seconds; returns 0 unless there are exactly two all-digit parts, e.g. "7:30"
         * or "8:x" both yield 0 only in the second case.
         */
        @SuppressLint({"UseValueOf", "SimpleDateFormat"})
        public long getLongTime(String times,int addDay)
        {
            String tArr[]=times.split(":");
            if(tArr.length!=2)
            {
               System.out.println("日期格式错误:"+times); 
               return 0;
            } 
            if(!isAllNum(tArr[0]) || !isAllNum(tArr[1]))
            {
               System.out.println("日期格式错误:"+times); 
               return 0;               
            }
           
            int h= new Integer(tArr[0]);
            int m= new Integer(tArr[1]);  
            Date curDate = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfDay= new SimpleDateFormat("dd");
            String cDay = sdfDay.format(curDate);
            int iDay= new Integer(cDay);  
            // Date normalises an overflowing day, so addDay 1 on the 31st of a 31-day month gives
            // the 1st of the next month at h:m.
            curDate = new Date(curDate.getYear(),curDate.getMonth(), iDay+addDay,h,m,0);
            
            return curDate.getTime()/1000;
        }  
        public long getCurTime()
        {   
            Date curDate = new Date(System.currentTimeMillis());
            return curDate.getTime()/1000;
        }        
	    /**
	     * Starts the first ACTION_MAIN activity that the package manager lists for the package, in
	     * a new task; an unknown package is only logged.
	     */
	    private void RunApp(String packageName) 
	    {
	    	 PackageInfo pi;
			try {
				pi = getPackageManager().getPackageInfo(packageName, 0);
		    	 Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
		    	 resolveIntent.setPackage(pi.packageName); 
		    	 
		    	 List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);  
		
		    	 ResolveInfo ri = apps.iterator().next();  
		    	 if (ri != null ) 
		    	 { 
		    		 String activityPackage = ri.activityInfo.packageName;  
		             String className = ri.activityInfo.name;  
		
		             Intent intent = new Intent(Intent.ACTION_MAIN);  
		             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		
		             ComponentName cn = new ComponentName(activityPackage, className);  
		
		             intent.setComponent(cn);  
		             startActivity(intent);  
		         }
			} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
			}
	    	   	
	    }	    
	    @Override
	     public IBinder onBind(Intent intent) 
	    {
	    	return mBinder; 
	    }
	    
		@Override
		public void onCreate()
		{
	        MyServerWindow mWindow = new MyServerWindow();
            mWindow.toastMsg(this, "一键玩");

			super.onCreate();			 
		}
		@Override
	    public void onDestroy() 
		{ 
	        // Asks the system to start this service again before it is torn down, so a fresh
	        // instance will run onStart and rebuild the timer.
	        startService(new Intent(this, MyPackService.class));//再次启动自己，保证服务不会被关闭
			super.onDestroy();
			this.timer.cancel();
			
	    }
		@Override
		public void onStart(Intent intent, int startId)
		{
			super.onStart(intent, startId);
	         // Refreshed on each start so the scheduled launch uses the current value from Ones.
	         mPackageName =  Ones.packageName;
	
	        
		     // Polls every 500 ms with no first delay. Each tick handles a pending start or close
		     // request, then re-reads the schedule file. A later start replaces the timer.
		     if(this.timer != null) this.timer.cancel();
		     this.timer = new Timer();
		     this.timer.schedule(new TimerTask()
		     {
					@Override
					public void run()
					{
						// startPack runs on the timer thread, so a close request holds up this
						// tick, including the schedule check, for its 3 s sleep.
						if(Ones.startOrClose>0) //开启或者关闭剧本
						{
							startPack();
						}
						
						// The schedule text is expected as TYPE(H:M); an empty or unreadable file
						// skips the schedule for this tick.
						String scriptTimer = MyFileHoop.readFile(Ones.scriptRootPath +"/工程文件/"+Ones.gcName+"/脚本定时启动.txt");
					    if(scriptTimer!=null && !scriptTimer.equals(""))
					    {	    	   
                            // For "每天(8:05)" this gives type "每天", hour "8" and minute "05"; text
                            // without all three of '(', ':' and ')' is ignored.
                            int scrLeft=scriptTimer.indexOf("(");
                            int scrCenter=scriptTimer.indexOf(":");
                            int scrRight=scriptTimer.indexOf(")");
                            
                            if(scrLeft!=-1 && scrCenter!=-1 && scrRight!=-1)
                            {
     					 	   String scrRunType=scriptTimer.substring(0,scrLeft);
     					 	   String scrRunTime_H=scriptTimer.substring(scrLeft+1,scrCenter);
     					 	   String scrRunTime_M=scriptTimer.substring(scrCenter+1,scrRight);
     					 	   if(Util.isAllNum(scrRunTime_H) && Util.isAllNum(scrRunTime_M) ) 
     					 	   {
    						 	   // Only these two type strings are acted on; the first is
    						 	   // treated as a one-shot launch and the second as a daily one.
    						 	   if(scrRunType.equals("单次") || scrRunType.equals("每天"))
    						 	   {
    	    						 	   String tmpTime=scrRunTime_H+":"+ scrRunTime_M;
    	                                   long rTime=getLongTime(tmpTime,0);
    	                                   // While today's time is still ahead, runTime tracks it;
    	                                   // once it has passed and nothing is set, the time is
    	                                   // moved to a later day below.
    	                                   if(rTime > getCurTime() ) 
    	                                   {
    	                                       runTime=rTime;	
    	                                       
    	                                       System.out.println("定时启动="+ tmpTime);
    	                                   }
    	                                   else if(runTime==0)
    	                                   {
    	                                	   mAddDay++;
    	                                	   runTime=getLongTime(tmpTime,mAddDay);	 
    	                                	   System.out.println("定时启动+"+mAddDay+ tmpTime);
    	                                   }	                   
    	                                   // The comparison is in whole seconds and strictly
    	                                   // greater, so firing happens on the first tick at least
    	                                   // one second after runTime.
    	                                   if(timerRun==true && getCurTime() > runTime && runTime>0) //执行了一次
    	                                   {  
    	                                	   System.out.println("定时启动执行了一次,"+getCurTime()+","+runTime);
    	                                	   // A one-shot schedule empties the schedule file and
    	                                	   // clears timerRun; a daily one moves runTime one
    	                                	   // more day ahead so the same time does not fire
    	                                	   // again.
    	                                	   if(scrRunType.equals("单次") )
    	                                	   {
    	    	                                   MyFileHoop.writeFile(Ones.scriptRootPath +"/工程文件/"+Ones.gcName+"/脚本定时启动.txt", "", false); 
    	    	                                   timerRun=false;
    	    	                               }
    	                                	   else
    	                                	   {
        	                                		   mAddDay++;
        	                                		   runTime=getLongTime(tmpTime,mAddDay);	 
    	                                	   }
    	                                	   
    	                                       // With no stored context, one is built from
    	                                       // mPackageName; if that package cannot be found,
    	                                       // nothing is launched on this tick.
    	                                       if(Ones.context==null)
    	                                       {
    	                                           Context cont=null;
    	                                           try 
    	                                           {
    	                                    	        cont = MyPackService.this.createPackageContext(mPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
    	                                           } 
    	                                           catch (PackageManager.NameNotFoundException e) 
    	                                           {
    		                                            e.printStackTrace();
    	                                           }	
    		                                       if(cont!=null)
    		                                       {
    			                                       activationScreen(cont);
                                                       System.out.println("启动一键玩!");  
                                                       
                                                       // Writes "yes" to a marker file in the project
                                                       // folder before MainActivity is opened.
                                                       MyFileHoop.writeFile(Ones.scriptRootPath +"/工程文件/"+Ones.gcName+"/自启动运行.txt", "yes", false); 
                                                       
                                                       Intent i = new Intent(cont, MainActivity.class);
                        			       			   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       cont.startActivity(i);
    		                                       }
    	                                       }
    	                                       else
    	                                       {
    		                                       activationScreen(Ones.context);
                                                   System.out.println("重新打开一键玩!");  

                                                   MyFileHoop.writeFile(Ones.scriptRootPath +"/工程文件/"+Ones.gcName+"/自启动运行.txt", "yes", false); 

                                                   Intent i = new Intent(Ones.context, MainActivity.class);
                        			       		   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                   Ones.context.startActivity(i);
    		                                       
    	                                       }
    	                                   }	                                       
    						 	   }
    					 	   }
                           }
					    }
					}
            }, 0L, 500L);

	    }      
	    /**
	     * Uses the deprecated PowerManager.isScreenOn check.
	     */
	    public boolean isScreenOn(Context cont) 
	    {
	        PowerManager pm = (PowerManager) cont.getSystemService(Context.POWER_SERVICE);
	        return pm.isScreenOn();
	    }	    
	    /**
	     * Sends the power key (keyevent 26) through a shell command until the screen reports on,
	     * at most 10 times 500 ms, so it can block the timer thread for about 5 s.
	     */
	    public void activationScreen(Context cont)
	    {
	    	int k=0;
	    	while(!isScreenOn(cont) && k<10)
			{
		    	CCallJava.exec("input keyevent 26");
		    	try {
						Thread.sleep(500);
				} catch (InterruptedException e) 
				{
						e.printStackTrace();
				}  
		    	k++;
			}     	
	    }
	    public void startPack()
	    {

            if(Ones.startOrClose==1)
            {
            	Ones.startOrClose=0;
    		    
            	// Strips up to 10 leading spaces, CR, LF or tabs from the stored package name,
            	// e.g. "\r\n com.x" becomes "com.x".
            	int cnt=0;
    		    while(cnt<10)
    		    {
    			    if(Ones.packName.startsWith(" ") || Ones.packName.startsWith("\r") ||Ones.packName.startsWith("\n") ||Ones.packName.startsWith("\t") )
    			    {
    				    Ones.packName=Ones.packName.substring(1);
    			    }
    			    else
    			    {
    				    break;
    			    }
    			    cnt++;
    		    }
    		    
			     // getLaunchIntentForPackage returns null for a package with no launcher entry, in
			     // which case nothing is started.
			     Intent launchIntent = getPackageManager().getLaunchIntentForPackage(Ones.packName); 
			     if (launchIntent != null)
			     {
	                 startActivity(launchIntent);   
			     }
            }
            else if(Ones.startOrClose==2)
            {
            	// A close request brings Ones.packageName to the front, waits 3 s, then asks the
            	// system to kill the background processes of Ones.packName.
            	Ones.startOrClose=0;
	            RunApp(Ones.packageName);      
	            try {
			            Thread.sleep(3000);
		            } catch (InterruptedException e) {
			                e.printStackTrace();
		            }
	            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	            am.killBackgroundProcesses(Ones.packName);
            }	
            // Any value of Ones.startOrClose written while a branch above ran is also reset here.
            Ones.startOrClose=0;

	    }
	    /**
	     * Rewrites the file as CRLF-separated name=value lines, replacing each line whose name
	     * matches and appending one if none does, e.g. "a=1\r\nb=2" with b,3 becomes "a=1\r\nb=3";
	     * a missing file keeps its single empty line, so the result starts with CRLF.
	     */
	    public void saveObject(String FilePath, String objName, String objValue)
	    {
	        String lines[]=readFile(FilePath).split("\r\n");
	        String writeText="";
	        boolean found=false;
	        for(int i=0;i<lines.length;i++)
	        {
	            String line=lines[i];
	            String pair[]=line.split("=");
	            if(pair.length==2 && pair[0].equals(objName))
	            {
	                line=objName+"="+objValue;
	                found=true;
	            }
	            writeText=writeText+line+"\r\n";
	        }
	        if(!found)
	        {
	            writeText=writeText+objName+"="+objValue;
	        }
	        // Drops the CRLF left after the last line when the name was replaced rather than
	        // appended.
	        if(writeText.endsWith("\r\n"))
	        {
	            writeText=writeText.substring(0,writeText.length()-2);
	        }
	        writeFile(FilePath, writeText, false);
	    }
	    /**
	     * Returns the value on the first line that has exactly one '=' and a matching name, or
	     * null; a value containing '=' splits into more parts and is never matched.
	     */
	    public String readObject(String FilePath, String objName)
	    {
	        String lines[]=readFile(FilePath).split("\r\n");
	        for(int i=0;i<lines.length;i++)
	        {
	            String pair[]=lines[i].split("=");
	            if(pair.length==2 && pair[0].equals(objName))
	            {
	                return pair[1];
	            }
	        }
	        return null;
	    }
	    /**
	     * Reads the whole file with one read call and decodes it with the platform charset; a
	     * missing, empty or unreadable file yields "".
	     */
	    public String readFile(String FilePath)
	    {
	        File file=new File(FilePath);
	        if(!file.exists() || file.length()<1)
	        {
	            return "";
	        }
	        int len=(int)file.length();
	        byte b[]=new byte[len];
	        try(FileInputStream in=new FileInputStream(file))
	        {
	            in.read(b,0,len);
	            in.close();
	        }
	        catch(IOException e)
	        {
	            Log.writeError("com.my.file_readFile_Err");
	            return "";
	        }
	        return new String(b);
	    }
	    /**
	     * xuXie true appends to the file and false replaces its contents; write errors are only
	     * logged.
	     */
	    public void writeFile(String FilePath, String text, boolean xuXie)
	    {
	        File file=new File(FilePath);
	        try(FileOutputStream out=new FileOutputStream(file, xuXie))
	        {
	            out.write(text.getBytes(),0,text.getBytes().length);
	            out.close();
	        }
	        catch(IOException e)
	        {
	            Log.writeError("com.my.file_writeFile_Err");
	        }
	    }
        /**
         * True only when every byte is an ASCII digit '0' to '9'; null or empty input gives false.
         */
        public boolean isAllNum(String str)
        {
            if(str==null||str.length()==0)
            {
            	return false;
            }
            byte b[]=str.getBytes();
            for(int i=0;i<b.length;i++)
            {
                if(b[i]<48||b[i]>57)
                {
                	return false;
                }
            }
            return true;
        }
		@Override
		public boolean onUnbind(Intent intent)
		{
		return super.onUnbind(intent);
		}
		/**
		 * Keeps the service in the foreground with an ongoing notification that cannot be cleared
		 * and opens notificationActivity on tap.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
		{
		    //设置service为前台服务，提高优先级
		        String mName = getString(R.string.app_name);
		        Notification notification = new Notification(R.drawable.ico, mName, System.currentTimeMillis());//这个参数本身不显示，通知栏用的是下面的参数
		        PendingIntent pendingIntent =
		                PendingIntent.getActivity(this,0,new Intent(this, notificationActivity.class),0);
		        notification = new Notification.Builder(this)
		                .setAutoCancel(true)
		                .setContentTitle("保持后台运行")
		                .setContentText("点击回到脚本")
		                .setContentIntent(pendingIntent)
		                .setSmallIcon(R.drawable.ico)
		                .build();
		        notification.flags |= Notification.FLAG_ONGOING_EVENT;
		        notification.flags |= Notification.FLAG_NO_CLEAR;
		        startForeground(273, notification);

		    // The base implementation calls onStart, which is where the polling timer is set up,
		    // and supplies the sticky return value.
		    return super.onStartCommand(intent, Service.START_STICKY, startId);
		}

		/**
		 * Only logs and returns false, so the key event is never consumed.
		 */
		@Override
		public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) 
		{

			System.out.println("dd11111111111");
			return false;
		}

}
