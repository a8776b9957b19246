/*
 * Plays a short sound through a SoundPool and treats a new request as overlapping while less time
 * than the clip's length has passed since the last start. The length is read by briefly opening
 * the file with a MediaPlayer. The pool then loads the file, or a bundled raw sound when the path
 * does not exist, and plays once loading finishes. stop resets the timing so the next play is not
 * seen as overlapping.
 */
package com.my.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.zaldetec.Util.Util;

import htt.apk.R;

import java.io.File;

public class playSound {
	//音效播放池
	private static SoundPool soundPool=null;
	//返回的音效ID
	private static int streamID=-1;
	//播放开始时间
	private static long startTime=0l;
	//播放总承若时间
	private static long countTime=0l;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	//参数文件路径:
	public static void play(String filePath)
	{
		//重叠播放
		if(startTime!=0 && Util.getMsecTime()-startTime<countTime)
		{
			// Example: a 3000 ms clip started at t=10000 blocks further calls until t=13000; this
			// toast shows the length in milliseconds.
			Util.toastMsg("播放时长:"+countTime+"\n"+"音频文件:"+filePath,-3000);
			return;
		}

		//获取音频文件时长
		Uri uri = Uri.fromFile(new File(filePath));
		MediaPlayer mediaPlayer = MediaPlayer.create(Ones.context, uri);
		// A file that cannot be opened gives length 0, so the next call is never treated as
		// overlapping.
		countTime=mediaPlayer!=null?mediaPlayer.getDuration():0;
		if(mediaPlayer!=null) mediaPlayer.release();
		startTime=Util.getMsecTime();

		//提示信息
		Util.toastMsg("播放时长:"+countTime+"\n"+"音频文件:"+filePath,-3000);

		//创建播放池
		soundPool=new SoundPool(10,AudioManager.STREAM_SYSTEM,5);

		//系统枚举盘播放音乐
		if(MyFileHoop.isExists(filePath)==true)
		{
			// Until the load listener fires, streamID holds the sample ID returned by load rather
			// than a stream ID.
			streamID=soundPool.load(filePath,1);
		}
		//播放默认声音
		else
		{
			streamID=soundPool.load(Ones.context,R.raw.dd, 1);
		}

		//加载完成后播放
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays sample 1 at full left and right volume, priority 0, no loop, at normal
				// rate; the returned stream ID replaces the load ID so stop can halt it.
				streamID=playSound.soundPool.play(1, 1f, 1f, 0, 0, 1f);//播放指定序号
			}
		});
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//停止播放
	public static void stop()
	{
		//没有播放音乐
		if(soundPool==null || streamID==-1) return;
		
		startTime=0;
		countTime=0;
		soundPool.stop(streamID);
		// -1 means no stream, so repeated stop calls return early.
		streamID=-1;
	}
}
