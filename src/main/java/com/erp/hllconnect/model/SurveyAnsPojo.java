/*
 * Wraps a list of SurveyAnsOutputPojo rows. The setter stores the list reference it is given and
 * the getter returns that same reference, or null if it was never set.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class SurveyAnsPojo {

    ArrayList<SurveyAnsOutputPojo> SURVEYANSWER_LIST;

    public ArrayList<SurveyAnsOutputPojo> getSURVEYANSWER_LIST() {
        return SURVEYANSWER_LIST;
    }

    public void setSURVEYANSWER_LIST(ArrayList<SurveyAnsOutputPojo> SURVEYANSWER_LIST) {
        this.SURVEYANSWER_LIST = SURVEYANSWER_LIST;
    }
}
