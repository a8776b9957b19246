/*
 * Builds and drives a settings panel inside the activity held by Ones. initView finds each row,
 * attaches a listener class to it, then calls initRead, which loads every option from a text file
 * into the static fields and into the row's check image or label. Toggle listeners flip their
 * field, swap the image and write "yes" or "no" back to the same file, so the fields and files
 * stay in step. Choice rows open a two-button yesno_dialog; its button listeners write the file,
 * cancel yesno_dialog.mDialog and call initRead again. Input-method switching runs on a new thread
 * that issues an "ime set" shell command and then rereads the current input method to judge
 * success.
 */
package com.my.init;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.weltemex.ggServer;
import com.my.ccalljava.CCallJava;
import com.my.file.MyFileHoop;
import com.my.setting.setTimerStartScript;
import com.my.setting.setToRunInApp;
import com.my.setting.yesno_dialog;
import com.my.tool.log.Log;
import com.my.tool.root.RootUtil;
import com.zaldetec.Util.Util;
import com.zaldetec.child.check_run_activity;
import com.zaldetec.child.guagua;
import com.zaldetec.child.rootSelect;

import htt.apk.R;

import java.io.IOException;

public class initSetting {
	
	/**
	 * yinLiang and floating are paired: the two toggle listeners never let both become false.
	 * These defaults only hold until initRead replaces them from the files.
	 */
	public static boolean yinLiang=true;
	public static boolean floating=true;
	public static boolean bootStart=false;
	/**
	 * Holds one of two label strings shown in the touch row; initRead sets it from the stored
	 * mode, so it always matches the file after a refresh.
	 */
	public static String touchType="有点触摸";
	public static String scriptWindow="";
	/**
	 * Raw text of the per-project timer file, shown unchanged in the timer row.
	 */
	public static String timerTime="";
	
