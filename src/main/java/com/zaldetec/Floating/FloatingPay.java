/*
 * Shows a purchase window with three periods and two payment methods. Both the row layouts and
 * their image buttons share listeners that set m_day_sel or m_pay_sel and toggle the check
 * drawables. The pay button disables itself and maps the period to a price and day count in static
 * fields. A worker thread then calls guagua.savePayMsg: a result of 1 reaches msgHandler, which
 * starts PayActivity with the order in a Bundle, and any other result shows a toast and re-enables
 * the button. The constructor reads the price statics, so they need to be set before the window is
 * created.
 */
package com.zaldetec.Floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.popuplayout.layout_corner;
import com.zaldetec.Util.Util;
import com.zaldetec.child.PayActivity;
import com.zaldetec.child.guagua;

import htt.apk.R;

/***********************************************
* 显示支付窗口  
************************************************/ 
@SuppressLint("HandlerLeak")
public class FloatingPay extends LinearLayout{
	/**
	 * Kept for quitClick and onConfigurationChanged, which pass it to FloatingShow.
	 */
	private Context mContext=null;
	private LinearLayout mView=null;
	
	//价格
	static public String mWeekPrice;
	static public String mMonthPrice;
	static public String mDayPrice;
	
	//用户uid
	static public String mUid;
	
	//用户名
	static public String mUserName;
	
	//代理商名
	static public String mAdminName;
	
	//脚本名
	static public String mScriptName;
	
	//购买天数
	static public String mDayNum;
	
	//脚本介绍
	static public String mScriptTitle= "一键玩打包";
	
	//脚本ID
	static public String mScriptID= "0";
	
	//支付金额
	static public String mPayMoney;
	
	//脚本地址、计费地址
	static public String mScriptUrl;
	/**
	 * The script and fee URLs and mPayNum are only passed through, to savePayMsg or the
	 * PayActivity bundle; nothing in this class assigns them.
	 */
	static public String mFeeUrl;
	
	static public String mPayNum;
	
	/**
	 * Defaults to 1, so the daily price is used if the user never picks a period.
	 */
	private int m_day_sel=1;//1表示日付 2表示周付 3表示月付
	
	/**
	 * Defaults to 1, so WeChat is sent as payType when no method is clicked.
	 */
	private int m_pay_sel=1;//1表示微信支付 2表示支付宝支付。
	public FloatingPay(Context context) {
		super(context);
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.guagua_pay,this);
		mView = (LinearLayout)findViewById(R.id.pay_layout);
		//设置角度
		layout_corner.setCornerRadius(mView, 5.0F);
		
