/*
 * Captures the screen into a caller buffer in one of two ways chosen by Ones.screencap. Mode 1
 * runs the myScreencap program from the app-private directory, passing region, output size, zoom
 * size and zoom margins on its command line, then reads the resulting BMP into the buffer. Mode 2
 * runs the system screencap tool to a PNG and hands it to Util.Png2Bytes. Any other mode does
 * nothing, and capPartScreen turns a full-screen region into a capScreen call.
 */
package com.zaldetec.bmpFile;

import com.Mimevex.Ones;
import com.my.ccalljava.CCallJava;
import com.my.file.MyFileHoop;
import com.my.file.srcCopyToData;
import com.zaldetec.Util.Util;

public class screencap {

	public static void capScreen(byte[] pic_test) {
		if (Ones.screencap == 1) {
			int width = Ones.screenWidth;
			int height = Ones.screenHeight;
			int zoomw = Ones.screenZoomWidth;
			int zoomh = Ones.screenZoomHeight;
			//有缩放
			if (zoomw > 0 && zoomh > 0) {
				width = zoomw;
				height = zoomh;
				if (Ones.devWidth < Ones.devHeight) {
					zoomw = Ones.screenZoomHeight;
					zoomh = Ones.screenZoomWidth;
				}
			} else {
				if (!Util.isTablet()) {
					width = Ones.screenHeight;
					height = Ones.screenWidth;
				}
			}

			// Arguments in order: output file, origin 0 0, output width and height, zoom width and
			// height, then top, bottom, left and right zoom margins.
			String cmd = srcCopyToData.getAppPrivateDir(Ones.context) + "/myScreencap /sdcard/3.bmp 0 0 "
				+ width + " " + height
				+ " " + zoomw + " " + zoomh
				+ " " + Ones.screenZoom_top + " " + Ones.screenZoom_bottom + " " + Ones.screenZoom_left + " " + Ones.screenZoom_right;
			CCallJava.exec(cmd);

			// With a null buffer the capture file is still written but not read.
			if (pic_test != null) {
				MyFileHoop.readBmpFile(pic_test, Ones.sdFilePath + "/3.bmp");
			}
		} else if (Ones.screencap == 2) {
			CCallJava.exec("/system/bin/screencap " + Ones.sdFilePath + "/2.png");
	    	Util.Png2Bytes(Ones.sdFilePath + "/2.png");
		}
	}

	//区域截屏，区域为全屏时按全屏截图处理
	public static void capPartScreen(byte[] pic_Part, int srcx, int srcy, int srcw,int srch) {
		// Matches either orientation of the screen, so with a 720×1280 screen (0,0,720,1280) and
		// (0,0,1280,720) both take the full-screen path.
		if(srcx == 0 && srcy == 0 && (srcw == Ones.screenWidth &&  srch == Ones.screenHeight || srcw == Ones.screenHeight && srch == Ones.screenWidth)){
			System.out.println("区域截图为全屏截图...");
			capScreen(pic_Part);
			return;
		} 

		if (Ones.screencap == 1) {
			int width = Ones.screenZoomWidth;
			int height = Ones.screenZoomHeight;
			// Here the zoom size is always used as the output size, swapped on a portrait device,
			// whether or not it is positive.
			if (Ones.devWidth < Ones.devHeight) {
				width = Ones.screenZoomHeight;
				height = Ones.screenZoomWidth;
			}

			String cmd = srcCopyToData.getAppPrivateDir(Ones.context) + "/myScreencap /sdcard/3.bmp " + srcx + " " + " " + srcy + " " + srcw + " " + srch
				+ " " + width + " " + height
				+ " " + Ones.screenZoom_top + " " + Ones.screenZoom_bottom + " " + Ones.screenZoom_left + " " + Ones.screenZoom_right;
			CCallJava.exec(cmd);

			if (pic_Part != null) {
				MyFileHoop.readBmpFile(pic_Part, Ones.sdFilePath + "/3.bmp");
			}
		} else if (Ones.screencap == 2) {
			// The whole screen is captured, and the region is passed to Util.Png2Bytes along with
			// the file.
			CCallJava.exec("/system/bin/screencap /sdcard/2.png");
			Util.Png2Bytes(Ones.sdFilePath + "/2.png", srcx, srcy, srcw, srch);
		}
	}
}
