/*
 * Exercises the greeting screens reached from dashboard tiles 6 and 7: the category list, the
 * Hindi and English pages of OnlineCorporateActivity, downloading a category, and the card actions
 * that send, share, edit and change settings. greetings() adds three cards by copying server row
 * 1005, marks the sharing apps installed and opens a tile. cards() picks a category by its text,
 * builds the started OnlineCorporateActivity through a controller, moves the pager to the page and
 * waits for that page's list to draw. Tests then read card texts, sent intents, saved preferences
 * or pixels of the shared image.
 */
package com.belroren

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belroren.ImageEditLayout.ImageEditLayout
import com.belroren.OnlineCorporate.OnlineCorporateActivity
import com.belroren.TabActivity.TabFragmentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

/** J15: the dashboard's greeting tiles, their categories, the Hindi/English cards and the card actions. */
class GreetingsTest : AppTest() {
    /** Logs account 9876543210 in through SplashScreen (stored rows, profile photo) and opens the tile [tile]. */
    private fun greetings(tile: Int): Activity {
        // Row 1005 is copied for each new card, keeping its other fields and overriding id,
        // heading, description, language, event id and image path.
        val row = server.content.first { it["content_id"] == "1005" }
        // heading_description becomes the category label: add("1009", "Anniversary", "English",
        // "509") gives an English card titled "Happy Anniversary" under Anniversary.
        fun add(id: String, heading: String, language: String, event: String) =
            server.content.add(LinkedHashMap(row).apply { put("content_id", id); put("heading_name", "Happy $heading"); put("heading_description", heading); put("language", language); put("eventid", event); put("concat", "/files/content-$id.png") })
        add("1008", "Birthday", "Hindi", "509")
        add("1009", "Anniversary", "English", "509")
        add("1010", "Anniversary", "English", "510")
        // Registers the messaging and social packages as installed; the send button a later test
        // expects to be visible depends on them.
        install("com.whatsapp", "com.whatsapp.w4b", "com.facebook.katana")
        return tile(tile)
    }

    /** Opens [category] and returns the screen, the card list of the page [page] (0 Hindi, 1 English) once its cards are drawn, and the screen's controller. */
    private fun cards(section: Activity, category: String, page: Int): Triple<Activity, RecyclerView, ActivityController<OnlineCorporateActivity>> {
        // The section screen's category list uses the same view id as the dashboard grid.
        val list = section.findViewById<RecyclerView>(R.id.sample_recyclerView)
        // Clicks the first row whose only text is the category name; first throws if no row
        // matches.
        list.row((0 until list.adapter!!.itemCount).first { texts(list.row(it)) == listOf(category) }).performClick()
        // A click under Robolectric only records the start, so the activity is built from the
        // recorded intent and set up through its controller.
        val screen = Robolectric.buildActivity(OnlineCorporateActivity::class.java, shadowOf(section).nextStartedActivity).setup()
        val tabs = screen.get()
        // Moves the pager to the wanted page; each page has its own list id, chosen below.
        tabs.mViewPager!!.currentItem = page
        idle()
        val rv = tabs.findViewById<RecyclerView>(if (page == 0) R.id.hindi_recyl else R.id.english_recyl)
        // Cards are drawn after the page loads, so the list is read only once it has child views.
        waitUntil { rv.childCount > 0 }
        return Triple(tabs, rv, screen)
    }

    @Test
    fun categoriesOfTheBatchAreListed() {
        // Without heading_description, row 1007 is listed under Other.
        server.content.first { it["content_id"] == "1007" }.remove("heading_description") // a row with no section label
        val section = greetings(6)
        // drop(1) skips the screen's first text and sorting ignores list order, leaving only the
        // three category names.
        assertEquals(listOf("Anniversary", "Birthday", "Other"), texts(section.window.decorView).drop(1).sorted())
        val (_, rv) = cards(section, "Birthday", 0)
        assertEquals(listOf("Happy Birthday"), texts(rv))
        // Yes to the download offer in Other; reopened, Other lists its card once.
        assertEquals(1, cards(section, "Other", 1).second.adapter!!.itemCount)
        ShadowStatFs.registerStats(app.filesDir, 1000000, 900000, 900000) // the device's free space
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Download Successfully !!" }
        // Reopened after the download, Other must still count one card, not the stored copy plus
        // the server's.
        assertEquals(1, cards(section, "Other", 1).second.adapter!!.itemCount)
    }

