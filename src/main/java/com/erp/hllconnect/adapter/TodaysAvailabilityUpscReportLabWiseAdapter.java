/*
 * Shows the UPHC availability rows in a RecyclerView without any listeners. The adapter keeps only
 * the list, and each bind copies four values of the row at that position into the holder's text
 * views unchanged.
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

/**
 * UPHC availability per lab: lab name, marked attendance, not marked and on-board user count.
 * Rows are display-only; the screen opens a lab's user list on a row tap.
 */
public class TodaysAvailabilityUpscReportLabWiseAdapter extends RecyclerView.Adapter<TodaysAvailabilityUpscReportLabWiseAdapter.MyViewHolder> {
    private List<TodayAttendanceReport_LABWISE> availabilityList;

    /**
     * The context is not kept; the rows need nothing beyond the inflater taken from the parent.
     */
    public TodaysAvailabilityUpscReportLabWiseAdapter(Context context, List<TodayAttendanceReport_LABWISE> availabilityList) {
        this.availabilityList = availabilityList;
    }

    /**
     * Maps the layout's location cell and its three numbered columns onto lab name, marked, not
     * marked and total.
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TodayAttendanceReport_LABWISE row = availabilityList.get(position);

        holder.location.setText(row.getLabName());
        holder.marked.setText(row.getTotalAttendance());
        holder.notMarked.setText(row.getNotMarked());
        // The total is the on-board count the server sent, not a sum of the marked and not-marked
        // columns, so the three numbers need not add up.
        holder.total.setText(row.getOnBoardUsersCount());
    }

    @Override
    public int getItemCount() {
        return availabilityList.size();
    }
}
