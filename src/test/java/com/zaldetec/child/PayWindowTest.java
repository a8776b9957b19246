package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.zaldetec.Floating.FloatingPay;
import com.zaldetec.Floating.FloatingShow;

import htt.apk.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying peas (pay_peas) and the floating pay window take the road to PayActivity and end unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayWindowTest {
	MainActivity main;

	@Before
	public void setUp() {
		guagua.payReply = null;
		PayTask.resultStatus = "6001";
		main = AppHost.start(false).get();
		PayTest.login(main);
		PayTest.setToast("");
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
	}

	@After
	public void tearDown() {
		FloatingShow.removePayWindow(main);
	}

	@Test
	public void buyPeasFromUserPanel() {
		main.findViewById(htt.apk.R.id.my_peas).performClick();
		pay_peas peas = Robolectric.buildActivity(pay_peas.class, PayTest.next(pay_peas.class)).setup().get();
		peas.findViewById(R.id.but_pay_3).performClick();
		peas.findViewById(R.id.ll_zfb).performClick();
		peas.findViewById(R.id.but_pay).performClick();

		Intent i = PayTest.next(PayActivity.class);
		assertEquals("peas", i.getStringExtra("goods"));
		assertEquals("5000", i.getStringExtra("peas"));
		assertEquals("50", i.getStringExtra("fee"));
		Robolectric.buildActivity(PayActivity.class, i).setup();
		assertTrue(AppHost.waitFor(() -> PayTest.toast().equals(PayTest.UNPAID), 5000));
	}

	@Test
	public void floatingPayWindowSavesOrderThenPays() {
		FloatingPay.mDayPrice = "3";
		FloatingPay.mWeekPrice = "15";
		FloatingPay.mMonthPrice = "50";
		FloatingPay.mAdminName = PayTest.ADMIN;
		FloatingPay.mScriptName = "demo";
		PaySelectActivity.m_pay_sel = 0;
		FloatingShow.createPayWindow(main);
		FloatingPay w = FloatingShow.payWindow;
		w.findViewById(R.id.date_week).performClick();
		w.findViewById(R.id.go_pay).performClick();

		Intent i = PayTest.next(PayActivity.class);
		synchronized (guagua.orders) {
			String order = guagua.orders.get(guagua.orders.size() - 1);
			assertTrue(order, order.contains(",10001,demo,1=3=15=50,15,7,"));
		}
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		assertTrue(AppHost.waitFor(pay::isFinishing, 5000));
		assertEquals("支付失败,错误:未支付(支付服务器替身)", ShadowToast.getTextOfLatestToast());
	}
}
