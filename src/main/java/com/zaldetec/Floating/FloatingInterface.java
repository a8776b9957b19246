/*
 * Builds the large floating window and picks one of two layouts from Ones.MainfloatingShowType. A
 * value of 1 inflates the newer layout and hands its RelativeLayout to FloatingInterface1; any
 * other value inflates the older FrameLayout layout and drives it through a myUI. In the older
 * mode, if the file at myUIParam.viewMainPath exists, myUI builds the controls from it and
 * bindingEvent attaches listeners to them. Otherwise a default background and a corner image are
 * added instead. The run-control and orientation methods forward to FloatingShow, runScript,
 * myEventClick or interface1.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.Mimevex.Ones;
import com.zaldetec.Floating.PopupImage.popupImage;
import com.zaldetec.UI.myButton;
import com.zaldetec.UI.myCheck;
import com.zaldetec.UI.myEdit;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.UI.myEventComboSelChange;
import com.zaldetec.UI.myEventListScroll;
import com.zaldetec.UI.myEventListSelChange;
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

import htt.apk.R;

import java.io.File;

/****************************************************
 * 大窗口
 ****************************************************/
@SuppressLint("HandlerLeak")
public class FloatingInterface extends LinearLayout {
	// 声明UI对象
	public myUI myui = null;

	// 上下文对象
	public Context mContext = null;
	/**
	 * Set by bindingEvent to the properties of a window-type control; if several exist the last
	 * one wins, and it stays null in the newer layout or the default window.
	 */
	public myWindow mWindow = null;
	
	//声明新大窗口(排版方式)
	public FloatingInterface1 interface1 = null;

