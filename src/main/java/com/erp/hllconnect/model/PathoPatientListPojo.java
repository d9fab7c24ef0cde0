/*
 * Holds six string fields for one patient row plus a boolean selection flag, with accessors for
 * each. Its toString prints the six strings and leaves the flag out.
 */
package com.erp.hllconnect.model;

public class PathoPatientListPojo {
    private String Age;
    private String BarCode;
    private String FullName;
    private String Gender;
    private String TestCount;
    private String Visitcode;

    /**
     * This field is public and is also reached through isChecked() and setChecked(), so the field
     * and the accessors share the same state. It starts false.
     */
    public boolean isChecked;

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getTestCount() {
        return TestCount;
    }

    public void setTestCount(String testCount) {
        TestCount = testCount;
    }

    public String getVisitcode() {
        return Visitcode;
    }

    public void setVisitcode(String visitcode) {
        Visitcode = visitcode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Null fields print as "null". With Age "30" and the rest unset, the result begins
        // "ClassPojo [Age = 30, BarCode = null".
        return "ClassPojo [Age = " + Age + ", BarCode = " + BarCode + ", FullName = " + FullName + ", Gender = " + Gender + ", TestCount = " + TestCount + ", Visitcode = " + Visitcode + "]";
    }
}
