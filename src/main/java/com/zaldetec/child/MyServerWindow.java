package com.zaldetec.child;

import android.content.Context;
import android.widget.Toast;

/**
 * 服务启动时的提示
 */
public class MyServerWindow {

	public void toastMsg(Context context, String text) {
		// Toast.makeText needs a thread with a looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
