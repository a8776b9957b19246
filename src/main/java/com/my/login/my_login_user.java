/*
 * Presents a username and password login screen. The back button closes it, and the register and
 * forgot-password buttons first open their own screens and then close it. The login button checks
 * both fields and hands them to a worker thread, which calls guagua.loginUser. The worker posts
 * the reply string to a Handler created on the main thread, which reads it either as an error code
 * or, on success, gives it to login_save and closes the screen.
 */
package com.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.my.register.my_register_phone;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

import htt.apk.R;

/**
 * 用户登录类
 *
 */

public class my_login_user extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user);
		initView();
	}
	
	/**
	 * Each button gets its own listener object, made here on the main thread. That is why the
	 * Handler held inside loginClick delivers its messages to the main thread.
	 */
	private void initView(){
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button login = (Button)findViewById(R.id.but_login);
		login.setOnClickListener(new loginClick());
		Button reg = (Button)findViewById(R.id.but_reg);
		reg.setOnClickListener(new regClick());
		Button forget = (Button)findViewById(R.id.but_forget_pass);
		forget.setOnClickListener(new forgetClick());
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
		public void onClick(View view) {
			finish();
		}
	}
	
	/**
	 * Opening the register screen and then finishing this one leaves the register screen in place
	 * of this one.
	 */
	class regClick implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(), my_register_phone.class);
			view.getContext().startActivity(intent);
			finish();
		}
	}
	
	class forgetClick implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(), my_login_forget_pass.class);
			view.getContext().startActivity(intent);
			finish();
		}
	}
	
	class loginClick implements View.OnClickListener{
		/**
		 * Filled on each click and read later by login_thread, so the worker uses whatever the
		 * latest click stored.
		 */
		String username;
		String pass;
		@Override
		public void onClick(View view) {
			EditText edit_username = (EditText)my_login_user.this.findViewById(R.id.edit_username);
			EditText edit_pass = (EditText)my_login_user.this.findViewById(R.id.edit_pass);
			username = edit_username.getText().toString();
			pass = edit_pass.getText().toString();
			// Both fields use the same Util.isPassStr check, and the username is checked first, so
			// a form with both fields bad reports only the username error.
			if(!Util.isPassStr(username)){
				Toast.makeText(view.getContext(), "用户名格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			// The exact name zaldetec is refused before any network call. The equals check is
			// case-sensitive.
			if(username.equals("zaldetec")){
				Toast.makeText(view.getContext(), "此账号无法在打包登录!", Toast.LENGTH_LONG).show();
				return;
			}
			if(!Util.isPassStr(pass)){
				Toast.makeText(view.getContext(), "密码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			new Thread(new login_thread()).start();
		}
		class login_thread extends Thread{
			@Override
			public void run() {
				guagua gg = new guagua();
				String fh = gg.loginUser(username, pass);
				// arg1 = 1 tags the message as a login reply, and obj carries the raw reply
				// string, which may be null.
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = fh;
				msgHandler.sendMessage(msg);
			}
		}
		
		private final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					String fh = (String) msg.obj;
					// A null or empty reply is treated as a network failure. A reply starting with
					// ERR is an error code: ERR, ERR-2, ERR-3 and ERR-4 each have their own text.
					// Any other, such as ERR-9, shows what follows its fourth character, here 9.
					if(fh != null && !fh.equals("")){
						if(fh.startsWith("ERR")){
							if(fh.equals("ERR")){
								Toast.makeText(my_login_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-2")){
								Toast.makeText(my_login_user.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-3")){
								Toast.makeText(my_login_user.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-4")){
								Toast.makeText(my_login_user.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
							}else{
								String sub = fh.substring(4);
								Toast.makeText(my_login_user.this, "错误:" + sub, Toast.LENGTH_LONG).show();
							}
						}else{
							// Any reply not starting with ERR counts as success and is stored as
							// the login record before the screen closes.
							login_save.saveLoginMsg(my_login_user.this, fh);
							finish();
							Toast.makeText(my_login_user.this, "登录成功!", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(my_login_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}

}
