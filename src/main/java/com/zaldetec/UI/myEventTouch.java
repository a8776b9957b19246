package com.zaldetec.UI;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the down, move and up events of windows, buttons, radios, labels, checks, images and the
 * extra views of groups. The control is looked up by id as myEventClick does.
 */
public class myEventTouch implements View.OnTouchListener {
	private myUI mMyUI;
	// 移动事件最短间隔(毫秒),每次事件都会启动一个插件线程
	private static final long MOVE_INTERVAL = 200;
	private long mLastMove = 0;

	public myEventTouch(myUI myui) {
		mMyUI = myui;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (mMyUI != null) {
			String[] events = getTouchEvents(id);
			String event_name = "";
			// The mask strips the pointer-index bits, so the action compares against the plain
			// constants.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				event_name = events[0];
				break;
			case MotionEvent.ACTION_MOVE:
				long now = System.currentTimeMillis();
				// Moves are limited to one per 200 ms for this listener. With moves 50 ms apart,
				// one in four runs. mLastMove starts at 0, so the first move always runs.
				if (now - mLastMove >= MOVE_INTERVAL) {
					mLastMove = now;
					event_name = events[1];
				}
				break;
			case MotionEvent.ACTION_UP:
				event_name = events[2];
				break;
			}
			// Other actions, such as cancel, leave the name empty. A null or empty name runs
			// nothing.
			if (event_name != null && event_name.length() > 0) {
				myEventRun.run(event_name, id);
			}
		}
		// A clickable view keeps its own handling so onClick still fires; any other view must take
		// the DOWN to receive MOVE and UP.
		return !v.isClickable();
	}

	/**
	 * Returns {down, move, up} of the control with this id, or empty names.
	 */
	private String[] getTouchEvents(int id) {
		for (int i = 0; i < mMyUI.views.length; i++) {
			myView mview = (myView) mMyUI.viewPro[i];
			// If a control has this id but a type without touch events, it is skipped and the
			// search goes on.
			if (mview != null && mview.id == id) {
				int type = mMyUI.viewType[i];
				if (type == myUI.i_window) {
					myWindow w = (myWindow) mview;
					return new String[] { w.downEvent, w.moveEvent, w.upEvent };
				} else if (type == myUI.i_button) {
					myButton b = (myButton) mview;
					return new String[] { b.downEvent, b.moveEvent, b.upEvent };
				} else if (type == myUI.i_radio) {
					myRadio r = (myRadio) mview;
					return new String[] { r.downEvent, r.moveEvent, r.upEvent };
				} else if (type == myUI.i_label) {
					myLabel l = (myLabel) mview;
					return new String[] { l.downEvent, l.moveEvent, l.upEvent };
				} else if (type == myUI.i_check) {
					myCheck c = (myCheck) mview;
					return new String[] { c.downEvent, c.moveEvent, c.upEvent };
				} else if (type == myUI.i_image) {
					myImage m = (myImage) mview;
					return new String[] { m.downEvent, m.moveEvent, m.upEvent };
				}
			}
		}
		// 组框的扩展控件
		for (int j = 0; j < mMyUI.mViewExNum; j++) {
			// Any of a group's six extra views maps back, through its parent id, to the group's
			// own events.
			if (mMyUI.viewExIDs[j] == id && mMyUI.viewExTypes[j] == myUI.i_group) {
				for (int k = 0; k < mMyUI.views.length; k++) {
					myView mview = (myView) mMyUI.viewPro[k];
					if (mview != null && mview.id == mMyUI.viewExPIDs[j] && mMyUI.viewType[k] == myUI.i_group) {
						myGroup g = (myGroup) mview;
						return new String[] { g.downEvent, g.moveEvent, g.upEvent };
					}
				}
			}
		}
		return new String[] { "", "", "" };
	}
}
