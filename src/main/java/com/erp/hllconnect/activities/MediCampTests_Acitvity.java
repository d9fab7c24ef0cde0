/*
 * Shows a list of lab tests split into nine collapsible sections, lets the user tick tests, and
 * passes the choice on to later screens through the shared ConstantData singleton. onCreate runs
 * init, setUpToolBar, getValues and setUpListner in that order. getValues reads headings and tests
 * from the local database, or downloads them with GetLabHeadingListFromServer, which rewrites the
 * tables and then reloads from the database. setUpAdapter groups the tests by heading id into the
 * nine lists. On save or back, the checked tests are gathered from the nine adapter classes and
 * stored in ConstantData, both as a list of tests and as per-section flag lists.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.RecyclerView2Adapter;
import com.erp.hllconnect.adapter.RecyclerView3Adapter;
import com.erp.hllconnect.adapter.RecyclerView4Adapter;
import com.erp.hllconnect.adapter.RecyclerView5Adapter;
import com.erp.hllconnect.adapter.RecyclerView6Adapter;
import com.erp.hllconnect.adapter.RecyclerView7Adapter;
import com.erp.hllconnect.adapter.RecyclerView8Adapter;
import com.erp.hllconnect.adapter.RecyclerView9Adapter;
import com.erp.hllconnect.adapter.RecyclerViewFAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.LabHeadingList;
import com.erp.hllconnect.model.LabHeadingList_OutputPojo;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.riyagayasen.easyaccordion.AccordionExpansionCollapseListener;
import com.riyagayasen.easyaccordion.AccordionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each section has its own accordion, recycler view, adapter, selection list and checked-test
 * list, numbered 1 to 9 in the same order as the headings list; the first section's adapter field
 * is mAdapter, with no digit.
 */
