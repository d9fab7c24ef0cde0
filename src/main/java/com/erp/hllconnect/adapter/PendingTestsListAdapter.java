/*
 * Binds a list of pending tests to numbered rows, each showing a service name beside its count.
 * The list is read by reference on every bind and size query.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PendingTestsListPojo;

import java.util.List;

/**
 * The row count follows the list's size, so an empty list shows nothing.
 */
public class PendingTestsListAdapter extends RecyclerView.Adapter<PendingTestsListAdapter.MyViewHolder> {
    private Context context;
    private List<PendingTestsListPojo> pendingTestList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_srno, tv_testname, tv_testcount;

        public MyViewHolder(View view) {
            super(view);

            // Each row view is looked up once per holder and reused whenever the row is recycled.
            tv_srno = (TextView) view.findViewById(R.id.tv_srno);
            tv_testname = (TextView) view.findViewById(R.id.tv_testname);
            tv_testcount = (TextView) view.findViewById(R.id.tv_testcount);
        }
    }

    public PendingTestsListAdapter(Context context, List<PendingTestsListPojo> pendingTestList) {
        this.pendingTestList = pendingTestList;
        this.context = context;
    }

    @Override
    public PendingTestsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pendingtestslist, parent, false);
        return new PendingTestsListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The serial number comes from the adapter position, not from the data, so position 0
        // shows "1" and numbers shift if rows are removed.
        holder.tv_srno.setText(String.valueOf(position + 1));
        holder.tv_testname.setText(pendingTestList.get(position).getServiceName());
        // The count is passed straight to setText like the name beside it.
        holder.tv_testcount.setText(pendingTestList.get(position).getTestCount());
    }

    @Override
    public int getItemCount() {
        return pendingTestList.size();
    }
}
