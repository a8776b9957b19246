/*
 * Shows one centred popup view as an overlay window on top of a full-screen background view; a
 * click on the background closes both. All state is static: the cached WindowManager, the two
 * views and their layout params. Because of this, only one popup exists at a time, and each create
 * first closes the previous one. Sizes are in pixels, and a zero or oversized request is replaced
 * by a fraction of the screen chosen by orientation.
 */
package com.my.popuplayout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.Mimevex.Ones;
import com.zaldetec.Floating.MyToastMsg;

import htt.apk.R;

public class floatingPopup {
	// 窗口管理者
	private static WindowManager mWindowManager = null;
	private static WindowManager.LayoutParams popupViewParams = null;//居中弹出窗口
	private static WindowManager.LayoutParams backPopupViewParams = null;//背景窗口
	private static View mView = null;
	private static View mBackView = null;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //输入:绘图指针;窗口宽度,像素;窗口高度,像素
	public static void createPopupViewWindow(View view,int width,int height) {
        // Closing first removes any earlier popup and background, so two creates never stack
        // windows; it also clears the params so they are rebuilt below with this call's size.
        close();
        // The background is added before the popup, so the popup lies above it and only taps
        // outside the popup reach the background.
        createBackground(view.getContext());
        mView = view;

		// 获取窗口管理者
		WindowManager manager = getWindowManager(view.getContext());

		// 窗口宽度
		int displayWidth = manager.getDefaultDisplay().getWidth();
		// 窗口高度
		int displayHeight = manager.getDefaultDisplay().getHeight();
		// Example on a 1080x1920 portrait screen: width 0 becomes 972 (9/10) and height 2000
		// exceeds 1728, so it becomes 1344 (7/10). In landscape the defaults are 7/10 of the width
		// and 9/10 of the height. A request under the 9/10 cap is kept as given.
		int actWidth = width;
		int actHeight = height;
		// 未指定或超出范围时,按屏幕方向取默认大小
		if(actWidth==0||actWidth>(displayWidth*9/10))
		{
			actWidth=displayWidth*9/10;
			if(displayWidth>displayHeight)
				actWidth=displayWidth*7/10;
		}
		if(actHeight==0||actHeight>(displayHeight*9/10))
		{
			actHeight=displayHeight*7/10;
			if(displayWidth>displayHeight)
				actHeight=displayHeight*9/10;
		}

		if (popupViewParams == null) {
			popupViewParams = new WindowManager.LayoutParams();
			// 设置window type
			popupViewParams.type = Ones.floatingType;
			// 设置图片格式，效果为背景透明
			popupViewParams.format = PixelFormat.RGBA_8888;
			// 不获取焦点
			popupViewParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			popupViewParams.gravity = Gravity.LEFT | Gravity.TOP; 

			/*
			 * 以屏幕左上角为原点，设置x、y初始值，相对于gravity
			 */
			popupViewParams.x = (displayWidth - actWidth) / 2;
			// These offsets centre the window; with the example sizes, x=(1080-972)/2=54 and
			// y=(1920-1344)/2=288.
			popupViewParams.y = (displayHeight - actHeight) / 2;
			/*
			 * 设置悬浮窗口长宽数据 注意，这里的width和height均使用px而非dp。
			 */
			popupViewParams.width = actWidth;
			popupViewParams.height = actHeight;
		}

		// 调用WindowManager的addView方法创建窗口
		manager.addView(view, popupViewParams);

        MyToastMsg.setDraw();//绘图开始
	}

	/**
	 * 删除弹出框视图及背景视图
	 */
	public static void close() {
		// With no cached WindowManager, nothing has been added yet, so there is nothing to remove.
		if (mWindowManager != null){// 若系统对象存在
			//关闭背景
            if (mBackView != null){// 若视图存在
                // The background is removed first; each reference is cleared right after removal,
                // so a view is never removed twice.
                mWindowManager.removeView(mBackView);// 删除视图
                backPopupViewParams = null;
                mBackView = null;
            }
            //关闭弹出框
			if (mView != null){// 若视图存在
				mWindowManager.removeView(mView);// 删除视图
				popupViewParams = null;
				mView = null;
			}
		}
	}

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //创建背景图,实现点击空白,自动消失窗口的功能,输入:Activity上下文;
    private static void createBackground(Context context)
    {
        // The background is inflated anew for each popup and placed at 0,0 with the full screen
        // size, so any tap outside the popup lands on it.
        mBackView = LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface,null);
        mBackView.setOnClickListener(new backClick());//点击事件

        // 获取窗口管理者
        WindowManager manager = getWindowManager(context);
        // 窗口宽度
        int displayWidth = manager.getDefaultDisplay().getWidth();
        // 窗口高度
        int displayHeight = manager.getDefaultDisplay().getHeight();

        if (backPopupViewParams == null) {
            backPopupViewParams = new WindowManager.LayoutParams();
            // 设置window type
            backPopupViewParams.type = Ones.floatingType;
            // 设置图片格式，效果为背景透明
            backPopupViewParams.format = PixelFormat.RGBA_8888;
            // 不获取焦点
            backPopupViewParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            backPopupViewParams.gravity = Gravity.LEFT | Gravity.TOP;

            /*
			 * 以屏幕左上角为原点，设置x、y初始值，相对于gravity
			 */
            backPopupViewParams.x = 0;
            backPopupViewParams.y = 0;
			/*
			 * 设置悬浮窗口长宽数据 注意，这里的width和height均使用px而非dp。
			 */
            backPopupViewParams.width = displayWidth;
            backPopupViewParams.height = displayHeight;
        }

        // 调用WindowManager的addView方法创建窗口
        manager.addView(mBackView, backPopupViewParams);
    }

	/**
	 *
	 * @return WindowManager： 返回一个系统服务
	 */
	public static WindowManager getWindowManager(Context context) {
		// The first caller's context fixes the cached manager; every later call reuses it,
		// whatever context that call passes.
		if(mWindowManager==null)
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return mWindowManager;
	}

    ////////////////////////////////////////////////////////////////////////////////////////////
    //结束居中窗口
    private static class backClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // This closes the popup as well as the background.
            close();//关闭窗口
        }
    }
}
