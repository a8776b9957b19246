package com.zaldetec.UI;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.my.listview.myAdapter;

/**
 * Repaints the visible rows of a list while it scrolls, since recycled rows keep the colours of
 * the row they showed before (same as FloatingInterface1.myTabSelListScroll).
 */
public class myEventListScroll implements AbsListView.OnScrollListener {
	public myEventListScroll() {
	}

	// 窗体的列表也传入myui, 重绘不需要它
	public myEventListScroll(myUI myui) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Lists with any other adapter are left unpainted.
		if (!(view.getAdapter() instanceof myAdapter)) {
			return;
		}
		myAdapter adapter = (myAdapter) view.getAdapter();
		int sel = adapter.GetSelItem();
		// Child i shows adapter position firstVisibleItem + i. That position is compared with the
		// selection to pick the colours.
		for (int i = 0; i < visibleItemCount; i++) {
			View v = view.getChildAt(i);
			if (v != null) {
				paintRow(adapter, v, i + firstVisibleItem == sel);
			}
		}
	}

	// 按是否选中给一行上色; 文字颜色只在选中与未选中颜色不同时改变
	static void paintRow(myAdapter adapter, View v, boolean selected) {
		v.setBackgroundColor(selected ? adapter.GetItemSelColor() : adapter.GetItemBackColor());
		// Rows that are not TextViews get only the background colour.
		if (adapter.GetSelItemTextColor() != adapter.GetItemTextColor() && v instanceof TextView)
			((TextView) v).setTextColor(selected ? adapter.GetSelItemTextColor() : adapter.GetItemTextColor());
	}
}
