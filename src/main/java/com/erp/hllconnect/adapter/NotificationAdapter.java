/*
 * Lists notifications in a RecyclerView with the sender's initial, the sender, the subject and the
 * time, and puts a red circle behind the initial for unread items. Tapping a row resets that
 * circle and opens TotalNotificationActivity with the notification's fields and id as extras.
 * getItemViewType returns the position, so each row has its own view type.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.TotalNotificationActivity;
import com.erp.hllconnect.model.NotificationPojo;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    List<NotificationPojo> resultArrayList;
    Context context;
    /**
     * Holds the read flag of the row bound most recently; it is used only inside onBindViewHolder.
     */
    private String readStatus;

    public NotificationAdapter(Context context, List<NotificationPojo> resultArrayList) {
        this.context = context;
        this.resultArrayList = resultArrayList;
       }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView initLetterTv, fromTv, subjectTv,timeTv,messageTv;
        RelativeLayout msg_layout;
        public MyViewHolder(View v) {
            super(v);
            initLetterTv = (TextView) v.findViewById(R.id.txt_ninitletter);
            fromTv = (TextView) v.findViewById(R.id.txt_nfrom);
            subjectTv = (TextView) v.findViewById(R.id.txt_nsub);
            timeTv = (TextView) v.findViewById(R.id.txt_ntime);
            msg_layout=(RelativeLayout)v.findViewById(R.id.msg_layout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, as the other adapters do.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.notification_row, parent, false);
        MyViewHolder mh = new MyViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.initLetterTv.setText(resultArrayList.get(position).getInitLetter());
        holder.fromTv.setText("From : "+resultArrayList.get(position).getFrom());
        holder.subjectTv.setText(resultArrayList.get(position).getSubject());
        holder.timeTv.setText(resultArrayList.get(position).getTime());
        readStatus=resultArrayList.get(position).getReadStatus();

        // Only the exact text "false" marks a row unread and gives it the red circle; any other
        // value leaves the background untouched. A null status throws NullPointerException.
        if(readStatus.equals("false")){
            holder.initLetterTv.setBackground(context.getResources().getDrawable(R.drawable.circular_red));
        }

        // The whole row is the tap target, and it uses the position captured when the row was
        // bound.
        holder.msg_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset on tap so the row no longer looks unread; the stored read status is not
                // changed here.
                holder.initLetterTv.setBackground(context.getResources().getDrawable(R.drawable.textview_circular));
                Intent i=new Intent(context, TotalNotificationActivity.class);
                i.putExtra("INITLETTER",resultArrayList.get(position).getInitLetter());
                i.putExtra("FROM",resultArrayList.get(position).getFrom());
                i.putExtra("SUBJECT",resultArrayList.get(position).getSubject());
                i.putExtra("TIME",resultArrayList.get(position).getTime());
                // The receiving activity must read these keys with these exact spellings; all are
                // upper case except "NotId".
                i.putExtra("NotId",resultArrayList.get(position).getNotId());

                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and never shares one between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
