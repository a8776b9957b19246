package com.my.setting;

import android.animation.ObjectAnimator;
import android.view.View;

/** 摇摆动画(对话框显示时左右晃动) */
public class Swing {

	public void playOn(View view) {
		// Rotation in degrees swings with shrinking amplitude over 1000 ms and ends at 0, leaving
		// the view upright.
		ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6, 3, -3, 0).setDuration(1000).start();
	}
}
