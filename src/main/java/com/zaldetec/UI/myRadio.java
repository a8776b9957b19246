package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.widget.RadioButton;

import com.zaldetec.Util.Util;

/**
 * myRadio 单选框对象. Radios are not put in a RadioGroup: radios with the same group exclude each
 * other through myUI.setRadio.
 */
public class myRadio extends myView {
	// 目前选择项 (配置中为"1"时选中)
	public boolean sel = false;
	// 分组
	public int group = 0;
	// 左键单击事件
	public String clickEvent;
	// 左键按下事件
	public String downEvent;
	// 鼠标移动事件
	public String moveEvent;
	// 左键弹起事件
	public String upEvent;

	// 读取配置参数
	@SuppressLint("UseValueOf")
	@Override
	public void readParams(String params, int formID) {
		super.readParams(params, formID);
		sel = readParam(params, "_目前选择项").equals("1");
		String g = readParam(params, "_分组");
		// A group that is not all digits keeps the previous value (0 on the first read).
		if (Util.isAllNum(g)) {
			group = new Integer(g);
		}
		clickEvent = readParam(params, "_左键单击事件");
		downEvent = readParam(params, "_左键按下事件");
		moveEvent = readParam(params, "_鼠标移动事件");
		upEvent = readParam(params, "_左键弹起事件");
	}

	// 设置单选框文字(同时记录到title)
	public void setWindowText(RadioButton view, String text) {
		// title is kept equal to the shown text.
		title = text;
		view.setText(text);
	}

	// 获得分组中被选中的控件ID,没有选中返回0
	public int getGroupSelID(myUI myui, int group) {
		// Radios are scanned in form order, and the first checked one in the group is returned.
		// The view's state is read rather than sel, so taps are included.
		for (int i = 0; i < myui.views.length; i++) {
			if (myui.viewType[i] == myUI.i_radio) {
				myRadio radio = (myRadio) myui.viewPro[i];
				if (radio.group == group && ((RadioButton) myui.views[i]).isChecked()) {
					return radio.id;
				}
			}
		}
		return 0;
	}

	// 获得分组中被选中的文字,没有选中返回""
	public String getGroupSelText(myUI myui, int group) {
		for (int i = 0; i < myui.views.length; i++) {
			if (myui.viewType[i] == myUI.i_radio) {
				myRadio radio = (myRadio) myui.viewPro[i];
				if (radio.group == group && ((RadioButton) myui.views[i]).isChecked()) {
					return ((RadioButton) myui.views[i]).getText().toString();
				}
			}
		}
		return "";
	}

	// 设置选择状态,选中时同组其他单选框取消选择
	public void SetCheck(myUI myui, int group, int controlID, int check) {
		for (int i = 0; i < myui.views.length; i++) {
			if (myui.viewType[i] == myUI.i_radio) {
				myRadio radio = (myRadio) myui.viewPro[i];
				// Unchecking does not touch the other radios. Checking leaves it to myui.setRadio
				// to clear the rest of the group.
				if (radio.id == controlID) {
					((RadioButton) myui.views[i]).setChecked(check != 0);
					if (check != 0) {
						myui.setRadio(controlID);
					}
					return;
				}
			}
		}
	}

	// 获取选择状态 (0未选择,1选择了)
	public int GetCheck(myUI myui) {
		for (int i = 0; i < myui.views.length; i++) {
			// The radio is found by identity, not by id. If it is not in the form, the result is
			// 0.
			if (myui.viewPro[i] == this) {
				return ((RadioButton) myui.views[i]).isChecked() ? 1 : 0;
			}
		}
		return 0;
	}
}
