/*
 * Turns a LabTestArray list into checkbox rows labelled with test names and mirrors each box in
 * two places: the item's isChecked value and the Integer at the matching index of the caller's
 * selectedTests list. Binding reads selectedTests to decide the box state, and the listener
 * attached during binding records user toggles in both places. Because testArray is static, each
 * new adapter replaces the list that getTestArray returns to other code.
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

public class RecyclerView8Adapter extends RecyclerView.Adapter<RecyclerView8Adapter.MyViewHolder> {
    Context context;
    static ArrayList<LabTestArray> testArray;
    ArrayList selectedTests;

    public RecyclerView8Adapter(ArrayList<LabTestArray> testArrayList, Context context, ArrayList selectedTests) {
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
            // Holders are recycled, so the old listener must go before setChecked; otherwise
            // setting this row's box would trigger the listener captured for the row the holder
            // showed before.
            holder.chkBox.setOnCheckedChangeListener(null);
            String itemName=testArray.get(position).getTestName();
            holder.chkBox.setText(itemName);
            holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b==true)
                    {
                        testArray.get(position).setIsChecked(1);
                        // Writes 1 only when the index exists in selectedTests, so a shorter list
                        // is left unchanged while the item flag still updates.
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
            // Example: selectedTests [1, 0] checks row 0 and clears row 1; a non-Integer entry or
            // a list shorter than testArray throws, and the exception is only printed.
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
