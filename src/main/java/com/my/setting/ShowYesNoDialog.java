/*
 * Builds a yes/no dialog on top of BaseDialog. Callers set the title, message, button texts,
 * cancel visibility and listeners through the setters, and must do so before the view is created.
 * onCreateView inflates dialog_custom_base and copies those values into its text views.
 * setUiBeforShow then attaches the two listeners.
 */
package com.my.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import htt.apk.R;

public class ShowYesNoDialog extends BaseDialog<ShowYesNoDialog> {

	private String title,msg,ok,cancel;
	/**
	 * This defaults to false, so the cancel button stays hidden unless setCancel(true) is called.
	 * Passing a null Boolean to setCancel throws when it is unboxed.
	 */
	private boolean isShowCancel;
	private android.view.View.OnClickListener onClickListener;
	private android.view.View.OnClickListener onClickListenercancel;
	private TextView tv_cancel, tv_ok, tv_title, tv_msg;
	
	
	/**
	 * This is only read in onCreateView, so it must be set before the view is built.
	 */
	private boolean needAnim=false;
	public ShowYesNoDialog(Context context) {
		super(context);
	}
	
	public void setTitle(String t)
	{
		title = t;
	}
	
	public void setMsg(String m)
	{
		msg = m;
	}
	
	public void setOk(String o)
	{
		ok = o;
	}
	public void setCancel(String c)
	{
		cancel = c;
	}
	
	public void setCancel(Boolean isShow)
	{
		isShowCancel = isShow;
	}
	
	public void setlistener( android.view.View.OnClickListener listener)
	{
		onClickListener =listener;
	}
	
	public void setlistenercancel( android.view.View.OnClickListener listener)
	{
		onClickListenercancel =listener;
	}
	public void setNeedAnim(boolean needAnim) {
		this.needAnim = needAnim;
	}
	@Override
	public View onCreateView() {
		widthScale(0.85f);
		if (needAnim) {
			showAnim(new Swing());
		}
		View inflate = View.inflate(mContext, R.layout.dialog_custom_base, null);

		tv_cancel =  inflate.findViewById(R.id.tv_cancel);
		tv_ok =  inflate.findViewById(R.id.tv_ok);
		tv_title =  inflate.findViewById(R.id.tv_title);
		tv_msg =  inflate.findViewById(R.id.tv_msg);
		// The texts are copied once, so calling the setters after the view exists does not change
		// what is shown.
		tv_title.setText(title);
		tv_msg.setText(msg);
		tv_ok.setText(ok);
		tv_cancel.setText(cancel);
		if(isShowCancel)
		{
			tv_cancel.setVisibility(View.VISIBLE);
		}else
		{
			tv_cancel.setVisibility(View.GONE);
		}
		
		// Gives the dialog a white background with 5dp rounded corners, converted to pixels by
		// dp2px.
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		// Listeners are attached here because the TextViews only exist after onCreateView. If a
		// listener was never set, tapping that button does not close the dialog.
		tv_cancel.setOnClickListener(onClickListenercancel);
		tv_ok.setOnClickListener(onClickListener);
	}
}
