/*
 * Binds a per-user availability list into RecyclerView rows. Each row's phone icon is coloured by
 * whether the user marked, did not mark, or is on holiday, and tapping the icon places a phone
 * call after a permission check and a confirmation. When the logged-in user's designation code,
 * read from the session in the constructor, is "23" and an unmarked or holiday row has designation
 * "4", "8" or "18", tapping the row's texts opens a remark prompt. That prompt fetches remark
 * choices, and for remark "1" also a list of additional phlebotomists, through background web
 * calls. The results fill the prompt through adapter-level fields, and the prompt then submits the
 * absence remark to the server.
 */
package com.erp.hllconnect.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.AvailabilityDashboardModel;
import com.erp.hllconnect.model.GetAddPhleboOnLab;
import com.erp.hllconnect.model.GetPhleboAbsentRemarkList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityDashboardUserWiseAdapter extends RecyclerView.Adapter<AvailabilityDashboardUserWiseAdapter.MyViewHolder> {


    private Context context;
    /**
     * Views of the currently open remark prompt. submitData overwrites them each time it inflates
     * a prompt, and the picker dialogs and the Ok handler read them, so they always point at the
     * most recently opened prompt.
     */
    private TextView tv_remark, tv_selectphlebo;
    private CardView cv_selectphlebo;
    private List<AvailabilityDashboardModel.OutputBean> availabilityList;
    /**
     * date and labcode come from the constructor and are sent with each insert and phlebotomist
     * lookup. DESGID and lbmUserId describe the logged-in user. remarkId and phleboId hold the
     * prompt's selections and keep their values across prompts.
     */
    private String date, labcode, phleboId, remarkId, DESGID, absentUserId, lbmUserId;

    public AvailabilityDashboardUserWiseAdapter(Context context, List<AvailabilityDashboardModel.OutputBean> availabilityList, String date, String labcode) {
        this.context = context;
        this.availabilityList = availabilityList;
        this.date = date;
        this.labcode = labcode;
        UserSessionManager session = new UserSessionManager(context);
        JSONArray jsonArray;
        try {
            // The stored login info is a JSON array. The loop keeps the DESGID and EmpCode of the
            // last element, so with several entries only the final one counts. Any parse or lookup
            // exception is only printed, which leaves those fields unset.
            jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DESGID = jsonObject.getString("DESGID");
                lbmUserId = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_availability_dashboard_user_wise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        final AvailabilityDashboardModel.OutputBean user = availabilityList.get(pos);
        holder.tv_location_name.setText(user.getFacilityName());
        holder.tv_resource_name.setText(String.valueOf(user.getFULLNAME()));
        holder.tv_designation.setText(String.valueOf(user.getDesgShortCode()));
        // Only the first matching flag applies. A row with MARKED equal to 1 gets the green icon
        // and no remark listener even if its other flags are also 1, and a row with none of the
        // three flags set keeps the inflated icon.
        if (user.getMARKED() == 1) {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone_green));
        } else if (user.getNOTMARKED() == 1) {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phonered));
            // Remark entry is offered only when the logged-in designation is "23" and this row's
            // designation is "4", "8" or "18". All three texts open the same prompt for this row's
            // user.
            if (DESGID.equals("23")) {
                if (user.getDESGID().equals("4") || user.getDESGID().equals("8") || user.getDESGID().equals("18")) {
                    holder.tv_location_name.setOnClickListener(view -> submitData(user));
                    holder.tv_resource_name.setOnClickListener(view -> submitData(user));
                    holder.tv_designation.setOnClickListener(view -> submitData(user));
                }
            }
        } else if (user.getHoliday() == 1) {
            holder.img_call.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_phone));
            // Same rule as the unmarked case, so holiday rows also accept an absence remark.
            if (DESGID.equals("23")) {
                if (user.getDESGID().equals("4") || user.getDESGID().equals("8") || user.getDESGID().equals("18")) {
                    holder.tv_location_name.setOnClickListener(view -> submitData(user));
                    holder.tv_resource_name.setOnClickListener(view -> submitData(user));
                    holder.tv_designation.setOnClickListener(view -> submitData(user));
                }
            }
        }
        // The call icon is wired for every row, whatever its flags.
        holder.img_call.setOnClickListener(view -> callUser(user));
    }

    @Override
    public int getItemCount() {
        return availabilityList.size();
    }

    private void callUser(final AvailabilityDashboardModel.OutputBean user) {
        // Without CALL_PHONE permission, the app's system settings page is opened so the
        // permission can be granted, and no call is placed. The user has to tap again after
        // granting it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
            Utilities.showMessageString("Please provide permission for making call", context);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure, You want to make a call ?");
            builder.setCancelable(true);
            // ACTION_CALL dials at once, which is why the permission check and this confirmation
            // come first. The mobile number is appended to "tel:" unchanged.
            builder.setPositiveButton("Yes", (dialog, id) -> context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.getMOBILENUMBER()))));
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void submitData(final AvailabilityDashboardModel.OutputBean user) {
        // A fresh prompt is inflated on every call, including the re-prompts after a failed
        // validation. Earlier on-screen selections are therefore not shown again, while remarkId
        // and phleboId keep their previous values.
        View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_phleboab_remark, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Enter Remark");
        tv_remark = promptView.findViewById(R.id.tv_remark);
        tv_selectphlebo = promptView.findViewById(R.id.tv_selectphlebo);
        cv_selectphlebo = promptView.findViewById(R.id.cv_selectphlebo);
        // The additional phlebotomist card stays hidden until remark "1" is picked in
        // listRemarkDialogCreater.
        cv_selectphlebo.setVisibility(View.GONE);

        // Each tap fetches the remark list from the server again. The picker opens from
        // GetPhleboAbsentRemarks.onPostExecute.
        tv_remark.setOnClickListener(view -> {
            if (Utilities.isInternetAvailable(context)) {
                new GetPhleboAbsentRemarks().execute();
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

        // Loads phlebotomists for this adapter's labcode, and the result opens
        // listAddPhleboDialogCreater.
        tv_selectphlebo.setOnClickListener(view -> {
            if (Utilities.isInternetAvailable(context)) {
                new GetAdditinalPhleboOnLabCode().execute(labcode);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

        // The dialog closes before this handler runs. A failed check therefore reopens the prompt
        // by calling submitData again instead of keeping the dialog open.
        alertDialogBuilder.setPositiveButton("Ok", (dialogBox, whichButton) -> {
            if (tv_remark.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please Select Remark", context);
                submitData(user);
            } else if (remarkId.equals("1") && tv_selectphlebo.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please Select Additional Phlebotomist", context);
                submitData(user);
            } else {
                if (Utilities.isInternetAvailable(context)) {
                    // Arguments are positional and must match the order InsertPhleboAbsentRemark
                    // reads: absent user id, date, additional phlebotomist id, remark id, creator.
                    // For any remark other than "1", phleboId was reset to "0" when the remark was
                    // picked.
                    new InsertPhleboAbsentRemark().execute(String.valueOf(user.getUSERID()), date, phleboId, remarkId, lbmUserId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialogBox, whichButton) -> dialogBox.cancel());
        // The prompt is not cancelable, so only Ok or Cancel dismisses it.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @SuppressLint("InflateParams")
    private void listAddPhleboDialogCreater(final List<GetAddPhleboOnLab> mainlist) {
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setTitle("Select Additional Phlebotomist");
        alertDialogBuilderUserInput.setCancelable(false);
        // Names are added in list order, so the tapped index maps straight back to the same
        // mainlist entry.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getPhleboName()));
        }
        alertDialogBuilderUserInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertDialogBuilderUserInput.setAdapter(
                arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes into the currently open prompt's field and stores the chosen
                        // USERID for the submit.
                        GetAddPhleboOnLab getAddPhleboOnLab = mainlist.get(which);
                        tv_selectphlebo.setText(getAddPhleboOnLab.getPhleboName());
                        phleboId = getAddPhleboOnLab.getUSERID();
                    }
                });
        alertDialogBuilderUserInput.show();
    }

    @SuppressLint("InflateParams")
    private void listRemarkDialogCreater(final List<GetPhleboAbsentRemarkList> mainlist) {
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setTitle("Select Remark");
        alertDialogBuilderUserInput.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getRemark()));
        }
        alertDialogBuilderUserInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertDialogBuilderUserInput.setAdapter(
                arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked remark's id drives the prompt. "1" reveals the phlebotomist
                        // card. Any other id hides it, resets phleboId to "0" and clears the shown
                        // name, so a choice made under remark "1" is not submitted with another
                        // remark.
                        GetPhleboAbsentRemarkList remarkList = mainlist.get(which);
                        tv_remark.setText(remarkList.getRemark());
                        remarkId = remarkList.getRemarkId();
                        if (remarkId.equals("1")) {
                            cv_selectphlebo.setVisibility(View.VISIBLE);
                        } else {
                            cv_selectphlebo.setVisibility(View.GONE);
                            phleboId = "0";
                            tv_selectphlebo.setText("");

                        }
                    }
                });
        alertDialogBuilderUserInput.show();
    }

    // Every position has its own view type, so rows are never recycled into other positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @SuppressLint("Registered")
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_location_name;
        private TextView tv_resource_name;
        private TextView tv_designation;
        private ImageView img_call;

        /**
         * Views are looked up once per inflated row and reused by onBindViewHolder.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_location_name = (TextView) view.findViewById(R.id.tv_location_name);
            tv_resource_name = (TextView) view.findViewById(R.id.tv_resource_name);
            tv_designation = (TextView) view.findViewById(R.id.tv_designation);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }

    /**
     * Posts one absence remark. The non-cancelable progress dialog blocks further taps until the
     * server answers.
     */
    @SuppressLint("StaticFieldLeak")
    private class InsertPhleboAbsentRemark extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... strings) {
            List<ParamsPojo> pairs = new ArrayList<>();
            // Keys are those the InsertPhleboAbsentRemark endpoint reads, and the strings must
            // follow the order used in submitData.
            pairs.add(new ParamsPojo("Absent_Userid", strings[0]));
            pairs.add(new ParamsPojo("Date", strings[1]));
            pairs.add(new ParamsPojo("Additional_Userid", strings[2]));
            pairs.add(new ParamsPojo("Remarkid", strings[3]));
            pairs.add(new ParamsPojo("Createdby", strings[4]));
            return WebServiceCall.HLLAPICall("InsertPhleboAbsentRemark", pairs);
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed first so the progress dialog closes even if the parsing below throws.
                pd.dismiss();
                // An empty response shows nothing. A null response or malformed JSON falls into
                // the catch and reports that the server was not reached. Statuses other than
                // success or fail are ignored.
                if (!response.equals("")) {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(msg, context);
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetPhleboAbsentRemarks extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... strings) {
            List<ParamsPojo> pairs = new ArrayList<>();
            // The remark list endpoint is called with an empty parameter list.
            return WebServiceCall.HLLAPICall("GetPhleboAbsentRemarks", pairs);
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.getString("status");
                    String msg = jo.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<GetPhleboAbsentRemarkList> list = new ArrayList<>();
                        JSONArray ja_data = jo.getJSONArray("output");
                        int lenArray = ja_data.length();
                        // An empty output array opens no picker and shows no message.
                        if (lenArray > 0) {
                            for (int j = 0; j < lenArray; j++) {
                                GetPhleboAbsentRemarkList myTarget = new GetPhleboAbsentRemarkList();
                                JSONObject jsonChildNode = ja_data.getJSONObject(j);
                                myTarget.setRemarkId(jsonChildNode.getString("RemarkId"));
                                myTarget.setRemark(jsonChildNode.getString("Remark"));
                                list.add(myTarget);
                            }
                            // Opens after the progress dialog is gone. A selection fills the
                            // current prompt's remark field.
                            listRemarkDialogCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetAdditinalPhleboOnLabCode extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... strings) {
            List<ParamsPojo> pairs = new ArrayList<>();
            // The lab code is the adapter's labcode, passed as the task's only argument.
            pairs.add(new ParamsPojo("LabCode", strings[0]));
            return WebServiceCall.HLLAPICall("GetAdditinalPhleboOnLabCode", pairs);
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.getString("status");
                    String msg = jo.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<GetAddPhleboOnLab> list = new ArrayList<>();
                        JSONArray ja_data = jo.getJSONArray("output");
                        int lenArray = ja_data.length();
                        // As with the remark fetch, an empty output opens nothing.
                        if (lenArray > 0) {
                            for (int j = 0; j < lenArray; j++) {
                                GetAddPhleboOnLab myTarget = new GetAddPhleboOnLab();
                                JSONObject jsonChildNode = ja_data.getJSONObject(j);
                                myTarget.setPhleboName(jsonChildNode.getString("PhleboName"));
                                myTarget.setUSERID(jsonChildNode.getString("USERID"));
                                list.add(myTarget);
                            }
                            listAddPhleboDialogCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
