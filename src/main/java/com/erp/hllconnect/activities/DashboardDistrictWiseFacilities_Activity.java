/*
 * Shows counts of nine facility types for each district as one stacked bar chart. onCreate calls
 * init to bind the views, then setDefaults, which creates the shared context, progress dialog and
 * list and then calls setChart. setChart configures the axes and legend and only then starts the
 * background fetch, so the chart setup is in place before data arrives. onPostExecute parses the
 * JSON "FacilityList" array into DistrictWiseFacilities objects and turns each one into a
 * nine-value stacked entry at x index i. It labels the x axis with district names, updating the
 * existing data set in place on a reload or creating one on the first load.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.DistrictWiseFacilities;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardDistrictWiseFacilities_Activity extends Activity {

    private BarChart Stacked_Chart;
    /**
     * One dialog is shared by every run of the task; onPreExecute shows it and onPostExecute
     * dismisses it.
     */
    private ProgressDialog pd;
    private Context context;
    private TextView tv_chartname;
    /**
     * Cleared at the start of each parse so a second load does not append duplicate districts.
     */
    private ArrayList<DistrictWiseFacilities> districtFacilities_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardstatckedchart);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        // The layout's filter-date label is hidden, and nothing on this screen sets it.
        TextView tv = (TextView) findViewById(R.id.txt_filterdate);
        tv.setVisibility(View.GONE);
        tv_chartname = (TextView) findViewById(R.id.tv_chartname);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
    }

    private void setDefaults() {
        // context must be assigned here because the dialog below and setChart's network check and
        // task both use it.
        context = this;
        pd = new ProgressDialog(context);
        districtFacilities_list = new ArrayList<>();
        setChart();
    }


    private void setEventHandlers() {
        // Both callbacks are empty, so selecting a bar triggers no action in this screen.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }



    public void setChart() {
        Stacked_Chart.getDescription().setEnabled(false);
        // Value labels are drawn only while at most 100 values are visible.
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // The minimum zoom is 2.6x horizontally and 0.75x vertically, so the districts open spread
        // out and the user scrolls along the x axis.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // With full-bar highlighting off, a tap highlights one stacked segment rather than the
        // whole bar.
        Stacked_Chart.setHighlightFullBarEnabled(false);
        YAxis yl = Stacked_Chart.getAxisLeft();
        // The left axis starts at zero so stacked counts are measured from the baseline; the right
        // axis is turned off.
        yl.setAxisMinimum(0f);
        YAxis yr = Stacked_Chart.getAxisRight();
        yr.setEnabled(false);
        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole values, matching the integer x position given
        // to each district. This lets the formatter's index lookup land on a name.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        // The labels are rotated -90 degrees so district names run vertically under their bars.
        xAxis.setLabelRotationAngle(-90);
        Legend l = Stacked_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(true);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);
        // The fetch is started only after every chart setting above, and only when the network
        // check passes.
        if (Utilities.isNetworkAvailable(context)) {
            new DATA_FACILITY_STATUS_Graphical().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar() {
        tv_chartname.setText("District Wise Facilities Stacked Chart -");
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("District Wise Facilities");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class DATA_FACILITY_STATUS_Graphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sent with an empty parameter list; the raw response string goes to onPostExecute.
            return WebServiceCall.APIServiceCall("data-facility-status", new ArrayList<>());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // A null, empty or "[]" response shows an alert without parsing. A JSON object
                // without "FacilityList" throws in getJSONArray and ends in the catch.
                if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
                    districtFacilities_list.clear();
                    JSONObject json = new JSONObject(s);
                    JSONArray mJsonArray = json.getJSONArray("FacilityList");
                    ArrayList<BarEntry> values = new ArrayList<>();
                    ArrayList districtname = new ArrayList<>();
                    // An empty array leaves the chart as it was and shows no message.
                    if (mJsonArray.length() > 0) {
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject jsonObject = mJsonArray.getJSONObject(i);
                            DistrictWiseFacilities facility_obj = new DistrictWiseFacilities();
                            // getString throws if any key is missing, so one incomplete record
                            // aborts the whole load through the catch.
                            facility_obj.setDistrictCode(jsonObject.getString("DistrictCode"));
                            facility_obj.setDistrictName(jsonObject.getString("DistrictName"));
                            facility_obj.setDH(jsonObject.getString("DH"));
                            facility_obj.setSDH100(jsonObject.getString("SDH100"));
                            facility_obj.setWH(jsonObject.getString("WH"));
                            facility_obj.setMH(jsonObject.getString("MH"));
                            facility_obj.setGH(jsonObject.getString("GH"));
                            facility_obj.setRRH(jsonObject.getString("RRH"));
                            facility_obj.setRH(jsonObject.getString("RH"));
                            facility_obj.setSDH50(jsonObject.getString("SDH50"));
                            facility_obj.setPHC(jsonObject.getString("PHC"));
                            districtFacilities_list.add(facility_obj);
                        }
                        for (int i = 0; i < districtFacilities_list.size(); i++) {
                            // The order of these nine values must match the order of setColors and
                            // setStackLabels below. For example, vals[0] takes the first color and
                            // the label "DH"; reordering only one of the three mislabels segments.
                            float[] vals = new float[9];
                            vals[0] = Float.parseFloat(districtFacilities_list.get(i).getDH());
                            vals[1] = Float.parseFloat(districtFacilities_list.get(i).getSDH100());
                            vals[2] = Float.parseFloat(districtFacilities_list.get(i).getWH());
                            vals[3] = Float.parseFloat(districtFacilities_list.get(i).getMH());
                            vals[4] = Float.parseFloat(districtFacilities_list.get(i).getGH());
                            vals[5] = Float.parseFloat(districtFacilities_list.get(i).getRRH());
                            vals[6] = Float.parseFloat(districtFacilities_list.get(i).getRH());
                            vals[7] = Float.parseFloat(districtFacilities_list.get(i).getSDH50());
                            vals[8] = Float.parseFloat(districtFacilities_list.get(i).getPHC());
                            // The x position is the list index i, which the axis formatter uses to
                            // find the district name.
                            values.add(new BarEntry(i, vals));
                            districtname.add(districtFacilities_list.get(i).getDistrictName());
                        }
                        // The names are copied into a final String array so the formatter's
                        // anonymous class can index them.
                        final String[] mValues = new String[districtname.size()];
                        for (int i = 0; i < districtname.size(); i++) {
                            mValues[i] = (String) districtname.get(i);
                        }
                        IAxisValueFormatter formatter = new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // The modulo wraps axis values past the last district back to the
                                // start; with 30 districts, 31 shows mValues[1]. mValues is never
                                // empty here because this block runs only when FacilityList has
                                // entries, so the modulo cannot throw.
                                return mValues[(int) value % mValues.length];
                            }
                        };
                        Stacked_Chart.getXAxis().setValueFormatter(formatter);
                        // On a reload the existing set keeps its colors and stack labels and only
                        // its entries change. Notifying both the data and the chart makes the
                        // chart recompute its ranges.
                        if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0) {
                            BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                            set1.setValues(values);
                            Stacked_Chart.getData().notifyDataChanged();
                            Stacked_Chart.notifyDataSetChanged();
                        } else {
                            // The data set name is the legend entry for the set.
                            BarDataSet set1 = new BarDataSet(values, "District Wise Facilities");

                            set1.setColors(ColorTemplate.rgb("#EEC15A"), ColorTemplate.rgb("#3c643c"), ColorTemplate.rgb("#ff59a9ff"),
                                    ColorTemplate.rgb("#7b68ee"), ColorTemplate.rgb("#ff0000"), ColorTemplate.rgb("#818282"),
                                    ColorTemplate.rgb("#FF8C00"), ColorTemplate.rgb("#303F9F"), ColorTemplate.rgb("#ccc900")
                            );
                            set1.setStackLabels(new String[]{"DH", "SDH100", "WH", "MH", "GH", "RRH", "RH", "SDH50", "PHC"});
                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set1);
                            BarData data = new BarData(dataSets);
                            // Values are drawn inside the bars because setDrawValueAboveBar is
                            // false, so white text is drawn over the colored segments.
                            data.setValueTextColor(Color.WHITE);
                            Stacked_Chart.setData(data);
                        }
                        // fitBars pads the x range so the first and last bars are not cut in half.
                        Stacked_Chart.setFitBars(true);
                        Stacked_Chart.invalidate();
                        // Both axes animate over 1400 ms, and the animation replays on every load.
                        Stacked_Chart.animateXY(1400, 1400);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce from Server, Please try again.", false);
                }

            } catch (Exception e) {
                // Failures are logged and reported; the dialog was already dismissed, so the screen
                // stays without new data.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Invalid response from Server, Please try again.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


}
