/*
 * Launches CorporateCourse and ImageToPdf from their own intents and checks what they build.
 * CorporateCourse draws its card image both before and after a profile photo is saved. ImageToPdf
 * lists every stored ContentData row, shares or copies a row's link, and saves the row's image
 * when its PDF button is tapped. dashboard() runs first wherever the signed-in data is needed,
 * which also saves the profile photo and the content rows.
 */
package com.belroren

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belroren.ImageEditor.ImageToPdf
import com.belroren.RealmDB.ContentData
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** CorporateCourse and ImageToPdf, which nothing in the app starts, each opened from its own intent. */
class UnopenedScreensTest : AppTest() {
    @Test
    fun corporateCardAndContentListShowWhatTheyBuild() {
        // Before any profile photo is saved, the card is drawn with the default one.
        val bare = launch(CorporateCourse::class.java).findViewById<ImageView>(R.id.image_corporate)
        waitUntil { bare.drawable != null }
        // Reaching the dashboard saves the profile photo, which is awaited next.
        dashboard()
        waitUntil { File(app.filesDir, "profile/My_profile.jpg").exists() }
        val course = launch(CorporateCourse::class.java)
        val card = course.findViewById<ImageView>(R.id.image_corporate)
        waitUntil { card.drawable != null }

        val screen = launch(ImageToPdf::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.content_rey)
        // The list has one row per stored content row.
        assertEquals(Realm.getDefaultInstance().where(ContentData::class.java).findAll().size, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Row 0 shows the stored account's name and mobile number.
        assertEquals(listOf("Asha Verma", "9876543210"), texts(row))
        row.findViewById<ImageView>(R.id.iv_pdf).performClick()
        // The PDF button writes the row's image to img.jpg in the app's private Images directory.
        waitUntil { File(app.getDir("Images", Context.MODE_PRIVATE), "img.jpg").exists() }
    }

    @Test
    fun contentRowSharesAndCopiesItsLinkAndOutlivesAMissingImage() {
        server.content.forEach { it["concat"] = "/gone/" + it["content_id"] + ".png" } // addresses that serve no image
        dashboard()
        val screen = launch(ImageToPdf::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.content_rey)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The link of the first stored content row. The share text must contain it and end with
        // the account's name.
        val link = Realm.getDefaultInstance().where(ContentData::class.java).findAll()[0]!!.concat!!
        row.findViewById<ImageView>(R.id.share).performClick()
        val text = shadowOf(screen).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(link) && text.endsWith("Asha Verma"))
        row.findViewById<ImageView>(R.id.copy).performClick()
        // Copy puts the same link on the clipboard as its first item.
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // The PDF button of a card whose image cannot be loaded: the failure is caught and logged.
        row.findViewById<ImageView>(R.id.iv_pdf).performClick()
        waitUntil { ShadowLog.getLogsForTag("Marnowick").any { it.msg == "Failed to save image." } }
    }
}
