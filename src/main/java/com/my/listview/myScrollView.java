package com.my.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to a listener (the page tabs follow it).
 */
public class myScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and null removes it.
	 */
	private OnScrollChangedListener mListener = null;

	public myScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so the view's scroll state is current. l and t are the new x and y.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
