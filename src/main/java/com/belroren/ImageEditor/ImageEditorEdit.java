package com.belroren.ImageEditor;

import android.graphics.Bitmap;

/**
 * Hands the composed card from the adapters and targets to the editor screen.
 */
public class ImageEditorEdit {
    public static Bitmap processedBitmap2;
}
