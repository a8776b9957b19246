package com.zaldetec.child;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.Mimevex.Ones;
import com.alrerel.ScreenShotUtil;
import com.my.file.MyFileHoop;
import com.my.init.initAutoRun;
import com.my.init.initGuaGuaDown;
import com.my.init.initSetting;
import com.my.init.initUser;
import com.my.init.loadScript;
import com.my.init.saveViewSetting;
import com.my.init.userLogin;
import com.my.login.login_save;
import com.my.setting.yesno_dialog;
import com.my.update.update;
import com.weltemex.ggServer;
import com.zaldetec.Floating.FloatingCreate;
import com.zaldetec.Floating.PopupImage.popupImage;
import com.zaldetec.Floating.runScript;
import com.zaldetec.Util.Util;

import org.wlf.filedownloader.FileDownloader;

/**
 * 主界面: 解包脚本, 显示脚本界面、用户面板、设置面板和下载层, 运行按钮启动悬浮窗与脚本.
 */
public class MainActivity extends Activity {
	public static MainActivity mThis = null;
	// 广告 apk 下载中
	public static boolean adsDown = false;
	// 脚本已更新: 关闭时不把旧界面的选择存进新界面文件
	private boolean mScriptUpdated = false;

	/** Ones.msgHandler: arg1 是 R.string 的 id */
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other arg1 are ignored.
			switch (msg.arg1) {
			case R.string.guagua_timer_run:
				// 倒计时, arg2 为剩余秒数, 0 时运行脚本
				if (msg.arg2 > 0) {
					// The negative showTime is passed to MyDefaultToastMsg as given.
					Util.toastMsg(msg.arg2 + "秒后自动运行脚本", -1000);
				} else {
					clickRun();
				}
				break;
			case R.string.guagua_open_pay:
				startActivity(new Intent(MainActivity.this, PaySelectActivity.class));
				break;
			case R.string.guagua_quit_login:
				login_save.quitLogin(MainActivity.this);
				break;
			case R.string.guagua_popup_image:
				popupImage.create();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared statics are set before any init helper below reads them.
		mThis = this;
		Ones.activity = this;
		Ones.context = getApplicationContext();
		Ones.msgHandler = msgHandler;

		DisplayMetrics dm = new DisplayMetrics();
		// Real metrics include the system bars, so the size is the full screen, not just the app
		// window.
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		Ones.screenWidth = Ones.devWidth = dm.widthPixels;
		Ones.screenHeight = Ones.devHeight = dm.heightPixels;
		Ones.curScreenPPI = dm.densityDpi;

		// 已保存登录信息
		Ones.isLogin = login_save.getUsername(this).length() > 0;

		// 所有数据在 /sdcard 下
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request is asynchronous: extraction below runs regardless, and a grant restarts
			// the activity so it runs again.
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}

		getScript.extractScript();
		setContentView(R.layout.my_main);
		loadScript.initLoad(this);
		initUser.initView();
		initSetting.initView();
		initGuaGuaDown.initView();
		FileDownloader.setListener(new FileDownloader.OnDownloadListener() {
			// The url is ignored; progress and completion always go to the single download layer.
			public void onProgress(String url, int percent) {
				initGuaGuaDown.setDownProgress(percent);
			}

			public void onComplete(String url, String filePath) {
				initGuaGuaDown.setDownOk(filePath);
			}
		});

