/*
 * Builds the expanded toolbar of the floating window. unfoldToolbar widens the window to an
 * 806:145 strip scaled from FloatingView.mViewSize, creates four child controls through
 * createView, styles them, and places them on a grid of 145 design units through setViewRect. The
 * layout is mirrored depending on whether the window sits at the left or right screen edge.
 * removeView detaches and nulls the controls, so the next unfold builds fresh ones. The listener
 * classes pass clicks and menu choices on to runScript, FloatingShow, fineTuning and a popup log
 * list.
 */
package com.zaldetec.Floating;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Mimevex.Ones;
import com.valtetor.develop.fineTuning;
import com.my.file.MyFileHoop;
import com.my.listview.myAdapter;
import com.my.popuplayout.floatingPopup;
import com.zaldetec.UI.myUIParam;
import com.zaldetec.Util.Util;

import htt.apk.R;

/**
 * 小窗口两点触摸区域
 *
 */
public class FloatingView1 {

	// 二级控件区
	private Spinner mSp1 = null;
	private Spinner mSp2 = null;
	private TextView mTv1 = null;
	private TextView mTv2 = null;

	/**
	 * 屏幕两边都能控制
	 *
	 */
	public void unfoldToolbar(FloatingView fv, boolean m_left) {
		// Width keeps the 806:145 design ratio against mViewSize, then both sides are scaled by
		// sizeZoom; e.g. mViewSize 145 and sizeZoom 1.5 give 1209 × 217 (217.5 truncated by the
		// int cast).
		fv.mParams.width = (FloatingView.mViewSize * 806) / 145;
		fv.mParams.height = FloatingView.mViewSize;
		fv.mParams.width = (int) (fv.mParams.width * myUIParam.sizeZoom);
		fv.mParams.height = (int) (fv.mParams.height * myUIParam.sizeZoom);
		FloatingView.mAdsorptiontime = 0;
		// The window is resized here with zoomed sizes, while setLayoutRect below gives the inner
		// mView the unzoomed 806:145 size and may shift the window's x again.
		fv.windowManager.updateViewLayout(fv, fv.mParams);
		fv.adsorptionEdges = false;
		// 画窗口
		setLayoutRect(fv, (FloatingView.mViewSize * 806) / 145, FloatingView.mViewSize, m_left);
		// -----------------------------------------------------------------------
		// 创建二级控件窗口区
		createView();
		// 设置运行窗口为默认
		if (!runScript.mRunOnline) {
			// The run control shows the start or the stop drawable depending on whether
			// runScript.mRunOnline says a script is running.
			mTv1.setBackgroundResource(R.drawable.guagua_xf_main_ks);
		} else {
			mTv1.setBackgroundResource(R.drawable.guagua_xf_main_tz);
		}
		mTv1.setOnClickListener(new runClick());
		// -----------------------------------------------------------------
		// 设置脚本窗口为默认
		mTv2.setBackgroundResource(R.drawable.guagua_xf_main_jb);
		mTv2.setOnClickListener(new scriptClick());
		// -----------------------------------------------------------------
		// 设置辅助窗口为默认
		mSp1.setPadding(0, 0, 0, 0);
		// The blank entry at position 0 is the resting item; the selection listeners ignore it and
		// return to it after each choice.
		myAdapter adapter = new myAdapter(FloatingView.mContext, new String[] { "", "调近似度", "点击偏移" });
		mSp1.setAdapter(adapter);
		adapter.SetItemBackColor("RGB(255,255,255)");
		adapter.SetItemTextColor("RGB(0,120,221)");
		adapter.SetItemTextSize(14);
		adapter.SetSelItem(-1);
		adapter.SetItemHeight(40);
		adapter.setNoOne();
		mSp1.setSelection(-1);
		mSp1.setOnItemSelectedListener(new spinner1Sel());
		mSp1.setBackgroundResource(R.drawable.guagua_xf_main_wt);
		// -----------------------------------------------------------------
		// 设置其他菜单
		mSp2.setPadding(0, 0, 0, 0);
		myAdapter adapter2 = new myAdapter(FloatingView.mContext,
				new String[] { "", "联系作者", "运行日志", "问题反馈" });
		mSp2.setAdapter(adapter2);
		adapter2.SetItemBackColor("RGB(255,255,255)");
		adapter2.SetItemTextColor("RGB(0,120,221)");
		adapter2.SetItemTextSize(14);
		adapter2.SetSelItem(-1);
		adapter2.SetItemHeight(40);
		adapter2.setNoOne();
		mSp2.setOnItemSelectedListener(new spinner2Sel());
		mSp2.setBackgroundResource(R.drawable.guagua_xf_main_qz);
		// ------------------------------------------------------------------
		if (m_left) {// 在屏幕左边时
			// Ones.mVip equal to 1 selects a different background drawable for each side.
			if (Ones.mVip == 1) {
				fv.setBackgroundResource(R.drawable.guagua_xf_main4);
			} else {
				fv.setBackgroundResource(R.drawable.guagua_xf_main2);
			}
			// Design units assume a height of 145: on the left the four 150-unit columns start at
			// 145 and leave 0–145 for the icon. With mViewSize 290, mTv1 gets left margin 290 and
			// width 300.
			setViewRect(mTv1, 145, 0, 150, 145);
			setViewRect(mTv2, 295, 0, 150, 145);
			setViewRect(mSp1, 445, 0, 150, 145);
			setViewRect(mSp2, 595, 0, 150, 145);

			fv.setMyViewRect(FloatingView.tv1, 0, FloatingView.mViewSize / 5, FloatingView.mViewSize,
					FloatingView.mViewSize / 2);

		} else {
			if (Ones.mVip == 1) {
				fv.setBackgroundResource(R.drawable.guagua_xf_main5);
			} else {
				fv.setBackgroundResource(R.drawable.guagua_xf_main3);
			}
			// The right-side layout mirrors the left one: the columns run right to left, and the
			// icon moves to 660 design units.
			setViewRect(mTv1, 522, 0, 150, 145);
			setViewRect(mTv2, 372, 0, 150, 145);
			setViewRect(mSp1, 222, 0, 150, 145);
			setViewRect(mSp2, 72, 0, 150, 145);

			fv.setMyViewRect(FloatingView.tv1, (FloatingView.mViewSize * 660) / 145, FloatingView.mViewSize / 5,
					FloatingView.mViewSize, FloatingView.mViewSize / 2);

		}
	}

