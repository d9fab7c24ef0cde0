/*
 * Shows one card per district with its camp counts, and opens a lab-wise dashboard for the
 * district the user taps. The activity passes in the district list along with the month label and
 * the month and year ids it filtered by. onBindViewHolder parses the model's string counts into
 * formatted numbers. A row tap sends the district code and the same filter values on, so the next
 * screen shows the same period.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardCampLabWise_Activity;
import com.erp.hllconnect.model.CampListDistWise;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CampListDistWiseListAdapter extends RecyclerView.Adapter<CampListDistWiseListAdapter.MyViewHolder>
{
    /**
     * Used both to inflate rows and to start the next activity, so it needs to be a context that
     * can call startActivity without extra flags.
     */
    private Context context;
    private List<CampListDistWise> resultArrayList;
    /**
     * Filter values are passed unchanged to the next screen as MONTHNAME, MONTHID and YEARID, and
     * the constructor always replaces the -1 defaults.
     */
    private String monthName="";
    private int selectedMonthId=-1,selectedYearId=-1;
    public CampListDistWiseListAdapter(Context context, List<CampListDistWise> resultArrayList,String selectedFilterString,int selectedMonthId, int selectedYearId)
    {
        this.context=context;
        this.resultArrayList=resultArrayList;
        this.monthName=selectedFilterString;
        this.selectedMonthId=selectedMonthId;
        this.selectedYearId=selectedYearId;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.list_row_campdistwise, parent, false);
        return new  MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Reads the item at the holder's current adapter position, which the click listener below
        // also captures. Every count string must parse as a decimal int, or Integer.parseInt
        // throws NumberFormatException and the bind fails.
        final int adapterposition=holder.getAdapterPosition();
        CampListDistWise campListDistWise=resultArrayList.get(adapterposition);

        holder.tv_districtname.setText("District - "+campListDistWise.getDISTNAME());
        // Locale.US grouping gives comma separators whatever the device locale, so "12345" is
        // shown as 12,345.
        holder.tv_totalcamps.setText("Total Camps - "+NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getTotalCamp())));
        holder.tv_campcompleted.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getCampCompleted())));

        // In process is the sum of five stages: requested, internally approved, DC approved, plan
        // completed and government approved. For example, 2, 3, 1, 0 and 4 display as 10.
        int campinprocess = Integer.parseInt(campListDistWise.getCampRequested())+Integer.parseInt(campListDistWise.getInternalApproved())+ Integer.parseInt(campListDistWise.getDCApproved())+Integer.parseInt(campListDistWise.getPlanCompleted())+Integer.parseInt(campListDistWise.getGovApproved());
        holder.tv_campinprocess.setText(NumberFormat.getNumberInstance(Locale.US).format(campinprocess));
        holder.tv_campcanceled.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getCampCanceled())));
        // Rejected adds DC and internal rejections, so 1 and 2 show as 3.
        final int camprejected= Integer.parseInt(campListDistWise.getDCRejected())+Integer.parseInt(campListDistWise.getInternalRejected());
        holder.tv_camprejected.setText(NumberFormat.getNumberInstance(Locale.US).format(camprejected));

        holder.ll_row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            // Reads the district code again from the list, at the position captured during
            // binding.
            context.startActivity(new Intent(context,DashboardCampLabWise_Activity.class)
                    .putExtra("DISTCODE",resultArrayList.get(adapterposition).getDISTLGDCODE())
                    .putExtra("MONTHNAME",monthName)
                    .putExtra("MONTHID",selectedMonthId)
                    .putExtra("YEARID",selectedYearId));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return resultArrayList.size();
    }

    /**
     * Defers to the base class, which returns 0 for every position, so all rows share one view
     * type.
     */
    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_districtname,tv_totalcamps,tv_campcompleted,tv_campinprocess,tv_campcanceled,tv_camprejected;
        private LinearLayout ll_row;

        private MyViewHolder(View itemView)
        {
            super(itemView);
            tv_districtname=(TextView)itemView.findViewById(R.id.tv_districtname);
            tv_totalcamps=(TextView)itemView.findViewById(R.id.tv_totalcamps);
            tv_campcompleted=(TextView)itemView.findViewById(R.id.tv_campcompleted);
            tv_campinprocess=(TextView)itemView.findViewById(R.id.tv_campinprocess);
            tv_campcanceled=(TextView)itemView.findViewById(R.id.tv_campcanceled);
            tv_camprejected=(TextView)itemView.findViewById(R.id.tv_camprejected);
            ll_row=(LinearLayout)itemView.findViewById(R.id.ll_row);
        }
    }
}
