/*
 * Lists camp documents in a RecyclerView, one list_row_campdoclist row per entry, setting each
 * row's document name from the list given to the constructor.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampDocumentList;

import java.util.List;

public class CampDocument extends RecyclerView.Adapter<CampDocument.MyViewHolder> {


    private List<CampDocumentList> campDocList;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_docname, tv_viewdoc;

        public MyViewHolder(View view) {
            super(view);

            tv_docname = view.findViewById(R.id.tv_docname);
            tv_viewdoc = view.findViewById(R.id.tv_viewdoc);

        }
    }


    public CampDocument(Context context, List<CampDocumentList> campDocList) {
        this.campDocList = campDocList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_campdoclist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reads the caller's list on every bind, so the row shows the entry at this position as it
        // stands when bound.
        holder.tv_docname.setText(campDocList.get(position).getDocName());

    }


    @Override
    public int getItemCount() {
        // Row count is the list's size at each call, so entries added later appear once the
        // adapter is notified.
        return campDocList.size();
    }
}
