/*
 * Drives the contents of a floating panel: it builds a script-defined form inside the panel's
 * scroll area, wires that form's controls to script event handlers, and keeps a tab selector in
 * step with the scroll position. Construction rounds the panel, binds the header buttons and loads
 * the main view file; selScript reloads another file through loadViewToList and mainThreadCreate,
 * which creates a myUI on mFI, binds its events and then applies the stored screen layout. The
 * landscape layout shows tabs as a side list (list1), while the vertical layout draws a row of
 * TextViews across the top. selTabGroup highlights the tab for the current screenDirection, and
 * changeTabSel scrolls the content to a tab's group. Layout calls made before a form exists only
 * record the size, and mainThreadCreate applies it once mCreateIn reaches 1.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.config.confingInterface1;
import com.my.listview.myAdapter;
import com.my.listview.myScrollView;
import com.my.popuplayout.layout_corner;
import com.zaldetec.UI.myButton;
import com.zaldetec.UI.myCheck;
import com.zaldetec.UI.myEdit;
import com.zaldetec.UI.myEditEventTouch;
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
import com.zaldetec.UI.myRadio;
import com.zaldetec.UI.myTab;
import com.zaldetec.UI.myUI;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.UI.myWindow;
import com.zaldetec.Util.Util;
import com.zaldetec.child.MainActivity;

import htt.apk.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Suppresses the lint warning for the anonymous Handler subclass below, which holds an implicit
 * reference to this instance.
 */
@SuppressLint("HandlerLeak")
public class FloatingInterface1 {
 /**
  * Static, so one value is shared by every instance and can be read without one.
  */
 public static int mScriptLevel=0;
private Context mContext;
 private RelativeLayout mView=null;
 private FrameLayout mDiyView=null;
 /**
  * Selects the branch setLandscapeLayout applies: 0 only resizes the content list, and 1 sets up
  * both the tab list and the content widths. mainThreadCreate always sets it to 1.
  */
 private int mIndex=1;
 /**
  * Tab title row used by the vertical layout, with one TextView per entry of
  * confingInterface1.mPageList, each tagged with its index.
  */
 private TextView[] tabTitleViews=null; 
 private FloatingInterface mFI=null;
 /**
  * Set to 0 by setLandscapeLayout and to 1 by setVerticalscreenLayout; selTabGroup uses it to
  * choose between recoloring list1 rows and recoloring tabTitleViews.
  */
 private int screenDirection=0;
 /**
  * First visible adapter position of list1, recorded by myTabSelListScroll so that selTabGroup can
  * map child index i to position mTabViewIndex+i.
  */
 private int mTabViewIndex=0;
 /**
  * Last size passed to either layout method. It is kept so mainThreadCreate can reapply it and the
  * scroll listeners can derive the visible height from it.
  */
 private int mLayoutWidth=0;
 private int mLayoutHeight=0;
 public String mGameName="";
 public String mAdminName="";
public String mScriptName="";
public String mScriptUrl="";
public String mScriptTitle=""; 
public boolean mScriptFee=false;
public String mDayPrice="";
public String mWeekPrice="";
public String mMonthPrice="";
public String mScriptID="";
public String mScriptEndDate="";
public long mScriptTestEndTime=0;
/**
 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
 * constructs this object and runs handleMessage there; that thread must have a Looper. Messages
 * are dispatched on arg1 only.
 */
public final Handler msgHandler = new Handler() {
	@Override
	@SuppressLint("ShowToast")
	public void handleMessage(Message msg) {
		// The tip view is looked up on every message, so mView must already be set, which the
		// constructor does first.
		TextView tip=(TextView) mView.findViewById(R.id.tip);
		switch(msg.arg1)
		{
		// Code 2 hides the tip and loads the main window file of the project named by mScriptName,
		// found under Ones.scriptRootPath.
		case 2:
			tip.setVisibility(View.GONE);
			selScript(Ones.scriptRootPath+"/工程文件/"+mScriptName+"/界面/1.主窗口.pz");
			break;
		case 3:
			tip.setText("脚本加载失败...");
			break;
		// Code 5 delegates to myEventClick.setRunState; any other code is ignored.
		case 5:
			myEventClick.setRunState();
			break;
		default:
			break;
		}
	}
};
 @SuppressLint("SdCardPath")
public FloatingInterface1(Context context,RelativeLayout mview,FloatingInterface fi) {
	mContext = context;
	mView = mview;
	mFI = fi; 
	layout_corner.setCornerRadius(mView, 5);
	// Header buttons are bound before the form loads, so back, run and help are wired even if the
	// form view cannot be created.
	bindingLayoutEvent();
	
	// mLayoutWidth and mLayoutHeight are still 0 here, so the landscape layout that
	// mainThreadCreate runs uses those values until a layout method is called again with a real
	// size.
	loadViewToList(myUIParam.viewMainPath);
}
/**
 * Collapses the panel by hiding the big floating window and showing the small one.
 */
public class backClick implements View.OnClickListener {
	@Override
	public void onClick(View view) {

		FloatingShow.hideBigWindow();
		FloatingShow.showSmallWindow();
	}
}
/**
 * Closes both floating windows and opens MainActivity. FLAG_ACTIVITY_NEW_TASK is needed when an
 * activity is started from a context that is not an Activity.
 */
public class helpClick implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		FloatingShow.removeBigWindow(mContext);
		FloatingShow.hideSmallWindow(); 
		  Intent ootStartIntent=new Intent(Ones.context, MainActivity.class);
		  ootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  Ones.context.startActivity(ootStartIntent);
	}
}
/**
 * Switches the header to the script view: the help control becomes an icon with no text and a
 * fixed width, the back icon changes, and run, list and list1 become visible before the view file
 * at path is loaded.
 */
