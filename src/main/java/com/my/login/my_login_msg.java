/*
 * Shows the signed-in user's profile from values kept by login_save, and lets the user open editor
 * screens, pick and crop a portrait, or sign out. initView fills the text views and shows the
 * cached portrait file, and can ask update_portrait to download a new one, passing msgHandler and
 * the code 1. The portrait flow runs from portraitClick to onActivityResult, then beginCrop writes
 * a square crop to portrait_path, and handleCrop compresses, shows and uploads it. onCreate and
 * onResume both refresh the views and rebind listeners, but only onCreate asks for a download.
 */
package com.my.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.my.file.MyFileHoop;
import com.my.init.initUser;
import com.my.modify.user_modifypass;
import com.my.modify.user_modifyphone;
import com.my.modify.user_nickname;
import com.my.modify.user_phone;
import com.my.modify.user_qq;
import com.my.view.RoundImageView;
import com.soundcloud.android.crop.Crop;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

import net.bither.util.NativeUtil;

public class my_login_msg extends Activity
{
	/**
	 * Built on the UI thread; arg1 1 decodes portrait_path again, and arg1 2 carries a
	 * verification state in arg2.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
        	if(msg.arg1==1)
        	{
        		RoundImageView touxiang =(RoundImageView)findViewById(R.id.touxiang);
        		System.out.println("-----------:"+portrait_path);
    			Bitmap bm = BitmapFactory.decodeFile(portrait_path);
    			touxiang.setImageBitmap(bm);
        	}
        	else if(msg.arg1==2)
        	{
        		int  real;
    			real = login_save.getRealName(my_login_msg.this);
    			
    			TextView tv_real = (TextView)findViewById(R.id.text_realname);
        		int realType = msg.arg2;
        		
        		if(realType==1)
            	{
            		tv_real.setText("已认证");
            	}
            	else if(realType==2)
            	{
            		tv_real.setText("待审核");
            	}
            	else if(realType==3)
            	{
            		tv_real.setText("审核中");
            	}
            	else if(realType==4)
            	{
            		tv_real.setText("审核失败");
            	}
            	else
            	{
            		tv_real.setText("未认证");
            	}
        		
        		// Stores the state only when it is positive and differs: stored 2 and received 1
        		// stores 1, while a received 0 shows the unverified label and leaves storage as it
        		// was.
        		if(realType>0)
        		{
        			if(realType!=real)
        				login_save.setRealName(my_login_msg.this, realType);
        		}
        	}
        }
    };
	
	/**
	 * The cached file is shown first either way, so the view is not blank while a download is
	 * pending.
	 */
	private void initView(boolean portrait_down)
	{
		boolean portrait;
		String     nickName;
		String     qq;
		String     phone;
		String     zhifubao;
		int        id;
		int        realname;
		
		portrait = login_save.getPortrait(this);
		nickName = login_save.getNickname(this);
		id = login_save.getID(this);
		qq = login_save.getQQ(this);
		phone = login_save.getPhoneNum(this);
		realname = login_save.getRealName(this);
		zhifubao = login_save.getZhifubao(this);
		
		// One fixed file in the external cache that serves as crop destination, download target
		// and display source.
		portrait_path = getExternalCacheDir()+"/portrait.jpg";		
		
		if(MyFileHoop.isExists(portrait_path))
		{	
    		RoundImageView touxiang =(RoundImageView)findViewById(R.id.touxiang);
    		Bitmap bm = BitmapFactory.decodeFile(portrait_path);
    		touxiang.setImageBitmap(bm);
		}
		
		// Needs both the stored portrait flag and the caller's request; msgHandler and 1 match the
		// handler branch that redisplays the file.
		if(portrait && portrait_down)
		{
			update_portrait.down_portrait(portrait_path,Util.getLoginUserID(),msgHandler,1);
		}
		
		TextView nicheng = (TextView)findViewById(R.id.text_nicheng);
		// Empty stored values show a not-set or not-bound placeholder instead of a blank field.
		if(nickName.equals(""))
		{
			nicheng.setText("未设置");
		}
		else
		{
			nicheng.setText(nickName);
		}
		
		TextView idText = (TextView)findViewById(R.id.text_id);
		idText.setText(id+"");
		
		TextView qqText = (TextView)findViewById(R.id.text_qq);
		if(qq.equals(""))
		{
			qqText.setText("未设置");
		}
		else
		{
			qqText.setText(qq);
		}
		
		TextView phoneText = (TextView)findViewById(R.id.text_phone);
		if(phone.equals(""))
		{
			phoneText.setText("未绑定");
		}
		else
		{
			phoneText.setText(phone);
		}
		
		TextView realText = (TextView)findViewById(R.id.text_realname);
		// Codes 1 to 4 have labels; 0 and any other value show the unverified label.
		if(realname==1)
		{
			realText.setText("已认证");
		}
		else if(realname==2)
		{
			realText.setText("待审核");
		}
		else if(realname==3)
		{
			realText.setText("审核中");
		}
		else if(realname==4)
		{
			realText.setText("审核失败");
		}
		else
		{
			realText.setText("未认证");
		}
		
		TextView zhifubaoText = (TextView)findViewById(R.id.text_zhifubao);
		if(zhifubao.equals(""))
		{
			zhifubaoText.setText("未设置");
		}
		else
		{
			zhifubaoText.setText(zhifubao);
		}
	}
	
