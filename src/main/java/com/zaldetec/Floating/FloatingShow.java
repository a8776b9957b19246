/*
 * Keeps a static registry of overlay windows that are added through the system WindowManager. It
 * tracks a small floating view, a big interface window, one extra interface window, four border
 * windows around the big window, a pay window and a list of image popups. Each create method
 * builds LayoutParams, sizes them from the current display and adds the view; each remove method
 * detaches the view and clears its static reference. Hiding the small window shrinks it in place,
 * while hiding the big window detaches it, and the two show flags record which state each is in.
 * Many methods read mWindowManager directly, so getWindowManager must have run at least once
 * before them.
 */
package com.zaldetec.Floating;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.Mimevex.Ones;
import com.config.confingInterface1;
import com.my.tool.log.Log;
import com.zaldetec.Floating.PopupImage.popupImage;
import com.zaldetec.Floating.PopupImage.popupStruct;
import com.zaldetec.UI.myEventRun;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FloatingShow {
	
    //管理小悬浮窗
    public static FloatingView smallWindow = null;
    /**
     * True while the small window has its real geometry, false while hideSmallWindow has shrunk it
     * to 1x1; show and hide each act only on the opposite state.
     */
    public static boolean mSmallWindowShow = true;
    public static WindowManager.LayoutParams smallWindowParams = null;

    //管理大悬浮窗
    public static FloatingInterface bigWindow = null;
    /**
     * True while bigWindow is attached to the WindowManager; it starts true and removeBigWindow
     * sets it back to true, so a freshly created window counts as attached.
     */
    public static boolean mBigWindowShow = true;
    public static WindowManager.LayoutParams bigWindowParams = null;
    
    //管理新悬浮窗
    public static FloatingInterface[] newWindows = null;
    public static WindowManager.LayoutParams[] newWindowParams = null;
    
    //管理大悬浮窗外面的窗口
    public static FloatingGuide[] floatingOutsideWindow = null;
    public static WindowManager.LayoutParams[] floatingOutsideWindowParams = null;
    
    //帐号充值窗口
    public static FloatingPay payWindow = null;
	public static WindowManager.LayoutParams payWindowParams = null;
	
	//管理 WindowManager.
    private static WindowManager mWindowManager = null;
    private static ActivityManager mActivityManager = null;
    /**
     * Not used as a rectangle: left and top store the small window's x and y, right and bottom
     * store its width and height while it is hidden.
     */
    private static Rect mSmallRect = new Rect();
    
    /**
     * Holds one value handed between callers; -9 here and null for the string are treated as 'not
     * yet set' by the setters.
     */
    private static int CCallUIReturn_int = 0;
    private static String CCallUIReturn_string = "";
    
    /**
     * If the small window already exists, this only restores it; otherwise it adds the small view
     * and then builds the big window and detaches it at once. Every Throwable is swallowed, so
     * callers get no signal of a failure.
     */
    public static void createSmallWindow(Context context) {
    	if (smallWindow!=null){
    		showSmallWindow();
    	}else{
	        try{
		        WindowManager windowManager = getWindowManager(context);
		        int screenHeight = windowManager.getDefaultDisplay().getHeight();
		        int x=myUIParam.minFloatingInitX,y=myUIParam.minFloatingInitY;
		        if (smallWindow == null) {
		            smallWindow = new FloatingView(context);
		            // removeSmallWindow does not clear these params, so a re-created small window
		            // reuses the old ones, including its last position.
		            if (smallWindowParams == null) {
		                smallWindowParams = new WindowManager.LayoutParams();
		                smallWindowParams.type = Ones.floatingType;
		                smallWindowParams.format = PixelFormat.RGBA_8888;
		                smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
		                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		                smallWindowParams.width = FloatingView.mViewSize;
		                smallWindowParams.height = FloatingView.mViewSize;
		                // A negative start coordinate falls back to the left edge at half the
		                // screen height; for example, a 1920 px tall display gives x=0, y=960.
		                if(x>=0 && y>=0){
			                smallWindowParams.x=x;
			                smallWindowParams.y=y;
		                }else{
			                smallWindowParams.x = 0;
			                smallWindowParams.y = screenHeight / 2;
		                }
		            }
		            smallWindow.setParams(smallWindowParams);
		            windowManager.addView(smallWindow, smallWindowParams);
		        }
		        if (bigWindow == null) {
		        	// The big window is created up front and immediately hidden, so a later
		        	// showBigWindow only has to re-attach it.
		        	createBigWindow(FloatingView.mContext);
		            hideBigWindow();// 先隐藏
		        }
		    }catch (Throwable t){
		    }
    	}
    }

    /**
     * Only the view reference is cleared; smallWindowParams, mSmallRect and mSmallWindowShow keep
     * their values for the next createSmallWindow.
     */
    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }
    
    /**
     * The mSmallWindowShow guard stops a second call from overwriting the saved geometry with the
     * 1x1 values. For example, params (0, 960, size, size) are saved into mSmallRect and the
     * window becomes (0, 0, 1, 1).
     */
    public static void hideSmallWindow () {
        if ((smallWindow != null) && mSmallWindowShow){
        	mSmallWindowShow = false;
        	mSmallRect.left=smallWindowParams.x;
        	mSmallRect.top=smallWindowParams.y;
        	mSmallRect.right=smallWindowParams.width;
        	mSmallRect.bottom=smallWindowParams.height;
        	
            // The view stays attached and is only shrunk, so showSmallWindow can restore it with a
            // single updateViewLayout instead of adding it again.
            smallWindowParams.x = 0;
            smallWindowParams.y = 0;
            smallWindowParams.width=1;
            smallWindowParams.height=1;
            mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
        }
    }
    
    /**
     * Copies the geometry saved by hideSmallWindow back into the params; it does nothing when the
     * window is already shown.
     */
    public static void showSmallWindow(){
        if ((smallWindow != null) && (mSmallWindowShow==false)){
            mSmallWindowShow=true;
            smallWindowParams.x = mSmallRect.left;
            smallWindowParams.y = mSmallRect.top;
            smallWindowParams.width=mSmallRect.right;
            smallWindowParams.height=mSmallRect.bottom;
            mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
        }
    }
    
    
    
    /**
     * -1 centers the window on that axis and -2 pushes it to the far edge. For example, a 1080 px
     * wide screen and a 120 px window give x=480 for -1 and x=960 for -2.
     */
    public static void moveSmallWindow(int x,int y) {
        if (smallWindow != null){
	        WindowManager windowManager = getWindowManager(FloatingView.mContext);
		    int screenWidth = windowManager.getDefaultDisplay().getWidth();
		    int screenHeight = windowManager.getDefaultDisplay().getHeight();

	        // While hidden the params hold 1x1, so the saved size in mSmallRect is used instead.
	        int w = mSmallWindowShow ? smallWindowParams.width : mSmallRect.right;
	        int h = mSmallWindowShow ? smallWindowParams.height : mSmallRect.bottom;
	        if (x==-1) x=(screenWidth-w)/2;
	        else if (x==-2) x=(screenWidth-w);
	        
	        if (y==-1) y=(screenHeight-h)/2;
	        else if (y==-2) y=(screenHeight-h);

	        // While hidden, only the saved position changes, so the move takes effect on the next
	        // showSmallWindow.
	        if (mSmallWindowShow){
                smallWindowParams.x = x;
                smallWindowParams.y = y;
	            mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
	        }else{
	        	mSmallRect.left=x;
	        	mSmallRect.top=y;
	        }           
        }
    }

   
    /**
     * If a big window already exists, this only re-shows it; otherwise it builds a new
     * FloatingInterface, sizes it and adds it.
     */
    public static void createBigWindow(Context context) {
        if (bigWindow != null){
        	showBigWindow();
        }else{
	        WindowManager windowManager = getWindowManager(context);
	        int screenWidth = windowManager.getDefaultDisplay().getWidth();
	        int screenHeight = windowManager.getDefaultDisplay().getHeight();
	        if (bigWindow == null) {
	            // Any failure, including the deliberate one below, is swallowed here, and leaves no
	            // big window behind.
	            try {
	                
	                bigWindow = new FloatingInterface(context);
	                //loadEvent为空时在此抛出异常，不再执行下面代码
	                if(bigWindow.mWindow != null){
	                	bigWindow.mWindow.loadEvent.length();
	                }
	                // removeBigWindow clears these params, so a rebuilt window gets its size
	                // worked out again from the current display.
	                if (bigWindowParams == null) {
	                    bigWindowParams = new WindowManager.LayoutParams();
	                    bigWindowParams.type = Ones.floatingType;
	                    bigWindowParams.format = PixelFormat.RGBA_8888;
	                    bigWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
	                    bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
	                    // Type 1 is sized from the screen. In landscape, 2400x1080 gives 1560x972
	                    // placed at (420, 54). In portrait, the width comes from mWin.width plus
	                    // 2, scaled by pcToPhoneZoom, plus Util.dp2px(context, 10), and the height
	                    // is 70% of the screen.
	                    if (Ones.MainfloatingShowType==1){
	                    	if (screenWidth>screenHeight){
		                    	bigWindowParams.width=screenWidth*65/100;
		                    	bigWindowParams.height=screenHeight*9/10;
		                    	bigWindow.setLandscapeLayout(bigWindowParams.width,  bigWindowParams.height);
	                    	}
		                    else{
	                    		int x=(int)((confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
		                    	bigWindowParams.width=x+Util.dp2px(context, 10);
		                    	bigWindowParams.height=screenHeight*7/10;
		                    	bigWindow.setVerticalscreenLayout(bigWindowParams.width,  bigWindowParams.height);
		                    }
		                    bigWindowParams.x=screenWidth/2-bigWindowParams.width/2;
		                    bigWindowParams.y=screenHeight/2-bigWindowParams.height/2;
		                }else{	                	
	                		// Other show types take the view's own viewWidth and viewHeight and
	                		// center them on the display.
	                		bigWindowParams.width=bigWindow.viewWidth;
		                    bigWindowParams.height=bigWindow.viewHeight;
		                    bigWindowParams.x=screenWidth/2-bigWindow.viewWidth/2;
		                    bigWindowParams.y=screenHeight/2-bigWindow.viewHeight/2;
		                }
	                }
	                //增加边线
	                if (Ones.MainfloatingShowType==1) createFloatingOutsideWindow(context,3);
	                windowManager.addView(bigWindow, bigWindowParams);
		            MyToastMsg.setDraw();
	            } catch (Throwable t) { 
	                bigWindow = null;
	            }
	        }
        }
    }

    /**
     * The window's closeEvent runs first, while bigWindow and its id are still available.
     */
    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
        	if ((bigWindow.mWindow != null) && bigWindow.mWindow.closeEvent.length()>0 ){
        		myEventRun.run(bigWindow.mWindow.closeEvent,bigWindow.mWindow.id);      		
        	}
            // A hidden big window is already detached, and removeView on a view that is not
            // attached throws, so the flag decides whether to call it.
            if (mBigWindowShow){
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(bigWindow);
            }
            bigWindowParams = null;
            bigWindow = null;
        }
        // Border windows are cleared here even when there was no big window.
        if (Ones.MainfloatingShowType==1){
        	if (floatingOutsideWindow!=null) removeFloatingOutsideWindow(context);
        }
        mBigWindowShow=true;
    }
    
    
    /**
     * Unlike the small window, the big window is fully detached, and in type 1 its borders go with
     * it; the flag prevents a second removeView.
     */
    public static void hideBigWindow() {
        if ((bigWindow != null ) && (bigWindow.mContext != null)){
        	if (mBigWindowShow){
	        	mBigWindowShow=false;
	        	WindowManager windowManager = getWindowManager(bigWindow.mContext);
	        	windowManager.removeView(bigWindow);
	        	if (Ones.MainfloatingShowType==1){
		        	if (floatingOutsideWindow!=null && bigWindow != null) removeFloatingOutsideWindow(bigWindow.mContext);
	        	}
        	}
        } 
    }
    
    /**
     * Each caller in this class reaches this only while bigWindow is non-null. Borders are added
     * before the window, and drawBigWindow then recomputes its geometry for the current display.
     */
    public static void showBigWindow(){
        if ((mBigWindowShow==false) && (bigWindow.mContext != null)){
        	if (Ones.MainfloatingShowType==1) createFloatingOutsideWindow(bigWindow.mContext,3);
        	WindowManager windowManager = getWindowManager(bigWindow.mContext);
            windowManager.addView(bigWindow, bigWindowParams);
            mBigWindowShow=true;
            drawBigWindow();
            MyToastMsg.setDraw();
        }
    }
    
    /**
     * For types other than 1, the window is re-centered at its own view size, e.g. a 600x400 view
     * on 1080x2400 goes to (240, 1000).
     */
    public static void drawBigWindow() {
    	if (Ones.MainfloatingShowType==1){
    		drawBigWindow1();    	
    	}else{
            if (bigWindow!=null){
		        int w = mWindowManager.getDefaultDisplay().getWidth();
		        int h = mWindowManager.getDefaultDisplay().getHeight();
		        bigWindowParams.x=w/2-bigWindow.viewWidth/2;
		        bigWindowParams.y=h/2-bigWindow.viewHeight/2;
		        bigWindowParams.width=bigWindow.viewWidth;
		        bigWindowParams.height=bigWindow.viewHeight;
		        mWindowManager.updateViewLayout(bigWindow, bigWindowParams);
		        mBigWindowShow=true;
            }
    	}
    }
    
    /**
     * Repeats the type-1 sizing from createBigWindow so the window follows a display change.
     * Existing border windows are rebuilt to match the new rectangle.
     */
    public static void drawBigWindow1() {
        if (bigWindow!=null){
	        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
	        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
	        if (screenWidth>screenHeight)
	        {
	        	bigWindowParams.width=screenWidth*65/100;
	        	bigWindowParams.height=screenHeight*9/10;
	        	bigWindow.setLandscapeLayout(bigWindowParams.width,  bigWindowParams.height);
	        }else{
	        	int x=(int)((confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
	        	bigWindowParams.width=x+Util.dp2px(bigWindow.mContext, 10);
	        	bigWindowParams.height=screenHeight*7/10;
	        	bigWindow.setVerticalscreenLayout(bigWindowParams.width,  bigWindowParams.height);
	        }
	        bigWindowParams.x=screenWidth/2-bigWindowParams.width/2;
	        bigWindowParams.y=screenHeight/2-bigWindowParams.height/2;
	        if (Ones.MainfloatingShowType==1){
	        	if (floatingOutsideWindow!=null && bigWindow != null) {
	        		removeFloatingOutsideWindow(bigWindow.mContext);
	        		createFloatingOutsideWindow(bigWindow.mContext,3);
	        	}
	        }
	        // When Ones.emulator is set, the window is updated in place; otherwise it is detached
	        // and re-added with the new params.
	        if (Ones.emulator) mWindowManager.updateViewLayout(bigWindow, bigWindowParams);
	        else {
	        	mWindowManager.removeView(bigWindow);
	        	mWindowManager.addView(bigWindow, bigWindowParams);
	        }
			mBigWindowShow=true;
        }
    }
    
    /**
     * Hidden windows keep their references, so this is also true while both windows are hidden.
     */
    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }


    /**
     * Only the first context passed in is used to fetch the service; contexts passed in later
     * calls are ignored.
     */
    public static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

	private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }


    /**
     * Returns the used memory share as text. For example, MemTotal 4000000 kB with 1000000 kB
     * available gives "75%". On an IOException it returns "悬浮窗" instead; other exceptions are not
     * caught here.
     */
    public static String getUsedPercentValue(Context context) {
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            // Only the first line is read; stripping all non-digits removes the label and the kB
            // unit, leaving the total in kB.
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            // availMem is in bytes, so dividing by 1024 brings it to kB to match MemTotal.
            long availableSize = getAvailableMemory(context) / 1024;
            int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
            return percent + "%";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "悬浮窗";
    }


    private static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Rebuilds the big window from scratch so a new FloatingInterface is constructed. Type 0 then
     * hides the small window; the other types show it.
     */
    public static void updateBigWindow(String filePath) {
    	if (bigWindow!=null){
    		if (mBigWindowShow==false) showBigWindow();
    		removeBigWindow(FloatingView.mContext);
    	}
    	createBigWindow(FloatingView.mContext);
        if (Ones.MainfloatingShowType==0) {
        	hideSmallWindow();
        }else{
        	showSmallWindow();
        }
    }

    //小视图按比例拉伸
    public static void setResolutionSmall() {
    	if (smallWindow != null && mSmallWindowShow){
    		smallWindowParams.x*=myUIParam.sizeZoom;
    		smallWindowParams.y*=myUIParam.sizeZoom;
    		mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
    	}
    }
    
    //转屏
    public static void setResolution(String filePath) {
    	boolean show = true;
    	if (bigWindow!=null){
    		if (mBigWindowShow==false) {
    			showBigWindow();
    			show = false;
    		}
    		removeBigWindow(FloatingView.mContext);
    	}
    	createBigWindow(FloatingView.mContext);
    	if (show){
    		if (mSmallWindowShow){
    			hideSmallWindow();
    		}
    	}else{
    		hideBigWindow();
    		setResolutionSmall();		
    	}
    }

    //新窗口
    public static void createNewWindow(String filePath) {
        WindowManager windowManager = getWindowManager(FloatingView.mContext);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (newWindows == null) {
            try {
            	newWindows = new FloatingInterface[1];
            	newWindows[0]=new FloatingInterface(FloatingView.mContext);
	            //loadEvent为空时在此抛出异常，不再执行下面代码
	            if(newWindows[0].mWindow != null){
	            	newWindows[0].mWindow.loadEvent.length();
	            }

	            if (newWindowParams == null) {
	            	newWindowParams = new WindowManager.LayoutParams[1];
	            	newWindowParams[0] = new WindowManager.LayoutParams();
	            	newWindowParams[0].x=screenWidth/2-newWindows[0].viewWidth/2;
	            	newWindowParams[0].y=screenHeight/2-newWindows[0].viewHeight/2;
	            	newWindowParams[0].type = Ones.floatingType;
	            	newWindowParams[0].format = PixelFormat.RGBA_8888;
	            	newWindowParams[0].gravity = Gravity.LEFT | Gravity.TOP;
	            	newWindowParams[0].width=newWindows[0].viewWidth;
	            	newWindowParams[0].height=newWindows[0].viewHeight;
	            }
            	windowManager.addView(newWindows[0], newWindowParams[0]);
	        } catch (Throwable t) {} 
        }
    }

    /**
     * Covers the screen outside the big window with four strips. For a 2400x1080 screen, a window
     * at (420, 54) sized 1560x972 and a zero statusBarHeight, the top strip is rows 0 to 54. The
     * bottom strip is rows 1026 to 1080, the left strip is columns 0 to 420 and the right strip is
     * columns 1980 to 2400.
     */
    public static void createFloatingOutsideWindow(Context context,int type) {
    	if (floatingOutsideWindow != null){
    		removeFloatingOutsideWindow(context);
    	}
        WindowManager windowManager = getWindowManager(context);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int x=bigWindowParams.x;
        int y=bigWindowParams.y;
        int w=bigWindowParams.width;
        int h=bigWindowParams.height;
        
        int borderWidth = 24;//边线宽度
        Rect[] rect = new Rect[4];
		for(int i=0;i<4;i++) rect[i] = new Rect();
		//上
        rect[0].left=0;
        rect[0].top=0;
        rect[0].right=screenWidth;
        rect[0].bottom=y;
        //下
        rect[1].left=0;
        rect[1].top=y+h+FloatingView.statusBarHeight;
        // The bottom strip is kept at least one row tall; a 60 px status bar in the example above
        // would push its top to 1086, so it is clamped to 1079.
        if(rect[1].top>=screenHeight)  rect[1].top=screenHeight-1;
        rect[1].right=screenWidth;
        rect[1].bottom=screenHeight;
        //左
        rect[2].left=0;
        rect[2].top=y;
        rect[2].right=x;
        rect[2].bottom=y+h;
        //右
        rect[3].left=x+w;
        rect[3].top=y;
        rect[3].right=screenWidth;
        rect[3].bottom=y+h;
        
        if (floatingOutsideWindow == null) {
            try {
            	floatingOutsideWindow = new FloatingGuide[5];
            	floatingOutsideWindowParams = new WindowManager.LayoutParams[5];
            	FloatingGuide.mGuideIndex = 0;
	            for(int i=0;i<4;i++){
	            	floatingOutsideWindowParams[i] = new WindowManager.LayoutParams();
	            	floatingOutsideWindow[i] = new FloatingGuide(context,screenWidth,screenHeight,i,borderWidth,type);
	            	floatingOutsideWindowParams[i].type=Ones.floatingType;
	            	// Alpha 0 makes the strips invisible, but no NOT_TOUCHABLE flag is set, so
	            	// they still receive touches in their areas.
	            	floatingOutsideWindowParams[i].alpha = 0;
	            	floatingOutsideWindowParams[i].format=PixelFormat.RGBA_8888;
		            floatingOutsideWindowParams[i].flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
	            	floatingOutsideWindowParams[i].gravity=Gravity.LEFT | Gravity.TOP;				   
	            	floatingOutsideWindowParams[i].x=rect[i].left;
	            	floatingOutsideWindowParams[i].y=rect[i].top;
	            	floatingOutsideWindowParams[i].width=rect[i].width();
	            	floatingOutsideWindowParams[i].height=rect[i].height();
	            	// A Throwable part-way leaves the earlier strips attached and the array set;
	            	// removeFloatingOutsideWindow skips the empty slots.
	            	windowManager.addView(floatingOutsideWindow[i], floatingOutsideWindowParams[i]);
	            }
	        } catch (Throwable t) {} 
        }
        MyToastMsg.setDraw();
    }

    /**
     * Only slots 0 to 3 are checked, matching the four strips that are created.
     */
    public static void removeFloatingOutsideWindow(Context context) {
        if (floatingOutsideWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            for(int i=0;i<4;i++){
                if (floatingOutsideWindow[i] != null) windowManager.removeView(floatingOutsideWindow[i]);
            }
            floatingOutsideWindow = null;
            floatingOutsideWindowParams = null;
        }
    }

    /**
     * Replaces any existing pay window. The height is Util.dp2px(context, 320), and the window is
     * centered on the chosen screen size.
     */
    public static void createPayWindow(Context context) {
    	if (payWindow != null) removePayWindow(context);
    	
    	WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        //横屏时按设备分辨率计算
        if (screenWidth>screenHeight){
        	screenWidth = Ones.devHeight;
        	screenHeight = Ones.devWidth;
	        if (Ones.devWidth>Ones.devHeight){
	    	  	screenWidth = Ones.devWidth;
	    		screenHeight = Ones.devHeight;
	        }
        }
        if (payWindow == null) {
        	
            payWindow = new FloatingPay(context);
            if (payWindowParams == null) {
                payWindowParams = new WindowManager.LayoutParams();
                payWindowParams.type = Ones.floatingType;
                payWindowParams.format = PixelFormat.RGBA_8888;
                payWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                if (screenWidth>screenHeight){
                	payWindowParams.width=screenWidth*65/100;
                	payWindowParams.height=Util.dp2px(context, 320);
                }else{
                	int x=(int)((confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
                	payWindowParams.width=x+Util.dp2px(context, 10);
                	payWindowParams.height=Util.dp2px(context, 320);
                }
                payWindowParams.x=screenWidth/2-payWindowParams.width/2;
                payWindowParams.y=screenHeight/2-payWindowParams.height/2;
            }
            windowManager.addView(payWindow, payWindowParams);
            MyToastMsg.setDraw();
        }
    }

    public static void removePayWindow(Context context) {
        if (payWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(payWindow);
            payWindowParams = null;
            payWindow = null;
        }
    }



    /**
     * Unlike createPayWindow, this uses the live display size rather than the Ones.dev values. It
     * then updates in place or re-adds the view, by the same emulator rule as the big window.
     */
    public static void drawPayWindow(Context context) {
        if (payWindow!=null){
	        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
	        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
	        if (screenWidth>screenHeight)
	        {
	        	payWindowParams.width=screenWidth*65/100;
	        	payWindowParams.height=Util.dp2px(context, 320);
	        }else{
	        	int x=(int)((confingInterface1.mWin.width+2)*myUIParam.pcToPhoneZoom);
	        	payWindowParams.width=x+Util.dp2px(context, 10);
	        	payWindowParams.height=Util.dp2px(context, 320);
	        }
	        payWindowParams.x=screenWidth/2-payWindowParams.width/2;
	        payWindowParams.y=screenHeight/2-payWindowParams.height/2;
	        if (Ones.emulator) {
	        	mWindowManager.updateViewLayout(payWindow, payWindowParams);
	        }
	        else {
	        	mWindowManager.removeView(payWindow);
	        	mWindowManager.addView(payWindow, payWindowParams);
	        }
        }
    }
    

    /**
     * Any popup with the same id is removed first. The params object is passed to the constructor
     * before its fields are set, so the view holds the same object that is filled in below. The
     * window is not touchable, and it is recorded in mListStruct for later removal by id.
     */
    public static void createPopupImageWindow(Context context,String ImagePath,int x,int y,int w,int h,int id) {
    	
    	removePopupImageWindow(context,id);
    	
    	WindowManager windowManager = getWindowManager(context);
        
        WindowManager.LayoutParams popImageWindowParams = new WindowManager.LayoutParams();
        FloatingPopupImage popImageWindow = new FloatingPopupImage(context,ImagePath,id,popImageWindowParams);

        popImageWindowParams.type = Ones.floatingType;
        popImageWindowParams.format = PixelFormat.RGBA_8888;
        popImageWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCHABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
        popImageWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        popImageWindowParams.width=w;
        popImageWindowParams.height=h;
        popImageWindowParams.x=x;
        popImageWindowParams.y=y;

        windowManager.addView(popImageWindow, popImageWindowParams);
        
        popupImage.mListStruct.add(new popupStruct(popImageWindow,popImageWindowParams,id));
        
    }
    
    
    /**
     * An id of -1 removes every popup. Each removal sleeps 200 ms, so clearing three popups blocks
     * the caller for at least 600 ms.
     */
    public static void removePopupImageWindow(Context context,int id) {
    	for(int i=0;i<popupImage.mListStruct.size();i++){
    		if (popupImage.mListStruct.get(i) != null){
	    		if (id==-1 || id==popupImage.mListStruct.get(i).id){
	    			WindowManager windowManager = getWindowManager(context);
		            windowManager.removeView(popupImage.mListStruct.get(i).window);
		            popupImage.mListStruct.remove(i);
                    try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
	                // Removing from the list shifts the next entry into slot i, so the index is
	                // stepped back to check that entry.
	                i--;
	    		}
	        }  
    	}    	
    }
    
    
    /**
     * Returns true in landscape and also for a square display.
     */
    public static boolean getScreenCross(Context context){
    	WindowManager windowManager = getWindowManager(context);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        if (screenHeight<=screenWidth) return true; 
    	return false;
    }


	public static String getCCallUIReturn_string() {
		return CCallUIReturn_string;
	}

	/**
	 * When the new value is null and the slot is already null, it polls up to 30 times at 10 ms
	 * intervals, about 300 ms. It logs if the slot is still null, then stores null either way.
	 */
	public static void setCCallUIReturn_string(String cCallUIReturn_string) {
		if(cCallUIReturn_string == null){
			for (int i=0;i<30 && CCallUIReturn_string == null;i++){
				try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			if (CCallUIReturn_string == null){
				Log.writePrompt("---------setCCallUIReturn_string=null");
			}
		}
		CCallUIReturn_string = cCallUIReturn_string;
	}

	public synchronized static int getCCallUIReturn_int() {
		return CCallUIReturn_int;
	}

	/**
	 * Follows the same wait rule as the string setter with -9 as the marker. Because both int
	 * methods are static synchronized, the class lock is held for the whole wait, so the getter
	 * and other calls to this setter block until it ends.
	 */
	public synchronized static void setCCallUIReturn_int(int cCallUIReturn_int) {
		if(cCallUIReturn_int == -9){
			for (int i=0;i<30 && CCallUIReturn_int == -9;i++){
				try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			if (CCallUIReturn_int == -9){
				Log.writePrompt("---------setCCallUIReturn_int=-9");
			}
		}
		CCallUIReturn_int = cCallUIReturn_int;
	}
    
}
