/*
 * Screen that only shows the machine details layout; it has no fields, handlers or data loading of
 * its own.
 */
package com.erp.hllconnect.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.erp.hllconnect.R;

public class MachineDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_details);
    }
}
