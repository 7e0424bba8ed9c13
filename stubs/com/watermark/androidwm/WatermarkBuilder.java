// Stand-in for androidwm's WatermarkBuilder (com.watermark.androidwm): collects the background
// bitmap and the watermark text, and makes the Watermark.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import com.watermark.androidwm.bean.WatermarkText;

public class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private WatermarkText watermarkText;

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    /**
     * Replaces any text loaded before, whereas androidwm's builder adds each text to a list and
     * draws them all.
     */
    public WatermarkBuilder loadWatermarkText(WatermarkText watermarkText) {
        this.watermarkText = watermarkText;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(context, background, watermarkText);
    }
}
