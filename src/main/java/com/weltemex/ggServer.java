package com.weltemex;

import com.Mimevex.Ones;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 独立进程运行脚本时,引擎通过本地socket调用界面功能.
 * 每个连接一次请求: 引擎发送 "_函数类型:xxx┊参数:值┊..."(以┊结尾,或发完后关闭输出),
 * 服务端把 uiSocket.CallUI 的返回文字发回,然后关闭连接.
 * 端口为 Ones.serverPort(1002);没有root无法绑定1024以下端口时改用系统分配的端口,并写回 Ones.serverPort.
 */
public class ggServer {
	private static ServerSocket mServer = null;

	public static synchronized void startServer() {
		if (mServer != null) return;
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			try {
				// This listens on loopback only, so only processes on this device can connect.
				mServer = new ServerSocket(Ones.serverPort, 50, local);
			} catch (IOException e) {
				// Port 0 makes the system choose a free port. It is written back so the engine
				// connects to the port that is actually open.
				mServer = new ServerSocket(0, 50, local);
				Ones.serverPort = mServer.getLocalPort();
			}
		} catch (IOException e) {
			System.out.println("ggServer开启失败:" + e.toString());
			return;
		}
		final ServerSocket server = mServer;
		new Thread() {
			public void run() {
				try {
					while (true) {
						// accept throws once the server socket is closed, which ends this loop.
						// Each connection is answered on its own thread.
						final Socket s = server.accept();
						new Thread() {
							public void run() {
								answer(s);
							}
						}.start();
					}
				} catch (IOException e) {
					System.out.println("ggServer已关闭");
				}
			}
		}.start();
	}

	private static void answer(Socket s) {
		try {
			InputStreamReader br = new InputStreamReader(s.getInputStream(), "utf-8");
			StringBuilder sb = new StringBuilder();
			char[] cBuf = new char[4096];
			int len;
			while ((len = br.read(cBuf)) != -1) {
				sb.append(cBuf, 0, len);
				// Without this break the reply would wait until the engine closes its output, even
				// after a complete ┊-terminated request.
				if (sb.toString().trim().endsWith("┊")) break;
			}
			PrintStream ps = new PrintStream(s.getOutputStream(), true, "utf-8");
			ps.print(uiSocket.CallUI(sb.toString().trim()));
			ps.flush();
			s.close();
		} catch (IOException e) {
			System.out.println("ggServer读写异常!");
		}
	}
}
