/*
 * Builds a rounded popup with a title, a list, yes/no buttons and a help button, and shows it
 * through floatingPopup. One show variant fills the list with text options that behave as radio
 * items. The other show variant puts a caller's RelativeLayout in as the single row. The inflated
 * root is kept in mListLayout, so the title and list accessors work only after a show call. close
 * and the default button handlers all close the shared floating window.
 */
package com.my.popuplayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.listview.my_Adapter_Radio;
import com.my.listview.my_RelativeLayout_Adapter;
import com.zaldetec.Util.Util;

import htt.apk.R;

//带确定/取消按钮的列表弹出窗口
public class layout_list_yesno {
    /**
     * This is null until show runs and is replaced by each show, so the accessors refer to the
     * most recent popup.
     */
    public View mListLayout=null;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public View show(Context context, String title,  String[] lists,String yesTitle,View.OnClickListener yesClick,String noTitle,View.OnClickListener noClick,View.OnClickListener helpClick){
        mListLayout=LayoutInflater.from(context).inflate(R.layout.guagua_popup_list_yesno, null);
        // Sets a 5 dp corner radius and 5 dp padding around the whole popup.
        layout_corner.setCornerRadius(mListLayout,5);

        //设置列表框
        ListView list=(ListView) mListLayout.findViewById(R.id.list);
        my_Adapter_Radio adp=new my_Adapter_Radio(context);

        //列表项样式
        adp.SetItemHeight(36);
        adp.SetItemBackColor("RGB(255,255,255)");
        adp.SetItemTextSize(18);
        adp.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        adp.setPadding(10,0,0,0);

        //添加选项
        for(int i=0;i<lists.length;i++)
        {
            adp.addItem(lists[i]);
        }
        //完成设置
        list.setAdapter(adp);
        //事件
        list.setOnScrollListener(new eventListScroll());
        // Both listeners cast the adapter to my_Adapter_Radio, which holds because only this
        // variant registers them.
        list.setOnItemClickListener(new eventListSelChange());

        //添加绑定
        bindingEvent(context, title, yesTitle, yesClick, noTitle, noClick, helpClick);

        //创建窗口
        floatingPopup.createPopupViewWindow(mListLayout, Util.dp2px(context,360),Util.dp2px(context,36*adp.getCount()+105));
        // The returned view is the same object kept in mListLayout.
        return mListLayout;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //自定义布局的窗口
    public View show(Context context, String title, View layout,String yesTitle,View.OnClickListener yesClick,String noTitle,View.OnClickListener noClick,View.OnClickListener helpClick,int width,int height){
        // width and height are in dp and are converted to pixels when the window is created;
        // passing 0 lets floatingPopup choose a size from the screen.
        mListLayout=LayoutInflater.from(context).inflate(R.layout.guagua_popup_list_yesno, null);
        layout_corner.setCornerRadius(mListLayout, 5);

        //设置列表框
        ListView list=(ListView) mListLayout.findViewById(R.id.list);
        // This variant uses a different adapter, so the scroll and click listeners that cast to
        // my_Adapter_Radio are not attached.
        my_RelativeLayout_Adapter adp=new my_RelativeLayout_Adapter(context);

        //添加布局
        adp.addItem((RelativeLayout) layout);
        adp.SetItemSelColor("RGB(213,213,213)");

        //完成设置
        list.setAdapter(adp);

        //添加绑定
        bindingEvent(context, title, yesTitle, yesClick, noTitle, noClick, helpClick);

        //创建窗口
        floatingPopup.createPopupViewWindow(mListLayout, Util.dp2px(context,width),Util.dp2px(context,height));
        return mListLayout;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void close()
    {
        // Because floatingPopup's state is static, this closes whichever popup it currently shows.
        floatingPopup.close();
    }

    public void setTitleFontColor(int color)
    {
        // Before any show call these setters do nothing.
        if(mListLayout==null) return;//没有创建窗口

        TextView tv_title=(TextView) mListLayout.findViewById(R.id.title);

        // The title is changed only when the inflated layout has a view with that id.
        if(tv_title!=null)
            tv_title.setTextColor(color);
    }

    public void setTitle(String title)
    {
        if(mListLayout==null) return;//没有创建窗口

        TextView tv_title=(TextView) mListLayout.findViewById(R.id.title);

        if(tv_title!=null)
            tv_title.setText(title);
    }

    //获得标题布局
    public TextView getTitleView()
    {
        // Returns null before any show call; the same holds for getListView.
        if(mListLayout==null) return null;//没有创建窗口
        return (TextView) mListLayout.findViewById(R.id.title);
    }

    //获得列表框
    public ListView getListView()
    {
        if(mListLayout==null) return null;//没有创建窗口
        return (ListView) mListLayout.findViewById(R.id.list);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //拖动事件监听
    private class eventListScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view,int scrollState) {
        }
    
        @Override
        public void onScroll(AbsListView view, int begin, int visibleItem,int totalItems) {
            ListView list=(ListView) view;
            my_Adapter_Radio adp=(my_Adapter_Radio) list.getAdapter();

            //获取选中行
            int sel=adp.GetSelItem();
            // Only the rows on screen exist as children, and child i shows adapter row begin+i;
            // for example, with begin 3, child 0 is row 3.
            for(int i=0;i<visibleItem;i++)
            {
                View view_tmp=list.getChildAt(i);
                if(view_tmp==null) continue;
                int real=i+begin;

                //背景颜色
                if(real==sel)
                {
                    view_tmp.setBackgroundColor(adp.GetItemBackColor());
                    continue;
                }
                view_tmp.setBackgroundColor(adp.GetItemBackColor());
            }

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //改变选择事件
    private class eventListSelChange implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            ListView list=(ListView) parent;
            my_Adapter_Radio adp=(my_Adapter_Radio) list.getAdapter();

            //设定选择状态
            adp.SetSelItem(position);
            adp.refreshView();
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //绑定事件
    private void bindingEvent(Context context,String title,String yesTitle,View.OnClickListener yesClick,String noTitle,View.OnClickListener noClick,View.OnClickListener helpClick)
    {
        TextView tv_no=(TextView) mListLayout.findViewById(R.id.no);
        TextView tv_yes=(TextView) mListLayout.findViewById(R.id.yes);
        TextView tv_title=(TextView) mListLayout.findViewById(R.id.title);
        TextView tv_help=(TextView) mListLayout.findViewById(R.id.help);

        // The title, yes and no views are used without a null check, so the layout must contain
        // those ids.
        tv_title.setText(title);
        tv_yes.setText(yesTitle);
        tv_no.setText(noTitle);

        // A null handler makes the button simply close the popup; the no button below follows the
        // same rule.
        if(yesClick!=null)
            tv_yes.setOnClickListener(yesClick);
        else
            tv_yes.setOnClickListener(new quitClick());

        if(noClick!=null)
            tv_no.setOnClickListener(noClick);
        else
            tv_no.setOnClickListener(new quitClick());

        // With no help handler, the help view gets no listener at all.
        if(helpClick!=null)
            tv_help.setOnClickListener(helpClick);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the shared floating window, background included.
            floatingPopup.close();
        }
    }
}
