/*
 * Binds TrainingData items to rows of custom_training_layout, showing heading_name and
 * heading_desc. A tapped row's item is passed to the optional recyclerClick callback.
 */
package com.belroren.training

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroren.R
import java.util.ArrayList

class PptAdapter(
    val context: Context,
    val trainingList: ArrayList<TrainingData>,
    var recyclerClick: ((TrainingData)-> Unit)? = null
) : RecyclerView.Adapter<PptAdapter.ViewHolder>() {
    /**
     * The holder is inner so its click listener can reach the adapter's list and whatever callback
     * is set at tap time. With no callback set, taps do nothing.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                recyclerClick?.invoke(trainingList[position])
            }
        }
        val txtHeadName = itemView.findViewById(R.id.txtHeadName) as TextView
        val txtHeadDesc = itemView.findViewById(R.id.txtHeadDesc) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_training_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = trainingList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtHeadName.text = trainingList[position].heading_name
        holder.txtHeadDesc.text = trainingList[position].heading_desc
    }
}
