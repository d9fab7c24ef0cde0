/*
 * Reads the user's employee code, designation, lab code and lab name from the session, then builds
 * one upload through a chain of pick dialogs that all write into this activity's fields. The lab
 * pick runs a web-service call on an AsyncTask, the facility pick runs a Retrofit call for the
 * current Labcode, and the year and month lists are built locally from the calendar.
 * uploadCertificate checks the picks in a fixed order and only then starts the multipart upload,
 * whose success dialog closes the screen. Changing the lab clears the facility and changing the
 * year clears the month, so an older pick is not sent with a newer one.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabOnFacilityModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceCertificateMonths;
import com.erp.hllconnect.rest.ApiClient;
import com.erp.hllconnect.rest.ApiInterface;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the monthly service certificate of one facility: the MO certificate (type "16") or the
 * CS certificate (type "17"), as the service-certificate dashboards count and list them. The LBM
 * (DESGID 23) picks among their labs (GetLBMLabsDetails), the HLL DC (DESGID 10) among the labs
 * mapped to them (GetDCToLabMapping); then a facility of that lab, the year and month, the type,
 * an optional remark and the certificate PDF, which goes to the upload handler with the details.
 */
public class MOCSCertificateUpload_Activity extends Activity {

    /**
     * Endpoint that receives the multipart form built in UploadCertificate.
     */
    private static final String UPLOAD_URL = "https://portal.example/webservice/Handler/MOCSCertificateUpload.ashx";
    /**
     * Request code for the file picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_CERTIFICATE = 1;

    private Context context;
    private UserSessionManager session;
    /**
     * One progress dialog shared by the lab, facility and upload requests; each shows it before
     * its call and dismisses it when the reply arrives.
     */
    private ProgressDialog pd;
    private TextView tv_lab, tv_facility, tv_year, tv_month, tv_file;
    private RadioButton rb_mo, rb_cs;
    private EditText edt_remark;
    private Button btn_upload;

