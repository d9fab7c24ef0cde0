/*
 * Shows one row per lab of today's attendance: lab name, marked count, not-marked count and
 * on-board user count, each passed to setText as the model returns it, without formatting.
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

public class TodaysAvailabilityReportLabWiseAdapter extends RecyclerView.Adapter<TodaysAvailabilityReportLabWiseAdapter.MyViewHolder> {
    private List<TodayAttendanceReport_LABWISE> availabilityList;
    private Context context;
    public TodaysAvailabilityReportLabWiseAdapter(Context context, List<TodayAttendanceReport_LABWISE> availabilityList) {
        this.availabilityList=availabilityList;
        this.context=context;
    }public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public so onBindViewHolder can set the four columns of list_row_reportstatic directly.
         */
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
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_reportstatic, parent, false);

        TodaysAvailabilityReportLabWiseAdapter.MyViewHolder dataObjectHolder = new TodaysAvailabilityReportLabWiseAdapter.MyViewHolder(itemView);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(TodaysAvailabilityReportLabWiseAdapter.MyViewHolder holder, int position) {
        TodayAttendanceReport_LABWISE TA = new TodayAttendanceReport_LABWISE();

        // Each row binds from the list entry at the position argument.
        TA = availabilityList.get(position);

        holder.location.setText(TA.getLabName());
        // Marked attendance goes in the first count column, not-marked in the second and the
        // on-board total in the third.
        holder.marked.setText((TA.getTotalAttendance()));
        holder.notMarked.setText(TA.getNotMarked());
        holder.total.setText(TA.getOnBoardUsersCount());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is held, not copied.
        return availabilityList.size();
    }
}
