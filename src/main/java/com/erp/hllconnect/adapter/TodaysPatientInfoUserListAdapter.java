/*
 * Lists dashboard users with their facility or lab name, full name and designation code. It sets
 * each row's phone icon from one flag given at construction. A flag of "1" gives the normal phone
 * icon, "0" the red one, and the same flag applies to every row.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PatienyEntryDashboard_Pojo;

import java.util.List;

public class TodaysPatientInfoUserListAdapter extends RecyclerView.Adapter<TodaysPatientInfoUserListAdapter.MyViewHolder> {
    private List<PatienyEntryDashboard_Pojo> userList;
    private Context context;
    /**
     * The default "0" is always replaced by the constructor's argument.
     */
    private String IspatientEntryFacility = "0";

    public TodaysPatientInfoUserListAdapter(Context context, List<PatienyEntryDashboard_Pojo> userList,String mark) {

        this.userList = userList;
        this.context = context;
        this.IspatientEntryFacility=mark;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView facilityName, name, designation;
        public ImageView img_call;


        public MyViewHolder(View view) {
            super(view);

            facilityName = (TextView) view.findViewById(R.id.txt_facility);
            name = (TextView) view.findViewById(R.id.txt_name);
            designation = (TextView) view.findViewById(R.id.txt_designations);
            img_call = (ImageView) view.findViewById(R.id.img_call);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_availabilityuser, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PatienyEntryDashboard_Pojo userinfoList_pojo = new PatienyEntryDashboard_Pojo();

        userinfoList_pojo = userList.get(position);

        holder.facilityName.setText(userinfoList_pojo.getCenter_Lab_Name());
        holder.name.setText(userinfoList_pojo.getFullname());
        holder.designation.setText(userinfoList_pojo.getDesgShortCode());
        // Any flag other than "1" or "0" sets no drawable, so the icon stays as the layout or a
        // recycled row left it.
        if(IspatientEntryFacility.equalsIgnoreCase("1")){
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone));
        }
        if(IspatientEntryFacility.equalsIgnoreCase("0")){
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phonered));
        }


    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so the list must be non-null.
        return userList.size();
    }
}
