package com.zaldetec.UI;

import android.widget.EditText;

/**
 * myEdit 文本框对象. title holds _内容 (the text).
 */
public class myEdit extends myView {
	// 初始文字(提示)
	public String initText;
	// 边框色
	public String rectColor;
	// 底部线条色
	public String bottomColor;
	// 获得焦点事件
	public String getFocus;
	// 失去焦点事件
	public String loseFocus;
	// 文本改变事件
	public String textChangeEvent;

	// 读取配置参数
	@Override
	public void readParams(String params, int formID) {
		super.readParams(params, formID);
		initText = readParam(params, "_初始文字");
		rectColor = readParam(params, "_边框色");
		bottomColor = readParam(params, "_底部线条色");
		getFocus = readParam(params, "_获得焦点");
		loseFocus = readParam(params, "_失去焦点");
		textChangeEvent = readParam(params, "_文本改变事件");
	}

	// 设置文本框内容(同时记录到title)
	public void setWindowText(EditText view, String text) {
		// title is kept equal to the shown text, so code that reads title sees the new value.
		title = text;
		view.setText(text);
	}
}