public void selScript(String path)
{
	View help=mView.findViewById(R.id.help);
	help.setBackgroundResource(R.drawable.guagua_help);
	((TextView) help).setText("");
	ViewGroup.LayoutParams mParams=help.getLayoutParams();
	mParams.width=Util.dp2px(help.getContext(),30); 
	help.setLayoutParams(mParams);
	mView.findViewById(R.id.back).setBackgroundResource(R.drawable.guagua_min0_blue);
	View run=mView.findViewById(R.id.run);
	run.setVisibility(View.VISIBLE);
	myScrollView list=(myScrollView) mView.findViewById(R.id.list);
	list.setVisibility(View.VISIBLE);
	ListView list1=(ListView) mView.findViewById(R.id.list1);
	list1.setVisibility(View.VISIBLE);
	loadViewToList(path);
}
/**
 * Runs the same runScript task that the run button triggers.
 */
public void runLocalScript(String scriptName)
{
	runScript.run();
}
public class runClick implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		runScript.run();
	}
}
/**
 * Rebuilds the form from mMyViewPath on the calling thread, and the order of steps matters. The
 * new FrameLayout must be inside list_frame_layout before myUI draws into it, bindingEvent needs
 * the views that createUI made, and mCreateIn must be 1 before the layout call, or that call would
 * return early.
 */
private void mainThreadCreate()
{
	myScrollView list=(myScrollView)mView.findViewById(R.id.list);
	mDiyView=new FrameLayout(list.getContext());
	
	// The frame is searched inside list, not the whole panel. If it is absent, a toast is shown
	// and mCreateIn stays 0, so later layout calls only record their sizes.
	FrameLayout frame_layout=(FrameLayout) list.findViewById(R.id.list_frame_layout);
	if(frame_layout==null)
		Util.toastMsg("自定义窗体创建失败=null!");
	else
	{
		// Clears the previous form, so reloading a file replaces the old views instead of stacking
		// new ones on them.
		frame_layout.removeAllViews();
		frame_layout.addView(mDiyView);
       File f=new File(mMyViewPath);
       
	// mFI.myui is replaced on every load, and the rest of this class reads the current instance
	// through mFI.
	mFI.myui=new myUI(mDiyView,mContext);
	
		if(f.isFile())
		{
			mFI.myui.createUI(confingInterface1.getNewInterfaceFile(mMyViewPath),0,false,true);
		}
		else
			mFI.myui.createUI(confingInterface1.getNewInterfaceFile(mMyViewPath),0,false,true);
		mFI.myui.tabShow();
		bindingEvent();
		mIndex =1;
		mCreateIn=1;
		if(screenDirection==0)
			setLandscapeLayout(mLayoutWidth,mLayoutHeight);
		else
			setVerticalscreenLayout(mLayoutWidth,mLayoutHeight);
		// Runs the window's load script only when one is defined. mFI.mWindow is set by
		// bindingEvent above, and it keeps the value from an earlier load if the new file declares
		// no window.
		if(mFI.mWindow!=null&&mFI.mWindow.loadEvent.length() > 0)
		{
			myEventRun.run(mFI.mWindow.loadEvent,mFI.mWindow.id);
		}
	}
}
/**
 * -1 before any load, 0 while a load runs or after it fails, and 1 once a form is built; the
 * layout methods act only at 1.
 */
