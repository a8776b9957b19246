package com.weltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.ccalljava.CCallUI;
import com.my.file.MyFileHoop;
import com.my.init.loadScript;
import com.zaldetec.Floating.FloatingShow;
import com.zaldetec.Floating.PopupImage.popupImage;
import com.zaldetec.UI.myEventRun;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Engine requests (uiSocket.CallUI) read and change the main interface or the floating window. */
@RunWith(RobolectricTestRunner.class)
public class EngineRequestTest {

	@Before
	public void noFloatingWindow() throws Exception {
		com.zaldetec.Floating.RunScriptTest.resetFloating();
		popupImage.mListStruct.clear();
	}

	/** Runs on a worker thread, as the engine does (the getters poll the UI thread), and lets the UI apply it. */
	static <T> T onWorker(Callable<T> c) {
		// A one-element array carries the result out of the lambda, which can only capture
		// effectively final locals.
		final Object[] out = new Object[1];
		Thread t = new Thread(() -> {
			try {
				out[0] = c.call();
			} catch (Exception e) {
				// An exception becomes the returned value; a caller expecting a String then fails
				// on the cast.
				out[0] = e;
			}
		});
		t.start();
		// The test thread is the UI thread, so it keeps running the looper through waitFor instead
		// of join. A getter that waits on the UI thread would otherwise never get its answer.
		AppHost.waitFor(() -> !t.isAlive(), 15000);
		// Runs UI work the request posted, so the views already show the change when the
		// assertions read them.
		AppHost.idle(0);
		@SuppressWarnings("unchecked")
		T r = (T) out[0];
		return r;
	}

	/** One engine request on FormID 2999 (what GetFormThis answers); kv are the other key/value pairs. */
	static String call(String fn, String... kv) {
		// FormID is always 2999. For example, call("GetWindowText", "ControlID", "3006") sends
		// "_函数类型:GetWindowText┊FormID:2999┊ControlID:3006┊".
		StringBuilder sb = new StringBuilder("_函数类型:" + fn + "┊FormID:2999┊");
		// kv must hold pairs; an odd length throws on kv[i + 1] before anything is sent.
		for (int i = 0; i < kv.length; i += 2) sb.append(kv[i]).append(':').append(kv[i + 1]).append('┊');
		return onWorker(() -> uiSocket.CallUI(sb.toString()));
	}

	static View main(int pathId) {
		// Main interface views carry the design path id plus 10000, so 3006 is found as 13006.
		return loadScript.myui.mView.findViewById(pathId + 10000);
	}

	@Test
	public void textPositionVisibilityAndEnabledOfMainControls() {
		AppHost.start(true);
		TextView label = (TextView) main(3006);
		assertEquals("2999", call("GetFormThis", "filePath", "1.主窗口.pz"));

		call("SetWindowText", "ControlID", "3006", "text", "引擎写入");
		assertEquals("引擎写入", label.getText().toString());
		assertEquals("引擎写入", call("GetWindowText", "ControlID", "3006"));
		call("SetWindowText", "ControlID", "3008", "text", "编辑内容");
		assertEquals("编辑内容", call("GetWindowText", "ControlID", "3008"));

		// the pages are stacked: the button's y 94 becomes 94 - 35 (tab top)
		assertEquals("59,89,15,95", call("GetWindowRect", "ControlID", "3007"));
		call("SetWindowPos", "ControlID", "3007", "x", "20", "y", "70", "k", "90", "g", "40", "swp", "0");
		// The rect reads top,bottom,left,right in design units: y 70, 70+40=110, x 20, 20+90=110.
		assertEquals("70,110,20,110", call("GetWindowRect", "ControlID", "3007"));
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) main(3007).getLayoutParams();
		// Layout params hold design units times pcToPhoneZoom, truncated to int.
		assertEquals((int) (20 * myUIParam.pcToPhoneZoom), lp.leftMargin);
		assertEquals((int) (40 * myUIParam.pcToPhoneZoom), lp.height);

