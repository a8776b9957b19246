/*
 * Lists installed apps in a list_yesno_dialog. This app is inserted at position 0 with its own
 * icon, and every other app without FLAG_SYSTEM is added with its label and icon. An "all apps"
 * row is inserted at position 0 after the loop. Each app row's text is "label\npackage". The OK
 * button launches the selected package, and the copy button puts its package name on the
 * clipboard. Both act only when the selected index is above 0. The dialog and list are kept in
 * static fields set by get.
 */
package com.my.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.my.listview.my_Image_Adapter;
import com.zaldetec.UI.myEventListScroll;
import com.zaldetec.UI.myEventListSelChange;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.util.List;

public class setToRunInApp {


	static Context mContext;
    static list_yesno_dialog mInsertDialog=null;
    static ListView mPackList;
    public static void get(Context context)
    {
    	mContext = context;
    	mInsertDialog = new list_yesno_dialog(mContext,R.layout.guagua_show_back_pausse);
    	mInsertDialog.setParam(mContext,
    			"当前已安装应用!",
    			"启动",
    			new okClick(),
    			"复制",
    			new copyClick());
		mInsertDialog.show();
		mInsertDialog.setCanceledOnTouchOutside(true);
		
		mPackList = (ListView)mInsertDialog.mLayout.findViewById(R.id.list);
		
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packages = packageManager
                .getInstalledPackages(0);
        
        // One AppInfo is reused for every package. Its fields are overwritten each time, and only
        // their current values are passed to addItem.
        AppInfo tmpInfo =new AppInfo();
        my_Image_Adapter adapter = new my_Image_Adapter(mContext,1);
        // 获取全部应用程序
        for (int i = 0; i < packages.size(); i++)
        {
            PackageInfo packageInfo = packages.get(i);
            // Packages without applicationInfo are skipped, because every branch below reads its
            // label or flags.
            if(packageInfo.applicationInfo == null)continue;
            // This app is matched before the system-flag check, so it is listed whatever its flags
            // are.
            if(mContext.getPackageName().equals(packageInfo.packageName))
    		{
        		String appName = packageInfo.applicationInfo.loadLabel(mContext
    	                .getPackageManager()).toString();
        		adapter.insertItem(mContext.getResources().getDrawable(R.drawable.ico), appName+"\n"+mContext.getPackageName(), 0);
    		}else
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)//非系统应用程序
            {
            	tmpInfo.packageName = packageInfo.packageName;
            	tmpInfo.appName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            	tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
            	// Any Drawable: since Android 8 most icons are AdaptiveIconDrawable, not BitmapDrawable.
            	adapter.addItem(tmpInfo.appIcon, tmpInfo.appName+"\n"+tmpInfo.packageName,tmpInfo.packageName);
            }
        }
        
        // This row is inserted at position 0 after the loop, which makes it the index both click
        // handlers skip, since they only act on a selected index above 0.
        adapter.insertItem(mContext.getResources().getDrawable(R.drawable.guagua_ico), "所有应用", 0);
        mPackList.setAdapter(adapter);
    	mPackList.setOnItemClickListener(new myEventListSelChange(null));
    	mPackList.setOnScrollListener(new myEventListScroll());
    }
    
    private static class copyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 my_Image_Adapter adapter = (my_Image_Adapter)mPackList.getAdapter();
			
			 // The package name is the text after the first newline. For example, "Label\na.b.c"
			 // gives "a.b.c". A row without a newline does nothing.
			 if(adapter.GetSelItem()>0)
			 {
				 String app = adapter.getSelItemText();
				 int n = app.indexOf("\n");
				 if(n != -1)
				 {
					 
					 // The dialog closes before the package name is copied and the toast is shown.
					 mInsertDialog.cancel();
					 Util.setClipboard(app.substring(n+1));
					 Util.toastMsg("已复制包名:\n"+app.substring(n+1),-3000);
				 }
			 }
		}
	}
    
    private static class okClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 my_Image_Adapter adapter = (my_Image_Adapter)mPackList.getAdapter();
			
			 if(adapter.GetSelItem()>0)
			 {
				 String app = adapter.getSelItemText();
				 int n = app.indexOf("\n");
				 if(n != -1)
				 {
					 // 没有启动界面的应用返回 null
					 Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(app.substring(n+1));
					 // When no launch intent exists, nothing happens and the dialog stays open.
					 if(launch != null)
					 {
						 mContext.startActivity(launch);
					 }
				 }
			 }else
			 {
				//全部应用
				 adapter.GetSelItem();
			 }
		}
	}
}
