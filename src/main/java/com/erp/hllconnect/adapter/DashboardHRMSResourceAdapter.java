/*
 * Lists resources in a RecyclerView, one numbered row per HRMSdashboardResource_List item showing
 * its name and mobile number. The adapter reads from the list reference given at construction. The
 * holder resolves its text views once when the row is inflated, and onBindViewHolder fills them
 * for whichever position the RecyclerView asks for.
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
import com.erp.hllconnect.model.HRMSdashboardResource_List;

import java.util.ArrayList;

public class DashboardHRMSResourceAdapter extends RecyclerView.Adapter<DashboardHRMSResourceAdapter.DataObjectHolder> {
    private ArrayList<HRMSdashboardResource_List> list;
    private Context mContext;

    public DashboardHRMSResourceAdapter(Context act, ArrayList<HRMSdashboardResource_List> resourceList) {
        mContext = act;
        list = resourceList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_dashboardhrmsresource, parent, false);
        DataObjectHolder vh = new DataObjectHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final HRMSdashboardResource_List post = list.get(position);
        // The serial number is 1-based and derived from the adapter position, so position 0 shows
        // "1." and position 4 shows "5."; it follows list order, not any field of the item.
        holder.SRNO.setText((position + 1) + ".");
        holder.resourceName.setText(post.getName());
        holder.mobileNumber.setText(post.getMobileNo());


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Finds the serial, name and mobile number views once per inflated row so each bind only sets
     * text.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_linearlayout;
        private TextView SRNO, resourceName, mobileNumber;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ll_linearlayout = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
            SRNO = (TextView) itemView.findViewById(R.id.text_srno);
            resourceName = (TextView) itemView.findViewById(R.id.text_resourcename);
            mobileNumber = (TextView) itemView.findViewById(R.id.text_mobilenumber);

        }


    }


}
