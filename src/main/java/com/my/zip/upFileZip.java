package com.my.zip;

import com.my.file.MyFileHoop;
import com.my.tool.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class upFileZip {//用来解压zip压缩包

	private static String endUnzipFile;
	private boolean upFolder(File zipFile,File outfolderFile,boolean winPath) throws Exception{
		String win="/";
		if(winPath){win="\\";}
		boolean ok=false;
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
		String inside=outfolderFile.getCanonicalPath()+File.separator; //每个条目都须落在解压目录之内
		try {
			for(ZipEntry zipEntry; (zipEntry = inZip.getNextEntry()) != null;ok=true){
				if (!(new File(outfolderFile, zipEntry.getName()).getCanonicalPath()+File.separator).startsWith(inside)) {
					throw new Exception("压缩包内路径超出解压目录:"+zipEntry.getName());
				}
				if (zipEntry.isDirectory()) 
				{   //Directory
					new File(outfolderFile +win+ zipEntry.getName()).mkdir();
				} else {
					endUnzipFile=outfolderFile +win+ zipEntry.getName();
					String upFolderName=MyFileHoop.filePathToFolderPath(endUnzipFile);
					if(!MyFileHoop.isExists(upFolderName)){
						MyFileHoop.createFolder(upFolderName);
					}
					WriteFile(new File(endUnzipFile), inZip);
				}
			}
		} finally {
			inZip.close();
		}
		if(!ok){
			Log.writeError("解压文件:"+zipFile+"错误["+endUnzipFile+"]");
		}
		return ok;
	}

	private void WriteFile(File outFile, ZipInputStream inZip) throws Exception {
		OutputStream fos = new FileOutputStream(outFile);
		try {
			byte[] buffer = new byte[1024]; //数据缓冲区
			for (int len = 0; (len = inZip.read(buffer)) != -1;) {
				fos.write(buffer, 0, len);
			}
		} finally {
			fos.close();
		}
	}

	public static boolean upZipFile(String sfileName, String efileName , boolean winPath) {
		endUnzipFile="";
		upFileZip unzip = new upFileZip();
		File sfile=new File(sfileName);
		File efile=new File(efileName);
		boolean ok=false;
		try {
			ok=unzip.upFolder(sfile, efile,winPath);
		} catch (Exception e) {
			Log.writeError("解压文件:"+endUnzipFile+"错误!:"+e);
			ok=false;
		}
		return ok;
	}

	public static boolean upOneFile(String sfileName, String zipInPath, String efileName) {
		endUnzipFile="";
		upFileZip unzip = new upFileZip();
		File sfile=new File(sfileName);
		File efile=new File(efileName);
		boolean ok=false;
		try {
			ok=unzip.upOneFile(sfile, efile, zipInPath);
		} catch (Exception e) {
			Log.writeError("解压文件:"+endUnzipFile+"错误!:"+e);
			ok=false;
		}
		return ok;
	}

	private boolean upOneFile(File zipFile,File outFile,String zipPath) throws Exception{
		boolean ok=false;
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
		try {
			for(ZipEntry zipEntry; (zipEntry = inZip.getNextEntry()) != null;){
				if (zipEntry.isDirectory()) 
				{   //Directory

				} else {
					if(zipEntry.getName().equals(zipPath)) {
						WriteFile(outFile, inZip);
						ok=true;
						break;
					}
				}
			}
		} finally {
			inZip.close();
		}
		if(!ok){
			Log.writeError("解压单个文件:"+zipFile+"错误["+endUnzipFile+"]");
		}
		return ok;
	}


}
