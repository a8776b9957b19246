package com.zaldetec.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class openUrl {

	//HTTP GET,返回网页文字,失败返回""
	public static String getUrlText(String url, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 10 s; a timeout, an error status or an unknown
			// charset all return "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// The whole body is buffered in memory before it is decoded.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			in.close();
			conn.disconnect();
			return out.toString(charset);
		} catch (Exception e) {
			return "";
		}
	}
}
