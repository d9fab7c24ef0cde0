/*
 * Shows a read-only detail screen for one maximum-resource-count request. onCreate inflates the
 * layout, init binds the ten text views, setDefaults fills them from a
 * MaximumAllowedResourcesModel.OutputBean carried in the launching intent, and setUpToolBar sets
 * the header text and a back button. The calls must run in this order, because setDefaults writes
 * into the views that init looks up.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.MaximumAllowedResourcesModel;

public class MaximumResourcesDetails_Activity extends Activity {

    /**
     * One label per request field; each is bound in init and written once in setDefaults, with no
     * later updates.
     */
    private TextView tv_facility_sub_type;
    private TextView tv_facility_name;
    private TextView tv_facility_type;
    private TextView tv_district;
    private TextView tv_previously_approved_head_count;
    private TextView tv_requested_head_count;
    private TextView tv_reason_by_hr;
    private TextView tv_requested_date;
    private TextView tv_requested_by;
    private TextView tv_designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maximum_resources_details);
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        tv_facility_type=(TextView)findViewById(R.id.tv_facility_type);
        tv_facility_sub_type=(TextView)findViewById(R.id.tv_facility_sub_type);
        tv_district=(TextView)findViewById(R.id.tv_district);
        tv_facility_name=(TextView)findViewById(R.id.tv_facility_name);
        tv_designation=(TextView)findViewById(R.id.tv_designation);
        tv_previously_approved_head_count=(TextView)findViewById(R.id.tv_previously_approved_head_count);
        tv_requested_head_count=(TextView)findViewById(R.id.tv_requested_head_count);
        tv_reason_by_hr=(TextView)findViewById(R.id.tv_reason_by_hr);
        tv_requested_date=(TextView)findViewById(R.id.tv_requested_date);
        tv_requested_by=(TextView)findViewById(R.id.tv_requested_by);
    }

    private void setDefaults() {
        // The caller must put the bean under the extra key "reqDetails"; without it the cast
        // yields null and the first setText below throws a NullPointerException.
        MaximumAllowedResourcesModel.OutputBean bean=(MaximumAllowedResourcesModel.OutputBean)getIntent().getSerializableExtra("reqDetails");
        tv_facility_type.setText(bean.getFacilityType());
        tv_facility_sub_type.setText(bean.getFacilitySubType());
        tv_district.setText(bean.getDISTNAME());
        tv_facility_name.setText(bean.getFacilityName());
        tv_designation.setText(bean.getDesgName());
        tv_previously_approved_head_count.setText(bean.getApprovedHeadCount());
        tv_requested_head_count.setText(bean.getRequestedHeadcount());
        tv_reason_by_hr.setText(bean.getReqRemark());
        tv_requested_date.setText(bean.getRequestedOn());
        tv_requested_by.setText(bean.getRequestedBy());
    }

    private void setUpToolBar() {
        ImageButton backBtn=(ImageButton)findViewById(R.id.tool_leftbtn);
        TextView header_title=(TextView)findViewById(R.id.tool_titile);
        backBtn.setBackgroundResource(R.drawable.icon_back);
        header_title.setText("Maximum Resource Count Request");
        // Finishing returns to whichever screen started this one; nothing is passed back.
        backBtn.setOnClickListener(view -> finish());
    }
}
