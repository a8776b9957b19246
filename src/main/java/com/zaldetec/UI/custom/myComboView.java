/*
 * Spinner that, after the platform draws its normal content, paints one of three decorations
 * chosen by mStyle. The three decorations are a rounded border with a filled down triangle, a
 * rounded border with a V-shaped arrow, or the border alone. The three Paint fields hold the
 * colours and the setters change them. onDraw compares mStyle with the viewStyle constants, so a
 * value matching none of them leaves the plain Spinner. The border and arrow paints use a stroke
 * width of Util.dp2px(context, 2), while the triangle paint keeps the default fill.
 */
package com.zaldetec.UI.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.Spinner;

import com.Mimevex.Ones;
import com.zaldetec.Util.Util;

public class myComboView extends Spinner {

    private Paint paint_rect = new Paint();
    private Paint paint_san = new Paint();
    private Paint paint_jian = new Paint();

	private int mStyle = 0;
    
	//构造函数
	public myComboView(Context context) {
		super(context);
		
        paint_rect.setAntiAlias(true);
        paint_rect.setStrokeWidth(Util.dp2px(getContext(), 2));
        paint_rect.setStyle(Paint.Style.STROKE);
        paint_rect.setStrokeJoin(Paint.Join.BEVEL);
        paint_rect.setColor(Color.rgb(127, 127, 227));

        // Replaces the field's Paint with a new one that keeps the default fill style and no
        // anti-aliasing, so the triangle is drawn solid.
        paint_san = new Paint();
        paint_san.setColor(Color.BLACK);

        paint_jian.setAntiAlias(true);
        paint_jian.setStrokeWidth(Util.dp2px(getContext(), 2));
        paint_jian.setStyle(Paint.Style.STROKE);
        paint_jian.setStrokeJoin(Paint.Join.BEVEL);
        paint_jian.setColor(Color.rgb(127, 127, 227));
	}

	//设置样式
	public void setStyle(int style) {
		// Only stored; the new style shows on the next onDraw, which this setter does not request.
		mStyle = style;
	}

	//设置三角颜色
    public void setSanJiaoColor(int color) {
        paint_san.setColor(color);
    }

    //设置箭头颜色
    public void setJianTouColor(int color) {
        paint_jian.setColor(color);
    }

    //设置矩形轮廓颜色
	public void setRectColor(int color){	
		paint_rect.setColor(color);
	}	

	//矩形边框加右侧下拉三角形
	void drawStyle1(Canvas canvas) {
        int i, t, k;
        int pj = Util.dp2px(getContext(), 5);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // On an emulator the canvas size is replaced by the view's own width and height.
        if (Ones.emulator){
            w = this.getWidth();
            h = this.getHeight();
        }
        
        // The border is shifted down by the scroll offset so it stays over the visible area when
        // the content scrolls.
        i = getScrollY();

        //绘制边框矩形
        canvas.drawRoundRect(new RectF(0, i, w, i + h), pj, pj, paint_rect);
        
        //绘制一个等腰三角形
        t = Util.dp2px(getContext(), 10);
        k = Util.dp2px(getContext(), 6);
        Path path = new Path();
        // Triangle with a flat top edge t wide, spanning k vertically around the middle, pointing
        // down, pj in from the right; with dp2px returning 5, 10 and 6 on a 300×60 view the
        // vertices are (285,27), (295,27) and (290,33).
        path.moveTo(w - pj - t, h / 2 - k / 2);
        path.lineTo(w - pj, h / 2 - k / 2);
        path.lineTo(w - pj - t / 2, h / 2 + k / 2);
        path.close();
        canvas.drawPath(path, paint_san);
	}
	
    //v形下拉箭头，箭头在右边
    void drawStyle2(Canvas canvas) {
        int i, j, t, k;
        int pj = Util.dp2px(getContext(), 5);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (Ones.emulator){
            w = this.getWidth();
            h = this.getHeight();
        }
		
        i = getScrollY();

        //绘制边框矩形
        canvas.drawRoundRect(new RectF(0, i, w, i + h), pj, pj, paint_rect);

        //绘制v形下拉箭头
        t = (1 + Util.dp2px(getContext(), 1)) / 2;
        k = Util.dp2px(getContext(), 10);
        j = Util.dp2px(getContext(), 6);
        // With w=300, h=60, pj=5, k=10, j=6 and t=1 the left stroke goes from (285,27) to (291,34)
        // and the right one from (295,27) to (289,34).
        canvas.drawLine(w - pj - k, h / 2 - j / 2, w - pj - k / 2 + t, h / 2 + j / 2 + t, paint_jian);
        canvas.drawLine(w - pj, h / 2 - j / 2, w - pj - k / 2 - t, h / 2 + j / 2 + t, paint_jian);
	}
	

    //矩形边框
    void drawStyle3(Canvas canvas) {
        int i;
        int pj = Util.dp2px(getContext(), 5);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (Ones.emulator){
            w = this.getWidth();
            h = this.getHeight();
        }
        
        i = getScrollY();

        //绘制边框矩形
        canvas.drawRoundRect(new RectF(0, i, w, i + h), pj, pj, paint_rect);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The decoration is drawn after super.onDraw so it lies on top of the Spinner's selected
		// item.
		super.onDraw(canvas);
		
		if (mStyle == viewStyle.combo_style1) {
			drawStyle1(canvas);	
		} else if (mStyle == viewStyle.combo_style2) {
			drawStyle2(canvas);	
		} else if (mStyle == viewStyle.combo_style3) {
			drawStyle3(canvas);	
		}
	}
	
}
