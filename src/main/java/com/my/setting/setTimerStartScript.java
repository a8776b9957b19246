/*
 * Shows a list_yesno_dialog with three lists: run mode (once, daily or cancel), hour 0–23 and
 * minute 0–59. The hour and minute lists are preselected to the current time. On confirm, okClick
 * either writes the chosen schedule to a text file in the current project folder and sets
 * MyPackService flags before starting the service, or empties that file. In both cases it then
 * calls initSetting.initRead. The dialog and the lists are kept in static fields, so okClick
 * depends on get having run first.
 */
package com.my.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.init.initSetting;
import com.my.listview.myAdapter;
import com.zaldetec.UI.myEventListScroll;
import com.zaldetec.UI.myEventListSelChange;
import com.zaldetec.Util.Util;
import com.zaldetec.child.MainActivity;
import com.zaldetec.child.MyPackService;

import htt.apk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class setTimerStartScript {

	/**
	 * get sets these fields and okClick reads them. Calling get again replaces the previous dialog
	 * and lists.
	 */
	static Context mContext;
    static list_yesno_dialog mInsertDialog=null;
    static ListView mList1,mList2,mList3;
    
    @SuppressLint("UseValueOf")
	public static void get(Context context)
    {
    	mContext = context;
    	mInsertDialog = new list_yesno_dialog(mContext,R.layout.guagua_show_timer_setting);
    	mInsertDialog.setParam(mContext,
    			"设置定时启动脚本",
    			"确定",
    			new okClick(),
    			"取消",
    			null);
		mInsertDialog.show();
		mInsertDialog.setCanceledOnTouchOutside(true);
		
		// These lookups come after show(), because mInsertDialog.mLayout is null until
		// list_yesno_dialog.onCreateView has run.
		mList1 = (ListView)mInsertDialog.mLayout.findViewById(R.id.list);
		mList2 = (ListView)mInsertDialog.mLayout.findViewById(R.id.list2);
		mList3 = (ListView)mInsertDialog.mLayout.findViewById(R.id.list3);
		String[] xiaoshi = new String[24];
		String[] fenzhong = new String[60];
		for(int i=0;i<24;i++)
		{
			// The labels have no zero padding. Position i holds the value i, so a list's selected
			// index is the hour or minute itself.
			xiaoshi[i] = ""+i;
		}
		for(int i=0;i<60;i++)
		{
			fenzhong[i] = ""+i;
		}
		
		myAdapter ap1 = new myAdapter(mContext,new String[]{
    			"执行一次",
    			"每天执行",
    			"取消执行"});
		myAdapter ap2 = new myAdapter(mContext,xiaoshi);
		myAdapter ap3 =new myAdapter(mContext,fenzhong);
		
		String curTime = getCurTime();
		System.out.println("当前时间:"+curTime);
		// The time is formatted as "HH=mm". For example, 09:05 becomes "09=05", splits into "09"
		// and "05", and new Integer parses these as 9 and 5, which become the selected rows.
		String[] ss = curTime.split("=");
		if(ss!=null && ss.length==2 && Util.isAllNum(ss[0]) && Util.isAllNum(ss[1]))
		{
			int xs = new Integer(ss[0]);
			int fz = new Integer(ss[1]);
			ap2.SetSelItem(xs);
			ap3.SetSelItem(fz);
		}
		
		mList1.setAdapter(ap1);
    	mList2.setAdapter(ap2);
    	mList3.setAdapter(ap3);
    	
    	// Scrolls each list so its preselected row is visible.
    	mList2.setSelection(ap2.GetSelItem());
    	mList3.setSelection(ap3.GetSelItem());
    	
    	mList2.setOnScrollListener(new myEventListScroll());
    	mList2.setOnItemClickListener(new myEventListSelChange(null));
    	
    	mList3.setOnScrollListener(new myEventListScroll());
    	mList3.setOnItemClickListener(new myEventListSelChange(null));
    }
    
    @SuppressLint("SimpleDateFormat") 
	public static String getCurTime(){
         
        Date date = new Date();//获得系统时间
        SimpleDateFormat sdf =new SimpleDateFormat("HH=mm");//指定格式
        return sdf.format(date);
    }
    private static class okClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			myAdapter ap1 = (myAdapter)mList1.getAdapter();
        	myAdapter ap2 = (myAdapter)mList2.getAdapter();
        	myAdapter ap3 = (myAdapter)mList3.getAdapter();
        	
        	// Index 0 means run once, 1 means daily and 2 means cancel, so any value below 2
        	// schedules a run.
        	int type = ap1.GetSelItem();
        	
        	if(type < 2 )
        	{
        		int xs = ap2.GetSelItem();
        		int fz = ap3.GetSelItem();
        		
        		String st = "单次";
        		
        		if(type ==1 )
        		{
        			st = "每天";
        		}
        		
        		// The file content is the mode label followed by "(hour:minute)", with no zero
        		// padding. For example, daily at 7:05 gives the daily label plus "(7:5)".
        		MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/"+Ones.gcName+"/脚本定时启动.txt", st+"("+xs+":"+fz+")", false);
        	
        		if(type == 0)
        		{
	        		Util.toastMsg("脚本将在:"+xs+":"+fz+"自动运行一次");
        		}else
        		{
        			Util.toastMsg("脚本将在每天:"+xs+":"+fz+"自动运行");
        		}
        		 
        		// The service counters are reset and timerRun is enabled before the service
        		// starts.
        		MyPackService.runTime = 0;
	      	    MyPackService.mAddDay = 0;
	      	    MyPackService.timerRun = true;
	      	    MainActivity.startService();
        	}else
        	{
        		// Cancelling writes an empty string to the same file instead of deleting it.
        		MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/"+Ones.gcName+"/脚本定时启动.txt", "", false);
        		Util.toastMsg( "脚本定时执行已取消!");
        	}
        	
        	// This runs after either branch, so the settings are re-read once the file is written
        	// or cleared.
        	mInsertDialog.cancel();
        	 initSetting.initRead();
		}
	}
}
