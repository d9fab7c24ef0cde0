/*
 * Shows the tests of one patient, each row with the service name and a status word. The status
 * comes from the statusID given at construction rather than from each test, so every row shows the
 * same word.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PathoTestListPojo;

import java.util.List;

public class PathoTestListAdapter extends RecyclerView.Adapter<PathoTestListAdapter.MyViewHolder> {

    private Context context;
    private List<PathoTestListPojo> pathoTestList;
    /**
     * status is recomputed on every bind but depends only on statusID, which does not change after
     * construction.
     */
    private String statusID, typeID, status;

    public PathoTestListAdapter(Context context, List<PathoTestListPojo> pathoTestList, String statusID, String typeID) {
        this.pathoTestList = pathoTestList;
        this.context = context;
        this.statusID = statusID;
        this.typeID = typeID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_pathotestlist, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The mapping is "L" to Completed, "P" to Authenticated and "Q" to Printed; any other code
        // leaves status as it was, which is null if no bind has set it.
        if (statusID.equals("L")) {
            status = "Completed";
        } else if (statusID.equals("P")) {
            status = "Authenticated";
        } else if (statusID.equals("Q")) {
            status = "Printed";
        }

        holder.tv_status.setText(status);
        holder.tv_testname.setText(pathoTestList.get(position).getServiceName());

    }

    @Override
    public int getItemCount() {
        return pathoTestList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_status, tv_testname;

        public MyViewHolder(View view) {
            super(view);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_testname = (TextView) view.findViewById(R.id.tv_testname);

        }
    }
}
