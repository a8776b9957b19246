/*
 * Moves the user's portrait image between local storage and the FTP server on background threads.
 * Both entry points store their arguments in static fields and start a worker that copies them
 * when it is constructed. The remote file is /<uid>/sys/portrait.jpg, reached on port 21 with the
 * account held in Ones. The download worker saves it to the given local path and signals the
 * caller's Handler, while the upload worker creates the folders, uploads the file, requests a
 * backup and a server-side update, and reports each outcome by toast.
 */
package com.my.login;

import android.os.Handler;
import android.os.Message;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.ftp.ftpUpDown;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

public class update_portrait {
  static String   mPath;
  static Handler  mHandler;
  static int      mMsgArg1;
  static String   mUid;
               
               
  public static void upload_portrait(String path){ 
    mPath = path;
    new Thread(new upload_thread()).start();
  }

  public static void down_portrait(String path, String uid, Handler hdl, int msg_arg1){ 
    mPath    = path;
    mHandler = hdl;
    mMsgArg1 = msg_arg1;
    mUid     = uid;
    new Thread(new down_thread()).start();
  }

  static class down_thread extends Thread{
    // copied when the worker is made, so a later call cannot change them under it
    final String  mPath = update_portrait.mPath, mUid = update_portrait.mUid;
    final Handler mHandler = update_portrait.mHandler;
    final int     mMsgArg1 = update_portrait.mMsgArg1;
    @Override
    public void run() {
      String uid      = mUid;
      String ftp_path = "/" + uid + "/sys/";
      // The local path is split by MyFileHoop into folder and file name, the two arguments
      // downFile takes.
      String filePath = MyFileHoop.filePathToFolderPath(mPath);
      String fileName = MyFileHoop.filePathToFileName  (mPath);
      
      ftpUpDown fu    = new ftpUpDown();
      
      if(fu.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftp_path, "portrait.jpg", filePath, fileName)){
        // Only a successful download posts a message, carrying the caller's arg1 and no obj.
        Message msg = mHandler.obtainMessage();
        msg.arg1 = mMsgArg1;
        mHandler.sendMessage(msg);
      }else{
        int exs = fu.mDownExist;
      }
    }
  }

  static class upload_thread extends Thread{
    final String mPath = update_portrait.mPath;
    @Override
    public void run() {
      // Unlike the download, the remote folder here comes from the logged-in user's ID rather than
      // from an argument.
      String uid      = Util.getLoginUserID();
      String ftp_path = "/" + uid + "/sys/";
      String filePath = MyFileHoop.filePathToFolderPath(mPath);
      String fileName = MyFileHoop.filePathToFileName  (mPath);
      
      // A missing local file stops the upload before any FTP connection is made.
      if(!MyFileHoop.isExists(mPath)){
        Util.toastMsg("头像上传失败[无法获取头像文件]", -3000);
        return;
      }

      ftpUpDown fu = new ftpUpDown();
      // The user folder has to exist before its sys subfolder can be created, so the two createDir
      // calls are nested and each failure gets its own message.
      if(fu.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + uid + "/")){
        if(fu.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftp_path)){
          if(fu.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftp_path, "portrait.jpg", filePath, fileName)){
            guagua gg  = new guagua(); 
            
            gg.ftpBackup(ftp_path + "portrait.jpg");//备份
            
            // The server record is updated only after the upload succeeds and the backup is
            // requested. A result of 1 also sets the local portrait flag through login_save, and
            // any other value is shown in the failure toast.
            int    fh  = gg.modifyPortrait(login_save.getID(Ones.context));//服务器数据更新
            if(fh == 1){
              login_save.setPortrait(Ones.context, true);
              Util.toastMsg("头像上传成功!", -3000);
            }else{
              Util.toastMsg("设置头像信息失败:" + fh, -3000);
            }
          }else{
            Util.toastMsg("头像上传失败[上传图片失败]", -3000);
          }
        }else{
          Util.toastMsg("头像上传失败[无法创建用户系统目录]", -3000);
        }
      }else{
        Util.toastMsg("头像上传失败[创建用户目录失败]", -3000);
      }
    }
  }
}
