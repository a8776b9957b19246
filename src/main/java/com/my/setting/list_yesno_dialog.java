/*
 * Shows a dialog with a title, yes/no buttons and a layout chosen by the caller. setParam stores
 * the texts and listeners, and replaces a null listener with quitClick, which only dismisses the
 * dialog. onCreateView inflates the layout, sets up its list and the texts. Because mLayout is
 * public, callers can look up their own extra views inside it once the view has been created.
 */
package com.my.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.UI.myEventListScroll;
import com.zaldetec.UI.myEventListSelChange;

import htt.apk.R;

public class list_yesno_dialog extends BaseDialog<list_yesno_dialog> {

    private String title,ok,cancel;
    private TextView tv_cancel,tv_ok,tv_title;
    public RelativeLayout mLayout;
    /**
     * onCreateView uses views with the ids insert_plugin_index, no, yes, title and list directly.
     * The layout passed to the constructor must contain all of them, or onCreateView fails.
     */
    private int mLayoutId;
    private View.OnClickListener onClickListenerCancel,onClickListenerOk;

    public list_yesno_dialog(Context context,int layoutID)
    {
        super(context);
        mLayoutId = layoutID;
    }

    /**
     * Dialog必需参数
     * */
    public void setParam(Context context,String title,String okText,View.OnClickListener ok,
                         String cancelText,View.OnClickListener ca)
    {
        this.title = title;
        this.ok = okText;
        this.cancel = cancelText;
        // A null listener makes that button simply dismiss the dialog. setParam must be called
        // before the view is created, because onCreateView reads title, ok and cancel.
        if(ok != null)
        {
            this.onClickListenerOk = ok;
        }else
        {
            this.onClickListenerOk = new list_yesno_dialog.quitClick();
        }
        if(ca != null)
        {
            this.onClickListenerCancel = ca;
        }else
        {
            this.onClickListenerCancel = new list_yesno_dialog.quitClick();
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // The dialog takes 85% of the width and 65% of the height. BaseDialog applies these
        // scales.
        heightScale(0.65f);
        View inflate = View.inflate(mContext, mLayoutId, null);

        mLayout = (RelativeLayout)inflate.findViewById(R.id.insert_plugin_index);
        // setPadding works in raw pixels, so this is 5px on each side, not 5dp.
        mLayout.setPadding(5, 5, 5, 5);

        tv_cancel =  inflate.findViewById(R.id.no);
        tv_ok =  inflate.findViewById(R.id.yes);
        tv_title =  inflate.findViewById(R.id.title);
        tv_title.setText(title);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);

        ListView list = (ListView)mLayout.findViewById(R.id.list);
        // The list gets the shared scroll listener, and an item-click listener created with null.
        list.setOnScrollListener(new myEventListScroll());
        list.setOnItemClickListener(new myEventListSelChange(null));

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(onClickListenerCancel);
        tv_ok.setOnClickListener(onClickListenerOk);
    }

    private class quitClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Used as the default for either button. It closes the dialog without any other
            // action.
            list_yesno_dialog.this.dismiss();
        }
    }
}
