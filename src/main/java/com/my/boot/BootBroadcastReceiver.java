/*
 * When the boot-completed broadcast arrives, writes "1" to an auto-start config file on external
 * storage and copies script.txt from assets into the app's private directory. It then reads the
 * project name gcName from that copy. It deletes the project's previous run marker and, only if
 * the project's auto-start file reads "yes", launches MainActivity and writes a new "yes" marker.
 */
package com.my.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.file.srcCopyToData;
import com.zaldetec.child.MainActivity;

public class BootBroadcastReceiver extends BroadcastReceiver {
     
     /**
      * action字符串 必须一致
      */
     static final String action_boot="android.intent.action.BOOT_COMPLETED";
     
     
     public void onReceive(Context context, Intent intent) {
         if (intent.getAction().equals(action_boot)){
             String sdPath = Environment.getExternalStorageDirectory().getPath();
             MyFileHoop.writeFile(sdPath +"/工程文件/用户配置/开机自启.pz", "1", false);
             
             String exePath = srcCopyToData.getAppPrivateDir(context);
             
             // The copy must finish before the next line reads gcName from it, because every
             // project path below is built from that name.
             srcCopyToData.copyFilesFassets(context, "script.txt", exePath + "/script.txt");
             String gcName = MyFileHoop.readObject(exePath + "/script.txt", "gcName");
             // Deleting first means the run marker exists after boot only when this boot actually
             // started the activity.
             MyFileHoop.delFile(Ones.scriptRootPath + "/工程文件/" + gcName + "/自启动运行.txt");
             if (MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + gcName + "/开机自启动.txt").equals("yes")) {
                 Intent bootStartIntent=new Intent(context,MainActivity.class);	//开机启动应用程序
                 // A receiver's context is not an activity, so starting an activity from it needs
                 // the new-task flag.
                 bootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 context.startActivity(bootStartIntent);
                 MyFileHoop.writeFile( Ones.scriptRootPath + "/工程文件/"+ gcName +"/自启动运行.txt", "yes",false);
             }
         }
     }

}
