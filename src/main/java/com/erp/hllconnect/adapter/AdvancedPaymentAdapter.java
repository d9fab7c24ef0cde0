/*
 * Shows advance payments in a RecyclerView, one list_row_payment row per AdvancePaymentModel, with
 * its paid date, rupee-prefixed amount and lab name. Tapping a row starts
 * AdvancePaymentDetails_Activity and passes it the whole model under the extra key
 * "AdvancePaymentModel", so that activity must read the same key. The adapter keeps the caller's
 * list by reference, so the row count and contents follow that list as it stands whenever
 * RecyclerView asks.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AdvancePaymentDetails_Activity;
import com.erp.hllconnect.model.AdvancePaymentModel;

import java.util.List;

public class AdvancedPaymentAdapter extends RecyclerView.Adapter<AdvancedPaymentAdapter.MyViewHolder> {

    private List<AdvancePaymentModel> resultArrayList;
    private Context context;

    public AdvancedPaymentAdapter(List<AdvancePaymentModel> resultArrayList, Context context) {
        this.resultArrayList = resultArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_payment, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The holder's adapter position, not the position argument, picks the model. Both are
        // captured as final so the click listener below opens the payment bound to this row.
        final int pos = holder.getAdapterPosition();

        final AdvancePaymentModel advancePaymentModel = resultArrayList.get(pos);

        holder.txt_date.setText(advancePaymentModel.getAdvancePaidDate());
        holder.txt_amount.setText("\u20B9 "+advancePaymentModel.getAmount());
        holder.txt_lab_name.setText(advancePaymentModel.getLabName());

        holder.ll_mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent advnaceDetail = new Intent(context, AdvancePaymentDetails_Activity.class);
                // This putExtra overload only accepts the model because its type is Serializable
                // or Parcelable; the detail screen looks it up by this exact key.
                advnaceDetail.putExtra("AdvancePaymentModel",advancePaymentModel);
                context.startActivity(advnaceDetail);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing that
        // list.
        return resultArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date, txt_lab_name, txt_amount;
        public LinearLayout ll_mainLayout;

        private MyViewHolder(View view) {

            super(view);

            txt_date = (TextView) view.findViewById(R.id.txt_date);

            txt_amount = (TextView) view.findViewById(R.id.txt_amount);

            txt_lab_name = (TextView) view.findViewById(R.id.txt_lab_name);

            ll_mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);

        }

    }
}
