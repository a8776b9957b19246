/*
 * Runs the account registration screen. When the register button is tapped, the input is checked
 * on the device first. The account is then registered on a background thread with
 * guagua.regUserName. If that succeeds, the app logs in on another thread with guagua.loginUser.
 * Both results come back to msgHandler on the main thread, and arg1 tells them apart: 1 carries an
 * int code in arg2, and 2 carries a String in obj. A separate handler, mHandler, is placed in a
 * static field of my_register_terms so that screen can set the terms checkbox here. The other
 * buttons open the login or phone registration screens and finish this one.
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

public class my_register_user extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_username);
		initView();
	}
	
	/**
	 * The activity is instantiated on the main thread, so this no-argument Handler uses the main
	 * looper and may touch views. Only messages with arg1 equal to 1 are handled. Among those,
	 * arg2 0 unchecks the terms box, arg2 1 checks it, and any other arg2 leaves the box
	 * unchanged.
	 */
	private final Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			if(msg.arg1 == 1)//已经选择条款
			{
				CheckBox check_terms = (CheckBox)findViewById(R.id.check_terms);
				if(msg.arg2 == 0)
				{
					check_terms.setChecked(false);
				}else if(msg.arg2 == 1)
				{
					check_terms.setChecked(true);
				}
			}
		}
    };

	/**
	 * This must run after setContentView, because findViewById only searches the layout that has
	 * already been inflated.
	 */
	private void initView() {
		
		 Button back = (Button)findViewById(R.id.back);
	     back.setOnClickListener(new quitClick());
	     
	     Button reg = (Button)findViewById(R.id.but_reg);
	     reg.setOnClickListener(new regClick());
	     
	     Button phone = (Button)findViewById(R.id.but_phone);
	     phone.setOnClickListener(new phoneClick());
	     
	     Button login = (Button)findViewById(R.id.but_login);
	     login.setOnClickListener(new loginClick());
	     
	     Button terms  = (Button)findViewById(R.id.but_terms);
	     terms.setOnClickListener(new termsClick());
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	class quitClick implements View.OnClickListener { 
		@Override
		public void onClick(View arg0) {
			my_register_user.this.finish();
		}
	}
	
	class loginClick implements View.OnClickListener { 
		@Override
		public void onClick(View view) {
			// The register screen is finished after starting login, so pressing back from the
			// login screen does not come back here.
			Intent intent = new Intent(view.getContext(),my_login_user.class);
   		    view.getContext().startActivity(intent);
   		    my_register_user.this.finish();
		}
	}
	
	class termsClick implements View.OnClickListener { 
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(),my_register_terms.class);
   		    view.getContext().startActivity(intent);
   		    // A static field is how the terms screen reaches this activity's checkbox, through
   		    // mHandler. The field keeps whichever handler was assigned last.
   		    my_register_terms.mHandler = mHandler;
		}
	}
	
	class phoneClick implements View.OnClickListener { 
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(),my_register_phone.class);
   		    view.getContext().startActivity(intent);
   		   my_register_user.this.finish();
		}
	}
	
	class regClick implements View.OnClickListener{
		
		/**
		 * These fields are written on the main thread in onClick. reg_thread and login_thread read
		 * them later, so the login after a successful registration uses exactly the credentials
		 * that were registered.
		 */
		String username;
		String pass;
		String passok;
		@Override
		public void onClick(View view) {
			
			    CheckBox check_terms = (CheckBox)findViewById(R.id.check_terms);
				// The checks run in a fixed order: terms accepted, username not all digits,
				// username format, password format, then the two passwords match. The first
				// failure shows a toast and returns, so no network thread is started.
				if(!check_terms.isChecked())
				{
					Toast.makeText(view.getContext(), "使用本软件,必须同意本软件用户协议!", Toast.LENGTH_LONG).show();;
					return;
				}
			
				EditText edit_username =(EditText)findViewById(R.id.edit_username);
				EditText edit_pass =(EditText)findViewById(R.id.edit_pass);
				EditText edit_passok =(EditText)findViewById(R.id.edit_passok);
				username = edit_username.getText().toString();
				pass = edit_pass.getText().toString();
				passok = edit_passok.getText().toString();
				
				// An all-digit username is rejected before the format rule runs. For example,
				// "12345" fails here even if isPassStr would accept it.
				if(Util.isAllNum(username))
				{
					Toast.makeText(view.getContext(), "用户名不能全数字!", Toast.LENGTH_LONG).show();;
					return;
				}
				
				if(!Util.isPassStr(username))
				{
					Toast.makeText(view.getContext(), "用户名格式不正确!", Toast.LENGTH_LONG).show();;
					return;
				}
				
				if(!Util.isPassStr(pass))
				{
					Toast.makeText(view.getContext(), "密码格式不正确!", Toast.LENGTH_LONG).show();;
					return;
				}
				
				// String.equals compares exactly, so "Abc1" and "abc1" count as different
				// passwords.
				if(!pass.equals(passok))
				{
					Toast.makeText(view.getContext(), "两次输入密码不一致!", Toast.LENGTH_LONG).show();;
					return;
				}
				
                // The network call runs off the UI thread, and its result is delivered only
                // through msgHandler.
                new Thread(new reg_thread()).start();
		}
		
		class reg_thread extends Thread{

			public void run()
			{
				guagua gg = new guagua();
				int fh = gg.regUserName(username, pass);
				
				// obtainMessage makes msgHandler the target of the message. arg1 = 1 marks it as a
				// registration result.
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}
		}
		
         /**
          * The regClick instance is created in initView on the main thread, so this handler runs
          * its toasts and finish() on the UI thread.
          */
         private final Handler msgHandler = new Handler()
         {
             public void handleMessage(Message msg)
             {
		      	
            	  if(msg.arg1==1) //网络返回消息
         		 {
         			
                 	int fh = msg.arg2;
                 	// A code of 1 means success. The login then starts right away with the same
                 	// username and pass fields.
                 	if(fh == 1)
                 	{
                 		Toast.makeText(my_register_user.this, "注册成功!", Toast.LENGTH_LONG).show();
                 		
                 		 new Thread(new login_thread()).start();
                 	}else
                 	{
                 		// The other codes map to messages as follows: 0 is a network failure, -1 a
                 		// parameter error, -2 a bad password format, -3 a bad username format, -4
                 		// a username that already exists, and -5 a database error. Any other value
                 		// shows an unknown-error toast.
                 		if(fh == 0)
                 		{
                 			Toast.makeText(my_register_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
                 		}else if(fh == -1)
                 		{
                 			Toast.makeText(my_register_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
                 		}else if(fh == -2)
                 		{
                 			Toast.makeText(my_register_user.this, "密码格式错误!", Toast.LENGTH_LONG).show();
                 		}else if(fh == -3)
                 		{
                 			Toast.makeText(my_register_user.this, "用户名格式错误!", Toast.LENGTH_LONG).show();
                 		}else if(fh == -4)
                 		{
                 			Toast.makeText(my_register_user.this, "用户名已经存在!", Toast.LENGTH_LONG).show();
                 		}else if(fh == -5)
                 		{
                 			Toast.makeText(my_register_user.this, "注册失败,存取数据库时异常!", Toast.LENGTH_LONG).show();
                 		}else
                 		{
                 			Toast.makeText(my_register_user.this, "注册用户,遇到未知错误!", Toast.LENGTH_LONG).show();
                 		}
                 	}
         		 }else if(msg.arg1==2) //网络返回消息
             	 {
         			String fh = (String)msg.obj;
         			// For a login result, a null or empty string counts as a network failure. A
         			// string starting with "ERR" is an error code. Anything else is taken as a
         			// successful login response.
         			if(fh == null || fh.equals(""))
         			{
         				Toast.makeText(my_register_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
         			}else if(fh.startsWith("ERR"))
         			{
         		 		if(fh.equals("ERR"))
         		 		{
         		 			Toast.makeText(my_register_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
         		 		}else if(fh.equals("ERR-2"))
         		 		{
         		 			Toast.makeText(my_register_user.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
         		 		}else if(fh.equals("ERR-3"))
         		 		{
         		 			Toast.makeText(my_register_user.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
         		 		}else if(fh.equals("ERR-4"))
         		 		{
         		 			Toast.makeText(my_register_user.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
         		 		}else
         		 		{
         		 			// For other "ERR" codes, the text from index 4 onward is shown. For
         		 			// example, "ERR-7" shows "7", and a 4-character code such as "ERR-"
         		 			// shows an empty suffix.
         		 			Toast.makeText(my_register_user.this, "错误:"+fh.substring(4), Toast.LENGTH_LONG).show();
         		 		}
                 	}else
                 	{
                 		// The response string is saved as the login data, and the screen closes
                 		// without opening another one.
                 		login_save.saveLoginMsg(my_register_user.this,fh);
                 		my_register_user.this.finish();
                 	}
             	}
             }
         };
         
         class login_thread extends Thread{

 			public void run()
 			{
 				guagua gg = new guagua();
 				String fh = gg.loginUser(username, pass);
 				
 				Message msg = msgHandler.obtainMessage();
 				// arg1 = 2 sends this message to the login branch of msgHandler. The result goes
 				// in obj because it is a String.
 				msg.arg1 = 2;
 				msg.obj = fh;
 				msgHandler.sendMessage(msg);
 			}
 		}
	}
}
