/*
 * Converts an interface file of CRLF-separated control lines, each made of "key:value┊" fields,
 * into a new-layout file at sdFilePath/工程文件/newInterface.pz. getNewInterfaceFile resets the shared
 * static state, splits the text into mSS and writes a fixed header of window and toolbar image
 * lines. getTabID then finds the window and the first Tab container. Each Tab page becomes a group
 * box stacked vertically, holding that page's controls moved down to match, and the remaining
 * controls go into one more box below all pages. getTabPage must run for every page before
 * getNoTab, because getNoTab skips the controls listed in mTabViewList.
 */
package com.config;

import android.annotation.SuppressLint;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.UI.myTab;
import com.zaldetec.UI.myView;
import com.zaldetec.UI.myWindow;

import java.util.ArrayList;
import java.util.List;

public class confingInterface1
{
	/**
	 * Source lines in file order; index 0 is the window line, and the next four or five lines form
	 * the toolbar header that getNoTab skips.
	 */
	public static String[] mSS 			= null;
	public static myWindow mWin 		= null;//原窗口
	public static myTab mTab			= null;//原Tab
	
	/**
	 * Page titles in output order: Tab item texts first, then "主界面" or "其它" for the box of
	 * leftover controls.
	 */
	public static List<String> mPageList		= null;
	/**
	 * Vertical gap between stacked boxes; with Tab height 100, page 2 starts (100 + 5) * 2 = 210
	 * below page 0.
	 */
	public static int mGroupSpacing 			= 5;//每组之间间隔5
	
	
	/**
	 * Set to -mTab.y so page 0's box starts near y 0 instead of at the Tab's original y.
	 */
	private static int mTabTopHeight			= 0;//Tab顶部高度
	/**
	 * Rewritten lines of controls already placed in a Tab page, matched by isTabView to keep them
	 * out of getNoTab's output.
	 */
	private static List<String> mTabViewList	= null;
	
	/**取得新界面规格的文件*/
	public static String getNewInterfaceFile(String file)
	{
		// Every static field is reset here, so results from an earlier call never leak into this
		// one.
		mTabViewList = new ArrayList<String>();
		mPageList	 = new ArrayList<String>();
		mWin		 = null;
		mTab		 = null;
		
		String content = MyFileHoop.readFile(file);
		String newFile = Ones.sdFilePath + "/工程文件/newInterface.pz";
		
		mSS = content.split("\r\n");
		
		if(isCloseBut())
		{
			MyFileHoop.writeFile(newFile,getDefaultConfig(2),false);
		}else
		{
			MyFileHoop.writeFile(newFile,getDefaultConfig(1),false);
		}
		
		
		// A file without CRLF is a single line, so mSS holds only that line and a fixed 240x240
		// group box stands in for the whole layout.
		if(content.indexOf("\r\n") == -1)//无Tab
		{
			//获取默认参数
			String defaultConfig = getDefaultConfig(0);
			
			
			mWin = new myWindow();
			mWin.readParams(defaultConfig,0);
			
			
			//窗体转换为组
			MyFileHoop.writeFile(newFile,createWindowToGroup(),true);
			
		}else//多行配置
		{
			// Also sets mWin and mTab; 0 means no Tab container was found.
			int tid = getTabID();
			
			if(tid != 0)//Tab
			{
				int count = mTab.count;
				
				mTabTopHeight = 0 - mTab.y;
				
				for(int i = 0;i < count; i++)
				{
					mPageList.add(mTab.items[i]);
					String page = getTabPage(tid,i);
					MyFileHoop.writeFile(newFile,page,true);
				}
				
				// Must follow the page loop, since it depends on mTabViewList being complete.
				MyFileHoop.writeFile(newFile,getNoTab(),true);
				
			}else//无Tab
			{
				MyFileHoop.writeFile(newFile,getNoTab(),true);
			}
		}
		
		return newFile;
	}
	/**读取原窗体和Tab，返回Tab的id*/
	private static int getTabID()
	{	
		int id = 0;
		if(configImage.readParam(mSS[0], "_ID类型").equals("_窗体"))
		{
			mWin = new myWindow();
			mWin.readParams(mSS[0], 0);
		}else
		{
			//获取默认参数
			String defaultConfig = getDefaultConfig(0);
			
			mWin = new myWindow();
			mWin.readParams(defaultConfig,0);
		}
		
		// The loop breaks at the first Tab container, so any later Tab is handled as an ordinary
		// control.
		for(int i=0;i < mSS.length; i++)
		{
			if(configImage.readParam(mSS[i], "_ID类型").equals("_TAB容器"))
			{
				mTab = new myTab();
				mTab.readParams(mSS[i],0);
				id = mTab.id;
				break;
			}
		}
		
		return id;
	}
	
