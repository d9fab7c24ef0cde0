/*
 * Shows a list of order records, one row per OrderTrackPojo, with order number, date, test count,
 * completed count and pending count. The adapter keeps the caller's list by reference and three
 * ids passed at construction. Each row's view-order button checks connectivity when tapped. With a
 * connection it starts OrderTrackReport_Activity with a PDF link built from those ids; without one
 * it shows a no-connection message.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.OrderTrackReport_Activity;
import com.erp.hllconnect.model.OrderTrackPojo;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

public class OrderTrackAdapter extends RecyclerView.Adapter<OrderTrackAdapter.MyViewHolder> {


    Context context;
    List<OrderTrackPojo> resultArrayList;
    /**
     * These are set once in the constructor and shared by every row, so each row's button opens
     * the same PDF link whichever order the row shows.
     */
    private String visiterCode, facilityId, labId;

    public OrderTrackAdapter(Context context, List<OrderTrackPojo> resultArrayList,String labId,String facilityId,String visiterCode) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.labId=labId;
        this.facilityId=facilityId;
        this.visiterCode=visiterCode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot lets RecyclerView attach the inflated row itself; the
        // parent is still used to resolve the row's layout parameters.
        View convertView = layoutInflater.inflate(R.layout.list_row_ordertrack, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_orderno.setText(" "+resultArrayList.get(position).getOrderNo());
        final String tempDate= resultArrayList.get(position).getDate();
        // Only the text before the first space is shown, so a value "A B" displays "A", and a
        // value with no space is shown whole.
        String []temp=tempDate.split(" ");
        holder.tv_date.setText(" "+temp[0]);

        holder.tv_nooftest.setText(" "+resultArrayList.get(position).getTotTests());
        holder.tv_complit.setText(" "+resultArrayList.get(position).getCompleted());
        holder.tv_pending.setText(" "+resultArrayList.get(position).getPending());

        holder.btn_vieworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each click rather than at bind time, so the network
                // state at the moment of the tap decides between opening the report and showing
                // the message.
                if (Utilities.isInternetAvailable(context)) {
                    Intent i = new Intent(context, OrderTrackReport_Activity.class);
                    // The link is the three ids joined by slashes with a .pdf suffix under a fixed
                    // reports path; any null id appears as the text "null" in the path because of
                    // string concatenation.
                    i.putExtra("PDFLINK", "https://reports.example/pdffiles/" +labId+"/"+ facilityId + "/" + visiterCode + ".pdf");
                    context.startActivity(i);

                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date,tv_noofpatients,tv_orderno,tv_nooftest,tv_complit,tv_pending;
        Button btn_vieworder;
        /**
         * Views are looked up once per holder so that binding a recycled row does not repeat the
         * findViewById calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_orderno=(TextView)itemView.findViewById(R.id.tv_orderno);
            tv_date=(TextView)itemView.findViewById(R.id.tv_date);
            tv_nooftest=(TextView)itemView.findViewById(R.id.tv_nooftest);
            tv_complit=(TextView)itemView.findViewById(R.id.tv_complit);
            tv_pending=(TextView)itemView.findViewById(R.id.tv_pending);
            tv_orderno=(TextView)itemView.findViewById(R.id.tv_orderno);

            btn_vieworder=(Button)itemView.findViewById(R.id.btn_vieworder);
        }
    }
}
