/*
 * Collects the three choices that QC data entry needs before readings can be typed: a machine, a
 * control lot of that machine, and a reading date. Both lists come from one background task,
 * GetQCList, which calls the named web method and hands the parsed rows to a picker dialog chosen
 * by the list type. Each picker writes into selectedMachine or selectedLot. The lot list can only
 * be loaded once a machine is chosen, and picking a different machine clears the chosen lot. The
 * date starts at today and is kept both as day, month and year for the picker and as a formatted
 * string for the next screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LotNumberListPojo;
import com.erp.hllconnect.model.MachineListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First step of QC data entry for the user's lab: the machine (with its run capacity, which opens
 * the machine details), the control lot (its number, id and control level) and the reading date.
 * Next opens LabTechParameterList_Activity with labCode, machineId, controlLevelId, lotNumber,
 * LotID and date (yyyy/MM/dd), where the readings are entered.
 */
public class LabTechDataEntry_Activity extends Activity {

    /**
     * Tell GetQCList which dialog to build from the response; in onPostExecute any value other
     * than LIST_MACHINE is parsed as a list of lots.
     */
    private static final int LIST_MACHINE = 1, LIST_LOT = 2;

    private Context context;
    private UserSessionManager session;
    /**
     * One progress dialog shared by every GetQCList run: shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog pd;
    private TextView tv_lab, tv_machine, tv_machinedetails, tv_lot, tv_date;
    private Button btn_next;

    /**
     * Filled from the login info in setDefaults; if that parse fails they stay empty strings, and
     * the empty labCode is still what gets sent as LabId.
     */
    private String labCode = "", labName = "", date = "";
    /**
     * Null until picked in the dialogs; the lot field and the Next button both check these before
     * going on.
     */
    private MachineListPojo selectedMachine;
    private LotNumberListPojo selectedLot;
    /**
     * Last chosen date, used to seed the picker; mMonth is zero-based like Calendar.MONTH, so it
     * is raised by one before formatting.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_dataentry);
        // init must run first because every later step uses the session and views it looks up.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_machine = (TextView) findViewById(R.id.tv_machine);
        tv_machinedetails = (TextView) findViewById(R.id.tv_machinedetails);
        tv_lot = (TextView) findViewById(R.id.tv_lot);
        tv_date = (TextView) findViewById(R.id.tv_date);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    private void setDefaults() {
        try {
            // The stored login info is a JSON array; the loop keeps the Labcode and LabName of its
            // last element, so with a single entry that entry's lab is used.
            JSONArray userInfoArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < userInfoArray.length(); i++) {
                JSONObject param = userInfoArray.getJSONObject(i);
                labCode = param.getString("Labcode");
                labName = param.getString("LabName");
            }
        } catch (Exception e) {
            // A parse failure is only logged, so the screen still opens with an empty lab name.
            e.printStackTrace();
        }
        tv_lab.setText(labName);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, hence mMonth + 1: on 5 March, MONTH is 2 and the formatter
        // gets day 5, month 3.
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        tv_date.setText(date);
    }

    private void setEventListner() {
        tv_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ParamsPojo> params = new ArrayList<>();
                // The machine list is scoped to the lab only.
                params.add(new ParamsPojo("LabId", labCode));
                loadList("GetQCMachineDetails", params, LIST_MACHINE);
            }
        });

        tv_machinedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MachineDetailsActivity.class));
            }
        });

        tv_lot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lots are fetched per machine, so there is nothing to ask for until one is
                // chosen.
                if (selectedMachine == null) {
                    Utilities.showMessageString("Please select machine", context);
                    return;
                }
                List<ParamsPojo> params = new ArrayList<>();
                params.add(new ParamsPojo("LabId", labCode));
                params.add(new ParamsPojo("MachineId", selectedMachine.getMachineId()));
                loadList("GetQCLotDetails", params, LIST_LOT);
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date, not always today, because it is seeded
                // from mYear, mMonth and mDay.
                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        date = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                        tv_date.setText(date);
                    }
                }, mYear, mMonth, mDay);
                // Hides the picker's calendar view.
                dpd.getDatePicker().setCalendarViewShown(false);
                dpd.show();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so with nothing chosen only the machine message shows.
                if (selectedMachine == null) {
                    Utilities.showMessageString("Please select machine", context);
                } else if (selectedLot == null) {
                    Utilities.showMessageString("Please select lot number", context);
                } else {
                    Intent intent = new Intent(context, LabTechParameterList_Activity.class);
                    intent.putExtra("labCode", labCode);
                    intent.putExtra("machineId", selectedMachine.getMachineId());
                    // The lot's Control_Level goes out under the controlLevelId key, next to its
                    // number and id.
                    intent.putExtra("controlLevelId", selectedLot.getControl_Level());
                    intent.putExtra("lotNumber", selectedLot.getLOT_Number());
                    intent.putExtra("LotID", selectedLot.getLotID());
                    intent.putExtra("date", date);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks connectivity before starting a task; with no network only a message is shown and the
     * current selections are kept.
     */
    private void loadList(String methodName, List<ParamsPojo> params, int listType) {
        if (Utilities.isNetworkAvailable(context)) {
            new GetQCList(methodName, params, listType).execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Machines of the lab (GetQCMachineDetails: LabId) or control lots of a machine
     * (GetQCLotDetails: LabId, MachineId); the output rows carry the model fields.
     */
    private class GetQCList extends AsyncTask<Void, Void, String> {
        private final String methodName;
        private final List<ParamsPojo> params;
        private final int listType;

        GetQCList(String methodName, List<ParamsPojo> params, int listType) {
            this.methodName = methodName;
            this.params = params;
            this.listType = listType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; the returned string is the raw reply handed to
            // onPostExecute.
            return WebServiceCall.HLLAPICall(methodName, params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty reply counts as no server answer; a null reply throws on equals inside
                // the try and ends in the same alert through the catch.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only a status of success, in any letter case, is parsed; otherwise the
                    // server's message is shown and no dialog opens.
                    if (status.equalsIgnoreCase("success")) {
                        // The output array is turned back into text so Gson can map each object
                        // onto the model class by field name.
                        String output = jsonObject.getJSONArray("output").toString();
                        if (listType == LIST_MACHINE) {
                            List<MachineListPojo> machines = new Gson().fromJson(output, new TypeToken<List<MachineListPojo>>() {
                            }.getType());
                            machineDialogCreater(machines);
                        } else {
                            List<LotNumberListPojo> lots = new Gson().fromJson(output, new TypeToken<List<LotNumberListPojo>>() {
                            }.getType());
                            lotDialogCreater(lots);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Alert", message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            } catch (Exception e) {
                // Malformed JSON or a missing status, message or output key also lands here and
                // shows the generic alert.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    private void machineDialogCreater(final List<MachineListPojo> machines) {
        List<String> names = new ArrayList<>();
        // Names are added in the same order as machines, so the dialog's which index points at the
        // matching machine.
        for (MachineListPojo machine : machines) {
            names.add(machine.getMachineName());
        }
        listDialogCreater("Select Machine", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MachineListPojo machine = machines.get(which);
                // Lots belong to a machine, so a new machine needs a new lot.
                if (selectedMachine == null || !selectedMachine.getMachineId().equals(machine.getMachineId())) {
                    selectedLot = null;
                    tv_lot.setText("");
                }
                selectedMachine = machine;
                tv_machine.setText(machine.getMachineName());
                // Shows the machine's run capacity, e.g. per day 200 and per hour 20 gives "Per
                // day: 200   Per hour: 20".
                tv_machinedetails.setText("Per day: " + machine.getPerDay() + "   Per hour: " + machine.getPerHour());
                tv_machinedetails.setVisibility(View.VISIBLE);
            }
        });
    }

    private void lotDialogCreater(final List<LotNumberListPojo> lots) {
        List<String> names = new ArrayList<>();
        // Labels follow the order of lots, so which indexes straight into that list.
        for (LotNumberListPojo lot : lots) {
            names.add(lotLabel(lot));
        }
        listDialogCreater("Select Lot Number", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking again replaces the lot outright; the chosen machine is untouched.
                selectedLot = lots.get(which);
                tv_lot.setText(lotLabel(selectedLot));
            }
        });
    }

    /**
     * Same label in the list and in the chosen field, e.g. lot L45 at control level 2 reads "L45
     * (Level 2)".
     */
    private String lotLabel(LotNumberListPojo lot) {
        return lot.getLOT_Number() + " (Level " + lot.getControl_Level() + ")";
    }

    /**
     * Shared list picker: setCancelable(false) stops back and outside taps from closing it, so
     * Cancel or a row tap are the only ways out; a row tap calls onPick with that row's index and
     * closes the dialog.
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
        builder.setAdapter(arrayAdapter, onPick);
        builder.show();
    }

    private void setUpToolBar() {
        ImageButton btn_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        // The toolbar's left button acts as back and closes this screen.
        btn_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("QC Data Entry");
        btn_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
