package com.zaldetec.UI;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the text-change event of the edit box with this id.
 */
public class myEventTextChange implements TextWatcher {
	private myUI mMyUI;
	private int mID;

	public myEventTextChange(myUI myui, int id) {
		mMyUI = myui;
		mID = id;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Without a form there is no event to look up.
		if (mMyUI == null) {
			return;
		}
		for (int i = 0; i < mMyUI.views.length; i++) {
			myView mview = (myView) mMyUI.viewPro[i];
			// This runs for every change, including text set from code. The first edit with this
			// id decides, and an empty event name runs nothing.
			if (mview != null && mview.id == mID && mMyUI.viewType[i] == myUI.i_edit) {
				String event = ((myEdit) mview).textChangeEvent;
				if (event.length() > 0) {
					myEventRun.run(event, mID);
				}
				return;
			}
		}
	}
}
