/*
 * Shows one row per lab on a patient-entry dashboard: the lab name, the count of facilities with
 * patient entry, the count without, and the total facility count. The row list and a date string
 * are fixed at construction. Tapping either of the two counts opens
 * DashboardPatientInfoUserList_Activity for that lab, with a "1" or "0" flag telling which count
 * was tapped. The activity opens only when Utilities reports a network connection.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardPatientInfoUserList_Activity;
import com.erp.hllconnect.model.PatienyEntryDashboard_Pojo;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

public class TodaysPatientInfoLabWiseAdapter extends RecyclerView.Adapter<TodaysPatientInfoLabWiseAdapter.MyViewHolder> {

    /**
     * Rows are read by position straight from this list object, so the owner's later changes show
     * once the RecyclerView is notified.
     */
    private List<PatienyEntryDashboard_Pojo> patientInfoList;
    private Context context;
    /**
     * Passed unchanged as the Date extra to every screen launched from a row.
     */
    private String fromDate;

    public TodaysPatientInfoLabWiseAdapter(Context context, List<PatienyEntryDashboard_Pojo> patientInfoList, String date) {

        this.patientInfoList = patientInfoList;
        this.context = context;
        this.fromDate = date;

    }


    /**
     * Caches the four TextViews of list_row_reportstatic so each bind avoids repeated findViewById
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView location, marked, notMarked, total;


        public MyViewHolder(View view) {
            super(view);

            location = (TextView) view.findViewById(R.id.text_locationname);
            marked = (TextView) view.findViewById(R.id.text_row1);
            notMarked = (TextView) view.findViewById(R.id.text_row2);
            total = (TextView) view.findViewById(R.id.text_row3);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_reportstatic, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PatienyEntryDashboard_Pojo row = new PatienyEntryDashboard_Pojo();

        row = patientInfoList.get(position);

        holder.location.setText(row.getLabName());
        holder.marked.setText(row.getPatient_Entered_Facility()); // in marked field
        holder.notMarked.setText(row.getPatient_Not_Entered_facility()); // in Not marked field
        holder.total.setText(row.getTotalFacilityCount()); // total facility count

        // The listener keeps the position from bind time and re-reads that row when tapped.
        holder.marked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection nothing is launched and only the no-internet message is
                // shown.
                if (Utilities.isInternetAvailable(context)) {
                    PatienyEntryDashboard_Pojo patientEntryFacility_pojo = new PatienyEntryDashboard_Pojo();
                    patientEntryFacility_pojo = patientInfoList.get(position);
                    Intent intent = new Intent(context, DashboardPatientInfoUserList_Activity.class);
                    intent.putExtra("LabCode", patientEntryFacility_pojo.getLabCode());
                    // "1" asks for the facilities that did enter patients; the not-marked listener
                    // below sends "0" for the rest.
                    intent.putExtra("IspatientEntryFacility", "1");
                    intent.putExtra("facilityName", patientEntryFacility_pojo.getLabName());
                    intent.putExtra("Date", fromDate);
                    // IsLBM is "N" for both launches from this adapter.
                    intent.putExtra("IsLBM", "N");
                    context.startActivity(intent);

                } else Utilities.showMessage(R.string.msgt_nointernetconnection, context);


            }


        });
        // Same launch as the marked count, differing only in the "0" flag.
        holder.notMarked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utilities.isInternetAvailable(context)) {
                    PatienyEntryDashboard_Pojo patientEntryFacility_pojo = new PatienyEntryDashboard_Pojo();
                    patientEntryFacility_pojo = patientInfoList.get(position);
                    Intent intent = new Intent(context, DashboardPatientInfoUserList_Activity.class);
                    intent.putExtra("LabCode", patientEntryFacility_pojo.getLabCode());
                    intent.putExtra("IspatientEntryFacility", "0");
                    intent.putExtra("facilityName", patientEntryFacility_pojo.getLabName());
                    intent.putExtra("Date", fromDate);
                    intent.putExtra("IsLBM", "N");
                    context.startActivity(intent);

                } else Utilities.showMessage(R.string.msgt_nointernetconnection, context);


            }


        });
    }


    @Override
    public int getItemCount() {
        // One row per list element, so the list must be non-null.
        return patientInfoList.size();
    }
}
