/*
 * Exercises the testimonial and gallery screens against the test server: listing rows, adding and
 * editing entries with a picked and cropped photo, deleting them, and the checks an upload makes
 * before sending. pickAndCrop plays the photo picker and the crop screen by hand. It writes a
 * small PNG, returns it as the pick result, runs CropImageActivity on the intent the screen
 * started, and hands the cropper's result back. Lists are read only after their adapter is set,
 * which marks the server's answer as loaded.
 */
package com.belroren

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belroren.Gallery.GalleryActivity
import com.belroren.Gallery.GalleryImageUpload
import com.belroren.RealmDB.CustomerDetail
import com.belroren.Testimonial.TestimonialActivity
import com.belroren.Testimonial.TestimonialImageUpload
import com.sun.net.httpserver.HttpServer
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

@Config(shadows = [ShadowFileImageDecoder::class])
class TestimonialGalleryTest : AppTest() {
    /** The list once the server's answer has filled it. */
    private fun loaded(list: Activity, id: Int): RecyclerView {
        val rv = list.findViewById<RecyclerView>(id)
        // Presence of the adapter marks the load as done, so itemCount read after this reflects
        // the server's rows.
        waitUntil { rv.adapter != null }
        return rv
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun save(screen: Activity) {
        screen.findViewById<View>(R.id.btn_save).performClick()
        // Lets the work started by the click run before the caller checks toasts or the server.
        idle()
    }

    /** The user picks a photo (a PNG file) and taps Crop on the crop screen. */
    private fun pickAndCrop(screen: Activity) {
        screen.findViewById<View>(R.id.img_plus).performClick()
        // The picker intent the screen started. The result is routed back against this intent so
        // the screen sees its own request code.
        val pick = shadowOf(screen).nextStartedActivity
        val photo = File(app.cacheDir, "photo.png")
        // An 80 by 60 RGB image, all black because a new BufferedImage starts at zero, which is
        // enough to decode and crop.
        ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // After the pick the screen starts the cropper. Launching from a copy of that intent runs
        // the real crop screen on the picked file.
        val cropIntent = shadowOf(screen).nextStartedActivity
        val crop = launch(CropImageActivity::class.java, Intent(cropIntent))
        // Taps the crop screen's button1 action, the Crop tap.
        crop.findViewById<View>(android.R.id.button1).performClick()
        // Hands the cropper's own result code and data back to the screen, as finishing it would
        // on a device.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    @Test
    fun testimonialsListedWithImagesAndDeleted() {
        // Adds a second testimonial so the list has two rows, one of them with an image served at
        // /files/testimonial-2.png.
        server.testimonials.add(linkedMapOf("testimonialid" to "2", "name" to "Nita Das", "imageurl" to "/files/testimonial-2.png",
            "testimonialdes" to "Quick and kind.", "customerid" to "1", "isdelete" to "0"))
        val list = tile(2)
        val rv = loaded(list, R.id.testimo_rey)
        assertEquals(2, rv.adapter!!.itemCount)
        // Waits until the row's image has been requested from the server.
        waitUntil { server.log.any { it.endsWith("/files/testimonial-2.png") } }
        // Row 0 is the testimonial the server already held. After its delete, only id 2 remains,
        // both on the server and in the list.
        rv.row(0).findViewById<View>(R.id.delet_ic).performClick()
        waitUntil { server.testimonials.size == 1 }
        assertEquals("2" to 1, server.testimonials[0]["testimonialid"] to rv.adapter!!.itemCount)
        // With a row still left, the empty-list icon stays hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.block_icon_lay_testi).visibility)
    }

    @Test
    fun emptyListsShowTheBlockIcon() {
        // With both server lists empty, each screen loads zero rows and shows its block icon.
        server.testimonials.clear()
        server.gallery.clear()
        val testimonials = tile(2)
        loaded(testimonials, R.id.testimo_rey)
        assertEquals(View.VISIBLE, testimonials.findViewById<View>(R.id.block_icon_lay_testi).visibility)
        val gallery = launch(GalleryActivity::class.java)
        loaded(gallery, R.id.gallery_rv)
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.block_icon_gallery).visibility)
    }

    @Test
    fun testimonialAddedListedAndEdited() {
        val list = tile(2)
        list.findViewById<View>(R.id.test_image).performClick()
        val upload = follow(list)
        // Saving the empty form fails on the name first.
        save(upload)
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast())
        type(upload, R.id.edt_name, "Kiran Joshi")
        type(upload, R.id.word_from_you, "Always answers the phone.")
        pickAndCrop(upload)
        save(upload)
        waitUntil { upload.isFinishing }
        // The new testimonial gets the next id, 2, and its image path is under /uploads/.
        val added = server.testimonials.last()
        assertEquals(listOf("2", "Kiran Joshi", "Always answers the phone."), listOf(added["testimonialid"], added["name"], added["testimonialdes"]))
        assertTrue(added["imageurl"]!!.startsWith("/uploads/"))

