/*
 * Lets the user change their nickname; the stored nickname is shown as a hint and the OK button
 * sends the new one through guagua.modifyNickname on a background thread. The result comes back to
 * a Handler on the main thread. On result 1 the new nickname is saved locally through login_save
 * and the screen closes; any other result shows a message for that code.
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

public class user_nickname extends Activity{
	//修改昵称的类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_nickname);
        initView();
	}
	
	private void initView() {
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button but_ok = (Button)findViewById(R.id.but_ok);
		but_ok.setOnClickListener(new okClick());
		String nickname = login_save.getNickname(this);
		// Set as a hint, not as text, so an untouched field reads as empty and fails the length
		// check.
		if(nickname!=null && !nickname.equals("")){
			EditText edit = (EditText)findViewById(R.id.edit);
			edit.setHint(nickname);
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
		String nickname;
		@Override
		public void onClick(View v) {
			EditText edit_nickname = (EditText)findViewById(R.id.edit);
			nickname  = edit_nickname.getText().toString();
			// Counts Java chars and does not trim, so two Chinese characters pass and so do two
			// spaces.
			if(nickname.length()<2)
			{
				Toast.makeText(user_nickname.this, "昵称至少需要2个字符!", Toast.LENGTH_LONG).show();
			}
			else{
				new Thread(new modify_thread()).start();
			}
		}
		
		class modify_thread extends Thread{
			// nickname as set on the main thread by the click that made this thread; a later click overwrites it
			final String sent = nickname;
			@Override
			public void run() {
				guagua gg = new guagua();
				int fh = gg.modifyNickname(login_save.getID(user_nickname.this), sent);
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.arg2 = fh;
				// Sending the nickname back in obj lets the Handler save exactly the value this
				// request sent.
				msg.obj = sent;
				msgHandler.sendMessage(msg);
			}
			
		}
		/**
		 * Created with okClick on the main thread, so the toast, save and finish run there. Only
		 * result 1 saves and closes; 0 and -1 to -5 each show their own message, and anything else
		 * shows the last.
		 */
		private final Handler msgHandler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.arg1 == 1){
					int fh = msg.arg2;
					if(fh == 1){
						Toast.makeText(user_nickname.this, "修改成功!", Toast.LENGTH_LONG).show();
						login_save.setnickname(user_nickname.this,(String)msg.obj);
						finish();
					}
					else if(fh == 0){
						Toast.makeText(user_nickname.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -1){
						Toast.makeText(user_nickname.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -2){
						Toast.makeText(user_nickname.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -3){
						Toast.makeText(user_nickname.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -4){
						Toast.makeText(user_nickname.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					}
					else if(fh == -5){
						Toast.makeText(user_nickname.this, "这个昵称已经存在,请换个昵称!", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(user_nickname.this, "修改昵称,遇到未知错误!", Toast.LENGTH_LONG).show();
					}
				}
		   }
		};
	}

}
