/*
 * Shows one row per OutputBean, with its getDesgName text and its MARKED, NOTMARKED, TOTAL and
 * holiday counts. Rows are inflated from list_row_availability_designationwise using the
 * constructor's context, filled in onBindViewHolder, and given no click handling. The list is held
 * by reference, so its current size sets the row count.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.AvailabilityConsolidatedDesignModel;

import java.util.List;

public class AvailabilityConsolidatedDesignAdapter extends RecyclerView.Adapter<AvailabilityConsolidatedDesignAdapter.MyViewHolder> {

    private Context context;
    private List<AvailabilityConsolidatedDesignModel.OutputBean> availabilityList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_designation_type;
        private TextView tv_marked;
        private TextView tv_not_marked;
        private TextView tv_total;
        private TextView tv_holiday;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_designation_type = (TextView) itemView.findViewById(R.id.tv_designation_type);
            tv_marked = (TextView) itemView.findViewById(R.id.tv_marked);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            tv_not_marked = (TextView) itemView.findViewById(R.id.tv_not_marked);
            tv_holiday = (TextView) itemView.findViewById(R.id.tv_holiday);
        }
    }

    public AvailabilityConsolidatedDesignAdapter(Context context, List<AvailabilityConsolidatedDesignModel.OutputBean> availabilityList) {
        this.context = context;
        this.availabilityList = availabilityList;
    }

    @Override
    public AvailabilityConsolidatedDesignAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_row_availability_designationwise, parent, false);
        return new AvailabilityConsolidatedDesignAdapter.MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final AvailabilityConsolidatedDesignAdapter.MyViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();

        // The bean is looked up by the holder's adapter position rather than by the position
        // argument.
        AvailabilityConsolidatedDesignModel.OutputBean bean = availabilityList.get(pos);

        holder.tv_designation_type.setText(bean.getDesgName());
        // String.valueOf turns each count into text; passing an int straight to setText would make
        // it look up a string resource with that id.
        holder.tv_marked.setText(String.valueOf(bean.getMARKED()));
        holder.tv_not_marked.setText(String.valueOf(bean.getNOTMARKED()));
        holder.tv_total.setText(String.valueOf(bean.getTOTAL()));
        holder.tv_holiday.setText(String.valueOf(bean.getHolidayCount()));

    }

    @Override
    public int getItemCount() {
        return availabilityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