	/**
	 * Returns true only when id equals the id of an entry in
	 * InputMethodManager.getInputMethodList(); null or empty ids, or a missing service, all give
	 * false. It is checked before restoring a saved input method, so no "ime set" command is sent
	 * for an id that is not in that list.
	 */
	private static boolean isInstalledInputMethod(String id){
		if(id==null || id.equals("")){
			return false;
		}
		InputMethodManager imm=(InputMethodManager)Ones.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm==null){
			return false;
		}
		for(InputMethodInfo info:imm.getInputMethodList()){
			if(id.equals(info.getId())){
				return true;
			}
		}
		return false;
	}
	
	public static void initView(){
		
		// The panel and the bantouming_left view start hidden; hideSettingClick repeats these same
		// two steps.
		LinearLayout setting= ( LinearLayout) Ones.activity.findViewById(R.id.my_setting);
		setting.setVisibility(View.GONE);
		
		TextView bantouming_left=( TextView) Ones.activity.findViewById(R.id.bantouming_left);
        bantouming_left.setVisibility(View.GONE);
        bantouming_left.setOnClickListener(new hideSettingClick());
		
        TextView my_run_check=( TextView) Ones.activity.findViewById(R.id.my_run_check_text);
        my_run_check.setOnClickListener(new startCheckRunClick());
        LinearLayout set_yinliang= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_yinliang);
        LinearLayout set_floating= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_floating);
        LinearLayout set_boot_start= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_boot_start);
        set_yinliang.setOnClickListener(new setYinLiangClick());
        set_floating.setOnClickListener(new setFloatingClick());
        set_boot_start.setOnClickListener(new setBootStartClick());
        
        
        LinearLayout set_touch= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_touch_type);
        LinearLayout set_back_pause= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_back_pause);
        LinearLayout set_timer= ( LinearLayout) Ones.activity.findViewById(R.id.my_timer);
        LinearLayout set_flash= ( LinearLayout) Ones.activity.findViewById(R.id.my_flash_back);
        set_touch.setOnClickListener(new setTouchTypeClick());
        set_back_pause.setOnClickListener(new setBackPauseClick());
        set_timer.setOnClickListener(new setTimerClick());
        // Go by ids here: the my_flash_back row opens the independent-process dialog
        // (setExeClick), while my_set_ime below opens the input-method dialog (setFlashClick).
        set_flash.setOnClickListener(new setExeClick());
        Ones.activity.findViewById(R.id.my_set_ime).setOnClickListener(new setFlashClick());
        
        TextView admin_qq= ( TextView) Ones.activity.findViewById(R.id.admin_qq);
        admin_qq.setOnClickListener(new qqClick());
        LinearLayout elf= ( LinearLayout) Ones.activity.findViewById(R.id.my_set_elf);
        elf.setOnClickListener(new setElfClick());
        TextView tv_app_name= ( TextView) Ones.activity.findViewById(R.id.tv_app_name);
        tv_app_name.setText(Ones.appName);
        TextView tv_admin_id=( TextView) Ones.activity.findViewById(R.id.tv_admin_id);
        tv_admin_id.setText("作者ID:"+Util.getScriptAdmin(Ones.gcName));
		// Runs last so the freshly bound rows show the stored values rather than the field
		// defaults.
		initRead();
	}
	
	public static void initRead(){
		
        TextView yinliang_check=( TextView) Ones.activity.findViewById(R.id.my_yinliang_check);
        String s1=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt");
        // Only the exact text "no" turns volume control off; any other content, such as "yes" or
        // "no\n", leaves it on.
        if(s1.equals("no")){
        	yinliang_check.setBackgroundResource(R.drawable.guagua_check_off);
        	yinLiang=false;
        }else{
        	yinliang_check.setBackgroundResource(R.drawable.guagua_check_on);
        	yinLiang=true;
        }
      	TextView floating_check=( TextView) Ones.activity.findViewById(R.id.my_floating_check);
      	String s2=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/悬浮窗控制.txt");
        if(s2.equals("no")){
        	floating_check.setBackgroundResource(R.drawable.guagua_check_off);
        	floating=false;
        }else{
        	floating_check.setBackgroundResource(R.drawable.guagua_check_on);
        	floating=true;
        }
        
      	TextView boot_start_check=( TextView) Ones.activity.findViewById(R.id.my_boot_start_check);
      	// Unlike the two options above, boot start is stored per project under scriptRootPath and
      	// Ones.gcName, and it is the reverse case: only the exact text "yes" turns it on.
      	String s3=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开机自启动.txt");
        if(s3.equals("yes")){
        	boot_start_check.setBackgroundResource(R.drawable.guagua_check_on);
        	bootStart=true;
        }else{
        	boot_start_check.setBackgroundResource(R.drawable.guagua_check_off);
        	bootStart=false;
        }
        
        TextView touch_type_val=( TextView)Ones.activity.findViewById(R.id.my_touch_type_val);
        String touchMode=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt");
        // Only "input" selects the second mode; setTouchYouDian writes "send", which lands in the
        // else branch.
        if(touchMode.equals("input")){
        	touchType="无点触摸";
        }else{
        	touchType="有点触摸";
        }
        touch_type_val.setText(touchType);
        
        TextView timer_val=( TextView) Ones.activity.findViewById(R.id.my_timer_val);
        timerTime=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/脚本定时启动.txt");
        timer_val.setText(timerTime);
        
        TextView flash_back_val=( TextView) Ones.activity.findViewById(R.id.my_flash_back_val);
        String flash=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/独立进程.pz");
        String state="关闭";
        // Only the exact text "开启" shows as on; "关闭" or any other content shows "关闭".
        if(flash.equals("开启")){
        	state="开启";
        }
        
        flash_back_val.setText(state);
        
	}
	
	private static class hideSettingClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			LinearLayout setting= ( LinearLayout) Ones.activity.findViewById(R.id.my_setting);
			setting.setVisibility(View.GONE);
			
			TextView bantouming_left=( TextView) Ones.activity.findViewById(R.id.bantouming_left);
	        bantouming_left.setVisibility(View.GONE);
		}
		
	}
	private static class qqClick implements OnClickListener{

		@Override
		public void onClick(View v) {
		}}
	private static class setElfClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			Intent rootSelectIntent = new Intent(v.getContext(), rootSelect.class);
	    	rootSelectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	v.getContext().startActivity(rootSelectIntent);

		}
	}	
	/**
	 * Turning floating control off is refused with a toast when yinLiang is already false.
	 * Example: yinLiang=false and floating=true gives a toast, and neither the field, the image
	 * nor the file changes. Turning it on always succeeds.
	 */
	private static class setFloatingClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			TextView floating_check=( TextView) Ones.activity.findViewById(R.id.my_floating_check);
			if(floating){
				if(!yinLiang){
					Util.toastMsg("音量键控制运行和\n悬浮窗控制运行\n必须保留至少一个!",-3000);
					return;
				}
				floating_check.setBackgroundResource(R.drawable.guagua_check_off);
				floating=false;
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/悬浮窗控制.txt", "no", false);
			}else{
				floating_check.setBackgroundResource(R.drawable.guagua_check_on);
				floating=true;
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/悬浮窗控制.txt", "yes", false);
			}
			
		}
		
	}
	/**
	 * Mirror of setFloatingClick: volume control can be turned off only while floating is still
	 * true.
	 */
	private static class setYinLiangClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			TextView yinliang_check=( TextView) Ones.activity.findViewById(R.id.my_yinliang_check);
			if(yinLiang){
				if(!floating){
					Util.toastMsg("音量键控制运行和\n悬浮窗控制运行\n必须保留至少一个!",-3000);
					return;
				}
				yinliang_check.setBackgroundResource(R.drawable.guagua_check_off);
				yinLiang=false;
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt", "no", false);
			}else{
				yinliang_check.setBackgroundResource(R.drawable.guagua_check_on);
				yinLiang=true;
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt", "yes", false);
			}
			
		}
		
	}
	/**
	 * Has no pairing rule; enabling also shows a toast asking the user to check the system's
	 * auto-start permission.
	 */
	private static class setBootStartClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			TextView boot_start_check=( TextView) Ones.activity.findViewById(R.id.my_boot_start_check);
			if(bootStart){
				boot_start_check.setBackgroundResource(R.drawable.guagua_check_off);
				bootStart=false;
				MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开机自启动.txt", "no", false);
			}else{
				boot_start_check.setBackgroundResource(R.drawable.guagua_check_on);
				bootStart=true;
				MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开机自启动.txt", "yes", false);
				
				Util.toastMsg("开机自启动\n需要系统中开启自启动权限\n请自行检查自启动权限状态",-8000);
				
			}
			
		}
		
	}
	private static class setTouchTypeClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The two button listeners below must cancel yesno_dialog.mDialog themselves; the
			// dialog is reached through that static field.
			yesno_dialog.messageBox(v.getContext(), "触摸方式设置", 
					"有点触摸\nroot后的设备按键速度更快\n\t并可在开发者选项开启[显示触摸操作]\n\n无点触摸\n免root激活后,兼容性更好\n\t可解决坐标偏移,触摸卡死问题", "有点触摸",new setTouchYouDian(),"无点触摸",new setTouchWuDian());
				
			
			
		}
		private class setTouchYouDian implements OnClickListener{

			@Override
			public void onClick(View v) {	
				// Writes "send", which initRead maps to the first mode. initRead then sets
				// touchType again from the file, so the label reflects what was stored.
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt", "send", false);
				touchType="有点触摸";
				yesno_dialog.mDialog.cancel();
				initRead();
				
				
				guagua gg=new guagua();
				if(Ones.dev_root){
					gg.setServerAnJian(1);
					
				}else{
					gg.setServerAnJian(1);
				}
			}
		}
		private class setTouchWuDian implements OnClickListener{

			@Override
			public void onClick(View v) {
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt", "input", false);
				touchType="无点触摸";
				yesno_dialog.mDialog.cancel();
				initRead();
				
				guagua gg=new guagua();
				gg.setServerAnJian(1);
				
			}
			
		}
		
	}
	private static class setBackPauseClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			setToRunInApp.get(v.getContext());
		}
		
	}
	private static class setTimerClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			setTimerStartScript.get(v.getContext());
		}
		
	}
	
	private static class setExeClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The "开" button writes "开启" and starts ggServer; the "关" button only rewrites the
			// file and refreshes the label.
			yesno_dialog.messageBox(v.getContext(),"独立进程运行脚本","开启后程序被关闭\n依然可继续执行脚本","开",new setNoQuitYes(),"关",new setNoQuitNo());
	    		
		}
		
		private class setNoQuitYes implements OnClickListener{

			@Override
			public void onClick(View v) {
				// The value must be exactly "开启" for initRead to show the option as on.
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/独立进程.pz", "开启", false);
				yesno_dialog.mDialog.cancel();
				initRead();
				
				ggServer.startServer();
				
			}
			
		}
		private class setNoQuitNo implements OnClickListener{

			@Override
			public void onClick(View v) {
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/独立进程.pz", "关闭", false);
				yesno_dialog.mDialog.cancel();
				initRead();
			}
			
		}
	}
	static class setFlashClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Input-method mode dialog: "开" switches to CCallJava.mImeName and saves the previous
			// input method, and "关" restores it.
			yesno_dialog.messageBox(v.getContext(),"小米,中兴,三星无需开启\n华为,VIVO,等开启后\n可防止系统清理一键玩","开启此模式后\n会屏蔽当前输入法,无法手动输入字符\n\n关闭当前模式或手动切换输入法\n即可恢复正常","开",new setNoQuitYes(),"关",new setNoQuitNo());
			
		}
		
		private class setNoQuitYes implements OnClickListener{

			@Override
			public void onClick(View v) {
				
				// Without Ones.apkRoot only a toast is shown, but the dialog is still cancelled
				// below.
				if(Ones.apkRoot){
					new Thread(new thread_change_ime()).start();
				}else{
					Util.toastMsg("开启此模式\n需要root权限或者免root激活!",-3000);
				}
				
				yesno_dialog.mDialog.cancel();
			}
			/**
			 * Runs on its own thread because it executes shell commands and then polls the current
			 * input method.
			 */
			private final class thread_change_ime extends Thread{

				@Override
				public void run() {
					guagua gg=new guagua();
					// With Ones.no_root the command goes through gg.runShellCmds; otherwise
					// RootUtil.execBatchShell is used, which can throw IOException.
					if(Ones.no_root){
						// Captured before the switch so the old id can be saved. Example: current
						// method A, switch to mImeName B; if getShuRuFa then returns B, A is saved
						// under key "输入法".
						String ime=Util.getShuRuFa();		
						gg.runShellCmds("ime set "+CCallJava.mImeName);
						
						System.out.println("11111111:"+CCallJava.mImeName);
						// Success is judged only by rereading the current input method; the old id
						// is saved only on success, so a failed switch leaves no file for
						// setNoQuitNo to act on.
						if(Util.getShuRuFa().equals(CCallJava.mImeName)){
							MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt", "输入法", ime);
							Util.toastMsg("低内存防闪退模式\n开启成功!",-3000);
						}else{
							Util.toastMsg("低内存防闪退模式,开启失败!\n请检测激活权限\n或者再次尝试!",-3000);
						}
					}else{
						try {
							String ime=Util.getShuRuFa();		
							String[] cmds={"ime set "+CCallJava.mImeName};
							
					    	RootUtil.execBatchShell(cmds);
					    	
							if(Util.getShuRuFa().equals(CCallJava.mImeName)){
								MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt", "输入法", ime);
								Util.toastMsg("低内存防闪退模式\n开启成功!",-3000);
							}else{
								Util.toastMsg("低内存防闪退模式,开启失败!\n请检测root权限\n或者再次尝试!",-3000);	
							}
							
						} catch (IOException e) {
							// Only logged; the user gets no toast on this path.
							Log.writeError("切换输入法异常");
						}
					}
							
					}
				}
		}
		
		private class setNoQuitNo implements OnClickListener{

			@Override
			public void onClick(View v) {
				// With no saved id there is nothing to restore, and the dialog simply closes.
				String qzt=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt","输入法");
				if(qzt==null || qzt.equals("")){
					
				}else{
					// A restore starts only while mImeName is still the current input method; if
					// the user already switched by hand, the saved file is kept.
					if(Util.getShuRuFa().equals(CCallJava.mImeName)){
						new Thread(new thread_change_ime()).start();
					}
				}
				yesno_dialog.mDialog.cancel();
			}

			private final class thread_change_ime extends Thread{

				@Override
				public void run() {
					
					// Reread on the worker thread rather than passed in from onClick.
					String qzt=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt","输入法");
					// Guards against a saved id that is not among the listed input methods; the
					// toast then shows that id.
					if(!isInstalledInputMethod(qzt)){
						Util.toastMsg("低内存放闪退模式,关闭失败!\n"+qzt,-3000);
						return;
					}
					guagua gg=new guagua();
					if(Ones.no_root){
						gg.runShellCmds("ime set "+qzt);
						if(Util.getShuRuFa().equals(qzt)){
							// The saved file is deleted only after the switch is confirmed, so a
							// failed restore keeps the id for another try.
							MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt");
							Util.toastMsg("低内存放闪退模式\n成功关闭,恢复为正常输入法!",-3000);
						}else{
							Util.toastMsg("低内存放闪退模式,关闭失败!\n"+qzt,-3000);
						}
					}else{
						try {
							String[] cmds={"ime set "+qzt};
					    	RootUtil.execBatchShell(cmds);
							if(Util.getShuRuFa().equals(qzt)){
								MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/用户配置/低内存防止闪退.txt");
								Util.toastMsg("低内存放闪退模式\n关闭成功,恢复为正常输入法!",-3000);
							}else{
								Util.toastMsg("低内存放闪退模式,关闭失败!\n"+qzt,-3000);
							}
							
						} catch (IOException e) {
							Log.writeError("切换输入法异常");
						}
					}
						
					}
				}
		}
	}
	private static class startCheckRunClick implements OnClickListener{

		@Override
		public void onClick(View v) {
            // The intent is built with Ones.context but started from Ones.activity.
            Intent intent=new Intent(Ones.context,check_run_activity.class);
            Ones.activity.startActivity(intent);
		}
		
	}
}
