/*
 * Glide target that hides the row's progress bar and builds the final bitmap. It runs
 * overlayBitmapToCenter and ProcessingBitmap on the same source, merges them with
 * overlayBitmapToCenter1 and passes the result through ProcessingBitma. It then writes the bitmap
 * as PNG to the shared cache file and gives its FileProvider URI, with package com.whatsapp, to
 * adapter.shareonwa.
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

class ShareWhatsAppTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) :  CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, @Nullable transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility=View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            val finalBitmap = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)
            val watermarkedBitmap = adapter.ProcessingBitma(finalBitmap!!)

            val sharedFolder = File(adapter.applicationContext.cacheDir, "MyDigiCard")
            sharedFolder.mkdirs()
            val sharedFile = File(sharedFolder, "shared_image.png")
            val outputStream = FileOutputStream(sharedFile)
            // PNG is lossless, so the quality of 100 is ignored. If watermarkedBitmap is null,
            // nothing is written and the file stays empty.
            watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            // flush and close come before getUriForFile, so the whole image is on disk before the
            // URI is handed on.
            outputStream.flush()
            outputStream.close()

            val imageUri = FileProvider.getUriForFile(
                adapter.applicationContext,
                "com.belroren.fileprovider",
                sharedFile
            )
            // The URI points at the same shared_image.png the other share targets write, so the
            // file is overwritten by whichever share runs next.
            adapter.shareonwa(imageUri,"com.whatsapp")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
    }

}
