package com.alrerel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;
import com.zaldetec.child.MainActivity;

@SuppressLint("InlinedApi")
public class ScreenShotUtil {

	private static int result = 0;
	private static Intent intent = null;
	private static int callback = 0;
	public static MediaProjectionManager mMediaProjectionManager=null;
	private static int REQUEST_MEDIA_PROJECTION=10;
	public static ScreenShotService myService=null;//服务
	public static boolean permissionsTip=false;//是否需要弹窗 权限状态提示框

	
	public static int getResult() {
		return result;
	}

	public static Intent getIntent() {
		return intent;
	}

	public static MediaProjectionManager getMediaProjectionManager() {
		return mMediaProjectionManager;
	}

	public static void setResult(int result) {
		ScreenShotUtil.result = result;
	}

	public static void setIntent(Intent intent) {
		ScreenShotUtil.intent = intent;
	}

	public static void startService(Activity ac, boolean showTip, int callback) {
		int vers = Util.getAndroidVersion();
		if (vers >= 50) {
			String txt = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz");
			if ("开启".equals(txt)) {
				permissionsTip=showTip;
				ScreenShotUtil.callback = callback;
				startIntent(ac, mMediaProjectionManager);
			}
		} else {
			Util.toastMsg("必须安卓5.0及以上设备才能开启截屏服务!",-3000);
			return;
		}
		
	}

	public static void stopService() {
		try{
			ScreenShotSocket.stopSocket();
			mMediaProjectionManager=null;
			result=0;
			if(intent!=null){
				Ones.context.stopService(new Intent(Ones.context, ScreenShotService.class));
				myService=null;
				intent=null;
			}
		}catch(Throwable e){
			System.out.println("111111111111111111stopService:err:"+e.toString());
		}
	}

	public static boolean isStart() {
		return mMediaProjectionManager!=null && result!=0;
	}

	public static void setMediaProjectionManager(MediaProjectionManager manager){
		mMediaProjectionManager = manager;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void startIntent(Activity ac, MediaProjectionManager m){
		try{
			if(ScreenShotUtil.intent==null || ScreenShotUtil.result==0){
				if(m==null){
					mMediaProjectionManager=(MediaProjectionManager)ac.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
					m=mMediaProjectionManager;
				}
				ac.startActivityForResult(m.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
				setMediaProjectionManager(m);
			}else{
				ScreenShotUtil.setResult(ScreenShotUtil.result);
				ScreenShotUtil.setIntent(ScreenShotUtil.intent);
				if(myService==null){
					ac.startService(new Intent(ac, ScreenShotService.class));
				}
			}
			
		}catch(Throwable e){
			System.out.println("111111111111111startIntent:err:"+e.toString());
			Util.toastMsg("开启截屏服务失败!\nScreenShotUtil",-3000);
		}
	}

	public static void activityResult(Activity ac, int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_MEDIA_PROJECTION) {
			if (resultCode != Activity.RESULT_OK) {
				if (permissionsTip) {
					Util.toastMsg("必须拥有截屏权限,才可以正常运行脚本!",-3000);
				}
			} else if (data != null && resultCode != 0 && ac != null) {
				ScreenShotUtil.setResult(resultCode);
				ScreenShotUtil.setIntent(data);
				ac.startService(new Intent(ac.getApplicationContext(), ScreenShotService.class));
				if (permissionsTip) {
					Util.toastMsg("权限获取成功!",-3000);
				}
				boolean isCanRun=ScreenShotSocket.startServer();
				if(!isCanRun){
					Util.toastMsg("开启截屏服务失败\n可能是你同时打开了多个飞羽产品\n请关掉后重试",-10000);
				}
				if(callback==1 || callback==2){
				}else if(callback==3){//启动脚本
					if(MainActivity.mThis!=null){
						MainActivity.mThis.clickRun();
					}
				}else if(callback==4){//权限获取成功,请重新尝试
					Util.toastMsg("权限获取成功,请重新尝试!",-3000);
				}
			}
		}
	}
	
}
