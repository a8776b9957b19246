package com.my.file;

import java.io.File;

public class delFile {

	//删除单个文件
	public boolean deleteFile(String sPath) {
		File file = new File(sPath);
		// False for directories and missing paths.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	//删除文件夹(或文件)及其内容
	public boolean DeleteFolder(String sPath) {
		File file = new File(sPath);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return deleteFile(sPath);
		}
		return deleteDirectory(sPath);
	}

	private boolean deleteDirectory(String sPath) {
		File dirFile = new File(sPath);
		File[] files = dirFile.listFiles();
		if (files != null) {
			// Failures of single deletes are ignored here. The final delete then fails if anything
			// remains, and that is what is returned.
			for (File f : files) {
				if (f.isFile()) {
					deleteFile(f.getAbsolutePath());
				} else {
					deleteDirectory(f.getAbsolutePath());
				}
			}
		}
		return dirFile.delete();
	}
}
