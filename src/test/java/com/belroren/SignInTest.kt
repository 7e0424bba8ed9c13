/*
 * Drives sign-in end to end under Robolectric against the test server, covering start-up, login by
 * mobile number and OTP, and registration. Each test seeds the server's records or the local
 * Realm, launches SplashScreen, LoginActivity or RegistrationActivity, then waits on toasts,
 * dialogs and started activities. The helpers at the top read back stored rows, the latest toast
 * or alert message and the next started activity, so the checks cover both what the user sees and
 * what was saved. startWith replaces any stored CustomerDetail before launching, which is how the
 * tests choose the branch the splash screen's check takes.
 */
package com.belroren

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belroren.DashBoard.DashBoard
import com.belroren.Login.LoginActivity
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.ContentDataMap
import com.belroren.RealmDB.CustomerDetail
import com.belroren.RealmDB.DigitalCard
import com.belroren.RegistrationForm.RegistrationActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.realm.Realm
import io.realm.RealmObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

/** J1 start-up, J2 login by mobile and OTP, J3 registration; checkMobile's branches and saveData's rules. */
class SignInTest : AppTest() {
    /**
     * The ANDROID_ID the app reads. Tests copy it into an account's imeino so the server record
     * matches this phone, and the login test checks that it was written back after a device
     * change.
     */
    private val device = "phone-under-test"

    @Before
    fun deviceId() {
        // Runs before each test, so every flow reads the same id that the tests put into imeino.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
    }

