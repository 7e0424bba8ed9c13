/*
 * Takes a bitmap loaded by Glide and merges the adapter's overlay and processing passes into one
 * image. It then hands that image, with the row's holder, to createHtmlToPdf.
 */
package com.belroren.OnlineCorporate

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException

// Image_Target for Glide
class PdfTarget(private val holder: CorporateImageAdapterOC.ViewHolder,
                private val adapter: CorporateImageAdapterOC) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bar is hidden first and outside the try, so it is gone even if processing later
        // fails. A null progressBar3 throws here before any processing.
        holder.progressBar3!!.visibility = View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)

            val finalBitmap = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            adapter.createHtmlToPdf(holder,finalBitmap!!)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // No specific action needed here
    }
}
