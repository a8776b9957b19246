/*
 * Runs a password-reset screen with three buttons: back, send an SMS code, and confirm. The send
 * button checks the phone length, disables itself, and starts a 60-second countdown thread and a
 * sending thread. Both threads report to a handler that updates the button label and shows the
 * server's result. Confirm checks the phone, the code and the password, then a worker calls
 * guagua.phoneModifyPass. On an "OK=" reply the handler takes the user name and starts a second
 * worker that logs in with the new password, saving the reply and closing the screen on success.
 * Workers never touch views; they pass Messages whose arg1 names the step to Handlers built on the
 * UI thread.
 */
package com.my.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

import htt.apk.R;

public class my_login_forget_pass extends Activity  {
	/**
	 * Its fields carry the typed inputs and the server-returned user name from the UI thread to
	 * the worker threads, which read them instead of taking parameters.
	 */
	class okClick implements OnClickListener 
	{
		String phoneNum;
		String randomCode;
		String pass;
		/**
		 * Set only from an "OK=" change reply; login_thread reads it, so the login must start
		 * after that reply is parsed, as the handler does.
		 */
		String userName;
		@Override
		public void onClick(View view) 
		{
			EditText   edit;
			EditText   edit_random;
			EditText   edit_pass;
			edit = (EditText)findViewById(R.id.edit_phonenum);
			edit_random = (EditText)findViewById(R.id.edit_randomCode);
			edit_pass = (EditText)findViewById(R.id.edit_pass);
			
			phoneNum = edit.getText().toString();
			randomCode = edit_random.getText().toString();
			pass = edit_pass.getText().toString();
			
			// Needs an 11-character phone accepted by Util.isAllNum, then a 6-character code
			// passing the same check, then a password passing Util.isPassStr; the first check that
			// fails shows its toast and stops, so a tap yields at most one message and no request.
			if(Util.isAllNum(phoneNum)==false || phoneNum.length()!=11)
			{
				Toast.makeText(view.getContext(), "请输入正确的手机号!",Toast.LENGTH_LONG).show();
			}
			else
			{
				if(Util.isAllNum(randomCode)==false || randomCode.length()!=6)
				{
					Toast.makeText(view.getContext(), "请输入正确的手机验证码!",Toast.LENGTH_LONG).show();
				}
				else
				{
					if(Util.isPassStr(pass)==false)
					{
						Toast.makeText(view.getContext(), "密码格式不正确!",Toast.LENGTH_LONG).show();
					}
					else
					{
						(new Thread(new modify_thread())).start();
					}
				}
			}
		}
		
