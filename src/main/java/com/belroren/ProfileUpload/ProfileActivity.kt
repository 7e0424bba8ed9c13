/*
 * Shows the stored customer's profile page in a WebView and lets the user pick, crop and upload a
 * new profile photo. onCreate reads the first CustomerDetail row from Realm to get the auth key
 * and photo address, then loads the page. Tapping the photo opens a chooser of camera and gallery
 * apps. The result goes through onActivityResult into the crop screen, then into upload, which
 * posts the cropped file with the customer id. A successful upload leads to dbcheck and
 * process_login, which re-query the server, refresh the Realm tables through saveData and rewrite
 * the cached photo file under filesDir/profile. The realm field is opened by realmdb and shared by
 * the methods that read or write the database.
 */
package com.belroren.ProfileUpload

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.Login.LoginActivity
import com.belroren.Model.CheckMobileModel
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.ContentDataMap
import com.belroren.RealmDB.CustomerDetail
import com.belroren.RealmDB.CustomerDeviceDetail
import com.belroren.RealmDB.CustomerProductDetail
import com.belroren.RealmDB.DigitalCard
import com.belroren.RealmDB.ImageSlider
import com.belroren.Testimonial.RequestImage
import com.belroren.Tool.Utils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import es.dmoral.toasty.Toasty

import io.realm.Realm
import io.realm.RealmResults

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views, the Realm handle, query results and device details are kept in mutable fields so
 * lifecycle callbacks, click listeners and Retrofit callbacks can share them.
 */
