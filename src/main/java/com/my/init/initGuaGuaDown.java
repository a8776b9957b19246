/*
 * Drives an overlay that downloads an APK and starts its installation. initView must run first: it
 * hides the overlay, makes taps outside the dialog hide it, and wires the download button. The
 * progress and completion callbacks update either the overlay's progress button or, while
 * MainActivity.adsDown is set, the separately assigned adsDownButton. On completion the file is
 * copied under Ones.downFilePath and passed to install, and the downloader's entry for the URL is
 * deleted and released.
 */
package com.my.init;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.button.downButton;
import com.my.file.MyFileHoop;
import com.zaldetec.child.MainActivity;

import htt.apk.R;

import java.io.File;

import org.wlf.filedownloader.FileDownloader;

public class initGuaGuaDown {

	/**
	 * Stays null until initView runs; both callbacks check it before touching the overlay.
	 */
	static RelativeLayout guaguaView = null;
	public static downButton adsDownButton = null;
	public static String adsDownUrl = null;
	static String down_url = "http://www.apps.example/app/client.apk";

	public static void initView() {
		guaguaView = (RelativeLayout) Ones.activity.findViewById(R.id.my_main_guagua);
		guaguaView.setVisibility(View.GONE);
		guaguaView.setOnClickListener(new hideGuaGuaClick());
		RelativeLayout dialogLayout = (RelativeLayout) guaguaView.findViewById(R.id.layout1);
		dialogLayout.setOnClickListener(new dialogClick());
		Button but1 = (Button) guaguaView.findViewById(R.id.button1);
		but1.setOnClickListener(new downClick());
	}

	/**
	 * jd is a percentage: 42 shows "42%" and sets progress 42 against the maximum of 100 that
	 * downClick sets.
	 */
	public static void setDownProgress(int jd) {
		if (guaguaView != null && !MainActivity.adsDown) {
			downButton but_down = (downButton) guaguaView.findViewById(R.id.down_but);
			but_down.setText(jd + "%");
			but_down.setProgress(jd);
		} else if (adsDownButton != null) {
			adsDownButton.setText(jd + "%");
			adsDownButton.setProgress(jd);
		}
	}

	public static void setDownOk(String filePath) {
		if (guaguaView != null && !MainActivity.adsDown) {
			Button but1 = (Button) guaguaView.findViewById(R.id.button1);
			but1.setVisibility(View.VISIBLE);

			System.out.println("下载文件路径:" + filePath);
			// Copying to a fixed name means each finished download replaces the previous copy
			// before installation starts.
			MyFileHoop.copyFile(filePath, Ones.downFilePath + "/zaldetec.apk");
			install(Ones.downFilePath + "/zaldetec.apk");

			FileDownloader.delete(down_url, true, null);
			FileDownloader.release();
		} else if (adsDownButton != null) {

			MyFileHoop.copyFile(filePath, Ones.downFilePath + "/ads.apk");
			install(Ones.downFilePath + "/ads.apk");

			// 删除本次下载的文件
			if (adsDownUrl != null) FileDownloader.delete(adsDownUrl, true, null);

			// 释放FileDownloader
			FileDownloader.release();

			// Clearing the flag sends later progress and completion callbacks back to the overlay
			// button.
			MainActivity.adsDown = false;
		}
	}

	private static class hideGuaGuaClick implements View.OnClickListener {
		public void onClick(View arg0) {
			RelativeLayout rl = (RelativeLayout) Ones.activity.findViewById(R.id.my_main_guagua);
			rl.setVisibility(View.GONE);
		}
	}

	// 拦截对话框区域的点击，使其不触发隐藏
	private static class dialogClick implements View.OnClickListener {
		public void onClick(View arg0) {
		}
	}

	/**
	 * pauseClick and goOnClick install each other as the progress button's listener, so successive
	 * taps alternate between pausing and resuming the same URL.
	 */
	private static class pauseClick implements downButton.OnProgressButtonClickListener {
		public void onClickListener() {
			FileDownloader.pause(down_url);

			downButton but_down = (downButton) guaguaView.findViewById(R.id.down_but);
			but_down.setOnProgressButtonClickListener(new goOnClick());
			but_down.setText("[已暂停]点击继续下载");
			but_down.setInvalidate();
		}
	}

	private static class goOnClick implements downButton.OnProgressButtonClickListener {
		public void onClickListener() {
			FileDownloader.start(down_url);
			((downButton) guaguaView.findViewById(R.id.down_but)).setOnProgressButtonClickListener(new pauseClick());
		}
	}

	private static class downClick implements View.OnClickListener {
		public void onClick(View arg0) {

			// The old copy and the downloader's entry for this URL are removed before starting, so
			// the download begins afresh instead of resuming.
			MyFileHoop.delFile(Ones.downFilePath + "/zaldetec.apk");

			// 删除本次下载的文件
			FileDownloader.delete(down_url, true, null);
			// 释放FileDownloader
			FileDownloader.release();
			FileDownloader.start(down_url);

			Button but1 = (Button) guaguaView.findViewById(R.id.button1);
			// Hiding the start button keeps it from being pressed again mid-download; setDownOk
			// shows it again when the file is ready.
			but1.setVisibility(View.GONE);
			TextView tv3 = (TextView) guaguaView.findViewById(R.id.textView3);
			tv3.setOnClickListener(null);
			downButton but_down = (downButton) guaguaView.findViewById(R.id.down_but);
			but_down.setOnProgressButtonClickListener(new pauseClick());
			but_down.setMax(100);
			but_down.setTextSize(60);
		}
	}

	public static void install(String appPath) {
		File f = new File(appPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {// 判断版本是否在7.0以上
			System.out.println("---------context:" + Ones.context);
			String myFilePath = Ones.context.getString(R.string.provider_name);
			uri = FileProvider.getUriForFile(Ones.context, myFilePath, f);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(f);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		Ones.activity.startActivity(intent);
	}
}
