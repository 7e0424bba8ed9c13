/*
 * Two activity results chain the input: the picked content goes to the cropper, and the crop
 * result is kept in mCropImageUri and shown. Saving checks the network, then the description, then
 * the crop. image_Upload then posts a multipart request with the cropped file and a text part
 * holding hand-built JSON. The customer id is read from Realm at upload time, not when the screen
 * opens.
 */
package com.belroren.Gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.DigitalCard
import com.belroren.Testimonial.RequestImage
import com.belroren.Tool.Utils
import com.google.android.material.textfield.TextInputEditText
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import es.dmoral.toasty.Toasty

import io.realm.Realm

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adds a gallery image, or edits one when opened with the extras "id", "des" and "Image": the
 * description and a picked, cropped image are posted with postImage as type 2. A successful
 * upload closes the screen with RESULT_OK.
 */
class GalleryImageUpload : AppCompatActivity() {
    val utils = Utils()
    var edtDescription: TextInputEditText? = null
    var imgprofile: ImageView? = null
    /**
     * Null until a crop returns; while null, save does nothing.
     */
    var mCropImageUri: Uri? = null

    /**
     * Sent unquoted as "id" in the request JSON: "0" adds a new image.
     */
    var id: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_image_upload)
        supportActionBar?.hide()
        edtDescription = findViewById(R.id.edt_description)
        imgprofile = findViewById(R.id.img_profile)

        // A missing extra leaves "0", so the screen adds rather than edits.
        id = intent.getStringExtra("id") ?: "0"
        edtDescription!!.setText(intent.getStringExtra("des") ?: "")
        val image = intent.getStringExtra("Image")
        if (image != null) {
            // Shows the stored image; an upload needs a newly cropped one.
            Glide.with(applicationContext).load(image).into(imgprofile!!)
        }

        findViewById<ImageView>(R.id.img_plus).setOnClickListener {
            // Request code 200 is matched in onActivityResult to start the crop.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200)
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            val description = edtDescription!!.text.toString()
            // Checks run in this order, and only the first failing one shows a message.
            if (!utils.isNetworkEnabled(applicationContext)) {
                Toasty.error(applicationContext, "No Internet Connection!!!!", Toast.LENGTH_LONG).show()
            } else if (description.isBlank()) {
                Toasty.error(applicationContext, "Please Enter Description", Toast.LENGTH_LONG).show()
            } else if (mCropImageUri != null) {
                // As in TestimonialImageUpload, nothing is sent until a cropped image is chosen.
                image_Upload(description)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked: Uri? = data?.data
        // A cancelled pick or one without data skips the crop.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && picked != null) {
            CropImage.activity(picked).setGuidelines(CropImageView.Guidelines.OFF).setMultiTouchEnabled(true)
                .start(this)
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A new crop replaces any earlier one.
            mCropImageUri = CropImage.getActivityResult(data).uri
            imgprofile!!.setImageURI(mCropImageUri)
        }
    }

    fun image_Upload(description: String) {
        // The first stored DigitalCard supplies customerid.
        val realm = Realm.getDefaultInstance()
        // customerid is read before close, because objects from a closed Realm can no longer be
        // read.
        val customer_id = realm.where(DigitalCard::class.java).findAll()[0]?.customerid
        realm.close()

        val file = File(mCropImageUri!!.path)
        val fileToUpload: MultipartBody.Part =
            MultipartBody.Part.createFormData("imagefile", file.name, RequestBody.create(MediaType.parse("image/*"), file))

        // For customerid 12, "Sunset" and id "0":
        // {"customerid":12,"image":" 0 ","description":"Sunset","heading":"","id":0,"type":2}
        var s = "{"
        // customer_id goes in unquoted; a null one is written as the word null.
        s += "\"customerid\":" + customer_id + ","
        s += "\"image\":\" 0 \","
        // quote adds the surrounding quotes and escapes characters such as quotes, so Say "hi"
        // becomes "Say \"hi\"".
        s += "\"description\":" + JSONObject.quote(description) + ","
        s += "\"heading\":\"\","
        // id must be a numeric string for the body to stay valid JSON.
        s += "\"id\":" + id + ","
        s += "\"type\":2}"
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), s)

        APIClient.getClient().create(Api::class.java).postImage(fileToUpload, requestBody)
            .enqueue(object : Callback<RequestImage> {
                override fun onResponse(call: Call<RequestImage>, response: Response<RequestImage>) {
                    // success is compared as a string; a null body or any other value leaves the
                    // screen open with no message.
                    if (response.body()?.success.equals("true")) {
                        // Set before finish so the caller sees RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                override fun onFailure(call: Call<RequestImage>, t: Throwable) {
                    // A failed call is only logged; the screen stays open, so save can be pressed
                    // again.
                    Log.d("Response", "Error " + t.message)
                }
            })
    }
}
