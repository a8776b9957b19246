/*
 * Checks an FTP server for newer versions of a script project or of the app's template, and for
 * scripts it downloads and installs the update. Each FTP transfer runs in a thread_down worker
 * that is started and joined at once, so callers block until it ends and then read its
 * m_downReturn flag. Versions are integer text, and text that is not all digits counts as 0. All
 * local paths sit in one projects folder under Ones.scriptRootPath.
 */
package com.my.update;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.file.delFile;
import com.my.ftp.ftpUpDown;
import com.my.tool.log.Log;
import com.my.zip.upFileZip;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

@SuppressLint("UseValueOf")
public class update 
{
	/**
	 * Returns true only when the server version file downloads and its number differs from the
	 * local one. Server 5 and local 3 gives true, server 2 and local 4 gives true, and server 0
	 * (unparsed) and local 4 gives false.
	 */
	public static boolean checkUpdateScript(String f_name,String f_script_name)
	{
		boolean is_have_update = false;
		String tmp_script_path = Ones.scriptRootPath + "/工程文件/";
		// Creates the project folder so that reading and writing the version files inside it has a
		// parent directory.
		File dirFile = new File(tmp_script_path+f_script_name);				//文件夹不存在则驶去建立
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		final thread_down td= new thread_down();
		String str_ftp_path = "/"+f_name+"/packaging/";
		// Saves the server copy under a different local name so it does not overwrite the
		// project's own version file.
		td.setParam(str_ftp_path, f_script_name+"-版本号.txt", tmp_script_path, f_script_name+"-服务器版本号.txt",false);
		System.out.println("11111111:"+str_ftp_path+f_script_name+"-版本号.txt");
		Thread th = new Thread(td);
		th.start();
		try {
			// Join makes the download synchronous; an interrupt is only logged, and m_downReturn
			// then keeps whatever the worker had set.
			th.join();
		} catch (InterruptedException e) 
		{
			Log.writeError("等待线程结束时候异常!");
		};						
		System.out.println("11111111111:checkupdate,"+f_name+","+f_script_name);
		if (td.m_downReturn)					//下载成功，比较版本号
		{
			String sbbh = MyFileHoop.readFile(tmp_script_path+f_script_name+"-服务器版本号.txt");
			String lbbh = MyFileHoop.readFile(tmp_script_path+f_script_name+"/打包版本号.txt");
			System.out.println("11111111111:sbbh="+sbbh+",lbbh="+lbbh);
			int sVersion=0,lVersion=0;
			if(Util.isAllNum(sbbh))
			{
				sVersion  = new Integer(sbbh);
			}			
			if (Util.isAllNum(lbbh))
			{
				lVersion =new Integer(lbbh);
			}			
			System.out.println("服务器版本号:"+sVersion+"本地版本号:"+lVersion);
			// Any mismatch counts as an update, including a lower server number, unless the server
			// value parsed to 0.
			if (sVersion > lVersion ||( lVersion > sVersion && sVersion > 0))		//版本号与本地不一致
			{
				is_have_update = true;
			}
		}
		return is_have_update;
	}
	
	
	/**
	 * Compares the server template version with the version stored in the app's string resources.
	 */
	public static boolean checkUpdateAPK(String f_name,String f_script_name,String f_module_name)
	{
		boolean is_have_update = false;
		String tmp_script_path = Ones.scriptRootPath + "/工程文件/";
		File dirFile = new File(tmp_script_path+f_script_name);				//文件夹不存在则驶去建立
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		
		final thread_down td= new thread_down();
		String str_ftp_path = "/"+f_name+"/packaging/";
		td.setParam(str_ftp_path, f_module_name+"-模版版本.txt", tmp_script_path, f_module_name+"-模版版本号.txt",false);
		System.out.println("11111111:"+str_ftp_path+f_module_name+"-模版版本.txt");
		Thread th = new Thread(td);
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) 
		{
			Log.writeError("等待线程结束时候异常!");
		};						
		if (!td.m_downReturn)					//下载失败，不走下面
		{
			return false;
		}
		String sbbh = MyFileHoop.readFile(tmp_script_path+f_module_name+"-模版版本号.txt");
		// The local version comes from a packaged resource, not from a file, so it changes only
		// with the installed app.
		String lbbh = Ones.context.getString(R.string.guagua_bbh);
		int sVersion=0,lVersion=0;
		if(Util.isAllNum(sbbh))
		{
			sVersion  = new Integer(sbbh);
		}			
		if (Util.isAllNum(lbbh))
		{
			lVersion =new Integer(lbbh);
		}			
		System.out.println("服务器模版版本号:"+sVersion+"本地模版版本号:"+lVersion);
		// Unlike the script check, a lower server number is not an update here.
		if (sVersion > lVersion )		//版本号大于本地
		{
			is_have_update = true;
		}		
		return is_have_update;
	}
	
	
	
	
	/**
	 * Runs the whole update: version check, zip download, backup, unpack, rollback on failure, and
	 * restoring the user folders.
	 */
	public static void updateScript(String f_name,String f_script_name)
	{
		
		boolean is_have_update = false;
		String tmp_script_path = Ones.scriptRootPath + "/工程文件/";
		File dirFile = new File(tmp_script_path+f_script_name);				//文件夹不存在则驶去建立
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		final thread_down td= new thread_down();
		String str_ftp_path = "/"+f_name+"/packaging/";
		td.setParam(str_ftp_path, f_script_name+"-版本号.txt", tmp_script_path, f_script_name+"-服务器版本号.txt",false);
		Thread th = new Thread(td);
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) 
		{
			Log.writeError("等待线程结束时候异常!");
		};						
		if (!td.m_downReturn)					//下载失败
		{
			Util.toastMsg("下载脚本版本号失败,请确认网络可连接2!",-5000);
			Log.writeError("/guagua/update/update.java下载脚本版本号-失败:" + f_name+","+f_script_name );
			return;
		}
		
		
		String sbbh = MyFileHoop.readFile(tmp_script_path+f_script_name+"-服务器版本号.txt");
		String lbbh = MyFileHoop.readFile(tmp_script_path+f_script_name+"/打包版本号.txt");
		int sVersion=0,lVersion=0;
		if(Util.isAllNum(sbbh))
		{
			sVersion  = new Integer(sbbh);
		}			
		if (Util.isAllNum(lbbh))
		{
			lVersion =new Integer(lbbh);
		}				
		System.out.println("服务器版本号:"+sVersion+"本地版本号:"+lVersion);
		if (sVersion > lVersion ||( lVersion > sVersion && sVersion > 0))			//版本号与本地不一致
		{
			is_have_update = true;
		}
		else
		{
			// With no update, the downloaded server version file is removed so it does not linger.
			MyFileHoop.delFile(tmp_script_path+f_script_name+"-服务器版本号.txt");
			Util.toastMsg("当前脚本已经是最新版本!",-3000);
		}
		
		if (!is_have_update)
			return;
		System.out.println("有更新信息,开始更新...");
		tmp_script_path = Ones.scriptRootPath + "/工程文件/";
		delFile df = new delFile();
		// Removes any earlier zip so a stale archive is never unpacked.
		df.deleteFile(tmp_script_path+f_script_name+".zip");			//删除上一次的下载
		//准备下载工程zip			
		final thread_down td1= new thread_down();
		// This transfer uses the progress-reporting download, unlike the small version file.
		td1.setParam(str_ftp_path, f_script_name+".zip", tmp_script_path, f_script_name+".zip",true);
		Thread th1 = new Thread(td1);
		th1.start();
		try {
			th1.join();
		} catch (InterruptedException e) 
		{
			Log.writeError("等待线程结束时候异常!");
		};		//等待线程结束
			
		if (!td1.m_downReturn)					//下载失败
		{
			Util.toastMsg("下载脚本:"+f_script_name+"失败!",-5000);
			return;
		}
		long down_file_size = MyFileHoop.getFileSize(tmp_script_path+f_script_name+".zip");
		// A file under 3 bytes is treated as a failed download, and the method returns without a
		// message.
		if (down_file_size < 3)												//小于3字节的肯定是下载失败
		{
			return;
		}
		Util.toastMsg("下载成功,开始解压!",-5000);
		//原先目标用户配置迁移出来
		if (MyFileHoop.isExists(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/用户配置"))
		{
			MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_用户配置");
			MyFileHoop.copyFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/用户配置", Ones.scriptRootPath+"/工程文件/"+f_script_name+"_用户配置");
		}	
		if (MyFileHoop.isExists(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/微型开发"))
		{
			MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_微型开发");
			MyFileHoop.copyFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/微型开发", Ones.scriptRootPath+"/工程文件/"+f_script_name+"_微型开发");
		}		
		// Moves the current project aside so the rollback branch below can rename it back.
		MyFileHoop.fileRename(Ones.scriptRootPath+"/工程文件/"+f_script_name, Ones.scriptRootPath+"/工程文件/"+f_script_name+"_旧版");				//移开现有的目录,解压失败时放回
		//解压工程zip
		try 
		{
			Thread.sleep(100);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}	
		// The steps after this write into the f_script_name folder, so the archive must unpack
		// into a folder of that name.
		if(!upFileZip.upZipFile(tmp_script_path+f_script_name+".zip", Ones.scriptRootPath+"/工程文件",false))
		{
			// Rollback: removes any partly unpacked folder first, since a rename onto an existing
			// folder may fail.
			df.DeleteFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name);
			MyFileHoop.fileRename(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_旧版", Ones.scriptRootPath+"/工程文件/"+f_script_name);
			Util.toastMsg("解压失败,未能成功更新!",-3000);
			return;
		}
		df.DeleteFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_旧版");
		MyFileHoop.delFile(tmp_script_path+f_script_name+"-服务器版本号.txt");		//删除服务器版本号	
		MyFileHoop.delFile(tmp_script_path+f_script_name+".zip");		//删除下载的zip	
		// Writes the server number into both local version files, so the next check compares equal
		// and reports no update.
		MyFileHoop.writeFile(tmp_script_path+f_script_name+"/打包版本号.txt", sbbh, false);
		MyFileHoop.writeFile(tmp_script_path+f_script_name+"/版本号.txt", sbbh, false);
			
		//下载完成，回复原先的目标用户配置
		if (MyFileHoop.isExists(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_用户配置"))
		{
			MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/用户配置");
			MyFileHoop.copyFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_用户配置", Ones.scriptRootPath+"/工程文件/"+f_script_name+"/用户配置");
			MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_用户配置");
		}	
		
		// The micro-dev folder from the zip is always deleted, so if none was saved beforehand the
		// updated project ends without one.
		MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"/微型开发");
		if (MyFileHoop.isExists(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_微型开发"))
		{
			MyFileHoop.copyFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_微型开发", Ones.scriptRootPath+"/工程文件/"+f_script_name+"/微型开发");
			MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/"+f_script_name+"_微型开发");
		}
		Util.toastMsg("脚本[" + f_script_name+ "]下载成功!",-3000);
	}
	
	
	/**
	 * Worker for one FTP download; setParam must be called before start, and m_downReturn is
	 * meaningful only after the thread is joined.
	 */
	private static final class thread_down extends Thread					//创建一个线程来完成文件下载
	{
		private String m_ftpDir;
		private String m_ftpFileName ;
		private String m_localDir ;
		private String m_localFileName ;	
		private boolean m_downProgress;
		public boolean m_downReturn ;	
		
		public void setParam(String f_ftpDir,String f_ftpFileName,String f_localDir,String f_localFileName,boolean f_is_down_progress)
		{
			m_ftpDir = f_ftpDir;
			m_ftpFileName = f_ftpFileName;
			m_localDir = f_localDir;
			m_localFileName = f_localFileName;	
			m_downProgress = f_is_down_progress;
		}
		@Override
		public void run()
		{
			ftpUpDown fu = new ftpUpDown();
			if (m_downProgress)
			{
				// Uses fixed port 21 and the server address and credentials held in Ones.
				m_downReturn = fu.downFileProgress(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);
			}
			else
			{
			   m_downReturn = fu.downFile(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);
			}
		}
	}
}