    /**
     * Filled from the session in setDefaults; Labcode and LabName are later replaced by whatever
     * lab the user picks, while EmpCode and DESGID go to the server as UserID and DesgId.
     */
    private String EmpCode = "", DESGID = "", Labcode = "", LabName = "";
    /**
     * Empty until a facility is picked, and set back to empty when a different lab is chosen;
     * uploadCertificate treats empty as no facility.
     */
    private String selectedFacilityCode = "";
    /**
     * selectedYear starts at the current year, so it always has a value; selectedMonthId 0 means
     * no month has been picked, and real months run from 1 to 12.
     */
    private int selectedYear = 0, selectedMonthId = 0;
    /**
     * The PDF chosen in the picker; null until then, and checked again for existence on disk
     * before upload.
     */
    private File certificateFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mocs_certificate_upload);
        // init must run first, because setDefaults writes into the views it looks up and reads the
        // session it creates.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_facility = (TextView) findViewById(R.id.tv_facility);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_file = (TextView) findViewById(R.id.tv_file);
        rb_mo = (RadioButton) findViewById(R.id.rb_mo);
        rb_cs = (RadioButton) findViewById(R.id.rb_cs);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        btn_upload = (Button) findViewById(R.id.btn_upload);
    }

    private void setDefaults() {
        try {
            // The login info is a JSON array and each entry overwrites all four fields, so the
            // last entry wins; a parse error leaves the fields empty and is only logged.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
                DESGID = jsonObject.getString("DESGID");
                Labcode = jsonObject.getString("Labcode");
                LabName = jsonObject.getString("LabName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login lab is the default, so a user who never opens the lab list uploads for the lab
        // they logged in with.
        tv_lab.setText(LabName);

        Calendar calendar = Calendar.getInstance();
        // Matches the first entry of the year list, which also starts at the current year.
        selectedYear = calendar.get(Calendar.YEAR);
        tv_year.setText(String.valueOf(selectedYear));
    }

    private void setEventHandlers() {
        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the network up, only designations 23 and 10 get a lab list; for any other
                // designation the click does nothing and the login lab stays.
                if (!Utilities.isNetworkAvailable(context)) {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                } else if (DESGID.equals("23")) {
                    // The two services name the user parameter and the lab-code column
                    // differently, so both keys are passed in along with the method name.
                    new GetLabList("GetLBMLabsDetails", "LMBUserid", "labcode").execute();
                } else if (DESGID.equals("10")) {
                    new GetLabList("GetDCToLabMapping", "UserId", "LabCode").execute();
                }
            }
        });

        tv_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    getFacilityList();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listYearDialogCreater();
            }
        });

        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listMonthDialogCreater();
            }
        });

        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to one file with the pdf suffix, and its result comes back
                // in onActivityResult under PICK_CERTIFICATE.
                Intent intent = new Intent(context, NormalFilePickActivity.class);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("Suffix", new String[]{"pdf"});
                startActivityForResult(intent, PICK_CERTIFICATE);
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCertificate();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK and leaves any file picked earlier
        // in place.
        if (resultCode == RESULT_OK && requestCode == PICK_CERTIFICATE && data != null) {
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            if (list != null && list.size() > 0) {
                // Only the first file in the returned list is used, in line with the MaxNumber of
                // 1 set on the picker.
                certificateFile = new File(list.get(0).getPath());
                tv_file.setText(certificateFile.getName());
            }
        }
    }

    private void uploadCertificate() {
        // The checks run in this order: lab, facility, month, type, file, network. Only the first
        // one that fails is reported. The year is not checked because it always has a value.
        if (Labcode == null || Labcode.equals("")) {
            Utilities.showMessage(R.string.msg_selectlab, context);
        } else if (selectedFacilityCode.equals("")) {
            Utilities.showMessage(R.string.msg_selectfacility, context);
        } else if (selectedMonthId == 0) {
            Utilities.showMessageString("Please select month", context);
        } else if (!rb_mo.isChecked() && !rb_cs.isChecked()) {
            Utilities.showMessageString("Please select certificate type", context);
        } else if (certificateFile == null || !certificateFile.exists()) {
            Utilities.showMessageString("Please select certificate", context);
        } else if (!Utilities.isNetworkAvailable(context)) {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        } else {
            // The case where neither button is checked was ruled out above, so anything other than
            // MO means CS; the type travels as the task's single parameter.
            new UploadCertificate().execute(rb_mo.isChecked() ? "16" : "17");
        }
    }

    /**
     * Labs of the user: GetLBMLabsDetails (labcode) for DESGID 23, GetDCToLabMapping (LabCode) for
     * DESGID 10. A new lab clears the facility picked for the old one.
     */
    private class GetLabList extends AsyncTask<Void, Void, String> {
        /**
         * methodName is the service to call, userKey the name of its user parameter, and
         * labCodeKey the field that holds the lab code in each output row.
         */
        private final String methodName, userKey, labCodeKey;

        GetLabList(String methodName, String userKey, String labCodeKey) {
            this.methodName = methodName;
            this.userKey = userKey;
            this.labCodeKey = labCodeKey;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<ParamsPojo> params = new ArrayList<>();
            // The employee code is the only parameter sent to the lab service.
            params.add(new ParamsPojo(userKey, EmpCode));
            return WebServiceCall.HLLAPICall(methodName, params);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                pd.dismiss();
                // An empty reply is reported as no server response; a reply that is not JSON, or
                // lacks a key, throws and lands in the catch below.
                if (!json.equals("")) {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // codes and names are parallel lists filled in the same order, so the
                        // index the dialog returns selects the matching code.
                        final List<String> codes = new ArrayList<>();
                        final List<String> names = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            codes.add(row.getString(labCodeKey));
                            names.add(row.getString("LabName"));
                        }
                        listDialogCreater("Select Lab", names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A facility belongs to one lab, so picking a different lab drops
                                // the facility, while picking the same lab again keeps it.
                                if (!codes.get(which).equals(Labcode)) {
                                    selectedFacilityCode = "";
                                    tv_facility.setText("");
                                }
                                Labcode = codes.get(which);
                                LabName = names.get(which);
                                tv_lab.setText(LabName);
                            }
                        });
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    /**
     * Facilities of the chosen lab, through the same GEtFacilityOnLabcode call the camp request
     * uses.
     */
    private void getFacilityList() {
        pd.setMessage("Please wait ...");
        pd.setCancelable(false);
        pd.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses Labcode as it stands, whether it came from the login or from the lab list, so the
        // facility list follows the lab shown on screen.
        Call<LabOnFacilityModel> call = apiInterface.getFacilityOnLabcodeList(Labcode);
        call.enqueue(new Callback<LabOnFacilityModel>() {
            // Retrofit on Android delivers this callback on the main thread, so the dialog and
            // views are touched directly.
            @Override
            public void onResponse(Call<LabOnFacilityModel> call, Response<LabOnFacilityModel> response) {
                pd.dismiss();
                // A code other than 200, or an empty body, is shown as no server response; a body
                // with any other status shows the server's own message.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        final List<LabOnFacilityModel.OutputBean> output = response.body().getOutput();
                        List<String> names = new ArrayList<>();
                        // Names are added in the order of output, so the picked index maps
                        // straight back to the same OutputBean for its code.
                        for (LabOnFacilityModel.OutputBean bean : output) {
                            names.add(bean.getFacilityName());
                        }
                        listDialogCreater("Select Facility", names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedFacilityCode = output.get(which).getFacilityCode();
                                tv_facility.setText(output.get(which).getFacilityName());
                            }
                        });
                    } else {
                        Utilities.showAlertDialog(context, "Alert", response.body().getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
                }
            }

            @Override
            public void onFailure(Call<LabOnFacilityModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }
        });
    }

    /**
     * The current year and the two before it, as the service-certificate dashboards offer them.
     */
    private void listYearDialogCreater() {
        Calendar c = Calendar.getInstance();
        final List<String> years = new ArrayList<>();
        // Starting from now and stepping back one year per pass gives Y, Y-1, Y-2 for current year
        // Y, newest first.
        for (int i = 0; i < 3; i++) {
            years.add(String.valueOf(c.get(Calendar.YEAR)));
            c.add(Calendar.YEAR, -1);
        }
        listDialogCreater("Select Year", years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is parsed back to an int; the labels were made from ints, so the parse
                // cannot fail.
                selectedYear = Integer.parseInt(years.get(which));
                tv_year.setText(years.get(which));
                // The months on offer depend on the year, so the month is picked again.
                selectedMonthId = 0;
                tv_month.setText("");
            }
        });
    }

    /**
     * The months of the chosen year up to the current one (MonthId 1-based).
     */
    private void listMonthDialogCreater() {
        Calendar calendar = Calendar.getInstance();
        // Month names come from the default locale, and only indices 0 to 11 are read.
        String[] monthNames = new DateFormatSymbols().getMonths();
        // Calendar.MONTH is zero-based, so adding 1 gives the count of months so far. In April
        // MONTH is 3, so lastMonth is 4 and the list runs from January to April. Any year other
        // than the current one offers all twelve months.
        int lastMonth = selectedYear == calendar.get(Calendar.YEAR) ? calendar.get(Calendar.MONTH) + 1 : 12;
        final List<ServiceCertificateMonths> months = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lastMonth; i++) {
            ServiceCertificateMonths month = new ServiceCertificateMonths();
            // MonthId is the 1-based month number sent to the server (January is 1); the name is
            // only for display.
            month.setMonthId(String.valueOf(i + 1));
            month.setMonth(monthNames[i]);
            months.add(month);
            names.add(monthNames[i]);
        }
        listDialogCreater("Select Month", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedMonthId = Integer.parseInt(months.get(which).getMonthId());
                tv_month.setText(months.get(which).getMonth());
            }
        });
    }

    private void listDialogCreater(String title, List<String> names, DialogInterface.OnClickListener onPick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Touching outside or pressing back does not close the dialog; it closes through Cancel or
        // through picking an item from the list.
        builder.setCancelable(false);
        // Item positions follow the order of names, and every caller relies on this to map the
        // index back to its own data.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        arrayAdapter.addAll(names);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, onPick);
        builder.show();
    }

    /**
     * Multipart upload: LabCode, FacilityCode, MonthId, Year, Type ("16" MO, "17" CS), Remark,
     * UserID, DesgId and the PDF as fileUpload; the reply is {status, message}.
     */
    private class UploadCertificate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                // Form fields are written first and the file last; finish sends the request and
                // returns the reply lines.
                MultipartUtility multipart = new MultipartUtility(UPLOAD_URL, "UTF-8");
                multipart.addFormField("LabCode", Labcode);
                multipart.addFormField("FacilityCode", selectedFacilityCode);
                multipart.addFormField("MonthId", String.valueOf(selectedMonthId));
                multipart.addFormField("Year", String.valueOf(selectedYear));
                // params[0] is the type chosen in uploadCertificate.
                multipart.addFormField("Type", params[0]);
                multipart.addFormField("Remark", edt_remark.getText().toString().trim());
                multipart.addFormField("UserID", EmpCode);
                multipart.addFormField("DesgId", DESGID);
                multipart.addFilePart("fileUpload", certificateFile);
                // Reply lines are joined with no separator into one string for JSON parsing.
                for (String line : multipart.finish()) {
                    result += line;
                }
            } catch (IOException ex) {
                // After an IOException, result stays empty, and onPostExecute reports that as no
                // server response.
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply or a bare empty array counts as no response. Anything else must
                // be an object with status and message, or the catch reports a failure.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog cannot be cancelled, so OK is the only way on, and it
                                // closes the upload screen.
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    private void setUpToolBar() {
        ImageButton btnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txt_title = (TextView) findViewById(R.id.tool_titile);
        btnleft.setBackgroundResource(R.drawable.icon_back);
        txt_title.setText("Service Certificate Upload");
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without sending; all picks live only in this activity's
                // fields.
                finish();
            }
        });
    }
}