		/**
		 * Built while okClick is constructed on the UI thread, so it runs there; arg1 1 is the
		 * password-change reply and arg1 2 the follow-up login reply, each string in obj.
		 */
		private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg){
            
            	String  fh = "";
            	
            	if(msg.arg1==1)
            	{
            		fh = (String)msg.obj;
            		
            		// A null or empty reply is shown as a network failure in both steps.
            		if(fh==null || fh.equals(""))
                	{
                		Toast.makeText(my_login_forget_pass.this, "网络连接失败,请检验网络!",Toast.LENGTH_LONG).show();
                	}
                	else
                	{
                		// For example, "OK=alice" gives userName "alice", and the login then uses
                		// that name with the password just set.
                		if(fh.startsWith("OK="))
                		{
                			userName = fh.substring(3);
                			Toast.makeText(my_login_forget_pass.this, userName+"设置新密码成功!",Toast.LENGTH_LONG).show();
                			
                			new Thread(new login_thread()).start();
                		}
                		else if(fh.equals("ERR"))
	                	{
	                		// Error replies must match exactly: ERR and ERR-2 to ERR-6 each have
	                		// one message, and any other reply gets the final generic toast.
	                		Toast.makeText(my_login_forget_pass.this, "网络参数错误!",Toast.LENGTH_LONG).show();
	                	}
	                	else if(fh.equals("ERR-2"))
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "没有绑定这个手机号的用户!",Toast.LENGTH_LONG).show();
	                	}
	                	else if(fh.equals("ERR-3"))
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "手机验证码错误!",Toast.LENGTH_LONG).show();
	                	}
	                	else if(fh.equals("ERR-4"))
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "没有这个用户名!",Toast.LENGTH_LONG).show();
	                	}
	                	else if(fh.equals("ERR-5"))
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "修改失败,存取数据库时异常!",Toast.LENGTH_LONG).show();
	                	}
	                	else if(fh.equals("ERR-6"))
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "这个ID,没有绑定这个手机号!",Toast.LENGTH_LONG).show();
	                	}
	                	else
	                	{
	                		Toast.makeText(my_login_forget_pass.this, "找回密码失败,遇到未知错误!",Toast.LENGTH_LONG).show();
	                	}
                	}
            	}
            	else if(msg.arg1==2)
            	{
            		fh = (String)msg.obj;
            		
            		if(fh==null || fh.equals(""))
                	{
                		Toast.makeText(my_login_forget_pass.this, "网络连接失败,请检验网络!",Toast.LENGTH_LONG).show();
                	}
                	else
                	{
                		// Any non-empty reply not starting with ERR is taken as login data.
                		if(fh.startsWith("ERR")==true)
	    				{
                			if(fh.equals("ERR"))
	                		{
	                			 Toast.makeText(my_login_forget_pass.this, "网络参数错误!", Toast.LENGTH_LONG).show();
	                		}
	        				else if(fh.equals("ERR-2"))
	                		{
	        					 Toast.makeText(my_login_forget_pass.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
	                		}
	        				else if(fh.equals("ERR-3"))
							{
								Toast.makeText(my_login_forget_pass.this,"用户名或者密码错误!", Toast.LENGTH_LONG).show(); 
							}
	                		else if(fh.equals("ERR-4"))
							{
								Toast.makeText(my_login_forget_pass.this,"帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show(); 
							}
	        				else
	        				{
	        					// An unlisted code shows the text after its fourth character, so
	        					// "ERR-7" shows "7".
	        					Toast.makeText(my_login_forget_pass.this, "错误:"+fh.substring(4), Toast.LENGTH_LONG).show();
	        				}
	    				}
	    				else
	    				{
	    					// Saving comes before finish so the stored login is in place once this
	    					// screen closes.
	    					login_save.saveLoginMsg(my_login_forget_pass.this, fh);
	    					(my_login_forget_pass.this).finish();
	    				}
                	}
            	}
    			};
        };
        
        /**
         * Posts the change reply with arg1 1; a null reply is forwarded as is.
         */
        class modify_thread extends Thread
        {
        	public void run() 
        	{
        		guagua gg;
        		String fh;
        		
        		gg = new guagua();
        		fh = gg.phoneModifyPass(phoneNum, randomCode, pass);
        		
        		Message msg = msgHandler.obtainMessage();
	            
        		msg.arg1 = 1;
        		msg.obj = fh;
	
                msgHandler.sendMessage(msg);
        	} 
        }
        
        /**
         * Started only after a successful change; posts its reply with arg1 2.
         */
        class login_thread extends Thread
        {
        	public void run() 
        	{
        		guagua gg;
        		String fh;
        		
        		gg = new guagua();
        		fh = gg.loginUser(userName, pass);
        		
        		Message msg = msgHandler.obtainMessage();
	            
        		msg.arg1 = 2;
        		msg.obj = fh;
	
                msgHandler.sendMessage(msg);
        	} 
        }
	}
	
	/**
	 * Each instance keeps its own button, phone number and countdown; a fresh instance is
	 * installed when the countdown ends.
	 */
	class smsClick implements OnClickListener 
	{
		private int   time = 60;
		private Button but;
		
		@Override
		public void onClick(View view) 
		{
			but = (Button)view;
			
			EditText   edit;
			
			edit = (EditText)findViewById(R.id.edit_phonenum);
			phoneNum = edit.getText().toString();
			
			// Only the length is checked on this path.
			if(phoneNum.length()!=11)
			{
				Toast.makeText(view.getContext(), "请输入正确的手机号!",Toast.LENGTH_LONG).show();
			}
			else
			{
				 // Clearing the listener blocks repeat taps until the countdown re-arms the
				 // button.
				 but.setOnClickListener(null);
				 
				 // The countdown and the send run in parallel, so the button re-arms after 60
				 // seconds whatever the send returns.
				 new Thread(new time_thread()).start();
				 
				 new Thread(new send_thread()).start();
			}
		}
		
		private String phoneNum = "";
		
		/**
		 * arg1 1 is a tick with seconds left in arg2, arg1 2 re-arms the button, and arg1 3
		 * carries the sendCheckSms code in arg2.
		 */
		private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg){
            
            	if(msg.arg1==1)
               	{
            		but.setText(msg.arg2+"秒后可重试");
               	}
               	else if(msg.arg1==2)
               	{
               		but.setOnClickListener(new smsClick());
           			but.setText("获取验证码");
               	}
            	else if(msg.arg1==3)
            	{
            		int fh;
            		fh = msg.arg2;
            		
            		// Code 1 means sent and 0 is shown as a network failure; -1 to -6 each have a
            		// message, and any other code gets the generic toast.
            		if(fh==1)
            		{
            			Toast.makeText(my_login_forget_pass.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==0)
            		{
            			Toast.makeText(my_login_forget_pass.this, "网络连接失败,请检验网络!",Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-1)
            		{
            			Toast.makeText(my_login_forget_pass.this, "网络参数错误!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-2)
            		{
            			Toast.makeText(my_login_forget_pass.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-3)
            		{
            			Toast.makeText(my_login_forget_pass.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-4)
            		{
            			Toast.makeText(my_login_forget_pass.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-5)
            		{
            			Toast.makeText(my_login_forget_pass.this, "短信中心错误!", Toast.LENGTH_LONG).show();
            		}
            		else if(fh==-6)
            		{
            			Toast.makeText(my_login_forget_pass.this, "这个手机号还没有绑定一键玩帐号!", Toast.LENGTH_LONG).show();
            		}
            		else
            		{
            			Toast.makeText(my_login_forget_pass.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
            		}
            	}
            }
    			};
    			
    	/**
    	 * Posts 60, 59, … 1 (time minus the loop index), sleeping a second after each, then posts
    	 * arg1 2; an interrupted sleep is logged and the count goes on.
    	 */
    	class time_thread extends Thread
    	{
            			public void run() 
            			{
            				int i;
            				
            				for(i=0;i<time;i++)
            		        {
                				Message msg = msgHandler.obtainMessage();
                				
                				msg.arg1 = 1;
                				msg.arg2 = time-i;
                		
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
        
        class send_thread extends Thread
        {
                			public void run() 
                			{
                				guagua gg;
                				int fh;
                				
                				gg = new guagua();
                				fh = gg.sendCheckSms(phoneNum);
                				
                				Message msg = msgHandler.obtainMessage();
                				
                				msg.arg1 = 3;
                				msg.arg2 = fh;
                		
                                msgHandler.sendMessage(msg);
                			} 
        }
	}
	
	class quitClick implements OnClickListener 
	{
		@Override
		public void onClick(View view) 
		{
			(my_login_forget_pass.this).finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forget_pass);
		// Must follow setContentView, since initView looks up buttons in that layout.
		initView();
	}
	
	private void initView()
	{
		Button       but;
		
		but = (Button)findViewById(R.id.back);
        but.setOnClickListener(new quitClick());
        
        but = (Button)findViewById(R.id.sendPhoneSms);
        but.setOnClickListener(new smsClick());
        
        but = (Button)findViewById(R.id.but_ok);
        but.setOnClickListener(new okClick());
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
}
