/*
 * Shows a searchable, checkable list of tests for the test type passed in the launching intent,
 * then forwards the checked tests and the earlier request details to CampReqLocation_Activity.
 * onCreate runs its setup in a fixed order, and setDefaults starts getTestList, whose
 * onPostExecute replaces testListFromApi and binds a TestListAdapter to it. The search box and the
 * Next button both read testListFromApi. Each adapter's checkbox listener writes check state back
 * into that shared list, so filtered views and the full list agree on what is selected. For type
 * "2" every test arrives checked and the checkboxes are disabled.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampTestListModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampReqTestSelect_Activity extends Activity {
    private Context context;
    private ProgressDialog pd;
    /**
     * Static reference to the running instance, reassigned in init each time this activity is
     * created.
     */
    public static Activity fa2;
    private RecyclerView rv_testlist;
  private   EditText edt_search;
    private String testType="";
    /**
     * Master list of tests. Every adapter's checkbox listener updates it, and the Next button
     * reads selections only from it.
     */
    private List<CampTestListModel.OutputBean> testListFromApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campreq_testselect);
        // init must come first: setDefaults needs context and pd, and setEventHandlers needs
        // edt_search.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        fa2=this;
        edt_search=findViewById(R.id.edt_search);
        rv_testlist=findViewById(R.id.rv_testlist);
        rv_testlist.setLayoutManager(new LinearLayoutManager(context));
         // Starts empty so that typing a search or pressing Next before the response arrives
         // iterates over no items instead of a null list.
         testListFromApi = new ArrayList<>();
    }

    private void getSessionData() {
    }

    private void setDefaults() {
    // Read once here and used both for the request and by the adapter to decide whether checkboxes
    // can be changed.
    testType= getIntent().getStringExtra("testType");
        if (Utilities.isNetworkAvailable(context)) {
            // First argument is the Type parameter and second the Search parameter; an empty
            // search requests the whole list, and narrowing is then done locally by the search
            // box.
            new getTestList().execute(testType,"");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box rebinds the full list. Otherwise the match is a
                // case-insensitive substring test on the service name, so typing "hb" keeps a test
                // named "HbA1c".
                if(s.toString().isEmpty()){
                    rv_testlist.setAdapter(new TestListAdapter(testListFromApi));

                }else {
                    if (!s.toString().equals("")) {
                        // The filtered list holds the same objects as testListFromApi, so a test
                        // checked while filtered stays checked when the filter is cleared.
                        ArrayList<CampTestListModel.OutputBean> templist = new ArrayList();
                        for (CampTestListModel.OutputBean lm : testListFromApi) {
                            if (lm.getServiceName().toLowerCase().contains(s.toString().toLowerCase())) {
                                templist.add(lm);
                            }
                        }
                        rv_testlist.setAdapter(new TestListAdapter(templist));

                    } else {
                        rv_testlist.setAdapter(new TestListAdapter(testListFromApi));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        Button btn_nxt = (Button) findViewById(R.id.btn_save_accordian);
        btn_nxt.setText("Next");
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Select Tests");
        btn_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the full list rather than the rows on screen, so tests checked and then
                // hidden by a search are still sent on.
                List<CampTestListModel.OutputBean> selectedtestlist=new ArrayList<>();
                boolean isselected=false;
                for (CampTestListModel.OutputBean lm:testListFromApi) {
                    if(lm.isChecked()){
                        isselected=true;
                        selectedtestlist.add(lm);
                    }
                }
                if(isselected) {
                    Intent nextpage = new Intent(context, CampReqLocation_Activity.class);
                    // Each earlier screen's values are copied from this activity's intent
                    // unchanged, so the next screen receives them along with the selection.
                    nextpage.putExtra("selectedDatesJsonArray", getIntent().getStringExtra("selectedDatesJsonArray"));
                    nextpage.putExtra("campCategoryId", getIntent().getStringExtra("campCategoryId"));
                    nextpage.putExtra("schemeId", getIntent().getStringExtra("schemeId"));
                    nextpage.putExtra("schemeNameId", getIntent().getStringExtra("schemeNameId"));
                    nextpage.putExtra("campTypeId", getIntent().getStringExtra("campTypeId"));
                    nextpage.putExtra("orgname", getIntent().getStringExtra("orgname"));
                    nextpage.putExtra("designation", getIntent().getStringExtra("designation"));
                    nextpage.putExtra("expsample", getIntent().getStringExtra("expsample"));
                    nextpage.putExtra("testType", getIntent().getStringExtra("testType"));
                    // The ArrayList is passed as a Serializable extra under "selectedTests".
                    nextpage.putExtra("selectedTests", (Serializable) selectedtestlist);
                    nextpage.putExtra("campDate", getIntent().getStringExtra("campDate"));
                    nextpage.putExtra("startTime", getIntent().getStringExtra("startTime"));
                    nextpage.putExtra("startMeridian", getIntent().getStringExtra("startMeridian"));
                    nextpage.putExtra("endTime", getIntent().getStringExtra("endTime"));
                    nextpage.putExtra("endMeridian", getIntent().getStringExtra("endMeridian"));
                    // Puts "testType" a second time; the later value, taken from the same extra in
                    // setDefaults, is the one stored.
                    nextpage.putExtra("testType", testType);
                    startActivity(nextpage);
                }else{
                    // With nothing checked the user stays on this screen.
                    Utilities.showAlertDialog(context, "Alert", "Please select at least one test", false);
                }
            }
        });
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one without passing any result
                // back.
                finish();
            }
        });
    }

    private class getTestList extends AsyncTask<String, Void, String> {
        /**
         * Keeps the requested type so onPostExecute can tell whether all tests must be
         * preselected.
         */
        private String Type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            // Not cancelable, so the user cannot touch the list until the response has been
            // handled.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Type=params[0];
            List<ParamsPojo> params1 = new ArrayList<>();
            params1.add(new ParamsPojo("Type",params[0]));
            params1.add(new ParamsPojo("Search",params[1]));

            // Returns the raw response text; onPostExecute treats an empty string as no response
            // and then leaves the screen unchanged.
            return WebServiceCall.HLLAPICall("GetTestsDetails", params1);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // A null response throws here, and like a JSON parse failure it is caught below
                // and reported as "Server Not Responding".
                if (!s.equals("")) {
                    // Reset before parsing, so on a failure status the list stays empty and Next
                    // finds nothing selected.
                    testListFromApi = new ArrayList<>();

                       Gson gson = new Gson();
                        CampTestListModel dynamicPojo = gson.fromJson(s, CampTestListModel.class);
                        String status = dynamicPojo.getStatus();
                        String message = dynamicPojo.getMessage();
                        // Only a status equal to "success" in any letter case loads the tests; any
                        // other status shows the server's message instead.
                        if (status.equalsIgnoreCase("success")) {
                            testListFromApi = dynamicPojo.getOutput();
                            List<CampTestListModel.OutputBean> tmlis=new ArrayList<>();
                            // Type "2": every test is preselected
                            if(Type.equalsIgnoreCase("2")) {
                                for (CampTestListModel.OutputBean lm : testListFromApi) {
                                    lm.setChecked(true);
                                        tmlis.add(lm);
                                }
                                // Clears and refills the list with the same objects, now each
                                // marked checked, in their original order.
                                testListFromApi.clear();
                                testListFromApi.addAll(tmlis);
                            }
                            // An empty result sets no adapter, so the list area keeps whatever it
                            // showed before.
                            if (testListFromApi.size() > 0) {
                                rv_testlist.setAdapter(new TestListAdapter(testListFromApi));
                            }

                        } else {
                            Utilities.showAlertDialog(context, "Fail", message, false);
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }

        }
    }

    /**
     * Displays either the full or a filtered list, and records each checkbox change in
     * testListFromApi by matching service codes.
     */
    private class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.MyViewHolder> {
        private List<CampTestListModel.OutputBean> testList;

        public TestListAdapter(List<CampTestListModel.OutputBean> testList) {
            this.testList = testList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_row_test, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView only reuses a row holder for
            // the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Takes the holder's current adapter position for the item lookup instead of using the
            // position argument directly.
            int position1 = holder.getAdapterPosition();
            final CampTestListModel.OutputBean testDetails = testList.get(position1);
            // Only sets the checked state; a row never shows a different item's state because
            // holders are reused per position.
            if (testDetails.isChecked()) {
                holder.cb_select.setChecked(true);
            }
            holder.tv_text.setText(testDetails.getServiceName());
            // Uses the activity's testType, not the task's Type. For "2" the boxes are disabled so
            // the preselected tests cannot be unchecked.
            if(!testType.equalsIgnoreCase("2")) {
                holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        for (CampTestListModel.OutputBean lm : testListFromApi) {
                            // Updates every master entry whose service code equals this row's, so
                            // a change made in a filtered view also reaches the full list.
                            if (lm.getServiceCode() == testDetails.getServiceCode()) {
                                lm.setChecked(isChecked);
                            }
                        }
                    }
                });
            }else{
                holder.cb_select.setEnabled(false);
            }

        }

        @Override
        public int getItemCount() {
            return testList.size();
        }


        /**
         * Caches the row's views once at creation so binding does not repeat the findViewById
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_mainlayout;
            private CheckBox cb_select;
            private TextView tv_text;


            public MyViewHolder(View view) {
                super(view);
                ll_mainlayout = (LinearLayout) view.findViewById(R.id.ll_mainlayout);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                tv_text = (TextView) view.findViewById(R.id.tv_text);
            }
        }
    }
}
