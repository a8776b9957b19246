/*
 * Lets the user re-confirm the phone number already bound to their account with an SMS code, and
 * on success opens the user_phone screen to bind a number. The send-code button and the OK button
 * each do their network call through guagua on a background thread. Each posts its result to a
 * Handler built on the main thread, and only those Handlers touch views or show toasts. The
 * send-code Handler tells its messages apart by arg1: 1 is a countdown tick, 2 restores the button
 * and 3 is the send result. A code must be sent before OK can succeed, since checkSms compares
 * what the user typed with what the server sent.
 */
package com.my.modify;

import android.app.Activity;
import android.content.Intent;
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

public class user_modifyphone extends Activity{
	//修改绑定的手机号码
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_modify_phone);
        initView();
	}
	
	private void initView() {
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button but_ok = (Button)findViewById(R.id.but_ok);
		but_ok.setOnClickListener(new okClick());
		Button sendsms = (Button)findViewById(R.id.sendPhoneSms);
		sendsms.setOnClickListener(new smsClick());
		// The stored number is put into the field, and if it is null or empty the field keeps its
		// layout text; the send-code button reads this field, while the OK button uses the stored
		// number instead.
		String phoneNum = login_save.getPhoneNum(this);
		if(phoneNum!=null && !phoneNum.equals("")){
			EditText edit = (EditText)findViewById(R.id.edit_phonenum);
			edit.setText(phoneNum);
		}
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
		/**
		 * Written by each click on the main thread and read by modify_thread when it runs, not
		 * when the thread is created.
		 */
		String randomCode;
		@Override
		public void onClick(View v) {
			EditText edit_randomCode = (EditText)findViewById(R.id.edit_randomCode);
			randomCode  = edit_randomCode.getText().toString();
			// Only the length is checked, so any six characters, digits or not, go to the server.
			if(randomCode.length()!=6)
			{
				Toast.makeText(user_modifyphone.this, "验证码格式不正确!", Toast.LENGTH_LONG).show();
			}
			else{
				new Thread(new modify_thread()).start();
			}
		}
		
		class modify_thread extends Thread{
			@Override
			public void run() {
				guagua gg = new guagua();
				// A blocking network call, so it runs off the main thread; it checks the code
				// against the stored ID and stored phone number, not the text in edit_phonenum.
				int fh = gg.checkSms(login_save.getID(user_modifyphone.this), login_save.getPhoneNum(user_modifyphone.this), randomCode);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
			
		}
		/**
		 * Built while okClick is constructed in initView on the main thread, so handleMessage runs
		 * there and may touch views. Only result 1 moves on to user_phone and closes this screen;
		 * 0 and -1 to -3 each show their own message, and any other value shows the last one.
		 */
		private final Handler msgHandler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					int fh = msg.arg2;
					if(fh == 1){
						Toast.makeText(user_modifyphone.this, "验证成功!", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(user_modifyphone.this,user_phone.class);
						startActivity(intent);
						finish();
						
					}
					else if(fh == 0){
						Toast.makeText(user_modifyphone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1){
						Toast.makeText(user_modifyphone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2){
						Toast.makeText(user_modifyphone.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3){
						Toast.makeText(user_modifyphone.this, "手机验证码错误!", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(user_modifyphone.this, "修改绑定手机,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
		   }
		};
	}

	class smsClick implements View.OnClickListener{

		/**
		 * Set on each click so the Handler can change this button's text and listener during the
		 * countdown.
		 */
		private Button but;
		/**
		 * Countdown length in seconds; one tick message is posted per second.
		 */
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
				// With the listener removed, clicks do nothing until the countdown ends and arg1 2
				// installs a fresh smsClick, which starts again with time 60 and an empty number.
				but.setOnClickListener(null);
				new Thread(new time_thread()).start();
				new Thread(new send_thread()).start();
			}
		}
		
		class time_thread extends Thread{

			@Override
			public void run() {
				// With time 60 this posts 60, 59, ... 1 one second apart, then arg1 2 after the
				// last sleep, about 60 seconds after the click, whatever the send result was.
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
				// Reads the phoneNum set by the click; the result comes back as arg1 3.
				int fh = gg.sendCheckSms(phoneNum);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 3;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
			
		}
		
		/**
		 * Runs on the main thread: 1 shows the seconds left from arg2, 2 restores the button, and
		 * 3 shows the sendCheckSms result, with 1 and 0 to -6 each mapped to a message and any
		 * other value to the last.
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
						Toast.makeText(user_modifyphone.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
					else if(fh == 0){
						Toast.makeText(user_modifyphone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1){
						Toast.makeText(user_modifyphone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2){
						Toast.makeText(user_modifyphone.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3){
						Toast.makeText(user_modifyphone.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4){
						Toast.makeText(user_modifyphone.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5){
						Toast.makeText(user_modifyphone.this, "短信中心错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -6){
						Toast.makeText(user_modifyphone.this, "这个手机号还没有绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(user_modifyphone.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
		   }
		};
		
	}

}
