/*
 * Runs a compose-message screen where the user types a subject and body, picks recipients through
 * a chain of list dialogs, and posts the message to a web service. init reads the intent extras
 * and the stored login info. setEventHandler then uses DESIGLEVELID and DESGID to decide whether
 * tapping the selector starts at the district list or at the block list of the user's own
 * district. Each AsyncTask shows the shared progress dialog, calls the service off the main
 * thread, parses the JSON reply and opens the next dialog, whose buttons write the shared fields
 * district_id, talukaId and selectedUsersId and the summary TextViews. sendMessage reads those
 * fields after validation, and SendMessage posts them and, on success, offers to clear the
 * recipients for a resend or to close the screen.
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.GetBlockListPojo;
import com.erp.hllconnect.model.GetDistrictListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.UserListPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state lives in fields rather than being passed between dialogs, so every dialog and
 * task reads and writes the same values, and a later choice overwrites an earlier one.
 */
public class ComposeMessage_Activity extends Activity {
    private Context context;
    private Intent intent;
    private Bundle bundle;
    /**
     * One ProgressDialog is shared by every AsyncTask here. Each onPreExecute shows it as
     * non-cancelable with the same message, and each onPostExecute dismisses it, so the screen
     * waits on every reply.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    private TextView selectDistrictTv, selectedBlockTv, selectedUserTv;
    private EditText subjectEdt, messageEdt;
    private Button sendBtn;

    /**
     * orgId, projectId, desigId, priorityType, messageType and DESIGLEVELID come from the intent
     * extras. district_id, talukaId and selectedUsersId hold the current recipient scope, where
     * "0" marks a whole level and anything else is a comma-joined list of codes such as "11,14".
     * talukaNameStr keeps the single chosen block name for the user dialog's summary.
     */
    private String orgId, projectId, desigId, priorityType, messageType,
            DESIGLEVELID, district_id, userId, subjectStr, messageStr, districtStr = "", talukaId = "",
            selectedUsersId = "", talukaNameStr;

    /**
     * DESGID starts as "" so the equals checks on it never throw, even when the login info cannot
     * be read. userDistrictId has no default and stays null in that case.
     */
    private String DESGID = "", userDistrictId;

    /**
     * Filled by the AsyncTasks; each successful reply replaces the previous list with a new one.
     */
    private ArrayList<GetDistrictListPojo> districtlist;
    private ArrayList<GetBlockListPojo> blocklist;
    /**
     * Raw scratch lists for the block dialog's Next handler: the checked names and codes are
     * appended here, joined into strings, then cleared before the handler returns.
     */
    private List talukaNameItems = new ArrayList(), talukaCodeItems = new ArrayList();
    /**
     * Same scratch role for the user dialog's Next handler.
     */
    private List userCodeItems = new ArrayList(), userNameItems = new ArrayList();

