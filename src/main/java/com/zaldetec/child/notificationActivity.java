package com.zaldetec.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 点击通知栏: 回到脚本主界面
 */
public class notificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		// Brings an existing MainActivity forward instead of stacking a new one; this activity
		// then finishes and leaves no screen behind.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
