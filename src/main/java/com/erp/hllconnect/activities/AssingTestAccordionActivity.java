/*
 * Lets the user tick lab tests across ten collapsible sections, one for each heading id "1" to
 * "10", and stores the choice in the ConstantData instance before opening
 * PatientSampleCollectionActivity. onCreate runs init, setUpToolBar, getValues and setUpListner in
 * that order, because the save listener needs the button that setUpToolBar finds. getValues fills
 * the sections from DataBaseHelper, or runs GetLabHeadingListFromServer, which stores the download
 * and then reloads from the database. On save, each section adapter's static test list is checked,
 * and setConstantDataArray copies the ticks into ConstantData, which setUpAdapter reads back on
 * the next visit; onDestroy runs that copy too.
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
import com.erp.hllconnect.adapter.RecyclerView10Adapter;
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
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.riyagayasen.easyaccordion.AccordionExpansionCollapseListener;
import com.riyagayasen.easyaccordion.AccordionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * This Class is used for setting the all LabTest which is assigned to Patient
 */

public class AssingTestAccordionActivity extends Activity {
    /**
     * Assigned the current instance in init and not cleared anywhere in this class, so it keeps
     * pointing at the last created instance.
     */
    public static Activity fa2;
    private Context context;
    /**
     * The ten sections in screen order; section N shows the tests whose headingId is the string of
     * N. init decides from the intent extras whether sections 8, 9 and 10 are visible.
     */
    private AccordionView accordionView, accordionView2, accordionView3, accordionView4, accordionView5, accordionView6,
            accordionView7, accordionView8, accordionView9, accordionView10;

    /**
     * One list per section, paired by number with the accordion and adapter of the same index;
     * recyclerView1 is the one found as list_biochemistry.
     */
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5, recyclerView6,
            recyclerView7, recyclerView8, recyclerView9, recyclerView10;
    /**
     * The adapters are built twice in setUpAdapter: first with the selectedTests fields, then
     * again for any section that has stored check states in ConstantData.
     */
    private RecyclerViewFAdapter mAdapter;
    private RecyclerView2Adapter mAdapter2;
    private RecyclerView3Adapter mAdapter3;
    private RecyclerView4Adapter mAdapter4;
    private RecyclerView5Adapter mAdapter5;
    private RecyclerView6Adapter mAdapter6;
    private RecyclerView7Adapter mAdapter7;
    private RecyclerView8Adapter mAdapter8;
    private RecyclerView9Adapter mAdapter9;
    private RecyclerView10Adapter mAdapter10;

    private Button saveBtn;

    /**
     * Opened and closed around each read in getValues and getLabHeadingListFromDatabase; the
     * download task writes through it as well.
     */
    private DataBaseHelper db;
    /**
     * Section titles are taken from this list by position (index 0 to 9), not by heading id.
     */
    private ArrayList<LabHeadingList> labHeadingList;
    /**
     * labTestArrayList holds every test read from the database; the ten testArrayListN fields are
     * refilled from the adapters' static getters on each save and each setConstantDataArray call.
     */
    private ArrayList<LabTestArray> labTestArrayList, testArrayList1, testArrayList2, testArrayList3, testArrayList4,
            testArrayList5, testArrayList6, testArrayList7, testArrayList8, testArrayList9, testArrayList10;

    /**
     * Read from the launching intent in init. selectedPatientTypeId and isSpecialTestApplicable
     * are dereferenced without null checks, so the intent must carry "selectedPatientTypeId" and
     * "isApplicable".
     */
    private String selectedPatientTypeId, isSpecialTestApplicable, selectedFCat, selectedFType;

