package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetFemaleCategory" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class FemaleCategoryList_OutputPojo {

    private String status;
    private String message;
    private ArrayList<FemaleCategoryModel> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FemaleCategoryModel> getOutput() {
        return output;
    }
}