	/**
	 * 创建二级控件
	 */
	private void createView() {
		// Only missing controls are created and added to FloatingView.mView, so repeated unfolds
		// reuse the existing children instead of stacking duplicates.
		if (mTv1 == null) {
			mTv1 = new TextView(FloatingView.mContext);
			FloatingView.mView.addView(mTv1);
		}
		if (mTv2 == null) {
			mTv2 = new TextView(FloatingView.mContext);
			FloatingView.mView.addView(mTv2);
		}
		if (mSp1 == null) {
			mSp1 = new Spinner(FloatingView.mContext);
			FloatingView.mView.addView(mSp1);
		}
		if (mSp2 == null) {
			mSp2 = new Spinner(FloatingView.mContext);
			FloatingView.mView.addView(mSp2);
		}
	}

	/**
	 * 删除所有子窗口
	 */
	public void removeView() {
		// Each field is set back to null after removal so createView rebuilds it. Listeners and
		// adapters attached to the old controls are dropped with them.
		if (mTv1 != null) {
			FloatingView.mView.removeView(mTv1);
			mTv1 = null;
		}
		if (mTv2 != null) {
			FloatingView.mView.removeView(mTv2);
			mTv2 = null;
		}
		if (mSp1 != null) {
			FloatingView.mView.removeView(mSp1);
			mSp1 = null;
		}
		if (mSp2 != null) {
			FloatingView.mView.removeView(mSp2);
			mSp2 = null;
		}
	}

	/**
	 * 设置二级控件的位置和大小,*145
	 * 
	 * @param view
	 *            控件
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	private void setViewRect(View view, int left, int top, int width, int height) {
		// Multiplication comes before integer division to keep precision; e.g. mViewSize 100 and
		// left 445 give 44500/145 = 306.
		int m_left = (FloatingView.mViewSize * left) / 145;
		int m_top = (FloatingView.mViewSize * top) / 145;
		int m_width = (FloatingView.mViewSize * width) / 145;
		int m_height = (FloatingView.mViewSize * height) / 145;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = m_height;
		params.width = m_width;
		((ViewGroup.MarginLayoutParams) params).setMargins(m_left, m_top, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * 设置指定大小窗口
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param m_left
	 *            是否在屏幕左边的窗口
	 */
	private void setLayoutRect(FloatingView fv, int width, int height, boolean m_left) {
		ViewGroup.LayoutParams params = FloatingView.mView.getLayoutParams();
		// On the right edge the window's x moves left by 666/806 of the width; e.g. width 806
		// lowers x by 666, so the widened strip grows toward the screen center.
		if (!m_left) {
			fv.mParams.x = fv.mParams.x - (width * 666) / 806;
			fv.windowManager.updateViewLayout(fv, fv.mParams);
		}
		params.height = height;
		params.width = width;
		FloatingView.mView.setLayoutParams(params);
	}

