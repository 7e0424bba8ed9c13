/*
 * Glide target that composes the loaded bitmap with the adapter's four steps, saves it as PNG in
 * the shared cache folder and sends it straight to the com.facebook.katana package through an
 * ACTION_SEND intent that carries a FileProvider URI. The progress bar is hidden before any of
 * this starts.
 */
package com.belroren.ImageEditor

import android.content.Intent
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

class ShareToFacebookTarget(private val holder: CorporateImageAdapter.ViewHolder, private val adapter: CorporateImageAdapter) : CustomTarget<Bitmap>() {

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
            watermarkedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            val imageUri = FileProvider.getUriForFile(
                adapter.applicationContext,
                "com.belroren.fileprovider",
                sharedFile
            )
            // Because setPackage limits resolution to that one package, no chooser is shown and
            // the activity is resolved inside that package only.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            intent.setPackage("com.facebook.katana")
            // Assigning flags replaces any earlier ones. FLAG_GRANT_READ_URI_PERMISSION lets the
            // receiver read the content URI given in EXTRA_STREAM, and NEW_TASK is added because
            // the start comes from the application context rather than an Activity.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            adapter.applicationContext.startActivity(intent)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    override fun onLoadCleared(@Nullable placeholder: Drawable?) {
        // Nothing else holds the bitmap, so there is nothing to release.
    }



}