private int mCreateIn=-1;
private String mMyViewPath="";
/**
 * Resets mCreateIn before building, so layout calls made during the rebuild are deferred, and then
 * builds synchronously.
 */
private void loadViewToList(String path) {
	mCreateIn=0;
	mMyViewPath = path;
	mainThreadCreate();
}


/**
 * Binds the fixed header controls of the panel and sets the title from Ones.gcName; the tip starts
 * hidden.
 */
private void bindingLayoutEvent()
{
	View back=mView.findViewById(R.id.back); 
	View run=mView.findViewById(R.id.run); 
	View help=mView.findViewById(R.id.help);  
	back.setOnClickListener(new backClick());
	run.setOnClickListener(new runClick());
	help.setOnClickListener(new helpClick());
	TextView tip=(TextView) mView.findViewById(R.id.tip);
	tip.setVisibility(View.GONE);
	TextView title=(TextView) mView.findViewById(R.id.title);
	title.setText(Ones.gcName);
}
/**
 * Walks the parallel arrays viewType, viewPro and views produced by createUI and attaches
 * listeners. Most controls get a click or touch listener only when the matching event script is
 * non-empty, while radio clicks, edit touches, lists, combos and tab items are always bound. Each
 * listener receives mFI.myui.
 */
private void bindingEvent()
{  
	int n = mFI.myui.viewType.length;
	for(int i = 0;i<n;i++)
	{
		if(mFI.myui.viewType[i]==myUI.i_window)
		{
			// The window entry also records the window and its size, scaled by pcToPhoneZoom, on
			// mFI; for example, width 400 at zoom 1.5 gives viewWidth 600. If several windows
			// appear, the last one wins.
			mFI.mWindow = (myWindow)mFI.myui.viewPro[i]; 
			mFI.viewWidth = (int) (mFI.mWindow.width*myUIParam.pcToPhoneZoom);
			mFI.viewHeight = (int) (mFI.mWindow.height*myUIParam.pcToPhoneZoom);
			if(mFI.mWindow.downEvent.length() > 0||mFI.mWindow.upEvent.length() > 0||mFI.mWindow.moveEvent.length() > 0)
			{
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} 
		}
		if(mFI.myui.viewType[i]==myUI.i_button)
		{
			myButton mbut =(myButton) mFI.myui.viewPro[i];
			if(mbut.clickEvent.length() > 0)
			{
				mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			}
			if(mbut.downEvent.length() > 0||mbut.upEvent.length() > 0||mbut.moveEvent.length() > 0)
			{ 
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui)); 
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_radio)
		{
			myRadio radio=(myRadio) mFI.myui.viewPro[i];
			mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			if(radio.downEvent.length() > 0||radio.upEvent.length() > 0||radio.moveEvent.length() > 0)
			{ 
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui)); 
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_edit)
		{
			EditText edit=(EditText) mFI.myui.views[i];
			myEdit medit=(myEdit) mFI.myui.viewPro[i] ;
			if(medit.getFocus.length() > 0||medit.loseFocus.length() > 0)
			{
				edit.setOnFocusChangeListener(new myEventTextFocusChange(mFI.myui));
			}
			if(medit.textChangeEvent.length() > 0)
			{
				edit.addTextChangedListener(new myEventTextChange(mFI.myui,medit.id));
			}
			edit.setOnTouchListener(new myEditEventTouch());
		}
		if(mFI.myui.viewType[i]==myUI.i_list)
		{
			ListView list=(ListView) mFI.myui.views[i];
			list.setOnItemClickListener(new myEventListSelChange(mFI.myui));
			list.setOnScrollListener(new myEventListScroll(mFI.myui));
		}
		// Group children live in viewExs and are linked to their parent through viewExPIDs; each
		// child whose parent id matches gets the group's listeners.
		if(mFI.myui.viewType[i]==myUI.i_group)
		{
			myGroup mGroup=(myGroup) mFI.myui.viewPro[i];
			for(int j=0;j<mFI.myui.mViewExNum;j++)
			{
				if(mFI.myui.viewExPIDs[j]==mGroup.id)
				{
					if(mGroup.clickEvent.length() > 0)
					{
						mFI.myui.viewExs[j].setOnClickListener(new myEventClick(mFI.myui));
					}
					if(mGroup.downEvent.length() > 0||mGroup.upEvent.length() > 0||mGroup.moveEvent.length() > 0)
					{  
						mFI.myui.viewExs[j].setOnTouchListener(new myEventTouch(mFI.myui)); 
					}
				}
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_label)
		{
			myLabel label=(myLabel)  mFI.myui.viewPro[i];
			if(label.clickEvent.length() > 0)
			{
				mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			}
			if(label.downEvent.length() > 0||label.upEvent.length() > 0||label.moveEvent.length() > 0)
			{ 
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_check)
		{
			myCheck mcheck=(myCheck) mFI.myui.viewPro[i]; 
			if(mcheck.clickEvent.length() > 0)
			{
				mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			} 
			if(mcheck.downEvent.length() > 0||mcheck.upEvent.length() > 0||mcheck.moveEvent.length() > 0)
			{  
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui)); 
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_image)
		{
			myImage mimage =(myImage) mFI.myui.viewPro[i]; 
			if(mimage.downEvent.length() > 0||mimage.upEvent.length() > 0||mimage.moveEvent.length() > 0)
			{
				mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			}
			if(mimage.clickEvent.length() > 0||mimage.id<3005)
			{
				mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			}
		}
		if(mFI.myui.viewType[i]==myUI.i_combo)
		{
			Spinner combo=(Spinner) mFI.myui.views[i];
			combo.setOnItemSelectedListener(new myEventComboSelChange(mFI.myui));
		}
		// Every tab item gets a click listener whether or not any script is set.
		if(mFI.myui.viewType[i]==myUI.i_tab)
		{
			myTab mTab=(myTab) mFI.myui.viewPro[i];
			for(int j=0;j<mFI.myui.mViewExNum;j++)
			{
				if(mFI.myui.viewExPIDs[j]==mTab.id)
				{
					mFI.myui.viewExs[j].setOnClickListener(new myEventClick(mFI.myui));
				}
			}
		}
	}
}
/**
 * Records landscape mode and the size before the mCreateIn check, so a call that arrives before
 * the form exists is replayed later by mainThreadCreate.
 */