	/**获取每个页面的tab控件*/
	@SuppressLint("UseValueOf")
	private static String getTabPage(int tid,int group)
	{
		//分组控件
		String tabContent = tabToGroup(tid,group);
		//tab控件包含的组件
		for(int i=0;i < mSS.length; i++)
		{
			String sid = configImage.readParam(mSS[i],"_父窗体");
			String sg = configImage.readParam(mSS[i],"_所属容器分组");
			
			// If a field's text is not a decimal integer, the Integer constructor throws
			// NumberFormatException and the conversion aborts.
			int pid = new Integer(sid);
			int g = new Integer(sg);
			
			// Direct children are reparented to 0 because the Tab itself is replaced by a plain
			// group box.
			if(pid == tid && g == group)//直属控件
			{
				myView mView = new myView();
				mView.readParams(mSS[i],0);
				
				String cv = mSS[i];
				//修改位置
				mView.y = mView.y + ((mTab.height + mGroupSpacing) * group) + mTabTopHeight;
				cv = configImage.SetParam(cv, "_起点Y", mView.y+"");
				cv = configImage.SetParam(cv,"_父窗体","0");
				
				tabContent = tabContent + cv + "\r\n";
				
				mTabViewList.add(cv);
				
			}else if(pid != tid && pid != 0)//包含控件
			{
				int tg = getTabGroup(pid);
				
				if(tg == group)//在该TAB分组中
				{
					myView mView = new myView();
					mView.readParams(mSS[i],0);
					
					String cv = mSS[i];
					//修改位置
					mView.y = mView.y + ((mTab.height + mGroupSpacing) * group) + mTabTopHeight;
					cv	= configImage.SetParam(cv,"_起点Y",mView.y+"");
				
					tabContent = tabContent + cv + "\r\n";
					
					mTabViewList.add(cv);
				}
			}
		}
		
		return tabContent;
	}
	
	/**取得不在Tab内的组件*/
	private static String getNoTab()
	{
		String content = windowToGroup();
		
		String viewString = "";
		// Skips the header lines: window plus four toolbar images, or five when the close image is
		// present.
		int first = 5;
		if(isCloseBut())
			first = 6;
		for(int i = first;i < mSS.length; i++)
		{
			myView mView = new myView();
			
			mView.readParams(mSS[i], 0);
			
			if(!isTabView(mView.id))
			{
				String m = mSS[i];
				
				if(mTab != null)
				{
					// Moves leftover controls below every Tab page; with height 100 and three
					// pages that is 315 pixels down.
					mView.y += ((mTab.height + mGroupSpacing) * mTab.count);
					m = configImage.SetParam(m,"_起点Y",mView.y+"");
				}
				viewString = viewString + m + "\r\n";
			}
		}
		
		if(!viewString.equals(""))
		{
			// Uses the same title rule as windowToGroup, which ran before this add, so both choose
			// the same title.
			if(mPageList.size() == 0)
			{
				mPageList.add("主界面");
			}else
			{
				mPageList.add("其它");
			}
			
			content = content + viewString;
		}else
		{
			// With no leftover controls even the window's group box is dropped, leaving an empty
			// result.
			content = "";
		}
		
		return content;
	}
	
	private static boolean isCloseBut()
	{
		// The length check comes first so a short file cannot index past the end of mSS.
		if(mSS.length > 5 && configImage.readParam(mSS[5], "_ID类型").equals("_图像"))
		{
			return true;
		}
		return false;
	}
	
