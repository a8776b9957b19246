/*
 * Holds one form control's position, size, text, colors and font settings, and applies
 * backgrounds, text color and font size to an Android view. readParams fills the fields from a
 * parameter string of "key:value┊" entries by calling readParam once per key. Subclasses call
 * super.readParams first and then read their own keys. SetBackImage passes file names through
 * upDatePath before decoding a bitmap. SetBackImage and SetFontColor write the value they applied
 * back into backColor or textColor.
 */
package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.config.configImage;
import com.my.file.MyFileHoop;
import com.my.file.srcCopyToData;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import java.io.File;

public class myView
{	
	/**
	 * Each entry in a parameter string is the key, this separator, the value, then endfu;
	 * readParam matches on the key plus fengefu and reads up to the next endfu.
	 */
	private static final String fengefu=":";
	private static final String endfu="┊";
		
	public int id;      //控件ID(加上所属窗体ID)
    public int x;       //x坐标
	public int y;       //y坐标
    public int height;  //高
	public int width;   //宽
	public String title;   //内容
	public int parentId;   //所属父窗体
	public boolean show=true;      //是否显示
	public boolean disabled=false;     //禁用状态
	public int parentGroup=1; //所属容器分组
	
	public String textColor;  
	public String backColor;
	public int fontSize; //字体大小
	public boolean fontBold=false;    //字体加粗
	public int textAlign=Gravity.CENTER; //默认居中对齐
	public boolean underline=false;   //下划线
	
	public int style=0; //样式模版
	
	/**
	 * Returns the text between the first "f:" in p and the next "┊" after it, or "" when either is
	 * missing; for example p "_宽:120┊_高:40┊" with f "_高" gives "40".
	 */
	public String readParam(String p,String f)
	{
		String retString="";
		f=f+fengefu;
		int xid=p.indexOf(f);
		if(xid==-1)
		{
			retString="";
		}
		else
		{
			int yid=p.indexOf(endfu, xid+f.length());
			if(yid==-1)
			{
			  retString="";
			}
			else
			{
			  retString=p.substring(xid+f.length(),yid);
			}
		}
		return retString;
	}
	
	@SuppressLint("UseValueOf")
	public void readParams(String params,int formID) //设置变量
	{
		String cid=readParam(params,"_路径");
		String cx=readParam(params,"_起点X");
		String cy=readParam(params,"_起点Y");
		String cw=readParam(params,"_宽");
		String ch=readParam(params,"_高");
		String cg=readParam(params,"_所属容器分组");
		
		// The path "_窗体" maps to 2999, one below the first control id, and then gets formID added
		// like any other id; a path that isn't a number makes new Integer throw
		// NumberFormatException.
		if(cid.length()>0)
		{
			if(cid.equals("_窗体"))
			{
				id=2999; //控件ID从3000开始
			}
			else
			{
			  id=new Integer(cid);
			}
			id=id+formID;
			
		}
		// Each numeric field changes only when its key is present, so a missing key keeps the
		// earlier value; a non-numeric value throws.
		if(cx.length()>0)
		{
		  x=new Integer(cx);
		}
		if(cy.length()>0)
		{
		  y=new Integer(cy);
		}
		if(cw.length()>0)
		{
		  width=new Integer(cw);
		}
		if(ch.length()>0)
		{
		  height=new Integer(ch);
		}
		if(cg.length()>0)
		{
		  parentGroup=new Integer(cg);
		}
		
		title=readParam(params,"_内容");
		
		String cp=readParam(params,"_父窗体");
		String cs=readParam(params,"_可见状态");
		String ce=readParam(params,"_禁用状态");
		
		if(cp.length()>0)
		{			
		    parentId=new Integer(cp);
		    // Only positive parent ids get the form offset: with formID 10000, a parent of 5
		    // becomes 10005, while 0 or -1 stay as they are.
		    if(parentId>0) //不是正数就不转换
		    {
		      parentId=parentId+formID;
		    }
		}
				
		// show and disabled are set only when their value is exactly "1"; a missing key hides the
		// control and leaves it enabled.
		if(cs.equals("1"))
		{
			show=true;
		}
		else
		{
			show=false;
		}
		
		if(ce.equals("1"))
		{
			disabled=true;
		}
		else
		{
			disabled=false;
		}
		
		textColor=readParam(params,"_字体色"); 
		backColor=readParam(params,"_背景色");
		String size=readParam(params,"_字体大小");
		if(Util.isAllNum(size))
		{
			fontSize=new Integer(size);
		}
		else
		{
			// A missing or non-numeric size becomes 0, which SetFontSize later turns into the
			// default of 12.
			fontSize=0;
		}
		// Bold and underline are only ever set to true here, never cleared, so calling readParams
		// again keeps a true from an earlier call.
		String bold=configImage.readParam(params,"_字体加粗");
		if(bold.equals("1")) //注意 这儿是字符串
		{
			fontBold=true;
		}
		String aligns=configImage.readParam(params,"_对齐方式");
		// textAlign keeps Gravity.CENTER unless the value is all digits.
		if(Util.isAllNum(aligns))
		{
			textAlign=new Integer(aligns);
		}
		
		String underlineVal=configImage.readParam(params,"_下划线");
		if(underlineVal.equals("1")) //注意 这儿是字符串
		{
			underline=true;
		}
		
		String styles=configImage.readParam(params,"_样式模版");
		if(Util.isAllNum(styles))
		{
			style=new Integer(styles);
		}
	}
	
