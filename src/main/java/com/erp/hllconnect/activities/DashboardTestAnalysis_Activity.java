/*
 * Shows a test-analysis dashboard in which a filtered report from the web service is drawn as two
 * pie charts or as a row list. onCreate reads the login details from the session. setDefaults then
 * locks filters by designation, styles the charts and fires the first report request. Each filter
 * is picked from a dialog that an AsyncTask fills; a pick stores its code in a shared field,
 * resets the filters that depend on it to All and calls apiCall again. All tasks share one
 * ProgressDialog, and numeric codes use "0" for All while facility type and subtype use "".
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestAnalysisAdapter;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.FacilityListPojo;
import com.erp.hllconnect.model.FacilityTypeListModel;
import com.erp.hllconnect.model.FacilityTypeModel;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestAnalysisModel;
import com.erp.hllconnect.model.TestCategoryModel;
import com.erp.hllconnect.model.TestCategoryNameModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles filter taps itself through onClick. setEventHandlers attaches the listener view by view,
 * so a view left without it never reaches onClick.
 */
public class DashboardTestAnalysis_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;
    private RecyclerView rv_list;
    /**
     * Filter labels. Several checks in onClick read their text, such as "All" or empty, to decide
     * whether a dependent filter may open.
     */
    private TextView txt_filterDivision, txt_filterDistrict, txt_filterLab, txt_filterFacilityType,
            txt_filterFacilitySubType, txt_filterFacility, txt_filterTestCategory, txt_filterTestName;
    private LinearLayout ll_filter, ll_tabular, ll_chart, ll_division, ll_district;
    private PieChart pie_test_type, pie_tat_type;

    /**
     * Current filter codes sent with each report request. getSessionData fills the session values,
     * and setDefaults overwrites the ones the designation does not own. distCode is the district
     * id used for the lab lookup, while DISTLGDCODE is the code that the report request and the
     * drill-down receive.
     */
    private String divisionId, distCode, LabCode, divisionName,
            DISTLGDCODE, DISTNAME, LabName, user_id, DesignationID, facilityType, facilitySubType, FacilityCode,
            testCategoryId, testNameId;

    /**
     * currentView remembers the toggle choice, so a fresh report result reopens in the same mode
     * instead of always returning to the chart.
     */
    private final String CHART = "CHART", TABULAR = "TABULAR";
    private String currentView = CHART;

    /**
     * Filled once by GetDivisionList and reused by onClick instead of fetching again. This matters
     * because that task appends to the list rather than replacing it.
     */
    private ArrayList<DistrictList> divisionList;
    /**
     * Rows of the latest report. Each successful response replaces the whole list, and a tapped
     * row is looked up in it by adapter position.
     */
    private List<TestAnalysisModel.OutputBean> testAnalysisList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_test_analysis);
        // Order matters. init binds the views and the session, and getSessionData fills
        // DesignationID, which setDefaults and setEventHandlers both switch on. setDefaults
        // already starts the first request.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        // The single ProgressDialog that every task below shows in onPreExecute and dismisses in
        // onPostExecute.
        pd = new ProgressDialog(context);

        ll_filter = findViewById(R.id.ll_filter);
        ll_tabular = findViewById(R.id.ll_tabular);
        ll_chart = findViewById(R.id.ll_chart);

        txt_filterDivision = findViewById(R.id.txt_filterDivision);
        txt_filterDistrict = findViewById(R.id.txt_filterDistrict);
        txt_filterLab = findViewById(R.id.txt_filterLab);
        txt_filterFacilityType = findViewById(R.id.txt_filterFacilityType);
        txt_filterFacilitySubType = findViewById(R.id.txt_filterFacilitySubType);
        txt_filterFacility = findViewById(R.id.txt_filterFacility);
        txt_filterTestCategory = findViewById(R.id.txt_filterTestCategory);
        txt_filterTestName = findViewById(R.id.txt_filterTestName);

        ll_division = findViewById(R.id.ll_division);
        ll_district = findViewById(R.id.ll_district);

        rv_list = findViewById(R.id.rv_list);
        pie_test_type = findViewById(R.id.pie_test_type);
        pie_tat_type = findViewById(R.id.pie_tat_type);
        divisionList = new ArrayList<>();
        testAnalysisList = new ArrayList<>();

        // Only the layout manager is set here; setUpChartData attaches the adapter once the first
        // report arrives.
        rv_list.setLayoutManager(new LinearLayoutManager(context));
    }

    private void getSessionData() {
        try {
            // Login info is stored as a JSON array string. The loop keeps the last element's
            // values, so with several entries only the final one counts. A parse failure is only
            // logged, and any field not yet assigned stays null.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject result = array.getJSONObject(i);
                divisionId = result.getString("DivisionId");
                divisionName = result.getString("DivisionName");

                DISTLGDCODE = result.getString("DISTLGDCODE");
                distCode = result.getString("HLLDISTRICTID");
                DISTNAME = result.getString("DISTNAME");
                LabCode = result.getString("Labcode");
                LabName = result.getString("LabName");
                user_id = result.getString("EmpCode");
                DesignationID = result.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDefaults() {

        // Both the filter panel and the table start hidden; the chart or table container is shown
        // again when the first response arrives.
        ll_filter.setVisibility(View.GONE);
        ll_tabular.setVisibility(View.GONE);

        // Each branch keeps the session code for the level tied to the designation and sets every
        // other filter to its All sentinel. Designations 10 and 71 keep the district codes and
        // hide the division row. 19 keeps the division. 23 keeps the lab and hides division and
        // district. Any other designation starts with everything at All.
        switch (DesignationID) {
            case "10":
            case "71":// DISTRICT
                divisionId = "0";
                LabCode = "0";
                facilityType = "";
                facilitySubType = "";
                FacilityCode = "0";
                testCategoryId = "0";
                testNameId = "0";
                txt_filterDistrict.setText(DISTNAME);
                ll_district.setVisibility(View.GONE);

                ll_division.setVisibility(View.GONE);
                txt_filterDivision.setVisibility(View.GONE);
                break;
            case "19":// DIVISION
                distCode = "0";
                DISTLGDCODE = "0";
                LabCode = "0";
                facilityType = "";
                facilitySubType = "";
                FacilityCode = "0";
                testCategoryId = "0";
                testNameId = "0";
                txt_filterDivision.setText(divisionName);
                break;
            case "23": // LBM
                divisionId = "0";
                DISTLGDCODE = "0";
                distCode = "0";
                facilityType = "";
                facilitySubType = "";
                FacilityCode = "0";
                testCategoryId = "0";
                testNameId = "0";

                txt_filterLab.setText(LabName);
                ll_division.setVisibility(View.GONE);
                txt_filterDivision.setVisibility(View.GONE);

                ll_district.setVisibility(View.GONE);
                txt_filterDistrict.setVisibility(View.GONE);

                break;
            default:
                divisionId = "0";
                DISTLGDCODE = "0";
                distCode = "0";
                LabCode = "0";
                facilityType = "";
                facilitySubType = "";
                FacilityCode = "0";
                testCategoryId = "0";
                testNameId = "0";

                break;
        }

        // Labels follow the sentinels, not the branch. For example, designation 19 keeps
        // divisionId from the session, so the division label keeps divisionName while the district
        // and lab labels read All.
        if (divisionId.equals("0"))
            txt_filterDivision.setText("All");
        if (distCode.equals("0"))
            txt_filterDistrict.setText("All");
        if (LabCode.equals("0"))
            txt_filterLab.setText("All");
        if (facilityType.equals(""))
            txt_filterFacilityType.setText("All");
        if (facilitySubType.equals(""))
            txt_filterFacilitySubType.setText("All");
        if (FacilityCode.equals("0"))
            txt_filterFacility.setText("All");
        if (testCategoryId.equals("0"))
            txt_filterTestCategory.setText("All");
        if (testNameId.equals("0"))
            txt_filterTestName.setText("All");
        // Styling goes on first so the data set later in setUpChartData is drawn with it; apiCall
        // then loads that data asynchronously.
        setChart();
        apiCall();
    }

    private void setChart() {
        // Both pies get the same style: percent values, a white donut hole at 58 percent of the
        // radius, a translucent ring slightly wider at 61, touch rotation and a wrapped horizontal
        // legend centred above the chart.
        pie_test_type.setUsePercentValues(true);
        pie_test_type.getDescription().setEnabled(false);
        pie_test_type.setExtraOffsets(5, 10, 5, 5);

        pie_test_type.setDragDecelerationFrictionCoef(0.95f);

        pie_test_type.setDrawHoleEnabled(true);
        pie_test_type.setHoleColor(Color.WHITE);

        pie_test_type.setTransparentCircleColor(Color.WHITE);
        pie_test_type.setTransparentCircleAlpha(110);

        pie_test_type.setHoleRadius(58f);
        pie_test_type.setTransparentCircleRadius(61f);

        pie_test_type.setDrawCenterText(true);

        pie_test_type.setRotationAngle(0);
        // enable rotation of the chart by touch
        pie_test_type.setRotationEnabled(true);
        pie_test_type.setHighlightPerTapEnabled(true);

        pie_test_type.setEntryLabelColor(Color.BLACK);
        pie_test_type.setEntryLabelTextSize(12);

        Legend l = pie_test_type.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        // Drawing the legend outside the chart area, together with word wrap, lets long entries
        // take their own rows above the pie instead of overlapping it.
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        // Repeats the settings above for the TAT chart; a change to one chart's look has to be
        // copied here to keep the two alike.
        pie_tat_type.setUsePercentValues(true);
        pie_tat_type.getDescription().setEnabled(false);
        pie_tat_type.setExtraOffsets(5, 10, 5, 5);

        pie_tat_type.setDragDecelerationFrictionCoef(0.95f);

        pie_tat_type.setDrawHoleEnabled(true);
        pie_tat_type.setHoleColor(Color.WHITE);

        pie_tat_type.setTransparentCircleColor(Color.WHITE);
        pie_tat_type.setTransparentCircleAlpha(110);

        pie_tat_type.setHoleRadius(58f);
        pie_tat_type.setTransparentCircleRadius(61f);

        pie_tat_type.setDrawCenterText(true);

        pie_tat_type.setRotationAngle(0);
        // enable rotation of the chart by touch
        pie_tat_type.setRotationEnabled(true);
        pie_tat_type.setHighlightPerTapEnabled(true);

        pie_tat_type.setEntryLabelColor(Color.BLACK);
        pie_tat_type.setEntryLabelTextSize(12);

        Legend l1 = pie_tat_type.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setWordWrapEnabled(true);
        l1.setDrawInside(false);
        l1.setXEntrySpace(7f);
        l1.setYEntrySpace(0f);
        l1.setYOffset(0f);
    }

    private void setEventHandlers() {
        // Designation 19 gets no division click handler, so its division stays fixed to the
        // session value. 10 and 71 get a null district handler for the same reason. The remaining
        // filters are clickable for every designation.
        if (!DesignationID.equals("19"))
            txt_filterDivision.setOnClickListener(this);

        if (DesignationID.equals("10") || DesignationID.equals("71"))
            txt_filterDistrict.setOnClickListener(null);
        else
            txt_filterDistrict.setOnClickListener(this);

        txt_filterLab.setOnClickListener(this);
        txt_filterFacilityType.setOnClickListener(this);
        txt_filterFacilitySubType.setOnClickListener(this);
        txt_filterFacility.setOnClickListener(this);
        txt_filterTestCategory.setOnClickListener(this);
        txt_filterTestName.setOnClickListener(this);

        rv_list.addOnItemTouchListener(
                new RecyclerItemClickListener(context, (view, position) -> {
                    // The position indexes testAnalysisList, the same list the adapter was built
                    // from. Only rows whose SrNo is "2" open the drill-down, passing the current
                    // filters with DRILL "1" where the dashboard request sends "0". The district
                    // extra carries DISTLGDCODE even though its key reads distCode.
                    if (testAnalysisList.get(position).getSrNo().equals("2")) {
                        Intent intent = new Intent(context, DashboardTestAnalysisDrill_Activity.class);
                        intent.putExtra("DRILL", "1");
                        intent.putExtra("divisionId", divisionId);
                        intent.putExtra("distCode", DISTLGDCODE);
                        intent.putExtra("LabCode", LabCode);
                        intent.putExtra("facilityType", facilityType);
                        intent.putExtra("facilitySubType", facilitySubType);
                        intent.putExtra("FacilityCode", FacilityCode);
                        intent.putExtra("testCategoryId", testCategoryId);
                        intent.putExtra("testNameId", testNameId);
                        context.startActivity(intent);
                    }
                })
        );
    }

    private void setUpToolBar() {

        ImageButton left_btn = findViewById(R.id.tool_leftbtn),
                right_toggle_btn = findViewById(R.id.tool_toggle_view),
                right_filter_btn = findViewById(R.id.tool_filter);
        TextView title = findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_toggle_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Test Analysis Dashboard");

        left_btn.setOnClickListener(view -> finish());

        right_toggle_btn.setOnClickListener(view -> {
            // Flips between the chart and table containers. Updating currentView here lets
            // GetTestAnalysisReportDashoardDetails reopen the same container after later reloads.
            if (currentView.equals(CHART)) {
                currentView = TABULAR;
                ll_chart.setVisibility(View.GONE);
                ll_tabular.setVisibility(View.VISIBLE);
                right_toggle_btn.setBackground(getResources().getDrawable(R.drawable.icon_graphicalview));
            } else if (currentView.equals(TABULAR)) {
                currentView = CHART;
                ll_chart.setVisibility(View.VISIBLE);
                ll_tabular.setVisibility(View.GONE);
                right_toggle_btn.setBackground(getResources().getDrawable(R.drawable.icon_staticview));
            }
        });

        right_filter_btn.setOnClickListener(view -> {
            // Shows or hides the filter panel; setDefaults starts it hidden, and only GONE and
            // VISIBLE are ever set on it.
            if (ll_filter.getVisibility() == View.VISIBLE)
                ll_filter.setVisibility(View.GONE);
            else if (ll_filter.getVisibility() == View.GONE)
                ll_filter.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch checks connectivity before starting a task. A dependent filter first checks
        // that its parent holds a usable value and otherwise shows a prompt instead of fetching.
        switch (v.getId()) {
            case R.id.txt_filterDivision:
                if (Utilities.isInternetAvailable(context)) {
                    // A non-empty cached list opens the dialog with no request. An empty one,
                    // including after a fetch that returned no rows, triggers a new fetch.
                    if (divisionList.size() > 0)
                        divisionListDialogCreater(divisionList);
                    else
                        new GetDivisionList().execute();
                } else
                    Utilities.showMessageString("Please check your internet connection", context);
                break;
            case R.id.txt_filterDistrict:
                // Only an empty division label blocks this. setDefaults always gives it text, so a
                // tap normally proceeds, and getDistrictList narrows the result by divisionId.
                if (txt_filterDivision.getText().toString().equals("")) {
                    Utilities.showMessageString("Please select Division", context);
                } else {
                    if (Utilities.isInternetAvailable(context))
                        new getDistrictList().execute();
                    else
                        Utilities.showMessageString("Please check your internet connection", context);
                }
                break;
            case R.id.txt_filterLab:

                if (!Utilities.isInternetAvailable(context)) {
                    Utilities.showMessageString("Please check your internet connection", context);
                    return;
                }

                /*LBM users choose from the labs assigned to them*/
                if (DesignationID.equals("23")) {
                    // user_id goes in as the task's params[0] and is sent as LMBUserid; no
                    // district is needed on this path.
                    new GetLBMLabsDetails().execute(user_id);
                } else {
                    // Other designations need a real district, because getLabListFromDistrict
                    // sends distCode. The check rejects an empty or All label and also a distCode
                    // of "0".
                    if (txt_filterDistrict.getText().toString().trim().equals("") || txt_filterDistrict.getText().toString().trim().equalsIgnoreCase("All")
                            || distCode.equals("0")) {
                        Utilities.showMessageString("Please select District", context);
                        return;
                    }

                    new getLabListFromDistrict().execute();
                }

                break;
            case R.id.txt_filterFacilityType:
                if (Utilities.isInternetAvailable(context)) {
                    new GetFacilityTypeWithCategory().execute();
                } else
                    Utilities.showMessageString("Please check your internet connection", context);
                break;
            case R.id.txt_filterFacilitySubType:
                // Subtypes are looked up by the chosen type, so they can't be listed while the
                // type is All. facilityType itself is passed as the task argument.
                if (txt_filterFacilityType.getText().toString().trim().equalsIgnoreCase("All")) {
                    Utilities.showMessageString("Please select Facility Type", context);
                } else {
                    if (Utilities.isInternetAvailable(context))
                        new GetFacilitySubType().execute(facilityType);
                    else
                        Utilities.showMessageString("Please check your internet connection", context);
                }
                break;
            case R.id.txt_filterFacility:
                // Only an empty lab label blocks this. With the lab still at All,
                // GEtFacilityOnLabCode sends LabCode "0".
                if (txt_filterLab.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please select Lab", context);
                    return;
                }

                if (Utilities.isInternetAvailable(context))
                    new GEtFacilityOnLabCode().execute();
                else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }

                break;
            case R.id.txt_filterTestCategory:
                if (Utilities.isInternetAvailable(context))
                    new GetTestCategory().execute();
                else
                    Utilities.showMessageString("Please check your internet connection", context);
                break;
            case R.id.txt_filterTestName:
                // Test names are listed per category, so a category must be chosen first. The
                // comparison is exact and matches the All label that setDefaults writes.
                if (txt_filterTestCategory.getText().toString().trim().equals("All"))
                    Utilities.showMessageString("Please select test category", context);
                else {
                    if (Utilities.isInternetAvailable(context))
                        new GetTestNameOnCategory().execute();
                    else
                        Utilities.showMessageString("Please check your internet connection", context);
                }
                break;
        }
    }

    /*-----------------------------------------------Methods-----------------------------------------------------*/

    private void listFacilityTypeDialog(final ArrayList<FacilityTypeListModel.OutputBean> list) {

        // None of these dialogs can be dismissed by an outside tap; each closes only through
        // Cancel or a pick. Cancel changes no filter and makes no request.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Facility Type");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getFtypeCat()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterFacilityType.setText(list.get(which).getFtypeCat());

            // The All row is detected by its text and stored as "", the value apiCall and
            // GEtFacilityOnLabCode send for no type. A new type invalidates both the subtype and
            // the facility list, so both fall back to All before the reload.
            if (list.get(which).getFtypeCat().equalsIgnoreCase("All"))
                facilityType = "";
            else
                facilityType = list.get(which).getFtypeCat();

            facilitySubType = "";
            txt_filterFacilitySubType.setText("All");

            FacilityCode = "0";
            txt_filterFacility.setText("All");

            apiCall();
        });
        alert.show();
    }

    /**
     * Lists subtypes for the chosen facility type. The chosen row's short name becomes the filter,
     * and the "All" row is stored as "".
     */
    private void listFacilitySubTypeDialog(final List<FacilityTypeModel.OutputBean> list) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Facility Subtype");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getFTypeShort()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            if (list.get(which).getFTypeShort().equalsIgnoreCase("All"))
                facilitySubType = "";
            else
                facilitySubType = list.get(which).getFTypeShort();
            txt_filterFacilitySubType.setText(list.get(which).getFTypeShort());

            // Only the subtype changes here, so no other filter is reset before the report
            // reloads.
            apiCall();
        });
        alert.show();
    }

    private void divisionListDialogCreater(final ArrayList<DistrictList> list) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Division");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getDivisionName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        // A new division resets district, lab and facility, which all sit beneath it, while
        // facility type and test filters are kept. Picking the All row sets divisionId to "0",
        // which widens getDistrictList to every division.
        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            DistrictList object = list.get(which);
            txt_filterDivision.setText(object.getDivisionName());
            divisionId = object.getDivisionId();

            distCode = "0";
            DISTLGDCODE = "0";
            LabCode = "0";
            FacilityCode = "0";
            txt_filterDistrict.setText("All");
            txt_filterLab.setText("All");
            txt_filterFacility.setText("All");

            apiCall();
        });
        alert.show();
    }

    private void listDistrictListCreater(final ArrayList<DistrictList> list) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select District");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getDISTNAME()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        // Both district codes are stored: distCode feeds the lab lookup and DISTLGDCODE the
        // report. Lab and facility reset because they belonged to the previous district.
        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            DistrictList object = list.get(which);
            txt_filterDistrict.setText(object.getDISTNAME());
            distCode = object.getDISTCODE();
            DISTLGDCODE = object.getDISTLGDCODE();

            LabCode = "0";
            FacilityCode = "0";
            txt_filterLab.setText("All");
            txt_filterFacility.setText("All");

            apiCall();
        });
        alert.show();
    }

    private void listLabListDialog(final ArrayList<LabModel> list) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Lab");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        // Lab is the parent of facility, so only the facility resets. The All row that
        // getLabListFromDistrict adds carries lab code "0".
        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            LabModel object = list.get(which);
            txt_filterLab.setText(object.getLabName());
            LabCode = object.getLabcode();

            FacilityCode = "0";
            txt_filterFacility.setText("All");

            apiCall();
        });
        alert.show();
    }

    /**
     * Applies the same selection rules as listLabListDialog, but is fed by GetLBMLabsDetails
     * instead of the district lookup.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> list) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Lab");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab object = list.get(which);
            txt_filterLab.setText(object.getLabName());
            LabCode = object.getLabcode();

            FacilityCode = "0";
            txt_filterFacility.setText("All");

            apiCall();
        });
        alert.show();
    }

    private void listFacilityDialogCreater(final ArrayList<FacilityListPojo> list) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Facility");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getFacilityName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        alert.setAdapter(arrayAdapter, (dialog, which) -> {

            txt_filterFacility.setText(list.get(which).getFacilityName());
            // Facility is the lowest location filter, so nothing else resets. The All row added by
            // GEtFacilityOnLabCode maps to code "0".
            FacilityCode = list.get(which).getFacilityCode();

            apiCall();
        });

        alert.show();
    }

    private void listTestCategoryListDialog(final List<TestCategoryModel.OutputBean> list) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Test Category");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getCatName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        // A new category returns the test name to All ("0"), because names belong to a single
        // category.
        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterTestCategory.setText(list.get(which).getCatName());
            testCategoryId = list.get(which).getCatCode();

            testNameId = "0";
            txt_filterTestName.setText("All");

            apiCall();
        });
        alert.show();
    }

    private void listTestCategoryNameListDialog(final List<TestCategoryNameModel.OutputBean> list) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Test Name");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getServiceName()));
        }
        alert.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        // The test name is a leaf filter: it stores the service code and reloads without resetting
        // anything.
        alert.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterTestName.setText(list.get(which).getServiceName());
            testNameId = list.get(which).getServiceCode();

            apiCall();
        });
        alert.show();
    }
    /*------------------------------------------------------AsyncTask Methods------------------------------------------------------------*/
    private void apiCall() {
        if (Utilities.isInternetAvailable(context)) {
            // Argument order must match the params indexes in
            // GetTestAnalysisReportDashoardDetails.doInBackground. Index 0 is the fixed drill
            // level "0", index 2 is DISTLGDCODE rather than distCode, and facilitySubType comes
            // last at index 8. A new task is built per call because an AsyncTask instance can
            // execute only once.
            new GetTestAnalysisReportDashoardDetails().execute("0", divisionId, DISTLGDCODE, LabCode, FacilityCode, facilityType, testCategoryId, testNameId, facilitySubType);
        } else
            Utilities.showMessageString("Please check your internet connection", context);
    }

    /**
     * Builds both pies from the summary row and rebuilds the table from the whole list. The loop
     * keeps the last row whose SrNo is "1". When no such row exists, the pies keep their previous
     * data but the table still refreshes.
     */
    private void setUpChartData() {
        TestAnalysisModel.OutputBean model = null;

        for (int i = 0; i < testAnalysisList.size(); i++) {
            if (testAnalysisList.get(i).getSrNo().equals("1"))
                model = testAnalysisList.get(i);
        }

        if (model != null) {
            pie_test_type.setCenterText("Total Test \n" + model.getTOTAL_TESTS());

            ArrayList<PieEntry> entries = new ArrayList<>();
            // Counts arrive as strings and are parsed here. A non-numeric value throws
            // NumberFormatException, which reaches the catch in onPostExecute and shows the server
            // alert. With percent values on, Normal 30 and Special 10 draw 75% and 25%, while the
            // labels keep the raw counts, such as "Normal 30".
            entries.add(new PieEntry(Integer.parseInt(model.getNORMALTEST()), "Normal " + Integer.parseInt(model.getNORMALTEST())));
            entries.add(new PieEntry(Integer.parseInt(model.getSPECIALTEST()), "Special " + Integer.parseInt(model.getSPECIALTEST())));

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            // Colors go to the slices in order, so the first entry is drawn light blue and the
            // second dark red.
            ArrayList<Integer> colors = new ArrayList<>();
            for (int c : new int[]{Color.rgb(126, 192, 238)}) {
                colors.add(c);
            }
            for (int c : new int[]{Color.rgb(198, 40, 40)}) {
                colors.add(c);
            }
            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);
            // Entry labels sit outside the slices on leader lines. These calls set where each line
            // starts (80) and the lengths of its two segments.
            dataSet.setValueLinePart1OffsetPercentage(80.f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            pie_test_type.setData(data);

            // Clears any slice highlighted on the previous data before redrawing and animating the
            // new values.
            pie_test_type.highlightValues(null);
            pie_test_type.invalidate();

            pie_test_type.animateXY(1400, 1400);

            // The second pie uses the same summary row, splitting its tests into TAT met and TAT
            // failed, with the same parsing and percent rules as the first.
            pie_tat_type.setCenterText("Total Test \n" + model.getTOTAL_TESTS());

            ArrayList<PieEntry> entries1 = new ArrayList<>();
            entries1.add(new PieEntry(Integer.parseInt(model.getTATMET_TESTS()), "TAT Met " + Integer.parseInt(model.getTATMET_TESTS())));
            entries1.add(new PieEntry(Integer.parseInt(model.getTATFAIL_TESTS()), "TAT Fail " + Integer.parseInt(model.getTATFAIL_TESTS())));

            PieDataSet dataSet1 = new PieDataSet(entries1, "");
            dataSet1.setSliceSpace(3f);
            dataSet1.setSelectionShift(5f);

            ArrayList<Integer> colors1 = new ArrayList<>();
            for (int c : new int[]{Color.rgb(126, 192, 238)}) {
                colors1.add(c);
            }
            for (int c : new int[]{Color.rgb(198, 40, 40)}) {
                colors1.add(c);
            }
            colors1.add(ColorTemplate.getHoloBlue());

            dataSet1.setColors(colors1);
            dataSet1.setValueLinePart1OffsetPercentage(80.f);
            dataSet1.setValueLinePart1Length(0.2f);
            dataSet1.setValueLinePart2Length(0.4f);
            dataSet1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data1 = new PieData(dataSet1);
            data1.setValueFormatter(new PercentFormatter());
            data1.setValueTextSize(11f);
            data1.setValueTextColor(Color.WHITE);
            pie_tat_type.setData(data1);

            pie_tat_type.highlightValues(null);
            pie_tat_type.invalidate();

            pie_tat_type.animateXY(1400, 1400);
        }

        // A new adapter on each call keeps the table in step with testAnalysisList, which row taps
        // also index.
        TestAnalysisAdapter adapter = new TestAnalysisAdapter(context, testAnalysisList);
        rv_list.setAdapter(adapter);
    }

    /***********************
     * Tasks and APIs
     * DRILL = 0
     * DIVID = DivisionId
     * DISTLGDCODE = DISTLGDCODE
     * LabCode = LabCode
     * Facilitycode = FacilityCode
     * FTypeID = FacilityType
     * TestCategoryID = TestCategoryId
     * ServiceCode = ServiceCode
     * FTYPESHORT = FacilitySubType
     ********************************/
    private class GetTestAnalysisReportDashoardDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the request pairs in the order listed above. params must hold nine values, or
            // the indexing throws ArrayIndexOutOfBoundsException.
            ArrayList<ParamsPojo> keypair = new ArrayList<>();
            keypair.add(new ParamsPojo("DRILL", params[0]));
            keypair.add(new ParamsPojo("DIVID", params[1]));
            keypair.add(new ParamsPojo("DISTLGDCODE", params[2]));
            keypair.add(new ParamsPojo("LabCode", params[3]));
            keypair.add(new ParamsPojo("Facilitycode", params[4]));
            keypair.add(new ParamsPojo("FTypeID", params[5]));
            keypair.add(new ParamsPojo("TestCategoryID", params[6]));
            keypair.add(new ParamsPojo("ServiceCode", params[7]));
            keypair.add(new ParamsPojo("FTYPESHORT", params[8]));
            return WebServiceCall.HLLAPICall("GetTestAnalysisReportDashoardDetails_SubCat", keypair);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing so the dialog closes on every path. An empty response then
            // does nothing: no alert is shown and the previous results stay.
            pd.dismiss();
            try {
                if (!response.equals("")) {

                    TestAnalysisModel model = new Gson().fromJson(response, TestAnalysisModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // Replaces the row list, then shows whichever container currentView names,
                        // since an earlier failed response may have hidden both.
                        testAnalysisList = model.getOutput();

                        if (currentView.equals(CHART)) {
                            ll_chart.setVisibility(View.VISIBLE);
                            ll_tabular.setVisibility(View.GONE);
                        } else if (currentView.equals(TABULAR)) {
                            ll_chart.setVisibility(View.GONE);
                            ll_tabular.setVisibility(View.VISIBLE);
                        }
                        setUpChartData();

                    } else {
                        // Both containers are hidden so stale results are not shown beside the
                        // server's status and message.
                        ll_chart.setVisibility(View.GONE);
                        ll_tabular.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                // Any JSON, parse or chart error, including a null status, ends in this generic
                // alert.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/

    private class GetTestNameOnCategory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> keypair = new ArrayList<>();
            // Reads testCategoryId from the field when the task runs; execute is called with no
            // arguments.
            keypair.add(new ParamsPojo("Category", testCategoryId));
            return WebServiceCall.HLLAPICall("GetTestNameOnCategory", keypair);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                if (!response.equals("")) {
                    TestCategoryNameModel model = new Gson().fromJson(response, TestCategoryNameModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    if (status.equalsIgnoreCase("success")) {

                        List<TestCategoryNameModel.OutputBean> list = model.getOutput();

                        // An All row goes first so the test name can be cleared. The dialog opens
                        // even when the service returned no names, leaving only that row.
                        list.add(0, new TestCategoryNameModel.OutputBean("0", "All"));
                        listTestCategoryNameListDialog(list);

                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/

    private class GetTestCategory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> keypair = new ArrayList<>();
            // Sent with no parameters, because the category list does not depend on any other
            // filter.
            return WebServiceCall.HLLAPICall("GetTestCategory", keypair);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                if (!response.equals("")) {
                    TestCategoryModel model = new Gson().fromJson(response, TestCategoryModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    if (status.equalsIgnoreCase("success")) {

                        List<TestCategoryModel.OutputBean> list = model.getOutput();

                        // Prepends an All row built from "0" and "All" so the category can be
                        // cleared; the dialog opens even if the output is empty.
                        list.add(0, new TestCategoryModel.OutputBean("0", "All"));
                        listTestCategoryListDialog(list);

                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/
    public class GEtFacilityOnLabCode extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Facilities are listed for the chosen lab and facility type. FtypeId is fixed at "0",
            // and the type goes by its category text, which is "" when All is chosen.
            ArrayList<ParamsPojo> keypair = new ArrayList<>();
            keypair.add(new ParamsPojo("LabCode", (LabCode + "")));
            keypair.add(new ParamsPojo("FtypeId", "0"));
            keypair.add(new ParamsPojo("FtypeCat", facilityType));

            return WebServiceCall.HLLAPICall("GEtFacilityOnLabcode_Updated", keypair);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    String status = object.getString("status");
                    String message = object.getString("message");

                    // Only "fail" shows the server's message; any other non-success status does
                    // nothing visible.
                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<FacilityListPojo> list = new ArrayList<>();
                        JSONArray array = object.getJSONArray("output");
                        // An empty output shows neither a dialog nor a message.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                FacilityListPojo models = new FacilityListPojo();
                                JSONObject column = array.getJSONObject(i);
                                models.setFacilityCode(column.getString("FacilityCode"));
                                models.setFacilityName(column.getString("FacilityName"));

                                list.add(models);
                            }

                            // Sorts by name with String.compareTo, which is case-sensitive and
                            // puts uppercase before lowercase. All is inserted at index 0
                            // afterwards, so the sort can't move it.
                            Collections.sort(list, (object1, object2) -> object1.getFacilityName().compareTo(object2.getFacilityName()));
                            FacilityListPojo model = new FacilityListPojo();
                            model.setFacilityCode("0");
                            model.setFacilityName("All");
                            list.add(0, model);

                            listFacilityDialogCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                // A missing key such as FacilityCode throws JSONException and ends here with the
                // connection alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> keypair = new ArrayList<>();
            // The user id comes from execute(user_id) in onClick and is sent under the key
            // LMBUserid.
            keypair.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", keypair);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    String status = object.getString("status");
                    String message = object.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> list = new ArrayList<>();
                        JSONArray array = object.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LBMWiseLab models = new LBMWiseLab();
                                JSONObject column = array.getJSONObject(i);
                                models.setLabcode(column.getString("labcode"));
                                models.setLabName(column.getString("LabName"));
                                models.setDISTLGDCODE(column.getString("DISTLGDCODE"));

                                list.add(models);
                            }

                            // This list is not sorted, so labs appear in server order after the
                            // All row, which has code "0".
                            LBMWiseLab model = new LBMWiseLab();
                            model.setLabcode("0");
                            model.setLabName("All");
                            model.setDISTLGDCODE("0");
                            list.add(0, model);

                            listLBMLabDialogCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/
    private class GetFacilitySubType extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> keypair = new ArrayList<>();
            // params[0] is facilityType, passed in from onClick.
            keypair.add(new ParamsPojo("FType", params[0]));
            return WebServiceCall.HLLAPICall("GetFacilitySubType", keypair);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                if (!response.equals("")) {

                    FacilityTypeModel model = new Gson().fromJson(response, FacilityTypeModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    // A non-success response shows the fixed title Fail with the server's message,
                    // rather than echoing the status.
                    if (status.equalsIgnoreCase("success")) {
                        List<FacilityTypeModel.OutputBean> list = model.getOutput();

                        // An empty subtype list opens no dialog; otherwise All goes first.
                        if (list.size() > 0) {
                            list.add(0, new FacilityTypeModel.OutputBean("0", "All"));
                            listFacilitySubTypeDialog(list);
                        }

                    } else
                        Utilities.showAlertDialog(context, "Fail", message, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    /****************************
     * Task and APIs
     ***************************/
    public class GetFacilityTypeWithCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> keypair = new ArrayList<ParamsPojo>();
            // Category is always sent as "1"; no filter value feeds this request.
            keypair.add(new ParamsPojo("Category", "1"));
            return WebServiceCall.HLLAPICall("GetFacilityTypeWithCategory", keypair);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                if (!response.equals("")) {
                    FacilityTypeListModel model = new Gson().fromJson(response, FacilityTypeListModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<FacilityTypeListModel.OutputBean> list = model.getOutput();

                        // An empty response opens nothing.
                        if (list.size() > 0) {

                            ArrayList<FacilityTypeListModel.OutputBean> list2 = new ArrayList<>();

                            // All is placed first and entries named UPHC in any letter case are
                            // dropped. For example, a response of PHC, UPHC, CHC is offered as
                            // All, PHC, CHC.
                            list2.add(new FacilityTypeListModel.OutputBean("All"));

                            for (FacilityTypeListModel.OutputBean o : list) {
                                if (!o.getFtypeCat().equalsIgnoreCase("UPHC")) {
                                    list2.add(o);
                                }
                            }

                            listFacilityTypeDialog(list2);
                        }
                    } else
                        Utilities.showAlertDialog(context, "Fail", message, false);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }

    }

    /**
     * Loads the division list once into the cached divisionList field, sorts it and puts All
     * first.
     */
    private class GetDivisionList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sent with no request parameters; the service returns every division.
            return WebServiceCall.HLLAPICall("GetDivisionList", new ArrayList<>());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {

                    JSONObject object = new JSONObject(s);
                    String status = object.getString("status");
                    String message = object.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray array = object.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                DistrictList models = new DistrictList();
                                JSONObject column = array.getJSONObject(i);
                                models.setDivisionName(column.getString("DivisionName"));
                                models.setDivisionId(column.getString("DivisionId"));

                                // Appends into the cached divisionList, so later taps in onClick
                                // open the dialog straight from it.
                                divisionList.add(models);
                            }
                            // Sorts by name first, then inserts All with id "0" at index 0 so it
                            // stays on top.
                            Collections.sort(divisionList, (object1, object2) -> object1.getDivisionName().compareTo(object2.getDivisionName()));
                            DistrictList object0 = new DistrictList();
                            object0.setDivisionId("0");
                            object0.setDivisionName("All");
                            divisionList.add(0, object0);

                            divisionListDialogCreater(divisionList);
                        }
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches all districts, keeps those in the current division and opens the district picker.
     */
    private class getDistrictList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sent with no parameters; the narrowing by division happens on the device below.
            return WebServiceCall.HLLAPICall("getDistrictListAPI", new ArrayList<>());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    ArrayList<DistrictList> list = new ArrayList<>();

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray array = object.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                DistrictList models = new DistrictList();
                                JSONObject column = array.getJSONObject(i);
                                models.setDistrictName(column.getString("districtName"));
                                models.setDISTNAME(column.getString("DISTNAME"));
                                models.setDISTCODE(column.getString("DistrictCode"));
                                models.setDISTLGDCODE(column.getString("DISTLGDCODE"));
                                // Example of the filter below: with divisionId "3", only rows
                                // whose DivisionId is "3" are kept; with "0", every row is kept.
                                models.setDivisionId(column.getString("DivisionId"));

                                /*Keep only the selected division's districts, or all when no division is selected*/
                                if (divisionId.equals(models.getDivisionId()) && !divisionId.equals("0"))
                                    list.add(models);
                                else if (divisionId.equals("0"))
                                    list.add(models);
                            }
                            // Sorted by DISTNAME, the field the dialog shows.
                            Collections.sort(list, (options1, options2) -> options1.getDISTNAME().compareTo(options2.getDISTNAME()));

                            // Added after sorting so All stays first, with DISTLGDCODE "0" so a
                            // pick resets the report's district to All.
                            DistrictList object1 = new DistrictList();
                            object1.setDISTLGDCODE("0");
                            object1.setDISTNAME("All");
                            list.add(0, object1);

                            listDistrictListCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);

                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the labs of the chosen district and opens the lab picker.
     */
    private class getLabListFromDistrict extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<ParamsPojo> keypair = new ArrayList<>();
            // Sends distCode, the district id from HLLDISTRICTID or the district dialog, not
            // DISTLGDCODE. onClick blocks this task while distCode is "0".
            keypair.add(new ParamsPojo("DISTRICTCODE", (distCode + "")));

            return WebServiceCall.HLLAPICall("GetLabOnDistrictCode", keypair);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {

                    JSONObject object = new JSONObject(s);
                    String status = object.getString("status");
                    String message = object.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<LabModel> list = new ArrayList<>();

                        JSONArray array = object.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LabModel models = new LabModel();
                                JSONObject column = array.getJSONObject(i);
                                // This endpoint uses the uppercase keys LABCODE and LABNAME. A
                                // missing key throws JSONException and ends in the Server not
                                // connected alert.
                                models.setLabcode(column.getString("LABCODE"));
                                models.setLabName(column.getString("LABNAME"));

                                list.add(models);
                            }
                            // Sorts case-sensitively by name, then adds All with code "0" at the
                            // top.
                            Collections.sort(list, (object1, object2) -> object1.getLabName().compareTo(object2.getLabName()));

                            LabModel model = new LabModel();
                            model.setLabcode("0");
                            model.setLabName("All");

                            list.add(0, model);

                            listLabListDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);

                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
