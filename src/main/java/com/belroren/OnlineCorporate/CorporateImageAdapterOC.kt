/*
 * Shows a list of content images in a RecyclerView and turns a chosen image into a personalised
 * card for sharing, editing or PDF export. onBindViewHolder copies the first stored customer row
 * into the name, mobile, email and designation fields. It starts a Glide bitmap load for the card
 * and wires each icon to a fresh load handed to a target class together with the holder and this
 * adapter. The bitmap helpers read those fields and the CorporateSet preferences to stamp text,
 * icons and the profile photo at fixed pixel positions, in a large layout and a Low layout.
 */
package com.belroren.OnlineCorporate

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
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
import android.os.Environment
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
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
import java.io.InputStream
import java.util.ArrayList

/**
 * bid is copied into idC in init, and items can be swapped later through updateList. The info
 * click casts applicationContext to Activity, so that path needs an Activity context.
 */
class CorporateImageAdapterOC(val applicationContext: Context, private var items: ArrayList<ContentData>?, bid: String) : RecyclerView.Adapter<CorporateImageAdapterOC.ViewHolder>() {
    /**
     * name, mobile, email and designation are overwritten on every bind. The bitmap helpers and
     * createHtmlToPdf read them instead of taking parameters, so at least one bind must run before
     * any helper.
     */
    var name: String? = null
    var mobile: String? = null
    var email: String? = null
    var designation: String? = null
    /**
     * Holds the color of the most recently bound row whose imagePath was empty.
     */
    var color: String? = null
    /**
     * Opened on the first bind and reused for later binds and for the info click queries.
     */
    var realm: Realm? = null
    var customerDetail: ArrayList<CustomerDetail>? = null
    /**
     * Set once from the bid constructor argument.
     */
    public var idC: String? = null
    var savedImageURI: Uri? = null
    var source1: Uri? = null

    init {
        idC = bid
    }


    /**
     * Looks up every child view once per inflated row. Each lookup is cast to a nullable type, so
     * an id missing from the layout gives null instead of throwing. The bind code then uses ?. or
     * !! on each field.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var content_imag: ImageView? = itemView.findViewById(R.id.content_imag) as ImageView?
        var view_url: ImageView? = itemView.findViewById(R.id.view_url) as ImageView?
        var download_ic: ImageView? = itemView.findViewById(R.id.download_ic) as ImageView?
        var share = itemView.findViewById(R.id.share) as ImageView?
        var iv_pdf = itemView.findViewById(R.id.iv_pdf) as ImageView?
        var name_txt = itemView.findViewById(R.id.name_txt) as TextView?
        var number_text = itemView.findViewById(R.id.number_text) as TextView?
        var profile_image = itemView.findViewById(R.id.profile_image) as ImageView?
        var heading_txt = itemView.findViewById(R.id.heading_txt) as TextView?
        var iv_wa = itemView.findViewById(R.id.iv_wa) as ImageView?
        var iv_wb = itemView.findViewById(R.id.ic_wb) as ImageView?
        var iv_fb = itemView.findViewById(R.id.ic_fb) as ImageView?
        var ic_info = itemView.findViewById(R.id.ic_info) as ImageView?
        var drawable_layout = itemView.findViewById(R.id.drawable_layout) as RelativeLayout?
        var ic_edit = itemView.findViewById(R.id.ic_edit) as ImageView?
        var ic_water_check = itemView.findViewById(R.id.ic_water_check) as ImageView?
        var webview_layout = itemView.findViewById(R.id.webview_layout) as WebView?
        var progressBar3 = itemView.findViewById(R.id.progressBar3) as ProgressBar?
        var cardView = itemView.findViewById(R.id.cardView) as CardView?

    }

    /**
     * The !! throws if items is null, so the adapter needs a list before the RecyclerView asks for
     * its size.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }

    // this helps us get the data ready for use
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CorporateImageAdapterOC.ViewHolder {
        // attachToRoot is false so the RecyclerView adds the row itself. The parent is still
        // passed so that the root layout params of corporatecourse_rv are applied.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.corporatecourse_rv, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces the whole list and redraws every row. A null argument throws at the !! before items
     * changes.
     */
    fun updateList(contentData: ArrayList<ContentData>?) {
        items = contentData!!
        notifyDataSetChanged()
    }

    // At this stage we bind individual data components to a certain index inside the Holder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // userdata is forced with !! further down, so a null entry in items throws during binding.
        val userdata = items?.get(position)
        // Opens the default Realm on the first bind and keeps it for the later ones. The first
        // CustomerDetail row must exist, because get(0) on an empty result throws. The name,
        // mobile, email and designation fields are overwritten here, and every bitmap helper below
        // reads them, so they hold the values from the most recent bind.
        if (realm == null) realm = Realm.getDefaultInstance()
        // The query runs on every bind, so each scrolled row re-reads the customer table.
        val realmResults = realm!!.where(CustomerDetail::class.java).findAll()
        name = realmResults.get(0)!!.getName()
        mobile = realmResults.get(0)!!.getMobile()
        email = realmResults.get(0)!!.getEmailid()
        designation = realmResults.get(0)!!.getDesignation()


        // Both texts are hidden on every row, so only the heading text is shown.
        holder.number_text?.visibility = View.GONE
        holder.name_txt?.visibility = View.GONE
        holder.heading_txt?.text = userdata?.heading_name

