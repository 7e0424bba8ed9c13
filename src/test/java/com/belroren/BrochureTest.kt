package com.belroren

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belroren.BroucharImageEditor.custom.StickerBtnAll
import com.belroren.ImageEditor.CorporateImageAdapter
import com.belroren.ImageEditor.ImageEditAdapter
import com.belroren.TabActivity.TabActivityImage
import com.belroren.TabActivity.TabFragmentAdapter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/** J11-J13: the E-Brochure tile, its card rows and the card editor, for account 9876543210 with a running batch. */
class BrochureTest : AppTest() {

    /**
     * Clicks the image in the section list's first row and launches whatever that click started;
     * the cast fails the test if it is not the tabs screen.
     */
    private fun openBatch(section: Activity): TabActivityImage {
        val batches = section.findViewById<RecyclerView>(R.id.section_recyl)
        batches.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.appOS_imageVw).performClick()
        return follow(section) as TabActivityImage
    }

    /** The Hindi (0) or English (1) tab's card list, its first row drawn. */
    private fun rows(tabs: Activity, page: Int): RecyclerView {
        // idle runs the main looper so the page switch and the page's views are done before the
        // list is looked up.
        tabs.findViewById<ViewPager>(R.id.viewPager).currentItem = page; idle()
        val list = tabs.findViewById<RecyclerView>(if (page == 0) R.id.hindi_recyl else R.id.english_recyl)
        // Keeps polling while there is no first row or its drawable is not a BitmapDrawable, and
        // stops once the bitmap is 800 wide.
        waitUntil { (list.getChildAt(0)?.findViewById<ImageView>(R.id.content_imag)?.drawable as? BitmapDrawable)?.bitmap?.width == 800 }
        return list
    }

    /** What the legacy graphics recorded of a row's card: the bitmaps drawn into it. */
    private fun card(row: View) = shadowOf((row.findViewById<ImageView>(R.id.content_imag).drawable as BitmapDrawable).bitmap).description

    /** The first English card row, the download offer declined. */
    private fun englishRow(): Pair<Activity, View> {
        install("com.whatsapp", "com.facebook.katana") // the apps the share buttons show for
        val tabs = openBatch(tile(4))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Page 1 is the English tab, so the returned row is the first English card, the target of
        // the later taps.
        return tabs to rows(tabs, 1).getChildAt(0)
    }

    /** Taps a button the user sees. */
    private fun tap(screen: View, id: Int) = screen.findViewById<View>(id).also { assertTrue(it.isShown) }.performClick()

    private fun Intent.stream() = getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!

    @Test
    fun brochureListsRunningBatchesAndKeepsContactSettings() {
        // Batch 103 ran only through 2019, so even with the account's batchid set to "101,103" the
        // section must list just batch 101, which runBatch moved around today.
        server.batches.add(mutableMapOf("batchid" to "103", "batchname" to "Advisor Batch 2019", "startdate" to "2019-01-01",
            "enddate" to "2019-12-31", "subcategoryid" to "64", "isactive" to "1"))
        server.accounts.first { it["mobile"] == "9876543210" }["batchid"] = "101,103"
        val section = tile(4)
        assertEquals(listOf("Advisor Batch 2020"), texts(section.window.decorView))
        val tabs = openBatch(section)
        assertEquals(listOf("Advisor Batch 2020", "Settings", "Hindi", "English", "Term Plan", "Term Plan"), texts(tabs.window.decorView))
        // Yes to the download offer: the batch's images are stored under files/contentImage.
        ShadowStatFs.registerStats(app.filesDir, 1000000, 900000, 900000) // the device's free space
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls for the success toast; listing the folder earlier could catch the download
        // unfinished.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Download Successfully !!" }
        assertEquals(listOf("1001", "1002", "1003", "1004"), File(app.filesDir, "contentImage").list()!!.sorted())
        assertEquals(1, rows(tabs, 0).adapter!!.itemCount)
        val english = rows(tabs, 1)
        assertTrue(english.adapter is CorporateImageAdapter) // sub_menu_id 64
        assertEquals(1, english.adapter!!.itemCount)
        assertTrue("photo on the card", card(english.getChildAt(0)).contains("scaled to 200 x 200 with filter true at (25,528)"))

        tap(tabs.window.decorView, R.id.setting_layout)
        val settings = ShadowDialog.getLatestDialog()
        // A five-digit second number is rejected with a toast before the ten-digit one is
        // accepted.
        settings.findViewById<EditText>(R.id.number2).setText("98765")
        tap(settings.window!!.decorView, R.id.submit)
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast())
        settings.findViewById<EditText>(R.id.number2).setText("9123456789")
        settings.findViewById<EditText>(R.id.whatsapp_ic2).setText("WhatsApp")
        settings.findViewById<EditText>(R.id.website).setText("asha.example")
        tap(settings.window!!.decorView, R.id.submit)
        // all returns the whole CorporateSet file, so any extra key written on submit would fail
        // this check.
        assertEquals(mapOf("Mobile" to "9123456789", "whats1" to "Call", "whats2" to "WhatsApp", "websitetxt" to "asha.example"),
            app.getSharedPreferences("CorporateSet", 0).all)
        // The pager's new pages: the same one card, now drawn from its stored image with the second number's WhatsApp icon.
        tabs.findViewById<ViewPager>(R.id.viewPager).currentItem = 1; idle()
        val redrawn = tabs.findViewById<RecyclerView>(R.id.english_recyl)
        // !== compares identity, so an old list kept by the pager would fail here even if its
        // contents matched.
        assertTrue(redrawn !== english)
        // A width of 1200 instead of 800 marks the redrawn card; waiting on it keeps the row from
        // being read before the new bitmap is set.
        waitUntil { (redrawn.getChildAt(0)?.findViewById<ImageView>(R.id.content_imag)?.drawable as? BitmapDrawable)?.bitmap?.width == 1200 }
        assertEquals(listOf(1, 1), listOf(R.id.hindi_recyl, R.id.english_recyl).map { tabs.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertTrue(card(redrawn.getChildAt(0)).contains("drawable/whatsapp_bitmap scaled to 30 x 30 with filter true at (660,1110)"))
    }

    @Test
    fun cardRowSharesPrintsShowsInfoAndEdits() {
        val (tabs, row) = englishRow()
        tap(row, R.id.iv_wa)
        val wa = sent(tabs)
        assertEquals("com.whatsapp" to Intent.ACTION_SEND, wa.`package` to wa.action)
        // The authority shows the image went out as a content Uri of the app's FileProvider, and
        // the file behind it under cacheDir must not be empty.
        assertEquals("com.belroren.fileprovider", wa.stream().authority)
        assertTrue(File(app.cacheDir, "MyDigiCard/shared_image.png").length() > 0)
        tap(row, R.id.ic_fb)
        assertEquals("com.facebook.katana", sent(tabs).`package`)
        tap(row, R.id.share)
        // The plain share button's intent is checked only for its type and authority, not for a
        // target app.
        val any = sent(tabs)
        assertEquals("image/png" to "com.belroren.fileprovider", any.type to any.stream().authority)

        tap(row, R.id.iv_pdf)
        val page = row.findViewById<WebView>(R.id.webview_layout)
        // Waits until loadDataWithBaseURL has been called, so the page the test then marks as
        // loaded is the one the app built.
        waitUntil { shadowOf(page).lastLoadDataWithBaseURL != null }
        shadowOf(page).webViewClient.onPageFinished(page, "file:///android_asset/") // the WebView's part: the page has loaded
        val chooser = sent(tabs)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", view.type)
        // The PDF is read as ISO-8859-1 so each binary byte maps to one char, and it must start
        // with the %PDF header; single fails if mypdf holds no PDF or several.
        assertTrue(File(app.filesDir, "mypdf").listFiles()!!.single { it.name.endsWith(".pdf") }.readText(Charsets.ISO_8859_1).startsWith("%PDF"))

        tap(row, R.id.ic_info)
        val info = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.di_imageview)
        // Both must hold together: the server saw the request for info-1001.png, and the dialog's
        // bitmap was not drawn from logo_imageditor.
        waitUntil { server.log.any { it.contains("/files/info-1001.png") } &&
            (info.drawable as? BitmapDrawable)?.let { !shadowOf(it.bitmap).description.contains("logo_imageditor") } == true }

        tap(row, R.id.profile_image)
        assertEquals("com.belroren.ProfileUpload.ProfileActivity", sent(tabs).component!!.className)
        tap(row, R.id.ic_edit)
        val edit = sent(tabs)
        assertEquals("com.belroren.ImageEditLayout.ImageEditLayout", edit.component!!.className)
        assertEquals("9876543210" to "Asha Verma", edit.getStringExtra("number") to edit.getStringExtra("name"))
    }

    @Test
    fun regularBatchCardsUseTheImageEditRows() {
        // Setting every content row's sub_menu_id to 12 instead of 64 switches the English list to
        // ImageEditAdapter, as the next assert checks.
        server.content.forEach { it["sub_menu_id"] = "12" }
        val (tabs, row) = englishRow()
        assertTrue(tabs.findViewById<RecyclerView>(R.id.english_recyl).adapter is ImageEditAdapter)
        tap(row, R.id.iv_wa)
        val wa = sent(tabs)
        assertEquals("com.whatsapp" to "com.belroren.fileprovider", wa.`package` to wa.stream().authority)
    }

    @Test
    fun editorAddsTextStickerAndSharesEditedCard() {
        val (tabs, row) = englishRow()
        tap(row, R.id.ic_edit)
        // The edit tap may start the editor only later, so the test waits first; follow fails when
        // nothing was started.
        waitUntil { shadowOf(tabs).peekNextStartedActivity() != null }
        val editor = follow(tabs)
        tap(editor.window.decorView, R.id.imgText)
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.window!!.decorView, R.id.btn_ok)
        // OK with empty text is refused with a toast and adds no sticker, since the count is 1
        // after the one valid entry.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<Spinner>(R.id.spinner_text_style).setSelection(2)
        dialog.findViewById<EditText>(R.id.et_view).setText("Call me today")
        tap(dialog.window!!.decorView, R.id.btn_ok)
        // idleFor moves the looper clock one second ahead, running any delayed tasks due by then
        // before the sticker count and dialog are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, editor.findViewById<StickerBtnAll>(R.id.sticker_view).totalSize)
        assertFalse(dialog.isShowing)
        tap(editor.window.decorView, R.id.share)
        val share = sent(editor)
        assertEquals(Intent.ACTION_SEND to "image/png", share.action to share.type)
        assertEquals("com.belroren.fileprovider", share.stream().authority)
        assertTrue(File(app.cacheDir, "MyDigiCard/shared_image.png").length() > 0)
        tap(editor.window.decorView, R.id.iv_pdf)
        val page = editor.findViewById<WebView>(R.id.webview_layout)
        shadowOf(page).webViewClient.onPageFinished(page, "file:///android_asset/") // the WebView's part: the page has loaded
        val pdf = sent(editor).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", pdf.type)
        // Unlike the row's PDF, this one is read back through the content resolver from the
        // chooser's data Uri.
        assertTrue(app.contentResolver.openInputStream(pdf.data!!)!!.use { String(it.readBytes(), Charsets.ISO_8859_1) }.startsWith("%PDF"))
    }

    /** Opened before any sync stored the server's date (as right after a login), then the device is turned. */
    @Test
    fun tabsOpenWithoutStoredDateAndAfterRotation() {
        val dash = dashboard()
        app.getSharedPreferences("date", 0).edit().clear().commit()
        dash.findViewById<RecyclerView>(R.id.sample_recyclerView).row(4).performClick()
        val section = follow(dash)
        section.findViewById<RecyclerView>(R.id.section_recyl).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.appOS_imageVw).performClick()
        // Built from the started intent rather than through follow, so the controller is kept for
        // recreate below.
        val tabs = Robolectric.buildActivity(TabActivityImage::class.java, shadowOf(section).nextStartedActivity).setup()
        for (turned in listOf(false, true)) {
            // recreate rebuilds the activity the way a configuration change does, so the second
            // pass checks the pages built after the turn.
            if (turned) tabs.recreate()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            val pages = tabs.get().findViewById<ViewPager>(R.id.viewPager).adapter as TabFragmentAdapter
            // requireView fails if a page's fragment has no view, so this also checks that both
            // pages exist with their lists.
            assertEquals(listOf(1, 1), listOf(0 to R.id.hindi_recyl, 1 to R.id.english_recyl).map { (page, list) ->
                pages.getItem(page).requireView().findViewById<RecyclerView>(list).adapter!!.itemCount })
        }
    }

    /** The width of the card a row shows (null while it shows no bitmap). */
    private fun shownWidth(row: View?) = (row?.findViewById<ImageView>(R.id.content_imag)?.drawable as? BitmapDrawable)?.bitmap?.width

    /** Lets the app's threads and the main looper run for about two seconds. */
    private fun settle() = repeat(50) { idle(); Thread.sleep(40) }

    /** A row scrolled away before its card came, and bound to another card, shows only the other card. */
    @Test
    fun recycledRowShowsOnlyItsNewCard() {
        // asked counts requests the slow server took and answered those it has closed; the latch
        // holds every response until the test releases it.
        val asked = AtomicInteger(); val answered = AtomicInteger(); val network = CountDownLatch(1)
        val slow = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        slow.createContext("/") {
            // The 404 after the wait makes the late card's load fail, and finally counts the
            // exchange even if sending throws.
            try { asked.incrementAndGet(); network.await(); it.sendResponseHeaders(404, -1) } finally { it.close(); answered.incrementAndGet() }
        }
        slow.start()
        // A second English card whose image comes late over a slow network, and then fails.
        server.content.add(LinkedHashMap(server.content.first { it["content_id"] == "1001" }).apply {
            // Copying card 1001 keeps all its other fields, so only the id and image URL differ.
            put("content_id", "1000"); put("concat", "http://${slow.address.address.hostAddress}:${slow.address.port}/late.png") })
        val (tabs, row) = englishRow()
        val list = tabs.findViewById<RecyclerView>(R.id.english_recyl)
        val adapter = list.adapter as CorporateImageAdapter
        val holder = list.getChildViewHolder(row) as CorporateImageAdapter.ViewHolder
        // What RecyclerView does when scrolling moves the holder to the late card, then back to the first.
        adapter.bindViewHolder(holder, 1)
        // Waits for the late request to reach the slow server, so its load is really in flight
        // before the holder is rebound.
        waitUntil { asked.get() > 0 }
        adapter.bindViewHolder(holder, 0)
        waitUntil { shownWidth(row) == 800 }
        // Releasing the latch now lets the stale load end, in failure, after the holder already
        // shows card 0.
        network.countDown()
        waitUntil { answered.get() == asked.get() }
        // settle gives any callback from the stale load time to reach the row before the final
        // check.
        settle()
        slow.stop(0)
        assertEquals(800, shownWidth(row))
    }

    @Test
    fun regularCardWithoutProfilePhotoIsDrawnWithTheDefaultPhoto() {
        server.content.forEach { it["sub_menu_id"] = "12" }
        val section = tile(4)
        File(app.filesDir, "profile/My_profile.jpg").delete() // the photo is not saved yet
        val tabs = openBatch(section)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        tabs.findViewById<ViewPager>(R.id.viewPager).currentItem = 1; idle()
        // Waits for the server to log the card image request, then settles so the drawing that
        // follows it is done.
        waitUntil { server.log.any { it.endsWith("/files/content-1001.png") } }
        settle()
        val drawn = card(tabs.findViewById<RecyclerView>(R.id.english_recyl).getChildAt(0))
        assertTrue("default photo on the card", drawn.contains("scaled to 220 x 210 with filter true at (535,435)"))
    }

    @Test
    fun regularCardWithoutStoredImageIsNotDownloaded() {
        server.content.forEach { it["sub_menu_id"] = "12" }
        val (tabs, row) = englishRow() // the download offer declined: the card has no stored image
        tap(row, R.id.download_ic)
        idle()
        // After one idle nothing may have been started: the tap on a card with no stored image
        // opens no screen.
        assertNull(shadowOf(tabs).nextStartedActivity)
    }
}
