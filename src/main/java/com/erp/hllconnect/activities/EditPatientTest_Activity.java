/*
 * Lets the user edit which lab tests are chosen for a patient, grouped under eight collapsible
 * sections, and passes that choice on to the sample-collection screen. onCreate binds the views,
 * reads patientId from the Intent and wires the toolbar, which also binds the save button. It then
 * loads headings and tests from the local database, or runs a background server fetch that fills
 * the database and reloads from it. setUpAdapter splits the tests by headingId into eight
 * RecyclerViews and hands each one any earlier per-section selection held in the ConstantData
 * singleton. Confirming a save with ticked tests, the toolbar back button and the system back key
 * each run setConstantDataArray, which reads the ticks back from the adapters and writes them into
 * ConstantData.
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

public class EditPatientTest_Activity extends Activity {

    Context context;
    DataBaseHelper db;
    /**
     * Static handle to the running instance, set in init, so other code can reach this screen
     * without a reference passed to it.
     */
    public static Activity fa2;
    UserSessionManager session;
    /**
     * Heading rows from the local database; setUpAdapter uses positions 0 to 7 as the eight
     * accordion titles, so the list needs at least eight entries.
     */
    ArrayList<LabHeadingList> labHeadingList;
    /**
     * Every test row from the database, filled only by getLabHeadingListFromDatabase and split
     * into the eight sections by headingId in setUpAdapter.
     */
    ArrayList<LabTestArray> labTestArrayList;
    /**
     * Hold the adapters' current rows at save time; setUpAdapter declares locals with the same
     * names, so building the lists never touches these fields.
     */
    ArrayList<LabTestArray> testArrayList1, testArrayList2, testArrayList3, testArrayList4,
                            testArrayList5, testArrayList6, testArrayList7, testArrayList8;
    ConstantData constantData;
    //Accordian
    AccordionView accordionView;
    AccordionView accordionView2;
    AccordionView accordionView3;
    AccordionView accordionView4;
    AccordionView accordionView5;
    AccordionView accordionView6;
    AccordionView accordionView7;
    AccordionView accordionView8;
    //ListItems
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    RecyclerView recyclerView3;
    RecyclerView recyclerView4;
    RecyclerView recyclerView5;
    RecyclerView recyclerView6;
    RecyclerView recyclerView7;
    RecyclerView recyclerView8;
    Button saveBtn;
    String patientId = "";
    int position;
    /**
     * Passed to the first adapter build in setUpAdapter, where they are still empty, and then
     * replaced by the matching lists from ConstantData.
     */
    private ArrayList selectedTests1 = new ArrayList();
    private ArrayList selectedTests2 = new ArrayList();
    private ArrayList selectedTests3 = new ArrayList();
    private ArrayList selectedTests4 = new ArrayList();
    private ArrayList selectedTests5 = new ArrayList();
    private ArrayList selectedTests6 = new ArrayList();
    private ArrayList selectedTests7 = new ArrayList();
    private ArrayList selectedTests8 = new ArrayList();
    /**
     * Becomes true once any accordion is expanded or collapsed and is never reset on this screen;
     * it decides whether saving overwrites ConstantData even when nothing is ticked.
     */
    private boolean isLabtitleClicked = false;

    /**
     * Only the most recently built adapter per section is kept here, because setUpAdapter may
     * replace an adapter after restoring a saved selection.
     */
    RecyclerViewFAdapter mAdapter;
    RecyclerView2Adapter mAdapter2;
    RecyclerView3Adapter mAdapter3;
    RecyclerView4Adapter mAdapter4;
    RecyclerView5Adapter mAdapter5;
    RecyclerView6Adapter mAdapter6;
    RecyclerView7Adapter mAdapter7;
    RecyclerView8Adapter mAdapter8;

    /**
     * The order matters: setUpToolBar assigns saveBtn, which setUpListner then uses, and getValues
     * may call setUpAdapter right away, which needs the views bound in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_patienttest);
        init();
        getValuesFromIntent();
        setUpToolBar();
        getValues();
        setUpListner();
    }

    /**
     * patientId is forwarded unchanged to the sample-collection screen; a missing "position" extra
     * gives 0.
     */
    private void getValuesFromIntent() {
        patientId = getIntent().getStringExtra("patientId");
        position = getIntent().getIntExtra("position", 0);
    }

    /**
     * Creates the database helper, session and ConstantData handles and binds the eight accordions
     * with their lists; accordion n is paired with recyclerView n.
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
        recyclerView1 = (RecyclerView) findViewById(R.id.list_biochemistry);
        recyclerView2 = (RecyclerView) findViewById(R.id.list_2);
        recyclerView3 = (RecyclerView) findViewById(R.id.list_3);
        recyclerView4 = (RecyclerView) findViewById(R.id.list_4);
        recyclerView5 = (RecyclerView) findViewById(R.id.list_5);
        recyclerView6 = (RecyclerView) findViewById(R.id.list_6);
        recyclerView7 = (RecyclerView) findViewById(R.id.list_7);
        recyclerView8 = (RecyclerView) findViewById(R.id.list_8);

    }

    /**
     * This first read only checks whether headings are cached; getLabHeadingListFromDatabase reads
     * them again along with the tests.
     */
    private void getValues() {
        db.openDataBase();
        labHeadingList = db.getLabHeading();
        db.close();

        // An empty heading table means nothing has been cached yet, so the server fetch runs first
        // and reloads from the database when it succeeds.
        if (labHeadingList.size() == 0) {
            getLabHeadingListFromServer();
        } else {
            getLabHeadingListFromDatabase();
        }
    }

    /**
     * Every accordion gets an identical listener, so any expand or collapse in any section sets
     * the same flag.
     */
    private void setUpListner() {
        // Both callbacks set the flag, so the first toggle of any kind counts and later toggles
        // change nothing.
        accordionView.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView2.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView3.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView4.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView5.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView6.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView7.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        accordionView8.setOnExpandCollapseListener(new AccordionExpansionCollapseListener() {
            @Override
            public void onExpanded(AccordionView v) {
                isLabtitleClicked = true;
            }

            @Override
            public void onCollapsed(AccordionView v) {
                isLabtitleClicked = true;
            }
        });
        // Decides between three outcomes: save the current ticks and go on, go on while keeping
        // the selection already in ConstantData, or ask the user to pick a test.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records whether any row in any section has isChecked equal to 1; the other
                // values of isChecked count as unticked.
                boolean isTestSelected = false;
                //get test data from adapters
                testArrayList1 = RecyclerViewFAdapter.getTestArray();
                testArrayList2 = RecyclerView2Adapter.getTestArray();
                testArrayList3 = RecyclerView3Adapter.getTestArray();
                testArrayList4 = RecyclerView4Adapter.getTestArray();
                testArrayList5 = RecyclerView5Adapter.getTestArray();
                testArrayList6 = RecyclerView6Adapter.getTestArray();
                testArrayList7 = RecyclerView7Adapter.getTestArray();
                testArrayList8 = RecyclerView8Adapter.getTestArray();

                // The rows come from static getTestArray calls on each adapter class rather than
                // from the mAdapter fields, and any of them may be null.
                ArrayList<LabTestArray> checkedLabTestArrayList = new ArrayList<>();

                // A null list adds nothing and does not stop the scan of the later sections.
                if (testArrayList1 != null) {
                    for (LabTestArray arr : testArrayList1) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList2 != null) {
                    for (LabTestArray arr : testArrayList2) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList3 != null) {
                    for (LabTestArray arr : testArrayList3) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList4 != null) {
                    for (LabTestArray arr : testArrayList4) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList5 != null) {
                    for (LabTestArray arr : testArrayList5) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList6 != null) {
                    for (LabTestArray arr : testArrayList6) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList7 != null) {
                    for (LabTestArray arr : testArrayList7) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }
                if (testArrayList8 != null) {
                    for (LabTestArray arr : testArrayList8) {
                        if (arr.getIsChecked() == 1) {
                            checkedLabTestArrayList.add(arr);
                            isTestSelected = true;
                        }
                    }
                }

                // This branch runs when at least one test is checked.
                // The selection is written to ConstantData only after the user confirms with Ok.
                if (isTestSelected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Message");
                    builder.setMessage("Do you want to save and proceed?");
                    // setConstantDataArray runs before the next screen starts, so ConstantData
                    // already holds the new selection when that screen reads it.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setConstantDataArray();
                            Intent intent = new Intent(context, EditPatientSampleCollection_Activity.class);
                            intent.putExtra("patientId", patientId);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else if(constantData.getEdtlabTestArrays().size()!=0 && !(isTestSelected) && !(isLabtitleClicked)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Message");
                    builder.setMessage("Do you want to save and proceed?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ConstantData is left as it is on this path, so the next screen sees
                            // the selection from the earlier save.
                            Intent intent = new Intent(context, EditPatientSampleCollection_Activity.class);
                            intent.putExtra("patientId", patientId);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    // Shown when nothing is ticked and either no earlier selection exists or an
                    // accordion was toggled.
                    Utilities.showMessage(R.string.msg_selecttest, context);
                }
            }
        });

    }

    /**
     * Recollects the ticked rows from the adapters and stores them in ConstantData as test entries
     * plus one list of tick values per section. It is also called on back navigation, so leaving
     * the screen keeps the current ticks.
     */
    private void setConstantDataArray() {
        testArrayList1 = RecyclerViewFAdapter.getTestArray();
        testArrayList2 = RecyclerView2Adapter.getTestArray();
        testArrayList3 = RecyclerView3Adapter.getTestArray();
        testArrayList4 = RecyclerView4Adapter.getTestArray();
        testArrayList5 = RecyclerView5Adapter.getTestArray();
        testArrayList6 = RecyclerView6Adapter.getTestArray();
        testArrayList7 = RecyclerView7Adapter.getTestArray();
        testArrayList8 = RecyclerView8Adapter.getTestArray();

        //Get Checked Only
        ArrayList<LabTestArray> checkedLabTestArrayList = new ArrayList<>();

        // Each section is collected independently; a null list adds no rows.
        if (testArrayList1 != null) {
            for (LabTestArray arr : testArrayList1) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList2 != null) {
            for (LabTestArray arr : testArrayList2) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList3 != null) {
            for (LabTestArray arr : testArrayList3) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList4 != null) {
            for (LabTestArray arr : testArrayList4) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList5 != null) {
            for (LabTestArray arr : testArrayList5) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList6 != null) {
            for (LabTestArray arr : testArrayList6) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList7 != null) {
            for (LabTestArray arr : testArrayList7) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }
        if (testArrayList8 != null) {
            for (LabTestArray arr : testArrayList8) {
                if (arr.getIsChecked() == 1) {
                    checkedLabTestArrayList.add(arr);
                }
            }
        }

        // After any accordion toggle, the current state is written even when nothing is ticked,
        // which stores an empty test list while still setting the flag to true.
        if(isLabtitleClicked) {
            //store checked tests in ConstantData
            insertIntoLabTestResultMaster(checkedLabTestArrayList);
            // Marks that ConstantData now holds a selection from this screen.
            constantData.setFlag(true);
            ArrayList arr1 = new ArrayList();
            ArrayList arr2 = new ArrayList();
            ArrayList arr3 = new ArrayList();
            ArrayList arr4 = new ArrayList();
            ArrayList arr5 = new ArrayList();
            ArrayList arr6 = new ArrayList();
            ArrayList arr7 = new ArrayList();
            ArrayList arr8 = new ArrayList();

            // Each section stores one isChecked value per row in adapter order; rows with values
            // 0, 1, 0 give [0, 1, 0]. A null list leaves that section's stored value unchanged.
            if (testArrayList1 != null) {
                for (int i = 0; i < testArrayList1.size(); i++)
                    arr1.add(testArrayList1.get(i).getIsChecked());

                constantData.setEdtselectedTestArray1(arr1);
            }
            if (testArrayList2 != null) {
                for (int i = 0; i < testArrayList2.size(); i++)
                    arr2.add(testArrayList2.get(i).getIsChecked());

                constantData.setEdtselectedTestArray2(arr2);
            }
            if (testArrayList3 != null) {
                for (int i = 0; i < testArrayList3.size(); i++)
                    arr3.add(testArrayList3.get(i).getIsChecked());

                constantData.setEdtselectedTestArray3(arr3);
            }
            if (testArrayList4 != null) {
                for (int i = 0; i < testArrayList4.size(); i++)
                    arr4.add(testArrayList4.get(i).getIsChecked());

                constantData.setEdtselectedTestArray4(arr4);
            }
            if (testArrayList5 != null) {
                for (int i = 0; i < testArrayList5.size(); i++)
                    arr5.add(testArrayList5.get(i).getIsChecked());

                constantData.setEdtselectedTestArray5(arr5);
            }
            if (testArrayList6 != null) {
                for (int i = 0; i < testArrayList6.size(); i++)
                    arr6.add(testArrayList6.get(i).getIsChecked());

                constantData.setEdtselectedTestArray6(arr6);
            }
            if (testArrayList7 != null) {
                for (int i = 0; i < testArrayList7.size(); i++)
                    arr7.add(testArrayList7.get(i).getIsChecked());

                constantData.setEdtselectedTestArray7(arr7);
            }
            if (testArrayList8 != null) {
                for (int i = 0; i < testArrayList8.size(); i++)
                    arr8.add(testArrayList8.get(i).getIsChecked());

                constantData.setEdtselectedTestArray8(arr8);
            }
        }else{
            // Without a toggle, ConstantData is overwritten only when at least one test is ticked;
            // otherwise the earlier data stays and only the flag changes.
            if (checkedLabTestArrayList.size() != 0) {
                //store checked tests in ConstantData
                insertIntoLabTestResultMaster(checkedLabTestArrayList);
                constantData.setFlag(true);
                ArrayList arr1 = new ArrayList();
                ArrayList arr2 = new ArrayList();
                ArrayList arr3 = new ArrayList();
                ArrayList arr4 = new ArrayList();
                ArrayList arr5 = new ArrayList();
                ArrayList arr6 = new ArrayList();
                ArrayList arr7 = new ArrayList();
                ArrayList arr8 = new ArrayList();

                if (testArrayList1 != null) {
                    for (int i = 0; i < testArrayList1.size(); i++)
                        arr1.add(testArrayList1.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray1(arr1);
                }
                if (testArrayList2 != null) {
                    for (int i = 0; i < testArrayList2.size(); i++)
                        arr2.add(testArrayList2.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray2(arr2);
                }
                if (testArrayList3 != null) {
                    for (int i = 0; i < testArrayList3.size(); i++)
                        arr3.add(testArrayList3.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray3(arr3);
                }
                if (testArrayList4 != null) {
                    for (int i = 0; i < testArrayList4.size(); i++)
                        arr4.add(testArrayList4.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray4(arr4);
                }
                if (testArrayList5 != null) {
                    for (int i = 0; i < testArrayList5.size(); i++)
                        arr5.add(testArrayList5.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray5(arr5);
                }
                if (testArrayList6 != null) {
                    for (int i = 0; i < testArrayList6.size(); i++)
                        arr6.add(testArrayList6.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray6(arr6);
                }
                if (testArrayList7 != null) {
                    for (int i = 0; i < testArrayList7.size(); i++)
                        arr7.add(testArrayList7.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray7(arr7);
                }
                if (testArrayList8 != null) {
                    for (int i = 0; i < testArrayList8.size(); i++)
                        arr8.add(testArrayList8.get(i).getIsChecked());

                    constantData.setEdtselectedTestArray8(arr8);
                }
            }else{
                // Nothing ticked and no toggle: the flag is cleared, but the earlier test list and
                // section arrays in ConstantData are left in place.
                constantData.setFlag(false);
            }
        }
    }

    /**
     * Replaces the edit-session fields in ConstantData with fresh values for a new entry and with
     * copies of the ticked tests. Any exception is only printed, so the fields written before the
     * failure stay changed.
     */
    private void insertIntoLabTestResultMaster(ArrayList<LabTestArray> checkedLabTestArrayList) {
        try {
            // The time is formatted once, so the date and time written below come from the same
            // instant.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String time = sdf.format(new Date());
            // The pattern has exactly one space, so split yields two parts: the dd/MM/yyyy date
            // and the HH:mm:ss time.
            String[] split = time.split(" ");
            String date = split[0];
            String time_ = split[1];

            ConstantData.getInstance().setEdtcollectedOn(date);
            // The bill amount, treatment, collection, barcode, sample count and doctor fields are
            // blanked so the next screen starts from empty values.
            ConstantData.getInstance().setEdtbillAmount("");
            ConstantData.getInstance().setEdtdateOfEntry(date);
            ConstantData.getInstance().setEdttreatmentId("");
            ConstantData.getInstance().setEdttimeOfEntry(time_);
            ConstantData.getInstance().setEdtcollectedDate("");
            ConstantData.getInstance().setEdtcollectedTime("");
            ConstantData.getInstance().setEdthllBarcode("");
            ConstantData.getInstance().setEdttotalSampleCnt("");
            ConstantData.getInstance().setEdtrefDoctor("");
            ArrayList<LabTestArray> labTestArrayList = new ArrayList<>();

            // Each entry is a new LabTestArray carrying only the test id, the name, today's date
            // and an empty result-master id; other fields of the source row are not copied.
            for (LabTestArray mainlistArray : checkedLabTestArrayList) {
                LabTestArray testArray = new LabTestArray();
                testArray.setTestId(mainlistArray.getTestId());
                testArray.setTest_result_master_id("");
                testArray.setDateOfEntry(date);
                testArray.setTestName(mainlistArray.getTestName());
                labTestArrayList.add(testArray);
            }
            // The whole list is replaced rather than appended to, so tests unticked since the last
            // save drop out.
            ConstantData.getInstance().setEdtlabTestArrays(labTestArrayList);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the accordion titles, splits the tests into eight sections and attaches the adapters,
     * then rebuilds any section that has a saved selection in ConstantData.
     */
    private void setUpAdapter() {
        // If there are fewer than eight headings, get throws, the catch below prints it, and no
        // titles, lists or adapters are set.
        try {
            //set title to Accordian
            String heading1 = labHeadingList.get(0).getHeading();
            String heading2 = labHeadingList.get(1).getHeading();
            String heading3 = labHeadingList.get(2).getHeading();
            String heading4 = labHeadingList.get(3).getHeading();
            String heading5 = labHeadingList.get(4).getHeading();
            String heading6 = labHeadingList.get(5).getHeading();
            String heading7 = labHeadingList.get(6).getHeading();
            String heading8 = labHeadingList.get(7).getHeading();
            // The title at heading position n is shown over the tests whose headingId is the
            // string n+1, so this pairing depends on the order getLabHeading returns.
            accordionView.setHeadingString(heading1);
            accordionView2.setHeadingString(heading2);
            accordionView3.setHeadingString(heading3);
            accordionView4.setHeadingString(heading4);
            accordionView5.setHeadingString(heading5);
            accordionView6.setHeadingString(heading6);
            accordionView7.setHeadingString(heading7);
            accordionView8.setHeadingString(heading8);

            // These locals shadow the fields of the same names; the save path later reads the
            // adapters, not these lists.
            ArrayList<LabTestArray> testArrayList1 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList2 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList3 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList4 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList5 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList6 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList7 = new ArrayList<>();
            ArrayList<LabTestArray> testArrayList8 = new ArrayList<>();

            //make a list for every accordian list
            for (LabTestArray arr : labTestArrayList) {
                // Only headingId values "1" to "8" are placed; a test with any other id appears in
                // no section.
                String headingId = arr.getHeadingId();
                if (headingId.equals("1")) {
                    testArrayList1.add(arr);
                } else if (headingId.equals("2")) {
                    testArrayList2.add(arr);
                } else if (headingId.equals("3")) {
                    testArrayList3.add(arr);
                } else if (headingId.equals("4")) {
                    testArrayList4.add(arr);
                } else if (headingId.equals("5")) {
                    testArrayList5.add(arr);
                } else if (headingId.equals("6")) {
                    testArrayList6.add(arr);
                } else if (headingId.equals("7")) {
                    testArrayList7.add(arr);
                } else if (headingId.equals("8")) {
                    testArrayList8.add(arr);
                }
            }
            // The first build uses the still-empty selectedTests fields, so no saved selection is
            // applied yet.
            mAdapter = new RecyclerViewFAdapter(testArrayList1, context, selectedTests1);
            mAdapter2 = new RecyclerView2Adapter(testArrayList2, context, selectedTests2);
            mAdapter3 = new RecyclerView3Adapter(testArrayList3, context, selectedTests3);
            mAdapter4 = new RecyclerView4Adapter(testArrayList4, context, selectedTests4);
            mAdapter5 = new RecyclerView5Adapter(testArrayList5, context, selectedTests5);
            mAdapter6 = new RecyclerView6Adapter(testArrayList6, context, selectedTests6);
            mAdapter7 = new RecyclerView7Adapter(testArrayList7, context, selectedTests7);
            mAdapter8 = new RecyclerView8Adapter(testArrayList8, context, selectedTests8);

            // vertical RecyclerView
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            // Each list needs its own manager because a RecyclerView will not accept a
            // LayoutManager that is already attached to another one.
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager6 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager7 = new LinearLayoutManager(getApplicationContext());
            LinearLayoutManager mLayoutManager8 = new LinearLayoutManager(getApplicationContext());

            recyclerView1.setLayoutManager(mLayoutManager);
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

            // Attaching the adapters here means every list shows its rows even when no saved
            // selection exists.
            recyclerView1.setAdapter(mAdapter);
            recyclerView2.setAdapter(mAdapter2);
            recyclerView3.setAdapter(mAdapter3);
            recyclerView4.setAdapter(mAdapter4);
            recyclerView5.setAdapter(mAdapter5);
            recyclerView6.setAdapter(mAdapter6);
            recyclerView7.setAdapter(mAdapter7);
            recyclerView8.setAdapter(mAdapter8);

            //setcheckedBox values!
            selectedTests1 = constantData.getEdtselectedTestArray1();
            // A non-empty saved list replaces that section's adapter with one built from it; an
            // empty list keeps the first adapter.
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
        } catch (Exception e) {
            // Any failure, including fewer than eight headings, is printed and the screen stays as
            // far as it got.
            e.printStackTrace();
        }
    }

    /**
     * Reads headings and tests together and builds the lists only when both are present; otherwise
     * it starts the server fetch. The server task also calls this method after a successful fetch.
     */
    private void getLabHeadingListFromDatabase() {
        try {
            labHeadingList = new ArrayList<>();
            db.openDataBase();
            labHeadingList = db.getLabHeading();
            labTestArrayList = db.getTestArray();
            db.close();

            // Headings with no tests, or tests with no headings, both count as missing data and
            // lead to a new fetch.
            if (labHeadingList.size() != 0 && labTestArrayList.size() != 0) {
                setUpAdapter();
            } else {
                getLabHeadingListFromServer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With no connection, only a message is shown and the lists stay empty until the screen is
     * opened again.
     */
    private void getLabHeadingListFromServer() {
        if (Utilities.isInternetAvailable(context)) {
            GetLabHeadingListFromServer getLabHeadingListFromServer = new GetLabHeadingListFromServer();
            getLabHeadingListFromServer.execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    /**
     * Fetches the heading-and-test list from the server, writes it into the local database in the
     * background, and on the main thread either reloads from the database or shows the returned
     * text.
     */
    public class GetLabHeadingListFromServer extends AsyncTask<String, Void, String> {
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
            // Only the exact word Success, in any case, triggers the reload; every other result is
            // an error or status text shown to the user.
            if (result.equalsIgnoreCase("Success")) {
                getLabHeadingListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // The result starts as the server's message and is replaced by the status only when
            // the status is Success, so a failing call shows the server's own message.
            String message = "";
            try {
                // The call is made with an empty parameter list, and the JSON reply is mapped onto
                // LabHeadingList_OutputPojo.
                String response = WebServiceCall.HLLAPICall("getLabHeadingList", new ArrayList<>());
                Gson gson = new Gson();
                LabHeadingList_OutputPojo labHeadingList_outputPojo = gson.fromJson(response, LabHeadingList_OutputPojo.class);
                String status_outputpojo = labHeadingList_outputPojo.getStatus();
                message = labHeadingList_outputPojo.getMessage();

                // Rows are written only when the status reads Success in any case; any other
                // status skips the database writes.
                if (status_outputpojo.equalsIgnoreCase("Success")) {
                    ArrayList<LabHeadingList> labHeadingLists = new ArrayList<>();
                    labHeadingLists = labHeadingList_outputPojo.getOutput();
                    if (labHeadingLists.size() > 0) {
                        // Each row carries both its heading and one test, so a heading insert runs
                        // once for every test listed under it.
                        for (LabHeadingList list : labHeadingLists) {
                            String headingId = list.getHeadingId();
                            String heading = list.getHeading();
                            String headingCode = list.getHeadingCode();
                            String testId = list.getTestId();
                            String testName = list.getTestName();
                            String testRate = list.getTestRate();
                            String testCode = list.getTestCode();
                            String dh = list.getDH();
                            String phc = list.getPHC();
                            String rh = list.getRH();

                            db.insertLabHeading(headingId, heading, headingCode,"");
                            db.insertLabTest(testId, testCode, testName, testRate, headingId,"", dh, phc, rh);
                        }
                    } else {
                        // An empty output under a Success status is turned into an error text, so
                        // onPostExecute does not reload from an empty database.
                        status_outputpojo = "Empty lab heading list.";
                    }
                    // On success this makes the returned value read Success, which is what
                    // onPostExecute checks.
                    message = status_outputpojo;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the result and is shown to the user.
                message = e.toString();
            }
            return message;
        }
    }

    /**
     * Besides setting the back icon and the title, this binds saveBtn, so it must run before
     * setUpListner.
     */
    private void setUpToolBar() {
        ImageButton toolLeftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolTitle = (TextView) findViewById(R.id.tool_titile);
        toolLeftBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Tests");
        saveBtn = (Button) findViewById(R.id.btn_save_accordian);

        // The toolbar back button saves the current ticks into ConstantData before closing, just
        // like the system back key.
        toolLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConstantDataArray();
                finish();
            }
        });
    }
    /**
     * The ticks are stored even on back navigation, so returning to this screen can restore them
     * through setUpAdapter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, and its effect on ConstantData still happens while
        // the activity is finishing.
        setConstantDataArray();
        finish();
    }
}
