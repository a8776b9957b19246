/*
 * Draws a small floating bubble over other apps. The bubble shows memory use or a remote speed
 * value, drags with a finger, snaps to a screen edge after it sits idle, and opens a toolbar or
 * stops a running script when tapped. The constructor inflates the layout, publishes static
 * mContext and mHandler, and starts a loop that ticks once a second. Each tick checks rotation,
 * counts idle ticks, and at the limit posts arg1=1 to msgHandler, which runs adsorptionEdges on
 * the handler's thread. setParams must be called before any touch or snap, because mParams is used
 * directly.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.ccalljava.CCallJava;
import com.my.file.MyFileHoop;
import com.my.init.initSetting;
import com.my.setting.AppInfo;
import com.zaldetec.UI.myEventClick;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;
import com.zaldetec.Util.getInstallApp;
import com.zaldetec.child.guagua;

import htt.apk.R;

import java.lang.reflect.Field;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class FloatingView extends LinearLayout {
    // Static fields are shared by every instance, and each constructor call overwrites mContext
    // and mHandler with its own.
    public static Context mContext = null;
    public static Handler mHandler = null;
    public static int mViewSize = 0;
    public static int statusBarHeight = 0;
    // The loop snaps when mAdsorptiontime equals adsorptionTime*2. With 3, that is the seventh
    // idle tick, because each tick compares first and then increments from 0.
    public  static  int adsorptionTime=3;
    // updateViewPosition and noAdsorptionEdges reset this to 0, so the idle count restarts after
    // each drag step or unsnap.
    public static int mAdsorptiontime = 0;
    // Set when rotation 2 or 3 is seen, so the recovery toast appears only once, on the first
    // correct rotation afterwards.
    private static boolean rotationErr=false;
    private static int mCountMemory = 0;
    // Tick counter for the loop; the rotation check runs only when it is a multiple of 3, that is,
    // every third second.
    private static int mJiShi = 0;
    // While true, case 4 memory refreshes are skipped, so the remote value from case 5 stays on
    // screen until case 6.
    private static boolean showRemote = false;
    private static boolean mUnfold = false;
    private FloatingView1 mToolbar = new FloatingView1();// 展开的工具栏
    private static List<AppInfo> packages = null;
    // Counts stop taps while myEventClick.mRunState is set; the second such tap also calls
    // bigWindow.outRunStop.
    private static int mStopNum = 0;
    public boolean adsorptionEdges = false;// 是否靠边吸附
    private boolean mRunState = false;// 是否是暂停状态
    private boolean twoClick = false;// 快速双击
    public static int screenHeight;
    public WindowManager windowManager;
    public static int  screenWidth;
    public WindowManager.LayoutParams mParams;
    public static FrameLayout mView;
    public static TextView tv1;
    // Half of the inflated layout's fixed width and height; mViewSize is derived from the height.
    static int viewWidth;
    private static int viewHeight;
    // The y values below are stored minus the status bar height.
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;

    // Example: a layout height of 100 gives viewHeight 50 and mViewSize 75. tv1 then sits 15 px
    // down, 75 wide and 37 tall. mCountMemory is later a divisor in showMemory.
    public FloatingView(Context context) {
        super(context);
        mContext = getContext();
        mHandler = msgHandler;
        mCountMemory = Util.getTotalMemory();// 获得总内存
        getStatusBarHeight();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.guagua_floating_view, this);

        mView = (FrameLayout) findViewById(R.id.small_window_layout);
        viewWidth = mView.getLayoutParams().width / 2;
        viewHeight = mView.getLayoutParams().height / 2;
        mViewSize = (int) (viewHeight * 1.5);
        tv1 = (TextView) mView.findViewById(R.id.textView1);
        tv1.setGravity(Gravity.CENTER);
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);
        setMyViewRect(tv1, 0, mViewSize / 5, mViewSize, mViewSize / 2);

        if (Ones.mVip == 1) {
            setBackgroundResource(R.drawable.guagua_xf_xifu);
        } else {
            setBackgroundResource(R.drawable.guagua_xf_main);
        }


        // Each constructed view starts its own background loop, which ends once this view is no
        // longer the small window or its thread is interrupted.
        new Thread(new adsorptionThread()).start();
    }


    // Acts only while a target window is set, the script runs online and this is not an emulator.
    // A blank focused-activity dump, or an empty or all-apps project setting, clears scriptWindow,
    // which turns the check off on later calls.
    void getRunApp() {
        if (initSetting.scriptWindow != null && !initSetting.scriptWindow.equals("")) {
            if (runScript.mRunOnline
                    && !Ones.emulator) {
                // The installed-app list is loaded once and kept in the static field for later
                // calls.
                if (packages == null && mContext != null)
                    packages = getInstallApp.getAllApp(mContext);
                String runApp = CCallJava
                        .exec("dumpsys activity | grep mFocusedActivity");// 查看当前前台进程的命令
                if (runApp.replace(" ", "").replace("\n", "")
                        .replace("\t", "").equals("")) {
                    initSetting.scriptWindow = "";
                } else {
                    String fzt = MyFileHoop.readFile(Ones.scriptRootPath
                            + "/工程文件/" + Ones.gcName + "/脚本运行在.txt");
                    if (fzt.equals("") || fzt.equals("所有应用")) {
                        Util.toastMsg("允许脚本运行在所有应用上!", -3000);
                        initSetting.scriptWindow = "";
                    } else {
                        // Takes the text between '{' and the next '/' and keeps its last
                        // space-separated token. For example, "ActivityRecord{41a u0
                        // com.example.app/.Main}" gives "com.example.app".
                        int packagjsj = runApp.indexOf("{");// 截取运行程序
                        int packagjje = runApp.indexOf("/", packagjsj);
                        String runPackName = "";
                        if (packagjsj != -1 && packagjje != -1) {
                            runPackName = runApp.substring(packagjsj + 1,
                                    packagjje);

                            int kg = runPackName.lastIndexOf(" ");
                            if (kg != -1) {
                                runPackName = runPackName.substring(kg + 1);
                            }
                        }
                        // If the package is not in the list, runAppName stays empty, and indexOf
                        // of any non-empty topApp returns -1, so a running script is paused.
                        String runAppName = "";
                        if (packages != null && !runPackName.equals("")) {
                            for (int i = 0; i < packages.size(); i++) {
                                if (packages.get(i).packageName
                                        .equals(runPackName)) {
                                    runAppName = packages.get(i).appName;
                                    break;
                                }
                            }
                        }
                        // Only the first line of scriptWindow is compared, as a substring of the
                        // foreground app name.
                        String topApp = initSetting.scriptWindow;
                        if (initSetting.scriptWindow.indexOf("\n") != -1) {
                            topApp = initSetting.scriptWindow.substring(0,
                                    initSetting.scriptWindow.indexOf("\n"));
                        }

                        if (runScript.mRunOnline) {
                            if (runAppName.indexOf(topApp) == -1) {
                                Util.toastMsg("脚本已暂停\n前台运行程序:" + runAppName
                                        + "\n脚本只能运行在:" + topApp, -5000);
                                runScript.pause();
                            }
                        } else if (runScript.mPauseState) {
                            if (runAppName.indexOf(topApp) != -1) {
                                Util.toastMsg("脚本继续执行...",-5000);
                                runScript.run();
                            }
                        }
                    }
                }
            }
        }
    }

    // mRunState makes the next tap stop the run, and it also enables the loop's rotation check.
    public void setRunState() {
        mRunState = true;
        setBackgroundResource(R.drawable.guagua_xf_stop);
    }

    public void setRunStop() {
        mRunState = false;
        setBackgroundResource(R.drawable.guagua_xf_main);
    }

    // Created without a Looper argument, so it runs on the constructing thread's looper. Dispatch
    // uses arg1; the payload is in arg2 and obj.
    @SuppressLint("HandlerLeak")
    public final Handler msgHandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    adsorptionEdges();
                    break;
                case 2:
                    FloatingShow.updateBigWindow((String) msg.obj);
                    break;
                case 3:
                    FloatingShow.setResolution((String) msg.obj);
                    break;
                case 4:
                    if (!showRemote)
                        showMemory();
                    break;
                case 5:
                    // arg2 carries the sleep value that showRemoteSleep turns into a rate.
                    showRemote = true;
                    showRemoteSleep(msg.arg2);
                    break;
                case 6:
                    showRemote = false;
                    showMemory();
                    break;

                // arg2 is the x value, and obj must be an Integer holding the y value.
                case 7:
                    int bitPx = msg.arg2;
                    int bitPy = (Integer) msg.obj;
                    FloatingShow.moveSmallWindow(bitPx, bitPy);
                    break;
                case 8:
                    Util.openURL((String) msg.obj);
                    break;
            }
        }
    };


    // Shows 1000/sleep truncated to one decimal place. For example, sleep 300 gives 3.3333333,
    // shown as "3.3". Sleep 0 gives float Infinity, which has no '.', so it is shown whole.
    private void showRemoteSleep(int sleep) {
        tv1.setTextColor(Color.rgb(255, 255, 255));
        float fx = 1000 / (float) sleep;
        String fs = String.valueOf(fx);
        if (fs.indexOf(".") != -1) {
            fs = fs.substring(0, fs.indexOf(".") + 2);  //保留一位
        }
        tv1.setText(fs);
    }

    private void showMemory() {
        // Percent of memory in use, with integer division. For example, total 4000 and available
        // 1000 gives 100 - 25 = 75, shown in white; 80 or more is shown in red.
        int fx = 100 - (Util.getAvailMemory() * 100) / mCountMemory;
        tv1.setText(fx + "");
        if (fx < 80) {
            tv1.setTextColor(Color.rgb(255, 255, 255));
        } else {
            tv1.setTextColor(Color.rgb(255, 0, 0));
        }
    }

    private final class adsorptionThread extends Thread {
        @Override
        public void run() {
            while (true) {
                // For one device brand on API 19 only, writes one of two orientation labels to the
                // emulator-type file, chosen by whether rotation is 1 or 3.
                if (Ones.emulator && Ones.activity != null) {
                    int fx = Ones.activity.getWindowManager()
                            .getDefaultDisplay().getRotation();
                    if (Build.VERSION.SDK.equals("19")
                            && Build.BRAND.equals("huawei")) {
                        if (fx != 1 && fx != 3) {
                            MyFileHoop.writeFile(Ones.sdFilePath
                                    + "/工程文件/模拟器类型.pz", "叶子猪横屏", false);
                        } else {
                            MyFileHoop.writeFile(Ones.sdFilePath
                                    + "/工程文件/模拟器类型.pz", "叶子猪竖屏", false);
                        }
                    }
                }
                if (Ones.activity != null
                        && mJiShi % 3 == 0) {
                    // Rotations 0 and 1 count as correct. Rotations 2 and 3 toast on every third
                    // tick until the device is turned back.
                    if (!Ones.emulator && (myEventClick.mRunState || mRunState)) {// 是否运行后手机处于什么方向
                        int fx = Ones.activity.getWindowManager()
                                .getDefaultDisplay().getRotation();
                        if (fx == 0) {// 手机方向对了!
                            if (rotationErr) {
                                rotationErr = false;
                                Util.toastMsg("方向正确\n可以正常运行");
                            }

                        } else if (fx == 1) {
                            if (rotationErr) {
                                rotationErr = false;
                                Util.toastMsg("方向正确\n可以正常运行");
                            }
                        } else if (fx == 2) {
                            Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
                            rotationErr = true;
                        } else if (fx == 3) {
                            Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
                            rotationErr = true;
                        }
                    }
                }


                // An interrupt ends the loop. Otherwise each pass waits one second before the idle
                // count.
                try {
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    System.out.println("-----暂停错误-----");
                    return;
                }
                // Ends the loop once another view, or none, is the small window, so a replaced
                // bubble stops its thread. This check runs only after the first sleep.
                if (FloatingShow.smallWindow != FloatingView.this) return;
                mJiShi++;
                if (!adsorptionEdges) {// 如果没吸附边缘就开始计时
                    if (FloatingShow.smallWindow != null
                            && FloatingShow.mSmallWindowShow) {// 如果悬浮窗显示
                        if (mAdsorptiontime == adsorptionTime*2) {
                            Message msg = msgHandler.obtainMessage();
                            msg.arg1 = 1;
                            msgHandler.sendMessage(msg);
                            // Set here on the loop thread before the handler runs, so counting
                            // stops at once and the message is sent only once.
                            adsorptionEdges = true;
                        }
                        mAdsorptiontime++;
                    }
                }
            }

        }
    }

    // Always returns true, so this view consumes the whole gesture.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                // The status bar offset cancels out later: updateViewPosition computes y as
                // yInScreen - yInView, which equals rawY - getY.
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // Touching a snapped bubble restores full size at once. twoClick then makes a tap
                // during mRunState only prompt, and the next tap stops the run.
                if (adsorptionEdges) {
                    noAdsorptionEdges();
                    twoClick = true;
                } else {
                    twoClick = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();

                yInScreen = event.getRawY() - getStatusBarHeight();
                // A move of more than 2 px on either axis drags the bubble. On ACTION_UP, under 3
                // px on both axes counts as a tap, so a 2.5 px move both drags and taps.
                if (Math.abs(xDownInScreen - xInScreen) > 2.0f
                        || Math.abs(yDownInScreen - yInScreen) > 2.0f) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(xDownInScreen - xInScreen) < 3
                        && Math.abs(yDownInScreen - yInScreen) < 3) {
                    if (twoClick && mRunState) {
                        Util.toastMsg("再点一次停止运行脚本!");
                    } else {
                        openMainWindow();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-snaps, because the display width and height change with the configuration.
        if (adsorptionEdges) {
            adsorptionEdges();
        }
        // Runs when any of three user config files selects input touch mode or has its
        // no-permission option switched on.
        if (MyFileHoop.readFile(Ones.sdFilePath
                + "/工程文件/用户配置/触摸方式.txt").equals("input")
                || "开启".equals(MyFileHoop.readFile("/sdcard/工程文件/用户配置/免权限.pz"))||MyFileHoop.readFile(Ones.sdFilePath
                + "/工程文件/用户配置/双开免权限.pz").equals("开启")) {
            int fx = Ones.activity.getWindowManager().getDefaultDisplay()
                    .getRotation();

            guagua gg = new guagua();
            // Rotations 0 and 2 map to (0,1) on an emulator and (1,0) on a device. Rotations 1 and
            // 3 map to (1,1) and (0,0).
            if (fx == 0) {// 手机方向对了
                if (Ones.emulator) {
                    gg.noPointChangeDirection(0, 1);
                } else {
                    gg.noPointChangeDirection(1, 0);
                }
            } else if (fx == 1) {
                if (Ones.emulator) {
                    gg.noPointChangeDirection(1, 1);
                } else {
                    gg.noPointChangeDirection(0, 0);
                }
            } else if (fx == 2) {
                if (Ones.emulator) {
                    gg.noPointChangeDirection(0, 1);
                } else {
                    gg.noPointChangeDirection(1, 0);
                }
            } else if (fx == 3) {
                if (Ones.emulator) {
                    gg.noPointChangeDirection(1, 1);
                } else {
                    gg.noPointChangeDirection(0, 0);
                }
            }
        }
    }

    // Must be set before any touch or snap, since every layout update uses mParams.
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }


    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
        // Dragging restarts the idle count, so a snap needs a fresh run of idle ticks after the
        // last move.
        mAdsorptiontime = 0;
    }

    @SuppressLint("NewApi")
    private void adsorptionEdges() {
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        boolean adsorption = false;
        int imageID = R.drawable.guagua_xf_xifu;
        System.out.println("吸附边缘:x=" + mParams.x + "y=" + mParams.y + "w="
                + w + "h=" + h);
        if (mParams.x <= 3) {
            mParams.x = 0;
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            adsorption = true;
        } else if (mParams.x + mParams.width >= w - 3) {
            // The right-edge x uses the zoomed half size, the width the window gets below.
            mParams.x = w - (int) (mViewSize / 2 * myUIParam.sizeZoom);
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            adsorption = true;
        } else if (mParams.y <= 3) {
            mParams.y = 0;
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            adsorption = true;
            imageID = R.drawable.guagua_xf_xifu2;
        } else if (mParams.y + mParams.height + statusBarHeight >= h - 3) {
            mParams.y = h - (int) (mViewSize / 2 * myUIParam.sizeZoom);
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            adsorption = true;
            imageID = R.drawable.guagua_xf_xifu2;
        }

        // If the small window is not shown, mParams has still been changed here but is not
        // applied.
        if (adsorption && FloatingShow.smallWindow != null
                && FloatingShow.mSmallWindowShow) {
            System.out.println("吸附边缘1:x=" + mParams.x + "y=" + mParams.y
                    + "w=" + w + "h=" + h);
            if (myEventClick.mRunState) {
                FloatingShow.smallWindow
                        .setBackgroundResource(R.drawable.guagua_xf_stop);
            } else {
                FloatingShow.smallWindow.setBackgroundResource(imageID);
            }

            mParams.width = (int) (mParams.width * myUIParam.sizeZoom);
            mParams.height = (int) (mParams.height * myUIParam.sizeZoom);
            windowManager.updateViewLayout(FloatingShow.smallWindow, mParams);
            adsorptionEdges = true;
            // After a snap the text view fills the whole shrunken window from its corner.
            setMyViewRect(tv1, 0, 0, mParams.width, mParams.height);
        }
    }

    // Does nothing unless the toolbar is expanded. Otherwise it removes the toolbar and returns
    // the bubble to full size.
    public void setShrink() {
        if (mUnfold) {// 缩放处理
            mToolbar.removeView();
            noAdsorptionEdges();
            mUnfold = false;
        }
    }

    // Restores mViewSize times zoom but keeps x and y, so a bubble snapped to an edge grows from
    // that corner.
    private void noAdsorptionEdges() {
        mParams.width = mViewSize;
        mParams.height = mViewSize;
        mParams.width = (int) (mParams.width * myUIParam.sizeZoom);
        mParams.height = (int) (mParams.height * myUIParam.sizeZoom);
        mAdsorptiontime = 0;
        // While running, the stop drawable goes on FloatingShow.smallWindow; otherwise this view
        // gets the normal drawable.
        if (myEventClick.mRunState) {
            FloatingShow.smallWindow
                    .setBackgroundResource(R.drawable.guagua_xf_stop);
        } else {
            setBackgroundResource(R.drawable.guagua_xf_main);
        }

        windowManager.updateViewLayout(this, mParams);
        adsorptionEdges = false;
        setMyViewRect(tv1, 0, mViewSize / 5, mViewSize, mViewSize / 2);
    }

    // Priority order: a running script (myEventClick), then the local run state, then an expanded
    // toolbar, then expanding. For example, during a run the first tap calls stopRun and sets
    // mStopNum to 1; the second makes it 2, calls outRunStop and resets it.
    private void openMainWindow() {
        if (myEventClick.mRunState) {
            guagua gg = new guagua();
            gg.stopRun(0);
            mStopNum++;
            if (mStopNum > 1 && FloatingShow.bigWindow != null) {
                FloatingShow.bigWindow.outRunStop();
                mStopNum = 0;
            }
        } else if (mRunState) {
            guagua gg = new guagua();
            gg.stopRun(0);
            setRunStop();
        } else if (mUnfold) {
            setShrink();
        } else {
            // 空闲时点击展开工具栏(运行、脚本窗口、微调、菜单), 脚本窗口由工具栏打开
            mStopNum = 0;
            // The toolbar side is chosen by whether the bubble's x is left of the screen's middle.
            mToolbar.unfoldToolbar(this, mParams.x < windowManager.getDefaultDisplay().getWidth() / 2);
            mUnfold = true;
        }
    }


    // The view's layout params must be MarginLayoutParams. tv1's params from its FrameLayout
    // parent are.
    public void setMyViewRect(View view, int x, int y, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        params.width = w;
        ((MarginLayoutParams) params).setMargins(x, y, 0, 0);
        view.setLayoutParams(params);
    }

    // Reads the internal status_bar_height dimen by reflection and caches it in the static field.
    // On failure it stays 0, touch y values are not offset, and the lookup is retried on the next
    // call.
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
