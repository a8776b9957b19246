/*
 * Binds a phone number to the stored user ID in two steps. The send-code button checks for 11
 * characters and removes its own listener. It then starts a 60-second countdown and a
 * guagua.sendBindSms request on background threads, both reporting to a main-thread Handler tagged
 * by arg1. The OK button reads the number field again, checks it and a 6-character code, and calls
 * modifyPhoneNum in the background. On result 1 it stores the number through login_save and
 * closes.
 */
package com.my.modify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.my.login.login_save;
import com.zaldetec.child.guagua;

import htt.apk.R;

public class user_phone extends Activity{
	//绑定手机的类
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_phone);
        initView();
	}
	
	/**
	 * Unlike the send-code flow, nothing is prefilled here; the number field starts as the layout
	 * defines it.
	 */
	private void initView() {
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button sendsms = (Button)findViewById(R.id.sendPhoneSms);
		sendsms.setOnClickListener(new smsClick());
		Button but_ok = (Button)findViewById(R.id.but_ok);
		but_ok.setOnClickListener(new okClick());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class quitClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	class okClick implements View.OnClickListener{
		private String phoneNum = "";
		String randomCode;
		@Override
		public void onClick(View v) {
			EditText edit = (EditText)findViewById(R.id.edit_phonenum);
			phoneNum  = edit.getText().toString();
			// Only length is checked; the early return skips the code check so at most one toast
			// shows per click.
			if(phoneNum.length()!=11){
				Toast.makeText(v.getContext(), "请输入正确的手机号!", Toast.LENGTH_LONG).show();
				return;
			}
			EditText edit_randomCode = (EditText)findViewById(R.id.edit_randomCode);
			randomCode = edit_randomCode.getText().toString();
			// Six characters of any kind pass here; the server judges the code and answers -3 when
			// it does not match.
			if(randomCode.length() != 6)
			{
				Toast.makeText(user_phone.this, "输入的手机验证码不正确!", Toast.LENGTH_LONG).show();
			}
			else{
				new Thread(new change_thread()).start();//开新线程提交
			}
		}
		
		class change_thread extends Thread{
			// copies of the click that started this thread; a later click overwrites the shared fields
			final String phone = phoneNum, code = randomCode;
			@Override
			public void run() {
				guagua gg = new guagua();
				// A blocking network call with the stored ID and the copied number and code; the
				// number returns in obj so the saved value is the one sent.
				int fh = gg.modifyPhoneNum(login_save.getID(user_phone.this), phone,code);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				msg.obj = phone;
				msgHandler.sendMessage(msg);
			}
			
		}
		/**
		 * Created on the main thread with okClick, so the Toast and finish run there. arg1 1
		 * carries the server result in arg2 and the number sent in obj.
		 */
		private final Handler msgHandler = new Handler(){
			public void handleMessage(Message msg) {
				// Only result 1 saves and closes; 0 and -1 to -6 each show a message and leave the
				// screen open for another try, and other values show the generic one.
				if(msg.arg1 == 1){
					int fh = msg.arg2;
					if(fh == 1){
						Toast.makeText(user_phone.this, "修改成功!", Toast.LENGTH_LONG).show();
						login_save.setPhoneNum(user_phone.this,(String)msg.obj);
						finish();
					}
					else if(fh == 0){
						Toast.makeText(user_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1){
						Toast.makeText(user_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2){
						Toast.makeText(user_phone.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3){
						Toast.makeText(user_phone.this, "不正确的手机验证码!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4){
						Toast.makeText(user_phone.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5){
						Toast.makeText(user_phone.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -6){
						Toast.makeText(user_phone.this, "这个用户ID已经绑定过手机号!", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(user_phone.this, "设置手机号,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
		   }
		};
	}

	class smsClick implements View.OnClickListener{

		/**
		 * Kept so the Handler can relabel and re-arm the same button that was clicked.
		 */
		private Button but;
		private int time = 60;
		private String phoneNum = "";

		@Override
		public void onClick(View v) {
			but = (Button)v;
			EditText edit = (EditText)findViewById(R.id.edit_phonenum);
			phoneNum  = edit.getText().toString();
			if(phoneNum.length()!=11){
				Toast.makeText(v.getContext(), "请输入正确的手机号!", Toast.LENGTH_LONG).show();
			}
			else{
				// With the listener removed, clicks do nothing until arg1 2 installs a new
				// smsClick, which starts over with time 60 and an empty number.
				but.setOnClickListener(null);
				new Thread(new time_thread()).start();
				new Thread(new send_thread()).start();
			}
		}
		
		class time_thread extends Thread{

			@Override
			public void run() {
				// With time 60, messages carry 60, 59, ... 1 one second apart, then arg1 2 after
				// the final sleep; an interrupt only prints the stack trace and the loop goes on.
				for(int i=0;i< time;i++){
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.arg2 = (time-i);
					msgHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 2;
				msgHandler.sendMessage(msg);
			}
			
		}
		
		class send_thread extends Thread{
			@Override
			public void run() {
				guagua gg = new guagua();
				// Reads the number set by the click; its result returns as arg1 3 and does not
				// stop or shorten the countdown.
				int fh = gg.sendBindSms(phoneNum);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 3;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
			
		}
		
		/**
		 * Created with smsClick in initView on the main thread, so setText and listener changes
		 * run there. arg1 1 relabels with the seconds left, 2 re-arms the button, and 3 maps
		 * sendBindSms results 1 and 0 to -6 to messages and any other value to the last.
		 */
		private final Handler msgHandler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					but.setText(msg.arg2+"秒后可重试");
				}
				else if(msg.arg1 == 2){
					but.setOnClickListener(new smsClick());
					but.setText("获取验证码");
				}
				else if(msg.arg1 == 3){
					int fh = msg.arg2;
					if(fh == 1){
						Toast.makeText(user_phone.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
					else if(fh == 0){
						Toast.makeText(user_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1){
						Toast.makeText(user_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2){
						Toast.makeText(user_phone.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3){
						Toast.makeText(user_phone.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4){
						Toast.makeText(user_phone.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5){
						Toast.makeText(user_phone.this, "短信中心错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -6){
						Toast.makeText(user_phone.this, "这个手机号已经绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(user_phone.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
		   }
		};
		
	}

}
