/*
 * Collects the fields of a new helpdesk ticket through pick dialogs filled from the server, then
 * submits it. Each tappable field calls loadList with a server method name, its parameters and a
 * list-type code. GetTicketMasterList fetches the reply, and showList turns its output array into
 * either a plain choice dialog or the searchable facility dialog. The facility pick is held in the
 * static selectedfacilityId; the other picks are held as ids in instance fields written by the
 * dialog handlers. submitTicket checks all of them in form order and starts InsertNewTicket, whose
 * success dialog closes the screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.FacilityLisrForAdapter;
import com.erp.hllconnect.model.BindTicketsOutputPojo;
import com.erp.hllconnect.model.FacilityForTicketPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PriorityOutputPojo;
import com.erp.hllconnect.model.TicketsMainTypeOutputPojo;
import com.erp.hllconnect.model.TicketsSubTypeOutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raises a new helpdesk ticket for the signed-in employee: the facility it concerns (picked in a
 * searchable dialog whose rows, FacilityLisrForAdapter, write straight into the static fields
 * below), the main type and its sub type, the ticket type, the priority, a subject and a
 * description. The ticket lists and counts reload when this screen closes.
 */
public class RaiseTicketsActivity extends Activity {

    /**
     * Written by FacilityLisrForAdapter when a facility row is tapped; alertD is the facility
     * dialog it dismisses. Static, so they hold the latest instance's views.
     */
    public static TextView facilitySpinner;
    /**
     * Empty or null means no facility is chosen. submitTicket checks it before any other field.
     */
    public static String selectedfacilityId = "";
    public static AlertDialog alertD;

