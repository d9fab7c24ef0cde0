/*
 * Shows test-volume statistics in a RecyclerView, one list_row_test_analysis row per OutputBean,
 * such as the current month and a three-month average. onBindViewHolder parses the count strings
 * and works out each count's share of the total. It then labels the row from its SrNo and writes
 * the numbers with DecimalFormat. getItemViewType gives every position its own view type, so each
 * row gets its own holder.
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

public class TestAnalysisAdapter extends RecyclerView.Adapter<TestAnalysisAdapter.MyViewHolder> {

    private List<TestAnalysisModel.OutputBean> testAnalysisList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_month, tv_total_tests, tv_normal_tests, tv_normal_tests_percent, tv_special_tests, tv_special_tests_percent, tv_tat_met, tv_tat_met_percent, tv_tat_fail, tv_tat_fail_percent;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_month = itemView.findViewById(R.id.tv_month);
            tv_total_tests = itemView.findViewById(R.id.tv_total_tests);
            tv_normal_tests = itemView.findViewById(R.id.tv_normal_tests);
            tv_normal_tests_percent = itemView.findViewById(R.id.tv_normal_tests_percent);
            tv_special_tests = itemView.findViewById(R.id.tv_special_tests);
            tv_special_tests_percent = itemView.findViewById(R.id.tv_special_tests_percent);
            tv_tat_met = itemView.findViewById(R.id.tv_tat_met);
            tv_tat_met_percent = itemView.findViewById(R.id.tv_tat_met_percent);
            tv_tat_fail = itemView.findViewById(R.id.tv_tat_fail);
            tv_tat_fail_percent = itemView.findViewById(R.id.tv_tat_fail_percent);

        }
    }


    public TestAnalysisAdapter(Context context, List<TestAnalysisModel.OutputBean> testAnalysisList) {
        this.context = context;
        this.testAnalysisList = testAnalysisList;
    }

    @Override
    public TestAnalysisAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_test_analysis, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int pos1 = holder.getAdapterPosition();
        final TestAnalysisModel.OutputBean currentResult = testAnalysisList.get(pos1);

        // All five counts must be integer strings. A null, empty or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and the row fails to bind.
        int totaltest = Integer.parseInt(currentResult.getTOTAL_TESTS());
        int NORMALTEST = Integer.parseInt(currentResult.getNORMALTEST());
        int SPECIALTEST = Integer.parseInt(currentResult.getSPECIALTEST());
        int TATMET_TESTS = Integer.parseInt(currentResult.getTATMET_TESTS());
        int TATFAIL_TESTS = Integer.parseInt(currentResult.getTATFAIL_TESTS());

        // Each percentage is part * 100 / total, with float division. For example, 250 of 1000
        // gives 25.0. A total of 0 gives 0.
        float NORMALTEST_PER = totaltest == 0 ? 0f : (NORMALTEST * 100) / (float) totaltest;
        float SPECIALTEST_PER = totaltest == 0 ? 0f : (SPECIALTEST * 100) / (float) totaltest;
        float TATMET_TESTS_PER = totaltest == 0 ? 0f : (TATMET_TESTS * 100) / (float) totaltest;
        float TATFAIL_TESTS_PER = totaltest == 0 ? 0f : (TATFAIL_TESTS * 100) / (float) totaltest;

        // Only SrNo "1" and "2" set a label and colour. Any other value leaves tv_month's text and
        // background as they were, and a null SrNo throws NullPointerException.
        if(currentResult.getSrNo().equals("1")){
            holder.tv_month.setText("Current Month (Values till yesterday)");
            holder.tv_month.setBackgroundColor(context.getResources().getColor(R.color.dashb1));
        }else if(currentResult.getSrNo().equals("2")){
            holder.tv_month.setText("Average of Last 3 Months");
            holder.tv_month.setBackgroundColor(context.getResources().getColor(R.color.dashb2));
        }
        // Grouping takes its interval from the last comma in the pattern, so 1234567 shows as
        // 1,234,567, using the device locale's separator symbol.
        holder.tv_total_tests.setText(""+new DecimalFormat("##,##,##0").format(totaltest));
        holder.tv_normal_tests.setText(""+new DecimalFormat("##,##,##0").format(NORMALTEST));
        // "#.##" keeps at most two decimals and drops trailing zeros. A share of 25.0 shows as 25
        // %, and 200 of 300 gives 66.666664, shown as 66.67 %.
        holder.tv_normal_tests_percent.setText(""+new DecimalFormat("#.##").format(NORMALTEST_PER)+" %");
        holder.tv_special_tests.setText(""+new DecimalFormat("##,##,##0").format(SPECIALTEST));
        holder.tv_special_tests_percent.setText(""+new DecimalFormat("#.##").format(SPECIALTEST_PER)+" %");
        holder.tv_tat_met.setText(""+new DecimalFormat("##,##,##0").format(TATMET_TESTS));
        holder.tv_tat_met_percent.setText(""+new DecimalFormat("#.##").format(TATMET_TESTS_PER)+" %");
        holder.tv_tat_fail.setText(""+new DecimalFormat("##,##,##0").format(TATFAIL_TESTS));
        holder.tv_tat_fail_percent.setText(""+new DecimalFormat("#.##").format(TATFAIL_TESTS_PER)+" %");

    }


    @Override
    public int getItemCount() {
        return testAnalysisList.size();
    }

    /**
     * Returning the position makes each row its own view type. As a result, onCreateViewHolder
     * runs for each position, and a holder is only reused for a row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
