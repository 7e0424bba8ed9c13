/*
 * Touches turn a position into hue, saturation and value in hsv, and color is rebuilt from it.
 * onDraw reads hsv back to place the marker, and setColor fills hsv from a given colour. The
 * shaders span the current width and height, so onSizeChanged rebuilds them, and onDraw paints the
 * shade layer over the hue layer.
 */
package com.belroren.BroucharImageEditor.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square to pick a colour from by touch: the hue runs left to right; from the top down the
 * colour goes from white to full strength (upper half) and on to black (lower half).
 */
public class ColorPicker extends View {
    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as pure red, matching the initial color.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final int side;
    private int color = Color.RED;

    public ColorPicker(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Preferred size of 260 dp; at density 2 that is 520 pixels.
        side = (int) (260 * density);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * density);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Stops at 0, 60 … 360 degrees; (6 × 60) % 360 is 0, so both ends are red.
            hues[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        // The repeated 0.5 stop ends the white fade and starts the black fade at the middle,
        // leaving the pure hue there.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{Color.WHITE, 0x00FFFFFF, 0x00000000, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, huePaint);
        canvas.drawRect(0, 0, w, h, shadePaint);
        float x = hsv[0] / 360f * w;
        // Inverts the touch mapping: with h = 400 and value 0.5, y = 200 + 0.5 × 200 = 300.
        float y = hsv[2] < 1f ? h / 2f + (1f - hsv[2]) * h / 2f : hsv[1] * h / 2f;
        markPaint.setColor(hsv[2] < 0.5f ? Color.WHITE : Color.BLACK);
        canvas.drawCircle(x, y, markPaint.getStrokeWidth() * 3, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(event.getX(), w));
        float y = Math.max(0f, Math.min(event.getY(), h));
        // Capped below 360 so the right edge does not wrap to hue 0; with w = 360, x = 90 gives
        // 90°.
        hsv[0] = Math.min(x / w * 360f, 359.9f);
        if (y <= h / 2f) {
            hsv[1] = y / (h / 2f);
            hsv[2] = 1f;
        } else {
            hsv[1] = 1f;
            hsv[2] = 1f - (y - h / 2f) / (h / 2f);
        }
        color = Color.HSVToColor(hsv);
        invalidate();
        // Claiming every event keeps the drag's move events coming.
        return true;
    }
}
