/*
 * Collects the first step of a camp request and passes it to CampReqTestSelect_Activity as intent
 * extras. Camp category and test type come from fixed lists, scheme, scheme name and camp type
 * from Retrofit calls that each open a picker, and the dates from CampDateSelection_Activity
 * through onActivityResult. Picked ids are kept in fields while the EditTexts show only labels;
 * submitData checks the labels, then sends the ids, the typed text and the first date's times.
 * Dependent pickers are gated on their parent's label, and a new camp category or scheme clears
 * the dependent label.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampTypeListModel;
import com.erp.hllconnect.model.SchemeListModel;
import com.erp.hllconnect.model.SchemeNameListModel;
import com.erp.hllconnect.rest.ApiClient;
import com.erp.hllconnect.rest.ApiInterface;
import com.erp.hllconnect.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of a camp request (Camp Calender → Add Camp): camp category, scheme, scheme name, camp
 * type, organiser, expected samples, test type and the camp dates (picked on
 * CampDateSelection_Activity). Next opens CampReqTestSelect_Activity with these values as the
 * extras that screen reads and passes on. fa1 holds the running instance, so that the location
 * step can close it after the request is submitted.
 */
public class CampReqDetails_Activity extends Activity implements View.OnClickListener {

    /**
     * Assigned in init, so it refers to the most recently created instance of this screen.
     */
    public static Activity fa1;

    /**
     * Checked in onActivityResult so that only the date picker's result is read there.
     */
    private static final int CAMP_DATES_REQUEST = 100;

    private Context context;
    private ProgressDialog pd;

    private EditText edt_camp_category, edt_scheme, edt_scheme_name, edt_camp_type, edt_organization,
            edt_designation, edt_expected_samples, edt_test_type, edt_camp_dates;
    private Button btn_next;

    /**
     * Ids of the picked entries; each stays null until its picker sets it. startMeridian and
     * endMeridian are the AM/PM halves that CampDateSelection_Activity gives every row (start AM,
     * end PM) and does not return.
     */
    private String campCategoryId, schemeId, schemeNameId, campTypeId, testType, selectedDatesJsonArray,
            campDate, startTime, endTime, startMeridian = "AM", endMeridian = "PM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campreq_details);
        // init must run first because setEventHandlers and setUpToolBar use the views it looks up.
        init();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        fa1 = this;
        pd = new ProgressDialog(context);

