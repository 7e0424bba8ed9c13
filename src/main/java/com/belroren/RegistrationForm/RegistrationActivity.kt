/*
 * Runs a registration form: it prefills the customer id, mobile number and email from the
 * launching intent, fills two lookups as the user types, checks the form in a fixed order and
 * posts it with Retrofit. Typing a branch number queries the branch endpoint and fills the
 * division plus branchid and divisionid. Typing a pincode queries the pin endpoint and fills city
 * and state. Saving copies every field into string properties through getData, validates them,
 * then calls registrationapi, whose success reply saveData writes into Realm before the dashboard
 * opens.
 */
package com.belroren.RegistrationForm

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belroren.Model.CheckBranch
import com.belroren.Model.CheckMobileModel
import com.belroren.Model.CheckPin
import com.belroren.Model.RegistrationPojo
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.CustomerDetail
import com.belroren.RealmDB.CustomerDeviceDetail
import com.belroren.RealmDB.CustomerProductDetail
import com.belroren.RealmDB.DigitalCard
import com.belroren.RealmDB.ImageSlider
import com.belroren.Tool.Utils
import com.google.android.material.textfield.TextInputEditText

import es.dmoral.toasty.Toasty

import io.realm.Realm
import io.realm.RealmResults

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps views, the values copied from them and the Realm handle as properties, so listeners,
 * network callbacks and helpers all read and write the same state.
 */
class RegistrationActivity : AppCompatActivity() {
    /**
     * Shared by all three requests: each call stores a new dialog here, and its callbacks hide
     * whichever dialog the field holds when the reply arrives.
     */
    var pDialog_Getting_data: ProgressDialog? = null
    var edtcity: TextInputEditText? = null
    var edtstate: TextInputEditText? = null
    var edtdesignation: TextInputEditText? = null
    /**
     * Bound to the same view as edtdesignation in initview; the spinner listener writes the
     * designation here and getData reads it back from this field.
     */
    var edtset_designation: TextInputEditText? = null
    var edtpincode: TextInputEditText? = null
    var edtdivision: TextInputEditText? = null
    var edtemail: TextInputEditText? = null
    var edtphone: TextInputEditText? = null
    var edtdob: TextInputEditText? = null
    var edtlic_branch_number: TextInputEditText? = null
    var edtname: TextInputEditText? = null
    var edtdesignation_spinner: Spinner? = null
    var btnsave: Button? = null
    /**
     * Retrofit service built in initview; every request method dereferences it with !!, so
     * initview must run before any lookup or save.
     */
    var urls: Api? = null

    /**
     * android_id, brand, device_model, device_version, mac, app_vr and product_code are all filled
     * by getPhnoeDetail.
     */
    var android_id: String? = null

    var brand: String? = null

    var device_model: String? = null

    var device_version: String? = null

    var app_vr: String? = null

    var otpid: String? = null

    var mac: String? = null

    var product_code: String? = null

    var pincode: String? = null
    var email: String? = null
    var phone: String? = null
    var dob: String? = null
    /**
     * Raw text kept by the branch-number watcher and sent to the server, while licbrannumber below
     * is the trimmed copy getData makes for validation.
     */
    var lic_branch_number: String? = null
    var designation: String? = null
    var state: String? = null
    var city: String? = null
    var branchid: String? = null
    var divisionid: String? = null
    var name: String? = null
    /**
     * Raw pincode text from the pincode watcher; getPinCodeData sends this rather than the trimmed
     * pincode.
     */
    var area_edt_pincode: String? = null
    val utils = Utils()
    var custid: String?=null
    var designation_spinner: String? = null
    var licbrannumber: String? = null
    var division: String? = null

