package com.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.register.my_register_phone;
import com.my.register.my_register_terms;
import com.my.register.my_register_user;
import com.zaldetec.child.MainActivity;
import com.zaldetec.child.guagua;

import htt.apk.AppHost;
import htt.apk.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign up (user name with terms, phone with SMS), sign in, recover the password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final Random rnd = new Random();
	ActivityController<MainActivity> main;
	View panel;

	@Before
	public void setUp() {
		// Every test begins signed out.
		main = AppHost.start(false);
		panel = main.get().findViewById(R.id.my_user);
		assertFalse(Ones.isLogin);
	}

	@Test
	public void signUpSignInRecoverSignOut() throws Exception {
		// 注册 row -> phone registration; from there to user-name registration, accepting the terms
		my_register_phone byPhone = next(panel.findViewById(R.id.register));
		my_register_user byName = next(byPhone.findViewById(R.id.but_user));
		my_register_terms terms = next(byName.findViewById(R.id.but_terms));
		terms.findViewById(R.id.but_ok).performClick();
		AppHost.idle(100);
		assertTrue(((CheckBox) byName.findViewById(R.id.check_terms)).isChecked());
		// A random name, so a name left by an earlier run doesn't trigger "用户名已经存在!".
		String name = "u" + rnd.nextInt(100000000);
		type(byName, R.id.edit_username, name, R.id.edit_pass, "secret1", R.id.edit_passok, "secret1");
		byName.findViewById(R.id.but_reg).performClick();
		toast("注册成功!");
		// The user name is saved asynchronously after the success toast.
		assertTrue(AppHost.waitFor(() -> name.equals(login_save.getUsername(byName)), 5000));
		assertTrue(byName.isFinishing());
		assertTrue(Ones.isLogin);
		// the login token is kept in the app's own files, not on shared storage
		assertNull(MyFileHoop.readObject("/sdcard/工程文件/tokey.pz", name));
		// back on the main screen the panel shows the account; its 注册 row now reads 退出登录 and signs out
		main.pause().stop().restart().resume();
		AppHost.idle(300);
		assertEquals(name, text(panel, R.id.userName));
		assertEquals("退出登录", text(panel, R.id.register));
		panel.findViewById(R.id.register).performClick();
		assertTrue(AppHost.waitFor(() -> "帐号已退出!".equals(AppHost.toast()), 5000));
		assertEquals("未登录", text(panel, R.id.userName));
		assertEquals("", login_save.getUsername(main.get()));
		assertFalse(Ones.isLogin);

		// phone registration with the SMS code
		String phone = phone();
		byPhone = next(panel.findViewById(R.id.register));
		byPhone.findViewById(R.id.but_terms).performClick();
		// The terms screen was already requested by the click above, so it is only started here.
		terms = next(null);
		terms.findViewById(R.id.but_ok).performClick();
		type(byPhone, R.id.edit_phonenum, phone);
		byPhone.findViewById(R.id.sendPhoneSms).performClick();
		toast("信息已发送成功!");
		// The code must be the one recorded for this phone by the send above.
		type(byPhone, R.id.edit_randomCode, sms(phone), R.id.edit_pass, "phonepw1");
		byPhone.findViewById(R.id.but_reg).performClick();
		toast("注册成功!");
		assertTrue(AppHost.waitFor(() -> phone.equals(login_save.getUsername(main.get())), 5000));
		assertEquals(phone, login_save.getPhoneNum(main.get()));
		login_save.quitLogin(main.get());

		// recover the password by SMS from the sign-in screen (登录 row), then sign in with it
		my_login_user login = next(panel.findViewById(R.id.login));
		my_login_forget_pass forget = next(login.findViewById(R.id.but_forget_pass));
		type(forget, R.id.edit_phonenum, phone);
		forget.findViewById(R.id.sendPhoneSms).performClick();
		toast("信息已发送成功!");
		type(forget, R.id.edit_randomCode, sms(phone), R.id.edit_pass, "newpass2");
		forget.findViewById(R.id.but_ok).performClick();
		toast(phone + "设置新密码成功!");
		assertTrue(AppHost.waitFor(() -> forget.isFinishing() && Ones.isLogin, 5000));
		login_save.quitLogin(main.get());
		login = next(panel.findViewById(R.id.login));
		type(login, R.id.edit_username, phone, R.id.edit_pass, "newpass2");
		login.findViewById(R.id.but_login).performClick();
		toast("登录成功!");
		assertTrue(login.isFinishing());
		assertEquals(phone, login_save.getUsername(main.get()));
		// A signed-in account has a positive ID.
		assertTrue(login_save.getID(main.get()) > 0);
	}

	@Test
	public void registerRefusals() throws Exception {
		String name = "t" + rnd.nextInt(100000000);
		// Registers the name beforehand, so the form below hits the existing-name refusal.
		new guagua().regUserName(name, "secret1");
		my_register_user byName = next(panel.findViewById(R.id.register), R.id.but_user);
		type(byName, R.id.edit_username, name, R.id.edit_pass, "secret1", R.id.edit_passok, "secret1");
		byName.findViewById(R.id.but_reg).performClick();
		// The terms box is still unchecked, so this refusal comes before the name check.
		toast("使用本软件,必须同意本软件用户协议!");
		((CheckBox) byName.findViewById(R.id.check_terms)).setChecked(true);
		byName.findViewById(R.id.but_reg).performClick();
		toast("用户名已经存在!");
		assertEquals("", login_save.getUsername(byName));
		// Each expect types only the fields it lists; the other fields keep their earlier text.
		expect(byName, R.id.but_reg, "用户名不能全数字!", R.id.edit_username, "12345678");
		expect(byName, R.id.but_reg, "用户名格式不正确!", R.id.edit_username, "ab");
		// The password stays secret1 from earlier while the confirmation is secret2.
		expect(byName, R.id.but_reg, "两次输入密码不一致!", R.id.edit_username, "newname1", R.id.edit_passok, "secret2");

		// phone: bad number, wrong code, a number already registered
		my_register_phone byPhone = next(panel.findViewById(R.id.register));
		((CheckBox) byPhone.findViewById(R.id.check_terms)).setChecked(true);
		// Seven digits are refused before any code is sent.
		expect(byPhone, R.id.sendPhoneSms, "请输入正确的手机号!", R.id.edit_phonenum, "1380000");
		String phone = phone();
		type(byPhone, R.id.edit_phonenum, phone);
		byPhone.findViewById(R.id.sendPhoneSms).performClick();
		toast("信息已发送成功!");
		// The wrong code is picked so it never equals the real one.
		String wrong = sms(phone).equals("000000") ? "111111" : "000000";
		expect(byPhone, R.id.but_reg, "手机验证码错误!", R.id.edit_randomCode, wrong, R.id.edit_pass, "phonepw1");
		// A code with a letter fails the format check before it is compared.
		expect(byPhone, R.id.but_reg, "请输入正确的手机验证码!", R.id.edit_randomCode, "12a456");
		expect(byPhone, R.id.but_reg, "注册成功!", R.id.edit_randomCode, sms(phone));
		assertTrue(AppHost.waitFor(() -> byPhone.isFinishing(), 5000));
		login_save.quitLogin(main.get());
		my_register_phone again = next(panel.findViewById(R.id.register));
		// The phone registered above can no longer ask for a code.
		expect(again, R.id.sendPhoneSms, "这个手机号已经注册过一键玩帐号!", R.id.edit_phonenum, phone);
	}

	@Test
	public void signInAndRecoverRefusals() throws Exception {
		String name = "s" + rnd.nextInt(100000000);
		new guagua().regUserName(name, "secret1");
		my_login_user login = next(panel.findViewById(R.id.login));
		expect(login, R.id.but_login, "用户名或者密码错误!", R.id.edit_username, name, R.id.edit_pass, "secret9");
		expect(login, R.id.but_login, "没有这个用户名!", R.id.edit_username, name + "x");
		expect(login, R.id.but_login, "用户名格式不正确!", R.id.edit_username, "a b");
		// The account "zaldetec" is refused at sign-in here.
		expect(login, R.id.but_login, "此账号无法在打包登录!", R.id.edit_username, "zaldetec");
		expect(login, R.id.but_login, "密码格式不正确!", R.id.edit_username, name, R.id.edit_pass, "12");
		assertFalse(Ones.isLogin);
		assertFalse(login.isFinishing());

		my_login_forget_pass forget = next(login.findViewById(R.id.but_forget_pass));
		String phone = phone();
		// a number bound to no account gets no code; a wrong code does not reset the password
		expect(forget, R.id.sendPhoneSms, "这个手机号还没有绑定一键玩帐号!", R.id.edit_phonenum, phone);
		// No code was sent for this unbound number, so the reset finds no user.
		expect(forget, R.id.but_ok, "没有绑定这个手机号的用户!", R.id.edit_randomCode, "123456", R.id.edit_pass, "newpass2");
		// Bind the phone to an account directly, skipping the screens.
		new guagua().sendRegSms(phone);
		new guagua().regPhoneUser(phone, sms(phone), "phonepw1");
		forget = next(login.findViewById(R.id.but_forget_pass));
		type(forget, R.id.edit_phonenum, phone);
		forget.findViewById(R.id.sendPhoneSms).performClick();
		toast("信息已发送成功!");
		String wrong = sms(phone).equals("000000") ? "111111" : "000000";
		expect(forget, R.id.but_ok, "手机验证码错误!", R.id.edit_randomCode, wrong, R.id.edit_pass, "newpass2");
		expect(forget, R.id.but_ok, "请输入正确的手机号!", R.id.edit_phonenum, "1391234567x");
		// After the refused reset the old password still signs in; a successful answer starts with
		// "{".
		assertTrue(new guagua().loginUser(phone, "phonepw1").startsWith("{"));
	}

	// ------------------------------------------------------------------ helpers

	/** Clicks the view (then, optionally, a button on each opened screen) and starts the last screen asked for. */
	public static <T extends Activity> T next(View click, int... then) throws Exception {
		T a = AccountTest.<T>open(click).get();
		// Each id is clicked on the screen just opened, and the screen it asks for is opened in
		// turn.
		for (int id : then) a = next(a.findViewById(id));
		return a;
	}

	/** Clicks the view (null: none) and starts the last screen asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> open(View click) throws Exception {
		if (click != null) {
			// Drain earlier intents so only those from this click are considered.
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
			click.performClick();
		}
		Intent last = null, i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
		Class<T> c = (Class<T>) Class.forName(last.getComponent().getClassName());
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(c, last).setup();
	}

	/** Fills EditTexts: id, text, id, text ... */
	public static void type(Activity a, Object... idText) {
		// Arguments must come in id, text pairs.
		for (int k = 0; k < idText.length; k += 2) {
			((EditText) a.findViewById((Integer) idText[k])).setText((String) idText[k + 1]);
		}
	}

	/** Fills the fields, clicks the button and waits for the toast. */
	public static void expect(Activity a, int button, String toast, Object... idText) {
		type(a, idText);
		// Clear old toasts so an earlier toast with the same text can't satisfy the wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		toast(toast);
	}

	public static void toast(String text) {
		// The wait's result is ignored; the assert below reports the actual text on timeout.
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String phone() {
		// "139" plus eight zero-padded digits always gives 11 digits.
		return "139" + String.format("%08d", rnd.nextInt(100000000));
	}

	/** The code the SMS stand-in sent to this phone. */
	@SuppressWarnings("unchecked")
	public static String sms(String phone) throws Exception {
		// The codes sent are kept in the private static map smsCodes, read here by reflection.
		Field f = guagua.class.getDeclaredField("smsCodes");
		f.setAccessible(true);
		// The code is recorded asynchronously. If it hasn't appeared within 5 s, null is returned.
		AppHost.waitFor(() -> {
			try {
				return ((Map<String, String>) f.get(null)).containsKey(phone);
			} catch (IllegalAccessException e) {
				return false;
			}
		}, 5000);
		return ((Map<String, String>) f.get(null)).get(phone);
	}

}
