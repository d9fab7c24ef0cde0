/*
 * Binds facility visit records into RecyclerView cards that show the facility name, the centre
 * type and the time part of the creation timestamp. onCreateViewHolder inflates the card, and
 * MyViewHolder caches its four TextViews once. onBindViewHolder splits the timestamp and wires the
 * listeners. Tapping the details text starts FacilityVisitView_Activity with the visit's fields
 * and both timestamp halves as named extras.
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
import com.erp.hllconnect.activities.FacilityVisitView_Activity;
import com.erp.hllconnect.model.FacilityVisitListPojo;

import java.util.List;

public class FacilityVisitCalenderAdapter extends RecyclerView.Adapter<FacilityVisitCalenderAdapter.MyViewHolder> {

    private List<FacilityVisitListPojo> FacilityVisitPojo;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_facilityname, tv_type, tv_time, tv_details;

        public MyViewHolder(View view) {
            super(view);

            tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_details = (TextView) view.findViewById(R.id.tv_details);
        }
    }

    public FacilityVisitCalenderAdapter(Context context, List<FacilityVisitListPojo> FacilityVisitPojo) {
        this.FacilityVisitPojo = FacilityVisitPojo;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_facilityvisitcalender, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FacilityVisitListPojo visit = FacilityVisitPojo.get(position);
        // Splits createdOn at spaces, so for a value of the form '<date> <time>' index 0 is the
        // date and index 1 is the time. createdOn must contain at least one space, or dateTime[1]
        // throws. Anything after a second space is not used.
        String[] dateTime = visit.getCreatedOn().split(" ");
        final String dateAsString = dateTime [0];
        final String timeAsString = dateTime[1];


        holder.tv_facilityname.setText(visit.getCenter_Lab_Name());
        holder.tv_type.setText(visit.getCenterTypName());
        holder.tv_time.setText(timeAsString);
        holder.tv_details.setText("view");

        // Each of these long-click handlers returns false, so the long press is not consumed and
        // the view's normal handling continues.
        holder.tv_facilityname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        holder.tv_time.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        holder.tv_type.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        holder.tv_details.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        // The listener captures visit and the split strings as final locals, so a tap sends the
        // record bound at that moment. A later rebind of this holder installs a new listener that
        // replaces this one.
        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, FacilityVisitView_Activity.class);
                // These key strings are how the started activity finds each value, so renaming a
                // key here needs the same change wherever it is read.
                intent.putExtra("DISTNAME", visit.getDISTNAME());
                intent.putExtra("Center_Lab_Name", visit.getCenter_Lab_Name());
                intent.putExtra("CenterTypName", visit.getCenterTypName());
                intent.putExtra("DRFirstName", visit.getDRFirstName());
                intent.putExtra("DRMidName", visit.getDRMidName());
                intent.putExtra("DRLastName", visit.getDRLastName());
                intent.putExtra("MobileNo", visit.getMobileNo());
                intent.putExtra("PhotoPath", visit.getPhotoPath());
                intent.putExtra("Remark", visit.getRemark());
                intent.putExtra("Latitude", visit.getLatitude());
                intent.putExtra("Logitude", visit.getLogitude());
                intent.putExtra("dateAsString",dateAsString);
                intent.putExtra("timeAsString",timeAsString);

                // Starts the activity from the constructor's context without adding
                // FLAG_ACTIVITY_NEW_TASK, so that context is expected to be an Activity.
                context.startActivity(intent);


            }
        });
    }


    @Override
    public int getItemCount() {
        // Needs the list passed to the constructor to be non-null; nothing here guards against
        // null.
        return FacilityVisitPojo.size();
    }
}
