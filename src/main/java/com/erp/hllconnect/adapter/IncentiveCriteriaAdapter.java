/*
 * Lists incentive criteria in a RecyclerView, with each row showing a range, a target and an
 * incentive taken from one ResultBean. The holder caches the three TextViews once per inflated
 * row, and onBindViewHolder only sets their text.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.IncentiveCriteriaListModel;

import java.util.ArrayList;

public class IncentiveCriteriaAdapter extends RecyclerView.Adapter<IncentiveCriteriaAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<IncentiveCriteriaListModel.ResultBean> criteriaList;

    public IncentiveCriteriaAdapter(Context context, ArrayList<IncentiveCriteriaListModel.ResultBean> criteriaList) {
        this.context = context;
        this.criteriaList = criteriaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the inflater from the constructor's context rather than from the parent's, so row
        // styling follows that context's theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_incentive_criteria, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Reads the position from the holder instead of using the argument; in an ordinary bind
        // the two are equal.
        final int pos  = holder.getAdapterPosition();

        IncentiveCriteriaListModel.ResultBean criteria = criteriaList.get(pos);
        // Shows the range as 'from - to', so a from value of 0 and a to value of 10 display as '0
        // - 10'.
        holder.tv_range.setText(criteria.getFromRange()+" - "+criteria.getToRange());
        holder.tv_target.setText(criteria.getTarget());
        holder.tv_incentive.setText(criteria.getIncentive());


    }

    @Override
    public int getItemCount() {
        return criteriaList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_range, tv_target, tv_incentive;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_range = (TextView) itemView.findViewById(R.id.tv_range);
            tv_target = (TextView) itemView.findViewById(R.id.tv_target);
            tv_incentive = (TextView) itemView.findViewById(R.id.tv_incentive);
        }
    }
}
