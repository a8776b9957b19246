package com.zaldetec.UI;

import android.graphics.Color;

/**
 * 界面全局参数. FloatingCreate.init loads them from 界面/配置/悬浮窗配置.txt; the values here are used when
 * the file or a line is absent.
 */
public final class myUIParam
{
	/**
	 * All four zoom factors default to 1, so sizes pass through unscaled when the config file has
	 * no value for them.
	 */
	public static float sizeZoom=1f;        //字体与尺寸缩放 (1 不缩放)
	public static float pcToPhoneZoom=1f;   //设计尺寸到手机像素的比例
	public static float mainWidthZoom=1f;   //全屏布局宽度比例
	public static float mainHeightZoom=1f;  //全屏布局高度比例
	
	public static String viewMainPath="";   //大悬浮窗主界面文件路径
	
	public static int minFloatingInitX=-1;  //小悬浮窗初始位置X (负数靠左)
	public static int minFloatingInitY=-1;  //小悬浮窗初始位置Y (负数居中)
	
	public static int comboHeight=30;       //组合框高度
	public static int tabTitleHeight=25;    //tab控件标题栏的高度
	public static int editTextSize=12;      //编辑框中文字大小
	public static int radioFontSize=12;     //单选框和复选框字体大小
	
	public static int tabTitleSelColor=Color.rgb(255, 127, 39);   //tab标题栏选中背景色
	public static int tabTitleNoSelColor=Color.rgb(0, 162, 232);  //tab标题栏未选中背景色
	public static int listSelItemColor=Color.rgb(0, 162, 232);    //列表框中选择行颜色
	public static int listBackColor=Color.rgb(255, 255, 255);     //列表框背景颜色
	public static int groupColor=Color.rgb(231, 231, 231);        //组框边线颜色
	public static int textColor=Color.rgb(0, 0, 0);               //字体颜色
	
	/**
	 * Held as "RGB(r,g,b)" text, the form Util.getColor parses, rather than as an int like the
	 * colors above.
	 */
	public static String tabTitleTextColor="RGB(0,0,0)";          //tab标题字体颜色
}
