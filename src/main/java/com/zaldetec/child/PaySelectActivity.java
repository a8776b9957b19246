/*
 * Lets the user pick a subscription period (day, week or month) and a payment method, then opens a
 * payment screen. Prices come in through the static string fields, which must be set before the
 * activity starts, because onCreate writes them straight into the fee labels and the default
 * amount. Each selection listener repaints its group of three check buttons and records the choice
 * in static fields, so the last choice can still be read after this screen finishes. The pay
 * button passes only the payment method code as an extra; the period and amount are kept only in
 * the static fields.
 */
package com.zaldetec.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.login.login_save;

public class PaySelectActivity extends Activity {
	
	static public  String        mUid;
	static public  String        mUserName;
	static public  String        mPayNum;
	static public  String        mDayNum;
	/**
	 * Amount in the smaller unit, built as the chosen period's price string with "00" appended; a
	 * day price of "5" gives "500".
	 */
	static public  String        mPayMoney;
	static public  String        mScriptName;
	static public  String        mAdminName;
	/**
	 * These three prices are read as-is; if one is still null when the screen opens, string
	 * concatenation prints "null" in its label and the amount becomes "null00".
	 */
	static public  String        mDayPrice;
	static public  String        mWeekPrice;
	static public  String        mMonthPrice;
	
	/**
	 * Always set together with mDayNum, which holds the same number as a string.
	 */
	static public  int           m_day_sel=1; //1:每天 7:每星期 30:每月
	/**
	 * The codes this class sets are 0, 1 and 3; the value is sent as the "type" extra when paying.
	 */
	static public  int           m_pay_sel=0; //0:豌豆  1:支付宝  3:微信支付
	
	
	/**
	 * setScriptPrice must run before initView: it fills the labels and resets the defaults (day
	 * period, method 0) before any listener can change them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guagua_pay);
		
		setScriptPrice();       //设置价格
		initView();
		

	}
	
	
	
	/**========================================
	 *选择天数
	 *改变价格显示等
	 *相关参数设置
	 *=========================================**/
	public class dayClick  implements OnClickListener{

		/**
		 * The buttons are looked up again on each click, and only the chosen one gets the checked
		 * drawable; choosing day stores period 1 and the day price plus "00" as the amount.
		 */
		@Override
		public void onClick(View arg0) {

			
			ImageButton but1=(ImageButton)findViewById(R.id.but_day);
			ImageButton but2=(ImageButton)findViewById(R.id.but_week);
			ImageButton but3=(ImageButton)findViewById(R.id.but_month);

			but1.setBackgroundResource(R.drawable.guagua_check_true2);
			but2.setBackgroundResource(R.drawable.guagua_check_false2);
			but3.setBackgroundResource(R.drawable.guagua_check_false2);
			m_day_sel=1;
			mDayNum="1";
			mPayMoney=mDayPrice+"00";
			
		}
		
	}
	
	public class weekClick  implements OnClickListener{

		/**
		 * Same pattern as the day choice; the week sets period 7 and the week price plus "00".
		 */
		@Override
		public void onClick(View arg0) {

			ImageButton but1=(ImageButton)findViewById(R.id.but_day);
			ImageButton but2=(ImageButton)findViewById(R.id.but_week);
			ImageButton but3=(ImageButton)findViewById(R.id.but_month);

			but1.setBackgroundResource(R.drawable.guagua_check_false2);
			but2.setBackgroundResource(R.drawable.guagua_check_true2);
			but3.setBackgroundResource(R.drawable.guagua_check_false2);
			m_day_sel=7;
			mDayNum="7";
			mPayMoney=mWeekPrice+"00";
		}
		
	}
	
	
	public class monthClick  implements OnClickListener{

		/**
		 * Same pattern; the month sets period 30 and the month price plus "00".
		 */
		@Override
		public void onClick(View arg0) {

			ImageButton but1=(ImageButton)findViewById(R.id.but_day);
			ImageButton but2=(ImageButton)findViewById(R.id.but_week);
			ImageButton but3=(ImageButton)findViewById(R.id.but_month);

			but1.setBackgroundResource(R.drawable.guagua_check_false2);
			but2.setBackgroundResource(R.drawable.guagua_check_false2);
			but3.setBackgroundResource(R.drawable.guagua_check_true2);
			m_day_sel=30;
			mDayNum="30";
			mPayMoney=mMonthPrice+"00";
		}
		
	}
	
	/**========================================
	 *设置支付方式
	 *=========================================**/
	public class wxClick  implements OnClickListener{

		/**
		 * Highlights the middle button of the payment group and stores method code 3.
		 */
		@Override
		public void onClick(View arg0) {

	        ImageButton but_peas=(ImageButton)findViewById(R.id.but_peas);
	        ImageButton but_wx=(ImageButton)findViewById(R.id.but_wx);
	        ImageButton but_zfb=(ImageButton)findViewById(R.id.but_zfb);
	        
	        but_peas.setBackgroundResource(R.drawable.guagua_check_false2);
	        but_wx.setBackgroundResource(R.drawable.guagua_check_true2);
	        but_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
			m_pay_sel=3;

		}
		
	}
	
	public class zfbClick  implements OnClickListener{

		/**
		 * Highlights the third button and stores method code 1.
		 */
		@Override
		public void onClick(View arg0) {

	        ImageButton but_peas=(ImageButton)findViewById(R.id.but_peas);
	        ImageButton but_wx=(ImageButton)findViewById(R.id.but_wx);
	        ImageButton but_zfb=(ImageButton)findViewById(R.id.but_zfb);
	        
	        but_peas.setBackgroundResource(R.drawable.guagua_check_false2);
	        but_wx.setBackgroundResource(R.drawable.guagua_check_false2);
	        but_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
			m_pay_sel=1;

		}
		
	}
	
	
	public class peasClick  implements OnClickListener{

