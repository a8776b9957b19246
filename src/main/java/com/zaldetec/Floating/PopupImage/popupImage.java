/*
 * Shows, moves and queries floating popup image windows, scaling positions given in the script's
 * design resolution to the device screen. popup stores its arguments in the static m* fields and
 * posts a message to Ones.msgHandler. create reads those same fields, so it always sees the most
 * recent popup call; it converts them with XiuZhengXY and either creates a window or moves the one
 * already listed under that id in mListStruct. The setters and getters find a window by id through
 * getStruct and do nothing, or return -1, when none is listed.
 */
package com.zaldetec.Floating.PopupImage;

import android.os.Message;
import android.view.WindowManager;

import com.Mimevex.Ones;
import com.zaldetec.Floating.FloatingShow;

import htt.apk.R;

import java.util.ArrayList;
import java.util.List;

public class popupImage {
	/**
	 * Arguments of the latest popup call, rewritten in place by XiuZhengXY; mX and mY also accept
	 * -1 to center and -2 to align to the right or bottom edge.
	 */
	static String mImagePath;
	static int mX;
	static int mY;
	static int mW;
	static int mH;
	static int mID;
	
	public static List<popupStruct> mListStruct=new ArrayList<popupStruct>();
	
	public static int popup(String ImagePath,int x,int y,int w,int h,int id){
		mImagePath=ImagePath;
		mX=x;
		mY=y;
		mW=w;
		mH=h;
		mID=id;
		  // Only arg1 tells the handler what to do; the call then waits 200 ms and returns 1
		  // whatever happened.
		  Message msg=Ones.msgHandler.obtainMessage();
          msg.arg1 = R.string.guagua_popup_image;
          Ones.msgHandler.sendMessage(msg);
          try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static int setEvent(int id,int eventType,String pluginName){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setEvent(st.params,eventType, pluginName);
		}
		return 1;
	}
	
