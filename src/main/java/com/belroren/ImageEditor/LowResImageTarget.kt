package com.belroren.ImageEditor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Nullable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.R
import java.io.IOException

/**
 * Preview target that shows the logo while loading, on failure, on destroy, and on a stop before
 * the load completes. Once ready, it shows the composed Low variant.
 */
class LowResImageTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

    override fun onLoadStarted(@Nullable placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        try {
            // Both steps read the original resource. photoLayer holds the overlay result and goes
            // first in the next call.
            val photoLayer = adapter.overlayBitmapToCenterLow(resource)
            val detailsBitmap = adapter.ProcessingBitmapLow(resource)
            val finalBitmap: Bitmap? = adapter.overlayBitmapToCenter1Low(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitmaLow(finalBitmap!!)

            // Skipped when content_imag is null; the other callbacks here assert it with !!
            // instead.
            holder.content_imag?.setImageBitmap(watermarkedBitmap)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
        // Nothing else holds the bitmap, so there is nothing to release.
    }

    override fun onLoadFailed(@Nullable errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onDestroy() {
        super.onDestroy()
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onStop() {
        super.onStop()
        if (request?.isComplete != true) holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }


}