	/**是否为Tab容器下的控件*/
	private static boolean isTabView(int id)
	{
		if(mTab != null && mTab.id == id)
			return true;
		else
		{
			for(int i = 0;i < mTabViewList.size() ; i++)
			{
				String view = mTabViewList.get(i);
				// This relies on _路径 being the first field of each stored line; the ┊ keeps id 1
				// from matching id 12.
				String cp = "_路径:"+id+"┊";
				if(view.startsWith(cp))
					return true;
			}
			
			return false;
		}
	}
	/**获取指定控件在哪个Tab容器的分组下*/
	private static int getTabGroup(int id)
	{
		// Returns the Tab page containing the control, or -1 when the id is not found or its chain
		// reaches the window. Example: control 12 inside control 7, which sits on Tab page 1,
		// gives 1.
		String cid = id+"";
		for(int i = 0;i < mSS.length; i++)
		{
			String findid = configImage.readParam(mSS[i], "_路径");
			
			if(findid.equals(cid))
			{
				myView mView = new myView();
				mView.readParams(mSS[i],0);
				
				int pid = mView.parentId;
				
				// A parent on the window is in no page.
				int tg = pid == 0 ? -1 : mView.parentGroup;
				
				//父控件不是Tab
				if(mView.parentId != mTab.id && mView.parentId != 0)
				{
					tg = getTabGroup(pid);
				}
				
				return tg;
			}
		}
		return -1;
	}
	
	/**窗体转换为组*/
	private static String windowToGroup()
	{
		String content = "";
		
		// Only a real window line yields a box; otherwise this returns an empty string.
		if(configImage.readParam(mSS[0], "_ID类型").equals("_窗体"))
		{
			String textcolor = "RGB(0,0,0)";
			String backcolor = "";
			
			int y = 0;
			// Because mTabTopHeight equals -mTab.y, y reduces to (height + spacing) * count, just
			// below the last page.
			if(mTab != null)
				y = y + mTab.y + ((mTab.height + mGroupSpacing) * mTab.count) + mTabTopHeight;
			
			String title = "其它";
			if(mPageList.size() == 0)
			{
				title = "主界面";
			}
			
			String wintab = "";
			// The box takes the window's id plus 10000, so id 5 becomes 10005.
			wintab = configImage.SetParam(wintab,"_路径",(mWin.id + 10000)+"");
			wintab = configImage.SetParam(wintab,"_ID类型","_组框");
			wintab = configImage.SetParam(wintab,"_起点X",mWin.x+"");
			wintab = configImage.SetParam(wintab,"_起点Y",y+"");
			wintab = configImage.SetParam(wintab,"_宽",(mWin.width + 1)+"");
			wintab = configImage.SetParam(wintab,"_高",(mWin.height + 1)+"");
			wintab = configImage.SetParam(wintab,"_内容",title);
			wintab = configImage.SetParam(wintab,"_父窗体","0");
			wintab = configImage.SetParam(wintab,"_所属容器分组","0");
			wintab = configImage.SetParam(wintab,"_可见状态","1");
			wintab = configImage.SetParam(wintab,"_禁用状态","0");
			wintab = configImage.SetParam(wintab,"_字体色",textcolor);
			wintab = configImage.SetParam(wintab,"_背景色",backcolor);
			wintab = configImage.SetParam(wintab,"_字体大小","16");
			wintab = configImage.SetParam(wintab,"_组框边框颜色","RGB(231,231,231)");
			
			content = content + wintab + "\r\n";
		}
		
		return content;
	}
	
	/**tab控件转换为组*/
	private static String tabToGroup(int tid,int group)
	{
		String textcolor = "RGB(0,0,0)";
		String backcolor = "";
		
		
		int x = mTab.x;
		// x and y shrink by 1 and width and height grow by 2, so the border sits just outside the
		// Tab: x 10, width 200 gives x 9, width 202.
		if(x > 0)
			x = x - 1;
		
		int y =  mTab.y + ((mTab.height + mGroupSpacing) * group) + mTabTopHeight;
		if(y > 0)
			y = y - 1;
		
		String wintab = "";
		wintab = configImage.SetParam(wintab,"_路径",(mTab.id + 10000)+"");
		wintab = configImage.SetParam(wintab,"_ID类型","_组框");
		wintab = configImage.SetParam(wintab,"_起点X",x+"");
		wintab = configImage.SetParam(wintab,"_起点Y",y+"");
		wintab = configImage.SetParam(wintab,"_宽",(mTab.width + 2)+"");
		wintab = configImage.SetParam(wintab,"_高",(mTab.height + 2)+"");
		// The page's title comes from the Tab's item text for the same index.
		wintab = configImage.SetParam(wintab,"_内容",mTab.items[group]);
		wintab = configImage.SetParam(wintab,"_父窗体","0");
		wintab = configImage.SetParam(wintab,"_所属容器分组","0");
		wintab = configImage.SetParam(wintab,"_可见状态","1");
		wintab = configImage.SetParam(wintab,"_禁用状态","0");
		wintab = configImage.SetParam(wintab,"_字体色",textcolor);
		wintab = configImage.SetParam(wintab,"_背景色",backcolor);
		wintab = configImage.SetParam(wintab,"_字体大小","16");
		wintab = configImage.SetParam(wintab,"_组框边框颜色","RGB(231,231,231)");
		
		return wintab + "\r\n";
	}
	
