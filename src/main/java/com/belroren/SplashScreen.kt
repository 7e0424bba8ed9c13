/*
 * Decides where each launch goes. It asks for storage permission, checks the local Realm store for
 * a saved customer, and then either opens login or, when a network is available, sends the stored
 * phone number and device details to the server. The server's message picks the next step: login,
 * the dashboard (after saveData has replaced or merged the returned lists into Realm), or a dialog
 * that closes the app or hands off to another installed app. A date kept in shared preferences
 * goes out with each check, and each successful reply replaces it with the server's current date.
 * realmdb must run before dbcheck, and getPhnoeDetail fills the device fields that process_login
 * sends.
 */
package com.belroren

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.belroren.Model.CheckMobileModel
import com.belroren.Model.GetAppVersion
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.ContentDataMap
import com.belroren.RealmDB.CustomerDetail
import com.belroren.RealmDB.CustomerDeviceDetail
import com.belroren.RealmDB.CustomerProductDetail
import com.belroren.RealmDB.DigitalCard
import com.belroren.RealmDB.ImageSlider
import com.belroren.Tool.Utils
import com.belroren.helper.AppSignatureHelper
import com.google.firebase.analytics.FirebaseAnalytics

import io.realm.Realm
import io.realm.RealmResults

import java.io.File
import java.io.FileOutputStream
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Launch activity. Its fields hold Realm result sets, device details read at runtime, and scratch
 * objects that saveData reassigns while filling Realm.
 */
class SplashScreen : AppCompatActivity() {

