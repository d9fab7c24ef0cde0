/*
 * Builds checkbox rows from a static list of LabTestArray tests, one row per test named by
 * getTestName. A row's checked state comes from the Integer stored at its index in selectedTests.
 * The listener set in onBindViewHolder writes each toggle back both to that index, as
 * Integer.valueOf(1) or Integer.valueOf(0), and to the item's isChecked field. The static
 * getTestArray returns the list held by the last adapter constructed, so callers can read the
 * chosen tests from it.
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

public class RecyclerViewFAdapter extends RecyclerView.Adapter<RecyclerViewFAdapter.MyViewHolder> {
    Context mContext;
    /**
     * Static, so every instance of this class reads and writes the same list.
     */
    static ArrayList<LabTestArray> testArray;
    ArrayList<String> itemList;
    ArrayList selectedTests;

    public RecyclerViewFAdapter(ArrayList<LabTestArray> testArrayList, Context context, ArrayList  selectedTests) {
        this.itemList = itemList;
        this.testArray =testArrayList;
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
            // Detached before the box is updated, so setChecked on a recycled holder does not run
            // the listener left from an earlier bind and overwrite another row's selection.
            holder.chkBox.setOnCheckedChangeListener(null);
            String itemName=testArray.get(position).getTestName();
            holder.chkBox.setText(itemName);
            holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b==true)
                    {
                        testArray.get(position).setIsChecked(1);
                        // Only indices that exist in selectedTests are written; a shorter list
                        // leaves later rows recorded in isChecked alone.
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
            // Unboxes the stored Integer; a row whose index is absent from selectedTests throws,
            // the catch prints the trace, and the box keeps the state left from the holder's last
            // use.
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
