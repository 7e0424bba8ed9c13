/*
 * Takes a bitmap loaded by Glide, hides the row's progress bar, and builds one merged image from
 * two adapter passes over that bitmap before opening ImageEditLayout. The merged bitmap is kept in
 * the static ImageEditorEdit.processedBitmap2 rather than in the intent. The intent carries only
 * the number and name extras.
 */
package com.belroren.OnlineCorporate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.ImageEditLayout.ImageEditLayout
import com.belroren.ImageEditor.ImageEditorEdit
import java.io.IOException

// Image_Target for Glide
class EditLaunchTarget(private val holder: CorporateImageAdapterOC.ViewHolder,
                          private val adapter: CorporateImageAdapterOC) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility = View.GONE
        try {

            // overlayBitmapToCenter and ProcessingBitmap both work from the original resource, and
            // overlayBitmapToCenter1 combines their outputs. A null from either throws
            // NullPointerException at the !!, which escapes the IOException handler.
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            ImageEditorEdit.processedBitmap2 = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)

            var intent = Intent(adapter.applicationContext, ImageEditLayout::class.java)
            // The first intent is always replaced. An idC of "509" opens ImageEditLayout and any
            // other value opens ImageEditLayout.
            intent = if (adapter.idC == "509") {
                Intent(adapter.applicationContext, ImageEditLayout::class.java)
            } else {
                Intent(adapter.applicationContext, ImageEditLayout::class.java)
            }
            intent.putExtra("number", adapter.mobile)
            // Be sure to use adapter.name for the extra
            intent.putExtra("name", adapter.name)
            // processedBitmap2 is written before this call, so it is in place by the time the
            // activity is launched.
            adapter.applicationContext.startActivity(intent)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // No specific action needed here
    }
}
