package com.alrerel;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.ccalljava.CCallJava;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class AlreRelSocket extends Thread {

	private Socket m_s;
	private PrintStream ps;
	private BufferedReader br;
	private static final String fengefu = ":";
	private static final String endfu = "┊";

	public AlreRelSocket(Socket s) {
		m_s = s;
		try {
			ps = new PrintStream(s.getOutputStream(), true, "utf-8");
			br = new BufferedReader(new InputStreamReader(s.getInputStream(), "utf-8"));
		} catch (IOException e) {}
	}

	@Override
	@SuppressLint("UseValueOf") public void run() {
		ps.print("input line");
		try {
			char[] cBuf = new char[4096];
			int len = br.read(cBuf, 0, 4096);
			if (len < 1) {
				ps.print("ERR");
			} else if (len >= 4096) {
				ps.print("ERR_OUT");
			} else {
				String userInput = new String(cBuf, 0, len);
				System.out.println(
						"AlreRelSocket收到的命令:" + userInput);
				if (userInput.equals("quit_socket")) {
					ScreenShotSocket.stopSocket();
				} else if (userInput.equals("connect-ok")) {
					ps.print("OK");
				} else {
					String[] ss = userInput.split(" ");
					if (ss.length == 4) {//4个参数的命令不做处理
					} else if (ss.length == 11) {//截屏命令
						int cache = 0;
						String filePath = ss[0];
						if (filePath.equals("/sdcard/工程文件/testCapScreen.bmp")) {
							cache = 2;
						}
						if (isAllNum(ss[1])
								&& isAllNum(ss[2])
								&& isAllNum(ss[3])
								&& isAllNum(ss[4])
								&& isAllNum(ss[5])
								&& isAllNum(ss[6])
								&& isAllNum(ss[7])
								&& isAllNum(ss[8])
								&& isAllNum(ss[9])
								&& isAllNum(ss[10])) {//全部都是数字
							int myX=new Integer(ss[1]);
							int myY=new Integer(ss[2]);
							int myW=new Integer(ss[3]);
							int myH=new Integer(ss[4]);
							Ones.screenZoomWidth=new Integer(ss[5]);
							Ones.screenZoomHeight=new Integer(ss[6]);
							if(Ones.screenZoomWidth<Ones.screenZoomHeight){//缩放后的图片,宽小于高,证明图片是竖向的,调换宽高
								Ones.screenZoomHeight=new Integer(ss[5]);
								Ones.screenZoomWidth=new Integer(ss[6]);
							}
							Ones.screenZoom_top=new Integer(ss[7]);
							Ones.screenZoom_bottom=new Integer(ss[8]);
							Ones.screenZoom_left=new Integer(ss[9]);
							Ones.screenZoom_right=new Integer(ss[10]);
							CCallJava.ScreenCap(filePath, myX,
									myY, myW, myH, cache);
							ps.print("OK");
						} else {
							System.out.println(
									"截屏命令格式错误:" + userInput);
							ps.print("ERR");
						}
					} else if (ss.length == 2) {//只读或只写命令
						if (ss[0].equals("StartPack")) {
							CCallJava.StartPack(ss[1]);
							ps.print("OK");
						} else if (ss[0].equals("ClosePack")) {
							CCallJava.ClosePack(ss[1]);
							ps.print("OK");
						} else if (ss[0].equals("InstallApk")) {
							CCallJava.InstallApk(ss[1]);
							ps.print("OK");
						} else if (ss[0].equals("UninstallApk")) {
							CCallJava.UninstallApk(ss[1]);
							ps.print("OK");
						} else if (ss[0].equals("CheckPackage")) {
							int sendVal=CCallJava.CheckPackage(ss[1]);
							ps.print(sendVal+"");
						} else {
							System.out.println(
									"命令格式错误:" + userInput);
							ps.print("ERR");
						}
					} else {
						System.out.println(
								"按键命令格式错误:" + userInput);
						ps.print("ERR");
					}
				}
			}
		} catch (NumberFormatException e) {
			ps.print("ERR");
		} catch (IOException e) {
			System.out.println("读写按键服务时候,网络异常!");
		} finally {
			try {
				m_s.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readParam(String sou, String cont) {//读取指令数据的参数
		String ss = "";
		cont = cont + fengefu;
		int kaishi = sou.indexOf(cont);
		if (kaishi != -1) {
			kaishi = kaishi + cont.length();
			int jiesu = sou.indexOf(endfu, kaishi);
			if (jiesu != -1) {
				ss = sou.substring(kaishi, jiesu);
			}
		}
		return ss;
	}

	public static String SetParam(String sou, String cont, String setvar) {//写入指令数据参数
		String ss = null;
		if (sou.indexOf(cont + fengefu) == -1) {
			ss = sou + cont + fengefu + setvar + endfu;
		} else {
			String oldValue = readParam(sou, cont);
			String oldParam = cont + fengefu + oldValue;
			String newParam = cont + fengefu + setvar;
			ss = sou.replace(oldParam, newParam);
		}
		return ss;
	}

	public boolean isAllNum(String str) {
		boolean ok = false;
		if (str == null || str.length() == 0)
			return ok;
		byte[] ss = str.getBytes();
		for (int i = 0; i < ss.length; i++) {
			if (ss[i] >= 0x30 && ss[i] <= 0x39) {
			} else {
				return ok;
			}
		}
		return true;
	}

}
