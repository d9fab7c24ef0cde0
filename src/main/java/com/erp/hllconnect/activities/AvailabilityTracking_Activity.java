/*
 * Lets a user choose a designation and a district, fetches the availability status of matching
 * resources from the HLL web service, and lists them. onCreate opens the filter dialog at once.
 * Its designation and district pickers each run a background task whose result fills a pick-list
 * dialog that writes into the shared selected* fields. "Set" sends those IDs to
 * GetGISAvailabilityStatus, which replaces resourceList and rebuilds the RecyclerView. Tapping a
 * row opens a details dialog for that index, with options to call the resource or show it on a
 * map.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityTrackingResourceAdapter;
import com.erp.hllconnect.model.GetDesignationList_OutputPojo;
import com.erp.hllconnect.model.GetDesignation_Record;
import com.erp.hllconnect.model.GetDistrictList_OutputPojo;
import com.erp.hllconnect.model.GetDistrict_Record;
import com.erp.hllconnect.model.GetGISAvailabilityStatus_OutputPojo;
import com.erp.hllconnect.model.GetGISAvailabilityStatus_Record;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityTracking_Activity extends Activity implements View.OnClickListener {

    /**
     * Gets a fresh adapter from setRecyclerView after each successful status fetch, so it always
     * wraps the current resourceList.
     */
    private RecyclerView mRecyclerView;
    private AvailabilityTrackingResourceAdapter mAdapter;
    private TextView filterResource;
    private LinearLayout LL_resourcelist;

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pDialog;

    /**
     * Backing list for the adapter. viewResourceDetails reads rows from it by RecyclerView
     * position, so it must be the same list the adapter was built with.
     */
    private ArrayList<GetGISAvailabilityStatus_Record> resourceList;

    /**
     * Views in the filter dialog that is currently open. They are reassigned each time
     * filterResourceAlert runs, and the two pick-list dialogs write into them, so a filter dialog
     * must exist before either picker is used.
     */
    private TextView pD_Selectdesignation, pD_Selectdistrict, pD_Text_District;

    // Login Info
    private String userDesign, distCode, distName;

    /**
     * Current filter choice. Names are shown in the UI and IDs are sent to the service. An empty
     * ID means not yet chosen, and district ID "0" means no single district. The values survive
     * reopening the filter dialog.
     */
    private String selectedDesignation = "", selectedDistrict = "" ,selectedDesignationID = "" ,selectedDistrictID = "";

    /**
     * The order matters: init binds the views that setDefaults hides, and setDefaults sets context
     * and userDesign, which setEventHandlers and filterResourceAlert then use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availabilitytracking);

        init();
        setDefaults();
        setEventHandlers();

        filterResourceAlert();
        setUpToolBar();
    }

    private void init() {
        filterResource = (TextView) findViewById(R.id.txt_filterresource);
        LL_resourcelist = (LinearLayout) findViewById(R.id.ll_resourcelist);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
    }

    /**
     * Starts with the result list hidden until a fetch returns rows, and reads the logged-in
     * user's designation and district from the stored login JSON.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        LL_resourcelist.setVisibility(View.GONE);

        resourceList = new ArrayList<GetGISAvailabilityStatus_Record>();

        // Login info
        try {
            String loginInfo = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray ardist = new JSONArray(loginInfo);

            // Each element overwrites the three fields, so when the array holds several entries
            // the values from the last one are kept.
            for (int index = 0; index < ardist.length(); index++) {
                JSONObject c = ardist.getJSONObject(index);
                userDesign = c.getString("DESGID");
                distCode = c.getString("DISTLGDCODE");
                distName = c.getString("DISTNAME");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row tap passes its adapter position to viewResourceDetails, which indexes resourceList
     * with it.
     */
    private void setEventHandlers() {
        filterResource.setOnClickListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewResourceDetails(position);
            }
        }));
    }

    /**
     * Builds a new adapter around the current resourceList on every call instead of updating the
     * old one, so the adapter and resourceList always refer to the same list.
     */
    private void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AvailabilityTrackingResourceAdapter(context, resourceList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_filterresource:
                filterResourceAlert();
                break;
        }
    }

    /**
     * Shows one resource's name, mobile number, centre, address and status. The dialog cannot be
     * cancelled with the back key, so it closes only through its buttons.
     */
    private void viewResourceDetails(final int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_availabilitytracking_resourcedetails, null);

        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
        confirmationDialog.setView(promptView);
        confirmationDialog.setTitle("Resource Details");
        confirmationDialog.setCancelable(false);

        TextView Nm = (TextView) promptView.findViewById(R.id.tv_name);
        TextView MOBNO = (TextView) promptView.findViewById(R.id.tv_mobnumber);
        TextView Center_Lab_Name = (TextView) promptView.findViewById(R.id.tv_centername);
        TextView loc = (TextView) promptView.findViewById(R.id.tv_centeraddress);
        TextView Status = (TextView) promptView.findViewById(R.id.tv_availabilitystatus);

        Nm.setText(resourceList.get(position).getNm());
        MOBNO.setText(resourceList.get(position).getMOBNO());
        Center_Lab_Name.setText(resourceList.get(position).getCenter_Lab_Name());
        loc.setText(resourceList.get(position).getLoc());
        // The distance is appended only when it parses to a non-zero number. For example, a status
        // "S" with DistanceKM "2.5" shows "S (2.5 Km)", while "0" or "0.0" shows just "S".
        Status.setText(resourceList.get(position).getStatus() + ((Float.parseFloat(resourceList.get(position).getDistanceKM()) == 0) ? "" : " (" + resourceList.get(position).getDistanceKM() + " Km)"));

        MOBNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A call is offered only when the number has exactly 10 characters. Any other
                // length shows an error message and does not dial.
                if (resourceList.get(position).getMOBNO().length() == 10) {

                    AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
                    confirmationDialog.setTitle("Alert");
                    confirmationDialog.setMessage("Are you sure, You want to make a call?");
                    confirmationDialog.setCancelable(true);
                    confirmationDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // ACTION_CALL dials straight away without opening the dialer, so the
                            // Yes/No prompt above is the user's only chance to stop the call.
                            Intent in = new Intent(Intent.ACTION_CALL);
                            in.setData(Uri.parse("tel:" + resourceList.get(position).getMOBNO()));
                            startActivity(in);
                        }
                    });
                    confirmationDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog conformAlert = confirmationDialog.create();
                    conformAlert.show();
                } else {
                    Utilities.showMessageString("Invalid Mobile number", context);
                }
            }
        });

        // Type selects the status colour and the buttons. Only type 5 adds the map button. Any
        // other value adds only the Cancel button.
        if (Integer.parseInt(resourceList.get(position).getType()) == 3) {
            // Type 3 shows the status in red and gives only a Cancel button, which simply closes
            // the dialog.
            Status.setTextColor(getResources().getColor(R.color.red));
            confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        } else if (Integer.parseInt(resourceList.get(position).getType()) == 4) {
            // Type 4 shows the status in green, again with only Cancel.
            Status.setTextColor(getResources().getColor(R.color.green));
            confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        } else if (Integer.parseInt(resourceList.get(position).getType()) == 5) {
            // Type 5 shows the status in yellow and is the only case with a positive button.
            Status.setTextColor(getResources().getColor(R.color.yellow));
            confirmationDialog.setPositiveButton("View on Map", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Passes the row's user and designation IDs, coordinates and display fields as
                    // extras, all read from resourceList at the index that was tapped.
                    Intent intent = new Intent(context, AvailabilityTrackingOnMap_Activity.class);
                    intent.putExtra("From", "GISTracking");
                    intent.putExtra("USERID", resourceList.get(position).getUSERID());
                    intent.putExtra("DESGID", resourceList.get(position).getDESGID());
                    intent.putExtra("lat", resourceList.get(position).getLat());
                    intent.putExtra("lng", resourceList.get(position).getLng());
                    intent.putExtra("Nm", resourceList.get(position).getNm());
                    intent.putExtra("MOBNO", resourceList.get(position).getMOBNO());
                    intent.putExtra("Center_Lab_Name", resourceList.get(position).getCenter_Lab_Name());
                    intent.putExtra("loc", resourceList.get(position).getLoc());
                    intent.putExtra("DistanceKM", resourceList.get(position).getDistanceKM());
                    startActivity(intent);
                }
            });
            confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        } else {
            confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        }

        AlertDialog conformAlert = confirmationDialog.create();
        conformAlert.show();
    }

    /**
     * Builds the filter dialog from the current selected* values. It cannot be cancelled: "Set"
     * either runs a search or reopens the dialog, and "Back" closes the whole activity. It runs at
     * start-up and again from the filter label.
     */
    private void filterResourceAlert() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_resourcefilter, null);

        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
        confirmationDialog.setView(promptView);
        confirmationDialog.setTitle("Edit Resource Filter");
        confirmationDialog.setCancelable(false);

        pD_Selectdesignation = (TextView) promptView.findViewById(R.id.tv_designation);
        pD_Selectdistrict = (TextView) promptView.findViewById(R.id.tv_district);
        pD_Text_District = (TextView) promptView.findViewById(R.id.text_district);

        pD_Selectdesignation.setText(selectedDesignation.equalsIgnoreCase("") ? "" : selectedDesignation);
        pD_Selectdistrict.setText(selectedDistrict.equalsIgnoreCase("") ? "" : selectedDistrict);

        selectedDesignation = selectedDesignation.equalsIgnoreCase("") ? "" : selectedDesignation;
        selectedDistrict = selectedDistrict.equalsIgnoreCase("") ? "" : selectedDistrict;
        selectedDesignationID = selectedDesignationID.equalsIgnoreCase("") ? "" : selectedDesignationID;
        selectedDistrictID = selectedDistrictID.equalsIgnoreCase("") ? "" : selectedDistrictID;

        // Designation IDs 2, 9 and 10 are not tied to a district, so the district row is hidden
        // and the ID is set to "0". That value both passes the "Set" check and selects the "All
        // Resource of … Desig." label.
        if (selectedDesignationID.equalsIgnoreCase("2") || selectedDesignationID.equalsIgnoreCase("9") || selectedDesignationID.equalsIgnoreCase("10")) {
            pD_Text_District.setVisibility(View.GONE);
            pD_Selectdistrict.setVisibility(View.GONE);

            pD_Selectdistrict.setText("");
            selectedDistrict = "";
            selectedDistrictID = "0";
        } else {
            pD_Text_District.setVisibility(View.VISIBLE);
            pD_Selectdistrict.setVisibility(View.VISIBLE);
        }

        pD_Selectdesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new designation fetch. The list dialog opens only after the
                // service replies with a success status.
                if (Utilities.isNetworkAvailable(context)) {
                    new GetDesignationList().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        // These designations may pick any district; others are fixed to their own
        if (userDesign.equals("5") || userDesign.equals("80") || userDesign.equals("16") || userDesign.equals("13") || userDesign.equals("26") || userDesign.equals("19")) {
            pD_Selectdistrict.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utilities.isNetworkAvailable(context)) {
                        new GetDistrictList().execute();
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
            });
        } else {
            // For all other users this runs after the 2/9/10 branch above, so their own district
            // from the login data replaces any "0" set there, and the district row cannot be
            // tapped.
            pD_Selectdistrict.setText(distName);
            selectedDistrict = distName;
            selectedDistrictID = distCode;
        }

        confirmationDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Both IDs must be set. For example, a 2/9/10 designation gives district "0",
                // while any other designation needs a district picked or taken from the login
                // data.
                if (!selectedDesignationID.equalsIgnoreCase("") && !selectedDistrictID.equalsIgnoreCase("")) {
                    dialog.dismiss();

                    if (Utilities.isNetworkAvailable(context)) {

                        if(selectedDistrictID.equalsIgnoreCase("0")) {
                            // District ID "0" means no single district, so the label names only
                            // the designation.
                            filterResource.setText("All Resource of " + selectedDesignation + " Desig.");
                        } else {
                            filterResource.setText("All " + selectedDesignation + " in " + selectedDistrict);
                        }

                        // The arguments go in the order district code, designation ID, type;
                        // doInBackground sends them as DistLgdCode, DesgId and Type. The type is
                        // always "1".
                        new GetGISAvailabilityStatus().execute(selectedDistrictID, selectedDesignationID, "1");
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                } else {
                    // Incomplete input closes the dialog and rebuilds it with the current choices
                    // kept, then shows an alert about it.
                    dialog.dismiss();
                    filterResourceAlert();
                    Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
                }
            }
        }).setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog conformAlert = confirmationDialog.create();
        conformAlert.show();
    }

    /**
     * Fills two adapters in step, names in one and IDs in the other, so a tapped position in the
     * name list finds its ID at the same index.
     */
    public void listDesignationDialogCreater(ArrayList<GetDesignation_Record> getDesignation_records) {
        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
        confirmationDialog.setTitle("Select Designation :");

        final ArrayAdapter dataAdapterName = new ArrayAdapter(context, R.layout.list_row_city_state);
        final ArrayAdapter dataAdapterId = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < getDesignation_records.size(); i++) {
            dataAdapterName.add(String.valueOf(getDesignation_records.get(i).getDesgName()));
            dataAdapterId.add(String.valueOf(getDesignation_records.get(i).getDesgId()));
        }

        confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        confirmationDialog.setAdapter(dataAdapterName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                selectedDesignation = (String) dataAdapterName.getItem(position);
                selectedDesignationID = (String) dataAdapterId.getItem(position);
                // The ID is parsed as a number here, so a non-numeric designation ID from the
                // service would throw inside this click handler.
                int DgitSelectedDesignationID = Integer.parseInt(selectedDesignationID);

                // This toggles the district row. For users who may pick a district, these
                // designations also clear the district so the filter spans every district.
                if (DgitSelectedDesignationID == 2 || DgitSelectedDesignationID == 9 || DgitSelectedDesignationID == 10) {
                    pD_Text_District.setVisibility(View.GONE);
                    pD_Selectdistrict.setVisibility(View.GONE);
                    if (userDesign.equals("5") || userDesign.equals("80") || userDesign.equals("16") || userDesign.equals("13") || userDesign.equals("26") || userDesign.equals("19")) {
                        pD_Selectdistrict.setText("");
                        selectedDistrict = "";
                        selectedDistrictID = "0";
                    }
                } else {
                    pD_Text_District.setVisibility(View.VISIBLE);
                    pD_Selectdistrict.setVisibility(View.VISIBLE);
                }

                // Writes into the filter dialog still on screen through the shared pD_ view
                // fields. This dialog just closes, and the filter dialog stays open underneath.
                pD_Selectdesignation.setText(selectedDesignation);
            }
        });

        confirmationDialog.show();
    }

    /**
     * Works like the designation picker: paired name and code adapters, with the chosen district
     * code stored as selectedDistrictID for the next "Set".
     */
    public void listDistrictDialogCreater(ArrayList<GetDistrict_Record> getDistrict_records) {
        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
        confirmationDialog.setTitle("Select District :");

        final ArrayAdapter dataAdapterName = new ArrayAdapter(context, R.layout.list_row_city_state);
        final ArrayAdapter dataAdapterId = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < getDistrict_records.size(); i++) {
            dataAdapterName.add(String.valueOf(getDistrict_records.get(i).getDISTNAME()));
            dataAdapterId.add(String.valueOf(getDistrict_records.get(i).getDISTLGDCODE()));
        }

        confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        confirmationDialog.setAdapter(dataAdapterName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                selectedDistrict = (String) dataAdapterName.getItem(position);
                selectedDistrictID = (String) dataAdapterId.getItem(position);
                pD_Selectdistrict.setText(selectedDistrict);
            }
        });

        confirmationDialog.show();
    }

    /**
     * Background fetch of the resources that match the filter. It shares pDialog with the other
     * two tasks, showing it before the request and dismissing it when the result arrives.
     */
    public class GetGISAvailabilityStatus extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("DistLgdCode", params[0]));
            paramsList.add(new ParamsPojo("DesgId", params[1]));
            paramsList.add(new ParamsPojo("Type", params[2]));
            // Runs off the main thread. The raw reply string is handed to onPostExecute without
            // changes.
            String getOutputString = WebServiceCall.HLLAPICall("GetGISAvailabilityStatus", paramsList);
            return getOutputString;
        }

        @Override
        protected void onPostExecute(String getOutputString) {
            super.onPostExecute(getOutputString);
            try {
                pDialog.dismiss();
                // A null, empty or literal "[]" reply counts as no response. Anything else is
                // parsed as the status/message/output wrapper.
                if (getOutputString != null && getOutputString.length() > 0 && !getOutputString.equalsIgnoreCase("[]")) {
                    GetGISAvailabilityStatus_OutputPojo mGetOutputPojo = new Gson().fromJson(getOutputString, GetGISAvailabilityStatus_OutputPojo.class);
                    String status = mGetOutputPojo.getStatus();
                    String message = mGetOutputPojo.getMessage();
                    // resourceList is replaced only on success, together with the adapter, so its
                    // positions match the list that viewResourceDetails indexes.
                    if (status.equalsIgnoreCase("Success")) {
                        resourceList = mGetOutputPojo.getOutput();

                        // A successful but empty result hides the list panel, so its old rows
                        // cannot be tapped, and shows an "Empty" alert instead of rebuilding the
                        // adapter.
                        if (mGetOutputPojo.getOutput().size() > 0) {
                            LL_resourcelist.setVisibility(View.VISIBLE);
                            setRecyclerView();
                        } else {
                            Utilities.showAlertDialog(context, "Empty", "Empty responce.", false);
                            LL_resourcelist.setVisibility(View.GONE);
                        }

                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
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
     * Fetches all designations with no parameters. On success it opens the designation pick list;
     * otherwise it shows the service's status and message or a retry alert.
     */
    public class GetDesignationList extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            String getOutputString = WebServiceCall.HLLAPICall("GetDesignationList", paramsList);
            return getOutputString;
        }

        @Override
        protected void onPostExecute(String getOutputString) {
            super.onPostExecute(getOutputString);
            try {
                pDialog.dismiss();
                // Uses the same reply check as the status fetch: null, empty or "[]" is reported
                // as the server not responding.
                if (getOutputString != null && getOutputString.length() > 0 && !getOutputString.equalsIgnoreCase("[]")) {
                    GetDesignationList_OutputPojo mGetOutputPojo = new Gson().fromJson(getOutputString, GetDesignationList_OutputPojo.class);
                    String status = mGetOutputPojo.getStatus();
                    String message = mGetOutputPojo.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        listDesignationDialogCreater(mGetOutputPojo.getOutput());
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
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
     * Fetches the district list with no parameters. It is only started for the designations
     * allowed to choose a district, and on success it opens the district pick list.
     */
    public class GetDistrictList extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            String getOutputString = WebServiceCall.HLLAPICall("GetDistrictList", paramsList);
            return getOutputString;
        }

        @Override
        protected void onPostExecute(String getOutputString) {
            super.onPostExecute(getOutputString);
            try {
                pDialog.dismiss();
                // Uses the same reply check as the other tasks. A non-success status shows the
                // service's own status and message.
                if (getOutputString != null && getOutputString.length() > 0 && !getOutputString.equalsIgnoreCase("[]")) {
                    GetDistrictList_OutputPojo mGetOutputPojo = new Gson().fromJson(getOutputString, GetDistrictList_OutputPojo.class);
                    String status = mGetOutputPojo.getStatus();
                    String message = mGetOutputPojo.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        listDistrictDialogCreater(mGetOutputPojo.getOutput());
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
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

    // Initialize ToolBar
    private void setUpToolBar() {
        ImageButton leftImageBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        leftImageBtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("GIS Tracking");

        leftImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
