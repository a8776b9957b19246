package com.zaldetec.UI;

import android.annotation.SuppressLint;

import com.zaldetec.Util.Util;

/**
 * myList 列表框对象. Items are read from the keys _第1行 .. _第N行, N = _总个数.
 */
public class myList extends myView {
	public int count = 0; //总个数
	public int sel = 0; //目前选择项
	public String[] items = new String[0];
	public String selFontColor = ""; //选择项字体颜色
	public String selItemColor = ""; //选择项的颜色
	public int itemHeight = 0; //列表项高度
	public String selChangeEvent = ""; //选择改变事件

	@SuppressLint("UseValueOf")
	@Override
	public void readParams(String params, int formID) //设置变量
	{
		super.readParams(params, formID);
		String ccount = readParam(params, "_总个数");
		String csel = readParam(params, "_目前选择项");
		// A count, selection or height that is not all digits keeps the previous value (0 on the
		// first read).
		if (Util.isAllNum(ccount)) {
			count = new Integer(ccount);
		}
		if (Util.isAllNum(csel)) {
			sel = new Integer(csel);
		}
		//每行的内容 (_第1行 对应 items[0])
		items = new String[count];
		for (int i = 1; i <= count; i++) {
			items[i - 1] = readParam(params, "_第" + i + "行");
		}
		selFontColor = readParam(params, "_选择字体色");
		selItemColor = readParam(params, "_选择项颜色");
		String cheight = readParam(params, "_列表项高度");
		if (Util.isAllNum(cheight)) {
			itemHeight = new Integer(cheight);
		}
		selChangeEvent = readParam(params, "_选择改变事件");
	}
}