		/**
		 * Highlights the first button and stores method code 0, which is also the default set when
		 * the screen opens.
		 */
		@Override
		public void onClick(View arg0) {

	        ImageButton but_peas=(ImageButton)findViewById(R.id.but_peas);
	        ImageButton but_wx=(ImageButton)findViewById(R.id.but_wx);
	        ImageButton but_zfb=(ImageButton)findViewById(R.id.but_zfb);
	        
	        but_peas.setBackgroundResource(R.drawable.guagua_check_true2);
	        but_wx.setBackgroundResource(R.drawable.guagua_check_false2);
	        but_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
			m_pay_sel=0;

		}
		
	}
	
	
	public class payClick  implements OnClickListener{

		/**
		 * Starts PayActivity with goods "packaging" and the method code as a decimal string (code
		 * 3 is sent as "3"). Finishing this activity takes it off the back stack, so backing out
		 * of the payment screen does not return here.
		 */
		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(
					arg0.getContext(),
					PayActivity.class);
			intent.putExtra("goods", "packaging");
            intent.putExtra("type",m_pay_sel+"" );
			arg0.getContext().startActivity(intent);
			PaySelectActivity.this.finish();

		}
		
	}
	
	/**
	 * Opens pay_peas directly and closes this screen; the period and method choices are not passed
	 * along as extras.
	 */
	private final class payPeasClick implements OnClickListener
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(PaySelectActivity.this,pay_peas.class);
        PaySelectActivity.this.startActivity(intent);
        PaySelectActivity.this.finish();
      }
    }
	
	/**========================================
	 *一些界面跳转
	 *=========================================**/
	private final class backPay implements OnClickListener
    {
      @Override
      public void onClick(View view)
      {

        PaySelectActivity.this.finish();
      }
    }
	
	/**
	 * Both the row layout and the ImageButton inside it get a listener, so tapping either one
	 * selects the option. The listeners keep no state, so each view can get its own new instance.
	 */
	void initView()
	{
		/**========================================
		 *设置返回按钮,并注册事件
		 *界面设置
		 *=========================================**/
        ImageButton quitBut=(ImageButton)findViewById(R.id.imbtn_back);
        quitBut.setOnClickListener(new backPay());
        
        RelativeLayout layout1=(RelativeLayout)findViewById(R.id.date_day);
        RelativeLayout layout2=(RelativeLayout)findViewById(R.id.date_week);
        RelativeLayout layout3=(RelativeLayout)findViewById(R.id.date_month);
        RelativeLayout layout4=(RelativeLayout)findViewById(R.id.pay_wx);
        RelativeLayout layout5=(RelativeLayout)findViewById(R.id.pay_zfb);
        RelativeLayout layout6=(RelativeLayout)findViewById(R.id.pay_peas);
        
        layout1.setOnClickListener(new dayClick());
        layout2.setOnClickListener(new weekClick());
        layout3.setOnClickListener(new monthClick());
        layout4.setOnClickListener(new wxClick());
        layout5.setOnClickListener(new zfbClick());
        layout6.setOnClickListener(new peasClick());
        
        ImageButton but1=(ImageButton)findViewById(R.id.but_day);
        ImageButton but2=(ImageButton)findViewById(R.id.but_week);
        ImageButton but3=(ImageButton)findViewById(R.id.but_month);
        ImageButton but4=(ImageButton)findViewById(R.id.but_wx);
        ImageButton but5=(ImageButton)findViewById(R.id.but_zfb);
        ImageButton but6=(ImageButton)findViewById(R.id.but_peas);
        
        but1.setOnClickListener(new dayClick());
        but2.setOnClickListener(new weekClick());
        but3.setOnClickListener(new monthClick());
        but4.setOnClickListener(new wxClick());
        but5.setOnClickListener(new zfbClick());
        but6.setOnClickListener(new peasClick());
        
        
        Button pay=(Button)findViewById(R.id.go_pay);
        pay.setOnClickListener(new payClick());
	}
	
	
	
	/**========================================
	 *设置脚本价格
	 *并设置变量
	 *=========================================**/
	private void setScriptPrice()
	{
		
		
        // Each label shows the price followed by the same price with "00" appended; a week price
        // of "20" shows as "20元/2000豌豆".
        TextView fee_day=(TextView)findViewById(R.id.fee_day);
        TextView fee_week=(TextView)findViewById(R.id.fee_week);
        TextView fee_month=(TextView)findViewById(R.id.fee_month);
        
        fee_day.setText(mDayPrice+"元/"+mDayPrice+"00豌豆");
        fee_week.setText(mWeekPrice+"元/"+mWeekPrice+"00豌豆");
        fee_month.setText(mMonthPrice+"元/"+mMonthPrice+"00豌豆");
        
		// These defaults overwrite any static values left from an earlier visit, so each opening
		// starts with the day period and method 0.
		mDayNum="1";
		mPayMoney=mDayPrice+"00";
		m_day_sel=1;
		m_pay_sel=0;
		
		// The current balance is read through login_save each time the screen is created.
		String peas="当前豌豆数量:"+login_save.getPeasNum(this);
        TextView tv_peas=(TextView)findViewById(R.id.tv_peas_num);
        tv_peas.setText(peas);
        
        TextView but_pay=(TextView)findViewById(R.id.but_peas_pay);
        but_pay.setOnClickListener(new payPeasClick());
		
	}
	
}
