// Stand-in for Umeng U-App analytics (the served aar fails the JVM's verifier): the one call the app makes.
package com.umeng.analytics;

public class MobclickAgent {

	// 统计账号登出; 替身不上报
	public static void onProfileSignOff() {
	}
}
