package com.zaldetec.UI;

/**
 * myCombo 下拉列表对象: the list fields plus the drawing colours of myComboView.
 */
public class myCombo extends myList {
	public String noSelItemColor = ""; //未选择项的颜色
	public String rectColor = ""; //边框色
	public String comboColor = ""; //右侧三角色

	@Override
	public void readParams(String params, int formID) //设置变量
	{
		// myList reads the list fields first. The three colours are kept as unparsed strings.
		super.readParams(params, formID);
		noSelItemColor = readParam(params, "_未选择项颜色");
		rectColor = readParam(params, "_边框色");
		comboColor = readParam(params, "_右侧三角色");
	}
}
