/*
 * Shows one row of attendance counts per division, district or lab, where the type string passed
 * in picks the level. Each row shows marked, not-marked, total and holiday counts. Tapping the
 * name or any count opens the report screen one level down, passing on this row's ids and the
 * caller's ids and date. The phone icon asks the user to confirm, then calls the manager stored
 * for that row. The type and id fields are set once in the constructor and read by binding,
 * calling and navigation alike.
 */
package com.erp.hllconnect.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.erp.hllconnect.activities.DashboardAvailabilityReportv2District_Activity;
import com.erp.hllconnect.activities.DashboardAvailabilityReportv2Lab_Activity;
import com.erp.hllconnect.activities.DashboardAvailabilityReportv2Users_Activity;
import com.erp.hllconnect.model.AvailabilityDashboardModel;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

/**
 * Rows come from a list the caller supplies, and the adapter never filters or sorts it.
 */
public class AvailabilityDashboardAdapter extends RecyclerView.Adapter<AvailabilityDashboardAdapter.MyViewHolder> {

    private Context context;
    /**
     * The field holds the caller's list itself, so the caller owns its contents and must notify
     * the adapter after changing it.
     */
    private List<AvailabilityDashboardModel.OutputBean> filteredAvailabilityList;
    /**
     * The type selects the location column, the contact to call and the next activity. The other
     * strings are only forwarded as extras: selectedDesigId is sent under the key "desigId", and
     * desigId is sent under "ReqDesgID".
     */
    private String type, desigTypeId, selectedDesigId, desigId, userId, date;

