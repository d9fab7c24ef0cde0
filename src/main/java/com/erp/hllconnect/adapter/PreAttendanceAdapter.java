/*
 * Binds each phlebotomist's name, facility and mobile number and routes the call button through
 * callUser. If the call permission is missing, callUser sends the user to the app's settings
 * screen to grant it. If it is granted, callUser asks for confirmation in a dialog and only then
 * dials the number directly.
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
import com.erp.hllconnect.model.PreAttendanceModel;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

/**
 * Phlebotomists of the LBM's lab who entered a pre-availability for the next day: name, facility
 * and mobile number, with a call button.
 */
public class PreAttendanceAdapter extends RecyclerView.Adapter<PreAttendanceAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<PreAttendanceModel> preAttendanceList;

    public PreAttendanceAdapter(Context context, ArrayList<PreAttendanceModel> preAttendanceList) {
        this.context = context;
        this.preAttendanceList = preAttendanceList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_facilityname, tv_mobile;
        private ImageView img_call;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_preattendance, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the call button's listener uses this row's number.
        final PreAttendanceModel phlebo = preAttendanceList.get(position);

        holder.tv_name.setText(phlebo.getUserName());
        holder.tv_facilityname.setText(phlebo.getFacilityName());
        holder.tv_mobile.setText(phlebo.getMobileNo());

        // Set on every bind, so a recycled row's button dials its current number.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUser(phlebo.getMobileNo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return preAttendanceList.size();
    }

    /**
     * Without CALL_PHONE the app's settings page opens instead, as in the other user lists.
     */
    private void callUser(final String mobileNo) {
        // ACTION_CALL dials without further user interaction and needs CALL_PHONE, so the
        // permission is checked before any call intent is built.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The "package" URI names this app, so the settings screen opens on its own details
            // page; no call is made, and the user has to tap again after granting.
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
            Utilities.showMessageString("Please provide permission for making call", context);
        } else {
            // An AlertDialog needs an Activity context to show, so the adapter must be given one.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure, You want to make a call ?");
            // Back or an outside tap dismisses the dialog without calling.
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The dialog is dismissed first, then the call starts with the stored number
                    // appended to "tel:" as is.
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
