/*
 * Drives the dashboard screen: it shows a time-of-day greeting and a two-column grid of items, and
 * keeps the local Realm copy of customer, card and content data in step with the server. onCreate
 * opens realm and the Retrofit Api, reads the last sync date from preferences, and picks the grid
 * list from the first matching customer's end date using getCountOfDays. On a forced full sync,
 * and again whenever the refresh button is tapped, it calls dbcheck. dbcheck sends the user to
 * LoginActivity when no customer is stored; otherwise process_login posts the stored phone number
 * and the device fields filled by getPhnoeDetail to checkMobile, and the reply's message decides
 * which screen or dialog comes next. A "Success" reply is written by saveData, one transaction per
 * list, while checkInAppUpdate separately asks the Play in-app update library for update info,
 * starts an IMMEDIATE update flow and reports the outcome in onActivityResult.
 */
package com.belroren.DashBoard

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belroren.Login.LoginActivity
import com.belroren.Model.CheckMobileModel
import com.belroren.Model.GetAppVersion
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.ProfileUpload.ProfileActivity
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.ContentDataMap
import com.belroren.RealmDB.CustomerDetail
import com.belroren.RealmDB.CustomerDeviceDetail
import com.belroren.RealmDB.CustomerProductDetail
import com.belroren.RealmDB.DigitalCard
import com.belroren.RealmDB.ImageSlider
import com.belroren.ScanCard.CameraActivity
import com.belroren.Tool.Utils
import com.belroren.infoActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import io.realm.Realm
import io.realm.RealmResults

