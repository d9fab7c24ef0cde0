/*
 * Binds PathoItemLabels entries into rows that show an item text and its label text. Both text
 * views get long-click listeners that return false, so a long click is reported as not consumed.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PathoItemLabels;

import java.util.List;

public class PathoItemLabelAdapter extends RecyclerView.Adapter<PathoItemLabelAdapter.MyViewHolder> {

    private Context context;
    private List<PathoItemLabels> pathoItemLabelsList;

    public PathoItemLabelAdapter(Context context, List<PathoItemLabels> pathoItemLabelsList) {
        this.pathoItemLabelsList = pathoItemLabelsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_pathoitemlabel, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item and label are read from the held list at each bind, so the rows reflect the
        // list's contents at bind time.
        holder.tv_item.setText(pathoItemLabelsList.get(position).getItems());
        holder.tv_label.setText(pathoItemLabelsList.get(position).getLabels());

        // Returning false marks the long click as not handled, so any default long-click handling
        // on the view still runs.
        holder.tv_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        holder.tv_label.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathoItemLabelsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item, tv_label;

        public MyViewHolder(View view) {
            super(view);
            tv_item = (TextView) view.findViewById(R.id.tv_item);
            tv_label = (TextView) view.findViewById(R.id.tv_label);
        }
    }
}