		bindingEvent();
		//设置支付价格
		setScriptPrice();
	}
	//设置支付价格
	private void setScriptPrice(){
    	TextView fee_day=(TextView)findViewById(R.id.fee_day);  
    	TextView fee_week=(TextView)findViewById(R.id.fee_week);  
    	TextView fee_month=(TextView)findViewById(R.id.fee_month);  
    	//日价格
    	fee_day.setText(mDayPrice+"元");
    	//周价格
    	fee_week.setText(mWeekPrice+"元");
    	//月价格
    	fee_month.setText(mMonthPrice+"元");
	}
	
	//绑定事件
	private void bindingEvent(){
    	//退出键 
    	ImageButton  quitBut =(ImageButton)findViewById(R.id.imbtn_back);  
    	// Closing removes this window first and then shows the big window again.
    	quitBut.setOnClickListener(new quitClick());
    	   	
    	//选择日期1
    	RelativeLayout  layout1 =(RelativeLayout)findViewById(R.id.date_day);
    	//选择日期2
    	RelativeLayout  layout2 =(RelativeLayout)findViewById(R.id.date_week);
    	//选择日期3
    	RelativeLayout  layout3 =(RelativeLayout)findViewById(R.id.date_month);
    	//选择支付方式1
    	RelativeLayout  layout4 =(RelativeLayout)findViewById(R.id.pay_wx);
    	//选择支付方式2
    	RelativeLayout  layout5 =(RelativeLayout)findViewById(R.id.pay_zfb);
      	
    	//日期1
    	layout1.setOnClickListener(new dayClick());
    	//周期2
    	layout2.setOnClickListener(new weekClick());
    	//月期3
    	layout3.setOnClickListener(new monthClick());
    	//微信支付
    	layout4.setOnClickListener(new wxClick());
    	//支付宝支付
    	layout5.setOnClickListener(new zfbClick());
    	//选择日期1
    	ImageButton but1 =(ImageButton)findViewById(R.id.but_day);
    	//选择日期2
    	ImageButton but2 =(ImageButton)findViewById(R.id.but_week);
    	//选择日期3
    	ImageButton but3 =(ImageButton)findViewById(R.id.but_month);
    	//选择支付方式1
    	ImageButton but4 =(ImageButton)findViewById(R.id.but_wx);
    	//选择支付方式2
    	ImageButton but5 =(ImageButton)findViewById(R.id.but_zfb);
      	
    	//日期1
    	but1.setOnClickListener(new dayClick());
    	//周期2
    	but2.setOnClickListener(new weekClick());
    	//月期3
    	but3.setOnClickListener(new monthClick());
    	//微信支付
    	but4.setOnClickListener(new wxClick());
    	//支付宝支付
    	but5.setOnClickListener(new zfbClick());
     	    	
    	//支付按钮
    	Button  pay =(Button)findViewById(R.id.go_pay);  
    	pay.setOnClickListener(new payClick());    	
	}
	
	public class quitClick implements OnClickListener{
		@Override
		public void onClick(View view) {
			FloatingShow.removePayWindow(mContext);
			FloatingShow.showBigWindow();
		}
	}
	
	/**
	 * Each period listener marks its own button with the true drawable and the other two with
	 * false, so the visible check always matches m_day_sel.
	 */
	public class dayClick implements OnClickListener{
		@Override
		public void onClick(View view) {
        	//选择日期1
        	ImageButton but1 =(ImageButton)findViewById(R.id.but_day);
        	//选择日期2
        	ImageButton but2 =(ImageButton)findViewById(R.id.but_week);
        	//选择日期3
        	ImageButton but3 =(ImageButton)findViewById(R.id.but_month); 
        	   
        	but1.setBackgroundResource(R.drawable.guagua_check_true2);
        	but2.setBackgroundResource(R.drawable.guagua_check_false2);
        	but3.setBackgroundResource(R.drawable.guagua_check_false2);
        	
        	m_day_sel=1;
		}
	}
	public class weekClick implements OnClickListener{
		@Override
		public void onClick(View view) {
        	//选择日期1
        	ImageButton but1 =(ImageButton)findViewById(R.id.but_day);
        	//选择日期2
        	ImageButton but2 =(ImageButton)findViewById(R.id.but_week);
        	//选择日期3
        	ImageButton but3 =(ImageButton)findViewById(R.id.but_month); 
        	   
        	but1.setBackgroundResource(R.drawable.guagua_check_false2);
        	but2.setBackgroundResource(R.drawable.guagua_check_true2);
        	but3.setBackgroundResource(R.drawable.guagua_check_false2);
        	
        	m_day_sel=2;
		}
	}
	public class monthClick implements OnClickListener{
		@Override
		public void onClick(View view) {
        	//选择日期1
        	ImageButton but1 =(ImageButton)findViewById(R.id.but_day);
        	//选择日期2
        	ImageButton but2 =(ImageButton)findViewById(R.id.but_week);
        	//选择日期3
        	ImageButton but3 =(ImageButton)findViewById(R.id.but_month); 
        	
        	but1.setBackgroundResource(R.drawable.guagua_check_false2);
        	but2.setBackgroundResource(R.drawable.guagua_check_false2);
        	but3.setBackgroundResource(R.drawable.guagua_check_true2);
        	
        	m_day_sel=3;
		}
	}
	
	/**
	 * The two payment listeners work the same way for m_pay_sel, with 1 for WeChat and 2 for
	 * Alipay.
	 */
	public class wxClick implements OnClickListener{
		@Override
		public void onClick(View view) {
        	//选择支付方式1
        	ImageButton but4 =(ImageButton)findViewById(R.id.but_wx);
        	//选择支付方式2
        	ImageButton but5 =(ImageButton)findViewById(R.id.but_zfb);
        	
        	but4.setBackgroundResource(R.drawable.guagua_check_true2);
        	but5.setBackgroundResource(R.drawable.guagua_check_false2);
        	m_pay_sel=1;
		}
	}
	public class zfbClick implements OnClickListener{
		@Override
		public void onClick(View view) {
        	//选择支付方式1
        	ImageButton but4 =(ImageButton)findViewById(R.id.but_wx);
        	//选择支付方式2
        	ImageButton but5 =(ImageButton)findViewById(R.id.but_zfb);
        	
        	but4.setBackgroundResource(R.drawable.guagua_check_false2);
        	but5.setBackgroundResource(R.drawable.guagua_check_true2);
        	m_pay_sel=2;
		}
	}
	
	/**
	 * The clicked view's context is kept in a field so goPay, which runs later from msgHandler,
	 * can start the activity with it.
	 */
	public class payClick implements OnClickListener{
		Context context;
		@Override
		public void onClick(View view) {
			context=view.getContext();
			
        	Button pay=(Button)findViewById(R.id.go_pay);
        	// Disabling the button keeps a second tap from starting another order while the worker
        	// thread runs; it is re-enabled only on failure.
        	pay.setText("正在跳转支付页面...");
        	pay.setEnabled(false);
        	                                         
        	// Resets the amount and day count first; for example a week selection then sets
        	// mPayMoney to mWeekPrice and mDayNum to 7.
        	mPayMoney="";
        	mDayNum="0";
        	if(m_day_sel==1){
        		mPayMoney=mDayPrice;
        		mDayNum="1";
        	}
        	else if(m_day_sel==2){
        		mPayMoney=mWeekPrice;
        		mDayNum="7";
        	}
        	else if(m_day_sel==3){
        		mPayMoney=mMonthPrice;
        		mDayNum="30";
        	}
        	
        	    // Runs savePayMsg on a new thread, so the click handler returns at once.
        	    thread_save_pay td5 = new thread_save_pay();
        		Thread th5 = new Thread(td5);
        		th5.start();
		}
		 private final class thread_save_pay extends Thread {
		        public void run() {
		        	guagua gg=new guagua();
		        	// The fifth argument is the literal 1 followed by the three prices joined with
		        	// =, so prices 2, 10 and 30 give 1=2=10=30.
		        	int fh=gg.savePayMsg(mUid,mUserName, mAdminName, mScriptName, "1="+mDayPrice+"="+mWeekPrice+"="+mMonthPrice, mPayMoney, mDayNum, mPayNum);
		        	if(fh==1){
		    			// The message carries no data; its arrival alone triggers goPay on the
		    			// thread that created msgHandler, which is the thread that built this
		    			// payClick.
		    			Message msg = msgHandler.obtainMessage();
		    			msgHandler.sendMessage(msg);
		        	}
		        	else{
		        		// The failure code returned by savePayMsg is appended to the toast text.
		        		Util.toastMsg("生成订单信息失败,请检查网络"+fh, -5000);
		        		// Gives the button back, so the user can try to pay again.
		        		post(new Runnable() {
		        			public void run() {
		        				Button pay=(Button)findViewById(R.id.go_pay);
		        				pay.setText("立即支付");
		        				pay.setEnabled(true);
		        			}
		        		});
		        	}
		        }
		    }
		
		/* 消息处理器 */
		private final Handler msgHandler = new Handler() {
			public void handleMessage(Message msg) {
				goPay();
			}
		};
	       /**
	        * Sends the selection codes rather than the day count: week plus Alipay gives dayNum 2
	        * and payType 2, together with mPayMoney as money.
	        */
	       void goPay(){
	    	    Intent ootStartIntent = new Intent(context, PayActivity.class); 
			    Bundle bundle=new Bundle();
			    bundle.putString("goods", "packaging");//购买脚本
			    //脚本名
			    bundle.putString("scriptName", mScriptName);
			    bundle.putString("scriptDescribe", mScriptTitle);
			    bundle.putString("scriptID", mScriptID);
			    
			    //微信1 支付宝2
			    bundle.putString("payType", ""+m_pay_sel);
			    
			    //日1 周2 月3
			    bundle.putString("dayNum", ""+m_day_sel);
			    
			    //金额
			    bundle.putString("money", mPayMoney);
			    
			    //代理商名
			    bundle.putString("adminName", mAdminName);
			    
			    //脚本地址
			    bundle.putString("scriptUrl", mScriptUrl);
			    
			    //计费地址
			    bundle.putString("feeUrl", mFeeUrl);
				
			    //支付号码
			    bundle.putString("payNum", mPayNum);
			    
				ootStartIntent.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, as with
				// a floating view; CLEAR_TOP clears activities above an existing PayActivity in
				// the task.
				ootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(ootStartIntent);
	       }
		}
	
	// 监听窗口属性变化 (横竖屏切换)
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Redraws the pay window after an orientation or other configuration change.
		FloatingShow.drawPayWindow(mContext);
	}
}
