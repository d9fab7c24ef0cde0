/*
 * Shows the steps of a monthly billing workflow as a timeline. Active steps carry a date, a time
 * and a success icon, and inactive steps show a blank dot. For designation IDs 65, 66, 67 and 68,
 * tapping an inactive step's name runs the getProcess task. That task asks the GeBillingProcess
 * service which process applies for the adapter's year, month ID and designation. If the tapped
 * step matches, BillGeneration_Activity opens with the year, month name, process and billing ID;
 * otherwise an alert refuses. The progress dialog and billingId are adapter fields shared by every
 * task run.
 */
package com.erp.hllconnect.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.BillGeneration_Activity;
import com.erp.hllconnect.model.BillDetailsModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ProcessModel;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillGenerationAdapter extends RecyclerView.Adapter<BillGenerationAdapter.MyViewHolder> {
    private List<BillDetailsModel> resultArrayList;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Year, month name, designation and month ID are fixed for the adapter's life. billingId is
     * filled in by getProcess from the latest response before it is passed on.
     */
    private String billingYear, monthName, desgId,monthid,billingId;

    public BillGenerationAdapter(List<BillDetailsModel> resultArrayList, final Context context,String year,String month,String desgId,String monthid) {
        this.resultArrayList = resultArrayList;
        this.context = context;
        this.billingYear=year;
        this.monthName=month;
        this.desgId=desgId;
        this.monthid=monthid;
        // One dialog is made up front and reused by every getProcess run; it is shown before the
        // request and dismissed when the result arrives.
        progressDialog=new ProgressDialog(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_generation_list_row, parent, false);
        return new BillGenerationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BillGenerationAdapter.MyViewHolder holder, final int position) {
        // Position comes from the holder. The model captured here supplies the process ID used by
        // a later tap.
        final int pos = holder.getAdapterPosition();
        final BillDetailsModel billDetailsModel = resultArrayList.get(pos);
        holder.txt_process.setText(billDetailsModel.getProcess());
        // Only the string "1", in any case, marks a step as active; any other value takes the
        // inactive branch.
        if (billDetailsModel.getIsactive().equalsIgnoreCase("1"))
        {
            holder.txt_date.setText(billDetailsModel.getDATE());
            holder.txt_time.setText(billDetailsModel.getTIME());
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.darkblue));
            holder.txt_process.setTextColor(context.getResources().getColor(R.color.darkblue));
            holder.imv_dot.setImageResource(R.drawable.ellipse);
            holder.imv_success.setVisibility(View.VISIBLE);
        }else {
            holder.imv_dot.setImageResource(R.drawable.ellipse_blank);
            // Only inactive steps for these four designation IDs become clickable. Active steps,
            // and all steps for other designations, get no listener.
            if (desgId.equals("65") || desgId.equals("66") || desgId.equals("67") || desgId.equals("68") ){
                holder.txt_process.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked first, so an offline tap shows a message instead
                        // of starting a request.
                        if (Utilities.isNetworkAvailable(context)) {
                            new getProcess().execute(billingYear,monthid,desgId, billDetailsModel.getProcessID());
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return resultArrayList.size();
    }

    /**
     * Gives each position its own view type, so a holder, together with any click listener set on
     * it, is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date,txt_time,txt_process;
        private ImageView imv_dot,imv_success;
        private View view_line;

        private MyViewHolder(View view) {
            super(view);
            txt_date=view.findViewById(R.id.txt_date);
            txt_time=view.findViewById(R.id.txt_time);
            txt_process=view.findViewById(R.id.txt_process);
            view_line=view.findViewById(R.id.view_line);
            imv_dot=view.findViewById(R.id.imv_dot);
            imv_success=view.findViewById(R.id.imv_success);
            txt_process=view.findViewById(R.id.txt_process);
        }
    }

    /**
     * Runs one billing-process lookup. Its parameters are year, month ID, designation ID and the
     * tapped step's process ID, in that order. The first three go to the service; the fourth is
     * kept to compare with the answer.
     */
    public class getProcess extends AsyncTask<String, Void, String> {
        String processId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameters = new ArrayList<>();
            parameters.add(new ParamsPojo("Year",params[0]));
            parameters.add(new ParamsPojo("Month",params[1]));
            parameters.add(new ParamsPojo("DESGID",params[2]));
            processId = params[3];
            // Runs off the main thread; the raw response string is handed to onPostExecute.
            String result = WebServiceCall.HLLAPICall("GeBillingProcess", parameters);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed first, so the dialog closes whatever the response holds, including
                // when an exception is caught below.
                progressDialog.dismiss();
                // An empty response shows nothing. A null response throws here and, like any parse
                // error, ends in the "Server not connected" alert.
                if (!s.equals("")) {
                    JSONObject jsonObj = new JSONObject(s);
                    String status = jsonObj.getString("status");
                    // The message value is not used, but reading it makes a response without a
                    // message key throw and go to the catch.
                    jsonObj.getString("message");
                    ProcessModel processModel=new ProcessModel();
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("output");
                        if (jsonArray.length()>0){
                            // Each entry overwrites the same model and billingId, so only the last
                            // entry counts. With entries for process 2 and then process 5, a tap
                            // on step 5 opens the screen and a tap on step 2 is refused.
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                processModel.setProcessID(jsonObject.getString("ProcessID"));
                                processModel.setProcess(jsonObject.getString("Process"));
                                billingId=jsonObject.getString("BillingID");
                            }
                        }
                        // The billing screen opens only when the process from the service matches
                        // the step that was tapped.
                        if (processId.equals(processModel.getProcessID())){
                            Intent intent = new Intent(context, BillGeneration_Activity.class);
                            intent.putExtra("year", billingYear);
                            intent.putExtra("monthName", monthName);
                            intent.putExtra("process", processModel.getProcess());
                            intent.putExtra("processId", processModel.getProcessID());
                            intent.putExtra("billingId", billingId);
                            context.startActivity(intent);
                        }else {
                            Utilities.showAlertDialog(context, "Alert", "Sorry !! You are not authorized to submit this process.", null);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, "Fail", "Sorry !! Can not open this process.", null);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }


    }
}