    /**
     * Carried from loadList through GetTicketMasterList into showList, where it chooses how the
     * output rows are read and which dialog opens.
     */
    private static final int LIST_MAINTYPE = 1, LIST_SUBTYPE = 2, LIST_TICKETTYPE = 3, LIST_PRIORITY = 4, LIST_FACILITY = 5;

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private TextView tv_maintype, tv_subtype, tv_tickettype, tv_priority;
    private EditText edt_subject, edt_description;
    private Button btn_submit;
    /**
     * Sent as UserID both when loading the facility list and when inserting the ticket.
     */
    private String EmpCode = "";
    /**
     * Ids picked in the plain dialogs; an empty string means not picked yet. Only a change of main
     * type clears selectedSubTypeId.
     */
    private String selectedMainTypeId = "", selectedSubTypeId = "", selectedTicketTypeId = "", selectedPriorityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        facilitySpinner = (TextView) findViewById(R.id.tv_facility);
        tv_maintype = (TextView) findViewById(R.id.tv_maintype);
        tv_subtype = (TextView) findViewById(R.id.tv_subtype);
        tv_tickettype = (TextView) findViewById(R.id.tv_tickettype);
        tv_priority = (TextView) findViewById(R.id.tv_priority);
        edt_subject = (EditText) findViewById(R.id.edt_subject);
        edt_description = (EditText) findViewById(R.id.edt_description);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        // The static pick outlives a closed screen, so a new screen starts with none.
        selectedfacilityId = "";
        try {
            JSONArray jsonarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonarray.length(); i++) {
                // With several login records the last EmpCode wins. A parse error leaves EmpCode
                // empty.
                EmpCode = jsonarray.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        facilitySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The facility list is fetched again on every tap, with the user's EmpCode sent as
                // UserID.
                List<ParamsPojo> params = new ArrayList<>();
                params.add(new ParamsPojo("UserID", EmpCode));
                loadList("getFacilityList", params, LIST_FACILITY);
            }
        });

        tv_maintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main type, ticket type and priority lists are fetched on every tap, with no
                // parameters.
                loadList("getTicketsMainType", new ArrayList<ParamsPojo>(), LIST_MAINTYPE);
            }
        });

        tv_subtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub types are fetched for the chosen main type, so they cannot be asked for
                // before a main type is picked.
                if (selectedMainTypeId.equals("")) {
                    Utilities.showMessageString("Please select main type", context);
                    return;
                }
                List<ParamsPojo> params = new ArrayList<>();
                params.add(new ParamsPojo("TicketMainTypeId", selectedMainTypeId));
                loadList("getTicketsSubType", params, LIST_SUBTYPE);
            }
        });

        tv_tickettype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList("getTicketsType", new ArrayList<ParamsPojo>(), LIST_TICKETTYPE);
            }
        });

        tv_priority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList("getPriority", new ArrayList<ParamsPojo>(), LIST_PRIORITY);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTicket();
            }
        });
    }

    /**
     * Every pick list goes through here. Offline, nothing is fetched and any earlier pick stays as
     * it was.
     */
    private void loadList(String methodName, List<ParamsPojo> params, int listType) {
        if (Utilities.isNetworkAvailable(context)) {
            // A new task is built for each request, because an AsyncTask instance can be executed
            // only once.
            new GetTicketMasterList(methodName, params, listType).execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void submitTicket() {
        // Checks run in form order, so each tap reports only the first missing field. For example,
        // with no facility and no priority, only the facility message appears.
        if (selectedfacilityId == null || selectedfacilityId.equals("")) {
            Utilities.showMessageString("Please select facility", context);
        } else if (selectedMainTypeId.equals("")) {
            Utilities.showMessageString("Please select main type", context);
        } else if (selectedSubTypeId.equals("")) {
            Utilities.showMessageString("Please select sub type", context);
        } else if (selectedTicketTypeId.equals("")) {
            Utilities.showMessageString("Please select ticket type", context);
        } else if (selectedPriorityId.equals("")) {
            Utilities.showMessageString("Please select priority", context);
        } else if (Utilities.isEmpty(edt_subject, edt_description)) {
            Utilities.showMessageString("Please enter subject and description", context);
        } else if (!Utilities.isNetworkAvailable(context)) {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        } else {
            // The eight values are passed in a fixed order, and InsertNewTicket reads them by
            // position 0 to 7. This call and that method must change together.
            new InsertNewTicket().execute(EmpCode, selectedfacilityId, selectedMainTypeId, selectedSubTypeId,
                    selectedTicketTypeId, selectedPriorityId, edt_subject.getText().toString().trim(),
                    edt_description.getText().toString().trim());
        }
    }

    /**
     * Loads one of the pick lists; every reply is the {status, message, output[]} envelope.
     */
    private class GetTicketMasterList extends AsyncTask<Void, Void, String> {
        /**
         * Stored by the constructor because execute() is called with no arguments.
         */
        private final String methodName;
        private final List<ParamsPojo> params;
        private final int listType;

        GetTicketMasterList(String methodName, List<ParamsPojo> params, int listType) {
            this.methodName = methodName;
            this.params = params;
            this.listType = listType;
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
            return WebServiceCall.HLLAPICall(methodName, params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, an empty reply or a bare [] is reported as no response. Anything else
                // must be a JSON object holding status, message and output.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // Only a success passes the output on. JSON errors thrown by showList fall
                        // through to the catch below.
                        showList(listType, jsonObject.getJSONArray("output"));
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
     * Builds the rows for the given list type and opens its dialog. A row missing an expected key
     * throws, so no dialog opens for that reply. An empty output still opens a dialog, with no
     * rows in it.
     */
    private void showList(int listType, JSONArray output) throws Exception {
        switch (listType) {
            case LIST_FACILITY: {
                List<FacilityForTicketPojo> facilityList = new ArrayList<>();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject row = output.getJSONObject(i);
                    FacilityForTicketPojo pojo = new FacilityForTicketPojo();
                    // The facility id key is read as facilityID, with a lower-case f, unlike the
                    // other lists' keys.
                    pojo.setFacilityId(row.getString("facilityID"));
                    pojo.setFacilityname(row.getString("FacilityName"));
                    facilityList.add(pojo);
                }
                facilityDialogCreater(facilityList);
                break;
            }
            case LIST_MAINTYPE: {
                // list and names are filled in the same order. The handler maps the tapped
                // position back to its id through list, and names feeds the dialog's adapter.
                final List<TicketsMainTypeOutputPojo> list = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject row = output.getJSONObject(i);
                    TicketsMainTypeOutputPojo pojo = new TicketsMainTypeOutputPojo();
                    pojo.setTicketMainTypeId(row.getString("TicketMainTypeId"));
                    pojo.setMainName(row.getString("MainName"));
                    list.add(pojo);
                    names.add(pojo.getMainName());
                }
                listDialogCreater("Select Main Type", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new main type invalidates the sub type picked for the old one.
                        if (!selectedMainTypeId.equals(list.get(which).getTicketMainTypeId())) {
                            selectedSubTypeId = "";
                            tv_subtype.setText("");
                        }
                        selectedMainTypeId = list.get(which).getTicketMainTypeId();
                        tv_maintype.setText(list.get(which).getMainName());
                    }
                });
                break;
            }
            case LIST_SUBTYPE: {
                final List<TicketsSubTypeOutputPojo> list = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject row = output.getJSONObject(i);
                    TicketsSubTypeOutputPojo pojo = new TicketsSubTypeOutputPojo();
                    pojo.setTicketSubTypeId(row.getString("TicketSubTypeId"));
                    pojo.setSubName(row.getString("SubName"));
                    list.add(pojo);
                    names.add(pojo.getSubName());
                }
                listDialogCreater("Select Sub Type", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a sub type sets both its id and its label. The check in the main
                        // type handler keeps the pair consistent with the chosen main type.
                        selectedSubTypeId = list.get(which).getTicketSubTypeId();
                        tv_subtype.setText(list.get(which).getSubName());
                    }
                });
                break;
            }
            case LIST_TICKETTYPE: {
                final List<BindTicketsOutputPojo> list = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject row = output.getJSONObject(i);
                    BindTicketsOutputPojo pojo = new BindTicketsOutputPojo();
                    pojo.setTicketTypeId(row.getString("TicketTypeId"));
                    pojo.setTypeName(row.getString("TypeName"));
                    list.add(pojo);
                    names.add(pojo.getTypeName());
                }
                listDialogCreater("Select Ticket Type", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedTicketTypeId = list.get(which).getTicketTypeId();
                        tv_tickettype.setText(list.get(which).getTypeName());
                    }
                });
                break;
            }
            case LIST_PRIORITY: {
                final List<PriorityOutputPojo> list = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < output.length(); i++) {
                    JSONObject row = output.getJSONObject(i);
                    PriorityOutputPojo pojo = new PriorityOutputPojo();
                    pojo.setPriorityId(row.getString("PriorityId"));
                    pojo.setPriorityName(row.getString("PriorityName"));
                    list.add(pojo);
                    names.add(pojo.getPriorityName());
                }
                listDialogCreater("Select Priority", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Priority works like the other plain lists: the tapped index selects the
                        // matching row of list.
                        selectedPriorityId = list.get(which).getPriorityId();
                        tv_priority.setText(list.get(which).getPriorityName());
                    }
                });
                break;
            }
        }
    }

    /**
     * Shows names in list_row_city_state rows. A tap calls onPick with the row index, which the
     * callers use to index their parallel lists. Cancel only closes the dialog and keeps any
     * earlier pick.
     */
    private void listDialogCreater(String title, List<String> names, DialogInterface.OnClickListener onPick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        arrayAdapter.addAll(names);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog closes by itself after an item is picked, so onPick does not need to dismiss
        // it.
        builder.setAdapter(arrayAdapter, onPick);
        builder.show();
    }

    /**
     * The facility picker: a searchable list; a tap on a facility name sets facilitySpinner and
     * selectedfacilityId and dismisses alertD (FacilityLisrForAdapter).
     */
    private void facilityDialogCreater(final List<FacilityForTicketPojo> facilityList) {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompt_facilitylistforticket, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Facility");
        alertDialogBuilder.setView(promptsView);

        // The full facility list stays as it was loaded. Searches only swap in adapters over
        // filtered copies of it.
        final RecyclerView rv_facilitylist = (RecyclerView) promptsView.findViewById(R.id.rv_facilitylist);
        final SearchView searchView = (SearchView) promptsView.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Facility");
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        rv_facilitylist.setAdapter(new FacilityLisrForAdapter(context, facilityList));

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setCancelable(false);
        // alertD is shown before the search listener is attached. The listener only replaces the
        // adapter of the list inside it.
        alertD = alertDialogBuilder.create();
        alertD.show();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Submit takes focus away from the search box, then filters the same way typing
                // does.
                rv_facilitylist.setAdapter(new FacilityLisrForAdapter(context, filterFacilities(facilityList, query)));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke builds a new adapter from the full list, so deleting characters
                // widens the results again.
                rv_facilitylist.setAdapter(new FacilityLisrForAdapter(context, filterFacilities(facilityList, newText)));
                return true;
            }
        });
    }

    /**
     * Case-insensitive substring match on the facility name. For example, the query "cen" matches
     * "Rural Centre". An empty query returns the original list itself, and rows with a null name
     * never match.
     */
    private List<FacilityForTicketPojo> filterFacilities(List<FacilityForTicketPojo> facilityList, String query) {
        if (query.equals("")) {
            return facilityList;
        }
        List<FacilityForTicketPojo> filtered = new ArrayList<>();
        for (FacilityForTicketPojo pojo : facilityList) {
            if (pojo.getFacilityname() != null && pojo.getFacilityname().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(pojo);
            }
        }
        return filtered;
    }

    /**
     * Sends the ticket: UserID, FacilityId, TicketMainTypeId, TicketSubTypeId, TicketTypeId,
     * PriorityId, TicketSubject, HelpTopic (the description).
     */
    private class InsertNewTicket extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            // Positions match the order used in submitTicket. The subject and description were
            // already trimmed there.
            paramsList.add(new ParamsPojo("UserID", params[0]));
            paramsList.add(new ParamsPojo("FacilityId", params[1]));
            paramsList.add(new ParamsPojo("TicketMainTypeId", params[2]));
            paramsList.add(new ParamsPojo("TicketSubTypeId", params[3]));
            paramsList.add(new ParamsPojo("TicketTypeId", params[4]));
            paramsList.add(new ParamsPojo("PriorityId", params[5]));
            paramsList.add(new ParamsPojo("TicketSubject", params[6]));
            paramsList.add(new ParamsPojo("HelpTopic", params[7]));
            return WebServiceCall.HLLAPICall("InsertNewTicket", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // The same empty-reply rule as for the pick lists.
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
                                // The screen closes only from OK on the non-cancelable dialog, so
                                // the user sees the server's message first.
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        // On failure the form keeps all its picks and text, so Submit can be
                        // pressed again.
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
        txt_title.setText("Raise Ticket");
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
