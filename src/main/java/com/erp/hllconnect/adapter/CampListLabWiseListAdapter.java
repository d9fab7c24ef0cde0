/*
 * Shows one card per lab with sample, test, patient and camp counts, reusing the district-wise
 * model type for lab rows. onBindViewHolder converts each string count into a number grouped in
 * the US style. Rows are for display only, with no tap handling attached.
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
import com.erp.hllconnect.model.CampListDistWise;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CampListLabWiseListAdapter extends RecyclerView.Adapter<CampListLabWiseListAdapter.MyViewHolder>
{
    private Context context;
    private List<CampListDistWise> resultArrayList;

    /**
     * Keeps the caller's list itself, so changes the caller makes need a notify call before they
     * show.
     */
    public CampListLabWiseListAdapter(Context context, List<CampListDistWise> resultArrayList)
    {
        this.context=context;
        this.resultArrayList=resultArrayList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.list_row_camplabwise, parent, false);
        return new CampListLabWiseListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // The item is read at the holder's adapter position. Each count getter must return a
        // decimal integer string, because Integer.parseInt throws NumberFormatException on null,
        // empty or non-numeric text.
        final int adapterposition=holder.getAdapterPosition();
        CampListDistWise campListDistWise=resultArrayList.get(adapterposition);
        // The district text view is reused for the lab name, shown with a "Lab - " prefix.
        holder.tv_districtname.setText("Lab - "+campListDistWise.getLabName());
        // The sample, test, patient and test-count figures are each formatted with Locale.US
        // grouping, so "2500" becomes 2,500.
        holder.tv_noofsamples.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getNoOfSamples())));
        holder.tv_nooftests.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getNoOfTest())));
        holder.tv_patientcount.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getPatientCount())));
        holder.tv_testcount.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getTestCount())));
        holder.tv_totalcamps.setText("Total Camps - "+NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getTotalCamp())));
        holder.tv_campcompleted.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getCampCompleted())));

        // Same in-process sum as the district list: requested, internally approved, DC approved,
        // plan completed and government approved. For example, 5, 0, 2, 1 and 3 give 11. An int
        // sum above Integer.MAX_VALUE would wrap around.
        int campinprocess = Integer.parseInt(campListDistWise.getCampRequested())+Integer.parseInt(campListDistWise.getInternalApproved())+ Integer.parseInt(campListDistWise.getDCApproved())+Integer.parseInt(campListDistWise.getPlanCompleted())+Integer.parseInt(campListDistWise.getGovApproved());
        holder.tv_campinprocess.setText(NumberFormat.getNumberInstance(Locale.US).format(campinprocess));
        holder.tv_campcanceled.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(campListDistWise.getCampCanceled())));
        // Rejected is DC plus internal rejections, so 4 and 1 show as 5.
        final int camprejected= Integer.parseInt(campListDistWise.getDCRejected())+Integer.parseInt(campListDistWise.getInternalRejected());
        holder.tv_camprejected.setText(NumberFormat.getNumberInstance(Locale.US).format(camprejected));

    }

    @Override
    public int getItemCount()
    {
        return resultArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The holder caches all ten text views and the row container, so binding does no lookups.
         */
        private TextView tv_districtname,tv_totalcamps,tv_campcompleted,tv_campinprocess,tv_campcanceled,tv_camprejected,tv_noofsamples,tv_nooftests,tv_patientcount,tv_testcount;
        private LinearLayout ll_row;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_districtname=(TextView)itemView.findViewById(R.id.tv_districtname);
            tv_totalcamps=(TextView)itemView.findViewById(R.id.tv_totalcamps);
            tv_campcompleted=(TextView)itemView.findViewById(R.id.tv_campcompleted);
            tv_campinprocess=(TextView)itemView.findViewById(R.id.tv_campinprocess);
            tv_campcanceled=(TextView)itemView.findViewById(R.id.tv_campcanceled);
            tv_camprejected=(TextView)itemView.findViewById(R.id.tv_camprejected);
            tv_noofsamples=(TextView)itemView.findViewById(R.id.tv_noofsamples);
            tv_nooftests=(TextView)itemView.findViewById(R.id.tv_nooftests);
            tv_patientcount=(TextView)itemView.findViewById(R.id.tv_patientcount);
            tv_testcount=(TextView)itemView.findViewById(R.id.tv_testcount);
            ll_row=(LinearLayout)itemView.findViewById(R.id.ll_row);
        }
    }
}
