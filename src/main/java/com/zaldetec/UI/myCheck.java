package com.zaldetec.UI;

import android.widget.CheckBox;

/**
 * myCheck 复选框对象
 */
public class myCheck extends myView {
	// 目前选择项 (配置中为"1"时选中)
	public boolean sel = false;
	// 左键单击事件
	public String clickEvent;
	// 左键按下事件
	public String downEvent;
	// 鼠标移动事件
	public String moveEvent;
	// 左键弹起事件
	public String upEvent;

	// 读取配置参数
	@Override
	public void readParams(String params, int formID) {
		super.readParams(params, formID);
		sel = readParam(params, "_目前选择项").equals("1");
		clickEvent = readParam(params, "_左键单击事件");
		downEvent = readParam(params, "_左键按下事件");
		moveEvent = readParam(params, "_鼠标移动事件");
		upEvent = readParam(params, "_左键弹起事件");
	}

	// 设置复选框文字(同时记录到title)
	public void setWindowText(CheckBox view, String text) {
		title = text;
		view.setText(text);
	}

	// 设置选择状态 (0未选择,其他选择)
	public void SetCheck(myUI myui, int controlID, int check) {
		for (int i = 0; i < myui.views.length; i++) {
			myView mview = (myView) myui.viewPro[i];
			// Both the id and the check type must match, because another control may have the same
			// id. Only the first match changes. If none matches, nothing changes.
			if (mview != null && mview.id == controlID && myui.viewType[i] == myUI.i_check) {
				((CheckBox) myui.views[i]).setChecked(check != 0);
				return;
			}
		}
	}

	// 获取选择状态 (0未选择,1选择了)
	public int GetCheck(myUI myui) {
		for (int i = 0; i < myui.views.length; i++) {
			// The control is found by identity, not by id. If this object is not in the form, the
			// result is 0.
			if (myui.viewPro[i] == this) {
				return ((CheckBox) myui.views[i]).isChecked() ? 1 : 0;
			}
		}
		return 0;
	}
}