public class MediCampTests_Acitvity extends Activity {
    Context context;
    Button saveBtn;
    AccordionView accordionView, accordionView2, accordionView3, accordionView4, accordionView5, accordionView6, accordionView7, accordionView8, accordionView9;
    ArrayList<LabHeadingList> labHeadingList;
    ArrayList<LabTestArray> labTestArrayList;
    RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5, recyclerView6, recyclerView7, recyclerView8, recyclerView9;
    RecyclerViewFAdapter mAdapter;
    RecyclerView2Adapter mAdapter2;
    RecyclerView3Adapter mAdapter3;
    RecyclerView4Adapter mAdapter4;
    RecyclerView5Adapter mAdapter5;
    RecyclerView6Adapter mAdapter6;
    RecyclerView7Adapter mAdapter7;
    RecyclerView8Adapter mAdapter8;
    RecyclerView9Adapter mAdapter9;
    DataBaseHelper db;
    UserSessionManager session;
    /**
     * Set in init to the instance most recently created, so other classes can reach this screen
     * without an intent.
     */
    public static Activity fa2;
    private String selectedPatientTypeId;
    /**
     * These raw lists start empty and are handed to the adapters in setUpAdapter, which later
     * points each field at the matching list from ConstantData.
     */
    private ArrayList selectedTests1 = new ArrayList();
    private ArrayList selectedTests2 = new ArrayList();
    private ArrayList selectedTests3 = new ArrayList();
    private ArrayList selectedTests4 = new ArrayList();
    private ArrayList selectedTests5 = new ArrayList();
    private ArrayList selectedTests6 = new ArrayList();
    private ArrayList selectedTests7 = new ArrayList();
    private ArrayList selectedTests8 = new ArrayList();
    private ArrayList selectedTests9 = new ArrayList();
    /**
     * Cache of the last lists read from the adapter classes; both the save click and
     * setConstantDataArray overwrite all nine before reading them.
     */
    ArrayList<LabTestArray> testArrayList1;
    ArrayList<LabTestArray> testArrayList2;
    ArrayList<LabTestArray> testArrayList3;
    ArrayList<LabTestArray> testArrayList4;
    ArrayList<LabTestArray> testArrayList5;
    ArrayList<LabTestArray> testArrayList6;
    ArrayList<LabTestArray> testArrayList7;
    ArrayList<LabTestArray> testArrayList8;
    ArrayList<LabTestArray> testArrayList9;
    /**
     * Becomes true when any section is expanded or collapsed and is never set back to false in
     * this class, so it stays true for the rest of the screen's life; it decides which save branch
     * runs and whether an empty selection is stored.
     */
    private boolean isLabtitleClicked = false;
    ConstantData constantData;
    String patientId = "";
    int position;
    /**
     * Comes from the "TYPE" extra, may be null, and is forwarded unchanged to the barcode screen.
     */
    String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicamp_tests);
        init();
        // setUpToolBar must run before setUpListner, because saveBtn is only looked up in
        // setUpToolBar and setUpListner calls a method on it at once.
        setUpToolBar();
        getValues();
        setUpListner();
    }

    /**
     * Binds the nine sections to their views and reads the launch extras; everything here must be
     * in place before getValues builds the adapters.
     */
    private void init() {
        fa2 = this;
        context = this;
        db = new DataBaseHelper(context);
        session = new UserSessionManager(context);
        constantData = ConstantData.getInstance();
        accordionView = (AccordionView) findViewById(R.id.accordion_f);
        accordionView2 = (AccordionView) findViewById(R.id.accordion_s);
        accordionView3 = (AccordionView) findViewById(R.id.accordion_t);
        accordionView4 = (AccordionView) findViewById(R.id.accordion_fr);
        accordionView5 = (AccordionView) findViewById(R.id.accordion_five);
        accordionView6 = (AccordionView) findViewById(R.id.accordion_six);
        accordionView7 = (AccordionView) findViewById(R.id.accordion_seven);
        accordionView8 = (AccordionView) findViewById(R.id.accordion_eight);
        accordionView9 = (AccordionView) findViewById(R.id.accordion_nine);
        recyclerView1 = (RecyclerView) findViewById(R.id.list_biochemistry);
        recyclerView2 = (RecyclerView) findViewById(R.id.list_2);
        recyclerView3 = (RecyclerView) findViewById(R.id.list_3);
        recyclerView4 = (RecyclerView) findViewById(R.id.list_4);
        recyclerView5 = (RecyclerView) findViewById(R.id.list_5);
        recyclerView6 = (RecyclerView) findViewById(R.id.list_6);
        recyclerView7 = (RecyclerView) findViewById(R.id.list_7);
        recyclerView8 = (RecyclerView) findViewById(R.id.list_8);
        recyclerView9 = (RecyclerView) findViewById(R.id.list_9);
        // If "position" is missing the value is 0; missing string extras give null.
        patientId = getIntent().getStringExtra("patientId");
        position = getIntent().getIntExtra("position", 0);
        Type = getIntent().getStringExtra("TYPE");
        selectedPatientTypeId = getIntent().getStringExtra("selectedPatientTypeId");
        // selectedPatientTypeId must be present, since equalsIgnoreCase is called on it here and
        // again in the save click; the value "0" hides the ninth section.
        if (selectedPatientTypeId.equalsIgnoreCase("0")) {
            accordionView9.setVisibility(View.GONE);
        }
        // This check runs after the one above, so a null Type wins: with type id "0" and no "TYPE"
        // extra, the ninth section ends up visible.
        if (Type == null) {
            accordionView9.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the heading table is checked here; getLabHeadingListFromDatabase reads the headings
     * again together with the tests and can still fall back to the server if the tests are empty.
     */
    private void getValues() {
        db.openDataBase();
        labHeadingList = db.getLabHeading();
        db.close();
        if (labHeadingList.size() == 0) {
            getLabHeadingListFromServer();
        } else {
            getLabHeadingListFromDatabase();
        }
    }

    private void setUpListner() {
        // All nine listeners are the same: expanding and collapsing both only set
        // isLabtitleClicked, so merely opening a section counts as a change.
        accordionView.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView2.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView3.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView4.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView5.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView6.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView7.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView8.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        accordionView9.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });
        // Gathers every checked test and picks one of four outcomes: a blood sugar alert, a dialog
        // leading to the barcode screen, a dialog leading to sample collection, or a "select test"
        // message.
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The selection is read through each adapter class's static getTestArray, not
                // through the mAdapter fields; a section whose result is null is skipped below.
                testArrayList1 = RecyclerViewFAdapter.getTestArray();
                testArrayList2 = RecyclerView2Adapter.getTestArray();
                testArrayList3 = RecyclerView3Adapter.getTestArray();
                testArrayList4 = RecyclerView4Adapter.getTestArray();
                testArrayList5 = RecyclerView5Adapter.getTestArray();
                testArrayList6 = RecyclerView6Adapter.getTestArray();
                testArrayList7 = RecyclerView7Adapter.getTestArray();
                testArrayList8 = RecyclerView8Adapter.getTestArray();
                testArrayList9 = RecyclerView9Adapter.getTestArray();
                boolean isTestSelected = false;
                // A test counts as chosen only when getIsChecked() returns exactly 1.
                ArrayList<LabTestArray> testArrayList = new ArrayList<LabTestArray>();
                if (testArrayList1 != null) {
                    for (LabTestArray myObject : testArrayList1) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList2 != null) {
                    for (LabTestArray myObject : testArrayList2) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList3 != null) {
                    for (LabTestArray myObject : testArrayList3) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList4 != null) {
                    for (LabTestArray myObject : testArrayList4) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList5 != null) {
                    for (LabTestArray myObject : testArrayList5) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList6 != null) {
                    for (LabTestArray myObject : testArrayList6) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList7 != null) {
                    for (LabTestArray myObject : testArrayList7) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList8 != null) {
                    for (LabTestArray myObject : testArrayList8) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                // Holds only the ninth section's checked tests, so the blood sugar rule below can
                // be tested on its own.
                ArrayList<LabTestArray> testArrayList_9 = new ArrayList<LabTestArray>();
                if (testArrayList9 != null) {
                    for (LabTestArray myObject : testArrayList9) {
                        if (myObject.getIsChecked() == 1) {
                            testArrayList.add(myObject);
                            testArrayList_9.add(myObject);
                            isTestSelected = true;
                        }
                    }
                }
                // This check comes first, so for patient type "1" a save with tests ticked in
                // other sections but none in the ninth still stops with the alert.
                if (selectedPatientTypeId.equalsIgnoreCase("1") && testArrayList_9.size() == 0) {
                    Utilities.showAlertDialog(context, "Alert", "Please select test for blood sugar", false);
                    return;
                } else if (isTestSelected != false) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Message");
                    alertDialogBuilder
                            .setMessage("Do you want to save and proceed?");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // setConstantDataArray reads the adapters again, so the stored
                                    // values match what is ticked when OK is pressed, not when the
                                    // dialog opened.
                                    setConstantDataArray();
                                    final Intent intent = new Intent(context, MediCampBarCode_Activity.class);
                                    intent.putExtra("patientId", patientId);
                                    intent.putExtra("TYPE", Type);
                                    startActivity(intent);

                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Cancel only closes the dialog; nothing is stored and the
                                    // flags are left as they were.
                                    arg0.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                } else if (constantData.getMediCamplabTestArrays().size() != 0 && (isTestSelected == false || isLabtitleClicked)
                        && (isTestSelected != false || !isLabtitleClicked)) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Message");
                    alertDialogBuilder
                            .setMessage("Do you want to save and proceed?");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Unlike the first branch, this does not call
                                    // setConstantDataArray, so the stored test list from before is
                                    // what the next screen uses; TYPE is not passed on.
                                    final Intent intent = new Intent(context, MedicalCampSampleCollection_Activity.class);
                                    intent.putExtra("patientId", patientId);
                                    startActivity(intent);

                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                } else {
                    // Reached when sections were touched but nothing is checked, or when nothing
                    // is checked and nothing was stored before.
                    Utilities.showMessage(R.string.msg_selecttest, context);
                }
            }
        });
    }

    /**
     * Stores the current selection in ConstantData; called on OK, the toolbar back icon and the
     * back key, and sets the ConstantData flag to tell whether a selection was stored.
     */
    private void setConstantDataArray() {

        // Re-reads all nine sections rather than using the fields, since this method can be called
        // without the save click having run first.
        testArrayList1 = RecyclerViewFAdapter.getTestArray();
        testArrayList2 = RecyclerView2Adapter.getTestArray();
        testArrayList3 = RecyclerView3Adapter.getTestArray();
        testArrayList4 = RecyclerView4Adapter.getTestArray();
        testArrayList5 = RecyclerView5Adapter.getTestArray();
        testArrayList6 = RecyclerView6Adapter.getTestArray();
        testArrayList7 = RecyclerView7Adapter.getTestArray();
        testArrayList8 = RecyclerView8Adapter.getTestArray();
        testArrayList9 = RecyclerView9Adapter.getTestArray();

        final ArrayList<LabTestArray> testArrayListnew = new ArrayList<LabTestArray>();
        if (testArrayList1 != null) {
            for (LabTestArray myObject : testArrayList1) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList2 != null) {
            for (LabTestArray myObject : testArrayList2) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList3 != null) {
            for (LabTestArray myObject : testArrayList3) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList4 != null) {
            for (LabTestArray myObject : testArrayList4) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList5 != null) {
            for (LabTestArray myObject : testArrayList5) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList6 != null) {
            for (LabTestArray myObject : testArrayList6) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList7 != null) {
            for (LabTestArray myObject : testArrayList7) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList8 != null) {
            for (LabTestArray myObject : testArrayList8) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        if (testArrayList9 != null) {
            for (LabTestArray myObject : testArrayList9) {
                if (myObject.getIsChecked() == 1) {
                    testArrayListnew.add(myObject);
                }
            }
        }
        // With isLabtitleClicked true the list is stored even when it is empty, so opening any
        // section and then unticking everything replaces an earlier saved choice with an empty
        // one.
        if (isLabtitleClicked) {
            insertIntoLabTestResultMaster(testArrayListnew);
            constantData.setFlag(true);
            {
                // One Integer list per section records getIsChecked() for every test in display
                // order. Example: three tests flagged 1, 0, 1 give the list [1, 0, 1], while only
                // two tests go into testArrayListnew.
                final ArrayList<Integer> testArrayList1A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList2A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList3A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList4A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList5A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList6A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList7A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList8A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList9A = new ArrayList<Integer>();
                // A section whose adapter list is null keeps whatever flag list ConstantData
                // already held for it.
                if (testArrayList1 != null) {
                    for (int i = 0; i < testArrayList1.size(); i++) {
                        testArrayList1A.add(testArrayList1.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray1(testArrayList1A);
                }
                if (testArrayList2 != null) {
                    for (int i = 0; i < testArrayList2.size(); i++) {
                        testArrayList2A.add(testArrayList2.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray2(testArrayList2A);
                }
                if (testArrayList3 != null) {
                    for (int i = 0; i < testArrayList3.size(); i++) {
                        testArrayList3A.add(testArrayList3.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray3(testArrayList3A);
                }
                if (testArrayList4 != null) {
                    for (int i = 0; i < testArrayList4.size(); i++) {
                        testArrayList4A.add(testArrayList4.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray4(testArrayList4A);
                }
                if (testArrayList5 != null) {
                    for (int i = 0; i < testArrayList5.size(); i++) {
                        testArrayList5A.add(testArrayList5.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray5(testArrayList5A);
                }
                if (testArrayList6 != null) {
                    for (int i = 0; i < testArrayList6.size(); i++) {
                        testArrayList6A.add(testArrayList6.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray6(testArrayList6A);
                }
                if (testArrayList7 != null) {
                    for (int i = 0; i < testArrayList7.size(); i++) {
                        testArrayList7A.add(testArrayList7.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray7(testArrayList7A);
                }
                if (testArrayList8 != null) {
                    for (int i = 0; i < testArrayList8.size(); i++) {
                        testArrayList8A.add(testArrayList8.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray8(testArrayList8A);
                }
                if (testArrayList9 != null) {
                    for (int i = 0; i < testArrayList9.size(); i++) {
                        testArrayList9A.add(testArrayList9.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray9(testArrayList9A);
                }
            }
        } else if (testArrayListnew.size() != 0) {
            insertIntoLabTestResultMaster(testArrayListnew);
            constantData.setFlag(true);
            {
                final ArrayList<Integer> testArrayList1A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList2A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList3A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList4A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList5A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList6A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList7A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList8A = new ArrayList<Integer>();
                final ArrayList<Integer> testArrayList9A = new ArrayList<Integer>();
                if (testArrayList1 != null) {
                    for (int i = 0; i < testArrayList1.size(); i++) {
                        testArrayList1A.add(testArrayList1.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray1(testArrayList1A);
                }
                if (testArrayList2 != null) {
                    for (int i = 0; i < testArrayList2.size(); i++) {
                        testArrayList2A.add(testArrayList2.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray2(testArrayList2A);
                }
                if (testArrayList3 != null) {
                    for (int i = 0; i < testArrayList3.size(); i++) {
                        testArrayList3A.add(testArrayList3.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray3(testArrayList3A);
                }
                if (testArrayList4 != null) {
                    for (int i = 0; i < testArrayList4.size(); i++) {
                        testArrayList4A.add(testArrayList4.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray4(testArrayList4A);
                }
                if (testArrayList5 != null) {
                    for (int i = 0; i < testArrayList5.size(); i++) {
                        testArrayList5A.add(testArrayList5.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray5(testArrayList5A);
                }
                if (testArrayList6 != null) {
                    for (int i = 0; i < testArrayList6.size(); i++) {
                        testArrayList6A.add(testArrayList6.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray6(testArrayList6A);
                }
                if (testArrayList7 != null) {
                    for (int i = 0; i < testArrayList7.size(); i++) {
                        testArrayList7A.add(testArrayList7.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray7(testArrayList7A);
                }
                if (testArrayList8 != null) {
                    for (int i = 0; i < testArrayList8.size(); i++) {
                        testArrayList8A.add(testArrayList8.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray8(testArrayList8A);
                }
                if (testArrayList9 != null) {
                    for (int i = 0; i < testArrayList9.size(); i++) {
                        testArrayList9A.add(testArrayList9.get(i).getIsChecked());
                    }
                    constantData.setMediCampTestArray9(testArrayList9A);
                }
            }
        } else
            constantData.setFlag(false);
    }

    /**
     * Builds the stored test list and stamps the entry with the current date and time, also
     * resetting the other collection fields to empty strings.
     */
    private void insertIntoLabTestResultMaster(ArrayList<LabTestArray> testArrayListnew) {
        try {
            // The pattern has exactly one space, so the split gives two parts: the date part
            // (dd/MM/yyyy) first and the time part (HH:mm:ss) second.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date now = new Date();
            String strDate = sdfDate.format(now);
            String str[] = strDate.split(" ");
            final String currentDate = str[0];
            final String currentTime = str[1];
            // getInstance is the same accessor used for the constantData field, so this writes to
            // the same store that the save click reads.
            ConstantData constantData1 = ConstantData.getInstance();
            constantData1.setMediCampcollectedOn(currentDate);
            constantData1.setMediCampbillAmount("");
            constantData1.setMediCampdateOfEntry(currentDate);
            constantData1.setMediCamptreatmentId("");
            constantData1.setMediCamptimeOfEntry(currentTime);
            constantData1.setMediCampcollectedDate("");
            constantData1.setMediCampcollectedTime("");
            constantData1.setMediCamphllBarcode("");
            constantData1.setMediCamptotalSampleCnt("");
            constantData1.setMediCamprefDoctor("");
            // New objects are built with only test id, name, heading id, an empty result id and
            // the entry date, so the checked flag and other fields of the source objects are not
            // carried over.
            ArrayList<LabTestArray> labTestArrayList1 = new ArrayList<LabTestArray>();
            for (LabTestArray myObject : testArrayListnew) {
                LabTestArray labTestArray = new LabTestArray();
                labTestArray.setTestId(myObject.getTestId());
                labTestArray.setTest_result_master_id("");
                labTestArray.setDateOfEntry(currentDate);
                labTestArray.setTestName(myObject.getTestName());
                labTestArray.setHeadingId(myObject.getHeadingId());
                labTestArrayList1.add(labTestArray);
            }
            constantData1.setMediCamplabTestArrays(labTestArrayList1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs at least nine headings and the test list loaded; both come from
     * getLabHeadingListFromDatabase.
     */
    private void setUpAdapter() {
        try {
            // All nine headings are read before any is set, so with fewer than nine the index
            // error reaches the catch below and no heading, list or adapter is set up.
            final String heading = labHeadingList.get(0).getHeading();
            final String heading2 = labHeadingList.get(1).getHeading();
            final String heading3 = labHeadingList.get(2).getHeading();
            final String heading4 = labHeadingList.get(3).getHeading();
            final String heading5 = labHeadingList.get(4).getHeading();
            final String heading6 = labHeadingList.get(5).getHeading();
            final String heading7 = labHeadingList.get(6).getHeading();
            final String heading8 = labHeadingList.get(7).getHeading();
            final String heading9 = labHeadingList.get(8).getHeading();
            accordionView.setHeadingString(heading);
            accordionView2.setHeadingString(heading2);
            accordionView3.setHeadingString(heading3);
            accordionView4.setHeadingString(heading4);
            accordionView5.setHeadingString(heading5);
            accordionView6.setHeadingString(heading6);
            accordionView7.setHeadingString(heading7);
            accordionView8.setHeadingString(heading8);
            accordionView9.setHeadingString(heading9);
            final ArrayList<LabTestArray> testArrayList1 = new ArrayList<LabTestArray>();

            final ArrayList<LabTestArray> testArrayList2 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList3 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList4 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList5 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList6 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList7 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList8 = new ArrayList<LabTestArray>();
            final ArrayList<LabTestArray> testArrayList9 = new ArrayList<LabTestArray>();

            // Tests are sorted only by the heading id strings "1" to "9"; any other id is dropped.
            // The id does not depend on the order of the headings list, so heading id "1" is
            // expected to belong to the first heading. A null id throws and ends setup in the
            // catch.
            for (LabTestArray myObject : labTestArrayList) {
                final String headingID = myObject.getHeadingId();
                if (headingID.equals("1"))
                    testArrayList1.add(myObject);
                else if (headingID.equals("2"))
                    testArrayList2.add(myObject);
                else if (headingID.equals("3"))
                    testArrayList3.add(myObject);
                else if (headingID.equals("4"))
                    testArrayList4.add(myObject);
                else if (headingID.equals("5"))
                    testArrayList5.add(myObject);
                else if (headingID.equals("6"))
                    testArrayList6.add(myObject);
                else if (headingID.equals("7"))
                    testArrayList7.add(myObject);
                else if (headingID.equals("8"))
                    testArrayList8.add(myObject);
                else if (headingID.equals("9"))
                    testArrayList9.add(myObject);
            }


            // The adapters are first built with the current selection fields; the blocks below
            // replace them with stored selections.
            mAdapter = new RecyclerViewFAdapter(testArrayList1, context, selectedTests1);
            mAdapter2 = new RecyclerView2Adapter(testArrayList2, context, selectedTests2);
            mAdapter3 = new RecyclerView3Adapter(testArrayList3, context, selectedTests3);
            mAdapter4 = new RecyclerView4Adapter(testArrayList4, context, selectedTests4);
            mAdapter5 = new RecyclerView5Adapter(testArrayList5, context, selectedTests5);
            mAdapter6 = new RecyclerView6Adapter(testArrayList6, context, selectedTests6);
            mAdapter7 = new RecyclerView7Adapter(testArrayList7, context, selectedTests7);
            mAdapter8 = new RecyclerView8Adapter(testArrayList8, context, selectedTests8);
            mAdapter9 = new RecyclerView9Adapter(testArrayList9, context, selectedTests9);
            // Each recycler view gets its own layout manager, because a RecyclerView layout
            // manager cannot be attached to more than one view.
            final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager6 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager7 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager8 = new LinearLayoutManager(getApplicationContext());
            final LinearLayoutManager mLayoutManager9 = new LinearLayoutManager(getApplicationContext());

            recyclerView1.setLayoutManager(mLayoutManager1);
            recyclerView1.setItemAnimator(new DefaultItemAnimator());
            recyclerView2.setLayoutManager(mLayoutManager2);
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
            recyclerView3.setLayoutManager(mLayoutManager3);
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
            recyclerView4.setLayoutManager(mLayoutManager4);
            recyclerView4.setItemAnimator(new DefaultItemAnimator());
            recyclerView5.setLayoutManager(mLayoutManager5);
            recyclerView5.setItemAnimator(new DefaultItemAnimator());
            recyclerView6.setLayoutManager(mLayoutManager6);
            recyclerView6.setItemAnimator(new DefaultItemAnimator());
            recyclerView7.setLayoutManager(mLayoutManager7);
            recyclerView7.setItemAnimator(new DefaultItemAnimator());
            recyclerView8.setLayoutManager(mLayoutManager8);
            recyclerView8.setItemAnimator(new DefaultItemAnimator());
            recyclerView9.setLayoutManager(mLayoutManager9);
            recyclerView9.setItemAnimator(new DefaultItemAnimator());


            recyclerView1.setAdapter(mAdapter);
            recyclerView2.setAdapter(mAdapter2);
            recyclerView3.setAdapter(mAdapter3);
            recyclerView4.setAdapter(mAdapter4);
            recyclerView5.setAdapter(mAdapter5);
            recyclerView6.setAdapter(mAdapter6);
            recyclerView7.setAdapter(mAdapter7);
            recyclerView8.setAdapter(mAdapter8);
            recyclerView9.setAdapter(mAdapter9);

            // A non-empty stored selection for a section replaces the adapter, so ticks saved
            // earlier reappear; an empty one leaves the adapter built above in place.
            selectedTests1 = constantData.getEdtselectedTestArray1();
            if (selectedTests1.size() != 0) {
                mAdapter = new RecyclerViewFAdapter(testArrayList1, context, selectedTests1);
                recyclerView1.setAdapter(mAdapter);
            }
            selectedTests2 = constantData.getEdtselectedTestArray2();
            if (selectedTests2.size() != 0) {
                mAdapter2 = new RecyclerView2Adapter(testArrayList2, context, selectedTests2);
                recyclerView2.setAdapter(mAdapter2);
            }
            selectedTests3 = constantData.getEdtselectedTestArray3();
            if (selectedTests3.size() != 0) {
                mAdapter3 = new RecyclerView3Adapter(testArrayList3, context, selectedTests3);
                recyclerView3.setAdapter(mAdapter3);
            }
            selectedTests4 = constantData.getEdtselectedTestArray4();
            if (selectedTests4.size() != 0) {
                mAdapter4 = new RecyclerView4Adapter(testArrayList4, context, selectedTests4);
                recyclerView4.setAdapter(mAdapter4);
            }
            selectedTests5 = constantData.getEdtselectedTestArray5();
            if (selectedTests5.size() != 0) {
                mAdapter5 = new RecyclerView5Adapter(testArrayList5, context, selectedTests5);
                recyclerView5.setAdapter(mAdapter5);
            }
            selectedTests6 = constantData.getEdtselectedTestArray6();
            if (selectedTests6.size() != 0) {
                mAdapter6 = new RecyclerView6Adapter(testArrayList6, context, selectedTests6);
                recyclerView6.setAdapter(mAdapter6);
            }
            selectedTests7 = constantData.getEdtselectedTestArray7();
            if (selectedTests7.size() != 0) {
                mAdapter7 = new RecyclerView7Adapter(testArrayList7, context, selectedTests7);
                recyclerView7.setAdapter(mAdapter7);
            }
            selectedTests8 = constantData.getEdtselectedTestArray8();
            if (selectedTests8.size() != 0) {
                mAdapter8 = new RecyclerView8Adapter(testArrayList8, context, selectedTests8);
                recyclerView8.setAdapter(mAdapter8);
            }
            selectedTests9 = constantData.getEdtselectedTestArray9();
            if (selectedTests9.size() != 0) {
                mAdapter9 = new RecyclerView9Adapter(testArrayList9, context, selectedTests9);
                recyclerView9.setAdapter(mAdapter9);
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    /**
     * Reloads both headings and tests; this runs at startup and again after each successful
     * download.
     */
    private void getLabHeadingListFromDatabase() {
        try {
            labHeadingList = new ArrayList<LabHeadingList>();
            db.openDataBase();
            labHeadingList = db.getLabHeading();
            labTestArrayList = db.getTestArray();
            db.close();
            // If either table is still empty, it asks the server again; otherwise the sections are
            // built.
            if (labHeadingList.size() == 0 || labTestArrayList.size() == 0) {
                getLabHeadingListFromServer();
            } else {
                setUpAdapter();
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    private void getLabHeadingListFromServer() {
        // Without a connection no download starts, so the sections stay as they are and only a
        // message is shown.
        if (Utilities.isInternetAvailable(context)) {
            new GetLabHeadingListFromServer().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,
                    getApplicationContext());
        }
    }

    /**
     * Also looks up saveBtn, which setUpListner needs, so this must run first.
     */
    private void setUpToolBar() {
        final ImageButton imgbtn_tool_lefticon = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton imgbtn_tool_sync = (ImageButton) findViewById(R.id.tool_sync);
        final TextView tv_tool_title = (TextView) findViewById(R.id.tool_titile);
        imgbtn_tool_lefticon.setBackgroundResource(R.drawable.icon_back);
        tv_tool_title.setText("Tests");
        saveBtn = (Button) findViewById(R.id.btn_save_accordian);
        // The back icon stores the current selection before closing, just as the back key does.
        imgbtn_tool_lefticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConstantDataArray();
                finish();
            }
        });
        imgbtn_tool_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local test table is deleted only once the download has returned rows, so the
                // stored tests are kept while offline or when the download fails.
                getLabHeadingListFromServer();
            }
        });

    }

    /**
     * The selection is stored after the superclass handling, then finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setConstantDataArray();
        finish();
    }

    /**
     * Downloads headings and tests, rewrites the local tables, and returns "Success" or a message
     * for the user.
     */
    public class GetLabHeadingListFromServer extends
            AsyncTask<String, Void, String> {

        private ProgressDialog pd1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // closes it.
            pd1 = new ProgressDialog(context);
            pd1.setCancelable(false);
            pd1.setMessage("Please wait..");
            pd1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd1.dismiss();
            // Only the exact status "Success", in any letter case, leads to a reload from the
            // database; any other text is shown to the user.
            if (result.equalsIgnoreCase("Success")) {
                getLabHeadingListFromDatabase();
            } else {
                Utilities.showMessageString(result,
                        context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String Message = "";
            try {
                String response = "";
                // The service takes no parameters, so an empty list is sent.
                response = WebServiceCall.HLLAPICall("GetTestSeriviceWiseFacilityList",
                        new ArrayList<>());
                Gson gson = new Gson();
                LabHeadingList_OutputPojo result = gson.fromJson(
                        response, LabHeadingList_OutputPojo.class);
                String status = result.getStatus();
                // Before the status check, the result is the server's message, or the status if
                // the message is null; a failed status keeps that text.
                Message = result.getMessage() != null ? result.getMessage() : status;
                if (status.equalsIgnoreCase("Success")) {
                    ArrayList<LabHeadingList> labHeadingList = new ArrayList<LabHeadingList>();
                    labHeadingList = result.getOutput();
                    // Only a non-empty download clears the local test table, and the rows are
                    // written right after.
                    if (labHeadingList.size() > 0) {
                        db.deleteTestTable();
                        // Each row holds both a heading and one test, so a heading is written once
                        // for each of its tests.
                        for (LabHeadingList myObject : labHeadingList) {
                            final String HeadingID = myObject.getHeadingId();
                            final String Heading = myObject.getHeading();
                            final String HeadingCode = myObject.getHeadingCode();
                            final String TestId = myObject.getTestId();
                            final String Test_Name = myObject.getTestName();
                            final String RateOfTest = myObject.getTestRate();
                            final String TestCode = myObject.getTestCode();
                            final String DH = myObject.getDH();
                            final String PHC = myObject.getPHC();
                            final String RH = myObject.getRH();

                            // Empty strings are passed for the fourth heading value and for the
                            // sixth test value.
                            db.insertLabHeading(HeadingID, Heading, HeadingCode, "");
                            db.insertLabTest(TestId, TestCode, Test_Name, RateOfTest,
                                    HeadingID, "", DH, PHC, RH);

                        }
                    } else {
                        // Turns a successful but empty response into a non-Success result, so
                        // onPostExecute shows this text instead of reloading.
                        status = "Empty lab heading list.";
                    }
                    // This replaces any server message with the status, so a successful download
                    // returns exactly "Success" even when the server also sent a message.
                    Message = status;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions, including a failed call or bad JSON, are turned into their text, and
                // onPostExecute shows that text to the user.
                Message = e.toString();

            }
            return Message;
        }
    }
}
