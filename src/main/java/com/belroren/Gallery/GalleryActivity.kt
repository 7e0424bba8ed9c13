/*
 * Shows the stored customer's gallery as a two-column grid of server results. onCreate wires the
 * views and the Retrofit Api, then loads only when the network is up; otherwise a dialog closes
 * the screen once acknowledged. Tapping the image opens GalleryImageUpload with request code 2,
 * and returning from it reloads the grid. Each load reads the auth key from Realm, closes that
 * instance, shows a spinner and fills the adapter in the Retrofit callback.
 */
package com.belroren.Gallery

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.CustomerDetail
import com.belroren.Tool.Utils

import io.realm.Realm

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalleryActivity : AppCompatActivity() {
    var urls: Api? = null
    var adapter: Gallery_adapter? = null
    var galleryrv: RecyclerView? = null
    val utils = Utils()
    var gallryimage:ImageView?=null
    var  data:ArrayList<Gallery_model.Data>?=null
    var pDialog_Getting_data: ProgressDialog? = null
    var block_icon_gallery:RelativeLayout?=null
    var realm: Realm? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        supportActionBar?.hide()
        urls = APIClient.getClient().create(Api::class.java)
        block_icon_gallery=findViewById(R.id.block_icon_gallery)
        // Opens the Realm instance that the first view_gallery call reads from.
        realmdb()
        galleryrv = findViewById<View>(R.id.gallery_rv) as RecyclerView
        gallryimage = findViewById<View>(R.id.gallry_image) as ImageView
        galleryrv?.layoutManager = GridLayoutManager(applicationContext, 2)
        gallryimage?.setOnClickListener {
            startActivityForResult(Intent(applicationContext, GalleryImageUpload::class.java),2)
            Animatoo.animateSlideLeft(this)
        }

        if (utils.isNetworkEnabled(applicationContext)) {
            view_gallery()
        }else{
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Please Connect To Internet!!!")
            builder.setPositiveButton("Ok") { _, _ ->
                finish()
            }
            builder.show()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the grid reloads whether or not the upload screen reported
        // success.
        if (requestCode==2){
            view_gallery()
        }

    }

    private fun view_gallery() {
        // the instance is closed after each load, so reopen it when needed
        if (realm == null || realm!!.isClosed) {
            realmdb()
        }

        val realmResults = realm!!.where(CustomerDetail::class.java).findAll()
        // Needs at least one stored CustomerDetail; the first row's auth_key is the one sent with
        // the request.
        val detail = realmResults[0]
        val key: String? = detail?.auth_key
        // Only the key string is used after this point, so the callback needs no open Realm.
        realm!!.close()
        val call = urls!!.getGallery(key,"2")
        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.isIndeterminate = true
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Back dismisses the spinner but leaves the enqueued call running, so its callback still
        // updates the grid.
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()

        call?.enqueue(object : Callback<Gallery_model> {
            override fun onResponse(call: Call<Gallery_model>, response: Response<Gallery_model>) {
                pDialog_Getting_data!!.hide()
                val responseModel = response.body()

                // A null body leaves data null, and that null is passed straight to the adapter.
                data = responseModel?.dataList as ArrayList<Gallery_model.Data>?
                adapter = Gallery_adapter(data, applicationContext)
                galleryrv?.adapter = adapter
                // An empty result shows block_icon_gallery in place of the grid; any items hide
                // it.
                if (adapter?.itemCount==0){
                    block_icon_gallery?.visibility=View.VISIBLE
                }else{
                    block_icon_gallery?.visibility=View.GONE
                }

            }

            // Failure only hides the spinner, so the grid and block_icon_gallery keep whatever the
            // last successful load set.
            override fun onFailure(call: Call<Gallery_model>, t: Throwable) {
                Log.i("", t.toString())
               pDialog_Getting_data!!.hide()
            }
        })
    }
    fun realmdb(){
        realm=Realm.getDefaultInstance()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides right, reversing the slide-left used when opening the upload screen.
        Animatoo.animateSlideRight(this)
    }
}
