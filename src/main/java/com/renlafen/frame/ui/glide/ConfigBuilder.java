package com.renlafen.frame.ui.glide;

/**
 * Per-image display options; the four corner flags choose which corners take roundedCornerRadius.
 */
public class ConfigBuilder {

    //圆角 --- 左上
    public boolean roundTopLeft;
    //圆角 --- 右上
    public boolean roundTopRight;
    //圆角 --- 左下
    public boolean roundBottomLeft;
    //圆角 --- 右下
    public boolean roundBottomRight;
    //圆角弧度
    public float roundedCornerRadius;

    //是否变成圆形
    public boolean isCircle;

    //是否模糊
    public boolean isBlur;
}
