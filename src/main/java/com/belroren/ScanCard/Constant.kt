/*
 * Process-wide holders for the captured bitmap and its cropped result, shared between screens.
 */
package com.belroren.ScanCard

import android.graphics.Bitmap

class Constant {
    companion object{
        var original: Bitmap? = null
        var originalConverted: Bitmap? = null
    }
}