        edt_camp_category = findViewById(R.id.edt_camp_category);
        edt_scheme = findViewById(R.id.edt_scheme);
        edt_scheme_name = findViewById(R.id.edt_scheme_name);
        edt_camp_type = findViewById(R.id.edt_camp_type);
        edt_organization = findViewById(R.id.edt_organization);
        edt_designation = findViewById(R.id.edt_designation);
        edt_expected_samples = findViewById(R.id.edt_expected_samples);
        edt_test_type = findViewById(R.id.edt_test_type);
        edt_camp_dates = findViewById(R.id.edt_camp_dates);
        btn_next = findViewById(R.id.btn_next);
    }

    /**
     * Only the picker fields and the button get click handlers; organization, designation and
     * expected samples are read as typed text in submitData.
     */
    private void setEventHandlers() {
        edt_camp_category.setOnClickListener(this);
        edt_scheme.setOnClickListener(this);
        edt_scheme_name.setOnClickListener(this);
        edt_camp_type.setOnClickListener(this);
        edt_test_type.setOnClickListener(this);
        edt_camp_dates.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case either opens a picker, starts the date screen or validates; a click from any
        // other view does nothing.
        switch (v.getId()) {
            case R.id.edt_camp_category:
                // The two camp categories the camp dashboard counts: regular and CSC VLE camps.
                showFixedListDialog("Select Camp Category", new String[]{"Regular Camp", "CSC VLE Camp"},
                        new String[]{"1", "2"}, edt_camp_category, 1);
                break;

            case R.id.edt_scheme:
                // The list is fetched anew on every tap; offline, a message is shown and no dialog
                // opens.
                if (Utilities.isNetworkAvailable(context))
                    getSchemeListApi();
                else
                    Utilities.showMessageString("Please check internet connection", context);
                break;

            case R.id.edt_scheme_name:
                // Gated on the scheme label, not on schemeId; showSchemeListDialog sets both
                // together, and schemeId is the parameter the name list is fetched by.
                if (edt_scheme.getText().toString().trim().isEmpty())
                    Utilities.showAlertDialog(context, "Alert", "Please select scheme", false);
                else if (Utilities.isNetworkAvailable(context))
                    getSchemeNameListApi();
                else
                    Utilities.showMessageString("Please check internet connection", context);
                break;

            case R.id.edt_camp_type:
                // Camp types depend on campCategoryId, which showFixedListDialog sets together
                // with this label.
                if (edt_camp_category.getText().toString().trim().isEmpty())
                    Utilities.showAlertDialog(context, "Alert", "Please select camp category", false);
                else if (Utilities.isNetworkAvailable(context))
                    getCampTypeListApi();
                else
                    Utilities.showMessageString("Please check internet connection", context);
                break;

            case R.id.edt_test_type:
                // Type "2" makes the test screen preselect every test and lock the boxes.
                showFixedListDialog("Select Test Type", new String[]{"Selected Tests", "All Tests"},
                        new String[]{"1", "2"}, edt_test_type, 2);
                break;

            case R.id.edt_camp_dates:
                // The result comes back to onActivityResult under CAMP_DATES_REQUEST.
                startActivityForResult(new Intent(context, CampDateSelection_Activity.class), CAMP_DATES_REQUEST);
                break;

            case R.id.btn_next:
                // Nothing is sent to a server here; submitData either reports the first missing
                // entry or opens the next screen.
                submitData();
                break;
        }
    }

    /**
     * The dates come back as a JSON array of {date, startTime, endTime}. The request is raised for
     * the first of them, so its date and times fill campDate, startTime and endTime; the whole
     * array travels on as selectedDatesJsonArray.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves the earlier dates, fields and text as they
        // were.
        if (requestCode == CAMP_DATES_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                // The fields are assigned only after every row has been read, so a row missing
                // "date", "startTime" or "endTime" throws into the catch below before anything
                // changes.
                String dates = data.getStringExtra("selectedDates");
                JSONArray jsonArray = new JSONArray(dates);
                // An empty array also leaves the earlier selection untouched.
                if (jsonArray.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Rows are joined by newlines, with none after the last row.
                        if (i > 0)
                            sb.append("\n");
                        // The meridians come from the fixed fields, not from the row: a row with
                        // date D, startTime "10:00" and endTime "4:00" shows as "D  10:00 AM -
                        // 4:00 PM".
                        sb.append(jsonObject.getString("date")).append("  ")
                                .append(jsonObject.getString("startTime")).append(" ").append(startMeridian)
                                .append(" - ")
                                .append(jsonObject.getString("endTime")).append(" ").append(endMeridian);
                    }
                    // The first row supplies the single date and time pair the next screen
                    // receives alongside the full array.
                    JSONObject first = jsonArray.getJSONObject(0);
                    selectedDatesJsonArray = dates;
                    campDate = first.getString("date");
                    startTime = first.getString("startTime");
                    endTime = first.getString("endTime");
                    edt_camp_dates.setText(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in the order of the form and report only the first missing entry.
     */
    private void submitData() {
        // Checks the labels rather than the ids; since clearing a label leaves its old id in
        // place, the empty check is what forces a fresh pick after a parent changes.
        if (edt_camp_category.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select camp category", false);
        else if (edt_scheme.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select scheme", false);
        else if (edt_scheme_name.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select scheme name", false);
        else if (edt_camp_type.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select camp type", false);
        else if (edt_organization.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please enter organization name", false);
        else if (edt_designation.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please enter designation", false);
        else if (edt_expected_samples.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please enter expected samples", false);
        else if (edt_test_type.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select test type", false);
        else if (edt_camp_dates.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context, "Alert", "Please select camp dates", false);
        else {
            Intent nextpage = new Intent(context, CampReqTestSelect_Activity.class);
            nextpage.putExtra("selectedDatesJsonArray", selectedDatesJsonArray);
            nextpage.putExtra("campCategoryId", campCategoryId);
            nextpage.putExtra("schemeId", schemeId);
            nextpage.putExtra("schemeNameId", schemeNameId);
            nextpage.putExtra("campTypeId", campTypeId);
            // The three typed fields go out trimmed, exactly as checked above; expected samples is
            // passed as text and not parsed as a number.
            nextpage.putExtra("orgname", edt_organization.getText().toString().trim());
            nextpage.putExtra("designation", edt_designation.getText().toString().trim());
            nextpage.putExtra("expsample", edt_expected_samples.getText().toString().trim());
            nextpage.putExtra("testType", testType);
            nextpage.putExtra("campDate", campDate);
            nextpage.putExtra("startTime", startTime);
            // startMeridian and endMeridian are always "AM" and "PM" here, since nothing in this
            // class changes them.
            nextpage.putExtra("startMeridian", startMeridian);
            nextpage.putExtra("endTime", endTime);
            nextpage.putExtra("endMeridian", endMeridian);
            startActivity(nextpage);
        }
    }

    /**
     * type 1 sets the camp category (and clears the camp type picked under the old one), type 2
     * the test type.
     */
    private void showFixedListDialog(String title, final String[] names, final String[] ids, final EditText field, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // With cancelling off, only a pick or the cancel button closes the dialog.
        builder.setCancelable(false);
        // Names are added in array order, so which indexes both names and ids; the two arrays must
        // be the same length and in matching order.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (String name : names) {
            arrayAdapter.add(name);
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                field.setText(names[which]);
                if (type == 1) {
                    campCategoryId = ids[which];
                    // Only the label is cleared; the old campTypeId stays until a new camp type is
                    // picked, and the label check in submitData blocks going on in the meantime.
                    edt_camp_type.setText("");
                } else {
                    testType = ids[which];
                }
            }
        });
        // Cancel leaves both the label and the stored id as they were.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void getSchemeListApi() {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        // Stays up until one of the two callbacks dismisses it, since both do so first.
        pd.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SchemeListModel> call = apiInterface.getSchemeList();
        // enqueue runs the request off the UI thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views and dialogs.
        call.enqueue(new Callback<SchemeListModel>() {
            @Override
            public void onResponse(Call<SchemeListModel> call, Response<SchemeListModel> response) {
                pd.dismiss();
                // Only HTTP 200 is read as a reply; any other code gets the generic alert, and the
                // body's status is compared with "Success" ignoring case.
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // An empty output list closes the progress dialog with no picker and no
                        // message.
                        if (response.body().getOutput().size() != 0)
                            showSchemeListDialog(response.body().getOutput());
                    } else
                        Utilities.showAlertDialog(context, "Alert", response.body().getMessage(), false);
                } else
                    Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }

            @Override
            public void onFailure(Call<SchemeListModel> call, Throwable t) {
                // Network and conversion failures both end here with the same alert.
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }
        });
    }

    private void showSchemeListDialog(final List<SchemeListModel.OutputBean> output) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Scheme");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (SchemeListModel.OutputBean bean : output) {
            // Rows follow output order, so which indexes output directly.
            arrayAdapter.add(bean.getSchemeType());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Id and label are set together, so schemeId always matches the scheme shown.
                schemeId = output.get(which).getSchemeTypeId();
                edt_scheme.setText(output.get(which).getSchemeType());
                // Scheme names belong to one scheme, so a new scheme needs a new name.
                edt_scheme_name.setText("");
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void getSchemeNameListApi() {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses the schemeId from the last scheme picked; the label check in onClick keeps this
        // from running before a scheme is chosen.
        Call<SchemeNameListModel> call = apiInterface.getSchemeNameList(schemeId);
        call.enqueue(new Callback<SchemeNameListModel>() {
            @Override
            public void onResponse(Call<SchemeNameListModel> call, Response<SchemeNameListModel> response) {
                pd.dismiss();
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // Handled like the scheme list: an empty list opens nothing.
                        if (response.body().getOutput().size() != 0)
                            showSchemeNameListDialog(response.body().getOutput());
                    } else
                        Utilities.showAlertDialog(context, "Alert", response.body().getMessage(), false);
                } else
                    Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }

            @Override
            public void onFailure(Call<SchemeNameListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }
        });
    }

    private void showSchemeNameListDialog(final List<SchemeNameListModel.OutputBean> output) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Scheme Name");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (SchemeNameListModel.OutputBean bean : output) {
            arrayAdapter.add(bean.getSchemeName());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the id and label of the picked name together.
                schemeNameId = output.get(which).getSchemeNameId();
                edt_scheme_name.setText(output.get(which).getSchemeName());
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Camp types are asked for by camp category, which GetCampType takes as CampTypeId.
     */
    private void getCampTypeListApi() {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // campCategoryId is "1" or "2", whichever showFixedListDialog stored for the chosen
        // category.
        Call<CampTypeListModel> call = apiInterface.getCampTypeList(campCategoryId);
        call.enqueue(new Callback<CampTypeListModel>() {
            @Override
            public void onResponse(Call<CampTypeListModel> call, Response<CampTypeListModel> response) {
                pd.dismiss();
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        if (response.body().getOutput().size() != 0)
                            showCampTypeListDialog(response.body().getOutput());
                    } else
                        Utilities.showAlertDialog(context, "Alert", response.body().getMessage(), false);
                } else
                    Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }

            @Override
            public void onFailure(Call<CampTypeListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }
        });
    }

    private void showCampTypeListDialog(final List<CampTypeListModel.OutputBean> output) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Camp Type");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (CampTypeListModel.OutputBean bean : output) {
            arrayAdapter.add(bean.getCampTypeName());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored id comes from getCampType while the label comes from getCampTypeName.
                campTypeId = output.get(which).getCampType();
                edt_camp_type.setText(output.get(which).getCampTypeName());
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Camp Request");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing discards every value entered on this screen.
                finish();
            }
        });
    }
}
