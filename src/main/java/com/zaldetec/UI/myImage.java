/*
 * Image component of the script UI that keeps the names of its four mouse-event plugins, read from
 * its parameter string. It sets its picture either from a colour or from an image file, falling
 * back to built-in pictures for some ids.
 */
package com.zaldetec.UI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.Mimevex.Ones;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

/**
 * myImage 图片对象
 */
public class myImage extends myView {
	// 左键单击事件
	public String clickEvent;
	// 左键按下事件
	public String downEvent;
	// 鼠标移动事件
	public String moveEvent;
	// 左键弹起事件
	public String upEvent;

	// 读取配置参数
	@Override
	public void readParams(String params, int formID) {
		super.readParams(params, formID);
		clickEvent = readParam(params, "_左键单击事件");
		downEvent = readParam(params, "_左键按下事件");
		moveEvent = readParam(params, "_鼠标移动事件");
		upEvent = readParam(params, "_左键弹起事件");
	}
	
	// 设置图片
		@SuppressWarnings("deprecation")
		public boolean SetBackImage(ImageView view,String path) {
			// 设置背景图片
			boolean result = false;
			// An RGB(...) value is painted as a colour; a colour that parses to 0 is replaced by
			// light grey (200,200,200).
			if (path.startsWith("RGB(") || path.startsWith("rgb(")) {
				// 颜色模式
				title = path;
				int color = Util.getColor(path);
				if (color == 0) {
					color = Color.rgb(200, 200, 200);
				}
				view.setBackgroundColor(color);
				result = true;
			} else {
				boolean back=false;
				// back records whether backColor offers a fallback, either a colour or an existing
				// file. When it does and the image file is missing, nothing is drawn and false is
				// returned.
				if(backColor.startsWith("RGB(")||backColor.startsWith("rgb(")){
					back=true;
				}else{
					String backPath = upDatePath(backColor);
					File f=new File(backPath);
					if(f.isFile()){
						back=true;
					}
				}
				String filePath = upDatePath(path);
				// 检查新文件是否存在
				File f=new File(filePath);
				if(f.isFile()){
					// 文件存在
					title = path;
					Bitmap bm = BitmapFactory.decodeFile(filePath);
					// If decoding fails, title is already set but the result stays false.
					if (bm != null) {
						Drawable drawable = new BitmapDrawable(
								view.getResources(), bm);
						view.setBackgroundDrawable(drawable);
						result = true;
					}
				}else{
					if(back==false){
						// 都不存在,显示默认图片
						if (id == 3000) {
							view.setImageResource(R.drawable.guagua_min0);
						} else if (id == 3001) {
							view.setImageResource(R.drawable.guagua_run0);
						} else if (id == 3002) {
							view.setImageResource(R.drawable.guagua_pause0);
						} else if (id == 3003) {
							view.setImageResource(R.drawable.guagua_stop0);
						} else if (id == 3004) {
							view.setImageResource(R.drawable.guagua_close0);
							title="res/close0";
						}
						Log.writeWarning("工程名:"+Ones.gcName+"图片路径不存在:"+filePath);	
					}
				}
			}
			return result;
		}

}
