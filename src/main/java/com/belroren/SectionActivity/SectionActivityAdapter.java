/*
 * Lists one card per CustomerDetail, showing its batch name. Tapping the card's image opens
 * TabActivityImage with that row's batch id and name as extras, and plays a slide-left transition.
 * The adapter keeps the list it is given, so changes to that list show after a notify call.
 */
package com.belroren.SectionActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.belroren.R;
import com.belroren.RealmDB.CustomerDetail;
import com.belroren.TabActivity.TabActivityImage;

import java.util.ArrayList;

public class SectionActivityAdapter extends RecyclerView.Adapter<SectionActivityAdapter.ViewHolder> {
     ArrayList<CustomerDetail> customerDetails;

     Context context;

    /**
     * The activity is kept as the context used to start the next screen and to run the transition
     * animation.
     */
    public SectionActivityAdapter(SectionActivity context, ArrayList<CustomerDetail> customerDetails1) {

        customerDetails = customerDetails1;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_rv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each row shows only the batch name; the image and card views get no content here.
        holder.appOSTitle_txtVw.setText(customerDetails.get(position).getBatchname());

        // The listener reads the item at the position this row was bound with.
        holder.content_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(context, TabActivityImage.class);
                // String.valueOf turns the batch id into text for the "batch_id" extra, so the
                // receiver reads a string whatever type getBatchid returns.
                intent1.putExtra("batch_id", String.valueOf(customerDetails.get(position).getBatchid()));
                intent1.putExtra("batch_name", customerDetails.get(position).getBatchname());
                context.startActivity(intent1);
                Animatoo.animateSlideLeft(context);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per CustomerDetail in the list.
        return customerDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView appOSTitle_txtVw;
        ImageView content_imag;
        CardView dash_card;

        public ViewHolder(View itemView) {
            super(itemView);

            appOSTitle_txtVw = itemView.findViewById(R.id.appOSTitle_txtVw);

            content_imag = itemView.findViewById(R.id.appOS_imageVw);
            dash_card=itemView.findViewById(R.id.dash_card);

        }
    }
}
