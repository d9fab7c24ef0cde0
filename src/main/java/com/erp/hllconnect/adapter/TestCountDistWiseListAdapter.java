/*
 * Lists test counts (normal, emergency, total) per row, labelled with a district name when TYPE is
 * "1" or a lab name when TYPE is "2". Rows are striped white and background3 by position. In
 * district mode a tap opens DashboardTestLabWise_Activity with that district plus the month, year,
 * division and district code given to the constructor, so the next screen can break the same
 * period down by lab. These filter values are fixed for the adapter's lifetime and shared by every
 * row.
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
import com.erp.hllconnect.activities.DashboardTestLabWise_Activity;
import com.erp.hllconnect.model.TestCountListDistWise;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TestCountDistWiseListAdapter extends RecyclerView.Adapter<TestCountDistWiseListAdapter.MyViewHolder> {

    private Context context;
    private List<TestCountListDistWise> resultArrayList;
    /**
     * "1" selects district names and click-through, "2" selects lab names with no click; any other
     * value leaves the label text untouched.
     */
    private  String TYPE;
    private String monthName;
    private int selectedMonthId,selectedYearId,divisionId;
    /**
     * An adapter-wide code passed on as an extra, separate from the per-row getDISTLGDCODE() sent
     * as DISTCODE.
     */
    private int DISTLGDCODE;


    public TestCountDistWiseListAdapter(Context context, List<TestCountListDistWise> resultArrayList,String monthName,int selectedMonthId,int selectedYearId,String TYPE, int DISTLGDCODE,int divisionId) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.TYPE = TYPE;
        this. monthName=monthName;
        this. selectedMonthId=selectedMonthId;
        this.selectedYearId=selectedYearId;
        this.divisionId=divisionId;
        this.DISTLGDCODE=DISTLGDCODE;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.list_row_testcountdistwise, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final int pos = holder.getAdapterPosition();
        final TestCountListDistWise testCountListDistWise = resultArrayList.get(pos);

        // Each count string is parsed and regrouped with US separators, so "12345" becomes
        // "12,345"; a null or non-numeric value throws NumberFormatException here.
        String normalCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testCountListDistWise.getNORMAL_TESTS()));
        String emeregencyCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testCountListDistWise.getEMERGENCY_TESTS()));
        String totalCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testCountListDistWise.getTotalTests()));

        if (TYPE.equals("1")) {
            holder.tv_districtname.setText( testCountListDistWise.getDISTNAME());
        } else if (TYPE.equals("2")) {
            holder.tv_districtname.setText( testCountListDistWise.getLABNAME());

        }
        holder.tv_normalcount.setText(normalCount);
        holder.tv_emergencycount.setText(emeregencyCount);
        holder.tv_totalcount.setText(totalCount);

        ////Changing row color
        if (pos % 2 == 0) {
            // Both branches set a colour, so a recycled holder never keeps the stripe of its
            // previous row; even positions are white and odd ones background3.
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

        // A listener is attached only in district mode; since TYPE is the same for every row of an
        // adapter, holders never carry a listener from a differently typed row.
        if (TYPE.equals("1")) {
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final pos captured at bind picks the row; MONTHID and YEARID go as ints
                // while divisionId and DISTLGDCODE are sent as strings, so the receiver must read
                // each with the matching type.
                context.startActivity(new Intent(context, DashboardTestLabWise_Activity.class)
                        .putExtra("DISTCODE", resultArrayList.get(pos).getDISTLGDCODE())
                        .putExtra("DISTNAME", resultArrayList.get(pos).getDISTNAME())
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("divisionId","" +divisionId)
                        .putExtra("DISTLGDCODE",""+DISTLGDCODE));
            }
        });}
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_row;

        private TextView  tv_districtname, tv_normalcount,tv_emergencycount,tv_totalcount ;

        private MyViewHolder(View itemView) {
            super(itemView);

            ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);

            tv_districtname = (TextView) itemView.findViewById(R.id.tv_districtname);
            tv_normalcount = (TextView) itemView.findViewById(R.id.tv_normalcount);
            tv_emergencycount= (TextView) itemView.findViewById(R.id.tv_emergencycount);
            tv_totalcount= (TextView) itemView.findViewById(R.id.tv_totalcount);
        }
    }
}
