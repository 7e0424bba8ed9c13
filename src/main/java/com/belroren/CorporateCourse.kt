/*
 * Builds a business-card style image for one screen. Glide decodes a drawable into a bitmap, and
 * its callback passes the bitmap through a chain of canvas helpers, each of which returns a new
 * bitmap. First a layer with the saved or default profile photo is made, then a copy of the
 * resource gets contact text and small icons. The two are stacked with the decorated copy on top,
 * and a tilted, translucent text line is painted last. The result goes into the image view looked
 * up in onCreate, which has to be set before the load starts because the callback writes to it.
 */
package com.belroren

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * Holds no state besides the image view; the helpers below work only on the bitmaps passed in and
 * on the app's resources and assets.
 */
class CorporateCourse : AppCompatActivity() {

    /**
     * Nullable because it is assigned only after setContentView in onCreate; the Glide callback
     * reads it with a safe call.
     */
    var image_corporate : ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corporate_course)
        image_corporate = findViewById(R.id.image_corporate)
        // The view is looked up before the load starts, so it is already set when the asynchronous
        // callback delivers the bitmap.
        edit_image()
    }

    private fun edit_image() {
        // Asks for a bitmap sized for 800 by 800 pixels; the fixed drawing coordinates in the
        // helpers assume a canvas of about that size.
        val requestOptions = RequestOptions().override(800, 800)
        // With DiskCacheStrategy.NONE nothing is kept on disk, so each visit decodes the drawable
        // again. The bitmap goes to a custom target rather than straight into a view.
        Glide.with(this)
            .asBitmap()
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.logo_imageditor)
            .load(R.drawable.image_tobe_set)
            .into(object : CustomTarget<Bitmap>()  {
                override fun onResourceReady(

                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The profile layer and the decorated card are both made from the same
                    // resource, so they share its size. They are stacked next, and the watermark
                    // is drawn last so that it lies above both.
                    try {
                        var bitmap = overlayBitmapToCenter(resource)
                        var bitmap1 = ProcessingBitmap(resource)
                        var secondprocessing = overlayBitmapToCenter1(bitmap, bitmap1!!)
                        val thirdProcessing = ProcessingBitma(secondprocessing)
                        image_corporate?.setImageBitmap(thirdProcessing)
                    }catch (e: IOException){
                        // Reached when the profile file can't be opened; nothing is set on the
                        // view in that case.
                        e.printStackTrace()
                    }
                }

                // Nothing needs releasing here: the view only ever receives new bitmaps drawn from
                // the resource, never the resource itself.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

    }

    /**
     * Returns a copy with one line of black text drawn diagonally across it. The text keeps only
     * what comes before the first slash and is then repeated around a colon, so "a/b" becomes "a :
     * a".
     */
    fun ProcessingBitma(processedBitmap: Bitmap): Bitmap{
        var FinalWaterMarkText = "Jordan Miller"
        var litmark = FinalWaterMarkText
        if (litmark.contains("/")) {
            val pardesk = litmark.split("/")
            FinalWaterMarkText = pardesk[0]
        }
        // Falls back to ARGB_8888 when the source reports no config.
        var bitmap: Bitmap =
            Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, processedBitmap.getConfig() ?: Bitmap.Config.ARGB_8888)

        var canvas: Canvas = Canvas(bitmap)
        canvas.drawBitmap(processedBitmap, 0.toFloat(), 0.toFloat(), null)
        val waterMarkText = FinalWaterMarkText + " : " + FinalWaterMarkText
        if (waterMarkText != null) {
            var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#000000")
            paint.textSize = 30F
            // Set after the color, because setting a color also sets its alpha, and #000000 would
            // make the text fully opaque; 60 of 255 leaves the picture visible beneath.
            paint.alpha = 60
            paint.style = Paint.Style.FILL

            val bounds = Rect()
            paint.getTextBounds(waterMarkText, 0, waterMarkText.length, bounds)

            // Rotates the whole canvas 40 degrees counter-clockwise about (-5, 600). The text at
            // (200, 700) is placed in that rotated frame, so its baseline rises toward the right.
            canvas.rotate(-40F, -5F, 600F)
            canvas.drawText(waterMarkText, 200F, 700F, paint)
        }
        return bitmap
    }



    /**
     * Returns a copy with the same derived text laid out as a centred block sized by screen
     * density. StaticLayout wraps the text within maxWidth and centres each line, and the block is
     * then placed mid-bitmap and lifted by adjustYpos1.
     */
    fun ProcessingBitmap1(processedBitmap: Bitmap): Bitmap {
        var FinalWaterMarkText = "Jordan Miller"
        var litmark = FinalWaterMarkText
        if (litmark.contains("/")) {
            val pardesk = litmark.split("/")
            FinalWaterMarkText = pardesk[0]
        }

        var bitmap: Bitmap =
            Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, processedBitmap.getConfig() ?: Bitmap.Config.ARGB_8888)

        var canvas: Canvas = Canvas(bitmap)
        canvas.drawBitmap(processedBitmap, 0.toFloat(), 0.toFloat(), null)
        val waterMarkText = FinalWaterMarkText + " : " + FinalWaterMarkText


        val adjustYpos1 = 100f
        val adjustYpos2 = 0

        if (waterMarkText != null) {

            // Size and margin are 8 dp: at density 2 the text is 16 px, and maxWidth on an 800-px
            // bitmap is 784.
            val density = resources.displayMetrics.density
            var textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.setColor(Color.parseColor("#000000"));
            textPaint.setTextSize(8 * density)
            textPaint.setShadowLayer(0.2f, 1f, 1f, Color.DKGRAY)

            textPaint.alpha = 30
            val maxWidth = canvas.width - (8 * density).toInt()

            val layout = StaticLayout(
                waterMarkText, textPaint, maxWidth,
                Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false
            )
            val textHeight = layout.height
            // Centres the box: (800 - 784) / 2 = 8 px at density 2. The y value centres it
            // vertically using the layout's measured height.
            val x = ((processedBitmap.width - maxWidth) / 2).toFloat()

            val y = ((processedBitmap.height - textHeight) / 2).toFloat()
            // Save and restore keep the translation from affecting anything drawn on this canvas
            // afterwards.
            canvas.save()

            canvas.translate(x - adjustYpos2, y - adjustYpos1)


            layout.draw(canvas)
            canvas.restore()


        }
        return bitmap

    }


    /**
     * Returns a copy with faint white text in the bold asset font, slanted 10 degrees clockwise
     * about the canvas origin. The point (135, 655) therefore lands near (19, 669).
     */
    private fun ProcessingBitmapWatermark(processedBitmap: Bitmap): Bitmap? {
        var actul: Bitmap? = null
        var typeface = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        try {
            actul = Bitmap.createBitmap(
                processedBitmap.width,
                processedBitmap.height,
                processedBitmap.getConfig() ?: Bitmap.Config.ARGB_8888
            )


            val canvas = Canvas(actul!!)
            canvas.drawBitmap(processedBitmap, 0.toFloat(), 0.toFloat(), null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = 40F
            paint.color = Color.WHITE
            paint.alpha = 21
            paint.setShadowLayer(0.2f, 4f, 4f, Color.DKGRAY)
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            // Replaces the dark shadow set above, since a paint holds only one shadow layer.
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#ffffff"))

            val bounds = Rect()

            canvas.save()

            canvas.rotate(10F)

            paint.getTextBounds(("Jordan Miller"), 0, 13, bounds)

            paint.setTypeface(typeface)

            canvas.drawText("Jordan Miller", 135F, 655F, paint)


        }  catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return actul

    }


    /**
     * Returns a layer with the resource's size and config that holds only the profile photo,
     * scaled to 200 by 200 at (25, 528), over blank pixels; none of the resource's pixels are
     * copied. Opening the saved file can throw, so IOException is declared.
     */
    @Throws(IOException::class)
    fun overlayBitmapToCenter(resource : Bitmap)  : Bitmap{
        // The lookup stays in the app's internal files directory, which needs no storage
        // permission.
        val root: String = applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val directory = File(root)
        val file = File(directory, "My_profile.jpg")

        // With no profile photo saved yet, the bundled default one is drawn (the one stored for an
        // account without a picture).
        val imageStream: InputStream = if (file.exists()) FileInputStream(file) else resources.openRawResource(R.drawable.testing__)

        val actul: Bitmap = Bitmap.createBitmap(resource.width, resource.height, resource.getConfig() ?: Bitmap.Config.ARGB_8888)

        // use closes the stream after decoding, for the file and for the raw resource alike.
        val bmp = imageStream.use { BitmapFactory.decodeStream(it) }
        val secondBitmap = getResizedBitmapContent(bmp,200,200)


        // Copies actul's blank pixels through the identity Matrix and then draws the photo; on an
        // 800-pixel-tall layer the photo covers rows 528 to 728.
        val bmOverlay = Bitmap.createBitmap(actul.width, actul.height, actul.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(actul, Matrix(), null)
        canvas.drawBitmap(secondBitmap,25f,528f, null)

        return bmOverlay
    }

    /**
     * Returns a copy of the resource with contact lines painted on it. One Paint is reused for
     * every block, so each block sets color, typeface, size and alignment again before drawing.
     * The white shadow set at the start stays on all later text.
     */
    private fun ProcessingBitmap(processedBitmap: Bitmap):Bitmap? {

        val font = Typeface.createFromAsset(
            assets,
            "font/ubuntu_light.ttf"
        )

        val fontname = Typeface.createFromAsset(
            assets,
            "font/ubuntu_bold.ttf"
        )

        val font_name = Typeface.createFromAsset(
            assets,
            "font/ubuntu_bold.ttf"
        )

        val bmp = BitmapFactory.decodeResource(this.resources, R.drawable.appicon)

        val actul: Bitmap = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, processedBitmap.getConfig() ?: Bitmap.Config.ARGB_8888)

        try {
            var canvas = Canvas(actul)
            canvas.drawBitmap(processedBitmap, 0.toFloat(), 0.toFloat(), null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#ffffff")
            paint.textSize = 18F
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#ffffff"))

            val bounds = Rect()

            var wMarkText = ("jmiller@dev.example")

            // Placed relative to the bitmap size: on 800 by 800 the baseline starts at (115, 790),
            // ten pixels above the bottom. The icon at (80, 772) ends at row 790, level with that
            // baseline.
            val x: Int = (actul.width - 685)
            val y: Int = actul.height - 10
            paint.getTextBounds(wMarkText, 0, wMarkText.length, bounds)
            paint.setTypeface(font)


            val mailImage = getResizedBitmapContent(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.mail
                ), 18, 18
            )
            canvas.drawBitmap(mailImage, 80f, 772f, null)
            canvas.drawText(wMarkText, x.toFloat(), y.toFloat(), paint)

            canvas.drawBitmap(mailImage, 80f, 772f, null)
            canvas.drawText(wMarkText, x.toFloat(), y.toFloat(), paint)


            paint.setColor(Color.parseColor("#ffffff"))
            paint.setTypeface(font) //use a particular font, use= asset manager or use a default one from = typeface

            paint.setTextSize(18F)
            paint.textAlign = Paint.Align.LEFT

            var websitestring =  "http://cards.example/"

            if (websitestring != null && websitestring != "null" ) {
                paint.getTextBounds(websitestring, 0, websitestring.length, bounds);
                val WebImage = getResizedBitmapContent(
                    BitmapFactory.decodeResource(
                        applicationContext.resources,
                        R.drawable.website
                    ), 18, 18
                )
                // The icon spans rows 772 to 790, matching the text baseline at 790, as the email
                // line does.
                canvas.drawBitmap(WebImage, 470f, 772f, null)
                canvas.drawBitmap(WebImage, 470f, 772f, null)
                canvas.drawText(websitestring, 500f, 790f, paint)

                canvas.drawText(websitestring, 500f, 790f, paint)
            }


            val bounds_user = Rect()
            bounds_user.set(100, 100, 100, 0)
            paint.color = (Color.parseColor("#FF0000"))

            paint.typeface = fontname
            // Bold 30 px at baseline 40 places this line in the top strip, starting at x 420.
            paint.textSize = 30F
            paint.textAlign = Paint.Align.LEFT


            val Name = "jmiller07"
            if (Name != null && Name != "null") {
                paint.getTextBounds(Name, 0, Name.length, bounds_user);

                canvas.drawText(Name, 420f, 40f, paint)

                canvas.drawText(Name, 420f, 40f, paint)
            }


            paint.color = (Color.parseColor("#ffffff"))
            paint.typeface = font_name
            paint.textSize = 20F
            // With CENTER alignment, x 665 is the middle of each phone string rather than its left
            // edge, so the text grows both ways while the icons stay at x 568.
            paint.textAlign = Paint.Align.CENTER

            var PhoneNo = "+00 55501 00001"

            if (PhoneNo != null) {
                paint.getTextBounds(PhoneNo, 0, PhoneNo.length, bounds);
                val phoneImageLeft =
                    getResizedBitmapContent(
                        BitmapFactory.decodeResource(
                            applicationContext.resources,
                            R.drawable.phone_call
                        ), 18, 18)

                canvas.drawBitmap(phoneImageLeft, 568f, 690f, null)
                canvas.drawText(PhoneNo, 665f, 705f, paint)
            }

            val PhoneNo2 = "+00 55501 00002"

            if (PhoneNo2 != "null") {
                val imageRight =
                    getResizedBitmapContent(
                        BitmapFactory.decodeResource(
                            applicationContext.resources,
                            R.drawable.phone_call
                        ), 18, 18)

                // The second phone row sits 30 px below the first, for the icon (690 to 720) and
                // the baseline (705 to 735) alike.
                canvas.drawBitmap(imageRight, 568f, 720f, null)

                paint.getTextBounds(PhoneNo2, 0, PhoneNo2.length, bounds);
                canvas.drawText(PhoneNo2, 665f, 735f, paint)

            }




            paint.color = (Color.parseColor("#00FF00"))
            paint.typeface = font_name
            paint.textSize = 20F
            paint.textAlign = Paint.Align.LEFT

            var Desk_Name = "Mr. Jordan Miller"
            if (Desk_Name != null) {
                paint.getTextBounds(Desk_Name, 0, Desk_Name.length, bounds);
                val deskimage = getResizedBitmapContent(
                    BitmapFactory.decodeResource(
                        applicationContext.resources,
                        R.drawable.profile_bitmap
                    ), 18, 18
                )
                canvas.drawBitmap(deskimage, 245f, 700f, paint)
                // Starts 25 px right of the icon's left edge at 245, leaving room for the 18-px
                // icon plus a gap.
                canvas.drawText(Desk_Name, 270f, 718f, paint)
            }

            var Des_Name = "(Insurance & Investment Consultant)"
            // Light white 18 px text whose baseline at 740 is 22 px below the green line's.
            paint.color = Color.parseColor("#ffffff")
            paint.typeface = font
            paint.textSize = 18F
            paint.textAlign = Paint.Align.LEFT

            if (Des_Name != null) {
                paint.getTextBounds(Des_Name, 0, Des_Name.length, bounds);
                canvas.drawText(Des_Name, 250f, 740f, paint)
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return actul
    }

    /**
     * Scales to exactly the given size with filtering, ignoring aspect ratio. A null image throws
     * NullPointerException through !!, and the handlers in this class catch only IOException and
     * its subclasses.
     */
    private fun getResizedBitmapContent(
        image: Bitmap?,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Bitmap {
        return Bitmap.createScaledBitmap(image!!, bitmapWidth, bitmapHeight, true)
    }

    /**
     * Returns a new bitmap with bitmap1's size and config, with bitmap2 drawn centred by half the
     * size difference. A 200 by 100 bitmap2 over 800 by 800 lands at (300, 350); a same-size one
     * lands at (0, 0) and covers bitmap1 wherever it is opaque.
     */
    fun overlayBitmapToCenter1(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        val bitmap1Width = bitmap1.width
        val bitmap1Height = bitmap1.height
        val bitmap2Width = bitmap2.width
        val bitmap2Height = bitmap2.height
        val bmOverlay = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(
            bitmap2,
            (bitmap1Width * 0.5 - bitmap2Width * 0.5).toFloat(),
            (bitmap1Height * 0.5 - bitmap2Height * 0.5).toFloat(), null
        )
        return bmOverlay
    }


}
