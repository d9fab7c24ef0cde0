/*
 * Displays the tests in testArray as a checklist with one accordion row per test, and keeps the
 * selection in step between the view and the data. Each bind sets the checkbox from the Integer at
 * that row's index in selectedTests, and the listener installed afterwards copies a user's toggle
 * into both the LabTestArray isChecked flag and selectedTests. getTestArray is static and returns
 * the shared static list, which the latest constructor call has set.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabTestArray;

import java.util.ArrayList;

public class RecyclerView9Adapter extends RecyclerView.Adapter<RecyclerView9Adapter.MyViewHolder> {
    Context context;
    static ArrayList<LabTestArray> testArray;
    ArrayList selectedTests;

    public RecyclerView9Adapter(ArrayList<LabTestArray> testArrayList, Context context, ArrayList selectedTests) {
        this.testArray = testArrayList;
        this.context = context;
        this.selectedTests=selectedTests;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.accordion_list_row, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Must run before setChecked: a reused holder still carries a listener bound to its
            // earlier position, and setChecked would fire it.
            holder.chkBox.setOnCheckedChangeListener(null);
            String itemName=testArray.get(position).getTestName();
            holder.chkBox.setText(itemName);
            // position is captured as final, so this listener writes only to the index this holder
            // was bound to, until the next bind replaces it.
            holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b==true)
                    {
                        testArray.get(position).setIsChecked(1);
                        // Positions past the end of selectedTests update only the item flag.
                        if(position<selectedTests.size())
                            selectedTests.set(position, 1);
                    }
                    else
                    {
                        testArray.get(position).setIsChecked(0);
                        if(position<selectedTests.size())
                            selectedTests.set(position, 0);
                    }
                }
            });
            // Any value other than an Integer equal to 1, such as 0, leaves the box unchecked; a
            // missing index throws and is printed by the catch.
            if(((Integer) selectedTests.get(position)).intValue()==1)
            {
                holder.chkBox.setChecked(true);
            }
            else
            {
                holder.chkBox.setChecked(false);

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return testArray.size();
    }

    public static ArrayList<LabTestArray> getTestArray()
    {
        return testArray;
    }

    public class MyViewHolder extends  RecyclerView.ViewHolder {
        CheckBox chkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            chkBox = (CheckBox) itemView.findViewById(R.id.accordion_row_chkbox_id);
        }
    }

}
