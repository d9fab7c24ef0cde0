/*
 * Shows the result items of one pathology test at a time for a patient and submits them as
 * authenticated. The patient's tests come from the ConstantData singleton, and `position` indexes
 * into them. The back and next buttons, pull-to-refresh and the post-submit flow each move or keep
 * that index, set button visibility and start PathologyAuthenticationDrillDown, which fetches the
 * test's items and installs a new PathoItemListAdapter. createJSON reads the edited results and
 * remarks, wraps them under "input" and hands them to InsertPathologistAuthenticationJSON. After a
 * successful submit the test is dropped from the list; when none remain, the incremented patient
 * position is returned to the caller through setResult.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ItemListSubmitPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PathoItemsListPojo;
import com.erp.hllconnect.model.PathoTestListPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathoItemsList_Activity extends Activity
{
    private Context context;
    private RecyclerView rv_itemlist;
    /**
     * Items of the test currently on screen. Each successful fetch replaces this with a new list,
     * and the adapter built in the same step holds that same list, so result edits typed into rows
     * land here.
     */
    private ArrayList<PathoItemsListPojo> patientItemsList;
    /**
     * Rebuilt from scratch on every submit by createJSON; it only exists to be serialized by Gson.
     */
    private ArrayList<ItemListSubmitPojo> itemListSubmitList;
    /**
     * The patient's tests, one per page. The empty list created in init is replaced at once by
     * what ConstantData returns. removeItem shrinks it after each successful submit.
     */
    private ArrayList<PathoTestListPojo>constantTestList;
    private LinearLayoutManager layoutManager;
    private Button btn_back, btn_next, btn_authenticate;
    private TextView tv_testname;
    /**
     * Filled from the launching intent in setDefaults, except userId, which comes from the stored
     * login info. statusID "P" or "Q" puts the screen into read-only mode. projectId "1" or "2"
     * picks the backend used for both fetch and submit.
     */
    private String ServiceCode, Age, BarCode, FullName, Gender, TestCount, Visitcode, LabCode, fromDate,
            statusID, typeID, userId, projectId;
    /**
     * Read from ConstantData rather than the intent. It is incremented and written back only when
     * the last remaining test is authenticated.
     */
    public int Patientposition;
    /**
     * Index into constantTestList of the test being shown. It starts from the "position" extra (0
     * if absent) and must stay within the list for every get(position) call below.
     */
    public  int position;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserSessionManager session;
    private ConstantData constantData;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patho_itemlist);

        // The order matters: setDefaults needs the views, session and constantData that init
        // creates, and it already starts the first fetch before the click handlers are attached.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init()
    {
        context = PathoItemsList_Activity.this;
        session = new UserSessionManager(context);
        rv_itemlist = (RecyclerView) findViewById(R.id.rv_itemlist);
        layoutManager = new LinearLayoutManager(context);
        rv_itemlist.setLayoutManager(layoutManager);
        patientItemsList = new ArrayList<>();
        itemListSubmitList=new ArrayList<>();

        constantTestList=new ArrayList<>();
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_authenticate = (Button) findViewById(R.id.btn_authenticate);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_testname = (TextView) findViewById(R.id.tv_testname);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // constantTestList is replaced here by the singleton's list, so the ArrayList created a
        // few lines above is discarded.
        constantData = ConstantData.getInstance();
        constantTestList = constantData.getConstantPathoTestList();
    }

    private  void  setDefaults()
    {
        ServiceCode = getIntent().getStringExtra("ServiceCode");
        projectId = getIntent().getStringExtra("projectId");
        Age = getIntent().getStringExtra("Age");
        BarCode = getIntent().getStringExtra("BarCode");
        FullName = getIntent().getStringExtra("FullName");
        Gender = getIntent().getStringExtra("Gender");
        TestCount = getIntent().getStringExtra("TestCount");
        Visitcode = getIntent().getStringExtra("Visitcode");
        LabCode = getIntent().getStringExtra("LabCode");
        fromDate = getIntent().getStringExtra("fromDate");
        statusID = getIntent().getStringExtra("statusID");
        typeID = getIntent().getStringExtra("typeID");
        position = getIntent().getIntExtra("position",0);
        // Comes from the shared ConstantData, so it reflects whatever patient index the previous
        // screen stored there.
        Patientposition = constantData.getPatientPosition();

        try
        {
            // The login info is stored as a JSON array string. The loop keeps the EmpCode of the
            // last element. If parsing fails, userId stays null and is later sent as the creation
            // and user ID.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i=0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                userId=object.getString("EmpCode");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // For statuses "P" and "Q" nothing can be submitted: the authenticate button is hidden,
        // and onBindViewHolder makes rows read-only. With a single test, the refresh layout also
        // gets new match-parent/wrap-content params with zero margins.
        if(statusID.equals("P") || statusID.equals("Q"))
        {
            btn_authenticate.setVisibility(View.GONE);

            if(constantTestList.size()==1)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                mSwipeRefreshLayout.setLayoutParams(params);
            }
        }

        // Visibility rules for the paging buttons. With one test both are hidden. Otherwise back
        // is hidden at index 0 and next at the last index. For example, with 3 tests and position
        // 2, back shows and next is hidden.
        if(constantTestList.size()==1)
        {
            btn_next.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }
        else
        {
        if (position == 0)
        {
            btn_back.setVisibility(View.GONE);
        }

        if (position == constantTestList.size() - 1)
        {
            btn_next.setVisibility(View.GONE);
        }
        }

        // This throws if the list is empty or the extra position is out of range.
        tv_testname.setText(constantTestList.get(position).getServiceName());
        if (Utilities.isNetworkAvailable(context))
        {
            // Argument order maps to Visitcode, ReportStatus, ReportType, ServiceCode and ItemCode
            // in doInBackground. The visit and service codes come from the selected test, not from
            // the intent extras, and ItemCode "0" is passed on every fetch.
            new PathologyAuthenticationDrillDown().execute(constantTestList.get(position).getVisitcode(), statusID, typeID, constantTestList.get(position).getServiceCode(), "0");
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }

    private  void  setEventHandlers()
    {
        btn_authenticate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                 // Submits every item of the shown test, with its current result and remark.
                 createJSON();
            }
        });



        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utilities.isNetworkAvailable(context))
                {
                    // The button is hidden at index 0, which keeps this decrement from reaching -1
                    // in normal use.
                    position=position - 1;

                    if(position==0)
                    {
                        btn_back.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_back.setVisibility(View.VISIBLE);
                    }

                    if (position == 0)
                    {
                        btn_back.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_back.setVisibility(View.VISIBLE);
                    }



                    // Moving back from the last test has to re-show the next button that was
                    // hidden there.
                    if (position == constantTestList.size() - 1)
                    {
                        btn_next.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_next.setVisibility(View.VISIBLE);
                    }

                    tv_testname.setText(constantTestList.get(position).getServiceName());

                    // Loads the items of the newly selected test. The old adapter stays visible
                    // until the fetch succeeds.
                    new PathologyAuthenticationDrillDown().execute(constantTestList.get(position).getVisitcode(), statusID, typeID, constantTestList.get(position).getServiceCode(), "0");
                }
                else
                {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utilities.isNetworkAvailable(context))
                {
                    // Mirror of the back handler. Next is hidden at the last index, so the
                    // increment stays within the list.
                    position=position + 1;

                    if (position == constantTestList.size() - 1)
                    {
                        btn_next.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_next.setVisibility(View.VISIBLE);
                    }

                    // Leaving index 0 re-shows the back button.
                    if(position==0)
                    {
                        btn_back.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_back.setVisibility(View.VISIBLE);
                    }

                    if (position == constantTestList.size() - 1) {
                        btn_next.setVisibility(View.GONE);
                    } else {
                        btn_next.setVisibility(View.VISIBLE);
                    }

                    tv_testname.setText(constantTestList.get(position).getServiceName());
                    new PathologyAuthenticationDrillDown().execute(constantTestList.get(position).getVisitcode(), statusID, typeID, constantTestList.get(position).getServiceCode(), "0");
                }
                else
                {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (Utilities.isNetworkAvailable(context))
                {
                    // Re-fetches the current test. The swipe spinner is stopped at once, and the
                    // task's own progress dialog covers the wait.
                    new PathologyAuthenticationDrillDown().execute(constantTestList.get(position).getVisitcode(), statusID, typeID, constantTestList.get(position).getServiceCode(), "0");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private  void createJSON()
    {
        if (Utilities.isNetworkAvailable(context))
        {
            // only the items of the currently shown test are submitted
            itemListSubmitList.clear();
            // The adapter was built over the current patientItemsList in the same step that
            // created that list. Its remarks array therefore has the same length, and remarks[i]
            // belongs to item i.
            PathoItemListAdapter adapter = (PathoItemListAdapter) rv_itemlist.getAdapter();
            for (int i=0; i<patientItemsList.size(); i++)
            {
                // Results are read from patientItemsList and remarks from the adapter, both kept
                // up to date from the EditTexts, so rows scrolled off screen are sent as well.
                ItemListSubmitPojo pojo = null;
                pojo=new ItemListSubmitPojo();
                pojo.setVisitCode(patientItemsList.get(i).getVisitcode());
                pojo.setServiceCode(patientItemsList.get(i).getServiceCode());
                pojo.setProfileCode(patientItemsList.get(i).getProfileCode());
                pojo.setItemCode(patientItemsList.get(i).getItemCode());
                // Every submitted item gets sample status "P", regardless of its fetched state.
                pojo.setSampleStatus("P");
                pojo.setResult(patientItemsList.get(i).getResult());
                pojo.setAbnormalFlag(patientItemsList.get(i).getAbnormalFlag());
                pojo.setItemStatus(patientItemsList.get(i).getItemStatus());
                pojo.setRemark(adapter.remarks[i]);
                // The same employee code fills both the creation and the user ID fields, and the
                // host name is fixed to "Mobile".
                pojo.setCreationUID(userId);
                pojo.setUserID(userId);
                pojo.setHostName("Mobile");
                itemListSubmitList.add(pojo);
            }

             // Gson turns the list into text, and that text is re-parsed into a JsonArray so it
             // can be nested. The posted text has the shape {"input":[{...},{...}]}, with one
             // object per item.
             String jsonString = new Gson().toJson(itemListSubmitList);
             JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
             JsonObject jsonMainObj = new JsonObject();
             jsonMainObj.add("input", array);
             String jsonstring = jsonMainObj.toString();
             Log.i("jsonString", jsonstring);

            // Sent as a single form field by the task below. Screen updates happen only in its
            // onPostExecute.
            new InsertPathologistAuthenticationJSON().execute(jsonstring);
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    public class PathologyAuthenticationDrillDown extends AsyncTask<String, Void, String>
    {
        /**
         * A new dialog is created for each task instance, so every fetch shows and dismisses its
         * own.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            // Non-cancelable, so the user can't page or submit while the fetch runs. onPostExecute
            // dismisses it on every path.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Server parameter names paired with the execute arguments, in the order the callers
            // pass them.
            List<ParamsPojo>paramsList=new ArrayList<>();
            paramsList.add(new ParamsPojo("Visitcode",strings[0]));
            paramsList.add(new ParamsPojo("ReportStatus",strings[1]));
            paramsList.add(new ParamsPojo("ReportType",strings[2]));
            paramsList.add(new ParamsPojo("ServiceCode",strings[3]));
            paramsList.add(new ParamsPojo("ItemCode",strings[4]));

            // Returned unchanged when projectId is neither "1" nor "2". onPostExecute then fails
            // to read "[]" as an object and shows the "Server not connected" alert.
            String jsonObj = "[]";

            // projectId "1" uses the HLL API and "2" the construction-worker API. Both are called
            // with the same method name and parameters.
            if(projectId.equals("1"))
            {
                jsonObj = WebServiceCall.HLLAPICall("PathologyAuthenticationDrillDownByServiceCode",paramsList);
            }
            else if(projectId.equals("2"))
            {
                jsonObj=WebServiceCall.CONSTRUCTIONWORKERAPICall("PathologyAuthenticationDrillDownByServiceCode",paramsList);
            }

            return jsonObj;
        }

        @Override
        protected void onPostExecute(String resultstr)
        {
            super.onPostExecute(resultstr);
            try
            {
                pd.dismiss();
                // An empty response leaves the screen unchanged, with no message.
                if (!resultstr.equals(""))
                {
                    JSONObject mainJson = new JSONObject(resultstr);
                    String status = mainJson.getString("status");
                    String statusMsg = mainJson.getString("message");
                    // Status is compared case-insensitively. "Success" rebuilds the list, "fail"
                    // shows the server message, and any other status does nothing.
                    if (status.equalsIgnoreCase("Success"))
                    {
                        PathoItemsListPojo pojo=null;
                        // A fresh list is built on every fetch. The adapter is swapped on every
                        // successful fetch, because each adapter keeps the list it was constructed
                        // with.
                        patientItemsList = new ArrayList<>();
                        JSONArray resultsArray = mainJson.getJSONArray("output");
                        // An empty output array still reaches setAdapter below, so the screen then
                        // shows an empty list.
                        if(resultsArray.length()>0)
                        {
                            for(int i=0; i<resultsArray.length(); i++)
                            {
                                pojo=new PathoItemsListPojo();
                                JSONObject json = resultsArray.getJSONObject(i);
                                // Every key is read with getString, so one missing key throws. The
                                // catch below then shows an alert, and the previous adapter stays
                                // installed because setAdapter is never reached.
                                pojo.setResult(json.getString("Result"));
                                pojo.setItemCode(json.getString("ItemCode"));
                                pojo.setBarCode(json.getString("BarCode"));
                                pojo.setCityName(json.getString("CityName"));
                                pojo.setNormalRange(json.getString("NormalRange"));
                                pojo.setFacilityName(json.getString("FacilityName"));
                                pojo.setVisitDate(json.getString("VisitDate"));
                                pojo.setLabName(json.getString("LabName"));
                                pojo.setFtypeCat(json.getString("FtypeCat"));
                                pojo.setNormalLow(json.getString("NormalLow"));
                                pojo.setCriticalHigh(json.getString("CriticalHigh"));
                                pojo.setItemStatus(json.getString("ItemStatus"));
                                pojo.setServiceName(json.getString("ServiceName"));
                                pojo.setFTypeShort(json.getString("FTypeShort"));
                                pojo.setFullName(json.getString("FullName"));
                                pojo.setItemName(json.getString("ItemName"));
                                pojo.setAbnormalFlag(json.getString("AbnormalFlag"));
                                pojo.setDISTNAME(json.getString("DISTNAME"));
                                pojo.setServiceCode(json.getString("ServiceCode"));
                                pojo.setNormalHigh(json.getString("NormalHigh"));
                                pojo.setVisitcode(json.getString("Visitcode"));
                                pojo.setCriticalLow(json.getString("CriticalLow"));
                                pojo.setProfileCode(json.getString("ProfileCode"));
                                patientItemsList.add(pojo);
                            }
                        }

                        // A new adapter also gets a fresh remarks array, so remarks typed for the
                        // previous test or an earlier fetch are dropped.
                        rv_itemlist.setAdapter(new PathoItemListAdapter(context, patientItemsList));
                    }
                    else if (status.equalsIgnoreCase("fail"))
                    {
                        Utilities.showAlertDialog(context, status, statusMsg, false);
                    }
                }
            }
            catch (Exception e)
            {
                // Any parse or field error lands here, including a non-object body such as "[]".
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows edit results in place. Edits are kept in the item list and the remarks array, which
     * createJSON reads.
     */
    public class PathoItemListAdapter extends RecyclerView.Adapter<PathoItemListAdapter.MyViewHolder>
    {
        private Context context;
        private List<PathoItemsListPojo> pathoItemsList;
        /**
         * One remark per item, by index. It is filled with empty strings so that rows never edited
         * submit "" rather than null.
         */
        private String[] remarks;

        public PathoItemListAdapter(Context context, List<PathoItemsListPojo> pathoItemsList)
        {
            this.pathoItemsList = pathoItemsList;
            this.context = context;
            // Sized from the list at construction. The list is never resized while this adapter is
            // attached.
            this.remarks = new String[pathoItemsList.size()];
            Arrays.fill(this.remarks, "");
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tv_item;
            private EditText edt_result, edt_remark;

            public MyViewHolder(View view)
            {
                super(view);
                tv_item = (TextView) view.findViewById(R.id.tv_item);
                edt_result = (EditText) view.findViewById(R.id.edt_result);
                edt_remark = (EditText) view.findViewById(R.id.edt_remark);
                // Watchers are attached once per holder, not per bind, so recycled holders don't
                // stack listeners. getAdapterPosition finds the row the holder currently shows.
                // The setText calls in onBindViewHolder also fire this watcher and write the shown
                // value straight back.
                edt_result.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the holder isn't tied to a row at the moment, so the
                        // edit has no item to go to and is skipped.
                        if (pos != RecyclerView.NO_POSITION) {
                            pathoItemsList.get(pos).setResult(s.toString());
                        }
                    }
                });
                edt_remark.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // Remarks are stored here rather than in the item, which is why
                            // createJSON reads them from the adapter.
                            remarks[pos] = s.toString();
                        }
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The row isn't attached to the parent here, because RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pathopatienttestslist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            // Read-only mode: the result field can't take focus or clicks, and the remark field is
            // hidden. statusID is fixed for the whole screen, so every row gets the same mode.
            if (statusID.equals("P") || statusID.equals("Q"))
            {
                holder.edt_result.setFocusable(false);
                holder.edt_result.setClickable(false);
                holder.edt_result.setLongClickable(false);
                holder.edt_result.setHint("Result");
                holder.edt_remark.setVisibility(View.GONE);
            }

            holder.tv_item.setText(pathoItemsList.get(position).getItemName());
            holder.edt_result.setText(pathoItemsList.get(position).getResult());
            // Restores this row's own remark, so a recycled view doesn't show a remark typed on
            // another row.
            holder.edt_remark.setText(remarks[position]);

            // The listener captures the bound index. It stays correct because the list isn't
            // changed while this adapter is attached.
            holder.tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemDetails(position);
                }
            });

            // Only taps on the item name open the details dialog, and long presses on it are
            // turned off.
            holder.tv_item.setLongClickable(false);
        }

        @Override
        public int getItemCount() {
            return pathoItemsList.size();
        }

        /**
         * Read-only dialog of the item's stored values. Its result shows the latest typed edit,
         * because the result watcher writes into the same item object.
         */
        private void showItemDetails(int position)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.prompt_itemdetails, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setTitle("Item Details");

            TextView tv_itemname = (TextView) view.findViewById(R.id.tv_itemname);
            TextView tv_itemcode = (TextView) view.findViewById(R.id.tv_itemcode);
            TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
            TextView tv_normalrange = (TextView)view.findViewById(R.id.tv_normalramge);
            TextView tv_normalhigh = (TextView) view.findViewById(R.id.tv_normalhigh);
            TextView tv_normallow = (TextView)view.findViewById(R.id.tv_normallow);
            TextView tv_criticalhigh = (TextView)view.findViewById(R.id.tv_criticalhigh);
            TextView tv_criticallow = (TextView) view.findViewById(R.id.tv_criticallow);
            TextView tv_itemstatus = (TextView)view.findViewById(R.id.tv_itemstatus);
            TextView tv_abnormalflag = (TextView)view.findViewById(R.id.tv_abnormalflag);

            tv_itemname.setText(pathoItemsList.get(position).getItemName());
            tv_itemcode.setText(pathoItemsList.get(position).getItemCode());
            tv_result.setText(pathoItemsList.get(position).getResult());
            tv_normalrange.setText(pathoItemsList.get(position).getNormalRange());
            tv_normalhigh.setText(pathoItemsList.get(position).getNormalHigh());
            tv_normallow.setText(pathoItemsList.get(position).getNormalLow());
            tv_criticalhigh.setText(pathoItemsList.get(position).getCriticalHigh());
            tv_criticallow.setText(pathoItemsList.get(position).getCriticalLow());
            tv_itemstatus.setText(pathoItemsList.get(position).getItemStatus());
            tv_abnormalflag.setText(pathoItemsList.get(position).getAbnormalFlag());

            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog,int id)
                {
                    dialog.dismiss();
                }
            });

            // Non-cancelable, so only the Ok button closes the dialog.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }
    }

    public class InsertPathologistAuthenticationJSON extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pd;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // serverinput keeps "[]" if anything below throws. onPostExecute then fails to parse
            // it as an object and shows the "Server not connected" alert.
            RequestBody requestBody=null;
            Request request = null;
            String serverinput = "[]";
            try
            {
                // The whole JSON text travels as one form-encoded field named "jsonstring".
                requestBody = new FormBody.Builder()
                        .add("jsonstring", params[0])
                        .build();
                // Connect, write and read each allow up to five minutes, so a slow server keeps
                // the progress dialog up for that long.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .build();

                // If projectId is neither "1" nor "2", the URL stays empty. Request.Builder
                // rejects it, and the exception leaves serverinput at "[]".
                String url="";
                if(projectId.equals("1"))
                {
                    url="https://portal-one.example/webservice/hllconnect.asmx/InsertPathologistAuthenticationJSON";
                }
                else if(projectId.equals("2"))
                {
                    url="https://portal-two.example/webservices/ConstructionWorker.asmx/InsertPathologistAuthenticationJSON";
                }

                request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status code. onPostExecute decides from the
                // body's status field.
                serverinput = response.body().string();

            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return serverinput;
        }

        @Override
        protected void onPostExecute(String resultstr)
        {
            super.onPostExecute(resultstr);
            try
            {
                // Dismissed first, so the dialog closes even if parsing below throws.
                pd.dismiss();
                if (!resultstr.equals(""))
                {
                    JSONObject mainJson = new JSONObject(resultstr);
                    String status = mainJson.getString("status");
                    String statusMsg = mainJson.getString("message");

                    if(status.equalsIgnoreCase("Success"))
                    {
                         // Shows the server's own success message before the list and screen are
                         // updated.
                         Utilities.showMessageString(statusMsg, context);
                        // only remaining test of the patient authenticated: hand the next patient position back to the caller
                        if(constantTestList.size()==1)
                        {
                            // Removes the only remaining test, so the shared list is empty when
                            // control returns to the caller.
                            removeItem(position);
                            // For example, a stored position of 4 becomes 5. It is saved in
                            // ConstantData and also put under "key". The launching intent is
                            // reused as the result, so it carries the original extras as well.
                            Patientposition=Patientposition+1;
                            constantData.setPatientPosition(Patientposition);
                            Intent iv = getIntent();
                            iv.putExtra("key", Patientposition);
                            setResult(RESULT_OK, iv);
                            finish();
                        }
                        else {
                            // after removal the same position holds the following test
                            removeItem(position);
                            // Worked case: with 3 tests and position 2 submitted, the size drops
                            // to 2 and position falls back to 1. With position 1 submitted, it
                            // stays 1, which is now the former third test.
                            if (position == constantTestList.size())
                            {
                                position = position - 1;
                            }
                           if (Utilities.isNetworkAvailable(context))
                        {
                                // position now points either at the test that followed the removed
                                // one, or at the test before it if the removed test was last.
                                if (position == constantTestList.size() - 1)
                                {
                                    btn_next.setVisibility(View.GONE);
                                } else {
                                    btn_next.setVisibility(View.VISIBLE);
                                }

                                if (position == 0)
                                {
                                    btn_back.setVisibility(View.GONE);
                                }
                                else
                                {
                                    btn_back.setVisibility(View.VISIBLE);
                                }

                                if (position == constantTestList.size() - 1)
                                {
                                    btn_next.setVisibility(View.GONE);
                                }
                                else
                                {
                                    btn_next.setVisibility(View.VISIBLE);
                                }

                                tv_testname.setText(constantTestList.get(position).getServiceName());
                                // Loads the items of the test that now occupies position.
                                new PathologyAuthenticationDrillDown().execute(constantTestList.get(position).getVisitcode(), statusID, typeID, constantTestList.get(position).getServiceCode(), "0");
                            }
                            else
                            {
                                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            }
                        }

                    }
                    else if(status.equalsIgnoreCase("fail"))
                    {
                        // A "fail" status leaves the test in the list, so the user can correct it
                        // and resubmit.
                        Utilities.showAlertDialog(context, status, statusMsg, false);
                    }
                }
            }
            catch (Exception e)
            {
                // Reached on malformed or non-object bodies, including the "[]" fallback from
                // doInBackground.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * List.remove(int) removes by index, not by value. Callers pass the current position and then
     * adjust it.
     */
    public void removeItem(int position)
    {
        constantTestList.remove(position);
    }

    /**
     * Sets up the custom toolbar: a back icon on the left and a fixed title.
     */
    private void setUpToolBar()
    {
        ImageButton btn_left_corner = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView)findViewById(R.id.tool_titile);
        btn_left_corner.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Pathologist Authentication");

        btn_left_corner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closing this way also replaces the shared test list in ConstantData with an
                // empty list, as onBackPressed does.
                finish();
                ArrayList<PathoTestListPojo>list = new ArrayList<>();
                constantData.setConstantPathoTestList(list);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The system back key clears the shared test list in the same way. Finishing after the
        // last authenticated test doesn't go through here.
        super.onBackPressed();
        ArrayList<PathoTestListPojo>list = new ArrayList<>();
        constantData.setConstantPathoTestList(list);
    }
}