class ProfileActivity : AppCompatActivity() {
    var imageSlider = ImageSlider()
    var MapContent = ContentDataMap()
    var url: String? = null
    /**
     * The same string is used both as the SharedPreferences file name and as the key inside it.
     */
    val mypreference = "date"
    /**
     * Date is sent as the last argument of checkMobile, and process_login overwrites the stored
     * copy with the server's currentdate.
     */
    var Date: String? = null
    var sharedpreferences: SharedPreferences? = null
    var target_url: String? = null
    val utils = Utils()
    var profileImage: String? = null
    var img_profile: ImageView? = null
    var uriSting: String? = null
    var webView: WebView? = null
    var linearLayout: LinearLayout? = null
    var Imagepost: ImageView? = null
    var Update_img: TextView? = null
    /**
     * Built in upload from the cropped file's path; if that path is null it keeps whatever part it
     * held before.
     */
    var fileToUpload: MultipartBody.Part? = null
    /**
     * Holds the picked image while READ_EXTERNAL_STORAGE is being requested, and later the cropped
     * result. onRequestPermissionsResult uses whether it is null to choose between reopening the
     * chooser and starting the crop.
     */
    var mCropImageUri: Uri? = null
    var view: View? = null
    var key: String? = null
    var edt_gallery: EditText? = null
    var typeface: Typeface? = null
    var customerDetail = CustomerDetail()
    var customerDeviceDetail = CustomerDeviceDetail()
    var customerProductDetail = CustomerProductDetail()
    var digitalCard = DigitalCard()
    var upload_pro:Button? = null
    var pDialog_Getting_data: ProgressDialog? = null
    /**
     * These RealmResults are filled by saveData and dbcheck; process_login reads the phone number
     * from customerDetails, so dbcheck must run first.
     */
    var digitalCards: RealmResults<DigitalCard>? = null
    var customerDetails: RealmResults<CustomerDetail>? = null
    var customerDeviceDetails: RealmResults<CustomerDeviceDetail>? = null
    var customerProductDetails: RealmResults<CustomerProductDetail>? = null
    var imageSliders: RealmResults<ImageSlider>? = null
    var mapcontent: RealmResults<ContentDataMap>? = null
    /**
     * Shared Realm instance opened by realmdb; upload closes it right after reading the customer
     * id.
     */
    var realm: Realm? = null
    var urls: Api? = null
    /**
     * The device fields below are filled by getPhnoeDetail and sent to the server by
     * process_login.
     */
    var android_id:String? = null
    var brand:String? = null
    var CropIntent: Intent? = null
    var device_model:String? = null
    var mac:String? = null
    var device_version:String? = null
    var app_vr:String? = null
    var CamIntent: Intent? = null
    var GalIntent: Intent? = null
    var phone:String? = null
    var product_code:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        supportActionBar?.hide()
        // The private preferences file holds only the last server date.
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE)
        // Uses the stored server date if one exists, otherwise a fixed fallback string.
        if (sharedpreferences!!.contains(mypreference)) {
            Date = sharedpreferences!!.getString(mypreference, "")
        } else {
            SimpleDateFormat("dd/MM/yyyy")
            Date="29/06/2020"
        }
        // Retrofit service shared by upload and process_login.
        urls = APIClient.getClient().create(Api::class.java)
        // Realm must be open before the CustomerDetail query below.
        realmdb()
        upload_pro = findViewById(R.id.upload_pro)
        // Imagepost and img_profile are looked up by the same id, so both fields refer to one
        // ImageView.
        Imagepost = findViewById(R.id.img_profile)
        Update_img = findViewById(R.id.Update_img)
        img_profile = findViewById(R.id.img_profile)
        linearLayout = findViewById(R.id.ll)
        webView = findViewById(R.id.webview1)
        // Each tap flips the ll layout between VISIBLE and GONE.
        Update_img?.setOnClickListener {
            if (linearLayout !== null && linearLayout?.visibility == View.VISIBLE) linearLayout?.visibility = View.GONE else linearLayout?.visibility = View.VISIBLE
        }
        // Needs at least one stored CustomerDetail row, because both the photo address and the
        // auth key come from row 0.
        var results = realm?.where(CustomerDetail::class.java)?.findAll()
        profileImage = results!![0]?.profileImage
        key = results!![0]?.auth_key
        realm!!.close()
        url = "https://cards.example/digitelcard/home/profile?customerid="
        // The page address is the trimmed base plus the auth key; for example, key "ab12" is
        // appended right after "customerid=". A null key becomes the text "null".
        target_url = url!!.trim { it <= ' ' } + key.toString()
        // The page needs DOM storage and JavaScript; the nested WebViewClient decides which links
        // stay inside the view.
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = WebViewClient(this)
        webView?.loadUrl(target_url!!)
        // Shows the bundled placeholder when the stored customer has no photo address.
        if (profileImage == null) {
            img_profile!!.setImageResource(R.drawable.testing__)
        }

        // Both Glide caches are disabled, so the photo is fetched again on each load rather than
        // served from a cached copy.
        Glide.with(applicationContext).load(profileImage).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(Imagepost!!)
        // Either branch opens the image chooser with request code 200.
        img_profile?.setOnClickListener {
            val digitalCards = realm?.where(
                DigitalCard::class.java
            )
            val digitalcard = digitalCards!!.findAll()
            if (digitalcard.size == 0) {
                onSelectImageClick()
            } else {
                onSelectImageClick()
            }
        }

        upload_pro?.setOnClickListener {
            upload()
        }
        // This is the same path that saveImage and getFilename write. When the file exists, it
        // replaces the remote photo in the shared ImageView.
        val fullpath = filesDir.absoluteFile.toString() + File.separator + "profile"
        val profileFile = File(fullpath + "/" + "My_profile.jpg")

        if (profileFile.exists()) {
            val bitmap = BitmapFactory.decodeFile(profileFile.absolutePath)
            Glide.with(applicationContext).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(img_profile!!)
        }

        // Without a network, a dialog that cannot be dismissed is shown, and its Ok button closes
        // the activity.
        if (!utils.isNetworkEnabled(applicationContext)) {
            val dialog = AlertDialog.Builder(this@ProfileActivity)
            dialog.setTitle("No Internet Connection....")
            dialog.setIcon(R.drawable.ic_campaign)
            dialog.setMessage("Please Connect To Internet ....").setNegativeButton(
                "Ok"
            ) { dialog, which -> finish() }
            realm!!.close()
            dialog.setCancelable(false)
            val alertDialog = dialog.create()
            alertDialog.show()
        }
    }

    /**
     * Request code 200 is the value onActivityResult checks for the picker result.
     */
    fun onSelectImageClick() {
        startActivityForResult(getPickImageChooserIntent(this), 200)
    }

    /**
     * Convenience overload that builds the chooser with document providers excluded and camera
     * apps included.
     */
    fun getPickImageChooserIntent(context: Context): Intent {
        return getPickImageChooserIntent(
            context,
            context.getString(R.string.pick_image_intent_chooser_title),
            false,
            true
        )
    }

    /**
     * Gathers camera intents, then gallery intents. The last one gathered becomes the chooser's
     * target and the rest go into EXTRA_INITIAL_INTENTS. For example, two camera apps and one
     * gallery app give the gallery as the target and the two cameras as extra entries. With none
     * at all, an empty Intent is the target.
     */
    fun getPickImageChooserIntent(
        context: Context, title: CharSequence?, includeDocuments: Boolean,
        includeCamera: Boolean
    ): Intent {
        val allIntents: MutableList<Intent> = ArrayList()
        val packageManager = context.packageManager
        // Camera apps are left out when the manifest declares CAMERA but the permission has not
        // been granted yet.
        if (!isExplicitCameraPermissionRequired(context) && includeCamera) {
            val captureIntents = getCameraIntents(context, packageManager)
            allIntents.addAll(captureIntents)
        }
        var galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments)
        // When no app answers ACTION_PICK for images, the list is rebuilt with ACTION_GET_CONTENT.
        if (galleryIntents?.size == 0) {
            // No picker app found, fall back to a content chooser
            galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, includeDocuments)
        }
        if (galleryIntents != null) {
            allIntents.addAll(galleryIntents)
        }
        var target: Intent? = null
        if (allIntents.isEmpty()) {
            target = Intent()
        } else {
            // The target is removed from the list so it is not offered twice in the chooser.
            target = allIntents[allIntents.size - 1]
            allIntents.removeAt(allIntents.size - 1)
        }
        val chooserIntent = Intent.createChooser(target, title)
        chooserIntent!!.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            allIntents.toTypedArray<Parcelable>()
        )
        return chooserIntent
    }

    /**
     * Returns one explicit intent per activity that handles ACTION_IMAGE_CAPTURE. Each intent
     * carries CropImage's capture URI as EXTRA_OUTPUT so the photo is written there, and the same
     * URI is later read by getPickImageResultUri.
     */
    fun getCameraIntents(context: Context, packageManager: PackageManager): List<Intent> {
        val allIntents: MutableList<Intent> = ArrayList()
        val outputFileUri = CropImage.getCaptureImageOutputUri(context)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            allIntents.add(intent)
        }
        return allIntents
    }

    /**
     * True only on API 23 and above, when CAMERA is declared in the manifest and not yet granted.
     * Older versions grant permissions at install, so the answer there is always false.
     */
    fun isExplicitCameraPermissionRequired(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CropImage.hasPermissionInManifest(context, "android.permission.CAMERA") &&
                    context.checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
        } else {
            false
        }
    }

    /**
     * Returns one explicit intent per activity that can pick images for the given action.
     * ACTION_GET_CONTENT gets no data URI; any other action is pointed at external image storage.
     * The list is empty, never null, when nothing matches.
     */
    fun getGalleryIntents(
        packageManager: PackageManager,
        action: String,
        includeDocuments: Boolean
    ): List<Intent>? {
        val intents: MutableList<Intent> = ArrayList()
        val galleryIntent =
            if (action === Intent.ACTION_GET_CONTENT) Intent(action) else Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.type = "image/*"
        val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in listGallery) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            intents.add(intent)
        }

        // remove documents intent
        if (!includeDocuments) {
            // Only the first DocumentsUI entry is removed. The break leaves the loop right after
            // the removal, since iterating further over a list that was just modified would throw
            // ConcurrentModificationException.
            for (intent in intents) {
                if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                    intents.remove(intent)
                    break
                }
            }
        }
        return intents
    }

    /**
     * Opens the crop screen with an oval guide, a fixed 1:1 aspect and multi-touch. Its result
     * comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun startCropImageActivity(imageUri: Uri) {
        CropImage.activity(imageUri)
            .setGuidelines(CropImageView.Guidelines.ON)
            .setCropShape(CropImageView.CropShape.OVAL)
            .setAspectRatio(360, 360)
            .setMultiTouchEnabled(true)
            .start(this)
    }

    /**
     * Called after the storage request from onActivityResult. With no pending URI, clicking the
     * shared ImageView reopens the chooser; with a pending URI, cropping starts directly. Either
     * path runs only if the first permission was granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mCropImageUri == null && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Imagepost!!.performClick()
        }
        if (mCropImageUri != null && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri!!)
        }
    }

    /**
     * Handles two stages in turn: the chooser result (code 200), which leads to cropping, and the
     * crop result, which leads to saving and uploading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var imageUri: Uri? = null
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Returns the camera's output URI when the photo was captured, or the gallery's
                // data URI when it was picked.
                imageUri = CropImage.getPickImageResultUri(this, data)
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        0
                    )
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri!!)
                }
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                // The cropped image is shown first and then read back as a bitmap; the cast
                // requires setImageURI to have produced a BitmapDrawable.
                Imagepost!!.setImageURI(result.uri)
                val drawable: Drawable = Imagepost!!.drawable!!
                val bitmap1 = (drawable as BitmapDrawable).bitmap
                // Writes PNG-encoded bytes to the My_profile.jpg path, which onCreate loads the
                // next time it starts.
                saveImageFile(bitmap1)
                mCropImageUri = result.uri
                if (mCropImageUri != null) {
                    // upload reads the file from mCropImageUri, so the URI must be set before this
                    // call.
                    upload()
                    Imagepost!!.visibility =View.VISIBLE
                } else {
                    Imagepost!!.visibility =View.GONE
                }
            }
        }
    }

    /**
     * The path is returned even when opening the stream fails; a FileNotFoundException is only
     * printed.
     */
    fun saveImageFile(bitmap: Bitmap): String {
        val filename = getFilename()
        try {
            val out = FileOutputStream(filename)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return filename
    }

    /**
     * Creates filesDir/profile when it is missing and records the resulting file path in uriSting
     * as well as returning it.
     */
    private fun getFilename(): String {
        val file = File(
            applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        val uriSting = file.absolutePath + "/" + "My_profile.jpg"
        this.uriSting = uriSting
        return uriSting
    }

    /**
     * Reads participent_id from the first CustomerDetail row and closes Realm. It then sends the
     * cropped file as the multipart field "imagefile" together with a text/plain JSON part. A
     * progress dialog stays up until either callback hides it.
     */
    fun upload() {
        realmdb()
        var results = realm!!.where(CustomerDetail::class.java).findAll()
        var Customerid: Int? = results[0]!!.participent_id
        realm!!.close()
        if (mCropImageUri != null) {
            if (mCropImageUri?.path != null) {
                val file = File(mCropImageUri?.path)
                val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
                fileToUpload =
                    MultipartBody.Part.createFormData("imagefile", file.name, requestFile)
            }
        }
        val cR = application.contentResolver
        val mime = MimeTypeMap.getSingleton()
        val extension: String? = mime.getExtensionFromMimeType(cR.getType(mCropImageUri!!))
        // For customer id 42, the body is the text " {\"customerid\":42}", including the leading
        // space.
        var customerJson = " {\"customerid\":" + Customerid + "}"
        val requestBody =
            RequestBody.create(MediaType.parse("text/plain"), customerJson)
        val call = urls!!.postImage1(fileToUpload, requestBody)
        pDialog_Getting_data = ProgressDialog(this@ProfileActivity)
        pDialog_Getting_data!!.setMessage("Uploading Data...")
        pDialog_Getting_data!!.isIndeterminate = true
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        call?.enqueue(object : Callback<RequestImage> {
            override fun onResponse(
                call: Call<RequestImage>,
                response: Response<RequestImage>
            ) {
                val result = response.body()
                pDialog_Getting_data!!.hide()
                // Only the string "true" counts as success; any other body just hides the progress
                // dialog. On success the page is reloaded to show the new photo, and the dialog's
                // OK button runs dbcheck to refresh local data.
                if (result?.success == "true") {
                    webView!!.loadUrl(target_url.toString())
                    val dialog = android.app.AlertDialog.Builder(this@ProfileActivity)
                    dialog.setMessage("Profile Uploaded Successfully").setPositiveButton(
                        "OK"
                    ) { dialog, which ->
                        dbcheck()
                        dialog.cancel()
                    }
                    dialog.setCancelable(false)
                    val alert = dialog.create()
                    alert.show()
                    Toasty.normal(this@ProfileActivity,"Profile Uploaded Successfully",Toast.LENGTH_LONG).show()
                }
            }

            // Logs the error and shows a dialog; its Retry button only closes the dialog and sends
            // nothing again.
            override fun onFailure(call: Call<RequestImage>, t: Throwable) {
                var error = t.message
                Log.d("Response", "Error $error")
                pDialog_Getting_data!!.hide()
                val dialog1 = android.app.AlertDialog.Builder(this@ProfileActivity)
                dialog1.setIcon(R.drawable.ic_campaign)
                dialog1.setTitle("AutoSMS")
                dialog1.setMessage("Error While Uploading Profile Photo...").setPositiveButton(
                    "Retry"
                ) { dialog, which -> dialog.cancel() }
                dialog1.setCancelable(false)
                val alert = dialog1.create()
                alert.show()
            }
        })
    }

    /**
     * Sends the phone number from the first cached CustomerDetail row, the device details and the
     * last server date to checkMobile. On an HTTP success it stores the returned currentdate for
     * the next call and then branches on the message text.
     */
    private fun process_login() {
        getPhnoeDetail()
        val cache: Call<CheckMobileModel>?
        phone = customerDetails?.get(0)?.mobile
        pDialog_Getting_data = ProgressDialog(this@ProfileActivity)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.isIndeterminate = true
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        cache = urls!!.checkMobile(
            phone,
            android_id,
            brand,
            device_model,
            device_version,
            Date
        )
        cache?.enqueue(object : Callback<CheckMobileModel?> {
            override fun onResponse(
                call: Call<CheckMobileModel?>?,
                response: Response<CheckMobileModel?>
            ) {
                val cache = response.body()
                if (response.isSuccessful) {
                    val status1 = cache!!.status
                    val currentdate = cache.currentdate
                    val editor = sharedpreferences!!.edit()
                    editor.putString(mypreference, currentdate)
                    editor.apply()
                    val message = cache.message
                    val dataList = cache.dataList
                    val dataList1 = cache.dataList1
                    val data2 = cache.dataList2
                    val dataList3 = cache.dataList3
                    val data4 = cache.dataList4
                    // "New User" moves to LoginActivity only when dataList is empty; otherwise no
                    // branch closes the progress dialog.
                    if (message == "New User") {
                        if (dataList.isEmpty()) {
                            pDialog_Getting_data!!.dismiss()
                            val intent = Intent(
                                applicationContext,
                                LoginActivity::class.java
                            )
                            startActivity(intent)
                            finish()
                        }
                    } else if (message == "Success") {
                        // "Success" writes all five lists into Realm before the progress dialog is
                        // dismissed.
                        saveData(dataList, dataList1, data2, dataList3, data4)
                        pDialog_Getting_data!!.dismiss()
                    } else if (message == "Device Not Match") {
                        // A device mismatch sends the user back to LoginActivity and closes this
                        // screen.
                        pDialog_Getting_data!!.dismiss()
                        val intent =
                            Intent(applicationContext, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else if (message == "Your Application Expire") {

                        // Each of the remaining messages, and any message not listed, shows the
                        // server text in a dialog whose Ok button finishes the activity.
                        pDialog_Getting_data!!.dismiss()
                        val builder99 = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                        builder99.setMessage(message)
                        builder99.setPositiveButton(
                            "Ok"
                        ) { dialog, which -> finish() }
                        builder99.show()
                    } else if (message == "Please Wait For Batch Start") {

                        pDialog_Getting_data!!.dismiss()
                        val builder99 = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                        builder99.setMessage(message)
                        builder99.setPositiveButton(
                            "Ok"
                        ) { dialog, which -> finish() }
                        builder99.show()
                    } else if (message == "Please Register First Bimagyan Plus Application") {

                        pDialog_Getting_data!!.dismiss()
                        val dialog = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                        dialog.setMessage(message)
                        dialog.setPositiveButton(
                            "Ok"
                        ) { dialog, which -> finish() }
                        dialog.show()
                    } else if (message == "User Not Found") {

                        pDialog_Getting_data!!.dismiss()
                        val dialog = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                        dialog.setMessage(message)
                        dialog.setPositiveButton(
                            "Ok"
                        ) { dialog, which -> finish() }
                        dialog.show()
                    } else {
                        pDialog_Getting_data!!.dismiss()
                        val dialog = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                        dialog.setMessage(message)
                        dialog.setPositiveButton(
                            "Ok"
                        ) { dialog, which -> finish() }
                        dialog.show()
                    }
                }
            }

            // A network failure only logs the error and dismisses the progress dialog, leaving the
            // user on the page.
            override fun onFailure(call: Call<CheckMobileModel?>?, t: Throwable) {
                Log.i("===============", t.toString())
                pDialog_Getting_data!!.dismiss()
            }
        })
    }

    /**
     * Each list is written in its own transaction. An empty list leaves its table as it was, while
     * a non-empty CustomerDetail, DigitalCard or ContentDataMap list replaces that whole table.
     * ContentData is instead merged one item at a time by content_id.
     */
    fun saveData(
        data: List<CheckMobileModel.Data>,
        data1: List<CheckMobileModel.Data1>,
        data2: List<CheckMobileModel.Data2>,
        data3: List<CheckMobileModel.Data3>,
        data4: List<CheckMobileModel.Data4>
    ) {
        realm?.executeTransaction {
            if (!data.isEmpty()) {
                customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
                customerDetails!!.deleteAllFromRealm()
                for (i in data.indices) {
                    customerDetail = realm!!.createObject(CustomerDetail::class.java)
                    customerDetail.participent_id = data[i].participent_id
                    customerDetail.name = data[i].name
                    customerDetail.mobile = data[i].mobile
                    customerDetail.emailid = data[i].emailid1
                    customerDetail.batchid = data[i].batchid
                    customerDetail.imeino = data[i].imeino
                    customerDetail.model = data[i].model
                    customerDetail.brand = data[i].brand
                    customerDetail.android = data[i].android
                    customerDetail.otp = data[i].otp
                    customerDetail.otp_ganratetime = data[i].otp_ganratetime
                    customerDetail.otp_endtime = data[i].otp_endtime
                    customerDetail.otpactive = data[i].otpactive
                    customerDetail.efrom = data[i].efrom
                    customerDetail.isactive = data[i].isactive
                    customerDetail.edate = data[i].edate
                    customerDetail.auth_key = data[i].auth_key
                    customerDetail.end_date = data[i].end_date
                    customerDetail.batchid1 = data[i].batchid1
                    customerDetail.batchname = data[i].batchname
                    customerDetail.location = data[i].location
                    customerDetail.startdate = data[i].startdate
                    customerDetail.enddate = data[i].enddate
                    customerDetail.efrom1 = data[i].efrom1
                    customerDetail.edate1 = data[i].edate1
                    customerDetail.isactive1 = data[i].isactive1
                    customerDetail.batchtype = data[i].batchtype
                    customerDetail.profileImage = data[i].profilepicture
                    customerDetail.subcategoryid = data[i].subcategoryid
                    customerDetail.callme = data[i].callme
                    customerDetail.whatsapp = data[i].whatsapp
                    customerDetail.direction = data[i].direction
                    customerDetail.linkedin = data[i].linkedin
                    customerDetail.designation = data[i].designation
                    // A non-empty picture address is downloaded by Glide, and saveImage runs when
                    // the bitmap arrives, after this transaction has finished. A null or empty
                    // address saves the bundled placeholder instead, so the cached file follows
                    // the latest server data.
                    if (data[i].profilepicture != null) {
                        customerDetail.profileImage = data[i].profilepicture
                        if (data[i].profilepicture!!.isNotEmpty()) {
                            Glide.with(this@ProfileActivity)
                                .asBitmap()
                                .load(data[i].profilepicture)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        saveImage(resource)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        } else {
                            val bitmap =
                                BitmapFactory.decodeResource(resources, R.drawable.testing__)
                            saveImage(bitmap)
                        }
                    } else {
                        val bitmap =
                            BitmapFactory.decodeResource(resources, R.drawable.testing__)
                        saveImage(bitmap)
                    }
                }
            }
        }
        realm?.executeTransaction {
            data4.isEmpty()
        }
        // DigitalCard rows are deleted and then recreated from data1, one row per entry.
        realm?.executeTransaction {
            if (!data1.isEmpty()) {
                digitalCards = realm!!.where(DigitalCard::class.java).findAll()
                digitalCards!!.deleteAllFromRealm()
                for (i in data1.indices) {
                    digitalCard = realm!!.createObject(DigitalCard::class.java)
                    digitalCard.url = data1[i].url
                    digitalCard.urlid = data1[i].urlid
                    digitalCard.longurl = data1[i].longurl
                    digitalCard.auth_key = data1[i].authKey
                    digitalCard.createdon = data1[i].createdon
                    digitalCard.tempid = data1[i].tempid
                    digitalCard.customerid = data1[i].customerid
                }
            }
        }
        // The action code decides what happens to each item's content_id. An unseen id is
        // inserted, "1" rewrites the row with imagePath cleared, and "2" deletes every row with
        // that id. For example, a new id with action "2" is inserted and then deleted within the
        // same transaction.
        realm?.executeTransaction {
            if (!data2.isEmpty()) {
                for (i in data2.indices) {
                    val contentData = ContentData()
                    contentData.to_date = data2[i].to_date
                    contentData.content_id = data2[i].content_id
                    contentData.parent_id = data2[i].parent_id
                    contentData.sub_menu_id = data2[i].sub_menu_id
                    contentData.heading_name = data2[i].heading_name
                    contentData.heading_description = data2[i].heading_description
                    contentData.content_type = data2[i].content_type
                    contentData.file_type = data2[i].file_type
                    contentData.content_status = data2[i].content_status
                    contentData.demo_version = data2[i].demo_version
                    contentData.license_version = data2[i].license_version
                    contentData.article_source = data2[i].article_source
                    contentData.article_date = data2[i].article_date
                    contentData.language = data2[i].language
                    contentData.color = data2[i].color
                    contentData.concat = data2[i].concat
                    contentData.publishdate = data2[i].publishdate
                    contentData.enddate = data2[i].enddate
                    contentData.eventid = data2[i].eventid
                    contentData.action = data2[i].action
                    contentData.edate = data2[i].edate
                    contentData.batchid = data2[i].batch_id
                    contentData.batchname = data2[i].batch_name
                    val publishdate = data2[i].publishdate
                    // The ParsePosition form of parse returns null instead of throwing when the
                    // text does not match, so Publish_Date may be null.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    contentData.Publish_Date = publishdate?.let { inputFormat.parse(it, ParsePosition(0)) }
                    val storedContent = realm!!.where(
                        ContentData::class.java
                    ).equalTo("content_id", data2[i].content_id)
                        .findFirst()
                    if (storedContent == null) {
                        realm!!.copyToRealmOrUpdate(contentData)
                    }
                    if (data2[i].action == "0") {
                        val storedRows = realm!!.where(
                            ContentData::class.java
                        ).equalTo("content_id", data2[i].content_id)
                            .findAll()
                        realm!!.copyToRealmOrUpdate(storedRows)
                    }
                    if (data2[i].action == "1") {
                        contentData.imagePath = ""
                        realm!!.copyToRealmOrUpdate(contentData)
                    }
                    if (data2[i].action == "2") {
                        val storedRows = realm!!.where(
                            ContentData::class.java
                        ).equalTo("content_id", data2[i].content_id).findAll()
                        storedRows.deleteAllFromRealm()
                    }
                }
            }
        }
        // ContentDataMap rows are deleted and then recreated from data3.
        realm?.executeTransaction {
            if (!data3.isEmpty()) {
                mapcontent = realm!!.where(ContentDataMap::class.java).findAll()
                mapcontent!!.deleteAllFromRealm()
                for (i in data3.indices) {
                    MapContent = realm!!.createObject(ContentDataMap::class.java)
                    MapContent.mapid = data3[i].mapid
                    MapContent.categoryid = data3[i].categoryid
                    MapContent.contentid = data3[i].contentid
                    MapContent.audioid = data3[i].audioid
                    MapContent.mapid = data3[i].mapid
                    MapContent.imagepath = data3[i].imagepath
                    MapContent.createdon = data3[i].createdon
                }
            }
        }
    }

    /**
     * Reads ANDROID_ID, the manufacturer, the model and the OS release from the device; mac,
     * app_vr and product_code are fixed literals rather than device readings.
     */
    fun getPhnoeDetail() {
        android_id = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        brand = Build.MANUFACTURER
        device_model = Build.MODEL
        mac = "02:00:00:00:00:00"
        device_version = Build.VERSION.RELEASE
        app_vr = ""
        product_code = "125"
    }

    /**
     * With no cached customer it goes to LoginActivity. Otherwise it runs process_login when
     * online, or shows a dialog whose Ok finishes the activity. process_login depends on the
     * customerDetails this method fills.
     */
    fun dbcheck() {
        getPhnoeDetail()
        customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
        if (customerDetails!!.size == 0) {
            startActivity(Intent(applicationContext, LoginActivity::class.java))
            finish()
        } else {
            if (utils.isNetworkEnabled(applicationContext)) {
                process_login()
            } else {
                val dialog = androidx.appcompat.app.AlertDialog.Builder(this@ProfileActivity)
                dialog.setMessage("Please Connect To Internet!!!")
                dialog.setPositiveButton("Ok") { dialog, which -> finish() }
                dialog.show()
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 over filesDir/profile/My_profile.jpg. It returns
     * null only when the directory cannot be created; write errors are printed and the path is
     * still returned.
     */
    internal fun saveImage(image: Bitmap): String? {
        var savedImagePath: String? = null
        val imageFileName = "My_profile.jpg"
        val storageDir = File(applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile")
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut: OutputStream = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Ask the media scanner to index the saved file
            galleryAddPic(savedImagePath)
        }
        return savedImagePath
    }

    /**
     * Broadcasts a media scan request for the saved file; a null path makes the non-null assertion
     * throw.
     */
    private fun galleryAddPic(imagePath: String?) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath!!)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    /**
     * Each call obtains a new reference to the default Realm, and each reference must be closed
     * separately.
     */
    fun realmdb() {
        realm = Realm.getDefaultInstance()
    }

    override fun onBackPressed() {
        // The slide-right transition is applied after the default back handling has finished the
        // activity.
        super.onBackPressed()
        Animatoo.animateSlideRight(this)
    }

    // Keeps the profile host inside the WebView and opens any other link externally
    class WebViewClient(private val activity: Activity) : android.webkit.WebViewClient() {
        /**
         * Returning true after starting ACTION_VIEW stops the WebView from loading the link;
         * returning false lets it load in place. The check is a plain substring test, so any
         * address containing the host text anywhere stays inside.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            if (!(url.indexOf("cards.example") > -1)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
                return true
            }
            return false
        }
    }


}