    @Test
    fun aGreetingPublishedAfterTodayStaysHiddenOnceDownloaded() {
        val row = server.content.first { it["content_id"] == "1005" }
        // A copy of row 1005 whose publish date is tomorrow, in yyyy-MM-ddT00:00:00 text.
        server.content.add(LinkedHashMap(row).apply { put("content_id", "1011"); put("heading_name", "Happy Birthday Tomorrow"); put("publishdate", LocalDate.now().plusDays(1).toString() + "T00:00:00"); put("concat", "/files/content-1011.png") })
        val section = greetings(6)
        // Yes to the download offer in Birthday; reopened, the list rebuilt from the stored rows still leaves out tomorrow's card.
        cards(section, "Birthday", 1)
        ShadowStatFs.registerStats(app.filesDir, 1000000, 900000, 900000)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Download Successfully !!" }
        // Only the original Birthday card is listed; tomorrow's card stays out even though its row
        // was downloaded.
        assertEquals(1, cards(section, "Birthday", 1).second.adapter!!.itemCount)
    }

    @Test
    fun recreatedGreetingsShowTheirCategoryAgain() {
        // As after a rotation: the system recreates the screen and its two tabs.
        val tabs = cards(greetings(6), "Birthday", 1).third.recreate().get()
        // Lets the recreated screen finish building its pages before they are read.
        idle()
        // The English list is reached through the pager adapter's second fragment of the recreated
        // screen.
        val rv = (tabs.mViewPager!!.adapter as TabFragmentAdapter).getItem(1).requireView().findViewById<RecyclerView>(R.id.english_recyl)
        waitUntil { rv.childCount > 0 }
        assertEquals(listOf("Happy Birthday"), texts(rv))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun whatsAppAndShareSendTheComposedCard() {
        val (tabs, rv) = cards(greetings(6), "Birthday", 1)
        val card = rv.getChildAt(0)
        card.findViewById<View>(R.id.iv_wa).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()
        val wa = sent(tabs)
        assertEquals("com.whatsapp", wa.`package`)
        // The image goes out as a content Uri under the app's FileProvider authority, not as a
        // file Uri.
        val uri = wa.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.belroren.fileprovider", uri.authority)
        // The 1200 px template (#E53935) over the agent's photo, with the name line drawn on it.
        val shared = BitmapFactory.decodeFile(File(app.cacheDir, uri.path!!.removePrefix("/cache/")).path)
        val template = Color.parseColor("#E53935")
        // Pixel (100, 900) must differ from the template colour, showing the photo is drawn there.
        assertTrue("photo", shared.getPixel(100, 900) != template)
        // Any non-template pixel in x 410–600, y 1035–1065 shows the name line was drawn over the
        // template.
        assertTrue("name", (410..600).any { x -> (1035..1065).any { y -> shared.getPixel(x, y) != template } })
        card.findViewById<View>(R.id.share).performClick()
        val share = sent(tabs)
        // Share sends ACTION_SEND with a stream from the same FileProvider authority.
        assertEquals(Intent.ACTION_SEND to "com.belroren.fileprovider", share.action to share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun personalizeEditOpensTheEditor() {
        val (tabs, rv) = cards(greetings(7), "Anniversary", 0)
        rv.getChildAt(0).findViewById<View>(R.id.ic_edit).performClick()
        val edit = sent(tabs)
        assertEquals(ImageEditLayout::class.java.name, edit.component!!.className)
        // The editor receives the account's mobile number as the "number" extra.
        assertEquals("9876543210", edit.getStringExtra("number"))
    }

    @Test
    fun savingTheSettingsKeepsTheGreetings() {
        val (tabs, _) = cards(greetings(6), "Anniversary", 1)
        tabs.findViewById<View>(R.id.setting_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Enters a new mobile number in the settings dialog and submits it.
        dialog.findViewById<EditText>(R.id.number2).setText("9123456789")
        dialog.findViewById<Button>(R.id.submit).performClick()
        idle()
        // The number is saved in the CorporateSet preferences under the key Mobile.
        assertEquals("9123456789", app.getSharedPreferences("CorporateSet", 0).getString("Mobile", null))
        val rv = tabs.findViewById<RecyclerView>(R.id.english_recyl)
        waitUntil { rv.childCount > 0 }
        assertEquals(listOf("Happy Anniversary"), texts(rv))
        // After saving, the list is drawn again with exactly one card, neither cleared nor
        // duplicated.
        assertEquals(1, rv.adapter!!.itemCount)
    }
}
