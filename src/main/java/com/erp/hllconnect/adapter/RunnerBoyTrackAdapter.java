/*
 * Lists runner-boy stops as numbered cards with facility name, a time converted from 24-hour to
 * AM/PM by Utilities, and the sample count. A card is tinted light green depending on the TYPE
 * passed to the constructor: with TYPE 1 when its status string is "1" or "2", with TYPE 2 only
 * when it is "2"; any other TYPE tints nothing. The adapter reads the list and its status values
 * but never changes them.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.RunnerBoyTrackPojo;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

public class RunnerBoyTrackAdapter extends RecyclerView.Adapter<RunnerBoyTrackAdapter.MyViewHolder> {

    private Context context;
    private int TYPE;
    private List<RunnerBoyTrackPojo> runnerBoyTrackList;

    public RunnerBoyTrackAdapter(Context context, List<RunnerBoyTrackPojo> runnerBoyTrackList, int TYPE) {
        this.context = context;
        this.runnerBoyTrackList = runnerBoyTrackList;
        this.TYPE = TYPE;
    }

    @Override
    public RunnerBoyTrackAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.iist_row_runnerboytrack, parent, false);
        return new RunnerBoyTrackAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RunnerBoyTrackAdapter.MyViewHolder holder, final int position) {

        // Serial numbers start at 1: position 0 shows "1".
        holder.tv_srno.setText(String.valueOf(position + 1));
        holder.tv_facilityname.setText(runnerBoyTrackList.get(position).getFacilityname());
        holder.tv_time.setText(Utilities.getAmPmFrom24Hour(runnerBoyTrackList.get(position).getTime()));
        holder.tv_sample_count.setText(runnerBoyTrackList.get(position).getSampleCount());

        // Highlight rows whose status code matches the adapter's list type
        switch (TYPE) {
            case 1:
                // equals is called on the status value itself, so a null status throws here.
                if (runnerBoyTrackList.get(position).getIsSubmittedAccepted().equals("1")
                        || runnerBoyTrackList.get(position).getIsSubmittedAccepted().equals("2"))
                    holder.cv_title.setCardBackgroundColor(context.getResources().getColor(R.color.color_light_green));
                break;
            case 2:
                if (runnerBoyTrackList.get(position).getIsSubmittedAccepted().equals("2"))
                    holder.cv_title.setCardBackgroundColor(context.getResources().getColor(R.color.color_light_green));

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return runnerBoyTrackList.size();
    }

    /**
     * Each position is its own view type, so holders are recycled only within the same row
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the card and the four text views
     * for one row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_srno, tv_facilityname, tv_time,tv_sample_count;
        private CardView cv_title;

        public MyViewHolder(View view) {
            super(view);

            cv_title = (CardView) view.findViewById(R.id.cv_title);
            tv_srno = (TextView) view.findViewById(R.id.tv_srno);
            tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_sample_count = view.findViewById(R.id.tv_sample_count);
        }
    }
}
