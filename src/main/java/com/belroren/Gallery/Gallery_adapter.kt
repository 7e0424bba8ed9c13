/*
 * Shows gallery entries as rows and loads each image from its URL with Glide. Each row's edit icon
 * opens GalleryImageUpload with the entry's description, id and image URL. Each row's delete icon
 * reads the auth key from the first stored CustomerDetail in Realm and sends the delete request
 * through Retrofit in the background. It also removes the row from the list at once. The list is
 * held by reference, so removals also change the caller's ArrayList.
 */
package com.belroren.Gallery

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
import com.belroren.Testimonial.Deletecontent_model

import io.realm.Realm

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * items may be null; every access uses a safe call, so a null list behaves like an empty one.
 */
class Gallery_adapter (
    private var items : ArrayList<Gallery_model.Data>?,
    val applicationContext: Context ) : RecyclerView.Adapter<Gallery_adapter.ViewHolder>() {


    override fun getItemCount(): Int {

        // A reply without a body gives no list, which counts as no rows.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items?.get(position)

        holder.testrvimage?.let {
            // The launcher icon is shown until the image from imageurl has loaded.
            Glide.with(applicationContext)
                .load(data?.imageurl).placeholder(R.mipmap.ic_launcher)
                .into(
                    it
                )
        }


        holder.edit_ic?.setOnClickListener {

            val intent = Intent(applicationContext, GalleryImageUpload::class.java)
            intent.putExtra("des", data?.imagedesc)
            intent.putExtra("id", data?.galleryid)
            intent.putExtra("Image", data?.imageurl)
            // Needed because applicationContext is not an Activity, and starting an activity from
            // such a context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            applicationContext.startActivity(intent)

        }

        // The row is removed locally without waiting for the server reply, so it disappears
        // whether or not the delete succeeds.
        holder.delet_ic?.setOnClickListener{
            delete_content(data?.galleryid)
            items?.removeAt(position)
            // Rebinds the remaining rows, so their click handlers capture their new positions.
            notifyDataSetChanged()
        }
    }

    // Sends the delete request for the given gallery entry using the stored auth key
    private fun delete_content(id: String?) {
        val realm = Realm.getDefaultInstance()
        var customerDetail: CustomerDetail? = null
        val realmResults = realm.where(CustomerDetail::class.java)
            .findAll()
        // Expects at least one stored CustomerDetail; an empty result makes this index lookup
        // throw.
        customerDetail = realmResults[0]
        val authkey = customerDetail?.auth_key
        // The key is read into a local string before closing, because a managed Realm object's
        // fields cannot be read after its instance is closed.
        realm.close()
        val apiInterface = APIClient.getClient().create(Api::class.java)

        val call = apiInterface.deleteContent(id, authkey, "2")
        call?.enqueue(object : Callback<Deletecontent_model> {
            override fun onResponse(
                call: Call<Deletecontent_model>,
                response: Response<Deletecontent_model>
            ) {

            }

            override fun onFailure(call: Call<Deletecontent_model>, t: Throwable) {


            }
        })

    }

    /**
     * Looks up the image, edit and delete views once per inflated row; if an id is missing, the
     * field stays null and binding skips that step.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row)  {
        var testrvimage : ImageView? = row.findViewById(R.id.test_rv_image)
        var edit_ic : ImageView? = row.findViewById(R.id.edit_ic)
        var delet_ic : ImageView? = row.findViewById(R.id.delet_ic)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate_view_layout = LayoutInflater.from(parent.context).inflate(R.layout.testimonial_rv_layout,parent, false)
        return ViewHolder(inflate_view_layout)
    }
}
