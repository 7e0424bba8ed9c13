/*
 * Binds each stored DigitalCard to a row that shows its url as text and loads its longurl in an
 * embedded WebView, with a progress bar that the nested WebViewClient shows and hides. Each row
 * has three buttons that act on the card's url: share it as a message signed with the first stored
 * customer's name, copy it to the clipboard, or open it in an outside viewer. The adapter opens
 * its own default Realm lazily in onCreateViewHolder, and onBindViewHolder reads CustomerDetail
 * from it. RecyclerView creates a holder before binding it, so the Realm is open by the time it is
 * used.
 */
package com.belroren.DigitalCard

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.CustomerDetail
import es.dmoral.toasty.Toasty
import io.realm.Realm
import io.realm.RealmResults

class Digitalcardadapter(
    private var items: RealmResults<com.belroren.RealmDB.DigitalCard>?,
    val applicationContext: Context
) :
    RecyclerView.Adapter<Digitalcardadapter.ViewHolder>() {
    var realm :Realm?= null



    var contentDatas : RealmResults<ContentData>?= null
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtName: TextView? = null
        var webPreview: WebView? = null
        var share_url: ImageView? = null
        var copy_url: ImageView? = null
        var view_url: ImageView? = null
        var progress_Bar: ProgressBar? = null


        init {
            txtName = row.findViewById<View>(R.id.text_name) as TextView?
            webPreview = row.findViewById<View>(R.id.web_digital) as WebView?
            share_url = row.findViewById<View>(R.id.share) as ImageView?
            copy_url = row.findViewById<View>(R.id.copy) as ImageView?
            view_url = row.findViewById<View>(R.id.view_url) as ImageView?
            progress_Bar= row.findViewById<View>(R.id.progressBar) as ProgressBar?


        }
    }

    /**
     * This nested class shadows android.webkit.WebViewClient; it ties page-load events to the
     * progress bar of the row it was made for.
     */
    class WebViewClient(val applicationContext: Context,val holder: ViewHolder,val position: Int) : android.webkit.WebViewClient() {


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            holder.progress_Bar?.visibility = (View.VISIBLE)
        }

        /**
         * Returning true after loading the url in the same view keeps link navigation inside the
         * row preview instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            holder.progress_Bar?.visibility = View.GONE
        }


    }
    override fun getItemCount(): Int {
        // The !! means the adapter must be given non-null results; DigitalCard's onCreate builds
        // it only after the query has assigned them.
        return items!!.size
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var card: com.belroren.RealmDB.DigitalCard? = items?.get(position)
// The customer list is queried on every bind, and the share handler reads only its first entry.
var customerDetails : RealmResults<CustomerDetail>?= null
customerDetails = realm!!.where(CustomerDetail::class.java).findAll()


        // Bind the data to the views in the ViewHolder
        holder.txtName?.text = card?.url


        // Clearing the cache and history first stops a recycled holder from showing or navigating
        // back to the previous card's page.
        holder.webPreview?.clearCache(true);
        holder.webPreview?.clearHistory()

        // If longurl is null, nothing is loaded, and the row keeps its cleared view.
        card?.longurl?.let { holder.webPreview?.loadUrl(it) }
        holder.webPreview?.settings?.javaScriptEnabled = true
        holder.webPreview?.settings?.loadWithOverviewMode = true;
        holder.webPreview?.settings?.useWideViewPort = true;

        holder.webPreview?.setWebChromeClient(WebChromeClient())

        // A new client is created on each bind, so the progress callbacks always point at the
        // holder currently showing this card.
        holder.webPreview?.webViewClient = WebViewClient(applicationContext,holder,position)




        holder.share_url?.setOnClickListener {

            var cardUrl = card?.url
            var name = customerDetails?.get(0)?.name
            val packageName = applicationContext.packageName
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                            "\n             Hello,\n" +
                            "     \n" +
                            "             To Know more about our provided services click on given link...\n" +
                            "             " + cardUrl + " \n\n" +
                            "             Thanks & Regards\n" +
                            "             " + name
                )
                // FLAG_ACTIVITY_NEW_TASK allows startActivity to be called on a plain Context
                // rather than only on an Activity.
                flags= flags or  Intent.FLAG_ACTIVITY_NEW_TASK
                type = "text/plain"
            }

            applicationContext.startActivity(sendIntent)


        }

        holder.copy_url?.setOnClickListener {

            var cardUrl = card?.url
            var clipboardManager: ClipboardManager =
                applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // "text" is only the clip's label; the clipboard content is the card's short url.
            var clipData :ClipData= ClipData.newPlainText("text",cardUrl )
            clipboardManager.primaryClip=clipData

            Toasty.info(applicationContext, "Text copied to clipboard", Toast.LENGTH_LONG).show();

        }

        holder.view_url?.setOnClickListener {


             var cardUrl  = card?.url
            val viewIntent: Intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(cardUrl)).apply {

                            }

            applicationContext.startActivity(viewIntent)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.digtlcard_layout, parent, false)
        // The Realm opens once, on the first holder creation, and later holders reuse it.
        if (realm == null) realm= Realm.getDefaultInstance()

        return ViewHolder(v)

    }
}
