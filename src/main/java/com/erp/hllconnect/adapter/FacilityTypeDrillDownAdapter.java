/*
 * Fills a RecyclerView with facility rows, each showing the facility name, district name and short
 * facility type. Rows alternate between white and background3 by position.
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
import com.erp.hllconnect.model.FacilityTypeDrillDownList;

import java.util.List;

public class FacilityTypeDrillDownAdapter extends RecyclerView.Adapter<FacilityTypeDrillDownAdapter.MyViewHolder> {


    private List<FacilityTypeDrillDownList> resultArrayList;
    private Context context;


    public FacilityTypeDrillDownAdapter(Context context, List<FacilityTypeDrillDownList> arrayList) {

        this.context = context;
        this.resultArrayList = arrayList;
    }


    @Override
    public FacilityTypeDrillDownAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_facilitytype, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Uses the holder's current adapter position, so the list lookup and the colour parity
        // below agree.
        position = holder.getAdapterPosition();
        FacilityTypeDrillDownList item = resultArrayList.get(position);


        holder.tv_facilityname.setText(item.getFACILITYNAME());
        holder.tv_districtname.setText(item.getDISTNAME());
        holder.tv_facilitytype.setText(item.getFTypeShort());

        // Even rows are white and odd rows use background3, matching the striping of the other
        // drill-down lists.
        if (position % 2 == 0)
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        else
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_facilityname, tv_districtname, tv_facilitytype;
        private LinearLayout ll_row;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        private MyViewHolder(View v) {
            super(v);

            tv_facilityname = v.findViewById(R.id.tv_facilityname);
            tv_districtname = v.findViewById(R.id.tv_districtname);
            tv_facilitytype = v.findViewById(R.id.tv_facilitytype);
            ll_row = v.findViewById(R.id.ll_row);

        }
    }
}
