package com.zaldetec.UI.custom;

/**
 * 样式模版 values of the custom-drawn controls. 0 means no custom drawing.
 */
public class viewStyle {
	// 下拉列表: 矩形边框加右侧下拉三角形
	public static final int combo_style1 = 1;
	// 下拉列表: 矩形边框加v形下拉箭头
	public static final int combo_style2 = 2;
	// 下拉列表: 矩形边框
	public static final int combo_style3 = 3;

	// 文本框: 圆角矩形边框
	public static final int edit_style1 = 1;
	// 文本框: 底部线条
	public static final int edit_style2 = 2;
}
