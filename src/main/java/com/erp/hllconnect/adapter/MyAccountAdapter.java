/*
 * Shows monthly account entries in a RecyclerView. onBindViewHolder turns each entry's month
 * number into its English name, and shows the amount and status as stored, in a list_row_myaccount
 * row.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MyAccountPojo;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyViewHolder> {

    private List<MyAccountPojo> myAccountList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_month, tv_amount, tv_status;

        public MyViewHolder(View view) {
            super(view);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    public MyAccountAdapter(Context mcontext,List<MyAccountPojo> myAccountList) {
        this.myAccountList = myAccountList;
        this.context = mcontext;
    }

    @Override
    public MyAccountAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_myaccount, parent, false);
        return new MyAccountAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyAccountAdapter.MyViewHolder holder, final int position) {
        // Each row reads one MyAccountPojo and fills three text views from it.
        final MyAccountPojo myAccountPojo = myAccountList.get(position);

        // Each check compares the month as a string, so only "1" to "12" match exactly. For
        // example "3" shows "March", while "03" matches none and sets no month text. A null month
        // throws NullPointerException. All twelve checks run even after a match, because they are
        // separate ifs.
        if(myAccountPojo.getMonth().equals("1")){
            holder.tv_month.setText("January");
        }
        if(myAccountPojo.getMonth().equals("2")){
            holder.tv_month.setText("February");
        }
        if(myAccountPojo.getMonth().equals("3")){
            holder.tv_month.setText("March");
        }
        if(myAccountPojo.getMonth().equals("4")){
            holder.tv_month.setText("April");
        }
        if(myAccountPojo.getMonth().equals("5")){
            holder.tv_month.setText("May");
        }
        if(myAccountPojo.getMonth().equals("6")){
            holder.tv_month.setText("June");
        }
        if(myAccountPojo.getMonth().equals("7")){
            holder.tv_month.setText("July");
        }
        if(myAccountPojo.getMonth().equals("8")){
            holder.tv_month.setText("August");
        }
        if(myAccountPojo.getMonth().equals("9")){
            holder.tv_month.setText("September");
        }
        if(myAccountPojo.getMonth().equals("10")){
            holder.tv_month.setText("October");
        }
        if(myAccountPojo.getMonth().equals("11")){
            holder.tv_month.setText("November");
        }
        if(myAccountPojo.getMonth().equals("12")){
            holder.tv_month.setText("December");
        }
        // Amount and status are shown exactly as stored, with no formatting.
        holder.tv_amount.setText(myAccountPojo.getAmount());
        holder.tv_status.setText(myAccountPojo.getStatus());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must be non-null.
        return myAccountList.size();
    }
}
