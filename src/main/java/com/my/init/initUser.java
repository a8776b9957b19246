/*
 * Drives the account side panel. initView wires the click listeners once. loginSucceed,
 * setScriptEndDate and quitLogin only store values in static fields and post code 1, 3 or 2 to
 * msgHandler, which makes all view changes on its own thread. The static fields are shared between
 * those callers and the handler, so each value is set before its message is sent. startPay checks
 * developer, script and login data, seeds PaySelectActivity's static fields with default prices,
 * then fetches the real prices on a background thread that asks Ones.msgHandler to open the pay
 * screen.
 */
package com.my.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.login.login_save;
import com.my.login.my_login_msg;
import com.my.login.my_login_user;
import com.my.modify.user_modifyphone;
import com.my.modify.user_phone;
import com.my.modify.user_qq;
import com.my.register.my_register_phone;
import com.umeng.analytics.MobclickAgent;
import com.zaldetec.Util.Util;
import com.zaldetec.child.PaySelectActivity;
import com.zaldetec.child.guagua;
import com.zaldetec.child.pay_peas;

import htt.apk.R;

public class initUser {
	/**
	 * Nickname shown in the panel when code 1 is handled; set by loginSucceed.
	 */
	public static String mLoginName="";
	/**
	 * Only compared with "0" by the handler to choose between the cached portrait.jpg and the
	 * default drawable; nothing here downloads from it.
	 */
	public static String mIcoUrl="";
	/**
	 * Expiry text shown when code 3 is handled; the pay thread also reads it, where the value "免费"
	 * turns a failed fee lookup into a free-script message.
	 */
	public static String mScriptEndDate="";
	
