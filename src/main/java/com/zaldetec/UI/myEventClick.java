/*
 * Handles clicks on the script-defined floating UI and keeps the static run, pause and stop flags
 * in step with the controls. onClick updates tab and radio selection, then uses getClickEvent to
 * find the plugin name tied to the clicked id and passes it to myEventRun. The static set* and
 * out* methods set all three flags together, each also updating either the small window or the
 * images at views[2] to views[4].
 */
package com.zaldetec.UI;

import android.view.View;
import android.widget.ImageView;

import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Util.Util;

import htt.apk.R;

public class myEventClick implements View.OnClickListener {
	private myUI mMyUI;
	// 运行状态
	public static boolean mRunState = false;
	public static boolean mPauseState = true;
	public static boolean mStopState = true;

	public myEventClick(myUI myui) {
		mMyUI = myui;
	}

	public static void setRunState() {
		mRunState = true;
		mPauseState = false;
		mStopState = false;
		FloatingShow.smallWindow.setRunState();
		FloatingShow.hideBigWindow();
		FloatingShow.showSmallWindow();
	}

	public static void setRunStop() {
		mRunState = false;
		mPauseState = false;
		mStopState = true;
		FloatingShow.smallWindow.setRunStop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 查找指定的点击事件
		System.out.println("点击id:" + id);
		// Id 3000 gets no handling at all here, not even tab or radio selection.
		if (id!=3000 && mMyUI != null) {
			if (mMyUI.isTabTitle(id)) {
				mMyUI.setTabSel(id);
			}
			// 处理单选点击事件
			if (mMyUI.isRadio(id)) {
				mMyUI.setRadio(id);
			}
			// An empty name means no plugin is attached, so nothing runs.
			String event = getClickEvent(id);
			if (event.length() > 0) {
				myEventRun.run(event, id);
			}
		}
	}

	public static void outContinueRun(myUI myui,boolean again) {
		((ImageView) myui.views[2]).setImageResource(R.drawable.guagua_run3);
		mRunState = true;
		((ImageView) myui.views[3]).setImageResource(R.drawable.guagua_pause3);
		mPauseState = false;
		((ImageView) myui.views[4]).setImageResource(R.drawable.guagua_stop3);
		mStopState = false;
		if(again){
			Util.toastMsg("脚本已重新运行!");
		}else{
			Util.toastMsg("脚本已继续运行!");
		}
	}

	public static void outRunPause(myUI myui,boolean tip) {
		((ImageView) myui.views[2]).setImageResource(R.drawable.guagua_run0);
		mRunState = false;
		((ImageView) myui.views[3]).setImageResource(R.drawable.guagua_pause0);
		mPauseState = true;
		((ImageView) myui.views[4]).setImageResource(R.drawable.guagua_stop3);
		mStopState = false;
		if(tip)
			Util.toastMsg("脚本已暂停!");
	}

	public static void outRunStop(myUI myui) {
		((ImageView) myui.views[2]).setImageResource(R.drawable.guagua_run0);
		mRunState = false;
		((ImageView) myui.views[3]).setImageResource(R.drawable.guagua_pause0);
		mPauseState = true;
		((ImageView) myui.views[4]).setImageResource(R.drawable.guagua_stop0);
		mStopState = true;
		FloatingShow.smallWindow.setRunStop();
		Util.toastMsg("脚本全部运行结束!");
	}

	private String getClickEvent(int id) {
		// The loop is bounded by views.length but reads viewPro, so viewPro must be at least as
		// long as views. The first matching component of a type that has a click event decides the
		// result; edit, list, group and combo matches are skipped and the scan goes on.
		for (int i = 0; i < mMyUI.views.length; i++) {
			myView mview = (myView) mMyUI.viewPro[i];
			if (mview != null && mview.id == id) {
				if (mMyUI.viewType[i] == myUI.i_window) {
					myWindow mWindow = (myWindow) mMyUI.viewPro[i];
					return mWindow.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_button) {
					myButton mbut = (myButton) mMyUI.viewPro[i];
					return mbut.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_radio) {
					myRadio mradio = (myRadio) mMyUI.viewPro[i];
					return mradio.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_edit ||mMyUI.viewType[i] == myUI.i_list || mMyUI.viewType[i] == myUI.i_group) {
					continue;
				} else if (mMyUI.viewType[i] == myUI.i_label) {
					myLabel label = (myLabel) mMyUI.viewPro[i];
					return label.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_check) {
					myCheck mcheck = (myCheck) mMyUI.viewPro[i];
					return mcheck.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_image) {
					myImage mimage = (myImage) mMyUI.viewPro[i];
					return mimage.clickEvent;
				} else if (mMyUI.viewType[i] == myUI.i_combo) {
					continue;
				}
			}
		}
		// 查找选项卡内组件事件
		for (int j = 0; j < mMyUI.mViewExNum; j++) {
			if (mMyUI.viewExIDs[j] == id) {
				// 查找组父窗体
				for (int k = 0; k < mMyUI.views.length; k++) {
					myView mview = (myView) mMyUI.viewPro[k];
					if (mview != null && mMyUI.viewExPIDs[j] == mview.id
							&& mMyUI.viewExTypes[j] == myUI.i_group) {
						myGroup mgroup = (myGroup) mMyUI.viewPro[k];
						return mgroup.clickEvent;
					}
				}
			}
		}
		return "";
	}
}
