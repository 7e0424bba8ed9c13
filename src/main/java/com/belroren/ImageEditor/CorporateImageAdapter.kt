/*
 * Lists ContentData templates in a RecyclerView and turns each into a personalised card. Every
 * bind copies the first stored CustomerDetail into adapter fields, loads the template image
 * through Glide into a target class that receives the row holder and this adapter, and wires
 * share, edit, PDF and info icons that each load the same image again into their own target. Four
 * drawing helpers each have a Low twin with smaller fixed coordinates: a profile-photo layer,
 * centring one bitmap over another, contact text, and a diagonal name watermark. They read the
 * shared name, mobile, email and designation fields, so a row must have bound before any of them
 * runs. Sharing goes out through ACTION_SEND intents, and the PDF path renders the card as HTML in
 * the row's WebView, whose nested WebViewClient prints the finished page to a file and offers it
 * to a PDF viewer.
 */
package com.belroren.ImageEditor

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.belroren.ProfileUpload.ProfileActivity
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.ContentDataMap
import com.belroren.RealmDB.CustomerDetail
import com.webtopdf.PdfView

import io.realm.Realm

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Binds each ContentData to a corporatecourse_rv row; items is read by position on every bind and
 * is replaced as a whole by updateList.
 */
class CorporateImageAdapter(val applicationContext: Context, private var items: ArrayList<ContentData>?) :
    RecyclerView.Adapter<CorporateImageAdapter.ViewHolder>() {
    var savedImageURI: Uri? = null
    var source1: Uri? = null
    /**
     * Replaced by Realm.getDefaultInstance() on every bind; the info click later queries through
     * whichever instance the most recent bind stored.
     */
    var realm: Realm? = null
    var customerDetail: ArrayList<CustomerDetail>? = null
    var color: String? = null
    /**
     * name, mobile, email and designation are overwritten from the first CustomerDetail on every
     * bind, so all rows and every drawing method share one identity; they stay null until some row
     * has bound, and the drawing methods' !! then throw.
     */
    var name: String? = null
    var mobile: String? = null
    var email: String? = null
    var designation: String? = null
    var sharedpreferences: SharedPreferences? = null
    val mypreference = "delete_pdf"
    /**
     * items must be non-null whenever RecyclerView asks for the count, so updateList(null) makes
     * this throw on the next layout pass.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With attachToRoot false RecyclerView attaches the row itself, while passing parent still
        // lets the row root's layout params be resolved.
        val itemview = LayoutInflater.from(parent.context).inflate(R.layout.corporatecourse_rv, parent, false)
        return ViewHolder(itemview)
    }

    /**
     * Keeps a reference to the passed list rather than a copy, so later changes to that list show
     * up here; notifyDataSetChanged rebinds every visible row.
     */
    fun updateList(contentData: ArrayList<ContentData>?) {
        items = contentData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry fails at the model!! check below, so entries must be non-null and each must
        // carry a non-null imagePath, where an empty string means the row has no own image.
        val model = items?.get(position)
        // The customer query runs on every bind, and index 0 requires at least one stored
        // CustomerDetail, otherwise the bind throws.
        realm = Realm.getDefaultInstance()
        val userData1 = realm!!.where(
            CustomerDetail::class.java
        ).findAll()
        name = userData1[0]!!.name
        mobile = userData1[0]!!.mobile
        email = userData1[0]!!.emailid
        designation = userData1[0]!!.designation
        // The name and number text views are hidden on every bind, so the contact details appear
        // only as drawn onto the bitmap.
        holder.number_text?.visibility = View.GONE
        holder.name_txt?.visibility = View.GONE
        holder.heading_tx?.text = model?.heading_name
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
        // Activity, and REORDER_TO_FRONT brings an existing ProfileActivity forward instead of
        // stacking a new one.
        holder.profile_image!!.setOnClickListener {
            val profileIntent = Intent(applicationContext, ProfileActivity::class.java)
            profileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            applicationContext.startActivity(profileIntent)
            Animatoo.animateSlideLeft(applicationContext) //fire the animation
        }
        // The holder's earlier load is cancelled, so it cannot draw into this row.
        Glide.with(applicationContext).clear(holder.target)
        // Without an own image path the template is loaded from the concatenated url
        if (model!!.imagePath!!.isEmpty()) {
            // color is a single adapter field. It changes only when a row with an empty imagePath
            // binds.
            color = model.color
            // override(800, 800) asks Glide to decode near an 800 by 800 target size instead of
            // full resolution, and the 30000 ms timeout bounds the fetch of the concat URL.
            val options = RequestOptions()
                .override(800, 800)
            // The returned target is stored on the holder so the next bind of this holder can
            // clear it before starting its own load.
            holder.target = Glide.with(applicationContext)
                .asBitmap()
                .apply(options)
                .placeholder(R.drawable.logo_imageditor)
                .timeout(30000)
                .skipMemoryCache(true)
                .error(R.drawable.logo_imageditor)
                .load(model.concat)
                .into(LowResImageTarget(holder, this))
        } else {
            // An own imagePath is loaded at full size and composed with the full-size steps.
            holder.target = Glide.with(applicationContext)
                .asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.drawable.logo_imageditor)
                .load(model.imagePath)
                .into(ImageTarget(holder, this))
        }
        // Show the share icons only for the installed WhatsApp, WhatsApp Business and Facebook apps
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // On Android 11 and later the result holds only packages visible to this app, so an
        // installed app missing from it keeps its icon hidden.
        val resInfo1 = applicationContext.packageManager.queryIntentActivities(shareIntent, 0)
        if (resInfo1.isNotEmpty()) {
            // Icons are only ever switched to VISIBLE here, so a reused row keeps whatever
            // visibility its layout or an earlier bind gave the other icons.
            for (ri in resInfo1) {
                val packageInfo = ri.activityInfo
                if (packageInfo.packageName == "com.whatsapp" ||
                    packageInfo.packageName == "com.whatsapp.w4b" ||
                    packageInfo.packageName == "com.facebook.katana"
                ) {
                    try {
                        if (packageInfo.packageName == "com.whatsapp") {
                            // getApplicationIcon throws NameNotFoundException if the package
                            // disappeared between the query and this call; the catch only logs,
                            // leaving that icon as it was.
                            val mDrawable = applicationContext.packageManager.getApplicationIcon("com.whatsapp")
                            holder.iv_wa?.visibility = View.VISIBLE
                            holder.iv_wa?.setImageDrawable(mDrawable)
                        }
                        if (packageInfo.packageName == "com.whatsapp.w4b") {
                            val mDrawable = applicationContext.packageManager.getApplicationIcon("com.whatsapp.w4b")
                            holder.iv_wb?.visibility = View.VISIBLE
                            holder.iv_wb?.setImageDrawable(mDrawable)
                        }
                        if (packageInfo.packageName == "com.facebook.katana") {
                            val mDrawable = applicationContext.packageManager.getApplicationIcon("com.facebook.katana")
                            holder.iv_fb?.visibility = View.VISIBLE
                            holder.iv_fb?.setImageDrawable(mDrawable)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Loads the source without disk caching; the target composes the card, saves it as a PNG
        // and sends it to WhatsApp through shareonwa.
        holder.iv_wa!!.setOnClickListener {
            holder.progressBar3!!.visibility = View.VISIBLE
            var uri:String? = ""
            // The URL rule repeats the display rule: concat when imagePath is empty, otherwise
            // imagePath; the Business, Facebook, share, edit and PDF handlers below use the same
            // rule. Each bind replaces the listener, so the captured model always belongs to the
            // row's current content.
            uri = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath

            }
            Glide.with(applicationContext)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.logo_imageditor)
                .load(uri)
                .into(ShareWhatsAppTarget(holder, this))
        }
        // With DiskCacheStrategy.NONE the source is neither read from nor written to Glide's disk
        // cache, though a memory-cache hit can still skip the fetch.
        holder.iv_wb?.setOnClickListener(View.OnClickListener {
            val uri1 = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath

            }
            holder.progressBar3!!.visibility = View.VISIBLE
            Glide.with(applicationContext)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.logo_imageditor)
                .load(uri1)
                .into(ShareWhatsAppBusinessTarget(holder, this))
        })
        // Same URL rule and caching as the other share icons, with the bitmap handed to
        // ShareToFacebookTarget.
        holder.iv_fb?.setOnClickListener(View.OnClickListener {
            val uri3 = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath

            }
            holder.progressBar3!!.visibility = View.VISIBLE
            Glide.with(applicationContext)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.logo_imageditor)
                .load(uri3)
                .into(ShareToFacebookTarget(holder, this))
        })
        // The generic share button hands its bitmap to ShareImageUriTarget; shareImageUri in this
        // adapter sends an image/png stream without naming a package, so the system lets the user
        // pick the receiver.
        holder.share!!.setOnClickListener {
            val uri2 = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath

            }
            holder.progressBar3!!.visibility = View.VISIBLE
            Glide.with(applicationContext)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.logo_imageditor)
                .load(uri2)
                .into(ShareImageUriTarget(holder, this))
        }
        // Unlike the share actions, this load leaves Glide's disk cache on. The composed card is
        // handed to ImageEditLayout.
        holder.ic_edit?.setOnClickListener {
            val uri4 = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath

            }
            holder.progressBar3!!.visibility = View.VISIBLE
            Glide.with(applicationContext)
                .asBitmap()
                .placeholder(R.drawable.logo_imageditor)
                .load(uri4)
                .into(EditLaunchTarget(holder, this))
        }
        // The composed card goes into the row's WebView. The PDF is written only when that page
        // finishes loading.
        holder.iv_pdf?.setOnClickListener {
            val uri5 = if (model!!.imagePath!!.isEmpty()){
                model.concat
            }else{
                model.imagePath
            }


            holder.progressBar3!!.visibility = View.VISIBLE
            Glide.with(applicationContext)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.logo_imageditor)
                .load(uri5)
                .into(PdfTarget(holder, this))
        }
        // The info icon is shown only when a content map exists for this content
        val userData = realm!!.where(ContentDataMap::class.java)
            .equalTo("contentid", model.content_id?.toInt())
            .findAll()
        // Any match shows the icon; the click handler repeats the query, so it sees map rows
        // stored after the bind.
        if (userData.size > 0) {
            holder.ic_info!!.visibility = View.VISIBLE
        } else {
            holder.ic_info!!.visibility = View.GONE
        }
        holder.ic_info!!.setOnClickListener {
            val userData = realm!!.where(ContentDataMap::class.java)
                .equalTo("contentid", model!!.content_id?.toInt())
                .findAll()
            if (userData.size > 0) {
                // Only the first matching entry's imagepath is shown. The cast requires
                // applicationContext to be an Activity, otherwise a ClassCastException is thrown;
                // FLAG_SECURE then covers the whole activity window and is not cleared here when
                // the dialog closes.
                val imagepath = userData[0]!!.imagepath
                (applicationContext as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
                content_map_dialog(imagepath)
            }
        }

    }

    /**
     * A Dialog needs a context with a window token, so applicationContext must be an Activity here
     * as well.
     */
    fun content_map_dialog(image_Url:String?){
        val di = Dialog(applicationContext)
        di.setContentView(R.layout.content_map_dialog)
        di.show()
        // The window is read after show, so setLayout sizes the shown dialog to full width and
        // content height, and FLAG_SECURE keeps the map image out of screenshots and non-secure
        // displays.
        val window: Window = di.getWindow()!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val image_view: ImageView = di.findViewById(R.id.di_imageview)
        // Both Glide caches are skipped, so every opening of the dialog downloads the map image
        // again.
        Glide.with(applicationContext).load(image_Url)
            .placeholder(R.drawable.logo_imageditor).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(image_view)

    }

    /**
     * Looks up every view once per created row; each field is null when its id is absent from the
     * inflated layout, which is why callers use ?. or !!.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var content_imag: ImageView? = null
        var view_url: ImageView? = null
        var share: ImageView? = null
        var download_ic: ImageView? = null
        var iv_pdf: ImageView? = null
        var name_txt: TextView? = null
        var number_text: TextView? = null
        var heading_tx: TextView? = null
        var profile_image: ImageView? = null
        var iv_wa: ImageView? = null
        var iv_wb: ImageView? = null
        var ic_info: ImageView? = null
        var drawable_layout: RelativeLayout? = null
        var iv_fb: ImageView? = null
        var webview_layout: WebView? = null
        var ic_edit: ImageView? = null
        var ic_water_check: ImageView? = null
        var progressBar3: ProgressBar? = null
        /**
         * Holds the latest display load started by onBindViewHolder; only that method reads and
         * replaces it.
         */
        var target: CustomTarget<Bitmap>? = null

        init {
            content_imag = itemView.findViewById<ImageView>(R.id.content_imag)
            view_url = itemView.findViewById<ImageView>(R.id.view_url)
            download_ic = itemView.findViewById<ImageView>(R.id.download_ic)
            share = itemView.findViewById<ImageView>(R.id.share)
            iv_pdf = itemView.findViewById<ImageView>(R.id.iv_pdf)
            name_txt = itemView.findViewById<TextView>(R.id.name_txt)
            number_text = itemView.findViewById<TextView>(R.id.number_text)
            heading_tx = itemView.findViewById<TextView>(R.id.heading_txt)
            profile_image = itemView.findViewById<ImageView>(R.id.profile_image)
            iv_wa = itemView.findViewById<ImageView>(R.id.iv_wa)
            // iv_wb and iv_fb map to the ic_wb and ic_fb ids, and heading_tx maps to heading_txt.
            iv_wb = itemView.findViewById<ImageView>(R.id.ic_wb)
            iv_fb = itemView.findViewById<ImageView>(R.id.ic_fb)
            ic_info = itemView.findViewById<ImageView>(R.id.ic_info)
            drawable_layout = itemView.findViewById(R.id.drawable_layout)
            ic_edit = itemView.findViewById<ImageView>(R.id.ic_edit)
            ic_water_check = itemView.findViewById<ImageView>(R.id.ic_water_check)
            webview_layout = itemView.findViewById<WebView>(R.id.webview_layout)
            progressBar3 = itemView.findViewById<ProgressBar>(R.id.progressBar3)
        }
    }
    /**
     * No package is set, so any activity accepting image/png may handle the stream; NEW_TASK is
     * needed when the context is not an Activity.
     */
    internal fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = "image/png"
        applicationContext.startActivity(intent)
    }
    /**
     * Builds a layer the size of resource that is transparent except for the profile photo from
     * filesDir/profile/My_profile.jpg, scaled to 320 by 310 and drawn with its top left at (15,
     * 785), so it covers x 15 to 335 and y 785 to 1095. Only the width, height and config of
     * resource are used, never its pixels.
     */
    @Throws(IOException::class)
    fun overlayBitmapToCenter(resource: Bitmap): Bitmap {
        val bitmapWidth = resource.width
        val bitmapHeight = resource.height
        val pathname =
            applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val file = File(pathname)
        val mypath = File(file, "My_profile.jpg")
        // A missing photo file throws FileNotFoundException here, which propagates under the
        // declared IOException; a file that does not decode makes decodeStream return null, and
        // getResizedBitmapContent then throws at its !!.
        val stream = FileInputStream(mypath)
        // Empty layer with the size of the resource
        val baseBitmap = Bitmap.createBitmap(
            bitmapWidth, bitmapHeight,
            resource.config ?: Bitmap.Config.ARGB_8888
        )

        // Profile photo scaled to its slot
        val overlayBitmap = getResizedBitmapContent(
            BitmapFactory.decodeStream(stream),
            320,
            310
        )
        // resultBitmap copies the size and config of baseBitmap, whose config falls back to
        // ARGB_8888 when the resource reports none; drawing the fully transparent base first adds
        // no visible pixels.
        val resultBitmap = Bitmap.createBitmap(
            baseBitmap.width, baseBitmap.height,
            baseBitmap.config
        )
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(baseBitmap, Matrix(), null)
        // Place the profile photo at the bottom left
        canvas.drawBitmap(overlayBitmap,  15.0f, 785.0f, null as Paint?)
        return resultBitmap
    }
    // Draws "name : mobile" diagonally across the image
    fun ProcessingBitma(processedBitmap:Bitmap):Bitmap{
        // this.name!! throws until a row has bound. Only the text before the first slash is kept:
        // "Name/Role" becomes "Name", and a name starting with a slash becomes empty.
        var name:String = this.name!!
        if(name.contains("/")){
            val nameSplit = name.split("/")
            name = nameSplit[0]
        }
        // Drawing onto a new bitmap of the same size and config leaves processedBitmap unchanged.
        val mutableBitmap = Bitmap.createBitmap(
            processedBitmap.width,
            processedBitmap.height,
            processedBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(mutableBitmap)
        canvas.drawBitmap(processedBitmap, 0f, 0f, null)
        // mobile is interpolated as is, so a null mobile prints as "null".
        val text1 = "$name : $mobile"
        val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1.color = Color.parseColor("#000000")//black
        paint1.textSize = 40f
        // Alpha 60 of 255 leaves the black text about 24 percent opaque, a faint watermark over
        // the card.
        paint1.alpha = 60
        paint1.style = Paint.Style.FILL
        val textBounds = Rect()
        paint1.getTextBounds(text1, 0, text1.length, textBounds)
        // The canvas turns 40 degrees counterclockwise about (5, 1250), so text drawn at (580,
        // 950) in rotated coordinates runs upward to the right; nothing else is drawn on this
        // canvas afterwards.
        canvas.rotate( -40.0f, 5.0f, 1250.0f);
        canvas.drawText(text1, 580.0f, 950.0f, paint1)
        return mutableBitmap
    }
    /**
     * Appends each argument followed by a newline, so ("a", "b") gives a, newline, b, newline; a
     * null argument adds the text null, and no arguments give an empty string.
     */
    fun conctateStringListToString(vararg strings: String?): String {
        val sb = StringBuilder()
        for (s in strings) {
            sb.append(s).append("\n")
        }
        return sb.toString()
    }

    // Draws the contact details of the user on the template
    @Throws(IOException::class)
     internal fun ProcessingBitmap(processedBitmap:Bitmap):Bitmap{
         // The CorporateSet preferences supply the website, the social text, a second mobile and
         // the icon choice for each number, while the contact fields come from the adapter's bound
         // CustomerDetail.
         val editor = applicationContext.getSharedPreferences("CorporateSet", Context.MODE_PRIVATE)
         val email = this.email
         val mobile = this.mobile
         val name = this.name
         val designation = this.designation
         // designation is wrapped in parentheses by a string template, so a null designation draws
         // as (null).
         val designation_true = "($designation)"
         // Whitespace is removed everywhere, so "A B  C" becomes "ABC"; this value is drawn only
         // when socialtxt is not stored.
         var name1 = name!!.filterNot { it.isWhitespace() }
         val name_text_size: Float
         // The length of the original name picks the size: 20 or more characters give 40, fewer
         // give 47.
         name_text_size = if (name.length >= 20) {
             40f
         } else {
             47f
         }
         // A missing websitetxt falls back to a fixed default address, so the website line is
         // drawn unless the stored text is literally "null".
         val website = editor.getString("websitetxt", null) ?: "www.licindia.in"
         name1 = if (editor.getString("socialtxt", null) != null) {
             editor.getString("socialtxt", null)!!
         } else {
             name1
         }
         // A missing second number becomes the string "null", which the drawing step below treats
         // as no second number.
         val mobile1 = editor.getString("Mobile", null) ?: "null"

         // text and icon size depend on the length of email and website
         val size_email = email!!.length
         // email must be non-null. Both lengths under 25 and neither exactly 22 give text 35 with
         // 33-pixel icons; both under 25 with either at 22 give 30 and 32; any length of 25 or
         // more gives 25 and 31. Example: a 22-character email with a 12-character website gives
         // 30 and 32.
         val size_website = website.length
         var iconSize = 33
         val text_paint_logo: Float = if (size_email < 25 && size_website < 25) {
             if (size_email != 22 && size_website != 22) {
                 35f
             } else {
                 iconSize = 32
                 30f
             }
         } else {
             iconSize = 31
             25f
         }

         // The light face draws email, website and designation, and the bold faces draw the social
         // text, numbers and name; every call loads the font assets again.
         val tf = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_light.ttf")
         val tf1 = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
         val yf = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")

         val mutableBitmap = Bitmap.createBitmap(
             processedBitmap.width,
             processedBitmap.height,
             processedBitmap.config ?: Bitmap.Config.ARGB_8888
         )
         try {
              val canvas = Canvas(mutableBitmap)
              canvas.drawBitmap(processedBitmap, 0f, 0f, null)
              val paint = Paint(Paint.ANTI_ALIAS_FLAG)
             paint.color = Color.parseColor("#ffffff")
             paint.textSize = text_paint_logo
             paint.style = Paint.Style.FILL
             paint.textAlign = Paint.Align.LEFT
             // The shadow uses the text's own white, offset 1 pixel right and down with radius 1,
             // which thickens the glyph edges.
             paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#ffffff"))
             val bounds = Rect()
             paint.getTextBounds(email, 0, email.length, bounds)

             //email
             paint.typeface = tf
             // The email text starts at x 105, just right of its icon at x 60, on baseline 1185.
             var target_width = 105

             val resourcePlaceHolderBitmap3 =
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.mail)
              // Icons are scaled to iconSize squares; a 33-pixel icon with its top at 1157 ends at
              // 1190, around the text baseline at 1185.
              canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap3, iconSize, iconSize), 60f, 1157f, null)
              canvas.drawText(email, target_width.toFloat(), 1185f, paint)
             paint.color = Color.parseColor("#ffffff")
             paint.typeface = tf
             paint.textSize = text_paint_logo
             paint.textAlign = Paint.Align.LEFT
             target_width = 765

             //website if website is null dont show any thing
             if (website != "null") {
                 paint.typeface = tf
                 target_width = 765
                 paint.getTextBounds(website, 0, website.length, bounds)
                 val resourcePlaceHolderBitmap2 = BitmapFactory.decodeResource(
                     applicationContext.resources,
                     R.drawable.website
                 )
                 // The website icon at x 720 and its text at x 765 share the email's baseline, so
                 // both sit on one line.
                 canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap2, iconSize, iconSize), 720f, 1157f, null)
                 canvas.drawText(website, target_width.toFloat(), 1185f, paint)

             }
             val bounds1 = Rect()
             bounds1[100, 100, 100] = 0
             // social text at the top right
             paint.color = Color.parseColor("#000000")
             paint.typeface = tf1
             paint.textSize = name_text_size
             paint.textAlign = Paint.Align.LEFT
             paint.getTextBounds(name1, 0, name1.length, bounds1)
             // The social text is drawn black and bold near the top, left-aligned from x 635 on
             // baseline 55, in the name-based size chosen above.
             canvas.drawText(name1, 635f, 55f, paint)


             // mobile numbers with a WhatsApp or phone icon
             paint.color = Color.parseColor("#ffffff")
             paint.typeface = yf
             paint.textSize = 38f
             // CENTER alignment makes each number's x the middle of its text: the first number
             // centres on 520 and the second on 815.
             paint.textAlign = Paint.Align.CENTER
             // mobile!! smart-casts the local, so the later uses need no !!; a null mobile throws
             // here.
             paint.getTextBounds(mobile!!, 0, mobile.length, bounds)
             var resourcePlaceHolderBitmap: Bitmap
             var resourcePlaceHolderBitmap1: Bitmap
             // Only the exact stored value WhatsApp for whats1 or whats2 selects the WhatsApp
             // icon; any other value, or none, selects the phone icon.
             resourcePlaceHolderBitmap = if (("WhatsApp" == editor.getString("whats1", null))) {
                 BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
             } else {
                 BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
             }
             resourcePlaceHolderBitmap1 = if (("WhatsApp" == editor.getString("whats2", null))) {
                 BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
             } else {
                 BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
             }


             // The first number's 30-pixel icon sits at (365, 1110), left of its centred text on
             // baseline 1135.
             canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap, 30, 30), 365f, 1110f, null)
             paint.getTextBounds(mobile, 0, mobile.length, bounds)
             canvas.drawText(mobile, 520f, 1135f, paint)
             // second number is drawn only when one is saved
             if (mobile1 != "null") {
                 canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap1, 30, 30), 660f, 1110f, null)
                 paint.getTextBounds(mobile1, 0, mobile1.length, bounds)
                 canvas.drawText(mobile1, 815f, 1135f, paint)
             }

             // name with the profile icon
             val resourcePlaceHolderBitmap6 = BitmapFactory.decodeResource(
                 applicationContext.resources,
                 R.drawable.profile_bitmap
             )
             paint.color = Color.parseColor("#ffffff")
             paint.typeface = yf
             paint.textSize = 40f
             paint.textAlign = Paint.Align.LEFT
             paint.getTextBounds(name, 0, name.length, bounds)
             // The name is drawn in bold white at x 410 beside the profile icon at x 365, and the
             // designation follows 30 pixels lower in the light face at size 25.
             canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap6, iconSize, iconSize), 365f, 1030f, paint)

             canvas.drawText(name, 410f, 1065f, paint)
             // designation below the name
             paint.color = Color.parseColor("#ffffff")
             paint.typeface = tf
             paint.textSize = 25f
             paint.textAlign = Paint.Align.LEFT
             paint.getTextBounds(designation_true, 0, designation_true.length, bounds)
             canvas.drawText(designation_true, 410f, 1095f, paint)
         }catch (e: FileNotFoundException){
             e.printStackTrace()
         }
        // If a FileNotFoundException interrupts drawing, the partly drawn copy is still returned;
        // other exceptions propagate to the caller.
        return mutableBitmap
     }

    /**
     * Scales to exactly the given size with bilinear filtering and ignores the aspect ratio, so a
     * 400 by 300 photo becomes 320 by 310 and is stretched vertically; a null image throws at !!.
     */
    private fun getResizedBitmapContent(image: Bitmap?, bitmapWidth: Int, bitmapHeight: Int): Bitmap {
        return Bitmap.createScaledBitmap(image!!, bitmapWidth, bitmapHeight, true)
    }

    /**
     * Draws bitmap2 centred over bitmap1 on a new bitmap with bitmap1's size and config. Example:
     * a 1080 by 1350 base with a 320 by 310 overlay gives left 380 and top 520; an overlay larger
     * than the base gets negative offsets and its edges are clipped. bitmap1.config must be
     * non-null for createBitmap.
     */
    fun overlayBitmapToCenter1(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        val sourceWidth = bitmap1.width
        val sourceHeight = bitmap1.height
        val overlayWidth = bitmap2.width
        val overlayHeight = bitmap2.height
        val resultBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, bitmap1.config)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        val left = (sourceWidth * 0.5 - overlayWidth * 0.5).toFloat()
        val top = (sourceHeight * 0.5 - overlayHeight * 0.5).toFloat()
        canvas.drawBitmap(bitmap2, left, top, null)
        return resultBitmap
    }

    /**
     * setPackage limits delivery to packagename; if that app is missing, ActivityNotFoundException
     * is caught and the tap does nothing visible. Only the last type assignment counts, so the
     * intent goes out as image/jpeg with the stream URI and an empty text extra.
     */
    internal fun shareonwa(uri: Uri?, packagename:String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.setPackage(packagename)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "")
        // The flags assignment replaces any earlier flags; the addFlags calls then add NEW_TASK,
        // needed when starting from a non-Activity context, plus REORDER_TO_FRONT, while
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI.
        shareIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/jpeg"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        try {
            applicationContext.startActivity(shareIntent)
        } catch (ex: ActivityNotFoundException) {
        }
    }
     /**
      * Shares the platform class name, so inside the adapter WebViewClient refers to this class;
      * it keeps the context to write and open the PDF.
      */
     class WebViewClient(private val applicationContext: Context) : android.webkit.WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        // Prints the loaded page to a PDF file once it has finished loading
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val external_images = applicationContext.getExternalFilesDir("/MyDigi")
            // Each finished page gives a new PDF under filesDir/mypdf, named by the current time
            // in milliseconds.
            val mytime = System.currentTimeMillis()
            val pathname =
                applicationContext.filesDir.absoluteFile.toString() + File.separator + "mypdf"
            val file = File(pathname)
            // mkdirs creates the folder and any missing parents on first use.
            if (!file.exists()) {
                file.mkdirs() // will create directory
            }
            val file_name = File(file, "$mytime.pdf")
            // printToPdf receives the context cast to Activity, so the context given to this
            // client must be one. success opens the file and any exception from opening is
            // swallowed, while failure does nothing, so a failed print shows no message.
            PdfView.printToPdf(applicationContext as Activity, view, file_name.path, object : PdfView.Callback {
                override fun success(path: String) {
                    try {
                        openGeneratedPdf(File(path))
                    } catch (e: Exception) {
                    }
                }

                override fun failure() {}
            })
        }

        /**
         * Does nothing when the file is absent. getUriForFile needs the authority to match a
         * declared FileProvider whose paths include the file, otherwise it throws
         * IllegalArgumentException, which reaches the catch in success.
         */
        private fun openGeneratedPdf(file_name: File) {
            if (file_name.exists()) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                try {
                    val contentUri =
                        FileProvider.getUriForFile(applicationContext, "com.belroren.fileprovider", file_name)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The flags assignment replaces the CLEAR_TASK added just before, leaving
                    // CLEAR_TOP, GRANT_READ_URI_PERMISSION and NEW_TASK; the chooser intent is
                    // given the same set.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(contentUri, "application/pdf")
                    // The chooser always asks which PDF viewer to use, and the read grant lets the
                    // chosen viewer open the content URI.
                    val chooserIntent = Intent.createChooser(intent, "Choose an application to open with:")
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    chooserIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    applicationContext.startActivity(
                        chooserIntent
                    )
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                } catch (e: ActivityNotFoundException) {
                    // When no app handles application/pdf, a long toast is shown and the exception
                    // is logged.
                    Toast.makeText(applicationContext, "No Application available to view pdf", Toast.LENGTH_LONG)
                        .show()
                    Log.v("noo app", "noo")
                    e.printStackTrace()
                }
            }
        }
    }

    // Shows the bitmap with call and WhatsApp links in the web view, which then prints it to a PDF
    internal fun createHtmlToPdf(holder: ViewHolder, bitmap: Bitmap) {
        // PNG is lossless, so the quality argument of 100 has no effect; the bytes are embedded as
        // a base64 data URI, so the card needs no file on disk.
        val bos = ByteArrayOutputStream()
        //compress the bitmap before using to make pdf
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val base64_image = "data:image/png;base64," + Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        val data = ("<html>\n"
                + "<head>\n"
                + "\n"
                + "</head>\n"
                + "<body>\n"
                + "\n"
                + "<table border=\"0\" width=\"100%\" height=\"400\" table-layout=\"auto\" border-spacing=\"0px\" style=\"border-spacing:0px;\">\n"
                + "    <tr>\n"
                + "        <td colspan=\"2\">\n"
                + "            <img  src=\"" + base64_image + "\" style=\"width:100%;\" />\n"
                + "        </td>\n"
                + "    </tr>\n" +
                "    <tr style=\"background:#ffafaf;\">\n" +
                "        <td style=\"padding:10px 60px;\">\n" +
                "            <a href=\"tel:" + mobile + "\" style=\"text-decoration:none;\"> \n\t" +
                "<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n\t" +
                "<img  src=\"file:///android_res/drawable/phone.png\" style=\"width:100px;height:100px;\" />\n\t" +
                "<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To Call</span>\n\t" +
                "</div> \n\t " +
                "</a>\n" +
                "        </td>\n" + "<td  style=\"padding:10px 60px;\">\n" +
                "            <a href=\"https://api.whatsapp.com/send?phone=+91" + mobile + "\" style=\"text-decoration:none;\"> \n\t" +
                "<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n\t" +
                "<img src=\"file:///android_res/drawable/whatsapp.png\"style=\"width:100px;height:100px;\" />\n\t" +
                "<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To WhatsApp  </span>\n\t" +
                "</div> \n\t " +
                "</a>\n" +
                "        </td>\n" + "    </tr>\n" +
                "</table>\n" + "\n" +
                "</body>\n" +
                "</html>\n")
        // A wide viewport with overview mode scales the page to the WebView's width before it is
        // printed.
        val ws = holder.webview_layout?.settings
        ws?.javaScriptEnabled = true
        ws?.loadWithOverviewMode = true
        ws?.useWideViewPort = true
        // The client is set before loading, so its onPageFinished, which writes and opens the PDF,
        // fires for this page.
        holder.webview_layout?.webViewClient = WebViewClient(applicationContext)
        // Loading with a file base URL lets the page refer to local file and resource URLs, which
        // plain loadData does not allow.
        holder.webview_layout?.loadDataWithBaseURL("file:///android_asset/", data, "text/html; charset=utf-8", "UTF-8", null)
    }

    /**
     * Same layering as overlayBitmapToCenter for the smaller template: the profile photo is scaled
     * to 200 by 200 with its top left at (25, 528), covering x 25 to 225 and y 528 to 728.
     */
    @Throws(IOException::class)
    fun overlayBitmapToCenterLow(resource: Bitmap): Bitmap {
        val bitmapWidth = resource.width
        val bitmapHeight = resource.height
        val pathname =
            applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val file = File(pathname)
        val mypath = File(file, "My_profile.jpg")
        val stream = FileInputStream(mypath)
        // Empty layer with the size of the resource
        val baseBitmap = Bitmap.createBitmap(
            bitmapWidth, bitmapHeight,
            resource.config ?: Bitmap.Config.ARGB_8888
        )
        // Profile photo scaled to its slot
        val overlayBitmap = getResizedBitmapContent(
            BitmapFactory.decodeStream(stream),
            200,
            200
        )
        val resultBitmap = Bitmap.createBitmap(
            baseBitmap.width, baseBitmap.height,
            baseBitmap.config
        )
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(baseBitmap, Matrix(), null)
        // Place the profile photo at the bottom left
        canvas.drawBitmap(overlayBitmap, 25.0f, 528.0f, null as Paint?)
        return resultBitmap
    }

    // Draws "name : mobile" diagonally across the smaller image, up to Android 11
    fun ProcessingBitmaLow(processedBitmap: Bitmap): Bitmap {
        // Same name rule as ProcessingBitma: everything from the first slash on is dropped.
        var name: String = this.name!!
        if (name.contains("/")) {
            val nameSplit = name.split("/")
            name = nameSplit[0]
        }
        val mutableBitmap = Bitmap.createBitmap(
            processedBitmap.width,
            processedBitmap.height,
            processedBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(mutableBitmap)
        canvas.drawBitmap(processedBitmap, 0f, 0f, null)
        val text1 = "$name : $mobile"
        // Above SDK 30 the method returns the plain copy with no watermark.
        if (Build.VERSION.SDK_INT <= 30) {
            // Sizes scale with screen density: at density 2.75 the text is 27.5 pixels and the
            // layout is 22 pixels narrower than the canvas.
            val density = applicationContext.resources.displayMetrics.density
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = Color.parseColor("#000000")
            textPaint.textSize = 10 * density
            textPaint.setShadowLayer(0.2f, 0f, 0f, Color.parseColor("#000000"))
            // Alpha 30 of 255 is about 12 percent opacity, half that of the watermark in
            // ProcessingBitma.
            textPaint.alpha = 30
            val textWidth = canvas.width - (8 * density).toInt()
            // StaticLayout wraps text1 to textWidth and centres each line, so a long name breaks
            // over lines instead of running off the bitmap.
            val staticLayout = StaticLayout(
                text1, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f,
                0.0f, false
            )
            val textHeight = staticLayout.height
            // Integer division centres the layout: an 800-pixel bitmap with a 778-pixel layout
            // gives x 11, and y centres the layout's height the same way.
            val x = ((processedBitmap.width - textWidth) / 2).toFloat()
            val y = ((processedBitmap.height - textHeight) / 2).toFloat()
            // save and restore keep the translate and rotate from affecting later drawing; the
            // rotation pivot (x + 355, y - 250) is in the translated coordinates.
            canvas.save()
            canvas.translate(x - 50, y - 40)
            canvas.rotate(-40.0f, x + 355, y - 250)
            staticLayout.draw(canvas)
            canvas.restore()
            val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            paint1.color = Color.parseColor("#000000")
            paint1.textSize = 40f
            paint1.style = Paint.Style.FILL
            canvas.drawText(text1, -60.0f, Rect().height().toFloat(), paint1)
        }
        return mutableBitmap
    }

    /**
     * Same arithmetic as overlayBitmapToCenter1: a 720 by 900 base with a 200 by 200 overlay gives
     * left 260 and top 350.
     */
    fun overlayBitmapToCenter1Low(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        val sourceWidth = bitmap1.width
        val sourceHeight = bitmap1.height
        val overlayWidth = bitmap2.width
        val overlayHeight = bitmap2.height
        val resultBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, bitmap1.config)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        val left = (sourceWidth * 0.5 - overlayWidth * 0.5).toFloat()
        val top = (sourceHeight * 0.5 - overlayHeight * 0.5).toFloat()
        canvas.drawBitmap(bitmap2, left, top, null)
        return resultBitmap
    }

    // Draws the contact details of the user on the smaller template
    @Throws(IOException::class)
    internal fun ProcessingBitmapLow(processedBitmap: Bitmap): Bitmap {
        // Reads the same CorporateSet keys as ProcessingBitmap but draws with the smaller
        // template's sizes and coordinates.
        val editor = applicationContext.getSharedPreferences("CorporateSet", Context.MODE_PRIVATE)
        val email = this.email
        val mobile = this.mobile
        val name = this.name
        val designation = this.designation
        val designation_true = "($designation)"
        var name1 = name!!.filterNot { it.isWhitespace() }
        // A name of 20 or more characters gives 25, a shorter one 30.
        var name_text_size = 30f
        if (name.length >= 20) {
            name_text_size = 25f
        }
        val website = editor.getString("websitetxt", null) ?: "www.licindia.in"
        name1 = if (editor.getString("socialtxt", null) != null) {
            editor.getString("socialtxt", null)!!
        } else {
            name1
        }
        val mobile1 = editor.getString("Mobile", null) ?: "null"

        val tf = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_light.ttf")
        val tf1 = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        val yf = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")

        // text size depends on the length of email and website
        val size_email = email!!.length
        val size_website = website.length
        // Same length rule as ProcessingBitmap with fixed 22-pixel icons: both under 25 and
        // neither 22 gives 25, either exactly 22 gives 22, and any length of 25 or more gives 17.
        val text_paint_logo: Float = if (size_email < 25 && size_website < 25) {
            if (size_email != 22 && size_website != 22) {
                25f
            } else {
                22f
            }
        } else {
            17f
        }

        val mutableBitmap = Bitmap.createBitmap(
            processedBitmap.width,
            processedBitmap.height,
            processedBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        try {
            val canvas = Canvas(mutableBitmap)
            canvas.drawBitmap(processedBitmap, 0f, 0f, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#ffffff")
            paint.textSize = text_paint_logo
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#ffffff"))
            val bounds = Rect()
            paint.getTextBounds(email, 0, email.length, bounds)

            //email
            paint.typeface = tf
            val resourcePlaceHolderBitmap3 =
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.mail)
            // The email icon sits at (40, 772) with its text from x 70 on baseline 790; the
            // website uses the same baseline from x 480 and 510.
            canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap3, 22, 22), 40f, 772f, null)
            canvas.drawText(email, 70f, 790f, paint)
            paint.color = Color.parseColor("#ffffff")
            paint.typeface = tf
            paint.textSize = text_paint_logo
            paint.textAlign = Paint.Align.LEFT

            //website if website is null dont show any thing
            if (website != "null") {
                paint.getTextBounds(website, 0, website.length, bounds)
                val resourcePlaceHolderBitmap2 = BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.website
                )
                canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap2, 22, 22), 480f, 772f, null)
                canvas.drawText(website, 510f, 790f, paint)
            }
            val bounds1 = Rect()
            bounds1[100, 100, 100] = 0
            // social text at the top right
            paint.color = Color.parseColor("#000000")
            paint.typeface = tf1
            paint.textSize = name_text_size
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(name1, 0, name1.length, bounds1)
            // The social text is drawn black and bold at (420, 40).
            canvas.drawText(name1, 420f, 40f, paint)

            // mobile numbers with a WhatsApp or phone icon
            paint.color = Color.parseColor("#ffffff")
            paint.typeface = yf
            paint.textSize = 27f
            // Numbers are centred on x 345 and 545, with their 22-pixel icons at x 240 and 440.
            paint.textAlign = Paint.Align.CENTER
            paint.getTextBounds(mobile!!, 0, mobile.length, bounds)
            val resourcePlaceHolderBitmap: Bitmap = if (("WhatsApp" == editor.getString("whats1", null))) {
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
            } else {
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }
            val resourcePlaceHolderBitmap1: Bitmap = if (("WhatsApp" == editor.getString("whats2", null))) {
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
            } else {
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }
            canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap, 22, 22), 240f, 735f, null)
            paint.getTextBounds(mobile, 0, mobile.length, bounds)
            canvas.drawText(mobile, 345f, 755f, paint)
            // second number is drawn only when one is saved
            if (mobile1 != "null") {
                canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap1, 22, 22), 440f, 735f, null)
                paint.getTextBounds(mobile1, 0, mobile1.length, bounds)
                canvas.drawText(mobile1, 545f, 755f, paint)
            }

            // name with the profile icon
            val resourcePlaceHolderBitmap6 = BitmapFactory.decodeResource(
                applicationContext.resources,
                R.drawable.profile_bitmap
            )
            paint.color = Color.parseColor("#ffffff")
            paint.typeface = yf
            paint.textSize = 27f
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(name, 0, name.length, bounds)
            canvas.drawBitmap(getResizedBitmapContent(resourcePlaceHolderBitmap6, 22, 22), 240f, 686f, paint)
            // The name sits at x 270 beside the icon at 240, and the designation follows 20 pixels
            // lower at size 18.
            canvas.drawText(name, 270f, 706f, paint)
            // designation below the name
            paint.color = Color.parseColor("#ffffff")
            paint.typeface = tf
            paint.textSize = 18f
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(designation_true, 0, designation_true.length, bounds)
            canvas.drawText(designation_true, 270f, 726f, paint)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return mutableBitmap
    }

    fun openGeneratedPdf(file: File):Unit{
    }
}
