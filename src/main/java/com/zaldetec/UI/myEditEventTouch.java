package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Edit boxes in the floating window: a tap gives the box the focus and opens the soft keyboard,
 * which the overlay window does not do by itself.
 */
public class myEditEventTouch implements View.OnTouchListener {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This acts once per tap, on the finger lift. SHOW_IMPLICIT is only a request, which the
		// input method may decline.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.requestFocus();
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no input method service is returned, the box still takes the focus.
			if (imm != null) {
				imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		// The edit box still handles the touch (cursor placement).
		return false;
	}
}
