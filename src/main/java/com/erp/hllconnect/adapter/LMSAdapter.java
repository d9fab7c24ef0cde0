/*
 * Builds the leave-management menu as icon-and-title rows in a RecyclerView, where the approval
 * entries depend on the designation id. The constructor fills optionsList once, in display order.
 * onBindViewHolder sets the title and picks the icon by option id, and a tap on the title starts
 * the activity mapped to that id. Icons and target activities are linked to options only through
 * the string ids '1' to '7', so navigate, setImageIcon and the list must stay in step.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LeaveApplicationActivity;
import com.erp.hllconnect.activities.LeaveApplicationApproval_Activity;
import com.erp.hllconnect.activities.LeaveApplicationStatusActivity;
import com.erp.hllconnect.activities.LeaveBalanceActivity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffApproval_Activity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffRequest_Activity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffStatus_Activity;

import java.util.ArrayList;

public class LMSAdapter extends RecyclerView.Adapter<LMSAdapter.DataObjectHolder> {

    ArrayList<Model> optionsList;
    Context mContext;
    int DESGID;

    /**
     * With DESGID 2 the list holds five entries (ids 1, 2, 3, 5 and 6). With an id outside the
     * twelve listed below, such as 1, it holds all seven.
     */
    public LMSAdapter(Context context,int DESGID) {
        this.mContext = context;
        optionsList = new ArrayList<>();
        this.DESGID=DESGID;
        optionsList.add(new Model("1", "Leave Application"));
        optionsList.add(new Model("2", "Leave Application Status"));
        optionsList.add(new Model("3", "Leave Balance"));
        // approval options are hidden for these designations
        if (DESGID != 2 && DESGID != 10 && DESGID != 4 && DESGID != 6 && DESGID != 18 && DESGID != 8 && DESGID != 7 && DESGID != 17 && DESGID != 15 && DESGID != 9 && DESGID != 11 && DESGID != 12)
        optionsList.add(new Model("4", "Leave Application Approval"));

        optionsList.add(new Model("5", "Compensatory - Off Requisition"));

        optionsList.add(new Model("6", "Compensatory - Off Status"));

        // Uses the same exclusion test as option 4, so both approval entries appear together or
        // not at all.
        if (DESGID != 2 && DESGID != 10 && DESGID != 4 && DESGID != 6 && DESGID != 18 && DESGID != 8 && DESGID != 7 && DESGID != 17 && DESGID != 15 && DESGID != 9 && DESGID != 11 && DESGID != 12)
        optionsList.add(new Model("7", "Compensatory - Off Approval"));
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_lms, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Positions index the filtered list, not the ids: for DESGID 2, position 3 holds id '5'.
        final String name = optionsList.get(position).name;
        holder.titleTv.setText(name);
        setImageIcon(holder, position);

        // Only the title text is clickable; taps on the icon are not handled here.
        holder.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigate(position);
            }
        });

    }

    private void navigate(int position) {
        // Switches on the id rather than the position, so the gaps left by hidden approval entries
        // still lead to the right activity. An unknown id does nothing.
        switch (optionsList.get(position).id) {
            case "1":
                mContext.startActivity(new Intent(mContext, LeaveApplicationActivity.class));
                break;
            case "2":
                mContext.startActivity(new Intent(mContext, LeaveApplicationStatusActivity.class));
                break;
            case "3":
                mContext.startActivity(new Intent(mContext, LeaveBalanceActivity.class));
                break;
            case "4":
                mContext.startActivity(new Intent(mContext, LeaveApplicationApproval_Activity.class));
                break;
            case "5":
                mContext.startActivity(new Intent(mContext, LeaveCompensatoryOffRequest_Activity.class));
                break;
            case "6":
                mContext.startActivity(new Intent(mContext, LeaveCompensatoryOffStatus_Activity.class));
                break;
            case "7":
                mContext.startActivity(new Intent(mContext, LeaveCompensatoryOffApproval_Activity.class));
                break;

            default:
                break;
        }

    }

    private void setImageIcon(DataObjectHolder holder, int position) {
        // Sets the icon with setBackgroundResource, so it is drawn as the ImageView's background
        // rather than as its image source.
        switch (optionsList.get(position).id) {
            case "1":
                holder.imv.setBackgroundResource(R.drawable.icon_leaveapplication);
                break;
            case "2":
                holder.imv.setBackgroundResource(R.drawable.icon_leaveapplicationstatus);
                break;
            case "3":
                holder.imv.setBackgroundResource(R.drawable.icon_leavebalance);
                break;
            case "4":
                holder.imv.setBackgroundResource(R.drawable.icon_leaveapplicationapproveal);
                break;
            case "5":
                holder.imv.setBackgroundResource(R.drawable.icon_compensationrequisition);
                break;
            case "6":
                holder.imv.setBackgroundResource(R.drawable.icon_compensationrequisitionstatus);
                break;
            case "7":
                holder.imv.setBackgroundResource(R.drawable.icon_compensationrequisitionapproval);
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        ImageView imv;

        public DataObjectHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.lms_list_row_tv);
            imv = (ImageView) itemView.findViewById(R.id.lms_list_row_imv);

        }
    }

    /**
     * Model is a non-static inner class, so each instance keeps a reference to its adapter. Its id
     * drives the icon and the navigation, and its name is the shown title.
     */
    public class Model {
        String id;
        String name;

        public Model(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
