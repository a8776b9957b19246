package com.my.listview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.zaldetec.Util.Util;

import java.io.File;

/**
 * One row of my_text4_Adapter: four texts (bullet, label, value, mark) with optional colours and
 * backgrounds. Also used as the view holder of the row views.
 */
public class my_text4_item {
	public TextView textView1 = null;
	public TextView textView2 = null;
	public TextView textView3 = null;
	public TextView textView4 = null;

	// 文字颜色 "RGB(r,g,b)", null 或 "" 为默认颜色
	public String text1Color = null;
	public String text2Color = null;
	public String text3Color = null;
	public String text4Color = null;

	// 背景 "RGB(r,g,b)" 或图片路径, null 或 "" 为不改变
	public String text1Back = null;
	public String text2Back = null;
	public String text3Back = null;
	public String text4Back = null;

	Context mContext;

	public my_text4_item(Context ctx) {
		mContext = ctx;
	}

	public void createItem(String text1, String text2, String text3, String text4) {
		// Creates fresh views. The colour and background fields are not applied here.
		textView1 = new TextView(mContext);
		textView1.setText(text1);
		textView2 = new TextView(mContext);
		textView2.setText(text2);
		textView3 = new TextView(mContext);
		textView3.setText(text3);
		textView4 = new TextView(mContext);
		textView4.setText(text4);
	}

	public void setText1Color(String color) {
		// The colour is kept in the field and applied now. Before createItem, textView1 is null
		// and only the field changes.
		text1Color = color;
		setTextColor(textView1, color);
	}

	public void setText3Color(String color) {
		text3Color = color;
		setTextColor(textView3, color);
	}

	public void setBackground(TextView view, String back) {
		if (view == null || back == null || back.length() == 0) {
			return;
		}
		// An "RGB(" or "rgb(" prefix means a colour. Any other value must be an existing file, or
		// nothing changes.
		if (back.startsWith("RGB(") || back.startsWith("rgb(")) {
			view.setBackgroundColor(Util.getColor(back));
		} else if (new File(back).isFile()) {
			Bitmap bm = BitmapFactory.decodeFile(back);
			// A file that does not decode leaves the background as it was.
			if (bm != null) {
				view.setBackground(new BitmapDrawable(view.getResources(), bm));
			}
		}
	}

	/**
	 * Row views are recycled, so an empty colour puts back the view's own colour (kept in its tag
	 * on the first change) instead of leaving the colour of an earlier row.
	 */
	public void setTextColor(TextView view, String color) {
		if (view == null) {
			return;
		}
		// The tag belongs to this method, because anything else stored there breaks the cast
		// below.
		if (view.getTag() == null) {
			view.setTag(view.getTextColors());
		}
		if (color == null || color.length() == 0) {
			view.setTextColor((ColorStateList) view.getTag());
		} else {
			view.setTextColor(Util.getColor(color));
		}
	}
}
