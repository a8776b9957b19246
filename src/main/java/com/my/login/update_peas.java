/*
 * Fetches a user's pea count off the main thread and posts it to the caller's Handler. get_peas
 * stores its arguments in static fields and starts a get_thread, which copies them when it is
 * constructed and then calls guagua.getPeasNum. The reply string is sent as obj with the caller's
 * arg1, so one Handler can tell this reply from others.
 */
package com.my.login;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.child.guagua;

public class update_peas {
  static Handler  mHandler;
  static int      mMsgArg1;
  static int      mUid;
               
               
  public static void get_peas(int uid, Handler hdl, int msg_arg1){ 
    mHandler = hdl;
    mMsgArg1 = msg_arg1;
    mUid     = uid;
    new Thread(new get_thread()).start();
  }
  
  static class get_thread extends Thread{
    // copied when the worker is made, so a later call cannot change them under it
    final Handler mHandler = update_peas.mHandler;
    final int     mMsgArg1 = update_peas.mMsgArg1, mUid = update_peas.mUid;
    @Override
    public void run() {
      guagua gg = new guagua(); 
      String fh = gg.getPeasNum(mUid);
      Message msg = mHandler.obtainMessage();
      msg.arg1 = mMsgArg1;
      msg.obj  = fh;
      mHandler.sendMessage(msg);
    }
  }
}
