/*
 * Glide target that hides the row's progress bar, composes the loaded bitmap through the adapter's
 * four steps and writes it as PNG to shared_image.png in the cache folder. It then hands a
 * FileProvider URI for that file, together with a package name, to adapter.shareonwa.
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

/**
 * Same flow as ShareWhatsAppTarget, differing only in the package name passed to shareonwa.
 */
class ShareWhatsAppBusinessTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility=View.GONE
        try {
            // The first two steps both read the untouched resource. overlayBitmapToCenter1 then
            // takes the overlay result as its first argument and the ProcessingBitmap result as
            // its second.
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            val finalBitmap = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitma(finalBitmap!!)

            val sharedFolder = File(adapter.applicationContext.cacheDir, "MyDigiCard")
            // mkdirs returns false when the folder already exists, and the result is ignored, so
            // repeat shares go on normally.
            sharedFolder.mkdirs()
            val sharedFile = File(sharedFolder, "shared_image.png")
            // FileOutputStream truncates any earlier shared_image.png, so the file holds only this
            // share's image; the other share targets write to this same path.
            val outputStream = FileOutputStream(sharedFile)
            watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            val imageUri = FileProvider.getUriForFile(
                adapter.applicationContext,
                "com.belroren.fileprovider",
                sharedFile
            )
            adapter.shareonwa(imageUri,"com.whatsapp.w4b")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
        // Nothing else holds the bitmap, so there is nothing to release.
    }



}