	/**
	 * Runs from both onCreate and onResume, so listeners are replaced with new instances on each
	 * resume.
	 */
	private void initEvent()
	{
		Button       but;
		View         view;
		
		but = (Button)findViewById(R.id.back);
        but.setOnClickListener(new quitClick());
        
        but = (Button)findViewById(R.id.but_quit_login);
        but.setOnClickListener(new quitLoginClick());
        
        view = findViewById(R.id.nickname);
        view.setOnClickListener(new nicknameClick());
        
        view = findViewById(R.id.qq);
        view.setOnClickListener(new qqClick());
        
        view = findViewById(R.id.zhifubao);
        view.setOnClickListener(new zhifubaoClick());
        
        view = findViewById(R.id.modifypass);
        view.setOnClickListener(new modifypassClick());
        
        view = findViewById(R.id.phone);
        view.setOnClickListener(new phoneClick());
        
        view = findViewById(R.id.portrait);
        view.setOnClickListener(new portraitClick());
        
        view = findViewById(R.id.realname);
        view.setOnClickListener(new realClick());
	}

	class realClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			
		}
	}

	/**
	 * The crop result returns to onActivityResult as Crop.REQUEST_CROP.
	 */
	private void beginCrop(Uri source) {
		
        Uri destination = Uri.fromFile(new File(portrait_path));
        Crop.of(source, destination).asSquare().start(this);
    }
	
	private void handleCrop(int resultCode, Intent result) {
	    if (resultCode == RESULT_OK) 
	    {
	    	String imgPath = Crop.getOutput(result).toString().substring(6);
	    	RoundImageView touxiang =(RoundImageView)findViewById(R.id.touxiang);
	    	
	    	System.out.println("-----------:"+imgPath);
	    	
	    	// compressImage runs on that path first, and only then is the file decoded for display
	    	// and handed to upload_portrait.
	    	compressImage(Uri.parse(imgPath));
	    	Bitmap bm = BitmapFactory.decodeFile(portrait_path);
	    	touxiang.setImageBitmap(bm);
	    	
	    	update_portrait.upload_portrait(imgPath);
	    } 
	    else if (resultCode == Crop.RESULT_ERROR) 
	    {
	        // Any other non-OK result, such as a cancelled crop, leaves the current portrait
	        // unchanged.
	        Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	    }
	}
	
	@SuppressWarnings("deprecation")
	public void compressImage(Uri myPicUri)
	{
	    File myFile = new File(myPicUri.toString());
	    Bitmap bm = BitmapFactory.decodeFile(myPicUri.toString());
	    NativeUtil.compressBitmapForPhoto(bm,myFile.getAbsolutePath());
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) 
	{
        // A cancelled pick does nothing; a crop result goes to handleCrop whatever its code, so
        // crop errors are reported there.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) 
        {
            beginCrop(result.getData());
        } 
        else if (requestCode == Crop.REQUEST_CROP) 
        {
            handleCrop(resultCode, result);
        }
    }

	class modifypassClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			Intent intent;

			intent = new Intent(view.getContext(),user_modifypass.class);
			view.getContext().startActivity(intent);
		}
	}

	class nicknameClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			Intent intent;

			intent = new Intent(view.getContext(),user_nickname.class);
			view.getContext().startActivity(intent);
		}
	}

	class phoneClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			// Picks the screen by whether a phone is stored: user_phone when none,
			// user_modifyphone otherwise.
			String phone = login_save.getPhoneNum(view.getContext());

			if(phone.equals(""))
			{
				Intent intent;

				intent = new Intent(view.getContext(),user_phone.class);
				view.getContext().startActivity(intent);
			}
			else
			{
				Intent intent;

				intent = new Intent(view.getContext(),user_modifyphone.class);
				view.getContext().startActivity(intent);
			}
		}
	}
	
	class portraitClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			// The chosen image comes back through onActivityResult with Crop.REQUEST_PICK.
			Crop.pickImage(my_login_msg.this);
		}
	}

	class qqClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			Intent intent;

			intent = new Intent(view.getContext(),user_qq.class);
			view.getContext().startActivity(intent);
		}
	}
	
	class quitClick implements OnClickListener 
	{
		@Override
		public void onClick(View view) 
		{
			(my_login_msg.this).finish();
		}
	}
	
	class quitLoginClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			// Stored login data is cleared before the screen closes; the main screen's user panel signs out too.
			login_save.quitLogin(view.getContext());
			initUser.quitLogin();
			(my_login_msg.this).finish();
		}
	}

	class zhifubaoClick implements OnClickListener {
		@Override
		public void onClick(View view) 
		{
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_msg);
		
		// Passing true here and false in onResume asks for a download once per creation; since
		// onResume also follows onCreate, initView and initEvent run twice on first display.
		initView(true);
		initEvent();
	}
	
	/**
	 * Empty until initView sets it; the handler, beginCrop and handleCrop read it afterwards.
	 */
	String portrait_path = "";
	
	@Override
    protected void onResume() 
	{
	     super.onResume();
	     
	     // Re-reads login_save so changes made in the editor screens appear on return.
	     initView(false);
	     initEvent();
	}
	
	@Override
    protected void onPause() 
	{
		super.onPause();
	 }
}
