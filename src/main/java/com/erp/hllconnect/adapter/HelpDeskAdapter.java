/*
 * Shows help-desk tickets as RecyclerView cards, where one layout serves two lists chosen by the
 * type string. Each bind fills in the ticket number, status name and subject. Type '0' titles the
 * card as raised tickets and may show the user's rating; any other type titles it as assigned
 * tickets. The view-info button serializes the whole ticket to JSON with Gson and passes it,
 * together with type, to TicketDetailsActivity.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.TicketDetailsActivity;
import com.erp.hllconnect.model.MyRaisedTicketsOutputPojo;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HelpDeskAdapter extends RecyclerView.Adapter<HelpDeskAdapter.DataObjectHolder>{

    Context mContext;
    ArrayList<MyRaisedTicketsOutputPojo> myRaisedTicketsList;
    /**
     * '0' selects the raised-tickets view, and every other value, including this empty default, is
     * treated as assigned. A null passed to the constructor makes type.equals throw in
     * onBindViewHolder.
     */
    String type = "";

    public HelpDeskAdapter(Context mContext, String type , ArrayList<MyRaisedTicketsOutputPojo> myRaisedTicketsList) {
        this.mContext = mContext;
        this.myRaisedTicketsList = myRaisedTicketsList;
        this.type = type;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_helpdesk_cardview, parent, false);

        DataObjectHolder holder = new DataObjectHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final MyRaisedTicketsOutputPojo pojo = this.myRaisedTicketsList.get(position);

        String ticketId = pojo.getTicketSrNo();
        String ticketStatus = pojo.getName();
        String ticketSummary = pojo.getTicketSubject();

        holder.ticketIdTv.setText(ticketId);
        holder.ticketNameTv.setText(ticketStatus);
        holder.summaryTv.setText(ticketSummary);

        if (type.equals("0")) {
            holder.titleTv.setText("Raised Tickets");
            // Shows the rating row only for status 'Close' (in any letter case) with a non-zero
            // rating. For example, 'Close' with '4' shows four stars, while 'Close' with '0' or
            // 'Open' with '4' hides it. Because of short-circuiting, the rating is parsed only for
            // closed tickets, and it must then be a valid float or Float.valueOf throws.
            if (pojo.getName().equalsIgnoreCase("Close") && Float.valueOf(pojo.getUserRating()) != 0) {
                holder.ll_ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(Float.valueOf(pojo.getUserRating()));

            }else {
                holder.ll_ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.titleTv.setText("Assigned Tickets");
        }
        holder.viewInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigate(pojo);
            }
        });
    }

    private void navigate(MyRaisedTicketsOutputPojo pojo) {
        try {
            // The ticket travels as a JSON string, so whatever reads the 'gson' extra has to parse
            // it back into MyRaisedTicketsOutputPojo. Any exception from serializing or from
            // starting the activity is printed and swallowed, so a failed tap shows nothing to the
            // user.
            String gson = new Gson().toJson(pojo, MyRaisedTicketsOutputPojo.class);
            Intent intent = new Intent(this.mContext, TicketDetailsActivity.class);
            intent.putExtra("gson", gson);
            intent.putExtra("type", this.type);
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the adapter can be attached before any tickets are
        // loaded.
        return myRaisedTicketsList == null ? 0 : myRaisedTicketsList.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView ticketIdTv;
        TextView ticketNameTv;
        TextView summaryTv;
        Button viewInfoBtn;
        LinearLayout ll_ratingBar;
        RatingBar ratingBar;

        public DataObjectHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.helpdesk_card_view_my_tickets_tv);
            ticketIdTv = (TextView) itemView.findViewById(R.id.helpdesk_card_ticket_id_value_tv_id);
            ticketNameTv = (TextView) itemView.findViewById(R.id.helpdesk_card_ticket_name_value_tv_id);
            summaryTv = (TextView) itemView.findViewById(R.id.helpdesk_card_ticket_summary_value_tv_id);
            viewInfoBtn = (Button) itemView.findViewById(R.id.proposal_card_info_btn_id);
            ll_ratingBar = (LinearLayout) itemView.findViewById(R.id.ll_rating);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratebar);



        }
    }

}
