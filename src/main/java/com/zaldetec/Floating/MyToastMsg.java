/*
 * Shows a text message in a floating window drawn over other apps and hides it after a stored
 * display time. toastMsg lazily builds the TextView and window parameters, then sizes and places
 * the window either around the text or from the stored screen fractions s_x to s_h. The first call
 * adds the window and starts one endless timer thread; later calls reset the shared counter m_i to
 * restart the countdown. SetTipWindow turns pixel geometry into those fractions and applies them
 * to the label, so it does nothing until toastMsg has created the label. All state is static and
 * shared by every instance.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.pridalio.configToast;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.UI.myView;
import com.zaldetec.Util.Util;

@SuppressLint("HandlerLeak")
public class MyToastMsg {
	/*
	 * #Toast文字窗口定位的屏幕的 宽、高的百分比值，0~1之间 #x小，窗口越往左边，x大，窗口越往右边 #y小，窗口越往上，y大，窗口越往下
	 * #w数值大，窗口宽度就大，x大的话，窗口越往左边，w小的话，文字变成竖显示
	 * #默认的窗口宽度是字符个数+4个空格，如果宽度超过手机屏幕一般，则自动竖起来显示 #h数值大，窗口高度就大，y大的话，窗口越往上边， #h小的话，最小高度恒为fontSize大小的2倍
	 */
	public static float s_x = -1;
	/**
	 * A value of -1 in any of s_x, s_y, s_w or s_h means unset, and toastMsg then falls back to
	 * the layout that fits the text.
	 */
	public static float s_y = -1;
	public static float s_w = -1;
	public static float s_h = -1;

	static WindowManager mWindowManager = null;
	static WindowManager.LayoutParams mLayoutParams = null;
	/**
	 * Stays true until the first successful toastMsg call, which adds the view and starts the
	 * single timer thread.
	 */
	static boolean m_ones = true;
	static TextView label = null;
	/**
	 * When set, the next toastMsg removes the label, rebuilds it and adds it again so it becomes
	 * the topmost floating window.
	 */
	public static boolean m_draw = false;
	/**
	 * Milliseconds counted by the timer thread; toastMsg sets it back to 0 to restart the display
	 * time.
	 */
	static int m_i = 0;
	static int size = 0;

	/**
	 * A message with arg1 of 1 hides the label; any other value is ignored.
	 */
	private  final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:// 停留一定时间后隐藏
				hideToastMsg();
				break;
			default:
				break;
			}
		}
	};

	public static void setDraw() {
		m_draw = true;
	}

	@SuppressLint("UseValueOf")
	public static void SetTipWindow(int x, int y, int w, int h,
			String backColor, String textColor, int fontSize, int alphaPercent) {
		// An x of -2 reloads the default settings through configToast and shows a notice instead
		// of changing the geometry.
		if (label != null) {
			if (x != -2) {
				WindowManager windowManager = FloatingShow.getWindowManager(Ones.context);
				int sw = windowManager.getDefaultDisplay().getWidth();
				int sh = windowManager.getDefaultDisplay().getHeight();
				if (Ones.screenZoomWidth > 0 && Ones.screenZoomHeight > 0) {
					if (sw > sh) {// 横屏
						sw = Ones.screenZoomWidth;
						sh = Ones.screenZoomHeight;
					} else {
						sw = Ones.screenZoomHeight;
						sh = Ones.screenZoomWidth;
						// In portrait the caller's landscape coordinates are rotated into the
						// portrait frame. For example, with zoom 1280x720, x=100 and y=200 become
						// x=720-200=520 and y=100, while a y of -1 (keep) stays -1 as x. Width and
						// height are swapped.
						int jh = x; x = y == -1 ? -1 : sw - y; y = jh;
						jh = w; w = h; h = jh;
					}
				}

				// A -1 keeps the previous fraction, so with sw 1280 an x of 640 stores s_x 0.5
				// while the other fractions stay as they were.
				if (x != -1){
					s_x = (float) x / sw;
				}
				if (y != -1){
					s_y = (float) y / sh;
				}
				if (w != -1){
					s_w = (float) w / sw;
				}
				if (h != -1){
					s_h = (float) h / sh;
				}

				if(!backColor.equals("")){
					myView mview = new myView();
					mview.SetBackImage(label.getContext(), label, backColor);
				}

				if(!textColor.equals("")){
					int color = Util.getColor(textColor);
					// A parsed colour of 0 leaves the text colour unchanged.
					if(color != 0){
						label.setTextColor(color);
					}
				}

				if (fontSize > 1 && fontSize < 100) {
					label.setTextSize(fontSize * myUIParam.sizeZoom);
				}

				// alphaPercent is a transparency percentage: 30 gives an alpha of 0.7.
				if (alphaPercent != -1) {
					alpha = (100 - new Integer(alphaPercent)) * 0.01f;
				}
				// Pixels are rebuilt from the stored fractions, so parameters passed as -1 keep
				// their previous share of the screen.
				x = (int) (sw * s_x);
				y = (int) (sh * s_y);
				w = (int) (sw * s_w);
				h = (int) (sh * s_h);
				mLayoutParams.x = x;
				mLayoutParams.y = y;
				mLayoutParams.width = w;
				mLayoutParams.height = h;
				try {
                    mLayoutParams.alpha = alpha;
					mWindowManager.updateViewLayout(label, mLayoutParams);
				} catch (Throwable t) {
				}
			} else {//恢复默认配置
				configToast.readConfig();
				new MyToastMsg().toastMsg("_恢复到默认配置!", 2000);
			}
		}
	}

	public void toastMsg(String str, int showTime) {
		if (str.length() < 1) {
			return;
		}
		// A time of 1 reuses the saved timer and 0 means just under ten hours; times from 101 up
		// to that limit are saved as the new timer.
		if (showTime == 1) {
			showTime = timer;
		}
		if (showTime == 0) {
			showTime = 10 * 60 * 60 * 1000 - 1;
		}
		if (showTime > 100 && showTime < 10 * 60 * 60 * 1000) {//保存设置的显示时间长度
			timer = showTime;
		}
		// Turns the literal two-character escapes \r\n in the text into real line breaks.
		final String s = str.replace("\\r\\n", "\r\n");
		if (label == null || m_draw) {
			if (label != null) {
				System.out.println("---------更新toast悬浮窗到为最上层悬浮窗-----------");
				mWindowManager.removeView(label);
			}
			label = new TextView(Ones.context);
			label.setBackgroundColor(Util.getColor(backColor));
			label.setTextSize(textSize * myUIParam.sizeZoom);
			label.setTextColor(Util.getColor(textColor));
			label.setGravity(Gravity.CENTER);
			label.setId(Ones.toastID);
			label.setOnClickListener(new LabelClickListener());
			size = (int) (label.getTextSize() / myUIParam.pcToPhoneZoom);// 字体大小
		}

		if (mWindowManager == null) {
			mWindowManager = (WindowManager) Ones.context.getSystemService(android.content.Context.WINDOW_SERVICE);
		}
		if (mLayoutParams == null) {// 悬浮窗定位
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.type = Ones.floatingType;
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 靠左上角显示，通过x,y确定窗口的更精确位置
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		label.setVisibility(View.VISIBLE);
		// The restore notice is only measured for layout; the label keeps its previous text.
		if(!s.equals("_恢复到默认配置!")){//需要显示文字时
			label.setText(s);
		}

		TextPaint textpaint = label.getPaint();// 文字的宽度
		float widths = textpaint.measureText(s);// 获取字体的宽度
		int lw = (int) (widths / myUIParam.pcToPhoneZoom) + 4;// 文字的宽度+4个空格的宽度

		// 居中显示文字，1/2的手机屏幕宽度
		int x, y, w = 0, h = 0;
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		// Example: with screenWidth 1080 and w 1500, w exceeds 540, so h becomes three line
		// heights and w becomes 540. Each newline adds another line, the minimum is two lines, and
		// the window is centred horizontally above the bottom edge.
		if (s_x == -1 || s_y == -1 || s_w == -1 || s_h == -1) {
			w = (int) (lw * myUIParam.pcToPhoneZoom);
			h = (int) ((size + 4) * myUIParam.pcToPhoneZoom);//单行的高度
			int fontHeight = h;
			if (w > screenWidth / 2) {//文字的宽度，是屏幕宽度的1/2
				h = (h * (w / (screenWidth / 2) + 1));//文字竖起来显示
				w = screenWidth / 2;
			}
			// The index++ moves the search past each newline it finds, so every newline is counted
			// exactly once.
			for (int index = 0; index != -1; index++) {//计算行数
				index = s.indexOf("\n", index);
				if (index == -1) {
					break;
				}
				h = h + fontHeight;//逐步累加行数
			}
			if (h < fontHeight * 2) {
				h = fontHeight * 2;
			}
			x = (screenWidth - w) / 2;
			y = screenHeight - h - (int) ((size*2) * myUIParam.pcToPhoneZoom);
		} else {
			x = (int) (screenWidth * s_x);
			y = (int) (screenHeight * s_y);
			w = (int) (screenWidth * s_w);
			h = (int) (screenHeight * s_h);
		}
		mLayoutParams.x = x;
		mLayoutParams.y = y;
		mLayoutParams.width = w;
		mLayoutParams.height = h;
		mLayoutParams.alpha = alpha;
		try {
			if (m_ones) {
				mWindowManager.addView(label, mLayoutParams);// 显示窗口

				new Thread(new toastThread()).start();
				m_ones = false;
			}else{
				// Resetting the counter restarts the countdown and also ends the thread's wait
				// after an earlier hide.
				synchronized (MyToastMsg.class) { m_i = 0; }
				if(m_draw){
					try{
                        mWindowManager.addView(label, mLayoutParams);// 显示窗口
					}catch(Throwable t){
					}
					m_draw = false;
				}else{
					mWindowManager.updateViewLayout(label, mLayoutParams);
				}
			}
		} catch (Throwable t) {
		}
	}

	void removeToastMsg() {
		if (mWindowManager != null) {
			if (label != null) {
				mWindowManager.removeView(label);
			}
		}
	}

	private void hideToastMsg() {
		label.setVisibility(View.GONE);
	}

	/**
	 * Polls every 10 ms: it counts m_i up to timer, posts the hide message, then waits until
	 * toastMsg resets m_i before counting again.
	 */
	private final class toastThread extends Thread {
		@Override
		public void run() {
			try {
				for (;;) {
					m_i = 0;
					for (; m_i < timer;) {
						sleep(10);
						synchronized (MyToastMsg.class) { m_i = m_i + 10; }
					}
					Message msg = Ones.msgHandler.obtainMessage();
					msg.arg1 = 1;
					msgHandler.sendMessage(msg);
					for (; m_i > 0;) {//等待下一次显示时重新计时
						sleep(10);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tapping the message hides it at once.
	 */
	private final class LabelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			hideToastMsg();
		}
	}

	/**
	 * These colours and the text size are applied only when the label is created; alpha is applied
	 * on every call.
	 */
	public static String backColor = "RGB(0,0,0)";
	public static float alpha = 0.7f;

	public static String textColor = "RGB(255,255,255)";
	public static int textSize = 14;

	public static int timer = 3000;
}
