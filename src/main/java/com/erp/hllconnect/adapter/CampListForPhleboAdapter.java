/*
 * Lists camps for a phlebotomist by copying each CampList's id, organization, facility name and
 * start date into a row's four text views, with no formatting and no click handling.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampList;

import java.util.List;

public class CampListForPhleboAdapter extends RecyclerView.Adapter<CampListForPhleboAdapter.MyViewHolder>
{
    private List<CampList> resultList;
    private Context context;
    public CampListForPhleboAdapter(Context context,List<CampList> resultList)
    {
        this.resultList=resultList;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_camplistforphlebo, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Each row reads the list at the bound position and sets the model's strings exactly as
        // returned.
        holder.tv_campid.setText(resultList.get(position).getCampId());
        holder.tv_organization.setText(resultList.get(position).getCampOrganization());
        holder.tv_facilityname.setText(resultList.get(position).getFacilityName());
        holder.tv_startdate.setText(resultList.get(position).getCampStartDate());
    }

    @Override
    public int getItemCount()
    {
        return resultList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The views are looked up once per holder, so binding does no view searches.
         */
        public TextView tv_campid, tv_organization,tv_facilityname,tv_startdate;

        public MyViewHolder(View v)
        {
            super(v);
            tv_campid = (TextView) v.findViewById(R.id.tv_campid);
            tv_organization = (TextView)v.findViewById(R.id.tv_organization);
            tv_facilityname=(TextView)v.findViewById(R.id.tv_facilityname);
            tv_startdate = (TextView)v.findViewById(R.id.tv_startdate);
        }

    }
}
