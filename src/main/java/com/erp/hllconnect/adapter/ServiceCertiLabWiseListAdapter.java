/*
 * Binds one row per lab from a list of certificate-upload counts into a RecyclerView. Each count
 * is formatted with US digit grouping, and the four upload counts are underlined so they read as
 * links. Tapping one of those counts opens DashboardServiceCertiFacilityWise_Activity with the
 * row's district and lab codes, plus the month name, month id, year id and division id held from
 * the constructor. The phone icon dials the row's LBM mobile number after a confirmation dialog
 * when CALL_PHONE is granted; otherwise it opens this app's system settings page.
 */
package com.erp.hllconnect.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import com.erp.hllconnect.activities.DashboardServiceCertiFacilityWise_Activity;
import com.erp.hllconnect.model.ServiceCertiListDistWise;
import com.erp.hllconnect.utility.Utilities;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ServiceCertiLabWiseListAdapter extends RecyclerView.Adapter<ServiceCertiLabWiseListAdapter.MyViewHolder> {
    private Context context;
    private List<ServiceCertiListDistWise> resultArrayList;
    /**
     * These three ids are never displayed; they are copied into every drill-down Intent so the
     * next screen works on the same period and division.
     */
    private int selectedMonthId, selectedYearId, divisionId;
    private String monthName;

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after the
     * caller notifies the adapter.
     */
    public ServiceCertiLabWiseListAdapter(Context context, List<ServiceCertiListDistWise> resultArrayList, String monthName, int selectedMonthId, int selectedYearId, int divisionId) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.monthName = monthName;
        this.selectedMonthId = selectedMonthId;
        this.selectedYearId = selectedYearId;
        this.divisionId = divisionId;
    }

    /**
     * Looks up every child view once per inflated row, so binding only has to set text and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_districtname, tv_totalfacility, tv_mouploaded, tv_monotuploaded, tv_csuploaded, tv_csnotuploaded, tv_lbmname;
        private ImageView img_call;
        private LinearLayout ll_row;

        private MyViewHolder(final View view) {
            super(view);
            tv_districtname = (TextView) view.findViewById(R.id.tv_districtname);
            tv_totalfacility = (TextView) view.findViewById(R.id.tv_totalfacility);
            tv_mouploaded = (TextView) view.findViewById(R.id.tv_mouploaded);
            tv_monotuploaded = (TextView) view.findViewById(R.id.tv_monotuploaded);
            tv_csuploaded = (TextView) view.findViewById(R.id.tv_csuploaded);
            tv_csnotuploaded = (TextView) view.findViewById(R.id.tv_csnotuploaded);
            tv_lbmname = (TextView) view.findViewById(R.id.tv_lbmname);
            img_call = (ImageView) view.findViewById(R.id.img_call);
            ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
        }
    }

    @Override
    public ServiceCertiLabWiseListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.list_row_servicecertilabwise, parent, false);
        return new ServiceCertiLabWiseListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceCertiLabWiseListAdapter.MyViewHolder holder, int i) {
        // The holder's current adapter position is captured here and used by the click listeners
        // below, so a tap reads the item at the index the row had when it was last bound.
        final int position = holder.getAdapterPosition();
        final ServiceCertiListDistWise serviceCertiDetails = resultArrayList.get(position);

        // Each count arrives as a string and is parsed to int, then formatted with US grouping:
        // for example "1234567" becomes "1,234,567". A null, blank or non-numeric string, or a
        // number beyond int range, makes Integer.parseInt throw NumberFormatException while the
        // row is bound.
        holder.tv_totalfacility.setText("Total Facilities- " + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(serviceCertiDetails.getACTUAL_FACILITY_COUNT())));
        holder.tv_mouploaded.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(serviceCertiDetails.getMOCertificateUpload())));
        holder.tv_monotuploaded.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(serviceCertiDetails.getMOCertificateNotUpload())));
        holder.tv_csuploaded.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(serviceCertiDetails.getCSCertificateUpload())));
        holder.tv_csnotuploaded.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(serviceCertiDetails.getCSCertificateNotUpload())));

        holder.tv_districtname.setText("Lab - " + serviceCertiDetails.getLABNAME());
        holder.tv_lbmname.setText("LBM Name - " + serviceCertiDetails.getLBMName());

        // OR-ing in the underline flag keeps any flags the TextView already has, and repeating it
        // on a recycled holder has no further effect.
        holder.tv_mouploaded.setPaintFlags(holder.tv_mouploaded.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_monotuploaded.setPaintFlags(holder.tv_monotuploaded.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_csuploaded.setPaintFlags(holder.tv_csuploaded.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_csnotuploaded.setPaintFlags(holder.tv_csnotuploaded.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        holder.img_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without CALL_PHONE, the tap opens this app's details page in system settings,
                // where the permission can be granted, and shows a message; no call is placed on
                // that tap.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
                    Utilities.showMessageString("Please provide permission for making call", context);
                } else {
                    // With the permission granted, the call starts only after the user confirms in
                    // a cancelable dialog. Tapping No or outside the dialog just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Alert");
                    builder.setMessage("Are you sure, You want to make a call ?");
                    builder.setCancelable(true);

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast requires the adapter's context to be an Activity.
                            // ACTION_CALL dials the LBM number directly rather than opening the
                            // dialer for another confirmation.
                            dialog.cancel();
                            ((Activity) context).startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceCertiDetails.getLBMMOBNO())));
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        // All four count links open the same facility-wise screen and differ only in two extras.
        // The MO columns send CERTITYPE "16" and the CS columns send "17"; the uploaded columns
        // send ISUPLOADED "1" and the not-uploaded columns send "0". MONTHID, YEARID and
        // divisionId are put as int extras, so the receiver must read them as ints.
        holder.tv_mouploaded.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(context, DashboardServiceCertiFacilityWise_Activity.class)
                        .putExtra("DISTCODE", resultArrayList.get(position).getDISTLGDCODE())
                        .putExtra("DISTNAME", resultArrayList.get(position).getDISTNAME())
                        .putExtra("LABCODE", resultArrayList.get(position).getLABCODE())
                        .putExtra("CERTITYPE", "16")
                        .putExtra("ISUPLOADED", "1")
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("divisionId", divisionId));
            }
        });

        // Same extras as the MO uploaded link, except that ISUPLOADED is "0".
        holder.tv_monotuploaded.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(context, DashboardServiceCertiFacilityWise_Activity.class)
                        .putExtra("DISTCODE", resultArrayList.get(position).getDISTLGDCODE())
                        .putExtra("DISTNAME", resultArrayList.get(position).getDISTNAME())
                        .putExtra("LABCODE", resultArrayList.get(position).getLABCODE())
                        .putExtra("CERTITYPE", "16")
                        .putExtra("ISUPLOADED", "0")
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("divisionId", divisionId));
            }
        });

        // CS counterpart of the MO uploaded link: CERTITYPE "17" with ISUPLOADED "1".
        holder.tv_csuploaded.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(context, DashboardServiceCertiFacilityWise_Activity.class)
                        .putExtra("DISTCODE", resultArrayList.get(position).getDISTLGDCODE())
                        .putExtra("DISTNAME", resultArrayList.get(position).getDISTNAME())
                        .putExtra("LABCODE", resultArrayList.get(position).getLABCODE())
                        .putExtra("CERTITYPE", "17")
                        .putExtra("ISUPLOADED", "1")
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("divisionId", divisionId));
            }
        });

        // CS not-uploaded link: CERTITYPE "17" with ISUPLOADED "0".
        holder.tv_csnotuploaded.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(context, DashboardServiceCertiFacilityWise_Activity.class)
                        .putExtra("DISTCODE", resultArrayList.get(position).getDISTLGDCODE())
                        .putExtra("DISTNAME", resultArrayList.get(position).getDISTNAME())
                        .putExtra("LABCODE", resultArrayList.get(position).getLABCODE())
                        .putExtra("CERTITYPE", "17")
                        .putExtra("ISUPLOADED", "0")
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("divisionId", divisionId));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count reads the held list directly, so any size change must be followed by a
        // notify call to keep the view in step.
        return resultArrayList.size();
    }
}
