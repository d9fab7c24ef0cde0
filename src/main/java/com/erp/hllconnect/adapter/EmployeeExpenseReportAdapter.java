/*
 * Lists expense claims in a RecyclerView, with category, posting date, amount, status, reference
 * id and claimant per row. The status text is coloured by matching its value against a fixed set
 * of labels.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;

import java.util.ArrayList;

public class EmployeeExpenseReportAdapter extends RecyclerView.Adapter<EmployeeExpenseReportAdapter.DataObjectHolder> {

    ArrayList<EmployeeDetailsOutputPojo> list;
    Context mContext;

    public EmployeeExpenseReportAdapter(Context mContext, ArrayList<EmployeeDetailsOutputPojo> list) {
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_expensereport, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        EmployeeDetailsOutputPojo obj = list.get(position);

        holder.text_exptype.setText(obj.getCategory());
        holder.text_date.setText(obj.getPostingDate());
        holder.text_expenses.setText(obj.getExpenditureAmount());
        holder.text_status.setText(obj.getCurrentStatus());
        holder.text_refid.setText(obj.getUsrExpId());
        holder.text_claimraised.setText(obj.getUSERNAME());

        // The status must not be null, because equalsIgnoreCase is called on it; matching ignores
        // case, so "approved" and "APPROVED" get the same colour.
        String status = obj.getCurrentStatus();

        if (status.equalsIgnoreCase("Pending")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if (status.equalsIgnoreCase("Conflicted")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.tabtextcolor));
        } else if (status.equalsIgnoreCase("In Process")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.colorproftext));
        } else if (status.equalsIgnoreCase("Rejected")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (status.equalsIgnoreCase("Approved")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (status.equalsIgnoreCase("Partially Approved")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.round_skyblue));
        } else if (status.equalsIgnoreCase("Settled")) {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            holder.text_status.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so RecyclerView never calls onBindViewHolder and
        // list.get is never reached.
        if (list == null)
            return 0;
        else
            return list.size();
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView text_exptype, text_date, text_expenses, text_status, text_refid, text_claimraised;

        public DataObjectHolder(View itemView) {
            super(itemView);

            text_exptype = (TextView) itemView.findViewById(R.id.text_exptype);
            text_date = (TextView) itemView.findViewById(R.id.text_date);
            text_expenses = (TextView) itemView.findViewById(R.id.text_expenses);
            text_status = (TextView) itemView.findViewById(R.id.text_status);
            text_refid = (TextView) itemView.findViewById(R.id.text_refid);
            text_claimraised = (TextView) itemView.findViewById(R.id.text_claimraised);
        }


    }
}
