/*
 * Shows a read-only list of facilities, one row per model, with the facility name and the value of
 * getFtypeCat in each row. Rows alternate between the white and background3 colors by position,
 * giving a striped look. Only the context and the list passed to the constructor are set.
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
import com.erp.hllconnect.model.ServiceLocationFacilityModel;

import java.util.List;

public class ServiceLocationFacilityAdapter extends RecyclerView.Adapter<ServiceLocationFacilityAdapter.MyViewHolder> {
    private Context context;
    private List<ServiceLocationFacilityModel> resultArrayList;
    private int LabCode;
    private String TYPE;

    public ServiceLocationFacilityAdapter(Context context, List<ServiceLocationFacilityModel> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_facilityname, tv_patientcount;
        private LinearLayout ll_row;

        private MyViewHolder(final View view) {
            super(view);
            tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
            tv_patientcount = (TextView) view.findViewById(R.id.tv_patientcount);
            ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
        }
    }

    @Override
    public ServiceLocationFacilityAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.facility_list_row, parent, false);
        return new ServiceLocationFacilityAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceLocationFacilityAdapter.MyViewHolder holder, int i) {
        // The holder's current adapter position drives both the lookup and the stripe color.
        int position = holder.getAdapterPosition();
        final ServiceLocationFacilityModel serviceLocationFacilityModel = resultArrayList.get(position);

        holder.tv_facilityname.setText(serviceLocationFacilityModel.getFacilityName());
        // The second column is filled from getFtypeCat as a plain string, with no number
        // formatting.
        holder.tv_patientcount.setText(serviceLocationFacilityModel.getFtypeCat());

        // Both branches set a color on every bind, so a recycled row never keeps the previous
        // row's shade. For example, position 0 is white, 1 is background3 and 2 is white again.
        if (position % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }
}
