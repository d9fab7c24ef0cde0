/*
 * Lists patients from PathoPatientListPojo with barcode, name, age, test count and gender, and
 * opens PathoTestsList_Activity when a card is tapped. The filter values given to the constructor
 * (lab code, from date, status, type, test and project ids) are the same for every row. Each
 * intent carries them along with the tapped patient's fields. Before starting the activity, the
 * tapped position is also stored in the ConstantData singleton, which shares it with other
 * screens. Without a network connection a message is shown instead.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.PathoTestsList_Activity;
import com.erp.hllconnect.model.PathoPatientListPojo;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.List;

public class PathoPatientListAdapter extends RecyclerView.Adapter<PathoPatientListAdapter.MyViewHolder> {

    private Context context;
    private String LabCode, fromDate, statusID, typeID, testId, projectId;
    private List<PathoPatientListPojo> pathoPatientList;
    /**
     * Obtained once from ConstantData.getInstance() in the constructor and written on each card
     * click.
     */
    private ConstantData constantData;
    public PathoPatientListAdapter(Context context, List<PathoPatientListPojo> pathoPatientList, String LabCode, String fromDate, String statusID, String typeID, String testId,String projectId) {
        this.pathoPatientList = pathoPatientList;
        this.context = context;
        this.LabCode = LabCode;
        this.fromDate = fromDate;
        this.statusID = statusID;
        this.typeID = typeID;
        this.testId = testId;
        this.projectId=projectId;
        constantData = ConstantData.getInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_pathopatientlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_barcode.setText(pathoPatientList.get(position).getBarCode());
        holder.tv_patientname.setText(pathoPatientList.get(position).getFullName());
        holder.tv_age.setText("Age - " + pathoPatientList.get(position).getAge());
        holder.tv_testcount.setText("Test Count - " + pathoPatientList.get(position).getTestCount());
        // Only "M" or "F", matched without regard to case, set a gender text; any other value
        // leaves the view showing whatever the layout or an earlier bind put there.
        if (pathoPatientList.get(position).getGender().equalsIgnoreCase("M")) {
            holder.tv_gender.setText("Gender - Male");
        } else if (pathoPatientList.get(position).getGender().equalsIgnoreCase("F")) {
            holder.tv_gender.setText("Gender - Female");
        }

        holder.cv_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time; without it neither the singleton nor the
                // activity is touched.
                if (Utilities.isInternetAvailable(context)) {
                    Intent intent = new Intent(context, PathoTestsList_Activity.class);
                    intent.putExtra("Age", pathoPatientList.get(position).getAge());
                    intent.putExtra("BarCode", pathoPatientList.get(position).getBarCode());
                    intent.putExtra("FullName", pathoPatientList.get(position).getFullName());
                    intent.putExtra("Gender", pathoPatientList.get(position).getGender());
                    intent.putExtra("TestCount", pathoPatientList.get(position).getTestCount());
                    intent.putExtra("Visitcode", pathoPatientList.get(position).getVisitcode());
                    intent.putExtra("LabCode", LabCode);
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("statusID", statusID);
                    intent.putExtra("typeID", typeID);
                    intent.putExtra("testId", testId);
                    intent.putExtra("position", position);
                    intent.putExtra("projectId", projectId);
                    // The position is stored in the shared singleton before the activity starts,
                    // so code that reads it from there sees this tap's index.
                    constantData.setPatientPosition(position);
                    context.startActivity(intent);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathoPatientList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_barcode, tv_patientname, tv_testcount, tv_age, tv_gender;
        private CardView cv_main_layout;

        public MyViewHolder(View view) {
            super(view);
            cv_main_layout = (CardView) view.findViewById(R.id.cv_main_layout);
            tv_barcode = (TextView) view.findViewById(R.id.tv_barcode);
            tv_patientname = (TextView) view.findViewById(R.id.tv_patientname);
            tv_testcount = (TextView) view.findViewById(R.id.tv_testcount);
            tv_age = (TextView) view.findViewById(R.id.tv_age);
            tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        }
    }
}