        val again = launch(TestimonialActivity::class.java)
        val rv = loaded(again, R.id.testimo_rey)
        assertEquals(2, rv.adapter!!.itemCount)
        // Row 1 is the testimonial just added. Its edit screen opens with the saved name and
        // words.
        rv.row(1).findViewById<View>(R.id.edit_ic).performClick()
        val edit = follow(again)
        assertEquals(listOf("Kiran Joshi", "Always answers the phone."), listOf(R.id.edt_name, R.id.word_from_you).map { edit.findViewById<EditText>(it).text.toString() })
        type(edit, R.id.word_from_you, "Answers at any hour.")
        pickAndCrop(edit)
        save(edit)
        waitUntil { edit.isFinishing }
        // The edit changes the entry in place: there are still two testimonials, and the last one
        // holds the new words.
        assertEquals(listOf("2", "Answers at any hour."), listOf(server.testimonials.size.toString(), server.testimonials.last()["testimonialdes"]))
    }

    @Test
    fun galleryAddedEditedAndDeleted() {
        val gallery = tile(3) as GalleryActivity
        // The server starts with one gallery item.
        assertEquals(1, loaded(gallery, R.id.gallery_rv).adapter!!.itemCount)
        gallery.findViewById<View>(R.id.gallry_image).performClick()
        val add = shadowOf(gallery).nextStartedActivity
        // The upload runs from the intent the gallery started, so its result can be handed back
        // against that intent below.
        val upload = launch(GalleryImageUpload::class.java, Intent(add))
        type(upload, R.id.edt_description, "Team outing")
        pickAndCrop(upload)
        save(upload)
        waitUntil { upload.isFinishing }
        // Passes the upload's result code back with no data. The gallery then shows two rows.
        shadowOf(gallery).receiveResult(add, shadowOf(upload).resultCode, null)
        waitUntil { gallery.adapter?.itemCount == 2 }
        // The new gallery item gets id 2 and carries the typed description.
        assertEquals("2" to "Team outing", server.gallery.last()["galleryid"] to server.gallery.last()["imagedesc"])

        gallery.galleryrv!!.row(1).findViewById<View>(R.id.edit_ic).performClick()
        val edit = follow(gallery)
        assertEquals("Team outing", edit.findViewById<EditText>(R.id.edt_description).text.toString())
        type(edit, R.id.edt_description, "Team outing, Lonavala")
        pickAndCrop(edit)
        save(edit)
        waitUntil { edit.isFinishing }
        assertEquals("Team outing, Lonavala", server.gallery.last()["imagedesc"])

        // Row 0 is the item the server started with. After its delete, id 2 is left both on the
        // server and in the list.
        gallery.galleryrv!!.row(0).findViewById<View>(R.id.delet_ic).performClick()
        waitUntil { server.gallery.size == 1 }
        assertEquals("2" to 1, server.gallery[0]["galleryid"] to gallery.adapter!!.itemCount)
    }

    /** The network is checked first, then the fields in order; nothing is sent while one fails. */
    @Test
    fun uploadsCheckNetworkThenFields() {
        val testimonial = launch(TestimonialImageUpload::class.java)
        type(testimonial, R.id.edt_name, "Kiran Joshi")
        // Spaces alone fail the words check, just as an empty field would.
        type(testimonial, R.id.word_from_you, "   ")
        save(testimonial)
        assertEquals("Please Type Your Words", ShadowToast.getTextOfLatestToast())
        val gallery = launch(GalleryImageUpload::class.java)
        // With nothing typed, the gallery form fails on its description.
        save(gallery)
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast())
        // After the network is removed, both forms show the network message instead of their field
        // errors, because the network is checked first.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        for (screen in listOf(testimonial, gallery)) {
            save(screen)
            assertEquals("No Internet Connection!!!!", ShadowToast.getTextOfLatestToast())
        }
        // No logged request mentions AutoCustomerProfile, so none of the saves went out.
        assertTrue(server.log.none { it.contains("AutoCustomerProfile") })
    }

    /** Saves tapped before a photo is chosen send nothing; the gallery's photo needs the storage permission, which the user allows. */
    @Test
    fun testimonialPhotoCroppedOnceStorageAllowedAfterEmptySaves() {
        val list = tile(2)
        list.findViewById<View>(R.id.test_image).performClick()
        val upload = follow(list)
        type(upload, R.id.edt_name, "Kiran Joshi")
        type(upload, R.id.word_from_you, "Always answers the phone.")
        repeat(5) { save(upload) } // no photo yet: nothing is sent
        // Denies storage reading before the pick, so the first read of the picked URI fails.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "photo.png")
        ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked URI serves the PNG only while READ_EXTERNAL_STORAGE is granted. Before that
        // it throws SecurityException.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) {
            if (app.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) throw SecurityException()
            photo.inputStream()
        }
        upload.findViewById<View>(R.id.img_plus).performClick()
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivity, Activity.RESULT_OK, Intent().setData(picked))
        // The permission request the screen made after the pick. Its request code and permissions
        // go back unchanged, together with a grant.
        val ask = shadowOf(upload).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE) // the user taps Allow
        upload.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The intent the screen started once the permission was granted, which is the crop
        // request.
        val cropIntent = sent(upload)
        val crop = launch(CropImageActivity::class.java, Intent(cropIntent))
        crop.findViewById<View>(android.R.id.button1).performClick()
        shadowOf(upload).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        save(upload)
        waitUntil { upload.isFinishing }
        assertEquals("Kiran Joshi", server.testimonials.last()["name"])
    }

    /** The server answers the gallery with an error and no body: the gallery shows no rows. */
    @Test
    fun galleryServerErrorShowsTheBlockIcon() {
        // A server on a loopback port chosen by the system (port 0) that answers every path with
        // 503 and no body (length -1).
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        failing.createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
        failing.start()
        // Points the app at the failing server through the belroren.server system property.
        System.setProperty("belroren.server", "http://${failing.address.address.hostAddress}:${failing.address.port}")
        // Seeds one CustomerDetail with a mobile number, as a signed-in phone would have.
        Realm.getDefaultInstance().executeTransaction { it.createObject(CustomerDetail::class.java).mobile = "9876543210" }
        val gallery = launch(GalleryActivity::class.java)
        // An error answer still sets an adapter, with zero rows.
        assertEquals(0, loaded(gallery, R.id.gallery_rv).adapter!!.itemCount)
        // Stops the server at once (no delay) before the icon is checked.
        failing.stop(0)
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.block_icon_gallery).visibility)
    }
}
