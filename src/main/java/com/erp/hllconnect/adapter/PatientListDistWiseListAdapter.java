/*
 * Binds patient totals either per district (TYPE "1") or per lab (TYPE "2"), formatting each count
 * with US digit grouping and striping the rows. In district mode each row opens
 * DashboardPatientLabWise_Activity with that row's district code plus the month, year, division,
 * district, lab and facility filters given to the constructor. In lab mode the rows show the lab
 * name and cannot be tapped.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardPatientLabWise_Activity;
import com.erp.hllconnect.model.PatientCountListDistWise;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PatientListDistWiseListAdapter extends RecyclerView.Adapter<PatientListDistWiseListAdapter.MyViewHolder> {

    private Context context;

    private List<PatientCountListDistWise> resultArrayList;
    /**
     * These filter values are only forwarded as extras on a row tap; the adapter does no filtering
     * with them.
     */
    private int LabCode, selectedMonthId, selectedYearId,divisionId, DISTLGDCODE,facilityCode;
    private String TYPE;
    private String monthName;

    /**
     * TYPE must not be null, because every bind calls equals on it. A TYPE other than "1" or "2"
     * leaves the name view's text unset, so it keeps its previous or default text.
     */
    public PatientListDistWiseListAdapter(Context context, List<PatientCountListDistWise> resultArrayList, String monthname, int monthid, int yearId, String TYPE, int DISTLGDCODE, int LabCode,int divisionId,int facilityCode) {
        this.context = context;
        this.resultArrayList = resultArrayList;
        this.TYPE = TYPE;
        this.monthName = monthname;
        this.selectedMonthId = monthid;
        this.selectedYearId = yearId;
        this.divisionId=divisionId;
        this.LabCode = LabCode;
        this.DISTLGDCODE = DISTLGDCODE;
        this.facilityCode=facilityCode;
    }

    @Override
    public PatientListDistWiseListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_patientcountdistwise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final int posit = holder.getAdapterPosition();
        final PatientCountListDistWise item = resultArrayList.get(posit);
        // The total is parsed as an int and regrouped, e.g. "12345" becomes "12,345". Locale.US
        // keeps the comma grouping on every device locale, and a non-numeric or null total throws
        // and stops the bind.
        String newstring = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item.getTotalPatients()));
        if (TYPE.equals("1")) holder.tv_districtname.setText(item.getDISTNAME());
        else if (TYPE.equals("2")) holder.tv_districtname.setText(item.getLABNAME());


        holder.tv_patientcount.setText(newstring);

        // Even rows get white and odd rows get background3, and both branches set a colour so
        // recycled rows stay correctly striped.
        if (posit % 2 == 0) {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.white));

        } else {
            holder.ll_row.setBackgroundColor(context.getResources().getColor(R.color.background3));
        }

        // TYPE is fixed for the adapter's lifetime, so either every holder gets this listener or
        // none does, and no recycled row keeps a stale one.
        if (TYPE.equals("1")) {
            holder.ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MONTHID and YEARID are sent as ints, while the last four filters are turned
                    // into strings with ""+, so the receiving screen must read each one with the
                    // matching getter type. DISTCODE keeps the type the row's getter returns.
                    context.startActivity(new Intent(context, DashboardPatientLabWise_Activity.class)
                            .putExtra("DISTCODE", resultArrayList.get(posit).getDISTLGDCODE())
                            .putExtra("MONTHNAME", monthName)
                            .putExtra("MONTHID", selectedMonthId)
                            .putExtra("YEARID", selectedYearId)
                            .putExtra("divisionId",""+divisionId)
                            .putExtra("DISTLGDCODE",""+DISTLGDCODE)
                            .putExtra("LabCode",""+LabCode)
                            .putExtra("facilityCode",""+facilityCode));

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }

    /**
     * Looks up the name, count and row container once per inflated row; the row container takes
     * both the stripe colour and the click listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_districtname, tv_patientcount;

        private LinearLayout ll_row;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_districtname = (TextView) itemView.findViewById(R.id.tv_districtname);
            tv_patientcount = (TextView) itemView.findViewById(R.id.tv_patientcount);
            ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);

        }
    }

}
