package com.zaldetec.UI;

import android.view.View;

/**
 * Runs the get-focus or lose-focus event of an edit box.
 */
public class myEventTextFocusChange implements View.OnFocusChangeListener {
	private myUI mMyUI;

	public myEventTextFocusChange(myUI myui) {
		mMyUI = myui;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (mMyUI == null) {
			return;
		}
		int id = v.getId();
		for (int i = 0; i < mMyUI.views.length; i++) {
			myView mview = (myView) mMyUI.viewPro[i];
			if (mview != null && mview.id == id && mMyUI.viewType[i] == myUI.i_edit) {
				myEdit edit = (myEdit) mview;
				// One listener serves every edit box. The view id selects the control, and the
				// focus direction picks which event runs.
				String event = hasFocus ? edit.getFocus : edit.loseFocus;
				if (event.length() > 0) {
					myEventRun.run(event, id);
				}
				return;
			}
		}
	}
}
