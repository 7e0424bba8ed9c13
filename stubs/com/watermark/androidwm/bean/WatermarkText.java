// Stand-in for androidwm's WatermarkText (com.watermark.androidwm.bean): the text and how to draw it.
// Positions are fractions of the image's width and height; the text size is in sp.
package com.watermark.androidwm.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import androidx.core.content.res.ResourcesCompat;

public class WatermarkText {
    private final String text;
    private double positionX;
    private double positionY;
    private int textColor = 0xFF000000;
    private int textAlpha = 255;
    private double rotation;
    private int textFont;
    private double textSize = 20;
    private float shadowBlurRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public WatermarkText(String text) {
        this.text = text;
    }

    public WatermarkText setPositionX(double x) {
        positionX = x;
        return this;
    }

    public WatermarkText setPositionY(double y) {
        positionY = y;
        return this;
    }

    public WatermarkText setTextColor(int color) {
        textColor = color;
        return this;
    }

    public WatermarkText setTextShadow(float blurRadius, float dx, float dy, int color) {
        shadowBlurRadius = blurRadius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        return this;
    }

    public WatermarkText setTextAlpha(int alpha) {
        textAlpha = alpha;
        return this;
    }

    /** Degrees, clockwise, about the text's starting point. */
    public WatermarkText setRotation(double degrees) {
        rotation = degrees;
        return this;
    }

    /** A font resource id (res/font). */
    public WatermarkText setTextFont(int fontResId) {
        textFont = fontResId;
        return this;
    }

    public WatermarkText setTextSize(double size) {
        textSize = size;
        return this;
    }

    /** Draws the text onto a canvas of the given size (used by Watermark). */
    public void draw(Context context, Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) textSize,
                context.getResources().getDisplayMetrics()));
        if (textFont != 0) paint.setTypeface(ResourcesCompat.getFont(context, textFont));
        if (shadowBlurRadius > 0) paint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);
        float x = (float) (positionX * width);
        float y = (float) (positionY * height);
        canvas.save();
        canvas.rotate((float) rotation, x, y);
        canvas.drawText(text, x, y - paint.ascent(), paint);
        canvas.restore();
    }
}
