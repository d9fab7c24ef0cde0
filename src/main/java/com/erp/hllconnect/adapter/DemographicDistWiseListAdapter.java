/*
 * Shows one row per district with three counts, each followed by its percentage of that row's
 * three-count total. The type string given at construction decides which three count fields fill
 * the columns: the overall critical, abnormal and normal counts for "all", or the PHC/RH/DH split
 * of one category for "cr", "ab" or "nr". Tapping a row starts the inner AsyncTask, which asks the
 * web service for that district's details. A successful, non-empty result goes to
 * promptSubCategory, which sums the same fields across the returned items and opens a dialog with
 * the totals and a nested list. The adapter's context and type are shared with the task and the
 * dialog, and getPercent and format produce the number text in both the rows and the dialog.
 */
package com.erp.hllconnect.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.GetCriticalNormalAbnormalDetailsOutputPojo;
import com.erp.hllconnect.model.GetCriticalNormalAbnormalDetailsPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DemographicDistWiseListAdapter extends RecyclerView.Adapter<DemographicDistWiseListAdapter.MyViewHolder> {

    /**
     * Used for inflating rows and looking up colours, and as the owner of the progress dialog,
     * alert dialogs and nested list that the click path creates.
     */
    private Context context;
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicArrayList;
    /**
     * Compared case-insensitively against "all", "cr", "ab" and "nr". It picks the row fields, is
     * passed to the task as its third argument, and picks the dialog layout and sums.
     */
    private String type;

    public DemographicDistWiseListAdapter(Context context, ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicArrayList, String type) {
        this.context = context;
        this.demographicArrayList = demographicArrayList;
        this.type = type;
    }

    /**
     * Looks up the row's container and four text views once when the row is inflated, so binding
     * only sets text, colour and the click listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_row;
        private TextView tv_districtname, tv_criticalcount, tv_abnormalcount, tv_normalcount;

        private MyViewHolder(View itemView) {
            super(itemView);
            ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);
            tv_districtname = (TextView) itemView.findViewById(R.id.tv_districtname);
            tv_criticalcount = (TextView) itemView.findViewById(R.id.tv_criticalcount);
            tv_abnormalcount = (TextView) itemView.findViewById(R.id.tv_abnormalcount);
            tv_normalcount = (TextView) itemView.findViewById(R.id.tv_normalcount);
        }
    }

    /**
     * Inflates with the parent passed but attachToRoot false, so the parent's layout params apply
     * while RecyclerView attaches the view itself.
     */
    @Override
    public DemographicDistWiseListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_row_demographiccountdistwise, parent, false);
        DemographicDistWiseListAdapter.MyViewHolder viewHolder = new DemographicDistWiseListAdapter.MyViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DemographicDistWiseListAdapter.MyViewHolder holder, int position) {

        // The position read from the holder is also used below for the alternating row colour.
        final int pos = holder.getAdapterPosition();
        final GetCriticalNormalAbnormalDetailsOutputPojo res = demographicArrayList.get(pos);

        holder.tv_districtname.setText(res.getDISTNAME());

        if (type.equalsIgnoreCase("all")) {
            String critical = res.getCriticalCount();
            String abnormal = res.getAbnormalCount();
            String normal = res.getNormalCount();

            // Counts arrive as strings. The long parse feeds format for the short label, and the
            // int parses feed getPercent; a null or non-numeric value throws
            // NumberFormatException. The shown value is passed both as the share and as one of the
            // three summed parts, so counts 5, 3 and 2 give "5\n(50.0 %)", "3\n(30.0 %)" and
            // "2\n(20.0 %)".
            holder.tv_criticalcount.setText(format(Long.parseLong(critical)) + "\n(" + getPercent(Integer.parseInt(res.getCriticalCount()), Integer.parseInt(res.getCriticalCount()), Integer.parseInt(res.getAbnormalCount()), Integer.parseInt(res.getNormalCount())) + " %)");
            holder.tv_abnormalcount.setText(format(Long.parseLong(abnormal)) + "\n(" + getPercent(Integer.parseInt(res.getAbnormalCount()), Integer.parseInt(res.getCriticalCount()), Integer.parseInt(res.getAbnormalCount()), Integer.parseInt(res.getNormalCount())) + " %)");
            holder.tv_normalcount.setText(format(Long.parseLong(normal)) + "\n(" + getPercent(Integer.parseInt(res.getNormalCount()), Integer.parseInt(res.getCriticalCount()), Integer.parseInt(res.getAbnormalCount()), Integer.parseInt(res.getNormalCount())) + " %)");
        } else {
            // when type = cr   ->  Note :- rename phc to critical, rh to abnormal and dh to normal
            if (type.equalsIgnoreCase("cr")) {

                String phc = res.getPHC_Critical();
                String rh = res.getRH_Critical();
                String dh = res.getDH_Critical();

                holder.tv_criticalcount.setText(format(Long.parseLong(phc)) + "\n(" + getPercent(Integer.parseInt(res.getPHC_Critical()), Integer.parseInt(res.getPHC_Critical()), Integer.parseInt(res.getRH_Critical()), Integer.parseInt(res.getDH_Critical())) + " %)");
                holder.tv_abnormalcount.setText(format(Long.parseLong(rh)) + "\n(" + getPercent(Integer.parseInt(res.getRH_Critical()), Integer.parseInt(res.getPHC_Critical()), Integer.parseInt(res.getRH_Critical()), Integer.parseInt(res.getDH_Critical())) + " %)");
                holder.tv_normalcount.setText(format(Long.parseLong(dh)) + "\n(" + getPercent(Integer.parseInt(res.getDH_Critical()), Integer.parseInt(res.getPHC_Critical()), Integer.parseInt(res.getRH_Critical()), Integer.parseInt(res.getDH_Critical())) + " %)");

            } else {
                // when type = ab -> Note :- rename phc to critical, rh to abnormal and dh to normal
                if (type.equalsIgnoreCase("ab")) {

                    String phc = res.getPHC_Abnormal();
                    String rh = res.getRH_Abnormal();
                    String dh = res.getDH_Abnormal();

                    holder.tv_criticalcount.setText(format(Long.parseLong(phc)) + "\n(" + getPercent(Integer.parseInt(res.getPHC_Abnormal()), Integer.parseInt(res.getPHC_Abnormal()), Integer.parseInt(res.getRH_Abnormal()), Integer.parseInt(res.getDH_Abnormal())) + " %)");
                    holder.tv_abnormalcount.setText(format(Long.parseLong(rh)) + "\n(" + getPercent(Integer.parseInt(res.getRH_Abnormal()), Integer.parseInt(res.getPHC_Abnormal()), Integer.parseInt(res.getRH_Abnormal()), Integer.parseInt(res.getDH_Abnormal())) + " %)");
                    holder.tv_normalcount.setText(format(Long.parseLong(dh)) + "\n(" + getPercent(Integer.parseInt(res.getDH_Abnormal()), Integer.parseInt(res.getPHC_Abnormal()), Integer.parseInt(res.getRH_Abnormal()), Integer.parseInt(res.getDH_Abnormal())) + " %)");

                } else {
                    if (type.equalsIgnoreCase("nr")) {
                        String phc = res.getPHC_Normal();
                        String rh = res.getRH_Normal();
                        String dh = res.getDH_Normal();

                        holder.tv_criticalcount.setText(format(Long.parseLong(phc)) + "\n(" + getPercent(Integer.parseInt(res.getPHC_Normal()), Integer.parseInt(res.getPHC_Normal()), Integer.parseInt(res.getRH_Normal()), Integer.parseInt(res.getDH_Normal())) + " %)");
                        holder.tv_abnormalcount.setText(format(Long.parseLong(rh)) + "\n(" + getPercent(Integer.parseInt(res.getRH_Normal()), Integer.parseInt(res.getPHC_Normal()), Integer.parseInt(res.getRH_Normal()), Integer.parseInt(res.getDH_Normal())) + " %)");
                        holder.tv_normalcount.setText(format(Long.parseLong(dh)) + "\n(" + getPercent(Integer.parseInt(res.getDH_Normal()), Integer.parseInt(res.getPHC_Normal()), Integer.parseInt(res.getRH_Normal()), Integer.parseInt(res.getDH_Normal())) + " %)");
                    }
                }
            }
        }


        // The listener captures this row's item and the adapter's type, so a tap queries the
        // district that was bound here.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isInternetAvailable(context)) {
                    // Arguments by index: 0 is drill type "2", 1 the district code, 2 the type, 3
                    // the district name (kept for the dialog title), and 4 to 6 the lab, facility
                    // and division codes, all "0".
                    new GetCriticalNormalAbnormalDetails().execute("2", res.getDISTLGDCODE() + "", "" + type, "" + res.getDISTNAME(), "0", "0", "0");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });


        // Even positions are white and odd ones use background3, giving striped rows.
        if (pos % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));

        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

    }

    @Override
    public int getItemCount() {
        return demographicArrayList.size();
    }

    /**
     * Runs the detail request off the main thread. fType and districtName are saved in
     * doInBackground because the task's only result is the raw JSON string, and onPostExecute
     * needs them to build the dialog.
     */
    public class GetCriticalNormalAbnormalDetails extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;
        private String fType, districtName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // dismisses it before reading the response.
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            fType = "" + params[2];
            districtName = "" + params[3];
            String code = "GetCriticalNormalAbnormalDetails_New ";

            // Only indexes 0, 1, 4, 5 and 6 are sent as named service parameters; 2 and 3 stay
            // local to the task.
            List<ParamsPojo> paramsPojoList = new ArrayList<ParamsPojo>();
            paramsPojoList.add(new ParamsPojo("DrillType", "" + params[0]));
            paramsPojoList.add(new ParamsPojo("DISTLGDCODE", "" + params[1]));
            paramsPojoList.add(new ParamsPojo("LabCode", "" + params[4]));
            paramsPojoList.add(new ParamsPojo("FacilityCode", "" + params[5]));
            paramsPojoList.add(new ParamsPojo("DivId", "" + params[6]));

            String json_response = WebServiceCall.HLLAPICall(code, paramsPojoList);
            return json_response;
        }

        @Override
        protected void onPostExecute(String json_response) {
            // Everything runs inside the try, so these all end in the same "Server Not Responding"
            // alert rather than a crash: a null response (which throws on equals), malformed JSON,
            // a null status or output list, or a non-numeric count while summing in
            // promptSubCategory.
            try {
                super.onPostExecute(json_response);

                pd.dismiss();
                if (!json_response.equals("")) {

                    //getting gson object from response
                    Gson gson = new Gson();
                    GetCriticalNormalAbnormalDetailsPojo res3 = gson.fromJson(json_response, GetCriticalNormalAbnormalDetailsPojo.class);

                    String status = res3.getStatus();
                    String message = res3.getMessage();

                    // Any status other than "success", ignoring case, shows the service's own
                    // status and message as the alert title and text.
                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> detailsList = new ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo>();
                        detailsList = res3.getOutput();

                        // A success with zero items shows a short message rather than an empty
                        // dialog.
                        if (detailsList.size() > 0) {

                            promptSubCategory(detailsList, fType, districtName);

                        } else {
                            Utilities.showMessageString("Empty response from service", context);
                        }

                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /* prompt detail*/
    private void promptSubCategory(ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> detailsList, String fType, String districtName) {

        // Builds the detail dialog in three steps. It inflates a layout chosen by fType and totals
        // three columns over every returned item, using the same field mapping as the rows. It
        // then shows the totals with their percentages above a nested list of the items.
        LayoutInflater inflater = LayoutInflater.from(context);
        View entryView = null;

        // The sums stay 0 if fType matches none of the four values, and getPercent then gives
        // "0.0" for each column.
        int critical_Sum = 0, abnormal_Sum = 0, normal_Sum = 0;

        if (fType.equalsIgnoreCase("all")) {
            // "all" has its own layout, while the three category types share the other one. No
            // parent is passed because the AlertDialog, not a ViewGroup here, hosts the view.
            entryView = inflater.inflate(R.layout.prompt_demographicsublistall, null);
            for (int i = 0; i < detailsList.size(); i++) {

                // For example, two items with critical counts "5" and "7" give critical_Sum 12.
                critical_Sum = critical_Sum + Integer.parseInt(detailsList.get(i).getCriticalCount());
                abnormal_Sum = abnormal_Sum + Integer.parseInt(detailsList.get(i).getAbnormalCount());
                normal_Sum = normal_Sum + Integer.parseInt(detailsList.get(i).getNormalCount());

            }
        } else {
            entryView = inflater.inflate(R.layout.prompt_demographicsublisttest, null);
            if (fType.equalsIgnoreCase("cr")) {
                for (int i = 0; i < detailsList.size(); i++) {
                    critical_Sum = critical_Sum + Integer.parseInt(detailsList.get(i).getPHC_Critical());
                    abnormal_Sum = abnormal_Sum + Integer.parseInt(detailsList.get(i).getRH_Critical());
                    normal_Sum = normal_Sum + Integer.parseInt(detailsList.get(i).getDH_Critical());
                }
            } else if (fType.equalsIgnoreCase("ab")) {
                for (int i = 0; i < detailsList.size(); i++) {
                    critical_Sum = critical_Sum + Integer.parseInt(detailsList.get(i).getPHC_Abnormal());
                    abnormal_Sum = abnormal_Sum + Integer.parseInt(detailsList.get(i).getRH_Abnormal());
                    normal_Sum = normal_Sum + Integer.parseInt(detailsList.get(i).getDH_Abnormal());
                }
            } else if (fType.equalsIgnoreCase("nr")) {
                for (int i = 0; i < detailsList.size(); i++) {
                    critical_Sum = critical_Sum + Integer.parseInt(detailsList.get(i).getPHC_Normal());
                    abnormal_Sum = abnormal_Sum + Integer.parseInt(detailsList.get(i).getRH_Normal());
                    normal_Sum = normal_Sum + Integer.parseInt(detailsList.get(i).getDH_Normal());
                }
            }
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(entryView);

        RecyclerView rv_subtestlist = (RecyclerView) entryView.findViewById(R.id.rv_subtestlist);
        TextView tv_districtname = (TextView) entryView.findViewById(R.id.tv_districtName);
        // The critical, abnormal and normal sums fill the views whose ids read phc, rh and dh, in
        // that order, matching the row column mapping.
        TextView tv_critical_Sum = (TextView) entryView.findViewById(R.id.tv_phctotal);
        TextView tv_abnormal_Sum = (TextView) entryView.findViewById(R.id.tv_rhtotal);
        TextView tv_normal_Sum= (TextView) entryView.findViewById(R.id.tv_dhtotal);

        rv_subtestlist.setLayoutManager(new LinearLayoutManager(context));

        tv_districtname.setText("District - " + districtName);

        // Unlike the rows, the percentage here has no parentheses.
        tv_critical_Sum.setText(format(critical_Sum) + "\n" + getPercent(critical_Sum, critical_Sum, abnormal_Sum, normal_Sum) + " %");
        tv_abnormal_Sum.setText(format(abnormal_Sum) + "\n" + getPercent(abnormal_Sum, critical_Sum, abnormal_Sum, normal_Sum) + " %");
        tv_normal_Sum.setText(format(normal_Sum) + "\n" + getPercent(normal_Sum, critical_Sum, abnormal_Sum, normal_Sum) + " %");

        // The nested adapter gets the same list and fType, so its rows follow the same type
        // choice.
        DemographicDistWiseSubTestListAdapter objAdapter = new DemographicDistWiseSubTestListAdapter(context, detailsList, fType);
        rv_subtestlist.setAdapter(objAdapter);

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Back presses and outside touches are ignored; only the Cancel button closes the dialog.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns the first argument as a percentage of the sum of the varargs, so callers pass the
     * share again among the parts. Share 1 of parts 1, 1, 1 gives 33.333..., which is formatted as
     * "33.33" and returned as "33.33". Share 5 of 5, 3, 2 gives "50", then "50.0". A zero total
     * returns "0.0" instead of dividing by zero.
     */
    private String getPercent(int postivePercent, int... trotal) {
        int total = 0;
        for (int i = 0; i < trotal.length; i++) {
            total = total + trotal[i];
        }

        if (total == 0) return "0.0";
        float dist = (float) postivePercent / (float) total;
        float res = dist * 100;
        // Locale.US keeps the decimal separator a period, so Double.valueOf can parse the
        // formatted text in any device locale. The round trip through Double makes whole numbers
        // end in ".0".
        DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

        String middle = decimalFormat.format(res);
        return String.valueOf(Double.valueOf(middle));
    }

    //===========================================================  to convert value to K , Lakh and cr
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        // The thresholds are thousand, lakh (100,000) and crore (10,000,000). The map is a TreeMap
        // so that floorEntry can find the largest threshold not above a value.
        suffixes.put(1_000L, " K");
        suffixes.put(100_000L, " Lacs");
        suffixes.put(10_000_000L, " Cr");
    }

    /**
     * Shortens a count to at most one decimal plus a suffix. floorEntry picks the largest
     * threshold not above value, and dividing by a tenth of it gives the leading number times ten,
     * truncated. 1500 with 1000 gives 15, so "1.5 K". 2000 gives 20, and 2.0 equals 2, so "2 K".
     * 12000 gives 120, which is not below 100, so "12 K". 250000 with 100000 gives 25, so "2.5
     * Lacs".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values recurse on their magnitude and get a leading minus sign.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the leading part is under 10 (truncated below 100) and its
        // tenths digit is nonzero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


}