	/* 消息处理器 */
	@SuppressLint("HandlerLeak")
	public final Handler msgHandler = new Handler() {
		// Each message builds a fresh myProperties from the message, the current myui and the
		// context, so the script property handler always sees the live UI object.
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			// 脚本属性处理
			myProperties mpro = new myProperties(msg, myui, mContext);
			mpro.setPro();
		}
	};

	/**
	 * In the older layout these start as the layout-param size of big_window_layout and are
	 * overwritten by bindingEvent with the scaled window size; both stay 0 in the newer layout.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;

	@SuppressLint("SdCardPath")
	public FloatingInterface(Context context) {
		super(context);
		mContext = context;
		
        //大窗口显示方式
		if (Ones.MainfloatingShowType == 1){//使用新版大窗口
			// 载入UI文件定义
			LayoutInflater.from(context).inflate(R.layout.guagua_floating_main,this);
			RelativeLayout mview = (RelativeLayout) findViewById(R.id.big_window_layout);
			interface1 = new FloatingInterface1(mContext, mview, this);
		}else{//使用老版大窗口
			LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface,this);
			FrameLayout view1 = (FrameLayout) findViewById(R.id.big_window_layout);
			viewWidth = view1.getLayoutParams().width;
			viewHeight = view1.getLayoutParams().height;
			// Whether this path is a regular file decides between building the script-defined UI
			// and falling back to the built-in default window.
			File f = new File(myUIParam.viewMainPath);

			// Created before the branch because the default window also needs it, both for
			// setMyViewRect and as the target of myEventClick.
			myui = new myUI(view1, context);
			if (f.isFile()) {
				// 创建UI
				myui.createUI(myUIParam.viewMainPath, 0, false,false);
				// 显示窗口
				myui.tabShow();
				// 事件绑定
				bindingEvent();
			} else {//使用默认大窗口
				view1.setBackgroundResource(R.drawable.guagua_bk0);

				ImageView image = new ImageView(mContext);
				image.setImageResource(R.drawable.guagua_min0);
				// The fixed id 3000 is below the 3005 threshold that bindingEvent uses for images,
				// so it falls in the same low-id image range.
				image.setId(3000);
				view1.addView(image);
				// The first value is the window width divided back by pcToPhoneZoom, minus 24;
				// with viewWidth 480 and zoom 1.5 that is (int)320 - 24 = 296, with 0, 24, 24 as
				// the remaining values.
				myui.setMyViewRect(image, (int) (viewWidth / myUIParam.pcToPhoneZoom) - 24, 0, 24, 24);
				image.setOnClickListener(new myEventClick(myui));
			}
		}

	}

	// 绑定事件
	private void bindingEvent() {
		// UI控件对象数组数量
		int n = myui.viewType.length;
		// viewType, viewPro and views are parallel arrays: index i gives a control's kind, its
		// parsed properties and its Android view, so the cast on each branch depends on viewType
		// matching viewPro.
		for (int i = 0; i < n; i++) {
			if (myui.viewType[i] == myUI.i_window) {
				mWindow = (myWindow) myui.viewPro[i];

				// Converts the script window size to phone pixels, for example a width of 400 at
				// zoom 1.5 gives 600.
				viewWidth = (int) (mWindow.width * myUIParam.pcToPhoneZoom);
				viewHeight = (int) (mWindow.height * myUIParam.pcToPhoneZoom);

				// A touch listener is attached only when at least one of the down, up or move
				// event names is non-empty; an empty name means no handler.
				if (mWindow.downEvent.length() > 0
						|| mWindow.upEvent.length() > 0
						|| mWindow.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}

			} else if (myui.viewType[i] == myUI.i_button) {
				myButton mbut = (myButton) myui.viewPro[i];
				// 单击事件
				if (mbut.clickEvent.length() > 0)
					myui.views[i].setOnClickListener(new myEventClick(myui));
				// 触发事件
				if (mbut.downEvent.length() > 0 || mbut.upEvent.length() > 0
						|| mbut.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			} else if (myui.viewType[i] == myUI.i_radio) {
				// Unlike buttons and labels, radios get a click listener regardless of clickEvent,
				// so selection clicks always reach myEventClick.
				myRadio radio = (myRadio) myui.viewPro[i];
				// 单击事件
				myui.views[i].setOnClickListener(new myEventClick(myui));
				// 触发事件
				if (radio.downEvent.length() > 0 || radio.upEvent.length() > 0
						|| radio.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}

			} else if (myui.viewType[i] == myUI.i_edit) {
				// The text-change listener is given the control's id so the handler can tell which
				// edit box changed.
				EditText edit = (EditText) myui.views[i];
				myEdit medit = (myEdit) myui.viewPro[i];
				// 获得焦点事件 或 失去焦点事件
				if (medit.getFocus.length() > 0 || medit.loseFocus.length() > 0) {
					edit.setOnFocusChangeListener(new myEventTextFocusChange(
							myui));
				}
				// 内容改变事件
				if (medit.textChangeEvent.length() > 0) {
					edit.addTextChangedListener(new myEventTextChange(myui,
							medit.id));
				}
			} else if (myui.viewType[i] == myUI.i_list) {
				// Lists and, further down, combos always get their selection listeners, without
				// checking for declared event names.
				ListView list = (ListView) myui.views[i];
				list.setOnItemClickListener(new myEventListSelChange(myui));
				list.setOnScrollListener(new myEventListScroll(myui));

			} else if (myui.viewType[i] == myUI.i_group) {
				myGroup mGroup = (myGroup) myui.viewPro[i];
				// 给属于该分组的子控件绑定事件
				for (int j = 0; j < myui.mViewExNum; j++) {
					if (myui.viewExPIDs[j] == mGroup.id) {
						// 单击事件
						if (mGroup.clickEvent.length() > 0)
							myui.viewExs[j]
									.setOnClickListener(new myEventClick(myui));
						// 触发事件
						if (mGroup.downEvent.length() > 0
								|| mGroup.upEvent.length() > 0
								|| mGroup.moveEvent.length() > 0) {
							myui.viewExs[j]
									.setOnTouchListener(new myEventTouch(myui));
						}
					}
				}

			} else if (myui.viewType[i] == myUI.i_label) {
				myLabel label = (myLabel) myui.viewPro[i];
				// 单击事件
				if (label.clickEvent.length() > 0)
					myui.views[i].setOnClickListener(new myEventClick(myui));
				// 触发事件
				if (label.downEvent.length() > 0
						|| label.upEvent.length() > 0
						|| label.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}

			} else if (myui.viewType[i] == myUI.i_check) {
				myCheck mcheck = (myCheck) myui.viewPro[i];
				// 单击事件
				if (mcheck.clickEvent.length() > 0)
					myui.views[i].setOnClickListener(new myEventClick(myui));
				// 触发事件
				if (mcheck.downEvent.length() > 0
						|| mcheck.upEvent.length() > 0
						|| mcheck.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
			} else if (myui.viewType[i] == myUI.i_image) {
				// Images with an id below 3005 get a click listener even when clickEvent is empty.
				myImage mimage = (myImage) myui.viewPro[i];
				// 触发事件
				if (mimage.downEvent.length() > 0
						|| mimage.upEvent.length() > 0
						|| mimage.moveEvent.length() > 0) {
					myui.views[i].setOnTouchListener(new myEventTouch(myui));
				}
				// 单击事件 (id小于3005的图片也绑定单击)
				if (mimage.clickEvent.length() > 0 || mimage.id < 3005)
					myui.views[i].setOnClickListener(new myEventClick(myui));
				
			} else if (myui.viewType[i] == myUI.i_combo) {//核心库的下拉列表框控件
				Spinner combo = (Spinner) myui.views[i];
				combo.setOnItemSelectedListener(new myEventComboSelChange(
						myui));
				
			} else if (myui.viewType[i] == myUI.i_tab) {//核心库的选项卡控件
				myTab mTab = (myTab) myui.viewPro[i];
				// Each tab child whose parent id matches this tab gets a click listener
				// unconditionally.
				for (int j = 0; j < myui.mViewExNum; j++) {
					if (myui.viewExPIDs[j] == mTab.id) {
						myui.viewExs[j].setOnClickListener(new myEventClick(myui));
					}
				}
			}
		}
	}

    /**
     * Stops in a set order: close popup images with -1, bring the big window back, end the script
     * loop, then reset the stop flag in myEventClick.
     */
    public void outRunStop(){
    	popupImage.close(-1);
    	//显示大窗口
    	FloatingShow.showBigWindow();
    	//取消循环，停止脚本
		runScript.runEnd();
    	//复位停止标志
    	myEventClick.setRunStop();	
    }
    
	// 外调函数。执行暂停
	public void outRunPause(boolean ispause) {
		// Does nothing in the newer layout, where myui is never created.
		if (myui != null){
			myEventClick.outRunPause(myui, ispause);
		}
	}
    
	// 外调函数。执行后续操作
	public void outContinueRun(boolean isRun) {
		if (myui != null){
	        myEventClick.outContinueRun(myui, isRun);
		}	
	}
	
    //监听窗口属性变化 (横竖屏切换)
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The newer layout is always redrawn, while the older one is redrawn only when
		// FloatingShow reports the big window as shown.
		super.onConfigurationChanged(newConfig);
		//大窗口显示方式
		if (Ones.MainfloatingShowType == 1){//使用新版大窗口
			FloatingShow.drawBigWindow1();
			
		}else{//使用老版大窗口
			if (FloatingShow.mBigWindowShow ) {// 如果窗口是显示的
				FloatingShow.drawBigWindow();
	        }
		}
	}
	
	//设置横屏小窗口(只针对新界面)
	public void setLandscapeLayout(int layoutWidth,int layoutHeight){
		// Forwards only in the newer layout; with the older layout interface1 is null and the call
		// has no effect.
		if (interface1 != null && Ones.MainfloatingShowType == 1) {
			interface1.setLandscapeLayout(layoutWidth, layoutHeight);
		}
	}
	
	//设置竖屏小窗口(只针对新界面)
	public void setVerticalscreenLayout(int layoutWidth,int layoutHeight){
		if (interface1 != null && Ones.MainfloatingShowType == 1) {
			interface1.setVerticalscreenLayout(layoutWidth, layoutHeight);
		}
	}
}
