/*
 * Lets a lab user pick a register lab and a from/to date range, then asks the server for couriers
 * sent from that register lab to the user's own process lab, and opens the order list for the
 * courier tapped. Each onResume rebuilds the form from the session login info: both lab ids start
 * as the user's lab code, both dates as today, and the register lab text is cleared. Tapping the
 * register lab field runs GetCenterList, whose result feeds a picker dialog that stores the chosen
 * name and id. Submitting validates the form and runs GetMultiLabRecordLabWise_ForReceiver, whose
 * result feeds a courier dialog. Both tasks share one progress dialog.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.CourierDetailsPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiLabProcessReceive_Activity extends Activity {

    /**
     * These text views double as form state: submitData checks their text, not the id fields, so
     * empty text means nothing has been chosen yet.
     */
    private TextView tv_registerlab,tv_processlab,tv_selectfromdate,tv_selecttodate;
    private Button btn_submit;
    /**
     * registerlabId and processlabId are the codes sent to the server and passed on to the orders
     * screen, while the text views show the matching names; fromDate and toDate are the formatted
     * date strings used the same way.
     */
    private String userID,labName,fromDate,toDate,registerlabId,processlabId;

    /**
     * The unsuffixed fields hold the from date and the ...1 fields hold the to date, with months
     * zero-based as Calendar and DatePicker use them; they seed each picker and set the to
     * picker's minimum.
     */
    private int mYear, mMonth, mDay,mYear1, mMonth1, mDay1;

    private Context context;
    private UserSessionManager session;
    /**
     * Shared by both AsyncTasks: each shows it in onPreExecute and dismisses it at the start of
     * onPostExecute.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilab_process_receive);

        // init must run first, because the listeners and toolbar set up next use the views it
        // looks up.
        init();
        setEventListner();
        setUpToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so coming back from the orders screen resets both
        // dates to today and clears the register lab choice.
        setDefaults();
    }

    private void init(){
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        tv_registerlab = (TextView)findViewById(R.id.tv_registerlab);
        tv_processlab = (TextView)findViewById(R.id.tv_processlab);
        tv_selectfromdate = (TextView)findViewById(R.id.tv_selectfromdate);
        tv_selecttodate = (TextView)findViewById(R.id.tv_selecttodate);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    private void setDefaults(){

        // One Calendar snapshot seeds both dates, so from and to both start as today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        // Cleared on each resume, so the user must pick a register lab again; submitData refuses
        // to send until that text is filled, even though registerlabId is reset below.
        tv_registerlab.setText("");

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();
        try{
            // The login info is a JSON array; if it holds several objects, the values from the
            // last one remain. Both lab ids start as the same Labcode, so the process lab is the
            // user's own lab.
            JSONArray array = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i=0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                userID = object.getString("EmpCode");
                labName = object.getString("LabName");
                registerlabId = object.getString("Labcode");
                processlabId = object.getString("Labcode");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // A Labcode of "0" means the user has no lab; the alert cannot be cancelled and its only
        // button closes the screen.
        if (registerlabId.equals("0")){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("You are not mapped to any Lab");
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.icon_success);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }

        // The month is passed one-based: a Calendar month of 2 (March) is passed as 3. The same
        // conversion is used in both date pickers.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay,mMonth + 1, mYear);
        tv_selectfromdate.setText(fromDate);

        toDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay1,mMonth1 + 1, mYear1);
        tv_selecttodate.setText(toDate);

        // With a usable lab code the process lab shows the user's lab name; otherwise both fields
        // only show hints.
        if (registerlabId != null && !registerlabId.equals("0") && !registerlabId.equals("")){
            tv_processlab.setText(labName);
        }else {
            tv_registerlab.setHint("Select Register Lab");
            tv_processlab.setHint("Select Process Lab");
        }

        TextView tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setText("Register Lab <font color='red'>*</font>");
        // Html.fromHtml turns the font tag into a span, so the asterisk shows in red.
        tv_register.setText(Html.fromHtml("Register Lab <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText("Courier Date <font color='red'>*</font>");
        tv_date.setText(Html.fromHtml("Courier Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
    }

    private void setEventListner(){
        tv_registerlab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isInternetAvailable(context)) {
                    // The second argument selects the register-lab picker; GetCenterList keeps it
                    // in labType to choose the dialog title and which field a pick fills.
                    new GetCenterList().execute(userID,"1");       // 1- register Lab
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Picking a new from date clears the to-date text, so submitData
                                // requires the to date to be picked again, and the to picker then
                                // enforces the new minimum.
                                tv_selecttodate.setText("");
                                tv_selectfromdate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth, monthOfYear + 1, year));
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth, monthOfYear + 1, year);

                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                            }
                        }, mYear, mMonth, mDay);

                try{
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The from date cannot be later than today. If setting these limits throws,
                    // the exception is printed and the dialog is still shown without them.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }catch (Exception e){
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The to date needs a from date first, since the from date becomes the picker's
                // minimum.
                if (tv_selectfromdate.getText().toString().equals("")){
                    Utilities.showMessageString("Please Select From Date",context);
                }else {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    tv_selecttodate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth, monthOfYear + 1, year));
                                    toDate = Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth, monthOfYear + 1, year);

                                    mYear1 = year;
                                    mMonth1 = monthOfYear;
                                    mDay1 = dayOfMonth;
                                }
                            }, mYear1, mMonth1, mDay1);

                    // set from date as min date of the date picker
                    Calendar calendar = Calendar.getInstance();
                    // The minimum is the stored from date at the current time of day, so a from
                    // date of the 5th lets the to picker start on the 5th but no earlier; the
                    // maximum below is today.
                    calendar.set(mYear, mMonth, mDay);
                    try{
                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    datePickerDialog.show();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    public void submitData(){
        // Checks run in this order and stop at the first failure: register lab, process lab, labs
        // differ, from date, to date, then network.
        if (tv_registerlab.getText().toString().equals("")){
            Utilities.showMessageString("Please Select Register Lab",context);
            return;
        }

        if (tv_processlab.getText().toString().equals("")){
            Utilities.showMessageString("Please Select Process Lab",context);
            return;
        }

        // Compares the displayed lab names, not the ids.
        if (tv_registerlab.getText().toString().equals(tv_processlab.getText().toString())){
            Utilities.showMessageString("Process Lab and Register Lab Should Be Different",context);
            return;
        }

        if (tv_selectfromdate.getText().toString().equals("")){
            Utilities.showMessageString("Please Select From Date",context);
            return;
        }

        if (tv_selecttodate.getText().toString().equals("")){
            Utilities.showMessageString("Please Select To Date",context);
            return;
        }

        if (Utilities.isInternetAvailable(context)) {
            // Sends the stored ids and formatted dates; the order must match params[0] to
            // params[3] in doInBackground.
            new GetMultiLabRecordLabWise_ForReceiver().execute(registerlabId,processlabId,fromDate,toDate);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Fetches the centers visible to the user and hands them to listLabDialogCreater along with
     * the lab type it was started with.
     */
    public class GetCenterList extends AsyncTask<String,Void,String> {
        String labType = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // labType is kept in a field because onPostExecute only receives the response string.
            // params[0] is not read; the request uses the userID field directly.
            labType = params[1];

            List<ParamsPojo> nvp = new ArrayList<>();
            nvp.add(new ParamsPojo("UserID", userID));
            String postResult = WebServiceCall.HLLAPICall("getCenterList", nvp);
            return postResult;
        }

        @Override
        protected void onPostExecute(String postResult) {
            super.onPostExecute(postResult);
            try {
                pd.dismiss();
                // An empty response just hides the progress dialog. A null one throws in equals
                // and lands in the catch, as does malformed JSON or a missing key, showing the
                // "Server not connected" alert.
                if (!postResult.equals("")) {
                    JSONObject result = new JSONObject(postResult);
                    String respStatus = result.getString("status");
                    String respMsg = result.getString("message");
                    if (respStatus
                            .equalsIgnoreCase("success")) {

                        List<CenterListPojo> mainList = new ArrayList<>();
                        JSONArray array = result.getJSONArray("output");
                        // When the server returns an empty list, no picker opens and no message is
                        // shown.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                CenterListPojo pojo = new CenterListPojo();
                                JSONObject object = array.getJSONObject(i);
                                pojo.setCenterId(object.getString("centerId"));
                                pojo.setCenterName(object.getString("centername"));

                                mainList.add(pojo);
                            }

                            listLabDialogCreater(mainList,labType);
                        }
                    } else if (respStatus
                            .equalsIgnoreCase("fail")) {
                        // A status other than success or fail shows nothing.
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    public class GetMultiLabRecordLabWise_ForReceiver extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> nvp = new ArrayList<>();
            // The request carries the lab codes and the two formatted dates under the server's
            // parameter names.
            nvp.add(new ParamsPojo("RegstrationLabCode", params[0]));
            nvp.add(new ParamsPojo("ProcessLabCode", params[1]));
            nvp.add(new ParamsPojo("FROMDATE", params[2]));
            nvp.add(new ParamsPojo("TODATE", params[3]));
            String postResult = WebServiceCall.HLLAPICall("GetMultiLabRecordLabWise_ForReceiver", nvp);
            return postResult;
        }

        @Override
        protected void onPostExecute(String postResult) {
            super.onPostExecute(postResult);
            try {
                pd.dismiss();
                if (!postResult.equals("")) {
                    JSONObject result = new JSONObject(postResult);
                    String respStatus = result.getString("status");
                    String respMsg = result.getString("message");
                    if (respStatus
                            .equalsIgnoreCase("success")) {

                        List<CourierDetailsPojo> mainList = new ArrayList<>();
                        JSONArray array = result.getJSONArray("output");
                        // An empty courier list opens no dialog and shows no message.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                CourierDetailsPojo pojo = new CourierDetailsPojo();
                                JSONObject object = array.getJSONObject(i);
                                pojo.setCourierNumber(object.getString("CourierNumber"));
                                pojo.setTestsCount(object.getString("samplecount"));

                                mainList.add(pojo);
                            }
                            // Each courier entry keeps its number and sample count; the dialog
                            // shows both and passes them on to the orders screen.
                            listCourierDialogCreater(mainList);
                        }
                    } else if (respStatus
                            .equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    private void listLabDialogCreater(final List<CenterListPojo> mainlist,final String labType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // labType "1" and "2" pick the title; any other value leaves the dialog untitled and a
        // pick changes nothing.
        if (labType.equals("1")){
            builder.setTitle("Select Register Lab");
        }else if (labType.equals("2")){
            builder.setTitle("Select Process Lab");
        }
        builder.setCancelable(false);
        // The adapter holds only names, in list order, so the clicked index maps straight back to
        // the matching pojo in mainlist.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getCenterName()));
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {@Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores both the visible name and the id, keeping the text view and the id field
                // in step for submitData.
                final CenterListPojo pojo = mainlist.get(which);
                if (labType.equals("1")){
                    tv_registerlab.setText(pojo.getCenterName());
                    registerlabId = pojo.getCenterId();
                }else if (labType.equals("2")){
                    tv_processlab.setText(pojo.getCenterName());
                    processlabId = pojo.getCenterId();
                }
            }
        });
        builder.show();
    }

    private void listCourierDialogCreater(final List<CourierDetailsPojo> mainlist) {

        // Built by hand rather than through a builder list, so a RecyclerView can show the number
        // and sample count on each row.
        final AlertDialog OptionDialog = new AlertDialog.Builder(context).create();
        OptionDialog.setTitle("Select Courier");
        OptionDialog.setCancelable(false);
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.custom_dialog_courier, null);

        RecyclerView rv_courierlist = (RecyclerView) layout.findViewById(R.id.rv_courierlist);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        rv_courierlist.setLayoutManager(new LinearLayoutManager(context));
        rv_courierlist.setAdapter(new CourierListAdapter(context, mainlist));
        OptionDialog.setView(layout);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionDialog.dismiss();
            }
        });

        // Positions match mainlist because the adapter renders that same list in order.
        rv_courierlist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourierDetailsPojo pojo = mainlist.get(position);
                Intent intent = new Intent(context, MultiLabReceiverOrders_Activity.class);
                // The extra keys reuse the web service parameter names; the ids and date range are
                // the ones that produced this list, plus the tapped courier's number and sample
                // count.
                intent.putExtra("CourierNumber",pojo.getCourierNumber());
                intent.putExtra("samplecount",pojo.getTestsCount());
                intent.putExtra("RegstrationLabCode",registerlabId);
                intent.putExtra("ProcessLabCode",processlabId);
                intent.putExtra("FROMDATE",fromDate);
                intent.putExtra("TODATE",toDate);
                startActivity(intent);
                // Dismissed after launching, so the dialog is gone on return; onResume then resets
                // the form.
                OptionDialog.dismiss();
            }
        }));


        OptionDialog.show();
    }

    /**
     * Renders each courier as a row showing its number and sample count.
     */
    public class CourierListAdapter extends RecyclerView.Adapter<CourierListAdapter.MyViewHolder> {

        /**
         * Keeps the caller's list reference, so row positions line up with the list the click
         * listener reads.
         */
        private List<CourierDetailsPojo> courierList;
        private Context context;

        public CourierListAdapter(Context context,List<CourierDetailsPojo> courierList) {
            this.courierList = courierList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_courierNo, tv_testNo;

            public MyViewHolder(View view) {
                super(view);
                tv_courierNo = (TextView) view.findViewById(R.id.tv_courierNo);
                tv_testNo = (TextView) view.findViewById(R.id.tv_testNo);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so RecyclerView gets proper layout
            // params and adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_courierlist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.tv_courierNo.setText(courierList.get(position).getCourierNumber());
            holder.tv_testNo.setText(courierList.get(position).getTestsCount());
        }

        @Override
        public int getItemCount() {
            // One row per courier; an empty list gives an empty dialog.
            return courierList.size();
        }
    }

    /**
     * Sets the shared toolbar's back icon and title for this screen.
     */
    private void setUpToolBar(){

        ImageButton imgBtn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolTitle = (TextView) findViewById(R.id.tool_titile);

        imgBtn_left.setBackgroundResource(R.drawable.icon_back);
        tv_toolTitle.setText("Courier Receiver");

        // The back button just closes this activity.
        imgBtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
