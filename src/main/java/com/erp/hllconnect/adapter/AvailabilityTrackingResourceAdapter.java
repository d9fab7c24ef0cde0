/*
 * Lists resources from GetGISAvailabilityStatus_Record entries in a RecyclerView, one row per
 * record with name, centre and a status coloured by the record's numeric type. Tapping a row opens
 * a details dialog built by viewResourceDetails, which reads the same list again by the position
 * captured when the row was bound. The dialog offers a call to the resource's mobile number after
 * a confirmation prompt. For type 5 only, it adds a button that opens
 * AvailabilityTrackingOnMap_Activity with the record's fields as extras. The list and context
 * given to the constructor are shared by row binding and by both dialogs.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AvailabilityTrackingOnMap_Activity;
import com.erp.hllconnect.model.GetGISAvailabilityStatus_Record;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

public class AvailabilityTrackingResourceAdapter extends RecyclerView.Adapter<AvailabilityTrackingResourceAdapter.DataObjectHolder>{

    /**
     * Backing records, read when binding and again when a row is tapped; may be null, which
     * getItemCount treats as an empty list.
     */
    private ArrayList<GetGISAvailabilityStatus_Record> list;
    /**
     * Used for colour lookups, for building both dialogs and for starting the call and map
     * activities.
     */
    private Context mContext;

    public AvailabilityTrackingResourceAdapter(Context context, ArrayList<GetGISAvailabilityStatus_Record> list){
        mContext = context;
        this.list = list;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_availabilitytrackingresource_new, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Uses the holder's current adapter position rather than the parameter; the click handler
        // below captures this value, so a tap opens details for the record bound here.
        final int pos = holder.getAdapterPosition();

        final GetGISAvailabilityStatus_Record getGISAvailabilityStatus_Record = list.get(pos);
        holder.RESOURCENAME.setText(getGISAvailabilityStatus_Record.getNm());
        holder.CENTERNAME.setText(getGISAvailabilityStatus_Record.getCenter_Lab_Name());
        holder.STATUS.setText(getGISAvailabilityStatus_Record.getStatus());
        // Status colour by type: 3 red, 4 green, 5 yellow, 6 or 7 light blue. Any other type sets
        // no colour and leaves the text colour as it was. A type that is not a whole number makes
        // parseInt throw.
        if(Integer.parseInt(getGISAvailabilityStatus_Record.getType())==3){
            holder.STATUS.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else if(Integer.parseInt(getGISAvailabilityStatus_Record.getType())==4){
            holder.STATUS.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        else if(Integer.parseInt(getGISAvailabilityStatus_Record.getType())==5){
            holder.STATUS.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        else if(Integer.parseInt(getGISAvailabilityStatus_Record.getType())==6 || Integer.parseInt(getGISAvailabilityStatus_Record.getType())==7){
            holder.STATUS.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        }

        // Alternate row background colours
        if (pos % 2 != 0)
            holder.ll_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.background1));
        else
            holder.ll_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.background2));

        // Opens the details dialog for the position captured above.
        holder.ll_linearlayout.setOnClickListener(v -> {
            viewResourceDetails(pos);
        });
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0:list.size();
    }

    /**
     * Caches the row's views, looked up once per inflated row.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_linearlayout;
        private TextView RESOURCENAME,CENTERNAME, STATUS;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ll_linearlayout = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
            RESOURCENAME = (TextView) itemView.findViewById(R.id.txt_resourcename);
            CENTERNAME = (TextView) itemView.findViewById(R.id.txt_centername);
            STATUS = (TextView) itemView.findViewById(R.id.txt_status);
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and inflates a new row for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds and shows the details dialog for one record. The outdoor-reason and early-checkout
     * rows are hidden when their text is empty. For type "4" the early-checkout row shows
     * getInDoorEarlyCheckout; for every other type it shows getOutDoorEarlyCheckout. The dialog's
     * buttons depend on the type, as chosen in the branches at the end.
     */
    private void viewResourceDetails(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the dialog supplies the container the view is placed
        // in.
        View rootView = inflater.inflate(R.layout.prompt_availabilitytracking_resourcedetails, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(rootView);
        builder.setTitle("Resource Details");
        // Back and outside taps do not close this dialog. For every type, the Cancel button
        // added below is the way out.
        builder.setCancelable(false);
        TextView resourcename_txt=rootView.findViewById(R.id.tv_name);
        TextView mobnumber_txt=rootView.findViewById(R.id.tv_mobnumber);
        TextView centername_txt=rootView.findViewById(R.id.tv_centername);
        TextView centeraddress_txt=rootView.findViewById(R.id.tv_centeraddress);
        TextView availabilitystatus_txt=rootView.findViewById(R.id.tv_availabilitystatus);

        TextView outDoorremark=rootView.findViewById(R.id.tv_outdoor_reason);
        TextView inDoorearlyremark=rootView.findViewById(R.id.tv_early_checkout_reason);
        TableRow tr_outdoor_reason=rootView.findViewById(R.id.tr_outdoor_reason);
        TableRow tr_early_remark=rootView.findViewById(R.id.tr_early_remark);

        resourcename_txt.setText(list.get(position).getNm());
        mobnumber_txt.setText(list.get(position).getMOBNO());
        centername_txt.setText(list.get(position).getCenter_Lab_Name());
        centeraddress_txt.setText(list.get(position).getLoc());
        // Appends the distance only when it parses to a non-zero number. With status S and
        // distance "2.5" the text is "S (2.5 Km)", while "0" or "0.0" gives just "S". A distance
        // that is not a number makes parseFloat throw.
        availabilitystatus_txt.setText(list.get(position).getStatus()+
                ((Float.parseFloat(list.get(position).getDistanceKM())==0)?"":" (" + list.get(position).getDistanceKM() + " Km)"));
        // Calls equals on the getter's result, so these remark fields must be empty strings, not
        // null, when there is no remark.
        if(!list.get(position).getOutDoorRemark().equals("")){
            outDoorremark.setText(list.get(position).getOutDoorRemark());
        }else {
            tr_outdoor_reason.setVisibility(View.GONE);
        }
        if(list.get(position).getType().equals("4")) {
            if (!list.get(position).getInDoorEarlyCheckout().equals("")) {
                inDoorearlyremark.setText(list.get(position).getInDoorEarlyCheckout());
            } else {
                tr_early_remark.setVisibility(View.GONE);
            }
        }else{
            if(!list.get(position).getOutDoorEarlyCheckout().equals("")) {
                inDoorearlyremark.setText(list.get(position).getOutDoorEarlyCheckout());
            }else{
                tr_early_remark.setVisibility(View.GONE);
            }
        }
        // Tapping the number asks for confirmation before calling. Only a number of exactly 10
        // characters gets that prompt; any other length shows "Invalid Mobile number".
        mobnumber_txt.setOnClickListener(view -> {
            if (list.get(position).getMOBNO().length() == 10) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Alert");
                alertDialogBuilder.setMessage("Are you sure, You want to make a call?");
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton("Yes",
                        (dialog, id) -> {
                            dialog.cancel();
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // so the Yes button above is the last step before the call starts.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + list.get(position).getMOBNO()));
                            mContext.startActivity(callIntent);
                        });

                alertDialogBuilder.setNegativeButton("No", (dialog, id) -> dialog.cancel());

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            } else {
                Utilities.showMessageString("Invalid Mobile number",mContext);
            }
        });

        // Colours the status the same way as the list row and picks the buttons. Every branch adds
        // Cancel, and only type 5 also adds View on Map.
        if(Integer.parseInt(list.get(position).getType())==3){
            availabilitystatus_txt.setTextColor(mContext.getResources().getColor(R.color.red));
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            });
    }
        else if(Integer.parseInt(list.get(position).getType())==4){
            availabilitystatus_txt.setTextColor(mContext.getResources().getColor(R.color.green));
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            });
    }
        else if(Integer.parseInt(list.get(position).getType())==5){
            availabilitystatus_txt.setTextColor(mContext.getResources().getColor(R.color.yellow));
        // Sends the record's IDs, coordinates, contact and location fields under these keys, with
        // From set to GISTracking, for the map screen to read.
        builder.setPositiveButton("View on Map", (dialogInterface, i) -> {
        Intent intent = new Intent(mContext, AvailabilityTrackingOnMap_Activity.class);
        intent.putExtra("From", "GISTracking");
        intent.putExtra("USERID", list.get(position).getUSERID());
        intent.putExtra("DESGID", list.get(position).getDESGID());
        intent.putExtra("lat", list.get(position).getLat());
        intent.putExtra("lng", list.get(position).getLng());
        intent.putExtra("Nm", list.get(position).getNm());
        intent.putExtra("MOBNO", list.get(position).getMOBNO());
        intent.putExtra("Center_Lab_Name", list.get(position).getCenter_Lab_Name());
        intent.putExtra("loc", list.get(position).getLoc());
        intent.putExtra("DistanceKM", list.get(position).getDistanceKM());
        mContext.startActivity(intent);
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {
        });
        }
        else if(Integer.parseInt(list.get(position).getType())==6 || Integer.parseInt(list.get(position).getType())==7){
            availabilitystatus_txt.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            });
    }
        else {
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            });
        }

        // The dialog is created only after every text, listener and button above is set, since the
        // builder's settings are applied at creation.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
