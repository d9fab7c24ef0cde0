/*
 * Shows a single ticket card built from a JSON string, which Gson parses on every bind. Type "0"
 * shows a raised ticket with its assignee and, for a closed ticket, a rating section. Type "1"
 * shows an assigned ticket with the assignee and rating views hidden. The rating button sends the
 * ticket id and chosen rating through an AsyncTask to WebServiceCall.InsertNewTicketUserRating. On
 * a "Success" reply the hosting Activity is finished, so mContext must be an Activity.
 */
package com.erp.hllconnect.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MyRaisedTicketsOutputPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.DataObjectHolder> {
    Context mContext;
    String jsonString;
    /**
     * "0" selects the raised-ticket layout and "1" the assigned one; any other value sets neither,
     * leaving those views at their layout defaults.
     */
    String type;

    public TicketDetailsAdapter(Context mContext, String jsonString, String type) {
        this.mContext = mContext;
        this.jsonString = jsonString;
        this.type = type;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView ticketIdTv, ticketNameTv, ticketDateTv, raisedAssignedByTv, raisedByTv, statusTv;
        TextView remarksTv, titleTv, summaryTv;
        LinearLayout Rating;
        RatingBar ratingBar;
        Button ratingBtn;

        public DataObjectHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.helpdesk_card_view_my_tickets_tv);
            ticketIdTv = itemView.findViewById(R.id.ticket_details_card_ticket_id_value_tv_id);
            ticketNameTv = itemView.findViewById(R.id.ticket_details_card_ticket_name_value_tv_id);
            ticketDateTv = itemView.findViewById(R.id.ticket_details_card_ticket_date_value_tv_id);
            raisedByTv = itemView.findViewById(R.id.ticket_details_card_ticket_date_raisedby_value_tv_id);
            statusTv = itemView.findViewById(R.id.ticket_details_card_ticket_date_status_value_tv_id);
            remarksTv = itemView.findViewById(R.id.ticket_details_card_ticket_date_ramarks_value_tv_id);
            raisedAssignedByTv = itemView.findViewById(R.id.ticket_details_card_ticket_raisedby_tv_id);
            summaryTv = itemView.findViewById(R.id.ticket_details_card_ticket_date_summary_value_tv_id);
            Rating = itemView.findViewById(R.id.ll_rating);
            ratingBar = itemView.findViewById(R.id.ratebar);
            ratingBtn = itemView.findViewById(R.id.btn_rateing);

        }
    }

    @Override
    public TicketDetailsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_ticketdetails_cardview, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    /**
     * Any exception, such as bad JSON, is caught below and only logged, which
     * leaves the card partly bound.
     */
    @Override
    public void onBindViewHolder(TicketDetailsAdapter.DataObjectHolder holder, int position) {
        try {
            final DataObjectHolder ticketHolder = holder;
            Gson gson = new Gson();
            // The JSON is parsed on each bind; with exactly one item this happens each time the
            // card is bound.
            MyRaisedTicketsOutputPojo myRaisedTicketsInputPojo = gson.fromJson(jsonString, MyRaisedTicketsOutputPojo.class);

            final String ticketId = myRaisedTicketsInputPojo.getTicketSrNo();
            String ticketName = myRaisedTicketsInputPojo.getName();
            String ticketDate = myRaisedTicketsInputPojo.getCREATEDDATE();
            String ticketSummary = myRaisedTicketsInputPojo.getTicketSubject();
            String ticketRemarks = myRaisedTicketsInputPojo.getHelpTopic();
            String ticketRaisedBy = myRaisedTicketsInputPojo.getAssigntoUserName();
            final MyRaisedTicketsOutputPojo myRaisedTicketsOutputPojo = myRaisedTicketsInputPojo;


            if (type.equals("0"))
            {
                holder.raisedAssignedByTv.setText("Assigned to User");
                holder.raisedByTv.setText(ticketRaisedBy);
                holder.titleTv.setText("Raised Tickets");

                // The closed test reads the name field, matching "Close" in any letter case; only
                // then is the rating row shown.
                if("Close".equalsIgnoreCase(myRaisedTicketsOutputPojo.getName())) {
                    ticketHolder.Rating.setVisibility(View.VISIBLE);

                    // A stored rating of 0 means the user has not rated yet, so the submit button
                    // is offered. Otherwise the saved value is shown read-only. A null or
                    // non-numeric rating is only logged and the rest of the card is still bound.
                    try {
                        if(Float.valueOf(myRaisedTicketsOutputPojo.getUserRating())==0){
                            ticketHolder.ratingBtn.setVisibility(View.VISIBLE);

                        }else{
                            ticketHolder.ratingBar.setRating(Float.valueOf(myRaisedTicketsOutputPojo.getUserRating()));
                            ticketHolder.ratingBar.setIsIndicator(true);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                }

            } else if (type.equals("1"))
            {
                holder.titleTv.setText("Assigned Tickets");
                holder.raisedAssignedByTv.setVisibility(View.GONE);
                holder.raisedByTv.setVisibility(View.GONE);
                ticketHolder.Rating.setVisibility(View.GONE);
                ticketHolder.ratingBtn.setVisibility(View.GONE);


            }

            holder.ticketIdTv.setText(ticketId);
            holder.ticketNameTv.setText(ticketName);
            holder.ticketDateTv.setText(ticketDate);

            // A null subject or help topic shows "NA". The subject goes to remarksTv and the help
            // topic to summaryTv.
            String summary = ticketSummary != null ? ticketSummary : "NA";
            String remarks = ticketRemarks != null ? ticketRemarks : "NA";

            holder.remarksTv.setText(summary);
            holder.summaryTv.setText(remarks);

            // The listener is set for both types, but in type "1" the button is hidden, so it can
            // only be pressed on a closed raised ticket.
            ticketHolder.ratingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A rating of 0 means no stars were chosen. Otherwise it sends getTicketId(),
                    // not the serial number on screen, with the rating as text, e.g. 3.5 becomes
                    // "3.5".
                    if(ticketHolder.ratingBar.getRating()!=0.0){
                        InsertNewTicketUserRating insertNewTicketUserRating=new InsertNewTicketUserRating();
                        insertNewTicketUserRating.execute(myRaisedTicketsOutputPojo.getTicketId(),String.valueOf(ticketHolder.ratingBar.getRating()));
                    }else{
                        Utilities.showMessageString("Please enter rating.",mContext);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one card, the single ticket in jsonString.
        return 1;
    }

    /**
     * Shows a non-cancelable progress dialog, calls the rating service off the main thread, then
     * dismisses the dialog and reports the reply.
     */
    private class InsertNewTicketUserRating extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(mContext);

            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String data = "";
            try
            {
                // On an exception data stays "", which onPostExecute reports as the server not
                // responding.
                data = WebServiceCall.InsertNewTicketUserRating(arg0[0], arg0[1]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            try {

                pd.dismiss();
                // A null, empty or "[]" reply counts as no response and shows an alert.
                if (!(data != null && data.length() > 0 && !data.equalsIgnoreCase("[]"))) {

                    Utilities.showAlertDialog(mContext, "Please try again", "Server not responding.", false);
                } else {

                    // The reply must be an object with "status" and "message"; a missing key
                    // throws JSONException, which is only logged after the dialog is dismissed, so
                    // the user sees no message.
                    JSONObject response = new JSONObject(data);

                    String status = response.getString("status");
                    String message = response.getString("message");


                    if (status.equalsIgnoreCase("Success")) {

                        // On success the message is shown and the hosting Activity finished; the
                        // cast fails if mContext is not an Activity.
                        Utilities.showMessageString(message, mContext);
                        ((Activity) mContext).finish();

                    } else {
                        Utilities.showAlertDialog(mContext, status, message,false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
