package com.my.user;

import com.Mimevex.Ones;
import com.my.tool.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class gcName {
	public static void saveGcName(String gcName) {//保存工程名
		File f= new File(Ones.sdFilePath+"/工程文件/用户配置/工程名.txt");
		try {          
			FileOutputStream fos = new FileOutputStream(f); 
			fos.write(gcName.getBytes(),0,gcName.getBytes().length);
			fos.close(); 
		}catch (FileNotFoundException e1) {
			Log.writeError("保存工程名出现异常1");
		}catch (IOException e) {
			Log.writeError("保存工程名出现异常2");
		}  
	}
	public static String readGcName() {//读取工程的名字
		String ss = null;
		File file = new File(Ones.sdFilePath+"/工程文件/用户配置/工程名.txt");
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[(int)file.length()];
			fis.read(buffer, 0, (int)file.length());
			if(buffer.length>=3 && buffer[0]==-17 && buffer[1]==-69 && buffer[2]==-65){
				ss=new String(buffer,3,(int)file.length()-3);
			}else{
				ss=new String(buffer);
			}
			fis.close(); 
		} catch (FileNotFoundException e1) {
			Log.writeError("读取工程名出现异常1");
		} catch (IOException e) {
			Log.writeError("读取工程名出现异常2");
			ss = null;
		}
		return ss;
	}

}
