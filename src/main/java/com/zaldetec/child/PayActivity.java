/*
 * Takes the purchase described by the launching intent extras, asks the server for an order string
 * on a background thread and completes payment through Alipay, a web payment page or a server-side
 * balance deduction. onCreate checks the login and the goods type, and thread_pay runs payV2,
 * which builds the order and either calls the Alipay SDK or passes the result on. Results go back
 * to the main thread through mHandler as one of three message codes; the handler shows the
 * outcome, refreshes the login and finishes the activity, or opens DBTWxPay with the payment URL.
 */
package com.zaldetec.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.my.login.login_save;
import com.zaldetec.Util.Util;
import com.zaldetec.pay.DBTWxPay;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  PayActivity extends Activity 
{
	/**
	 * Message codes that mHandler uses to tell apart Alipay results, web payment URLs and balance
	 * payment results.
	 */
	private static final int ALI_PAY_FLAG = 1;
	private static final int WX_PAY_FLAG = 2;
	private static final int PEAS_PAY_FLAG=3;
	String m_uid = "", m_tjm = "", m_fee = "", m_qq = "", m_peas = "",m_type="1";
	String m_goods="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_main);
		
		// A stored id of 0 means no login; only a toast is shown, and the activity stays open
		// without starting a payment.
		m_uid = "" + login_save.getID(this);
		if(m_uid.equals("0"))
		{
			Util.toastMsg("请先登录", -3000);	
		}
		else
		{
			// The "goods" extra picks the order type; "student" and "peas" read their own extras
			// here, while "packaging" uses the static fields of PaySelectActivity.
			m_goods=this.getIntent().getExtras().getString("goods");
			m_type=this.getIntent().getExtras().getString("type");
			
			if(m_goods.equals("student"))
			{
				m_tjm = this.getIntent().getExtras().getString("tjm");
				m_fee=this.getIntent().getExtras().getString("fee");
				m_qq = this.getIntent().getExtras().getString("qq");			
				new Thread(new thread_pay()).start();
			}
			else if(m_goods.equals("peas"))
			{
				m_peas = this.getIntent().getExtras().getString("peas");
				m_fee=this.getIntent().getExtras().getString("fee");				
				new Thread(new thread_pay()).start();
			}
			else if(m_goods.equals("packaging"))
			{		
				// Selections 0, 1 and 3 all start the same thread; payV2 tells them apart by
				// m_pay_sel.
				if(PaySelectActivity.m_pay_sel==0)
				{
					new Thread(new thread_pay()).start();
				}
				else if(PaySelectActivity.m_pay_sel==1)
				{
					new Thread(new thread_pay()).start();
				}
				else if(PaySelectActivity.m_pay_sel==3)
				{
					new Thread(new thread_pay()).start();
				}
				else
				{
					Util.toastMsg("不支持的支付类型",-3000);
				}
			}
			else
			{     
				Util.toastMsg("未知的商品购买!",-3000);
			}		 
		}
	}
	
	/**
	 * Runs on thread_pay because it makes the server order request and the blocking Alipay call;
	 * the server reply is checked for error prefixes before any payment is attempted.
	 */
	public void payV2() 
	{
		System.out.println("-------------:"+PaySelectActivity.mUid+","+PaySelectActivity.mAdminName+","+PaySelectActivity.mScriptName+","+PaySelectActivity.mDayNum+","+PaySelectActivity.mPayMoney+","+PaySelectActivity.m_pay_sel);
		
		guagua pintuapi = new guagua();
		
		String orderInfo = "";
		if(m_goods.equals("student"))
		{
			orderInfo=pintuapi.payStudentCost(m_uid, m_tjm, m_fee, m_qq,m_type);
		}
		else if(m_goods.equals("peas"))
		{
			orderInfo=pintuapi.payPeasCost(m_uid, m_peas, m_fee,m_type);
		}
		else if(m_goods.equals("packaging"))
		{
			orderInfo=pintuapi.payPackagingCost(PaySelectActivity.mUid, PaySelectActivity.mAdminName, PaySelectActivity.mScriptName, PaySelectActivity.mDayNum, PaySelectActivity.mPayMoney,""+PaySelectActivity.m_pay_sel);
			// Selection 0 is settled by the server order call itself, so its reply goes straight
			// to the handler as a balance payment result and no payment gateway is used.
			if(PaySelectActivity.m_pay_sel==0)
			{
				Message msg = new Message();
			    msg.what = PEAS_PAY_FLAG;
			    msg.obj = orderInfo;					
			    mHandler.sendMessage(msg);
			    
			    return ;
			}
		}
		System.out.println("-----------orderInfo:" + orderInfo);
		
		// Replies starting with "ERR" or "错误" are treated as server-side errors and shown for 8 s.
		if(orderInfo.startsWith("ERR"))
        {
			Util.toastMsg("服务器验证错误:"+ orderInfo, -8000);
		}
        else if(orderInfo.startsWith("错误"))
        {
			Util.toastMsg("服务器验证"+ orderInfo, -8000);
		}
        else
        {
        	// Type "3" expects a JSON reply with a web payment URL; a reply that fails to parse
        	// reaches startWXPay as null.
        	if(m_type.equals("3"))//微信版
        	{
        		JSONObject jsonObj=null;
				try {
					jsonObj = new JSONObject(orderInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		startWXPay(jsonObj);
        	}
        	else
        	{
				PayTask alipay = new PayTask(PayActivity.this);
				// Waits for the Alipay flow to finish, then sends the result map to the handler.
				Map<String, String> result=alipay.payV2(orderInfo, true);
				
			    System.out.println("-------------支付返回:"+result.toString());

				Message msg = new Message();
			    msg.what = ALI_PAY_FLAG;
			    msg.obj = result;
			    mHandler.sendMessage(msg);
			 }
         }
	}
	
	/**
	 * Sends the non-empty "mweb_url" field to the handler; a null object or an empty URL only
	 * shows a retry message.
	 */
	void startWXPay(JSONObject jsonObj)
	{
		String url;
		
		if(jsonObj==null)
		{
			Toast.makeText(PayActivity.this, "微信支付繁忙,请稍微再试!", Toast.LENGTH_LONG).show();			
		}
		else
		{
			try 
			{
				url = jsonObj.getString("mweb_url");
				System.out.println("----------url:"+url);
				
				if(url!=null && url.length() >0)
				{
					Message msg = new Message();
				    msg.what = WX_PAY_FLAG;
				    msg.obj = url;					
				    mHandler.sendMessage(msg);
				}
				else
				{
					Toast.makeText(PayActivity.this, "微信支付系统故障,请稍微再试!", Toast.LENGTH_LONG).show();						
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Created on the main thread, so every branch below runs there and can show toasts and start
	 * activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == ALI_PAY_FLAG)
			{
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				
				// 判断resultStatus 为"9000"则代表支付成功
				if(TextUtils.equals(resultStatus, "9000")) 
				{ 
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} 
				else 
				{              
					Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				// After either outcome, the login is refreshed before the activity closes.
				login_tokey.login(PayActivity.this,1000);
				PayActivity.this.finish();
			}
			else if(msg.what == PEAS_PAY_FLAG)//豆豆支付
			{
				// Balance payments count as failed only when the server text starts with "错误"; any
				// other text counts as success.
				String resultInfo=(String)msg.obj;
								
				if(resultInfo.startsWith("错误"))
				{
					Toast.makeText(PayActivity.this, "支付失败,"+resultInfo, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				}
				
				login_tokey.login(PayActivity.this,1000);
				PayActivity.this.finish();
			}
			else if(msg.what == WX_PAY_FLAG)
			{
				/**
				 * 微信支付
				 */
				Intent localIntent = new Intent(PayActivity.this, DBTWxPay.class);
			    // The URL is handed to DBTWxPay, which continues the payment, and this activity is
			    // closed.
			    localIntent.putExtra("url", (String)msg.obj);
			    PayActivity.this.startActivity(localIntent);
			    PayActivity.this.finish();                           
			}
		};
	};

	/**
	 * Used only as a Runnable wrapped in a new Thread, so that payV2 runs off the main thread.
	 */
	private final class thread_pay extends Thread
	{
		@Override
		public void run()
		{
			payV2();
		}
	}	
}
