/*
 * Shows uploaded document names as one text row per MyUploadedDocuments item. Each newly inflated
 * row plays a short animation that grows it vertically.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MyUploadedDocuments;

import java.util.List;

public class UploadedDocsListAdapter extends RecyclerView.Adapter<UploadedDocsListAdapter.MyViewHolder> {

    Context context;
    List<MyUploadedDocuments> resultArrayList;


    public UploadedDocsListAdapter(Context context, List<MyUploadedDocuments> resultArrayList) {

        this.context = context;
        this.resultArrayList = resultArrayList;


    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView docNameTv;

        public MyViewHolder(View view) {
            super(view);


            docNameTv = (TextView) view.findViewById(R.id.txt_docname);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's stored context for the inflater rather than the parent's.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.list_row_doc, parent, false);
        // X scale stays 1 while Y scale goes from 0 to 1 over 500 ms about the default top-left
        // pivot, so the row unfolds downward. It plays only when a row is created, not when a
        // recycled row is bound again.
        Animation anim = new ScaleAnimation(1, 1, 0, 1);
        anim.setDuration(500);
        v.startAnimation(anim);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Only the document name is shown, and the list must be non-null with at least position+1
        // items.
        holder.docNameTv.setText(resultArrayList.get(position).getDOCUMENTNAME());



    }


    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


}
