/*
 * Lets the user change the stored qq value. The screen shows the saved value as a hint, and the OK
 * listener checks the typed text. A worker thread then sends the text through guagua.modifyQQ
 * together with the saved user ID. The worker posts the numeric result to a Handler bound to the
 * main thread. That Handler shows a toast for each result code and, only on code 1, saves the new
 * value and closes the screen.
 */
package com.my.modify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.my.login.login_save;
import com.zaldetec.child.guagua;

import htt.apk.R;

public class user_qq extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_qq);
        initView();
    }

    private void initView(){
        Button back=(Button) findViewById(R.id.back);
        back.setOnClickListener(new quitClick());

        Button but_ok=(Button) findViewById(R.id.but_ok);
        but_ok.setOnClickListener(new okClick());

        // The saved value is only set as a hint, so the field starts empty and pressing OK without
        // typing fails the length check.
        String qq=login_save.getQQ(this);
        if(qq!=null && !qq.equals(""))
        {
            EditText edit=(EditText) findViewById(R.id.edit);
            edit.setHint(qq);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    class quitClick implements View.OnClickListener
    {
        public void onClick(View v) {
            finish();
        }
    }

    class okClick implements View.OnClickListener
    {
        /**
         * The text of the last click; each request copies it, and the handler saves the copy sent.
         */
        String qq;
        public void onClick(View v) {
            //获取QQ号
            EditText edit_qq=(EditText) findViewById(R.id.edit);
            // Each click overwrites this shared field; the worker created below copies it when it
            // is constructed.
            qq=edit_qq.getText().toString();
            //检测QQ号是否正确
            if(qq.length()<2)
            {
                // Only the length is checked, so any text of two or more characters is sent,
                // digits or not: "7" is refused, but "ab" goes to the server.
                Toast.makeText(user_qq.this,"qq至少需要2个数字!",Toast.LENGTH_LONG).show();
            }
            else
            {
                // modify_thread is itself a Thread but is wrapped in another one, so only its
                // run() is used; this keeps the network call off the UI thread.
                new Thread(new modify_thread()).start();
            }
        }

        class modify_thread extends Thread
        {
            /**
             * The copy is made on the UI thread while the click is handled, so a later click
             * cannot change what this request sends or what the handler saves.
             */
            final String sent=qq;
            @Override
            public void run() {
                guagua gg=new guagua();
                int fh=gg.modifyQQ(login_save.getID(user_qq.this), sent);

                // arg1=1 marks the message as a modify result, arg2 carries the server code and
                // obj carries the text that was sent.
                Message msg=msgHandler.obtainMessage();
                msg.arg1=1;
                msg.arg2=fh;
                msg.obj=sent;
                msgHandler.sendMessage(msg);
            }
        }

        /**
         * The Handler is created when initView builds okClick inside onCreate on the main thread,
         * so handleMessage runs there and may show toasts and call finish().
         */
        private final Handler msgHandler = new Handler(){
            public void handleMessage(Message msg){
                if(msg.arg1==1)
                {
                    int fh=msg.arg2;
                    // Code 1 is success; 0 and -1 to -4 each map to a specific error (network,
                    // parameters, user ID format, unknown user, database), and any other value
                    // gets the generic error toast.
                    if(fh==1)
                    {
                        Toast.makeText(user_qq.this,"修改成功!",Toast.LENGTH_LONG).show();
                        // The local copy is updated only after the server reports success, and it
                        // uses the value the request carried.
                        login_save.setqq(user_qq.this, (String)msg.obj);
                        user_qq.this.finish();
                    }
                    else if(fh==0)
                    {
                        Toast.makeText(user_qq.this,"网络连接失败,请检验网络!",Toast.LENGTH_LONG).show();
                    }
                    else if(fh==-1)
                    {
                        Toast.makeText(user_qq.this,"网络参数错误!",Toast.LENGTH_LONG).show();
                    }
                    else if(fh==-2)
                    {
                        Toast.makeText(user_qq.this,"用户ID格式错误!",Toast.LENGTH_LONG).show();
                    }
                    else if(fh==-3)
                    {
                        Toast.makeText(user_qq.this,"没有这个用户!",Toast.LENGTH_LONG).show();
                    }
                    else if(fh==-4)
                    {
                        Toast.makeText(user_qq.this,"存取数据库异常!",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(user_qq.this,"修改QQ,遇到未知错误!",Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }
}
