/*
 * Reads and writes the toast window's settings in the current project's toast.pz file and copies
 * them into the static fields of MyToastMsg. saveConfig writes nine values under one section.
 * readConfig reads the same nine values back and parses them into MyToastMsg. When the check on
 * the read values fails, it fills MyToastMsg with fixed defaults instead and returns false. Both
 * methods build the file path from Ones.scriptRootPath and Ones.gcName, so those must be set
 * before either is called.
 */
package com.pridalio;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.config.configImage;
import com.zaldetec.Floating.MyToastMsg;

public class configToast {
	/**
	 * Section name in toast.pz; each key below names one entry inside this section.
	 */
	final static String key_pz = "_配置";
	final static String key_x = "_x";
	final static String key_y = "_y";
	final static String key_w = "_w";
	final static String key_h = "_h";
	final static String key_BackColor = "_BackColor";
	final static String key_Alpha = "_Alpha";
	final static String key_TextColor = "_TextColor";
	final static String key_TextSize = "_TextSize";
	final static String key_Timer = "_Timer";
	
	public static void saveConfig(float x,float y,float w,float h,String BackColor,
			int Alpha,String TextColor,int TextSize,int Timer){//保存配置信息
		// This path must stay identical to the one in readConfig, or saved settings are never
		// found.
		String configPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/toast.pz";//获取配置文件路径
		// Negative x and y are stored as 0, but w and h are written unchanged.
		if(x<0)x=0;
		if(y<0)y=0;
		//插入窗口参数信息
		configImage.writeImageParams(configPath, key_pz, key_x,x+"");
		configImage.writeImageParams(configPath, key_pz, key_y,y+"");
		configImage.writeImageParams(configPath, key_pz, key_w,w+"");
		configImage.writeImageParams(configPath, key_pz, key_h,h+"");
		configImage.writeImageParams(configPath, key_pz, key_BackColor,BackColor+"");
		configImage.writeImageParams(configPath, key_pz, key_Alpha,Alpha+"");
		configImage.writeImageParams(configPath, key_pz, key_TextColor,TextColor+"");
		configImage.writeImageParams(configPath, key_pz, key_TextSize,TextSize+"");
		configImage.writeImageParams(configPath, key_pz, key_Timer,Timer+"");
	}
	
	@SuppressLint("UseValueOf")
	public static boolean readConfig(){//读取配置信息
		String configPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/toast.pz";//获取配置文件路径
		//读取窗口参数信息
		String x = configImage.readImageParams(configPath, key_pz, key_x);
		String y = configImage.readImageParams(configPath, key_pz, key_y);
		String w = configImage.readImageParams(configPath, key_pz, key_w);
		String h = configImage.readImageParams(configPath, key_pz, key_h);
		String BackColor = configImage.readImageParams(configPath, key_pz, key_BackColor);
		String Alpha = configImage.readImageParams(configPath, key_pz, key_Alpha);
		String TextColor = configImage.readImageParams(configPath, key_pz, key_TextColor);
		String TextSize = configImage.readImageParams(configPath, key_pz, key_TextSize);
		String Timer = configImage.readImageParams(configPath, key_pz, key_Timer);
		boolean b = true;
		// All nine values must pass the check; a single failing entry discards the whole saved
		// configuration.
		if(x!="" && y!="" && w!="" && h!="" && BackColor!="" && Alpha!="" && TextColor!="" && TextSize!="" && Timer!=""){
			MyToastMsg.m_draw = true;
			MyToastMsg.s_x = new Float(x).floatValue();
			MyToastMsg.s_y = new Float(y).floatValue();
			MyToastMsg.s_w = new Float(w).floatValue();
			MyToastMsg.s_h = new Float(h).floatValue();
			MyToastMsg.backColor = BackColor;
			// The stored Alpha is inverted into an opacity factor, for example stored 3 gives (10
			// - 3) * 0.1 = 0.7, and stored 0 gives 1.0.
			MyToastMsg.alpha = (10 - new Integer(Alpha).intValue()) * 0.1f;
			MyToastMsg.textColor = TextColor;
			MyToastMsg.textSize = new Integer(TextSize).intValue();
			MyToastMsg.timer = new Integer(Timer).intValue();
		}else{
			// Returning false tells the caller the saved settings were not applied; drawing stays
			// enabled either way.
			b = false;
			MyToastMsg.m_draw = true;
			// Coordinates become -1, a value saveConfig never stores for x or y because it clamps
			// negatives to 0.
			MyToastMsg.s_x = -1;
			MyToastMsg.s_y = -1;
			MyToastMsg.s_w = -1;
			MyToastMsg.s_h = -1;
			MyToastMsg.backColor = "RGB(0,0,0)";
			MyToastMsg.alpha = 0.7f;
			MyToastMsg.textColor = "RGB(255,255,255)";
			MyToastMsg.textSize = 14;
			MyToastMsg.timer = 3000;
		}
		return b;
	}
}
