/*
 * Binds the facility rows of one certificate type and one upload state into a RecyclerView, one
 * row per model in the list. The constructor turns a null certiType or isUploaded into "". Each
 * bind then reads the MO or CS getters of its row according to certiType, so all rows of one
 * adapter describe the same certificate. Optional values pass through hasText, which hides their
 * views when the server sent no usable value. Taps leave through the context: the document link
 * opens the viewer only with a connection, and the call icon goes through callPhlebo's permission
 * check and confirmation.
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
import com.erp.hllconnect.activities.UploadedDocumentViewer_Activity;
import com.erp.hllconnect.model.ServiceCertiListFacilityWiseModel;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

/**
 * Facility rows behind one count of the lab-wise service certificate list. certiType picks the
 * certificate the rows are about ("16" MO certificate, "17" CS certificate) and isUploaded whether
 * they are the uploaded ("1") or not-uploaded ("0") facilities. Each row shows the facility, its
 * phlebotomist (with a call button), the certificate's state, who uploaded it and the remark, and
 * opens the uploaded certificate in the document viewer.
 */
public class ServiceCertiFacilityWiseListAdapter extends RecyclerView.Adapter<ServiceCertiFacilityWiseListAdapter.MyViewHolder> {
    /**
     * Used for inflation, colours and starting activities. The Yes button of the call dialog casts
     * it to Activity, so that tap throws ClassCastException unless the adapter was built with an
     * Activity.
     */
    private Context context;
    /**
     * The caller's list itself, read by position on every bind and for the item count; changes to
     * it appear only once the caller notifies the adapter.
     */
    private ArrayList<ServiceCertiListFacilityWiseModel> resultArrayList;
    private String certiType, isUploaded;

    public ServiceCertiFacilityWiseListAdapter(Context context, ArrayList<ServiceCertiListFacilityWiseModel> resultArrayList, String monthName,
                                               int selectedMonthId, int selectedYearId, String certiType, String isUploaded) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        // After these two lines neither field is null, so the equals calls in onBindViewHolder
        // cannot throw; "" then falls into the CS and Not Uploaded branches like any other unknown
        // value.
        this.certiType = certiType == null ? "" : certiType;
        this.isUploaded = isUploaded == null ? "" : isUploaded;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_facilityname, tv_name, tv_status, tv_uploaded_by, tv_remark, tv_viewdoc;
        private ImageView img_call;
        private LinearLayout ll_row;

        private MyViewHolder(View view) {
            super(view);
            tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_uploaded_by = (TextView) view.findViewById(R.id.tv_uploaded_by);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_viewdoc = (TextView) view.findViewById(R.id.tv_viewdoc);
            img_call = (ImageView) view.findViewById(R.id.img_call);
            ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_row_servicecertifacilitywise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the call listener below keeps this row's model after the method returns; the
        // path below is final for the same reason.
        final ServiceCertiListFacilityWiseModel facility = resultArrayList.get(holder.getAdapterPosition());

        // "16" is the MO certificate and "17" the CS certificate, as the lab-wise list sends them.
        boolean isMO = certiType.equals("16");
        String certiName = isMO ? "MO Certificate" : "CS Certificate";
        String uploadedBy = isMO ? facility.getMOUploadedBy() : facility.getCSUploadedBy();
        String remark = isMO ? facility.getMORemark() : facility.getCSRemark();
        final String path = isMO ? facility.getMOCertifacatePath() : facility.getCSCerificatePath();

        holder.tv_facilityname.setText(facility.getFACILITYNAME());
        holder.tv_name.setText("Phlebo - " + facility.getPheboName());

        // The state comes from the adapter, not the row, so every row shows the same text. Only
        // exactly "1" means uploaded, e.g. "0", "" or "Y" all give the red Not Uploaded.
        if (isUploaded.equals("1")) {
            holder.tv_status.setText(certiName + " - Uploaded");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv_status.setText(certiName + " - Not Uploaded");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Both branches set the visibility because holders are recycled: a row without an uploader
        // must hide a view that an earlier row made visible. The remark below works the same way.
        if (hasText(uploadedBy)) {
            holder.tv_uploaded_by.setVisibility(View.VISIBLE);
            holder.tv_uploaded_by.setText("Uploaded By - " + uploadedBy);
        } else {
            holder.tv_uploaded_by.setVisibility(View.GONE);
        }

        if (hasText(remark)) {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText("Remark - " + remark);
        } else {
            holder.tv_remark.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and removed when the link is hidden, so a
        // recycled holder cannot open the document of a row it showed before.
        if (hasText(path)) {
            holder.tv_viewdoc.setVisibility(View.VISIBLE);
            holder.tv_viewdoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only a message is shown and no activity starts.
                    if (Utilities.isInternetAvailable(context)) {
                        context.startActivity(new Intent(context, UploadedDocumentViewer_Activity.class).putExtra("PDFLINK", path));
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
            });
        } else {
            holder.tv_viewdoc.setVisibility(View.GONE);
            holder.tv_viewdoc.setOnClickListener(null);
        }

        // Even positions are white and odd ones background3, e.g. positions 0, 1, 2 give white,
        // background3, white. The colour is set on every bind because a recycled row keeps its old
        // colour.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

        // Replaced on every bind, so the icon dials the number of the row currently shown.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhlebo(facility.getPhebonumber());
            }
        });
    }

    /**
     * The server sends "", "NA" or "null" for a missing value.
     */
    private static boolean hasText(String value) {
        // Each comparison works on the trimmed text, and the two word checks ignore case, so " na
        // ", "Null" and a run of spaces all count as missing, while "N/A" counts as text.
        return value != null && !value.trim().equals("") && !value.trim().equalsIgnoreCase("NA")
                && !value.trim().equalsIgnoreCase("null");
    }

    /**
     * Without CALL_PHONE the app's settings page opens instead, as in the lab-wise list.
     */
    private void callPhlebo(final String mobileNo) {
        // The permission is checked when the icon is tapped. Without it the app's settings page
        // opens and a message asks for it, and no call or dialog follows.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
            Utilities.showMessageString("Please provide permission for making call", context);
        } else {
            // With the permission granted, the call waits for a Yes; cancelling by back press or
            // by a tap outside is allowed and starts nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure, You want to make a call ?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL dials straight away without a further prompt, which is why the
                    // confirmation comes first.
                    dialog.cancel();
                    ((Activity) context).startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNo)));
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

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }
}
