/*
 * Shows one card per month of test analysis: a month-and-year header coloured by row position, the
 * total, normal, special, TAT-met and TAT-fail counts with digit grouping, and each category's
 * share of the total as a percentage. The list is held as passed in, and the header colours are
 * resolved once in the constructor. Because getItemViewType returns the position, every row has
 * its own view type, so a holder is never reused for a different position. Counts arrive as
 * strings and are parsed during binding, so a null or non-numeric value throws there.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TestAnalysisModel;

import java.text.DecimalFormat;
import java.util.List;

public class TestAnalysisDrillAdapter extends RecyclerView.Adapter<TestAnalysisDrillAdapter.MyViewHolder> {

    private Context context;
    private List<TestAnalysisModel.OutputBean> testAnalysisList;
    /**
     * Header colours for rows, picked by row position and repeating after ten months.
     */
    private int[] colorArray;


    public TestAnalysisDrillAdapter(Context context, List<TestAnalysisModel.OutputBean> testAnalysisList) {
        this.context = context;
        this.testAnalysisList = testAnalysisList;
        // Resolving the ten colours here, once, avoids a resource lookup on every bind; row 12
        // gets colorArray[12 % 10], the third colour.
        colorArray = new int[]{context.getResources().getColor(R.color.dashb2),
                context.getResources().getColor(R.color.dashb3),
                context.getResources().getColor(R.color.dashb1),
                context.getResources().getColor(R.color.dashb5),
                context.getResources().getColor(R.color.dashb4),
                context.getResources().getColor(R.color.dashb6),
                context.getResources().getColor(R.color.dashb7),
                context.getResources().getColor(R.color.dashb8),
                context.getResources().getColor(R.color.dashb9),
                context.getResources().getColor(R.color.dashb10)
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_test_analysis, parent, false);

        return new TestAnalysisDrillAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder's adapter position is used, not the position argument, for both the data
        // lookup and the colour index.
        int pos = holder.getAdapterPosition();
        TestAnalysisModel.OutputBean t = testAnalysisList.get(pos);
        holder.tv_month.setText(t.getMONTH() + " " + t.getYEAR());
        holder.tv_month.setBackgroundColor(colorArray[pos % colorArray.length]);
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric count
        // strings, which aborts the whole bind.
        int total_tests = Integer.parseInt(t.getTOTAL_TESTS());
        int normal_tests = Integer.parseInt(t.getNORMALTEST());
        int special_test = Integer.parseInt(t.getSPECIALTEST());
        int tat_met = Integer.parseInt(t.getTATMET_TESTS());
        int tat_fail = Integer.parseInt(t.getTATFAIL_TESTS());
        // The total is held as a float so that each percentage below uses float division: normal
        // 37 of total 120 gives 3700 / 120f = 30.833, shown as "30.83 %".
        float val = total_tests;

        // With several grouping separators DecimalFormat uses the interval after the last one, so
        // this pattern groups by three: 1234567 becomes "1,234,567" in the default locale's
        // symbols.
        holder.tv_total_tests.setText("" + new DecimalFormat("##,##,##0").format(total_tests));
        holder.tv_normal_tests.setText("" + new DecimalFormat("##,##,##0").format(normal_tests));

        // A zero total is caught first and shows "0 %" instead of dividing by zero; "#.##" drops
        // trailing zeros, so 50.0 prints as "50 %".
        holder.tv_normal_tests_percent.setText(new DecimalFormat("#.##").format(val == 0 ? 0f : normal_tests * 100 / val) + " %");

        holder.tv_special_tests.setText("" + new DecimalFormat("##,##,##0").format(special_test));

        holder.tv_special_tests_percent.setText(new DecimalFormat("#.##").format(val == 0 ? 0f : special_test * 100 / val) + " %");

        holder.tv_tat_met.setText("" + new DecimalFormat("##,##,##0").format(tat_met));
        holder.tv_tat_met_percent.setText(new DecimalFormat("#.##").format(val == 0 ? 0f : tat_met * 100 / val) + " %");

        holder.tv_tat_fail.setText("" + new DecimalFormat("##,##,##0").format(tat_fail));

        holder.tv_tat_fail_percent.setText(new DecimalFormat("#.##").format(val == 0 ? 0f : tat_fail * 100 / val) + " %");




    }

    @Override
    public int getItemCount() {
        return testAnalysisList.size();
    }

    /**
     * Returning the position makes each row a separate view type, so RecyclerView creates a fresh
     * holder per position instead of recycling across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the ten text views of list_row_test_analysis so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_month, tv_total_tests, tv_normal_tests, tv_normal_tests_percent, tv_special_tests, tv_special_tests_percent,
                tv_tat_met, tv_tat_met_percent, tv_tat_fail, tv_tat_fail_percent;

        public MyViewHolder(View view) {
            super(view);

            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_total_tests = (TextView) view.findViewById(R.id.tv_total_tests);
            tv_normal_tests = (TextView) view.findViewById(R.id.tv_normal_tests);
            tv_normal_tests_percent = (TextView) view.findViewById(R.id.tv_normal_tests_percent);
            tv_special_tests = (TextView) view.findViewById(R.id.tv_special_tests);
            tv_special_tests_percent = (TextView) view.findViewById(R.id.tv_special_tests_percent);
            tv_tat_met = (TextView) view.findViewById(R.id.tv_tat_met);
            tv_tat_met_percent = (TextView) view.findViewById(R.id.tv_tat_met_percent);
            tv_tat_fail = (TextView) view.findViewById(R.id.tv_tat_fail);
            tv_tat_fail_percent = (TextView) view.findViewById(R.id.tv_tat_fail_percent);
        }
    }
}
