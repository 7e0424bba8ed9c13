/*
 * Shows the bitmap from Constant.original in a CropImageView. There the user can reset the crop to
 * the whole image, rotate by 90 degrees and change brightness. On confirm it stores the cropped
 * bitmap in Constant.originalConverted and opens CardscannerActivity. Rotation replaces both
 * Constant.original and the local original snapshot, and brightness is always recomputed from that
 * snapshot.
 */
package com.belroren.ScanCard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import me.pqpo.smartcropperlib.view.CropImageView

class CroperActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {
    var iv_preview_crop: CropImageView? = null
    var iv_full_crop: ImageView? = null
    var seekBarBrightness: SeekBar? = null
    var iv_Rotate_Doc: ImageView? = null
    var done: ImageView? = null
    /**
     * Snapshot taken on entry and after each rotation; brightness is always applied to this bitmap,
     * so seek bar moves do not add up.
     */
    var original: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_croper)
        supportActionBar?.hide()
        iv_preview_crop = findViewById(R.id.iv_preview_crop)
        iv_full_crop = findViewById(R.id.iv_full_crop)
        seekBarBrightness = findViewById(R.id.seekBarBrightness)
        iv_Rotate_Doc = findViewById(R.id.iv_Rotate_Doc)
        done = findViewById(R.id.done)
        if (Constant.original != null) {
            iv_preview_crop!!.setImageToCrop(Constant.original)
            original = Constant.original
        }
        iv_full_crop!!.setOnClickListener{iv_preview_crop!!.setFullImgCrop()}
        seekBarBrightness!!.setOnSeekBarChangeListener(this)
        // Rotates Constant.original rather than the brightness-adjusted preview, so any brightness
        // change is dropped from the display. The old bitmap is recycled only after createBitmap
        // has made the rotated copy from it.
        iv_Rotate_Doc!!.setOnClickListener { val src = Constant.original
            val matrix = Matrix()
            matrix.postRotate(90f)
            val rotatedBitmap =
                Bitmap.createBitmap(src!!, 0, 0, src.width, src.height, matrix, true)
            Constant.original!!.recycle()
            System.gc()
            Constant.original = rotatedBitmap
            original = rotatedBitmap
            iv_preview_crop!!.setImageToCrop(Constant.original)
            // Width and height are now swapped, so the crop area is reset to cover the whole new
            // image.
            iv_preview_crop!!.setFullImgCrop() }
        
        // The cropped bitmap travels through the shared field; the extra carries only a marker
        // string, not the image.
        done!!.setOnClickListener { Constant.originalConverted=iv_preview_crop!!.crop()
            val intent = Intent(applicationContext, CardscannerActivity::class.java)
            intent.putExtra("Bitmap", "Bitmap")
            Animatoo.animateSlideLeft(this@CroperActivity)
            startActivity(intent)
            finish()
        }

    }

    /**
     * Progress is passed unchanged as the brightness offset, so at 0 the image shows as it was
     * captured or rotated.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.seekBarBrightness -> changeBrightness(progress.toFloat())
        }
    }

    private fun changeBrightness(brightness: Float) {
        iv_preview_crop!!.setImageBitmap(changeBitmapContrastBrightness(original!!, 1f, brightness))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Applies a 4x5 color matrix: each of R, G and B becomes contrast times itself plus
     * brightness, clamped to 0..255, and alpha is kept. For example, contrast 1 and brightness 40
     * turn a channel of 230 into 255 and 100 into 140. Draws into a new bitmap and leaves bmp
     * unchanged.
     */
    fun changeBitmapContrastBrightness(
        bmp: Bitmap,
        contrast: Float,
        brightness: Float
    ): Bitmap {
        val cm = ColorMatrix(
            floatArrayOf(
                contrast, 0f, 0f, 0f, brightness,
                0f, contrast, 0f, 0f, brightness,
                0f, 0f, contrast, 0f, brightness,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val ret =
            Bitmap.createBitmap(bmp.width, bmp.height, bmp.config)
        val canvas = Canvas(ret)
        val paint = Paint()
        paint.setColorFilter(ColorMatrixColorFilter(cm))
        canvas.drawBitmap(bmp, 0f, 0f, paint)
        return ret
    }


}