public void setLandscapeLayout(final int layoutWidth,final int layoutHeight) {
	screenDirection=0;
	mLayoutWidth=layoutWidth;
	mLayoutHeight=layoutHeight;
	if(mCreateIn<1) return;
	if(mIndex==0)
	{
		myScrollView list=(myScrollView)mView.findViewById(R.id.list);
		ViewGroup.LayoutParams mParams=list.getLayoutParams();
		mParams.width=mLayoutWidth;
		list.setLayoutParams(mParams);
	}
	else if(mIndex==1)
	{
		TextView tv1=(TextView) mView.findViewById(R.id.title1);
		tv1.setVisibility(View.GONE);
		ImageView fg1=(ImageView) mView.findViewById(R.id.fg1);
		fg1.setVisibility(View.GONE);
		removeTabTitleView();
		
		// w is the form width in pixels plus 10 dp; for example, mWin.width 398 at zoom 1.5 gives
		// 400*1.5=600, and dp(10) is added to that. The content list gets w and list1 gets the
		// rest of layoutWidth.
		int w=(int) (( confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
		w+=dp2px(mContext,10);
		
		ListView list1=(ListView) mView.findViewById(R.id.list1);
		ViewGroup.LayoutParams mParams1=list1.getLayoutParams();
		mParams1.width=layoutWidth-w;
		list1.setLayoutParams(mParams1);
		
		// list1 gets a fresh adapter over mPageList on every call.
		myAdapter adapter=new myAdapter(mContext
				,confingInterface1.mPageList
				);
		String backColor="RGB(0,162,232)";
		String selColor="RGB(255,127,39)";
		String textColor="RGB(0,0,0)";
		String selTextColor="RGB(0,0,0)";
		
		// The default colors stay unless mTab supplies a non-empty string. The same fallback is
		// repeated in selTabGroup and createTabTitleView, so a change must be made in all three
		// places.
		if(confingInterface1.mTab!=null)
		{
			if(!confingInterface1.mTab.backColor.equals(""))
				backColor=confingInterface1.mTab.backColor;
			if(!confingInterface1.mTab.selItemColor.equals(""))
				selColor=confingInterface1.mTab.selItemColor;
			if(!confingInterface1.mTab.textColor.equals(""))
				textColor=confingInterface1.mTab.textColor;
			if(!confingInterface1.mTab.selFontColor.equals(""))
				selTextColor=confingInterface1.mTab.selFontColor;
		}
		adapter.SetItemBackColor(backColor);//不同项的背景颜色
		adapter.SetItemSelColor(selColor);//选中项的颜色 
		adapter.SetItemTextColor(textColor);
		adapter.SetItemSelTextColor(selTextColor);
		list1.setAdapter(adapter);
		// These listeners keep list1 and the content in step: scrolling list1 recolors its rows,
		// and a click selects a tab and scrolls the content. The content's scroll listener below
		// picks the tab from the scroll offset.
		list1.setOnScrollListener(new myTabSelListScroll());
		list1.setOnItemClickListener(new tabSelEvent());
		
		//设置 展示描述信息列表的宽
		myScrollView list=(myScrollView)mView.findViewById(R.id.list);
		ViewGroup.LayoutParams mParams=list.getLayoutParams();
		mParams.width=w;
		list.setLayoutParams(mParams);
		list.setOnScrollListener(new myScrollChange());
	}
	
}
/**
 * Handles a tap in list1: stores the position in the adapter, recolors the visible rows and
 * scrolls the content to that tab's group.
 */
private class tabSelEvent implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list=(ListView)parent;
		myAdapter adapter=(myAdapter)list.getAdapter();
		adapter.SetSelItem(position);
		// getChildAt returns only the visible rows, so indexes past them give null and are
		// skipped. The tapped row is matched by identity.
		for(int i=0;i<list.getCount();i++)
		{ 
			View v=list.getChildAt(i);
			if(v!=null)
			{
				if(v==view)
				{
					
					v.setBackgroundColor(adapter.GetItemSelColor());
					// Text color is rewritten only when the selected and normal text colors
					// differ, and only for rows that are TextViews.
					if(adapter.GetSelItemTextColor()!=adapter.GetItemTextColor()&&v instanceof TextView)
							((TextView)v).setTextColor(adapter.GetSelItemTextColor());
					
				}
				else
				{
					v.setBackgroundColor(adapter.GetItemBackColor());
					if(adapter.GetSelItemTextColor()!=adapter.GetItemTextColor()&&v instanceof TextView)
						((TextView) v).setTextColor(adapter.GetItemTextColor()); 
				}
			}
		}
		changeTabSel(adapter.getCount(),position);
	}
 
}

