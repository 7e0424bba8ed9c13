/*
 * Shows the dashboard tiles in a RecyclerView and turns a tap on a tile into navigation. Each
 * tile's label and icon come from a Dashboarpojo in tileList. A tap starts the activity fixed for
 * that slot, adds extras for the greeting and training slots, plays a slide-left transition and
 * toasts the tile's label. The screen a tile opens depends only on its index, not on its codeName,
 * so changing the list order changes where each tile leads.
 */
package com.belroren.DashBoard

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.DigitalCard.DigitalCard
import com.belroren.Gallery.GalleryActivity
import com.belroren.OnlineCorporate.GreetingSectionActivity
import com.belroren.ProfileUpload.ProfileActivity
import com.belroren.R
import com.belroren.SectionActivity.SectionActivity
import com.belroren.Testimonial.TestimonialActivity
import com.belroren.WebviewContentActivity
import com.belroren.training.TrainingMaterialActivity
import es.dmoral.toasty.Toasty

/**
 * Click handling is keyed on adapter position, so tileList must keep the order built in
 * ImageText. context must be an Activity, since startActivity is called without
 * FLAG_ACTIVITY_NEW_TASK.
 */
class DashBoardAdapter(val context: Context, val tileList: ArrayList<Dashboarpojo>) :
    RecyclerView.Adapter<DashBoardAdapter.ViewHolder>() {

    /**
     * The click listener captures this bind's position. Rebinding a recycled holder replaces the
     * listener, so each card routes by the slot it currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.txtTitle?.text = tileList[position].codeName
        // The !! throws if imgResId is null. Dashboarpojo always sets it from a non-null Int, so
        // it is null only if reassigned later.
        holder.image?.setImageResource(tileList[position].imgResId!!)
        // Nine branches handle positions 0 to 8. A tap at any higher index does nothing, and so
        // does a tap on a tile from a list with fewer items that lacks the matching slot.
        holder.dashcard?.setOnClickListener {

            //profile upload
            if (position == 0) {
                val intent = Intent(context, ProfileActivity::class.java)
                context.startActivity(intent)
                // Comes straight after startActivity so the slide animation applies to the
                // transition just started.
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            } else if (position == 1) {
                val intent = Intent(context, DigitalCard::class.java)
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            } else if (position == 2) {
                val intent = Intent(context, TestimonialActivity::class.java)
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            } else if (position == 3) {
                val intent = Intent(context, GalleryActivity::class.java)
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            } else if (position == 4) {
                val intent = Intent(context, SectionActivity::class.java)
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            } else if (position == 5) {
                val intent = Intent(context, WebviewContentActivity::class.java)
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            }else if (position == 6) {
                val intent = Intent(context, GreetingSectionActivity::class.java)
                // Both extras are Strings, so the receiving activity has to read them as String
                // extras. Slot 7 uses the same keys with different values.
                intent.putExtra("batch_id", "509")
                intent.putExtra("batch_name", "E-Greetings")
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            }else if (position == 7) {
                val intent = Intent(context, GreetingSectionActivity::class.java)
                intent.putExtra("batch_id", "510")
                intent.putExtra("batch_name", "Personalize Greetings")
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            }else if (position == 8) {
                // This slot passes the same extra keys as the greeting slots, so
                // TrainingMaterialActivity receives a batch_id and batch_name too.
                val intent = Intent(context, TrainingMaterialActivity::class.java)
                intent.putExtra("batch_id", "510")
                intent.putExtra("batch_name", "Training Material")
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
                Toasty.normal(context, tileList[position].codeName, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; passing parent
     * still applies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dashboard_rv_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tileList.size
    }

    /**
     * Looks up each view once per holder rather than on every bind. The nullable casts turn a
     * missing id into null, which the safe calls in onBindViewHolder then skip. A view of the
     * wrong type would still throw ClassCastException.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txtTitle: TextView? = itemView.findViewById<View>(R.id.appOSTitle_txtVw) as TextView?
        val dashcard: CardView? = itemView.findViewById<View>(R.id.dash_card) as CardView?
        val image: ImageView? = itemView.findViewById<View>(R.id.appOS_imageVw) as ImageView?
    }

}