import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashBoard : AppCompatActivity() {
    /**
     * Names both the preferences file and the key inside it that holds the sync date sent to
     * checkMobile. process_login overwrites this key with the server's currentdate after every
     * successful reply.
     */
    val mypreference = "date"
    var sharedpreferences: SharedPreferences? = null
    /**
     * Holds the "AllDATA" preference. An empty value, meaning it was never written, or "1" forces
     * a full sync in onCreate, and the flag is then stored as "0".
     */
    var AllRun: String? = null
    var brand: String? = null
    /**
     * Date string sent as the last argument of checkMobile. It comes from the saved preference, or
     * is today in dd/MM/yyyy when no value is saved, and onCreate replaces it with a fixed earlier
     * string before a forced full sync.
     */
    var Date: String? = null
    var goodmorningimg: ImageView? = null
    var goodmorningtxt: TextView? = null
    var refreshbutton: ImageView? = null
    var infobutton: ImageView? = null
    /**
     * End date of the first customer matched in onCreate. getCountOfDays parses it with the
     * dd-MMM-yyyy pattern, so it must have that shape.
     */
    var enddate: String? = null
    /**
     * getPhnoeDetail fills this field and the device fields below it just before a request.
     * process_login sends phone, android_id, brand, device_model and device_version to
     * checkMobile.
     */
    var android_id: String? = null
    var phone: String? = null
    var device_model: String? = null
    var device_version: String? = null
    var app_vr: String? = null
    var mac: String? = null
    var product_code: String? = null
    /**
     * Spinner shown while the checkMobile call is pending. The reply branches and onFailure
     * dismiss it.
     */
    var pDialog_Getting_data: ProgressDialog? = null
    /**
     * Opened in onCreate with the default configuration. All queries and transactions in this
     * class go through this one instance, and they run on the main thread because the Retrofit and
     * Glide callbacks post there.
     */
    lateinit var realm: Realm
    lateinit var urls: Api

    var imageSliders: RealmResults<ImageSlider>?=null
    var digitalCards: RealmResults<DigitalCard>?=null
    /**
     * dbcheck assigns this before it calls process_login, and process_login reads the mobile
     * number from its first row. Calling process_login without dbcheck first would leave phone
     * null. saveData also reassigns it while it replaces the customer table.
     */
    var customerDetails: RealmResults<CustomerDetail>?=null
    var customerProductDetails: RealmResults<CustomerProductDetail>?=null
    var customerDeviceDetails: RealmResults<CustomerDeviceDetail>?=null
    var mapcontent: RealmResults<ContentDataMap>?=null

    /**
     * Scratch holders that saveData overwrites with managed rows from realm.createObject. The
     * unmanaged instances created here are never written to Realm themselves.
     */
    var customerDetail = CustomerDetail()
    var customerDeviceDetail = CustomerDeviceDetail()
    var customerProductDetail = CustomerProductDetail()
    var digitalCard = DigitalCard()
    var imageSlider = ImageSlider()
    var MapContent = ContentDataMap()
    val utils = Utils()
    private lateinit var updateListener: InstallStateUpdatedListener
    /**
     * Fixed to IMMEDIATE, so handleUpdate always routes to handleImmediateUpdate, and
     * onActivityResult shows the "App Updated Successfully!" toast on RESULT_OK.
     */
    private val APP_UPDATE_TYPE_SUPPORTED = AppUpdateType.IMMEDIATE
    var scancardcv: CardView? = null
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult matches it to recognise
     * the update flow's result.
     */
    private val REQUEST_UPDATE = 100
    /**
     * The order of steps matters here. Date must be read before the forced-sync block so that
     * block can override it, and realm and urls must exist before the grid query, get_greeting and
     * dbcheck use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_board)
        getSupportActionBar()?.hide()
        scancardcv = findViewById(R.id.scan_card_cv)
        sharedpreferences = getSharedPreferences(mypreference,
            Context.MODE_PRIVATE)
        // On the first launch no sync date is saved yet, so today's date in dd/MM/yyyy stands in
        // for it. This pattern differs from the dd-MM-yyyy pattern used for the end-date check
        // further down.
        if (sharedpreferences!!.contains(mypreference)) {
            Date = sharedpreferences!!.getString(mypreference, "")
        } else {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val currentDateandTime = sdf.format(Date())
            Date = currentDateandTime
        }
        realm = Realm.getDefaultInstance()
        urls = APIClient.getClient().create(Api::class.java)
        goodmorningimg = findViewById(R.id.good_morning_img)
        goodmorningtxt = findViewById(R.id.good_morning_txt)
        refreshbutton = findViewById(R.id.refresh_button)
        infobutton = findViewById(R.id.info_button)

        // Spins the refresh icon once when the screen opens, as a visual cue. The tap handler
        // below starts a fresh copy of the animation.
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate)
        refreshbutton?.startAnimation(animation)
        animation.repeatCount = Animation.INFINITE
        animation.start()

        // With a network connection the refresh reruns dbcheck using the current Date value.
        // Without one, pressing Ok in the dialog closes the whole activity instead of staying on
        // the dashboard.
        refreshbutton?.setOnClickListener{
             val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate)
             findViewById<ImageView>(R.id.refresh_button).startAnimation(animation)
            if(utils.isNetworkEnabled(applicationContext)) {
                dbcheck()
            }
            else{
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Please Connect To Internet!!!")
                builder.setPositiveButton("Ok",
                    DialogInterface.OnClickListener { dialog, which -> finish() }).show()
            }
        }
        infobutton?.setOnClickListener {
            val start1 = Intent(applicationContext, infoActivity::class.java)
            startActivity(start1)
            Animatoo.animateSlideLeft(this)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.sample_recyclerView)
        // Two columns. DashBoardAdapter receives one of two ImageText lists, chosen below.
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 2)
        // Only the first customer whose subcategoryid is "64", "73" or "74" is checked. Those
        // customers get the full item list while their end date has not passed. Everyone else,
        // including such a customer without an end date, gets versionsListwithout.
        val find = realm.where<CustomerDetail>(CustomerDetail::class.java).equalTo("subcategoryid", "64").or().equalTo("subcategoryid", "73").or().equalTo("subcategoryid", "74").findFirst()
        if(find?.getEnd_date() != null) {
            enddate = find.getEnd_date()
            if(enddate !=  null) {
                // This pattern must stay dd-MM-yyyy, because getCountOfDays parses its first
                // argument with exactly this pattern.
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val currentDateandTime = sdf.format(Date())
                // getCountOfDays returns the whole days from today to the end date. If today is
                // the 10th and the end date is the 12th of the same month the result is 2, and on
                // the 12th itself it is 0, so the full list still shows on the last day; from the
                // 13th the result is -1 and the shorter list is used.
                if(getCountOfDays(currentDateandTime,enddate!!)>=0) {
                    val adapter = DashBoardAdapter(this, ImageText.getVersionsList())
                    recyclerView.adapter = adapter
                }
                else{
                    val adapter = DashBoardAdapter(this, ImageText.getVersionsListwithout())
                    recyclerView.adapter = adapter
                }
            }
        }
        else{
            val adapter = DashBoardAdapter(this, ImageText.getVersionsListwithout())
            recyclerView.adapter = adapter
        }
        // The greeting reads the customer table, so it reflects what was stored before any sync
        // started in this onCreate finishes.
        get_greeting()
        AllRun = sharedpreferences!!.getString("AllDATA", "")
        // AllRun cannot be null here because getString falls back to "" for a missing key. The
        // flag is written as "0" before dbcheck runs, so a later launch skips this block even if
        // the sync fails, unless something stores "1" again.
        if (AllRun == "1" || AllRun!!.isEmpty()) {
            val editor: SharedPreferences.Editor = sharedpreferences!!.edit()
            editor.putString("AllDATA", "0")
            editor.apply()
            Date = "29/06/2020"
            dbcheck()
        }

        // Only logs whether fetching the messaging token succeeded. The token itself is neither
        // stored nor sent anywhere in this class.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            Log.d("TAG", "FCM registration token received")
        })
        // Runs on every onCreate, so the update check repeats each time the dashboard is created.
        checkInAppUpdate()
        scancardcv!!.setOnClickListener { view ->
            val intent = Intent(applicationContext, CameraActivity::class.java)
            Animatoo.animateSlideLeft(this)
            startActivity(intent)
        }
    }
    /**
     * The loop leaves name set to the last stored customer's name, or "" when the table is empty;
     * getName()!! throws if a stored name is null. Hour buckets work as follows: 0–11 gives
     * morning with a sunrise icon, 12–15 afternoon, 16–17 evening with a sunset icon, and 18–23
     * evening with a night icon, so at 16:30 the hour is 16 and the sunset variant is shown.
     */
    private fun get_greeting() {
        val result = realm.where<CustomerDetail>(CustomerDetail::class.java).findAll()
        var name = ""
        for (i in 0 until result.size) {
            name = result[i]?.getName()!!
        }
        val hour = SimpleDateFormat("HH").format(Date()).toInt()
        if (hour >= 0 && hour < 12) {
            goodmorningtxt?.text = "Good Morning , $name"
            goodmorningimg?.setImageResource(R.drawable.ic_sunrise)
        } else if (hour in 12..15) {
            goodmorningtxt?.text = "Good Afternoon, $name"
            goodmorningimg?.setImageResource(R.drawable.ic_sun)
        } else if (hour in 16..17) {
            goodmorningtxt?.text = "Good Evening, $name"
            goodmorningimg?.setImageResource(R.drawable.ic_sunset)
        } else if (hour in 18..23) {
            goodmorningtxt?.text = "Good Evening, $name"
            goodmorningimg?.setImageResource(R.drawable.ic_night)
        }
    }

    /**
     * Compares the first version entry from the server with the hard-coded "4.0". Any difference,
     * whether higher or lower, opens the blocking update dialog, and an exact match moves on to
     * the profile-photo check. A successful response must carry a body with at least one data
     * entry, while an unsuccessful one is ignored.
     */
    fun versioncheck() {
        val versionName = "4.0"
        val appversion = urls.getAppversion(995)
        if (appversion != null) {
            appversion.enqueue(object : Callback<GetAppVersion?> {
                override fun onResponse(call: Call<GetAppVersion?>, response: Response<GetAppVersion?>) {
                    val data1 = response.body()
                    if (response.isSuccessful) {
                        val VersionNo = data1!!.data[0].ver
                        if (VersionNo != versionName) {
                            appUpdateDailog()
                        } else {
                            profil_photo()
                        }
                    }
                }

                override fun onFailure(call: Call<GetAppVersion?>, t: Throwable) {
                    Log.i("========", t.toString())
                }
            })
        }
    }

    /**
     * Looks only at the first stored customer, because the range 0..0 has a single step, so at
     * least one customer row must exist. A null profile image opens a dialog that cannot be
     * cancelled, and its Ok opens ProfileActivity while the dashboard stays on the back stack.
     */
    fun profil_photo() {
        val result = realm.where<CustomerDetail>(CustomerDetail::class.java).findAll()
        for (i in 0..0) {
            val profileImage = result[i]?.getProfileImage()
            if (profileImage == null) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Please Update Your Profile Photo First")
                builder.setCancelable(false)
                builder.setPositiveButton("Ok",
                    DialogInterface.OnClickListener { dialog, which ->
                        val start1 = Intent(
                            applicationContext,
                            ProfileActivity::class.java
                        )
                        startActivity(start1)
                        Animatoo.animateSlideLeft(this)
                    }).show()
            }
        }
    }

    fun appUpdateDailog() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Please Update Your App")
        builder.setCancelable(false)
        builder.setPositiveButton("Ok",
            DialogInterface.OnClickListener { dialog, which ->
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pInfo.packageName)))
                finish()
            }).show()
    }

    /**
     * Device fields are refreshed first, then the phone number comes from the first cached
     * customer row set by dbcheck. Date is sent as the sync date, which is either today, the date
     * saved from the previous reply, or the fixed earlier value used on a forced full sync.
     */
    private fun process_login() {
        getPhnoeDetail()
        phone = customerDetails?.get(0)?.getMobile()
        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()

        val completed_signup = urls.checkMobile(
            phone,
            android_id,
            brand,
            device_model,
            device_version,
            Date
        )
        if (completed_signup != null) {
            completed_signup.enqueue(object : Callback<CheckMobileModel?> {
                override fun onResponse(
                    call: Call<CheckMobileModel?>,
                    response: Response<CheckMobileModel?>
                ) {
                    val login_data = response.body()
                    // Only successful HTTP responses are handled, and login_data!! assumes such a
                    // response has a body.
                    if (response.isSuccessful) {
                        val status = login_data!!.status
                        val currentdate = login_data.currentdate
                        // The server's currentdate is saved before the message is examined, so
                        // even a reply that ends in an error dialog moves the saved sync date
                        // forward for the next request.
                        val editor: SharedPreferences.Editor = sharedpreferences!!.edit()
                        editor.putString(mypreference, currentdate)
                        editor.apply()
                        val message = login_data.message
                        val data = login_data.dataList
                        val data1 = login_data.dataList1
                        val data2 = login_data.dataList2
                        val data3 = login_data.dataList3
                        val data4 = login_data.dataList4
                        // For "New User" the app navigates to login only when the customer list in
                        // the reply is empty.
                        if (message == "New User") {
                            val check_bit = data.isEmpty()
                            if (check_bit) {
                                pDialog_Getting_data!!.dismiss()
                                val start1 = Intent(applicationContext, LoginActivity::class.java)
                                startActivity(start1)
                                Animatoo.animateSlideLeft(this@DashBoard)
                                finish()
                            }
                        } else if (message == "Success") {
                            saveData(data, data1, data2, data3, data4)
                            pDialog_Getting_data!!.dismiss()
                        } else if (message == "Device Not Match") {
                            pDialog_Getting_data!!.dismiss()
                            val start1 = Intent(applicationContext, LoginActivity::class.java)
                            startActivity(start1)
                            Animatoo.animateSlideLeft(this@DashBoard)
                            finish()
                        } else if (message == "Your Application Expire") {
                            pDialog_Getting_data!!.dismiss()
                            val builder = AlertDialog.Builder(this@DashBoard)
                            builder.setMessage(message)
                            builder.setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, which -> finish() })
                                .show()
                        } else if (message == "Please Wait For Batch Start") {
                            pDialog_Getting_data!!.dismiss()
                            val builder = AlertDialog.Builder(this@DashBoard)
                            builder.setMessage(message)
                            builder.setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, which -> finish() })
                                .show()
                        } else if (message == "Please Register First Bimagyan Plus Application") {
                            pDialog_Getting_data!!.dismiss()
                            val builder = AlertDialog.Builder(this@DashBoard)
                            builder.setMessage(message)
                            builder.setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, which -> finish() })
                                .show()
                        } else if (message == "User Not Found") {
                            pDialog_Getting_data!!.dismiss()
                            val builder = AlertDialog.Builder(this@DashBoard)
                            builder.setMessage(message)
                            builder.setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, which -> finish() })
                                .show()
                        } else {
                            pDialog_Getting_data!!.dismiss()
                            val builder = AlertDialog.Builder(this@DashBoard)
                            builder.setMessage(message)
                            builder.setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, which -> finish() })
                                .show()
                        }
                    }
                }

                // Network or parsing failures are only logged before the spinner is dismissed; no
                // retry is made and the stored data stays as it was.
                override fun onFailure(call: Call<CheckMobileModel?>, t: Throwable) {
                    Log.i("===============", t.toString())
                    pDialog_Getting_data!!.dismiss()
                }
            })
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to files/profile/My_profile.jpg in app storage,
     * overwriting any earlier copy, so with several customers whichever download finishes last
     * wins. It returns null only when the directory cannot be created, and it still returns the
     * path if the write itself throws.
     */
    fun saveImage(bitmap: Bitmap): String? {
        var imgPath: String? = null
        val storageDir = File(
            applicationContext.getFilesDir()
                .getAbsoluteFile().toString() + File.separator + "profile"
        )
        // Create the storage directory if it does not exist
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return imgPath
        }
        val imageFile = File(storageDir, "My_profile.jpg")
        imgPath = imageFile.getAbsolutePath()
        try {
            val fout = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            fout.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Add the image to the system gallery
        galleryAddPic(imgPath)
        return imgPath
    }

    /**
     * Sends a media-scanner broadcast with a file URI for the given path, asking the system to
     * index that file.
     */
    private fun galleryAddPic(imagePath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

    /**
     * Each list is written in its own transaction, so a failure in one leaves the earlier ones
     * committed. An empty list leaves its table untouched, while a non-empty customer, card or map
     * list replaces that whole table; content rows are merged by content_id instead.
     */
    fun saveData(
        data: List<CheckMobileModel.Data>,
        data1: List<CheckMobileModel.Data1>,
        data2: List<CheckMobileModel.Data2>,
        data3: List<CheckMobileModel.Data3>,
        data4: List<CheckMobileModel.Data4>
    ) {
        realm.executeTransaction {
            if (!data.isEmpty()) {
                customerDetails = realm.where<CustomerDetail>(CustomerDetail::class.java).findAll()
                customerDetails!!.deleteAllFromRealm()
                for (i in data.indices) {
                    // createObject returns a row managed by Realm, so these setters only work
                    // inside the surrounding transaction.
                    customerDetail = realm.createObject(CustomerDetail::class.java)
                    customerDetail.setParticipent_id(data[i].participent_id)
                    customerDetail.setName(data[i].name)
                    customerDetail.setMobile(data[i].mobile)
                    customerDetail.setEmailid(data[i].emailid1)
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
                    customerDetail.setProfileImage(data[i].profilepicture)
                    customerDetail.setSubcategoryid(data[i].subcategoryid)
                    customerDetail.setCallme(data[i].callme)
                    customerDetail.setWhatsapp(data[i].whatsapp)
                    customerDetail.setDirection(data[i].direction)
                    customerDetail.setLinkedin(data[i].linkedin)
                    customerDetail.setDesignation(data[i].designation)
                    // A non-empty URL is loaded by Glide with both the disk and memory caches
                    // skipped, so a fresh copy is fetched every time. saveImage runs in the
                    // callback, after this transaction has already ended. A null or empty URL
                    // saves the bundled drawable straight away instead.
                    if (data[i].profilepicture != null) {
                        if (data[i].profilepicture.length > 0) {
                            Glide.with(this@DashBoard)
                                .asBitmap()
                                .load(data[i].profilepicture)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(object : CustomTarget<Bitmap?>() {

                                    // Nothing is held apart from the file that saveImage writes,
                                    // so there is nothing to release when the load is cleared.
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap?>?
                                    ) {
                                        saveImage(resource)
                                    }
                                })
                        } else {
                            val bmap =
                                BitmapFactory.decodeResource(this.resources, R.drawable.testing__)
                            saveImage(bmap)
                        }
                    } else {
                        val bmap =
                            BitmapFactory.decodeResource(this.resources, R.drawable.testing__)
                        saveImage(bmap)
                    }
                }
            }
        }
        realm.executeTransaction {
            data4.isEmpty()
        }
        realm.executeTransaction {
            // The digital card table is cleared and then refilled from data1. An empty list keeps
            // the cards that are already stored.
            if (!data1.isEmpty()) {
                digitalCards = realm.where<DigitalCard>(DigitalCard::class.java).findAll()
                digitalCards!!.deleteAllFromRealm()
                for (i in data1.indices) {
                    digitalCard = realm.createObject(DigitalCard::class.java)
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
        // Content rows are not wiped. copyToRealmOrUpdate needs ContentData to have a primary key
        // and replaces every stored field of the matching row, including imagePath as a freshly
        // built ContentData holds it. Action "0" rewrites the row, "1" rewrites it with imagePath
        // set to "", and "2" deletes every row with that content_id. Any other action only inserts
        // ids that are not yet stored.
        realm.executeTransaction {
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
                    // publishdate must look like 2020-06-29T10:15:00. A mismatch or a null leaves
                    // Publish_Date null: the row is stored, but no list filtered by date shows it.
                    val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    contentData.Publish_Date = publishdate?.let { sdf1.parse(it, ParsePosition(0)) }
                    //For insertion of Data
                    val storedContent = realm.where<ContentData>(ContentData::class.java).equalTo("content_id", data2[i].content_id).findFirst()
                    // An unseen content_id is inserted whatever its action, so for action "2" the
                    // new row is written and then deleted again in the same pass.
                    if (storedContent == null){
                        realm.copyToRealmOrUpdate(contentData)
                    }
                    //For update
                    if(data2[i].action=="0") {
                        realm.copyToRealmOrUpdate(contentData)

                    }
                    if(data2[i].action=="1") {
                        contentData.imagePath = ""
                        realm.copyToRealmOrUpdate(contentData)
                    }
                    //For Deletion
                    if (data2[i].action=="2") {
                        val storedRows = realm.where<ContentData>(ContentData::class.java).equalTo("content_id", data2[i].content_id).findAll()
                        storedRows!!.deleteAllFromRealm()
                    }
                }
            }
            }

        realm.executeTransaction {
                // The content-map table is replaced in full whenever data3 has entries.
                if(!data3.isEmpty()){
                    mapcontent = realm.where<ContentDataMap>(ContentDataMap::class.java).findAll()
                    mapcontent!!.deleteAllFromRealm()
                    for (i in data3.indices) {
                        MapContent = realm.createObject(ContentDataMap::class.java)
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
     * ANDROID_ID is scoped by the platform to the signing key and user on current Android
     * versions, so reinstalling under the same key keeps it. The fixed strings here are stored as
     * they stand.
     */
    fun getPhnoeDetail() {
        android_id = Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        brand = Build.MANUFACTURER
        device_model = Build.MODEL
        mac = "02:00:00:00:00:00"
        device_version = Build.VERSION.RELEASE
        app_vr = "4.0"
        product_code = "125"
    }

    /**
     * Also fills customerDetails, which process_login reads, so this method must run before
     * process_login. An empty customer table skips the network entirely and sends the user to
     * login.
     */
    fun dbcheck() {
        getPhnoeDetail()
        customerDetails = realm.where<CustomerDetail>(CustomerDetail::class.java).findAll()
        if(customerDetails!!.size==0) {
                val start1 = Intent(applicationContext, LoginActivity::class.java)
                startActivity(start1)
                Animatoo.animateSlideLeft(this)
                finish()

        }
        else{
            if(utils.isNetworkEnabled(applicationContext)) {
                process_login()
            }
            else{
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Please Connect To Internet!!!")
                builder.setPositiveButton("Ok",
                    DialogInterface.OnClickListener { dialog, which -> finish() }).show()
            }
        }
    }
    /**
     * Asks before finishing instead of calling super. "No" only dismisses the dialog and keeps the
     * dashboard open.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are You Sure, You want to Exit This App?")
        builder.setPositiveButton("Yes",
            DialogInterface.OnClickListener { dialog, which -> finish() })
        builder.setNegativeButton("No", DialogInterface.OnClickListener { dialog, which ->
        }).show()
    }




// In Use App Update ...............................

private fun checkInAppUpdate(){
    // Creates instance of the manager.
    val appUpdateManager = AppUpdateManagerFactory.create(baseContext)
    // Requests the current update info.
    val appUpdateInfo = appUpdateManager.appUpdateInfo
    // Checks whether the platform allows the specified type of update.
    appUpdateInfo.addOnSuccessListener { info ->
        handleUpdate(appUpdateManager,appUpdateInfo)
    }
}
    /** handle new app version types  */
    private fun handleUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: Task<AppUpdateInfo>
    ) {
        // With the constant fixed to IMMEDIATE only the second branch runs; any other type would
        // match neither branch, and nothing would happen.
        when(APP_UPDATE_TYPE_SUPPORTED){
            AppUpdateType.FLEXIBLE -> {
                handleFlexibleUpdate(appUpdateManager, appUpdateInfo)
            }
            AppUpdateType.IMMEDIATE -> {
                handleImmediateUpdate(appUpdateManager, appUpdateInfo)
            }
        }
    }

    /** handle FLEXIBLE app update type  */
    private fun handleFlexibleUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: Task<AppUpdateInfo>
    ) {
        // Inflates the shared alertbox layout. Clearing the window background to transparent lets
        // the layout's own shape show. UPDATE checks availability and that FLEXIBLE updates are
        // allowed before starting the download, while LATER only dismisses.
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.alertbox, viewGroup, false)
        val builder = AlertDialog.Builder(this)
        val imageIcon = dialogView.findViewById<ImageView>(R.id.imageIcon)
        val buttonOk = dialogView.findViewById<TextView>(R.id.buttonOk)
        buttonOk.text="UPDATE"
        val buttonCancel = dialogView.findViewById<TextView>(R.id.buttonCancel)
        buttonCancel.visibility= View.VISIBLE
        buttonCancel.text="LATER"
        val title = dialogView.findViewById<TextView>(R.id.txtVwTitle)
        val message = dialogView.findViewById<TextView>(R.id.txtAlertMessage)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        val window = alertDialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        imageIcon.setImageResource(R.drawable.update)
        title.text = "Update the App!"
        message.text = "Update the App now?"
        buttonOk.setOnClickListener {
            alertDialog.dismiss()
            // Reading appUpdateInfo.result is valid here because handleUpdate is reached only from
            // the task's success listener.
            if((appUpdateInfo.result.updateAvailability() 
                    == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) &&
                appUpdateInfo.result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                setUpdateAction(appUpdateManager,appUpdateInfo)
            }
        }
        buttonCancel.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    /** Registers the current install listener and replaces it with one that offers a restart once the update is downloaded  */
    private fun setUpdateAction(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: Task<AppUpdateInfo>
    ) {
        appUpdateManager.registerListener(updateListener)
        // The listener shows the RESTART/LATER dialog only when the install status is DOWNLOADED.
        // RESTART checks availability again and then calls completeUpdate, which installs the
        // downloaded update and restarts the app.
        updateListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) { // After the update is downloaded, ask for a restart
                val viewGroup = findViewById<ViewGroup>(android.R.id.content)
                val dialogView = LayoutInflater.from(this).inflate(R.layout.alertbox, viewGroup, false)
                val builder = AlertDialog.Builder(this)
                val imageIcon = dialogView.findViewById<ImageView>(R.id.imageIcon)
                val buttonOk = dialogView.findViewById<TextView>(R.id.buttonOk)
                buttonOk.text="RESTART"
                val buttonCancel = dialogView.findViewById<TextView>(R.id.buttonCancel)
                buttonCancel.visibility= View.VISIBLE
                buttonCancel.text="LATER"
                val title = dialogView.findViewById<TextView>(R.id.txtVwTitle)
                val message = dialogView.findViewById<TextView>(R.id.txtAlertMessage)
                builder.setView(dialogView)
                val alertDialog = builder.create()
                alertDialog.show()
                val window = alertDialog.window
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                imageIcon.setImageResource(R.drawable.check)
                title.text = "App Installed!"
                message.text = "Please Restart the App!"
                buttonOk.setOnClickListener {
                    alertDialog.dismiss()
                    if ((appUpdateInfo.result.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE ||
                                appUpdateInfo.result.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) &&
                        appUpdateInfo.result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                            setUpdateAction(appUpdateManager,appUpdateInfo) 
                            appUpdateManager.completeUpdate()
                    }
                }
                buttonCancel.setOnClickListener {
                    alertDialog.dismiss()
                }
            } // When status updates are no longer needed, unregister the listener.
            appUpdateManager.unregisterListener(updateListener)
        }
    }

    /** Result of update/install passing code  */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results with any other request code go straight to super. For the update flow, RESULT_OK
        // shows a toast that depends on the fixed update type, while cancellation and
        // RESULT_IN_APP_UPDATE_FAILED each get their own toast.
        if (REQUEST_UPDATE == requestCode) {
            when (resultCode) {
                RESULT_OK -> {
                    when (APP_UPDATE_TYPE_SUPPORTED) {
                        AppUpdateType.IMMEDIATE ->{
                            Toast.makeText(applicationContext, "App Updated Successfully!",
                                Toast.LENGTH_LONG).show()
                        }
                        else -> {
                            Toast.makeText(applicationContext, "Update Started!",
                                Toast.LENGTH_LONG).show()
                        }
                    }
                }
                RESULT_CANCELED -> {
                    Toast.makeText(applicationContext, "Update Cancelled!",
                        Toast.LENGTH_LONG).show()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Toast.makeText(applicationContext, "In App Update Failed!",
                        Toast.LENGTH_LONG).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleImmediateUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: Task<AppUpdateInfo>
    ) {
        // The immediate flow starts only when an update is available, or a developer-triggered
        // update is already running so it can be resumed, and the IMMEDIATE type is allowed.
        // Otherwise nothing happens, and the outcome of a started flow comes back to
        // onActivityResult with REQUEST_UPDATE.
        if ((appUpdateInfo.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                    appUpdateInfo.result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) &&
                    appUpdateInfo.result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
        {
                appUpdateManager.startUpdateFlowForResult( // an activity result is used for identifying in onActivityResult when AppUpdateType.IMMEDIATE request is completed
                        appUpdateInfo.result,AppUpdateType.IMMEDIATE,this,REQUEST_UPDATE
                )
        }
    }

    // In Use App Update ...............................

    fun getCountOfDays(createdDateString: String, expireDateString: String): Int {
        // The first argument uses numeric months in dd-MM-yyyy, while the second uses dd-MMM-yyyy
        // with English month abbreviations, because both patterns use Locale.US.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val dateFormat2 = SimpleDateFormat("dd-MMM-yyyy",Locale.US)
        var createdConvertedDate: Date? = null
        var expireCovertedDate: Date? = null
        var todayWithZeroTime: Date? = null
        // A parse failure is only printed, so the code below needs the first argument and today's
        // date to parse, since both are dereferenced with !!.
        try {
            createdConvertedDate = dateFormat.parse(createdDateString)
            expireCovertedDate = dateFormat2.parse(expireDateString)
            val today = Date()
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val cCal = Calendar.getInstance()
        var year = 0
        var month = 0
        var date = 0
        // Counting starts from the later of the created date and today. onCreate passes today as
        // the created date, so in practice the count starts from today.
        if (createdConvertedDate!!.after(todayWithZeroTime)) {
            cCal.time = createdConvertedDate
            year = cCal[Calendar.YEAR]
            month = cCal[Calendar.MONTH]
            date = cCal[Calendar.DAY_OF_MONTH]
        } else {
            cCal.time = todayWithZeroTime
            year = cCal[Calendar.YEAR]
            month = cCal[Calendar.MONTH]
            date = cCal[Calendar.DAY_OF_MONTH]
        }
        val todayWithZeroTimeToCalendar = Calendar.getInstance()
        todayWithZeroTimeToCalendar.time = expireCovertedDate
        val eCal: Calendar
        val eYear = todayWithZeroTimeToCalendar[Calendar.YEAR]
        val eMonth = todayWithZeroTimeToCalendar[Calendar.MONTH]
        val eDate = todayWithZeroTimeToCalendar[Calendar.DAY_OF_MONTH]
        eCal = Calendar.getInstance()
        val cdtCal = Calendar.getInstance()
        // clear() resets every field, including the time of day, so both calendars sit at midnight
        // in the default time zone before the year, month and day are set.
        cdtCal.clear()
        // The indexed assignment calls Calendar.set(year, month, day), with the zero-based month
        // exactly as read from Calendar.MONTH.
        cdtCal[year, month] = date
        eCal.clear()
        eCal[eYear, eMonth] = eDate
        val diff = eCal.timeInMillis - cdtCal.timeInMillis
        // Divides by 86,400,000 ms, the length of one day, and truncates toward zero. For example,
        // the 10th to the 12th is 172,800,000 ms and gives 2, and the 10th to the 9th gives -1.
        val diffDays = (diff / (24 * 60 * 60 * 1000).toFloat()).toInt()
        return diffDays
    }

}
