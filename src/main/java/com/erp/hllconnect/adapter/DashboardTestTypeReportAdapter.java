/*
 * Shows per-location test counts in a RecyclerView, one row per TestTypeReport_List item, with
 * eight department labels each prefixed to that item's value. The flag given at construction picks
 * what the location line names: 1 shows the item's lab name after "Lab - ", and 2 shows its
 * facility name after "Facility - ". Both cases share one row layout, so only the location text
 * differs between them. The holder finds all nine text views once per inflated row, and
 * onBindViewHolder fills them from the item at the requested position.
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
import com.erp.hllconnect.model.TestTypeReport_List;

import java.util.ArrayList;

public class DashboardTestTypeReportAdapter extends RecyclerView.Adapter<DashboardTestTypeReportAdapter.MyViewHolder> {
    private ArrayList<TestTypeReport_List> list;
    /**
     * Selects the location label in onBindViewHolder; values other than 1 and 2 set no location
     * text.
     */
    private int flag;
    private Context mcontext;

    public DashboardTestTypeReportAdapter(Context act, int flg, ArrayList<TestTypeReport_List> testTypeReportList) {
        mcontext = act;
        flag = flg;
        list = testTypeReportList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_testtyperecord, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each label is built by string concatenation, so a null value from a getter appears as
        // the word null, for example "Serology - null".
        holder.Biochemistry.setText("Biochemistry - " + list.get(position).getBiochemistry());
        holder.Clinical_Pathology.setText("Clinical Pathology - " + list.get(position).getClinical_Pathology());
        holder.Hematology.setText("Hematology - " + list.get(position).getHematology());
        holder.Immunoassay.setText("Immunoassay - " + list.get(position).getImmunoassay());
        holder.Serology.setText("Serology - " + list.get(position).getSerology());
        holder.Microbiology.setText("Microbiology - " + list.get(position).getMicrobiology());
        holder.Pathology.setText("Pathology - " + list.get(position).getPathology());
        holder.Special_Tests.setText("Special Tests - " + list.get(position).getSpecial_Tests());

        // The flag is set only in the constructor, so one adapter instance renders every row in
        // the same mode.
        if (flag == 1) {
            // for lab
            holder.Location_Name.setText("Lab - " + list.get(position).getLabName());
        } else if (flag == 2) {
            // for facility
            holder.Location_Name.setText("Facility - " + list.get(position).getFacilityName());
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read here without
        // a check.
        return list.size();
    }

    /**
     * Holds the location line and the eight department text views so that each bind only sets
     * their text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_linearlayout;
        private TextView Location_Name, Biochemistry, Clinical_Pathology, Hematology, Immunoassay, Serology, Microbiology, Pathology, Special_Tests;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_linearlayout = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
            Location_Name = (TextView) itemView.findViewById(R.id.text_locationname);
            Biochemistry = (TextView) itemView.findViewById(R.id.text_biochemistry);
            Clinical_Pathology = (TextView) itemView.findViewById(R.id.text_clinical_pathology);
            Hematology = (TextView) itemView.findViewById(R.id.text_hematology);
            Immunoassay = (TextView) itemView.findViewById(R.id.text_immunoassay);
            Serology = (TextView) itemView.findViewById(R.id.text_serology);
            Microbiology = (TextView) itemView.findViewById(R.id.text_microbiology);
            Pathology = (TextView) itemView.findViewById(R.id.text_pathology);
            Special_Tests = (TextView) itemView.findViewById(R.id.text_special_tests);

        }
    }

}