    /**
     * dbcheck fills customerDetails, and process_login reads its first row for the phone number,
     * so dbcheck must run before process_login.
     */
    var customerDetails: RealmResults<CustomerDetail>? = null
    var customerDeviceDetails: RealmResults<CustomerDeviceDetail>? = null
    var customerProductDetails: RealmResults<CustomerProductDetail>? = null
    var digitalCards: RealmResults<DigitalCard>? = null
    var mapcontent: RealmResults<ContentDataMap>? = null
    var imageSliders: RealmResults<ImageSlider>? = null
    /**
     * realmdb opens this in onCreate. dbcheck and saveData dereference it with !!, so it must be
     * set before either runs.
     */
    var realm: Realm? = null
    /**
     * Retrofit service built in onCreate. Both versioncheck and process_login enqueue their calls
     * through it.
     */
    var urls: Api? = null
    var pDialog_Getting_data: ProgressDialog? = null
    /**
     * getPhnoeDetail sets these device fields. Of them, only android_id, brand, device_model and
     * device_version are passed to checkMobile, together with phone and date.
     */
    var android_id: String? = null
    var brand: String? = null
    var device_model: String? = null
    var device_version: String? = null
    var app_vr: String? = null
    var mac: String? = null
    var phone: String? = null
    var product_code: String? = null
    /**
     * Serves both as the preferences file name and as the key that holds the last server date.
     */
    val mypreference = "date"
    /**
     * The presence of this key marks that onCreate has run before. Its stored value is never read
     * back.
     */
    val datereset = "datereset"
    /**
     * Holds either the last date saved from the server or the fixed default. It is sent to
     * checkMobile and also serves as the log tag in versioncheck.
     */
    var date: String? = null
    /**
     * These objects are reassigned to each new Realm object that saveData creates, so the initial
     * instances are replaced before any field is written.
     */
    var customerDetail: CustomerDetail = CustomerDetail()
    var customerDeviceDetail: CustomerDeviceDetail = CustomerDeviceDetail()
    var customerProductDetail: CustomerProductDetail = CustomerProductDetail()
    var digitalCard: DigitalCard = DigitalCard()
    var imageSlider: ImageSlider = ImageSlider()
    val utils = Utils()
    var mapContent: ContentDataMap = ContentDataMap()
    /**
     * Progress layout from the content view. Every reply branch hides it, and so does a network
     * failure, but an unsuccessful HTTP status does not.
     */
    var linerProgress: LinearLayout? = null
    var sharedpreferences: SharedPreferences? = null
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        this.supportActionBar?.hide()
        linerProgress = findViewById<LinearLayout>(R.id.progressBar2)
        AppSignatureHelper(this).getAppSignatures();
        //Get shared preferances data
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE)

        // Picks the date to send. First launch: datereset is absent, so the marker is written and
        // the default is used. Later launches before any successful reply: the marker exists but
        // the date key does not, so the default is used again. After a successful reply: the
        // stored server date is used.
        date =
            if (sharedpreferences!!.contains(datereset)) {
                // The mypreference key exists only after a successful checkMobile reply has stored
                // currentdate.
                if (sharedpreferences!!.contains(mypreference)) {
                    sharedpreferences?.getString(mypreference, "")
                } else {
                    SimpleDateFormat("dd/MM/yyyy")
                    "29/06/2020"
                }
            } else {
                // On first launch, writing the marker makes later launches take the branch above
                // instead of this one.
                val editor = sharedpreferences!!.edit()
                editor.putString(datereset, "1")
                editor.apply()
                "29/06/2020"
            }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Hides the status bar for the splash. The action bar was already hidden above.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Builds the API interface from the shared Retrofit client before any request is made.
        urls = APIClient.getClient().create(Api::class.java)

        // Realm must be open before dbcheck, which runs either from this method or from the
        // permission callback.
        realmdb()
        // Storage permission gates the whole flow. If it is already granted, dbcheck runs at once;
        // otherwise a request is made and dbcheck waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Both branches make the same request with code 1, the only code
            // onRequestPermissionsResult handles.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            }
        } else {
            dbcheck()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled. On denial only a toast is shown, and the splash stays
        // open with nothing else happening.
        when (requestCode) {
            1 ->

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
                        // This is the second entry point into dbcheck, reached when the user
                        // grants permission in the prompt.
                        dbcheck()

                    }

                } else {

                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Routes by local state. With no stored customer it goes to login; otherwise a network check
     * decides between process_login and a blocking dialog.
     */
    fun dbcheck() {
        // Fills the device fields. process_login calls this again, which only refreshes the same
        // values.
        getPhnoeDetail()
        customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
        // An empty customer table means no earlier successful login was saved, so login opens and
        // this screen finishes.
        if (customerDetails!!.size == 0) {

            startActivity(Intent(applicationContext, com.belroren.Login.LoginActivity::class.java))
            Animatoo.animateSlideLeft(this)
            finish()
        } else {
            if (utils.isNetworkEnabled(applicationContext)) {
                process_login()
            } else {
                // The dialog cannot be dismissed without a choice. Yes opens wireless settings and
                // leaves this screen open; onResume only calls super, so nothing retries the check
                // when the user returns.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setMessage("Please Connect To Internet!!!")
                alertDialog.setCancelable(false)
                alertDialog.setPositiveButton(
                    "Yes"
                ) { _, _ -> startActivity(Intent("android.settings.WIRELESS_SETTINGS")) }
                alertDialog.setNegativeButton(
                    "No"
                ) { _, _ -> finish() }
                alertDialog.show()
            }
        }
    }

    /**
     * Compares the server's first version entry with "4.0", the same value getPhnoeDetail puts in
     * app_vr. A match continues to process_login, and any other value forces the update dialog.
     * Failures are only logged.
     */
    fun versioncheck() {
        urls!!.getAppversion(995)?.enqueue(object : Callback<GetAppVersion> {
            override fun onFailure(call: Call<GetAppVersion>, t: Throwable) {
                Log.i(date, "========$t")
            }

            override fun onResponse(call: Call<GetAppVersion>, response: Response<GetAppVersion>) {
                val model = response.body()
                // An unsuccessful HTTP status leaves the screen as it is. A successful one assumes
                // a body with at least one data entry.
                if (response.isSuccessful) {
                    if (model!!.data[0].ver == "4.0") {
                        process_login()

                    } else {
                        appUpdateDailog()

                    }
                }
            }
        })

    }

    /**
     * Shows a dialog that cannot be cancelled, opens the store listing for this package, and then
     * finishes, so the user cannot continue past the splash from here.
     */
    fun appUpdateDailog() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)

        val builder = AlertDialog.Builder(this)
        builder.setMessage("Please Update Your App")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Ok"
        ) { _, _ ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pInfo.packageName)
                )
            )


            finish()

        }
        builder.show()


    }

    /**
     * Sends the stored phone number and device details to the server, then acts on the reply
     * message: it navigates, saves data, or shows a dialog.
     */
    private fun process_login() {
        getPhnoeDetail()
        // The phone number comes from the first stored customer row. dbcheck has already confirmed
        // that at least one row exists.
        phone = customerDetails?.get(0)?.mobile
        pDialog_Getting_data = ProgressDialog(this@SplashScreen)
        pDialog_Getting_data?.setMessage("Getting Data...")
        pDialog_Getting_data?.isIndeterminate = true
        pDialog_Getting_data?.setCanceledOnTouchOutside(false)
        pDialog_Getting_data?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data?.setCancelable(true)
        // The call is asynchronous, so all navigation happens later in the callbacks below.
        urls!!.checkMobile(
            phone,
            android_id,
            brand,
            device_model,
            device_version,
            date
        )?.enqueue(
            object : Callback<CheckMobileModel> {
                // A network failure only hides the progress layout and leaves the splash on
                // screen.
                override fun onFailure(call: Call<CheckMobileModel>, t: Throwable) {
                    Log.i("===============", t.toString())
                    linerProgress!!.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<CheckMobileModel>,
                    response: Response<CheckMobileModel>
                ) {
                    // A non-success HTTP status does nothing, so the progress layout stays
                    // visible.
                    if (response.isSuccessful) {
                        val model = response.body()
                        val status = model!!.status
                        val currentdate = model.currentdate
                        // The server's currentdate is saved before the message is examined, so
                        // even a rejection updates the date sent on the next launch.
                        val editor = sharedpreferences!!.edit()
                        editor.putString(mypreference, currentdate)
                        editor.apply()
                        val msg = model.message
                        val customerDetailsData = model.dataList
                        val digitalCardList = model.dataList1
                        val customerContentList = model.dataList2
                        val contentmapList = model.dataList3
                        val customerdeviceDetailsData = model.dataList4
                        // Branches match the message text exactly. Any message not listed falls
                        // through to the last branch, which shows the text and finishes on Ok.
                        when {
                            msg == "New User" -> {
                                linerProgress!!.visibility = View.GONE
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        com.belroren.Login.LoginActivity::class.java
                                    )
                                )
                                Animatoo.animateSlideLeft(this@SplashScreen)
                                finish()

                            }
                            // Only this branch writes the returned lists. saveData finishes its
                            // Realm transactions before the dashboard starts, though the profile
                            // picture may still be loading.
                            msg == "Success" -> {
                                saveData(
                                    customerDetailsData,
                                    digitalCardList,
                                    customerContentList,
                                    contentmapList,
                                    customerdeviceDetailsData
                                )
                                linerProgress!!.visibility = View.GONE
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        com.belroren.DashBoard.DashBoard::class.java
                                    )
                                )
                                Animatoo.animateSlideLeft(this@SplashScreen)
                                finish()

                            }
                            // A device mismatch sends the user back to login, just like a new
                            // user, without touching stored data.
                            msg == "Device Not Match" -> {
                                linerProgress!!.visibility = View.GONE
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        com.belroren.Login.LoginActivity::class.java
                                    )
                                )
                                Animatoo.animateSlideLeft(this@SplashScreen)
                                finish()
                            }
                            // This dialog and the two that follow show the server's text and close
                            // the app on Ok.
                            msg == "Your Application Expire" -> {
                                linerProgress!!.visibility = View.GONE
                                val builder = AlertDialog.Builder(this@SplashScreen)
                                builder.setMessage(msg)
                                builder.setPositiveButton(
                                    "Ok"
                                ) { _, _ -> finish() }
                                builder.show()

                            }
                            msg == "Please Wait For Batch Start" -> {
                                linerProgress!!.visibility = View.GONE
                                val builder = AlertDialog.Builder(this@SplashScreen)
                                builder.setMessage(msg)
                                builder.setPositiveButton(
                                    "Ok"
                                ) { _, _ -> finish() }
                                builder.show()
                            }
                            // Ok hands off to the other app if it is installed and finishes
                            // otherwise. This screen is not finished when the other app opens.
                            msg == "Please Register First Bimagyan Plus Application" -> {
                                linerProgress!!.visibility = View.GONE
                                val builder = AlertDialog.Builder(this@SplashScreen)
                                builder.setMessage(msg)
                                builder.setPositiveButton(
                                    "Ok"
                                ) { _, _ -> openApp() }
                                builder.show()

                            }
                            msg == "User Not Found" -> {
                                linerProgress!!.visibility = View.GONE
                                val builder = AlertDialog.Builder(this@SplashScreen)
                                builder.setMessage(msg)
                                builder.setPositiveButton(
                                    "Ok"
                                ) { _, _ -> finish() }
                                builder.show()

                            }
                            else -> {
                                linerProgress!!.visibility = View.GONE

                                val builder = AlertDialog.Builder(this@SplashScreen)
                                builder.setMessage(msg)
                                builder.setPositiveButton(
                                    "Ok"
                                ) { _, _ -> finish() }
                                builder.show()
                            }

                        }
                    }
                }
            })
    }


    /**
     * Applies the server lists in separate transactions. Each list is applied only when it is
     * non-empty, so an empty list keeps what Realm already holds. Customer, digital card and map
     * rows are wiped and rebuilt, while content rows are merged one by one according to their
     * action code.
     */
    fun saveData(
        data: List<CheckMobileModel.Data>,
        data1: List<CheckMobileModel.Data1>,
        data2: List<CheckMobileModel.Data2>,
        data3: List<CheckMobileModel.Data3>,
        data4: List<CheckMobileModel.Data4>
    ) {
        realm?.executeTransaction {
            if (data.isNotEmpty()) {
                // Full replace: all stored customers are removed first, so afterwards only the
                // rows from data remain.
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
                    // Reads the first entry's picture on every pass. saveImage writes one fixed
                    // file, so the profile image always comes from data[0].
                    if (data[0].profilepicture != null) {
                        if (data[0].profilepicture!!.isNotEmpty()) {
                            // Both caches are disabled, so a changed picture behind an unchanged
                            // URL is fetched fresh. The load is asynchronous, so saveImage runs
                            // later, outside this transaction; it is bound to the application, as
                            // this screen closes right after.
                            Glide.with(applicationContext)
                                .asBitmap()
                                .load(data[0].profilepicture)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                                    ) {
                                        saveImage((resource))
                                    }
                                })

                        } else {

                            // A null or empty picture URL stores the bundled drawable as the
                            // profile image instead. This runs synchronously inside the
                            // transaction.
                            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.testing__)
                            saveImage(bitmap)
                        }
                    } else {
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.testing__)
                        saveImage(bitmap)

                    }
                }
            }
        }
        realm?.executeTransaction {
            if (data4.isNotEmpty()) {
            }
        }
        realm?.executeTransaction {
            if (data1.isNotEmpty()) {
                // Full replace of the digital cards, done the same way as for customers.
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
        realm?.executeTransaction {
            if (data2.isNotEmpty()) {
                // Content is merged rather than replaced. Rows not mentioned in data2 stay as they
                // are.
                for (i in data2.indices) {
                    // Built unmanaged. It enters Realm only through copyToRealmOrUpdate below.
                    val data = ContentData()
                    data.to_date = data2[i].to_date
                    data.content_id = data2[i].content_id
                    data.parent_id = data2[i].parent_id
                    data.sub_menu_id = data2[i].sub_menu_id
                    data.heading_name = data2[i].heading_name
                    data.heading_description = data2[i].heading_description
                    data.content_type = data2[i].content_type
                    data.file_type = data2[i].file_type
                    data.content_status = data2[i].content_status
                    data.demo_version = data2[i].demo_version
                    data.license_version = data2[i].license_version
                    data.article_source = data2[i].article_source
                    data.article_date = data2[i].article_date
                    data.language = data2[i].language
                    data.color = data2[i].color
                    data.concat = data2[i].concat
                    data.publishdate = data2[i].publishdate
                    data.enddate = data2[i].enddate
                    data.eventid = data2[i].eventid
                    data.action = data2[i].action
                    data.edate = data2[i].edate
                    data.batchname = data2[i].batch_name
                    data.batchid = data2[i].batch_id


                    // publishdate must match this pattern. A mismatch or null leaves Publish_Date
                    // null: the row is stored, but no list filtered by date shows it.
                    val inputPattern = "yyyy-MM-dd'T'HH:mm:ss"
                    val publishdate = data2[i].publishdate
                    val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                    data.Publish_Date = publishdate?.let { inputFormat.parse(it, ParsePosition(0)) }

                    // A content_id seen for the first time is inserted before the action checks,
                    // whatever its action, so those checks always find a stored row.
                    if (realm!!.where(ContentData::class.java)
                            .equalTo("content_id", data2[i].content_id).findFirst() == null
                    ) {
                        realm!!.copyToRealmOrUpdate(data)

                    }
                    // Action 0 writes the stored rows back unchanged, so existing content,
                    // including any saved imagePath, is kept.
                    if (data2[i].action == "0") {
                        val storedRows = realm!!.where(ContentData::class.java)
                            .equalTo("content_id", data2[i].content_id).findAll()
                        realm!!.copyToRealmOrUpdate(storedRows)

                    }
                    // Action 1 upserts the server version of the row with imagePath cleared.
                    if (data2[i].action == "1") {
                        data.imagePath = ""
                        realm!!.copyToRealmOrUpdate(data)
                    }
                    // Action 2 deletes every row with that content_id. For example, a new
                    // content_id arriving with action "2" is inserted above and deleted here in
                    // the same transaction, so nothing is stored.
                    if (data2[i].action == "2") {
                        val storedRows = realm!!.where(ContentData::class.java)
                            .equalTo("content_id", data2[i].content_id).findAll()
                        storedRows!!.deleteAllFromRealm()
                    }

                }
            }
        }
        realm?.executeTransaction {
            if (data3.isNotEmpty()) {
                // Full replace of the content map rows, done like the customer and card tables.
                mapcontent = realm!!.where(ContentDataMap::class.java).findAll()
                mapcontent!!.deleteAllFromRealm()
                for (imap in data3.indices) {
                    mapContent = realm!!.createObject(ContentDataMap::class.java)
                    mapContent.mapid = data3[imap].mapid
                    mapContent.categoryid = data3[imap].categoryid
                    mapContent.contentid = data3[imap].contentid
                    mapContent.audioid = data3[imap].audioid
                    mapContent.mapid = data3[imap].mapid
                    mapContent.imagepath = data3[imap].imagepath
                    mapContent.createdon = data3[imap].createdon
                }

            }
        }

    }


    /**
     * Reads the device identity on each call. The app version and product code are constants, and
     * mac is a fixed string rather than a value read from the hardware.
     */
    fun getPhnoeDetail() {
        //get Device ID
        android_id = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        //Get device brand
        brand = Build.MANUFACTURER
        //get device model
        device_model = Build.MODEL
        mac = "02:00:00:00:00:00"
        //get anroid os version
        device_version = Build.VERSION.RELEASE
        app_vr = "4.0"
        product_code = "125"
    }

    /**
     * Opens the default Realm. Every later !! on realm depends on this having run in onCreate.
     */
    fun realmdb() {
        realm = Realm.getDefaultInstance()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Launches the other app by its package when isAppInstalled finds it, and finishes otherwise.
     */
    private fun openApp() {
        if (isAppInstalled(this, "com.bimagyanplus")) {
            val launchIntent = packageManager.getLaunchIntentForPackage("com.bimagyanplus")
            startActivity(launchIntent)
        } else {
            finish()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * mapped to false. A null name throws from !! instead.
     */
    fun isAppInstalled(activity: Activity, packageName: String?): Boolean {
        val packageManager = activity.packageManager
        return try {
            packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * Queues a system download of uri, with a completion notification, aimed at the same profile
     * file that saveImage writes. It creates the profile folder under internal files first.
     */
    fun dwnimg(uri: String) {
        val filemanagerstring = applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val file1 = File(filemanagerstring)
        if (!file1.exists()) {
            file1.mkdir()
        }

        val filetosendname = "My_profile" + ".jpg"
        val file = File(file1, filetosendname)

        val downloadManager = this.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(uri)
        val request = DownloadManager.Request(uri)
        request.setTitle("My File") // Title for notification.
        request.setDescription("Downloading") // Description for notification.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationUri(Uri.parse(file.toString()))
        downloadManager.enqueue(request)
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to profile/My_profile.jpg under internal files,
     * replacing any earlier file, and returns that path. The path is returned even if writing
     * threw, since the exception is only printed. Null is returned only when the folder cannot be
     * created.
     */
    fun saveImage(image: Bitmap): String? {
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
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Add the image to the system gallery
            galleryAddPic(savedImagePath)
        }
        return savedImagePath
    }

    /**
     * Broadcasts a media scan request for the file at imagePath.
     */
    private fun galleryAddPic(imagePath: String) {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val f = File(imagePath)
            mediaScanIntent.data = Uri.fromFile(f)
            sendBroadcast(mediaScanIntent)
        }
    }



    /**
     * Draws into a new transparent 400x400 bitmap. First it draws a filled circle of radius 50
     * centred at (50, 50); then, with SRC_IN, it draws the source's top-left 200x200 region at the
     * same place, so only source pixels under the circle appear. Example: a 200x200 source yields
     * its top-left 100x100 corner clipped to a circle. An OutOfMemoryError from createBitmap
     * leaves result null, and a null source leaves just the circle.
     */
    fun getRoundedRectBitmap(bitmap: Bitmap?, pixels: Int): Bitmap? {
        var result: Bitmap? = null
        try {
            result = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)

            val color = -0xbdbdbe
            val paint = Paint()
            val rect = Rect(0, 0, 200, 200)

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = color
            canvas.drawCircle(50f, 50f, 50f, paint)

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect, rect, paint)
            }

        } catch (e: NullPointerException) {

        } catch (e: OutOfMemoryError) {
        }

        return result
    }


}