    /**
     * Reads every stored row of one Realm type from the default instance, for counting or
     * inspecting what the app saved.
     */
    private fun <T : RealmObject> rows(cls: Class<T>): List<T> = Realm.getDefaultInstance().where(cls).findAll()
    /**
     * Returns the server's record for a number as a mutable map. first throws when no account has
     * that number, so a mistyped number fails at once instead of passing silently.
     */
    private fun account(mobile: String) = server.accounts.first { it["mobile"] == mobile }
    /**
     * Returns the class name of the next activity the given one started, or null if there is none.
     * Robolectric takes the intent off its queue, so a second call sees the one after it.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Returns the message of the latest dialog only if it is an AlertDialog, and null for any
     * other dialog or none, so it can be polled before a dialog appears.
     */
    private fun message() = (dialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * Clicks the positive button of the latest dialog, then calls idle(), as tap does, before the
     * next check.
     */
    private fun tapOk() = (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Row counts of DigitalCard, ContentData and ContentDataMap, in that order, compared with
     * lists such as [1, 7, 1].
     */
    private fun counts() = listOf(rows(DigitalCard::class.java).size, rows(ContentData::class.java).size, rows(ContentDataMap::class.java).size)

    /** The phone holds one stored account, for [mobile]; the app starts. */
    private fun startWith(mobile: String): SplashScreen {
        // Deletes every stored CustomerDetail first, so the splash screen starts with exactly one
        // row that holds only the mobile number.
        Realm.getDefaultInstance().executeTransaction { r ->
            r.where(CustomerDetail::class.java).findAll().deleteAllFromRealm()
            r.createObject(CustomerDetail::class.java).mobile = mobile
        }
        return launch(SplashScreen::class.java)
    }

    /**
     * Waits until the splash screen either finishes, meaning it moved on, or shows a dialog,
     * meaning it stopped with a message. Either one ends its start-up check.
     */
    private fun SplashScreen.ends(): SplashScreen = also { waitUntil { isFinishing || dialog()?.isShowing == true } }

    /** Types the mobile number and taps login, then answers the OTP sheet: a wrong code, then the SMS's. */
    private fun logIn(login: LoginActivity, mobile: String, email: String? = null) {
        login.type(R.id.mobile_number, mobile)
        login.tap(R.id.Login)
        // An email is passed only for a number the server does not know: the first tap asks for an
        // email, and the second tap goes on to the OTP. Without an email the change-device prompt
        // must be confirmed before an OTP is sent.
        if (email != null) {
            waitUntil { toast() == "Please Enter Valid Email Address" }
            login.type(R.id.email_address, email)
            login.tap(R.id.Login)
        } else {
            waitUntil { message() == "Are You Sure You Want To change Devices?" }
            tapOk()
        }
        // Waits for two things: the server has recorded an OTP for this number, and the app has
        // toasted that it was sent.
        waitUntil { server.otps[mobile] != null && toast() == "OTP Sent" }
        val otp = server.otps[mobile]!!["otp"]!!
        // Sends the SMS Retriever broadcast the app listens for, with a SUCCESS status and the
        // text of the last SMS the server logged to this number, so the app reads the code as it
        // would on a device.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.log.last { it.startsWith("SMS to $mobile") }))
        idle()
        // The app toasts the code it parsed, so a match with the server's code proves the SMS was
        // read correctly.
        assertEquals("Otp Received $otp", toast())
        val sheet = dialog()!!
        // Tries a wrong code first: the real code plus one, wrapped and padded to four digits, so
        // 4821 gives 4822 and 9999 gives 0000. Then it tries the real code, so both the reject
        // path and the accept path run.
        for (code in listOf("%04d".format((otp.toInt() + 1) % 10000), otp)) {
            sheet.findViewById<EditText>(R.id.enter_otp).setText(code)
            sheet.findViewById<View>(R.id.submit_otp).performClick()
            // Only the wrong code waits for its toast. The right code ends with the login screen
            // finishing, which is awaited below.
            if (code != otp) waitUntil { toast() == "Invalid OTP" }
        }
        waitUntil { login.isFinishing }
    }

    @Test
    fun startUp() {
        // With no stored account, the splash screen goes straight to login.
        assertEquals(LoginActivity::class.java.name, started(launch(SplashScreen::class.java)))
        // Marks the account as belonging to this phone, so the device check at start-up passes.
        account("9876543210")["imeino"] = device
        runBatch()
        var splash = startWith("9876543210").ends()
        assertEquals(DashBoard::class.java.name, started(splash))
        assertEquals("Asha Verma", rows(CustomerDetail::class.java).single().name)
        // One card, seven content rows and one map are saved from the server's data.
        assertEquals(listOf(1, 7, 1), counts())
        // The profile picture is saved even when the closed splash screen is destroyed before it arrives.
        val picture = File(app.filesDir, "profile/My_profile.jpg")
        waitUntil { picture.exists() }
        // Deleting the file first means the next wait can only pass once the picture is saved
        // again.
        picture.delete()
        // Runs a second splash screen until it finishes, then tears it down through pause, stop
        // and destroy.
        Robolectric.buildActivity(SplashScreen::class.java).setup().apply { waitUntil { get().isFinishing } }.pause().stop().destroy()
        waitUntil { picture.exists() }
        // Sets the end date of the batch with id 101 to yesterday, so the next start hits the
        // expiry message.
        server.batches.first { it["batchid"] == "101" }["enddate"] = LocalDate.now().minusDays(1).toString()
        splash = launch(SplashScreen::class.java).ends()
        assertEquals("Your Application Expire", message())
        tapOk()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun logInByMobileAndOtp() {
        val login = follow(launch(SplashScreen::class.java)) as LoginActivity
        // Five digits fail the mobile-number check before any OTP step.
        login.type(R.id.mobile_number, "98765")
        login.tap(R.id.Login)
        assertEquals("Please Enter Valid Mobile Number", toast())
        logIn(login, "9123456789", "kiran@example.com")
        val registration = shadowOf(login).nextStartedActivity
        assertEquals(RegistrationActivity::class.java.name, registration.component!!.className)
        // A new user reaches registration with customer_id 0, plus the number and email typed at
        // login.
        assertEquals(listOf("0", "9123456789", "kiran@example.com"), listOf("customer_id", "mobile_no", "email_id").map { registration.getStringExtra(it) })
        // A registered number on another device.
        runBatch()
        val other = launch(LoginActivity::class.java)
        logIn(other, "9876543210")
        assertEquals(DashBoard::class.java.name, started(other))
        // Confirming the device change writes this phone's id into the account.
        assertEquals(device, account("9876543210")["imeino"])
        assertEquals("Asha Verma", rows(CustomerDetail::class.java).single().name)
    }

    @Test
    fun register() {
        // Starts registration with the same extras login passes for a new user.
        val reg = launch(RegistrationActivity::class.java, Intent().putExtra("customer_id", "0")
            .putExtra("mobile_no", "9123456789").putExtra("email_id", "kiran@example.com"))
        reg.type(R.id.edt_name, "Kiran Rao")
        // The spinner is set without animation. Index 1 is stored on the server as designation
        // Agent, as checked at the end.
        reg.findViewById<Spinner>(R.id.edt_designation).setSelection(1, false)
        idle()
        // The date picker's month is zero-based, so updateDate(1990, 4, 15) on the next line is 15
        // May, which is stored as 15-5-1990.
        reg.tap(R.id.edt_dob)
        (dialog() as DatePickerDialog).apply { updateDate(1990, 4, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // A number that is not found leaves no division from the one before.
        for ((branch, division) in listOf("951" to "Pune Division", "9512" to "", "951" to "Pune Division")) {
            reg.type(R.id.edt_lic_branch_number, branch)
            // Waits for both the division text and the closed lookup spinner, so the next branch
            // number is typed only after this lookup has ended.
            waitUntil { reg.findViewById<EditText>(R.id.edt_division).text.toString() == division && reg.pDialog_Getting_data?.isShowing == false }
        }
        reg.type(R.id.edt_pincode, "411001")
        // The pincode lookup fills in both city and state.
        waitUntil { reg.findViewById<EditText>(R.id.edt_city).text.toString() == "Pune" }
        assertEquals("Maharashtra", reg.findViewById<EditText>(R.id.edt_state).text.toString())
        // A number already registered is refused: the spinner closes and an error shows.
        reg.type(R.id.edt_phone, "9876543210")
        reg.tap(R.id.btn_save)
        // The refusal also closes the progress dialog, so the form can be saved again.
        waitUntil { toast() == "Registration Failed" && reg.pDialog_Getting_data?.isShowing == false }
        reg.type(R.id.edt_phone, "9123456789")
        reg.tap(R.id.btn_save)
        waitUntil { reg.isFinishing }
        assertEquals(DashBoard::class.java.name, started(reg))
        val stored = rows(CustomerDetail::class.java).single()
        assertEquals(listOf("Kiran Rao", "9123456789"), listOf(stored.name, stored.mobile))
        // The server's record holds the chosen designation, the birth date as day-month-year
        // without padding, the branch number and the pincode.
        assertEquals(listOf("Agent", "15-5-1990", "951", "411001"), listOf("designation", "birthdate", "licbranchcode", "pincode").map { account("9123456789")[it] })
    }

    @Test
    fun registrationChecksEachFieldInOrder() {
        // Launched with no extras, so the first save meets an empty form.
        val reg = launch(RegistrationActivity::class.java)
        // Types into a field, then waits until no lookup spinner is showing, so the save tap that
        // follows meets a settled form.
        fun fill(id: Int, text: String) {
            reg.type(id, text)
            waitUntil { reg.pDialog_Getting_data?.isShowing != true }
        }
        // Each step fills one more field and names the toast the next save must show, so any
        // change to the app's check order fails here. Branch 999 and pincode 999999 fill nothing
        // in, which is why division, city and state still have to be typed.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "Please Enter UserName",
            { fill(R.id.edt_name, "Kiran Rao") } to "Please Select Designation",
            { reg.findViewById<Spinner>(R.id.edt_designation).setSelection(2, false); idle() } to "Please Enter Email Address",
            { fill(R.id.edt_email, "kiran") } to "Invalid Email Address",
            { fill(R.id.edt_email, "kiran@example.com") } to "Please Enter Mobile Number",
            { fill(R.id.edt_phone, "91234") } to "Invalid Mobile Number",
            { fill(R.id.edt_phone, "9123456789") } to "Please Enter DOB",
            { fill(R.id.edt_dob, "15-5-1990") } to "Please Enter Lic Branch Number",
            { fill(R.id.edt_lic_branch_number, "999") } to "Please Enter Lic Branch Division",
            { fill(R.id.edt_division, "Pune Division") } to "Please Enter Pincode",
            { fill(R.id.edt_pincode, "999999") } to "Please Enter City",
            { fill(R.id.edt_city, "Pune") } to "Please Enter State")
        for ((step, expected) in steps) {
            step()
            reg.tap(R.id.btn_save)
            assertEquals(expected, toast())
        }
        // None of the saves reached the server, since it never gained the number.
        assertTrue(server.accounts.none { it["mobile"] == "9123456789" })
    }

    @Test
    fun checkMobileBranchesReachTheirScreens() {
        // This account matches the device, so the check goes on to the batch and shows the
        // batch-start message below.
        account("9876500002")["imeino"] = device
        for (mobile in listOf("9000000001", "9876543210")) // New User, Device Not Match
            // A new number and a number bound to another device both lead back to login.
            assertEquals(LoginActivity::class.java.name, started(startWith(mobile).ends()))
        for ((mobile, expected) in listOf("9876500002" to "Please Wait For Batch Start", "9876500003" to "User Not Found")) {
            val splash = startWith(mobile)
            waitUntil { message() == expected }
            tapOk()
            assertTrue(splash.isFinishing)
        }
        // With no active network, the splash screen stops with the connection message.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        startWith("9876543210")
        assertEquals("Please Connect To Internet!!!", message())
    }

    @Test
    fun saveDataReplacesTablesAndMergesContentByAction() {
        account("9876543210")["imeino"] = device
        runBatch()
        // Seeds stale rows: a card and a map for a fresh save to replace, and three content rows
        // with a saved image path, to show which merge rule keeps that path.
        Realm.getDefaultInstance().executeTransaction { r ->
            r.createObject(DigitalCard::class.java).url = "old card"
            r.createObject(ContentDataMap::class.java).mapid = 99
            for (id in listOf("1001", "1002", "1003")) r.copyToRealmOrUpdate(ContentData(content_id = id, heading_name = "old", imagePath = "/saved/$id.png"))
        }
        // On the server, content 1001 gets action 1, which overwrites it, and 1002 gets action 2,
        // which deletes it. Content 1003 keeps action 0 and stays as stored.
        server.content.first { it["content_id"] == "1001" }.apply { put("action", "1"); put("heading_name", "New Term Plan") }
        server.content.first { it["content_id"] == "1002" }["action"] = "2"
        startWith("9876543210").ends()
        val content = rows(ContentData::class.java).associateBy { it.content_id }
        assertEquals(listOf("New Term Plan", ""), listOf(content["1001"]!!.heading_name, content["1001"]!!.imagePath)) // "1" overwrites
        assertEquals(listOf("old", "/saved/1003.png"), listOf(content["1003"]!!.heading_name, content["1003"]!!.imagePath)) // "0" keeps
        assertEquals(setOf("1001", "1003", "1004", "1005", "1006", "1007"), content.keys) // "2" deletes, new ids added
        // The card table holds only the server's card, whose url is joined to the base address.
        // The old card is gone.
        assertEquals(listOf(server.baseUrl() + "/card/1"), rows(DigitalCard::class.java).map { it.url })
        // The seeded map with id 99 was replaced by the server's one.
        assertEquals(listOf(1), rows(ContentDataMap::class.java).map { it.mapid })
        // Empty lists leave their tables: no cards, maps or new content this time.
        server.cards.clear()
        server.maps.clear()
        launch(SplashScreen::class.java).ends()
        // The counts match the first save minus the deleted row: one card, six content rows, one
        // map.
        assertEquals(listOf(1, 6, 1), counts())
    }
}