    /**
     * Each selectedTestsN starts empty and goes to its section's first adapter; setUpAdapter then
     * replaces the field with the list returned by constantData.getTestArrayN.
     */
    private ArrayList selectedTests1 = new ArrayList(); //selected Tests in Testtype1
    private ArrayList selectedTests2 = new ArrayList(); //selected Tests in Testtype2
    private ArrayList selectedTests3 = new ArrayList(); //selected Tests in Testtype3
    private ArrayList selectedTests4 = new ArrayList(); //selected Tests in Testtype4
    private ArrayList selectedTests5 = new ArrayList(); //selected Tests in Testtype5
    private ArrayList selectedTests6 = new ArrayList(); //selected Tests in Testtype6
    private ArrayList selectedTests7 = new ArrayList(); //selected Tests in Testtype7
    private ArrayList selectedTests8 = new ArrayList(); //selected Tests in Testtype8
    private ArrayList selectedTests9 = new ArrayList(); //selected Tests in Testtype9
    private ArrayList selectedTests10 = new ArrayList(); //selected Tests in Testtype10
    /**
     * Shared state read and written by this screen: stored lab tests, per-section check states, a
     * flag and the entry header fields.
     */
    private ConstantData constantData;
    /**
     * Starts false and is only ever set to true in this class: by any accordion expand or
     * collapse, and by the type-2 branch of the save handler. It decides whether saving rewrites
     * ConstantData even when nothing is ticked, and whether a save without ticks reuses the stored
     * tests.
     */
    private boolean isLabtitleClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asigntest_accordion_layout);
        init();
        // Must come before setUpListner: saveBtn is found only inside setUpToolBar, and
        // setUpListner attaches the save listener to it.
        setUpToolBar();
        // Runs after init so the accordions and lists exist when setUpAdapter fills them, either
        // now or when the download task finishes.
        getValues();
        setUpListner();
    }

    /**
     * Finds the views, reads the intent extras and sets which optional sections are visible; the
     * database helper and ConstantData are obtained here for later steps.
     */
    private void init() {
        fa2 = this;
        context = this;
        db = new DataBaseHelper(context);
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
        accordionView10 = (AccordionView) findViewById(R.id.accordion_ten);
        recyclerView1 = (RecyclerView) findViewById(R.id.list_biochemistry);
        recyclerView2 = (RecyclerView) findViewById(R.id.list_2);
        recyclerView3 = (RecyclerView) findViewById(R.id.list_3);
        recyclerView4 = (RecyclerView) findViewById(R.id.list_4);
        recyclerView5 = (RecyclerView) findViewById(R.id.list_5);
        recyclerView6 = (RecyclerView) findViewById(R.id.list_6);
        recyclerView7 = (RecyclerView) findViewById(R.id.list_7);
        recyclerView8 = (RecyclerView) findViewById(R.id.list_8);
        recyclerView9 = (RecyclerView) findViewById(R.id.list_9);
        recyclerView10 = (RecyclerView) findViewById(R.id.list_10);

        // The comparisons below are case-insensitive string matches, so the ids must arrive as
        // strings such as "0", "1" or "2", not as integer extras.
        selectedPatientTypeId = getIntent().getStringExtra("selectedPatientTypeId");
        selectedFCat = getIntent().getStringExtra("selectedFCat");
        selectedFType = getIntent().getStringExtra("selectedFType");
        isSpecialTestApplicable = getIntent().getStringExtra("isApplicable");
        // Visibility by patient type: "0" hides sections 9 and 10, "1" shows 9 and hides 10, "2"
        // shows 10 and hides 9. Any other value leaves both as the layout declares them.
        if (selectedPatientTypeId.equalsIgnoreCase("0") || selectedPatientTypeId.equalsIgnoreCase("1")) {
            accordionView10.setVisibility(View.GONE);
            if (selectedPatientTypeId.equalsIgnoreCase("1")) {
                accordionView9.setVisibility(View.VISIBLE);
            } else if (selectedPatientTypeId.equalsIgnoreCase("0")) {
                accordionView9.setVisibility(View.GONE);
            }


        } else if (selectedPatientTypeId.equalsIgnoreCase("2")) {
            accordionView10.setVisibility(View.VISIBLE);
            accordionView9.setVisibility(View.GONE);
        }
        // Only the exact string "0" hides section 8; the save handler uses equalsIgnoreCase for
        // the same value, which gives the same result for digits.
        if (isSpecialTestApplicable.equals("0")) {
            accordionView8.setVisibility(View.GONE);
        }


    }

    /**
     * Marks the titles as touched and wires the save button. isLabtitleClicked feeds both the save
     * handler's second branch and setConstantDataArray.
     */
    private void setUpListner() {
        // Each of the ten listeners below only sets isLabtitleClicked to true, on expand and on
        // collapse alike; none of them resets it.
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
        accordionView10.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView accordionView) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView accordionView) {
                isLabtitleClicked = true;
            }
        });




        /***
         * Listener for the save Button updating all the Array which is selected in the Testheading
         * doing validation if atleast one test is selected
         */
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each adapter class exposes its rows through a static getter, so these reads do
                // not go through the mAdapter fields; a null list is skipped by the loops below.
                testArrayList1 = RecyclerViewFAdapter.getTestArray();
                testArrayList2 = RecyclerView2Adapter.getTestArray();
                testArrayList3 = RecyclerView3Adapter.getTestArray();
                testArrayList4 = RecyclerView4Adapter.getTestArray();
                testArrayList5 = RecyclerView5Adapter.getTestArray();
                testArrayList6 = RecyclerView6Adapter.getTestArray();
                testArrayList7 = RecyclerView7Adapter.getTestArray();
                testArrayList8 = RecyclerView8Adapter.getTestArray();
                testArrayList9 = RecyclerView9Adapter.getTestArray();
                testArrayList10 = RecyclerView10Adapter.getTestArray();
                // isTestSelected becomes true once any ticked test is found; isClickable stays
                // false and is passed unchanged to every alert dialog here.
                Boolean isTestSelected = false;
                Boolean isClickable = false;
                Boolean isDHlevel = false;
                // Collects every ticked test from sections 1 to 9, and every test in section 10
                // for patient type "2"; the DH and heading-8 checks below run over this list.
                ArrayList<LabTestArray> tempArrayList = new ArrayList<LabTestArray>();
                // Sections 1 to 7 use the same loop: only items with getIsChecked() equal to 1
                // count, so any other value means unticked.
                if (testArrayList1 != null) {
                    for (LabTestArray item :
                            testArrayList1) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList2 != null) {
                    for (LabTestArray item :
                            testArrayList2) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList3 != null) {
                    for (LabTestArray item :
                            testArrayList3) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList4 != null) {
                    for (LabTestArray item :
                            testArrayList4) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList5 != null) {
                    for (LabTestArray item :
                            testArrayList5) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList6 != null) {
                    for (LabTestArray item :
                            testArrayList6) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList7 != null) {
                    for (LabTestArray item :
                            testArrayList7) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                // Ticked section 8 tests go into both tempArrayList and this list.
                ArrayList<LabTestArray> specialTestList = new ArrayList<>();
                if (testArrayList8 != null) {
                    for (LabTestArray item :
                            testArrayList8) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            specialTestList.add(item);
                            isTestSelected = true;
                        }
                    }
                }
                // Ticked section 9 tests; patient type "1" must have at least one of them, or the
                // save stops with an alert.
                ArrayList<LabTestArray> bloodSugarList = new ArrayList<>();
                if (testArrayList9 != null) {
                    for (LabTestArray item :
                            testArrayList9) {
                        if (item.getIsChecked() == 1) {
                            tempArrayList.add(item);
                            bloodSugarList.add(item);
                            isTestSelected = true;
                        }
                    }
                }

                // Section 10 is read only for patient type "2". For any other type its items never
                // enter tempArrayList, even if ticked.
                ArrayList<LabTestArray> dengueList = new ArrayList<>();
                if (selectedPatientTypeId.equals("2")) {
                    if (testArrayList10 != null) {
                        for (LabTestArray item :
                                testArrayList10) {
                            // For patient type "2", every test in section 10 counts as selected
                            // regardless of its check state, so the save takes the first branch,
                            // which rewrites ConstantData.
                            isLabtitleClicked = true;
                            tempArrayList.add(item);
                            dengueList.add(item);
                            isTestSelected = true;


                        }
                    }

                }
                // For facility category "DH", at least one gathered test must have getDH() equal
                // to "1". For example, ticked tests with DH values "0" and "1" pass, while two
                // tests with "0" show the message and the save stops.
                if (selectedFCat.equalsIgnoreCase("DH")) {
                    for (int i = 0; i < tempArrayList.size(); i++) {
                        if (tempArrayList.get(i).getDH().equalsIgnoreCase("1")) {
                            isDHlevel = true;
                        }
                    }
                    if (!isDHlevel) {
                        Utilities.showMessageString("Please select at least one DH level test", context);
                        return;
                    }

                }


                // Checks run in order DH level, patient type, then special tests, and each failure
                // returns before any dialog, so only the first failing rule is reported.
                if (selectedPatientTypeId.equalsIgnoreCase("1")) {
                    if (bloodSugarList.size() == 0) {
                        Utilities.showAlertDialog(context, "Alert", "Please select test for blood sugar", isClickable);
                        return;
                    }


                } else if (selectedPatientTypeId.equalsIgnoreCase("2")) {
                    // dengueList can only be empty here if section 10 was null or had no rows,
                    // because the earlier loop adds every item. With an empty non-null list
                    // nothing is added, but isTestSelected is still set to true.
                    if (dengueList.size() == 0) {
                        if (testArrayList10 != null) {
                            for (LabTestArray item :
                                    testArrayList10) {

                                tempArrayList.add(item);
                                dengueList.add(item);


                            }
                            isTestSelected = true;
                        }
                    }

                }
                // When special tests do not apply, any gathered test with headingId "8" stops the
                // save. Section 8 is also hidden in init, but ticks from it can still be present
                // in the adapter's list.
                if (isSpecialTestApplicable.equalsIgnoreCase("0")) {


                    for (LabTestArray item :
                            tempArrayList) {
                        if (item.getHeadingId().equals("8")) {
                            Utilities.showAlertDialog(context, "Alert", "Special test are not applicable for this facility", isClickable);
                            return;
                        }
                    }
                }


                // First branch: something was gathered, so ConstantData is rewritten from the
                // adapters when the user confirms.
                if (isTestSelected) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("Do you want to save and proceed?");
                    alertDialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Writes the ticks into ConstantData before the next screen
                                    // starts, so that screen reads the updated lab tests and flag.
                                    setConstantDataArray();
                                    Intent intent = new Intent(context, PatientSampleCollectionActivity.class).putExtra("isMantralaya", 0);
                                    startActivity(intent);
                                }
                            });

                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();
                } else if (constantData.getLabTestArrays().size() != 0 && (!isTestSelected || isLabtitleClicked) && (isTestSelected || !isLabtitleClicked)) {
                    // Filters the stored list and hands it back through setLabTestArrays, so the
                    // stored selection obeys the current facility and patient type.
                    ArrayList<LabTestArray> arrLabTestArray = constantData.getLabTestArrays();

                    if (isSpecialTestApplicable.equalsIgnoreCase("0")) {


                        for (Iterator<LabTestArray> it = arrLabTestArray.iterator(); it.hasNext(); ) {
                            if (it.next().getHeadingId().equals("8")) {
                                // Removing through the iterator keeps the loop valid, so every
                                // heading-8 entry is dropped in one tap before the dialog.
                                it.remove();
                            }
                        }
                    }
                    // Heading "10" entries are kept only for patient type "2", which matches
                    // section 10 being read only for that type.
                    if (!selectedPatientTypeId.equals("2")) {


                        for (Iterator<LabTestArray> it = arrLabTestArray.iterator(); it.hasNext(); ) {
                            if (it.next().getHeadingId().equals("10")) {
                                // Same pattern for heading "10" when the patient type is not "2":
                                // every such entry is removed in one tap.
                                it.remove();
                            }
                        }
                    }
                    constantData.setLabTestArrays(arrLabTestArray);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("Do you want to save and proceed?");
                    alertDialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the first branch, confirming here does not call
                                    // setConstantDataArray; the next screen gets the filtered
                                    // stored list.
                                    Intent intent = new Intent(context, PatientSampleCollectionActivity.class).putExtra("isMantralaya", 0);
                                    startActivity(intent);
                                }
                            });

                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();

                } else {
                    // Reached when nothing was gathered and either nothing is stored or a title
                    // was touched without ticking anything.
                    Utilities.showMessage(R.string.msg_selecttest, context);


                }


            }


        });
    }


    /*****
     * If the database has lab headings populate the Lists from it
     * else check for internet connectivity and if there is a internet connectivity call service
     */
    private void getValues() {
        // The headings are read once here only to choose the source; getLabHeadingListFromDatabase
        // opens the database again and reads both headings and tests.
        db.openDataBase();
        labHeadingList = db.getLabHeading();
        // A non-empty heading table is not enough on its own: if the test table is empty, the
        // database path still falls through to the server.
        if (labHeadingList.size() != 0) {
            getLabHeadingListFromDatabase();
        } else {
            getLabHeadingListFromServer();
        }
        db.close();

    }


    /****
     * setting the labheading to the Accordion view
     * populating the RecyclerView
     * check for any arraylist is ther in ConstantData if there is set it to recyclerview else populate dynamically
     */
    private void setUpAdapter() {
        // Expects at least ten headings. With fewer, get throws before any title or adapter is
        // set, and the catch only prints the trace, so every section stays empty.
        try {
            // Titles come from list position while contents come from headingId below, so section
            // N's title matches its tests only if getLabHeading returns headings ordered by id "1"
            // to "10".
            String classficationName1 = labHeadingList.get(0).getHeading();
            String classficationName2 = labHeadingList.get(1).getHeading();
            String classficationName3 = labHeadingList.get(2).getHeading();
            String classficationName4 = labHeadingList.get(3).getHeading();
            String classficationName5 = labHeadingList.get(4).getHeading();
            String classficationName6 = labHeadingList.get(5).getHeading();
            String classficationName7 = labHeadingList.get(6).getHeading();
            String classficationName8 = labHeadingList.get(7).getHeading();
            String classficationName9 = labHeadingList.get(8).getHeading();
            String classficationName10 = labHeadingList.get(9).getHeading();


            accordionView.setHeadingString(classficationName1);
            accordionView2.setHeadingString(classficationName2);
            accordionView3.setHeadingString(classficationName3);
            accordionView4.setHeadingString(classficationName4);
            accordionView5.setHeadingString(classficationName5);
            accordionView6.setHeadingString(classficationName6);
            accordionView7.setHeadingString(classficationName7);
            accordionView8.setHeadingString(classficationName8);
            accordionView9.setHeadingString(classficationName9);
            accordionView10.setHeadingString(classficationName10);
            ArrayList<LabTestArray> labTestArrayList1 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList2 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList3 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList4 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList5 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList6 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList7 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList8 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList9 = new ArrayList<LabTestArray>();
            ArrayList<LabTestArray> labTestArrayList10 = new ArrayList<LabTestArray>();

            // Tests are sorted by exact string match on headingId; an id outside "1" to "10", or
            // one with spaces or leading zeros, lands in no section.
            for (LabTestArray item : labTestArrayList) {
                String headingId = item.getHeadingId();
                if (headingId.equals("1")) {
                    labTestArrayList1.add(item);
                } else if (headingId.equals("2")) {
                    labTestArrayList2.add(item);
                } else if (headingId.equals("3")) {
                    labTestArrayList3.add(item);
                } else if (headingId.equals("4")) {
                    labTestArrayList4.add(item);
                } else if (headingId.equals("5")) {
                    labTestArrayList5.add(item);
                } else if (headingId.equals("6")) {
                    labTestArrayList6.add(item);
                } else if (headingId.equals("7")) {
                    labTestArrayList7.add(item);
                } else if (headingId.equals("8")) {
                    labTestArrayList8.add(item);
                } else if (headingId.equals("9")) {
                    labTestArrayList9.add(item);
                } else if (headingId.equals("10")) {
                    labTestArrayList10.add(item);
                }

            }

            // create the adapters and add them to the recycler views
            mAdapter = new RecyclerViewFAdapter(labTestArrayList1, context, selectedTests1);
            // First pass: every section gets an adapter built with its selectedTests field, which
            // is empty on a first visit.
            mAdapter2 = new RecyclerView2Adapter(labTestArrayList2, context, selectedTests2);
            mAdapter3 = new RecyclerView3Adapter(labTestArrayList3, context, selectedTests3);
            mAdapter4 = new RecyclerView4Adapter(labTestArrayList4, context, selectedTests4);
            mAdapter5 = new RecyclerView5Adapter(labTestArrayList5, context, selectedTests5);
            mAdapter6 = new RecyclerView6Adapter(labTestArrayList6, context, selectedTests6);
            mAdapter7 = new RecyclerView7Adapter(labTestArrayList7, context, selectedTests7);
            mAdapter8 = new RecyclerView8Adapter(labTestArrayList8, context, selectedTests8);
            mAdapter9 = new RecyclerView9Adapter(labTestArrayList9, context, selectedTests9);
            mAdapter10 = new RecyclerView10Adapter(labTestArrayList10, context, selectedTests10);

            // Each RecyclerView needs its own LinearLayoutManager, because one manager instance
            // cannot be attached to two lists.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager5 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager6 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager7 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager8 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager9 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager layoutManager10 = new LinearLayoutManager(getApplicationContext());

            recyclerView1.setLayoutManager(layoutManager1);
            recyclerView1.setItemAnimator(new DefaultItemAnimator());
            recyclerView2.setLayoutManager(layoutManager2);
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
            recyclerView3.setLayoutManager(layoutManager3);
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
            recyclerView4.setLayoutManager(layoutManager4);
            recyclerView4.setItemAnimator(new DefaultItemAnimator());
            recyclerView5.setLayoutManager(layoutManager5);
            recyclerView5.setItemAnimator(new DefaultItemAnimator());
            recyclerView6.setLayoutManager(layoutManager6);
            recyclerView6.setItemAnimator(new DefaultItemAnimator());
            recyclerView7.setLayoutManager(layoutManager7);
            recyclerView7.setItemAnimator(new DefaultItemAnimator());
            recyclerView8.setLayoutManager(layoutManager8);
            recyclerView8.setItemAnimator(new DefaultItemAnimator());
            recyclerView9.setLayoutManager(layoutManager9);
            recyclerView9.setItemAnimator(new DefaultItemAnimator());
            recyclerView10.setLayoutManager(layoutManager10);
            recyclerView10.setItemAnimator(new DefaultItemAnimator());
            // Attaching the adapters here means every section has rows even when ConstantData has
            // no stored check states.
            recyclerView1.setAdapter(mAdapter);
            recyclerView2.setAdapter(mAdapter2);
            recyclerView3.setAdapter(mAdapter3);
            recyclerView4.setAdapter(mAdapter4);
            recyclerView5.setAdapter(mAdapter5);
            recyclerView6.setAdapter(mAdapter6);
            recyclerView7.setAdapter(mAdapter7);
            recyclerView8.setAdapter(mAdapter8);
            recyclerView9.setAdapter(mAdapter9);
            recyclerView10.setAdapter(mAdapter10);


            //taking values from the constantData

            selectedTests1 = constantData.getTestArray1();
            // Stored states are Integer getIsChecked values, one for each test in section order,
            // as written by setConstantDataArray. A non-empty list replaces the adapter; an empty
            // one keeps the first-pass adapter.
            if (selectedTests1.size() != 0) {
                mAdapter = new RecyclerViewFAdapter(labTestArrayList1, context, selectedTests1);
                recyclerView1.setAdapter(mAdapter);
            }
            selectedTests2 = constantData.getTestArray2();
            if (selectedTests2.size() != 0) {
                mAdapter2 = new RecyclerView2Adapter(labTestArrayList2, context, selectedTests2);
                recyclerView2.setAdapter(mAdapter2);
            }
            selectedTests3 = constantData.getTestArray3();
            if (selectedTests3.size() != 0) {
                mAdapter3 = new RecyclerView3Adapter(labTestArrayList3, context, selectedTests3);
                recyclerView3.setAdapter(mAdapter3);
            }
            selectedTests4 = constantData.getTestArray4();
            if (selectedTests4.size() != 0) {
                mAdapter4 = new RecyclerView4Adapter(labTestArrayList4, context, selectedTests4);
                recyclerView4.setAdapter(mAdapter4);
            }
            selectedTests5 = constantData.getTestArray5();
            if (selectedTests5.size() != 0) {
                mAdapter5 = new RecyclerView5Adapter(labTestArrayList5, context, selectedTests5);
                recyclerView5.setAdapter(mAdapter5);
            }
            selectedTests6 = constantData.getTestArray6();
            if (selectedTests6.size() != 0) {
                mAdapter6 = new RecyclerView6Adapter(labTestArrayList6, context, selectedTests6);
                recyclerView6.setAdapter(mAdapter6);
            }
            selectedTests7 = constantData.getTestArray7();
            if (selectedTests7.size() != 0) {
                mAdapter7 = new RecyclerView7Adapter(labTestArrayList7, context, selectedTests7);
                recyclerView7.setAdapter(mAdapter7);
            }
            selectedTests8 = constantData.getTestArray8();
            if (selectedTests8.size() != 0) {
                mAdapter8 = new RecyclerView8Adapter(labTestArrayList8, context, selectedTests8);
                recyclerView8.setAdapter(mAdapter8);
            }
            selectedTests9 = constantData.getTestArray9();
            if (selectedTests9.size() != 0) {
                mAdapter9 = new RecyclerView9Adapter(labTestArrayList9, context, selectedTests9);
                recyclerView9.setAdapter(mAdapter9);
            }

            // Section 10 is restored the same way, although setConstantDataArray in this class
            // writes check states only for sections 1 to 9.
            selectedTests10 = constantData.getTestArray10();
            if (selectedTests10.size() != 0) {
                mAdapter10 = new RecyclerView10Adapter(labTestArrayList10, context, selectedTests10);
                recyclerView10.setAdapter(mAdapter10);
            }
        } catch (Exception ex) {
            // Any failure while filling the sections is only printed, so the screen stays up with
            // whatever was set before the exception.
            ex.printStackTrace();

        }

    }


    /*****
     * populating all  array list from database labHeaingList and labTestArrayList
     */
    private void getLabHeadingListFromDatabase() {
        // Reloads both lists and fills the sections; it is also the success path of the download
        // task.
        try {
            labHeadingList = new ArrayList<LabHeadingList>();
            db.openDataBase();
            labHeadingList = db.getLabHeading();
            labTestArrayList = db.getTestArray();
            db.close();
            // If either table is still empty, another download starts. If a download reports
            // "Success" but leaves a table empty, this method and the task keep calling each
            // other.
            if (labHeadingList.size() != 0 && labTestArrayList.size() != 0) {
                setUpAdapter();
            } else {
                getLabHeadingListFromServer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*****
     * Fetches the lab headings and tests from the service if internet is available
     */
    private void getLabHeadingListFromServer() {
        // Without a connection only a toast is shown, and the sections stay empty until the sync
        // button is used.
        if (Utilities.isInternetAvailable(context)) {
            AssingTestAccordionActivity.GetLabHeadingListFromServer m_obj_Adt_GetLabHeadingListFromServer =
                    new AssingTestAccordionActivity.GetLabHeadingListFromServer();
            m_obj_Adt_GetLabHeadingListFromServer.execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }


    /**
     * Besides the back and sync buttons, this finds saveBtn, which setUpListner needs.
     */
    private void setUpToolBar() {
        ImageButton backbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton syncBtn = (ImageButton) findViewById(R.id.tool_sync);
        TextView toolTitle = (TextView) findViewById(R.id.tool_titile);
        saveBtn = (Button) findViewById(R.id.btn_save_accordian);
        backbtn.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Tests");
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local test table is cleared only once the download has returned rows. The
                // lists are rebuilt from the database only after the download reports "Success".
                getLabHeadingListFromServer();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; either way onDestroy follows and
        // saves the ticks.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including back, finish and configuration changes, so ticks reach
        // ConstantData even without pressing save, and setUpAdapter restores them next time.
        setConstantDataArray();
    }


    /*****
     * updating set constant array list
     * isLabtitleClicked is the check for when user click on the accordion title
     * here method is to check for if the LabTest is there
     * if the label title is clicked or a test is selected it will set the flag true or else false
     * arraylist are set to constantData
     */
    private void setConstantDataArray() {
        // Gathers ticked tests, stores them as the lab test list, and stores each section's check
        // states by position. It reads the adapters' static lists rather than the testArrayList
        // values kept from the last save.
        testArrayList1 = RecyclerViewFAdapter.getTestArray();
        testArrayList2 = RecyclerView2Adapter.getTestArray();
        testArrayList3 = RecyclerView3Adapter.getTestArray();
        testArrayList4 = RecyclerView4Adapter.getTestArray();
        testArrayList5 = RecyclerView5Adapter.getTestArray();
        testArrayList6 = RecyclerView6Adapter.getTestArray();
        testArrayList7 = RecyclerView7Adapter.getTestArray();
        testArrayList8 = RecyclerView8Adapter.getTestArray();
        testArrayList9 = RecyclerView9Adapter.getTestArray();
        testArrayList10 = RecyclerView10Adapter.getTestArray();
        ArrayList<LabTestArray> testArray = new ArrayList<LabTestArray>();

        if (testArrayList1 != null) {
            for (LabTestArray item :
                    testArrayList1) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList2 != null) {
            for (LabTestArray item :
                    testArrayList2) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList3 != null) {
            for (LabTestArray item :
                    testArrayList3) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList4 != null) {
            for (LabTestArray item :
                    testArrayList4) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList5 != null) {
            for (LabTestArray item :
                    testArrayList5) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList6 != null) {
            for (LabTestArray item :
                    testArrayList6) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList7 != null) {
            for (LabTestArray item :
                    testArrayList7) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList8 != null) {
            for (LabTestArray item :
                    testArrayList8) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }
        if (testArrayList9 != null) {
            for (LabTestArray item :
                    testArrayList9) {
                if (item.getIsChecked() == 1) {
                    testArray.add(item);
                }
            }
        }

        // For patient type "2", every section 10 test is added whether ticked or not; other types
        // add nothing from section 10.
        if (selectedPatientTypeId.equals("2")) {
            if (testArrayList10 != null) {
                testArray.addAll(testArrayList10);
            }
        }


        // After a title was touched, ConstantData is rewritten even when nothing is ticked. In
        // that case the stored lab test list becomes empty and the flag is still set to true.
        if (isLabtitleClicked) {

            // Replaces the stored lab test list and header fields with fresh ones built from
            // testArray.
            insertIntoLabTestResultMaster(testArray);
            constantData.setFlag(true);

            // One list of Integer check states per section 1 to 9. Position i holds getIsChecked()
            // of the i-th test, for example [0, 1, 0] when only the second test is ticked.
            ArrayList<Integer> testArrayTmp1 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp2 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp3 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp4 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp5 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp6 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp7 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp8 = new ArrayList<Integer>();
            ArrayList<Integer> testArrayTmp9 = new ArrayList<Integer>();
            // A null adapter list leaves that section's stored states as they were, rather than
            // clearing them.
            if (testArrayList1 != null) {
                for (int i = 0; i < testArrayList1.size(); i++) {
                    LabTestArray item = testArrayList1.get(i);
                    testArrayTmp1.add(item.getIsChecked());
                }
                constantData.setTestArray1(testArrayTmp1);
            }
            if (testArrayList2 != null) {
                for (int i = 0; i < testArrayList2.size(); i++) {
                    LabTestArray item = testArrayList2.get(i);
                    testArrayTmp2.add(item.getIsChecked());
                }
                constantData.setTestArray2(testArrayTmp2);
            }
            if (testArrayList3 != null) {
                for (int i = 0; i < testArrayList3.size(); i++) {
                    LabTestArray item = testArrayList3.get(i);
                    testArrayTmp3.add(item.getIsChecked());
                }
                constantData.setTestArray3(testArrayTmp3);
            }

            if (testArrayList4 != null) {
                for (int i = 0; i < testArrayList4.size(); i++) {
                    LabTestArray item = testArrayList4.get(i);
                    testArrayTmp4.add(item.getIsChecked());
                }
                constantData.setTestArray4(testArrayTmp4);
            }

            if (testArrayList5 != null) {
                for (int i = 0; i < testArrayList5.size(); i++) {
                    LabTestArray item = testArrayList5.get(i);
                    testArrayTmp5.add(item.getIsChecked());
                }
                constantData.setTestArray5(testArrayTmp5);
            }

            if (testArrayList6 != null) {
                for (int i = 0; i < testArrayList6.size(); i++) {
                    LabTestArray item = testArrayList6.get(i);
                    testArrayTmp6.add(item.getIsChecked());
                }
                constantData.setTestArray6(testArrayTmp6);
            }

            if (testArrayList7 != null) {
                for (int i = 0; i < testArrayList7.size(); i++) {
                    LabTestArray item = testArrayList7.get(i);
                    testArrayTmp7.add(item.getIsChecked());
                }
                constantData.setTestArray7(testArrayTmp7);
            }

            if (testArrayList8 != null) {
                for (int i = 0; i < testArrayList8.size(); i++) {
                    LabTestArray item = testArrayList8.get(i);
                    testArrayTmp8.add(item.getIsChecked());
                }
                constantData.setTestArray8(testArrayTmp8);
            }

            if (testArrayList9 != null) {

                for (int i = 0; i < testArrayList9.size(); i++) {
                    LabTestArray item = testArrayList9.get(i);
                    testArrayTmp9.add(item.getIsChecked());
                }
                constantData.setTestArray9(testArrayTmp9);
            }


        } else {
            // With no title touched, ConstantData changes only if some test is ticked (or section
            // 10 added rows for type "2"); the body matches the branch above.
            if (testArray.size() != 0) {

                insertIntoLabTestResultMaster(testArray);
                constantData.setFlag(true);

                ArrayList<Integer> testArrayTmp1 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp2 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp3 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp4 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp5 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp6 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp7 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp8 = new ArrayList<Integer>();
                ArrayList<Integer> testArrayTmp9 = new ArrayList<Integer>();
                if (testArrayList1 != null) {
                    for (int i = 0; i < testArrayList1.size(); i++) {
                        LabTestArray item = testArrayList1.get(i);
                        testArrayTmp1.add(item.getIsChecked());
                    }
                    constantData.setTestArray1(testArrayTmp1);
                }
                if (testArrayList2 != null) {
                    for (int i = 0; i < testArrayList2.size(); i++) {
                        LabTestArray item = testArrayList2.get(i);
                        testArrayTmp2.add(item.getIsChecked());
                    }
                    constantData.setTestArray2(testArrayTmp2);
                }
                if (testArrayList3 != null) {
                    for (int i = 0; i < testArrayList3.size(); i++) {
                        LabTestArray item = testArrayList3.get(i);
                        testArrayTmp3.add(item.getIsChecked());
                    }
                    constantData.setTestArray3(testArrayTmp3);
                }

                if (testArrayList4 != null) {
                    for (int i = 0; i < testArrayList4.size(); i++) {
                        LabTestArray item = testArrayList4.get(i);
                        testArrayTmp4.add(item.getIsChecked());
                    }
                    constantData.setTestArray4(testArrayTmp4);
                }

                if (testArrayList5 != null) {
                    for (int i = 0; i < testArrayList5.size(); i++) {
                        LabTestArray item = testArrayList5.get(i);
                        testArrayTmp5.add(item.getIsChecked());
                    }
                    constantData.setTestArray5(testArrayTmp5);
                }

                if (testArrayList6 != null) {
                    for (int i = 0; i < testArrayList6.size(); i++) {
                        LabTestArray item = testArrayList6.get(i);
                        testArrayTmp6.add(item.getIsChecked());
                    }
                    constantData.setTestArray6(testArrayTmp6);
                }

                if (testArrayList7 != null) {
                    for (int i = 0; i < testArrayList7.size(); i++) {
                        LabTestArray item = testArrayList7.get(i);
                        testArrayTmp7.add(item.getIsChecked());
                    }
                    constantData.setTestArray7(testArrayTmp7);
                }

                if (testArrayList8 != null) {
                    for (int i = 0; i < testArrayList8.size(); i++) {
                        LabTestArray item = testArrayList8.get(i);
                        testArrayTmp8.add(item.getIsChecked());
                    }
                    constantData.setTestArray8(testArrayTmp8);
                }

                if (testArrayList9 != null) {

                    for (int i = 0; i < testArrayList9.size(); i++) {
                        LabTestArray item = testArrayList9.get(i);
                        testArrayTmp9.add(item.getIsChecked());
                    }
                    constantData.setTestArray9(testArrayTmp9);
                }
            } else {
                // Nothing ticked and no title touched: only the flag is cleared, and the stored
                // tests and check states from an earlier save are kept.
                constantData.setFlag(false);
            }
        }
    }


    /*****
     *
     * @param testArray the selected tests
     *
     * LABTEST RESULT MASTER
     * BILL AMOUNT EMPTY
     * treatementId - EMPTY
     * dateOfEntry - DATE/MONTH/YEAR
     * timeOfEntry - TIME
     * collectedDate - EMPTY
     * collectedTime - EMPTY
     * hllbarcode- EMPTY
     * totalsamplecount - EMPTY
     * refDoctor - EMPTY
     * labTestArrayList - FILTERED arraylist
     */
    private void insertIntoLabTestResultMaster(ArrayList<LabTestArray> testArray) {
        try {
            // One formatted timestamp is split at its single space into a "dd/MM/yyyy" date and an
            // "HH:mm:ss" time, so both parts come from the same moment.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            String[] splitString = currentDateandTime.split(" ");
            String date = splitString[0];
            String time = splitString[1];
            // Calls ConstantData.getInstance() again into a local that hides the field; every
            // setter below writes to that instance.
            ConstantData constantData = ConstantData.getInstance();
            constantData.setCollectedOn(date);
            // Bill amount, treatment id, collection date and time, barcode, sample count and
            // referring doctor are reset to empty strings, and collectedOn and dateOfEntry get
            // today's date.
            constantData.setBillAmount("");
            constantData.setDateOfEntry(date);
            constantData.setTreatmentId("");
            constantData.setTimeOfEntry(time);
            constantData.setCollectedDate("");
            constantData.setCollectedTime("");
            constantData.setHllBarcode("");
            constantData.setTotalSampleCnt("");
            constantData.setRefDoctor("");
            // Builds a new LabTestArray for each selected test, copying only test id, name and
            // heading id and adding today's date and an empty result master id; check state and
            // other fields are not carried over.
            ArrayList<LabTestArray> arrLabTestArray = new ArrayList<LabTestArray>();
            for (LabTestArray item : testArray) {
                LabTestArray labTestArray = new LabTestArray();
                String tesId = item.getTestId();
                labTestArray.setTestId(tesId);
                labTestArray.setTest_result_master_id("");
                labTestArray.setDateOfEntry(date);
                labTestArray.setTestName(item.getTestName());
                labTestArray.setHeadingId(item.getHeadingId());
                arrLabTestArray.add(labTestArray);
            }
            // Replaces the whole stored list; an empty testArray leaves ConstantData with no lab
            // tests.
            constantData.setLabTestArrays(arrLabTestArray);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /****
     * AsyncTask downloads the lab headings and tests, stores them in the database
     * and reloads the lists from the database when it succeeds
     */
    public class GetLabHeadingListFromServer extends AsyncTask<String, Void, String> {
        /**
         * status holds the service status and message is what doInBackground returns;
         * onPostExecute treats only the text "Success" as success.
         */
        String status, message;
        private ProgressDialog pd1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pd1 = new ProgressDialog(context);
            pd1.setCancelable(false);
            pd1.setMessage("Please wait..");
            pd1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd1.dismiss();
            // Success reloads from the database, which calls setUpAdapter again and so rebuilds
            // every adapter; any other text, such as a server message or an exception string, is
            // shown as is.
            if (result.equalsIgnoreCase("Success")) {
                getLabHeadingListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                // The service is called with an empty parameter list; the response string is
                // parsed as JSON below.
                response = WebServiceCall.HLLAPICall("GetTestSeriviceWiseFacilityList", new ArrayList<>());

                // A malformed response throws here and lands in the catch, which returns the
                // exception text.
                LabHeadingList_OutputPojo obj_LabHeadingListPojo =
                        new Gson().fromJson(response, LabHeadingList_OutputPojo.class);
                status = obj_LabHeadingListPojo.getStatus();
                message = obj_LabHeadingListPojo.getMessage();
                // Only a "Success" status, in any case, touches the database; any other status
                // returns the server's message unchanged.
                if (status.equalsIgnoreCase("Success")) {
                    ArrayList<LabHeadingList> arr_LabHeadingList = new ArrayList<>();
                    arr_LabHeadingList = obj_LabHeadingListPojo.getOutput();
                    if (arr_LabHeadingList.size() > 0) {
                        // Stored tests are removed only after rows have arrived, so an empty or
                        // failed download keeps the previous data.
                        db.deleteTestTable();
                        for (LabHeadingList item : arr_LabHeadingList) {
                            String headingId = item.getHeadingId();
                            String heading = item.getHeading();
                            String headingCode = item.getHeadingCode();
                            String testId = item.getTestId();
                            String testName = item.getTestName();
                            String testRate = item.getTestRate();
                            String testCode = item.getTestCode();
                            String DH = item.getDH();
                            String PHC = item.getPHC();
                            String RH = item.getRH();
                            String extra = "";
                            // Each row carries both heading and test fields, so insertLabHeading
                            // runs once per test row; a heading shared by several tests is passed
                            // several times, and DataBaseHelper decides how repeats are stored.
                            db.insertLabHeading(headingId, heading, headingCode, extra);
                            db.insertLabTest(testId, testCode, testName, testRate, headingId, extra, DH, PHC, RH);
                        }
                    } else {
                        // An empty output is reported as an error text, so onPostExecute shows it
                        // instead of reloading.
                        status = "Empty lab heading list.";
                    }
                    // On success message becomes "Success"; on an empty output it becomes the
                    // error text set just above.
                    message = status;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a failed insert partway through the loop, returns its
                // text, and the rows inserted before it stay in the database.
                message = ex.toString();
            }
            // The returned text is the value onPostExecute compares with "Success".
            return message;
        }
    }
}
