/*
 * Lists the couriers held at one status for the user's lab and lets the user move a tapped courier
 * on to the next status. The no-argument constructor fixes the runner-boy settings; the protected
 * one lets a subclass run the same flow with its own layout, titles, lab parameter and status
 * pair. setDefaults reads the employee and lab codes from the stored login JSON and starts
 * GetCourierDetails, which rebuilds courierList and sets a new adapter. Confirming a tap runs
 * UpdateCourierStatus, which reloads the list on success.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CourierDetailsPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The runner boy's courier list (Transactions → Courier): couriers sent from his lab with
 * SendCourier_Activity that wait to be carried. Each row shows the courier number and its sample
 * count; tapping one and confirming records that he has picked it up for transfer. Courier status:
 * "1" sent, "2" picked up by the runner boy, "3" received.
 */
public class CourierRunnerBoyTransferList_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private RecyclerView rv_courierlist;
    private String userID, labCode;
    /**
     * Replaced on each load; the adapter and the click listener both read this field, so they use
     * the latest list.
     */
    private List<CourierDetailsPojo> courierList;

    private final int layout;
    /**
     * Set once per instance by the constructors and read by the tasks, the confirm dialog and the
     * toolbar.
     */
    private final String title, confirmTitle, confirmMessage, labParam, listStatus, newStatus;

    /**
     * Android creates activities through a public no-argument constructor, so a subclass needs its
     * own one that passes its values to the protected constructor.
     */
    public CourierRunnerBoyTransferList_Activity() {
        this(R.layout.activity_courier_runnerboy_transfer_list, "Courier Transfer", "Pick Up Courier",
                "Pick up courier", "FromLabCode", "1", "2");
    }

    /**
     * For ReceivedCourier_Activity, the same list at the other end of the courier's way.
     *
     * @param labParam   the GetCourierDetails parameter that gets the user's lab code
     * @param listStatus the courier status listed
     * @param newStatus  the status a confirmed courier is set to
     */
    protected CourierRunnerBoyTransferList_Activity(int layout, String title, String confirmTitle,
                                                    String confirmMessage, String labParam,
                                                    String listStatus, String newStatus) {
        this.layout = layout;
        this.title = title;
        this.confirmTitle = confirmTitle;
        this.confirmMessage = confirmMessage;
        this.labParam = labParam;
        this.listStatus = listStatus;
        this.newStatus = newStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_courierlist = findViewById(R.id.rv_courierlist);
        rv_courierlist.setLayoutManager(new LinearLayoutManager(context));
        courierList = new ArrayList<>();
    }

    private void setDefaults() {
        try {
            // The login info is a JSON array; the loop keeps the codes of its last element, and an
            // empty array leaves userID and labCode null.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                userID = jsonObject.getString("EmpCode");
                labCode = jsonObject.getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the list is requested even when the login info could not be
        // parsed.
        loadCouriers();
    }

    private void loadCouriers() {
        if (Utilities.isInternetAvailable(context)) {
            new GetCourierDetails().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        rv_courierlist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Captured before the dialog opens, so Yes acts on the courier tapped even if a
                // reload replaces courierList in the meantime.
                final CourierDetailsPojo pojo = courierList.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(confirmTitle);
                // With the runner-boy settings and courier number N this reads "Pick up courier N
                // ?".
                builder.setMessage(confirmMessage + " " + pojo.getCourierNumber() + " ?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utilities.isInternetAvailable(context)) {
                            // The courier number becomes params[0], which UpdateCourierStatus
                            // sends as CourierNumber.
                            new UpdateCourierStatus().execute(pojo.getCourierNumber());
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }));
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolbar = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        tv_toolbar.setText(title);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Couriers of listStatus whose labParam is the user's lab: here those sent from the runner
     * boy's lab that are still waiting ("1").
     */
    public class GetCourierDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            // Not cancellable; onPostExecute dismisses it before parsing, so it closes even when
            // parsing fails.
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> nvp = new ArrayList<>();
            // For the runner boy this sends FromLabCode with the user's lab code and Status "1".
            nvp.add(new ParamsPojo(labParam, labCode));
            nvp.add(new ParamsPojo("Status", listStatus));
            return WebServiceCall.HLLAPICall("GetCourierDetails", nvp);
        }

        @Override
        protected void onPostExecute(String postResult) {
            super.onPostExecute(postResult);
            try {
                pd.dismiss();
                // Cleared before parsing, so an empty reply, a "fail" status or an empty output
                // all end with an empty list on screen.
                courierList = new ArrayList<>();
                if (!postResult.equals("")) {
                    JSONObject result = new JSONObject(postResult);
                    String respStatus = result.getString("status");
                    String respMsg = result.getString("message");
                    if (respStatus.equalsIgnoreCase("success")) {
                        JSONArray array = result.getJSONArray("output");
                        for (int i = 0; i < array.length(); i++) {
                            CourierDetailsPojo pojo = new CourierDetailsPojo();
                            JSONObject object = array.getJSONObject(i);
                            pojo.setCourierNumber(object.getString("CourierNumber"));
                            // The sample count is stored through the tests-count field and shown
                            // in tv_testNo.
                            pojo.setTestsCount(object.getString("samplecount"));
                            courierList.add(pojo);
                        }
                    } else if (respStatus.equalsIgnoreCase("fail")) {
                        // Any status other than "success" or "fail" shows no message and still
                        // yields an empty list.
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
                // Set after every parse that does not throw; an exception skips it and leaves the
                // previous adapter in place.
                rv_courierlist.setAdapter(new CourierListAdapter());
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the courier to newStatus (here picked up, "2", by this runner boy) and reloads the list.
     */
    public class UpdateCourierStatus extends AsyncTask<String, Void, String> {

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
            nvp.add(new ParamsPojo("CourierNumber", params[0]));
            nvp.add(new ParamsPojo("Status", newStatus));
            // userID comes from the login info read in setDefaults and is null if that could not
            // be read.
            nvp.add(new ParamsPojo("UpdatedBy", userID));
            return WebServiceCall.HLLAPICall("UpdateCourierStatus", nvp);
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
                    if (respStatus.equalsIgnoreCase("success")) {
                        Utilities.showAlertDialog(context, "Success", respMsg, true);
                        // Re-queries with the same lab and listStatus, so the list shown follows
                        // the status this update just set.
                        loadCouriers();
                    } else {
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows each courier number with its sample count, in list order.
     */
    private class CourierListAdapter extends RecyclerView.Adapter<CourierListAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_courierNo, tv_testNo;

            MyViewHolder(View view) {
                super(view);
                tv_courierNo = view.findViewById(R.id.tv_courierNo);
                tv_testNo = view.findViewById(R.id.tv_testNo);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_courierlist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Reads the outer courierList at bind time rather than a copy, so the rows show
            // whichever list the field holds.
            holder.tv_courierNo.setText(courierList.get(position).getCourierNumber());
            holder.tv_testNo.setText(courierList.get(position).getTestsCount());
        }

        @Override
        public int getItemCount() {
            // Also read from the field, so the count matches the list onBindViewHolder indexes.
            return courierList.size();
        }
    }
}
