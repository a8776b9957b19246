package com.my.setting;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** 圆角背景 */
public class CornerUtils {

	/** bgColor 背景色, radius 圆角半径(px) */
	public static Drawable cornerDrawable(int bgColor, float radius) {
		GradientDrawable bg = new GradientDrawable();
		// The radius is in px; TitleDialog converts 5 dp with dp2px first.
		bg.setColor(bgColor);
		bg.setCornerRadius(radius);
		return bg;
	}
}
