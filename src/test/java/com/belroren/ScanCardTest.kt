/*
 * Follows a card scan from the dashboard through the camera screen's gallery button, a picked
 * 40×20 image, the crop screen's full-crop, rotate and brightness controls, and the scanner screen
 * that shows the result. Each step follows the activity the previous one started. Sizes are read
 * from the bitmaps the image views draw, so the rotation shows as 40×20 turning into 20×40.
 */
package com.belroren

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.belroren.ScanCard.CameraActivity
import com.belroren.ScanCard.CardscannerActivity
import com.belroren.ScanCard.Constant
import com.belroren.ScanCard.CroperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ScanCardTest : AppTest() {
    /**
     * Throws ClassCastException if the view holds a drawable that is not a BitmapDrawable.
     */
    private fun shown(view: ImageView) = (view.drawable as BitmapDrawable).bitmap

    @Test
    fun pickedCardIsCroppedRotatedAndShown() {
        val dash = dashboard()
        dash.findViewById<View>(R.id.scan_card_cv).performClick()
        val camera = follow(dash) as CameraActivity
        camera.findViewById<View>(R.id.iv_gallery).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        // The gallery request is a chooser whose wrapped intent asks for any image type.
        assertEquals("image/*", pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        val card = File(app.cacheDir, "card.png")
        // ImageIO writes a real PNG file without going through Android's Bitmap.
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", card)
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(card), 40, 20) // legacy graphics reads no file
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(card)))

        val cropper = follow(camera) as CroperActivity
        val preview = cropper.findViewById<ImageView>(R.id.iv_preview_crop)
        assertEquals(40 to 20, shown(preview).let { it.width to it.height })
        cropper.findViewById<View>(R.id.iv_full_crop).performClick()
        cropper.findViewById<View>(R.id.iv_Rotate_Doc).performClick()
        // Brightness keeps the rotation.
        cropper.findViewById<SeekBar>(R.id.seekBarBrightness).progress = 50
        // One rotation swaps width and height; the brightness change must keep the rotated size.
        assertEquals(20 to 40, shown(preview).let { it.width to it.height })
        cropper.findViewById<View>(R.id.done).performClick()

        val scanned = follow(cropper) as CardscannerActivity
        // The "Bitmap" extra holds only a marker string; the image itself travels through
        // Constant.originalConverted.
        assertEquals("Bitmap", scanned.intent.getStringExtra("Bitmap"))
        val result = shown(scanned.findViewById(R.id.iv_card))
        // The scanner shows that very bitmap object, not a copy.
        assertSame(Constant.originalConverted, result)
        assertEquals(20 to 40, result.width to result.height)
    }
}