/**
 * Vertical mode shows title1 and fg1, draws the tab title row and gives list1 half the width left
 * beside the form. Unlike landscape it has no mIndex==0 branch, so any other mIndex leaves the
 * views unchanged.
 */
public void setVerticalscreenLayout(int layoutWidth,int layoutHeight) {
	screenDirection=1;
	mLayoutWidth=layoutWidth;
	mLayoutHeight=layoutHeight;
	if(mCreateIn<1) return;
	if(mIndex==1)
	{
		TextView tv1=(TextView) mView.findViewById(R.id.title1);
		tv1.setVisibility(View.VISIBLE);
		ImageView fg1=(ImageView) mView.findViewById(R.id.fg1);
		fg1.setVisibility(View.VISIBLE);
		createTabTitleView(layoutWidth);
		int w=(int) (( confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
		w+=dp2px(mContext,10);
		ListView list1=(ListView) mView.findViewById(R.id.list1);
		ViewGroup.LayoutParams mParams1=list1.getLayoutParams();
		mParams1.width=(layoutWidth-w)/2;
		list1.setLayoutParams(mParams1);
		
		// Here list1 gets an adapter built without the page list, because the tabs are shown by
		// tabTitleViews instead.
		myAdapter adapter=new myAdapter(mContext);
		list1.setAdapter(adapter);
		
		//设置 展示描述信息列表的宽
		myScrollView list=(myScrollView)mView.findViewById(R.id.list);
		ViewGroup.LayoutParams mParams=list.getLayoutParams();
		
		mParams.width=w;
		
		list.setLayoutParams(mParams);
		list.setOnScrollListener(new myScrollChange());
	}
}
  
/**
 * Recolors list1 rows during scrolling, so the stored selection stays highlighted on whichever row
 * now shows it. It also records the first visible position in mTabViewIndex for selTabGroup.
 */
public class myTabSelListScroll implements AbsListView.OnScrollListener     {
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView list = (ListView) view;
		myAdapter adapter=(myAdapter)list.getAdapter();
		int sel=0;
		if(adapter!=null)
		{
		 sel=adapter.GetSelItem();
			for(int i=0;i<visibleItemCount;i++)
			{
				View v=list.getChildAt(i);
				if(v!=null)
				{
					// i+firstVisibleItem turns a child index into an adapter position; with first
					// visible 4, child 2 is position 6.
					if(i+firstVisibleItem==sel)
					{
						v.setBackgroundColor(adapter.GetItemSelColor());
						if(adapter.GetSelItemTextColor()!=adapter.GetItemTextColor()&&v instanceof TextView)
								((TextView)v).setTextColor(adapter.GetSelItemTextColor());
					}
					else
					{
						v.setBackgroundColor(adapter.GetItemBackColor());
						if(adapter.GetSelItemTextColor()!=adapter.GetItemTextColor()&&v instanceof TextView)
							((TextView) v).setTextColor(adapter.GetItemTextColor()); 
					}
				}
			}
			mTabViewIndex=firstVisibleItem;
		}
	}
 
 

}
  
/**
 * Applies the same tab-from-offset rule as myScrollChange, but for a ListView whose offset has to
 * be estimated by getScrollY.
 */
class myListScroll implements AbsListView.OnScrollListener     {
	 @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView lv = (ListView)view;
		// lh is the visible content height: the layout height minus 62 dp.
		int lh=mLayoutHeight-dp2px(mContext,62);
		int th=0;
		int sel=0;
		int top=getScrollY(lv);
		if(confingInterface1.mTab!=null) {
			th = (int) ((confingInterface1.mTab.height + confingInterface1.mGroupSpacing) * myUIParam.pcToPhoneZoom);
			if(top>0)
			{
				// Rounds the offset to the nearest tab group of height th: with th 100, top 140
				// gives (50+140)/100=1 and top 160 gives 2.
				sel=(th/2+top)/th;
				if(sel>=confingInterface1.mPageList.size()) sel=confingInterface1.mPageList.size()-1;
				if(confingInterface1.mPageList.size()==confingInterface1.mTab.items.length)
				{
					// Once the bottom of the visible area reaches the end of the tab groups, the
					// last tab is selected even if the top is nearer an earlier group.
					if(top+lh>=confingInterface1.mTab.items.length*th) sel=confingInterface1.mPageList.size()-1;
				}
				else
				{
					// When the page count differs from the tab item count, the scaled window
					// height is added to the end of the groups before that test.
					if(top+lh>=confingInterface1.mTab.items.length*th+confingInterface1.mWin.height*myUIParam.pcToPhoneZoom) sel=confingInterface1.mPageList.size()-1;
				}
			}
			selTabGroup(sel);
		}
	}
	/**
	 * Estimates the scroll offset by assuming every row is as tall as the first visible one:
	 * position 3, top -20 and height 50 give 20+150=170. Returns 0 when the list has no children.
	 */
	public  int getScrollY(ListView lv) {
		View c = lv.getChildAt(0);
		if (c==null) {
			return 0;
		}
		int firstVisiblePosition = lv.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + c.getHeight() * firstVisiblePosition ;
	}
}
/**
 * Picks the tab for the content scroll offset y and highlights it. Nothing happens without mTab,
 * and an offset of 0 or less selects tab 0.
 */
