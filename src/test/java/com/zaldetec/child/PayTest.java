package com.zaldetec.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.alipay.sdk.app.PayTask;
import com.my.init.initUser;
import com.my.login.login_save;
import com.zaldetec.Floating.MyDefaultToastMsg;

import htt.apk.AppHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Renewing the script from the user panel, and PayActivity's handling of the billing replies. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	static final String ADMIN = "10001"; // 开发者.txt of the sample script
	static final String UNPAID = "服务器验证错误:未支付(支付服务器替身)";
	MainActivity main;

	@Before
	public void setUp() {
		guagua.payReply = null;
		PayTask.resultStatus = "6001";
		initUser.mScriptEndDate = "";
		main = AppHost.start(false).get();
		guagua.setScriptFee(ADMIN, Ones.gcName, ""); // no fee set
		setToast("");
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
	}

	@After
	public void tearDown() {
		guagua.payReply = null;
		PayTask.resultStatus = "6001";
	}

	@Test
	public void renewFromUserPanelEndsUnpaid() {
		guagua.setScriptFee(ADMIN, Ones.gcName, "1=3=15=50");
		login(main);
		main.findViewById(htt.apk.R.id.ico).performClick();
		main.findViewById(htt.apk.R.id.my_script_pay).performClick();
		assertTrue(AppHost.waitFor(() -> toast().equals("请选择支付类型!"), 5000));

		PaySelectActivity sel = Robolectric.buildActivity(PaySelectActivity.class, next(PaySelectActivity.class)).setup().get();
		assertEquals("15元/1500豌豆", ((TextView) sel.findViewById(R.id.fee_week)).getText().toString());
		sel.findViewById(R.id.date_month).performClick();
		sel.findViewById(R.id.pay_zfb).performClick();
		sel.findViewById(R.id.go_pay).performClick();
		assertTrue(sel.isFinishing());

		Intent i = next(PayActivity.class);
		assertEquals("packaging", i.getStringExtra("goods"));
		assertEquals("1", i.getStringExtra("type"));
		assertEquals("30", PaySelectActivity.mDayNum);
		assertEquals("5000", PaySelectActivity.mPayMoney);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		assertTrue(AppHost.waitFor(() -> toast().equals(UNPAID), 5000));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void feeLookup() {
		TextView row = main.findViewById(htt.apk.R.id.my_script_pay);
		row.performClick();
		assertTrue(AppHost.waitFor(() -> toast().equals("你还没有登录,请先登录!"), 3000));

		login(main);
		row.performClick();
		assertTrue(AppHost.waitFor(() -> toast().equals("获取脚本收费状态失败[或者当前脚本未设置收费],请检查网络1!"), 5000));
		guagua.setScriptFee(ADMIN, Ones.gcName, "0=0=0=0");
		row.performClick();
		assertTrue(AppHost.waitFor(() -> toast().equals("当前脚本为免费脚本,不需要续费!"), 5000));
		AppHost.idle(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void repliesShownAsTheyRead() {
		login(main);
		// Alipay: an error reply is only shown, the screen stays
		PaySelectActivity.m_pay_sel = 1;
		guagua.payReply = "ERR-5";
		PayActivity a = pay("1");
		assertTrue(AppHost.waitFor(() -> toast().equals("服务器验证错误:ERR-5"), 5000));
		assertFalse(a.isFinishing());
		// an order string goes to PayTask, which answers unpaid (6001)
		guagua.payReply = "app_id=1&biz_content=x";
		assertEquals("支付失败", payResult(pay("1")));
		PayTask.resultStatus = "9000";
		assertEquals("支付成功", payResult(pay("1")));

		// peas (paySel 0): the server reply settles it, 错误 = unpaid
		PaySelectActivity.m_pay_sel = 0;
		guagua.payReply = null;
		assertEquals("支付失败,错误:未支付(支付服务器替身)", payResult(pay("0")));
		guagua.payReply = "OK";
		assertEquals("支付成功", payResult(pay("0")));
	}

	/** PayActivity as PaySelectActivity starts it */
	private static PayActivity pay(String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		i.putExtra("goods", "packaging");
		i.putExtra("type", type);
		return Robolectric.buildActivity(PayActivity.class, i).setup().get();
	}

	private static String payResult(PayActivity a) {
		assertTrue(AppHost.waitFor(a::isFinishing, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs a new user in as the login screen does */
	static void login(Context c) {
		String name = "pay" + System.nanoTime();
		guagua gg = new guagua();
		gg.regUserName(name, "abc123");
		login_save.saveLoginMsg(c, gg.loginUser(name, "abc123"));
	}

	/** The next started activity of that class (others are skipped) */
	static Intent next(Class<?> cls) {
		Intent[] got = {null};
		AppHost.waitFor(() -> {
			Intent i;
			while (got[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) got[0] = i;
			return got[0] != null;
		}, 5000);
		assertTrue(cls.getSimpleName() + " not started", got[0] != null);
		return got[0];
	}

	/** The app's toast label (Util.toastMsg → MyDefaultToastMsg) */
	private static TextView label() {
		try {
			Field f = MyDefaultToastMsg.class.getDeclaredField("label");
			f.setAccessible(true);
			return (TextView) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String toast() {
		return String.valueOf(AppHost.toast());
	}

	static void setToast(String s) {
		if (label() != null) label().setText(s);
	}
}
