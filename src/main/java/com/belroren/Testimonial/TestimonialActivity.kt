/*
 * Fetches the user's testimonials from the server and shows them in a two-column grid, or shows a
 * placeholder block when the list comes back empty. onCreate binds the views, opens the default
 * Realm and then calls view_testimonial if the network is up; otherwise an alert closes the
 * screen. view_testimonial reads the auth key from Realm, closes Realm and sends an asynchronous
 * request whose callback builds the adapter. Tapping the image opens the upload screen with
 * request code 2.
 */
package com.belroren.Testimonial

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

class TestimonialActivity : AppCompatActivity() {
    var urls: Api? = null
    var pDialog_Getting_data: ProgressDialog? = null
    var testimo_rey: RecyclerView? = null
    var realm: Realm? = null
    var adapter: Testimonial_adapter? = null
    var data: ArrayList<Testimonial_model.Data>? = null
    var block_icon_testimonial: RelativeLayout? = null
    var test_image: ImageView? = null
    val utils: Utils = Utils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_testimonial)
        supportActionBar?.hide()
        urls = APIClient.getClient().create(Api::class.java)
        testimo_rey = findViewById(R.id.testimo_rey)
        block_icon_testimonial = findViewById(R.id.block_icon_lay_testi)
        test_image = findViewById(R.id.test_image)
        testimo_rey?.layoutManager = GridLayoutManager(applicationContext, 2)
        // Must run before view_testimonial, which dereferences realm with !!.
        realmdb()
        if (utils.isNetworkEnabled(applicationContext)) {
            view_testimonial()
        } else {
            val alertDialogBuilder = AlertDialog.Builder(this@TestimonialActivity)
            alertDialogBuilder.setMessage("Please Connect To Internet!!!")
            // Ok closes the activity, since nothing can be loaded offline.
            alertDialogBuilder.setPositiveButton("Ok") { dialog, which -> finish() }
            alertDialogBuilder.show()
        }
        test_image?.setOnClickListener(View.OnClickListener {
            // Request code 2 is the value onActivityResult checks before reloading.
            startActivityForResult(Intent(applicationContext, TestimonialImageUpload::class.java), 2)
            Animatoo.animateSlideLeft(this@TestimonialActivity)
            finish()


        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 2 reload the list.
        if (requestCode == 2) {
            view_testimonial()
        }

    }

    fun view_testimonial() {
        // Needs at least one stored CustomerDetail row, because indexing an empty result with [0]
        // throws.
        val auth_key = realm!!.where(CustomerDetail::class.java).findAll()[0]?.auth_key
        // The Realm is closed once the key is read, so a later call needs realmdb to reopen it
        // first.
        realm!!.close()
        var call: Call<Testimonial_model>? = urls!!.gettesttimonial(auth_key, "1")

        pDialog_Getting_data = ProgressDialog(this)
        pDialog_Getting_data!!.setMessage("Getting Data...")
        pDialog_Getting_data!!.isIndeterminate = true
        pDialog_Getting_data!!.setCanceledOnTouchOutside(false)
        pDialog_Getting_data!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // The spinner can be dismissed with back but not by touching outside it.
        pDialog_Getting_data!!.setCancelable(true)
        pDialog_Getting_data!!.show()

        call?.enqueue(object : Callback<Testimonial_model> {
            override fun onResponse(
                    call: Call<Testimonial_model>,
                    response: Response<Testimonial_model>
            ) {
                pDialog_Getting_data!!.hide()
                val responseModel: Testimonial_model? = response.body()
                // A null body or a null dataList leaves data null, and the adapter receives that
                // null as is.
                data = responseModel?.dataList as ArrayList<Testimonial_model.Data>?
                adapter = Testimonial_adapter(data, applicationContext)
                testimo_rey?.adapter = adapter

                // For example, an empty list gives itemCount 0, so the placeholder shows and the
                // grid stays blank.
                if (adapter?.itemCount == 0) {
                    block_icon_testimonial?.visibility = View.VISIBLE

                } else {

                    block_icon_testimonial?.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<Testimonial_model>, t: Throwable) {
                // A failure only logs and hides the spinner, so the grid and the placeholder keep
                // their previous state.
                Log.i("", t.toString())

                pDialog_Getting_data!!.hide()
            }
        })
    }

    fun realmdb() {
        realm = Realm.getDefaultInstance()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-right animation mirrors the slide-left used when the upload screen opens.
        Animatoo.animateSlideRight(this)
    }
}
