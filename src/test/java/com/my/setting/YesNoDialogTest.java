package com.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.my.file.MyFileHoop;
import com.zaldetec.child.MainActivity;

import htt.apk.AppHost;
import htt.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 是/否对话框: 按钮运行各自的监听并关闭对话框, 没有监听的按钮只关闭. */
@RunWith(RobolectricTestRunner.class)
public class YesNoDialogTest {
	/**
	 * The touch-mode setting file; it is written by the dialog's OK and Cancel listeners.
	 */
	private static final String TOUCH = "/sdcard/工程文件/用户配置/触摸方式.txt";

	private static TextView button(int id) {
		// Asserting isShowing keeps a dialog that was already closed from being used by mistake.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return (TextView) d.findViewById(id);
	}

	@Test
	public void buttonsRunTheirListenersAndClose() {
		MainActivity a = AppHost.start(true).get();
		TextView touchType = (TextView) a.findViewById(R.id.my_touch_type_val);

		// 设置面板 "触摸方式": 确定 = 有点触摸, 取消 = 无点触摸
		a.findViewById(R.id.my_set_touch_type).performClick();
		assertEquals("触摸方式设置", button(R.id.tv_title).getText().toString());
		assertEquals(View.VISIBLE, button(R.id.tv_cancel).getVisibility());
		button(R.id.tv_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Cancel writes "input" and sets the label to 无点触摸; OK below writes "send".
		assertEquals("input", MyFileHoop.readFile(TOUCH));
		assertEquals("无点触摸", touchType.getText().toString());

		a.findViewById(R.id.my_set_touch_type).performClick();
		button(R.id.tv_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("send", MyFileHoop.readFile(TOUCH));
		assertEquals("有点触摸", touchType.getText().toString());

		// 监听为 null 的按钮只关闭对话框
		yesno_dialog.messageBox(a, "提示", "内容", "好", null, "不", null);
		assertEquals("内容", button(R.id.tv_msg).getText().toString());
		button(R.id.tv_ok).performClick();
		// Checked through mDialog, the dialog messageBox keeps.
		assertFalse(yesno_dialog.mDialog.isShowing());
		yesno_dialog.messageBox(a, "提示", "内容", "好", null, "不", null);
		button(R.id.tv_cancel).performClick();
		assertFalse(yesno_dialog.mDialog.isShowing());
	}
}
