/*
 * Sets up the floating window. It copies layout, colour and position settings from a shared text
 * file into the static fields of myUIParam, then asks FloatingShow to create the small window.
 * createFloating runs init only while FloatingShow.smallWindow is null. init calls setViewZoom
 * first so that getPoint can use the small window's size. It then parses the file's key=value
 * lines one by one. Any throwable during setup is reported as a missing overlay permission, and
 * createFloating then returns false.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.tool.log.Log;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

@SuppressLint("UseValueOf")
public class FloatingCreate extends LinearLayout {
	private Context mContext;//上下文对象
	
	/**
	 * Filled by setViewZoom as half of the layout width. Until then these stay 0, and getPoint's
	 * edge and centre results ignore the window's size.
	 */
	private int minFloatingWidth=0;   // 小悬浮实际宽度
	private int minFloatingHeight=0;  // 小悬浮实际高度
	
	public FloatingCreate(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * Numeric strings are used as-is. The edge keywords give 0, or the screen size minus the small
	 * window size. The centre keyword centres on X when isX is true, else on Y. Anything else
	 * returns -1. This relies on setViewZoom having set the small window size.
	 */
	public int getPoint(String locationString,boolean isX){//获取小悬浮窗的位置	
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();                // 屏幕宽度
		int screenHeight = windowManager.getDefaultDisplay().getHeight();              // 屏幕高度
		int rtn=-1;
		if (Util.isAllNum(locationString))rtn = new Integer(locationString).intValue();
		else if (locationString.equals("上") || locationString.equals("左"))rtn = 0;
		else if (locationString.equals("下"))rtn = screenHeight - minFloatingHeight;
		else if (locationString.equals("右"))rtn = screenWidth - minFloatingWidth;
		else if (locationString.equals("中")){
			// For example, with a screen width of 1080 and minFloatingWidth 100, this gives (1080
			// - 100) / 2 = 490.
			if (isX)rtn = (screenWidth - minFloatingWidth) / 2;
			else rtn = (screenHeight - minFloatingHeight) / 2;
		}
		return rtn;
	}
	public int getSize(String sizeString){ //获取尺寸数值
		// A non-numeric string gives -1, so init's "> 0" checks keep the current default.
		int rtn = -1;
		if (Util.isAllNum(sizeString))rtn = new Integer(sizeString).intValue();
		return rtn;
	}
	public int getColor(String colorString){  //获取颜色
		// init treats a result of 0 as "not set" and keeps the existing colour.
		return Util.getColor(colorString);
	}	
	private void setViewZoom(){ //设置视图图片缩放比例
		LayoutInflater.from(mContext).inflate(R.layout.guagua_floating_view, this);//加载小悬浮窗视图
		View smallWindow = findViewById(R.id.small_window_layout);//获取小悬浮窗视图
		minFloatingWidth = smallWindow.getLayoutParams().width / 2; // 获取悬浮窗真实宽度
		minFloatingHeight = smallWindow.getLayoutParams().height / 2; // 获取悬浮窗真实高度
		// This simplifies to 5 * width / 128 in float arithmetic, for example a half width of 64
		// gives 5 / (4 / 2.0) = 2.5.
		myUIParam.pcToPhoneZoom = 5f / (4f/((float)minFloatingWidth / 32));
		System.out.println("pcToPhone比例:"+myUIParam.pcToPhoneZoom);
	}
	
	/**
	 * Prefers the main window file inside the current project. Otherwise it uses scriptRootPath
	 * plus filePath, but only if that file exists. If neither exists, viewMainPath keeps its
	 * earlier value.
	 */
	private void setViewMainPath(String filePath){  //设置大悬浮窗主界面文件路径
		String floatingPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/" + "1.主窗口.pz";
		Log.writePrompt("界面文件夹-工程文件夹路径:" + floatingPath);
		File floatingWindow = new File(floatingPath);
		if (floatingWindow.isFile()){
			Log.writePrompt("工程文件夹路径有文件!");
			myUIParam.viewMainPath = floatingPath;
		}
		else{
			Log.writePrompt("界面文件夹-使用了通用的配置!");
			floatingPath = Ones.scriptRootPath + filePath;
			floatingWindow = new File(floatingPath);
			if (floatingWindow.isFile()){
				myUIParam.viewMainPath = floatingPath;
			}
		}
	}

	public void init(){  //初始化悬浮窗
		setViewZoom(); // 设置视图图片缩放比例
		// This default is set before parsing, so it stands when the file has no main-path entry,
		// even if no file exists at that path.
		myUIParam.viewMainPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/" + "1.主窗口.pz";
		Log.writePrompt("界面文件夹-工程文件夹路径:" + myUIParam.viewMainPath);
		// The path has no gcName in it, so every project reads this same configuration file.
		String phoneConfigText = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/界面/配置/悬浮窗配置.txt");
		// Rows are split on CRLF only; a file with bare LF line endings is read as one row.
		String[] strRow = phoneConfigText.split("\r\n");
		for (int i=0; i < strRow.length; i++){
			String[] strLine = strRow[i].split("=");
			// A line needs exactly one "=" and a non-empty value: "a=" splits to one part and is
			// skipped, and so is a value that contains "=".
			if (strLine.length == 2){
				String sName = strLine[0];
				String sValue = strLine[1];
				// Everything from the first "{" onward is dropped, so "中{注释}" becomes "中".
				if (sValue.indexOf("{") != -1)sValue = sValue.substring(0,sValue.indexOf("{"));
				if (sName.equals("小悬浮窗初始位置X")){
					myUIParam.minFloatingInitX = getPoint(sValue,true);
				}
				else if (sName.equals("小悬浮窗初始位置Y")){
					myUIParam.minFloatingInitY = getPoint(sValue,false);
				}
				else if (sName.equals("组合框高度")){
					if (getSize(sValue) > 0)	myUIParam.comboHeight = getSize(sValue);
				}
				else if (sName.equals("tab控件标题栏的高度")){
					if (getSize(sValue) > 0)	myUIParam.tabTitleHeight = getSize(sValue);
				}
				else if (sName.equals("编辑框中文字大小")){
					if (getSize(sValue) > 0)	myUIParam.editTextSize = getSize(sValue);
				}
				else if (sName.equals("单选框和复选框字体大小")){
					if (getSize(sValue) > 0)	myUIParam.radioFontSize = getSize(sValue);
				}
				else if (sName.equals("tab控件标题栏选中背景色")){
					if (getColor(sValue)!=0)	myUIParam.tabTitleSelColor = getColor(sValue);
				}
				else if (sName.equals("tab控件标题栏未选中背景色")){
					if (getColor(sValue)!=0)	myUIParam.tabTitleNoSelColor = getColor(sValue);
				}
				else if (sName.equals("列表框中选择行颜色")){
					if (getColor(sValue)!=0)	myUIParam.listSelItemColor = getColor(sValue);
				}
				else if (sName.equals("列表框背景颜色")){
					if (getColor(sValue)!=0)	myUIParam.listBackColor = getColor(sValue);
				}
				else if (sName.equals("组框边线颜色")){
					if (getColor(sValue)!=0)	myUIParam.groupColor = getColor(sValue);
				}
				else if (sName.equals("字体颜色")){
					if (getColor(sValue)!=0)	myUIParam.textColor = getColor(sValue);
				}
				else if (sName.equals("大悬浮窗主界面文件路径"))setViewMainPath(sValue);
			}
		}
	}
	
	public boolean createFloating(){  //创建悬浮窗
		boolean b=true;
		try{
			// Later calls skip initialisation entirely and return true.
			if (FloatingShow.smallWindow == null){
				init();  //初始化悬浮窗
				FloatingShow.createSmallWindow(mContext);
			}
		}
		catch(Throwable e){
			Util.toastMsg("本设备必须开启悬浮窗权限\n请开启悬浮窗权限!", -3000);
			try {Thread.sleep(3000);}
			catch (InterruptedException e1) {e1.printStackTrace();}
			b=false;
		}
		return b;
	}
}
