/*
 * Binds a list of lab tests to rows showing each test's id and name; a null list is shown as
 * empty.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabTestArray;

import java.util.ArrayList;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.DataObjectHolder> {
    Context mContext;
    String typeid = "";
    String thirdlevel = "0";
    ArrayList<LabTestArray> testList;

    public TestListAdapter(Context mContext, ArrayList<LabTestArray> testList) {
        this.mContext = mContext;
        this.testList = testList;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_id, tv_test;
        LinearLayout ll_main;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_test = (TextView) itemView.findViewById(R.id.tv_test);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_assigntest, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Uses the position argument directly, so the list must not change without a matching
        // notify call.
        LabTestArray test = testList.get(position);
        holder.tv_id.setText(test.getTestId());
        holder.tv_test.setText(test.getTestName());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView draws nothing instead of failing in
        // onBindViewHolder.
        return testList == null ? 0 : testList.size();
    }
}