	public static int setBack(int id,String backImagePath){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setBack(backImagePath);
		}
		return 1;
	}
	
	public static int setTitle(int id,String title){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setTitle( title);
		}
		return 1;
	}
	
	public static int setFontSize(int id,int fontSize){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setFontSize( fontSize);
		}
		return 1;
	}
	
	public static int setFontColor(int id,String fontColor){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setFontColor( fontColor);
		}
		return 1;
	}
	
	public static int setTrans(int id,int trans){
		popupStruct st=getStruct(id);
		if(st!=null){
			st.window.setTrans(st.params, trans);
		}
		return 1;
	}
	
	public static int close(int id){
		FloatingShow.removePopupImageWindow(Ones.context,id);
		return 1;
	}
	
	public static int getX(int id){
		popupStruct st=getStruct(id);
		if(st!=null){
			// Returns the position in design-resolution units, so a value given to popup comes
			// back roughly unchanged apart from int truncation.
			return popupImage.XYXiuZheng(st.params.x, st.params.y, st.params.width, st.params.height)[0];
		}
		return -1;
	}
	
	public static int getY(int id){
		popupStruct st=getStruct(id);
		if(st!=null){
			return popupImage.XYXiuZheng(st.params.x, st.params.y, st.params.width, st.params.height)[1];
		}
		return -1;
	}
	
	public static int create(){
		//XY坐标修正
		XiuZhengXY();
		WindowManager windowManager = FloatingShow.getWindowManager(Ones.context);
		popupStruct st=getStruct(mID);
		if(st==null){
			System.out.println("11111111111111:创建:" +mX+","+mY+","+mW+","+mH);
			FloatingShow.createPopupImageWindow(Ones.context,mImagePath,mX,mY,mW,mH,mID);
		}else{
			System.out.println("11111111111111:移动:" +mX+","+mY+","+mW+","+mH);
			st.params.x =mX;
			st.params.y =mY;
			st.params.width=mW;
			st.params.height=mH;
			windowManager.updateViewLayout(st.window, st.params);
		}
		return 1;
	}
	
	//从大图坐标中XY返回正确的坐标，与前面的算法相反
	static int[] XYXiuZheng(int rx,int ry,int rwidth,int rheight) {
		// 屏幕长宽修正
		WindowManager windowManager = FloatingShow.getWindowManager(Ones.context);
		int szw = windowManager.getDefaultDisplay().getWidth();
		int szh = windowManager.getDefaultDisplay().getHeight();
		int x=rx;
		int y=ry;
		int w=rwidth;
		int h=rheight;
		// Clamps the window inside the current screen. On a portrait screen it then undoes the
		// turn made in XiuZhengXY: the portrait y becomes x, and szw-(x+w) becomes y, where w is
		// the portrait width.
		if(x<0) x=0;
		if(y<0) y=0;
		if(x+w>szw) x=szw-w;
		if(y+h>szh) y=szh-h;
		if (szw < szh) {
			int t = x;
			x = y;
			y = (szw - (t + w));
		}
		// 脚本设计分辨率
		int sw = Ones.screenZoomWidth;
		int sh = Ones.screenZoomHeight;
		if ((Ones.screenZoomWidth <= 0) || (Ones.screenZoomHeight <= 0)) {
			sw = Ones.devWidth;
			sh = Ones.devHeight;
		}
		// 设计分辨率也要进行翻转
		if (sh > sw) {
			int t = sw;
			sw = sh;
			sh = t;
		}
		float wb,hb;
		if (Ones.devHeight > Ones.devWidth) {
			wb = (float) 1.0 * Ones.devHeight / sw;
			hb = (float) 1.0 * Ones.devWidth / sh;
		} else {
			wb = (float) 1.0 * Ones.devWidth / sw;
			hb = (float) 1.0 * Ones.devHeight / sh;
		}
		int[] xy = new int[2];
		// Divides by the same ratios XiuZhengXY multiplied by: for a 640x360 design on a 1080x1920
		// device both are 3, so x=150 gives 50; -1 and -2 anchors come back as plain coordinates.
		xy[0] =  (int) (x / wb);
	    xy[1] =  (int) (y / hb);
		return xy;
	}
	
	//从小图坐标计算为大图坐标
	static void XiuZhengXY() {
		// 屏幕长宽修正
		WindowManager windowManager = FloatingShow.getWindowManager(Ones.context);
		int szw = windowManager.getDefaultDisplay().getWidth();
		int szh = windowManager.getDefaultDisplay().getHeight();
		System.out.println("1111111111111xxxxxx:"+Ones.screenZoomWidth+"x"+Ones.screenZoomHeight);
		// 脚本设计分辨率
		int sw = Ones.screenZoomWidth;
		int sh = Ones.screenZoomHeight;
		if ((Ones.screenZoomWidth <= 0) || (Ones.screenZoomHeight <= 0)) {
			sw = Ones.devWidth;
			sh = Ones.devHeight;
		}
		// 设计分辨率也要进行翻转
		if (sh > sw) {
			int t = sw;
			sw = sh;
			sh = t;
		}
		// 动态获取设备物理分辨率
		int dw = Ones.devWidth;
		int dh = Ones.devHeight;
		float wb, hb;
		// Device size is also treated as landscape: for a 1080x1920 device and a 640x360 design,
		// wb=1920/640=3 and hb=1080/360=3, and dw/dh become 1920/1080 for the anchors below.
		if (Ones.devHeight > Ones.devWidth) {
			// 需要重新计算分辨率
			wb = (float) 1.0 * Ones.devHeight / sw;
			hb = (float) 1.0 * Ones.devWidth / sh;
			dw = Ones.devHeight;
			dh = Ones.devWidth;
		} else {
			wb = (float) 1.0 * Ones.devWidth / sw;
			hb = (float) 1.0 * Ones.devHeight / sh;
		}
		mW = (int) (mW * wb);
		mH = (int) (mH * hb);
		// 屏幕修正
		if (mX > 0) {
			mX = (int) (mX * wb);
		} else if (mX == -1) {
			mX = (dw - mW) / 2;
		} else if (mX == -2) {
			mX = dw - mW;
		}

		if (mY > 0) {
			mY = (int) (mY * hb);
		} else if (mY == -1) {
			mY = (dh - mH) / 2;
		} else if (mY == -2) {
			mY = dh - mH;
		}
		// On a portrait screen the landscape rectangle is turned: x becomes szw-(y+h), y takes the
		// old x, and width and height swap. For example, y=90 and h=150 on a 1080-wide screen give
		// x=840.
		if (szw < szh) {
			int xx = mX;
			mX = szw - (mY + mH);
			mY = xx;
			int ww = mW;
			mW = mH;
			mH = ww;
		}
		
	}
	
	static popupStruct getStruct(int id){
		for(int i=0;i<mListStruct.size();i++){
			if(mListStruct.get(i).id==id){
				return mListStruct.get(i);
			}
		}
		return null;
	}

}
