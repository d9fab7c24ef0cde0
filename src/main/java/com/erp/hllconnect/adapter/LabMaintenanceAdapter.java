/*
 * Binds each work request to a card and wires two taps: one on the document link and one on the
 * card itself. The level passed in, with null stored as "", decides through isApproverLevel both
 * the folder that prefixes a bare document file name and which quotation screen the card opens.
 * Status and file path are read inside try blocks that fall back to "", so a row lacking either
 * still binds. The status text also picks its colour, and a tapped card hands its whole work
 * object and the level to the next screen.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LabMaintenanceQuotationDetailsForLevel2and3_Activity;
import com.erp.hllconnect.activities.LabMaintenanceQuotationDetails_Activity;
import com.erp.hllconnect.activities.ZoomImageView_Activity;
import com.erp.hllconnect.model.LabMaintenanceDetailsModel;

import java.util.List;

/**
 * Lab maintenance works (one card per work request): category, date, lab, title, number of
 * quotations, status and the work's document. Tapping a card opens its quotations with the
 * caller's level: "2" and "3" (approvers) open the level 2/3 screen, any other level ("0" view,
 * "1" approve/reject, or "") the LBM/DC screen.
 */
public class LabMaintenanceAdapter extends RecyclerView.Adapter<LabMaintenanceAdapter.MyViewHolder> {
    private Context context;
    private List<LabMaintenanceDetailsModel.OutputBean> workList;
    private String level;

    public LabMaintenanceAdapter(Context context, List<LabMaintenanceDetailsModel.OutputBean> workList, String level) {
        this.context = context;
        this.workList = workList;
        // Storing "" for null lets isApproverLevel call equals without a null check.
        this.level = level == null ? "" : level;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_lab_maintenance, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LabMaintenanceDetailsModel.OutputBean work = workList.get(holder.getAdapterPosition());

        holder.tv_work_category.setText(work.getWorkCategory());
        holder.tv_date.setText(work.getWorkDate());
        holder.tv_lab_name.setText(work.getLabName());
        holder.tv_title_of_work.setText(work.getTitleOfWork());
        holder.tv_no_of_quotations.setText(work.getQuotationCount());

        // getStatus and getFilePath trim their value and throw on a missing one.
        String status = "";
        try {
            status = work.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_status.setText(status);
        // "Approved" is tested before "Rejected" and matching is by substring, so any status
        // containing "Approved" is green, and anything matching neither, including "", is blue.
        if (status.contains("Approved")) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (status.contains("Rejected")) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.blue));
        }

        String filePath = "";
        try {
            filePath = work.getFilePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path starting with "http" is used as is; otherwise the file name is appended to the
        // approver or the non-approver document folder, so a level "2" row with file "q1.jpg" gets
        // the approver folder followed by "q1.jpg".
        if (!filePath.equals("")) {
            // Same document folders as the quotation screens that each level opens.
            final String url = filePath.startsWith("http") ? filePath
                    : (isApproverLevel() ? "https://erp.lab-portal.example/ERPDOCS/QuotationFile/"
                    : "https://erp.portal.example/HLLCONNECTERPDOCS/QuotationFile/") + filePath;
            holder.tv_quotations_document.setVisibility(View.VISIBLE);
            holder.tv_quotations_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The document opens in the zoom viewer, which loads it as an image from this
                    // address.
                    context.startActivity(new Intent(context, ZoomImageView_Activity.class).putExtra("url", url));
                }
            });
        } else {
            holder.tv_quotations_document.setVisibility(View.GONE);
            // Clears a listener left from a recycled card that had a document.
            holder.tv_quotations_document.setOnClickListener(null);
        }

        holder.cv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "3" opens the level 2/3 screen; level "1" or "" opens the other one.
                Class<?> target = isApproverLevel() ? LabMaintenanceQuotationDetailsForLevel2and3_Activity.class
                        : LabMaintenanceQuotationDetails_Activity.class;
                // putExtra accepts the work object only as Serializable or Parcelable, so the bean
                // has to remain one of them for this call to compile.
                context.startActivity(new Intent(context, target)
                        .putExtra("quotationDetails", work)
                        .putExtra("level", level));
            }
        });
    }

    private boolean isApproverLevel() {
        // Exact match only, so a level such as " 2" with a space is not treated as an approver.
        return level.equals("2") || level.equals("3");
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_title;
        private TextView tv_work_category, tv_date, tv_lab_name, tv_title_of_work,
                tv_no_of_quotations, tv_status, tv_quotations_document;

        public MyViewHolder(View itemView) {
            super(itemView);
            cv_title = (CardView) itemView.findViewById(R.id.cv_title);
            tv_work_category = (TextView) itemView.findViewById(R.id.tv_work_category);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_lab_name = (TextView) itemView.findViewById(R.id.tv_lab_name);
            tv_title_of_work = (TextView) itemView.findViewById(R.id.tv_title_of_work);
            tv_no_of_quotations = (TextView) itemView.findViewById(R.id.tv_no_of_quotations);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_quotations_document = (TextView) itemView.findViewById(R.id.tv_quotations_document);
        }
    }
}
