/*
 * Shows one card per facility category, with a grouped facility count and the category name
 * followed by " LEVEL". Cards within the length of the supplied colour array get a fixed colour by
 * position; later cards get a random colour from the array.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.FacilityTypeList;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class FacilityTypeListAdapter extends RecyclerView.Adapter<FacilityTypeListAdapter.MyViewHolder>{


    private List<FacilityTypeList> resultArrayList;
    private Context context;
    private int colorArray[];


    public FacilityTypeListAdapter(Context context, int[] colorArray, List<FacilityTypeList> facilityTypeArrayList) {

        this.context = context;
        this.resultArrayList = facilityTypeArrayList;
        this.colorArray = colorArray;
    }


    @Override
    public FacilityTypeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_row_facilitytype, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        FacilityTypeList item = resultArrayList.get(position);

        // FACILITY_COUNT must parse as an int, or NumberFormatException is thrown. US grouping
        // turns "12345" into "12,345".
        holder.tv_facilitycount.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item.getFACILITY_COUNT())));
        holder.tv_facilitytype.setText(item.getFtypeCat() + " LEVEL");

        // With 4 colours, positions 0 to 3 get colours 0 to 3 every time. Position 4 and beyond
        // pick an index from 0 to 3 at random on each bind, so their colour can change when the
        // card is rebound.
        if(position < colorArray.length){
            holder.cv_innercardview.setCardBackgroundColor(colorArray[position]);
        } else {
            holder.cv_innercardview.setCardBackgroundColor(colorArray[(int) (Math.random() * colorArray.length)]);
        }

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_facilitycount, tv_facilitytype;
        private CardView cv_innercardview;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        private MyViewHolder(View v) {
            super(v);

            cv_innercardview = v.findViewById(R.id.cv_innercardview);
            tv_facilitycount = v.findViewById(R.id.tv_facilitycount);
            tv_facilitytype = v.findViewById(R.id.tv_facilitytype);

        }
    }


}
