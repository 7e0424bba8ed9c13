/*
 * Glide target that, once the bitmap loads, hides the row's progress bar, combines the
 * overlayBitmapToCenter and ProcessingBitmap results from the same source, stores the combined
 * bitmap in ImageEditorEdit.processedBitmap2 and opens ImageEditLayout with the adapter's mobile
 * and name as extras.
 */
package com.belroren.ImageEditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.Nullable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.ImageEditLayout.ImageEditLayout
import java.io.IOException

class EditLaunchTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {



    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility=View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            // Unlike the share and PDF targets, the combined bitmap does not go through
            // ProcessingBitma; it is stored in the shared field before startActivity, so that
            // field already holds it when ImageEditLayout starts.
            ImageEditorEdit.processedBitmap2 = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val intent = Intent(adapter.applicationContext, ImageEditLayout::class.java)
            intent.putExtra("number", adapter.mobile)
            intent.putExtra("name", adapter.name)
            adapter.applicationContext.startActivity(intent) // Start a new activity

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
    }



}
