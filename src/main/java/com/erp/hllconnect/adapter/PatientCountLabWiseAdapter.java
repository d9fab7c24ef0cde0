/*
 * Shows one row per lab with its special, normal and total patient counts, and handles taps on the
 * row's text and call icon. A tap on the lab name or on any count opens
 * DashboardPatientCountFacilityWise_Activity for that lab when its total is not "0", and otherwise
 * shows a "No Record Found" alert. A tap on the call icon runs GetLBMDetailOnLabcode off the main
 * thread to fetch a contact for the lab code, then asks for confirmation before placing a phone
 * call. The constructor's context is shared by the listeners and the task, so it must be able to
 * start activities and show dialogs.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardPatientCountFacilityWise_Activity;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientCountPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientCountLabWiseAdapter extends RecyclerView.Adapter<PatientCountLabWiseAdapter.MyViewHolder> {

    /**
     * Backs every row: getItemCount returns its size and each bind reads it by position, so it
     * must not be null.
     */
    private List<PatientCountPojo> patientCountList;
    private Context context;
    /**
     * Passed on unchanged as the "Date" extra of the facility-wise screen; nothing else in the
     * adapter reads it.
     */
    private String date;

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_labname, tv_special, tv_normal, tv_total;
        public LinearLayout ll_mainframe;
        public ImageView img_call;

        public MyViewHolder(View view) {
            super(view);
            tv_labname = (TextView) view.findViewById(R.id.tv_labname);
            tv_special = (TextView) view.findViewById(R.id.tv_special);
            tv_normal = (TextView) view.findViewById(R.id.tv_normal);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            ll_mainframe = (LinearLayout) view.findViewById(R.id.ll_mainframe);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }


    public PatientCountLabWiseAdapter(Context context,List<PatientCountPojo> patientCountList, String date) {
        this.patientCountList = patientCountList;
        this.context = context;
        this.date = date;
    }

    @Override
    public PatientCountLabWiseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the row layout's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_patientcount, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Each value is prefixed with a label and concatenated as the getter returns it, so a null
        // field would be shown as the text "null".
        holder.tv_labname.setText("Lab - " + patientCountList.get(position).getLabname());
        holder.tv_special.setText("Special - " + patientCountList.get(position).getSpecial());
        holder.tv_normal.setText("Normal - " + patientCountList.get(position).getNormal());
        holder.tv_total.setText("Total - " + patientCountList.get(position).getTotal());

        // The listeners capture the position given to this bind and read the item at that index
        // when tapped; a recycled holder is bound again, which replaces its listeners.
        holder.tv_labname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is compared as text, so only exactly "0" shows the alert; a total such
                // as "12" opens the facility-wise screen.
                if (!patientCountList.get(position).getTotal().equals("0")) {
                    Intent nextscreen = new Intent(context, DashboardPatientCountFacilityWise_Activity.class);
                    nextscreen.putExtra("labcode", patientCountList.get(position).getLabcode());
                    nextscreen.putExtra("labname", patientCountList.get(position).getLabname());
                    nextscreen.putExtra("Total", patientCountList.get(position).getTotal());
                    nextscreen.putExtra("Date", date);
                    // Every launch from this adapter sends "N" for this extra.
                    nextscreen.putExtra("ISLBM", "N");
                    context.startActivity(nextscreen);
                } else {
                    Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                }

            }

        });

        // Same zero check and same extras as the lab name, so a tap on any of the four text views
        // leads to the same screen.
        holder.tv_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!patientCountList.get(position).getTotal().equals("0")) {

                    Intent nextscreen = new Intent(context, DashboardPatientCountFacilityWise_Activity.class);
                    nextscreen.putExtra("labcode", patientCountList.get(position).getLabcode());
                    nextscreen.putExtra("labname", patientCountList.get(position).getLabname());
                    nextscreen.putExtra("Total", patientCountList.get(position).getTotal());
                    nextscreen.putExtra("Date", date);
                    nextscreen.putExtra("ISLBM", "N");
                    context.startActivity(nextscreen);

                } else {
                    Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                }


            }

        });


        holder.tv_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!patientCountList.get(position).getTotal().equals("0")) {

                    Intent nextscreen = new Intent(context, DashboardPatientCountFacilityWise_Activity.class);
                    nextscreen.putExtra("labcode", patientCountList.get(position).getLabcode());
                    nextscreen.putExtra("labname", patientCountList.get(position).getLabname());
                    nextscreen.putExtra("Total", patientCountList.get(position).getTotal());
                    nextscreen.putExtra("Date", date);
                    nextscreen.putExtra("ISLBM", "N");
                    context.startActivity(nextscreen);

                } else {
                    Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                }

            }

        });

        holder.tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!patientCountList.get(position).getTotal().equals("0")) {
                    Intent nextscreen = new Intent(context, DashboardPatientCountFacilityWise_Activity.class);
                    nextscreen.putExtra("labcode", patientCountList.get(position).getLabcode());
                    nextscreen.putExtra("labname", patientCountList.get(position).getLabname());
                    nextscreen.putExtra("Total", patientCountList.get(position).getTotal());
                    nextscreen.putExtra("Date", date);
                    nextscreen.putExtra("ISLBM", "N");
                    context.startActivity(nextscreen);
                } else {
                    Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                }
            }

        });


        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no task is started and only a message is shown.
                if (Utilities.isInternetAvailable(context)) {
                    // A new task is made on each tap because an AsyncTask instance can be executed
                    // only once; the lab code arrives in doInBackground as params[0].
                    new GetLBMDetailOnLabcode().execute(patientCountList.get(position).getLabcode());
                } else Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

    }


    @Override
    public int getItemCount() {
        return patientCountList.size();
    }


    /**
     * A non-static inner class, so it can use the adapter's context for its dialogs and the call
     * intent.
     */
    public class GetLBMDetailOnLabcode extends AsyncTask<String, Void, String> {
        /**
         * Created and shown in onPreExecute on the main thread, then dismissed in onPostExecute.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("LabCode", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMDetailOnLabcode", paramsPojoList);
        }

        @Override
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            try {
                // Dismissed before parsing, so the progress dialog closes on every outcome,
                // including a parse error caught below.
                pd.dismiss();
                // An empty response shows nothing at all; a null response throws here and the
                // catch reports it as "Server not connected".
                if (!strJson.equals("")) {
                    JSONObject jsonObj = new JSONObject(strJson);
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");
                    // The status is matched ignoring case: "success" leads to the call prompt,
                    // "fail" shows the server's message, and any other status shows nothing.
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonOutputArray = jsonObj.getJSONArray("output");
                        // Only the first element of "output" is used; an empty array throws a
                        // JSONException, which the catch reports.
                        JSONObject jsonObjects = jsonOutputArray.getJSONObject(0);
                        String name = jsonObjects.getString("Name");
                        // Declared final so the "Yes" listener can capture it.
                        final String LBMNumber = jsonObjects.getString("MOBNO");
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage("Are you sure you want to make a call to " + name + " ?");
                        builder1.setTitle("Alert");
                        builder1.setIcon(R.drawable.icon_success);
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Android places an ACTION_CALL call directly, without
                                        // opening the dialer, and requires the CALL_PHONE
                                        // permission for it.
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        // The number is appended to "tel:" exactly as the server
                                        // returned it.
                                        callIntent.setData(Uri.parse("tel:" + LBMNumber));
                                        context.startActivity(callIntent);
                                    }
                                });
                        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder1.show();

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                // Reached for missing keys, malformed JSON or a null response; the user sees one
                // generic message and the stack trace goes to the log.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
