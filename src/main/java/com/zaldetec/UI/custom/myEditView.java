package com.zaldetec.UI.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.EditText;

import com.zaldetec.Util.Util;

/**
 * EditText that draws a rounded outline (style 1) or a bottom line (style 2) over its content.
 * Any other style value adds nothing.
 */
public class myEditView extends EditText {

	private Paint paint_rect = new Paint();
	private Paint paint_bottom = new Paint();

	private int mStyle = 0;

	//构造函数
	public myEditView(Context context) {
		super(context);

		paint_rect.setAntiAlias(true);
		// The stroke widths are given in dp and converted to pixels for the device density.
		paint_rect.setStrokeWidth(Util.dp2px(getContext(), 2));
		paint_rect.setStyle(Paint.Style.STROKE);
		paint_rect.setStrokeJoin(Paint.Join.BEVEL);
		paint_rect.setColor(Color.rgb(127, 127, 227));

		paint_bottom.setAntiAlias(true);
		paint_bottom.setStrokeWidth(Util.dp2px(getContext(), 2));
		paint_bottom.setStyle(Paint.Style.STROKE);
		paint_bottom.setColor(Color.rgb(127, 127, 227));
	}

	//设置样式
	public void setStyle(int style) {
		mStyle = style;
		invalidate();
	}

	//设置矩形轮廓颜色
	public void setRectColor(int color) {
		paint_rect.setColor(color);
		invalidate();
	}

	//设置底部线条颜色
	public void setBottomColor(int color) {
		paint_bottom.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text draws first, the outline or line on top. The canvas is scrolled with the text,
		// so the shapes are shifted back by the scroll offset.
		super.onDraw(canvas);

		int l = getScrollX();
		int t = getScrollY();
		int w = getWidth();
		int h = getHeight();
		if (mStyle == viewStyle.edit_style1) {
			int pj = Util.dp2px(getContext(), 5);
			// The corner radius is 5 dp. The rectangle is the full view, so half of the stroke
			// lies outside it.
			canvas.drawRoundRect(new RectF(l, t, l + w, t + h), pj, pj, paint_rect);
		} else if (mStyle == viewStyle.edit_style2) {
			// The line is raised by half the stroke width so all of it stays above the bottom
			// edge. With a 6 px stroke and h = 100, its centre is at t + 97.
			float y = t + h - paint_bottom.getStrokeWidth() / 2;
			canvas.drawLine(l, y, l + w, y, paint_bottom);
		}
	}
}
