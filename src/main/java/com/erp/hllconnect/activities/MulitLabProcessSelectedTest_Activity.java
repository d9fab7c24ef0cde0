/*
 * Lets the user tick or untick tests taken from the ConstantData singleton and then hand the list
 * back. setDefaults loads the list into a RecyclerView and sets the "check all" box from it. Row
 * checkboxes and the static checkAll box update each other through click listeners that write each
 * row's checked flag. The OK button, the toolbar back button and the system back key all go
 * through saveSelectedTests. It stores the list and closes only when at least one test is checked.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MultiLabOrderPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

public class MulitLabProcessSelectedTest_Activity extends Activity {
    private RecyclerView rv_orderlist;
    private Context context;
    private UserSessionManager session;
    /**
     * Rows shown and edited here. It is replaced in setDefaults by the list from ConstantData, and
     * the adapter reads it at bind time.
     */
    private ArrayList<MultiLabOrderPojo> MultiLabOrderList;
    private ArrayList<MultiLabOrderPojo> selctedMultiLabOrderList;
    private Button saveBtn;
    private MultiLabOrderPojo multiLabOrderPojo;
    private RecyclerView.LayoutManager layoutManager;
    private MultiLabProcessOrderAdapter processOrderAdapter;
    /**
     * Static, so the adapter's row listeners can reach it. onDestroy clears it when it belongs to
     * this instance.
     */
    public static CheckBox checkAll;
    public static SparseBooleanArray mChecked = new SparseBooleanArray();
    private String MultiLabOrderListjson;
    private static boolean isNotAdded = true;
    private static int count = 0;
    private ConstantData constantData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulitlab_process_selectedtest);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();

    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        layoutManager = new LinearLayoutManager(context);
        checkAll = (CheckBox) findViewById(R.id.chkAll);
        rv_orderlist = (RecyclerView)findViewById(R.id.rv_orderlist);
        rv_orderlist.setLayoutManager(layoutManager);
        selctedMultiLabOrderList = new ArrayList<>();
        MultiLabOrderList = new ArrayList<>();
        multiLabOrderPojo = new MultiLabOrderPojo();
        constantData = ConstantData.getInstance();

    }


    private void setDefaults() {
        // The adapter reads the field lazily, so setting it before the count loop is fine. For
        // example, 3 rows with 3 checked turns the header box on, and 3 rows with 2 checked turns
        // it off. An empty list gives 0 == 0, which also turns it on.
        MultiLabOrderList = constantData.getMultiLabSelectedTests();
        rv_orderlist.setAdapter(new MultiLabProcessOrderAdapter());

        int count = 0;
        for (int i = 0; i < MultiLabOrderList.size(); i++) {
            if (MultiLabOrderList.get(i).isChecked()) {
                count++;
            }
        }
        if (count == MultiLabOrderList.size()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    private void setEventListner() {
        // By the time onClick runs the box has already toggled, so isChecked() is the new state to
        // copy into every row.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < MultiLabOrderList.size(); i++) {
                    MultiLabProcessOrderAdapter.MyViewHolder myViewHolder = (MultiLabProcessOrderAdapter.MyViewHolder) rv_orderlist.findViewHolderForAdapterPosition(i);
                    // rows that are not laid out have no holder; they pick up the state when bound
                    if (((CheckBox) v).isChecked()) {
                        if (myViewHolder != null) {
                            myViewHolder.checkbox.setChecked(true);
                        }
                        MultiLabOrderList.get(i).setChecked(true);
                    } else {
                        if (myViewHolder != null) {
                            myViewHolder.checkbox.setChecked(false);
                        }
                        MultiLabOrderList.get(i).setChecked(false);
                    }
                }
            }
        });
    }


    private void setUpToolBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        saveBtn = (Button) findViewById(R.id.btn_save_accordian);
        saveBtn.setText("OK");
        // OK and the toolbar back button share one path, so leaving always goes through the same
        // at-least-one-test check.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSelectedTests();
            }
        });
        backBtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Order List");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedTests();
            }
        });
    }

    /**
     * Scans every row for a checked flag. If one is found, the whole list, including unchecked
     * rows, goes back to ConstantData and the screen closes. Otherwise a message is shown and the
     * user stays on the screen.
     */
    private void saveSelectedTests() {
        boolean valSaved = false;
        for (MultiLabOrderPojo s : MultiLabOrderList) {
            if (s.isChecked()) {
                valSaved = true;
            }
        }
        if (valSaved) {
            constantData.setMultiLabSelectedTests(MultiLabOrderList);
            finish();
        } else {
            Utilities.showMessageString("Please Select Atleast One Test", context);
        }
    }

    /**
     * super is not called, so the back key closes the screen only through saveSelectedTests.
     */
    @Override
    public void onBackPressed() {
        saveSelectedTests();
    }

    /**
     * The reference comparison keeps a newer instance's checkAll from being cleared. Dropping our
     * own keeps the static field from holding a view of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (checkAll != null && checkAll.getContext() == this) {
            checkAll = null;
        }
        super.onDestroy();
    }

    /**
     * Binds each row to the entry at the same index in MultiLabOrderList, showing the order number
     * and a 1-based serial number.
     */
    public class MultiLabProcessOrderAdapter  extends RecyclerView.Adapter<MultiLabProcessOrderAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_selectedorder, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv_orderno.setText(MultiLabOrderList.get(position).getOrderNo());
            holder.tv_srno.setText(String.valueOf(position+1));
            holder.checkbox.setChecked(MultiLabOrderList.get(position).isChecked());
            // A click listener is used instead of a checked-change listener, so the setChecked
            // call above during rebinding does not write back into the list.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        MultiLabOrderList.get(position).setChecked(true);
                    } else {
                        MultiLabOrderList.get(position).setChecked(false);
                    }
                    // Keeps the header box in step after each single-row change.
                    if (isAllValuesChecked(MultiLabOrderList)) {
                        checkAll.setChecked(true);
                    } else {
                        checkAll.setChecked(false);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return MultiLabOrderList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_orderno, tv_testname, tv_srno;
            public CheckBox checkbox;

            public MyViewHolder(View view) {
                super(view);
                tv_orderno = (TextView) view.findViewById(R.id.tv_orderno);
                tv_testname = (TextView) view.findViewById(R.id.tv_testname);
                tv_srno = (TextView) view.findViewById(R.id.tv_srno);
                checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            }
        }

        /**
         * Stops at the first unchecked row and returns false. It returns true when every row is
         * checked, including for an empty list.
         */
        private boolean isAllValuesChecked(ArrayList<MultiLabOrderPojo> multiLabItemsList) {
            boolean isallchkValue = true;
            for (int k = 0; k < multiLabItemsList.size(); k++) {
                if (multiLabItemsList.get(k).isChecked() == false) {
                    isallchkValue = false;
                    break;
                } else {

                    isallchkValue = true;
                }
            }
            return isallchkValue;
        }



    }



}
