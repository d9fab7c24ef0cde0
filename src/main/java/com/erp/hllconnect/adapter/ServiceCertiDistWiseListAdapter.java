package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ServiceCertiListDistWise;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * District-wise rows of the service certificate dashboard, in the lab-wise row layout: district
 * name, total facilities and the MO / CS certificate uploaded and not-uploaded counts. The screen
 * itself opens the lab-wise list on a row tap, so the counts here are not links and the LBM name
 * and call button of the lab-wise row are hidden.
 */
public class ServiceCertiDistWiseListAdapter extends RecyclerView.Adapter<ServiceCertiDistWiseListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ServiceCertiListDistWise> resultArrayList;

    public ServiceCertiDistWiseListAdapter(Context context, ArrayList<ServiceCertiListDistWise> resultArrayList, String monthName, int selectedMonthId, int selectedYearId) {
        this.context = context;
        this.resultArrayList = resultArrayList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_districtname, tv_totalfacility, tv_mouploaded, tv_monotuploaded, tv_csuploaded, tv_csnotuploaded, tv_lbmname;
        private ImageView img_call;

        private MyViewHolder(final View view) {
            super(view);
            tv_districtname = (TextView) view.findViewById(R.id.tv_districtname);
            tv_totalfacility = (TextView) view.findViewById(R.id.tv_totalfacility);
            tv_mouploaded = (TextView) view.findViewById(R.id.tv_mouploaded);
            tv_monotuploaded = (TextView) view.findViewById(R.id.tv_monotuploaded);
            tv_csuploaded = (TextView) view.findViewById(R.id.tv_csuploaded);
            tv_csnotuploaded = (TextView) view.findViewById(R.id.tv_csnotuploaded);
            tv_lbmname = (TextView) view.findViewById(R.id.tv_lbmname);
            img_call = (ImageView) view.findViewById(R.id.img_call);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.list_row_servicecertilabwise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ServiceCertiListDistWise details = resultArrayList.get(holder.getAdapterPosition());

        holder.tv_districtname.setText("District - " + details.getDISTNAME());
        holder.tv_totalfacility.setText("Total Facilities- " + count(details.getACTUAL_FACILITY_COUNT()));
        holder.tv_mouploaded.setText(count(details.getMOCertificateUpload()));
        holder.tv_monotuploaded.setText(count(details.getMOCertificateNotUpload()));
        holder.tv_csuploaded.setText(count(details.getCSCertificateUpload()));
        holder.tv_csnotuploaded.setText(count(details.getCSCertificateNotUpload()));

        holder.tv_lbmname.setVisibility(View.GONE);
        holder.img_call.setVisibility(View.GONE);
    }

    /**
     * Groups the digits the US way ("12345" gives "12,345"); text that is not a whole number is
     * shown as it came.
     */
    private static String count(String value) {
        try {
            return NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(value.trim()));
        } catch (Exception e) {
            return value == null ? "" : value;
        }
    }

    @Override
    public int getItemCount() {
        return resultArrayList.size();
    }
}
