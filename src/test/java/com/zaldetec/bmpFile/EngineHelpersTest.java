package com.zaldetec.bmpFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.file.srcCopyToData;
import com.my.music.playMusic;
import com.my.music.playSound;
import com.zaldetec.Floating.MyDefaultToastMsg;

import htt.apk.AppHost;
import htt.apk.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** 引擎调用的辅助功能 (playMusic, playSound, screencap, bmpFile). */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
	static final String DIR = "/sdcard/工程文件/h16";
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		AppHost.start(false);
		playMusic.stop();
		playSound.stop();
		AppHost.delete(new File(DIR));
		new File(DIR).mkdirs();
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		Ones.screenZoomWidth = Ones.screenZoomHeight = 0;
		Ones.screenZoom_top = Ones.screenZoom_bottom = Ones.screenZoom_left = Ones.screenZoom_right = 0;
	}

	/** 应用的提示窗(MyDefaultToastMsg 的 label, 跨测试保存在静态变量里)的文字 */
	static String toast() {
		AppHost.idle(100);
		return AppHost.toast();
	}

	/** 一个有时长的音频文件 */
	static String audio(String name, int ms) {
		String path = DIR + "/" + name;
		MyFileHoop.writeFile(path, "RIFF", false);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Ones.context, Uri.fromFile(new File(path))), new MediaInfo(ms, 0));
		return path;
	}

	static ShadowSoundPool pool() throws Exception {
		Field f = playSound.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return Shadow.extract((SoundPool) f.get(null));
	}

	/** w×h 32位 bmp 的像素(自下而上, BGRA); 像素值由 (x0+列, y0+行) 和 seed 决定, 所以裁剪结果可以直接算出 */
	static byte[] pixels(int w, int h, int x0, int y0, int seed) {
		byte[] b = new byte[w * h * 4];
		int k = 0;
		for (int r = h - 1; r >= 0; r--) {
			for (int c = 0; c < w; c++) {
				int v = (c + x0) * 16 + (r + y0) + seed;
				b[k++] = (byte) v;
				b[k++] = (byte) (v + 1);
				b[k++] = (byte) (v + 2);
				b[k++] = (byte) 255;
			}
		}
		return b;
	}

	@Test
	public void engineCallsPlayCaptureCropAndCompare() throws Exception {
		// 背景音乐
		String song = audio("song.mp3", 5000);
		playMusic.play(song);
		assertEquals("播放时长:5秒\n音频文件:" + song, toast());
		assertTrue(((ShadowMediaPlayer) Shadow.extract(players.get(players.size() - 1))).isReallyPlaying());

		// 音效: 加载完成后播放
		String click = audio("click.wav", 800);
		playSound.play(click);
		assertEquals("播放时长:800\n音频文件:" + click, toast());
		pool().notifyPathLoaded(click, true);
		assertTrue(pool().wasPathPlayed(click));

		// 截屏(模式1): 运行私有目录的 myScreencap 写 /sdcard/3.bmp, 再读回缓冲区.
		// myScreencap 是设备上的程序; 这里放一个记录参数并写出 bmp 的脚本代替它
		String priv = srcCopyToData.getAppPrivateDir(Ones.context);
		int w = Ones.screenHeight, h = Ones.screenWidth;// 非平板无缩放时宽高对调
		byte[] shot = pixels(w, h, 0, 0, 7);
		new bmpFile().saveBmp(DIR + "/shot.bmp", shot, w, h, 4);
		File tool = new File(priv, "myScreencap");
		MyFileHoop.writeFile(tool.getPath(), "#!/bin/sh\necho \"$@\" > " + priv + "/args\ncp " + DIR + "/shot.bmp \"$1\"\n", false);
		tool.setExecutable(true);
		Ones.screencap = 1;
		byte[] buf = new byte[w * h * 4];
		screencap.capScreen(buf);
		assertEquals("/sdcard/3.bmp 0 0 " + w + " " + h + " 0 0 0 0 0 0", MyFileHoop.readFile(priv + "/args").trim());
		assertArrayEquals(shot, buf);

		// 裁剪后和期望的图比较
		String src = DIR + "/src.bmp", cut = DIR + "/cut.bmp", want = DIR + "/want.bmp";
		new bmpFile().saveBmp(src, pixels(6, 5, 0, 0, 0), 6, 5, 4);
		bmpFile.capBmpFile(src, cut, 1, 2, 3, 2);
		new bmpFile().saveBmp(want, pixels(3, 2, 1, 2, 0), 3, 2, 4);
		assertEquals(1, bmpFile.imageThan(cut, want));
		bmpFile.capBmpFile(src, cut, 2, 2, 3, 2);
		assertEquals(0, bmpFile.imageThan(cut, want));
	}

	@Test
	public void playRules() throws Exception {
		// 文件存在但不能播放: 时长0, 不出错
		String bad = DIR + "/bad.mp3";
		MyFileHoop.writeFile(bad, "text", false);
		playMusic.play(bad);
		assertEquals("播放时长:0秒\n音频文件:" + bad, toast());

		// 没有文件: 播放自带的 raw/dd
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + Ones.context.getPackageName() + "/" + R.raw.dd), new MediaInfo(1000, 0));
		String none = DIR + "/none.mp3";
		playMusic.play(none);
		assertEquals("播放时长:43秒\n音频文件:[默认音乐]-断点", toast());
		// 播放中再调用: 只提示正在播放的, 不重新开始
		int n = players.size();
		playMusic.play(audio("other.mp3", 9000));
		assertEquals("播放时长:43秒\n音频文件:[默认音乐]-断点", toast());
		assertEquals(n, players.size());
		// 停止后可以播放新的
		playMusic.stop();
		String other = DIR + "/other.mp3";
		playMusic.play(other);
		assertEquals("播放时长:9秒\n音频文件:" + other, toast());

		// 音效文件不存在: 时长0, 播放自带的 raw/dd
		playSound.play(none);
		assertEquals("播放时长:0\n音频文件:" + none, toast());
		pool().notifyResourceLoaded(R.raw.dd, true);
		assertTrue(pool().wasResourcePlayed(R.raw.dd));
		// 时长内再播放: 只提示, 不叠加
		String click = audio("click.wav", 60000);
		playSound.play(click);
		ShadowSoundPool first = pool();
		n = players.size();
		String again = audio("again.wav", 500);
		playSound.play(again);
		assertEquals("播放时长:60000\n音频文件:" + again, toast());
		assertEquals(n, players.size());
		assertTrue(first == pool());
		// 停止后可以再播放
		playSound.stop();
		playSound.play(again);
		assertEquals("播放时长:500\n音频文件:" + again, toast());
	}

	@Test
	public void compareRules() {
		String a = DIR + "/a.bmp", b = DIR + "/b.bmp";
		bmpFile bf = new bmpFile();
		bf.saveBmp(a, pixels(4, 3, 0, 0, 0), 4, 3, 4);
		bf.saveBmp("工程文件/h16/b.bmp", pixels(4, 3, 0, 0, 0), 4, 3, 4);// 相对路径在 Ones.sdFilePath 下
		assertEquals(1, bmpFile.imageThan(a, b));
		assertEquals(0, bmpFile.imageThan(a, DIR + "/none.bmp"));// 文件不存在
		bf.saveBmp(b, pixels(2, 3, 0, 0, 0), 2, 3, 4);
		assertEquals(0, bmpFile.imageThan(a, b));// 文件大小不同
		bf.saveBmp(a, new byte[0], 0, 0, 4);
		bf.saveBmp(b, new byte[0], 0, 0, 4);
		assertEquals(0, bmpFile.imageThan(a, b));// 不足58字节
	}
}
