package com.zaldetec.Floating.PopupImage;

import android.view.WindowManager;

import com.zaldetec.Floating.FloatingPopupImage;

/**
 * One popup image window: the view, its window parameters and the id the script gave it.
 */
public class popupStruct {
	public FloatingPopupImage window;
	public WindowManager.LayoutParams params;
	public int id;

	/**
	 * This keeps references to the caller's view and params; nothing is copied.
	 */
	public popupStruct(FloatingPopupImage window, WindowManager.LayoutParams params, int id) {
		this.window = window;
		this.params = params;
		this.id = id;
	}
}
