/*
 * Glide target that composes a card image in the same steps as ShareImageUriTarget. The steps are
 * overlayBitmapToCenter and ProcessingBitmap on the loaded bitmap, merged by
 * overlayBitmapToCenter1 into the static ImageEditorEdit.processedBitmap2. For idC "509" it builds
 * its own ACTION_SEND intent rather than calling adapter.shareImageUri. The progress bar is hidden
 * before composing, so it stays hidden even if composing fails.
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

/**
 * Glide target that builds the finished card image. For idC "509" it writes the image to cache and
 * sends it directly to the com.facebook.katana package; any other id opens ImageEditLayout
 * instead.
 */
class ShareToFacebookTarget(
    private val holder: CorporateImageAdapterOC.ViewHolder,
    private val adapter: CorporateImageAdapterOC
) : CustomTarget<Bitmap>() {


    override  fun onResourceReady(@NonNull resource: Bitmap, @Nullable transition: Transition<in Bitmap?>?) {

        holder.progressBar3!!.visibility = View.GONE

        try {
            val photoLayer = adapter.overlayBitmapToCenter(resource)
            val detailsBitmap = adapter.ProcessingBitmap(resource)
            // processedBitmap2 is shared static state, so this result replaces whatever an earlier
            // target stored there.
            ImageEditorEdit.processedBitmap2 = adapter.overlayBitmapToCenter1(photoLayer!!,detailsBitmap!!)
            if (adapter.idC == "509") {
                val watermarkedBitmap = adapter.ProcessingBitma(ImageEditorEdit.processedBitmap2!!)
                //save the bitmap to the cache and share its path
                val imageFolder = File(adapter.applicationContext.cacheDir, "MyDigiCard")
                imageFolder.mkdirs()
                // Same cache path as ShareImageUriTarget, so the two targets overwrite each
                // other's file.
                val file = File(imageFolder, "shared_image.png")
                val outputStream = FileOutputStream(file)
                // If watermarkedBitmap is null, the opened file is left empty and is still shared.
                watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                // The content URI hides the cache path and can be read by the receiving app
                // through the read-permission flag set below.
                val contentUri = FileProvider.getUriForFile(
                    adapter.applicationContext,
                    "com.belroren.fileprovider",
                    file
                )

                // You can use this contentUri for sharing
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND

                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // With a fixed package, only that app can receive the intent; if it is not
                // installed, startActivity throws ActivityNotFoundException, which the IOException
                // handler does not catch.
                shareIntent.setPackage("com.facebook.katana")
                // The generic image type lets the receiver accept the PNG written above.
                shareIntent.type = "image/*"
                // Assigning flags replaces any earlier ones, so the addFlags calls that follow
                // only add to this pair.
                shareIntent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that
                // is not an activity.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                adapter.applicationContext.startActivity(shareIntent)
            } else {
                val imageEditor = Intent(adapter.applicationContext, ImageEditLayout::class.java)
                imageEditor.putExtra("number", adapter.mobile)
                imageEditor.putExtra("name", adapter.name)
                // The editor receives only the adapter's mobile and name; the composed image is
                // left in ImageEditorEdit.processedBitmap2.
                adapter.applicationContext.startActivity(imageEditor)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    /**
     * The bitmap is not held after onResourceReady, so there is nothing to release here.
     */
    override fun onLoadCleared(@Nullable placeholder: Drawable?) {

    }

}
