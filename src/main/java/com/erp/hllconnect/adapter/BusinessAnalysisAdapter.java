/*
 * Shows billing summary cards, one per BusinessAnalysisList record, with formatted sample counts,
 * achievement percentage and rupee amounts. A record with SRNO "1" is labelled as the current
 * month. It also gets an expected amount, projected from the claimed amount using today's day of
 * the month and the month's length, both read once in the constructor. A record with SRNO "2" is
 * labelled as the three-month average and hides that figure. Empty fields show a plain "0".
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
import com.erp.hllconnect.model.BusinessAnalysisList;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class BusinessAnalysisAdapter extends RecyclerView.Adapter<BusinessAnalysisAdapter.MyViewHolder> {
    private List<BusinessAnalysisList> billSummartList;
    private Context context;
    /**
     * Read from the device clock when the adapter is built, so an adapter kept past midnight still
     * projects with the earlier day.
     */
    private int currentDate, noOfDaysInMonth;


    public BusinessAnalysisAdapter(Context context, List<BusinessAnalysisList> billSummartList) {
        this.billSummartList = billSummartList;
        this.context = context;
        Calendar today = Calendar.getInstance();
        currentDate = today.get(Calendar.DAY_OF_MONTH);
        // A separate calendar set to the current year and month, used only to get the current
        // month's length.
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        mycal.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH)); // 0 = January
        noOfDaysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH); // 28, 29, 30 or 31 days.

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_businessanalysis, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the record at the holder's position; each getter returns a string that may be
        // empty.
        final int pos = holder.getAdapterPosition();

        String targetSample = billSummartList.get(pos).getTOTAL_TargetPatientCount();
        String totalSample = billSummartList.get(pos).getTOTAL_PATIENTS();
        String performanceSample = billSummartList.get(pos).getPatientPercAchieved();
        String billingAmount = billSummartList.get(pos).getBILLING_AMOUNT();
        String penalityAmount = billSummartList.get(pos).getPENALTY_AMOUNT();
        String claimedAmount = billSummartList.get(pos).getCLAIMED_AMOUNT();
        String incentive = billSummartList.get(pos).getMONTHLY_INCENTIVE();

        // Any SRNO other than "1" or "2" leaves the month label and the expected-amount row as the
        // holder last showed them, since this adapter lets RecyclerView recycle holders across
        // positions.
        if (billSummartList.get(pos).getSRNO().equals("1")) {
            holder.tv_month.setText("Current Month (Values till yesterday)");
            holder.tv_month.setBackgroundColor(context.getResources().getColor(R.color.dashb1));
            holder.ll_expectedamount.setVisibility(View.VISIBLE);
            holder.view_expectedamount.setVisibility(View.VISIBLE);

            // Projects the claimed amount so far onto the whole month
            int expectedAmt = claimedAmount.equals("") ? 0 : ((int) Double.parseDouble(claimedAmount) / currentDate)*noOfDaysInMonth;
            // The cast applies to the parsed value before the division, so the division is on
            // whole numbers. A claimed amount of "1000.7" on day 3 of a 30-day month gives 1000 /
            // 3 = 333, then 333 * 30 = 9990, shown as "₹ 9,990". An empty claimed amount gives "₹
            // 0".
            holder.tv_expectedamount.setText("\u20b9 " + new DecimalFormat("##,##,##0").format(expectedAmt));
        }else if (billSummartList.get(pos).getSRNO().equals("2")) {
            holder.tv_month.setText("Average of Last 3 Months");
            holder.tv_month.setBackgroundColor(context.getResources().getColor(R.color.dashb2));
            holder.ll_expectedamount.setVisibility(View.GONE);
            holder.view_expectedamount.setVisibility(View.GONE);
        }

        if (targetSample.equals("")) {
            holder.tv_targer_samples.setText("0");
        } else {
            // DecimalFormat uses the interval after the last comma, so this pattern groups digits
            // in threes and rounds half-even to whole numbers: 1234567 shows as "1,234,567".
            // Target and total counts go through parseInt, so a value with a decimal point throws.
            holder.tv_targer_samples.setText("" + new DecimalFormat("##,##,##0").format(Integer.parseInt(targetSample)));
        }
        if (totalSample.equals("")) {
            holder.tv_total_samples.setText("0");
        } else {
            holder.tv_total_samples.setText("" + new DecimalFormat("##,##,##0").format(Integer.parseInt(totalSample)));
        }
        if (performanceSample.equals("")) {
            holder.tv_perachievedsample.setText("0");
        } else {
            // The percentage is rounded to a whole number, so "87.5" shows as "88 %".
            holder.tv_perachievedsample.setText("" + new DecimalFormat("##,##,##0").format(Double.parseDouble(performanceSample)) + " %");
        }
        if (billingAmount.equals("")) {
            // Empty amounts show "0" without the rupee sign, while non-empty ones get the prefix:
            // "12345.6" shows as "₹ 12,346".
            holder.tv_billingamount.setText("0");
        } else {
            holder.tv_billingamount.setText("\u20b9 " + new DecimalFormat("##,##,##0").format(Double.parseDouble(billingAmount)));
        }
        if (penalityAmount.equals("")) {
            holder.tv_penaltyamount.setText("0");
        } else {
            holder.tv_penaltyamount.setText("\u20b9 " + new DecimalFormat("##,##,##0").format(Double.parseDouble(penalityAmount)));
        }
        if (claimedAmount.equals("")) {
            holder.tv_claimedamount.setText("0");
        } else {
            holder.tv_claimedamount.setText("\u20b9 " + new DecimalFormat("##,##,##0").format(Double.parseDouble(claimedAmount)));
        }
        if (incentive.equals("")) {
            holder.tv_incentive.setText("0");
        } else {
            holder.tv_incentive.setText("\u20b9 " + new DecimalFormat("##,##,##0").format(Double.parseDouble(incentive)));
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return billSummartList.size();
    }


    /**
     * Holds one card's views; ll_expectedamount and view_expectedamount are shown only for SRNO
     * "1".
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_month, tv_targer_samples, tv_total_samples, tv_perachievedsample, tv_billingamount, tv_penaltyamount,
                tv_claimedamount, tv_incentive, tv_expectedamount;
        private LinearLayout ll_expectedamount;
        private View view_expectedamount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_targer_samples = itemView.findViewById(R.id.tv_targer_samples);
            tv_total_samples = itemView.findViewById(R.id.tv_total_samples);
            tv_perachievedsample = itemView.findViewById(R.id.tv_perachievedsample);
            tv_billingamount = itemView.findViewById(R.id.tv_billingamount);
            tv_penaltyamount = itemView.findViewById(R.id.tv_penaltyamount);
            tv_claimedamount = itemView.findViewById(R.id.tv_claimedamount);
            tv_expectedamount = itemView.findViewById(R.id.tv_expectedamount);
            tv_incentive = itemView.findViewById(R.id.tv_incentive);
            ll_expectedamount = itemView.findViewById(R.id.ll_expectedamount);
            view_expectedamount = itemView.findViewById(R.id.view_expectedamount);
        }
    }

}