private class myScrollChange implements myScrollView.OnScrollChangedListener {
	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
		int lh=mLayoutHeight-dp2px(mContext,62);
		int th=0;
		int sel=0;
		int top=y ;
		if(confingInterface1.mTab!=null) {
			th = (int) ((confingInterface1.mTab.height + confingInterface1.mGroupSpacing) * myUIParam.pcToPhoneZoom);
			if(top>0)
			{
				sel=(th/2+top)/th;
				// Clamps sel to the last page index, so rounding past the final group still
				// selects the final page.
				if(sel>=confingInterface1.mPageList.size()) sel=confingInterface1.mPageList.size()-1;
				if(confingInterface1.mPageList.size()==confingInterface1.mTab.items.length)
				{
					if(top+lh>=confingInterface1.mTab.items.length*th) sel=confingInterface1.mPageList.size()-1;
				}
				else
				{
					if(top+lh>=confingInterface1.mTab.items.length*th+confingInterface1.mWin.height*myUIParam.pcToPhoneZoom) sel=confingInterface1.mPageList.size()-1;
				}
			}
			selTabGroup(sel);
		}
	}
}
/**
 * Highlights tab sel without scrolling the content. In landscape it marks the adapter and recolors
 * the visible list1 rows; in vertical it recolors tabTitleViews, and does nothing if they were
 * never created.
 */
