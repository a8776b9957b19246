/*
 * Shows a message dialog at 85% width with a rounded white background, holding a title and one
 * confirm button. Setters only store values. onCreateView applies the title and button text and,
 * unless setNeedAnim(false) was called first, a swing entrance animation. setUiBeforShow attaches
 * the confirm listener.
 */
package com.zaldetec.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.my.setting.BaseDialog;
import com.my.setting.CornerUtils;
import com.my.setting.Swing;

import htt.apk.R;

public class ShowMsgForWxPay extends BaseDialog<ShowMsgForWxPay> {

    private TextView tv_ok, tv_msg,tv_title,tv_cancel;
    private String title, msg,cancel,ok;
    private boolean isShowCancel;
    /**
     * Defaults to true, so the swing animation plays unless it is turned off before the view is
     * created.
     */
    private boolean needAnim=true;
    private View.OnClickListener onClickListener,onClickListenercancel;

    public ShowMsgForWxPay(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCancel(Boolean isShowCancel) {
        this.isShowCancel = isShowCancel;
    }

    public void setlistener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setlistenercancel(View.OnClickListener onClickListenercancel) {
        this.onClickListenercancel = onClickListenercancel;
    }

    public void  setNeedAnim(boolean isShow){
        needAnim=isShow;
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // showAnim is called only here, so setNeedAnim has an effect only before the view is
        // built.
        if(needAnim){
            showAnim(new Swing());
        }

        View inflate = View.inflate(mContext, R.layout.dialog_custom_wxpay, null);
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_title = (TextView)inflate.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_ok.setText(ok);

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    /**
     * Runs after onCreateView, when tv_ok exists. A null listener leaves the button without a
     * click action.
     */
    @Override
    public void setUiBeforShow() {
        tv_ok.setOnClickListener(onClickListener);
    }
}
