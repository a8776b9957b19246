/*
 * Gives a view a rounded background and equal padding on all sides from one dp value, white unless
 * a colour is passed. dp values are converted to pixels with the screen density.
 */
package com.my.popuplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class layout_corner {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //输入组件,和背景角的弧度,度量单位dp
    public static void setCornerRadius(View v,float dp){
        int px=dp2px(v.getContext(),dp);
        // Padding equals the corner radius, so content stays clear of the rounded corners.
        v.setPadding(px,px,px,px);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(px);
        drawable.setColor(Color.rgb(0xff,0xff,0xff));
        v.setBackgroundDrawable(drawable);
    }

    //输入组件,和背景角的弧度,度量单位dp,背景颜色
    public static void setCornerRadius(View v, float dp, int backColor){
        int px=dp2px(v.getContext(),dp);
        v.setPadding(px,px,px,px);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(px);
        // backColor is an ARGB int in the form the Color class produces.
        drawable.setColor(backColor);
        v.setBackgroundDrawable(drawable);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 根据屏幕的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     *            上下文对象
     * @param dpValue
     *            dp像素值
     */
    public static int dp2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75+0.5=14.25, which becomes 14 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
