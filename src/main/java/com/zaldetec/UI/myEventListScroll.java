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
	@SuppressWarnings("unused")
	private myUI mMyUI;

	public myEventListScroll() {
	}

	public myEventListScroll(myUI myui) {
		mMyUI = myui;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!(view.getAdapter() instanceof myAdapter)) {
			return;
		}
		myAdapter adapter = (myAdapter) view.getAdapter();
		int sel = adapter.GetSelItem();
		boolean textColor = adapter.GetSelItemTextColor() != adapter.GetItemTextColor();
		for (int i = 0; i < visibleItemCount; i++) {
			View v = view.getChildAt(i);
			if (v != null) {
				if (i + firstVisibleItem == sel) {
					v.setBackgroundColor(adapter.GetItemSelColor());
					if (textColor && v instanceof TextView)
						((TextView) v).setTextColor(adapter.GetSelItemTextColor());
				} else {
					v.setBackgroundColor(adapter.GetItemBackColor());
					if (textColor && v instanceof TextView)
						((TextView) v).setTextColor(adapter.GetItemTextColor());
				}
			}
		}
	}
}
