package com.my.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class srcCopyToData {

	//应用私有目录(末尾不带/)
	public static String getAppPrivateDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	//从assets复制文件(或整个目录)到指定路径,覆盖
	public static void copyFilesFassets(Context context, String oldPath, String newPath) {
		try {
			// list gives an empty array for a file, so a non-empty list means a directory. An
			// empty asset directory takes the file branch, fails to open and is only printed.
			String[] fileNames = context.getAssets().list(oldPath);
			if (fileNames != null && fileNames.length > 0) {//目录
				new File(newPath).mkdirs();
				for (String fileName : fileNames) {
					copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
				}
			} else {//文件
				InputStream is = context.getAssets().open(oldPath);
				File file = new File(newPath);
				if (file.getParentFile() != null) file.getParentFile().mkdirs();
				// An existing file at newPath is overwritten.
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int byteCount;
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			System.out.println("copyFilesFassets错误:" + oldPath);
		}
	}
}
