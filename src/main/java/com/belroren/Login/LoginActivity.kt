/*
 * Runs a phone-number sign-in screen. A tap on the login button checks connectivity and the
 * number, then process_login posts the number with device details and branches on the exact
 * message text the server returns. Success paths copy the returned customer, card, content and map
 * lists into Realm through saveData and open DashBoard. New users and changed devices go through
 * verifyOtp, which shows an OTP bottom sheet, requests a code with genrateOtp and checks the typed
 * code with checkotp. A verified code sets status_one_run to "2" and reruns process_login, which
 * then saves and moves on instead of asking again.
 */
package com.belroren.Login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belroren.DashBoard.DashBoard
import com.belroren.Model.CheckMobileModel
import com.belroren.Model.OtpSend
import com.belroren.Model.RegistrationPojo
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
import com.belroren.RegistrationForm.RegistrationActivity
import com.belroren.Tool.Utils
import com.belroren.interfaces.OtpReceivedInterface
import com.belroren.receiver.SmsBroadcastReceiver
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.LinkedTreeMap

import es.dmoral.toasty.Toasty

import io.realm.Realm
import io.realm.RealmResults

import java.io.File
import java.io.FileOutputStream
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoginActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    OtpReceivedInterface,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * The device and identity fields below are filled by process_login just before the check call.
     * genrateOtp, checkotp, generateOtp and registrationapi read them later, so those need
     * process_login to have run first.
     */
    var app_vr: String? = null
    var mobile_number: String? = null
    var android_id: String? = null
    var brand: String? = null
    var device_model: String? = null
    var device_version: String? = null
    var mac: String? = null
    /**
     * Set from the first customer row returned by the check call.
     */
    var MOBILE: String? = null
    var EMAIL: String? = null
    /**
     * Sent only by registrationapi, which takes it from the value process_login stores.
     */
    var product_code: String? = null
    /**
     * Today's date in dd/MM/yyyy, using the default locale, set once by intView.
     */
    var date: String?=null

    //  WebApi
    var urls: Api? = null

    //For Views
    var mobile: TextInputEditText? = null
    var email: TextInputEditText? = null
    var login: Button? = null
    var email_layout: TextInputLayout? = null
    private var bottom_sheet: View? = null
    val utils = Utils()
    var emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"

    //    Member Variable
    var customerDetail =
        CustomerDetail()
    var customerDeviceDetail =
        CustomerDeviceDetail()
    var customerProductDetail =
        CustomerProductDetail()
    var digitalCard =
        DigitalCard()
    var imageSlider =
        ImageSlider()
    /**
     * One spinner field is shared by process_login, checkotp and registrationapi. Each of them
     * creates a new dialog here, so a callback hides or dismisses whichever dialog was created
     * last.
     */
    var pDialog_Getting_data: ProgressDialog? = null

    //    RealmDB
    var realm: Realm? = null
    /**
     * These query results hold the rows that saveData deletes before it inserts the fresh lists.
     */
    var customerDetails: RealmResults<CustomerDetail>? = null
    var customerDeviceDetails: RealmResults<CustomerDeviceDetail>? = null
    var customerProductDetails: RealmResults<CustomerProductDetail>? = null
    var digitalCards: RealmResults<DigitalCard>? = null
    var imageSliders: RealmResults<ImageSlider>? = null
    var contentdata =
        ContentData()
    var mapcontent: RealmResults<ContentDataMap>? = null
    var contentdatas: RealmResults<ContentData>? = null

    var imageView: ImageView? = null
    var mGoogleApiClient: GoogleApiClient? = null
    private val RESOLVE_HINT = 2
    /**
     * Filled by onOtpReceived when the SMS receiver delivers a code.
     */
    var otp_recive : String? = ""
    /**
     * Set to "3" only in the Device Not Match branch, and forwarded by generateOtp as the
     * ser_req_id extra.
     */
    var ser_otp : String? = null
    var intent_UserOptionBundle: Bundle? = null
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Set from the check response: 0 when no customer rows come back, otherwise the first row's
     * participent_id. generateOtp sends it as the customer_id extra.
     */
    var cutId: Int? = null
    /**
     * Sent with both the OTP request and the OTP check. genrateOtp and checkotp turn any negative
     * value into 0 first.
     */
    var participent_id: Int? = 0
    var emailaddres: String? = null
    var MapContent =
        ContentDataMap()

    var mSmsBroadcastReceiver: SmsBroadcastReceiver? = null
    /**
     * Stays "1" until checkotp accepts a code, then becomes "2". With "2", the New User and Device
     * Not Match branches of process_login save data and continue instead of prompting again.
     */
    var status_one_run : String? ="1"
    val mBehavior: BottomSheetBehavior<View>? = null
    /**
     * Holds the OTP sheet built by verifyOtp, and is set back to null when that sheet is
     * dismissed.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val actionBar = supportActionBar
        actionBar?.hide()
        //Get an instance of the FirebaseAnalytics object.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        utils.setSystemBarColor(this, android.R.color.white)
        utils.setSystemBarLight(this)
        // The API client and the Realm instance must exist before the login listener can fire,
        // because process_login and saveData use both.
        urls = APIClient.getClient().create(Api::class.java)
        realmdb()
        intView()
        // A number passes only with at least 10 characters. For example, "98765" (5 characters)
        // shows the error, while a 10-digit number goes on to process_login.
        login!!.setOnClickListener {
            if (utils.isNetworkEnabled(applicationContext)) {
                mobile_number = mobile!!.text.toString()
                if (mobile_number!!.isEmpty() || mobile!!.length() in 1..9) {
                    //your stuff when the text field is empty
                    Toasty.error(applicationContext, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG)
                        .show()
                } else {
                    //your stuff when everything is ok
                    process_login()
                }
            } else {
                // The dialog cannot be cancelled, so the user must choose: Yes opens the wireless
                // settings screen and No closes this activity.
                val builder = AlertDialog.Builder(this@LoginActivity)
                builder.setMessage("Please Connect To Internet!!!")
                builder.setCancelable(false)
                builder.setPositiveButton(
                    "Yes"
                ) { di, i ->
                    startActivity(
                        Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS
                        )
                    )
                }
                builder.setNegativeButton(
                    "No"
                ) { di, i -> finish() }
                builder.show()
            }
        }
    }

    private fun process_login() {
        // The values gathered here are the device details sent with the check call and reused by
        // the OTP and registration requests.
        android_id = android.provider.Settings.Secure.getString(
            applicationContext.getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID
        )
        brand = Build.MANUFACTURER
        device_model = Build.MODEL
        // The mac field is a fixed string, not a value read from the device hardware.
        mac = "02:00:00:00:00:00"
        device_version = Build.VERSION.RELEASE
        app_vr="4.0"
        product_code = "125"
        // The spinner can be dismissed with Back but not by touching outside it. It stays up until
        // a branch of the callback dismisses it.
        pDialog_Getting_data = ProgressDialog(this@LoginActivity)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        val call1 = urls!!.checkMobile(mobile_number, android_id, brand, device_model, device_version,"29/06/2020")
        // Retrofit delivers these callbacks on the Android main thread, so the dialogs, toasts and
        // activity starts inside them run on the UI thread.
        call1?.enqueue(object : Callback<CheckMobileModel?> {
            override fun onResponse(
                call: Call<CheckMobileModel?>,
                response: Response<CheckMobileModel?>
            ) {
                val responseData = response.body()
                // The message is read before the HTTP status is checked, and is null when there is
                // no body.
                val s: String? = responseData?.message
                if (response.isSuccessful) {
                    // dataList through dataList4 are the customer, digital card, content, content
                    // map and slider lists. They are passed to saveData in that order.
                    val customerDetails = responseData!!.dataList
                    val digitalCardList = responseData.dataList1
                    val contentdata = responseData.dataList2
                    val mapcontents = responseData.dataList3
                    val imageSliders = responseData.dataList4
                    if(customerDetails.isEmpty()){
                        cutId = 0
                    }
                    else{
                        MOBILE = customerDetails[0].mobile
                        emailaddres = customerDetails[0].emailid
                        cutId = customerDetails[0].participent_id
                    }
                    // Branches on the exact message text. Any text not matched below falls through
                    // to the last dialog, which closes the activity when Ok is pressed.
                    if (s == "New User") {
                        // This runs after an OTP was verified. If customer rows came back they are
                        // saved and DashBoard opens; with no rows the user is sent to registration
                        // through generateOtp.
                        if(status_one_run == "2") {
                            if (!customerDetails.isEmpty()) {
                                saveData(
                                    customerDetails,
                                    digitalCardList,
                                    contentdata,
                                    mapcontents,
                                    imageSliders
                                )
                                pDialog_Getting_data!!.dismiss()
                                startActivity(Intent(applicationContext, DashBoard::class.java))
                                finish()
                            } else {
                                pDialog_Getting_data!!.dismiss()
                                generateOtp(device_version.toString(), device_model.toString(), android_id.toString(), mac.toString())
                            }
                        }
                        else
                        {
                            // On the first pass the email box is revealed and its current text is
                            // checked at once. A first tap with an empty box therefore shows the
                            // error, and a later tap with a valid address reaches verifyOtp.
                            pDialog_Getting_data!!.dismiss()
                            if (email_layout != null) {
                                email_layout!!.visibility = View.VISIBLE
                            }
                            emailaddres = findViewById<TextInputEditText>(R.id.email_address).text.toString()
                            if (findViewById<TextInputEditText>(R.id.email_address).text.toString().isEmpty())
                                Toasty.error(applicationContext,"Please Enter Valid Email Address", Toast.LENGTH_LONG).show()
                            else if (isEmailValid(emailaddres!!))
                            {
                                pDialog_Getting_data!!.dismiss()
                                // Uses the first customer row's id when one exists, and 0 when the
                                // list is empty. genrateOtp and checkotp then send that value.
                                if(response.body()!!.dataList.size>0){
                                    participent_id = response.body()!!.dataList[0].participent_id
                                }
                                else{
                                    participent_id = 0
                                }
                                verifyOtp()

                            } else {
                                pDialog_Getting_data!!.dismiss()
                                Toasty.error(applicationContext, "Invalid Email Address", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else if (s == "Success") {
                        // Stores every returned list before opening DashBoard, so the dashboard
                        // can read the fresh rows from Realm.
                        saveData(
                            customerDetails,
                            digitalCardList,
                            contentdata,
                            mapcontents,
                            imageSliders
                        )
                        pDialog_Getting_data!!.dismiss()

                        val intent = Intent(
                            applicationContext,
                            DashBoard::class.java
                        )
                        startActivity(intent)
                        Animatoo.animateSlideLeft(this@LoginActivity)
                        finish()
                    }
                    else if (s == "Device Not Match") {
                        ser_otp="3";
                        // Before verification the user must confirm the device change and an OTP
                        // is sent. After verification the returned data is saved and the dashboard
                        // opens instead.
                        if (status_one_run.equals("1")) {
                            pDialog_Getting_data!!.dismiss()
                            // Pressing Yes reads the first customer row, so this branch relies on
                            // the response carrying at least one row. Pressing NO only closes the
                            // dialog and leaves the login screen as it is.
                            val builder1 = AlertDialog.Builder(this@LoginActivity)
                            builder1.setMessage("Are You Sure You Want To change Devices?")
                            builder1.setPositiveButton(
                                "Yes"
                            ) { di, i ->
                                participent_id = response.body()!!.dataList[0].participent_id
                                verifyOtp()
                            }
                            builder1.setNegativeButton(
                                "NO"
                            ) { di, i -> }
                            builder1.show()
                        } else {
                            // Reached after checkotp sets status_one_run to "2". The device change
                            // is now confirmed, so the data is stored and DashBoard opens.
                            saveData(
                                customerDetails,
                                digitalCardList,
                                contentdata,
                                mapcontents,
                                imageSliders
                            )
                            pDialog_Getting_data!!.dismiss()
                            startActivity(Intent(applicationContext, DashBoard::class.java))
                            finish()
                        }
                    } else if (s == "Your Application Expire") {
                        // Each of the following terminal messages shows the server's own text, and
                        // pressing Ok closes this activity.
                        pDialog_Getting_data!!.dismiss()
                        val builder = AlertDialog.Builder(this@LoginActivity)
                        builder.setMessage(s)
                        builder.setPositiveButton(
                            "Ok"
                        ) { di, i -> finish() }
                        builder.show()
                    } else if (s == "Please Wait For Batch Start") {
                        pDialog_Getting_data!!.dismiss()
                        val builder = AlertDialog.Builder(this@LoginActivity)
                        builder.setMessage(s)
                        builder.setPositiveButton(
                            "Ok"
                        ) { di, i -> finish() }
                        builder.show()
                    } else if (s == "Please Register First Bimagyan Plus Application") {
                        pDialog_Getting_data!!.dismiss()
                        // Hands the message to openApp, which ignores its text and shows its own
                        // prompt about the other package.
                        openApp(s)
                    } else if (s == "User Not Found") {
                        pDialog_Getting_data!!.dismiss()
                        val builder = AlertDialog.Builder(this@LoginActivity)
                        builder.setMessage(s)
                        builder.setPositiveButton(
                            "Ok"
                        ) { di, i -> finish() }
                        builder.show()
                    } else {
                        pDialog_Getting_data!!.dismiss()
                        val builder = AlertDialog.Builder(this@LoginActivity)
                        builder.setMessage(s)
                        builder.setPositiveButton(
                            "Ok"
                        ) { di, i -> finish() }
                        builder.show()
                    }
                }
            }

            // On a network failure the error is logged and the spinner removed. The screen stays
            // open, so the user can tap login again.
            override fun onFailure(call: Call<CheckMobileModel?>, t: Throwable) {
                Log.i("===============", t.toString());
                pDialog_Getting_data!!.dismiss()
            }
        })
    }

    private fun intView() {
        // Must run before the login listener is attached in onCreate, because the listener reads
        // mobile.
        mobile = findViewById(R.id.mobile_number)
        email = findViewById(R.id.email_address)
        login = findViewById(R.id.Login)
        email_layout = findViewById(R.id.email_layout)
        bottom_sheet = findViewById(R.id.bottom_sheet)
        imageView = findViewById<ImageView>(R.id.imageView)
        date = SimpleDateFormat("dd/MM/yyyy").format(Date())
    }

    fun saveData(
        data: List<CheckMobileModel.Data>,
        data1: List<CheckMobileModel.Data1>,
        data2: List<CheckMobileModel.Data2>,
        data3: List<CheckMobileModel.Data3>,
        data4: List<CheckMobileModel.Data4>
    ) {
        // Each list is written in its own executeTransaction, which runs the block on this thread
        // and commits it, or cancels it if the block throws. An empty list leaves its table
        // untouched, so a response without customers keeps the stored profile.
        if (realm != null) {
            realm!!.executeTransaction {
                if (data.isNotEmpty()) {
                    // Customer rows are replaced wholesale: all stored rows are deleted, then one
                    // row is created per entry in data.
                    customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
                    customerDetails!!.deleteAllFromRealm()
                    val size = data.size
                    for (i in 0 until size) {
                        customerDetail = realm!!.createObject(CustomerDetail::class.java)
                        customerDetail.setParticipent_id(data[i].participent_id)
                        customerDetail.setName(data[i].name)
                        customerDetail.setMobile(data[i].mobile)
                        customerDetail.setEmailid(data[i].emailid)
                        customerDetail.setBatchid(data[i].batchid)
                        customerDetail.setImeino(data[i].imeino)
                        customerDetail.setModel(data[i].model)
                        customerDetail.setBrand(data[i].brand)
                        customerDetail.setAndroid(data[i].android)
                        customerDetail.setOtp(data[i].otp)
                        customerDetail.setOtp_ganratetime(data[i].otp_ganratetime)
                        customerDetail.setOtp_endtime(data[i].otp_endtime)
                        customerDetail.setOtpactive(data[i].otpactive)
                        customerDetail.setEfrom(data[i].efrom)
                        customerDetail.setIsactive(data[i].isactive)
                        customerDetail.setEdate(data[i].edate)
                        customerDetail.setAuth_key(data[i].auth_key)
                        customerDetail.setEnd_date(data[i].end_date)
                        customerDetail.setBatchid1(data[i].batchid1)
                        customerDetail.setBatchname(data[i].batchname)
                        customerDetail.setLocation(data[i].location)
                        customerDetail.setStartdate(data[i].startdate)
                        customerDetail.setEnddate(data[i].enddate)
                        customerDetail.setEfrom1(data[i].efrom1)
                        customerDetail.setEdate1(data[i].edate1)
                        customerDetail.setIsactive1(data[i].isactive1)
                        customerDetail.setBatchtype(data[i].batchtype)
                        // The profile image is set before the picture branch below, which sets it
                        // again when the value is not null.
                        customerDetail.setProfileImage(data[i].profilepicture)
                        customerDetail.setSubcategoryid(data[i].subcategoryid)
                        customerDetail.setCallme(data[i].callme)
                        customerDetail.setWhatsapp(data[i].whatsapp)
                        customerDetail.setDirection(data[i].direction)
                        customerDetail.setLinkedin(data[i].linkedin)
                        customerDetail.setDesignation(data[i].designation)


                         // A non-empty URL is fetched by Glide with both caches bypassed. The
                         // bitmap reaches saveImage through ProfileImageTarget later, after this
                         // transaction has committed. A null or empty URL saves the bundled
                         // drawable immediately. Every case writes the same file, so with several
                         // rows the last write to finish wins.
                         if (data[i].profilepicture != null)  {
                             customerDetail.setProfileImage(data[i].profilepicture)
                        if(data[i].profilepicture.isNotEmpty()) {
                     // Download the profile picture and store it locally
                     Glide.with(applicationContext)
                         .asBitmap ()
                                .load(data[i].profilepicture)
                                     .diskCacheStrategy(DiskCacheStrategy.NONE)
                                     .skipMemoryCache(true)
                                     .into(ProfileImageTarget (this@LoginActivity))
                        }
                        else
                             {
                             val bitmap = BitmapFactory.decodeResource(
                               resources,
                                R.drawable.testing__
                           )
                         saveImage(bitmap)
                         }
                         }
                        else {
                             val bitmap = BitmapFactory.decodeResource(
                                 resources,
                                 R.drawable.testing__
                             )
                             saveImage(bitmap)
                       }
                    }
                }
            }
        }
        if(realm!=null){
            realm!!.executeTransaction {
                if (data4.isEmpty()){

                }
            }
        }
        if (realm != null) {
            realm!!.executeTransaction {
                if (data1.isNotEmpty()) {
                    // Digital cards are replaced wholesale, in the same way as the customer rows.
                    digitalCards = realm!!.where(DigitalCard::class.java).findAll()
                    digitalCards!!.deleteAllFromRealm()
                    val size = data1.size
                    for (i in 0 until size) {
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
        }
        if (realm != null) {
            realm!!.executeTransaction {
                // Content rows are merged rather than cleared: each entry is matched on
                // content_id, and the action code decides whether it is written or removed.
                if (data2.isNotEmpty()) {
                    val size = data2.size
                    for (i in 0 until size) {
                        // A fresh unmanaged object is built for each entry. copyToRealmOrUpdate
                        // requires ContentData to declare a primary key, and it overwrites any
                        // stored row with the same key.
                        val contentdata = ContentData()
                        contentdata.to_date = data2[i].to_date
                        contentdata.content_id = data2[i].content_id
                        contentdata.parent_id = data2[i].parent_id
                        contentdata.sub_menu_id = data2[i].sub_menu_id
                        contentdata.heading_name = data2[i].heading_name
                        contentdata.heading_description = data2[i].heading_description
                        contentdata.content_type = data2[i].content_type
                        contentdata.file_type = data2[i].file_type
                        contentdata.content_status = data2[i].content_status
                        contentdata.demo_version = data2[i].demo_version
                        contentdata.license_version = data2[i].license_version
                        contentdata.article_source = data2[i].article_source
                        contentdata.article_date = data2[i].article_date
                        contentdata.language = data2[i].language
                        contentdata.color = data2[i].color
                        contentdata.concat = data2[i].concat
                        contentdata.publishdate = data2[i].publishdate
                        contentdata.enddate = data2[i].enddate
                        contentdata.eventid = data2[i].eventid
                        contentdata.action = data2[i].action
                        contentdata.edate = data2[i].edate
                        contentdata.batchid = data2[i].batch_id
                        contentdata.batchname = data2[i].batch_name
                        val publishdate = data2[i].publishdate
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        // publishdate must begin with yyyy-MM-dd'T'HH:mm:ss; trailing text such as
                        // milliseconds is ignored. An unparseable or null value leaves Publish_Date
                        // null: the row is stored, but no list filtered by date shows it.
                        contentdata.Publish_Date = publishdate?.let { simpleDateFormat.parse(it, ParsePosition(0)) }
                        // Trace for action "2" with an unseen content_id: the row is inserted
                        // here, then every row with that id is deleted below, so nothing remains.
                        // For action "0", or any other code, the row ends up written with the
                        // incoming values.
                        if (realm!!.where(
                                ContentData::class.java
                            ).equalTo("content_id", data2[i].content_id).findFirst() == null
                        ) {
                            realm!!.copyToRealmOrUpdate(contentdata)
                        }
                        if (data2[i].action == "0") {
                            realm!!.copyToRealmOrUpdate(contentdata)
                        }
                        if (data2[i].action == "1") {
                            // For action "1" the row is stored with imagePath set to an empty
                            // string, which overwrites any path saved earlier for that content.
                            contentdata.imagePath = ""
                            realm!!.copyToRealmOrUpdate(contentdata)
                        }
                        if (data2[i].action == "2") {
                            val storedRows = realm!!.where(ContentData::class.java)
                                .equalTo("content_id", data2[i].content_id).findAll()
                            storedRows.deleteAllFromRealm()
                        } else realm!!.copyToRealmOrUpdate(contentdata)
                    }
                }
            }
        }
        if (realm != null) {
            realm!!.executeTransaction {
                if (data3.isNotEmpty()){
                    // Map rows are replaced wholesale: the stored rows are deleted, then one row
                    // is created per entry in data3.
                    mapcontent = realm!!.where(ContentDataMap::class.java).findAll()
                    mapcontent!!.deleteAllFromRealm()
                    val size = data3.size
                    for (i in 0 until size) {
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

            }}
    }

    private fun generateOtp(
        deviceVersion: String,
        deviceModel: String,
        androidId: String,
        mac: String
    ) {
        // Despite its name, this opens RegistrationActivity rather than requesting a code. It
        // carries the device and contact details, fixed zero or empty OTP extras, and ser_otp,
        // then finishes the login screen.
        val intent = Intent(applicationContext, RegistrationActivity::class.java)
        intent.putExtra("otpid","0")
        // The customer id comes from cutId, which is 0 when the check call returned no customer
        // rows.
        intent.putExtra("customer_id",cutId.toString())
        intent.putExtra("mobile_no",mobile_number)
        // May still be null when the registration path is taken without the email step.
        intent.putExtra("email_id",emailaddres)
        intent.putExtra("devicename",deviceVersion)
        intent.putExtra("devicemodel",deviceModel)
        intent.putExtra("device_id",androidId)
        intent.putExtra("mac_address",mac)
        intent.putExtra("ser_req_id",ser_otp)
        intent.putExtra("otpno","0")
        intent.putExtra("otpgendatetime","")
        intent.putExtra("enddatetime","")
        intent.putExtra("updatedatetime","")
        intent.putExtra("otpstatus",0)
        startActivity(intent,intent_UserOptionBundle)
        finish()
    }


    fun verifyOtp() {
        if (mBehavior != null && mBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            mBottomSheetDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The SMS receiver is registered and the retriever started before genrateOtp asks the
        // server for a code. This lets a message that arrives quickly still be caught.
        val view = layoutInflater.inflate(R.layout.otp_layout, null)

        mSmsBroadcastReceiver = SmsBroadcastReceiver()

        // initialize Google API Client; one built by an earlier sheet stops being auto-managed first
        mGoogleApiClient?.stopAutoManage(this)
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        // The callbacks passed in are the empty handlers at the end of this class.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .enableAutoManage(this,this)
            .addApi(Auth.CREDENTIALS_API).build()
        mSmsBroadcastReceiver!!.setOnOtpListeners(this)
        // The receiver delivers codes to onOtpReceived and timeouts to onOtpTimeout through the
        // listener set just above.
        registerReceiver(mSmsBroadcastReceiver, android.content.IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))

        startSMSListener()
        genrateOtp()
        // Submit sends whatever is typed in the sheet's field to checkotp. A code that arrives by
        // SMS is only stored in otp_recive.
        view.findViewById<View>(R.id.submit_otp).setOnClickListener {
            val enter_otp = view.findViewById<TextInputEditText>(R.id.enter_otp)
            checkotp(enter_otp.text.toString())
        }

        mBottomSheetDialog = BottomSheetDialog(this@LoginActivity)

        mBottomSheetDialog!!.setContentView(view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        (view.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        mBottomSheetDialog!!.show()
        // Tapping outside cannot close the sheet. When it is dismissed, the listener clears the
        // field so the next verifyOtp builds a new one.
        mBottomSheetDialog!!.setCanceledOnTouchOutside(false)
        mBottomSheetDialog!!.setOnDismissListener { dialog -> mBottomSheetDialog = null }
    }

    fun genrateOtp() {


        // Turns a negative id into 0, for example -1 becomes 0. An id of 0 is sent as is.
        if(participent_id!!<=0) {
            participent_id = 0
        }
        if(emailaddres==null)
        {
            // A missing email is sent as the literal text "null", not as an empty value.
            emailaddres = "null"
        }
        val call3 =
            urls!!.SendingOtp(mobile_number, emailaddres, android_id, brand, device_model, device_version,participent_id)
        call3?.enqueue(object : Callback<OtpSend?> {
            override fun onResponse(call: Call<OtpSend?>, response: Response<OtpSend?>) {
                val sendOTPOnResponce = response.body()
                if (response.isSuccessful) {
                    val message = sendOTPOnResponce?.message
                    // Whatever message the server returns is shown as a plain toast. A null
                    // message, an HTTP error or a network failure shows nothing.
                    if (message == "OTP Sent") {
                        if (message != null) {
                            Toasty.normal(applicationContext, message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        if (message != null) {
                            Toasty.normal(applicationContext, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<OtpSend?>, t: Throwable) {
            }
        })
    }

    fun checkotp(otp: String) {
        if(participent_id!!<=0) {
            participent_id = 0
        }
        // Builds a separate Retrofit instance on each call, with its own base address, while
        // sharing the OkHttp client held by ApiClientCache.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://mobiapi.example/api/CheckOtp/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(com.belroren.Network.ApiClientCache.client)
            .build()
        val api = retrofit.create(
            Api::class.java
        );
        // A new spinner replaces the shared field, so the earlier dialog from process_login is no
        // longer the one referenced.
        pDialog_Getting_data = ProgressDialog(this@LoginActivity)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        val call3 = api.Verify_otp(
            otp,
            mobile_number,
            android_id,
            participent_id
        )
        call3?.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                // The body is a generic Gson map. Login proceeds only when "Success" is boolean
                // true and "Message" is exactly "Sucess", spelled as the server sends it. Every
                // other message shows the same error. A reply without a body (an HTTP error) only
                // hides the spinner, as a failure does.
                if (response.body() != null) {
                    Log.d("onResponse", response.body().toString())
                    pDialog_Getting_data!!.hide()
                    if ((response.body() as LinkedTreeMap<*, *>)["Success"] == true
                        && (response.body() as LinkedTreeMap<*, *>)["Message"] == "Sucess")
                        {
                            // Setting "2" before rerunning process_login makes the repeated check
                            // take the saving branches for New User and Device Not Match.
                            status_one_run ="2"
                            process_login()
                        }
                        else
                         if ((response.body() as LinkedTreeMap<*, *>)["Message"] == "Otp Not Match")
                             Toasty.error(applicationContext,"Invalid OTP", Toast.LENGTH_LONG).show()
                        else
                            if ((response.body() as LinkedTreeMap<*, *>)["Message"] == "Not Found")
                             Toasty.error(applicationContext,"Invalid OTP", Toast.LENGTH_LONG).show()
                        else
                             Toasty.error(applicationContext,"Invalid OTP", Toast.LENGTH_LONG).show()
                } else pDialog_Getting_data!!.hide()
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                pDialog_Getting_data!!.hide()
            }
        })
    }


    fun registrationapi(
        customerid: String,
        customername: String,
        personalcontact: String,
        emailid: String,
        pincode: String,
        birthdate: String,
        licbranchcode: String,
        designation: String,
        stateid: String,
        cityid: String,
        licbranchid: String,
        licdivisionentryid: String,
        androidId: String,
        brand: String,
        deviceModel: String
    ) {
        // Same spinner setup as in process_login and checkotp.
        pDialog_Getting_data = ProgressDialog(this@LoginActivity)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        // The form values come from the parameters. Device version, MAC and product code come from
        // the fields that process_login filled.
        val call3 = urls!!.registerData(
            customerid,
            customername,
            personalcontact,
            emailid,
            pincode,
            birthdate,
            licbranchcode,
            designation,
            stateid,
            cityid,
            licbranchid,
            licdivisionentryid,
            androidId,
            brand,
            deviceModel,
            device_version,
            mac,
            product_code
        )
        call3?.enqueue(object : Callback<RegistrationPojo?> {
            override fun onResponse(
                call: Call<RegistrationPojo?>,
                response: Response<RegistrationPojo?>
            ) {
                val responseData = response.body()
                // success is compared as the text "true", not as a boolean. On a match the spinner
                // is hidden and process_login runs again with the same number.
                if (responseData?.success == "true") {
                    pDialog_Getting_data!!.hide()
                    process_login()
                }
            }

            override fun onFailure(call: Call<RegistrationPojo?>, t: Throwable) {
                pDialog_Getting_data!!.hide()
            }
        })
    }

    private fun openApp(message: String?) {
        // When the other package is installed, Ok launches it and this screen stays open.
        // Otherwise, Ok opens its store page and closes this activity.
        if (isAppInstalled(this@LoginActivity, "com.bimagyanplus")) {
            val builder = AlertDialog.Builder(this@LoginActivity)
            builder.setMessage("Please Register  Bimagyan Plus Application First!!")
            builder.setPositiveButton(
                "Ok"
            ) { di, i ->
                val LaunchIntent =
                    this@LoginActivity.packageManager.getLaunchIntentForPackage("com.bimagyanplus")
                startActivity(LaunchIntent)
            }
            builder.show()
        } else {
            val builder = AlertDialog.Builder(this@LoginActivity)
            builder.setMessage("Please  Download Bimagyan Plus Application First!!")
            builder.setPositiveButton(
                "Ok"
            ) { di, i ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bimagyanplus")
                    )
                )
                finish()
            }
            builder.show()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not visible, which is
     * returned as false. On Android 11 and later, visibility also depends on the app's manifest
     * declaring that package.
     */
    fun isAppInstalled(activity: Activity, packageName: String?): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(packageName.toString(), PackageManager.GET_ACTIVITIES)
            return true
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return false
    }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Realm.getDefaultInstance needs Realm to have been initialised with a default configuration
     * before this runs.
     */
    fun realmdb() {
        // Get the instance of the Realm database
        realm = Realm.getDefaultInstance()
    }

    /**
     * Every call writes the same file, profile/My_profile.jpg under the app's internal files
     * directory, at JPEG quality 100, replacing the previous picture.
     */
    internal fun saveImage(image: Bitmap): String? {
        var savedImagePath: String? = null
        val imageFileName = "My_profile.jpg"

        val storageDir =
            File(applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile")
        var success = true
        // If the folder cannot be created, nothing is written and null is returned.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            // A write error is only printed. The path is still returned and the media scan still
            // requested.
            try {
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            galleryAddPic(savedImagePath)
        }

        return savedImagePath
    }


    fun changeDeviceBox() {
    }

    /**
     * Only called from saveImage after a path has been set, so File receives a non-null value
     * here.
     */
    private fun galleryAddPic(imagePath: String?) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    /**
     * Called through SmsBroadcastReceiver once verifyOtp has registered it. The code is shown in a
     * toast and stored in otp_recive.
     */
    override fun onOtpReceived(otp: String) {
        Toast.makeText(this, "Otp Received $otp", Toast.LENGTH_LONG).show()
        otp_recive = otp
    }

    /**
     * Also comes from the receiver. It only shows a toast and does not request a new code.
     */
    override fun onOtpTimeout() {
        Toast.makeText(this, "Time out, please resend", Toast.LENGTH_LONG).show()
    }

    fun startSMSListener() {
        // SmsRetriever waits for one matching SMS for up to five minutes. Both listeners below are
        // empty, so a start failure goes unreported.
        val mClient = SmsRetriever.getClient(this)
        val task = mClient.startSmsRetriever()
        task.addOnSuccessListener(object : OnSuccessListener<Void?> {
            override fun onSuccess(aVoid: Void?) {
                // OTP ready to receive.
            }
        })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // Failed to start retriever.
            }
        })
    }

    /**
     * Required by the GoogleApiClient callback interfaces. Connection results are not acted on.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}
    override fun onConnected(bundle: Bundle?) {}
    override fun onConnectionSuspended(i: Int) {}

}
