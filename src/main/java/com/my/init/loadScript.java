/*
 * Builds a scripted custom window inside an Android activity and keeps a row of tab titles in step
 * with its scrolling. initLoad reads the main window interface file and has myUI build its views
 * into a FrameLayout. It then attaches event listeners by control type, sizes the scroll view and
 * side list, draws the tab titles and finally runs the window's load event. The static fields set
 * there (myui, mView, screen size, tabTitleViews) are read later by msgHandler and the listeners,
 * so initLoad must run first. Scrolling recolors the title of the page in view; tapping a title
 * recolors it and scrolls to that page.
 */
package com.my.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.config.confingInterface1;
import com.my.listview.myScrollView;
import com.zaldetec.UI.myButton;
import com.zaldetec.UI.myCheck;
import com.zaldetec.UI.myEdit;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.UI.myEventComboSelChange;
import com.zaldetec.UI.myEventListScroll;
import com.zaldetec.UI.myEventListSelChange;
import com.zaldetec.UI.myEventRun;
import com.zaldetec.UI.myEventTextChange;
import com.zaldetec.UI.myEventTextFocusChange;
import com.zaldetec.UI.myEventTouch;
import com.zaldetec.UI.myGroup;
import com.zaldetec.UI.myImage;
import com.zaldetec.UI.myLabel;
import com.zaldetec.UI.myProperties;
import com.zaldetec.UI.myRadio;
import com.zaldetec.UI.myTab;
import com.zaldetec.UI.myUI;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.UI.myWindow;
import com.zaldetec.Util.Util;

import htt.apk.R;

public class loadScript {
	/** 承载自定义UI 的View */
	public static myUI myui = null;
	
	private static FrameLayout mDiyView = null;
	/** tab标题文本 */
	private static TextView[] tabTitleViews = null;
	/**
	 * The activity's main body layout; tab titles are added to it, and changeTabSel finds the
	 * scroll view through it.
	 */
	private static RelativeLayout mView = null;
	/** 接口板子的主窗口 */
	private static myWindow mWindow = null; 
	/**
	 * Stored in portrait order by initLoad, so screenWidth is always the shorter side.
	 */
	private static int screenWidth=0,screenHeight=0;//屏幕宽与高  
	