    private ArrayList<UserListPojo> userlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        // init must run before setEventHandler, since the handlers branch on DESIGLEVELID and
        // DESGID, which init fills.
        init();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = this;
        subjectEdt = (EditText) findViewById(R.id.edt_subject);
        messageEdt = (EditText) findViewById(R.id.edt_message);
        selectDistrictTv = (TextView) findViewById(R.id.txt_selectdistrict);
        intent = getIntent();
        bundle = intent.getExtras();
        pd = new ProgressDialog(context);
        selectedBlockTv = (TextView) findViewById(R.id.txt_selectedblocks);
        selectedUserTv = (TextView) findViewById(R.id.txt_selectedusers);
        sendBtn = (Button) findViewById(R.id.btn_send);
        // The launching intent must carry extras; with none, bundle is null and these reads throw.
        // The keys are read exactly as the caller wrote them.
        orgId = bundle.getString("ORGID");
        projectId = bundle.getString("PORJECTID");
        desigId = bundle.getString("DESIGNATIONID");
        priorityType = bundle.getString("PRIORITY");
        messageType = bundle.getString("MESSAGETYPE");
        // DESIGLEVELID must not be null, because setEventHandler calls equals on it directly.
        DESIGLEVELID = bundle.getString("DESIGLEVELID");
        // Created before the login-info read below, which pulls the stored JSON through it.
        session = new UserSessionManager(context);
        // The stored login info is a JSON array. The loop keeps the values from its last element.
        // If reading or parsing fails, userDistrictId and userId remain null and DESGID empty.
        try {
            String st = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray logjsonarray = new JSONArray(st);
            for (int k = 0; k < logjsonarray.length(); k++) {
                JSONObject object = logjsonarray.getJSONObject(k);
                userDistrictId = (object.getString("DISTLGDCODE"));
                userId = (object.getString("EmpCode"));
                DESGID = object.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setEventHandler() {
        // Connectivity is checked once, at creation. When offline, only a message is shown and the
        // selector gets no click listener, so tapping it does nothing until the screen is
        // reopened. The send button is still wired below.
        if (Utilities.isInternetAvailable(context)) {
            // Three modes, tested in this order. DESIGLEVELID "4" picks a district and stops
            // there. DESGID 2, 10 or 23 skips the district step and starts at the blocks of the
            // user's own district. Any other user picks a district and then blocks. A level-4 user
            // lands in this first branch even when DESGID is also 2, 10 or 23.
            if (DESIGLEVELID.equals("4")) {
                selectDistrictTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the selector text first means sendMessage rejects a send until
                        // a fresh choice is made. talukaId and selectedUsersId keep their old
                        // values until a dialog overwrites them.
                        selectDistrictTv.setText("");
                        selectedBlockTv.setText("");
                        selectedUserTv.setText("");
                        selectedBlockTv.setVisibility(View.GONE);
                        selectedUserTv.setVisibility(View.GONE);
                        // A designation must have been passed in. Without one, no request is made
                        // and the user is told to pick one.
                        if (desigId != null && !desigId.equals("")) {
                            new getDistrictList().execute("execute");
                        } else {
                            Utilities.showMessage(R.string.msg_pleaseselectdesig, context);
                        }
                    }
                });
            } else if (DESGID.equals("2") || DESGID.equals("10") || DESGID.equals("23")) {
                // The district is fixed from login, so getBlockList asks for this user's own
                // district. If the login info could not be parsed, this is null.
                district_id = userDistrictId;
                // In this mode the same TextView serves as the block selector, so only its hint
                // changes.
                selectDistrictTv.setHint("Select Block");
                selectDistrictTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDistrictTv.setText("");
                        selectedBlockTv.setText("");
                        selectedUserTv.setText("");
                        selectedBlockTv.setVisibility(View.GONE);
                        selectedUserTv.setVisibility(View.GONE);
                        if (desigId != null && !desigId.equals("")) {
                            new getBlockList().execute(district_id);
                        } else {
                            Utilities.showMessage(R.string.msg_pleaseselectdesig, context);
                        }
                    }
                });
            } else {
                // Same listener as the level-4 branch. The two differ later, in
                // listDistrictDialogCreater, which fetches blocks only when DESIGLEVELID is not
                // "4".
                selectDistrictTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDistrictTv.setText("");
                        selectedBlockTv.setText("");
                        selectedUserTv.setText("");
                        selectedBlockTv.setVisibility(View.GONE);
                        selectedUserTv.setVisibility(View.GONE);
                        if (desigId != null && !desigId.equals("")) {
                            new getDistrictList().execute("execute");
                        } else {
                            Utilities.showMessage(R.string.msg_pleaseselectdesig, context);
                        }
                    }
                });
            }

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // Wired outside the connectivity check, so a send can be attempted even when the selector
        // was left inert.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /**
     * Builds a single-choice district list. Adapter rows are added in serviceList order, so the
     * clicked index maps straight back to the same district object.
     */
    private void listDistrictDialogCreater(final List<GetDistrictListPojo> serviceList) {
        AlertDialog.Builder stateDialogBuilder = new AlertDialog.Builder(context);
        // Set the dialog title
        stateDialogBuilder.setTitle("Select District");
        // Non-cancelable, so the dialog closes only through a row or Cancel, and each path either
        // sets or clears the selector text.
        stateDialogBuilder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        for (int i = 0; i < serviceList.size(); i++) {
            // String.valueOf turns a null name into the text "null" rather than throwing.
            arrayAdapter.add(String.valueOf(serviceList.get(i).getDISTNAME()));
        }
        stateDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Clearing the text here makes sendMessage's selector check fail until a district
                // is chosen.
                selectDistrictTv.setText("");
            }
        });
        stateDialogBuilder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        GetDistrictListPojo dynamicInnerClass = serviceList.get(which);
                        selectDistrictTv.setText(arrayAdapter.getItem(which));
                        districtStr = arrayAdapter.getItem(which);
                        // district_id is what getBlockList and sendMessage later use; districtStr
                        // feeds the "all blocks" and "all users" summaries.
                        district_id = dynamicInnerClass.getDISTLGDCODE();
                        // A district code of "0" is shown as "All Districts Selected". talukaId
                        // and selectedUsersId are set to "0", and no block request is made.
                        if (String.valueOf(0).equals(district_id)) {
                            selectDistrictTv.setText("All Districts Selected");
                            talukaId = "0";
                            selectedUsersId = "0";
                        } else {
                            // Level-4 users stop at the district and send "0" for blocks and
                            // users. Everyone else triggers a block request, whose reply opens the
                            // block dialog.
                            if (DESIGLEVELID.equals("4")) {
                                talukaId = "0";
                                selectedUsersId = "0";
                            } else {
                                new getBlockList().execute(district_id);
                            }
                        }
                    }
                });
        stateDialogBuilder.show();
    }

    /**
     * Shows a multi-choice block list with a check-all box, then on Next turns the checked rows
     * into talukaId and a summary line. Row positions match serviceList indices because names are
     * added in the same order.
     */
    private void listBlockDialogCreater(final List<GetBlockListPojo> serviceList) {
        String[] blockNames = new String[serviceList.size()];
        final String[] blockCodes = new String[serviceList.size()];
        // Prepare the list data
        for (int i = 0; i < serviceList.size(); i++) {
            blockNames[i] = String.valueOf(serviceList.get(i).getTalname());
            blockCodes[i] = String.valueOf(serviceList.get(i).getTallgdcode());
        }
        android.support.v7.app.AlertDialog.Builder mTitldialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.checkboxlistview_layout, null);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, blockNames);
        // Kept in a field so getCheckedItemCount and the listeners below can reach it. Each call
        // replaces it with the new dialog's list.
        blockCheckboxList = (ListView) dialogLayout.findViewById(R.id.list_chexkboxlist);
        final CheckBox chkAll = (CheckBox) dialogLayout.findViewById(R.id.chkAll);
        blockCheckboxList.setAdapter(adapter);
        // Sets every row to the check-all box's new state, so one tap checks or clears the whole
        // list.
        final View.OnClickListener checkAllListener = new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cboxAll = (CheckBox) v;
                for (int i = 0; i < blockCheckboxList.getCount(); i++) {
                    blockCheckboxList.setItemChecked(i, cboxAll.isChecked());
                }
            }
        };
        // Keeps the check-all box in step with the rows. With 5 blocks, checking the fifth gives 5
        // of 5 and ticks the box; unchecking one gives 4 and clears it.
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                int checkedItemCount = getCheckedItemCount();
                if (blockCheckboxList.getCount() == checkedItemCount)
                    chkAll.setChecked(true);
                else
                    chkAll.setChecked(false);
            }
        };
        mTitldialogBuilder.setView(dialogLayout);
        // Set the dialog title
        mTitldialogBuilder.setTitle("Select Block");
        mTitldialogBuilder.setCancelable(false);
        mTitldialogBuilder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String listoItems = "";
                // A count of zero takes the else branch below, which resets the selection views.
                int cnt = getCheckedItemCount();
                if (cnt != 0) {
                    // In the fixed-district mode the selector shows a fixed label, which also
                    // makes its text non-empty for sendMessage's check.
                    if (DESGID.equals("2") || DESGID.equals("10") || DESGID.equals("23"))
                        selectDistrictTv.setText("Block Selected");
                    // Reset to empty so the codes below are appended from a clean start rather
                    // than onto an earlier selection.
                    talukaId = "";
                    // Keys are row positions and serve as indices into serviceList. Only entries
                    // whose value is true are counted and collected.
                    SparseBooleanArray sp = blockCheckboxList.getCheckedItemPositions();
                    int c = 0;
                    if (sp != null) {
                        int size = sp.size();
                        for (int d = 0; d < size; d++) {
                            if (sp.get(sp.keyAt(d))) {
                                c++;
                                talukaNameItems.add(String.valueOf(serviceList.get(sp.keyAt(d)).getTalname()));
                                talukaCodeItems.add(String.valueOf(serviceList.get(sp.keyAt(d)).getTallgdcode()));
                                Log.i("talukaNames", "" + String.valueOf(talukaNameItems));
                            }
                        }
                    }
                    // Every row checked sets both ids to "0", and the collected codes are not
                    // joined. For 3 blocks all checked, c is 3, so talukaId is "0" rather than
                    // three codes.
                    if (blockCheckboxList.getCount() == c) {
                        talukaId = "0";
                        selectedUsersId = "0";
                        selectedBlockTv.setVisibility(View.VISIBLE);
                        if (DESGID.equals("2") || DESGID.equals("10") || DESGID.equals("23"))
                            selectedBlockTv.setText("All Blocks Selected");
                        else
                            selectedBlockTv.setText(districtStr + "'s All Blocks Selected");
                    }
                    // Exactly one block checked out of several makes talukaId that single code,
                    // for example "27", and keeps the name in talukaNameStr. The "not all" test
                    // keeps a one-row list in the branch above, where c is 1 and the count is also
                    // 1.
                    if (c == 1 && blockCheckboxList.getCount() != c) {
                        for (int j = 0; j < talukaNameItems.size(); j++) {
                            // Names are joined with ", " and no trailing separator, so blocks A
                            // and B read "A, B".
                            listoItems += talukaNameItems.get(j);
                            if (j != talukaNameItems.size() - 1) {
                                listoItems += ", ";
                            }
                        }
                        talukaNameStr = listoItems;
                        for (int k = 0; k < talukaCodeItems.size(); k++) {
                            talukaId = talukaId + talukaCodeItems.get(k);
                            if (k != talukaCodeItems.size() - 1) {
                                talukaId = talukaId + ",";
                            }
                        }
                        Log.i("talukaId", talukaId);
                        talukaNameItems.clear();
                        talukaCodeItems.clear();
                        selectedBlockTv.setVisibility(View.VISIBLE);
                        selectedBlockTv.setText("Selected Block : " + listoItems);
                        selectedUsersId = "0";
                    }
                    // Several but not all checked: names are joined with ", " for display and
                    // codes with "," for talukaId, so codes 11 and 14 give "11,14".
                    // selectedUsersId stays "0", the same value the user dialog sets when every
                    // user is checked.
                    if (c > 1 && blockCheckboxList.getCount() != c) {
                        for (int l = 0; l < talukaNameItems.size(); l++) {
                            listoItems += talukaNameItems.get(l);
                            if (l != talukaNameItems.size() - 1) {
                                listoItems += ", ";
                            }
                        }
                        for (int k = 0; k < talukaCodeItems.size(); k++) {
                            talukaId = talukaId + talukaCodeItems.get(k);
                            if (k != talukaCodeItems.size() - 1) {
                                talukaId = talukaId + ",";
                            }
                        }
                        Log.i("talukaId", talukaId);
                        selectedUsersId = "0";
                        talukaNameItems.clear();
                        talukaCodeItems.clear();
                        selectedBlockTv.setVisibility(View.VISIBLE);
                        selectedBlockTv.setText("Selected Blocks : " + listoItems);
                    }
                    // Cleared on every checked path, including the all-blocks case where the joins
                    // were skipped, so the next Next starts with empty buffers.
                    talukaNameItems.clear();
                    talukaCodeItems.clear();
                } else {
                    // With nothing checked, a toast is shown and the selector and summaries are
                    // reset, so sendMessage asks for a selection again.
                    Toast.makeText(context, "No Block Selected", Toast.LENGTH_SHORT).show();
                    selectDistrictTv.setText("");
                    selectedBlockTv.setVisibility(View.GONE);
                    selectedBlockTv.setText("");
                    selectedUserTv.setText("");
                    selectedUserTv.setVisibility(View.GONE);
                }
            }
        });
        // The fixed-district mode has no district step to return to, so it gets only Cancel. Other
        // modes get Back, which refetches districts, and Cancel as the neutral button.
        if (DESGID.equals("2") || DESGID.equals("10") || DESGID.equals("23")) {
            mTitldialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    selectDistrictTv.setText("");
                    selectedBlockTv.setVisibility(View.GONE);
                    selectedBlockTv.setText("");
                    selectedUserTv.setText("");
                    selectedUserTv.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
        } else {
            mTitldialogBuilder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectDistrictTv.setText("");
                    selectedBlockTv.setText("");
                    // Clears the current choice and requests the district list again; the reply
                    // reopens the district dialog.
                    new getDistrictList().execute("execute");
                    dialogInterface.dismiss();
                }
            });
            mTitldialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectDistrictTv.setText("");
                    selectedBlockTv.setText("");
                    selectedBlockTv.setVisibility(View.GONE);
                    dialogInterface.dismiss();
                }
            });
        }
        chkAll.setOnClickListener(checkAllListener);
        blockCheckboxList.setOnItemClickListener(itemClickListener);
        android.support.v7.app.AlertDialog alertDialogBox = mTitldialogBuilder.create();
        alertDialogBox.show();

    }

    /**
     * Each field points at the list inside the most recently opened dialog of its kind. The
     * counting helpers read these fields, not a parameter.
     */
    private ListView blockCheckboxList, userCheckboxList;

    /**
     * Counts checked rows by testing positions 0 to getCount() minus 1 in the checked-position
     * map, so only positions within the list count. It keeps the check-all box in step and gates
     * the Next handler.
     */
    private int getCheckedItemCount() {
        int cnt = 0;
        SparseBooleanArray positions = blockCheckboxList.getCheckedItemPositions();
        int itemcount = blockCheckboxList.getCount();
        for (int i = 0; i < itemcount; i++) {
            if (positions.get(i)) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Same flow as the block dialog, but for users. The checked rows become selectedUsersId, where
     * "0" marks every user in the list, and a summary in selectedUserTv.
     */
    private void UserListDialogCreater(final List<UserListPojo> serviceList) {
        String[] userNames = new String[serviceList.size()];
        final String[] userIds = new String[serviceList.size()];
        // Prepare the list data
        for (int i = 0; i < serviceList.size(); i++) {
            userNames[i] = String.valueOf(serviceList.get(i).getFullName());
            userIds[i] = String.valueOf(serviceList.get(i).getUSERID());
        }
        android.support.v7.app.AlertDialog.Builder mTitldialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.checkboxlistview_layout, null);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, userNames);
        userCheckboxList = (ListView) dialogLayout.findViewById(R.id.list_chexkboxlist);
        final CheckBox chkAll = (CheckBox) dialogLayout.findViewById(R.id.chkAll);
        userCheckboxList.setAdapter(listAdapter);
        final View.OnClickListener checkAllListener = new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cboxAll = (CheckBox) v;
                for (int i = 0; i < userCheckboxList.getCount(); i++) {
                    userCheckboxList.setItemChecked(i, cboxAll.isChecked());
                }
            }
        };
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                int checkedItemCount = getCheckedItemCountUser();
                if (userCheckboxList.getCount() == checkedItemCount)
                    chkAll.setChecked(true);
                else
                    chkAll.setChecked(false);
            }
        };
        mTitldialogBuilder.setView(dialogLayout);
        // Set the dialog title
        mTitldialogBuilder.setTitle("Select User");
        mTitldialogBuilder.setCancelable(false);
        mTitldialogBuilder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String listoItems = "";
                int cnt = getCheckedItemCountUser();
                if (cnt != 0) {
                    // Reset to empty so the user ids below are appended from a clean start.
                    selectedUsersId = "";
                    SparseBooleanArray sp = userCheckboxList.getCheckedItemPositions();
                    int c = 0;

                    if (sp != null) {
                        int size = sp.size();
                        for (int d = 0; d < size; d++) {
                            if (sp.get(sp.keyAt(d))) {
                                c++;
                                userNameItems.add(String.valueOf(serviceList.get(sp.keyAt(d)).getFullName()));
                                userCodeItems.add(String.valueOf(serviceList.get(sp.keyAt(d)).getUSERID()));
                                Log.i("talukaNames", "" + String.valueOf(userNameItems));
                            }
                        }
                    }
                    // All users checked sets selectedUsersId to "0". Level-4 users chose only a
                    // district, so the summary names districtStr; others name talukaNameStr from
                    // the block dialog.
                    if (userCheckboxList.getCount() == c) {
                        selectedUsersId = "0";
                        selectedUserTv.setVisibility(View.VISIBLE);
                        if (DESIGLEVELID.equals("4"))
                            selectedUserTv.setText(districtStr + "'s All Users Selected");
                        else
                            selectedUserTv.setText(talukaNameStr + "'s All Users Selected");

                    }
                    // With one user checked, the name is shown and the single id is appended to
                    // selectedUsersId.
                    if (c == 1) {
                        for (int j = 0; j < userNameItems.size(); j++) {
                            listoItems += userNameItems.get(j);
                            if (j != userNameItems.size() - 1) {
                                listoItems += ", ";
                            }
                        }
                        for (int k = 0; k < userCodeItems.size(); k++) {
                            selectedUsersId = selectedUsersId + userCodeItems.get(k);
                            if (k != userCodeItems.size() - 1) {
                                selectedUsersId = selectedUsersId + ",";
                            }
                        }
                        Log.i("selectedUsersId ", selectedUsersId);
                        selectedUserTv.setVisibility(View.VISIBLE);
                        selectedUserTv.setText("Selected User : " + listoItems);
                    }
                    // Several but not all checked: ids are joined with commas, so ids 8, 15 and 21
                    // give "8,15,21", and names with ", " for the summary.
                    if (c > 1 && userCheckboxList.getCount() != c) {
                        for (int l = 0; l < userNameItems.size(); l++) {
                            listoItems += userNameItems.get(l);
                            if (l != userNameItems.size() - 1) {
                                listoItems += ", ";
                            }
                        }
                        for (int k = 0; k < userCodeItems.size(); k++) {
                            selectedUsersId = selectedUsersId + userCodeItems.get(k);
                            if (k != userCodeItems.size() - 1) {
                                selectedUsersId = selectedUsersId + ",";
                            }
                        }
                        Log.i("selectedUsersId ", selectedUsersId);
                        selectedUserTv.setVisibility(View.VISIBLE);
                        selectedUserTv.setText("Selected Users : " + listoItems);
                    }
                    // Cleared on every checked path so the next Next starts with empty buffers.
                    userNameItems.clear();
                    userCodeItems.clear();
                } else {
                    Toast.makeText(context, "No User Selected", Toast.LENGTH_SHORT).show();
                    selectDistrictTv.setText("");
                    selectedBlockTv.setVisibility(View.GONE);
                    selectedBlockTv.setText("");
                    selectedUserTv.setText("");
                    selectedUserTv.setVisibility(View.GONE);
                }
            }
        });
        // Fetches the previous level again: the district list for level-4 users, otherwise the
        // blocks of the current district_id.
        mTitldialogBuilder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (DESIGLEVELID.equals("4"))
                    new getDistrictList().execute("execute");
                else
                    new getBlockList().execute(district_id);
            }
        });
        mTitldialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectDistrictTv.setText("");
                selectedBlockTv.setText("");
                selectedBlockTv.setVisibility(View.GONE);
                dialogInterface.dismiss();
            }
        });
        chkAll.setOnClickListener(checkAllListener);
        userCheckboxList.setOnItemClickListener(itemClickListener);
        android.support.v7.app.AlertDialog alertDialogBox = mTitldialogBuilder.create();
        alertDialogBox.show();
    }

    /**
     * Same counting as getCheckedItemCount, but over the user list.
     */
    private int getCheckedItemCountUser() {
        int cnt = 0;
        SparseBooleanArray positions = userCheckboxList.getCheckedItemPositions();
        int itemcount = userCheckboxList.getCount();
        for (int i = 0; i < itemcount; i++) {
            if (positions.get(i)) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Fetches the district list with an empty parameter list. On a success reply with rows, it
     * stores them in districtlist and opens the district dialog.
     */
    public class getDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            List<ParamsPojo> getparams = new ArrayList<ParamsPojo>();
            json = WebServiceCall.HLLAPICall("GetDistrictList", getparams);
            Log.i("DISTRICTLIST", "" + json);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // An empty reply shows nothing. The reply must be an object with status and
                // message, plus an output array of objects with DISTNAME and DISTLGDCODE. A
                // missing key, a parse failure or a null reply (where s.equals throws) all end in
                // the "Server not connected" alert.
                if (!s.equals("")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        districtlist = new ArrayList<GetDistrictListPojo>();
                        JSONArray arrayjson = json.getJSONArray("output");
                        // A success reply with an empty output array opens no dialog and shows no
                        // message.
                        if (arrayjson.length() > 0) {
                            for (int i = 0; i < arrayjson.length(); i++) {
                                JSONObject serviceJSON = arrayjson.getJSONObject(i);
                                districtlist.add(new GetDistrictListPojo(
                                        serviceJSON.getString("DISTNAME"),
                                        serviceJSON.getString("DISTLGDCODE"))
                                );
                            }
                            listDistrictDialogCreater(districtlist);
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

    /**
     * Fetches the blocks of the district passed as params[0], sent as distid. A success reply with
     * rows opens the block dialog.
     */
    public class getBlockList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> getparams = new ArrayList<ParamsPojo>();
            getparams.add(new ParamsPojo("distid", params[0]));
            return WebServiceCall.HLLAPICall("GettalukainfoDistrictid", getparams);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // Same reply handling as getDistrictList, but reads talname and tallgdcode from
                // each output entry.
                if (!s.equals("")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        blocklist = new ArrayList<GetBlockListPojo>();
                        JSONArray arrayjson = json.getJSONArray("output");
                        if (arrayjson.length() > 0) {
                            for (int i = 0; i < arrayjson.length(); i++) {
                                JSONObject serviceJSON = arrayjson.getJSONObject(i);
                                blocklist.add(new GetBlockListPojo(
                                        serviceJSON.getString("talname"),
                                        serviceJSON.getString("tallgdcode"))
                                );
                            }
                            listBlockDialogCreater(blocklist);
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

    /**
     * Fetches users for a message. Callers must pass four values in the order suborgid, desgid,
     * distid, talid, or reading params[3] throws.
     */
    public class getUserList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> getparams = new ArrayList<ParamsPojo>();
            getparams.add(new ParamsPojo("suborgid", params[0]));
            getparams.add(new ParamsPojo("desgid", params[1]));
            getparams.add(new ParamsPojo("distid", params[2]));
            getparams.add(new ParamsPojo("talid", params[3]));
            return WebServiceCall.HLLAPICall("Getuserformessage", getparams);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                if (!s.equals("")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        userlist = new ArrayList<UserListPojo>();
                        JSONArray arrayjson = json.getJSONArray("output");
                        if (arrayjson.length() > 0) {
                            for (int i = 0; i < arrayjson.length(); i++) {
                                JSONObject serviceJSON = arrayjson.getJSONObject(i);
                                userlist.add(new UserListPojo(
                                        serviceJSON.getString("FullName"),
                                        serviceJSON.getString("USERID"))
                                );
                            }
                            UserListDialogCreater(userlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // On fail, the selection views are also cleared, so a new selection is
                        // needed before sending.
                        Utilities.showAlertDialog(context, status, msg, false);
                        selectDistrictTv.setText("");
                        selectedBlockTv.setText("");
                        selectedBlockTv.setVisibility(View.GONE);
                        selectedUserTv.setText("");
                        selectedUserTv.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Every check runs and only sets validate to false, so an empty subject and an empty body both
     * show their errors in one tap.
     */
    private void sendMessage() {
        boolean validate = true;
        if (subjectEdt.getText().toString().trim().length() == 0) {
            subjectEdt.setError("Enter Subject");
            validate = false;
        }
        if (messageEdt.getText().toString().trim().length() == 0) {
            messageEdt.setError("Enter Message");
            validate = false;
        }
        if (DESGID.equals("2") || DESGID.equals("10") || DESGID.equals("23")) {
            // Only the selector text is checked, not the ids. The text is empty whenever a
            // selection was cleared or cancelled, and the message names a block or a district to
            // match the mode.
            if (selectDistrictTv.getText().length() == 0) {
                Utilities.showMessage(R.string.msg_pleaseselectblock, context);
                validate = false;
            }
        } else {
            if (selectDistrictTv.getText().length() == 0) {
                Utilities.showMessage(R.string.msg_pleaseselectdistrict, context);
                validate = false;
            }
        }
        if (validate == true) {
            // The untrimmed text is sent; trimming above only decides whether a field counts as
            // empty.
            subjectStr = subjectEdt.getText().toString();
            messageStr = messageEdt.getText().toString();
            // Argument order must match the params indices read in SendMessage.doInBackground.
            // There, index 3 (messageType) is sent as messageId and index 6 (userId) as CREATEDBY.
            new SendMessage().execute(orgId, projectId, desigId, messageType, subjectStr, messageStr,
                    userId, priorityType, district_id, talukaId, selectedUsersId);
        }
    }

    /**
     * Shown after a successful send. Yes clears only the recipient selection and keeps the subject
     * and body, so the same text can go to new recipients; No closes the screen.
     */
    private void resendDialogCreater(final String message) {
        android.support.v7.app.AlertDialog.Builder resendAlertDialog = new android.support.v7.app.AlertDialog.Builder(context);
        // Set the dialog title
        resendAlertDialog.setTitle(message);
        resendAlertDialog.setCancelable(false);
        resendAlertDialog.setMessage("Do you want to resend the same message to other users?");
        resendAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectDistrictTv.setText("");
                selectedBlockTv.setText("");
                selectedBlockTv.setVisibility(View.GONE);
                selectedUserTv.setText("");
                selectedUserTv.setVisibility(View.GONE);
            }
        });
        resendAlertDialog.setNeutralButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        resendAlertDialog.create();
        resendAlertDialog.show();
    }

    /**
     * Posts the composed message. Any exception text becomes the result string; it then fails JSON
     * parsing in onPostExecute, and a failure alert is shown.
     */
    public class SendMessage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try {
                List<ParamsPojo> getparams = new ArrayList();
                // Parameters follow the index order fixed by sendMessage; the names are those the
                // service expects.
                getparams.add(new ParamsPojo("OrgId", params[0]));
                getparams.add(new ParamsPojo("SubOrgId", params[1]));
                getparams.add(new ParamsPojo("DesgId", params[2]));
                getparams.add(new ParamsPojo("messageId", params[3]));
                getparams.add(new ParamsPojo("MessageSubject", params[4]));
                getparams.add(new ParamsPojo("MessageBody", params[5]));
                getparams.add(new ParamsPojo("CREATEDBY", params[6]));
                getparams.add(new ParamsPojo("priority", params[7]));
                getparams.add(new ParamsPojo("DISTLGDCODE", params[8]));
                getparams.add(new ParamsPojo("TALLGDCODE", params[9]));
                getparams.add(new ParamsPojo("Userlist", "0"));
                // Goes through WebService, not the HLLAPICall used by the list tasks.
                data = WebServiceCall.WebService("InsNotificationNew", getparams);
            } catch (Exception e) {
                e.printStackTrace();
                data = e.toString();
            }
            Log.i("RESULTqqqqqqqqqq", "" + data);

            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed first so the spinner goes away on every path, including a parse
                // failure.
                pd.dismiss();
                // A null, empty or "[]" reply counts as no response and shows "Server not
                // responding." Otherwise the status is matched case-insensitively, so "SUCCESS"
                // also passes.
                if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // The server message is shown and then used as the title of the resend
                        // dialog.
                        Utilities.showMessageString(msg, context);
                        resendDialogCreater(msg);
                    } else
                        Utilities.showAlertDialog(context, status, msg, false);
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
     * Sets the title and makes the left toolbar button close the screen. The views are looked up
     * in the layout set in onCreate, so this must run after setContentView.
     */
    private void setUpToolBar() {
        final ImageButton toolLeftBtn;
        final TextView toolTitleTv;
        toolLeftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        toolTitleTv = (TextView) findViewById(R.id.tool_titile);
        toolLeftBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitleTv.setText("Compose Message");
        toolLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