        // NEW_TASK allows starting from a context that may not be an Activity. REORDER_TO_FRONT
        // brings an existing ProfileActivity forward instead of stacking a second one.
        holder.profile_image!!.setOnClickListener {
            val profileIntent = Intent(applicationContext, ProfileActivity::class.java)
            profileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            applicationContext.startActivity(profileIntent)
            Animatoo.animateSlideLeft(applicationContext)

        }

        // A non-empty imagePath is loaded as is into ImageTarget. An empty one makes the row fall
        // back to its concat URL and store its color. A null imagePath throws at the !!.
        if (userdata!!.imagePath!!.length != 0) {
            Log.i("CorImgAdapter", "elseok")
            Glide.with(applicationContext).asBitmap().placeholder(R.drawable.logo_imageditor).load(userdata.imagePath).skipMemoryCache(true).into(ImageTarget(holder, this))

        } else {
            Log.i("CorImgAdapter", "ok")
            color = userdata.color
            // The 800 by 800 override makes Glide decode to that size instead of asking the custom
            // target for one. The 30000 timeout is in milliseconds, that is 30 seconds, and the
            // error drawable matches the placeholder.
            val requestOptions = RequestOptions().override(800, 800)
            val requestbuilder = Glide.with(applicationContext)
                    .asBitmap()
                    .apply(requestOptions)
                    .placeholder(R.drawable.logo_imageditor)
                    .timeout(30000)
                    .skipMemoryCache(true)
                    .error(R.drawable.logo_imageditor)
            requestbuilder
                    .load(userdata.concat)
                    .into(LowResImageTarget(holder, this))
        }

        // show the share icons of the installed WhatsApp, WhatsApp Business and Facebook apps
        val shareIntent = Intent(Intent.ACTION_SEND)
        // text/plain is used only to find apps that accept ACTION_SEND. Each matching activity is
        // then checked against the three package names.
        shareIntent.type = "text/plain"
        val packageManager = applicationContext.packageManager
        val activityList = packageManager.queryIntentActivities(shareIntent, 0)
        // An icon is made visible only when an activity from that exact package answers the query.
        // A package with several matching activities just sets the same icon again.
        if (!activityList.isEmpty()) {
            for (app in activityList) {
                if (app.activityInfo.packageName == "com.whatsapp" || app.activityInfo.packageName == "com.whatsapp.w4b" || app.activityInfo.packageName == "com.facebook.katana") {
                    try {
                        if (app.activityInfo.packageName == "com.whatsapp") {

                            val icon = applicationContext.packageManager.getApplicationIcon("com.whatsapp")
                            holder.iv_wa?.visibility = View.VISIBLE
                            holder.iv_wa?.setImageDrawable(icon)
                        }
                        if (app.activityInfo.packageName == "com.whatsapp.w4b") {
                            var icon = applicationContext.packageManager.getApplicationIcon("com.whatsapp.w4b")
                            holder.iv_wb?.visibility = View.VISIBLE
                            holder.iv_wb?.setImageDrawable(icon)
                        }
                        if (app.activityInfo.packageName == "com.facebook.katana") {
                            var icon = applicationContext.packageManager.getApplicationIcon("com.facebook.katana")
                            holder.iv_fb?.visibility = View.VISIBLE
                            holder.iv_fb?.setImageDrawable(icon)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }


        // The card click and each share icon make the same choice. An empty imagePath loads
        // concat, otherwise imagePath is loaded, with DiskCacheStrategy.NONE so each click fetches
        // the bitmap afresh. The progress bar is made visible before the load; nothing in this
        // method hides it again.
        holder?.cardView!!.setOnClickListener {
            holder.progressBar3!!.visibility = View.VISIBLE

            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(EditLaunchTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(EditLaunchTarget(holder, this))
            }

        }

        // Same source choice and cache setting as the card click, but the bitmap goes to
        // ShareWhatsAppTarget.
        holder?.iv_wa!!.setOnClickListener {
            holder.progressBar3!!.visibility = View.VISIBLE

            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareWhatsAppTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareWhatsAppTarget(holder, this))
            }
        }


        // From here on each branch shows the progress bar itself, which has the same effect as
        // showing it before the branch.
        holder.iv_wb?.setOnClickListener {
            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareWhatsAppBusinessTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareWhatsAppBusinessTarget(holder, this))
            }
        }

