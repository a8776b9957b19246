package com.alrerel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 截屏服务的本地socket(127.0.0.1:port),每个连接交给AlreRelSocket处理
 */
public class ScreenShotSocket {
	//本机端口,同一时间只能有一个应用占用
	public static int port = 10002;
	private static ServerSocket mServer = null;

	//开启服务,端口被占用时返回false
	public static synchronized boolean startServer() {
		// A second call while the server is open keeps that server and still reports success.
		if (mServer != null) return true;
		try {
			mServer = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			System.out.println("ScreenShotSocket开启失败:" + e.toString());
			return false;
		}
		// The loop holds this local rather than mServer, so stopSocket can clear the field;
		// closing the socket makes accept throw, which ends the loop.
		final ServerSocket server = mServer;
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						new AlreRelSocket(socket).start();
					}
				} catch (IOException e) {
					System.out.println("ScreenShotSocket已关闭");
				}
			}
		}.start();
		return true;
	}

	public static synchronized void stopSocket() {
		if (mServer == null) return;
		try {
			mServer.close();
		} catch (IOException e) {
		}
		mServer = null;
	}
}
