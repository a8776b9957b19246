/*
 * Shows an overlay window holding one TextView whose background, text, font and opacity can be
 * changed, and which can run bound plugin names on touch and be dragged. The setters do not touch
 * views directly. Each one packs an arg1 code and a payload into a Message for msgHandler, which
 * applies it on the handler's own thread. setEvent stores the bindings first, then posts code 6 so
 * the window flags match them. onTouchEvent records the press coordinates, and later MOVE and UP
 * events compare against them to tell drags from clicks.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.Util.Util;

import htt.apk.R;

import java.lang.reflect.Field;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class FloatingPopupImage extends LinearLayout {
	public int viewWidth;
	public int viewHeight;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private Context mContext;

	// 绑定的事件
	private String mEventDown = "";
	private String mEventUp = "";
	private String mEventClick = "";
	// When true, MOVE events drag the window; each setEvent call with a valid type overwrites it,
	// so the last binding decides.
	private boolean mEventMove = false;

	private int mID = 0;

	private float xInView;
	private float yInView;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;

	// Zero means not yet read; getStatusBarHeight caches the first nonzero result.
	private int statusBarHeight = 0;

	// Created with no looper argument, so it runs on the thread that constructed this view; arg1
	// selects the change and obj carries its value.
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TextView text = (TextView) findViewById(R.id.text);

			if (msg.arg1 == 1) {
				text.setText((String) msg.obj);
			} else if (msg.arg1 == 2) {
				text.setTextColor(Util.getColor((String) msg.obj));
			} else if (msg.arg1 == 3) {
				text.setTextSize((Integer) msg.obj);
			} else if (msg.arg1 == 4) {
				String backPath = (String) msg.obj;
				if (backPath.startsWith("RGB(")) {
					text.setBackgroundColor(Util.getColor(backPath));
				} else {
					Bitmap bm = BitmapFactory.decodeFile(backPath);
					if (bm != null) {
						Drawable bmpDraw = new BitmapDrawable(getResources(), bm);
						text.setBackgroundDrawable(bmpDraw);
					}
				}
			} else if (msg.arg1 == 5) {
				int trans = msg.arg2;

				WindowManager.LayoutParams param = (WindowManager.LayoutParams) msg.obj;
				// Converts a 0-100 transparency percentage to window alpha; the float cast avoids
				// integer division, so trans 30 gives 1 - 0.3 = 0.7.
				param.alpha = 1 - (float) trans / 100;

				WindowManager windowManager = FloatingShow.getWindowManager(mContext);
				windowManager.updateViewLayout(FloatingPopupImage.this, param);
			} else if (msg.arg1 == 6) {
				WindowManager.LayoutParams param = (WindowManager.LayoutParams) msg.obj;

				WindowManager windowManager = FloatingShow.getWindowManager(mContext);

				// 如果没绑定任何事件
				if (mEventDown.equals("") && mEventUp.equals("") && mEventClick.equals("") && !mEventMove)
					param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 点击穿透
				else
					param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

				windowManager.updateViewLayout(FloatingPopupImage.this, param);
			}
		}
	};

	// imagePath must not be null. Empty keeps the layout's own background, an "RGB(" prefix is
	// parsed as a color, and anything else is decoded as a file; a file that cannot be decoded
	// leaves the background unchanged.
	public FloatingPopupImage(final Context context, final String imagePath, final int id, WindowManager.LayoutParams param) {
		super(context);
		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		mParams = param;
		mID = id;

		LayoutInflater.from(context).inflate(R.layout.guagua_floating_popup_image, this);
		TextView text = (TextView) findViewById(R.id.text);

		if (!imagePath.equals("")) {
			if (imagePath.startsWith("RGB(")) {
				text.setBackgroundColor(Util.getColor(imagePath));
			} else {
				Bitmap bm = BitmapFactory.decodeFile(imagePath);
				if (bm != null) {
					Drawable bmpDraw = new BitmapDrawable(getResources(), bm);
					text.setBackgroundDrawable(bmpDraw);
				}
			}
		}
	}

	/**
	 * 设置提示内容
	 * 
	 * @param title
	 *            提示内容
	 */
	public void setTitle(String title) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = title;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 设置提示字体颜色
	 * 
	 * @param fontColor
	 *            RGB(0xffff0000)
	 */
	public void setFontColor(String fontColor) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 2;
		msg.obj = fontColor;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 设置提示字体大小
	 * 
	 * @param fontSize
	 *            字体大小
	 */
	public void setFontSize(int fontSize) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 3;
		msg.obj = fontSize;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 设置悬浮背景
	 * 
	 * @param backPath
	 *            悬浮背景
	 */
	public void setBack(String backPath) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 4;
		msg.obj = backPath;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 设置悬浮透明度
	 * 
	 * @param trans
	 *            悬浮透明度(1-100%)
	 */
	public void setTrans(WindowManager.LayoutParams param, int trans) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 5;
		msg.arg2 = trans;
		msg.obj = param;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 设置悬浮绑定事件
	 * 
	 * @param eventType
	 *            0:按下事件 1:弹起事件 2:单击事件 3-5:同0-2,并可拖动
	 * @param pluginName
	 *            绑定的插件
	 */
	public void setEvent(WindowManager.LayoutParams param, int eventType, String pluginName) {
		// Types 0-2 bind down, up or click without dragging, and 3-5 do the same with dragging;
		// any other value binds nothing but still posts the flag update.
		if (eventType == 0) {
			mEventDown = pluginName;
			mEventMove = false;
		} else if (eventType == 1) {
			mEventUp = pluginName;
			mEventMove = false;
		} else if (eventType == 2) {
			mEventClick = pluginName;
			mEventMove = false;
		} else if (eventType == 3) {
			mEventDown = pluginName;
			mEventMove = true;
		} else if (eventType == 4) {
			mEventUp = pluginName;
			mEventMove = true;
		} else if (eventType == 5) {
			mEventClick = pluginName;
			mEventMove = true;
		}

		// 更新窗口显示
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 6;
		msg.obj = param;
		msgHandler.sendMessage(msg);
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY() - getStatusBarHeight();

			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() - getStatusBarHeight();

			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();

			if (mEventDown != null && !mEventDown.equals("")) {
				Util.toastMsg("执行弹出图片按下事件,ID=" + mID);
				com.zaldetec.Floating.PopupImage.popupEvent.run(mEventDown, mID);
			}

			break;
		case MotionEvent.ACTION_UP:

			if (mEventUp != null && !mEventUp.equals("")) {
				Util.toastMsg("执行弹出图片弹起事件,ID=" + mID);
				com.zaldetec.Floating.PopupImage.popupEvent.run(mEventUp, mID);
			}

			// A release within 2 pixels of the press on both axes counts as a click, and its
			// binding runs after the up binding has already run.
			if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
				if (mEventClick != null && !mEventClick.equals("")) {
					Util.toastMsg("执行弹出图片单击事件,ID=" + mID);
					com.zaldetec.Floating.PopupImage.popupEvent.run(mEventClick, mID);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:

			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();

			if (mEventMove) {
				// Ignores jitter of 2 pixels or less on both axes; between 2 and 3 pixels the
				// window moves and a click can still fire on release.
				if (Math.abs(xDownInScreen - xInScreen) > 2 || Math.abs(yDownInScreen - yInScreen) > 2)
					updateViewPosition();
			}

			break;
		}
		return true;
	}

	/**
	 * 更新内容位置
	 */
	private void updateViewPosition() {
		// Keeps the touch point at the same offset within the view. For rawY 500, getY 40 and a
		// 60-pixel status bar, yInScreen 440 minus yInView -20 is 460, and less 60 gives y 400.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView) - this.getStatusBarHeight();

		mWindowManager.updateViewLayout(this, mParams);
	}

	private int getStatusBarHeight() {
		// Reads the platform's internal status_bar_height dimension by reflection; on failure it
		// stays 0, so the lookup is retried on every later call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(obj);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return statusBarHeight;
	}
}