    public AvailabilityDashboardAdapter(Context context, List<AvailabilityDashboardModel.OutputBean> filteredAvailabilityList, String type, String desigTypeId, String selectedDesigId, String desigId, String userId, String date) {
        this.context = context;
        this.filteredAvailabilityList = filteredAvailabilityList;
        this.type = type;
        this.desigTypeId = desigTypeId;
        this.selectedDesigId = selectedDesigId;
        this.desigId = desigId;
        this.userId = userId;
        this.date = date;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.list_row_availability_dashboard, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position it was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The holder's adapter position is read instead of the position parameter. The bean looked
        // up here is captured by the click listeners set below.
        final int pos = holder.getAdapterPosition();

        final AvailabilityDashboardModel.OutputBean bean = filteredAvailabilityList.get(pos);

        // type: "1" = division, "2" = district, "3" = lab
        switch (type) {

            // For a type other than "1", "2" or "3", no location text is set and tv_location keeps
            // whatever text it had.
            case "1":
                holder.tv_location.setText(bean.getDIVNAME());
                break;

            case "2":
                holder.tv_location.setText(bean.getDISTNAME());
                break;

            case "3":
                holder.tv_location.setText(bean.getLabName());
                break;
        }

        // The counts are written with String.valueOf whatever their declared types, so a count
        // such as 12 shows as "12".
        holder.tv_marked.setText(String.valueOf(bean.getMARKED()));
        holder.tv_not_marked.setText(String.valueOf(bean.getNOTMARKED()));
        holder.tv_total.setText(String.valueOf(bean.getTOTAL()));
        holder.tv_holiday.setText(String.valueOf(bean.getHoliday()));

        // The phone icon is set again on every bind.
        holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone));

        holder.img_call.setOnClickListener(view -> callUser(bean));

        // The name and all four counts share one action, which is to open the next level's report
        // for this row's bean.
        holder.tv_location.setOnClickListener(view -> openNextActivity(bean));

        holder.tv_marked.setOnClickListener(view -> openNextActivity(bean));

        holder.tv_not_marked.setOnClickListener(view -> openNextActivity(bean));

        holder.tv_total.setOnClickListener(view -> openNextActivity(bean));

        holder.tv_holiday.setOnClickListener(view -> openNextActivity(bean));

    }

    @Override
    public int getItemCount() {
        return filteredAvailabilityList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_location, tv_marked, tv_total, tv_not_marked, tv_holiday;

        private ImageView img_call;

        public MyViewHolder(View convertView) {
            super(convertView);

            tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            tv_marked = (TextView) convertView.findViewById(R.id.tv_marked);
            tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            tv_not_marked = (TextView) convertView.findViewById(R.id.tv_not_marked);
            tv_holiday = (TextView) convertView.findViewById(R.id.tv_holiday);
            img_call = (ImageView) convertView.findViewById(R.id.img_call);

        }
    }

    /**
     * Only CALL_PHONE is checked here, and nothing is requested at runtime. When the permission is
     * missing, the app's system settings page opens with a hint and no call is made.
     */
    private void callUser(AvailabilityDashboardModel.OutputBean bean) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
            Utilities.showMessageString("Please provide permission for making call", context);

        } else {

            String contactName = "", contactNumber = "";

            // The contact depends on the level: the divisional manager for "1", the HLL DC for "2"
            // and the LBM for "3". An empty mobile number shows a message and returns before any
            // dialog appears.
            if (type.equals("1")) {

                if (bean.getDivisionalMGRMobNo().equals("")) {

                    Utilities.showMessageString("Divisional Manager mobile no. not available", context);

                    return;

                } else {

                    contactName = bean.getDivisionalMGRName();

                    contactNumber = bean.getDivisionalMGRMobNo();
                }

            } else if (type.equals("2")) {

                if (bean.getHLLDCMobNO().equals("")) {

                    Utilities.showMessageString("HLL DC mobile no. not available", context);

                    return;

                } else {

                    contactName = bean.getHLLDCName();

                    contactNumber = bean.getHLLDCMobNO();
                }

            } else if (type.equals("3")) {

                if (bean.getLBMMobNo().equals("")) {

                    Utilities.showMessageString("LBM mobile no. not available", context);

                    return;

                } else {

                    contactName = bean.getLBMName();

                    contactNumber = bean.getLBMMobNo();
                }
            }

            // The dialog waits for confirmation, so nothing is dialled until the user presses Yes.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle("Alert");
            builder.setMessage("Are you sure, You want to call " + contactName + "?");
            builder.setCancelable(true);

            // contactNumber is reassigned above, so the lambda cannot capture it. This copy is
            // effectively final, which lets the Yes handler use it.
            String phoneNumber = contactNumber;

            // ACTION_CALL places the call straight away rather than opening the dialler, and it
            // depends on the permission checked above.
            builder.setPositiveButton("Yes", (arg0, arg1) -> context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber))));

            // Pressing No only closes the dialog. setCancelable(true) also lets back or an outside
            // tap close it.
            builder.setNegativeButton("No", (arg0, arg1) -> arg0.cancel());

            AlertDialog alert11 = builder.create();

            alert11.show();
        }
    }

    /**
     * Type "1" opens the district report, "2" the lab report and "3" the per-user report. All
     * three carry the same extras, and type "3" adds labName. Ids are sent as strings, so a DIVID
     * of 4 arrives as "4".
     */
    private void openNextActivity(AvailabilityDashboardModel.OutputBean bean) {

        switch (type) {

            case "1":

                // The division, district and lab ids are all sent at every level, and the
                // receiving screen reads the ones it needs.
                context.startActivity(new Intent(context, DashboardAvailabilityReportv2District_Activity.class)
                        .putExtra("desigTypeId", desigTypeId)
                        .putExtra("desigId", selectedDesigId)
                        .putExtra("divisionId", String.valueOf(bean.getDIVID()))
                        .putExtra("distLgdCode", String.valueOf(bean.getDISTLGDCODE()))
                        .putExtra("labCode", String.valueOf(bean.getLABCODE()))
                        .putExtra("ReqDesgID", desigId)
                        .putExtra("ReqUserId", userId)
                        .putExtra("date", date));

                break;

            case "2":

                context.startActivity(new Intent(context, DashboardAvailabilityReportv2Lab_Activity.class)
                        .putExtra("desigTypeId", desigTypeId)
                        .putExtra("desigId", selectedDesigId)
                        .putExtra("divisionId", String.valueOf(bean.getDIVID()))
                        .putExtra("distLgdCode", String.valueOf(bean.getDISTLGDCODE()))
                        .putExtra("labCode", String.valueOf(bean.getLABCODE()))
                        .putExtra("ReqDesgID", desigId)
                        .putExtra("ReqUserId", userId)
                        .putExtra("date", date));

                break;

            case "3":

                // labName is added here because this screen lists the users of a single lab.
                context.startActivity(new Intent(context, DashboardAvailabilityReportv2Users_Activity.class)
                        .putExtra("desigTypeId", desigTypeId)
                        .putExtra("desigId", selectedDesigId)
                        .putExtra("divisionId", String.valueOf(bean.getDIVID()))
                        .putExtra("distLgdCode", String.valueOf(bean.getDISTLGDCODE()))
                        .putExtra("labCode", String.valueOf(bean.getLABCODE()))
                        .putExtra("labName", bean.getLabName())
                        .putExtra("ReqDesgID", desigId)
                        .putExtra("ReqUserId", userId)
                        .putExtra("date", date));

                break;
        }
    }
}
