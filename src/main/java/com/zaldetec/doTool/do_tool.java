/*
 * Shows a dialog that lets the user pick one of two tools, labels the confirm button from the
 * chosen tool's status code, and downloads and installs that tool's package. onCreateView stores
 * the instance in the static mThis, so that the static progress and completion methods can reach
 * the live dialog. A selection click rewrites the static down_url. startDown clears any earlier
 * file and record for that URL, then starts the download. When it finishes, setDownOk copies the
 * file into the external cache directory and installs it from there. Closing through quitClick or
 * a finished download resets mThis to null, so later static calls do nothing.
 */
package com.zaldetec.doTool;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.file.MyFileHoop;
import com.my.http.initDoDown;
import com.my.init.initGuaGuaDown;
import com.my.setting.BaseDialog;
import com.my.setting.CornerUtils;
import com.my.tool.log.Log;
import com.zaldetec.Util.Util;

import htt.apk.R;

import org.wlf.filedownloader.FileDownloader;

public class do_tool extends BaseDialog<do_tool> {

    public LinearLayout mLayout;
    private TextView tv_cancel, tv_ok,tv_lbe,tv_va,tv_title,tv_lbe_v,tv_va_v;
    private ProgressBar pb_jd;
    private CheckBox cb_lbe,cb_va;
    private LinearLayout ll_lbe,ll_va;
    private String title,ok, cancel;
    /**
     * Static handle to the dialog whose views the static methods update. It is set when the view
     * is created and cleared on quit or when a download finishes.
     */
    static do_tool mThis=null;
    /**
     * Shared by every instance and rewritten by the constructor and both selection listeners, so
     * it names the package of the tool selected last.
     */
    static String down_url="http://www.apps.example/app/lbe.apk";
    /**
     * 1 for the first tool and 2 for the second, set by the matching selection listener. The
     * initial 1 matches the default down_url.
     */
    public int toolIndex=1;
    public int lbe_sel=0;   //1：下载 2：启动  3：更新 4：需卸载 5：已最新
    public int va_sel=0;   //1：下载 2：启动  3：更新 4：需卸载 5：已最新

    private View.OnClickListener onClickListenerOk, onClickListenerCancel;

    /**
     * Resets the shared URL to the first tool, so a new dialog starts from the default selection
     * whatever an earlier instance chose.
     */
    public do_tool(Context context) {
        super(context);
        toolIndex=1;
        down_url="http://www.apps.example/app/lbe.apk";
    }

    public void setLbeName(String name){
        tv_lbe.setText(name);
    }

    public void setVaName(String name){
        tv_va.setText(name);
    }

    public void setLbeVersion(String version){
        tv_lbe_v.setText(version);
    }

    public void setVaVersion(String version){
        tv_va_v.setText(version);
    }

    /**
     * Any Throwable is caught and only logged as a warning, so a failed start shows no toast and
     * may leave the progress bar visible.
     */
    public void startDown() {
        try{
            mThis.pb_jd.setVisibility(View.VISIBLE);
            initDoDown.init(mContext);          //注册下载监听器
            //删除 文件、记录 、缓存
            MyFileHoop.delFile(mContext.getExternalCacheDir()+"/doTool.apk");
            // Passing true removes the downloaded file along with the record, so nothing from an
            // earlier download of this URL remains when start runs.
            FileDownloader.delete(down_url,true,null);
            FileDownloader.release();
            FileDownloader.start(down_url);
            Util.toastMsg("开始下载...",-3000);
        }catch (Throwable e){
            Log.writeWarning("------downClick 异常!");
        }
    }

    /**
     * Static, so it can be called without a dialog reference. It disables the confirm button while
     * the bar shows percent, and it ignores the call once mThis is null.
     */
    public static void setDownProgress(int percent) {
        System.out.println("----------setDownProgress:"+ percent);
        if(mThis!=null) {
            mThis.tv_ok.setEnabled(false);
            mThis.pb_jd.setProgress(percent);
        }
    }

