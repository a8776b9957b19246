package com.zaldetec.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.login.login_save;

/**
 * 购买豌豆:选择金额(1元=100豌豆)和支付方式(支付宝/微信),交给 PayActivity(goods="peas")。
 */
public class pay_peas extends Activity {

	/**
	 * Must have as many entries as buts, since each button takes the fee at its index.
	 */
	private static final int[] FEES = {10, 30, 50, 100};	//元
	private int m_fee = FEES[0];
	private String m_type = "1";	//"1":支付宝  "3":微信支付
	private Button[] buts = new Button[4];
	private LinearLayout ll_zfb, ll_wx;
	private TextView tv_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_peas);

		ImageButton back = (ImageButton) findViewById(R.id.imbtn_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_id = (TextView) findViewById(R.id.tv_user_id);
		TextView tv_name = (TextView) findViewById(R.id.tv_user_name);
		TextView tv_peas = (TextView) findViewById(R.id.tv_peas);
		tv_id.setText("ID:" + login_save.getID(this));
		tv_name.setText("账号:" + login_save.getUsername(this));
		tv_peas.setText("当前豌豆数量:" + login_save.getPeasNum(this));
		tv_price = (TextView) findViewById(R.id.tv_price);

		buts[0] = (Button) findViewById(R.id.but_pay_1);
		buts[1] = (Button) findViewById(R.id.but_pay_2);
		buts[2] = (Button) findViewById(R.id.but_pay_3);
		buts[3] = (Button) findViewById(R.id.but_pay_4);
		for (int i = 0; i < buts.length; i++) {
			// The peas count is the fee with "00" appended, i.e. times 100, so 30 shows as
			// "30元\n3000豌豆".
			buts[i].setText(FEES[i] + "元\n" + FEES[i] + "00豌豆");
			buts[i].setOnClickListener(new feeClick(i));
		}

		ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
		ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
		ll_zfb.setOnClickListener(new typeClick("1"));
		ll_wx.setOnClickListener(new typeClick("3"));

		Button pay = (Button) findViewById(R.id.but_pay);
		pay.setOnClickListener(new payClick());

		// Called last because both write to views that are looked up above.
		selFee(0);
		selType("1");
	}

	/**
	 * index must be 0 to 3.
	 */
	private void selFee(int index) {
		m_fee = FEES[index];
		for (int i = 0; i < buts.length; i++) {
			buts[i].setBackgroundColor(i == index ? Color.parseColor("#8fd3ff") : Color.parseColor("#eeeeee"));
		}
		tv_price.setText("应付:" + m_fee + "元  获得:" + m_fee + "00豌豆");
	}

	private void selType(String type) {
		m_type = type;
		// Any type other than "1" or "3" leaves both options unhighlighted.
		ll_zfb.setBackgroundColor(type.equals("1") ? Color.parseColor("#8fd3ff") : Color.WHITE);
		ll_wx.setBackgroundColor(type.equals("3") ? Color.parseColor("#8fd3ff") : Color.WHITE);
	}

	private class feeClick implements OnClickListener {
		private int index;

		feeClick(int i) {
			index = i;
		}

		public void onClick(View v) {
			selFee(index);
		}
	}

	private class typeClick implements OnClickListener {
		private String type;

		typeClick(String t) {
			type = t;
		}

		public void onClick(View v) {
			selType(type);
		}
	}

	private class payClick implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(pay_peas.this, PayActivity.class);
			intent.putExtra("goods", "peas");
			// All extras are strings: a fee of 50 sends peas "5000" and fee "50".
			intent.putExtra("peas", m_fee + "00");
			intent.putExtra("fee", "" + m_fee);
			intent.putExtra("type", m_type);
			startActivity(intent);
			// Finished so that returning from PayActivity skips this screen.
			finish();
		}
	}
}