	@SuppressLint("SdCardPath")
	public String upDatePath(String bFile)
	{
		// Returns "systemDefaultStyles" and RGB(...) values unchanged; after backslashes become
		// slashes, "/sd/a.png" becomes Ones.sdFilePath+"/a.png", "/sys/a.png" becomes "/a.png",
		// "/工程文件/..." gets Ones.scriptRootPath prepended, and paths already under the sd card stay
		// as they are.
		if(!bFile.equals("systemDefaultStyles"))
		{
		 if(!bFile.startsWith("RGB(") && !bFile.startsWith("rgb("))
		 {
		  //修复路径 路径的大小写是英文不用考虑
		  bFile=bFile.replace("\\", "/");
		  if(bFile.startsWith("/sd/"))
		  {
			bFile=Ones.sdFilePath+bFile.substring(3, bFile.length());
		  }
		  else if(bFile.startsWith("/sys/"))
		  {
			bFile=bFile.substring(4, bFile.length());
		  }
		  else if(bFile.startsWith("/工程文件/"))
		  {
			bFile=Ones.scriptRootPath+bFile;
		  }
		  else if(bFile.startsWith(Ones.sdFilePath) || bFile.startsWith("/sdcard/") || bFile.startsWith("/mnt/sdcard/")) //已是完整路径
		  {
			  
		  }
		  else
		  {
			  //先去取工程目录的图片 再去取APP私有目录内的图片
			  if(bFile.startsWith("res/"))
			  {
				// substring(4) removes "res/"; the main-interface image folder is tried first,
				// then the floating-window one, and the private-directory path is used last
				// without checking that it exists.
				String fileOtherPath=Ones.sdFilePath+"/工程文件/一键玩主界面/界面/图片/"+bFile.substring(4, bFile.length());
		        if(!MyFileHoop.isExists(fileOtherPath)) //如果不存在
				{
					//再去悬浮窗工程目录下取看
					String fileOtherPath1=Ones.sdFilePath+"/工程文件/一键玩悬浮窗/界面/图片/"+bFile.substring(4, bFile.length());
					if(!MyFileHoop.isExists(fileOtherPath1))
					{
					  //再去APP私有目录内取图片
					  bFile=srcCopyToData.getAppPrivateDir(Ones.context)+"/interface/image/"+bFile.substring(4, bFile.length()); //去除res/
					}
					else //尝试在这个目录下找图片
					{
					  bFile=fileOtherPath1;	
					}
				}
				else //尝试在这个目录下找图片
				{
				  bFile=fileOtherPath;
				}
			  }
			  else //相对当前工程的路径
			  {
				// Other relative paths go under the current project's folder, using debugGCName
				// when it is non-empty; no slash is inserted, so bFile must start with one.
				if(Ones.debugGCName.equals(""))
				{
			      bFile=Ones.scriptRootPath+"/工程文件/"+Ones.gcName+bFile;
				}
				else
				{
				  bFile=Ones.scriptRootPath+"/工程文件/"+Ones.debugGCName+bFile;	
				}
			  }
		  }
		 }
		}
		
		return bFile;
	}
	
