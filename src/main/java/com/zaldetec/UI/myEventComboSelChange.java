/*
 * Reacts to a selection in a combo box backed by myAdapter by repainting the chosen row. When the
 * position differs from the stored selection, it also tells the owning myUI and runs the combo's
 * selection-change plugin through myEventRun.
 */
package com.zaldetec.UI;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.listview.myAdapter;

public class myEventComboSelChange implements AdapterView.OnItemSelectedListener {
	private myUI mMyUI;

	public myEventComboSelChange(myUI myui) {
		mMyUI = myui;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 修改myAdapter选择项目显示
		myAdapter adapter = (myAdapter) parent.getAdapter();
		// Without a myAdapter nothing happens, not even the event.
		if (adapter != null) {
			adapter.SetSelItem(position);
			view.setBackgroundColor(adapter.GetItemSelColor());
			parent.setSelection(position);
			if (adapter.GetSelItemTextColor() != adapter.GetItemTextColor()) {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(adapter.GetSelItemTextColor());
				}
			}
			// Reselecting the position already recorded for the combo repaints the row but runs no
			// plugin.
			if (isSelChange(parent, position) && mMyUI != null) {
				mMyUI.changeComboSel(parent, position);
				// 获取事件代码
				String event = getSelChangeEvent(parent.getId());
				if (event.length() > 0)
					myEventRun.run(event, parent.getId());
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public boolean isSelChange(View view, int sel) {
		if (mMyUI != null) {
			// 查询窗体内下拉框
			int n = mMyUI.viewType.length;
			// Compares the new position with the sel stored for the combo whose view is the one
			// that fired; a combo that isn't found counts as unchanged.
			for (int i = 0; i < n; i++) {
				if (mMyUI.viewType[i] == myUI.i_combo
						&& mMyUI.views[i] == view) {
					myCombo combo = (myCombo) mMyUI.viewPro[i];
					return (combo.sel != sel);
				}
			}
		} else {
			// 工程文件查询
			Spinner sp = (Spinner) view;
			myAdapter adapter = (myAdapter) sp.getAdapter();
			if (adapter != null) {
				if (sel != adapter.GetSelItem()) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Returns the selChangeEvent of the combo with this id; the empty string means no plugin.
	 */
	private String getSelChangeEvent(int id) {
		if (mMyUI != null) {
			for (int i = 0; i < mMyUI.views.length; i++) {
				myView mview = (myView) mMyUI.viewPro[i];
				if (mview != null && mview.id == id
						&& mMyUI.viewType[i] == myUI.i_combo) {
					myCombo combo = (myCombo) mMyUI.viewPro[i];
					return combo.selChangeEvent;
				}
			}
		} else {
			return "";
		}
		return "";
	}

}
