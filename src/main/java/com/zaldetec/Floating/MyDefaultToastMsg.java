/*
 * Shows a toast-style text label as its own overlay window through WindowManager. toastMsg
 * normalizes the duration and builds the label once, or rebuilds it after setDraw so it is added
 * again above other overlays. It sizes the label from the measured text or from screen fractions,
 * then adds or updates the window. The first successful show also starts a timer thread; later
 * shows reset the shared counter m_i under the class lock to restart the countdown. When the
 * counter reaches timer, a message with arg1 1 hides the label, and a click on the label hides it
 * too.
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
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

/**
 * 绘制文字
 */
@SuppressLint("HandlerLeak")
public class MyDefaultToastMsg {
	public static String backColor="RGB(0,0,0)";
	public static float alpha=0.7f;
	public static String textColor="RGB(255,255,255)";
	public static int textSize=14;
	public static int timer=3000;
	/**
	 * A value of -1 in any of s_x, s_y, s_w, s_h selects automatic sizing. Otherwise all four are
	 * fractions of the display size.
	 */
	public static float s_x=-1;
	public static float s_y=-1;
	public static float s_w=-1;
	public static float s_h=-1;
	public static int TextGravity=Gravity.CENTER;
	static WindowManager mWindowManager = null;
	static WindowManager.LayoutParams mLayoutParams = null;
	static boolean m_ones=true;
	static TextView label=null;
	public static boolean m_draw=false;
	static public void setDraw(){
		m_draw=true;
	}
	/**
	 * 显示文字
	 * @param msg
	 * @param showTime 等于0时 显示35999999毫秒(约10小时) 等于1时 显示时间是上面变量timer 小于0时取绝对值
	 */
	@SuppressWarnings("deprecation")
	public void toastMsg(String msg,int showTime) {
		// Duration handling: 1 uses timer, 0 becomes 35999999, and negatives become positive. Any
		// result from 101 to 35999999 then becomes the new default; e.g. -3000 sets timer to 3000.
		// Literal backslash-r-backslash-n sequences become real line breaks.
		if(msg.length()<1){return;}
		if(showTime==1){showTime=timer;}
		if(showTime==0){showTime=35999999;}
		if(showTime<0){showTime*=-1;}
		if(showTime>100 && showTime<36000000){timer=showTime;}
		String text=msg.replace("\\r\\n", "\r\n");
		// When m_draw is set, the old label is removed from the window and a new one is built, so
		// the add below places it above later overlays.
		if(label == null || m_draw){
			if (label != null) {
				System.out.println("---------更新toast悬浮窗到为最上层悬浮窗-----------");
				mWindowManager.removeView(label);
			}

			label = new TextView(Ones.context);
			label.setBackgroundColor(Util.getColor(backColor));
			label.setTextSize(textSize * myUIParam.sizeZoom);
			label.setTextColor(Util.getColor(textColor));
			label.setGravity(TextGravity);
			label.setId(Ones.toastID);
			label.setOnClickListener(new LabelClickListener());
			// size is the font height divided by pcToPhoneZoom and serves as the line-height unit
			// for automatic sizing.
			size = (int) (label.getTextSize() / myUIParam.pcToPhoneZoom);// 获取字体的像素和宽度,过滤大小
		}
		// A non-center gravity applies to this message only, then TextGravity falls back to
		// CENTER.
		if (TextGravity != Gravity.CENTER) {
			label.setGravity(TextGravity);
			TextGravity = Gravity.CENTER;
		} else {
			label.setGravity(Gravity.CENTER);
		}
		
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) Ones.context
					.getSystemService(Ones.context.WINDOW_SERVICE);
		}

		int x, y, w, h;
		if (mLayoutParams == null) {
			// 新建
			mLayoutParams = new WindowManager.LayoutParams();

			mLayoutParams.type =Ones.floatingType;

			// 窗口的格式
			mLayoutParams.format = PixelFormat.RGBA_8888;

			// 窗口的重力
			mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

			mLayoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		label.setVisibility(View.VISIBLE);
		label.setText(text);
		// measureText measures the whole string as one line, so wrapped and multi-line height is
		// estimated below.
		TextPaint tp = label.getPaint();// 获取字体宽度(只能获取1行框宽度)
		float tpw = tp.measureText(text);
		int lw = (int) (tpw / myUIParam.pcToPhoneZoom) + 4;
		int mDisplayWidth=mWindowManager.getDefaultDisplay().getWidth();
		int mDisplayHeight=mWindowManager.getDefaultDisplay().getHeight();
		if (s_x == -1 || s_y == -1 || s_w == -1 || s_h == -1) {
				// -------------文字框尺寸太大自动调整-------------
				w = (int) (lw * myUIParam.pcToPhoneZoom);
				// Example with pcToPhoneZoom 2, size 14 and display width 1080: h = 36. Text 1200
				// px wide gives w = 1208, which exceeds 540, so h becomes 36 × (1208/540 + 1) =
				// 108 and w becomes 540. Each newline adds 36 more, and the height is at least two
				// lines.
				h = (int) ((size + 4) * myUIParam.pcToPhoneZoom);
				
				int hc = h;
				if (w > mDisplayWidth / 2) {
					int i = w / (mDisplayWidth / 2)+1;
					h *= i;
					w = mDisplayWidth / 2;
				}
				// --------------高-------------------------
				for (int i = 0; i != -1; i++) {
					i = text.indexOf("\n", i);
					if (i == -1) {
						break;
					}
					h += hc;
				}
				if (h < hc * 2) {
					h = hc * 2;
				}
	
				
				x = (mDisplayWidth - w) / 2;
				// The label is centered horizontally and lifted from the bottom by its height plus
				// two font units.
				y = mDisplayHeight - h - (int) (size * 2 * myUIParam.pcToPhoneZoom);

		} else {
			x = (int) (mDisplayWidth * s_x);
			y = (int) (mDisplayHeight * s_y);
			w = (int) (mDisplayWidth * s_w);
			h = (int) (mDisplayHeight * s_h);
		}
		mLayoutParams.x = x;
		mLayoutParams.y = y;
		mLayoutParams.width = w;
		mLayoutParams.height = h;
		mLayoutParams.alpha = alpha;
		try {
			// Any failure is swallowed; if the first addView throws, m_ones stays true and the
			// next call tries the first-show path again.
			if (m_ones) {
				mWindowManager.addView(label, mLayoutParams);
				new Thread(new toastThread()).start();
				m_ones = false;
			} else {
				synchronized (MyDefaultToastMsg.class) { m_i = 0; }
				if (m_draw) {
					// A rebuilt label is not yet in the window, so it must be added rather than
					// updated.
					mWindowManager.addView(label, mLayoutParams);
					m_draw=false;
				} else {
					mWindowManager.updateViewLayout(label, mLayoutParams);
				}
			}
		} catch (Throwable t) {
		}
	}


	static int m_i = 0;

	private final class toastThread extends Thread {
		@Override
		public void run() {
			try {
				// Counts in 10 ms steps until m_i reaches timer and then requests the hide. It
				// then waits until a later toastMsg sets m_i back to 0 before counting again.
				while (true) {
					m_i = 0;
					while (m_i < timer) {
						Thread.sleep(10);
						synchronized (MyDefaultToastMsg.class) { m_i += 10; }
					}
					Message msg = Ones.msgHandler.obtainMessage();
					msg.arg1=1;
					msgHandler.sendMessage(msg);
					while (m_i > 0) {
						Thread.sleep(10);
						continue;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	static int size = 0;

	/**
	 * Removes the label window but keeps the label and params.
	 */
	void removeToastMsg() {
		if (mWindowManager != null && label!=null) {
			mWindowManager.removeView(label);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this instance, so
	 * hiding runs there.
	 */
	private final Handler msgHandler=new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
			case 1:
				hideToastMsg();
				break;

			default:
				break;
		}
	}

};
	/**
	 * Hiding only sets GONE; the window stays attached, so the next toastMsg reuses it through
	 * updateViewLayout and makes it visible again.
	 */
	private void hideToastMsg() {
		label.setVisibility(View.GONE);
	}
	private final class LabelClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
				hideToastMsg();
		}
	}
}
