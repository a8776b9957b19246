/*
 * Runs the phone-number registration screen: the user requests an SMS code, agrees to the terms
 * and submits phone, code and password, and after a successful registration the app logs in
 * automatically. Each network call runs on a worker thread and posts its integer or string result
 * to a Handler that is created on the UI thread, where the result is turned into a toast. The SMS
 * button runs a 60-second countdown, and the register button depends on the terms checkbox, which
 * the terms screen can set through the activity's handler.
 */
package com.my.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.my.login.login_save;
import com.my.login.my_login_user;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

import htt.apk.R;

public class my_register_phone extends Activity
{
	/**
	 * Messages from the terms screen arrive here. arg1 == 1 sets the checkbox from arg2 (0
	 * unchecks, 1 checks), and any other arg1 or arg2 is ignored.
	 */
	private final Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.arg1 == 1)
			{
				CheckBox check_terms;
				check_terms = (CheckBox)findViewById(R.id.check_terms);
				if(msg.arg2 == 0)
				{
					check_terms.setChecked(false);
				}
				else if(msg.arg2 == 1)
				{
					check_terms.setChecked(true);
				}
			}
		}	
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phonenum);
		initView();
	}

	/**
	 * Wires each button to its own listener instance. The SMS listener keeps per-press state, so
	 * later presses get a fresh instance.
	 */
	private void initView()
	{
		Button back_but,but;
		back_but = (Button)findViewById(R.id.back);
		back_but.setOnClickListener(new quitClick());
		
		but = (Button)findViewById(R.id.sendPhoneSms);
		but.setOnClickListener(new smsClick());
		
		but = (Button)findViewById(R.id.but_reg);
		but.setOnClickListener(new regClick());
		
		but = (Button)findViewById(R.id.but_user);
		but.setOnClickListener(new userClick());
		
		but = (Button)findViewById(R.id.but_login);
		but.setOnClickListener(new loginClick());
		
		but = (Button)findViewById(R.id.but_terms);
		but.setOnClickListener(new termsClick());
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	class quitClick implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			finish();
		}
	}
	
	/**
	 * Opens the username registration screen and finishes this one, so Back does not return here.
	 */
	class userClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(v.getContext(),my_register_user.class);
			v.getContext().startActivity(intent);
			finish();
		}
	}

	class loginClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(v.getContext(),my_login_user.class);
			v.getContext().startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Unlike the other navigation listeners, this one does not call finish(), because this
	 * activity must stay alive to receive the terms result.
	 */
	class termsClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(v.getContext(),my_register_terms.class);
			v.getContext().startActivity(intent);
			// the terms screen reports acceptance back through this handler
			my_register_terms.mHandler = mHandler;
		}
	}
	
	/**
	 * The countdown length, the phone number and the button are held per instance, so each new
	 * smsClick starts at 60 seconds again.
	 */
	class smsClick implements View.OnClickListener
	{
		private Button but;
		private int time = 60;
		private String phoneNum = "";
		
		@Override
		public void onClick(View v)
		{
			but = (Button)v;
			EditText edit;
			edit = (EditText)findViewById(R.id.edit_phonenum);
			phoneNum = edit.getText().toString();
			// Only the length is tested here: exactly 11 characters are required before any
			// request is sent.
			if( phoneNum.length() != 11)
			{
				Toast.makeText(v.getContext(), "请输入正确的手机号!", Toast.LENGTH_LONG).show();
				return;
			}
			// Removing the listener makes further taps do nothing until the countdown ends and
			// restores a listener.
			but.setOnClickListener(null);
			// The countdown and the SMS request run concurrently, and both report to msgHandler.
			new Thread(new time_thread()).start();
			new Thread(new send_thread()).start();
		}
		
		class send_thread extends Thread{
			public void run(){
				int fh;
				guagua gg;
				Message msg;
				gg = new guagua();
				// phoneNum was set in onClick before this thread started. The int result code
				// selects the toast in msgHandler's arg1 == 3 branch.
				fh = gg.sendRegSms(phoneNum);
				msg = msgHandler.obtainMessage();
				msg.arg1 = 3;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
		}
		
		class time_thread extends Thread{
			public void run(){
				Message msg;
				// Posts the remaining seconds once a second: at i = 0 it posts 60, and at i = 59
				// it posts 1. The loop takes about 60 seconds in total, and an interruption only
				// shortens one sleep.
				for(int i = 0;i < time;i++)
				{
					msg = msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.arg2 = time-i;
					msgHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// arg1 == 2 signals that the countdown is over so the button can be re-armed.
				msg = msgHandler.obtainMessage();
				msg.arg1 = 2;
				msgHandler.sendMessage(msg);
			}
		}

		/**
		 * The no-argument Handler binds to the looper of the thread that builds it, which is the
		 * UI thread because smsClick is created from initView or from this handler. That makes the
		 * button and toast calls here run on the UI thread.
		 */
		private final Handler msgHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1)
				{
					but.setText(msg.arg2+"秒后可重试");
				}
				else if(msg.arg1 == 2)
				{
					// Installs a new smsClick rather than this one, which resets the time and
					// phone number for the next request.
					but.setOnClickListener(new smsClick());
					but.setText("获取验证码");
				}
				else if(msg.arg1 == 3)
				{
					// 1 means sent, 0 means a network failure, -1 to -7 map to specific server
					// refusals, and any other value shows a generic error.
					int fh = msg.arg2;
					if(fh == 1)
					{
						Toast.makeText(my_register_phone.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
					else if(fh == 0)
					{
						Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1)
					{
						Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2)
					{
						Toast.makeText(my_register_phone.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3)
					{
						Toast.makeText(my_register_phone.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4)
					{
						Toast.makeText(my_register_phone.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5)
					{
						Toast.makeText(my_register_phone.this, "短信中心错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -6)
					{
						Toast.makeText(my_register_phone.this, "这个手机号已经注册过一键玩帐号!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -7)
					{
						Toast.makeText(my_register_phone.this, "这个手机号已经绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(my_register_phone.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		
	}
	
	/**
	 * The input fields are copied into these fields so that reg_thread and login_thread can read
	 * them later from worker threads.
	 */
	class regClick implements View.OnClickListener
	{
		String phoneNum;
		String randomCode;
		String pass;
		
		@Override
		public void onClick(View v)
		{
			CheckBox check_terms;
			check_terms = (CheckBox)findViewById(R.id.check_terms);
			// Registration is blocked until the terms checkbox is checked, either by hand or by
			// the terms screen's message.
			if(!check_terms.isChecked())
			{
				Toast.makeText(v.getContext(), "使用本软件,必须同意本软件用户协议!", Toast.LENGTH_LONG).show();
				return;
			}	
			EditText edit_phone,edit_random,edit_pass;
			edit_phone = (EditText)findViewById(R.id.edit_phonenum);
			edit_random = (EditText)findViewById(R.id.edit_randomCode);
			edit_pass = (EditText)findViewById(R.id.edit_pass);
			phoneNum = edit_phone.getText().toString();
			randomCode = edit_random.getText().toString();
			pass = edit_pass.getText().toString();
			// The phone number must be all digits and 11 long, and the code must be all digits and
			// 6 long. The password rule is left to Util.isPassStr.
			if( !Util.isAllNum(phoneNum) || phoneNum.length() != 11)
			{
				Toast.makeText(v.getContext(),"请输入正确的手机号!", Toast.LENGTH_LONG).show();
				return;
			}
			if( !Util.isAllNum(randomCode) || randomCode.length() != 6)
			{
				Toast.makeText(v.getContext(),"请输入正确的手机验证码!", Toast.LENGTH_LONG).show();			
				return;
			}
			if( !Util.isPassStr(pass))
			{
				Toast.makeText(v.getContext(),"密码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			new Thread(new reg_thread()).start();
		}
		class reg_thread extends Thread{
			public void run(){
				int fh;
				guagua gg;
				Message msg;
				gg = new guagua();
				// Returns an int status that msgHandler decodes under arg1 == 1.
				fh = gg.regPhoneUser(phoneNum,randomCode,pass);
				msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
		}
		
		class login_thread extends Thread{
			public void run(){
				String fh;
				guagua gg;
				Message msg;
				gg = new guagua();
				// Logs in with the same phone number and password just registered. The result is a
				// string carried in msg.obj, not arg2.
				fh = gg.loginUser(phoneNum,pass);
				msg = msgHandler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = fh;
				msgHandler.sendMessage(msg);
			}
		}

		private final Handler msgHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1)
				{
					int fh = msg.arg2;
					// Only a result of 1 goes on to the automatic login. Every other code ends
					// with a toast and leaves the screen open.
					if(fh == 1)
					{
						Toast.makeText(my_register_phone.this, "注册成功!", Toast.LENGTH_LONG).show();
						new Thread(new login_thread()).start();
					}
					else if(fh == 0)
					{
						Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1)
					{
						Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2)
					{
						Toast.makeText(my_register_phone.this, "手机验证码错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3)
					{
						Toast.makeText(my_register_phone.this, "密码格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4)
					{
						Toast.makeText(my_register_phone.this, "当前手机号已经注册过!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5)
					{
						Toast.makeText(my_register_phone.this, "有其它帐号绑定了这个手机号!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -6)
					{
						Toast.makeText(my_register_phone.this, "注册失败,存取数据库时异常!", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(my_register_phone.this, "手机注册,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
				else if(msg.arg1 == 2)
				{
					String fh = (String)msg.obj;
					// A null or empty login reply is treated as a network failure.
					if(fh == null || fh.equals(""))
					{
						Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
						return;
					}
					if(fh.startsWith("ERR"))
					{
						if(fh.equals("ERR"))
						{
							Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
						}
						else if(fh.equals("ERR-2"))
						{
							Toast.makeText(my_register_phone.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
						}
						else if(fh.equals("ERR-3"))
						{
							Toast.makeText(my_register_phone.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
						}
						else if(fh.equals("ERR-4"))
						{
							Toast.makeText(my_register_phone.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
						}
						else
						{
							// For any other ERR reply, the text after the first four characters is
							// shown; for example, "ERR-9" displays "9".
							Toast.makeText(my_register_phone.this, "错误:"+fh.substring(4), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// Any reply not starting with ERR is taken as login data, stored through
						// login_save, and the screen is closed.
						login_save.saveLoginMsg(my_register_phone.this,fh);
						finish();
					}
				}
			}
		};

	}
	
}
