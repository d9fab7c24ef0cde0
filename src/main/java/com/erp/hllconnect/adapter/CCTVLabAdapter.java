/*
 * Lists lab names in a RecyclerView, each with a one-based serial number, from the list given to
 * the constructor.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CCTVApiModel;

import java.util.List;

public class CCTVLabAdapter extends RecyclerView.Adapter<CCTVLabAdapter.MyViewHolder> {
    private List<CCTVApiModel.OutputBean> resultArrayList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_srno, tv_labname;

        public MyViewHolder(View view) {
            super(view);
            tv_srno = view.findViewById(R.id.tv_srno);
            tv_labname = view.findViewById(R.id.tv_labname);
        }
    }


    public CCTVLabAdapter(Context context, List<CCTVApiModel.OutputBean> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_cctv_lab, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String labName = resultArrayList.get(position).getLabname();
        // Upper-cased in the default locale; a null lab name throws here.
        holder.tv_labname.setText(labName.toUpperCase());
        // Serial numbers come from the position, so row 0 shows "1".
        holder.tv_srno.setText((position + 1) + "");
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then pools holders
     * per position and inflates a fresh row for each position instead of reusing one from another
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
