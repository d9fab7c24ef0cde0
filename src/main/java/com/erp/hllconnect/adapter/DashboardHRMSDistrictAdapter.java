/*
 * Shows one row per district in a RecyclerView, filling a district name and two count values from
 * each HRMSdashboard_List item and shading rows in two alternating background colours. The adapter
 * keeps a reference to the caller's list rather than a copy, so rows are read from that list
 * whenever the RecyclerView binds them. The holder looks up its views once when a row is inflated,
 * and onBindViewHolder reuses them for whichever position is requested.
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
import com.erp.hllconnect.model.HRMSdashboard_List;

import java.util.ArrayList;

public class DashboardHRMSDistrictAdapter extends RecyclerView.Adapter<DashboardHRMSDistrictAdapter.DataObjectHolder> {
    private ArrayList<HRMSdashboard_List> list;
    /**
     * Context used only to resolve the background colour resources while binding.
     */
    private Context mContext;

    public DashboardHRMSDistrictAdapter(Context act, ArrayList<HRMSdashboard_List> districtList) {
        mContext = act;
        list = districtList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent lets the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_dashboardhrmsdistrict, parent, false);
        DataObjectHolder vh = new DataObjectHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final HRMSdashboard_List post = list.get(position);
        holder.locationName.setText(post.getDISTNAME());
        holder.row1.setText(post.getCenterCount());
        holder.row2.setText(post.getOnbordingCount());
        // alternate row backgrounds
        if (position % 2 != 0) {
            // Odd positions such as 1 and 3 get background1, while 0, 2 and so on get background2;
            // both branches set a colour, so a recycled row never keeps the shade from its
            // previous position.
            holder.ll_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.background1));
        } else {
            holder.ll_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.background2));
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Caches the row's child views so binding does not search the view hierarchy each time.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_linearlayout, title_LL;
        private TextView locationName, row1, row2;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ll_linearlayout = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
            locationName = (TextView) itemView.findViewById(R.id.text_locationname);
            row1 = (TextView) itemView.findViewById(R.id.text_row1);
            row2 = (TextView) itemView.findViewById(R.id.text_row2);

        }


    }


}
