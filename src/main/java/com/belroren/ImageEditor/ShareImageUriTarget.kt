/*
 * Glide target that composes the loaded bitmap with the adapter's four steps, writes the result as
 * PNG into a cache subfolder, wraps that file in a FileProvider content URI and passes the URI to
 * adapter.shareImageUri. The progress bar is hidden before any work starts, whatever the outcome,
 * and an IOException from any step is printed and ends the flow.
 */
package com.belroren.ImageEditor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.Nullable
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareImageUriTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility=View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            val finalBitmap = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitma(finalBitmap!!)

            val sharedFolder = File(adapter.applicationContext.cacheDir, "MyDigiCard")
            sharedFolder.mkdirs()
            // The file name is fixed, so each share overwrites the previous image; the Facebook
            // and WhatsApp targets write to this same path.
            val sharedFile = File(sharedFolder, "shared_image.png")
            val outputStream = FileOutputStream(sharedFile)
            watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            // The authority must match a FileProvider declared for the app, and its paths must
            // cover this cache folder, or getUriForFile throws IllegalArgumentException.
            val imageUri = FileProvider.getUriForFile(
                adapter.applicationContext,
                "com.belroren.fileprovider",
                sharedFile
            )
            adapter.shareImageUri(imageUri)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
        // Nothing else holds the bitmap, so there is nothing to release.
    }



}
