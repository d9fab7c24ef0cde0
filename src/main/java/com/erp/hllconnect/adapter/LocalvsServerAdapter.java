/*
 * Binds each lab's comparison into four labelled lines, pairing the lab's own Actual_ count with
 * the server's count for patients, tests and pending; for example, a patients line reads "Patients
 * - Local 12 / Server 15".
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LocalvsServerPojo;

import java.util.List;

/**
 * One row per lab of the local vs server dashboard: patients, tests and pending, each as the
 * lab's own (Actual_) count against the count held on the server.
 */
public class LocalvsServerAdapter extends RecyclerView.Adapter<LocalvsServerAdapter.MyViewHolder> {
    private List<LocalvsServerPojo> list;

    /**
     * The context argument is not kept; only the list is stored.
     */
    public LocalvsServerAdapter(Context context, List<LocalvsServerPojo> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_localvsserver, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocalvsServerPojo row = list.get(position);
        // Values are concatenated as returned, so a null field would show as the text "null".
        holder.tv_labname.setText("Lab - " + row.getLabName());
        holder.tv_patientcount.setText("Patients - Local " + row.getActual_Patients() + " / Server " + row.getTotal_Patient_Count());
        holder.tv_testcount.setText("Tests - Local " + row.getActual_Test_Count() + " / Server " + row.getTest_Count());
        holder.tv_pending.setText("Pending - Local " + row.getActual_Pending() + " / Server " + row.getTotal_Pending_Count());
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_labname, tv_patientcount, tv_testcount, tv_pending;

        public MyViewHolder(View view) {
            super(view);
            tv_labname = (TextView) view.findViewById(R.id.tv_labname);
            tv_patientcount = (TextView) view.findViewById(R.id.tv_patientcount);
            tv_testcount = (TextView) view.findViewById(R.id.tv_testcount);
            tv_pending = (TextView) view.findViewById(R.id.tv_pending);
        }
    }
}