    /**
     * Opened in realmdb; saveData reaches it through ?., so no rows are written while it is null.
     */
    var realm: Realm? = null
    /**
     * saveData replaces these with managed objects from realm.createObject before setting fields,
     * so only those replacements are stored.
     */
    var customerDetail = CustomerDetail()
    var customerDeviceDetail = CustomerDeviceDetail()
    var customerProductDetail = CustomerProductDetail()
    var digitalCard = DigitalCard()
    var imageSlider = ImageSlider()
    var contentdata = ContentData()

    /**
     * Filled in saveData, where each result set is used to empty its table before new rows are
     * created.
     */
    var customerDetails: RealmResults<CustomerDetail>? = null
    var customerDeviceDetails: RealmResults<CustomerDeviceDetail>? = null
    var customerProductDetails: RealmResults<CustomerProductDetail>? = null
    var digitalCards: RealmResults<DigitalCard>? = null
    var imageSliders: RealmResults<ImageSlider>? = null
    var contentdatas: RealmResults<ContentData>? = null
    /**
     * Set by the date-of-birth picker listener.
     */
    var mmYear: Int = 0
    var mmMonth: String? = null
    var mmDay: String? = null

    /**
     * Binds views and opens Realm before anything reads them, prefills email and phone, then
     * attaches the spinner, date, branch, pincode and save listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        getSupportActionBar()?.hide()
        utils.setSystemBarColor(this, android.R.color.white)
        utils.setSystemBarLight(this)

        initview()
        realmdb()
        // getString returns null for a missing key, so custid can stay null and is passed as null
        // to registrationapi.
        if(intent.getExtras() != null){
            custid=intent!!.extras!!.getString("customer_id")
            phone=intent!!.extras!!.getString("mobile_no")
            email=intent!!.extras!!.getString("email_id")
        }


        // Depends on initview having run, or these !! dereferences throw.
        edtemail!!.setText(email)
        edtphone!!.setText(phone)

        edtdesignation_spinner?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View, i: Int, l: Long
            ) {
                // Branches on the shown item text, ignoring case: Other clears and unlocks the
                // free-text field, the placeholder clears and locks it, and any other item is
                // copied in and locked, so getData takes the designation from edtset_designation
                // in every case.
                if (findViewById<Spinner>(R.id.edt_designation).selectedItem.toString()
                        .equals("Other", true)
                ) {
                    edtset_designation?.setText("")
                    edtset_designation?.setEnabled(true)
                } else if (findViewById<Spinner>(R.id.edt_designation).selectedItem.toString()
                        .equals("Select Designation", true)
                ) {
                    edtset_designation?.setText("")
                    edtset_designation?.setEnabled(false)
                }else{

                    edtset_designation?.setText(findViewById<Spinner>(R.id.edt_designation).selectedItem.toString())
                    edtset_designation?.setEnabled(false)
                    }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        edtdob?.setOnClickListener{
        // The picker opens on today's date.
        val calendar: Calendar = Calendar.getInstance()
        val mCurrentYear = calendar.get(Calendar.YEAR)
        val mCurrentMonth = calendar.get(Calendar.MONTH)
        val mCurrentDay = calendar.get(Calendar.DATE)
        val datePickerDialog =
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                mmYear = year
                // DatePicker months are zero-based, so March arrives as 2 and becomes 3; picking 5
                // March 2000 takes the first branch and shows 5-03-2000.
                val mmm = monthOfYear + 1
                if (mmm < 10 && dayOfMonth < 10) {
                    mmMonth = "0$mmm"
                    mmDay = "0$dayOfMonth"
                } else {
                    mmMonth = mmm.toString()
                }
                edtdob?.setText("$dayOfMonth-$mmMonth-$year")
            },
                mCurrentYear, mCurrentMonth, mCurrentDay
            )
            // Caps the picker at the current moment so a future birth date can't be chosen.
            datePickerDialog.datePicker.setMaxDate(System.currentTimeMillis())
            datePickerDialog.show()
        }

        edtlic_branch_number?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Kept untrimmed for the branch request and for registrationapi.
                lic_branch_number =s.toString()
                branchid = null
                divisionid = null
                // count is the number of characters inserted by this edit. Any edit clears the
                // division and ids of the number before. Any insertion starts a new lookup with
                // the full text so far, so typing a code character by character sends one
                // request per keystroke.
                when (count) {
                    0 -> {
                        edtdivision?.setText("")
                    }
                    else -> {
                        edtdivision?.setText("")
                        getBranchCodeData()
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        edtpincode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                area_edt_pincode=s.toString()
                // A deletion (count 0) clears city and state without a new request; any insertion
                // sends the whole pincode text so far to getPinCodeData, one request per inserted
                // chunk.
                when (count) {
                    0 -> {
                        edtcity?.setText("")
                        edtstate?.setText("")
                    }
                    else -> {
                        getPinCodeData()
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // getData must run first: every check below reads the strings it copies, and the !! calls
        // would throw on properties it never set.
        btnsave?.setOnClickListener {
            getData()
            // Each pair of tests passes for any non-empty string; because getData trims, an empty
            // or all-space field fails, and the first failing field in the order name,
            // designation, email, mobile, DOB, branch number, division, pincode, city, state picks
            // the toast.
            if (name!!.length>0 || !name!!.isBlank()){
                if (!designation!!.isBlank() || designation!!.length>0){
                    if (email!!.length>0 || !email!!.isBlank()){
                        // A non-empty email must also match the platform address pattern before
                        // the mobile number is checked.
                        if (isEmailValid(email!!)){
                            if (!phone!!.isBlank() || phone!!.length>0){
                                // Uses the untrimmed view length: 1 to 9 characters are rejected
                                // and 10 or more pass, so a five-digit entry shows Invalid Mobile
                                // Number.
                                if (1 <=edtphone!!.length() && edtphone!!.length() < 10) {
                                    Toasty.error(applicationContext, "Invalid Mobile Number", Toast.LENGTH_LONG).show()
                                } else if (dob!!.length > 0 || !dob!!.isBlank()){
                                    if (!licbrannumber!!.isBlank() || licbrannumber!!.length>0){
                                        if (division!!.length>0 || !division!!.isBlank()){
                                            if (!pincode!!.isBlank() || pincode!!.length>0){
                                                if (city!!.length>0 || !city!!.isBlank()){
                                                    if (!state!!.isBlank() || state!!.length>0){
                                                        // Sends lic_branch_number from the watcher rather
                                                        // than the trimmed licbrannumber checked above,
                                                        // along with the ids from the last successful branch
                                                        // lookup.
                                                        registrationapi(custid, name!!, phone!!, email!!,
                                                            pincode!!, dob!!, lic_branch_number, designation!!, state!!,
                                                            city!!, branchid,divisionid,android_id,brand,device_model )
                                                    }else{
                                                        Toasty.error(applicationContext, "Please Enter State", Toast.LENGTH_LONG).show()
                                                    }
                                                }else{
                                                    Toasty.error(applicationContext, "Please Enter City", Toast.LENGTH_LONG).show()
                                                }
                                            }else{
                                                Toasty.error(applicationContext, "Please Enter Pincode", Toast.LENGTH_LONG).show()
                                            }
                                        }else{
                                            // The branch watcher clears the division field on
                                            // every edit and getBranchCodeData refills it on
                                            // success, so this check follows the latest lookup.
                                            Toasty.error(applicationContext, "Please Enter Lic Branch Division", Toast.LENGTH_LONG).show()
                                        }
                                    }else{
                                        Toasty.error(applicationContext, "Please Enter Lic Branch Number", Toast.LENGTH_LONG).show()
                                    }
                                }else{
                                    Toasty.error(applicationContext, "Please Enter DOB", Toast.LENGTH_LONG).show()
                                }

                            }else{
                                Toasty.error(applicationContext, "Please Enter Mobile Number", Toast.LENGTH_LONG).show()
                            }
                        }else{
                            Toasty.error(applicationContext, "Invalid Email Address", Toast.LENGTH_LONG).show()
                        }

                    }else{
                        Toasty.error(applicationContext, "Please Enter Email Address", Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toasty.error(applicationContext, "Please Select Designation", Toast.LENGTH_LONG).show()
                }
            }else{
                Toasty.error(applicationContext, "Please Enter UserName", Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Must run before any listener or request, since all of them dereference these view properties
     * or urls.
     */
    fun initview() {
        btnsave = findViewById(R.id.btn_save)
        edtcity = findViewById(R.id.edt_city)
        edtstate = findViewById(R.id.edt_state)
        edtdesignation = findViewById(R.id.edt_set_designation)
        edtname = findViewById(R.id.edt_name)
        edtdesignation_spinner= findViewById(R.id.edt_designation)
        edtdob = findViewById(R.id.edt_dob)
        edtemail = findViewById(R.id.edt_email)
        edtlic_branch_number = findViewById(R.id.edt_lic_branch_number)
        edtdivision = findViewById(R.id.edt_division)
        edtpincode = findViewById(R.id.edt_pincode)
        edtphone = findViewById(R.id.edt_phone)
        edtstate = findViewById(R.id.edt_state)
        edtcity = findViewById(R.id.edt_city)
        edtdivision = findViewById(R.id.edt_division)
        edtset_designation = findViewById(R.id.edt_set_designation)
        edtpincode = findViewById(R.id.edt_pincode)

        // Builds the Retrofit implementation of Api that the pin, branch and registration requests
        // all use.
        urls = APIClient.getClient().create(Api::class.java)
    }