	@SuppressLint("SdCardPath")
	public boolean SetBackImage(Context mContext, View view,String bFile)
	{
		boolean b=true;
				
		// "RGB(NO)" must be checked before the general RGB prefix, so that it gives a transparent
		// background instead of being parsed as a color.
		if(bFile.equals("RGB(NO)"))
		{
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		else if(bFile.startsWith("RGB(") || bFile.startsWith("rgb("))
		{
			backColor=bFile;
		    int col=Util.getColor(bFile);
		    // Any color that parses to 0 is replaced by light gray (200,200,200).
		    if(col==0) //解析失败
		    {
		      col=Color.rgb(200, 200, 200);
		    }
		    view.setBackgroundColor(col); //设置背景颜色 
		}
		else if(bFile.equals("systemDefaultStyles")) //恢复默认
		{
		  view.setBackgroundDrawable(null);	
		}
		else
		{
		  String filePath=upDatePath(bFile);
		  File f=new File(filePath);
		  if(f.isFile())
		  {
			// backColor keeps the name as given, not the path that upDatePath resolved.
			backColor=bFile;  
			Bitmap bm = BitmapFactory.decodeFile(filePath);  
	        view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),bm));
		  }
		  else
		  {
			// false is returned only when the resolved file doesn't exist; the view's background
			// is left as it was.
			b=false;
		    Log.writeWarning("图片路径不存在:"+filePath);
		  }
		}
		
		return b;
	}
	
	
	
	public boolean SetFontColor(View view,String color)
	{
		boolean b=true;
		
		// Only RGB(/rgb( strings are applied; anything else returns false and leaves textColor as
		// it was. ListView and Spinner are skipped but still return true.
		if(color.startsWith("RGB(") || color.startsWith("rgb(") )
		{
			textColor=color;
			int col=Util.getColor(color);
			if(col==0)
			{
			  col=Color.rgb(200, 200, 200);
			}
			
		    if(view instanceof Button)
			{
		      Button mButton=(Button)view;
		      mButton.setTextColor(col);
			}
			else if(view instanceof RadioButton)
			{
			  RadioButton mButton=(RadioButton)view;
			  mButton.setTextColor(col);
			}
			else if(view instanceof EditText)
			{
				EditText mEdit=(EditText)view;
				mEdit.setTextColor(col);
			}
			else if(view instanceof ListView) //没有字
			{
				
			}
			else if(view instanceof TextView)
		    {
			  TextView mText=(TextView)view;
			  mText.setTextColor(col);
		    }
			else if(view instanceof CheckBox)
			{
			  CheckBox mCheckBox=(CheckBox)view;
			  mCheckBox.setTextColor(col);
			}
			else if(view instanceof Spinner)
			{
				
			}
			else
			{
				Log.writeWarning("此类控件没有设置字体颜色方法:"+id);
			}
		}
		else
		{
			b=false; //不是颜色值 没有设置
		}
		
		return b;
	}
	
	public boolean SetFontSize(View view,int size)
	{
		boolean b=true;
		
		// A size of 0 means the default 12; sizes from 1 to 99 are scaled by myUIParam.sizeZoom
		// (12 with a zoom of 1.5 gives 18), and any other size returns false.
		if(size==0)
		{
			size=12;
		}
		
		if(size>0 && size<100)
		{
		    if(view instanceof TextView)
		    {
			 TextView mText=(TextView)view;
			 mText.setTextSize(size*myUIParam.sizeZoom);
		    }
		    else if(view instanceof Button)
			{
		      Button mButton=(Button)view;
			  mButton.setTextSize(size*myUIParam.sizeZoom);
			}
			else if(view instanceof RadioButton)
			{
			  RadioButton mButton=(RadioButton)view;
			  mButton.setTextSize(size*myUIParam.sizeZoom);
			}
			else if(view instanceof EditText)
			{
			 EditText mEdit=(EditText)view;
			 mEdit.setTextSize(size*myUIParam.sizeZoom);
			}
			else if(view instanceof ListView) //没有字
			{
				
			}
			else if(view instanceof CheckBox)
			{
			  CheckBox mCheckBox=(CheckBox)view;
			  mCheckBox.setTextSize(size*myUIParam.sizeZoom);
			}
			else if(view instanceof Spinner)
			{
				
			}
			else
			{
				Log.writeWarning("此类控件没有设置字体大小方法:"+id);
			}
		}
		else
		{
			b=false;
		}
		
		return b;
	}
}
