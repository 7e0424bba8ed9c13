/*
 * Shows testimonial entries in a RecyclerView: each row loads its image with Glide and wires an
 * edit icon and a delete icon. Edit opens TestimonialImageUpload with the row's name, description,
 * id and image URL as extras. Delete reads the auth key of the first stored CustomerDetail from
 * Realm, sends a deleteContent request, then removes the row from the list passed to the
 * constructor and redraws. That list is shared with the caller and changed in place.
 */
package com.belroren.Testimonial

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.CustomerDetail

import io.realm.Realm

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Testimonial_adapter
    (private var items: ArrayList<Testimonial_model.Data>?,   val applicationContext: Context
) : RecyclerView.Adapter<Testimonial_adapter.ViewHolder>() {



    override fun getItemCount(): Int {
        // The constructor accepts a null list, but a count needs one; a null list throws here.
        return items!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click listeners below capture this entry and position, so each one acts on the row
        // as it was when bound.
        val data: Testimonial_model.Data? = items?.get(position)

        if (holder.testrvimage != null) {
            Glide.with(applicationContext)
                .load(data?.imageurl)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.testrvimage!!)
        }
        holder.edit_ic?.setOnClickListener{

            val intent = Intent(applicationContext, TestimonialImageUpload::class.java)
            intent.putExtra("name", data?.name)
            intent.putExtra("des", data?.testimonialdes)
            intent.putExtra("id", data?.testimonialid)

            intent.putExtra("Image", data?.imageurl)


            // The context is the application context, not an Activity, so the activity must start
            // in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(intent)
        }
        holder.delet_ic?.setOnClickListener {

            // The request runs in the background and its result is not awaited, so the row is
            // removed whether or not the server deletes it.
            delete_content(data?.testimonialid)
            items?.removeAt(position)
            // Every row is rebound, so the rows after the removed one get their new positions.
            notifyDataSetChanged()

        }

    }

    // Sends the delete request for the testimonial to the server
    private fun delete_content(testimonialid: String?) {



        val realm = Realm.getDefaultInstance()

        var customerDetails = realm.where(CustomerDetail::class.java).findAll()
        // At least one CustomerDetail must be stored, since get(0) on an empty result throws.
        var customerDetail = customerDetails.get(0)
        var authkey = customerDetail?.auth_key
        // The key string is read out before closing, because Realm objects cannot be used after
        // their Realm is closed.
        realm.close() // closes the realm

        val apiInterface: Api        = APIClient.getClient().create(Api::class.java)
        val call                     = apiInterface.deleteContent(testimonialid,authkey,"1")
        // Both callbacks are empty, so the outcome of the request has no effect on the list.
        call?.enqueue(object : Callback<Deletecontent_model> {
            override fun onResponse(call: Call<Deletecontent_model>, response: Response<Deletecontent_model>) {

            }

            override fun onFailure(call: Call<Deletecontent_model>, t: Throwable) {

            }
        })
    }


    override fun onCreateViewHolder( parent: ViewGroup,  viewType: Int): ViewHolder {
        val view: View = (LayoutInflater.from(parent?.getContext())
            .inflate(R.layout.testimonial_rv_layout, parent, false))
        return ViewHolder(view)
    }

    // Views are looked up once per row; share_ic is never bound and stays null.
    class ViewHolder(  row: View) : RecyclerView.ViewHolder(row) {
        var testrvimage: ImageView? = itemView.findViewById<ImageView>(R.id.test_rv_image)
        var edit_ic: ImageView? = itemView.findViewById<ImageView>(R.id.edit_ic)
        var delet_ic: ImageView? = itemView.findViewById<ImageView>(R.id.delet_ic)
        var share_ic: ImageView? = null

    }
}
