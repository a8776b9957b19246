/*
 * Unpacks the bundled script project onto storage when needed. It copies script.txt from the
 * assets into the app's private folder, reads the project name, version, resolution and app name
 * into Ones fields, and saves the package name. It skips unpacking when the project has an admin,
 * the apk file's time matches the saved value, the main window file exists, and the bundled
 * version is below the packed version or equal to the last unpacked version. Otherwise it unzips
 * script.zip and saves the version and apk time, so the next start can skip.
 */
package com.zaldetec.child;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.file.srcCopyToData;
import com.my.zip.upFileZip;
import com.zaldetec.Util.Util;

import java.io.File;

@SuppressLint("UseValueOf")
public class getScript
{
	static public void extractScript()
	{
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件");
		MyFileHoop.createFolder(Ones.scriptRootPath+"/工程文件");
		
		String exePath=srcCopyToData.getAppPrivateDir(Ones.context);
		
		//读取脚本配置
		String urlPath=exePath+"/script.txt";
		srcCopyToData.copyFilesFassets(Ones.context, "script.txt", urlPath);
		Ones.gcName=MyFileHoop.readObject(exePath+"/script.txt", "gcName");
		Ones.scriptVersion=MyFileHoop.readObject(exePath+"/script.txt", "banben");
		Ones.scriptResolution=MyFileHoop.readObject(exePath+"/script.txt", "fenbianlv");
		
		Ones.packageName=Ones.activity.getPackageName();
		Ones.appName=MyFileHoop.readObject(exePath+"/script.txt", "appName");
		
		if (Ones.packageName!=null)
		{
			MyFileHoop.writeFile(Ones.sdFilePath+"/appPackageName.txt", Ones.packageName,false);
		}
		
		System.out.println("当前脚本名:"+Ones.gcName+",版本:"+Ones.scriptVersion+",分辨率:"+Ones.scriptResolution);
		
		
		/**如果已经存在配置至少不用吧script从apk中提取出来*/
		String lbbh=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/打包版本号.txt");
		String jbbh=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/解包版本.txt");
		
		// Missing files default to packed 1 and unpacked 0; a bundled version of 1 is then neither
		// below 1 nor equal to 0, so unpacking runs.
		if(lbbh.equals(""))
		{
			lbbh="1";
		}
		if(jbbh.equals(""))
		{
			jbbh="0";
		}
		
		String adminName=Util.getScriptAdmin(Ones.gcName);
		
		/***判断apk是否做了新的更新,如果老的界面文件还在的话,那么就不需要用apk中的进行替换了*/
		String apkPath=Ones.activity.getApplicationContext().getPackageResourcePath();
		File f=new File(apkPath);
		// Compared with the time saved after the last unpacking, so any change to the apk file's
		// time forces unpacking again.
		long lastInsertTime=f.lastModified();
		long ggLast=MyFileHoop.readLong(Ones.sdFilePath+"/ggLastInsertTime.txt");
		
		if(adminName!=null && !adminName.equals(""))
		{
			if(lastInsertTime==ggLast && MyFileHoop.isExists(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/界面/1.主窗口.pz"))
			{
				// If any of the three values is not all digits, no skip rule applies and unpacking
				// runs.
				if(Util.isAllNum(Ones.scriptVersion)  && Util.isAllNum(lbbh) && Util.isAllNum(jbbh))
				{
				    int bb1=new Integer(Ones.scriptVersion);
				    int bb2=new Integer(lbbh);
				    int bb3=new Integer(jbbh);
				    
				    if(bb1<bb2)
				    {
				    	System.out.println("不需要解压:apk中版本低于当前工程文件版本:"+bb1+","+bb2);
						return;
				    }
				    else if(bb1==bb3)
				    {
				    	System.out.println("不需要解压:apk中版本与当前版本相同,说明已经解包过:"+bb1);
						return;
				    }
				}
			}
		}
		System.out.println("重新解包:"+Ones.gcName);
		
		/**解压缩步骤*/
		srcCopyToData.copyFilesFassets(Ones.context,"script.zip", exePath+"/script.zip");
		MyFileHoop.copyFile(exePath+"/script.zip", Ones.scriptRootPath+"/工程文件/"+"script.zip");
		upFileZip.upZipFile(Ones.scriptRootPath+"/工程文件/"+"script.zip", Ones.scriptRootPath+"/工程文件", false);
		// Saving the version and apk time only after the unzip makes the next start match the
		// equal-version rule.
		MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/解包版本.txt", Ones.scriptVersion,false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/ggLastInsertTime.txt", lastInsertTime+"",false);
	}
}
