/*
 * Builds two slider dialogs for per-project tuning: an image-match similarity offset (mPro) and a
 * random click offset in pixels (mPyl). Each setter reads the saved value, moves the slider to
 * match and shows a confirm dialog. The slider listener converts progress back into the value as
 * the user drags, and the confirm handler writes the value to the user-config file (or deletes it
 * when zero) before notifying guagua. All state is static and shared, so the listeners always act
 * on the most recently inflated layout.
 */
package com.valtetor.develop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.my.file.MyFileHoop;
import com.my.popuplayout.layout_list_yesno;
import com.zaldetec.Util.Util;
import com.zaldetec.child.guagua;

import htt.apk.R;

public class fineTuning {

	/**
	 * Shared by both dialogs, so the listeners read labels from whichever layout was inflated
	 * last.
	 */
	static RelativeLayout listLayout;
	static layout_list_yesno mProLayout,mClickLayout;
	private static Context mContext;
	/**
	 * Only overwritten when the file holds a number, so a non-numeric or empty file leaves the
	 * value from the previous opening in place.
	 */
	static int mPro = 0 ,mPyl = 0;
	
	/*全局近似度修改
	 * */

	@SuppressLint("UseValueOf")
	public static void setPro(Context mCon) {
		mContext = mCon;
		listLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_develop_pro, null);
		final TextView tv3 = (TextView)listLayout.findViewById(R.id.textView3);
		final TextView tv4 = (TextView)listLayout.findViewById(R.id.textView4);
		final TextView tv5 = (TextView)listLayout.findViewById(R.id.textView5);
		tv4.setText("<-卡住不动[往左拖动]");
		tv5.setText("屏幕乱点[往右拖动]->");
		
		final SeekBar sb1 = (SeekBar) listLayout.findViewById(R.id.seekBar1);
		
		String jsd = MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/全局近似度.txt");
		// An empty user value falls back to the project-level default file, while saving only ever
		// writes the user-config path.
		if (jsd.equals("")) {
			jsd = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/全局近似度.txt");
		}
		if (Util.isNum(jsd)) {
			mPro = new Integer(jsd);
		}
		tv3.setText("找图调整[" + mPro +"]");
		// Maps the stored offset onto the bar: progress = mPro*3.3333+50, so 0 gives 50 and 15
		// gives 99. proSeekBarChange reverses this.
		sb1.setProgress((int) (mPro*3.3333f)+50);
		
		sb1.setOnSeekBarChangeListener(new proSeekBarChange());
		
		mProLayout = new layout_list_yesno();
        mProLayout.show(mContext,"找图近似度调整", listLayout, "确定",
        		new proOkSelClick(), "取消", null, null,
                360, 210);
	}

	@SuppressLint("UseValueOf")
	public static void setClickPX(Context mCon) {
		mContext = mCon;
		listLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_develop_click, null);
		final TextView tv1 = (TextView)listLayout.findViewById(R.id.textView1);
		final SeekBar sb1 = (SeekBar) listLayout.findViewById(R.id.seekBar1);
		
		String pyl = MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/点击随机偏移.txt");
		if (Util.isNum(pyl)) {
			mPyl = new Integer(pyl);
		}
		tv1.setText("点击位置随机偏移[" + mPyl +"]");
		// Two bar steps per pixel, so a saved offset of 5 puts the bar at 10.
		sb1.setProgress(mPyl*2);
		
		sb1.setOnSeekBarChangeListener(new clickSeekBarChange());
		
		mClickLayout = new layout_list_yesno();
        mClickLayout.show(mContext,"点击位置随机偏移调整", listLayout, "确定",
        		new clickOkSelClick(), "取消", null, null,
                360, 180);
	}

	
	private static class proSeekBarChange implements SeekBar.OnSeekBarChangeListener {
		
		public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
			// Progress 0 is pushed back to 1. The calculation below then runs on at least 1,
			// giving a lowest value of -15.
			if (seekBar.getProgress() < 1) {
				seekBar.setProgress(1);
			}
			TextView tv3 = (TextView)listLayout.findViewById(R.id.textView3);
			// Inverse of the mapping in setPro, truncating toward zero. For example, progress 50
			// gives 15.00015, then 15, then 0, and progress 1 gives 0.3, then 0, then -15.
			mPro = (int) (seekBar.getProgress()/3.3333f)-15;
			tv3.setText("找图调整[" + mPro +"]");
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

		}
	}
	
	
	private static class clickSeekBarChange implements SeekBar.OnSeekBarChangeListener {
		
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
        	if (seekBar.getProgress() < 1) {
				seekBar.setProgress(1);
			}
        	TextView tv1 = (TextView)listLayout.findViewById(R.id.textView1);
        	// Integer halving, so progress 7 gives 3, and the clamped minimum of 1 gives 0.
        	mPyl = seekBar.getProgress()/2;
			tv1.setText("点击位置随机偏移[" + mPyl +"]");
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

        }
	}
	
	
	private static class clickOkSelClick implements View.OnClickListener {
        public void onClick(View arg0) {
        	// A zero offset removes the user file instead of storing "0".
        	if (mPyl == 0){
        		MyFileHoop.delFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/点击随机偏移.txt");
        	}else{
        		MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/点击随机偏移.txt",mPyl+"",false);
        	}
        	// Runs only after the file has been written or removed, and the dialog is closed
        	// afterwards.
        	guagua gg = new guagua();
        	gg.setUserRandomClick();
			mClickLayout.close();
        }
	}
	
	private static class proOkSelClick implements View.OnClickListener {
		public void onClick(View arg0) {
			// A zero offset deletes the user file rather than saving "0". The next setPro call
			// then finds the user file empty and falls back to the project default.
			if (mPro ==0) {
			   MyFileHoop.delFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/全局近似度.txt");
			}else{
			   MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/"+ Ones.gcName +"/用户配置/全局近似度.txt",mPro+"",false);
			}
			guagua gg = new guagua();
			gg.setUserJinSiDu();
			mProLayout.close();
		}
	}
}
