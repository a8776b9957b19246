package com.my.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度按钮:圆角背景上画进度条,居中显示文字;点击回调 OnProgressButtonClickListener。
 */
public class downButton extends View {

	private int mMax = 100;
	private int mProgress = 0;
	private String mText = "";
	private int mTextSize = 40;	//px
	private int mBackColor = Color.parseColor("#cccccc");
	private int mForeColor = Color.parseColor("#3dbd7d");
	private int mTextColor = Color.WHITE;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private OnProgressButtonClickListener mListener;

	public interface OnProgressButtonClickListener {
		void onClickListener();
	}

	public downButton(Context context) {
		this(context, null);
	}

	public downButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The click goes to mListener, which may be set later or left null.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) mListener.onClickListener();
			}
		});
	}

	public void setOnProgressButtonClickListener(OnProgressButtonClickListener listener) {
		mListener = listener;
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	/** 文字大小,单位px */
	public void setTextSize(int size) {
		mTextSize = size;
		invalidate();
	}

	/** 重绘 */
	public void setInvalidate() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// A radius of half the height makes both ends semicircular.
		float r = h / 2f;
		// 背景
		mPaint.setColor(mBackColor);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 进度
		if (mMax > 0 && mProgress > 0) {
			// Nothing is drawn when max ≤ 0, which avoids a division by zero, or when progress ≤
			// 0. Progress above max fills the full width. For w=200, progress 30 and max 100, pw
			// is 60.
			float pw = w * Math.min(mProgress, mMax) / (float) mMax;
			canvas.save();
			// The full rounded rect is clipped instead of drawing a shorter one. This keeps the
			// left end rounded and the filled edge straight at pw.
			canvas.clipRect(0, 0, pw, h);
			mPaint.setColor(mForeColor);
			canvas.drawRoundRect(mRect, r, r, mPaint);
			canvas.restore();
		}
		// 文字
		if (mText != null) {
			mPaint.setColor(mTextColor);
			mPaint.setTextSize(mTextSize);
			mPaint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Ascent is negative, so subtracting half of ascent+descent puts the text's vertical
			// centre on h/2.
			canvas.drawText(mText, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}
}
