/*
 * Shows one RecyclerView row per monthly business-analysis entry. The constructor resolves a
 * ten-colour palette once from the context's resources. onBindViewHolder reads the entry at the
 * given position, writes its month and year into a coloured header, and formats seven string
 * fields into text views. Each numeric field follows the same rule: an empty string shows a bare
 * "0", and any other value is parsed and shown with grouping separators, with a percent or
 * currency sign added for some fields.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.BusinessAnalysisDrillList;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessAnalysisDrillAdapter extends RecyclerView.Adapter<BusinessAnalysisDrillAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read whatever the
     * caller's list holds when they run.
     */
    private List<BusinessAnalysisDrillList> billSummartList;
    private Context context;
    private int[] colorArray;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_month, tv_targer_samples, tv_total_samples, tv_perachievedsample, tv_billingamount, tv_penaltyamount, tv_claimedamount, tv_incentive;

        public MyViewHolder(View view) {
            super(view);

            tv_month = view.findViewById(R.id.tv_month);
            tv_targer_samples = view.findViewById(R.id.tv_targer_samples);
            tv_total_samples = view.findViewById(R.id.tv_total_samples);
            tv_perachievedsample = view.findViewById(R.id.tv_perachievedsample);
            tv_billingamount = view.findViewById(R.id.tv_billingamount);
            tv_penaltyamount = view.findViewById(R.id.tv_penaltyamount);
            tv_claimedamount = view.findViewById(R.id.tv_claimedamount);
            tv_incentive = view.findViewById(R.id.tv_incentive);

        }
    }


    /**
     * Needs a non-null context with live resources, because every palette colour is resolved here
     * at construction.
     */
    public BusinessAnalysisDrillAdapter(Context context, List<BusinessAnalysisDrillList> billSummartList) {
        this.billSummartList = billSummartList;
        this.context = context;
        // Ten header colours, reused every ten row positions. The order here is the order in which rows are
        // coloured.
        this.colorArray = new int[]{
                context.getResources().getColor(R.color.dashb3),
                context.getResources().getColor(R.color.dashb2),
                context.getResources().getColor(R.color.dashb1),
                context.getResources().getColor(R.color.dashb5),
                context.getResources().getColor(R.color.dashb4),
                context.getResources().getColor(R.color.dashb6),
                context.getResources().getColor(R.color.dashb7),
                context.getResources().getColor(R.color.dashb8),
                context.getResources().getColor(R.color.dashb9),
                context.getResources().getColor(R.color.dashb10)};
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_businessanalysisdrill, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Joins month and year with a space; if either getter returns null, string concatenation
        // prints it as the text "null".
        holder.tv_month.setText(billSummartList.get(position).getMONTH() + " " + billSummartList.get(position).getYEAR());
        // Indexed by position, wrapping so that colours repeat after ten rows.
        holder.tv_month.setBackgroundColor(colorArray[position % colorArray.length]);

        // All seven values arrive as strings. A null here makes the equals checks below throw
        // NullPointerException, and an empty string is the only value shown as a plain "0".
        String targetPatentCount = billSummartList.get(position).getTOTAL_TargetPatientCount();
        String totalPatent = billSummartList.get(position).getTOTAL_PATIENTS();
        String percAchieved = billSummartList.get(position).getPatientPercAchieved();
        String billingAmount = billSummartList.get(position).getBILLING_AMOUNT();
        String penaltyAmount = billSummartList.get(position).getPENALTY_AMOUNT();
        String claimAmount = billSummartList.get(position).getCLAIMED_AMOUNT();
        String incentive = billSummartList.get(position).getMONTHLY_INCENTIVE();

        if (targetPatentCount.equals("")) {
            holder.tv_targer_samples.setText("0");
        } else {
            // DecimalFormat takes its grouping size from the last group, so this pattern groups by
            // three: 1234567 is shown as "1,234,567". No fraction digits are kept.
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            // Integer.parseInt accepts only whole-number text, so a value such as "12.0" or
            // "1,200" throws NumberFormatException here.
            holder.tv_targer_samples.setText(df.format(Integer.parseInt(targetPatentCount)) + "");
        }
        if (totalPatent.equals("")) {
            holder.tv_total_samples.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            holder.tv_total_samples.setText(df.format(Integer.parseInt(totalPatent)) + "");
        }
        if (percAchieved.equals("")) {
            holder.tv_perachievedsample.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            // The percentage is parsed as a double and rounded to a whole number with
            // DecimalFormat's default half-even rounding: "66.5" shows "66 %" and "67.5" shows "68
            // %".
            holder.tv_perachievedsample.setText(df.format(Double.parseDouble(percAchieved)) + " " + "%");
        }
        if (billingAmount.equals("")) {
            holder.tv_billingamount.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            // Amounts get the currency sign and a space before the grouped, rounded figure, so
            // "2500.6" shows as the sign followed by " 2,501". The empty case above shows "0"
            // without the sign.
            holder.tv_billingamount.setText("\u20B9" + " " + df.format(Double.parseDouble(billingAmount)));
        }
        if (penaltyAmount.equals("")) {
            holder.tv_penaltyamount.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            holder.tv_penaltyamount.setText("\u20B9" + " " + df.format(Double.parseDouble(penaltyAmount)));
        }
        if (claimAmount.equals("")) {
            holder.tv_claimedamount.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            holder.tv_claimedamount.setText("\u20B9" + " " + df.format(Double.parseDouble(claimAmount)));
        }
        if (incentive.equals("")) {
            holder.tv_incentive.setText("0");
        } else {
            String myFormat = "##,##,##0";
            DecimalFormat df = new DecimalFormat(myFormat);
            holder.tv_incentive.setText("\u20B9" + " " + df.format(Double.parseDouble(incentive)));
        }

    }

    @Override
    public int getItemCount() {
        return billSummartList.size();
    }

}
