/*
 * Binds each claim attachment to a row showing its sub category, rupee amount and receipt name,
 * and substitutes fallbacks when hasText reports a value as missing. Only receipts whose name
 * begins with "http" get an underline and a click handler. That handler opens the document viewer
 * with the name as its "PDFLINK" extra when a network connection is available.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.UploadedDocumentViewer_Activity;
import com.erp.hllconnect.model.EmpExpAttachOutputPojo;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

/**
 * Receipt rows of one expense claim (the claim's Attachements), one per sub-expense: sub category,
 * amount and the uploaded receipt. A receipt whose name is a web address opens in the document
 * viewer. Used by the three expense receipt tabs.
 */
public class ExpenseAttachmentAdapter extends RecyclerView.Adapter<ExpenseAttachmentAdapter.MyViewHolder> {
    private Context context;
    private List<EmpExpAttachOutputPojo> attachmentList;

    public ExpenseAttachmentAdapter(Context context, List<EmpExpAttachOutputPojo> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category, tv_amount, tv_viewdoc;

        public MyViewHolder(View view) {
            super(view);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_viewdoc = (TextView) view.findViewById(R.id.tv_viewdoc);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_expense_attach, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmpExpAttachOutputPojo attachment = attachmentList.get(position);

        // A missing sub category shows "NA" and a missing amount shows "0", giving "Amount - ₹0".
        holder.tv_category.setText(hasText(attachment.getSubCategory()) ? attachment.getSubCategory() : "NA");
        holder.tv_amount.setText("Amount - \u20B9" + (hasText(attachment.getAmount()) ? attachment.getAmount() : "0"));

        final String receipt = attachment.getAttachementname();
        // Rows are recycled, so the underline from an earlier link row is cleared before deciding
        // again.
        holder.tv_viewdoc.setPaintFlags(holder.tv_viewdoc.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        if (hasText(receipt)) {
            holder.tv_viewdoc.setText(receipt);
            // A receipt name that is not a web address is shown as plain text with no click
            // action.
            if (receipt.startsWith("http")) {
                holder.tv_viewdoc.setPaintFlags(holder.tv_viewdoc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_viewdoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection the viewer is not started and a no-internet message
                        // is shown instead.
                        if (Utilities.isInternetAvailable(context)) {
                            context.startActivity(new Intent(context, UploadedDocumentViewer_Activity.class).putExtra("PDFLINK", receipt));
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                });
            } else {
                // Clears any listener left from a recycled link row.
                holder.tv_viewdoc.setOnClickListener(null);
            }
        } else {
            holder.tv_viewdoc.setText("Receipt not uploaded");
            // Also clears a listener a recycled row may still carry.
            holder.tv_viewdoc.setOnClickListener(null);
        }
    }

    /**
     * The server sends "", "NA" or "null" for a missing value.
     */
    private static boolean hasText(String value) {
        // Checks run on the trimmed value and ignore case for "NA" and "null", so " na " or "NULL"
        // both count as missing.
        return value != null && !value.trim().equals("") && !value.trim().equalsIgnoreCase("NA")
                && !value.trim().equalsIgnoreCase("null");
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }
}
