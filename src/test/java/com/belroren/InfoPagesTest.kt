/*
 * Checks the info screen reached from the dashboard and the content pages behind tile 5. The info
 * test compares the screen's texts in order with the stored account, then expects a dial intent
 * and a mail intent from the office buttons. The pages test opens each card and checks the title
 * and the URL its WebView loaded. It then removes the active network, so a card click shows the
 * offline dialog instead, and accepting it finishes the screen.
 */
package com.belroren

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class InfoPagesTest : AppTest() {
    @Test
    fun infoShowsStoredAccountAndContactsOffice() {
        val dash = dashboard()
        dash.findViewById<View>(R.id.info_button).performClick()
        val info = follow(dash)
        // The fixture batch ends one year from today, shown with a two-digit day, US month
        // abbreviation and four-digit year.
        val end = LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US))
        // Compared in order, so an added, missing or moved label fails.
        assertEquals(listOf("Asha Verma", "9876543210", "Advisor Batch 2020", end, "robo-device-5", "Call Office", "Email Office",
            "App Version:- 4.0"), texts(info.window.decorView))
        info.findViewById<View>(R.id.call_off_number).performClick()
        val dial = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:5550100000", dial.action to dial.dataString)
        info.findViewById<View>(R.id.office_email).performClick()
        val mail = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mailto:info@mail.example", mail.action to mail.dataString)
    }

    @Test
    fun cardsOpenPagesWithAuthKeyAndTheirKeyOrTheOfflineDialog() {
        val pages = tile(5)
        // Each page loads this base URL with the card's own type parameter appended.
        val base = "https://cards.example/digitelcard/Home/index?customerid=a5f3c2e1d4b64f7e9c0a1b2c3d4e5f60"
        // For each card: its view id, the expected toolbar title and the suffix appended to the
        // base.
        for ((card, name, key) in listOf(Triple(R.id.about_us_card, "About US", "&type=1\$2@15!21\$20\$21^19"),
                Triple(R.id.vision_card, "Vision", "&type=22!9^19@19%9\$15*14"), Triple(R.id.service_card, "Service", "&type=19^5\$18*22!9\$3)5"))) {
            pages.findViewById<View>(card).performClick()
            val page = follow(pages)
            assertEquals(name, page.findViewById<TextView>(R.id.toolbar_text).text.toString())
            assertEquals(base + key, shadowOf(page.findViewById<WebView>(R.id.webview_content)).lastLoadedUrl)
        }
        // A null active network makes the screen see no connection on the next click.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        pages.findViewById<View>(R.id.service_card).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please Connect To Internet!!!", dialogText(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting the offline dialog finishes the pages screen.
        assertTrue(pages.isFinishing)
    }
}
