/*
 * Shows the signed-in employee's profile in three switchable panels: personal, business and
 * financial. Every field is filled from the login JSON that UserSessionManager holds under
 * KEY_LOGIN_INFO. setDefaults renders that cached JSON. onResume renders it again and then starts
 * GetProfileDetails, whose success handler hands the fetched array to the session and re-runs
 * setDefaults. A dialog opened from tv_update_dob lets the user pick a birth date and sends it
 * with UpdateUserDOB, which on success starts another GetProfileDetails. EmpCode, bankAccNo and
 * dateOfBirth are filled by setDefaults and read later by the click handlers and tasks, so
 * setDefaults has to run before them.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity acting as its own click listener; onClick dispatches on view id for the tab buttons,
 * tab labels, edit button and bank-details button, while the toolbar and birth-date controls use
 * their own lambdas.
 */
public class ProfileView_Activity extends Activity implements View.OnClickListener {
    LinearLayout ll_personaldetails, ll_businessdetails, ll_financialdetails;
    Button btn_personal, btn_business, btn_financial, btn_updatebd;
    TextView tv_personal, tv_business, tv_financial;
    CardView cv_financialdetails;
    private Context context;
    /**
     * One progress dialog reused by every GetProfileDetails run; UpdateUserDOB builds a separate
     * one of its own.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    private TextView vName, vUserName, vEmail, vMOB, vCompanyname, vDesgname, vAddress, vAddressbd, vGender, vBirthDate,
            vJoiningDate, vPanno, vAadharno, vBloodGroup, vEducation, vQulification, vReligion, vCatagory,
            vAnniversarydate, vBankName, vAccNo, vBranch, vIFSC, vMOBbd, vEmailbd , tv_cscpisid, tv_work_location , tv_update_dob
            , tv_bmob , tv_bemail;
    private CircleImageView vProfileImage;
    private FloatingActionButton btn_edit;
    /**
     * EmpCode is sent to both web calls, bankAccNo decides what the financial panel shows, and
     * dateOfBirth holds the raw dob string used to prefill the change dialog; all three are
     * written only inside setDefaults, and bankAccNo is reset to empty when the account value is
     * "NA".
     */
    private String EmpCode, bankAccNo = "" , dateOfBirth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileview);

        // Order matters: init binds the views, setDefaults fills them and sets EmpCode, and
        // setEventHandlers then attaches listeners that read those views and fields.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * The toolbar's left button is drawn as a back arrow and simply finishes the activity.
     */
    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Profile");

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds every view once; all later methods use these references directly without null checks,
     * so each id must exist in activity_profileview.
     */
    private void init() {
        context = ProfileView_Activity.this;
        // Created once here and shared by each GetProfileDetails task, which shows and dismisses
        // it.
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        vProfileImage = (CircleImageView) findViewById(R.id.circleImageViewprofile_image);
        vName = (TextView) findViewById(R.id.tv_name);
        vDesgname = (TextView) findViewById(R.id.tv_desgname);
        tv_cscpisid = (TextView) findViewById(R.id.tv_cscpisid);
        vUserName = (TextView) findViewById(R.id.tv_username);
        vMOB = (TextView) findViewById(R.id.tv_mob);
        vEmail = (TextView) findViewById(R.id.tv_email);
        vAddress = (TextView) findViewById(R.id.tv_add);
        vGender = (TextView) findViewById(R.id.tv_gender);
        vBirthDate = (TextView) findViewById(R.id.tv_dob);
        vJoiningDate = (TextView) findViewById(R.id.tv_doj);
        vPanno = (TextView) findViewById(R.id.tv_panno);
        vAadharno = (TextView) findViewById(R.id.tv_aadharno);
        vBloodGroup = (TextView) findViewById(R.id.tv_bloodg);
        vEducation = (TextView) findViewById(R.id.tv_education);
        vQulification = (TextView) findViewById(R.id.tv_qulification);
        vReligion = (TextView) findViewById(R.id.tv_religion);
        vCatagory = (TextView) findViewById(R.id.tv_category);
        vAnniversarydate = (TextView) findViewById(R.id.tv_anniversarydate);
        vCompanyname = (TextView) findViewById(R.id.tv_companyname);
        vAddressbd = (TextView) findViewById(R.id.tv_addbd);
        tv_bmob = (TextView) findViewById(R.id.tv_bmob);
        tv_bemail = (TextView) findViewById(R.id.tv_bemail);
        vBankName = (TextView) findViewById(R.id.tv_bankname);
        vBranch = (TextView) findViewById(R.id.tv_branch);
        vAccNo = (TextView) findViewById(R.id.tv_accno);
        vIFSC = (TextView) findViewById(R.id.tv_ifsc);
        tv_work_location = (TextView) findViewById(R.id.tv_work_location);
        tv_update_dob = (TextView) findViewById(R.id.tv_update_dob);
        tv_personal = findViewById(R.id.tv_personal);
        tv_business = findViewById(R.id.tv_business);
        tv_financial = findViewById(R.id.tv_financial);
        btn_edit = (FloatingActionButton) findViewById(R.id.btn_edit);
        btn_personal = findViewById(R.id.btn_personal);
        btn_business = findViewById(R.id.btn_business);
        btn_financial = findViewById(R.id.btn_financial);
        btn_updatebd = findViewById(R.id.btn_updatebd);
        ll_personaldetails = findViewById(R.id.ll_personaldetails);
        ll_businessdetails = findViewById(R.id.ll_businessdetails);
        ll_financialdetails = findViewById(R.id.ll_finnancialdetails);
        cv_financialdetails = findViewById(R.id.cv_financialdetails);
    }

    @SuppressWarnings("deprecation")
    private void setDefaults() {

        // The personal panel is the one shown at start, with its label highlighted in yellow.
        ll_personaldetails.setVisibility(View.VISIBLE);
        tv_personal.setTextColor(context.getResources().getColor(R.color.yellow));

        // A parse failure or any JSONException from a missing key or a wrong type jumps to the
        // catch, so views filled before that point keep their new text and the later ones keep
        // whatever they showed before.
        try {

            // Reads EmpCode from the cached login JSON; if the array holds several objects, the
            // last one's code is the one kept.
            JSONArray jsonArray = new JSONArray(
                    session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
            }

            // Renders each object in the array into the same views, so with several entries the
            // values of the last entry are what remain on screen.
            JSONArray objArray = new JSONArray(
                    session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < objArray.length(); i++) {
                JSONObject jsonobject = objArray.getJSONObject(i);

                // A blank ImagePath is turned into null, which Picasso treats as no request and
                // shows the placeholder; a failed load falls back to the error drawable, which is
                // the same icon.
                Picasso.with(context).load(jsonobject.getString("ImagePath").trim().isEmpty() ? null : jsonobject.getString("ImagePath")).placeholder(R.drawable.icon_userprofile)
                        .error(R.drawable.icon_userprofile).into(vProfileImage);

                /*Designation*/
                if (!jsonobject.getString("Designation").trim().equalsIgnoreCase("NA")) {
                    // Designation is wrapped in parentheses, so "Manager" is shown as "(Manager)";
                    // when it is "NA" the view is left untouched, with no "-" fallback as the
                    // other fields have.
                    vDesgname.setText("(" + jsonobject.getString("Designation").trim() + ")");
                }

                // The employee code view is likewise written only when the value is not "NA".
                if (!jsonobject.getString("EmpCode").trim().equalsIgnoreCase("NA")) {
                    tv_cscpisid.setText(jsonobject.getString("EmpCode").trim());
                }
                /*Name*/
                if (!jsonobject.getString("name").trim().equalsIgnoreCase("NA")) {
                    // "NA" marks an absent value throughout this payload; the test above uses the
                    // "name" key, but the text that is shown is built from the three separate name
                    // parts.
                    String FirstName = jsonobject.getString("FirstName").trim();
                    String MiddleName = jsonobject.getString("MiddleName").trim();
                    String LastName = jsonobject.getString("LastName").trim();
                    // Each "NA" part is dropped and the rest are joined by single spaces:
                    // FirstName "A", MiddleName "NA", LastName "B" gives "A B"; if FirstName is
                    // "NA" the result starts with a space, which trim removes.
                    String name = (FirstName.equalsIgnoreCase("NA") ? "" : FirstName) + (MiddleName.equalsIgnoreCase("NA") ? "" : " " + MiddleName)
                            + (LastName.equalsIgnoreCase("NA") ? "" : " " + LastName) + "";
                    vName.setText(name.trim());
                    vUserName.setText(name.trim());
                } else {
                    // In this branch vName keeps whatever it showed before; only vUserName gets
                    // the dash.
                    vUserName.setText("-");
                }

                /*Mobile*/
                if (!jsonobject.getString("per_mobile").trim().equalsIgnoreCase("NA")) {
                    // Every field from here on follows one rule: show the trimmed value when it is
                    // not "NA" (compared case-insensitively), otherwise show "-".
                    vMOB.setText(jsonobject.getString("per_mobile").trim());
                } else {
                    vMOB.setText("-");
                }

                /*Email*/
                if (!jsonobject.getString("per_email").trim().equalsIgnoreCase("NA")) {
                    vEmail.setText(jsonobject.getString("per_email").trim());
                } else {
                    vEmail.setText("-");
                }

                /*Address*/
                if (!jsonobject.getString("PAddress").trim().equalsIgnoreCase("NA")) {
                    vAddress.setText(jsonobject.getString("PAddress").trim());
                } else {
                    vAddress.setText("-");
                }

                /*Gender*/
                if (!jsonobject.getString("gender").trim().equalsIgnoreCase("NA")) {
                    vGender.setText(jsonobject.getString("gender").trim());
                } else {
                    vGender.setText("-");
                }
                /*DOB*/
                if (!jsonobject.getString("dob").trim().equalsIgnoreCase("NA")) {
                    // The raw dob string is kept for the change dialog, while the view shows it as
                    // formatted by Utilities.datetoStringdate; when dob is "NA", dateOfBirth keeps
                    // its earlier value.
                    dateOfBirth = jsonobject.getString("dob").trim();
                    vBirthDate.setText(Utilities.datetoStringdate(jsonobject.getString("dob").trim()));
                } else {
                    vBirthDate.setText("-");
                }

                /*Joining Date*/
                if (!jsonobject.getString("joiningdate").trim().equalsIgnoreCase("NA")) {
                    vJoiningDate.setText(Utilities.datetoStringdate(jsonobject.getString("joiningdate").trim()));
                } else {
                    vJoiningDate.setText("-");
                }

                /*Pan Card*/
                if (!jsonobject.getString("pancard").trim().equalsIgnoreCase("NA")) {
                    vPanno.setText(jsonobject.getString("pancard").trim());
                } else {
                    vPanno.setText("-");
                }

                /*Aadhar No*/
                if (!jsonobject.getString("Aadhar").trim().equalsIgnoreCase("NA")) {
                    vAadharno.setText(jsonobject.getString("Aadhar").trim());
                } else {
                    vAadharno.setText("-");
                }

                /*Blood Group*/
                if (!jsonobject.getString("bloodgroup").trim().equalsIgnoreCase("NA")) {
                    vBloodGroup.setText(jsonobject.getString("bloodgroup").trim());
                } else {
                    vBloodGroup.setText("-");
                }

                /*Education*/
                if (!jsonobject.getString("edu").trim().equalsIgnoreCase("NA")) {
                    vEducation.setText(jsonobject.getString("edu").trim());
                } else {
                    vEducation.setText("-");
                }

                /*Qulification*/
                if (!jsonobject.getString("qualification").trim().equalsIgnoreCase("NA")) {
                    vQulification.setText(jsonobject.getString("qualification").trim());
                } else {
                    vQulification.setText("-");
                }

                /*Religion*/
                if (!jsonobject.getString("religion").trim().equalsIgnoreCase("NA")) {
                    vReligion.setText(jsonobject.getString("religion").trim());
                } else {
                    vReligion.setText("-");
                }

                /*Catagory*/
                if (!jsonobject.getString("category").trim().equalsIgnoreCase("NA")) {
                    vCatagory.setText(jsonobject.getString("category").trim());
                } else {
                    vCatagory.setText("-");
                }

                /*Anniversary Date*/
                if (!jsonobject.getString("anniversarydate").trim().equalsIgnoreCase("NA")) {
                    // Dates (joining, anniversary, birth) are passed through the same
                    // Utilities.datetoStringdate conversion before display.
                    vAnniversarydate.setText(Utilities.datetoStringdate(jsonobject.getString("anniversarydate").trim()));
                } else {
                    vAnniversarydate.setText("-");
                }

                /*Company Name*/
                if (!jsonobject.getString("BCompany").trim().equalsIgnoreCase("NA")) {
                    vCompanyname.setText(jsonobject.getString("BCompany").trim());
                } else {
                    vCompanyname.setText("-");
                }

                /*Address*/
                if (!jsonobject.getString("BAddress").trim().equalsIgnoreCase("NA")) {
                    vAddressbd.setText(jsonobject.getString("BAddress").trim());
                } else {
                    vAddressbd.setText("-");
                }
                /*Mobile*/
                if (!jsonobject.getString("BMobile").trim().equalsIgnoreCase("NA")) {
                    tv_bmob.setText(jsonobject.getString("BMobile").trim());
                } else {
                    tv_bmob.setText("-");
                }
                /*Email*/
                if (!jsonobject.getString("BEmail").trim().equalsIgnoreCase("NA")) {
                    tv_bemail.setText(jsonobject.getString("BEmail").trim());
                } else {
                    tv_bemail.setText("-");
                }
                /*Bank name*/
                if (!jsonobject.getString("bankname").trim().equalsIgnoreCase("NA")) {
                    vBankName.setText(jsonobject.getString("bankname").trim());
                } else {
                    vBankName.setText("-");
                }

                /*IFSC*/
                if (!jsonobject.getString("ifsccode").trim().equalsIgnoreCase("NA")) {
                    vIFSC.setText(jsonobject.getString("ifsccode").trim());
                } else {
                    vIFSC.setText("-");
                }

                /*Bank Acc No.*/
                if (!jsonobject.getString("accountno").trim().equalsIgnoreCase("NA")) {
                    vAccNo.setText(jsonobject.getString("accountno").trim());
                    // A non-empty bankAccNo makes onClick show the bank details card on the
                    // financial tab; an empty one makes it show btn_updatebd instead.
                    bankAccNo = jsonobject.getString("accountno").trim();
                } else {
                    vAccNo.setText("-");
                    bankAccNo = "";
                }

                /*Branch Name*/
                if (!jsonobject.getString("branchname").trim().equalsIgnoreCase("NA")) {
                    vBranch.setText(jsonobject.getString("branchname").trim());
                } else {
                    vBranch.setText("-");
                }

                /*Working Location*/
                int DESGID = jsonobject.getInt("DESGID");

                // Chooses the work-location label by designation id: " Facility" suffix for 4, 6,
                // 18 and 51, " Division" for 19, " Lab" for the listed lab ids, " District" for
                // 10, and plain FacilityName for any other id; for example DESGID 19 with
                // DivisionName "North" shows "North Division".
                switch (DESGID) {
                    case 4:
                        tv_work_location.setText(jsonobject.getString("FacilityName") + " Facility");
                        break;

                    case 6:
                    case 18:
                    case 51:
                        tv_work_location.setText(jsonobject.getString("FacilityName") + " Facility");
                        break;
                    case 19:
                        tv_work_location.setText(jsonobject.getString("DivisionName") + " Division");
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 25:
                    case 59:
                    case 70:
                    case 38:
                    case 42:
                    case 12:
                    case 36:
                    case 75:
                        tv_work_location.setText(jsonobject.getString("LabName") + " Lab");
                        break;
                    case 52:
                    case 22:
                    case 23:
                    case 57:
                    case 78:
                    case 27:
                    case 28:
                        tv_work_location.setText(jsonobject.getString("LabName") + " Lab");
                        break;

                    case 10:
                        // Only this branch reads DISTNAME, so that key needs to be present only
                        // when DESGID is 10.
                        tv_work_location.setText(jsonobject.getString("DISTNAME") + " District");
                        break;

                    default:
                        tv_work_location.setText(jsonobject.getString("FacilityName"));
                        break;
                }

                // The edit button is visible only for SUBORGID "1002" or "1005"; the values are
                // compared as trimmed strings, so " 1002 " matches but a numeric form such as
                // "1002.0" does not.
                String SUBORGID = jsonobject.getString("SUBORGID").trim();
                if (SUBORGID.equals("1002") || SUBORGID.equals("1005")) {
                    btn_edit.setVisibility(View.VISIBLE);
                }else {
                    btn_edit.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the screen stays partly filled and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * The tab buttons and the tab labels share onClick, so tapping either one switches the panel.
     */
    private void setEventHandlers() {
        btn_edit.setOnClickListener(this);
        btn_business.setOnClickListener(this);
        btn_personal.setOnClickListener(this);
        btn_financial.setOnClickListener(this);
        btn_updatebd.setOnClickListener(this);
        tv_business.setOnClickListener(this);
        tv_personal.setOnClickListener(this);
        tv_financial.setOnClickListener(this);
        // Builds a new dialog on each tap, prefilled with the raw dateOfBirth from the most recent
        // setDefaults run.
        tv_update_dob.setOnClickListener(view -> {

            View v = LayoutInflater.from(context).inflate(R.layout.dialog_change_dob, null);

            final TextView tv_dob = (TextView) v.findViewById(R.id.tv_dob);
            tv_dob.setText(dateOfBirth);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(v);
            builder.setCancelable(false);
            builder.setTitle("Update Date of Birth");
            // The null listener here, with the real one attached after show, keeps the dialog from
            // closing by itself, so invalid input can leave it open with an error.
            builder.setPositiveButton("Update", null);
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {

            });

            // The picker opens on today's date, not on the stored birth date.
            final Calendar c = Calendar.getInstance();

            int Year = c.get(Calendar.YEAR);
            int Month = c.get(Calendar.MONTH);
            int Day = c.get(Calendar.DAY_OF_MONTH);

            tv_dob.setOnClickListener(view4 -> {
                // DatePicker reports months from 0, so month + 1 is passed on; picking 5 March
                // 1990 calls ConvertDateFormat with date 5, month 3, year 1990, and the result
                // replaces the dialog's text.
                DatePickerDialog dpd = new DatePickerDialog(context,
                        (view5, year, month, date) -> tv_dob.setText(Utilities
                                .ConvertDateFormat(Utilities.dfDate, date, month + 1, year)), Year, Month,
                        Day);
                try {
                    // Hides the calendar part of the picker; any failure here is only logged, and
                    // the picker still opens.
                    dpd.getDatePicker().setCalendarViewShown(false);
                    // Latest selectable date is now, so future dates cannot be picked.
                    dpd.getDatePicker().setMaxDate((System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dpd.show();
            });

            // getButton returns the button only once the dialog has been shown, so create and show
            // must come before the listener below.
            AlertDialog dialog = builder.create();
            dialog.show();

            // Blocks the update when the picked text is empty or the displayed birth date reads
            // "NA", marking tv_dob with an error and leaving the dialog open; otherwise it sends
            // EmpCode and the picked date (or warns when offline) and then closes the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v2 -> {
                if(tv_dob.getText().toString().trim().equals("") ||
                        (vBirthDate.getText().toString().trim().equals("NA"))) {
                    tv_dob.setError("Please select date of birth");
                } else{
                    if (Utilities.isNetworkAvailable(context)) {
                        new UpdateUserDOB().execute(EmpCode, tv_dob.getText().toString().trim());
                    } else {
                        Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                    }
                    dialog.dismiss();
                }
            });
        });
    }

    /**
     * Runs after onCreate and each time the screen returns, for example from the edit or bank
     * screens: it re-renders the cached data, then fetches fresh details with the EmpCode that
     * setDefaults has just set.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDefaults();
        if (Utilities.isNetworkAvailable(context)) {
            new GetProfileDetails().execute(EmpCode);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }

        // Always resets to the personal panel, so the tab the user had open before leaving is not
        // kept.
        ll_personaldetails.setVisibility(View.VISIBLE);
        ll_businessdetails.setVisibility(View.GONE);
        ll_financialdetails.setVisibility(View.GONE);
        tv_personal.setTextColor(context.getResources().getColor(R.color.yellow));
        tv_business.setTextColor(context.getResources().getColor(R.color.white));
        tv_financial.setTextColor(context.getResources().getColor(R.color.white));

    }

    @Override
    public void onClick(View view) {
        // Each tab case shows one panel, hides the other two and colours its own label yellow and
        // the others white; buttons and labels for the same tab do the same work.
        switch (view.getId()) {
            case R.id.btn_personal:
                ll_personaldetails.setVisibility(View.VISIBLE);
                ll_businessdetails.setVisibility(View.GONE);
                ll_financialdetails.setVisibility(View.GONE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.yellow));
                tv_business.setTextColor(context.getResources().getColor(R.color.white));
                tv_financial.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.btn_business:
                ll_personaldetails.setVisibility(View.GONE);
                ll_businessdetails.setVisibility(View.VISIBLE);
                ll_financialdetails.setVisibility(View.GONE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.white));
                tv_business.setTextColor(context.getResources().getColor(R.color.yellow));
                tv_financial.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.btn_financial:

                // The financial tab shows either the bank details card or the update button,
                // chosen by whether setDefaults found an account number.
                if (bankAccNo.equalsIgnoreCase("")) {
                    cv_financialdetails.setVisibility(View.GONE);
                    btn_updatebd.setVisibility(View.VISIBLE);
                } else {
                    cv_financialdetails.setVisibility(View.VISIBLE);
                    btn_updatebd.setVisibility(View.GONE);
                }
                ll_personaldetails.setVisibility(View.GONE);
                ll_businessdetails.setVisibility(View.GONE);
                ll_financialdetails.setVisibility(View.VISIBLE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.white));
                tv_business.setTextColor(context.getResources().getColor(R.color.white));
                tv_financial.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case R.id.tv_business:
                ll_personaldetails.setVisibility(View.GONE);
                ll_businessdetails.setVisibility(View.VISIBLE);
                ll_financialdetails.setVisibility(View.GONE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.white));
                tv_business.setTextColor(context.getResources().getColor(R.color.yellow));
                tv_financial.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.tv_financial:

                if (bankAccNo.equalsIgnoreCase("")) {
                    cv_financialdetails.setVisibility(View.GONE);
                    btn_updatebd.setVisibility(View.VISIBLE);
                } else {
                    cv_financialdetails.setVisibility(View.VISIBLE);
                    btn_updatebd.setVisibility(View.GONE);
                }
                ll_personaldetails.setVisibility(View.GONE);
                ll_businessdetails.setVisibility(View.GONE);
                ll_financialdetails.setVisibility(View.VISIBLE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.white));
                tv_business.setTextColor(context.getResources().getColor(R.color.white));
                tv_financial.setTextColor(context.getResources().getColor(R.color.yellow));
                break;

            case R.id.tv_personal:
                ll_personaldetails.setVisibility(View.VISIBLE);
                ll_businessdetails.setVisibility(View.GONE);
                ll_financialdetails.setVisibility(View.GONE);
                tv_personal.setTextColor(context.getResources().getColor(R.color.yellow));
                tv_business.setTextColor(context.getResources().getColor(R.color.white));
                tv_financial.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case R.id.btn_edit:
                // The edit and bank-details screens open on top of this one; when the user comes
                // back, onResume fetches the profile again.
                startActivity(new Intent(ProfileView_Activity.this, EditProfileView_Activity.class));
                break;

            case R.id.btn_updatebd:
                Intent bd = new Intent(context, UpdateBankDetails_Activity.class);
                startActivity(bd);
                break;

            default:
                break;
        }
    }

    /**
     * Fetches profile details for the employee code in arg[0] and, on success, passes the output
     * array to the session and redraws the screen.
     */
    public class GetProfileDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // Blocking network call, run off the main thread by AsyncTask; its string result is
            // handed to onPostExecute on the main thread.
            return WebServiceCall.GetProfileDetails(arg[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first, so it closes on every path, including a parse
                // error below.
                pd.dismiss();

                // A null, empty or "[]" reply counts as no answer and shows the retry alert; a
                // reply whose status is not "Success" shows nothing at all.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsnMain = new JSONObject(result);
                    String status = jsnMain.getString("status");
                    String message = jsnMain.getString("message");
                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray array = jsnMain.getJSONArray("output");

                        if (array.length() > 0) {
                            // Each pass hands the session the whole array, not element i;
                            // setDefaults then reads KEY_LOGIN_INFO from the session again and
                            // redraws every view.
                            for (int i = 0; i < array.length(); i++) {
                                session.updateSession(array.toString());
                                setDefaults();
                            }
                        }

                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Sends a new birth date for a user id and, on success, reloads the profile details and shows
     * the server's message.
     */
    private class UpdateUserDOB extends AsyncTask<String, Integer, String> {

        /**
         * Its own dialog, separate from the activity's pd, so the GetProfileDetails started from
         * onPostExecute can show the shared one.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... arg) {

            // Argument order matters: arg[0] is the user id (EmpCode from the click handler) and
            // arg[1] the date text picked in the dialog.
            List<ParamsPojo> paramlist = new ArrayList<ParamsPojo>();
            paramlist.add(new ParamsPojo("UserID", arg[0]));
            paramlist.add(new ParamsPojo("DOB", arg[1]));

            // Calls the named operation "UpdateUserDOB" with the UserID and DOB parameters through
            // WebServiceCall.HLLAPICall.
            return WebServiceCall.HLLAPICall("UpdateUserDOB", paramlist);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Dismissed before any parsing, so the dialog also closes when the reply cannot be
                // read.
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsnMain = new JSONObject(result);
                    String status = jsnMain.getString("status");
                    String message = jsnMain.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // On success a reload is started so the session and views get the new
                        // date, then the server's message is shown with an OK button that only
                        // closes it.
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetProfileDetails().execute(EmpCode);
                        } else {
                            Utilities.showMessage(R.string.msg_nointernetconnection, context);
                        }
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        builder1.setIcon(R.drawable.icon_success);
                        builder1.setTitle("Success");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("OK", (dialog, id) -> {
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();

                    } else {
                        // A non-success reply is shown with the server's status as the title and
                        // its message as the body.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