	/**
	 * Opens the account info activity when Ones.isLogin is true, otherwise the login activity.
	 */
	private static class icoClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			if(Ones.isLogin)
			{
				Intent intent=new Intent(arg0.getContext(),my_login_msg.class);
				arg0.getContext().startActivity(intent);
			}
			else
			{
				Intent intent=new Intent(arg0.getContext(),my_login_user.class);
				arg0.getContext().startActivity(intent);
			}
		}
	}
	/**
	 * Rereads 开发者QQ.txt under the current project folder on every click; only an all-digit value
	 * is opened as a chat URI, and anything else, including an empty file, gives a toast.
	 */
	private static class qqClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			String kfz=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开发者QQ.txt");
			if(Util.isAllNum(kfz))
			{
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+kfz;
	    		Intent intent = new Intent(Intent.ACTION_VIEW);      
	    		intent.setData(Uri.parse(url));
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		arg0.getContext().startActivity(intent);
			}
			else
			{
				Util.toastMsg("这个开发者没留下联系方式!", -3000);
			}
		}
	}

    /**
     * arg1 selects the action: 1 shows the logged-in state with placeholders, 2 logs out, 3 fills
     * in account details; any other value is ignored. The no-argument constructor ties it to the
     * looper of the thread that first loads this class.
     */
    private final static Handler msgHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if(msg.arg1==1)
        	{
            	LinearLayout userView = (LinearLayout)Ones.activity.findViewById(R.id.my_user);
            	//设置头像
        		if(!mIcoUrl.equals("0")){
        			ImageView ico = (ImageView)userView.findViewById(R.id.ico1);   
        			//设置头像
        			Bitmap bm=BitmapFactory.decodeFile(Ones.activity.getExternalCacheDir()+"/portrait.jpg");
        			ico.setImageBitmap(bm);
        		}else{
        			ImageView ico = (ImageView)userView.findViewById(R.id.ico1);
        			ico.setImageResource(R.drawable.my_headportrait);
        		}
        		TextView user = (TextView)userView.findViewById(R.id.userName);
        		user.setText(mLoginName);
        		// The name label opens the same screen as the avatar.
        		user.setOnClickListener(new icoClick());
        		
        		TextView reg= (TextView)userView.findViewById(R.id.register);
        		TextView login= (TextView)userView.findViewById(R.id.login);
        		// While logged in, the register button acts as logout; regClick checks
        		// Ones.isLogin to pick the action.
        		reg.setText("退出登录");
        		login.setVisibility(View.GONE);
        		
        		LinearLayout msgLayout=(LinearLayout)userView.findViewById(R.id.my_user_msg);
        		TextView tv_phone=(TextView)userView.findViewById(R.id.my_phone_val);
        		TextView tv_date=(TextView)userView.findViewById(R.id.my_script_end_val);
        		TextView tv_qq=(TextView)userView.findViewById(R.id.my_qq_val);
        		TextView tv_peas=(TextView)userView.findViewById(R.id.my_peas_val);
        		// These placeholders stay until code 3 arrives through setScriptEndDate.
        		tv_phone.setText("获取中...");
        		tv_date.setText("获取中...");
        		tv_qq.setText("获取中...");
        		tv_peas.setText("获取中...");
        		msgLayout.setVisibility(View.VISIBLE);
        	}
        	else if(msg.arg1==2)
        	{
        		LinearLayout userView = (LinearLayout)Ones.activity.findViewById(R.id.my_user);
        		ImageView ico= (ImageView)userView.findViewById(R.id.ico1);
        		ico.setImageResource(R.drawable.my_headportrait);
        		TextView user= (TextView)userView.findViewById(R.id.userName);
        		user.setText("未登录");
                TextView reg= (TextView)userView.findViewById(R.id.register);
                TextView login= (TextView)userView.findViewById(R.id.login);
                reg.setText("注册");
        		login.setVisibility(View.VISIBLE);

        		// Logout signs the profile off in analytics, resets Ones.isLogin and clears every
        		// key in "userinfo", not only the session fields.
        		SharedPreferences preference = userView.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        		MobclickAgent.onProfileSignOff();
        		Ones.isLogin=false;
        		
        		SharedPreferences.Editor editor = preference.edit();
        		editor.clear().commit();
        		
        		LinearLayout msgLayout=(LinearLayout)userView.findViewById(R.id.my_user_msg);
        		msgLayout.setVisibility(View.GONE);
        		
    			// Forwards the logout to Ones.msgHandler, using the string resource id as the
    			// message code.
    			Message msg1=Ones.msgHandler.obtainMessage();
    			msg1.arg1=R.string.guagua_quit_login;
    			Ones.msgHandler.sendMessage(msg1);
        		
        		Util.toastMsg("帐号已退出!", -3000);
        	}
        	else if(msg.arg1==3)
        	{
        		// Phone, QQ and peas count come from login_save rather than the message; an empty
        		// phone is shown as "未绑定".
        		String phone=login_save.getPhoneNum(Ones.context);
        		if(phone.equals(""))
        		{
        			phone="未绑定";
        		}
        		String qq=login_save.getQQ(Ones.context);
        		LinearLayout userView = (LinearLayout)Ones.activity.findViewById(R.id.my_user);
	        	TextView tv_phone=(TextView)userView.findViewById(R.id.my_phone_val);
	    		TextView tv_date=(TextView)userView.findViewById(R.id.my_script_end_val);
	    		TextView tv_qq=(TextView)userView.findViewById(R.id.my_qq_val);
	    		TextView tv_peas=(TextView)userView.findViewById(R.id.my_peas_val);
	    		tv_phone.setText(phone);
	    		tv_qq.setText(qq);
	    		// Hour-based text gets a bind-your-phone prefix unless the phone is all digits;
	    		// for example "未绑定" is not numeric, so the prefix is shown. Other text has spaces
	    		// turned into line breaks, so a date and a time become two lines.
	    		if(mScriptEndDate.indexOf("小时")!=-1)
	    		{
	    			if(Util.isAllNum(phone))
		    		{
	    				tv_date.setText(mScriptEndDate);
		    		}
		    		else
		    		{
		    			tv_date.setText("绑定手机后\n"+mScriptEndDate);
		    		}
	    		}
	    		else
	    		{
	    			tv_date.setText(mScriptEndDate.replace(" ", "\n"));
	    		}
	    		// Concatenating with "" turns the peas value into text for setText.
	    		tv_peas.setText(login_save.getPeasNum(Ones.context)+"");
        	}
        };
    };
 	
	/**
	 * Needs Ones.activity to hold a layout with my_user before any handler message is posted,
	 * since every lookup goes through it. It starts with the panel, the translucent strip and the
	 * details block hidden.
	 */
	public static void initView()
	{
		LinearLayout userView = (LinearLayout)Ones.activity.findViewById(R.id.my_user);
		userView.setVisibility(View.GONE);
		
		TextView br = (TextView)Ones.activity.findViewById(R.id.bantouming_right);
		br.setVisibility(View.GONE);
		br.setOnClickListener(new hideUserClick());
		
        TextView reg= (TextView)userView.findViewById(R.id.register);
        TextView login= (TextView)userView.findViewById(R.id.login);
        ImageView ico = (ImageView)userView.findViewById(R.id.ico1);
		reg.setOnClickListener(new regClick());
		login.setOnClickListener(new loginClick());
		ico.setOnClickListener(new icoClick());
		
		TextView pay= (TextView)userView.findViewById(R.id.my_script_pay);
		pay.setOnClickListener(new payClick());
		
		// The contact link text is built once here, while qqClick rereads the file on each click.
		String kfz=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开发者QQ.txt");
		TextView qq= (TextView)userView.findViewById(R.id.my_script_admin_val);
		if(Util.isAllNum(kfz))
		{
			String url="mqqwpa://im/chat?chat_type=wpa&uin="+kfz;
			// The HTML only styles the number; the click is handled by qqClick.
			qq.setText(Html.fromHtml("<b>QQ:</b><a href=\""+url+"\">"+kfz+"</a>"));
			qq.setTextColor(Color.rgb(0,0, 255));
		}
		else
		{
			qq.setText("无");
			qq.setTextColor(Color.rgb(127,127,127));
		}
		qq.setOnClickListener(new qqClick());
		
		LinearLayout msgLayout=(LinearLayout)userView.findViewById(R.id.my_user_msg);
		msgLayout.setVisibility(View.GONE);
        LinearLayout my_phone= (LinearLayout)userView.findViewById(R.id.my_phone);
        my_phone.setOnClickListener(new phoneClick());
        LinearLayout my_qq= (LinearLayout)userView.findViewById(R.id.my_qq_layout);
        my_qq.setOnClickListener(new myQQClick());
        View peas= userView.findViewById(R.id.my_peas);
        peas.setOnClickListener(new peasClick());
	}
	
	private static class payClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			startPay();
		}
	}
	
	/**
	 * Chooses the bind screen when no phone is stored, otherwise the change-phone screen.
	 */
	private static class phoneClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			String phone=login_save.getPhoneNum(arg0.getContext());
	    	if(phone.equals(""))
	    	{
	    		//没绑定手机-转到绑定界面
	    		Intent intent=new Intent(arg0.getContext(),user_phone.class);
	    		arg0.getContext().startActivity(intent);
	    	}
	    	else
	    	{
	    		//绑定手机-转到修改手机界面
	    		Intent intent=new Intent(arg0.getContext(),user_modifyphone.class);
	    		arg0.getContext().startActivity(intent);
	    	}
		}
	}
	private static class myQQClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
    		Intent intent=new Intent(arg0.getContext(),user_qq.class);
    		arg0.getContext().startActivity(intent);
		}
	}
	private static class peasClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
    		Intent intent=new Intent(arg0.getContext(),pay_peas.class);
    		arg0.getContext().startActivity(intent);
		}
	}
	
	/**
	 * The translucent strip works as a dismiss area that hides both itself and the panel.
	 */
	private static class hideUserClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			LinearLayout userView = (LinearLayout)Ones.activity.findViewById(R.id.my_user);
			userView.setVisibility(View.GONE);
			TextView br = (TextView)Ones.activity.findViewById(R.id.bantouming_right);
			br.setVisibility(View.GONE);
		}
	}
	
	/**
	 * icoUrl must not be null. Both fields are stored before code 1 is posted so the handler reads
	 * the new values; the views change only when the handler runs.
	 */
	public static void loginSucceed(String icoUrl,String nickName)
	{
		mIcoUrl=icoUrl;
		mLoginName=nickName;
		Message msg=msgHandler.obtainMessage();
		msg.arg1=1;
		msgHandler.sendMessage(msg);
	}
	private static class loginClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(arg0.getContext(),my_login_user.class);
			arg0.getContext().startActivity(intent);
		}
	}
	
	/**
	 * Posts a logout when logged in, otherwise opens phone registration.
	 */
	private static class regClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			if(Ones.isLogin)
			{
				//退出登录
				quitLogin();
			}
			else
			{
				Intent intent=new Intent(arg0.getContext(),my_register_phone.class);
				arg0.getContext().startActivity(intent);
			}
		}
	}
	/**
	 * Stores the text first, then posts code 3, which also refreshes phone, QQ and peas.
	 */
	public static void setScriptEndDate(String endDate)
	{
		mScriptEndDate=endDate;
		Message msg=msgHandler.obtainMessage();
		msg.arg1=3;
		msgHandler.sendMessage(msg);
	}
	
	
	/**
	 * Only posts code 2, so the cleanup and the isLogin reset happen later on the handler's
	 * thread.
	 */
	public static void quitLogin(){
		Message msg=msgHandler.obtainMessage();
		msg.arg1=2;
		msgHandler.sendMessage(msg);
	}
	
	/**
	 * The developer name must be non-empty and all digits, the project name non-empty, and the
	 * login id and account neither empty nor "0"; any failed check toasts and returns before the
	 * thread starts.
	 */
	public static void startPay()
	{
    	//获取开发者
		String adminName=MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开发者.txt");
    	if(adminName.equals("")||Util.isAllNum(adminName)==false)
    	{
    		Util.toastMsg("开发者信息错误,请退出当前应用,重新打开!",-5000);
    		return;
    	}
        if(Ones.gcName.equals(""))
        {
        	Util.toastMsg("脚本信息错误,请退出当前应用,重新打开!",-5000);
        	return;
        }
		String uid=Util.getLoginUserID();
		if(uid.equals("")||uid.equals("0"))
		{
        	Util.toastMsg("你还没有登录,请先登录!",-5000);
        	return;
		}
		String username=Util.getLoginAccount();
		if(username.equals("")||username.equals("0"))
		{
        	Util.toastMsg("你还没有登录,请先登录!",-5000);
        	return;
		}
		//获取收费信息
        PaySelectActivity.mDayPrice="1";
    	PaySelectActivity.mWeekPrice="5";
    	PaySelectActivity.mMonthPrice="15";
    	PaySelectActivity.mScriptName=Ones.gcName;
    	PaySelectActivity.mAdminName=adminName;
    	PaySelectActivity.mUid=uid;
    	PaySelectActivity.mUserName=username;
    	Util.toastMsg("正在获取收费信息,请稍等...",-8000);
    	thread_open_pay td5 = new thread_open_pay();
    	Thread th5=new Thread(td5);
    	th5.start();
	}
	
	/**
	 * Expects the fee reply as four "=" fields: charge flag, day, week and month price. For
	 * example "1=2=10=30" sets prices 2, 10 and 30 and posts guagua_open_pay to Ones.msgHandler. A
	 * first field other than "1" is reported as free, and any other field count falls back to the
	 * mScriptEndDate check.
	 */
	private final static class thread_open_pay extends Thread{
		public void run()
		{
			guagua gg=new guagua();
        	String fee=gg.getGuaGuaScriptFee(PaySelectActivity.mAdminName,PaySelectActivity.mScriptName);
        	System.out.println("22222222222收费价格:"+fee);
        	//返回值: 是否收费=日价格=周价格=月价格
        	String[] ss=fee.split("=");
        	if(ss.length==4)
        	{
        		if(ss[0].equals("1"))
        		{
            		PaySelectActivity.mDayPrice=ss[1];
            		PaySelectActivity.mWeekPrice=ss[2];
            		PaySelectActivity.mMonthPrice=ss[3];
            		Util.toastMsg("请选择支付类型!",-1000);
            		Message msg=Ones.msgHandler.obtainMessage();
            		msg.arg1=R.string.guagua_open_pay;
            		Ones.msgHandler.sendMessage(msg);
        		}
        		else
        		{
        			Util.toastMsg("当前脚本为免费脚本,不需要续费!",-5000);
        		}
        	}
        	else
        	{
        		if(mScriptEndDate.equals("免费"))
        		{
        			Util.toastMsg("当前脚本为免费脚本,不需要续费!",-5000);
        		}
        		else
        		{
        			Util.toastMsg("获取脚本收费状态失败[或者当前脚本未设置收费],请检查网络1!",-5000);
        		}
        	}
		}
	}
}