	private static String createWindowToGroup()
	{
		String textcolor = "RGB(0,0,0)";
		String backcolor = "RGB(0,162,232)";
		
		String wintab = "";
		// Fixed id 2999 and the 240x240 size match the default window built in getDefaultConfig.
		wintab = configImage.SetParam(wintab,"_路径","2999");
		wintab = configImage.SetParam(wintab,"_ID类型","_组框");
		wintab = configImage.SetParam(wintab,"_起点X","0");
		wintab = configImage.SetParam(wintab,"_起点Y","0");
		wintab = configImage.SetParam(wintab,"_宽","240");
		wintab = configImage.SetParam(wintab,"_高","240");
		wintab = configImage.SetParam(wintab,"_内容","主界面");
		wintab = configImage.SetParam(wintab,"_父窗体","0");
		wintab = configImage.SetParam(wintab,"_所属容器分组","0");
		wintab = configImage.SetParam(wintab,"_可见状态","1");
		wintab = configImage.SetParam(wintab,"_禁用状态","0");
		wintab = configImage.SetParam(wintab,"_字体色",textcolor);
		wintab = configImage.SetParam(wintab,"_背景色",backcolor);
		wintab = configImage.SetParam(wintab,"_字体大小","16");
		wintab = configImage.SetParam(wintab,"_组框边框颜色","RGB(231,231,231)");
		
		return wintab + "\r\n";
	}
	
	/**
	 * type 0 gives only the window line; 1 adds the minimize, run, pause and stop images; any
	 * other value also adds the close image.
	 */
	private static String getDefaultConfig(int type)
	{
		String ws = configImage.readParam(mSS[0], "_ID类型");
		
		myWindow window = new myWindow();
		window.readParams(mSS[0], 0);
		
		//默认背景色
		String bac = "RGB(255,255,255)";
		
		//创建窗体
		String win = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:"+bac+
				  "┊_字体大小:12┊_窗体背景图片:"+bac+"┊@";
		
		// A real window line from the source is reused, with only its two background fields forced
		// to white.
		if(ws.equals("_窗体"))
		{
			String content = mSS[0];
			
			content = configImage.SetParam(content, "_窗体背景图片", "RGB(255,255,255)");
			content = configImage.SetParam(content, "_背景色", "RGB(255,255,255)");
			win = content;
		}
		
		//创建最小化按钮
		String min = "_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@";
		//创建运行按钮
		String run = "_路径:3001┊_ID类型:_图像┊_起点X:6┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@";
		//创建暂停按钮
		String pause = "_路径:3002┊_ID类型:_图像┊_起点X:53┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@";
		//创建停止按钮
		String stop = "_路径:3003┊_ID类型:_图像┊_起点X:100┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@";
		
		String tools = win;
		if(type != 0)
		{
			// Types 1 and 2 end with CRLF, while type 0 returns the window line with no line
			// break.
			tools = tools + "\r\n" + min + "\r\n" + run + "\r\n" + pause + "\r\n" + stop + "\r\n";
			
			if(type != 1)
			{
				//创建关闭按钮
				String close = "_路径:3004┊_ID类型:_图像┊_起点X:163┊_起点Y:4┊_宽:21┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/close0.png┊_字体大小:12┊@";

				tools = tools + close + "\r\n";
			}
		}
		
		return tools;
	}
}
