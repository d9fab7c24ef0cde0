/*
 * Binds each search result's five text fields directly and attaches a "View Report" handler that
 * builds the PDF address only when tapped. The handler checks for a connection first and then
 * starts the order-track report screen with the address in its "PDFLINK" extra. Without a
 * connection only a message is shown.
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
import com.erp.hllconnect.activities.OrderTrackReport_Activity;
import com.erp.hllconnect.model.PatientReportRecordListPojo;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

/**
 * Patient report records found by the report search: serial number, name, mobile number, visit
 * date and TRF barcode. "View Report" opens the visit's report PDF, whose address is built from
 * the record's lab, facility and visit codes the same way the order-tracking list builds it.
 */
public class PatientRecordListAdapter extends RecyclerView.Adapter<PatientRecordListAdapter.MyViewHolder> {
    private Context context;
    private List<PatientReportRecordListPojo> recordList;

    public PatientRecordListAdapter(Context context, List<PatientReportRecordListPojo> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_srno, tv_patientname, tv_mobile, tv_date, tv_barcode, tv_viewdoc;

        public MyViewHolder(View view) {
            super(view);
            tv_srno = (TextView) view.findViewById(R.id.tv_srno);
            tv_patientname = (TextView) view.findViewById(R.id.tv_patientname);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_barcode = (TextView) view.findViewById(R.id.tv_barcode);
            tv_viewdoc = (TextView) view.findViewById(R.id.tv_viewdoc);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_patientrecord, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can read this row's codes when tapped.
        final PatientReportRecordListPojo record = recordList.get(position);

        // Values are set as returned, with no substitute for missing ones.
        holder.tv_srno.setText(record.getSrNo());
        holder.tv_patientname.setText(record.getPatientName());
        holder.tv_mobile.setText(record.getMobileNumber());
        holder.tv_date.setText(record.getVisitDate());
        holder.tv_barcode.setText(record.getTRFBarcode());

        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before.
        holder.tv_viewdoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isInternetAvailable(context)) {
                    Intent intent = new Intent(context, OrderTrackReport_Activity.class);
                    // The path is the lab code, facility code and visit code separated by slashes,
                    // plus ".pdf"; codes L1, F2 and V3 give "L1/F2/V3.pdf" after the fixed report
                    // host and folder.
                    intent.putExtra("PDFLINK", "https://reports.example/pdffiles/" + record.getLABCODE() + "/"
                            + record.getFacilityCode() + "/" + record.getVISITCODE() + ".pdf");
                    context.startActivity(intent);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }
}
