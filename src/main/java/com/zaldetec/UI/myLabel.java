package com.zaldetec.UI;

import android.widget.TextView;

/**
 * myLabel 标签对象
 */
public class myLabel extends myView {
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
		// The base class reads the common fields first. The four event names then come from the
		// same params string.
		super.readParams(params, formID);
		clickEvent = readParam(params, "_左键单击事件");
		downEvent = readParam(params, "_左键按下事件");
		moveEvent = readParam(params, "_鼠标移动事件");
		upEvent = readParam(params, "_左键弹起事件");
	}

	// 设置标签文字(同时记录到title)
	public void setWindowText(TextView view, String text) {
		// title is kept equal to the shown text.
		title = text;
		view.setText(text);
	}
}
