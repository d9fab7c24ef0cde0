/*
 * Lists multi-lab orders in a RecyclerView, showing each order's number and test name in a
 * list_row_multilaborder row; the row's checkbox is only stored in a static field and is never
 * bound to an order.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MultiLabOrderPojo;

import java.util.List;

public class MultiLabProcessOrderAdapter extends RecyclerView.Adapter<MultiLabProcessOrderAdapter.MyViewHolder> {

    private List<MultiLabOrderPojo> multiLabOrderPojo;
    private Context context;

    /**
     * Static and reassigned by every new view holder, so it points to the checkbox of the most
     * recently created row; this adapter never reads it.
     */
    public static CheckBox chkAll;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_orderno, tv_testname;

        public MyViewHolder(View view) {
            super(view);
            tv_orderno = (TextView) view.findViewById(R.id.tv_orderno);
            tv_testname = (TextView) view.findViewById(R.id.tv_testname);
            chkAll = (CheckBox) view.findViewById(R.id.chkAll);
        }
    }

    public MultiLabProcessOrderAdapter(Context mcontext,List<MultiLabOrderPojo> multiLabOrderPojo) {
        this.multiLabOrderPojo = multiLabOrderPojo;
        this.context = mcontext;
    }

    @Override
    public MultiLabProcessOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_multilaborder, parent, false);
        return new MultiLabProcessOrderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MultiLabProcessOrderAdapter.MyViewHolder holder, final int position) {
        // Order number and test name are shown as stored, with no formatting.
        holder.tv_orderno.setText(multiLabOrderPojo.get(position).getOrderNo());
        holder.tv_testname.setText(multiLabOrderPojo.get(position).getTestName());
    }

    @Override
    public int getItemCount() {
        // Unlike MenuGridAdapter there is no null check, so the list passed in must be non-null.
        return multiLabOrderPojo.size();
    }
}
