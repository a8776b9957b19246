/*
 * Builds a full-screen black overlay for the large floating window and handles taps on it. Touch
 * events are tracked from press to release. A release within 3 pixels of the press counts as a
 * tap, and for type 3 a tap closes the outside window and hides the large window. selControlsID
 * brings the tab pages that contain a given control to the front. It reads the cached control
 * properties of FloatingShow.bigWindow and walks upward through nested tabs. setMyViewRect places
 * a view by scaling PC-layout coordinates with myUIParam.pcToPhoneZoom.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaldetec.UI.myTab;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.UI.myView;

import htt.apk.R;

@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class FloatingGuide extends LinearLayout{

	private float xInScreen;//当前坐标的横轴数值
	 
	private float yInScreen;//当前坐标的纵轴数值
	 
	private float xDownInScreen;//按下时的坐标横轴数值
	 
	private float yDownInScreen;//按下时的坐标纵轴数值
	

	private Context mContext = null;
	
	public static Rect mShowRect = new Rect();
	public static boolean closeTouchTip = false;
	public static int  screenWidth = 0;                // 屏幕宽度
	public static int  screenHeight = 0;              // 屏幕高度
	public boolean text4Show = false;
	
	public static int mGuideIndex = 0;
	
	private int mZT = 0;  // 类型,3时点击关闭
	public FrameLayout mView;
	
	// The screen size is both stored and made the layout's width and height.
	public FloatingGuide(Context context, int screenWidth, int screenHeight, int index, int borderWidth, int ZT){
		super(context);
		mContext = context;
		mZT = ZT;
		// The screen size is kept in static fields, so each new instance overwrites the size seen
		// by all others.
		FloatingGuide.screenWidth = screenWidth;
		FloatingGuide.screenHeight = screenHeight;
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);//加载视图
		mView = (FrameLayout) findViewById(R.id.big_window_layout);//获取布局ID 
		
		mView.getLayoutParams().width = screenWidth;
		mView.getLayoutParams().height = screenHeight;
		mView.setBackgroundColor(Color.rgb(0, 0, 0));
	}
	
	// Linear search by id over viewPro, bounded by views.length, so both arrays are expected to
	// have the same length. It returns null when there is no large window or no match.
	private myView getControlsMyView(int id){
		myView m = null;
		if (FloatingShow.bigWindow != null){
			for (int i=0; i<FloatingShow.bigWindow.myui.views.length; i++){
				myView thisTemp = (myView)FloatingShow.bigWindow.myui.viewPro[i];
				if (thisTemp.id == id){
					m = thisTemp;
					break;
				}
			}
		}
		return m;
	}
	// For example, a control inside tab A, where A sits inside tab B: first A's page is selected,
	// then the recursion on A's id selects B's page. The loop does not break, so every control
	// with a matching id is handled.
	public void selControlsID(int id){//选中控件所在的tab页
		if (FloatingShow.bigWindow != null){
			for (int i=0; i<FloatingShow.bigWindow.myui.views.length; i++){
				myView m = (myView)FloatingShow.bigWindow.myui.viewPro[i]; //获取控件缓存属性
				if (m.id == id){
					if (m.parentId != 0){
						myView tabMyView = getControlsMyView(m.parentId); //获取tab控件自身的属性
						if (tabMyView != null){
							myTab tabTemp = (myTab)tabMyView; //获取tab属性
							tabTemp.sel = m.parentGroup; //设置为控件的父项选中
							FloatingShow.bigWindow.myui.setTabItemBackColor(tabTemp.id, tabTemp.sel); //设置tab标题栏背景颜色
							FloatingShow.bigWindow.myui.tabShow(); //选中的tab显示,没选中相反
							if (tabMyView.parentId != 0){ //看自己上级有没有tab,递归检测
								selControlsID(tabMyView.id);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	//触摸引导迷层
	public boolean onTouchEvent(MotionEvent event){
		// The raw action is not masked, so multi-touch pointer actions fall through to default.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
				if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
					if (mZT == 3){
						FloatingShow.removeFloatingOutsideWindow(mContext); // 从屏幕中删除外部大悬浮窗
						FloatingShow.hideBigWindow(); // 将大悬浮窗从屏幕中移除
					}
				}
				break;
			default:
				break;
		}
		// Every event is consumed, including non-taps and taps when the type is not 3.
		return true;
	}
	
	// For example, with a zoom of 2.5, x=10 and w=40 give a left margin of 25 and a width of 100,
	// truncated to int. The view's layout params must be MarginLayoutParams, or the cast throws.
	public void setMyViewRect(View view, int x, int y, int w, int h){
		ViewGroup.LayoutParams mParams = view.getLayoutParams();
		mParams.height = (int) (h * myUIParam.pcToPhoneZoom);
		mParams.width = (int) (w * myUIParam.pcToPhoneZoom);
		((ViewGroup.MarginLayoutParams) mParams).setMargins((int) (x * myUIParam.pcToPhoneZoom), (int) (y * myUIParam.pcToPhoneZoom), 0, 0);
		view.setLayoutParams(mParams);
	}
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
