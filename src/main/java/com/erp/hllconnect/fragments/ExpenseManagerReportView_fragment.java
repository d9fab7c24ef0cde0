/*
 * Shows one expense claim, passed in as a JSON string argument, and lets the viewer act on it
 * while the claim is pending. onCreateView calls init, which binds the views and copies the
 * fragment arguments, then setDefaults, which reads the viewer's EmpCode from the session, parses
 * the claim with Gson into the shared json field and fills each label. It then wires the buttons.
 * The approve, partial-approve and reject buttons share one onClick, which sends the claim id, the
 * claim owner's user id, EmpCode, a status code and the typed comment through the
 * insertManagerApproval task. On a "Success" reply the task shows a confirmation whose OK closes
 * the host activity.
 */
package com.erp.hllconnect.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Acts as its own View.OnClickListener so the three action buttons share one onClick that branches
 * on the view id.
 */
public class ExpenseManagerReportView_fragment extends Fragment implements View.OnClickListener
{


    Context context;
    UserSessionManager session;
    /**
     * Labels filled from the claim by setDefaults, except txt_mancomments, which only holds the
     * heading above the manager comment box and never a comment value.
     */
    TextView txt_amount,txt_refid,txt_claimraisedby,txt_category
            ,txt_subcategory,txt_fromdate,txt_todate,
            txt_project,txt_otherpeople,txt_location,txt_comments,txt_mancomments,txt_actcomments,
            txt_actstatus, txt_manstatus, txt_currstatus;
    Button but_approve,but_parapprove,but_reject;
    /**
     * setDefaults makes this row visible only for a claim whose current status is Pending and sets
     * it to GONE otherwise.
     */
    TableRow row_manbutton;
    /**
     * Its trimmed text is sent with every action; for a claim that is not Pending it instead shows
     * the stored manager comment and is made non-focusable and non-clickable.
     */
    EditText edt_mancomments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_expensereportview, container, false);
        // Order matters: setDefaults needs the views and the detaillist argument set by init, and
        // setEventHandlers needs the buttons already bound.
        init(rootview);
        setDefaults();
        setEventHandlers();
        return rootview;
    }

    private void init(View rootview)
    {
        // The host activity is used for dialogs, for the network check and as the Activity that
        // hideKeyboard casts to.
        context = getActivity();
        hideKeyboard(context);
        session = new UserSessionManager(context);


        txt_refid = (TextView)rootview.findViewById(R.id.txt_refid);
        txt_claimraisedby = (TextView)rootview.findViewById(R.id.txt_claimraisedby);
        txt_category = (TextView)rootview.findViewById(R.id.txt_category);
        txt_subcategory = (TextView)rootview.findViewById(R.id.txt_subcategory);
        txt_fromdate = (TextView)rootview.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView)rootview.findViewById(R.id.txt_todate);
        txt_project = (TextView)rootview.findViewById(R.id.txt_project);
        txt_otherpeople = (TextView)rootview.findViewById(R.id.txt_otherpeople);
        txt_location = (TextView)rootview.findViewById(R.id.txt_location);
        txt_comments = (TextView)rootview.findViewById(R.id.txt_comments);
        txt_amount = (TextView)rootview.findViewById(R.id.txt_amount);
        txt_mancomments = (TextView)rootview.findViewById(R.id.txt_mancomments);
        edt_mancomments = (EditText) rootview.findViewById(R.id.edt_mancomments);
        txt_amount = (TextView)rootview.findViewById(R.id.txt_amount);
        but_approve = (Button)rootview.findViewById(R.id.but_approve);
        but_parapprove = (Button)rootview.findViewById(R.id.but_parapprove);
        but_reject = (Button)rootview.findViewById(R.id.but_reject);
        row_manbutton = (TableRow)rootview.findViewById(R.id.row_manbutton);
        txt_actcomments = (TextView)rootview.findViewById(R.id.txt_actcomments);
        txt_actstatus = (TextView)rootview.findViewById(R.id.txt_actstatus);
        txt_manstatus = (TextView)rootview.findViewById(R.id.txt_manstatus);
        txt_currstatus = (TextView)rootview.findViewById(R.id.txt_currstatus);

        // getArguments() must be non-null and carry these keys; detaillist is the claim JSON that
        // setDefaults parses.
        isManager = getArguments().getString("isManager");
        userType = getArguments().getString("userType");
        detaillist = getArguments().getString("detaillist");


        // Each heading first gets the raw markup and is then replaced by the Html.fromHtml result,
        // so the label shows followed by a red asterisk.
        TextView categor = (TextView) rootview.findViewById(R.id.category);
        categor.setText("Category <font color='red'>*</font>");
        categor.setText(Html.fromHtml("Category <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView subcat = (TextView) rootview.findViewById(R.id.subcategory);
        subcat.setText("Sub Category <font color='red'>*</font>");
        subcat.setText(Html.fromHtml("Sub Category <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView fromDate = (TextView) rootview.findViewById(R.id.fromdate);
        fromDate.setText("From Date <font color='red'>*</font>");
        fromDate.setText(Html.fromHtml("From Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView todate = (TextView) rootview.findViewById(R.id.todate);
        todate.setText("To Date <font color='red'>*</font>");
        todate.setText(Html.fromHtml("To Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView project = (TextView) rootview.findViewById(R.id.projects);
        project.setText("Projects <font color='red'>*</font>");
        project.setText(Html.fromHtml("Projects <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView location = (TextView) rootview.findViewById(R.id.location);
        location.setText("Location <font color='red'>*</font>");
        location.setText(Html.fromHtml("Location <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView amount = (TextView) rootview.findViewById(R.id.amount);
        amount.setText("Amount <font color='red'>*</font>");
        amount.setText(Html.fromHtml("Amount <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        txt_mancomments.setText("Manager Comments <font color='red'>*</font>");
        txt_mancomments.setText(Html.fromHtml("Manager Comments <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

    }

    /**
     * Both are filled in setDefaults and read by onClick when it builds the request arguments.
     */
    String EmpCode = "";
    EmployeeDetailsOutputPojo json = null;
    private void setDefaults()
    {
        try
        {
            // Login info is stored as a JSON array string under KEY_LOGIN_INFO; each element's
            // EmpCode overwrites the previous one, so with several entries the last one is kept.
            HashMap<String, String> user = session.getUserDetails();
            String logindetail = user.get("KEY_LOGIN_INFO");
            JSONArray jsonarr = new JSONArray(logindetail);
            for (int i = 0; i<jsonarr.length(); i++)
            {
                JSONObject obj = jsonarr.getJSONObject(i);
                EmpCode = obj.getString("EmpCode");
            }
            // If detaillist is malformed Gson throws, and if it is null Gson returns null and the
            // first getter below throws; either way the catch leaves the labels unfilled.
            json = new Gson().fromJson(detaillist, EmployeeDetailsOutputPojo.class);


            // Every field uses the same rule: null, an empty string or the literal text "null"
            // shows as "NA". For example, a UsrExpId of "null" displays NA, while "1234" displays
            // 1234.
            if (json.getUsrExpId() != null && !json.getUsrExpId().equals("")
                    && !json.getUsrExpId().equals("null"))
            {
                txt_refid.setText(json.getUsrExpId());
            }
            else
            {
                txt_refid.setText("NA");
            }
            if (json.getUSERNAME() != null && !json.getUSERNAME().equals("")
                    && !json.getUSERNAME().equals("null"))
            {
                txt_claimraisedby.setText(json.getUSERNAME());
            }
            else
            {
                txt_claimraisedby.setText("NA");
            }
            if (json.getCategory() != null && !json.getCategory().equals("")
                    && !json.getCategory().equals("null"))
            {
                txt_category.setText(json.getCategory());
            }
            else
            {
                txt_category.setText("NA");
            }
            if (json.getSubCategory() != null && !json.getSubCategory().equals("")
                    && !json.getSubCategory().equals("null"))
            {
                txt_subcategory.setText(json.getSubCategory());
            }
            else
            {
                txt_subcategory.setText("NA");
            }
            if (json.getFromDate() != null && !json.getFromDate().equals("")
                    && !json.getFromDate().equals("null"))
            {
                txt_fromdate.setText(json.getFromDate());
            }
            else
            {
                txt_fromdate.setText("NA");
            }
            if (json.getToDate() != null && !json.getToDate().equals("")
                    && !json.getToDate().equals("null"))
            {
                txt_todate.setText(json.getToDate());
            }
            else
            {
                txt_todate.setText("NA");
            }
            if (json.getProjectName() != null && !json.getProjectName().equals("")
                    && !json.getProjectName().equals("null"))
            {
                txt_project.setText(json.getProjectName());
            }
            else
            {
                txt_project.setText("NA");
            }
            if (json.getOtherPeople() != null && !json.getOtherPeople().equals("")
                    && !json.getOtherPeople().equals("null"))
            {
                txt_otherpeople.setText(json.getOtherPeople());
            }
            else
            {
                txt_otherpeople.setText("NA");
            }
            if (json.getLocation() != null && !json.getLocation().equals("")
                    && !json.getLocation().equals("null"))
            {
                txt_location.setText(json.getLocation());
            }
            else
            {
                txt_location.setText("NA");
            }

            if (json.getClaimDetails() != null && !json.getClaimDetails().equals("")
                    && !json.getClaimDetails().equals("null"))
            {
                txt_comments.setText(json.getClaimDetails());
            }
            else
            {
                txt_comments.setText("NA");
            }
            if (json.getExpenditureAmount() != null && !json.getExpenditureAmount().equals("")
                    && !json.getExpenditureAmount().equals("null"))
            {
                txt_amount.setText(json.getExpenditureAmount());
            }
            else
            {
                txt_amount.setText("NA");
            }
            if (json.getAcntComments() != null && !json.getAcntComments().equals("")
                    && !json.getAcntComments().equals("null"))
            {
                txt_actcomments.setText(json.getAcntComments());
            }
            else
            {
                txt_actcomments.setText("NA");
            }
            if (json.getAccStatus() != null && !json.getAccStatus().equals("")
                    && !json.getAccStatus().equals("null"))
            {
                txt_actstatus.setText(json.getAccStatus());
            }
            else
            {
                txt_actstatus.setText("NA");
            }
            // For a Pending claim the comment box is left empty for the manager to type into;
            // otherwise it shows the stored manager comment, or NA.
            if ("Pending".equalsIgnoreCase(json.getCurrentStatus())
                    || "Pending".equalsIgnoreCase(json.getCurrentStatus())) {

            }
            else
            {
                if (json.getMngrComments() != null && !json.getMngrComments().equals("")
                        && !json.getMngrComments().equals("null"))
                {
                    edt_mancomments.setText(json.getMngrComments());
                }
                else
                {
                    edt_mancomments.setText("NA");
                }
            }
            if (json.getMngrStatus() != null && !json.getMngrStatus().equals("")
                    && !json.getMngrStatus().equals("null"))
            {
                txt_manstatus.setText(json.getMngrStatus());
            }
            else
            {
                txt_manstatus.setText("NA");
            }
            if (json.getCurrentStatus() != null && !json.getCurrentStatus().equals("")
                    && !json.getCurrentStatus().equals("null"))
            {
                txt_currstatus.setText(json.getCurrentStatus());
            }
            else
            {
                txt_currstatus.setText("NA");
            }
            // The comparison ignores case, so "PENDING" also shows the action row; any other
            // value, including null, hides the row and locks the comment box.
            if ("Pending".equalsIgnoreCase(json.getCurrentStatus()))
            {
                row_manbutton.setVisibility(View.VISIBLE);
            }
            else
            {
                row_manbutton.setVisibility(View.GONE);
                edt_mancomments.setFocusable(false);
                edt_mancomments.setClickable(false);
                edt_mancomments.setLongClickable(false);
            }

        }
        catch (Exception ex)
        {
            // Any parse or getter failure is only logged, and the screen keeps whichever labels
            // were set before the failure.
            ex.printStackTrace();
        }
    }
    private void setEventHandlers()
    {
        but_approve.setOnClickListener(this);
        but_parapprove.setOnClickListener(this);
        but_reject.setOnClickListener(this);
    }

    /**
     * Sets the window so the soft keyboard stays hidden and, if a view has focus, also dismisses a
     * keyboard already shown for it. ctx must be an Activity; otherwise the cast throws and the
     * error is only logged.
     */
    public static void hideKeyboard(Context ctx)
    {
        try
        {
            ((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if(((Activity) ctx).getCurrentFocus()!=null && ((Activity) ctx).getCurrentFocus().getWindowToken()!=null) {
                InputMethodManager inputManager = (InputMethodManager) ctx. getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((Activity)ctx).getCurrentFocus().getWindowToken(),0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copied from the fragment arguments in init; only detaillist is read afterwards, by
     * setDefaults.
     */
    String isManager = "";
    String userType = "";
    String detaillist = "";
    @Override
    public void onClick(View view)
    {
        // All three buttons take the same path and differ only in the status code sent: 1 approve,
        // 3 partial approve, 2 reject. A comment is required first, and with no network a message
        // is shown and nothing is sent.
        switch (view.getId())
        {
            case R.id.but_approve:
                if (!Utilities.isEmpty(edt_mancomments))
                {
                    if (Utilities.isNetworkAvailable(context))
                    {
                        // The argument order must match doInBackground: claim id, claim owner's
                        // user id, approver EmpCode, status code, trimmed comment.
                        new insertManagerApproval().execute(json.getUsrExpId(),json.getUserID(),EmpCode,"1",edt_mancomments.getText().toString().trim());
                    }
                    else
                    {
                        Utilities.showMessage(R.string.msg_nointernetconnection,context);
                    }
                }
                else
                {
                    // An empty comment sends nothing; the comment field is passed to
                    // Utilities.setEmpty instead.
                    Utilities.setEmpty(edt_mancomments);
                }
                break;
            case R.id.but_parapprove:
                if (!Utilities.isEmpty(edt_mancomments))
                {
                    if (Utilities.isNetworkAvailable(context))
                    {
                        new insertManagerApproval().execute(json.getUsrExpId(),json.getUserID(),EmpCode,"3",edt_mancomments.getText().toString().trim());
                    }
                    else
                    {
                        Utilities.showMessage(R.string.msg_nointernetconnection,context);
                    }
                }
                else
                {
                    Utilities.setEmpty(edt_mancomments);
                }
                break;
            case R.id.but_reject:
                if (!Utilities.isEmpty(edt_mancomments))
                {
                    if (Utilities.isNetworkAvailable(context))
                    {
                        new insertManagerApproval().execute(json.getUsrExpId(),json.getUserID(),EmpCode,"2",edt_mancomments.getText().toString().trim());
                    }
                    else
                    {
                        Utilities.showMessage(R.string.msg_nointernetconnection,context);
                    }
                }
                else
                {
                    Utilities.setEmpty(edt_mancomments);
                }
                break;
        }
    }

    /**
     * Non-static inner task so it can use the fragment's context and getActivity(). It shows a
     * blocking progress dialog, calls the service off the main thread, then reports the outcome on
     * the main thread.
     */
    public class insertManagerApproval extends AsyncTask<String, Integer, String>
    {

        private ProgressDialog dialog;
        /**
         * Copied from params[3] so onPostExecute can choose the success text that matches the
         * action sent.
         */
        private String statusId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait ...");
            // Because the dialog cannot be cancelled, it blocks the screen, so no second action
            // can be pressed while the request runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            statusId = params[3];
            String response = null;
            // Returns the raw response text; a null or empty reply is handled in onPostExecute.
            response = WebServiceCall.insertManagerExpenseApproval(params[0], params[1], params[2], params[3], params[4]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                // A null, empty or "[]" reply counts as no response and shows the retry message.
                // Any other body must be a JSON object with status and message fields, or the
                // parse error goes to the catch.
                if (result !=null && result.length() > 0 && !result.equalsIgnoreCase("[]"))
                {
                    JSONObject jsonObj = new JSONObject(result);
                    String status = jsonObj.getString("status");
                    String msg = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("Success"))
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("Success");

                        // Maps the code that was sent back to text; for example, statusId "3"
                        // shows Partially Approved. A code outside 1 to 3 leaves the dialog with a
                        // title and no message.
                        if (statusId.equals("1"))
                        {
                            alert.setMessage("Expense/Claim Approved");
                        }
                        else if (statusId.equals("2"))
                        {
                            alert.setMessage("Expense/Claim Rejected");
                        }
                        else if (statusId.equals("3"))
                        {
                            alert.setMessage("Expense/Claim Partially Approved");
                        }
                        alert.setIcon(R.drawable.icon_success);
                        alert.setCancelable(false);
                        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // OK finishes the whole host activity, not just this fragment.
                                getActivity().finish();
                            }
                        });
                        alert.show();
                    }
                    else
                    {
                        // For a status other than Success, the server's own status and message
                        // become the alert's title and text.
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
                else
                {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // A JSON error or a failure while building the dialog is reported the same way as
                // an empty reply.
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
