/*
 * Lists the labs whose camera device has an address and port, and opens a live video screen for
 * the lab the user taps. onCreate must run init before setDefaults, since setDefaults uses the
 * session and the list view. setDefaults reads DESGID and EmpCode from the stored login JSON and
 * starts GetLabwiseIPAndPortDetails, which fetches the labs, drops entries with an empty IP or
 * port, sorts them by lab name and shows them. A tap logs in to the chosen device through
 * NetDEVSDK in GetIpUserId, and a non-zero login handle opens VideoView_Activity_v2 with the
 * device IP, handle and lab name.
 */
package com.erp.hllconnect.cctv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CCTVLabAdapter;
import com.erp.hllconnect.model.CCTVApiModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.sdk.AlarmCallBack_PF;
import com.sdk.ExceptionCallBack_PF;
import com.sdk.NETDEV_DEVICE_INFO_S;
import com.sdk.NetDEVSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the fetched and filtered lab lists plus the lab name of the last tap, which GetIpUserId
 * reads after its login finishes.
 */
public class CCTVLabList_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private String DESGID, USERID;
    private RecyclerView rv_lablist;
    private ProgressDialog pd;
    /**
     * cctvList keeps the raw server output, while fileredcctvList keeps only entries with both IP
     * and port, sorted, and backs the adapter.
     */
    private ArrayList<CCTVApiModel.OutputBean> cctvList;
    private ArrayList<CCTVApiModel.OutputBean> fileredcctvList;
    /**
     * Set in the click handler just before GetIpUserId starts, and read in its onPostExecute for
     * the labname extra.
     */
    private String labname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cctvlab_list);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        cctvList = new ArrayList<>();
        fileredcctvList = new ArrayList<>();
        pd = new ProgressDialog(context);
        rv_lablist = (RecyclerView) findViewById(R.id.rv_lablist);
        rv_lablist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        try {
            // Each element overwrites DESGID and USERID, so the last element's values are used. On
            // a parse failure both stay null and are still sent to the web call.
            JSONArray jsonArray1 = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                DESGID = jsonObject.getString("DESGID");
                USERID = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(context)) {
            // Arguments are DESGID then USERID, matching param[0] and param[1] in doInBackground.
            new GetLabwiseIPAndPortDetails().execute(DESGID, USERID);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        rv_lablist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Utilities.isNetworkAvailable(context)) {
                    // The position indexes fileredcctvList, the same list given to CCTVLabAdapter,
                    // so each row maps to its own device. The lab name is stored first because the
                    // task reads it when the login completes.
                    labname = fileredcctvList.get(position).getLabname();
                    // IP and port become params[0] and params[1] of doInBackground.
                    new GetIpUserId().execute(fileredcctvList.get(position).getIPADDRESS(), fileredcctvList.get(position).getPortNumber());
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        }));
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Cameras");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Logs in to one camera device off the main thread, using the activity's shared progress
     * dialog.
     */
    private class GetIpUserId extends AsyncTask<String, Void, Long> {
        //Return the iLoginUserID
        String strDevIP = "";

        protected void onPreExecute() {
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
        }

        protected Long doInBackground(String... params) {
            // The IP is kept so onPostExecute can add this device's IP to the list handed to the
            // video screen.
            strDevIP = params[0];
            NetDEVSDK objNetDEMO = new NetDEVSDK();
            objNetDEMO.NETDEV_Init();
            NetDEVSDK.NETDEV_SetT2UPayLoad(800);

            NETDEV_DEVICE_INFO_S deviceInfo = new NETDEV_DEVICE_INFO_S();

            // The port string from the server is parsed here and throws NumberFormatException on
            // non-numeric text. The resulting handle is stored in the static NetDEVSDK.lpUserID,
            // which the callback thread and the intent extras below read. It is also returned so
            // onPostExecute can test it against 0.
            NetDEVSDK.lpUserID = NetDEVSDK.NETDEV_Login(params[0], Integer.parseInt(params[1]), "admin", "<DEVICE_PASSWORD>", deviceInfo);
            return NetDEVSDK.lpUserID;
        }//doInBackground()

        protected void onPostExecute(Long iLoginUserID) {
            super.onPostExecute(iLoginUserID);
            pd.dismiss();

            // The lists are created fresh for each login, so each video screen receives exactly
            // this one device's IP and handle.
            ArrayList<String> szIP = new ArrayList<String>();
            ArrayList<Long> lpUserID = new ArrayList<Long>();

            final NetDEVSDK sdk = new NetDEVSDK();
            final AlarmCallBack_PF alarmCallBack_pf = new AlarmCallBack_PF();
            final ExceptionCallBack_PF pfExceptionCallBack = new ExceptionCallBack_PF();
            sdk.NETDEV_Init();
            NetDEVSDK.NETDEV_SetT2UPayLoad(800);

            // labname comes from the tapped row. The intent is built first but only started when
            // the login handle is non-zero.
            Intent intent = new Intent(context, VideoView_Activity_v2.class).putExtra("labname", labname.toUpperCase());

            if (0 != iLoginUserID) {
                // The alarm and exception callbacks are registered on a separate thread, so
                // starting the video screen does not wait for them. The callback objects are final
                // so the thread can use them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NetDEVSDK.NETDEV_Android_SetAlarmCallBack(NetDEVSDK.lpUserID, alarmCallBack_pf, 0L);
                        NetDEVSDK.NETDEV_Android_SetExceptionCallBack(pfExceptionCallBack, 0);
                    }
                }).start();

                if (!(szIP.contains(strDevIP))) {
                    szIP.add(strDevIP);
                    lpUserID.add(NetDEVSDK.lpUserID);
                }

                intent.putStringArrayListExtra("szIP", szIP);
                // ArrayList is Serializable, so the Long handles travel as a serializable extra
                // next to the string list of IPs.
                intent.putExtra("lpUserID", lpUserID);
                intent.putExtra("bLocalDevFlag", true);

                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_ACTIVITY_CLEAR_TOP is added alongside FLAG_ACTIVITY_SINGLE_TOP, so both are
                // in effect when starting.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            } else {
                // A zero handle means the login did not succeed, so no screen is opened.
                Utilities.showAlertDialog(context, "Fail", "CCTV Footage is not available at the moment", false);
            }
        }//onPostExecute()
    }

    private class GetLabwiseIPAndPortDetails extends AsyncTask<String, Void, String> {
        /**
         * This dialog is local to the task and shadows the activity's pd field.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("DESGID", param[0]));
            paramsPojos.add(new ParamsPojo("USERID", param[1]));
            return WebServiceCall.HLLAPICall("GetLabwiseIPAndPortDetails", paramsPojos);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // An empty response shows nothing. A null response makes equals throw and lands in
                // the catch, which shows the retry alert.
                if (!s.equals("")) {
                    cctvList = new ArrayList<>();
                    CCTVApiModel resultModel = new Gson().fromJson(s, CCTVApiModel.class);
                    String status = resultModel.getStatus();
                    String message = resultModel.getMessage();

                    JSONObject jsonObject = new JSONObject(s);
                    if (status.equalsIgnoreCase("success")) {
                        // The returned array is not used; the call only throws if output is
                        // missing or is not an array, which sends control to the catch.
                        jsonObject.getJSONArray("output");
                        cctvList = resultModel.getOutput();
                        if (cctvList.size() > 0) {
                            fileredcctvList = new ArrayList<>();
                            for (int i = 0; i < cctvList.size(); i++) {
                                // Entries with an empty IP or port are dropped, so the port that
                                // reaches parseInt in GetIpUserId is never empty. A null IP or
                                // port throws into the catch instead.
                                if (!cctvList.get(i).getIPADDRESS().isEmpty() && !cctvList.get(i).getPortNumber().isEmpty()) {
                                    fileredcctvList.add(cctvList.get(i));
                                }
                            }
                            // sorting by lab-name
                            Collections.sort(fileredcctvList, new Comparator<CCTVApiModel.OutputBean>() {
                                @Override
                                public int compare(CCTVApiModel.OutputBean lhs1, CCTVApiModel.OutputBean rhs) {
                                    // This uses lexical, case-sensitive String order, so a name
                                    // starting in lowercase sorts after every name starting with
                                    // an uppercase letter.
                                    return lhs1.getLabname().compareTo(rhs.getLabname());
                                }
                            });

                            CCTVLabAdapter adapter = new CCTVLabAdapter(context, fileredcctvList);
                            rv_lablist.setAdapter(adapter);
                        } else {
                            // Shown when the server reports success but returns no labs, in which
                            // case the list already on screen stays as it was.
                            Utilities.showMessageString("Empty server response", context);
                        }
                    } else {
                        // Any status other than success shows the server's own message.
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
