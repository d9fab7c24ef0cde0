/*
 * Shows facility names to choose from for a ticket. A click writes the chosen name and id into
 * static fields of RaiseTicketsActivity. Those static fields (facilitySpinner, selectedfacilityId,
 * alertD) must already be set up before a click arrives.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.RaiseTicketsActivity;
import com.erp.hllconnect.model.FacilityForTicketPojo;

import java.util.List;

public class FacilityLisrForAdapter extends RecyclerView.Adapter<FacilityLisrForAdapter.MyViewHolder> {

    private List<FacilityForTicketPojo> resultList;
    private Context context;

    public FacilityLisrForAdapter(Context context, List<FacilityForTicketPojo> resultList) {
        this.resultList = resultList;
        this.context = context;
    }

    @Override
    public FacilityLisrForAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_facforticket, parent, false);

        return new FacilityLisrForAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FacilityLisrForAdapter.MyViewHolder holder, final int position) {

        holder.tv_facility.setText(resultList.get(position).getFacilityname());

        // Clicking the row outside the name sets the selection but does not dismiss the dialog;
        // only the name click below also calls alertD.dismiss().
        holder.ll_mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads from the position captured at bind time; each rebind installs new
                // listeners that replace the old ones for this holder.
                RaiseTicketsActivity.facilitySpinner.setText(resultList.get(position).getFacilityname());
                RaiseTicketsActivity.selectedfacilityId = resultList.get(position).getFacilityId();

            }
        });

        holder.tv_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RaiseTicketsActivity.facilitySpinner.setText(resultList.get(position).getFacilityname());
                RaiseTicketsActivity.selectedfacilityId = resultList.get(position).getFacilityId();

                RaiseTicketsActivity.alertD.dismiss();
            }
        });


    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }





    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_facility;
        public LinearLayout ll_mainlayout;

        public MyViewHolder(View v) {
            super(v);
            tv_facility = v.findViewById(R.id.tv_facility);
            ll_mainlayout = v.findViewById(R.id.ll_mainlayout);

        }
    }


}
