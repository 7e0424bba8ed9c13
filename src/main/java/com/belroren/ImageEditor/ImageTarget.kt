package com.belroren.ImageEditor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Nullable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.R
import java.io.IOException

/**
 * Same flow as LowResImageTarget but with the full, non-Low adapter steps. The logo stands
 * in while loading, on failure, on destroy, and on a stop before the load completes.
 */
class ImageTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

    override fun onLoadStarted(@Nullable placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        try {
            // photoLayer (overlay) and detailsBitmap (processing) both start from the untouched
            // resource and are combined in that order.
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            val finalBitmap: Bitmap? = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitma(finalBitmap!!)

            // Skipped when content_imag is null; elsewhere it is asserted with !!.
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
