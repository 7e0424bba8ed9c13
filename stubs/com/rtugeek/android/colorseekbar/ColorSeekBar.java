// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar): a horizontal colour bar (black, the
// hues, white) with an optional alpha bar under it. Touching or dragging along a bar picks the
// colour position (0..100) or the alpha (between the min and max positions, 0..255) and notifies
// the listener.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;
    private static final int[] COLORS = {0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean showAlphaBar;
    private float barHeight;
    private int colorBarPosition;
    private int alphaMinPosition = 0;
    private int alphaMaxPosition = 255;
    private int alphaBarPosition = 255;
    private boolean draggingAlpha;
    private OnColorChangeListener listener;

    /**
     * XML attributes such as the colour seeds, alpha bar and bar height are not read here, unlike
     * the library, so only the setters change these settings.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** Bar thickness in dp. */
    public void setBarHeight(float dp) {
        barHeight = dp * density;
        requestLayout();
        invalidate();
    }

    public void setAlphaMinPosition(int min) {
        alphaMinPosition = min;
        alphaBarPosition = Math.max(alphaBarPosition, min);
        invalidate();
    }

    public void setAlphaMaxPosition(int max) {
        alphaMaxPosition = max;
        alphaBarPosition = Math.min(alphaBarPosition, max);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour bar position whose colour is nearest to the RGB of the given colour. */
    public int getColorIndexPosition(int color) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int p = 0; p <= MAX_POSITION; p++) {
            int c = colorAt(p);
            long dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color),
                    db = Color.blue(c) - Color.blue(color);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    public int getColor() {
        int rgb = colorAt(colorBarPosition) & 0xFFFFFF;
        return (showAlphaBar ? alphaBarPosition : 255) << 24 | rgb;
    }

    private static int colorAt(int position) {
        float f = (float) position / MAX_POSITION * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    private float thumbRadius() {
        return Math.max(barHeight, 8 * density);
    }

    private float rowHeight() {
        return 2 * thumbRadius() + 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(rowHeight() * (showAlphaBar ? 2 : 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius();
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float fraction(float x) {
        return right() > left() ? Math.max(0, Math.min(1, (x - left()) / (right() - left()))) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + rowHeight() / 2;
        int rgb = colorAt(colorBarPosition);
        drawBar(canvas, cy, new LinearGradient(left(), 0, right(), 0, COLORS, null, Shader.TileMode.CLAMP),
                (float) colorBarPosition / MAX_POSITION, rgb);
        if (showAlphaBar) {
            int span = Math.max(1, alphaMaxPosition - alphaMinPosition);
            drawBar(canvas, cy + rowHeight(), new LinearGradient(left(), 0, right(), 0,
                            (alphaMinPosition << 24) | (rgb & 0xFFFFFF), (alphaMaxPosition << 24) | (rgb & 0xFFFFFF),
                            Shader.TileMode.CLAMP),
                    (float) (alphaBarPosition - alphaMinPosition) / span, getColor());
        }
    }

    private void drawBar(Canvas canvas, float cy, Shader shader, float fraction, int thumbColor) {
        paint.setShader(shader);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, paint);
        paint.setShader(null);
        float x = left() + (right() - left()) * fraction;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, cy, thumbRadius(), paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, cy, thumbRadius() - 2 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingAlpha = showAlphaBar && event.getY() >= getPaddingTop() + rowHeight();
                // fall through
            case MotionEvent.ACTION_MOVE:
                float f = fraction(event.getX());
                if (draggingAlpha) {
                    alphaBarPosition = alphaMinPosition + Math.round(f * (alphaMaxPosition - alphaMinPosition));
                } else {
                    colorBarPosition = Math.round(f * MAX_POSITION);
                }
                invalidate();
                if (listener != null) listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
                return true;
            default:
                return true;
        }
    }
}
