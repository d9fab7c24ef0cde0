/*
 * Shows the activity_tatfail_reasonedit layout; setting the content view is the whole of its
 * logic.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;

import com.erp.hllconnect.R;

public class TATFailReasonEdit_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatfail_reasonedit);
    }
}
