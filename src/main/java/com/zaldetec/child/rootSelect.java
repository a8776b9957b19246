package com.zaldetec.child;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.setting.yesno_dialog;
import com.alrerel.ScreenShotUtil;
import com.zaldetec.Util.Util;
import com.zaldetec.doTool.do_down;
import com.zaldetec.network.openUrl;

public class rootSelect extends Activity {
	
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tip1;
	private TextView tip2;
	private TextView tip3;
	private Button but1;
	
	private LinearLayout help1;
	private LinearLayout help2;
	private LinearLayout help3;
	
	
	/**
	 * Starts true so that mode clicks are refused until the first detection run in testRootThread
	 * finishes.
	 */
	private boolean checkIn=true;
	
    private final Handler msgHandler = new Handler() {
        
        public void handleMessage(Message msg) { // 处理消息
        	String tip = (String)msg.obj;
        	// Short status words get the "当前状态:" prefix; longer texts such as "未同意截屏申请" (7
        	// characters) are shown as they are.
        	if(tip.length() < 6) tip = "当前状态:"+tip;
            // arg1 picks the status row to update: 1, 2 or 3. Any other value is ignored.
            if(msg.arg1==1){
            	tip1.setText(tip);
            }else if(msg.arg1==2){
            	tip2.setText(tip);
            }else if(msg.arg1==3){
            	tip3.setText(tip);
            }
        };
    };	


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_root_select);	
        ImageButton back = (ImageButton)findViewById(R.id.imbtn_back);
        back.setOnClickListener(new quit());
        LinearLayout ll1 = (LinearLayout)findViewById(R.id.root_1);
        LinearLayout ll2 = (LinearLayout)findViewById(R.id.root_2);
        LinearLayout ll3 = (LinearLayout)findViewById(R.id.root_3);
        ll1.setOnClickListener(new ll1Click());
        ll2.setOnClickListener(new ll2Click());
        ll3.setOnClickListener(new ll3Click());
        
        help1 = (LinearLayout) findViewById(R.id.root_help_1);
        help2 = (LinearLayout) findViewById(R.id.root_help_2);
        help3 = (LinearLayout) findViewById(R.id.root_help_3);
        help1.setOnClickListener(new help1Click());
        help2.setOnClickListener(new help2Click());
        help3.setOnClickListener(new help3Click());
        
		tv1 = (TextView)findViewById(R.id.root_sel_1);
		tv2 = (TextView)findViewById(R.id.root_sel_2);
		tv3 = (TextView)findViewById(R.id.root_sel_3);
		tip1 = (TextView)findViewById(R.id.root_tip_1);
		tip2 = (TextView)findViewById(R.id.root_tip_2);
		tip3 = (TextView)findViewById(R.id.root_tip_3);
		tip1.setText("当前状态:检测中");
		tip2.setText("当前状态:检测中");
		tip3.setText("当前状态:检测中");
        // The selected mode comes from stored state: the 双开免权限 file being "开启" wins over root;
        // otherwise rooted devices select row 1 and all others select row 2.
        String doFlag = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz");
        if(doFlag.equals("开启")){
        	tv3.setBackgroundResource(R.drawable.check_true2);
        }else if(Ones.dev_root){
        	tv1.setBackgroundResource(R.drawable.check_true2);
        }else{
        	tv2.setBackgroundResource(R.drawable.check_true2);
        }

       but1 = (Button) findViewById(R.id.do_down);
       but1.setOnClickListener(new doDownClick());
        
        // Both threads start after all views are bound, because their results are written back
        // into tip1 to tip3.
        new Thread(new testRootThread()).start();
        new Thread(new getDoToolVersionThread()).start();
    }
	
	
	private class doDownClick implements View.OnClickListener {
		public void onClick(View v){
			do_down.messageBox(v.getContext()); 
		}
	}
	private class help1Click implements View.OnClickListener {
		public void onClick(View v){
			openURL("http://www.appsite.example/h_html/xuexi.html");
		}
	}
	private class help2Click implements View.OnClickListener {
		public void onClick(View v){
			openURL("http://www.appsite.example/h_html/xuexi.html");
		}
	}
	private class help3Click implements View.OnClickListener {
		public void onClick(View v){
			openURL("http://www.appsite.example/h_html/xuexi.html");
		}
	}
	private void openURL(String url){
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");    
		intent.setData(Uri.parse(url));  
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Detection runs again after the result is handled, so the status rows show the new state.
		ScreenShotUtil.activityResult(this,requestCode,resultCode,data);
		new Thread(new testRootThread()).start();
	}
	class getDoToolVersionThread extends Thread{
        public void run(){
        	String lbe_v = openUrl.getUrlText("http://www.appsite.example/app/lbe_v.txt","utf8");
        	// Only all-digit text replaces the stored version; any other response keeps the
        	// previous value.
        	if(Util.isAllNum(lbe_v)) Ones.lbe_version = new Integer(lbe_v);
        	String va_v = openUrl.getUrlText("http://www.appsite.example/app/va_v.txt","utf8");
        	if(Util.isAllNum(va_v)) Ones.va_version = new Integer(va_v);
        	System.out.println("--------lbe_v="+Ones.lbe_version+",va_v="+Ones.va_version);
        }
	}
	private class ll1Click implements View.OnClickListener {
			public void onClick(View v){
				if(checkIn){
					Util.toastMsg("正在检测中,请稍微再尝试改变选择!", -3000);
				}else{
					tv1.setBackgroundResource(R.drawable.check_true2);
					tv2.setBackgroundResource(R.drawable.guagua_check_false2);
					tv3.setBackgroundResource(R.drawable.guagua_check_false2);	
					// Rows 1 and 2 write the same file values; only the toast and dialog text
					// differ between them.
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz","关闭",false);
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz","关闭",false);
					Util.toastMsg("你已选择设备ROOT权限模式!", -3000);
					if(ScreenShotUtil.isStart()){
						yesno_dialog.messageBox(v.getContext(), "关闭截屏服务","你已选择root授权模式,是否关闭双开免权限申请的截屏权限?", "立即关闭", new closeAlreRelService(), "暂不关闭", null);
					}
				}
			}
	}
	private class ll2Click implements View.OnClickListener {
			public void onClick(View v){
				if(checkIn){
					Util.toastMsg("正在检测中,请稍微再尝试改变选择!", -3000);
				}else{
					tv1.setBackgroundResource(R.drawable.guagua_check_false2);
					tv2.setBackgroundResource(R.drawable.check_true2);
					tv3.setBackgroundResource(R.drawable.guagua_check_false2);
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz","关闭",false);
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz","关闭",false);
					Util.toastMsg("你已选择电脑激活权限模式!", -3000);
					if(ScreenShotUtil.isStart()){
						yesno_dialog.messageBox(v.getContext(), "关闭截屏服务","你已选择电脑激活授权模式,是否关闭双开免权限申请的截屏权限?", "立即关闭", new closeAlreRelService(), "暂不关闭", null);
					}
				}
			}
	}	
	private class ll3Click implements View.OnClickListener {
			public void onClick(View v){
				if(checkIn){
					Util.toastMsg("正在检测中,请稍微再尝试改变选择!", -3000);
				}else{
					tv1.setBackgroundResource(R.drawable.guagua_check_false2);
					tv2.setBackgroundResource(R.drawable.guagua_check_false2);
					tv3.setBackgroundResource(R.drawable.check_true2);	
					// Only row 3 turns 双开免权限 on, and it also starts the screenshot service.
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz","开启",false);
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz","关闭",false);
					Util.toastMsg("你已选择双开免权限模式!", -3000);
					ScreenShotUtil.startService(rootSelect.this,true,0);
				}
			}
	}
	private class ll4Click implements View.OnClickListener {
		public void onClick(View v){
		}
	}
	private class quit implements View.OnClickListener {
		public void onClick(View v){
			finish();
		}
	}
	private class closeAlreRelService implements View.OnClickListener {
		public void onClick(View v){
			// The dialog is closed before the service stops. Detection then runs again so row 3
			// shows the new state.
			yesno_dialog.mDialog.dismiss();
			ScreenShotUtil.stopService();
			new Thread(new testRootThread()).start();
		}
	}
	private class testRootThread extends Thread{
        public void run(){
        	// Blocks mode changes while the config files are temporarily overwritten below.
        	checkIn = true;
        	// 暂时切换配置文件，分别检测两种模式，最后恢复原配置
        	String skroot = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz");
        	MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz","关闭",false);
			MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz","关闭",false);
        	guagua gg = new guagua();
        	int input_server = gg.checkInputServer();
        	int screen_server = gg.checkScreencapServer();
        	// Rows 1 and 2 come from one check with both files set to "关闭". Row 1 is "已授权" only
        	// when the device is rooted and both servers start.
        	String tip1="未ROOT",tip2="未激活";
        	if(Ones.dev_root){
        		if(input_server==1 && screen_server==1){ 
        			tip1="已授权";
        			tip2="已ROOT"; //input_serv , screen_server 可以启动
        		}else{
        			tip1="未授权";//不管input_serv , screen_server能不能启动，只要不是同时可以启动，就只能是ROOT权限模式
        		}
        	}else{
        		if(input_server==1 && screen_server==1){ 
        			tip2="已激活"; //input_serv , screen_server 可以启动
        		}
        	}
        	// 通过Handler将结果传到主线程
        	Message msg1 = msgHandler.obtainMessage();  
        	msg1.arg1=1;
        	msg1.obj=tip1;
        	msgHandler.sendMessage(msg1);  
        	Message msg2 = msgHandler.obtainMessage();  
        	msg2.arg1=2;
        	msg2.obj=tip2;
        	msgHandler.sendMessage(msg2);  
        	MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz","开启",false);
			MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz","关闭",false);
        	int input_server3 = gg.checkInputServer();
        	int screen_server3 = gg.checkScreencapServer();
        	String tip3="未启动";
        	// Both servers: "已获取". Input server only: "未同意截屏申请". Neither, with the package
        	// missing: "未安装". Otherwise: "未启动".
        	if(input_server3==1 && screen_server3==1){ 
        		tip3="已获取"; //input_serv , screen_server 可以启动
        	}else if(input_server3==1){
        		tip3="未同意截屏申请";
        	}else if(!Util.checkPackage("com.example.guaguaroot")){
        		tip3="未安装";
        	}
        	Message msg3 = msgHandler.obtainMessage();  
        	msg3.arg1=3;
        	msg3.obj=tip3;
        	msgHandler.sendMessage(msg3);  
        	MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz",skroot,false);
        	// Cleared only after the original 双开免权限 value has been written back.
        	checkIn=false;
        }
	}
	
	
}