public void selTabGroup(int sel)
{
	if(screenDirection==0) {
		ListView list1 = (ListView) mView.findViewById(R.id.list1);
		myAdapter adapter = (myAdapter) list1.getAdapter();
		adapter.SetSelItem(sel);
		for (int i = 0; i < list1.getCount(); i++) {
			View v = list1.getChildAt(i);
			if (v != null) {
				if (mTabViewIndex + i == sel) {
					v.setBackgroundColor(adapter.GetItemSelColor());
					if (adapter.GetSelItemTextColor() != adapter.GetItemTextColor() && v instanceof TextView)
						((TextView) v).setTextColor(adapter.GetSelItemTextColor());
				} else {
					v.setBackgroundColor(adapter.GetItemBackColor());
					if (adapter.GetSelItemTextColor() != adapter.GetItemTextColor() && v instanceof TextView)
						((TextView) v).setTextColor(adapter.GetItemTextColor());
				}
			}
		}
	}
	else
		{
			String backColor="RGB(0,162,232)";
			String selColor="RGB(255,127,39)";
			String textColor="RGB(0,0,0)";
			String selTextColor="RGB(0,0,0)";
			if(confingInterface1.mTab!=null)  
			{
				if(!confingInterface1.mTab.backColor.equals(""))
					backColor=confingInterface1.mTab.backColor;
				if(!confingInterface1.mTab.selItemColor.equals(""))
					selColor=confingInterface1.mTab.selItemColor;
				if(!confingInterface1.mTab.textColor.equals(""))
					textColor=confingInterface1.mTab.textColor;
				if(!confingInterface1.mTab.selFontColor.equals(""))
					selTextColor=confingInterface1.mTab.selFontColor;
			}
			if(tabTitleViews!=null)
			{
				for(int i=0;i<tabTitleViews.length;i++)
				{
					if(i==sel)
					{
						tabTitleViews[i].setBackgroundColor(Util.getColor(selColor));
						tabTitleViews[i].setTextColor(Util.getColor(selTextColor)); 
					}
					else
					{
						tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
						tabTitleViews[i].setTextColor(Util.getColor(textColor)); 
					}
				} 
			}
		}
	
}
/**
 * Scrolls listView by y pixels on the UI thread by calling trackMotionScroll through reflection
 * with -y for both deltas; a null list does nothing.
 */
public void scrollVertical(final ListView listView, Activity activity, final int y){  

if(listView!=null)
{
	activity.runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	        invokeMethod(listView, "trackMotionScroll", new Object[]{-y,-y}, new Class[]{int.class,int.class});
	    }
	});
}
}

/**
 * Finds methodName with the given parameter types on the object's class or the nearest superclass
 * that declares it, stopping before Object, then makes it accessible and calls it. Returns the
 * method's result, or null when the object is null, no class declares it or the call throws; those
 * exceptions are printed, not rethrown.
 */
public Object invokeMethod(Object object, String methodName, 
        Object[] params, Class[] types){

Object returnObj=null;
if(object != null){
    Class owner = object.getClass();
    try {
        Method method = null;
        // walk up the class hierarchy until the method is found
        while(owner != Object.class) {
            try {
                method = owner.getDeclaredMethod(methodName, types);
                break;
            } catch (NoSuchMethodException e) {
                owner = owner.getSuperclass();
            } catch (SecurityException e) {
                owner = owner.getSuperclass();
            }
        }
        if (method != null) {
            method.setAccessible(true);
            returnObj = method.invoke(object, params);
        }
    } catch (IllegalAccessException e) {
        e.printStackTrace();
    } catch (IllegalArgumentException e) {
        e.printStackTrace();
    } catch (InvocationTargetException e) {
        e.printStackTrace();
    } 
    
}
return returnObj;
}
/**
 * Handles a tap on a vertical tab title. The position comes from the tag, which must be the
 * Integer set in createTabTitleView because it is unboxed here.
 */
