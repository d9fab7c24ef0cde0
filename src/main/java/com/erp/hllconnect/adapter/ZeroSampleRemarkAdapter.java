/*
 * Shows one row per remark type with a single count, and each row opens the remark calendar screen
 * for that remark. onCreateViewHolder inflates list_row_remark and MyViewHolder caches its views,
 * then onBindViewHolder fills them from the list entry at the row's position and attaches a click
 * listener. The month calendar and the lab, division and district codes given to the constructor
 * are not changed here and go unchanged into every row's intent, next to that row's own remark id.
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
import com.erp.hllconnect.activities.ZeroSampleRemarkCalendar_Activity;
import com.erp.hllconnect.model.ZeroSampleRemarkAnalysisModel;

import java.util.Calendar;
import java.util.List;

/**
 * Besides the list, the fields only hold the query context, which every row forwards on click.
 */
public class ZeroSampleRemarkAdapter extends RecyclerView.Adapter<ZeroSampleRemarkAdapter.MyViewHolder> {
    private Context context;
    private List<ZeroSampleRemarkAnalysisModel.OutputBean> zeroSampleRemarksList;
    private Calendar calMonth;
    private String labCode, divisionCode, districtCode;

    public ZeroSampleRemarkAdapter(Context context, List<ZeroSampleRemarkAnalysisModel.OutputBean> zeroSampleRemarksList, Calendar calMonth, String labCode,
                                   String divisionCode, String districtCode) {
        this.context = context;
        this.zeroSampleRemarksList = zeroSampleRemarksList;
        this.calMonth = calMonth;
        this.labCode = labCode;
        this.divisionCode = divisionCode;
        this.districtCode = districtCode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the row itself, but the parent is
        // still passed so the row's layout parameters are resolved against it.
        View itemView = inflater.inflate(R.layout.list_row_remark, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        int itemNumber = holder.getAdapterPosition();
        // The entry is final so the click listener below can capture it, and the list must hold an
        // entry at every position below getItemCount.
        final ZeroSampleRemarkAnalysisModel.OutputBean outputBean = zeroSampleRemarksList.get(itemNumber);
        holder.tv_remark.setText(outputBean.getRemarkHeader());
        // Shows whichever of the DC and LBM remark counts is larger, with DC winning a tie: DC 3
        // and LBM 5 shows 5, while 4 and 4 shows 4.
        if (outputBean.getRemarkByDC() >= outputBean.getRemarkByLBM()) {
            holder.tv_count.setText(String.valueOf(outputBean.getRemarkByDC()));
        } else {
            holder.tv_count.setText(String.valueOf(outputBean.getRemarkByLBM()));
        }

        holder.ll_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar is Serializable, so calMonth travels as a serializable extra. Every row
                // sends the same calendar object, so all rows open the same month and only
                // remarkId differs.
                context.startActivity(new Intent(context, ZeroSampleRemarkCalendar_Activity.class)
                        .putExtra("remarkId", outputBean.getREMARKID())
                        .putExtra("calMonth", calMonth)
                        .putExtra("labCode", labCode)
                        .putExtra("divisionCode", divisionCode)
                        .putExtra("districtCode", districtCode));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return zeroSampleRemarksList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_remark, tv_count;
        private LinearLayout ll_main_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            ll_main_layout = (LinearLayout) itemView.findViewById(R.id.ll_main_layout);
        }
    }

}
