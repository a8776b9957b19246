package com.my.setting;

import android.content.Context;
import android.view.View;

/** 是/否对话框;mDialog 为最近一次显示的对话框,点击事件里用它关闭 */
public class yesno_dialog {

	public static ShowYesNoDialog mDialog = null;

	/** listener 为 null 时点击只关闭对话框 */
	public static void messageBox(Context ctx, String title, String msg, String okText, View.OnClickListener ok,
			String cancelText, View.OnClickListener cancel) {
		ShowYesNoDialog d = new ShowYesNoDialog(ctx);
		d.setTitle(title);
		d.setMsg(msg);
		d.setOk(okText);
		d.setCancel(cancelText);
		d.setCancel(true);
		// The default listener closes d itself rather than mDialog, so it closes the right dialog
		// even after another opens.
		d.setlistener(ok != null ? ok : new quitClick(d));
		d.setlistenercancel(cancel != null ? cancel : new quitClick(d));
		// Replaced on every call; an earlier dialog stays shown but is no longer held here.
		mDialog = d;
		d.show();
	}

	static class quitClick implements View.OnClickListener {
		private final android.app.Dialog mD;

		quitClick(android.app.Dialog d) {
			mD = d;
		}

		public void onClick(View v) {
			mD.dismiss();
		}
	}
}