private class tabSelEvent1 implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		
		int position=(int) view.getTag();
		
		selTabGroup(position);
		changeTabSel(confingInterface1.mPageList.size(),position);
	}
}
/**
 * Converts dp to pixels, rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5+0.5=28.
 */
private int dp2px(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
}
/**
 * Replaces the title row with one TextView per page, each layoutWidth/num wide less 1 px; 720 px
 * and 4 pages give slots at 0, 180, 360 and 540, each 179 px wide. The initial highlight comes
 * from mTab.sel, or 0 without mTab.
 */
private void createTabTitleView(int layoutWidth)
{
	removeTabTitleView();
	int num=confingInterface1.mPageList.size();
	// An empty page list returns before the width division, so no views are created and there is
	// no division by zero.
	if(num==0) return;
	tabTitleViews=new TextView[num];
	String backColor="RGB(0,162,232)";
	String selColor="RGB(255,127,39)";
	String textColor="RGB(0,0,0)";
	String selTextColor="RGB(0,0,0)";
	int textSize=12;
	int sel=0;
	if(confingInterface1.mTab!=null)  
	{
		if(!confingInterface1.mTab.backColor.equals(""))
			backColor=confingInterface1.mTab.backColor;
		if(!confingInterface1.mTab.selItemColor.equals(""))
			selColor=confingInterface1.mTab.selItemColor;
		if(!confingInterface1.mTab.textColor.equals(""))
			textColor=confingInterface1.mTab.textColor;
		if(confingInterface1.mTab.fontSize != 0)
			textSize=confingInterface1.mTab.fontSize;
		if(!confingInterface1.mTab.selFontColor.equals(""))
			selTextColor=confingInterface1.mTab.selFontColor;
		sel=confingInterface1.mTab.sel;
	}
	int w =layoutWidth / num;
	for (int i=0;i<num;i++) {
		tabTitleViews[i]=new TextView(mContext);
		tabTitleViews[i].setText(confingInterface1.mPageList.get(i));
		tabTitleViews[i].setTextColor(Util.getColor(textColor));
		tabTitleViews[i].setTextSize(textSize);
		tabTitleViews[i].setGravity(Gravity.CENTER);
		tabTitleViews[i].setTag(i);
		if(i==sel)
		{
			tabTitleViews[i].setBackgroundColor(Util.getColor(selColor));
			tabTitleViews[i].setTextColor(Util.getColor(selTextColor));
		}
		else
		{
			tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
			tabTitleViews[i].setTextColor(Util.getColor(textColor));
		}
		tabTitleViews[i].setOnClickListener(new tabSelEvent1());
		mView.addView(tabTitleViews[i]);
		// Placement goes through mFI.myui, so a form must exist first, which the mCreateIn check
		// in setVerticalscreenLayout ensures.
		mFI.myui.setWindowRect(tabTitleViews[i], i*w, dp2px(mContext,31), w - 1, dp2px(mContext,30));
	}
}
/**
 * Detaches the current title views from mView; the array itself is kept.
 */
private void removeTabTitleView()
{
	if(tabTitleViews!=null) {
		for (int i = 0; i < tabTitleViews.length; i++)
			mView.removeView(tabTitleViews[i]);
	}
}
/**
 * Scrolls the content list so that tab group sel sits at the top. Each group is
 * (mTab.height+mGroupSpacing) high, scaled by pcToPhoneZoom; sel 3 with a height of 90 px scrolls
 * to 270. Nothing happens without mTab.
 */
void changeTabSel(int count,int sel)
{
	if(confingInterface1.mTab!=null) {
		myScrollView list = (myScrollView) mView.findViewById(R.id.list);
		int h = (int) ((confingInterface1.mTab.height + confingInterface1.mGroupSpacing) * myUIParam.pcToPhoneZoom);
		list.scrollTo(0, sel * h);
	}
}
}
