/*
 * Binds a list of facilities to rows that show the facility name and its patient total, with
 * alternating white and background3 row colours. The rows are display only: no listeners are set,
 * and the constructor takes just the context and the list.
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
import com.erp.hllconnect.model.FacilityListPojo;

import java.util.List;

public class PatientFacilityListAdapter extends RecyclerView.Adapter<PatientFacilityListAdapter.MyViewHolder> {

    private Context context;

    /**
     * Read in every bind and for getItemCount, so it must not be null.
     */
    private List<FacilityListPojo> resultArrayList;
    private int LabCode;
    private String TYPE;

    public PatientFacilityListAdapter(Context context, List<FacilityListPojo> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    @Override
    public PatientFacilityListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.facility_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder's adapter position picks both the item and the stripe colour.
        int positions=holder.getAdapterPosition();
        FacilityListPojo item = resultArrayList.get(positions);
        holder.tv_facilityname.setText(item.getFacilityName());
        holder.tv_patientcount.setText(item.getTotalPatients());
        // Even positions get white and odd positions get background3, e.g. rows 0 and 2 white and
        // row 1 background3. Both branches set a colour, so a recycled row never keeps the
        // previous row's background.
        if (positions % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    /**
     * The constructor is private, but the enclosing adapter can still call it because the holder
     * is nested inside it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_facilityname,tv_patientcount;
        private LinearLayout ll_row;
        private MyViewHolder(View itemView) {
            super(itemView);
            tv_facilityname=(TextView)itemView.findViewById(R.id.tv_facilityname);
            tv_patientcount=(TextView)itemView.findViewById(R.id.tv_patientcount);
            ll_row=(LinearLayout)itemView.findViewById(R.id.ll_row);
        }
    }

}
