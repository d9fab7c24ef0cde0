/*
 * Lists team members in a RecyclerView with their name, district and facility, and lets the user
 * phone a member from the row's call icon. onCreateViewHolder inflates list_row_teamdrilldown into
 * MyViewHolder. onBindViewHolder fills the texts and attaches a fresh click listener to img_call
 * on every bind. The listener checks the CALL_PHONE permission first. If the permission is
 * missing, it opens this app's system settings page and shows a message; if granted, it asks for
 * confirmation before dialing the member's mobile number.
 */
package com.erp.hllconnect.adapter;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TeamListDrillDown;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

public class TeamListDrillDownAdapter extends RecyclerView.Adapter<TeamListDrillDownAdapter.MyViewHolder> {

    private List<TeamListDrillDown> resultArrayList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_resourcename, tv_districtname, tv_facilityname;
        private ImageView img_call;
        private LinearLayout ll_row;
        private MyViewHolder(View itemView) {
            super(itemView);
            img_call = itemView.findViewById(R.id.img_call);
            ll_row = itemView.findViewById(R.id.ll_row);
            tv_resourcename = itemView.findViewById(R.id.tv_resourcename);
            tv_districtname = itemView.findViewById(R.id.tv_districtname);
            tv_facilityname = itemView.findViewById(R.id.tv_facilityname);


        }
    }

    public TeamListDrillDownAdapter(Context context, List<TeamListDrillDown> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;

    }

    @Override
    public TeamListDrillDownAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.list_row_teamdrilldown, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int posi) {
        // Reads the entry at the holder's current adapter position instead of the position
        // argument.
        final int pos = holder.getAdapterPosition();
        final TeamListDrillDown currentResult = resultArrayList.get(pos);

        holder.tv_resourcename.setText(currentResult.getFULLNAME());
        holder.tv_districtname.setText(currentResult.getDISTNAME());
        holder.tv_facilityname.setText(currentResult.getFACILITYNAME());

        // The listener captures currentResult, so it dials the member bound at this moment.
        // Rebinding the holder replaces the listener with one for the new entry.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the call permission, send the user to the app settings screen
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The package URI names this app, so the settings screen opens on its own
                    // details page. After granting the permission there, the user has to tap the
                    // icon again.
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                    Utilities.showMessageString("Please provide permission for making call", context);
                } else {
                    AlertDialog.Builder builder01 = new AlertDialog.Builder(context);
                    builder01.setTitle("Alert");
                    builder01.setMessage("Are you sure, You want to make a call ?");
                    // The dialog is cancelable, so tapping outside it or pressing back dismisses
                    // it without calling.
                    builder01.setCancelable(true);

                    builder01.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before the call starts. The context
                                    // must be an Activity, or the cast throws ClassCastException.
                                    // The mobile number is appended to "tel:" unchanged.
                                    dialog.cancel();
                                    ((Activity) context).startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentResult.getMOBNO())));
                                }
                            });

                    builder01.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Answering No only closes the dialog.
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog01 = builder01.create();
                    alertDialog01.show();

                }
            }
        });


    }



    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

}
