/*
 * Glide target that, once the bitmap has loaded, hides the row's progress bar and builds a
 * composed card image through the adapter's helpers. The helpers are overlayBitmapToCenter and
 * ProcessingBitmap on the loaded bitmap, with overlayBitmapToCenter1 merging their results. The
 * result is stored in the static ImageEditorEdit.processedBitmap2 before the branch, so it is set
 * in both cases. For idC "509" the image is passed through ProcessingBitma, written as a PNG into
 * the cache and handed to adapter.shareImageUri as a FileProvider content URI. Any other idC opens
 * ImageEditLayout with the adapter's mobile and name.
 */
package com.belroren.OnlineCorporate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.ImageEditLayout.ImageEditLayout
import com.belroren.ImageEditor.ImageEditorEdit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareImageUriTarget(
    private val holder: CorporateImageAdapterOC.ViewHolder,
    private val adapter: CorporateImageAdapterOC
) : CustomTarget<Bitmap>() {


    override  fun onResourceReady(@NonNull resource: Bitmap, @Nullable transition: Transition<in Bitmap?>?) {


        holder.progressBar3!!.visibility = View.GONE
        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            // Both !! assertions throw if either helper returned null, and that exception is not
            // caught by the IOException handler below.
            ImageEditorEdit.processedBitmap2 = adapter.overlayBitmapToCenter1(photoLayer!!,detailsBitmap!!)
            if (adapter.idC == "509") {
                val watermarkedBitmap = adapter.ProcessingBitma(ImageEditorEdit.processedBitmap2!!)
                //save the bitmap to the cache and share its path
                val imageFolder = File(adapter.applicationContext.cacheDir, "MyDigiCard")
                // mkdirs creates the folder on first use; its return value is ignored when the
                // folder already exists.
                imageFolder.mkdirs()
                // The name is fixed, so each share overwrites the previous image, and
                // ShareToFacebookTarget writes the same path.
                val file = File(imageFolder, "shared_image.png")
                val outputStream = FileOutputStream(file)
                // PNG is lossless, so the quality value 100 has no effect on the output.
                watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                // The authority must match a provider declared for the app; getUriForFile throws
                // IllegalArgumentException if the file is outside its configured paths.
                val uri = FileProvider.getUriForFile(
                    adapter.applicationContext,
                    "com.belroren.fileprovider",
                    file
                )
                adapter.shareImageUri(uri);
            } else {
                val imageEditor = Intent(adapter.applicationContext, ImageEditLayout::class.java)
                imageEditor.putExtra("number", adapter.mobile)
                imageEditor.putExtra("name", adapter.name)
                adapter.applicationContext.startActivity(imageEditor)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * The bitmap is not kept in a field, so nothing has to be released when the load is cleared.
     */
    override fun onLoadCleared(@Nullable placeholder: Drawable?) {


    }
}
