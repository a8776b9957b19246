package com.my.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class copyFile {

	//复制单个文件(覆盖)
	public void CopyFile(String oldPath, String newPath) {
		try {
			File oldFile = new File(oldPath);
			// A missing source or a directory is skipped without error.
			if (!oldFile.isFile()) return;
			File newFile = new File(newPath);
			// Parent folders are created so the target can sit in a new folder.
			if (newFile.getParentFile() != null) newFile.getParentFile().mkdirs();
			FileInputStream in = new FileInputStream(oldFile);
			FileOutputStream out = new FileOutputStream(newFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			System.out.println("复制单个文件出错:" + oldPath);
		}
	}

	//复制整个文件夹内容
	public void copyFolder(String oldPath, String newPath) {
		File[] files = new File(oldPath).listFiles();
		// listFiles is null when oldPath is not a readable directory; nothing is created then.
		if (files == null) return;
		new File(newPath).mkdirs();
		// Entries that are neither files nor directories are skipped.
		for (File f : files) {
			if (f.isFile()) {
				CopyFile(f.getAbsolutePath(), newPath + "/" + f.getName());
			} else if (f.isDirectory()) {
				copyFolder(f.getAbsolutePath(), newPath + "/" + f.getName());
			}
		}
	}
}