	/** handler处理 */
	@SuppressLint("HandlerLeak")
	public final static  Handler msgHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			myProperties mpro = new myProperties(msg,myui,Ones.context);
			mpro.setPro();
		}
	};	
	
	/**
	 * 加载自定义的窗体
	 * @param activity
	 */
	public static void initLoad(Activity activity)
	{
		//获取设备宽度与高度，为垂直测试，宽<高 最大高度=屏幕的实际高度
		screenWidth=Ones.devWidth;
		screenHeight=Ones.devHeight;
		// Swaps the sides when the device reports landscape, e.g. 1920x1080 becomes width 1080 and
		// height 1920.
		if(screenWidth>screenHeight)
		{
			screenWidth=Ones.devHeight;
			screenHeight=Ones.devWidth;
		}
		//定义自定义的主接口文件
		String path=Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/界面/1.主窗口.pz";
		mView = (RelativeLayout) activity.findViewById(R.id.my_main_body);//获取自身 
		mDiyView=new FrameLayout(Ones.context);//自定义界面（将UI加入到这上面）
		myui=new myUI(mDiyView,Ones.context);//myui随着activity的新建而新建
		myui.createUI(confingInterface1.getNewInterfaceFile(path), 10000, false,true);//创建界面
		myui.tabShow();//隐藏或者显示tab
		// Must follow createUI, because it reads the viewType, viewPro and views arrays that
		// createUI fills; it also sets mWindow, which is checked below.
		bindingEvent();//绑定界面事件
		// Scroll view width is the window width plus 2, scaled by pcToPhoneZoom, plus 10dp; e.g.
		// width 300, zoom 2.0, density 2 gives 604+20=624 px.
		int w=(int)((confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom)+Util.dp2px(Ones.context, 10);
		//获取listviw布局里scrollview控件
		myScrollView list = (myScrollView) activity.findViewById(R.id.list);
		FrameLayout frame_layout = (FrameLayout) list.findViewById(R.id.list_frame_layout);
		// On this early return no tab titles are created and the load event is not run.
		if(frame_layout==null)
		{
			Util.toastMsg("自定义窗体创建失败=null!");
			return;
		}
		frame_layout.addView(mDiyView);//加自定义界面添加到FrameLayout上面
		ViewGroup.LayoutParams mParams = list.getLayoutParams() ;
		mParams.width=w;
		list.setLayoutParams(mParams);
		list.setOnScrollListener(new myScrollChange());//设置滑动事件
		ListView list1 = (ListView) activity.findViewById(R.id.list1);
		mParams = list1.getLayoutParams() ;
		// The side list gets half the leftover width plus 5dp; e.g. screenWidth 1080 and w 624
		// give 228+10=238 px at density 2.
		mParams.width=(screenWidth-w)/2+Util.dp2px(Ones.context, 5);
		list1.setLayoutParams(mParams);
		
		//按竖屏宽度排列tab标题
		createTabTitleView(screenWidth);
		// Runs last so its script sees the bound listeners and tab titles; mWindow stays null when
		// no window control was built.
		if(mWindow!=null &&mWindow.loadEvent.length()>0)
		{
			myEventRun.run(mWindow.loadEvent, mWindow.id);
		}
	}
	
	/**
	 * 事件绑定
	 */
	private static void bindingEvent()
	{	
		// Walks the parallel arrays viewType, viewPro and views by index; most controls get a
		// listener only when the matching event script is non-empty.
		int i,n;
		final int length;
		length=myui.viewType.length;
		for(i=0;i<length;i++)
		{
			if(myui.viewType[i]==myUI.i_window)//窗体
			{
				// If several window entries exist, the last one seen is kept.
				mWindow=(myWindow)myui.viewPro[i];
				if(mWindow.downEvent.length()>0||mWindow.upEvent.length()>0||mWindow.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_button)//按钮
			{
				myButton mbut=(myButton)myui.viewPro[i];
				if(mbut.clickEvent.length()>0)
				{
					myui.views[i].setOnClickListener(new myEventClick(myui));
				}
				if(mbut.downEvent.length()>0||mbut.upEvent.length()>0||mbut.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_radio)//单选按钮
			{
				myRadio radio=(myRadio)myui.viewPro[i];
				// Radio buttons always get a click listener, even with no click script.
				myui.views[i].setOnClickListener(new myEventClick(myui));
				if(radio.downEvent.length()>0||radio.upEvent.length()>0||radio.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_edit)//文本编辑框
			{
				EditText edit=(EditText)myui.views[i];
				myEdit medit=(myEdit)myui.viewPro[i];
				if((medit.getFocus.length()>0)|| (medit.loseFocus.length()>0))
				{
					edit.setOnFocusChangeListener(new myEventTextFocusChange(myui));
				}
				if(medit.textChangeEvent.length()>0)
				{
					edit.addTextChangedListener(new myEventTextChange(myui,medit.id));
				}
			}
			else if(myui.viewType[i]==myUI.i_list)//列表
			{
				ListView list=(ListView)myui.views[i];
				list.setOnItemClickListener(new myEventListSelChange(myui));
				list.setOnScrollListener(new myEventListScroll(myui));
			}
			else if(myui.viewType[i]==myUI.i_group)//框
			{
				myGroup mGroup=(myGroup)myui.viewPro[i];
				// Group and tab items live in viewExs, linked to their owner through viewExPIDs;
				// only the first mViewExNum entries are scanned.
				for(n=0;n<myui.mViewExNum;n++)
				{
					if(myui.viewExPIDs[n]==mGroup.id)
					{
						if(mGroup.clickEvent.length()>0)
						{
							myui.viewExs[n].setOnClickListener(new myEventClick(myui));
						}
						if(mGroup.downEvent.length()>0||mGroup.upEvent.length()>0||mGroup.moveEvent.length()>0)
						{
							myui.viewExs[n].setOnTouchListener(new myEventTouch(myui));
						}
					}
				}
			}
			else if(myui.viewType[i]==myUI.i_label)//标签
			{
				myLabel label=(myLabel)myui.viewPro[i];
				if(label.clickEvent.length()>0)
				{
					myui.views[i].setOnClickListener(new myEventClick(myui));
				}
				if(label.downEvent.length()>0||label.upEvent.length()>0||label.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_check)//选择框
			{
				myCheck mcheck=(myCheck)myui.viewPro[i];
				if(mcheck.clickEvent.length()>0)
				{
					myui.views[i].setOnClickListener(new myEventClick(myui));
				}
				if(mcheck.downEvent.length()>0||mcheck.upEvent.length()>0||mcheck.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_image)//图片
			{
				myImage mimage=(myImage)myui.viewPro[i];
				if(mimage.downEvent.length()>0||mimage.upEvent.length()>0||mimage.moveEvent.length()>0)
				{
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
				// Images with an id below 3005 get a click listener even without a click script.
				if((mimage.clickEvent.length()>0)||mimage.id<3005)//id小于3005的图片总是绑定点击
				{
					myui.views[i].setOnClickListener(new myEventClick(myui));
				}
			}
			else if(myui.viewType[i]==myUI.i_combo)//组合框
			{
				Spinner combo=(Spinner)myui.views[i];
				combo.setOnItemSelectedListener(new myEventComboSelChange(myui));
			}
			else if(myui.viewType[i]==myUI.i_tab)//tab
			{
				myTab mTab=(myTab)myui.viewPro[i];
				for(n=0;n<myui.mViewExNum;n++)
				{
					if(myui.viewExPIDs[n]==mTab.id)
					{
						myui.viewExs[n].setOnClickListener(new myEventClick(myui));
					}
				}
			}
		}
	}
	
	/**
	 * 创建tab标题页
	 * @param layoutWidth 标题栏总宽度
	 */
	private static void createTabTitleView( int  layoutWidth)
	{
		// Creates one title per entry in mPageList, splitting layoutWidth equally among them.
		int i,w,sel,num,textSize;
		String backColor,selColor,textColor,selTextColor;
		num=confingInterface1.mPageList.size();
		// With no pages tabTitleViews stays null, which selTabGroup checks for.
		if(num==0)
		{
			return ;
		}
		tabTitleViews=new TextView[num];
		// Defaults apply when mTab is null or its field is empty (or zero for the font size).
		backColor="RGB(0,162,232)";
		selColor="RGB(255,127,39)";
		textColor="RGB(0,0,0)";
		selTextColor="RGB(0,0,0)";
		textSize=12;
		sel=0;
		if(confingInterface1.mTab!=null)
		{
			if(confingInterface1.mTab.backColor.equals("")==false)
			{
				backColor=confingInterface1.mTab.backColor;
			}
			if(confingInterface1.mTab.selItemColor.equals("")==false)
			{
				selColor=confingInterface1.mTab.selItemColor;
			}
			if(confingInterface1.mTab.textColor.equals("")==false)
			{
				textColor=confingInterface1.mTab.textColor;
			}
			if(confingInterface1.mTab.fontSize!=0)
			{
				textSize=confingInterface1.mTab.fontSize;
			}
			if(confingInterface1.mTab.selFontColor.equals("")==false)
			{
				selTextColor=confingInterface1.mTab.selFontColor;
			}
			// If sel is outside 0..num-1, no title is highlighted.
			sel=confingInterface1.mTab.sel;
		}
		// E.g. 1080/4=270: each title is 269 px wide, leaving a 1 px gap, placed at x=i*270, 53dp
		// from the top and 35dp tall.
		w=layoutWidth/num;
		for(i=0;i<num;i++)
		{
			tabTitleViews[i] = new TextView(Ones.context); 
			tabTitleViews[i].setText(confingInterface1.mPageList.get(i));
			tabTitleViews[i].setTextColor(Util.getColor(textColor));
			tabTitleViews[i].setTextSize(textSize);
			tabTitleViews[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			// The index stored here is read back by tabSelEvent1 to know which page was tapped.
			tabTitleViews[i].setTag(i);
			if(i==sel)
			{
				tabTitleViews[i].setBackgroundColor(Util.getColor(selColor));
				tabTitleViews[i].setTextColor(Util.getColor(selTextColor));
			}
			else{
				tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
				tabTitleViews[i].setTextColor(Util.getColor(textColor));
			}
			tabTitleViews[i].setOnClickListener(new tabSelEvent1());
			// Adding the view first gives it the parent's default layout params, which
			// setWindowRect then edits.
			mView.addView(tabTitleViews[i]);
			setWindowRect(tabTitleViews[i],i*w,Util.dp2px(Ones.context, 53),w-1,Util.dp2px(Ones.context, 35));
		}
	}

	/**
	 * 选择tab底部颜色与字体颜色
	 * @param sel 选择的Tab
	 */
	private static void selTabGroup(int sel)
	{
		// Uses the same color defaults as createTabTitleView, but leaves the font size and
		// mTab.sel untouched.
		String backColor,selColor,textColor,selTextColor;
		backColor="RGB(0,162,232)";
		selColor="RGB(255,127,39)";
		textColor="RGB(0,0,0)";
		selTextColor="RGB(0,0,0)";
		if(confingInterface1.mTab!=null)
		{
			if(confingInterface1.mTab.backColor.equals("")==false)
			{
				backColor=confingInterface1.mTab.backColor;
			}
			if(confingInterface1.mTab.selItemColor.equals("")==false)
			{
				selColor=confingInterface1.mTab.selItemColor;
			}
			if(confingInterface1.mTab.textColor.equals("")==false)
			{
				textColor=confingInterface1.mTab.textColor;
			}
			if(confingInterface1.mTab.selFontColor.equals("")==false)
			{
				selTextColor=confingInterface1.mTab.selFontColor;
			}
		}
		// Null when there were no pages or initLoad has not created the titles.
		if(tabTitleViews==null)
		{
			return;
		}
		for(int i=0;i<tabTitleViews.length;i++)
		{
			if(i==sel)
			{
				tabTitleViews[i].setBackgroundColor(Util.getColor(selColor));
				tabTitleViews[i].setTextColor(Util.getColor(selTextColor));
			}
			else{
				tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
				tabTitleViews[i].setTextColor(Util.getColor(textColor));
			}
		}
	}
	
	/**
	 * 切换到指定Tab
	 * @param count Tab数量
	 * @param sel 选择的Tab
	 */
	private static void changeTabSel(int count,int sel)
	{
		int h,i;
		// Without tab settings there is no page height, so nothing scrolls.
		if(confingInterface1.mTab==null)
		{
			return;
		}
		myScrollView list = (myScrollView) mView.findViewById(R.id.list);
		// Each page is taken to be the tab height plus group spacing, scaled; e.g. height 100,
		// spacing 10, zoom 2 gives 220, so sel 2 scrolls to 440.
		h=(int)((confingInterface1.mTab.height+confingInterface1.mGroupSpacing)*myUIParam.pcToPhoneZoom);
		i=sel*h;
		list.scrollTo(0,i);
	}
	
	/**
	 * 单位转换 dip -> px
	 * @param context
	 * @param dp float
	 */
	private static int dp2px(Context context,float dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest, e.g. 5dp at density 1.5 gives 7.5+0.5=8 px.
		return (int)(dp* scale + 0.5f);
	}
	/**
	 *设置窗体左边和上边距   x表示相对其父控件左边距的距离，y表示相对其父控件上边距的距离 参数为像素单位
	 * @param view  view
	 * @param x     int     x表示相对其父控件左边距的距离
	 * @param y     int     y表示相对其父控件上边距的距离
	 * @param w     int     宽度
	 * @param h     int     高度
	 */
	public static void setWindowRect(View view,int x,int y,int w,int h)
	{	
		// Expects the view to already have layout params that are MarginLayoutParams, which a
		// RelativeLayout parent supplies on addView; the cast fails otherwise.
		ViewGroup.LayoutParams mParams =view.getLayoutParams() ;
		mParams.height=h;
		mParams.width=w;
		((ViewGroup.MarginLayoutParams) mParams).setMargins(x,y,0,0);
		view.setLayoutParams(mParams);
	}
		
	/**
	 * 主窗体滚动事件
	 * @ClassName myScrollChange
	 */
	private static class myScrollChange implements  myScrollView.OnScrollChangedListener
	{   
		@Override // 滑动监听
		public void onScrollChanged(int x, int y,int oldX, int oldY) { 
			int top,lh,sel,th;
			// lh is the visible content height: the screen height less 62dp of fixed header.
			lh=screenHeight-dp2px(Ones.context,62);
			top=y;
			// A scroll position of 0 or less keeps the first title selected.
			sel=0;
			// Without tab settings no title is recolored on scroll.
			if(confingInterface1.mTab!=null)
			{
				th=(int)((confingInterface1.mTab.height+confingInterface1.mGroupSpacing)*myUIParam.pcToPhoneZoom);
				if(top>0)
				{
					// Rounds to the nearest page: with th=220, y=330 gives (330+110)/220=2.
					sel=(top+(th/2))/th;
					// Clamped so a page index past the end never indexes beyond the titles.
					if(sel>=confingInterface1.mPageList.size())
					{
						sel=confingInterface1.mPageList.size()-1;
					}
					// When every page is a tab item, content ends at items.length*th; otherwise
					// the main window height is added. Reaching that end selects the last page, so
					// a short final page can still be highlighted.
					if(confingInterface1.mPageList.size()==confingInterface1.mTab.items.length)
					{
						if((top+lh)>=confingInterface1.mTab.items.length*th)
						{
							sel=confingInterface1.mPageList.size()-1;
						}
					}
					else{
						if((top+lh)>=confingInterface1.mTab.items.length*th+confingInterface1.mWin.height*myUIParam.pcToPhoneZoom)
						{
							sel=confingInterface1.mPageList.size()-1;
						}
					}
				}
				//选择对应的title
				loadScript.selTabGroup(sel);
			}
		} 
	}
	
	/**
	 * 选择tab	
	 * @ClassName tabSelEvent1
	 */
	private static class tabSelEvent1 implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			// Reads the page index stored as the tag when the title was created.
			int sel=(int) arg0.getTag();
			loadScript.selTabGroup(sel);
			// Recolors first, then scrolls; the scroll also fires onScrollChanged, which recolors
			// again from the new offset.
			loadScript.changeTabSel(confingInterface1.mPageList.size(), sel);
		}
	}
}
