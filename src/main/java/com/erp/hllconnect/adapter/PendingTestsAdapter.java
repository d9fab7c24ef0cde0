/*
 * Shows one row per lab with its pending test counts split into six buckets, and turns taps on
 * those counts into a drill-down screen and taps on the call icon into a phone call.
 * onBindViewHolder fills the row from the list element at its position and builds one Intent per
 * row, carrying the date range given at construction, which all six count listeners share and fill
 * before starting DashboardPendingTestsList_Activity. The call icon starts GetLBMDetailOnLabcode
 * with the row's lab code. Its background step asks the web service for that lab's contact, and
 * its UI step asks the user to confirm before dialing the returned number.
 */
package com.erp.hllconnect.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardPendingTestsList_Activity;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PendingTestsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingTestsAdapter extends RecyclerView.Adapter<PendingTestsAdapter.MyViewHolder> {
    private Context context;
    private List<PendingTestsPojo> pendingTestsList;
    /**
     * Never read here except to be copied unchanged into the drill-down Intent as the
     * "fromDateStr" and "toDateStr" extras, so that screen queries the same range this list shows.
     */
    private String fromDateStr, toDateStr;

    /**
     * Looks up each row view once when the holder is created, so rebinding a recycled row only
     * sets text and listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The six count views form three source pairs (home, refered and tyro/thyro), each split
         * into special and normal, matching TestType "1", "2" and "3" with SpecialOrNoT "Y" or "N"
         * in the listeners below.
         */
        public TextView tv_labname, tv_totalpending,
                tv_home_special, tv_home_normal, tv_refered_special, tv_refered_normal,
                tv_tyro_special, tv_thyro_normal;
        public ImageView img_call;

        public MyViewHolder(View view) {
            super(view);

            tv_labname = (TextView) view.findViewById(R.id.tv_labname);
            tv_totalpending = (TextView) view.findViewById(R.id.tv_totalpending);

            tv_home_special = (TextView) view.findViewById(R.id.tv_home_special);
            tv_home_normal = (TextView) view.findViewById(R.id.tv_home_normal);
            tv_refered_special = (TextView) view.findViewById(R.id.tv_refered_special);
            tv_refered_normal = (TextView) view.findViewById(R.id.tv_refered_normal);
            tv_tyro_special = (TextView) view.findViewById(R.id.tv_tyro_special);
            tv_thyro_normal = (TextView) view.findViewById(R.id.tv_thyro_normal);

            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount and every bind read
     * whatever that list holds at the time.
     */
    public PendingTestsAdapter(Context context, List<PendingTestsPojo> pendingTestsList,  String fromDateStr, String toDateStr) {
        this.pendingTestsList = pendingTestsList;
        this.context = context;
        this.fromDateStr = fromDateStr;
        this.toDateStr = toDateStr;
    }

    @Override
    public PendingTestsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pendinglist, parent, false);
        return new PendingTestsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Lab name and total get a text prefix, while the six bucket counts below are shown bare;
        // the counts are strings, as the "0" comparisons in the listeners show.
        holder.tv_labname.setText("Lab - " + pendingTestsList.get(position).getLabName());
        holder.tv_totalpending.setText("Total - " + pendingTestsList.get(position).getPending_Tests());

        holder.tv_home_special.setText(pendingTestsList.get(position).getInhouse_Special());
        holder.tv_home_normal.setText(pendingTestsList.get(position).getInhouse_Normal());
        holder.tv_refered_special.setText(pendingTestsList.get(position).getReferred_Special());
        holder.tv_refered_normal.setText(pendingTestsList.get(position).getReferred_Normal());
        holder.tv_tyro_special.setText(pendingTestsList.get(position).getTyrocare_Special());
        holder.tv_thyro_normal.setText(pendingTestsList.get(position).getTyrocare_Normal());

        // Listeners are replaced on every bind, so a recycled holder always acts on the position
        // it was last bound to.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without connectivity only a message appears and no task or progress dialog is
                // started.
                if(Utilities.isInternetAvailable(context)){
                    // A fresh task is created per tap because an AsyncTask instance can be
                    // executed only once.
                    new GetLBMDetailOnLabcode().execute(pendingTestsList.get(position).getLabCode());
                }else{
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }
        });

        // One Intent is shared by the row's six listeners. Each listener sets the same six keys
        // (TestType, SpecialOrNoT, DISTLGDCODE, LabCode, LabName, testCount), so values written by
        // an earlier tap on another bucket are always overwritten before the activity starts.
        final Intent intent = new Intent(context, DashboardPendingTestsList_Activity.class);
        intent.putExtra("fromDateStr", fromDateStr);
        intent.putExtra("toDateStr", toDateStr);

        holder.tv_home_special.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Exact string match: a count of "0" shows the "No record found" alert, while "5"
                // opens the list with TestType "1", SpecialOrNoT "Y" and testCount "5". A value
                // such as "00" or an empty string is not equal to "0", so it would still open the
                // screen.
                if(!pendingTestsList.get(position).getInhouse_Special().equals("0")){
                    intent.putExtra("TestType", "1");
                    intent.putExtra("SpecialOrNoT", "Y");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getInhouse_Special());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });

        holder.tv_home_normal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same bucket as above with SpecialOrNoT "N", and the normal count is passed as
                // testCount.
                if(!pendingTestsList.get(position).getInhouse_Normal().equals("0")) {
                    intent.putExtra("TestType", "1");
                    intent.putExtra("SpecialOrNoT", "N");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getInhouse_Normal());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });

        holder.tv_refered_special.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Referred bucket uses TestType "2" and is otherwise handled like the home special
                // case.
                if(!pendingTestsList.get(position).getReferred_Special().equals("0")){
                    intent.putExtra("TestType", "2");
                    intent.putExtra("SpecialOrNoT", "Y");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getReferred_Special());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });

        holder.tv_refered_normal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Referred normal sends TestType "2" with SpecialOrNoT "N".
                if(!pendingTestsList.get(position).getReferred_Normal().equals("0")) {
                    intent.putExtra("TestType", "2");
                    intent.putExtra("SpecialOrNoT", "N");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getReferred_Normal());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });

        holder.tv_tyro_special.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tyro special bucket sends TestType "3" with SpecialOrNoT "Y".
                if(!pendingTestsList.get(position).getTyrocare_Special().equals("0")) {
                    intent.putExtra("TestType", "3");
                    intent.putExtra("SpecialOrNoT", "Y");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getTyrocare_Special());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });

        holder.tv_thyro_normal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The thyro normal bucket sends TestType "3" with SpecialOrNoT "N"; the zero check
                // works as in the other five listeners.
                if(!pendingTestsList.get(position).getTyrocare_Normal().equals("0")){
                    intent.putExtra("TestType", "3");
                    intent.putExtra("SpecialOrNoT", "N");
                    intent.putExtra("DISTLGDCODE", pendingTestsList.get(position).getDISTLGDCODE());
                    intent.putExtra("LabCode", pendingTestsList.get(position).getLabCode());
                    intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                    intent.putExtra("testCount", pendingTestsList.get(position).getTyrocare_Normal());
                    context.startActivity(intent);
                }else{
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no bind or listener runs.
        return pendingTestsList.size();
    }

    /**
     * Inner rather than static so it can use the adapter's context for the progress dialog, alerts
     * and the call Intent.
     */
    public class GetLBMDetailOnLabcode extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so one instance spans a single
         * request.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            // Non-cancelable, so the user cannot tap again until the response has been handled.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> mParamsPojoList = new ArrayList<ParamsPojo>();
            mParamsPojoList.add(new ParamsPojo("LabCode", strings[0]));
            String mResult = WebServiceCall.HLLAPICall("GetLBMDetailOnLabcode", mParamsPojoList);
            return mResult;
        }

        @Override
        protected void onPostExecute(String mResult) {
            super.onPostExecute(mResult);
            try {
                // Dismissed before parsing so the dialog closes even when the response is
                // malformed and the catch branch runs.
                pd.dismiss();
                // An empty response ends silently with no message. A null response makes this call
                // throw, which lands in the catch and shows "Server not connected".
                if (!mResult.equals("")) {
                    JSONObject mJsonObject = new JSONObject(mResult);
                    String status = mJsonObject.getString("status");
                    String message = mJsonObject.getString("message");

                    // Status is compared case-insensitively; a status other than success or fail
                    // produces no dialog at all.
                    if (status.equalsIgnoreCase("success")) {

                        JSONArray outputJsonArray = mJsonObject.getJSONArray("output");
                        // Only the first contact in "output" is used; an empty array throws and is
                        // reported as "Server not connected".
                        JSONObject c = outputJsonArray.getJSONObject(0);
                        final String name = c.getString("Name");
                        final String LBMNumber = c.getString("MOBNO");

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you want to make a call to " + name + " ?");
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.icon_success);
                        builder.setCancelable(false);
                        // The number is read into a final local so the click listener can still
                        // use it after this method returns.
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                        // ACTION_CALL places the call directly without showing the
                                        // dialer, which Android allows only when the app holds the
                                        // CALL_PHONE permission.
                                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + LBMNumber)));
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (status.equalsIgnoreCase("fail")) {
                        // The server's status and message are shown as the alert title and body.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                // Any parse error, missing key or null response ends here with one generic
                // message.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
