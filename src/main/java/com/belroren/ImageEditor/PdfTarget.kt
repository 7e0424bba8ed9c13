/*
 * Glide target that hides the row's progress bar and runs the four adapter steps in order:
 * overlayBitmapToCenter and ProcessingBitmap on the source, overlayBitmapToCenter1 on both
 * results, then ProcessingBitma. It then hands the last bitmap, together with the holder, to
 * adapter.createHtmlToPdf.
 */
package com.belroren.ImageEditor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException

class PdfTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

    override fun onResourceReady(@NonNull resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility = View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            val finalBitmap = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitma(finalBitmap!!)
            // An IOException thrown by any earlier step skips this call, and the exception is only
            // printed.
            adapter.createHtmlToPdf(holder, watermarkedBitmap!!)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
        // Nothing else holds the bitmap, so there is nothing to release.
    }


}
