/*
 * Shows one dashboard card per center type with its active center and onboarding counts, colouring
 * each card from caller-supplied color and drawable arrays matched to the row position.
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

public class DashboardHRMSAdapter  extends RecyclerView.Adapter<DashboardHRMSAdapter.DataObjectHolder>
{

    /**
     * The list belongs to the caller, and both the item count and binding read it directly.
     */
    private ArrayList<HRMSdashboard_List> list;
    private int[] colorArray;
    private int[] drawableArray;
    private Context mContext;

    public DashboardHRMSAdapter(Context context,int[] colorArray,int[] drawableArray, ArrayList<HRMSdashboard_List> list) {
        this.mContext = context;
        this.colorArray=colorArray;
        this.drawableArray=drawableArray;
        this.list = list;
    }

    @Override
    public DashboardHRMSAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_dashboardhrms, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(v);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final  DataObjectHolder holder, final int position) {
        HRMSdashboard_List model = list.get(position);
        holder.titleTv.setText(model.getCenterTypName());
        // Counts are zero-padded to four digits, so "42" shows as 0042, while longer values such
        // as 12345 print in full. A non-numeric count throws NumberFormatException.
        holder.activecenterCount.setText(String.format("%04d", Integer.parseInt(model.getCenterCount())));
        holder.onboardingCount.setText(String.format("%04d", Integer.parseInt(model.getOnbordingCount())));

        // Colors and drawables are matched by position, so rows at or beyond an array's length
        // skip that styling step. With four colors, for example, the fifth row sets no title
        // background here.
        if(position<colorArray.length)
        {
            holder.title_LL .setBackgroundColor(colorArray[position]);
        }
        if(position<drawableArray.length)
        {
            // Both count views get the same drawable for that position.
            holder.activecenterCount.setBackgroundDrawable(mContext.getResources().getDrawable(drawableArray[position]));
            holder.onboardingCount.setBackgroundDrawable(mContext.getResources().getDrawable(drawableArray[position]));
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title bar container and three text views, found once when the row is created.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        private TextView titleTv,activecenterCount,onboardingCount;
        private LinearLayout title_LL;
        public DataObjectHolder(View itemView) {
            super(itemView);
            title_LL = (LinearLayout) itemView.findViewById(R.id.ll_title);
            titleTv = (TextView) itemView.findViewById(R.id.tv_dashboardtitle);
            activecenterCount=(TextView)itemView.findViewById(R.id.tv_activecenter_count);
            onboardingCount=(TextView)itemView.findViewById(R.id.tv_onboarding_count);

        }
    }
}
