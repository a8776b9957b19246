/*
 * Parses the settings of a whole form: on top of the base control fields, it reads the background
 * image and the names of the form's click, press, move, release, load and unload events. It
 * overrides SetBackImage to record the applied value in title and to fall back to a built-in
 * drawable when the image file is missing.
 */
package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

public class myWindow extends myView
{
	public String backImage; //窗体背景图片
	public String clickEvent; //左键单击事件
	public String downEvent;  //左键按下事件
	public String moveEvent;  //鼠标移动事件
	public String upEvent;    //左键弹起事件
	public String loadEvent;  //窗体加载完成事件
	public String closeEvent; //窗体卸载事件
	
	@SuppressLint("UseValueOf")
	@Override
	public void readParams(String params,int formID) //设置变量
	{
		super.readParams(params,formID);
        //窗体背景图片
		String wbackImg=readParam(params,"_窗体背景图片");
		//左键单击事件
		String clickEvent=readParam(params,"_左键单击事件");
		//左键按下事件
		String downEvent=readParam(params,"_左键按下事件");
        //鼠标移动事件
		String moveEvent=readParam(params,"_鼠标移动事件");
		//左键弹起事件
		String upEvent=readParam(params,"_左键弹起事件");
		//窗体加载完成事件
		String loadEvent=readParam(params,"_窗体加载完成");
		//窗体卸载事件
		String unLoadEvent=readParam(params,"_窗体卸载");
		
		// Both backImage and the inherited backColor take the background value, whether it is an
		// image path or an RGB string.
		backColor=backImage=wbackImg;
		this.clickEvent=clickEvent;
		this.downEvent=downEvent;
		this.moveEvent=moveEvent;
		this.upEvent=upEvent;
		this.loadEvent=loadEvent;
		this.closeEvent=unLoadEvent;
	}
	
	/*
	_窗体背景图片 (路径)
	_左键单击事件 (局域事件名)
	_左键按下事件 (局域事件名)
	_鼠标移动事件 (局域事件名)
	_左键弹起事件 (局域事件名)
	_窗体加载完成 (局域事件名)
	_窗体卸载 (局域事件名)
	*/
	
	@Override
	public boolean SetBackImage(Context mContext, View view,String bFile)
	{
		boolean b=true;
		
		if(bFile.startsWith("RGB(") || bFile.startsWith("rgb("))
        {
		  // Unlike the base version, this override stores the applied value in title, not
		  // backColor. It has no "RGB(NO)" or "systemDefaultStyles" cases: "RGB(NO)" is parsed as
		  // a color, and "systemDefaultStyles" goes through the file branch.
		  title=bFile;
		  int col=Util.getColor(bFile);
		  if(col==0) //解析失败
		  {
		    col=Color.rgb(200, 200, 200);
		  }
		  view.setBackgroundColor(col); //设置背景颜色 
        }
		else
		{
		  String filePath=upDatePath(bFile);
		  File f=new File(filePath);
		  if(f.isFile())
		  {
		    title=bFile;  
		    Bitmap bm = BitmapFactory.decodeFile(filePath);  
		    view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),bm));
		  }
		  else
		  {
			b=false;
		    Log.writeWarning("窗体图片路径不存在:"+filePath);
		    // When the file is missing, the method returns false but still sets the built-in
		    // guagua_bk0 drawable, so the form always gets a background.
		    view.setBackgroundResource(R.drawable.guagua_bk0); //设置默认背景
		  }
		}
		
		return b;
	}
}
