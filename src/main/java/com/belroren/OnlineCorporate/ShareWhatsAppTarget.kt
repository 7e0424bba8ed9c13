/*
 * Handles a bitmap loaded by Glide by merging two adapter passes over it into the static
 * ImageEditorEdit.processedBitmap2, then branching on adapter.idC. One branch saves a further
 * processed copy to the cache as a PNG and gives its content URI to adapter.shareonwa with the
 * com.whatsapp package name. The other branch opens ImageEditLayout with the number and name
 * extras. processedBitmap2 is assigned before the branch, so both paths see it set.
 */
package com.belroren.OnlineCorporate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.ImageEditLayout.ImageEditLayout
import com.belroren.ImageEditor.ImageEditorEdit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// Image_Target for Glide
class ShareWhatsAppTarget(private val holder: CorporateImageAdapterOC.ViewHolder,
                               private val adapter: CorporateImageAdapterOC) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.progressBar3!!.visibility = View.GONE
        try {

            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            ImageEditorEdit.processedBitmap2 = adapter.overlayBitmapToCenter1(photoLayer!!, detailsBitmap!!)


            // For idC "509" the merged bitmap gets one more ProcessingBitma pass, is saved, and is
            // shared to com.whatsapp. Other ids open ImageEditLayout instead of sharing.
            if (adapter.idC == "509") {
                val watermarkedBitmap = adapter.ProcessingBitma(ImageEditorEdit.processedBitmap2!!)
                val cachePath = File(adapter.applicationContext.cacheDir, "MyDigiCard")
                // All shares reuse cacheDir/MyDigiCard/shared_image.png, so each call replaces the
                // file written by the last one. mkdirs returns false, without error, when the
                // folder exists.
                cachePath.mkdirs()
                val stamp = "shared_image.png"
                val file = File(cachePath, stamp)
                val fos = FileOutputStream(file)
                if (watermarkedBitmap != null) {
                    // For PNG the quality argument is ignored, since the format is lossless.
                    watermarkedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                fos.flush()
                fos.close()

                // The authority has to match a FileProvider in the manifest whose paths cover this
                // file. If not, getUriForFile throws IllegalArgumentException, which escapes the
                // IOException handler.
                val fileUri: Uri = FileProvider.getUriForFile(adapter.applicationContext,"com.belroren.fileprovider",  file)

                adapter.shareonwa(fileUri,"com.whatsapp")


            } else {
                val intent: Intent
                intent = Intent(adapter.applicationContext, ImageEditLayout::class.java)
                intent.putExtra("number", adapter.mobile)
                // Be sure to use adapter.name for the extra
                intent.putExtra("name", adapter.name)
                adapter.applicationContext.startActivity(intent)
            }


        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // No specific action needed here
    }
}
