package com.my.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import htt.apk.R;

/** 是/否对话框,底部多一个链接样式的附加选项(layout guagua_dialog_yesnotitle) */
public class yesno_title_dialog {

	public static TitleDialog mDialog = null;

	/** listener 为 null 时点击只关闭对话框 */
	public static void messageBox(Context ctx, String title, String msg, String okText, View.OnClickListener ok,
			String cancelText, View.OnClickListener cancel, String extraText, View.OnClickListener extra) {
		TitleDialog d = new TitleDialog(ctx);
		// Set before show() because onCreateView reads these during show. Later changes do not
		// update the texts.
		d.title = title;
		d.msg = msg;
		d.ok = okText;
		d.cancel = cancelText;
		d.extra = extraText;
		// A button without a listener just closes this dialog.
		d.onClickListenerOk = ok != null ? ok : new yesno_dialog.quitClick(d);
		d.onClickListenerCancel = cancel != null ? cancel : new yesno_dialog.quitClick(d);
		d.onClickListenerExtra = extra != null ? extra : new yesno_dialog.quitClick(d);
		mDialog = d;
		d.show();
	}

	public static class TitleDialog extends BaseDialog<TitleDialog> {

		private String title, msg, ok, cancel, extra;
		private View.OnClickListener onClickListenerOk, onClickListenerCancel, onClickListenerExtra;
		private TextView tv_title, tv_msg, tv_ok, tv_cancel, tv_extra;

		public TitleDialog(Context context) {
			super(context);
		}

		@Override
		public View onCreateView() {
			// Takes effect because BaseDialog sizes the window in onStart, after onCreate; the
			// width is 0.85 of the screen.
			widthScale(0.85f);
			View inflate = View.inflate(mContext, R.layout.guagua_dialog_yesnotitle, null);
			tv_title = (TextView) inflate.findViewById(R.id.tv_title);
			tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
			tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
			tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
			// The extra option's view has the id help in the layout.
			tv_extra = (TextView) inflate.findViewById(R.id.help);
			tv_title.setText(title);
			tv_msg.setText(msg);
			tv_ok.setText(ok);
			tv_cancel.setText(cancel);
			tv_extra.setText(extra);
			// White with a 5 dp radius; BaseDialog makes the window transparent, so the rounded
			// corners show.
			inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
			return inflate;
		}

		@Override
		public void setUiBeforShow() {
			// Runs after onCreateView, so the text views are set.
			tv_ok.setOnClickListener(onClickListenerOk);
			tv_cancel.setOnClickListener(onClickListenerCancel);
			tv_extra.setOnClickListener(onClickListenerExtra);
		}
	}
}
