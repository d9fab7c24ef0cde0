package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.TotalMessageActivity;
import com.erp.hllconnect.model.InboxPojo;

import java.util.List;

/**
 * Inbox message list. Tapping a row clears its unread badge and opens the full message.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> {

    List<InboxPojo> resultArrayList;
    Context context;
    private String readStatus;

    public InboxAdapter(Context c, List<InboxPojo> resultlist) {
        context = c;
        resultArrayList = resultlist;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView initLetterTv;
        TextView fromTv;
        TextView subjectTv;
        TextView messageTv;
        TextView timeTv;
        ImageView imv_read_status;
        RelativeLayout msg_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            initLetterTv = (TextView) itemView.findViewById(R.id.txt_initletter);
            fromTv = (TextView) itemView.findViewById(R.id.txt_from);
            subjectTv = (TextView) itemView.findViewById(R.id.txt_sub);
            messageTv = (TextView) itemView.findViewById(R.id.txt_mess);
            timeTv = (TextView) itemView.findViewById(R.id.txt_time);
            msg_layout = (RelativeLayout) itemView.findViewById(R.id.msg_layout);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.message_row, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.initLetterTv.setText(resultArrayList.get(position).getInitLetter());
        holder.fromTv.setText("From : "+resultArrayList.get(position).getFrom());
        holder.subjectTv.setText(resultArrayList.get(position).getSubject());
        holder.messageTv.setText(resultArrayList.get(position).getMessage());
        holder.timeTv.setText(resultArrayList.get(position).getTime());
        readStatus = resultArrayList.get(position).getReadStatus();
        // getReadStatus() must not be null. Any value other than "false" keeps the layout's
        // default badge.
        if (readStatus.equals("false")) {
            // unread messages get a red badge
            holder.initLetterTv.setBackground(context.getResources().getDrawable(R.drawable.circular_red));
        }
        holder.msg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This clears the red badge on screen only; the item's read status in the list
                // stays as it was. A later bind of this row with status "false" shows it red
                // again.
                holder.initLetterTv.setBackground(context.getResources().getDrawable(R.drawable.textview_circular));


                // Fields are read from the list at tap time, using the position captured at bind.
                // If the list is reordered without rebinding, the tap opens a different message.
                Intent intent = new Intent(context,TotalMessageActivity.class);
                intent.putExtra("TYPE","Inbox");
                intent.putExtra("INITLETTER",resultArrayList.get(position).getInitLetter());
                intent.putExtra("FROM",resultArrayList.get(position).getFrom());
                intent.putExtra("SUBJECT",resultArrayList.get(position).getSubject());
                intent.putExtra("MESSAGE",resultArrayList.get(position).getMessage());
                intent.putExtra("TIME",resultArrayList.get(position).getTime());
                intent.putExtra("NotId",resultArrayList.get(position).getNotId());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    /**
     * Every position gets its own view type, so a holder is never reused for another row. That is
     * why the red badge set at bind never needs resetting for other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
