/*
 * Shows terms and conditions as a numbered RecyclerView list, one list_row_tandc row per
 * OutputBean. The constructor keeps the caller's list, and each bind writes the entry's text
 * prefixed with its 1-based number.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TermsAndConditionListModel;

import java.util.List;

public class TermsAndConditionAdapter extends RecyclerView.Adapter<TermsAndConditionAdapter.MyViewHolder> {

    private List<TermsAndConditionListModel.OutputBean> tandclist;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tandc;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tandc = itemView.findViewById(R.id.tv_tandc);
        }
    }

    public TermsAndConditionAdapter(Context context, List<TermsAndConditionListModel.OutputBean> tandclist) {
        this.context = context;
        this.tandclist = tandclist;
    }

    @Override
    public TermsAndConditionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.list_row_tandc, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos1) {

        // Numbering adds one to the bound position, so position 0 shows "1. " followed by the text
        // and position 4 shows "5. ".
        holder.tv_tandc.setText((pos1+1)+". " + tandclist.get(pos1).getTermsAndCondition());

    }

    @Override
    public int getItemCount() {
        // The row count is read from the list on each call, so added entries appear once the
        // adapter is notified.
        return tandclist.size();
    }


}
