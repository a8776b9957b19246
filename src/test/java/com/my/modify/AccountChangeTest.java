package com.my.modify;

import static com.my.login.AccountTest.expect;
import static com.my.login.AccountTest.next;
import static com.my.login.AccountTest.open;
import static com.my.login.AccountTest.phone;
import static com.my.login.AccountTest.sms;
import static com.my.login.AccountTest.text;
import static com.my.login.AccountTest.toast;
import static com.my.login.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.Mimevex.Ones;
import com.my.login.login_save;
import com.my.login.my_login_msg;
import com.zaldetec.child.guagua;

import htt.apk.AppHost;
import htt.apk.R;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account screen (my_login_msg) shows the account; nickname, QQ, phone and password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {
	String name;
	View panel;

	/** A signed-in account (registered with the account stand-in), then the app started. */
	@Before
	public void setUp() {
		// Random suffix, so the name is not already registered by an earlier run.
		name = "c" + new Random().nextInt(100000000);
		guagua gg = new guagua();
		gg.regUserName(name, "secret1");
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), gg.loginUser(name, "secret1"));
		panel = AppHost.start(false).get().findViewById(R.id.my_user);
		// Confirms that the saved login was picked up at start.
		assertTrue(Ones.isLogin);
	}

	@Test
	public void seeAndChangeAccount() throws Exception {
		// the user name in the panel opens the account screen
		assertEquals(name, text(panel, R.id.userName));
		ActivityController<my_login_msg> c = open(panel.findViewById(R.id.userName));
		my_login_msg msg = c.get();
		// Until it is changed, the nickname is the user name.
		assertEquals(name, text(msg.getWindow().getDecorView(), R.id.text_nicheng));
		assertEquals(login_save.getID(msg) + "", text(msg.getWindow().getDecorView(), R.id.text_id));
		// These are the labels for an unset QQ and an unbound phone.
		assertEquals("未设置", text(msg.getWindow().getDecorView(), R.id.text_qq));
		assertEquals("未绑定", text(msg.getWindow().getDecorView(), R.id.text_phone));

		Activity a = next(msg.findViewById(R.id.nickname));
		expect(a, R.id.but_ok, "修改成功!", R.id.edit, "昵称" + name);
		assertTrue(a.isFinishing());
		a = next(msg.findViewById(R.id.qq));
		expect(a, R.id.but_ok, "修改成功!", R.id.edit, "12345678");
		assertTrue(a.isFinishing());

		// bind a first phone
		String phone1 = phone(), phone2 = phone();
		a = next(msg.findViewById(R.id.phone));
		assertTrue(a instanceof user_phone);
		expect(a, R.id.sendPhoneSms, "信息已发送成功!", R.id.edit_phonenum, phone1);
		// sms(phone1) is the code sent to phone1; a successful bind stores the number in
		// login_save.
		expect(a, R.id.but_ok, "修改成功!", R.id.edit_randomCode, sms(phone1));
		assertEquals(phone1, login_save.getPhoneNum(a));
		// Pausing and resuming makes the account screen show the values changed on the screens
		// above.
		c.pause().resume();
		assertEquals("昵称" + name, text(msg.getWindow().getDecorView(), R.id.text_nicheng));
		assertEquals("12345678", text(msg.getWindow().getDecorView(), R.id.text_qq));
		assertEquals(phone1, text(msg.getWindow().getDecorView(), R.id.text_phone));

		// change it: the code sent to the old phone first, then the new phone's code
		a = next(msg.findViewById(R.id.phone));
		// Once a phone is bound, the same row opens the change screen instead of the bind screen.
		assertTrue(a instanceof user_modifyphone);
		// No number is typed: the code goes to the phone already bound.
		expect(a, R.id.sendPhoneSms, "信息已发送成功!");
		expect(a, R.id.but_ok, "验证成功!", R.id.edit_randomCode, sms(phone1));
		// After a successful check, the change screen itself starts the bind screen for the new
		// number.
		a = next(null);
		assertTrue(a instanceof user_phone);
		expect(a, R.id.sendPhoneSms, "信息已发送成功!", R.id.edit_phonenum, phone2);
		expect(a, R.id.but_ok, "修改成功!", R.id.edit_randomCode, sms(phone2));
		assertEquals(phone2, login_save.getPhoneNum(a));

		// password: changed, then signed in again with it
		a = next(msg.findViewById(R.id.modifypass));
		expect(a, R.id.but_ok, "修改成功!", R.id.edit_oldpass, "secret1", R.id.edit_pass, "secret2", R.id.edit_passok, "secret2");
		Activity pass = a;
		// The password screen finishes only after the change completes, so this polls.
		assertTrue(AppHost.waitFor(() -> pass.isFinishing(), 5000));
		// A successful login returns a JSON object, so its text starts with "{".
		assertTrue(new guagua().loginUser(name, "secret2").startsWith("{"));
		// The newly bound phone number also works as a login name with the new password.
		assertTrue(new guagua().loginUser(phone2, "secret2").startsWith("{"));

		// sign out from the account screen
		msg.findViewById(R.id.but_quit_login).performClick();
		assertTrue(msg.isFinishing());
		// Signing out clears the saved user name to "".
		assertEquals("", login_save.getUsername(msg));
		assertFalse(Ones.isLogin);
		// back on the main screen the user panel is signed out
		AppHost.idle(100);
		assertEquals("未登录", text(panel, R.id.userName));
		assertEquals("注册", text(panel, R.id.register));
	}

	@Test
	public void changeRefusals() throws Exception {
		// Derived from the random name, so it is unique as well.
		String other = "o" + name;
		new guagua().regUserName(other, "secret1");
		my_login_msg msg = next(panel.findViewById(R.id.userName));
		Activity a = next(msg.findViewById(R.id.nickname));
		expect(a, R.id.but_ok, "昵称至少需要2个字符!", R.id.edit, "x");
		expect(a, R.id.but_ok, "这个昵称已经存在,请换个昵称!", R.id.edit, other);
		// A refused nickname leaves the stored one unchanged.
		assertEquals(name, login_save.getNickname(a));
		a = next(msg.findViewById(R.id.qq));
		expect(a, R.id.but_ok, "qq至少需要2个数字!", R.id.edit, "1");
		a = next(msg.findViewById(R.id.modifypass));
		expect(a, R.id.but_ok, "旧密码验证错误!", R.id.edit_oldpass, "secret9", R.id.edit_pass, "secret2", R.id.edit_passok, "secret2");
		expect(a, R.id.but_ok, "两次新密码输入的不一致!", R.id.edit_passok, "secret3");
		expect(a, R.id.but_ok, "新密码格式不正确!", R.id.edit_pass, "s-2");
		// After all the refusals the old password still signs in.
		assertTrue(new guagua().loginUser(name, "secret1").startsWith("{"));

		// binding: a number bound elsewhere gets no code; a wrong code binds nothing
		String taken = phone(), phone1 = phone();
		// The number becomes taken by registering it as a separate phone account.
		new guagua().sendRegSms(taken);
		new guagua().regPhoneUser(taken, sms(taken), "secret1");
		a = next(msg.findViewById(R.id.phone));
		expect(a, R.id.sendPhoneSms, "这个手机号已经绑定过一键玩帐号!", R.id.edit_phonenum, taken);
		a = next(msg.findViewById(R.id.phone));
		expect(a, R.id.sendPhoneSms, "信息已发送成功!", R.id.edit_phonenum, phone1);
		// A 5-digit code is refused as the wrong length; the 6-digit wrong code below gets a
		// different message.
		expect(a, R.id.but_ok, "输入的手机验证码不正确!", R.id.edit_randomCode, "12345");
		expect(a, R.id.but_ok, "不正确的手机验证码!", R.id.edit_randomCode, wrong(sms(phone1)));
		// Nothing was bound after the refused codes.
		assertEquals("", login_save.getPhoneNum(a));
		expect(a, R.id.but_ok, "修改成功!", R.id.edit_randomCode, sms(phone1));

		// changing a bound phone: the old phone's code is checked first
		a = next(msg.findViewById(R.id.phone));
		// A 7-digit code is refused before any check against the old phone.
		expect(a, R.id.but_ok, "验证码格式不正确!", R.id.edit_randomCode, "1234567");
		expect(a, R.id.sendPhoneSms, "信息已发送成功!");
		expect(a, R.id.but_ok, "手机验证码错误!", R.id.edit_randomCode, wrong(sms(phone1)));
		// without that check the bind screen (started directly) refuses a new number
		String phone2 = phone();
		// Started directly, so the old phone's code was never checked.
		Activity bind = Robolectric.buildActivity(user_phone.class).setup().get();
		expect(bind, R.id.sendPhoneSms, "信息已发送成功!", R.id.edit_phonenum, phone2);
		expect(bind, R.id.but_ok, "这个用户ID已经绑定过手机号!", R.id.edit_randomCode, sms(phone2));
		// The bound number stays phone1.
		assertEquals(phone1, login_save.getPhoneNum(bind));
	}

	/**
	 * Returns a well-formed six-digit code that always differs from the given one.
	 */
	static String wrong(String code) {
		return code.equals("000000") ? "111111" : "000000";
	}
}
