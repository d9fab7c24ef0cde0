/*
 * Shows sent messages as rows with the initial letter, the recipient prefixed by "To : ", subject,
 * message and time, each read from the SentPojo at that position. The list is kept as passed in,
 * so the row count follows its current size.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.SentPojo;

import java.util.List;

public class SentAdapter extends RecyclerView.Adapter<SentAdapter.MyViewHolder> {

    Context context;

    List<SentPojo> resultArrayList;

    public SentAdapter(Context context, List<SentPojo> resultArrayList) {

        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater comes from the context given to the constructor, not from the parent view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.message_row, parent, false);
        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.initLetterTv.setText(resultArrayList.get(position).getInitLetter());
        // The view named fromTv holds the recipient here; a recipient R shows as "To : R".
        holder.fromTv.setText("To : " + resultArrayList.get(position).getTo());
        holder.subjectTv.setText(resultArrayList.get(position).getSubject());
        holder.messageTv.setText(resultArrayList.get(position).getMessage());
        holder.timeTv.setText(resultArrayList.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }


    /**
     * Caches the five text views, looked up once for each inflated message_row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView initLetterTv, fromTv, subjectTv, messageTv, timeTv;

        public MyViewHolder(View view) {
            super(view);

            initLetterTv = view.findViewById(R.id.txt_initletter);

            fromTv = view.findViewById(R.id.txt_from);

            subjectTv = view.findViewById(R.id.txt_sub);

            messageTv = view.findViewById(R.id.txt_mess);

            timeTv = view.findViewById(R.id.txt_time);

        }
    }

}
