/*
 * Captures a photo with CameraView or picks one from the gallery, turns it into a bitmap, hands it
 * to CroperActivity through Constant.original, then closes itself. A camera capture is decoded and
 * shrunk to half size by scalePreserveRatio. Its JPEG bytes are then written to app storage by
 * saveImage so getCameraPhotoOrientation can read the EXIF angle, and the bitmap is rotated by
 * that angle. A gallery pick comes back through onActivityResult and is stored as the media store
 * returns it. Either path must set Constant.original before starting the cropper, which reads it
 * in its onCreate.
 */
package com.belroren.ScanCard

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.belroren.R
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class CameraActivity : AppCompatActivity() {


    var cameraView: CameraView? = null
    var ivtakepicture: ImageView? = null
    var ivgallery: ImageView? = null
    /**
     * Request code for the gallery chooser; onActivityResult acts only when the returned code
     * equals it.
     */
    var SELECT_PICTURE = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        supportActionBar?.hide()
        cameraView=findViewById(R.id.cameraView)
        ivtakepicture=findViewById(R.id.iv_take_picture)
        ivgallery=findViewById(R.id.iv_gallery)
        // Binding to the activity lifecycle lets CameraView open and close the camera along with
        // the activity.
        cameraView!!.setLifecycleOwner(this)
        cameraView!!.open()
        // takePicture returns at once; the picture arrives later in onPictureTaken of the listener
        // added below.
        ivtakepicture!!.setOnClickListener { cameraView!!.takePicture() }
        cameraView?.addCameraListener(object : CameraListener() {

            override fun onPictureTaken(result: PictureResult) {
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(
                    result.data, 0,
                    result.data.size
                )
                // Halving each side keeps the aspect ratio, e.g. 4000x3000 becomes 2000x1500, so
                // centering in scalePreserveRatio adds no bars beyond rounding.
                val scaled: Bitmap? = scalePreserveRatio(
                    bitmap, bitmap.width / 2,
                    bitmap.height / 2
                )
                // The bytes must be in a file first because the orientation is read from EXIF by
                // path; BitmapFactory decoded them without applying that angle, so the rotation
                // below is needed. The outer this is named because plain this here is the
                // listener.
                val outFilePath: String? = saveImage(result.data, this@CameraActivity)
                val angle = getCameraPhotoOrientation(outFilePath)
                val matrix = Matrix()
                matrix.postRotate(angle.toFloat())
                // Must be set before startActivity, since CroperActivity reads this shared field
                // when it is created.
                Constant.original =  Bitmap.createBitmap(
                    scaled!!, 0, 0, scaled.width, scaled.height, matrix,
                    true
                )
                val intent = Intent(this@CameraActivity, CroperActivity::class.java)
                startActivity(intent)
                // Finishing drops the camera from the back stack, so Back from the cropper does
                // not return here.
                finish()
            }

            override fun onVideoTaken(result: VideoResult) {


            }
        })


        ivgallery!!.setOnClickListener {


            var i = Intent()
            i.setType("image/*")
            i.setAction(Intent.ACTION_GET_CONTENT)


            // The picked image comes back in onActivityResult under this request code.
            startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE)
        }

    }

    /**
     * Scales src to fit inside viewWidth x viewHeight, keeping its aspect ratio, and centres it on
     * a new ARGB_8888 bitmap of exactly that size, leaving uncovered areas transparent. Example:
     * 300x400 into 100x100 first tries the width scale of 1/3, giving 100x133, which overflows;
     * the height scale of 1/4 then gives 75x100. A null src or a non-positive size returns src
     * untouched.
     */
    fun scalePreserveRatio(src: Bitmap?, viewWidth: Int, viewHeight: Int): Bitmap? {
        var src = src
        if (viewHeight > 0 && viewWidth > 0 && src != null) {
            val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
            val srcWidth = src.width.toFloat()
            val srcHeight = src.height.toFloat()
            val widthScale = viewWidth / srcWidth
            val heightScale = viewHeight / srcHeight
            // fit to the view width first, fall back to the view height if that overflows
            var srcScaleWidth = Math.floor((srcWidth * widthScale).toDouble()).toInt()
            var srcScaleHeight = Math.floor((widthScale * srcHeight).toDouble()).toInt()
            if (srcScaleWidth > viewWidth || srcScaleHeight > viewHeight) {
                srcScaleWidth = Math.floor((srcWidth * heightScale).toDouble()).toInt()
                srcScaleHeight = Math.floor((srcHeight * heightScale).toDouble()).toInt()
            }
            // scale src to fit inside the view size
            src = Bitmap.createScaledBitmap(src, srcScaleWidth, srcScaleHeight, true)
            // create output bitmap
            val output =
                Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            // draw bmp to output bitmap with center mode.
            val canvasForOutputBmp = Canvas(output)
            // The scaled ratio picks the axis to centre on: an image as wide as the view or wider
            // is offset vertically, a narrower one horizontally, e.g. 400x300 into 100x100 becomes
            // 100x75 at top offset 12.5.
            val scaledRatio = srcScaleWidth / srcScaleHeight.toFloat()
            val lefOffset = if (scaledRatio >= viewRatio) 0f else (viewWidth - srcScaleWidth).toFloat() / 2f
            val topOffset =
                if (scaledRatio >= viewRatio) (viewHeight.toFloat() - srcScaleHeight) / 2f else 0f
            canvasForOutputBmp.drawBitmap(src, lefOffset, topOffset, null)
            return output
        }
        return src
    }
    /**
     * Maps the EXIF orientation tag to clockwise degrees 0, 90, 180 or 270; normal, flipped or
     * missing tags and any exception, including one from a null path, give 0.
     */
    fun getCameraPhotoOrientation(imagePath: String?): Int {
        var rotate = 0
        try {
            val imageFile = File(imagePath)
            val exif = ExifInterface(
                imageFile.absolutePath
            )
            val orientation: Int = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rotate
    }

    /**
     * Writes the bytes to filesDir/VisitingCard/My_profile.jpg, replacing the previous capture
     * each time, and returns that path; it returns null only when the directory cannot be created.
     */
    private fun saveImage(image: ByteArray, context: Context): String? {
        var savedImagePath: String? = null
        val imageFileName = "My_profile.jpg"
        val storageDir = File(
            context.filesDir.absoluteFile.toString()
                    + File.separator + "VisitingCard"
        )
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fos: OutputStream = FileOutputStream(imageFile)
                fos.use { it.write(image) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return savedImagePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // checking request code and result code
        // if request code is SELECT_PICTURE and
        // resultCode is RESULT_OK
        // then pass the picked image on to the cropper
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                if (requestCode == SELECT_PICTURE) {
                    // Get the url of the image from data
                    val selectedImageUri = data!!.data
                    // A result without a URI leaves this screen open with nothing passed on.
                    if (null != selectedImageUri) {
                        // store the picked image for the cropper
                        Constant.original =  MediaStore.Images.Media.getBitmap(contentResolver, selectedImageUri)
                        val intent = Intent(this, CroperActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }
}
