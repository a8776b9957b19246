package com.my.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.my.popuplayout.layout_corner;

/**
 * 对话框基类(FlycoDialog 的 BaseDialog 形状)。
 * show() 时 onCreate 调用 onCreateView() 取得内容,随即调用 setUiBeforShow() 绑定点击;
 * widthScale/heightScale 在 onStart 生效,showAnim 在 onAttachedToWindow 播放。
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

	protected Context mContext;
	private float mWidthScale = 1;
	private float mHeightScale = 0;	//0:高度自适应
	private Swing mShowAnim;
	private View mContentView;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		// Must run before any content is set, which happens in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 创建对话框内容 */
	public abstract View onCreateView();

	/** 显示前设置控件(点击事件等) */
	public abstract void setUiBeforShow();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window lets only the content's own, possibly rounded, background show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Runs during the first show(), so anything onCreateView reads must be set before show().
		mContentView = onCreateView();
		setContentView(mContentView);
		// Runs after setContentView, so the subclass's views already exist.
		setUiBeforShow();
	}

	@Override
	protected void onStart() {
		// Sizing runs on each start, after onCreate, so scales set inside onCreateView still
		// apply.
		super.onStart();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// A 1080 px wide screen with scale 0.85 gives 918 px.
		int width = (int) (dm.widthPixels * mWidthScale);
		// A height scale of 0 means wrap content.
		int height = mHeightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (dm.heightPixels * mHeightScale);
		getWindow().setLayout(width, height);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The animation plays each time the window is attached.
		if (mShowAnim != null) {
			mShowAnim.playOn(mContentView);
		}
	}

	/** 宽度占屏幕宽的比例 */
	@SuppressWarnings("unchecked")
	public T widthScale(float widthScale) {
		mWidthScale = widthScale;
		// The self-type cast keeps chained calls typed as the subclass.
		return (T) this;
	}

	/** 高度占屏幕高的比例 */
	@SuppressWarnings("unchecked")
	public T heightScale(float heightScale) {
		mHeightScale = heightScale;
		return (T) this;
	}

	/** 显示动画 */
	@SuppressWarnings("unchecked")
	public T showAnim(Swing showAnim) {
		mShowAnim = showAnim;
		return (T) this;
	}

	protected int dp2px(float dp) {
		return layout_corner.dp2px(mContext, dp);
	}
}
