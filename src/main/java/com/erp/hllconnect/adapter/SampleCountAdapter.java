/*
 * Turns a list of sample count records into dashboard rows. onCreateViewHolder inflates the row
 * layout, MyViewHolder looks up its three text views once, and onBindViewHolder fills them from
 * the record at the bound position. The list is the only state, and a null list gives an empty
 * dashboard.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.SampleCountOutput;

import java.util.List;

/**
 * One row per date of the sample count dashboard: the date, the target and the actual count, each
 * prefixed with a label.
 */
public class SampleCountAdapter extends RecyclerView.Adapter<SampleCountAdapter.MyViewHolder> {
    private List<SampleCountOutput> sampleCountList;

    /**
     * Keeps the caller's list itself, not a copy, and does not keep the context.
     */
    public SampleCountAdapter(Context context, List<SampleCountOutput> sampleCountList) {
        this.sampleCountList = sampleCountList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_samplecount, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each getter value is joined to its label by string concatenation, so a null field shows
        // as, for example, "Target - null".
        SampleCountOutput row = sampleCountList.get(position);
        holder.tv_date.setText("Date - " + row.getDATES());
        holder.tv_target.setText("Target - " + row.getTARGETCOUNT());
        holder.tv_samplecount.setText("Actual - " + row.getACTUALCOUNT());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called and never reads from
        // it.
        return sampleCountList == null ? 0 : sampleCountList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date, tv_target, tv_samplecount;

        public MyViewHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_target = (TextView) view.findViewById(R.id.tv_target);
            tv_samplecount = (TextView) view.findViewById(R.id.tv_samplecount);
        }
    }
}
