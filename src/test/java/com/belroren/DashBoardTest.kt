/*
 * Drives the dashboard screen under Robolectric against the test server and the Realm store that
 * AppTest sets up. It checks the greeting, the tile grid, which screen each tile and button
 * starts, the exit prompt, the refresh sync and the digital card screen. Each test starts from
 * dashboard(), then reads views, Realm rows or the next start recorded by the activity's shadow.
 * Server rows (accounts, content, batches) are changed before refresh is clicked, so the sync sees
 * the change. Realm rows are changed before a fresh screen is launched, and counts are then read
 * from that new screen.
 */
package com.belroren

import android.content.ClipboardManager
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belroren.DashBoard.DashBoard
import com.belroren.DigitalCard.DigitalCard
import com.belroren.RealmDB.CustomerDetail
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the text of the platform message view that AlertDialog puts its message in; taking
 * android.app.Dialog lets both AlertDialog kinds be passed, and a dialog without that view throws
 * NullPointerException on .text.
 */
fun dialogText(dialog: android.app.Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

class DashBoardTest : AppTest() {
    // The dashboard's tile grid; its adapter's itemCount is the tile count the tests compare.
    private fun tiles(dash: DashBoard) = dash.findViewById<RecyclerView>(R.id.sample_recyclerView)

    // All stored CustomerDetail rows; the tests read and edit the first one, the account the
    // dashboard greets.
    private fun stored() = Realm.getDefaultInstance().where(CustomerDetail::class.java).findAll()

    @Test
    fun greetsStoredAccountAndEachTileOpensItsScreen() {
        val dash = dashboard()
        val greeting = dash.findViewById<TextView>(R.id.good_morning_txt).text.toString()
        // The first word depends on the time of day, so only the "Good " prefix and the stored
        // name at the end are fixed; the greeting is the failure message.
        assertTrue(greeting, greeting.startsWith("Good ") && greeting.endsWith(", Asha Verma"))
        val grid = tiles(dash)
        // Clicks every tile in grid order and records each started activity's short class name;
        // nextStartedActivity removes what it returns, so each read sees only that click's start.
        val opened = (0 until grid.adapter!!.itemCount).map {
            grid.row(it).performClick()
            shadowOf(dash).nextStartedActivity.component!!.shortClassName
        }
        // The list follows grid order, with tiles 6 and 7 both opening GreetingSectionActivity;
        // adding, removing or reordering a tile fails here.
        assertEquals(listOf(".ProfileUpload.ProfileActivity", ".DigitalCard.DigitalCard", ".Testimonial.TestimonialActivity",
            ".Gallery.GalleryActivity", ".SectionActivity.SectionActivity", ".WebviewContentActivity",
            ".OnlineCorporate.GreetingSectionActivity", ".OnlineCorporate.GreetingSectionActivity", ".training.TrainingMaterialActivity"), opened)
        dash.findViewById<ImageView>(R.id.info_button).performClick()
        assertEquals(".infoActivity", shadowOf(dash).nextStartedActivity.component!!.shortClassName)
        dash.findViewById<android.view.View>(R.id.scan_card_cv).performClick()
        assertEquals(".ScanCard.CameraActivity", shadowOf(dash).nextStartedActivity.component!!.shortClassName)
        // Back does not finish the dashboard: an exit confirmation is expected, and idle() runs
        // before the latest dialog is read.
        dash.onBackPressed()
        idle()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are You Sure, You want to Exit This App?", dialogText(exit))
    }

    /** 9 tiles for subcategoryid 64/73/74 until the end_date has passed (the last day included), else 6. */
    @Test
    fun tilesFollowSubcategoryAndEndDate() {
        // The fixture account starts with nine tiles.
        assertEquals(9, tiles(dashboard()).adapter!!.itemCount)
        // end_date is written as text with a two-digit day, three-letter US month and four-digit
        // year.
        val fmt = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
        val day = 86400000L
        // Cases: 73 ending today keeps 9 because the last day counts; 74 ending yesterday drops to
        // 6; 12 is not one of 64/73/74, so a future end still gives 6; 64 with no end_date gives
        // 6.
        for ((sub, end, count) in listOf(Triple("73", Date(), 9), Triple("74", Date(System.currentTimeMillis() - day), 6),
                Triple("12", Date(System.currentTimeMillis() + day), 6), Triple("64", null, 6))) {
            // Each case rewrites the first stored account in its own transaction, a null date
            // stored as null, before a new DashBoard counts its tiles.
            Realm.getDefaultInstance().executeTransaction { stored()[0]!!.apply { subcategoryid = sub; end_date = end?.let { fmt.format(it) } } }
            // The message names the subcategory and date, so a failing case shows which one.
            assertEquals("$sub $end", count, tiles(launch(DashBoard::class.java)).adapter!!.itemCount)
        }
    }

    @Test
    fun refreshStoresTheServersChange() {
        val dash = dashboard()
        // Only the server copy changes; the stored name can change only through the refresh sync.
        server.accounts[0]["name"] = "Asha Verma Rao"
        // A content row without a publish date is stored without one; the sync goes on.
        server.content[2].apply { remove("publishdate"); put("heading_name", "Undated") }
        dash.findViewById<ImageView>(R.id.refresh_button).performClick()
        // The sync finishes after the click returns, so the test waits for the new name instead of
        // asserting at once.
        waitUntil { stored()[0]!!.name == "Asha Verma Rao" }
        // Looks up the row edited above by its content_id.
        val undated = Realm.getDefaultInstance().where(com.belroren.RealmDB.ContentData::class.java).equalTo("content_id", "1003").findFirst()!!
        // The new heading shows the undated row was stored, and the null Publish_Date shows a
        // missing date is kept empty without stopping the sync.
        assertEquals("Undated" to null, undated.heading_name to undated.Publish_Date)
    }

    /** Refresh takes SplashScreen's branches: an expired batch shows the server's message, another device goes to login. */
    @Test
    fun refreshFollowsTheServersAnswer() {
        val dash = dashboard()
        // An end date of yesterday, in ISO yyyy-MM-dd text, makes the batch expired on the next
        // refresh.
        server.batches[0]["enddate"] = java.time.LocalDate.now().minusDays(1).toString()
        dash.findViewById<ImageView>(R.id.refresh_button).performClick()
        // The dialog appears only after the server answers, so the test waits for it.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Your Application Expire", dialogText(ShadowDialog.getLatestDialog()))
        runBatch()
        // A different device id on the server account leads refresh to the login screen and
        // finishes the dashboard; the wait on isFinishing catches that.
        server.accounts[0]["imeino"] = "another-device"
        dash.findViewById<ImageView>(R.id.refresh_button).performClick()
        waitUntil { dash.isFinishing }
        assertEquals(".Login.LoginActivity", shadowOf(dash).nextStartedActivity.component!!.shortClassName)
    }

    /** J6: no Play Store here, so the real manager reports no update: nothing is shown and the dashboard stays. */
    @Test
    fun updateCheckWithoutUpdateStaysOnDashboard() {
        val dash = dashboard()
        // Gives the update check time to answer before idle() runs the main looper's queued work.
        Thread.sleep(500)
        idle()
        // A dialog made and dismissed earlier is still the latest one, so only a dialog that is
        // still showing fails.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertNull(shadowOf(dash).nextStartedActivity)
        assertFalse(dash.isFinishing)
    }

    @Test
    fun digitalCardSharesCopiesAndOpensItsUrl() {
        val dash = dashboard()
        // Row 1 is the DigitalCard tile, as the order in the first test shows.
        tiles(dash).row(1).performClick()
        val cards = follow(dash) as DigitalCard
        // Card 1's URL on the test server; the name text, the WebView load, the shared text, the
        // clipboard and the view intent must all carry it.
        val url = server.baseUrl() + "/card/1"
        val row = cards.findViewById<RecyclerView>(R.id.recycler_view).row(0)
        assertEquals(url, row.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals(url, shadowOf(row.findViewById<WebView>(R.id.web_digital)).lastLoadedUrl)
        row.findViewById<ImageView>(R.id.share).performClick()
        val share = shadowOf(cards).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must contain the URL; other text may surround it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(url))
        row.findViewById<ImageView>(R.id.copy).performClick()
        // Copy puts exactly the URL into the first clip item and confirms it with a toast.
        assertEquals(url, (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast())
        row.findViewById<ImageView>(R.id.view_url).performClick()
        // The view button starts an intent whose data is the card URL.
        assertEquals(url, shadowOf(cards).nextStartedActivity.dataString)
    }

    @Test
    fun noCardsAsksForProfile() {
        // dashboard() stores the account and its cards first, so deleting the cards leaves
        // DigitalCard with none at launch.
        dashboard()
        Realm.getDefaultInstance().executeTransaction { it.where(com.belroren.RealmDB.DigitalCard::class.java).findAll().deleteAllFromRealm() }
        launch(DigitalCard::class.java)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please Update Your Profile...", dialogText(dialog))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The profile start is read from the application's shadow, not from a card screen's.
        assertEquals(".ProfileUpload.ProfileActivity", shadowOf(app).nextStartedActivity.component!!.shortClassName)
    }
}
