/*
 * Holds one row of a patient-entry dashboard as plain string fields: facility and patient counts,
 * lab identity, and the details of a user, designation and center. Every value, including the
 * counts, keeps the exact text it was set with. Nothing is parsed or checked, so a caller doing
 * arithmetic must convert the values and handle null itself. Getters and setters read and write
 * the fields directly and hold no derived state.
 */
package com.erp.hllconnect.model;

public class PatienyEntryDashboard_Pojo {
    /**
     * Count fields such as this one and TOdaysPatientCount are strings, so a value like "12" is
     * not validated. They stay null until their setter runs.
     */
    private String TotalFacilityCount;

    private String Center_Lab_Name;

    private String TOdaysPatientCount;

    private String LabName;



    private String DesgName;

    private String USERID;

    private String Fullname;

    private String DesgShortCode;

    private String CenterID;

    private String MOBNO;

    /**
     * The two facility fields below differ in capitalization (Patient_Not_Entered_facility versus
     * patient_Entered_Facility), and their getter and setter names follow that spelling exactly,
     * so callers must use the names as written.
     */
    private String Patient_Not_Entered_facility;

    private String patient_Entered_Facility;

    public String getPatient_Not_Entered_facility() {
        return Patient_Not_Entered_facility;
    }

    public void setPatient_Not_Entered_facility(String patient_Not_Entered_facility) {
        Patient_Not_Entered_facility = patient_Not_Entered_facility;
    }

    public String getPatient_Entered_Facility() {
        return patient_Entered_Facility;
    }

    public void setPatient_Entered_Facility(String patient_Entered_Facility) {
        this.patient_Entered_Facility = patient_Entered_Facility;
    }

    /**
     * LabCode is declared among the accessors but is an ordinary field like the others. Its setter
     * assigns without this because the parameter is named labCode and does not shadow it.
     */
    private String LabCode;

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    public String getTOdaysPatientCount() {
        return TOdaysPatientCount;
    }

    public void setTOdaysPatientCount(String TOdaysPatientCount) {
        this.TOdaysPatientCount = TOdaysPatientCount;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    public String getTotalFacilityCount() {
        return TotalFacilityCount;
    }

    public void setTotalFacilityCount(String totalFacilityCount) {
        TotalFacilityCount = totalFacilityCount;
    }

    public String getCenterID ()
    {
        return CenterID;
    }

    public void setCenterID (String CenterID)
    {
        this.CenterID = CenterID;
    }

    public String getCenter_Lab_Name ()
    {
        return Center_Lab_Name;
    }

    public void setCenter_Lab_Name (String Center_Lab_Name)
    {
        this.Center_Lab_Name = Center_Lab_Name;
    }

    public String getUSERID ()
    {
        return USERID;
    }

    public void setUSERID (String USERID)
    {
        this.USERID = USERID;
    }

    public String getFullname ()
    {
        return Fullname;
    }

    public void setFullname (String Fullname)
    {
        this.Fullname = Fullname;
    }

    public String getMOBNO ()
    {
        return MOBNO;
    }

    public void setMOBNO (String MOBNO)
    {
        this.MOBNO = MOBNO;
    }

    public String getDesgName ()
    {
        return DesgName;
    }

    public void setDesgName (String DesgName)
    {
        this.DesgName = DesgName;
    }

    public String getDesgShortCode ()
    {
        return DesgShortCode;
    }

    public void setDesgShortCode (String DesgShortCode)
    {
        this.DesgShortCode = DesgShortCode;
    }

    @Override
    public String toString() {
        // Prints only the two facility fields, LabCode, the patient count, LabName and
        // TotalFacilityCount under the label ClassPojo. The user, designation, center, mobile and
        // Center_Lab_Name fields are not included, and an unset field prints as null.
        return "ClassPojo [Patient_Not_Entered_facility = "+Patient_Not_Entered_facility+", patient_Entered_Facility = "+patient_Entered_Facility+", LabCode = "+LabCode+", TOdaysPatientCount = "+TOdaysPatientCount+", LabName = "+LabName+", TotalFacilityCount = "+TotalFacilityCount+"]";
    }

}
