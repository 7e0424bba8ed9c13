/*
 * Displays a PDF named by the launching intent, first downloading it into app-private storage when
 * no local copy exists, and lets the user share that local copy. onCreate builds the file path
 * from the "pdfName" extra. It then either renders the cached file at once or starts a
 * PRDownloader job on the "pdfUrl" extra, whose callbacks drive the progress views and finally
 * render the file. The filepath field is set before either branch and is read by both render calls
 * and by the share button listener.
 */
package com.belroren.training

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.belroren.R
import com.belroren.Tool.Utils
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.PDFView

import java.io.File

class DocViewActivity : AppCompatActivity() {
    private var urlPdf: String? = null
    private var pdfName: String? = null
    private var pdfView: PDFView? = null
    var pBar: ProgressBar? = null
    var percentageText: TextView? = null
    private var progress_layout: LinearLayout? = null
    private var shareDoc: ImageView? = null
    var filepath: File? = null

    private lateinit var toolbar_text: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while the document is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_doc_view)

        pdfView = findViewById(R.id.pdfView)
        pBar = findViewById(R.id.pBar)
        percentageText = findViewById(R.id.percentageText)
        progress_layout = findViewById(R.id.progress_layout)
        shareDoc=findViewById(R.id.shareDoc)

        urlPdf = intent.getStringExtra("pdfUrl")
        pdfName=intent.getStringExtra("pdfName")



        // The downloader is initialized here, ahead of the PRDownloader.download call further down
        // that depends on it.
        PRDownloader.initialize(applicationContext)
        supportActionBar!!.hide()



        //set title
        toolbar_text = findViewById(R.id.toolbar_text)
        toolbar_text.text=pdfName

        //check whether the file was already downloaded
        val filename = pdfName!!.replace(" ", "")
        // Spaces are removed and the name is lowercased, so "Fire Safety" becomes
        // "firesafety.pdf". Names that differ only in spaces or case therefore share one cached
        // file.
        val name: String = filename.lowercase() + ".pdf"
        // The cache folder is "Document" under the app's internal files directory. PdfActivity
        // uses "MyPDf", so the same name is cached separately by each screen.
        val folderPath = getFilesDir().getAbsoluteFile().toString() + File.separator + "Document"
        val destinationFile = File(folderPath)
        // mkdirs also creates any missing parent folders, so the download below always has an
        // existing destination directory.
        if (!destinationFile.exists()) destinationFile.mkdirs()
        val pdfFile = File(destinationFile, name)
        // filepath names the same path as pdfFile and is kept as a field because the download
        // callback and the share listener run after onCreate returns.
        filepath= File(destinationFile, name)

        // Existence is the only cache test. Any file already at this path is rendered as-is, and
        // the URL is not fetched again.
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
            // The download writes to destinationFile/name, which is exactly the path filepath
            // holds, so the completion callback can load filepath directly.
            PRDownloader.download(urlPdf, destinationFile.toString(), name)
                    .build()
                    .setOnStartOrResumeListener {

                    }
                    .setOnPauseListener {

                    }
                    .setOnCancelListener {

                    }
                    .setOnProgressListener { progress ->
                        progress_layout!!.visibility = View.VISIBLE
                        // Long arithmetic gives a whole percentage: 2,500,000 of 10,000,000 bytes
                        // gives 250,000,000 / 10,000,000 = 25.
                        val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                        pBar!!.progress = progressPercent.toInt()
                        // The label text is produced by Utils().getProgressDisplayLine from the
                        // current and total byte counts.
                        percentageText!!.setText(
                                Utils().getProgressDisplayLine(
                                        progress.currentBytes,
                                        progress.totalBytes
                                )
                        )
                        // The bar is switched to determinate mode once real byte counts arrive.
                        pBar!!.setIndeterminate(false);

                    }
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {  //Called when download is successful
                            // The visibility swap of the download start is reversed so that the
                            // rendered PDF replaces the progress views.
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
                            // On failure only the progress views are hidden, and the PDF view
                            // stays GONE.
                            progress_layout!!.visibility = View.GONE
                        }
                    })
        }

        // The file is shared through a content URI from FileProvider under the authority
        // "com.belroren.fileprovider". getUriForFile throws IllegalArgumentException if that
        // provider is not configured to expose this path.
        shareDoc!!.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "application/pdf"
            sendIntent.putExtra(
                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    this@DocViewActivity,
                    "com.belroren.fileprovider",
                    filepath!!
                )
            )
            // FLAG_GRANT_READ_URI_PERMISSION lets whichever app receives the intent read the
            // content URI.
            sendIntent.flags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Wrapping the intent in a chooser makes the user pick the receiving app each time,
            // under the title "Share File".
            startActivity(Intent.createChooser(sendIntent, "Share File"))
        }


    }
}
