package com.zaldetec.child;

import android.content.Context;

import com.my.login.login_save;
import com.zaldetec.Util.Util;

/** 支付后刷新登录信息: 延时后从服务器取豌豆数存入 login_save */
public class login_tokey {

	public static void login(Context ctx, final int delayMs) {
		// The application context is used so the sleeping thread keeps no activity alive after its
		// caller finishes.
		final Context context = ctx.getApplicationContext();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(delayMs);
				} catch (InterruptedException e) {
					// An interrupt during the delay ends the refresh without asking the server.
					return;
				}
				guagua gg = new guagua();
				String fh = gg.getPeasNum(login_save.getID(context));
				// "豌豆数=上限", 两部分都是数字才保存
				if (fh.indexOf("=") != -1) {
					String pNum = fh.substring(0, fh.indexOf("="));
					String mNum = fh.substring(fh.indexOf("=") + 1);
					if (Util.isAllNum(pNum) && Util.isAllNum(mNum)) {
						login_save.setPeasNum(context, pNum);
						login_save.setPeasMax(context, mNum);
					}
				}
			}
		}.start();
	}
}
