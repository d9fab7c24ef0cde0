/*
 * Lists UTR records as rows showing the value date, the amount with a rupee sign, and the
 * beneficiary name. Tapping a row opens UTRDetails_Activity and hands it the whole UTRModel as the
 * "UTRModel" extra. The list and context are stored at construction, and the context is what
 * starts the activity.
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
import com.erp.hllconnect.activities.UTRDetails_Activity;
import com.erp.hllconnect.model.UTRModel;

import java.util.List;

public class UTRAdapter extends RecyclerView.Adapter<UTRAdapter.MyViewHolder> {
    private List<UTRModel> resultArrayList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_date,txt_amount,txt_beneficiary_name;
        public LinearLayout ll_mainLayout;

        /**
         * Private, yet the enclosing adapter may still call it, because Java lets an outer class
         * reach a nested class's private members.
         */
        private MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            txt_beneficiary_name = (TextView) view.findViewById(R.id.txt_beneficiary_name);
            ll_mainLayout = (LinearLayout)view.findViewById(R.id.main_layout);
        }
    }

    public UTRAdapter(List<UTRModel> resultArrayList, Context context){
        this.resultArrayList = resultArrayList;
        this.context = context;
    }
    @Override
    public UTRAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_utr, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UTRAdapter.MyViewHolder holder, int position) {
        // The position is taken from the holder instead of the parameter, and the row is captured
        // as final so the click listener can send it.
        final int itemPosition = holder.getAdapterPosition();
        final UTRModel utrModel=resultArrayList.get(itemPosition);

        holder.txt_date.setText(utrModel.getValueDate());
        // Puts the rupee sign and a space before the amount's string form, so an amount of 1500
        // shows as "₹ 1500".
        holder.txt_amount.setText("\u20B9 " + utrModel.getAmount());
        holder.txt_beneficiary_name.setText(utrModel.getBeneficiary());

        holder.ll_mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, UTRDetails_Activity.class);
                // putExtra accepts the model only as a Serializable or Parcelable, so UTRModel
                // travels as one of those.
                intent.putExtra("UTRModel",utrModel);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }
}
