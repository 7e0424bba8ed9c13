package com.belroren.OnlineCorporate

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.R
import java.io.IOException

// Image_Target for Glide
class LowResImageTarget(private val holder: CorporateImageAdapterOC.ViewHolder,
                                private val adapter: CorporateImageAdapterOC) : CustomTarget<Bitmap>() {

    /**
     * The logo drawable stands in while the load runs. Failure, destroy and a stop before the load
     * completes reset the view to the same drawable.
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    /**
     * Uses the Low variants of every adapter helper. ProcessingBitmaLow always runs, but its
     * result is shown only for idC "509". Other ids show the merged finalBitmap.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {

            val photoLayer = adapter.overlayBitmapToCenterLow(resource)
            val detailsBitmap = adapter.ProcessingBitmapLow(resource)
            val finalBitmap = adapter.overlayBitmapToCenter1Low(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap  = adapter.ProcessingBitmaLow(finalBitmap!!)
            if (adapter.idC == "509") {
                if (holder.content_imag != null) {
                    holder.content_imag!!.setImageBitmap(watermarkedBitmap)
                }
            } else {
                if (holder.content_imag != null) {
                    holder.content_imag!!.setImageBitmap(finalBitmap)
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught. A null from an adapter helper fails at its !! and
            // propagates.
            e.printStackTrace()
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }


    /**
     * Glide calls onStop and onDestroy from the owning lifecycle. Destroy puts the logo back; stop
     * does so only while the load is unfinished, since Glide does not run a completed load again
     * on start.
     */
    override fun onDestroy() {
        super.onDestroy()
        holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onStop() {
        super.onStop()
        if (request?.isComplete != true) holder.content_imag!!.setImageResource(R.drawable.logo_imageditor)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
