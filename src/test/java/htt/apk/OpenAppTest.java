package htt.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.init.loadScript;
import com.my.login.login_save;
import com.zaldetec.child.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opening the app from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {
	/**
	 * Where the demo project is unpacked, under /sdcard/packaging.
	 */
	private static final String DEMO = "/sdcard/packaging/工程文件/demo";

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartUnpacksAndShowsTheScriptInterfaceAndPanels() {
		MainActivity a = AppHost.start(true).get();
		View root = a.getWindow().getDecorView();

		// 脚本从 assets 解包
		assertTrue(new File(DEMO + "/界面/1.主窗口.pz").isFile());
		assertTrue(new File(DEMO + "/插件/按钮单击.cj").isFile());
		// The unpacked version matches the one in the apk; any other value triggers a new unpack.
		assertEquals("1", MyFileHoop.readFile(DEMO + "/解包版本.txt"));
		assertEquals("demo", Ones.gcName);

		// 主界面: 页标题与各控件
		assertNotNull(loadScript.myui);
		assertNotNull(AppHost.byText(root, "基本"));
		assertNotNull(AppHost.byText(root, "选项"));
		assertNotNull(AppHost.byText(root, "按钮"));
		assertNotNull(AppHost.byText(root, "单选一"));

		// 用户面板(未登录)、设置面板、下载层: 在, 且隐藏
		assertEquals("未登录", text(a, R.id.userName));
		assertEquals("注册", text(a, R.id.register));
		assertEquals(View.GONE, a.findViewById(R.id.my_user).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_user_msg).getVisibility());
		assertEquals("示例脚本", text(a, R.id.tv_app_name));
		assertEquals("作者ID:10001", text(a, R.id.tv_admin_id));
		assertEquals(View.GONE, a.findViewById(R.id.my_setting).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_main_guagua).getVisibility());

		// 头像与设置按钮打开面板
		a.findViewById(R.id.ico).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_user).getVisibility());
		a.findViewById(R.id.setting).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_setting).getVisibility());

		// 存储权限刚授予: 主界面重新开始, 以解包脚本
		a.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutStorageTheEmptyInterfaceSavesAndCloses() throws Exception {
		// 存储权限被拒绝: 脚本无法解包, 界面没有控件
		AppHost.delete(new File("/sdcard"));
		new File("/sdcard").mkdirs();
		// Plain files where the folders belong, so nothing can be created under them: this is how
		// refused storage looks to the app.
		new File("/sdcard/packaging").createNewFile();
		new File("/sdcard/工程文件").createNewFile();
		ActivityController<MainActivity> c = AppHost.start(false);
		assertNull(AppHost.byText(c.get().getWindow().getDecorView(), "按钮"));
		// Saving, going back and destroying must not fail with no controls on the screen.
		c.get().findViewById(R.id.save_view).performClick();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertTrue(c.get().isDestroyed());
		// Removes the blocking files so later tests get a usable /sdcard.
		AppHost.delete(new File("/sdcard"));
	}

	@Test
	public void secondStartKeepsTheUnpackedScriptUntilTheVersionChanges() {
		AppHost.start(true);
		// A user edit that a start of the same version must keep.
		MyFileHoop.writeFile(DEMO + "/脚本.cj", "用户改过", false);

		// 同一版本: 不再解包
		AppHost.start(false);
		assertEquals("用户改过", MyFileHoop.readFile(DEMO + "/脚本.cj"));

		// 解包版本与 apk 中版本不同: 重新解包
		MyFileHoop.writeFile(DEMO + "/解包版本.txt", "0", false);
		AppHost.start(false);
		assertTrue(!"用户改过".equals(MyFileHoop.readFile(DEMO + "/脚本.cj")));
		assertEquals("1", MyFileHoop.readFile(DEMO + "/解包版本.txt"));
	}

	@Test
	public void storedLoginIsRestoredInTheUserPanel() {
		// Cleared before the login is saved, since start(false) does not wipe storage.
		AppHost.delete(new File("/sdcard"));
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), "{\"username\":\"alice\",\"nickname\":\"小爱\",\"id\":7,"
				+ "\"phoneNum\":\"13800000000\",\"QQ\":\"12345\",\"tokey\":\"t1\",\"peasNum\":3}");
		final MainActivity a = AppHost.start(false).get();

		assertTrue(Ones.isLogin);
		assertEquals("小爱", text(a, R.id.userName));
		assertEquals("退出登录", text(a, R.id.register));
		assertEquals(View.GONE, a.findViewById(R.id.login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_user_msg).getVisibility());
		// 后台取到的帐号信息
		assertTrue(AppHost.waitFor(() -> text(a, R.id.my_phone_val).equals("13800000000"), 3000));
		assertEquals("12345", text(a, R.id.my_qq_val));
		assertEquals("3", text(a, R.id.my_peas_val));
		assertEquals("t1", login_save.getTokey(a));
	}
}
