/*
 * Lays out one RecyclerView card per designation, each showing a user count and a designation
 * name. Views come from grid_row_teamdesig and are cached in MyViewHolder. onBindViewHolder
 * formats the count and picks the card colour from the colour array passed to the constructor.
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
import com.erp.hllconnect.model.TeamList;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.MyViewHolder> {

    private List<TeamList> resultArrayList;
    private Context context;
    private int[] colorArray;
    private int designationID =0 ,divisionId,labcode,DISTLGDCODE;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_facilitycount, tv_facilitytype;
        private CardView cv_innercardview;

        private MyViewHolder(View itemView) {
            super(itemView);
            cv_innercardview = itemView.findViewById(R.id.cv_innercardview);
            tv_facilitycount = itemView.findViewById(R.id.tv_facilitycount);
            tv_facilitytype = itemView.findViewById(R.id.tv_facilitytype);
        }
    }

    public TeamListAdapter(Context context, int[] colorArray, List<TeamList> resultArrayList, int DIVISIONID, int LABCODE, int DISTLGDCODE, int DESIGNATIONID) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.colorArray = colorArray;
        this.divisionId = DIVISIONID;
        this.labcode = LABCODE;
        this.DISTLGDCODE = DISTLGDCODE;
        this.designationID = DESIGNATIONID;

    }

    @Override
    public TeamListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.grid_row_teamdesig, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int posi) {
        final int pos = holder.getAdapterPosition();
        final TeamList currentResult = resultArrayList.get(pos);

        // The count string must parse as an int, or Integer.parseInt throws NumberFormatException.
        // US formatting turns "4500" into 4,500.
        String usersCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(currentResult.getUSERS_COUNT()));
        holder.tv_facilitycount.setText(usersCount);
        holder.tv_facilitytype.setText(currentResult.getDESGNAME());

        // The first colorArray.length cards take the colour at their own index, so with five
        // colours, cards 0 to 4 get colours 0 to 4.
        if (pos < colorArray.length) {
            holder.cv_innercardview.setCardBackgroundColor(colorArray[pos]);
        } else {
            // Later cards pick a random index. Math.random() is in [0, 1), so with five colours a
            // draw of 0.73 gives 3.65, which intValue truncates to index 3. The colour can change
            // each time the card is rebound. An empty array throws ArrayIndexOutOfBoundsException
            // on the first card.
            Double ran = Math.random() * colorArray.length;
            holder.cv_innercardview.setCardBackgroundColor(colorArray[ran.intValue()]);
        }
    }



    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

}
