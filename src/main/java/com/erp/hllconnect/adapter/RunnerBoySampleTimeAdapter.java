/*
 * Binds each runner's sample-tracking entry to a row showing the person's name with a designation
 * short code, the first and last sample collection times, and the time the sample was accepted in
 * the lab. The adapter keeps the list reference it was given without copying, so the row count
 * follows that list's current size.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.RunnerBoySampleTrackingModel;

import java.util.List;

public class RunnerBoySampleTimeAdapter extends RecyclerView.Adapter<RunnerBoySampleTimeAdapter.MyViewHolder> {

    private Context context;
    private List<RunnerBoySampleTrackingModel.OutputBean> runnerBoySampleTrackingList;

    public RunnerBoySampleTimeAdapter(Context context, List<RunnerBoySampleTrackingModel.OutputBean> runnerBoySampleTrackingList) {
        this.context = context;
        this.runnerBoySampleTrackingList = runnerBoySampleTrackingList;
    }

    @Override
    public RunnerBoySampleTimeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.list_row_runnerboy_time, parent, false);
        return new RunnerBoySampleTimeAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RunnerBoySampleTimeAdapter.MyViewHolder holder, int position) {
        // The entry is picked by the holder's adapter position rather than by the position
        // argument.
        final int pos = holder.getAdapterPosition();

        RunnerBoySampleTrackingModel.OutputBean model = runnerBoySampleTrackingList.get(pos);

        // A name N and code C show as "N (C)"; a null part prints as "null" through string
        // concatenation.
        holder.tv_resource_name.setText(model.getName() + " (" + model.getDesgShortCode() + ")");
        // The three times are shown as the model returns them, with no formatting.
        holder.tv_first_time.setText(model.getFSampleCollectionTime());
        holder.tv_second_time.setText(model.getLSampleCollectionTime());
        holder.tv_lab_time.setText(model.getSampleAcceptedInLabTime());

    }


    @Override
    public int getItemCount() {
        return runnerBoySampleTrackingList.size();
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused for a row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the four text views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_resource_name, tv_first_time, tv_second_time, tv_lab_time;

        public MyViewHolder(View view) {
            super(view);

            tv_resource_name = (TextView) view.findViewById(R.id.tv_resource_name);
            tv_first_time = (TextView) view.findViewById(R.id.tv_first_time);
            tv_second_time = (TextView) view.findViewById(R.id.tv_second_time);
            tv_lab_time = (TextView) view.findViewById(R.id.tv_lab_time);
        }
    }
}
