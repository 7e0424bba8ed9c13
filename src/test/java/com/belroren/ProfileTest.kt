/*
 * Covers the profile screen behind tile 0: its web page, the stored photo, and picking, cropping
 * and uploading a new photo. The first test returns the chooser result and the crop screen's
 * result with receiveResult and waits for the server to record an /uploads/ path. It compares the
 * uploaded bytes with the cropped file and then uploads five more times. The second test makes
 * reading the picked content Uri throw until storage is granted, then checks that the permission
 * result starts the crop screen on that Uri. ShadowFileImageDecoder is installed so the cropped
 * file Uri can be decoded.
 */
package com.belroren

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.belroren.RealmDB.CustomerDetail
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@Config(shadows = [ShadowFileImageDecoder::class])
class ProfileTest : AppTest() {
    @Test
    fun pickedAndCroppedPhotoIsUploadedAndResynced() {
        val profile = tile(0)
        assertEquals("https://cards.example/digitelcard/home/profile?customerid=a5f3c2e1d4b64f7e9c0a1b2c3d4e5f60",
            shadowOf(profile.findViewById<WebView>(R.id.webview1)).lastLoadedUrl)
        // The stored photo, fitted by Glide to the 120dp view, replaces the layout's 256 px placeholder.
        val photo = profile.findViewById<ImageView>(R.id.img_profile)
        waitUntil { (photo.drawable as? BitmapDrawable)?.bitmap?.width == 120 }
        // The user taps the photo, picks an image in the chooser, then taps Crop.
        photo.performClick()
        val picked = File(app.cacheDir, "picked.png")
        // Writes an 80×60 solid red PNG as the picked image.
        picked.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the chooser that the photo tap started with the file Uri; the screen then
        // requests a crop, read on the next line.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropRequest = shadowOf(profile).nextStartedActivityForResult.intent
        // The crop screen is built from the profile's request, and button1 confirms the crop.
        val crop = launch(CropImageActivity::class.java, cropRequest)
        crop.findViewById<View>(android.R.id.button1).performClick()
        // The crop's result code and intent go back to the profile as if the crop screen had
        // returned.
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // Done when the server holds an uploaded path and the latest dialog is no longer a
        // progress dialog.
        waitUntil { server.accounts[0]["profilepicture"]!!.startsWith("/uploads/") && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        val uploaded = server.files[server.accounts[0]["profilepicture"]]
        // The server's file must be byte for byte the cropped image.
        assertArrayEquals(File(CropImage.getActivityResult(shadowOf(crop).resultIntent).uri.path!!).readBytes(), uploaded)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Profile Uploaded Successfully", dialogText(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val realm = Realm.getDefaultInstance()
        // The stored profileImage becomes the server's base URL joined to the uploaded path once
        // the account is resynced.
        waitUntil { realm.where(CustomerDetail::class.java).findFirst()?.profileImage == server.baseUrl() + server.accounts[0]["profilepicture"] }
        // An account without a digital card (DigitalCard sends it here) uploads under its own id too.
        realm.executeTransaction { it.where(com.belroren.RealmDB.DigitalCard::class.java).findAll().deleteAllFromRealm() }
        // Closes the Realm instance opened in this test.
        realm.close()
        // Uploading again and again keeps working.
        repeat(5) {
            val before = server.accounts[0]["profilepicture"]
            profile.findViewById<View>(R.id.upload_pro).performClick()
            // Each round must change the server's path, and its file must hold the same bytes as
            // the first upload.
            waitUntil { server.accounts[0]["profilepicture"] != before }
            assertArrayEquals(uploaded, server.files[server.accounts[0]["profilepicture"]])
        }
    }

    /** A picked photo readable only with the storage permission: once the user allows it, the crop screen opens on it. */
    @Test
    fun pickedPhotoIsCroppedOnceStorageIsAllowed() {
        val profile = tile(0)
        // Storage is denied, and reading the picked Uri throws SecurityException until it is
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { throw SecurityException("storage permission needed") }
        profile.findViewById<ImageView>(R.id.img_profile).performClick()
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric shows no permission prompt, so the callback is called directly with request
        // code 0 and a granted result.
        profile.onRequestPermissionsResult(0, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val crop = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component?.className)
        // The crop request carries the picked Uri as its source extra.
        assertEquals(picked, crop.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_SOURCE"))
    }
}
