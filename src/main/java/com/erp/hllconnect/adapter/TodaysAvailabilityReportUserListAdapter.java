/*
 * Binds one row per user into a RecyclerView and routes the phone icon to a call. Each bind sets
 * the three texts, picks the icon drawable from the trimmed Flag, and replaces the icon's listener
 * with one that passes that row's MOBNO to callUser. callUser checks CALL_PHONE at tap time and
 * dials only after a Yes in its dialog. The UPHC user list extends this class without changes, so
 * edits here show on both screens.
 */
package com.erp.hllconnect.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

/**
 * Users of one lab in the team availability drill-down (one designation, one date).
 * Each row shows the user's facility, name and designation. The phone icon is green when the
 * user's Flag is "Y" (marked), red when it is "N" (not marked) and plain otherwise; tapping it
 * calls the user's MOBNO after a confirmation (the screen asks for CALL_PHONE on resume).
 */
public class TodaysAvailabilityReportUserListAdapter extends RecyclerView.Adapter<TodaysAvailabilityReportUserListAdapter.MyViewHolder> {
    /**
     * The caller's list itself; getItemCount and each bind read it live, so changes appear once
     * the caller notifies the adapter.
     */
    private List<TodayAttendanceReport_LABWISE> userList;
    private Context context;

    public TodaysAvailabilityReportUserListAdapter(Context context, List<TodayAttendanceReport_LABWISE> userList, String date) {
        this.context = context;
        this.userList = userList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView facilityName, name, designation;
        public ImageView img_call;

        public MyViewHolder(View view) {
            super(view);
            facilityName = (TextView) view.findViewById(R.id.txt_facility);
            name = (TextView) view.findViewById(R.id.txt_name);
            designation = (TextView) view.findViewById(R.id.txt_designations);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_availabilityuser, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the call listener below keeps this row's user after the method returns.
        final TodayAttendanceReport_LABWISE user = userList.get(position);

        holder.facilityName.setText(user.getFacilityName());
        holder.name.setText(user.getFullname());
        holder.designation.setText(user.getDesgShortCode());

        // A null Flag becomes "" and spaces are trimmed before a case-insensitive match, so " y"
        // gives the green icon, "n" the red one, and null, "" or any other letter the plain one.
        // The drawable is set in every branch, so a recycled row does not keep the previous user's
        // colour.
        String flag = user.getFlag() == null ? "" : user.getFlag().trim();
        if (flag.equalsIgnoreCase("Y")) {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone_green));
        } else if (flag.equalsIgnoreCase("N")) {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phonered));
        } else {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone));
        }

        // Replaced on every bind, so the tap dials the user currently shown in the row.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUser(user.getMOBNO());
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Without CALL_PHONE the app's settings page opens instead, as in the other user lists.
     */
    private void callUser(final String mobileNo) {
        // Checked at tap time. When the permission is missing, the settings page opens with a
        // message and nothing is dialled.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
            Utilities.showMessageString("Please provide permission for making call", context);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure, You want to make a call ?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // ACTION_CALL dials at once, so the Yes above is the only confirmation the
                    // user gives.
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNo)));
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }
}
