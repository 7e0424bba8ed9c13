/*
 * Shows the stored customer's mobile number, name, batch name and end date from the first
 * CustomerDetail record in the default Realm, along with the device's ANDROID_ID and a fixed
 * version label. Two rows hand off to other apps: one opens the dialer with a fixed number filled
 * in, and the other opens a mail app through a mailto URI. Everything is filled in once in
 * onCreate, and the string fields keep copies of what was displayed. Back navigation plays a
 * slide-right animation.
 */
package com.belroren

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.RealmDB.CustomerDetail
import com.belroren.Tool.Utils
import io.realm.Realm

class infoActivity : AppCompatActivity() {

    var realm: Realm? = null
    val utils =  Utils()
    var mobile: TextView? = null
    var name: TextView? = null
    var imei: TextView? = null
    var batchname: TextView? = null
    var officeemail: LinearLayout? = null
    var calloffnumber: LinearLayout? = null
    var enddate: TextView? = null
    var versionlayout: LinearLayout? = null
    var appversiontext: TextView? = null

    var mobile_number: String? = null
    var name_text: String? = null
    var branh_text: String? = null
    var imei_no: String? = null
    var end_date_text: String? = null

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        supportActionBar?.hide()

        realm = Realm.getDefaultInstance()

        mobile = findViewById(R.id.mobile_number)
        name = findViewById(R.id.user_name)
        imei = findViewById(R.id.android_id)
        batchname = findViewById(R.id.batch_name)

        calloffnumber = findViewById(R.id.call_off_number)
        officeemail = findViewById(R.id.office_email)
        enddate = findViewById(R.id.end_date)
        versionlayout = findViewById(R.id.version_layout)
        appversiontext = findViewById(R.id.app_version_text)
        // The version label is a literal, so it must be edited by hand to match the build.
        appversiontext?.text = "App Version:- 4.0"

        calloffnumber?.setOnClickListener {
            // ACTION_DIAL only fills the number into the dialer and never places the call, so no
            // call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + "5550100000")
            // Plain assignment replaces any flags already on the intent rather than adding to
            // them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            startActivity (intent)
        }
        officeemail?.setOnClickListener {
            // If no installed app handles the mailto URI, startActivity throws
            // ActivityNotFoundException.
            val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@mail.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "email_subject")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "email_body")
            startActivity(emailIntent)
        }

        val getData = realm!!.where(CustomerDetail::class.java).findAll()
        // The imei view shows this Settings.Secure ANDROID_ID value, not a hardware IMEI.
        imei_no = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        imei?.text = imei_no
        // If no record is stored, index 0 throws and the screen never finishes loading; a null
        // field just leaves its TextView empty.
        mobile_number = getData[0]?.mobile
        mobile?.text =mobile_number
        name_text  = getData[0]?.name
        name?.text =name_text
        branh_text  = getData[0]?.batchname
        batchname?.text =branh_text

        end_date_text  = getData[0]?.end_date
        enddate?.text =end_date_text


    }


    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateSlideRight(this)

    }
}
