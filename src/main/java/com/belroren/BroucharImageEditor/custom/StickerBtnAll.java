package com.belroren.BroucharImageEditor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of bitmap stickers over the card. A new sticker appears centred and focused (framed);
 * touching one focuses it and dragging moves it. saveBitmap draws them onto an image.
 */
public class StickerBtnAll extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focus = -1;
    private int dragging = -1;
    private float lastX, lastY;

    private static class Sticker {
        final Bitmap bitmap;
        float left = Float.NaN, top = Float.NaN;

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public StickerBtnAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.GRAY);
    }

    /**
     * Adds a copy of bitmap as a sticker and focuses it. The app passes null as the second
     * argument; nothing is taken from it.
     */
    public void setWaterMark(Bitmap bitmap, Object unused) {
        stickers.add(new Sticker(bitmap.copy(Bitmap.Config.ARGB_8888, false)));
        focus = stickers.size() - 1;
        invalidate();
    }

    public int getTotalSize() {
        return stickers.size();
    }

    /** Frames the sticker at index; -1 frames none. */
    public void setFocusSticker(int index) {
        focus = index;
        invalidate();
    }

    public void clearAll() {
        stickers.clear();
        focus = -1;
        dragging = -1;
        invalidate();
    }

    /** A copy of image with the stickers drawn on it, this view's size scaled to the image's. */
    public Bitmap saveBitmap(Bitmap image) {
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale((float) out.getWidth() / getWidth(), (float) out.getHeight() / getHeight());
        }
        for (Sticker s : stickers) {
            place(s);
            canvas.drawBitmap(s.bitmap, s.left, s.top, paint);
        }
        return out;
    }

    /** A sticker added before this view had its size is centred once it has it. */
    private void place(Sticker s) {
        if (Float.isNaN(s.left)) {
            s.left = (getWidth() - s.bitmap.getWidth()) / 2f;
            s.top = (getHeight() - s.bitmap.getHeight()) / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker s = stickers.get(i);
            place(s);
            canvas.drawBitmap(s.bitmap, s.left, s.top, paint);
            if (i == focus) {
                canvas.drawRect(s.left, s.top, s.left + s.bitmap.getWidth(), s.top + s.bitmap.getHeight(), framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    Sticker s = stickers.get(i);
                    if (x >= s.left && x <= s.left + s.bitmap.getWidth()
                            && y >= s.top && y <= s.top + s.bitmap.getHeight()) {
                        dragging = i;
                        break;
                    }
                }
                if (dragging < 0) {
                    return false;
                }
                setFocusSticker(dragging);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    Sticker s = stickers.get(dragging);
                    s.left += x - lastX;
                    s.top += y - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
