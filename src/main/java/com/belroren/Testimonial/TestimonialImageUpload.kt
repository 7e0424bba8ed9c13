/*
 * Lets the user fill in a name, a few words and a picture, then posts them to the server as a
 * multipart request. onCreate fills the form from intent extras. The plus icon opens a chooser of
 * camera and gallery apps. onActivityResult sends the picked image to the crop screen and keeps
 * the cropped URI in mCropImageUri. The save button checks the network and the input, then
 * image_Upload reads the customer id from the first stored DigitalCard, sends a JSON text part and
 * the image file part, and closes the screen when the server reports success.
 */
package com.belroren.Testimonial

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.DigitalCard
import com.belroren.Tool.Utils
import com.google.android.material.textfield.TextInputEditText
import com.mikhaellopez.circularimageview.CircularImageView
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import es.dmoral.toasty.Toasty

import io.realm.Realm
import io.realm.RealmResults

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestimonialImageUpload : AppCompatActivity() {
   var urls : Api? = null
    var btsave: Button? = null
    /**
     * Both hold the form text. They are read again from the edit fields on every save tap, and
     * image_Upload puts them into the request body.
     */
    var yourName: String? = null
    var yourWord: String? = null
    val utils=Utils()

    var edtName: TextInputEditText? = null
    var edtyourword: TextInputEditText? =null

    var imgplus : ImageView?=null
    /**
     * Comes from the "Image" extra and is only used to preload the preview with Glide. It is not
     * part of the upload.
     */
    var image : String?=null

    /**
     * First holds a picked URI that is waiting for storage permission, then the cropped URI.
     * image_Upload sends the file at its path and sends nothing while this is null.
     */
    var mCropImageUri: Uri? = null
    var imgprofile : ImageView? =null
    var pDialog_Getting_data: ProgressDialog? = null

    var realm : Realm? = null
    /**
     * Multipart part named "imagefile". It is rebuilt only when the URI has a path, so otherwise
     * it keeps its earlier value, which starts as null.
     */
    var fileToUpload: MultipartBody.Part? = null

    /**
     * Put unquoted into the JSON "id" field, so non-numeric text would make the body invalid JSON.
     */
    var id : String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_testimonial_image_upload)
        supportActionBar?.hide()

        btsave = findViewById(R.id.btn_save)
        edtName = findViewById(R.id.edt_name)
        edtyourword= findViewById(R.id.word_from_you)
        imgplus=findViewById(R.id.img_plus)
        imgprofile=findViewById(R.id.img_profile)
        urls = APIClient.getClient().create(Api::class.java)

        realmdb()

        // getStringExtra returns null for an absent extra. The checks below swap null for "0" or
        // "" so the later string building never meets null.
        id = intent.getStringExtra("id")
        yourName = intent.getStringExtra("name")
        yourWord = intent.getStringExtra("des")
        image = intent.getStringExtra("Image")

        if (id==null){
            id = "0"
        }

        // Only extras that are present are copied into the edit fields, so a screen opened without
        // extras starts empty.
        if (yourName ==null) {
            yourName = ""
        }else{
            edtName?.setText(yourName)
        }

        if (yourWord ==null) {
            yourWord = ""
        }else{
            edtyourword?.setText(yourWord)
        }


        if ( image !=null)
        {
            // The cast needs img_profile to be a CircularImageView in the layout; otherwise it
            // throws ClassCastException.
            Glide.with(applicationContext).load(image).into(findViewById<View>(R.id.img_profile) as CircularImageView)

        }


        imgplus?.setOnClickListener {

            onSelectImageClick()
        }

        btsave?.setOnClickListener {

            yourName = edtName?.text.toString()
            yourWord = edtyourword?.text.toString()

            if (utils.isNetworkEnabled(applicationContext)) {

                // isBlank is also true for "", so both "" and "   " are rejected. The name is
                // checked before the words, so at most one toast shows.
                if (yourName!!.length == 0 || yourName!!.isBlank()) {
                    Toasty.error(applicationContext, "Please Enter Name", Toast.LENGTH_LONG).show()
                } else  if (yourWord!!.length == 0 || yourWord!!.isBlank()) {
                    Toasty.error(applicationContext, "Please Type Your Words", Toast.LENGTH_LONG).show()
                } else {

                        image_Upload()
                    }



            } else {
                Toasty.error(applicationContext, "No Internet Connection!!!!", Toast.LENGTH_LONG).show()
            }
        }






    }


    fun  onSelectImageClick() {
        // Request code 200 is how onActivityResult tells the chooser result apart from the crop
        // result.
        startActivityForResult(getPickImageChooserIntent(this), 200)
    }


    private fun startCropImageActivity(imageUri: Uri) {
        // The crop screen opens with guidelines hidden and multi-touch on. Its result comes back
        // to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.OFF).setMultiTouchEnabled(true)
            .start(this)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode is not checked, so a grant for any request clicks imgprofile.
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            imgprofile?.performClick()
        }
        // A pick URI that was waiting for storage permission goes on to the crop step once it is
        // granted. If it is denied, nothing further happens.
        if (mCropImageUri != null && grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startCropImageActivity(mCropImageUri!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Resolves to the camera output URI or to the URI a gallery app returned.
            val imageUri = CropImage.getPickImageResultUri(this, data)
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // Request code 0; the grant is handled in onRequestPermissionsResult, which crops this URI.
                mCropImageUri = imageUri
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
            } else {
                startCropImageActivity(imageUri)
            }
        }
        // Entered on cancel as well, but only RESULT_OK changes the preview or the stored URI.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                imgprofile?.setImageURI(result.uri)
                mCropImageUri = result.uri
                if (mCropImageUri != null) {
                    imgprofile?.visibility = View.VISIBLE
                } else {
                    imgprofile?.visibility = View.GONE
                }


            }
        }
    }

    fun image_Upload()
    {

        // The first stored DigitalCard supplies customerid. Each save opens the realm and closes it
        // right after reading it.
        realmdb()
        val results: RealmResults<DigitalCard> = realm!!.where<DigitalCard>(DigitalCard::class.java).findAll()
        // Expects at least one DigitalCard in Realm. Its customerid is used as-is, so a null id is
        // written as null in the JSON.
        val card = results[0]
        var customer_id = card?.customerid
        realm!!.close()



        // Without a picked and cropped image, tapping save sends no request.
        if (mCropImageUri != null) {
            // The URI's path is used directly as a filesystem path to read the image file.
            if (mCropImageUri!!.path != null) {

                val  path = mCropImageUri!!.path
                val file = File(path)

                val reqFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)

                fileToUpload =  MultipartBody.Part.createFormData("imagefile", file.name, reqFile)

            }

            // request body is a JSON object sent as plain text
            var s = ""
            // Example: customer_id 42, words Hi, name Ann and id "0" give
            // {"customerid":42,"image":" 0 " ,"description":" Hi"  ,"heading":"
            // Ann","id":0,"type":1}.
            s += " {"
            s += "\"customerid\":" + customer_id + ","
            s += "\"image\":\" 0 \" ,"
            // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so
            // He said "hi" becomes " He said \"hi\"", with a leading space.
            s += "\"description\":" + JSONObject.quote(" $yourWord") + "  ,"
            s += "\"heading\":" + JSONObject.quote(" $yourName") + ","
            s += "\"id\":" + id + ","
            s += "\"type\":1}"



            // The JSON travels as a text/plain part next to the image part.
            val requestBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), s)

            val call: Call<RequestImage>? = urls!!.postImage(  fileToUpload, requestBody)
            if (call != null) {
                call.enqueue(object : Callback<RequestImage> {
                    override fun onResponse(call: Call<RequestImage>, response: Response<RequestImage>
                    ) {

                        var result: RequestImage? = response.body()
                        // The screen closes only when success equals "true". A missing body
                        // compares false and leaves the screen open with no message.
                        if (result?.success.equals("true")) {
                            this@TestimonialImageUpload.finish()
                        }
                    }


                    override fun onFailure(call: Call<RequestImage>, t: Throwable) {
                        // A failure is only logged, and the user stays on the form.
                        Log.d("Response", "Error " + t.message)
                    }
                })
            }
        }

    }

    fun realmdb()
    {
        // This instance is later closed by image_Upload or onDestroy.
        realm= Realm.getDefaultInstance()

    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }


    fun getPickImageChooserIntent(context: Context): Intent? {
        // Default chooser: camera apps included, documents activity left out.
        return getPickImageChooserIntent(context,context.getString(R.string.pick_image_intent_chooser_title), false,true)
    }

    fun getPickImageChooserIntent(context: Context,title: CharSequence?,includeDocuments: Boolean,includeCamera: Boolean
    ): Intent? {


          val allIntents: MutableList<Intent> = ArrayList<Intent>()
          var packageManager: PackageManager = context.getPackageManager()
          // collect all camera intents if Camera permission is available
          if (!isExplicitCameraPermissionRequired(context) && includeCamera) {
          val cameraIntents = getCameraIntents(context, packageManager)
          if (cameraIntents != null) {
          allIntents.addAll(cameraIntents)
          }
          }
          var galleryIntents: List<Intent> =
          getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments)
          if ( galleryIntents.isEmpty()) { // query the pick action again if nothing was found
          galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments)
          }
          allIntents.addAll(galleryIntents)
          var target: Intent
          // The last collected intent becomes the chooser's main target and the rest become
          // initial intents. With 2 camera and 3 gallery intents, the third gallery intent is the
          // target and the other 4 are extras. With none, a blank Intent is used.
          if ( allIntents.isEmpty()) {
          target = Intent()
          } else {
          target = allIntents.get(allIntents.size - 1)
          allIntents.removeAt(allIntents.size - 1)
          }
          // Create a chooser from the main  intent
          var chooserIntent: Intent = Intent.createChooser(target, title)
          // Add all other intents
          chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())

          return chooserIntent
    }

    /**
     * Get all Camera intents for capturing image using device camera apps.
     */
    fun getCameraIntents(context: Context, packageManager: PackageManager): List<Intent>? {
        // Builds one capture intent for each activity that handles ACTION_IMAGE_CAPTURE, each
        // pinned to its package and component.
        val allIntents: MutableList<Intent> = ArrayList<Intent>()

        // Determine Uri of camera image to  save.
        val outputFileUri: Uri? = CropImage.getCaptureImageOutputUri(context)


        val captureIntent: Intent =Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam: List<ResolveInfo> = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent: Intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            // When the cropper supplies an output URI, the camera app writes the photo there, and
            // getPickImageResultUri later reads it back.
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            allIntents.add(intent)
        }

        return allIntents
    }


    /**
     * Check if explicitly requesting camera permission is required.
     * It is required in Android Marshmallow and above if "CAMERA" permission is requested in the manifest
     * and not yet granted.
     */
    fun isExplicitCameraPermissionRequired(context: Context): Boolean {
        // Below API 23 this is always false, because runtime permissions do not exist there.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                CropImage.hasPermissionInManifest(context, "android.permission.CAMERA")
                && context.checkSelfPermission(Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED)
    }


    /**
     * Get all intents of the apps that can handle the given image action.
     *
     * @param includeDocuments if to include KitKat documents activity containing all sources
     */

    fun getGalleryIntents(packageManager: PackageManager, action: String, includeDocuments: Boolean
    ): List<Intent> {
        val intents = java.util.ArrayList<Intent>()
        val galleryIntent: Intent =
            if (action == Intent.ACTION_GET_CONTENT) Intent(action) else Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.type = "image/*"
        val listGallery: List<ResolveInfo> = packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in listGallery) {
            val intent: Intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            intents.add(intent)
        }
        // remove documents intent
        if (!includeDocuments) {
            for (intent in intents) {
                // Only the first documents activity entry is removed. The break stops the loop
                // right after remove, because continuing a for-each over a list that was just
                // changed would throw ConcurrentModificationException.
                if ((intent.getComponent()!!.getClassName() == "com.android.documentsui.DocumentsActivity")
                ) {
                    intents.remove(intent)
                    break
                }
            }
        }
        return intents
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super finishes the activity, so the slide-right transition applies to leaving
        // this screen.
        Animatoo.animateSlideRight(this)
    }
    }
