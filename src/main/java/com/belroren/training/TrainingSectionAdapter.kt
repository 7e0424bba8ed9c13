/*
 * Fills each grid tile of dashboard_rv_layout with a section name and its icon, and opens the
 * matching list screen when the tile's card is tapped. "PPT" leads to PptActivity and "Document"
 * to DocumentActivity, each with a slide-left transition. The intents carry no extras.
 */
package com.belroren.training

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import java.util.ArrayList

class TrainingSectionAdapter(
    val context: Context,
    val sectionNames: ArrayList<String>,
    val batchid: String?
) : RecyclerView.Adapter<TrainingSectionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title view is nullable, so a layout without this id leaves the tile untitled instead
         * of failing, while the card and image must exist.
         */
        val txtTitle: TextView? = itemView.findViewById(R.id.appOSTitle_txtVw)
        val dashcard: CardView = itemView.findViewById(R.id.dash_card)
        val image: ImageView = itemView.findViewById(R.id.appOS_imageVw)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_rv_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.txtTitle?.text = sectionNames[position]

        // Any other name leaves the image view as it already is.
        if (sectionNames[position] == "PPT") {
            holder.image.setImageResource(R.drawable.ppt)
        }else if (sectionNames[position] == "Document"){
            holder.image.setImageResource(R.drawable.doc)
        }

        // The listener is set again on each bind and reads the name at the bound position, so the
        // tapped tile's name picks the screen. The constructor's Context both starts the activity
        // and is handed to Animatoo.
        holder.dashcard.setOnClickListener {
                if (sectionNames[position] == "PPT") {
                    val intent = Intent(context, PptActivity::class.java)
                    context.startActivity(intent)
                    Animatoo.animateSlideLeft(context)
                }


                if (sectionNames[position] == "Document") {
                    val intent = Intent(context, DocumentActivity::class.java)
                    context.startActivity(intent)
                    Animatoo.animateSlideLeft(context)
                }

        }

    }

    override fun getItemCount() = sectionNames.size


}