    /**
     * Re-enables the confirm button and copies the file at path to doTool.apk in the external
     * cache, then installs that copy. It then clears the downloader's record and state and
     * unregisters the listener before closing. Nulling mThis last keeps the dismissed dialog from
     * receiving further calls.
     */
    public static void setDownOk(String path) {
        if(mThis!=null) {
            mThis.tv_ok.setEnabled(true);
            Log.writePrompt("下载文件路径:"+path);
            MyFileHoop.copyFile(path,mThis.getContext().getExternalCacheDir()+"/doTool.apk");   //把文件放到缓存目录中，以供安装
            initGuaGuaDown.install(mThis.getContext().getExternalCacheDir()+"/doTool.apk");
            //删除 文件、记录 、缓存
            FileDownloader.delete(down_url, true, null);
            FileDownloader.release();
            //注销下载监听器
            initDoDown.unRegister();
            mThis.dismiss();
            mThis=null;
            Util.toastMsg("安装完成后\n重新回到一键玩\n即可一键启动游戏和脚本",-10000);
        }
    }


    /**
     * Stores texts and listeners that onCreateView and setUiBeforShow apply, so it must be called
     * before the dialog is shown. A null listener is replaced by quitClick, so either button
     * closes the dialog by default.
     */
    public void setParam(String t,String sure,View.OnClickListener listener_sure,
                         String cancel,View.OnClickListener listener_cancel){
        this.title=t;
        this.ok=sure;
        this.cancel=cancel;
        if(listener_sure!=null){
            this.onClickListenerOk=listener_sure;
        }
        else {
            this.onClickListenerOk=new quitClick();
        }
        if(listener_cancel!=null){
            this.onClickListenerCancel=listener_cancel;
        }
        else {
            this.onClickListenerCancel=new quitClick();
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialog_do_tool, null);
        mLayout = (LinearLayout) inflate.findViewById(R.id.root_layout);
        mLayout.setPadding(5,5,5,5);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_title = (TextView)inflate.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);
        cb_lbe=(CheckBox)inflate.findViewById(R.id.cb_lbe);
        cb_va=(CheckBox)inflate.findViewById(R.id.cb_va);
        ll_lbe=(LinearLayout)inflate.findViewById(R.id.ll_lbe);
        ll_va=(LinearLayout)inflate.findViewById(R.id.ll_va);
        ll_lbe.setOnClickListener(new lbeClick());
        ll_va.setOnClickListener(new vaClick());
        cb_lbe.setOnClickListener(new lbeClick());
        cb_va.setOnClickListener(new vaClick());

        tv_lbe=(TextView)inflate.findViewById(R.id.tv_lbe);
        tv_va=(TextView)inflate.findViewById(R.id.tv_va);
        tv_lbe_v=(TextView)inflate.findViewById(R.id.lbe_version);
        tv_va_v=(TextView)inflate.findViewById(R.id.va_version);

        pb_jd=(ProgressBar)inflate.findViewById(R.id.progressBar);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        mThis=this;
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(onClickListenerCancel);
        tv_ok.setOnClickListener(onClickListenerOk);
    }

    /**
     * Clears mThis before closing, so later download progress or completion calls skip the closed
     * dialog.
     */
    private class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            do_tool.mThis=null;
            dismiss();
        }
    }

    /**
     * Checks the first tool's box and points down_url at its package. It then labels the confirm
     * button from lbe_sel; values outside 1 to 5, such as the initial 0, leave the label
     * unchanged.
     */
    private class lbeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cb_lbe.setChecked(true);
            cb_va.setChecked(false);
            do_tool.this.toolIndex=1;
            down_url="http://www.apps.example/app/lbe.apk";
            if(do_tool.this.lbe_sel==1){
                tv_ok.setText("下载");
            }
            else if(do_tool.this.lbe_sel==2){
                tv_ok.setText("启动");
            }
            else if(do_tool.this.lbe_sel==3){
                tv_ok.setText("更新");
            }
            else if(do_tool.this.lbe_sel==4){
                tv_ok.setText("需卸载");
            }
            else if(do_tool.this.lbe_sel==5){
                tv_ok.setText("已最新");
            }
        }
    }

    /**
     * Mirror of lbeClick for the second tool, setting toolIndex to 2 and reading va_sel.
     */
    private class vaClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cb_lbe.setChecked(false);
            cb_va.setChecked(true);
            do_tool.this.toolIndex=2;
            down_url="http://www.apps.example/app/va.apk";
            if(do_tool.this.va_sel==1){
                tv_ok.setText("下载");
            }
            else if(do_tool.this.va_sel==2){
                tv_ok.setText("启动");
            }
            else if(do_tool.this.va_sel==3){
                tv_ok.setText("更新");
            }
            else if(do_tool.this.va_sel==4){
                tv_ok.setText("需卸载");
            }
            else if(do_tool.this.va_sel==5){
                tv_ok.setText("已最新");
            }
        }
    }
}
