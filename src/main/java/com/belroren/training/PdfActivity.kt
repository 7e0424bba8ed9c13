/*
 * Displays a PDF named by the launching intent, rendering a copy from app-private storage or
 * downloading one there first. The "pdfName" extra fixes the local path held in filepath, and the
 * "pdfUrl" extra is the download source. When the file already exists it is rendered at once.
 * Otherwise a PRDownloader job reports progress into the bar and label, then renders the same path
 * when it finishes.
 */
package com.belroren.training

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.belroren.R
import com.belroren.Tool.Utils
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.PDFView

import java.io.File

class PdfActivity : AppCompatActivity() {
    private var urlPdf: String? = null
    private var pdfName: String? = null
    private var pdfView: PDFView? = null
    var pBar: ProgressBar? = null
    var percentageText: TextView? = null
    private var progress_layout: LinearLayout? = null

    var filepath: File? = null

    private lateinit var toolbar_text: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and non-secure displays from showing this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf)

        pdfView = findViewById(R.id.pdfView)
        pBar = findViewById(R.id.pBar)
        percentageText = findViewById(R.id.percentageText)
        progress_layout = findViewById(R.id.progress_layout)


        urlPdf = intent.getStringExtra("pdfUrl")
        pdfName=intent.getStringExtra("pdfName")



        // This initialization must come before the PRDownloader.download call below.
        PRDownloader.initialize(applicationContext)
        supportActionBar!!.hide()



        //set title
        toolbar_text = findViewById(R.id.toolbar_text)
        toolbar_text.text=pdfName

        //check whether the file was already downloaded
        val filename = pdfName!!.replace(" ", "")
        // The name is stripped of spaces and lowercased, so "Safety Manual" is stored as
        // "safetymanual.pdf".
        val name: String = filename.lowercase() + ".pdf"
        // Files go to "MyPDf" inside the internal files directory, separate from the "Document"
        // folder used by DocViewActivity.
        val folderPath = getFilesDir().getAbsoluteFile().toString() + File.separator + "MyPDf"
        val destinationFile = File(folderPath)
        // The folder is created, with any missing parents, before anything is written to it.
        if (!destinationFile.exists()) destinationFile.mkdirs()
        val pdfFile = File(destinationFile, name)
        // filepath is kept as a field so that the completion callback, which runs after onCreate,
        // can load the same path.
        filepath= File(destinationFile, name)

        // Only existence is checked, so any file already at this path is rendered without
        // contacting the URL.
        if (pdfFile.exists()) {
            pdfView!!.visibility = View.VISIBLE
            progress_layout!!.visibility = View.GONE
            pdfView!!.fromFile(filepath)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .load();
        } else {
            pdfView!!.visibility = View.GONE
            progress_layout!!.visibility = View.VISIBLE
            // The downloader writes to destinationFile/name, the same path that filepath names.
            PRDownloader.download(urlPdf, destinationFile.toString(), name)
                    .build()
                    .setOnStartOrResumeListener {

                    }
                    .setOnPauseListener {

                    }
                    .setOnCancelListener {

                    }
                    .setOnProgressListener { progress ->
                        val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                        // The percentage is computed in Long: 3,000,000 of 12,000,000 bytes gives
                        // 300,000,000 / 12,000,000 = 25.
                        pBar!!.progress = progressPercent.toInt()
                        // The label shows Utils().getProgressDisplayLine built from the current
                        // and total byte counts.
                        percentageText!!.setText(
                                Utils().getProgressDisplayLine(
                                        progress.currentBytes,
                                        progress.totalBytes
                                )
                        )
                        // The bar leaves indeterminate mode once byte counts are known.
                        pBar!!.setIndeterminate(false);

                    }
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {  //Called when download is successful
                            // After completion the PDF view returns and the progress views are
                            // hidden before the file is loaded.
                            pdfView!!.visibility = View.VISIBLE
                            progress_layout!!.visibility = View.GONE

                            Log.i("gg", "");
                            pdfView!!.fromFile(filepath)
                                    .enableSwipe(true)
                                    .swipeHorizontal(false)
                                    .enableDoubletap(true)
                                    .defaultPage(0)
                                    .load();

                        }

                        override fun onError(error: com.downloader.Error?) { //Called when an error is generated
                            // On error the progress views are hidden and the PDF view remains
                            // GONE, so neither is visible.
                            progress_layout!!.visibility = View.GONE
                        }
                    })
        }

    }
}
