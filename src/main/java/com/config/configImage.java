package com.config;

import com.my.file.MyFileHoop;
import com.weltemex.uiSocket;

/**
 * Reads and writes "key:value┊" parameters, in a string or in a section of a config file. A file
 * holds one CRLF line per section: the section tag, "┊", then its "key:value┊" pairs.
 */
public class configImage {
	private static final String endfu = "┊";
	private static final String hh = "\r\n";

	// 读取参数,不存在返回""
	public static String readParam(String params, String key) {
		return uiSocket.readParam(params, key);
	}

	// 设置参数,不存在时添加到末尾
	public static String SetParam(String params, String key, String value) {
		return uiSocket.SetParam(params, key, value);
	}

	// 读取文件中section段的参数,不存在返回""
	public static String readImageParams(String file, String section, String key) {
		String[] lines = MyFileHoop.readFile(file).split(hh);
		for (int i = 0; i < lines.length; i++) {
			// Only the first line whose tag is directly followed by "┊" is used. The +1 skips that
			// separator, so "main┊w:5┊" with section "main" passes "w:5┊" on.
			if (lines[i].startsWith(section + endfu)) {
				return readParam(lines[i].substring(section.length() + 1), key);
			}
		}
		return "";
	}

	// 写入文件中section段的参数,没有该段时添加一行
	public static void writeImageParams(String file, String section, String key, String value) {
		String text = MyFileHoop.readFile(file);
		// An empty file would split into one empty line, and a bare CRLF would then come before
		// the new section.
		String[] lines = text.length() > 0 ? text.split(hh) : new String[0];
		StringBuilder sb = new StringBuilder();
		boolean found = false;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// Only the first matching line changes. Later lines with the same tag are written back
			// unchanged.
			if (!found && line.startsWith(section + endfu)) {
				String params = SetParam(line.substring(section.length() + 1), key, value);
				line = section + endfu + params;
				found = true;
			}
			sb.append(line).append(hh);
		}
		if (!found) {
			sb.append(section).append(endfu).append(key).append(":").append(value).append(endfu).append(hh);
		}
		// Every line, the last included, ends with CRLF, and the whole file is written from sb.
		MyFileHoop.writeFile(file, sb.toString(), false);
	}
}
