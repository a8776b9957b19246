package com.my.file;

/**
 * ftp文件信息
 */
public class fileStruct {
	/**
	 * A plain holder; no field is checked or filled here.
	 */
	public String fileName;
	public String lastTime;//yyyy-MM-dd HH:mm:ss
	public long size;
}
