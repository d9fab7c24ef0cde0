/*
 * Lists turnaround-time results per district or per lab, depending on the TYPE string given to the
 * constructor. With "1", rows are labeled by district and tapping a row opens
 * DashboardTATLabWise_Activity for that district; with "2", rows are labeled by lab and have no
 * click action. Each row shows total tests, and TAT met and failed counts with the percentages
 * supplied by the model. Month, year, division and district code from the constructor pass
 * unchanged to the lab-wise screen.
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
import com.erp.hllconnect.activities.DashboardTATLabWise_Activity;
import com.erp.hllconnect.model.TATDistWise;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TATDistWiseListAdapter extends RecyclerView.Adapter<TATDistWiseListAdapter.MyViewHolder> {
    private Context context;
    private List<TATDistWise> resultArrayList;
    private String monthName, TYPE;
    /**
     * divisionId and DISTLGDCODE start at 0, but the constructor always overwrites them with the
     * caller's values.
     */
    private int selectedMonthId, selectedYearId, divisionId = 0, DISTLGDCODE=0;

    public TATDistWiseListAdapter(Context context, List<TATDistWise> resultArrayList, String monthName, int selectedMonthId, int selectedYearId, String TYPE, int DISTLGDCODE,int divisionId) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.TYPE = TYPE;
        this.monthName = monthName;
        this.selectedMonthId = selectedMonthId;
        this.selectedYearId = selectedYearId;
        this.divisionId = divisionId;
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_districtname, tv_totaltests, tv_tatmet, tv_tatfail;
        private LinearLayout ll_row;

        private MyViewHolder(final View view) {
            super(view);
            tv_districtname = (TextView) view.findViewById(R.id.tv_districtname);
            tv_totaltests = (TextView) view.findViewById(R.id.tv_totaltests);
            tv_tatmet = (TextView) view.findViewById(R.id.tv_tatmet);
            tv_tatfail = (TextView) view.findViewById(R.id.tv_tatfail);
            ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
        }
    }

    @Override
    public TATDistWiseListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.list_row_tatreport, parent, false);
        return new TATDistWiseListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TATDistWiseListAdapter.MyViewHolder holder, int i) {
        final int position = holder.getAdapterPosition();
        TATDistWise tatdata = resultArrayList.get(position);

        // Counts are parsed from strings and given US grouping, for example "2500" becomes
        // "2,500". A null or non-numeric string throws NumberFormatException during binding.
        String totaltest = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(tatdata.getTotalTests()));
        String tatPass = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(tatdata.getTATPASS()));
        String tatFail = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(tatdata.getTATFAIL()));

        holder.tv_totaltests.setText(totaltest);
        // Percentages are appended exactly as the model gives them. For example, a pass count of
        // "1200" with "80.5" shows "1,200 (80.5%)".
        holder.tv_tatmet.setText(tatPass + " (" + tatdata.getTATPASS_PERC() + "%)");
        holder.tv_tatfail.setText(tatFail + " (" + tatdata.getTATFAIL_PERC() + "%)");

        // TYPE must not be null. Any value other than "1" or "2" leaves the name view with
        // whatever text it already had, from the layout or an earlier bind.
        if (TYPE.equals("1")) {
            holder.tv_districtname.setText("District - " + tatdata.getDISTNAME());
        } else if (TYPE.equals("2")) {
            holder.tv_districtname.setText("Lab - " + tatdata.getLABNAME());
        }

        // The click listener is attached only for district rows. Because TYPE is fixed for the
        // whole adapter, a recycled holder never carries a listener from the other mode.
        if (TYPE.equals("1")) {
            holder.ll_row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // MONTHID and YEARID travel as int extras, while divisionId and DISTLGDCODE
                    // are turned into strings, so the lab-wise screen must read the last two as
                    // strings. DISTCODE is the tapped row's district code, whereas DISTLGDCODE is
                    // the one given to this adapter.
                    context.startActivity(new Intent(context, DashboardTATLabWise_Activity.class)
                            .putExtra("DISTCODE", resultArrayList.get(position).getDISTLGDCODE())
                            .putExtra("DISTNAME", resultArrayList.get(position).getDISTNAME())
                            .putExtra("MONTHNAME", monthName)
                            .putExtra("MONTHID", selectedMonthId)
                            .putExtra("YEARID", selectedYearId)
                            .putExtra("divisionId", divisionId+"")
                            .putExtra("DISTLGDCODE", DISTLGDCODE+""));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }
}
