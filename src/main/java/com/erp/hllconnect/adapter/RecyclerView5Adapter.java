/*
 * Shows each lab test as a checkbox row and tracks which are ticked in two places: the isChecked
 * flag on each LabTestArray, and an Integer 1 or 0 at the same index of the caller's selectedTests
 * list. Binding reads the tick from selectedTests, and a tap writes the new state into both. The
 * test list is static, so getTestArray returns the list of the most recently constructed adapter
 * of this class.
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

public class RecyclerView5Adapter extends RecyclerView.Adapter<RecyclerView5Adapter.MyViewHolder> {
    Context context;
    /**
     * Static, so all instances share it and each constructor call replaces it.
     */
    static ArrayList<LabTestArray> testArray;
    ArrayList selectedTests;

    public RecyclerView5Adapter(ArrayList<LabTestArray> testArrayList, Context context, ArrayList  selectedTests) {
        this.testArray = testArrayList;
        this.context = context;
        this.selectedTests=selectedTests;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.accordion_list_row, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            holder.chkBox.setOnCheckedChangeListener(null);
            String itemName=testArray.get(position).getTestName();
            holder.chkBox.setText(itemName);
            // Captures the bind-time position; selectedTests is written only when that index
            // exists, while isChecked is always updated.
            holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             if(b==true)
             {
                 testArray.get(position).setIsChecked(1);
                 if(position<selectedTests.size())
                     selectedTests.set(position, Integer.valueOf(1));
             }
             else
             {
                 testArray.get(position).setIsChecked(0);
                 if(position<selectedTests.size())
                     selectedTests.set(position, Integer.valueOf(0));
             }
                }
            });
            // This runs after the listener is attached, so a change of state here fires it and
            // writes the same value back into both lists. If selectedTests is shorter than
            // position, this throws, and the catch leaves the recycled row's previous tick
            // showing.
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
