/*
 * Shows each category label as a card with a title and an icon, and opens OnlineCorporateActivity
 * when a card is tapped. Birthday and Anniversary get their own drawables, and any other label
 * gets ic_other. A tap on position 0 or 1 sends the batch id and that card's label as
 * "batch_name". A tap on position 2 always sends "Other", and a tap on any later position does
 * nothing. Views come from dashboard_rv_layout and are looked up once per holder.
 */
package com.belroren.OnlineCorporate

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
import com.belroren.R
import es.dmoral.toasty.Toasty

class GreetingSectionAdapter(
    val context: Context,
    val sectionNames: ArrayList<String>,
    val batchid: String?
) : RecyclerView.Adapter<GreetingSectionAdapter.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val txtTitle = viewHolder.txtTitle
        txtTitle?.text = sectionNames[i]
        if (sectionNames[i] == "Birthday") {
            viewHolder.image.setImageResource(R.drawable.ic_birthday_gift)
        } else if (sectionNames[i] == "Anniversary") {
            viewHolder.image.setImageResource(R.drawable.ic_anniversary)
        } else {
            viewHolder.image.setImageResource(R.drawable.ic_other)
        }

        // The listener captures i at bind time, so a tap acts on the position the card had when it
        // was bound.
        viewHolder.dashcard.setOnClickListener {
            // Example: for the list [Other, Birthday], tapping position 0 sends batch_name Other
            // and tapping position 1 sends Birthday.
            if (i == 0) {
                Toasty.normal(context, "" + sectionNames[i], Toast.LENGTH_LONG).show()
                val intent = Intent(context, OnlineCorporateActivity::class.java)
                intent.putExtra("batch_id",batchid)
                intent.putExtra("batch_name",sectionNames[i])
                context.startActivity(intent)
                // The context is passed straight to Animatoo, so it is expected to be the hosting
                // activity.
                Animatoo.animateSlideLeft(context)
            } else if (i == 1) {
                Toasty.normal(context, "" + sectionNames[i], Toast.LENGTH_LONG).show()
                val intent = Intent(context, OnlineCorporateActivity::class.java)
                intent.putExtra("batch_id",batchid)
                intent.putExtra("batch_name",sectionNames[i])
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
            }
            // Position 2 always sends "Other" as batch_name, whatever label the card at that
            // position shows.
            if (i == 2) {
                Toasty.normal(context, "" + sectionNames[i], Toast.LENGTH_LONG).show()
                val intent = Intent(context, OnlineCorporateActivity::class.java)
                intent.putExtra("batch_id",batchid)
                intent.putExtra("batch_name","Other")
                context.startActivity(intent)
                Animatoo.animateSlideLeft(context)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.dashboard_rv_layout, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sectionNames.size
    }

    /**
     * txtTitle is nullable, so binding skips the title when the layout lacks that id, while image
     * and dashcard are assumed present.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView? = view.findViewById(R.id.appOSTitle_txtVw)
        val image: ImageView = view.findViewById(R.id.appOS_imageVw)
        val dashcard: CardView = view.findViewById(R.id.dash_card)

    }
}
