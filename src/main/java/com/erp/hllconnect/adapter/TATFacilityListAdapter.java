/*
 * Shows one RecyclerView row per facility with its turnaround-time results. The constructor keeps
 * the caller's list. onCreateViewHolder inflates tat_facility_list_row and caches its views in
 * MyViewHolder. onBindViewHolder fills those views from the model at the holder's position. Counts
 * arrive as strings and are parsed and grouped for display, while percentages are shown exactly as
 * supplied. The list is read on every bind and in getItemCount, so changes to it appear only after
 * the caller notifies the adapter.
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
import com.erp.hllconnect.model.TATFacilityModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TATFacilityListAdapter extends RecyclerView.Adapter<TATFacilityListAdapter.MyViewHolder> {

    private List<TATFacilityModel> resultArrayList;
    private Context context;
    private String TYPE;
    private int LabCode;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_totaltests, tv_facilityname, tv_tatmet, tv_tatfail;
        private LinearLayout ll_row;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_totaltests = itemView.findViewById(R.id.tv_totaltests);
            tv_facilityname = itemView.findViewById(R.id.tv_facilityname);
            tv_tatmet = itemView.findViewById(R.id.tv_tatmet);
            tv_tatfail = itemView.findViewById(R.id.tv_tatfail);
            ll_row = itemView.findViewById(R.id.ll_row);
        }
    }

    public TATFacilityListAdapter(Context context, List<TATFacilityModel> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    @Override
    public TATFacilityListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.tat_facility_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The model is looked up by the holder's current adapter position rather than by the
        // position argument.
        final int pos = holder.getAdapterPosition();
        final TATFacilityModel currentResult = resultArrayList.get(pos);

        holder.tv_facilityname.setText(currentResult.getFacilityName());
        // Each count string must parse as an int, or Integer.parseInt throws
        // NumberFormatException. US formatting groups thousands with commas, so "12345" shows as
        // 12,345.
        String totalTests = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(currentResult.getTotalTests()));
        String TATPASS = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(currentResult.getTATPASS()));
        String TATFAIL = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(currentResult.getTATFAIL()));
        holder.tv_totaltests.setText(totalTests);
        // The met and failed cells join the formatted count with the supplied percentage, for
        // example 1,200 (85.5%).
        holder.tv_tatmet.setText(TATPASS + " (" + currentResult.getTATPASS_PERC() + "%)");
        holder.tv_tatfail.setText(TATFAIL + " (" + currentResult.getTATFAIL_PERC() + "%)");

        // Rows alternate colours by position: 0, 2 and 4 are white, and 1, 3 and 5 use
        // background3.
        if (pos % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

}
