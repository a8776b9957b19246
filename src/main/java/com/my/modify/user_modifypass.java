/*
 * Changes the logged-in user's password and then logs in again with the new one. The OK button
 * checks the format of the old and new passwords and that the confirmation matches, then starts a
 * worker that calls guagua.modifyPass with the saved user ID. Its integer result reaches a
 * main-thread Handler tagged arg1 1. On success that Handler starts a second worker calling
 * loginUser with the saved username and the new password; that reply comes back as arg1 2 and, if
 * it is not an error, replaces the stored login record and closes the screen.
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
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

import htt.apk.R;

/**
 * 修改密码类
 *
 */

public class user_modifypass extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_modifypass);
		initView();
	}
	
	private void initView(){
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button ok = (Button)findViewById(R.id.but_ok);
		ok.setOnClickListener(new okClick());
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
	
	class okClick implements View.OnClickListener{
		/**
		 * Held between the click and both workers. login_thread reads newpass only after the
		 * change succeeded, so it sees the value of the latest click.
		 */
		String oldpass;
		String newpass;
		String okpass;
		@Override
		public void onClick(View view) {
			EditText edit_oldpass = (EditText)user_modifypass.this.findViewById(R.id.edit_oldpass);
			EditText edit_newpass = (EditText)user_modifypass.this.findViewById(R.id.edit_pass);
			EditText edit_okpass = (EditText)user_modifypass.this.findViewById(R.id.edit_passok);
			oldpass = edit_oldpass.getText().toString();
			newpass = edit_newpass.getText().toString();
			okpass = edit_okpass.getText().toString();
			// Only the format of the old password is checked here. Whether it is correct is
			// decided by the server and reported as -3.
			if(!Util.isPassStr(oldpass)){
				Toast.makeText(user_modifypass.this, "旧密码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			if(!Util.isPassStr(newpass)){
				Toast.makeText(user_modifypass.this, "新密码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			// The confirmation is compared exactly, and only after the new password has passed its
			// format check.
			if(!okpass.equals(newpass)){
				Toast.makeText(user_modifypass.this, "两次新密码输入的不一致!", Toast.LENGTH_LONG).show();
				return;
			}
			new Thread(new modifypass_thread()).start();
		}
		class modifypass_thread extends Thread{
			@Override
			public void run() {
				guagua gg = new guagua();
				// The result code travels as an int in arg2, so no obj is needed.
				int fh = gg.modifyPass(login_save.getID(user_modifypass.this), oldpass, newpass); 
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
		}
		/**
		 * Started only from the Handler after a result of 1, so the new password is used to log in
		 * only once the server has accepted it.
		 */
		class login_thread extends Thread{
			@Override
			public void run() {
				guagua gg = new guagua();
				String lmsg = gg.loginUser(login_save.getUsername(user_modifypass.this), newpass);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = lmsg;
				msgHandler.sendMessage(msg);
			}
		}
		/**
		 * Created when okClick is constructed in initView, on the main thread, so handleMessage
		 * runs there and can show toasts.
		 */
		private final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					int fh = msg.arg2;
					// Result codes: 1 is success and triggers the re-login, 0 is a network
					// failure, -1 to -6 each have their own message, and any other value gets the
					// unknown-error text.
					if(fh == 1){
						Toast.makeText(user_modifypass.this, "修改成功!", Toast.LENGTH_LONG).show();
						new Thread(new login_thread()).start();
					}else if(fh == 0){
						Toast.makeText(user_modifypass.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}else if(fh == -1){
						Toast.makeText(user_modifypass.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}else if(fh == -2){
						Toast.makeText(user_modifypass.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}else if(fh == -3){
						Toast.makeText(user_modifypass.this, "旧密码验证错误!", Toast.LENGTH_LONG).show();
					}else if(fh == -4){
						Toast.makeText(user_modifypass.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					}else if(fh == -5){
						Toast.makeText(user_modifypass.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					}else if(fh == -6){
						Toast.makeText(user_modifypass.this, "新密码格式错误!", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_modifypass.this, "修改密码,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}else if(msg.arg1 == 2){
					String fh = (String) msg.obj;
					// Read the same way as on the login screen. A null or empty reply means a
					// network failure, ERR codes map to messages, and other ERR replies show the
					// text after their fourth character.
					if(fh != null && !fh.equals("")){
						if(fh.startsWith("ERR")){
							if(fh.equals("ERR")){
								Toast.makeText(user_modifypass.this, "网络参数错误!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-2")){
								Toast.makeText(user_modifypass.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-3")){
								Toast.makeText(user_modifypass.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
							}else if(fh.equals("ERR-4")){
								Toast.makeText(user_modifypass.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
							}else{
								String sub = fh.substring(4);
								Toast.makeText(user_modifypass.this, "错误:" + sub, Toast.LENGTH_LONG).show();
							}
						}else{
							// The new login record replaces the stored one and the screen closes
							// without a second toast, since the change itself was already
							// announced.
							login_save.saveLoginMsg(user_modifypass.this, fh);
							finish();
						}
					}else{
						Toast.makeText(user_modifypass.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}

}