        holder.iv_fb?.setOnClickListener {
            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareToFacebookTarget(holder, this))
            } else {
                var imagUrl = userdata.imagePath
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareToFacebookTarget(holder, this))

            }
        }

        holder.share!!.setOnClickListener {
            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareImageUriTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(ShareImageUriTarget(holder, this))
            }
        }

        // Unlike the other actions, this load keeps Glide's default disk caching, so a repeated
        // click can reuse a stored copy of the image.
        holder.ic_edit?.setOnClickListener {
            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().placeholder(R.drawable.logo_imageditor).load(imagUrl).into(EditLaunchAltTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().placeholder(R.drawable.logo_imageditor).load(imagUrl).into(EditLaunchAltTarget(holder, this))
            }
        }

        // Same source choice as the other icons; the bitmap goes to PdfTarget.
        holder.iv_pdf?.setOnClickListener {
            var imagePathEmpty = userdata.imagePath!!.length == 0
            if (imagePathEmpty) {
                val imagUrl = userdata.concat
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(PdfTarget(holder, this))
            } else {
                val imagUrl = userdata.imagePath
                holder.progressBar3!!.visibility = View.VISIBLE
                Glide.with(applicationContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.logo_imageditor).load(imagUrl).into(PdfTarget(holder, this))
            }
        }

        // content_id is converted with toInt, so a non-numeric id throws NumberFormatException
        // during binding. The info icon shows only when at least one ContentDataMap row has the
        // same id.
        val realmResults1 = realm!!.where(ContentDataMap::class.java).equalTo("contentid", userdata.content_id?.toInt()).findAll()
        if (realmResults1.size > 0) {
            holder.ic_info!!.visibility = View.VISIBLE
        } else {
            holder.ic_info!!.visibility = View.GONE
        }
        // The click runs the query again instead of reusing realmResults1, so it sees rows added
        // after the bind. Only the imagepath of the first match is shown.
        holder.ic_info!!.setOnClickListener {
            val realmResult = realm!!.where(ContentDataMap::class.java).equalTo("contentid", userdata.content_id?.toInt()).findAll()
            if (realmResult.size > 0) {
                val mulsubDto = realmResult.get(0)!!
                val imagepath = mulsubDto.imagepath
                (applicationContext as Activity).window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                content_map_dialog(imagepath)
            }
        }
    }

    /**
     * Shows a dialog that holds one image, fetched from image_Url with both Glide caches skipped.
     * FLAG_SECURE is set on the dialog's own window as well, because a dialog draws in a window
     * separate from the Activity's.
     */
    fun content_map_dialog(image_Url: String?) {
        var dialog = Dialog(applicationContext)
        dialog.setContentView(R.layout.content_map_dialog)
        dialog.show()
        val window = dialog.window
        // Called after show, so the full width and wrapped height apply to the window that is
        // already displayed.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        val view = dialog.findViewById(R.id.di_imageview) as ImageView
        Glide.with(applicationContext).load(image_Url).placeholder(R.drawable.logo_imageditor).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view)

    }

    /**
     * Sends uri as a PNG stream to whatever app the system resolves for ACTION_SEND. NEW_TASK is
     * needed because startActivity is called on a context that may not be an Activity.
     */
    internal fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = "image/png"
        applicationContext.startActivity(intent)
    }


    /**
     * Returns a new bitmap with the size and config of resource, with the saved profile photo
     * scaled to 320 by 310 and drawn with its top-left corner at (15, 785). The base is a blank
     * bitmap of that size, so only the dimensions of resource are used. A missing
     * profile/My_profile.jpg under filesDir throws FileNotFoundException.
     */
    @Throws(IOException::class)
    fun overlayBitmapToCenter(resource: Bitmap): Bitmap {
        val bitmap: Bitmap
        val rootPath = applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val root = File(rootPath)
        val sdImageMainDirectory = File(root, "My_profile.jpg")
        val imageStream: InputStream = FileInputStream(sdImageMainDirectory)
        // Bitmap.config is null when the bitmap's internal format has no public Config, so
        // ARGB_8888 is used then.
        val config = if (resource.config != null) resource.config else Bitmap.Config.ARGB_8888
        bitmap = Bitmap.createBitmap(resource.width, resource.height, config)
        // decodeStream returns null for an unreadable file, and the !! inside
        // getResizedBitmapContent then throws.
        val selectedImage = BitmapFactory.decodeStream(imageStream)
        val compressed = getResizedBitmapContent(selectedImage, 320, 310)
        val bmOverlay = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bitmap, Matrix(), null)
        canvas.drawBitmap(compressed, 15f, 785f, null)
        return bmOverlay
    }

  /**
   * Copies processedBitmap and, on API 30 or lower, stamps "name : mobile" diagonally in black at
   * alpha 60 as a watermark. Only the part of name before the first slash is used, so a name "A/B"
   * with mobile M gives "A : M". Newer SDKs get the plain copy.
   */
  fun ProcessingBitma(processedBitmap: Bitmap): Bitmap {

        var name = name
        val tempArr: Array<String>
        // For a null name, name?.contains gives null and the !! throws, so a bind must have set
        // the field first.
        if (name?.contains("/")!!) {
            tempArr = name?.split("/")?.toTypedArray()!!
            name = tempArr[0]
        }

        val config = if (processedBitmap.config != null) processedBitmap.config else Bitmap.Config.ARGB_8888
        val bitmapResult = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, config)
        val canvas = Canvas(bitmapResult)
        canvas.drawBitmap(processedBitmap, 0f, 0f, null)
        val mobileName = "$name : $mobile"
        val sdk = Build.VERSION.SDK_INT
        // The SDK test decides whether anything is drawn: API 30 and lower get the text, higher
        // levels do not.
        if (mobileName != null && sdk <= 30) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#000000")
            paint.textSize = 40F
            paint.alpha = 60
            paint.style = Paint.Style.FILL
            var bounds = Rect()
            paint.getTextBounds(mobileName, 0, mobileName.length, bounds)
            // Rotates the canvas 40 degrees counter-clockwise about (5, 1250), so the text drawn
            // from (580, 950) runs upward to the right across the image.
            canvas.rotate(-40F, 5f, 1250f)
            canvas.drawText(mobileName, 580F, 950F, paint)
        }

        return bitmapResult
    }

    private fun ProcessingBitmapWatermark(processedBitmap: Bitmap): Bitmap? {
        val name = name
        val myfont = Typeface.createFromAsset(applicationContext.getAssets(), "font/ubuntu_bold.ttf")
        var bitmapResult: Bitmap? = null
        try {
            val config = if (processedBitmap.config != null) processedBitmap.config else Bitmap.Config.ARGB_8888
            bitmapResult = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, config)
            val canvas = Canvas(bitmapResult)
            canvas.drawBitmap(processedBitmap, 0f, 0f, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = 40F
            paint.color = -0x1
            paint.alpha = 21
            paint.setShadowLayer(0.2f, 4.0f, 4.0f, Color.DKGRAY)
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.setShadowLayer(1F, 1f, 1f, Color.parseColor("#ffffff"))
            var bounds = Rect()
            paint.getTextBounds(name, 0, name!!.length, bounds)
            paint.setTypeface(myfont)
            canvas.drawText(name, 135f, 655f, paint)


        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmapResult
    }

    /**
     * Appends each argument followed by a newline, so ("a", "b") gives "a\nb\n". A null argument
     * adds the text null, and no arguments give an empty string.
     */
    fun conctateStringListToString(vararg strings: String?): String? {
        val builder = StringBuilder()
        for (string in strings) {
            builder.append(string).append("\n")
        }
        return builder.toString()
    }

    /**
     * Draws the large-layout footer onto a copy of processedBitmap. It places email and website on
     * the row at baseline 1185, the mobile and an optional second number at 1135, the name at 1065
     * with the bracketed designation at 1095, and the heading text in black near the top. email,
     * mobile and name must be non-null or the !! calls throw.
     */
    @Throws(IOException::class)
    internal fun ProcessingBitmap(processedBitmap: Bitmap): Bitmap? {
        val pref = applicationContext.getSharedPreferences("CorporateSet", Context.MODE_PRIVATE)

        val emailid = email
        val mobile = mobile
        val name = name
        val desig = "($designation)"
        // the name without whitespace is the default heading text
        var socialtxt: String? = name!!.filterNot { it.isWhitespace() }
        // The 20-character test picks 40 or 47 px, but nameSize only sizes the heading text; the
        // name line itself uses a fixed 40 px.
        val nameSize: Int
        if (name.length >= 20) {
            nameSize = 40
        } else {
            nameSize = 47
        }
        // Starts from a fixed default site and is replaced when the websitetxt preference exists,
        // so website is never null.
        var website = "www.licindia.in"
        val websitetxt = pref.getString("websitetxt", null)
        if (websitetxt != null) {
            website = pref.getString("websitetxt", null)!!
        }

        val socialtxt_set = pref.getString("socialtxt", null)
        if (socialtxt_set != null) {
            socialtxt = pref.getString("socialtxt", null)!!
        }
        // The text "null" stands for no second number. Only a saved Mobile preference replaces it,
        // and the second phone row is drawn only then.
        var landingNumber = "null"
        val mobiletxt = pref.getString("Mobile", null)
        if (mobiletxt != null) {
            landingNumber = pref.getString("Mobile", null)!!
        }

        // Icon and info text sizes shrink with long values. Email and website both under 25
        // characters give 33 px icons and 35 px text, unless either is exactly 22 characters,
        // which gives 32 and 30. A value of 25 or more characters gives 31 and 25. An 18-character
        // email with a 15-character website therefore keeps 33 and 35.
        var icon_width: Int = 33
        var icon_height: Int = 33
        var infoSize: Float = 35f
        if (emailid!!.length < 25 && website.length < 25) {
            if (emailid.length != 22 && website.length != 22) {
                icon_width = 33
                icon_height = 33
                infoSize = 35f
            } else {
                icon_width = 32
                icon_height = 32
                infoSize = 30f
            }
        } else {
            icon_width = 31
            icon_height = 31
            infoSize = 25f
        }

        // roboto_regular loads the same bold asset as myfont.
        val lightfont = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_light.ttf")
        val myfont = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        val roboto_regular = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        var bitmapResult: Bitmap? = null
        try {
            val config = if (processedBitmap.config != null) processedBitmap.config else Bitmap.Config.ARGB_8888
            bitmapResult = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, config)
            val canvas = Canvas(bitmapResult)
            canvas.drawBitmap(processedBitmap, 0f, 0f, null)

            var mobileIcon: Bitmap? = null
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#ffffff")
            paint.textSize = infoSize
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.setShadowLayer(1F, 1f, 1f, Color.parseColor("#ffffff"))
            var bounds = Rect()
            // Every text position below is a fixed pixel coordinate. bounds is measured, but no
            // coordinate is computed from it.
            paint.getTextBounds(emailid, 0, emailid.length, bounds)
            paint.setTypeface(lightfont)
            var mailIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.mail)
            // The mail icon's top-left is at (60, 1157), and the email starts at x 105 on baseline
            // 1185, so icon and text share one row.
            canvas.drawBitmap(getResizedBitmapContent(mailIcon, icon_width, icon_height), 60f, 1157f, null)
            canvas.drawText(emailid, 105f, 1185f, paint)

            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(lightfont)
            paint.textSize = infoSize
            paint.textAlign = Paint.Align.LEFT
            // Skipped only when the stored websitetxt is the text null. Otherwise the website icon
            // is drawn at x 720 and its text at x 765.
            if (website != "null") {
                paint.getTextBounds(website, 0, website.length, bounds)
                var websiteIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.website)
                canvas.drawBitmap(getResizedBitmapContent(websiteIcon, icon_width, icon_height), 720f, 1157f, null)
                canvas.drawText(website, 765f, 1185f, paint)
            }

            bounds = Rect()
            bounds.set(100, 100, 100, 0)
            paint.setColor(Color.parseColor("#000000"))
            paint.setTypeface(myfont)
            paint.setTextSize(nameSize.toFloat())
            paint.setTextAlign(Paint.Align.LEFT)
            paint.getTextBounds(socialtxt, 0, socialtxt!!.length, bounds)
            // The heading is the name without spaces unless a socialtxt preference is saved. It is
            // drawn in black at nameSize from (635, 55).
            canvas.drawText(socialtxt!!, 635f, 55f, paint)


            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(roboto_regular)
            paint.textSize = 38f
            // With CENTER alignment the mobile and the second number are centred on x 520 and x
            // 815, while their icons are placed by their left edges at 365 and 660.
            paint.textAlign = Paint.Align.CENTER
            paint.getTextBounds(mobile, 0, mobile!!.length, bounds)
            val shreInfoimage: String? = pref.getString("whats1", null)
            // Only the exact value WhatsApp picks the WhatsApp icon; anything else, including an
            // unset key, picks the phone icon. Kotlin's equals on a null String? returns false
            // here instead of throwing.
            if (shreInfoimage.equals("WhatsApp")) {
                mobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
            } else {
                mobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }

            // The whats2 key chooses the second number's icon by the same rule.
            val shreInfoimage1: String? = pref.getString("whats2", null)
            var secondMobileIcon: Bitmap? = null
            if (shreInfoimage1.equals("WhatsApp")) {
                secondMobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)

            } else {
                secondMobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }
            canvas.drawBitmap(getResizedBitmapContent(mobileIcon, 30, 30), 365f, 1110f, null)
            paint.getTextBounds(mobile, 0, mobile.length, bounds)
            canvas.drawText(mobile, 520f, 1135f, paint)
            if (landingNumber != "null") {
                canvas.drawBitmap(getResizedBitmapContent(secondMobileIcon, 30, 30), 660f, 1110f, null)
                paint.getTextBounds(landingNumber, 0, landingNumber.length, bounds)
                canvas.drawText(landingNumber, 815f, 1135f, paint)
            }


            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(roboto_regular)
            paint.textSize = 40f
            paint.textAlign = Paint.Align.LEFT
            // The name row puts the profile icon at (365, 1030) and the name at x 410, which is
            // 365 plus a 40 px icon slot and a 5 px gap. The designation follows 30 px lower in 25
            // px light text.
            paint.getTextBounds(name, 0, name.length, bounds)

            canvas.drawBitmap(getResizedBitmapContent(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.profile_bitmap), icon_width, icon_height), 365f, 1030f, paint)
            canvas.drawText(name, 365f + 40f + 5f, 1065f, paint)
            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(lightfont)
            paint.textSize = 25f
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(desig, 0, desig.length, bounds)
            canvas.drawText(desig, 365f + 40f + 5f, 1095f, paint)

            return bitmapResult
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmapResult
    }

    /**
     * Scales to exactly the given width and height with filtering, ignoring aspect ratio. A null
     * image from a failed decode throws at the !!.
     */
    private fun getResizedBitmapContent(image: Bitmap?, bitmapWidth: Int, bitmapHeight: Int): Bitmap {
        return Bitmap.createScaledBitmap(image!!, bitmapWidth, bitmapHeight, true)
    }

    /**
     * Draws bitmap2 centred over a copy of bitmap1. A 1080 by 1350 base with a 200 by 100 overlay
     * gives offsets (440, 625). An overlay larger than the base gets negative offsets and is
     * clipped on the sides where it overhangs.
     */
    fun overlayBitmapToCenter1(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        val bitmap1Width = bitmap1.width
        val bitmap1Height = bitmap1.height
        val bitmap2Width = bitmap2.width
        val bitmap2Height = bitmap2.height
        val marginLeft = (bitmap1Width * 0.5 - bitmap2Width * 0.5).toFloat()
        val marginTop = (bitmap1Height * 0.5 - bitmap2Height * 0.5).toFloat()
        val overlayBitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.config)
        val canvas = Canvas(overlayBitmap)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(bitmap2, marginLeft, marginTop, null)
        return overlayBitmap
    }

    /**
     * Sends uri as a JPEG to the single app named by pkg, with an empty EXTRA_TEXT. Assigning
     * flags replaces earlier flags, so the later addFlags calls add to CLEAR_TOP and
     * GRANT_READ_URI_PERMISSION. The type is set twice and image/jpeg is the one kept.
     */
    internal fun shareonwa(uri: Uri, pkg: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.setPackage(pkg)
        var whats_message = ""
        shareIntent.putExtra(Intent.EXTRA_TEXT, whats_message)
        shareIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/jpeg"

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // When pkg has no matching activity the exception is swallowed, and the user sees nothing.
        try {
            applicationContext.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Encodes resource as a PNG at quality 100 into a base64 data URI. It builds a page with that
     * image at full width above two links: a tel: link and a chat link that puts +91 before
     * mobile, each with an icon taken from android_res drawables. The page then loads into the
     * holder's WebView.
     */
    internal fun createHtmlToPdf(holder: ViewHolder, resource: Bitmap) {
        val stream = ByteArrayOutputStream()
        resource.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        var encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)

        var dataImage = "data:image/png;base64,$encoded"
        var pdfurlmIs = "file:///android_res/drawable/phone.png"
        var pdfurlWa = "file:///android_res/drawable/whatsapp.png"
        var html = "<html>\n" +
                "<head>\n" +

                "\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "<table border=\"0\" width=\"100%\" height=\"400\" table-layout=\"auto\" border-spacing=\"0px\" style=\"border-spacing:0px;\">\n" +
                "    <tr>\n" +
                "        <td colspan=\"2\">\n" +
                "            <img  src=\"$dataImage\" style=\"width:100%;\" />\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    <tr style=\"background:#ffafaf;\">\n" +
                "        <td style=\"padding:10px 60px;\">\n" +
                "            <a href=\"tel:$mobile\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img  src=\"$pdfurlmIs\" style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To Call</span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "<td  style=\"padding:10px 60px;\">\n" +
                "            <a href=\"https://api.whatsapp.com/send?phone=+91$mobile\" style=\"text-decoration:none;\"> \n" +
                "\t<div style=\"display: flex;flex-wrap: nowrap;align-items: center;\">\n" +
                "\t<img src=\"$pdfurlWa\"style=\"width:100px;height:100px;\" />\n" +
                "\t<span style=\"font-size: 25px;color: #000;margin-left: 30px;font-weight: 600;\"> Click To WhatsApp  </span>\n" +
                "\t</div> \n" +
                "\t </a>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n"

        // A new client is set on each call. Each page that finishes loading in this WebView then
        // starts a print to PDF.
        holder.webview_layout?.getSettings()?.setJavaScriptEnabled(true)
        holder?.webview_layout?.setWebViewClient(WebViewClient(applicationContext))
        holder?.webview_layout?.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "UTF-8", null)

    }

    /**
     * Same as overlayBitmapToCenter for the Low layout: the photo is scaled to 200 by 200 and
     * placed at (25, 528). A missing photo file throws the same way.
     */
    @Throws(IOException::class)
    fun overlayBitmapToCenterLow(resource: Bitmap): Bitmap {
        val bitmap: Bitmap
        val rootPath = applicationContext.filesDir.absoluteFile.toString() + File.separator + "profile"
        val root = File(rootPath)
        val sdImageMainDirectory = File(root, "My_profile.jpg")
        val imageStream: InputStream = FileInputStream(sdImageMainDirectory)
        val config = if (resource.config != null) resource.config else Bitmap.Config.ARGB_8888
        bitmap = Bitmap.createBitmap(resource.width, resource.height, config)
        val selectedImage = BitmapFactory.decodeStream(imageStream)
        val compressed = getResizedBitmapContent(selectedImage, 200, 200)
        val bmOverlay = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bitmap, Matrix(), null)
        canvas.drawBitmap(compressed, 25f, 528f, null)
        return bmOverlay
    }

    /**
     * Low-layout watermark on API 30 and below. It lays out "name : mobile" centred in a
     * StaticLayout as wide as the canvas less 8 dp and draws it rotated at alpha 30. The name is
     * cut at the first slash as in ProcessingBitma, and a null name throws.
     */
    fun ProcessingBitmaLow(processedBitmap: Bitmap): Bitmap {
        var name = name
        val tempArr: Array<String>
        if (name?.contains("/")!!) {
            tempArr = name?.split("/")?.toTypedArray()!!
            name = tempArr[0]
        }

        val config = if (processedBitmap.config != null) processedBitmap.config else Bitmap.Config.ARGB_8888
        val bitmapResult = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, config)
        val canvas = Canvas(bitmapResult)
        canvas.drawBitmap(processedBitmap, 0f, 0f, null)
        val mobileName = "$name : $mobile"
        val sdk = Build.VERSION.SDK_INT
        if (mobileName != null && sdk <= 30) {
            val r = applicationContext.resources
            val scale = r.displayMetrics.density
            val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            mTextPaint.color = Color.parseColor("#000000")
            // 10 * density gives 10 dp in pixels, for example 30 px at density 3. The text
            // therefore scales with the screen while the other coordinates are fixed pixels.
            mTextPaint.textSize = (10 * scale)
            mTextPaint.setShadowLayer(0.2f, 0.0f, 0.0f, Color.parseColor("#000000"))
            mTextPaint.alpha = 30

            // At density 3 on a 1080-wide canvas the wrap width is 1080 - 24 = 1056.
            val mTextWidth = canvas.width - (8 * scale).toInt()
            val alignment = Layout.Alignment.ALIGN_CENTER
            val spacingMultiplier = 1.0f
            val spacingAddition = 0.0f

            val myStaticLayout = StaticLayout(mobileName, mTextPaint, mTextWidth, alignment, spacingMultiplier, spacingAddition, false)
            val myTextHeight = myStaticLayout.height
            val myBitmapWidth = processedBitmap.width
            val myBitmapHeight = processedBitmap.height
            // Centres the text block. A 1080 by 1350 bitmap with a 1056 wrap width and a 40 px
            // tall layout gives focusX 12 and focusY 655. The integer division happens before
            // toFloat.
            val focusX = ((myBitmapWidth - mTextWidth) / 2).toFloat()
            val focusY = ((myBitmapHeight - myTextHeight) / 2).toFloat()
            // save and restore limit the translate and rotate to the StaticLayout draw, so later
            // draws use the unrotated canvas.
            canvas.save()
            canvas.translate(focusX - 50, focusY - 40)
            canvas.rotate(-40F, focusX + 355F, focusY - 250)
            myStaticLayout.draw(canvas)
            canvas.restore()

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#000000")
            paint.textSize = 40F
            paint.style = Paint.Style.FILL

            val bounds1 = Rect()
            canvas.drawText(mobileName, -60F, bounds1.height().toFloat(), paint)
        }

        return bitmapResult
    }

    /**
     * Computes the same centred overlay as overlayBitmapToCenter1.
     */
    fun overlayBitmapToCenter1Low(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        val bitmap1Width = bitmap1.width
        val bitmap1Height = bitmap1.height
        val bitmap2Width = bitmap2.width
        val bitmap2Height = bitmap2.height
        val marginLeft = (bitmap1Width * 0.5 - bitmap2Width * 0.5).toFloat()
        val marginTop = (bitmap1Height * 0.5 - bitmap2Height * 0.5).toFloat()
        val overlayBitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.config)
        val canvas = Canvas(overlayBitmap)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(bitmap2, marginLeft, marginTop, null)
        return overlayBitmap
    }

    /**
     * Low-layout version of ProcessingBitmap with smaller sizes and coordinates: info row at
     * baseline 790, phones at 755, name at 706, designation at 726 and heading from (420, 40). It
     * reads the same preference keys and has the same non-null needs for email, mobile and name.
     */
    @Throws(IOException::class)
    internal fun ProcessingBitmapLow(processedBitmap: Bitmap): Bitmap? {
        val pref = applicationContext.getSharedPreferences("CorporateSet", Context.MODE_PRIVATE)

        val emailid = email
        val mobile = mobile
        val name = name
        val desig = "($designation)"
        // the name without whitespace is the default heading text
        var socialtxt: String? = name!!.filterNot { it.isWhitespace() }
        // The heading is 25 px for names of 20 characters or more, else 30 px.
        val nameSize: Int
        if (name.length >= 20) {
            nameSize = 25
        } else {
            nameSize = 30
        }
        var website = "www.licindia.in"
        val websitetxt = pref.getString("websitetxt", null)
        if (websitetxt != null) {
            website = pref.getString("websitetxt", null)!!
        }

        val socialtxt_set = pref.getString("socialtxt", null)
        if (socialtxt_set != null) {
            socialtxt = pref.getString("socialtxt", null)!!
        }
        var landingNumber = "null"
        val mobiletxt = pref.getString("Mobile", null)
        if (mobiletxt != null) {
            landingNumber = pref.getString("Mobile", null)!!
        }
        // Icons stay 22 px in every case; only the info text size changes. It is 25, or 22 when
        // email or website is exactly 22 characters, or 17 when either reaches 25. A 30-character
        // email gives 17 whatever the website is.
        var icon_width: Int = 22
        var icon_height: Int = 22
        var infoSize: Float = 25f
        if (emailid!!.length < 25 && website.length < 25) {
            if (emailid.length != 22 && website.length != 22) {
                infoSize = 25f
            } else {
                infoSize = 22f
            }
        } else {
            infoSize = 17f
        }
        val lightfont = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_light.ttf")
        val myfont = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        val roboto_regular = Typeface.createFromAsset(applicationContext.assets, "font/ubuntu_bold.ttf")
        var bitmapResult: Bitmap? = null

        try {
            val config = if (processedBitmap.config != null) processedBitmap.config else Bitmap.Config.ARGB_8888
            bitmapResult = Bitmap.createBitmap(processedBitmap.width, processedBitmap.height, config)

            val canvas = Canvas(bitmapResult)
            canvas.drawBitmap(processedBitmap, 0f, 0f, null)
            var mobileIcon: Bitmap? = null
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor("#ffffff")
            paint.textSize = infoSize
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.setShadowLayer(1F, 1f, 1f, Color.parseColor("#ffffff"))
            var bounds = Rect()
            paint.getTextBounds(emailid, 0, emailid.length, bounds)


            paint.setTypeface(lightfont)
            var mailIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.mail)
            // The mail icon sits at (40, 772) with the email from x 70 on baseline 790, and the
            // website icon and text take x 480 and 510 on the same row.
            canvas.drawBitmap(getResizedBitmapContent(mailIcon, icon_width, icon_height), 40f, 772f, null)
            canvas.drawText(emailid, 70f, 790f, paint)
            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(lightfont)
            paint.textSize = infoSize
            paint.textAlign = Paint.Align.LEFT
            if (website != "null") {
                paint.getTextBounds(website, 0, website.length, bounds)
                var websiteIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.website)
                canvas.drawBitmap(getResizedBitmapContent(websiteIcon, icon_width, icon_height), 480f, 772f, null)
                canvas.drawText(website, 510f, 790f, paint)
            }
            bounds = Rect()
            bounds.set(100, 100, 100, 0)
            paint.setColor(Color.parseColor("#000000"))
            paint.setTypeface(myfont)
            paint.setTextSize(nameSize.toFloat())
            paint.setTextAlign(Paint.Align.LEFT)
            paint.getTextBounds(socialtxt, 0, socialtxt!!.length, bounds)
            canvas.drawText(socialtxt!!, 420f, 40f, paint)

            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(roboto_regular)
            paint.textSize = 27f
            // Centre-aligned, so the numbers centre on x 345 and x 545 while their icons start at
            // 240 and 440.
            paint.textAlign = Paint.Align.CENTER
            paint.getTextBounds(mobile, 0, mobile!!.length, bounds)
            val shrePhonetxt = pref.getString("whats1", null)
            // == on a String? compares content and is false for null, the same outcome as the
            // equals check in ProcessingBitmap.
            mobileIcon = if ((shrePhonetxt == "WhatsApp")) {

                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
            } else {

                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }

            val shrePhonetxt2 = pref.getString("whats2", null)
            var secondMobileIcon: Bitmap? = null
            if ((shrePhonetxt2 == "WhatsApp")) {
                secondMobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.whatsapp_bitmap)
            } else {
                secondMobileIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.phone_call)
            }

            canvas.drawBitmap(getResizedBitmapContent(mobileIcon, icon_width, icon_height), 240f, 735f, null)
            paint.getTextBounds(mobile, 0, mobile.length, bounds)
            canvas.drawText(mobile, 345f, 755f, paint)
            if (landingNumber != "null") {

                canvas.drawBitmap(getResizedBitmapContent(secondMobileIcon, icon_width, icon_height), 440f, 735f, null)
                paint.getTextBounds(landingNumber, 0, landingNumber.length, bounds)
                canvas.drawText(landingNumber, 545f, 755f, paint)
            }



            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(roboto_regular)
            paint.textSize = 27f
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(name, 0, name.length, bounds)

            canvas.drawBitmap(getResizedBitmapContent(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.profile_bitmap), icon_width, icon_height), 240f, 686f, paint)
            // The name starts at x 270, which is 240 plus a 20 px slot and a 10 px gap. The
            // designation sits 20 px lower in 18 px light text.
            canvas.drawText(name, 240f + 20f + 10f, 706f, paint)
            paint.color = Color.parseColor("#ffffff")
            paint.setTypeface(lightfont)
            paint.textSize = 18f
            paint.textAlign = Paint.Align.LEFT
            paint.getTextBounds(desig, 0, desig.length, bounds)
            canvas.drawText(desig, 240f + 20f + 10f, 726f, paint)

            return bitmapResult

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmapResult
    }


    /**
     * Inside the adapter this nested subclass is what the simple name WebViewClient refers to, not
     * the platform class. When a page finishes, it prints the WebView to a timestamped PDF and
     * opens the result. applicationContext must be an Activity because it is cast for printing.
     */
    class WebViewClient(private val applicationContext: Context) : android.webkit.WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The millisecond timestamp makes each file name distinct, in the form
            // mypdf<millis>.pdf.
            val timeStamp = System.currentTimeMillis()
            // getExternalFilesDir points at storage owned by the app, so writing there needs no
            // storage permission. mkdir only has to create the last folder, mydigipdf.
            val file = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mydigipdf")
            if (!file.exists()) {
                file.mkdir()
            }
            PdfView.printToPdf(applicationContext as Activity, view, file.path + "/mypdf" + timeStamp + ".pdf", object : PdfView.Callback {
                override fun success(path: String) {
                    // A nested class cannot reach the adapter's members, so this calls the nested
                    // class's own openGeneratedPdf with the printed path.
                    openGeneratedPdf(File(path))
                }

                override fun failure() {

                }
            })


        }

        /**
         * Wraps the file in a FileProvider content URI, whose authority string must match a
         * provider declared for the app, and offers it through a chooser. getUriForFile throws
         * IllegalArgumentException for a path outside the provider's configured roots. Assigning
         * flags after addFlags replaces CLEAR_TASK, so the launch carries CLEAR_TOP,
         * GRANT_READ_URI_PERMISSION and NEW_TASK.
         */
        private fun openGeneratedPdf(file: File) {
            if (file.exists()) {
                val pdfIntent = Intent(Intent.ACTION_VIEW)

                try {
                    val uri = FileProvider.getUriForFile(applicationContext, "com.belroren.fileprovider",
                            file)
                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    pdfIntent.setDataAndType(uri, "application/pdf")
                    val intent = Intent.createChooser(pdfIntent, "Choose an application to open with:")
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    applicationContext.startActivity(intent)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                } catch (e: ActivityNotFoundException) {
                    // Shown when startActivity reports that no activity can handle the chooser
                    // intent.
                    Toast.makeText(applicationContext, "No Application available to view pdf", Toast.LENGTH_LONG).show()
                    Log.v("noo app", "noo")
                    e.printStackTrace()
                }
            }
        }
    }

    public fun openGeneratedPdf(file: File) {


    }


}