		call("ShowWindow", "ControlID", "3007", "show", "0");
		assertEquals(View.GONE, main(3007).getVisibility());
		assertEquals("0", call("IsWindowVisible", "ControlID", "3007"));
		call("ShowWindow", "ControlID", "3007", "show", "1");
		assertEquals(View.VISIBLE, main(3007).getVisibility());
		assertEquals("1", call("IsWindowVisible", "ControlID", "3007"));

		assertEquals("1", call("IsWindowEnabled", "ControlID", "3007"));
		call("EnableWindow", "ControlID", "3007", "enable", "0");
		assertEquals("0", call("IsWindowEnabled", "ControlID", "3007"));
		assertFalse(main(3007).isEnabled());
		call("EnableWindow", "ControlID", "3007", "enable", "1");
		assertEquals("1", call("IsWindowEnabled", "ControlID", "3007"));
		assertTrue(main(3007).isEnabled());

		// the group box shows, hides and moves with the controls inside it (check box 3009)
		call("SyncGroupControl", "ControlID", "3014", "x", "0", "sync", "1");
		assertEquals(View.GONE, main(3009).getVisibility());
		call("SyncGroupControl", "ControlID", "3014", "x", "1", "sync", "1");
		assertEquals(View.VISIBLE, main(3009).getVisibility());
		call("SyncGroupControl", "ControlID", "3014", "x", "10", "y", "100", "sync", "3");
		assertEquals("126,154,20,170", call("GetWindowRect", "ControlID", "3009"));