		findViewById(R.id.ico).setOnClickListener(new showPanelClick(R.id.my_user, R.id.bantouming_right));
		findViewById(R.id.setting).setOnClickListener(new showPanelClick(R.id.my_setting, R.id.bantouming_left));
		findViewById(R.id.save_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveViewSetting.save();
				Util.toastMsg("设置已保存!", -3000);
			}
		});
		findViewById(R.id.run).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickRun();
			}
		});

		autoRun.init(this);
		initAutoRun.auto();
		userLogin.login();
		// 上次开启的独立进程
		if ("开启".equals(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/独立进程.pz"))) {
			ggServer.startServer();
		}
		// The update check goes to the network, so it runs off the main thread.
		new Thread(new checkUpdate()).start();
	}

	// 服务器上有新版本脚本时询问, 更新后重新加载
	private class checkUpdate implements Runnable {
		/**
		 * Both values are captured when the task is built on the main thread, so the dialog and
		 * the update use the project current at launch even if Ones.gcName changes later.
		 */
		private final String mAdmin = Util.getScriptAdmin(Ones.gcName), mName = Ones.gcName;

		public void run() {
			if (!update.checkUpdateScript(mAdmin, mName)) return;
			runOnUiThread(new Runnable() {
				public void run() {
					yesno_dialog.messageBox(MainActivity.this, "脚本更新", "脚本[" + mName + "]有新版本,是否更新?", "更新",
							new View.OnClickListener() {
								public void onClick(View v) {
									yesno_dialog.mDialog.dismiss();
									// The current choices are saved before the update replaces the
									// script files; mScriptUpdated then keeps onDestroy from
									// saving them again into the new files.
									saveViewSetting.save();
									new Thread(new doUpdate()).start();
								}
							}, "取消", null);
				}
			});
		}

		private class doUpdate implements Runnable {
			public void run() {
				update.updateScript(mAdmin, mName);
				runOnUiThread(new Runnable() {
					public void run() {
						// Set before restart() so the finishing instance's onDestroy skips its
						// save.
						mScriptUpdated = true;
						restart();
					}
				});
			}
		}
	}

	// 显示面板及其半透明遮罩
	private class showPanelClick implements View.OnClickListener {
		private int mPanel, mCover;

		showPanelClick(int panel, int cover) {
			mPanel = panel;
			mCover = cover;
		}

		public void onClick(View v) {
			findViewById(mPanel).setVisibility(View.VISIBLE);
			findViewById(mCover).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 运行脚本: 保存界面, 双开免权限模式下先申请截屏权限 (授权后 ScreenShotUtil 再调用这里),
	 * 然后创建悬浮窗并运行.
	 */
	public void clickRun() {
		// A tap and the countdown reaching 0 both arrive here; the timer flag is cleared either
		// way.
		initAutoRun.timerRun = false;
		saveViewSetting.save();
		if (!ScreenShotUtil.isStart() && "开启".equals(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz"))) {
			// 双开免权限要装客户端 (rootSelect 查的 com.example.guaguaroot): 未装时显示下载层
			if (!Util.checkPackage("com.example.guaguaroot")) {
				findViewById(R.id.my_main_guagua).setVisibility(View.VISIBLE);
				return;
			}
			// Returns without running. After the capture grant ScreenShotUtil calls clickRun
			// again, when isStart() is true and this branch is skipped.
			ScreenShotUtil.startService(this, true, 3);
			return;
		}
		// The script runs only if the floating window was created.
		if (new FloatingCreate(Ones.context).createFloating()) {
			runScript.run();
		}
	}

	// 定时启动脚本服务
	public static void startService() {
		Ones.context.startService(new Intent(Ones.context, MyPackService.class));
	}

	// 获得存储权限后重新加载, 以解包脚本
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial, or a cancelled request with empty results, leaves the activity as it is.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			restart();
		}
	}

	// 重新开始主界面; 不用 recreate: 恢复保存的状态时, 下拉框在行视图建好前就触发选择事件 (myEventComboSelChange 的 view 为 null)
	private void restart() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to ScreenShotUtil, whatever the request code.
		ScreenShotUtil.activityResult(this, requestCode, resultCode, data);
	}

	// 从注册/登录界面回来: 用户面板显示刚登录的帐号
	@Override
	protected void onRestart() {
		super.onRestart();
		userLogin.login();
	}

	@Override
	protected void onDestroy() {
		// Skipped after an update so the old screen's choices do not overwrite the new script's
		// interface file.
		if (!mScriptUpdated) saveViewSetting.save();
		// restart() starts the new instance before this one is destroyed, so mThis may already
		// point at it and must then stay set.
		if (mThis == this) mThis = null;
		super.onDestroy();
	}
}
