/*
 * Binds a list of patient entries to numbered rows showing each full name and reporting date. It
 * uses the same row structure as the pending tests list adapter, but inflates
 * list_row_pendingpattestslist.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PendingTestsPatListPojo;

import java.util.List;

/**
 * Holds the caller's list directly, so getItemCount and each bind reflect its current contents.
 */
public class PendingTestsPatListAdapter extends RecyclerView.Adapter<PendingTestsPatListAdapter.MyViewHolder> {
    private Context context;
    private List<PendingTestsPatListPojo> pendingTestList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_srno, tv_testname, tv_testcount;

        /**
         * View ids match the pending tests row layout, so this layout must define tv_srno,
         * tv_testname and tv_testcount.
         */
        public MyViewHolder(View view) {
            super(view);

            tv_srno = (TextView) view.findViewById(R.id.tv_srno);
            tv_testname = (TextView) view.findViewById(R.id.tv_testname);
            tv_testcount = (TextView) view.findViewById(R.id.tv_testcount);
        }
    }

    public PendingTestsPatListAdapter(Context context, List<PendingTestsPatListPojo> pendingTestList) {
        this.pendingTestList = pendingTestList;
        this.context = context;
    }

    @Override
    public PendingTestsPatListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pendingpattestslist, parent, false);
        return new PendingTestsPatListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The serial number is position plus one, so the third row (position 2) shows "3".
        holder.tv_srno.setText(String.valueOf(position + 1));
        // The tv_testname view shows the patient's full name and tv_testcount shows the reporting
        // date string.
        holder.tv_testname.setText(pendingTestList.get(position).getFullName());
        holder.tv_testcount.setText(pendingTestList.get(position).getReportingDate());
    }

    @Override
    public int getItemCount() {
        return pendingTestList.size();
    }
}
