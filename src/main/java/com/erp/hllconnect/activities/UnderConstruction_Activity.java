/*
 * Shows a message screen whose text comes from the "msg" extra of the launching Intent. Pressing
 * back once shows an exit hint and arms a flag for two seconds. A second back press within that
 * window closes the screen, and the flag is reset otherwise.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;

public class UnderConstruction_Activity extends Activity {
    private TextView txt_msg;
    String temp="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underconstruction);
        init();
        setDefaults();
        setEventHandlers();
    }

    private void init() {
        txt_msg = (TextView) findViewById(R.id.txt_msg);
    }

    private void setDefaults() {
        Bundle bundle = getIntent().getExtras();
        // Expects the Intent to carry extras. getExtras returns null when none were attached, and
        // this call would then fail.
        txt_msg.setText(bundle.getString("msg"));
    }

    private void setEventHandlers() {
    }

    /**
     * managing back button press
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Handles key presses to require a double back press. The method returns false whichever key
     * was pressed.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        //first intercept the event and then check the key
        super.onKeyDown(keycode, e);
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The flag is only true during the two-second window after a first back press, so
                // this second press finishes the activity.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return false;
                }
                this.doubleBackToExitPressedOnce = true;
                Utilities.showMessage(R.string.msgt_exitmsg, this);

                // Clears the flag after 2000 ms, so two presses further apart each show the hint
                // again instead of exiting.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
        }
        return false;
    }
}
