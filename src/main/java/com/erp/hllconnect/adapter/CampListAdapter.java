/*
 * Shows camp summaries in a RecyclerView, copying each entry's lab name, camp id, start and end
 * dates, and status into one list_row_camplist row.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampDetailsListPojo;

import java.util.List;

public class CampListAdapter extends RecyclerView.Adapter<CampListAdapter.MyViewHolder> {


    private List<CampDetailsListPojo> resultList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_campid, tv_enddate, tv_startdate, tv_labname, tv_status;

        public MyViewHolder(View view) {
            super(view);

            tv_campid = view.findViewById(R.id.tv_campid);
            tv_startdate = view.findViewById(R.id.tv_startdate);
            tv_enddate = view.findViewById(R.id.tv_enddate);
            tv_labname = view.findViewById(R.id.tv_labname);
            tv_status = view.findViewById(R.id.tv_status);

        }
    }


    public CampListAdapter(Context context, List<CampDetailsListPojo> resultList) {
        this.resultList = resultList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_camplist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All five getters are read by position on each bind with no formatting, so a row always
        // reflects the caller's list as it stands when bound.
        holder.tv_labname.setText(resultList.get(position).getLabName());
        holder.tv_campid.setText(resultList.get(position).getCampId());
        holder.tv_startdate.setText(resultList.get(position).getCampStartDate());
        holder.tv_enddate.setText(resultList.get(position).getCampEndDate());
        holder.tv_status.setText(resultList.get(position).getCampStatus());


    }


    @Override
    public int getItemCount() {
        // Row count is the list's current size.
        return resultList.size();
    }
}