		// a request the bridge does not know answers ""
		assertEquals("", call("NoSuchCall", "ControlID", "3006"));
	}

	@Test
	public void checkRadioListAndComboItems() {
		AppHost.start(true);
		call("SetCheck", "ControlID", "3009", "sel", "1");
		assertTrue(((CheckBox) main(3009)).isChecked());
		assertEquals("1", call("GetCheck", "ControlID", "3009"));

		// radio item 12 of form 2999 is control 3011; the group keeps one choice
		call("SetRadioSelID", "ControlID", "3010", "selID", "12");
		assertTrue(((RadioButton) main(3011)).isChecked());
		assertFalse(((RadioButton) main(3010)).isChecked());
		assertEquals("12", call("GetRadioSelID", "ControlID", "3010"));
		assertEquals("单选二", call("GetRadioSelIDText", "ControlID", "3010"));

		ListView list = (ListView) main(3013);
		assertEquals("3", call("GetCount", "ControlID", "3013"));
		// The list starts with 3 rows. Inserting at 1 makes 4, and deleting index 3 drops the old
		// last row.
		call("InsertItem", "ControlID", "3013", "index", "1", "text", "插入行");
		call("SetItemText", "ControlID", "3013", "index", "0", "text", "改过的行");
		call("DeleteItem", "ControlID", "3013", "index", "3");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("改过的行", call("GetItemText", "ControlID", "3013", "index", "0"));
		assertEquals("插入行", call("GetItemText", "ControlID", "3013", "index", "1"));
		// Old row 1 has moved to index 2 after the insert at 1.
		assertEquals("列表二", call("GetItemText", "ControlID", "3013", "index", "2"));
		call("SetCurSel", "ControlID", "3013", "sel", "2");
		assertEquals("2", call("GetCurSel", "ControlID", "3013"));
		// deleting a row above the choice keeps the same row chosen
		call("SetCurSel", "ControlID", "3013", "sel", "1");
		call("DeleteItem", "ControlID", "3013", "index", "0");
		// Row 1 was chosen; deleting row 0 shifts it to 0.
		assertEquals("0", call("GetCurSel", "ControlID", "3013"));
		call("DeleteAllItem", "ControlID", "3013");
		assertEquals("0", call("GetCount", "ControlID", "3013"));
		assertEquals(0, list.getAdapter().getCount());

		Spinner combo = (Spinner) main(3012);
		// The combo starts with 3 items, so index 3 appends.
		call("InsertItem", "ControlID", "3012", "index", "3", "text", "选项D");
		assertEquals("4", call("GetCount", "ControlID", "3012"));
		call("SetCurSel", "ControlID", "3012", "sel", "3");
		assertEquals(3, combo.getSelectedItemPosition());
		assertEquals("3", call("GetCurSel", "ControlID", "3012"));
		assertEquals("选项D", call("GetItemText", "ControlID", "3012", "index", "3"));
	}

	@Test
	public void backImageFontColourAndSize() {
		AppHost.start(true);
		TextView label = (TextView) main(3006);
		call("SetBackImage", "ControlID", "3006", "image", "RGB(255,0,0)");
		assertEquals(Util.getColor("RGB(255,0,0)"), ((ColorDrawable) label.getBackground()).getColor());
		// The getter answers the colour string as given, not the converted int.
		assertEquals("RGB(255,0,0)", call("GetBackImage", "ControlID", "3006"));

		call("SetFontImage", "ControlID", "3006", "color", "RGB(0,0,255)");
		assertEquals(Util.getColor("RGB(0,0,255)"), label.getCurrentTextColor());
		assertEquals("RGB(0,0,255)", call("GetFontImage", "ControlID", "3006"));

		call("SetFontSize", "ControlID", "3006", "size", "20");
		// Expected pixels are the design size in sp scaled by sizeZoom; 0.5 px allows for
		// rounding. GetFontSize still answers the design size 20.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20 * myUIParam.sizeZoom,
				label.getResources().getDisplayMetrics());
		assertEquals(px, label.getTextSize(), 0.5f);
		assertEquals("20", call("GetFontSize", "ControlID", "3006"));
	}

	/** A tab moves what its nested tab holds once; a tab without an item count lays out and moves. */
	@Test
	public void tabsMoveWithTheirNestedTabs() {
		AppHost.start(true);
		String pz = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
		String tab = "┊_ID类型:_TAB容器┊_宽:200┊_高:60┊_内容:┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊";
		// Appends records: tab 3020 holds tab 3021, which holds label 3022. Tab 3023 has no _总个数
		// or _目前选择项.
		MyFileHoop.writeFile(pz, MyFileHoop.readFile(pz)
				+ "_路径:3020" + tab + "_起点X:5┊_起点Y:220┊_父窗体:0┊_总个数:1┊_目前选择项:0┊_第1容器:外┊@\r\n"
				+ "_路径:3021" + tab + "_起点X:10┊_起点Y:230┊_父窗体:3020┊_总个数:1┊_目前选择项:0┊_第1容器:内┊@\r\n"
				+ "_路径:3022┊_ID类型:_标签┊_起点X:20┊_起点Y:250┊_宽:80┊_高:20┊_内容:孙┊_父窗体:3021┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊@\r\n"
				+ "_路径:3023" + tab + "_起点X:5┊_起点Y:300┊_父窗体:0┊@\r\n", false);
		// Started again after the file change, so the appended records are part of the interface.
		AppHost.start(false);
		String[] outer = call("GetWindowRect", "ControlID", "3020").split(","), inner = call("GetWindowRect", "ControlID", "3022").split(",");
		// y is passed as the current top, so only x changes, from 5 to 15.
		call("SetWindowPos", "ControlID", "3020", "x", "15", "y", outer[0], "k", "200", "g", "60", "swp", "0");
		// The label moves by the same 10, from x 20 to 30, right edge 30+80=110. A double move
		// through 3021 would give 40.
		assertEquals(inner[0] + "," + inner[1] + ",30,110", call("GetWindowRect", "ControlID", "3022"));
		String[] empty = call("GetWindowRect", "ControlID", "3023").split(",");
		call("SetWindowPos", "ControlID", "3023", "x", "25", "y", empty[0], "k", "200", "g", "60", "swp", "0");
		// x 25 and width 200 give left 25, right 225.
		assertEquals(empty[0] + "," + empty[1] + ",25,225", call("GetWindowRect", "ControlID", "3023"));
	}

	@Test
	public void floatingWindowTakesTheRequestsWhileOpen() {
		MainActivity a = AppHost.start(true).get();
		// the run button opens the floating window and runs 脚本.cj, whose lines reach its controls
		a.findViewById(R.id.run).performClick();
		assertTrue(AppHost.waitFor(() -> FloatingShow.bigWindow != null && FloatingShow.bigWindow.myui != null
				&& "脚本运行中".equals(floating(3006).getText().toString()), 10000));
		assertTrue(((CheckBox) floating(3009)).isChecked());
		// The main interface keeps its own text while the floating window takes the requests.
		assertEquals("等待事件", ((TextView) main(3006)).getText().toString());

		assertEquals("2999", call("GetFormThis", "filePath", "1.主窗口.pz"));
		call("SetWindowText", "ControlID", "3006", "text", "悬浮窗文字");
		assertEquals("悬浮窗文字", floating(3006).getText().toString());
		assertEquals("悬浮窗文字", call("GetWindowText", "ControlID", "3006"));

		// a floating control's event gives its id less the form id; a disabled one runs no plugin
		floating(3007).performClick();
		assertTrue(AppHost.waitFor(() -> "按钮被点击".equals(floating(3006).getText().toString()), 5000));
		// 3007 - 2999 = 8.
		assertEquals("8", call("GetEventID"));
		call("SetWindowText", "ControlID", "3006", "text", "悬浮窗文字");
		call("EnableWindow", "ControlID", "3007", "enable", "0");
		floating(3007).performClick();
		// The wait gives a plugin time to run; the unchanged text shows none ran.
		AppHost.idle(1000);
		assertEquals("悬浮窗文字", floating(3006).getText().toString());

		call("ShowMainInterface", "show", "1");
		// show 1 shows the big window and hides the ball; show 0 does the reverse.
		assertTrue(FloatingShow.mBigWindowShow);
		assertFalse(FloatingShow.mSmallWindowShow);
		call("ShowMainInterface", "show", "0");
		assertFalse(FloatingShow.mBigWindowShow);
		assertTrue(FloatingShow.mSmallWindowShow);

		// switching rebuilds the floating window from another interface file
		String dir = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/";
		MyFileHoop.writeFile(dir + "2.切换.pz", MyFileHoop.readFile(dir + "1.主窗口.pz").replace("等待事件", "切换后的窗口"), false);
		Object before = FloatingShow.bigWindow;
		assertEquals("1", call("SwitchDlg", "filePath", dir + "2.切换.pz"));
		// The rebuild happens later, so the check waits for a new bigWindow object instead of
		// reading right after "1".
		assertTrue(AppHost.waitFor(() -> FloatingShow.bigWindow != before && FloatingShow.bigWindow.myui != null, 5000));
		assertEquals("切换后的窗口", floating(3006).getText().toString());
	}

	@Test
	public void popupImageWindowsOpenChangeMoveAndClose() {
		AppHost.start(true);
		// x 10 and y 20 are read back below. The last argument, 7, is the id every later call
		// uses.
		onWorker(() -> CCallUI.PopupImage("RGB(0,255,0)", 10, 20, 100, 50, 7));
		assertEquals(1, popupImage.mListStruct.size());
		View w = popupImage.mListStruct.get(0).window;
		assertNotNull(w.getParent());
		onWorker(() -> CCallUI.PopupImageTitle(7, "弹出提示"));
		assertEquals("弹出提示", ((TextView) w.findViewById(R.id.text)).getText().toString());
		onWorker(() -> CCallUI.PopupImageFontColor(7, "RGB(0,0,255)"));
		assertEquals(Util.getColor("RGB(0,0,255)"), ((TextView) w.findViewById(R.id.text)).getCurrentTextColor());
		onWorker(() -> CCallUI.PopupImageTrans(7, 30));
		// Transparency 30 gives alpha 1 - 30/100 = 0.7.
		assertEquals(0.7f, popupImage.mListStruct.get(0).params.alpha, 0.001f);
		// touches pass through until a plugin is bound
		assertTrue((popupImage.mListStruct.get(0).params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		onWorker(() -> CCallUI.PopupImageEvent(7, 2, "按钮单击"));
		assertEquals(0, popupImage.mListStruct.get(0).params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		// design coordinates round-trip; the same id moves the window
		assertEquals(10, CCallUI.PopupImageGetX(7));
		assertEquals(20, CCallUI.PopupImageGetY(7));
		// The same id reuses the entry: the list stays at one window and only the position
		// changes.
		onWorker(() -> CCallUI.PopupImage("RGB(0,255,0)", 40, 30, 100, 50, 7));
		assertEquals(1, popupImage.mListStruct.size());
		assertEquals(40, CCallUI.PopupImageGetX(7));
		assertEquals(30, CCallUI.PopupImageGetY(7));
		onWorker(() -> CCallUI.PopupImageClose(7));
		assertEquals(0, popupImage.mListStruct.size());
		assertNull(w.getParent());
		// A closed id answers -1.
		assertEquals(-1, CCallUI.PopupImageGetX(7));
	}

	@Test
	public void popupImageTapRunsBothItsUpAndClickPlugins() {
		AppHost.start(true);
		String dir = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/插件/";
		// Bound as event 1 below. The tap must run this plugin, which sets 3007, and 按钮单击, which
		// sets 3006.
		MyFileHoop.writeFile(dir + "弹起.cj", "_函数类型:SetWindowText┊FormID:2999┊ControlID:3007┊text:弹起┊", false);
		onWorker(() -> CCallUI.PopupImage("RGB(0,255,0)", 10, 20, 100, 50, 7));
		onWorker(() -> CCallUI.PopupImageEvent(7, 1, "弹起"));
		onWorker(() -> CCallUI.PopupImageEvent(7, 2, "按钮单击"));
		View w = popupImage.mListStruct.get(0).window;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make one tap.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(AppHost.waitFor(() -> "按钮被点击".equals(((TextView) main(3006)).getText().toString())
				&& "弹起".equals(((TextView) main(3007)).getText().toString()), 5000));
	}

	@Test
	public void pollingRepliesAndIdOffsets() {
		AppHost.start(true);
		// a main control's event id is its id less 10000 and the form id 2999
		main(3007).performClick();
		assertTrue(AppHost.waitFor(() -> "按钮被点击".equals(((TextView) main(3006)).getText().toString()), 5000));
		// 13007 - 10000 - 2999 = 8.
		assertEquals("8", call("GetEventID"));
		// With mid equal to the form id itself, the answer is 0.
		myEventRun.mid = 2999;
		assertEquals("0", call("GetEventID"));

		// a getter on a control of another kind is answered at once with the empty reply
		assertEquals("0", call("GetCount", "ControlID", "3006"));
		assertEquals("", call("GetRadioSelIDText", "ControlID", "3009"));
		// no radio chosen: 0, not an id less the offsets
		call("SetCheck", "ControlID", "3010", "sel", "0");
		assertEquals("0", call("GetRadioSelID", "ControlID", "3010"));
		// a row out of range is answered with ""
		assertEquals("", call("GetItemText", "ControlID", "3013", "index", "9"));

		// before the main interface exists there is no form and nothing to read
		loadScript.myui = null;
		assertEquals("0", call("GetFormThis", "filePath", "1.主窗口.pz"));
		assertEquals("0", call("GetCheck", "ControlID", "3009"));
		assertEquals("", call("GetWindowText", "ControlID", "3006"));
	}

	static TextView floating(int id) {
		return (TextView) FloatingShow.bigWindow.myui.mView.findViewById(id);
	}
}
