/*
 * Shows one striped row per facility with its name and its normal, emergency and total test
 * counts, each count string parsed and regrouped with US separators.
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
import com.erp.hllconnect.model.TestFacilityModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TestFacilityListAdapter extends RecyclerView.Adapter<TestFacilityListAdapter.MyViewHolder> {

    private Context context;
    private List<TestFacilityModel> resultArrayList;

    private  String TYPE;
    private int LabCode;


    public TestFacilityListAdapter(Context context, List<TestFacilityModel> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.test_facility_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding goes by the holder's adapter position, which also decides the stripe colour.
        int pos = holder.getAdapterPosition();
        TestFacilityModel testFacilityModel = resultArrayList.get(pos);

        // For example "1500" becomes "1,500"; a null or non-numeric count throws
        // NumberFormatException and stops the bind.
        String normalCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testFacilityModel.getNORMAL_TESTS()));
        String emergencyCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testFacilityModel.getEMERGENCY_TESTS()));
        String totalCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(testFacilityModel.getTotalTests()));

        holder.tv_facilityname.setText(testFacilityModel.getFacilityName());
        holder.tv_test_normal.setText(normalCount);
        holder.tv_test_emergency.setText(emergencyCount);
        holder.tv_total.setText(totalCount);

        ////Changing row color
        if(pos %2==0){
            // Setting a colour in both branches keeps recycled rows from keeping the wrong stripe:
            // even positions white, odd ones background3.
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));

        }

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


    /**
     * Holds the four text views and the row layout that takes the stripe colour.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_facilityname, tv_test_normal, tv_test_emergency, tv_total;
        private LinearLayout ll_row;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_facilityname = (TextView) itemView.findViewById(R.id.tv_facilityname);
            tv_test_normal = (TextView) itemView.findViewById(R.id.tv_test_normal);
            tv_test_emergency = (TextView) itemView.findViewById(R.id.tv_test_emergency);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);
        }
    }
}
