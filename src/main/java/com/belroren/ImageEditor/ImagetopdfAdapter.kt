/*
 * Binds each ContentData record to a row showing its image, a customer name and mobile number, and
 * share, copy and download actions. onCreateViewHolder inflates content_layout, and ViewHolder
 * looks up the row's views once. onBindViewHolder fills them for each position and reads the
 * CustomerDetail records from the default Realm on every bind. The record's concat URL drives the
 * image, the share text, the clipboard copy and the download. DownloadAndSaveImageTask fetches
 * that URL through Glide off the main thread and writes a small JPEG to the app's private Images
 * directory.
 */
package com.belroren.ImageEditor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.CustomerDetail
import es.dmoral.toasty.Toasty
import io.realm.Realm
import io.realm.RealmResults
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class ImagetopdfAdapter(
    private var items: RealmResults<ContentData>?,
    val applicationContext: Context
) : RecyclerView.Adapter<ImagetopdfAdapter.ViewHolder>() {

    var source1: Uri? = null
    var realm: Realm? = null
    var customerDetail: RealmResults<CustomerDetail>?= null
    /**
     * Requires items to be non-null; the !! throws otherwise, so the adapter must be built with a
     * result set.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = items?.get(position)
        realm = Realm.getDefaultInstance()
        val details = realm!!.where(CustomerDetail::class.java).findAll()
        var name: String? = null
        var number: String? = null
        // Leaves name and number set from the last record. For example, with three records the
        // values at index 2 win. With no records both stay null, and the text views show empty
        // text.
        for (i in 0 until details.size) {
             name = details[i]?.name
             number = details[i]?.mobile
        }

        holder.content_imag?.let {
            Glide.with(applicationContext).load(element?.concat).into(it)
        }

        holder.name_txt?.text = name

        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unrecognised string, so color must hold a valid value.
        holder.number_text?.setTextColor(Color.parseColor(element?.color))
        holder.name_txt?.setTextColor(Color.parseColor(element?.color))
        holder.number_text?.text = number
        holder.iv_pdf?.setOnClickListener {
            // Creates a new task on each click because an AsyncTask instance can be executed only
            // once.
            val downloadImageTask = DownloadAndSaveImageTask(applicationContext)
            downloadImageTask.execute(element?.concat)
        }

        holder.share_url?.setOnClickListener {

            // Embeds the row's URL and signs off with the name found above. A null name is
            // rendered as the text null.
            val shareBody = "\n" +
                    "     Hello,\n" +
                    "     \n" +
                    "     To Know more about our provided services click on given link...${element?.concat}\n" +
                    "     \n" +
                    "     Thanks & Regards\n" +
                    "     $name"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // Needed so that startActivity works when the given Context is not an Activity.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            sendIntent.type = "text/plain"
            applicationContext.startActivity(sendIntent)

        }

        holder.copy_url?.setOnClickListener {
            val clipboard = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", element?.concat)
            clipboard.setPrimaryClip(clip)
            Toasty.info(
                applicationContext,
                "Text copied to clipboard", Toast.LENGTH_LONG
            ).show()
        }

        holder.view_url?.setOnClickListener {

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.content_layout, parent, false)
        return ViewHolder(row)
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtName: TextView? = row.findViewById<TextView>(R.id.text_name)
        /**
         * Each view is looked up once per row. An id missing from content_layout leaves its field
         * null, and the ?. calls in onBindViewHolder then skip that view.
         */
        var content_imag: ImageView? = row.findViewById<ImageView>(R.id.content_imag)
        var share_url: ImageView? = row.findViewById<ImageView>(R.id.share)
        var copy_url: ImageView? = row.findViewById<ImageView>(R.id.copy)
        var view_url: ImageView? = row.findViewById<ImageView>(R.id.view_url)
        var iv_pdf: ImageView? = row.findViewById<ImageView>(R.id.iv_pdf)
        var number_text: TextView? = row.findViewById<TextView>(R.id.number_text)
        var name_txt: TextView? = row.findViewById<TextView>(R.id.name_txt)

    }



    /**
     * Holds the Context weakly so a pending download does not keep it alive. If the Context has
     * been collected by the time doInBackground runs, nothing is fetched or saved.
     */
    class DownloadAndSaveImageTask(context: Context) : AsyncTask<String, Void, Unit>() {
        var mContext: WeakReference<Context>

        protected override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
        }

        /**
         * Only the first URL passed to execute is used.
         */
        protected override fun doInBackground(vararg params: String) {
            val url = params[0]
            // override(100) requests a 100 by 100 target, and CENTER_INSIDE downsamples so the
            // whole image fits inside that box with its aspect ratio kept. Both caches are off, so
            // each click fetches the URL again.
            val options: RequestOptions = RequestOptions()
                .override(100)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            val context = mContext.get()
            if (context != null) {
                try {
                    // A failed load throws here too, and is logged like a failed save.
                    val bitmap = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .submit()
                        .get()
                    val fileOutputStream: FileOutputStream
                    // Get directory where we will store our file
                    val directory: File = context.getDir("Images", Context.MODE_PRIVATE)
                    // Create file
                    val file = File(directory, "img.jpg")
                    // The file name is fixed, so every save overwrites the previous image.
                    fileOutputStream = FileOutputStream(file)
                    // Write bitmap to file
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    Log.i("Marnowick", "Image saved.")
                } catch (ex: Exception) {
                    // Any exception from loading, writing or closing ends here; the task only logs
                    // it and shows nothing to the user.
                    Log.i("Marnowick", "Failed to save image.")
                }
            }
        }

        init {
            mContext = WeakReference<Context>(context)
        }
    }
}
