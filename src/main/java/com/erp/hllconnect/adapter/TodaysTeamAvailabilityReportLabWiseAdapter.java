/*
 * Shows one display-only row per lab for today's team availability: the lab name, attendance
 * marked, not marked, and onboarded user count. The values come from TodayAttendanceReport_LABWISE
 * items. The adapter is typed on the MyViewHolder declared in
 * TodaysAvailabilityReportLabWiseAdapter, and that is the holder it creates and binds.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;

import java.util.List;

public class TodaysTeamAvailabilityReportLabWiseAdapter extends RecyclerView.Adapter<TodaysAvailabilityReportLabWiseAdapter.MyViewHolder> {

    /**
     * Rows are read by position from this list; nothing here copies or changes it.
     */
    private List<TodayAttendanceReport_LABWISE> availabilityList;
    private Context context;

    public TodaysTeamAvailabilityReportLabWiseAdapter(Context context, List<TodayAttendanceReport_LABWISE> availabilityList) {

        this.availabilityList = availabilityList;
        this.context = context;

    }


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
    public TodaysAvailabilityReportLabWiseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same list_row_reportstatic layout as the lab-wise patient adapter, so the
        // holder finds the same four view ids.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_reportstatic, parent, false);

        return new TodaysAvailabilityReportLabWiseAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TodaysAvailabilityReportLabWiseAdapter.MyViewHolder holder, int position) {
        TodayAttendanceReport_LABWISE row = new TodayAttendanceReport_LABWISE();

        // Each row fills all four text fields, with no click handling.
        row = availabilityList.get(position);

        holder.location.setText(row.getLabName());
        holder.marked.setText(row.getTotalAttendance()); // in marked field
        holder.notMarked.setText(row.getNotMarked()); // in Not marked field
        holder.total.setText(row.getOnBoardUsersCount()); // total onboarded users
    }


    @Override
    public int getItemCount() {
        // Row count equals the list size, so the list must be non-null.
        return availabilityList.size();
    }
}
