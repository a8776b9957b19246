package com.alrerel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.Mimevex.Ones;
import com.my.tool.log.Log;

@SuppressLint("NewApi")
public class ScreenShotService extends Service {
	public static int mResultCode = 0;
	public static Intent mResultData = null;
	public static MediaProjectionManager mMediaProjectionManager=null;
	private MediaProjection mMediaProjection = null;
	private VirtualDisplay mVirtualDisplay = null;
	private WindowManager mWindowManager = null;
	private int windowWidth=0;
	private int windowHeight=0;
	private ImageReader mImageReader= null;
	private DisplayMetrics metrics=null;
	private int mScreenDensity = 0;
	public int mScreenDirection = 0;//屏幕的方向，为0:宽大于高，为1:宽不大于高
	
	@Override
	public void onCreate() {
		super.onCreate();
		try{
			ScreenShotUtil.myService=this;
			createVirtualEnvironment();
			startVirtualDesktop();
		}catch(Throwable e){

		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public Image capScreen(){
		Image img=null;
		try{
			mWindowManager=(WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
			int nowwid = mWindowManager.getDefaultDisplay().getWidth();
			int nowhei = mWindowManager.getDefaultDisplay().getHeight();
			if( (nowwid>nowhei && mScreenDirection==1) || (nowwid<nowhei && mScreenDirection==0)){//方向发生改变
				Log.writeWarning("屏幕方向发生改变,重新创建虚拟显示器!");
				createVirtualEnvironment();
				startVirtualDesktop();
				sleep(500);
			}
			if(mMediaProjection==null){
				startVirtualDesktop();
				Log.writeWarning("ScreenShotService-capScreen-mMediaProjection=null-err!");
			}else{
				img=startCapture();
			}
		}catch(Throwable e){
			Log.writeWarning("ScreenShotService-capScreen-err!");
		}
		return img;
	}

	public void sleep(int millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	

	@SuppressLint("SimpleDateFormat")

	private void createVirtualEnvironment(){
		stopVirtual();
		mMediaProjectionManager= (MediaProjectionManager)getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		mWindowManager=(WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
		windowWidth = mWindowManager.getDefaultDisplay().getWidth();
		windowHeight = mWindowManager.getDefaultDisplay().getHeight();
		int screenshotWidth = 0;
		int screenshotHeight = 0;
		if(windowWidth>windowHeight){//宽大于高，设备宽高对调
			screenshotWidth=Ones.devHeight;
			screenshotHeight=Ones.devWidth;
			mScreenDirection=0;
		}else{
			screenshotWidth=Ones.devWidth;
			screenshotHeight=Ones.devHeight;
			mScreenDirection=1;
		}
		windowWidth=screenshotWidth;
		windowHeight=screenshotHeight;
		System.out.println("aaaaaaaa虚拟显示器:"+windowWidth+"x"+windowHeight);
		metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenDensity = metrics.densityDpi;

		mImageReader = ImageReader.newInstance(windowWidth,windowHeight,PixelFormat.RGBA_8888,2);
		Log.writePrompt("prepared the virtual environment");
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void startVirtualDesktop(){
		if(mMediaProjection != null) {
			Log.writePrompt("want to display virtual");
			virtualDisplay();
		} else {
			Log.writePrompt("start screen capture intent");
			Log.writePrompt("want to build mediaprojection and display virtual");
			setUpMediaProjection();
			virtualDisplay();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setUpMediaProjection() {
		mResultData=ScreenShotUtil.getIntent();
		mResultCode=ScreenShotUtil.getResult();
		mMediaProjectionManager=ScreenShotUtil.getMediaProjectionManager();
		mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
		Log.writePrompt("mMediaProjection defined");
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void virtualDisplay() {
		mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
				windowWidth, windowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
				mImageReader.getSurface(), null, null);
		Log.writePrompt("virtual displayed");
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Image startCapture() {
		Image image = mImageReader.acquireLatestImage();
		if (image == null) {
			Log.writeWarning("ScreenShotService-startCapture-image=null-err!");
		}
		return image;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void tearDownMediaProjection() {
		if (mMediaProjection != null) {
			mMediaProjection.stop();
			mMediaProjection = null;
		}
		Log.writePrompt("mMediaProjection undefined");
	}

	private void stopVirtual() {
		if (mVirtualDisplay != null) {
			mVirtualDisplay.release();
			mVirtualDisplay = null;
		}
		if(mImageReader!=null){
			mImageReader.close();
			mImageReader=null;
		}
		Log.writePrompt("virtual display stopped");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tearDownMediaProjection();

	}

	class MyBinder extends Binder{
		public ScreenShotService getMyService(){
			return ScreenShotService.this;
		}
	}

}
