// Stand-in for androidwm's Watermark (com.watermark.androidwm): the background bitmap copied with
// the watermark text drawn onto it; the original bitmap is left as it was.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.watermark.androidwm.bean.WatermarkText;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, WatermarkText watermarkText) {
        outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        if (watermarkText != null) {
            watermarkText.draw(context, new Canvas(outputImage), outputImage.getWidth(), outputImage.getHeight());
        }
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
