/*
 * Shows per-facility patient counts, one row per PatientCountFacilityWisePojo, with the facility
 * name and the special, normal and total counts. Each value is prefixed with its own label. The
 * total is shown as given by the model and is not computed from the other two counts here.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PatientCountFacilityWisePojo;

import java.util.List;

public class PatientCountFacWiseAdapter extends RecyclerView.Adapter<PatientCountFacWiseAdapter.MyViewHolder> {
    private List<PatientCountFacilityWisePojo> patientCountList;
    private Context context;

    public PatientCountFacWiseAdapter(Context context, List<PatientCountFacilityWisePojo> patientCountList) {
        this.patientCountList = patientCountList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_patcountfacwise, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each line joins a fixed label to the model value, so a row reads like "Total - 12", and
        // a null value appears as the text "null".
        holder.tv_labname.setText("Facility - " + patientCountList.get(position).getFacilityName());
        holder.tv_special.setText("Special - " + patientCountList.get(position).getSpecial());
        holder.tv_normal.setText("Normal - " + patientCountList.get(position).getNormal());
        holder.tv_total.setText("Total - " + patientCountList.get(position).getTotal());
    }

    @Override
    public int getItemCount() {
        return patientCountList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_labname, tv_special, tv_normal, tv_total;

        /**
         * All four views are looked up once when the holder is created, so binding only sets their
         * text.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_labname = (TextView) view.findViewById(R.id.tv_labname);
            tv_special = (TextView) view.findViewById(R.id.tv_special);
            tv_normal = (TextView) view.findViewById(R.id.tv_normal);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
        }
    }
}