    /**
     * Snapshots the form as trimmed strings; the save listener's checks read these snapshots,
     * while the lookup helpers call this too but send the watcher-held text.
     */
    fun getData() {
        name = edtname?.text.toString().trim()
        designation = edtset_designation?.text.toString().trim()
        designation_spinner = edtdesignation_spinner?.selectedItem.toString()
        email = edtemail?.text.toString().trim()
        phone = edtphone?.text.toString().trim()
        licbrannumber = edtlic_branch_number?.text.toString().trim()
        division = edtdivision?.text.toString().trim()
        pincode = edtpincode?.text.toString().trim()
        city = edtcity?.text.toString().trim()
        state = edtstate?.text.toString().trim()
        dob=edtdob?.text.toString().trim()
    }

    /**
     * Sends area_edt_pincode to the pin endpoint and, on a reply whose success prints as true and
     * whose message is Success, fills city and state from the first data entry. A null body, any
     * other status or message, or a network failure only hides the dialog and leaves the fields as
     * they were.
     */
    fun getPinCodeData() {
        getData()
        // enqueue runs the request in the background and Retrofit on Android delivers its
        // callbacks on the main thread, so the callbacks can set views directly.
        val call: Call<CheckPin>? = urls!!.getPinData(area_edt_pincode)
        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Back dismisses the dialog but a tap outside does not; dismissing leaves the request
        // running.
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        call?.enqueue(object : Callback<CheckPin> {
            override fun onResponse(call: Call<CheckPin>, response: Response<CheckPin>) {
                val mPincodeValues = response.body()
                pDialog_Getting_data!!.hide()
                if (mPincodeValues != null) {
                    // Converted with toString, so whatever the type of success, only a value
                    // printing as true passes.
                    val success = mPincodeValues.success.toString()
                    if (success != null && success == "true") {
                        val message = mPincodeValues.message
                        if (message == "Success") {
                            val data = mPincodeValues.data
                            // Only the first entry is read; later entries are ignored.
                            edtcity?.setText(data!![0].cityName)
                            edtstate?.setText(data!![0].stateName)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CheckPin>, t: Throwable) {
                Log.i("======", t.toString())
                pDialog_Getting_data!!.hide()
            }

        })
    }

    /**
     * Refreshes device details through getPhnoeDetail, so android_id, brand and device_model are
     * set once any branch lookup has started. Sends lic_branch_number and, on a Success reply,
     * fills the division and stores both ids from the first entry.
     */
    fun getBranchCodeData() {
        getData()
        getPhnoeDetail()
        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        val call: Call<CheckBranch>? = urls!!.getBranchData(lic_branch_number)
        call?.enqueue(object : Callback<CheckBranch> {
            override fun onResponse(call: Call<CheckBranch>, response: Response<CheckBranch>) {
                val mBranchValues = response.body()
                // With a null body the safe call yields null and toString turns it into the text
                // null, which fails the check below, so nothing is filled.
                val status = mBranchValues?.success.toString()
                pDialog_Getting_data!!.hide()
                if (status == "true") {
                    val msg = mBranchValues?.message
                    if (status != null && msg == "Success") {
                        val data = mBranchValues?.data

                        // branchid and divisionid are set only on a "Success" reply; the watcher
                        // cleared those of the number before.
                        edtdivision?.setText(data!![0].division)
                        branchid= data!![0].licbranchid.toString()
                        divisionid = data[0].licdivisionentryid.toString()
                    }
                }
            }

            override fun onFailure(call: Call<CheckBranch>, t: Throwable) {
                Log.i("-----", t.toString())
                pDialog_Getting_data!!.hide()
            }
        })
    }

    /**
     * Posts the form plus device details; when success equals the string true it stores the
     * returned lists in Realm, opens the dashboard and finishes this activity so back doesn't
     * return to the form. Any other reply shows Registration Failed, and a network failure only
     * hides the dialog.
     */
    fun registrationapi(
            custid: String?,
            name: String,
            phone: String,
            email: String,
            pincode: String,
            dob: String,
            licBranchNumber: String?,
            designation: String,
            state: String,
            city: String,
            branchid: String?,
            divisionid: String?,
            androidId: String?,
            brand: String?,
            deviceModel: String?
    ) {
        // Refreshes device_version, mac and product_code, which are read from the properties
        // below; androidId, brand and deviceModel arrive as arguments the caller evaluated before
        // this refresh.
        getPhnoeDetail()

        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.setIndeterminate(true)
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()
        val call: Call<RegistrationPojo>? = urls!!.registerData(
            custid,name,phone,email, pincode,dob,licBranchNumber, designation,state,city,branchid,divisionid,androidId,brand, deviceModel  ,
                        device_version ,mac ,product_code)
        call?.enqueue(object : Callback<RegistrationPojo> {
            override fun onResponse(
                    call: Call<RegistrationPojo>,
                    response: Response<RegistrationPojo>
            ) {
                val mloginValues = response.body()
                // Compared with ==, so a null body or a null success takes the failure branch.
                val success  = mloginValues?.success
                if (success == "true") {

                    val data =  mloginValues!!.dataList
                    val data1 = mloginValues.dataList1

                    pDialog_Getting_data!!.hide()
                    // Only dataList and dataList1 come from the reply; with the three empty lists,
                    // saveData writes only customer and digital-card rows.
                    saveData(data, data1, ArrayList(), ArrayList(), ArrayList())
                    // saveData's transactions are synchronous, so the dashboard starts with the
                    // new rows already committed.
                    startActivity(Intent(applicationContext, com.belroren.DashBoard.DashBoard::class.java))
                    finish()
                } else {
                    pDialog_Getting_data!!.hide()
                    Toasty.error(applicationContext, "Registration Failed", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<RegistrationPojo>, t: Throwable) {
                pDialog_Getting_data!!.hide()
            }
        })
    }

    /**
     * Writes the reply into Realm in a series of synchronous transactions; an exception cancels
     * only the transaction it occurs in and is rethrown, leaving earlier ones committed. A table
     * is emptied and refilled only when its controlling list is non-empty, so an empty list keeps
     * the stored rows.
     */
    fun saveData(
        data: List<CheckMobileModel.Data>,
        data1: List<CheckMobileModel.Data1>,
        data2: List<CheckMobileModel.Data2>,
        data3: List<CheckMobileModel.Data3>,
        data4: List<CheckMobileModel.Data4>
    ) {

        realm?.executeTransaction {
            // Replaces all stored customers with one row built from data[0]; any further entries
            // are ignored, so at most one CustomerDetail remains.
            if(!data.isEmpty()){
                customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
                customerDetails!!.deleteAllFromRealm()

                // createObject has to run inside the transaction; it returns a managed object
                // whose field writes are stored on commit.
                customerDetail = realm!!.createObject(CustomerDetail::class.java)
                customerDetail.participent_id = data[0].participent_id
                customerDetail.name = data[0].name
                customerDetail.mobile = data[0].mobile
                customerDetail.emailid = data[0].emailid
                customerDetail.batchid = data[0].batchid
                customerDetail.imeino = data[0].imeino
                customerDetail.model = data[0].model
                customerDetail.brand = data[0].brand
                customerDetail.android = data[0].android
                customerDetail.otp = data[0].otp
                customerDetail.otp_ganratetime = data[0].otp_ganratetime
                customerDetail.otp_endtime = data[0].otp_endtime
                customerDetail.otpactive = data[0].otpactive
                customerDetail.efrom = data[0].efrom
                customerDetail.isactive = data[0].isactive
                customerDetail.edate = data[0].edate
                customerDetail.auth_key = data[0].auth_key
                customerDetail.end_date = data[0].end_date
                customerDetail.batchid1 = data[0].batchid1
                customerDetail.batchname = data[0].batchname
                customerDetail.location = data[0].location
                customerDetail.startdate = data[0].startdate
                customerDetail.enddate = data[0].enddate
                customerDetail.efrom1 = data[0].efrom1
                customerDetail.edate1 = data[0].edate1
                customerDetail.isactive1 = data[0].isactive1
                customerDetail.batchtype = data[0].batchtype
            }
        }

        realm?.executeTransaction {
            data4.isEmpty()
        }

        realm?.executeTransaction {
            // Replaces all digital cards with one new row per data1 entry, copying authKey into
            // auth_key.
            if(!data1.isEmpty()){
                digitalCards = realm!!.where(DigitalCard::class.java).findAll()
                digitalCards!!.deleteAllFromRealm()

                for (i in 0 until data1.size) {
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

        // Content rows are taken from data2 once data3 is non-empty
        realm?.executeTransaction {
            // The old content rows are deleted before the loop, so an empty data2 with a non-empty
            // data3 leaves the table empty.
            if(!data3.isEmpty()){
                contentdatas = realm!!.where(ContentData::class.java).findAll()
                contentdatas!!.deleteAllFromRealm()

                for (i in 0 until data2.size) {
                    contentdata = realm!!.createObject(ContentData::class.java)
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
                }
            }
        }

        realm?.executeTransaction {
            data2.isEmpty()
        }
    }

    /**
     * Runs before each branch lookup and each registration, so the values are current when sent;
     * ANDROID_ID comes from Settings.Secure, brand, model and release come from Build, and mac,
     * app_vr and product_code are fixed strings.
     */
    fun getPhnoeDetail() {

        android_id = Settings.Secure.getString(applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID)
        brand = Build.MANUFACTURER
        device_model = Build.MODEL
        mac = "02:00:00:00:00:00"
        device_version = Build.VERSION.RELEASE
        app_vr = "4.0"
        product_code = "125"
    }

    /**
     * matches() requires the whole string to fit the pattern, so an address followed by extra
     * words fails.
     */
    fun isEmailValid( email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * getDefaultInstance throws if Realm has not been initialized; the instance is tied to the
     * main thread, where saveData also runs from the Retrofit callback.
     */
    fun realmdb() {
        realm = Realm.getDefaultInstance()

    }
}