	// 运行窗口
	public class runClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When no script is running, the small window shrinks before the script starts.
			// Otherwise the icon goes back to the start drawable and the script stops.
			if (!runScript.mRunOnline) {// 暂停中
				FloatingShow.smallWindow.setShrink();// 收缩窗口
				runScript.run();
			} else {
				mTv1.setBackgroundResource(R.drawable.guagua_xf_main_ks);
				runScript.stop();
			}
		}
	}

	// 脚本窗口
	public class scriptClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opening the big window is refused during a run only when MainfloatingShowType is 1.
			// In every other case the small window shrinks first.
			if (runScript.mRunOnline && Ones.MainfloatingShowType == 1) {
				Util.toastMsg("请先停止运行脚本\n再打开脚本主界面!");
			} else {
				FloatingShow.smallWindow.setShrink();// 收缩窗口
				FloatingShow.createBigWindow(FloatingView.mContext);
			}
		}
	}

	// 辅助窗口
	public class sp1Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("11111111");
			// Null check covers clicks that arrive after removeView has cleared mSp1.
			if (mSp1 != null) {
				mSp1.setBackgroundColor(Color.rgb(0, 100, 0));
			}
		}
	}

	

	/**
	 * 点击窗口Spinner事件
	 *
	 */
	private class spinner1Sel implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 1 and 2 open fineTuning dialogs with the spinner's context. Afterwards the
			// selection is put back to 0, because a Spinner reports only changed selections, so
			// picking the same item again would otherwise do nothing.
			if(position==1){//调近似度
				fineTuning.setPro(parent.getContext());
			}else if(position==2){//点击偏移
				fineTuning.setClickPX(parent.getContext());
			}
			//-----------------------------------------------
			parent.setSelection(0);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 点击窗口Spinner事件
	 *
	 */
	private class spinner2Sel implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if(position==1){//联系作者
				// The contact value is read from a text file inside the current project folder and
				// used only when Util.isAllNum accepts it. It is then appended to a chat link, and
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
				// Activity.
				String kfz = MyFileHoop.readFile(Ones.scriptRootPath+"/工程文件/"+Ones.gcName+"/开发者QQ.txt");
				if(Util.isAllNum(kfz)){
					String lianjie = "mqqwpa://im/chat?chat_type=wpa&uin="+kfz;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(lianjie));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					parent.getContext().startActivity(intent);
				}else{
					Util.toastMsg("这个开发者没留下联系方式!",-3000);
				}
			}else if(position==2){//运行日志
				// Log lines are split on CRLF, shown in a popup list scrolled to the last entry,
				// and both popup buttons close it.
				String[] lists = MyFileHoop.readFile(Ones.sdFilePath+"/runLog.log").split("\r\n");
				mLogView=LayoutInflater.from(parent.getContext()).inflate(R.layout.guagua_popup_list_yesno, null);
				ListView list1 =(ListView)mLogView.findViewById(R.id.list);
				myAdapter adap = new myAdapter(parent.getContext(),lists);
				adap.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				list1.setAdapter(adap);
				list1.setSelection(adap.getCount()-1);
				TextView tv_no=(TextView)mLogView.findViewById(R.id.no);
				TextView tv_yes=(TextView)mLogView.findViewById(R.id.yes);
				tv_no.setOnClickListener(new closeClick());
				tv_yes.setOnClickListener(new closeClick());
				floatingPopup.createPopupViewWindow(mLogView, 0, 0);
			}else if(position==3){//问题反馈
				Util.toastMsg("当前功能暂未开放!");
			}
			//-----------------------------------------------
			parent.setSelection(0);
		}
		/**
		 * Holds the most recently inflated log popup view; each log request replaces it.
		 */
		View mLogView=null;
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		/**
		 * Closes the floatingPopup, whichever button was pressed.
		 */
		public class closeClick implements View.OnClickListener {
			@Override
			public void onClick(View v){
				floatingPopup.close();
			}
		}
	}
}
