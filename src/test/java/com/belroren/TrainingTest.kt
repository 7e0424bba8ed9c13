/*
 * Opens the training tile and its two lists, taps into a PPT and a document, and checks that each
 * PDF is downloaded into app storage and shown with a finished progress line. The document is then
 * shared through a file-provider URI and reopened from its stored copy with no new request. tap
 * opens the screen behind a list row, and downloaded waits for the PDF view and checks the file on
 * disk.
 */
package com.belroren

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroren.Tool.Utils
import com.belroren.training.DocViewActivity
import com.belroren.training.PdfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class TrainingTest : AppTest() {
    /** Taps row [i] of the screen's list and launches what it starts. */
    fun tap(screen: Activity, i: Int): Activity {
        // The click goes to the row's dash_card view when the row has one, and to the row itself
        // otherwise.
        val row = screen.findViewById<RecyclerView>(R.id.sample_recyclerView).row(i)
        (row.findViewById<View>(R.id.dash_card) ?: row).performClick()
        return follow(screen)
    }

    /** Waits until [screen] shows its PDF, downloaded to [path] with the last progress line showing. */
    fun downloaded(screen: Activity, path: String) {
        waitUntil { screen.findViewById<View>(R.id.pdfView).visibility == View.VISIBLE }
        // The file's length serves as both the done and total amounts, so the text must equal the
        // line Utils gives for a finished download, for example 2048 of 2048.
        val size = File(app.filesDir, path).length()
        assertTrue(size > 0)
        assertEquals(Utils().getProgressDisplayLine(size, size), screen.findViewById<TextView>(R.id.percentageText).text)
    }

    @Test
    fun pptAndDocumentAreListedDownloadedShownAndShared() {
        // Removes the section label from content 1007. The training screen still lists only the
        // three labels below.
        server.content.first { it["content_id"] == "1007" }.remove("heading_description") // a row with no section label
        val training = tile(8)
        assertEquals(listOf("Document", "PPT", "Training Material"), texts(training.window.decorView).sorted())
        // Rows are found by their label rather than by a fixed index, since the list's texts give
        // the order.
        val tiles = texts(training.findViewById(R.id.sample_recyclerView))
        val ppts = tap(training, tiles.indexOf("PPT"))
        assertEquals(listOf("Product Training", "PPT"), texts(ppts.window.decorView))
        downloaded(tap(ppts, 0) as PdfActivity, "MyPDf/producttraining.pdf")

        val docs = tap(training, tiles.indexOf("Document"))
        assertEquals(listOf("Claim Process", "Document"), texts(docs.window.decorView))
        val doc = tap(docs, 0) as DocViewActivity
        downloaded(doc, "Document/claimprocess.pdf")
        doc.findViewById<ImageView>(R.id.shareDoc).performClick()
        // The share starts a chooser. The actual send intent sits inside it as EXTRA_INTENT.
        val send = shadowOf(doc).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://com.belroren.fileprovider/files/Document/claimprocess.pdf"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("application/pdf", send.type)

        // Opened again, the stored file is shown without a new download.
        val requests = server.log.size
        val again = tap(docs, 0)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.pdfView).visibility)
        assertEquals(requests, server.log.size)
    }
}
