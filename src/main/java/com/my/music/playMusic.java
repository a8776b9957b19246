/*
 * Plays one audio file at a time through a single shared MediaPlayer and toasts the length and the
 * path. When the path is not a file, it plays a bundled raw track instead. A play call while audio
 * is running only repeats the toast; stop halts the player, and the next play releases it.
 */
package com.my.music;

import android.media.MediaPlayer;
import android.net.Uri;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

public class playMusic {
    private static MediaPlayer player;
    private static long countTime=0l;//播放总耗时
    private static String playFilePath="";//正在播放的文件路径

    public static void play(String filePath)
    {
        //正在播放音乐
        if(player!=null && player.isPlaying())
        {
            Util.toastMsg("播放时长:"+(countTime/1000)+"秒\n音频文件:"+playFilePath,-3000);
            return;
        }

        // A finished or stopped player is released before a new one is created, so at most one is
        // held.
        if(player!=null) player.release();
        //文件不存在,播放默认音乐
        if(MyFileHoop.isFile(filePath)==false)
        {
            playFilePath="[默认音乐]-断点";
            player=MediaPlayer.create(Ones.context, R.raw.dd);
            // The bundled track's length is fixed at 43 seconds here rather than read from the
            // player.
            countTime=43000l;
        }
        //播放目标音乐
        else
        {
            playFilePath=filePath;
            Uri uri = Uri.fromFile(new File(playFilePath));
            player=MediaPlayer.create(Ones.context, uri);
            // A file that cannot be played gives no player and a length of 0.
            countTime=player!=null?player.getDuration():0;
        }
        //开始播放
        if(player!=null) player.start();
        Util.toastMsg("播放时长:"+(countTime/1000)+"秒\n音频文件:"+playFilePath,-3000);
    }

    //停止播放
    public static void stop()
    {
        //没有播放音乐
        if(player==null || countTime==0) return;

        // countTime 0 marks the stopped state, so a second stop returns early without touching the
        // player.
        countTime=0;
        player.stop();//停止
    }
}
