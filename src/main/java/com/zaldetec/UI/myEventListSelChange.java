package com.zaldetec.UI;

import android.view.View;
import android.widget.AdapterView;

import com.my.listview.myAdapter;

/**
 * Row click of a list: records the selection in the adapter, repaints the visible rows and, for a
 * list of a form, runs its selection-change event when the selection changed.
 */
public class myEventListSelChange implements AdapterView.OnItemClickListener {
	private myUI mMyUI;

	public myEventListSelChange(myUI myui) {
		mMyUI = myui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is read now: some callers set it after this listener.
		if (parent.getAdapter() instanceof myAdapter) {
			myAdapter adapter = (myAdapter) parent.getAdapter();
			adapter.SetSelItem(position);
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				// The selected row is the one identical to the clicked view; no positions are
				// compared here.
				myEventListScroll.paintRow(adapter, v, v == view);
			}
		}
		// The event runs only when the position differs from the form's stored selection, so
		// tapping the selected row again runs nothing. With a null myui, the rows are only
		// repainted.
		if (mMyUI != null && position != mMyUI.getListSel(parent)) {
			mMyUI.changeListSel(parent, position);
			String event = getSelChangeEvent(parent.getId());
			if (event.length() > 0) {
				myEventRun.run(event, parent.getId());
			}
		}
	}

	/**
	 * Returns the selChangeEvent of the type-5 list with this id, or an empty string.
	 */
	private String getSelChangeEvent(int id) {
		for (int i = 0; i < mMyUI.views.length; i++) {
			myView mview = (myView) mMyUI.viewPro[i];
			// The id and the list type must both match.
			if (mview != null && mview.id == id && mMyUI.viewType[i] == myUI.i_list) {
				return ((myList) mview).selChangeEvent;
			}
		}
		return "";
	}
}
