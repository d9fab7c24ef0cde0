/*
 * Shows one row per category in a RecyclerView, with its name and three counts, each count
 * followed by its share of the three. The type string passed at construction picks which three
 * counts of the item are shown. The count for "all" is critical, abnormal and normal; "cr", "ab"
 * and "nr" each show PHC, RH and DH values. Each count goes through format for a K/Lacs/Cr
 * abbreviation and through getPercent for its percentage. Rows alternate between two background
 * colours by position.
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
import com.erp.hllconnect.model.GetCriticalNormalAbnormalDetailsOutputPojo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DemographicDistWiseSubTestListAdapter extends RecyclerView.Adapter<DemographicDistWiseSubTestListAdapter.MyViewHolder> {

    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicArrayList;
    private Context context;
    /**
     * Compared case-insensitively in onBindViewHolder against "all", "cr", "ab" and "nr"; it must
     * not be null, since equalsIgnoreCase is called on it.
     */
    private String type;

    public DemographicDistWiseSubTestListAdapter(Context context, ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicArrayList, String type) {
        this.context = context;
        this.demographicArrayList = demographicArrayList;
        this.type = type;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_demographiccountdistwise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Re-reads the position from the holder, so the list lookup and the even/odd row colour
        // both use the holder's current adapter position.
        position = holder.getAdapterPosition();

        GetCriticalNormalAbnormalDetailsOutputPojo item = demographicArrayList.get(position);

        holder.tv_districtname.setText(item.getCatName());

        // For any type other than the four handled here, only the name and the row colour are set.
        if (type.equalsIgnoreCase("all")) {

            String criticalcount = item.getCriticalCount();
            String abnormalCount = item.getAbnormalCount();
            String normalCount = item.getNormalCount();

            // Each count string must hold a whole number, because Long.parseLong and
            // Integer.parseInt throw NumberFormatException otherwise. The shown value is also one
            // of the three summed, so counts of 1, 2 and 1 display as "1\n25.0 %", "2\n50.0 %" and
            // "1\n25.0 %".
            holder.tv_criticalcount.setText(format(Long.parseLong(criticalcount))+"\n"+getPercent(Integer.parseInt(item.getCriticalCount()),Integer.parseInt(item.getCriticalCount()), Integer.parseInt(item.getAbnormalCount()), Integer.parseInt(item.getNormalCount())) +" %");
            holder.tv_abnormalcount.setText(format(Long.parseLong(abnormalCount))+"\n"+getPercent(Integer.parseInt(item.getAbnormalCount()),Integer.parseInt(item.getCriticalCount()), Integer.parseInt(item.getAbnormalCount()), Integer.parseInt(item.getNormalCount())) +" %");
            holder.tv_normalcount.setText(format(Long.parseLong(normalCount))+"\n"+getPercent(Integer.parseInt(item.getNormalCount()),Integer.parseInt(item.getCriticalCount()), Integer.parseInt(item.getAbnormalCount()), Integer.parseInt(item.getNormalCount())) +" %");

        } else if (type.equalsIgnoreCase("cr")) {

            // The PHC, RH and DH values fill the same three text views that hold critical,
            // abnormal and normal in the "all" case, in that order.
            String cr_phc = item.getPHC_Critical();
            String cr_rh = item.getRH_Critical();
            String cr_dh = item.getDH_Critical();

            holder.tv_criticalcount.setText(format(Long.parseLong(cr_phc))+"\n"+getPercent(Integer.parseInt(item.getPHC_Critical()),Integer.parseInt(item.getPHC_Critical()), Integer.parseInt(item.getRH_Critical()), Integer.parseInt(item.getDH_Critical())) +" %");
            holder.tv_abnormalcount.setText(format(Long.parseLong(cr_rh))+"\n"+getPercent(Integer.parseInt(item.getRH_Critical()),Integer.parseInt(item.getPHC_Critical()), Integer.parseInt(item.getRH_Critical()), Integer.parseInt(item.getDH_Critical())) +" %");
            holder.tv_normalcount.setText(format(Long.parseLong(cr_dh))+"\n"+getPercent(Integer.parseInt(item.getDH_Critical()),Integer.parseInt(item.getPHC_Critical()), Integer.parseInt(item.getRH_Critical()), Integer.parseInt(item.getDH_Critical())) +" %");

        } else if (type.equalsIgnoreCase("ab")) {

            String ab_phc = item.getPHC_Abnormal();
            String ab_rh = item.getRH_Abnormal();
            String ab_dh = item.getDH_Abnormal();

            holder.tv_criticalcount.setText(format(Long.parseLong(ab_phc))+"\n"+getPercent(Integer.parseInt(item.getPHC_Abnormal()),Integer.parseInt(item.getPHC_Abnormal()), Integer.parseInt(item.getRH_Abnormal()), Integer.parseInt(item.getDH_Abnormal())) +" %");
            holder.tv_abnormalcount.setText(format(Long.parseLong(ab_rh))+"\n"+getPercent(Integer.parseInt(item.getRH_Abnormal()),Integer.parseInt(item.getPHC_Abnormal()), Integer.parseInt(item.getRH_Abnormal()), Integer.parseInt(item.getDH_Abnormal())) +" %");
            holder.tv_normalcount.setText(format(Long.parseLong(ab_dh))+"\n"+getPercent(Integer.parseInt(item.getDH_Abnormal()),Integer.parseInt(item.getPHC_Abnormal()), Integer.parseInt(item.getRH_Abnormal()), Integer.parseInt(item.getDH_Abnormal())) +" %");


        } else if (type.equalsIgnoreCase("nr")) {

            String nr_phc = item.getPHC_Normal();
            String nr_rh = item.getRH_Normal();
            String nr_dh = item.getDH_Normal();

            holder.tv_criticalcount.setText(format(Long.parseLong(nr_phc))+"\n"+getPercent(Integer.parseInt(item.getPHC_Normal()),Integer.parseInt(item.getPHC_Normal()), Integer.parseInt(item.getRH_Normal()), Integer.parseInt(item.getDH_Normal())) +" %");
            holder.tv_abnormalcount.setText(format(Long.parseLong(nr_rh))+"\n"+getPercent(Integer.parseInt(item.getRH_Normal()),Integer.parseInt(item.getPHC_Normal()), Integer.parseInt(item.getRH_Normal()), Integer.parseInt(item.getDH_Normal())) +" %");
            holder.tv_normalcount.setText(format(Long.parseLong(nr_dh))+"\n"+getPercent(Integer.parseInt(item.getDH_Normal()),Integer.parseInt(item.getPHC_Normal()), Integer.parseInt(item.getRH_Normal()), Integer.parseInt(item.getDH_Normal())) +" %");



        }


        // Even positions get white and odd positions get background3, which gives striped rows.
        if (position % 2 == 0)
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));
        else
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
    }

    @Override
    public int getItemCount() {
        return demographicArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_districtname, tv_criticalcount, tv_abnormalcount, tv_normalcount;
        private LinearLayout ll_row;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        private MyViewHolder(View v) {
            super(v);

            ll_row = v.findViewById(R.id.ll_row);

            tv_districtname = v.findViewById(R.id.tv_districtname);
            tv_criticalcount = v.findViewById(R.id.tv_criticalcount);
            tv_abnormalcount = v.findViewById(R.id.tv_abnormalcount);
            tv_normalcount = v.findViewById(R.id.tv_normalcount);

        }
    }


    /**
     * Divides value by the sum of allValues and scales it to a percent. Example: value 1 with
     * allValues 1, 1, 1 gives 33.333…, which formats to "33.33".
     */
    private String getPercent(int value, int... allValues) {
        int total = 0;

        for (int i = 0; i < allValues.length; i++)
            total = total + allValues[i];

        // A zero total returns "0.0" before any division, so rows whose counts are all zero show
        // "0.0 %".
        if (total == 0) return "0.0";
        // Locale.US forces a dot as the decimal separator, which Double.valueOf below needs to
        // parse the formatted text.
        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        Float percent = ((float) value / total) * 100;

        // Passing the formatted text through Double gives a uniform look: 25 formats to "25" and
        // comes back as "25.0", while 33.33 stays "33.33".
        return String.valueOf(Double.valueOf((f).format(percent)));
    }


    /**
     * Maps the lower bound of each magnitude to its suffix; floorEntry in format picks the largest
     * bound not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

    static {
        suffixes.put(1_000L, " K");
        suffixes.put(100_000L, " Lacs");
        suffixes.put(10_000_000L, " Cr");
    }

    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Values of 1000 or more always find an entry, because 1,000 is the smallest key. Example:
        // 250000 maps to 100,000 " Lacs".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Keeps one digit after the suffix's unit. Example: 250000 / (100000/10) = 25, meaning 2.5
        // Lacs.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only when the scaled number is under 100 and its last digit isn't
        // zero. So 1500 gives "1.5 K", 2000 gives "2 K", and 12500 (truncated 125) gives "12 K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

}
