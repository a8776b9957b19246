package com.zaldetec.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.config.confingInterface1;
import com.my.file.MyFileHoop;
import com.my.init.loadScript;
import com.weltemex.uiSocket;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Util.Util;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Tapping the controls of the script's main interface runs their plugins; choices are saved. */
@RunWith(RobolectricTestRunner.class)
public class ScriptInterfaceTest {

	@Before
	public void mainScreenOnly() {
		// without a floating window the plugins' requests go to the main interface
		FloatingShow.bigWindow = null;
	}

	static View control(int pathId) {
		return loadScript.myui.mView.findViewById(pathId + 10000);
	}

	/** The label 3006 that every sample plugin writes to. */
	static String label() {
		return ((TextView) control(3006)).getText().toString();
	}

	static void tapAndSee(Runnable tap, String shown) {
		tap.run();
		assertTrue(shown, AppHost.waitFor(() -> shown.equals(label()), 5000));
	}

	/** A value of the saved interface line of control pathId. */
	static String saved(String pz, int pathId, String key) {
		int n1 = pz.indexOf("_路径:" + pathId + "┊");
		return uiSocket.readParam(pz.substring(n1, pz.indexOf("\r\n", n1)), key);
	}

	@Test
	public void tappingEachControlRunsItsPluginAndTheChoicesAreSaved() {
		ActivityController<MainActivity> app = AppHost.start(true);
		tapAndSee(() -> control(3006).performClick(), "标签被点击");
		tapAndSee(() -> control(3007).performClick(), "按钮被点击");
		tapAndSee(() -> control(3009).performClick(), "复选框被点击");
		assertTrue(((CheckBox) control(3009)).isChecked());
		tapAndSee(() -> AppHost.byText(loadScript.myui.mView, "组框").performClick(), "组框被点击");

		RadioButton one = (RadioButton) control(3010), two = (RadioButton) control(3011);
		assertTrue(one.isChecked());
		tapAndSee(() -> two.performClick(), "选择了单选二");
		assertFalse(one.isChecked());
		assertTrue(two.isChecked());

		tapAndSee(() -> ((Spinner) control(3012)).setSelection(2), "下拉框选择改变");
		ListView list = (ListView) control(3013);
		tapAndSee(() -> list.performItemClick(list.getChildAt(1), 1, 1), "列表选择改变");

		EditText edit = (EditText) control(3008);
		edit.requestFocus();
		tapAndSee(() -> edit.setText("输入的字"), "文本已改变");
		tapAndSee(() -> control(3007).requestFocus(), "编辑框失去焦点");

		// closing the app writes the choices back to the interface file
		app.pause().stop().destroy();
		String pz = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz");
		assertEquals("1", saved(pz, 3009, "_目前选择项"));
		assertEquals("0", saved(pz, 3010, "_目前选择项"));
		assertEquals("1", saved(pz, 3011, "_目前选择项"));
		assertEquals("2", saved(pz, 3012, "_目前选择项"));
		assertEquals("1", saved(pz, 3013, "_目前选择项"));
		assertEquals("输入的字", saved(pz, 3008, "_内容"));

		// and the next start shows them again
		AppHost.start(false);
		assertTrue(((CheckBox) control(3009)).isChecked());
		assertTrue(((RadioButton) control(3011)).isChecked());
		assertFalse(((RadioButton) control(3010)).isChecked());
		assertEquals(2, ((Spinner) control(3012)).getSelectedItemPosition());
		assertEquals("输入的字", ((EditText) control(3008)).getText().toString());
	}

	/** The page titles above the interface: tapping one scrolls to its page, scrolling selects the title. */
	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void tabTitlesScrollToTheirPageAndScrollingSelectsTheTitle() {
		MainActivity a = AppHost.start(true).get();
		ScrollView pages = a.findViewById(R.id.list);
		TextView basic = title(a, "基本"), options = title(a, "选项");
		int sel = Util.getColor("RGB(255,127,39)"), other = Util.getColor("RGB(0,162,232)");
		assertEquals(sel, color(basic));

		options.performClick();
		AppHost.idle(0);
		int page = (int) ((confingInterface1.mTab.height + confingInterface1.mGroupSpacing) * myUIParam.pcToPhoneZoom);
		assertEquals(page, pages.getScrollY());
		assertEquals(sel, color(options));
		assertEquals(other, color(basic));

		pages.scrollTo(0, page / 3);
		AppHost.idle(0);
		assertEquals(sel, color(basic));
		assertEquals(other, color(options));
		pages.scrollTo(0, page * 2 / 3);
		AppHost.idle(0);
		assertEquals(sel, color(options));
	}

	static TextView title(MainActivity a, String text) {
		ViewGroup body = a.findViewById(R.id.my_main_body);
		for (int i = 0; i < body.getChildCount(); i++) {
			View v = body.getChildAt(i);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		}
		throw new AssertionError("no page title " + text);
	}

	static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** Events of floating-window ids (below 10000) are dropped while there is no floating window; main ids run. */
	@Test
	public void floatingIdEventsNeedTheFloatingWindow() {
		AppHost.start(true);
		myEventRun.run("标签单击.cj", 3006);
		AppHost.idle(1000);
		assertEquals("等待事件", label());
		myEventRun.run("标签单击.cj", 13006);
		assertTrue(AppHost.waitFor(() -> "标签被点击".equals(label()), 5000));
	}
}
