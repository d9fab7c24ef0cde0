/*
 * Keeps one shared in-memory object whose fields carry values between callers: values such as an
 * employee id, coordinates and a server address, a patient registration, sample collection
 * details, and several lists of chosen lab tests. getInstance builds the object on its first call
 * and hands back that same object on every later call, so anything written through one reference
 * is seen through every other. No method here computes anything: each setter stores the reference
 * it is given and each getter returns it unchanged, with no validation, parsing or copying. Fields
 * come in parallel groups (unprefixed, edt-prefixed and mediCamp-prefixed), and each group is
 * stored apart from the others.
 */
package com.erp.hllconnect.utility;

import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.PHCINFO;
import com.erp.hllconnect.model.PathoPatientListPojo;
import com.erp.hllconnect.model.PathoTestListPojo;
import com.erp.hllconnect.model.SurveyAnsOutputPojo;

import java.util.ArrayList;

/**
 * The constructor is private, so every instance has to come from getInstance. Even the object
 * handed to set_instance must have been made there first. All state sits in instance fields, so
 * replacing _instance swaps out every stored value at once.
 */
public class ConstantData {
    /**
     * Raw ArrayList, so the element type is not checked at compile time. Whoever reads it back has
     * to cast each element to whatever type the writer put in.
     */
    private ArrayList multiLabSelectedTests;
    private ArrayList<PathoTestListPojo> constantPathoTestList;
    private ArrayList<PathoPatientListPojo> constantPathoPatientList;
    /**
     * Primitive int, so it reads 0 until setPatientPosition is called. A caller cannot tell "never
     * set" from "position 0" by reading it.
     */
    private int patientPosition;
    private ArrayList<MediCamp_PatientRegistrationDetails> mediCamp_patientRegistrationDetail;
    /**
     * These two fields are package-private, so classes in the same package can read or write them
     * directly without going through the accessors. Both stay null until set.
     */
    String ipaddress,date;

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    /**
     * Public and static, so any class can assign it directly with the same effect as set_instance.
     * It starts null, and getInstance treats null as "not yet built".
     */
    public static ConstantData _instance = null;

    /**
     * No field is initialised here, so a fresh instance has every reference field null,
     * patientPosition 0 and flag false. Getters called before their setter therefore return null
     * or those defaults.
     */
    private ConstantData() {
    }

    /**
     * Builds the instance lazily. On the first call _instance is null, so a new object is made and
     * stored. On every later call the null check fails and the stored object is returned. If
     * _instance has been set back to null, the next call starts over with an empty object.
     */
    public static ConstantData getInstance() {
        if (_instance == null) {
            _instance = new ConstantData();
        }
        return _instance;
    }

    /**
     * Holds whatever list reference was last set. Because the setter keeps the caller's list
     * itself, later changes to that list show up here without another set.
     */
    ArrayList<SurveyAnsOutputPojo> outputList;

    public ArrayList<SurveyAnsOutputPojo> getOutputList() {
        return outputList;
    }

    public void setOutputList(ArrayList<SurveyAnsOutputPojo> outputList) {
        this.outputList = outputList;
    }



    /**
     * The field name starts with a capital letter while the setter parameter does not. That is why
     * the setter can assign it without "this.".
     */
    String ManualPPTURL;

    public String getManualPPTURL() {
        return ManualPPTURL;
    }

    public void setManualPPTURL(String manualPPTURL) {
        ManualPPTURL = manualPPTURL;
    }


    /**
     * The four video values are stored separately. Setting one does not clear the others, so
     * values from an earlier video stay until each is overwritten.
     */
    String videoid;
    String videoname;
    String videopath;
    String videotype;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }



    /**
     * Two independent strings with no link between them. Setting one leaves the other as it was.
     */
    String TALLGDCODE;
    String GPLGDCODE;

    public String getTALLGDCODE() {
        return TALLGDCODE;
    }

    public void setTALLGDCODE(String TALLGDCODE) {
        this.TALLGDCODE = TALLGDCODE;
    }

    public String getGPLGDCODE() {
        return GPLGDCODE;
    }

    public void setGPLGDCODE(String GPLGDCODE) {
        this.GPLGDCODE = GPLGDCODE;
    }

    /**
     * Month and year are kept as strings with no range or format check. A value such as "13" is
     * stored as-is, and any parsing is left to the reader.
     */
    String month;
    String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the package-private date field declared next to ipaddress near the top of the class.
     */
    public String getDate() {
        return date;
    }



    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stays null until setEmpId is called; nothing in this class fills it in.
     */
    String empId;


    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }



    /**
     * Coordinates are stored as strings, not numbers. A caller needing arithmetic must parse them
     * and handle null or text that is not a number.
     */
    String latitude;
    String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Stores only the reference. Changes made to that PHCINFO object elsewhere are visible through
     * getPhcinfo without calling the setter again.
     */
    PHCINFO phcinfo;

    public PHCINFO getPhcinfo() {
        return phcinfo;
    }

    public void setPhcinfo(PHCINFO phcinfo) {
        this.phcinfo = phcinfo;
    }

    /**
     * Fields of the unprefixed registration group. Each is set on its own, so dob, age and ageType
     * never derive from one another here: setting dob leaves age unchanged. Numeric-looking values
     * such as billAmount and pincode are plain strings.
     */
    private String selectedtitleId, fname, mname, lname, aadharno, selectedgenderId, dob, age, ageType, mobno, address, selectedcenterId, selectedfacilityId, selectedcityId, selectedtalukaId, selecteddistrictId, selectedstateId,selectedcountryId, pincode, currdate, phlebouserid, dateOfEntry, collectedOn, billAmount;
    String PHCCode;

    public String getPHCCode() {
        return PHCCode;
    }

    public void setPHCCode(String PHCCode) {
        this.PHCCode = PHCCode;
    }

    /**
     * Unlike getInstance, this returns the static field without creating anything. It gives null
     * if getInstance has not yet run or if the field was cleared.
     */
    public static ConstantData get_instance() {
        return _instance;
    }

    /**
     * Replaces the shared instance for every later getInstance and get_instance call. Passing null
     * makes the next getInstance build a new empty object. Callers still holding the old reference
     * keep reading and writing the old object, not the new one.
     */
    public static void set_instance(ConstantData _instance) {
        ConstantData._instance = _instance;
    }

    public String getSelectedtitleId() {
        return selectedtitleId;
    }

    public void setSelectedtitleId(String selectedtitleId) {
        this.selectedtitleId = selectedtitleId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * FacilityVisit_id is package-private. Its accessors come much further down the class, after
     * the edt test-array slots.
     */
    String FacilityVisit_id;
    /**
     * camp_id here and CampId further down are separate fields. Setting one through setCamp_id or
     * setCampId does not change the other.
     */
    private String token_id, camp_id, PatRegNo;

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    /**
     * Returns the value last given to setPatRegNo, or null if it was never set.
     */
    public String getPatRegNo() {
        return PatRegNo;
    }

    /**
     * The field name is capitalised and the parameter is not, so no "this." is needed to tell them
     * apart.
     */
    public void setPatRegNo(String patRegNo) {
        PatRegNo = patRegNo;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public String getSelectedgenderId() {
        return selectedgenderId;
    }

    public void setSelectedgenderId(String selectedgenderId) {
        this.selectedgenderId = selectedgenderId;
    }

    /**
     * This value has no edt-prefixed or mediCamp-prefixed counterpart, unlike most registration
     * fields.
     */
    private String femaleCategoryId;

    public String getFemaleCategoryId() {
        return femaleCategoryId;
    }

    public void setFemaleCategoryId(String femaleCategoryId) {
        this.femaleCategoryId = femaleCategoryId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Age is returned exactly as stored. It is not worked out from dob, and ageType is a separate
     * field that the caller must keep in step.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelectedcenterId() {
        return selectedcenterId;
    }

    public void setSelectedcenterId(String selectedcenterId) {
        this.selectedcenterId = selectedcenterId;
    }

    public String getSelectedfacilityId() {
        return selectedfacilityId;
    }

    public void setSelectedfacilityId(String selectedfacilityId) {
        this.selectedfacilityId = selectedfacilityId;
    }

    public String getSelectedcityId() {
        return selectedcityId;
    }

    public void setSelectedcityId(String selectedcityId) {
        this.selectedcityId = selectedcityId;
    }

    public String getSelectedtalukaId() {
        return selectedtalukaId;
    }

    public void setSelectedtalukaId(String selectedtalukaId) {
        this.selectedtalukaId = selectedtalukaId;
    }

    public String getSelecteddistrictId() {
        return selecteddistrictId;
    }

    public void setSelecteddistrictId(String selecteddistrictId) {
        this.selecteddistrictId = selecteddistrictId;
    }

    public String getSelectedstateId() {
        return selectedstateId;
    }

    public void setSelectedstateId(String selectedstateId) {
        this.selectedstateId = selectedstateId;
    }

    public String getSelectedcountryId() {
        return selectedcountryId;
    }

    public void setSelectedcountryId(String selectedcountryId) {
        this.selectedcountryId = selectedcountryId;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCurrdate() {
        return currdate;
    }

    public void setCurrdate(String currdate) {
        this.currdate = currdate;
    }

    public String getPhlebouserid() {
        return phlebouserid;
    }

    public void setPhlebouserid(String phlebouserid) {
        this.phlebouserid = phlebouserid;
    }

    public String getCollectedOn() {
        return collectedOn;
    }

    public void setCollectedOn(String collectedOn) {
        this.collectedOn = collectedOn;
    }

    /**
     * The bill amount is a string. Summing or comparing amounts needs parsing by the caller, and
     * this class does no rounding or formatting.
     */
    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(String dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

    /**
     * These fields overlap in meaning with the collection fields declared later (colldate,
     * colltime, barcode, samplecount, doctor), but each has its own storage. Writing one never
     * updates the other.
     */
    private String patient_id, treatmentId, timeOfEntry, collectedDate, collectedTime, hllBarcode, totalSampleCnt, refDoctor;

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        this.treatmentId = treatmentId;
    }

    public String getTimeOfEntry() {
        return timeOfEntry;
    }

    public void setTimeOfEntry(String timeOfEntry) {
        this.timeOfEntry = timeOfEntry;
    }

    public String getCollectedDate() {
        return collectedDate;
    }

    public void setCollectedDate(String collectedDate) {
        this.collectedDate = collectedDate;
    }

    public String getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(String collectedTime) {
        this.collectedTime = collectedTime;
    }

    public String getHllBarcode() {
        return hllBarcode;
    }

    public void setHllBarcode(String hllBarcode) {
        this.hllBarcode = hllBarcode;
    }

    public String getTotalSampleCnt() {
        return totalSampleCnt;
    }

    public void setTotalSampleCnt(String totalSampleCnt) {
        this.totalSampleCnt = totalSampleCnt;
    }

    public String getRefDoctor() {
        return refDoctor;
    }

    public void setRefDoctor(String refDoctor) {
        this.refDoctor = refDoctor;
    }

    /**
     * Holds a typed list of LabTestArray entries. The edt and mediCamp groups each have their own
     * list of this type, so setting this one leaves those untouched.
     */
    private ArrayList<LabTestArray> labTestArrays;

    public ArrayList<LabTestArray> getLabTestArrays() {
        return labTestArrays;
    }

    public void setLabTestArrays(ArrayList<LabTestArray> labTestArrays) {
        this.labTestArrays = labTestArrays;
    }


    /**
     * A second set of collection fields kept alongside collectedDate, collectedTime, hllBarcode,
     * totalSampleCnt and refDoctor. For example, setBarcode and setHllBarcode store two different
     * strings, and getDoctor, getRefDoctor and getRefDoctorCode each return their own field.
     */
    private String colldate, colltime, barcode, sugarBarcode, samplecount, doctor, refDoctorCode, test_result_master_id;
    /**
     * Further sample fields stored as strings. Weights, weeks and times are not parsed or
     * range-checked.
     */
    private String SampleType,gestationalWeek,birthWeight,birthTime,sampleTime;

    public String getSampleType() {
        return SampleType;
    }

    /**
     * Assigns the capitalised field SampleType. The lowercase parameter keeps the two names
     * distinct without "this.".
     */
    public void setSampleType(String sampleType) {
        SampleType = sampleType;
    }

    public String getGestationalWeek() {
        return gestationalWeek;
    }

    public void setGestationalWeek(String gestationalWeek) {
        this.gestationalWeek = gestationalWeek;
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(String birthWeight) {
        this.birthWeight = birthWeight;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public String getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(String sampleTime) {
        this.sampleTime = sampleTime;
    }

    public String getColldate() {
        return colldate;
    }

    public void setColldate(String colldate) {
        this.colldate = colldate;
    }

    public String getColltime() {
        return colltime;
    }

    public void setColltime(String colltime) {
        this.colltime = colltime;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * sugarBarcode is stored apart from barcode and hllBarcode, so all three can hold different
     * values at once.
     */
    public String getSugarBarcode() {
        return sugarBarcode;
    }

    public void setSugarBarcode(String sugarBarcode) {
        this.sugarBarcode = sugarBarcode;
    }

    public String getSamplecount() {
        return samplecount;
    }

    public void setSamplecount(String samplecount) {
        this.samplecount = samplecount;
    }

    /**
     * Returns doctor, which is distinct from refDoctor and refDoctorCode.
     */
    public String getDoctor() {

        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getRefDoctorCode() {
        return refDoctorCode;
    }

    public void setRefDoctorCode(String refDoctorCode) {
        this.refDoctorCode = refDoctorCode;
    }

    public String getTest_result_master_id() {
        return test_result_master_id;
    }

    public void setTest_result_master_id(String test_result_master_id) {
        this.test_result_master_id = test_result_master_id;
    }

    /**
     * Ten numbered slots of raw ArrayList with no indexed access. A caller picks the slot by
     * calling the numbered method, so handling another slot means a new field plus new accessors.
     */
    private ArrayList selectedTestArray1;
    private ArrayList selectedTestArray2;
    private ArrayList selectedTestArray3;
    private ArrayList selectedTestArray4;
    private ArrayList selectedTestArray5;
    private ArrayList selectedTestArray6;
    private ArrayList selectedTestArray7;
    private ArrayList selectedTestArray8;
    private ArrayList selectedTestArray9;
    private ArrayList selectedTestArray10;


    /**
     * This setter and setTestArray1 below both write selectedTestArray1. Slot 1 is the only slot
     * with two setters.
     */
    public void setSelectedTestArray1(ArrayList selectedTestArray1){
        this.selectedTestArray1=selectedTestArray1;
    }

    public void setTestArray1(ArrayList selectedTestArray1){
        this.selectedTestArray1=selectedTestArray1;
    }

    /**
     * The getters for these slots are named getTestArrayN, without "Selected", even though the
     * fields are named selectedTestArrayN.
     */
    public ArrayList getTestArray1() {
        return selectedTestArray1;
    }

    public void setTestArray2(ArrayList selectedTestArray2){
        this.selectedTestArray2=selectedTestArray2;
    }

    public ArrayList getTestArray2() {
        return selectedTestArray2;
    }

    public void setTestArray3(ArrayList selectedTestArray3){
        this.selectedTestArray3=selectedTestArray3;
    }

    public ArrayList getTestArray3() {
        return selectedTestArray3;
    }

    public void setTestArray4(ArrayList selectedTestArray4){
        this.selectedTestArray4=selectedTestArray4;
    }

    public ArrayList getTestArray4() {
        return selectedTestArray4;
    }

    public void setTestArray5(ArrayList selectedTestArray5){
        this.selectedTestArray5=selectedTestArray5;
    }

    public ArrayList getTestArray5() {
        return selectedTestArray5;
    }

    public void setTestArray6(ArrayList selectedTestArray6){
        this.selectedTestArray6=selectedTestArray6;
    }

    public ArrayList getTestArray6() {
        return selectedTestArray6;
    }

    public void setTestArray7(ArrayList selectedTestArray7){
        this.selectedTestArray7=selectedTestArray7;
    }

    public ArrayList getTestArray7() {
        return selectedTestArray7;
    }

    public void setTestArray8(ArrayList selectedTestArray8){
        this.selectedTestArray8=selectedTestArray8;
    }

    public ArrayList getTestArray8() {
        return selectedTestArray8;
    }

    public void setTestArray9(ArrayList selectedTestArray9){
        this.selectedTestArray9=selectedTestArray9;
    }

    public ArrayList getTestArray9() {
        return selectedTestArray9;
    }

    /**
     * The getter for slot 10 is declared before its setter; both use the same selectedTestArray10
     * field.
     */
    public ArrayList getTestArray10() {
        return selectedTestArray10;
    }

    public void setTestArray10(ArrayList selectedTestArray10) {
        this.selectedTestArray10 = selectedTestArray10;
    }

    /**
     * A boolean that starts false on a fresh instance and changes only through setFlag. The
     * meaning of true is up to its callers.
     */
    boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * The edt group repeats most registration fields under an edt prefix, so editing values can
     * sit beside the unprefixed ones without overwriting them. It adds audit-like fields
     * (inserted, updated and deleted by and datetime, reg_date, is_mobile) and filter2, which has
     * no prefix. It has no ageType or femaleCategoryId counterpart.
     */
    private String edtselectedtitleId, edtfname, edtmname, edtlname, edtaadharno, edtselectedgenderId, edtdob, edtage, edtmobno, edtaddress, edtselectedcenterId, edtselectedfacilityId, edtselectedcityId, edtselectedtalukaId, edtselecteddistrictId, edtselectedstateId,edtselectedcountryId,   edtpincode, edtcurrdate, edtphlebouserid, edtreg_date, edtinserted_by, edtinserted_datetime, edtupdated_by, edtupdated_datetime, edtdeleted_by, edtdeleted_datetime, edtis_mobile, filter2, edtcollectedOn,edtbillAmount,edtdateOfEntry;

    public String getEdtselectedtitleId() {
        return edtselectedtitleId;
    }

    public void setEdtselectedtitleId(String edtselectedtitleId) {
        this.edtselectedtitleId = edtselectedtitleId;
    }

    public String getEdtfname() {
        return edtfname;
    }

    public void setEdtfname(String edtfname) {
        this.edtfname = edtfname;
    }

    public String getEdtmname() {
        return edtmname;
    }

    public void setEdtmname(String edtmname) {
        this.edtmname = edtmname;
    }

    public String getEdtlname() {
        return edtlname;
    }

    public void setEdtlname(String edtlname) {
        this.edtlname = edtlname;
    }

    public String getEdtaadharno() {
        return edtaadharno;
    }

    public void setEdtaadharno(String edtaadharno) {
        this.edtaadharno = edtaadharno;
    }

    public String getEdtselectedgenderId() {
        return edtselectedgenderId;
    }

    public void setEdtselectedgenderId(String edtselectedgenderId) {
        this.edtselectedgenderId = edtselectedgenderId;
    }

    public String getEdtdob() {
        return edtdob;
    }

    public void setEdtdob(String edtdob) {
        this.edtdob = edtdob;
    }

    public String getEdtage() {
        return edtage;
    }

    public void setEdtage(String edtage) {
        this.edtage = edtage;
    }

    public String getEdtmobno() {
        return edtmobno;
    }

    public void setEdtmobno(String edtmobno) {
        this.edtmobno = edtmobno;
    }

    public String getEdtaddress() {
        return edtaddress;
    }

    public void setEdtaddress(String edtaddress) {
        this.edtaddress = edtaddress;
    }

    public String getEdtselectedcenterId() {
        return edtselectedcenterId;
    }

    public void setEdtselectedcenterId(String edtselectedcenterId) {
        this.edtselectedcenterId = edtselectedcenterId;
    }

    public String getEdtselectedfacilityId() {
        return edtselectedfacilityId;
    }

    public void setEdtselectedfacilityId(String edtselectedfacilityId) {
        this.edtselectedfacilityId = edtselectedfacilityId;
    }

    public String getEdtselectedcityId() {
        return edtselectedcityId;
    }

    public void setEdtselectedcityId(String edtselectedcityId) {
        this.edtselectedcityId = edtselectedcityId;
    }

    public String getEdtselectedtalukaId() {
        return edtselectedtalukaId;
    }

    public void setEdtselectedtalukaId(String edtselectedtalukaId) {
        this.edtselectedtalukaId = edtselectedtalukaId;
    }

    public String getEdtselecteddistrictId() {
        return edtselecteddistrictId;
    }

    public void setEdtselecteddistrictId(String edtselecteddistrictId) {
        this.edtselecteddistrictId = edtselecteddistrictId;
    }

    public String getEdtselectedstateId() {
        return edtselectedstateId;
    }

    public void setEdtselectedstateId(String edtselectedstateId) {
        this.edtselectedstateId = edtselectedstateId;
    }

    public String getEdtselectedcountryId() {
        return edtselectedcountryId;
    }

    public void setEdtselectedcountryId(String edtselectedcountryId) {
        this.edtselectedcountryId = edtselectedcountryId;
    }

    public String getEdtpincode() {
        return edtpincode;
    }

    public void setEdtpincode(String edtpincode) {
        this.edtpincode = edtpincode;
    }

    public String getEdtcurrdate() {
        return edtcurrdate;
    }

    public void setEdtcurrdate(String edtcurrdate) {
        this.edtcurrdate = edtcurrdate;
    }

    public String getEdtphlebouserid() {
        return edtphlebouserid;
    }

    public void setEdtphlebouserid(String edtphlebouserid) {
        this.edtphlebouserid = edtphlebouserid;
    }

    public String getEdtreg_date() {
        return edtreg_date;
    }

    public void setEdtreg_date(String edtreg_date) {
        this.edtreg_date = edtreg_date;
    }

    public String getEdtinserted_by() {
        return edtinserted_by;
    }

    public void setEdtinserted_by(String edtinserted_by) {
        this.edtinserted_by = edtinserted_by;
    }

    public String getEdtinserted_datetime() {
        return edtinserted_datetime;
    }

    public void setEdtinserted_datetime(String edtinserted_datetime) {
        this.edtinserted_datetime = edtinserted_datetime;
    }

    public String getEdtupdated_by() {
        return edtupdated_by;
    }

    public void setEdtupdated_by(String edtupdated_by) {
        this.edtupdated_by = edtupdated_by;
    }

    public String getEdtupdated_datetime() {
        return edtupdated_datetime;
    }

    public void setEdtupdated_datetime(String edtupdated_datetime) {
        this.edtupdated_datetime = edtupdated_datetime;
    }

    public String getEdtdeleted_by() {
        return edtdeleted_by;
    }

    public void setEdtdeleted_by(String edtdeleted_by) {
        this.edtdeleted_by = edtdeleted_by;
    }

    public String getEdtdeleted_datetime() {
        return edtdeleted_datetime;
    }

    public void setEdtdeleted_datetime(String edtdeleted_datetime) {
        this.edtdeleted_datetime = edtdeleted_datetime;
    }

    /**
     * Stored as a string rather than a boolean, so the caller decides what text counts as true.
     */
    public String getEdtis_mobile() {
        return edtis_mobile;
    }

    public void setEdtis_mobile(String edtis_mobile) {
        this.edtis_mobile = edtis_mobile;
    }

    /**
     * filter2 is declared in the edt field list but has no edt prefix. It is a single string like
     * the others, set only through setFilter2.
     */
    public String getFilter2() {
        return filter2;
    }

    public void setFilter2(String filter2) {
        this.filter2 = filter2;
    }

    public String getEdtcollectedOn() {
        return edtcollectedOn;
    }

    public void setEdtcollectedOn(String edtcollectedOn) {
        this.edtcollectedOn = edtcollectedOn;
    }

    public String getEdtbillAmount() {
        return edtbillAmount;
    }

    public void setEdtbillAmount(String edtbillAmount) {
        this.edtbillAmount = edtbillAmount;
    }

    public String getEdtdateOfEntry() {
        return edtdateOfEntry;
    }

    public void setEdtdateOfEntry(String edtdateOfEntry) {
        this.edtdateOfEntry = edtdateOfEntry;
    }

    /**
     * Edt copies of the patient and collection fields, each stored apart from its unprefixed twin.
     * setEdtpatient_id, for example, does not change patient_id.
     */
    private String edtpatient_id, edttreatmentId, edttimeOfEntry, edtcollectedDate, edtcollectedTime, edthllBarcode, edttotalSampleCnt, edtrefDoctor;

    public String getEdtpatient_id() {
        return edtpatient_id;
    }

    public void setEdtpatient_id(String edtpatient_id) {
        this.edtpatient_id = edtpatient_id;
    }

    public String getEdttreatmentId() {
        return edttreatmentId;
    }

    public void setEdttreatmentId(String edttreatmentId) {
        this.edttreatmentId = edttreatmentId;
    }

    public String getEdttimeOfEntry() {
        return edttimeOfEntry;
    }

    public void setEdttimeOfEntry(String edttimeOfEntry) {
        this.edttimeOfEntry = edttimeOfEntry;
    }

    public String getEdtcollectedDate() {
        return edtcollectedDate;
    }

    public void setEdtcollectedDate(String edtcollectedDate) {
        this.edtcollectedDate = edtcollectedDate;
    }

    public String getEdtcollectedTime() {
        return edtcollectedTime;
    }

    public void setEdtcollectedTime(String edtcollectedTime) {
        this.edtcollectedTime = edtcollectedTime;
    }

    public String getEdthllBarcode() {
        return edthllBarcode;
    }

    public void setEdthllBarcode(String edthllBarcode) {
        this.edthllBarcode = edthllBarcode;
    }

    public String getEdttotalSampleCnt() {
        return edttotalSampleCnt;
    }

    public void setEdttotalSampleCnt(String edttotalSampleCnt) {
        this.edttotalSampleCnt = edttotalSampleCnt;
    }

    public String getEdtrefDoctor() {
        return edtrefDoctor;
    }

    public void setEdtrefDoctor(String edtrefDoctor) {
        this.edtrefDoctor = edtrefDoctor;
    }

    /**
     * A separate list from labTestArrays and MediCamplabTestArrays. Each of the three keeps
     * whatever reference was last given to its own setter.
     */
    private ArrayList<LabTestArray> edtlabTestArrays;

    public ArrayList<LabTestArray> getEdtlabTestArrays() {
        return edtlabTestArrays;
    }

    public void setEdtlabTestArrays(ArrayList<LabTestArray> edtlabTestArrays) {
        this.edtlabTestArrays = edtlabTestArrays;
    }


    /**
     * A third edt field set whose names partly match the earlier edt fields in snake_case.
     * edtcolldate and edtcollectedDate, edtbill_amount and edtbillAmount, edtdate_of_entry and
     * edtdateOfEntry, edtlab_patient_id and edtpatient_id, and edttreatment_id and edttreatmentId
     * are all separate fields. Callers must read from the one they wrote.
     */
    private String edttest_result_master_id, edtcolldate, edtcollon, edtbill_amount, edtdate_of_entry, edtlab_patient_id, edttreatment_id, edttime_of_entry, edtcolltime, edtbarcode, edtsamplecount, edtdoctor;

    public String getEdttest_result_master_id() {
        return edttest_result_master_id;
    }

    public void setEdttest_result_master_id(String edttest_result_master_id) {
        this.edttest_result_master_id = edttest_result_master_id;
    }

    public String getEdtcolldate() {
        return edtcolldate;
    }

    public void setEdtcolldate(String edtcolldate) {
        this.edtcolldate = edtcolldate;
    }

    /**
     * edtcollon is distinct from edtcollectedOn declared earlier; each has its own getter and
     * setter.
     */
    public String getEdtcollon() {
        return edtcollon;
    }

    public void setEdtcollon(String edtcollon) {
        this.edtcollon = edtcollon;
    }

    public String getEdtbill_amount() {
        return edtbill_amount;
    }

    public void setEdtbill_amount(String edtbill_amount) {
        this.edtbill_amount = edtbill_amount;
    }

    public String getEdtdate_of_entry() {
        return edtdate_of_entry;
    }

    public void setEdtdate_of_entry(String edtdate_of_entry) {
        this.edtdate_of_entry = edtdate_of_entry;
    }

    public String getEdtlab_patient_id() {
        return edtlab_patient_id;
    }

    public void setEdtlab_patient_id(String edtlab_patient_id) {
        this.edtlab_patient_id = edtlab_patient_id;
    }

    public String getEdttreatment_id() {
        return edttreatment_id;
    }

    public void setEdttreatment_id(String edttreatment_id) {
        this.edttreatment_id = edttreatment_id;
    }

    public String getEdttime_of_entry() {
        return edttime_of_entry;
    }

    public void setEdttime_of_entry(String edttime_of_entry) {
        this.edttime_of_entry = edttime_of_entry;
    }

    public String getEdtcolltime() {
        return edtcolltime;
    }

    public void setEdtcolltime(String edtcolltime) {
        this.edtcolltime = edtcolltime;
    }

    public String getEdtbarcode() {
        return edtbarcode;
    }

    public void setEdtbarcode(String edtbarcode) {
        this.edtbarcode = edtbarcode;
    }

    public String getEdtsamplecount() {
        return edtsamplecount;
    }

    public void setEdtsamplecount(String edtsamplecount) {
        this.edtsamplecount = edtsamplecount;
    }

    public String getEdtdoctor() {
        return edtdoctor;
    }

    public void setEdtdoctor(String edtdoctor) {
        this.edtdoctor = edtdoctor;
    }

    /**
     * The numbered fields edtsamplecount1 and edtdoctor1 are separate from edtsamplecount and
     * edtdoctor. Setting the plain ones leaves these unchanged.
     */
    private String edtsamplecount1, edtdoctor1;

    public String getEdtsamplecount1() {
        return edtsamplecount1;
    }

    public void setEdtsamplecount1(String edtsamplecount1) {
        this.edtsamplecount1 = edtsamplecount1;
    }

    public String getEdtdoctor1() {
        return edtdoctor1;
    }

    public void setEdtdoctor1(String edtdoctor1) {
        this.edtdoctor1 = edtdoctor1;
    }

    /**
     * Nine edt test-array slots, one fewer than the ten unprefixed slots, with no edt slot 10.
     * Unlike the unprefixed group, getters and setters here keep the full field name.
     */
    private ArrayList edtselectedTestArray1;
    private ArrayList edtselectedTestArray2;
    private ArrayList edtselectedTestArray3;
    private ArrayList edtselectedTestArray4;
    private ArrayList edtselectedTestArray5;
    private ArrayList edtselectedTestArray6;
    private ArrayList edtselectedTestArray7;
    private ArrayList edtselectedTestArray8;
    private ArrayList edtselectedTestArray9;

    public ArrayList getEdtselectedTestArray1() {
        return edtselectedTestArray1;
    }

    public void setEdtselectedTestArray1(ArrayList edtselectedTestArray1) {
        this.edtselectedTestArray1 = edtselectedTestArray1;
    }

    public ArrayList getEdtselectedTestArray2() {
        return edtselectedTestArray2;
    }

    public void setEdtselectedTestArray2(ArrayList edtselectedTestArray2) {
        this.edtselectedTestArray2 = edtselectedTestArray2;
    }

    public ArrayList getEdtselectedTestArray3() {
        return edtselectedTestArray3;
    }

    public void setEdtselectedTestArray3(ArrayList edtselectedTestArray3) {
        this.edtselectedTestArray3 = edtselectedTestArray3;
    }

    public ArrayList getEdtselectedTestArray4() {
        return edtselectedTestArray4;
    }

    public void setEdtselectedTestArray4(ArrayList edtselectedTestArray4) {
        this.edtselectedTestArray4 = edtselectedTestArray4;
    }

    public ArrayList getEdtselectedTestArray5() {
        return edtselectedTestArray5;
    }

    public void setEdtselectedTestArray5(ArrayList edtselectedTestArray5) {
        this.edtselectedTestArray5 = edtselectedTestArray5;
    }

    public ArrayList getEdtselectedTestArray6() {
        return edtselectedTestArray6;
    }

    public void setEdtselectedTestArray6(ArrayList edtselectedTestArray6) {
        this.edtselectedTestArray6 = edtselectedTestArray6;
    }

    public ArrayList getEdtselectedTestArray7() {
        return edtselectedTestArray7;
    }

    public void setEdtselectedTestArray7(ArrayList edtselectedTestArray7) {
        this.edtselectedTestArray7 = edtselectedTestArray7;
    }

    public ArrayList getEdtselectedTestArray8() {
        return edtselectedTestArray8;
    }

    public void setEdtselectedTestArray8(ArrayList edtselectedTestArray8) {
        this.edtselectedTestArray8 = edtselectedTestArray8;
    }

    public ArrayList getEdtselectedTestArray9() {
        return edtselectedTestArray9;
    }

    public void setEdtselectedTestArray9(ArrayList edtselectedTestArray9) {
        this.edtselectedTestArray9 = edtselectedTestArray9;
    }

    /**
     * Accessor for the package-private FacilityVisit_id declared near the registration fields. It
     * returns null until setFacilityVisit_id is called.
     */
    public String getFacilityVisit_id() {
        return FacilityVisit_id;
    }

    /**
     * The capitalised field and lowercase-initial parameter differ in case, so the assignment
     * needs no "this.".
     */
    public void setFacilityVisit_id(String facilityVisit_id) {
        FacilityVisit_id = facilityVisit_id;
    }


    /**
     * The mediCamp group's own LabTestArray list, kept apart from labTestArrays and
     * edtlabTestArrays.
     */
    private ArrayList<LabTestArray> MediCamplabTestArrays;

    public ArrayList<LabTestArray> getMediCamplabTestArrays() {
        return MediCamplabTestArrays;
    }

    /**
     * The parameter is named labTestArrays, like the unprefixed field, but "this." makes the
     * assignment go to MediCamplabTestArrays. The unprefixed list is left untouched.
     */
    public void setMediCamplabTestArrays(ArrayList<LabTestArray> labTestArrays) {
        this.MediCamplabTestArrays = labTestArrays;
    }

    /**
     * Returns the list set by setMediCamp_patientRegistrationDetail, or null. The field itself is
     * declared at the top of the class.
     */
    public ArrayList<MediCamp_PatientRegistrationDetails> getMediCamp_patientRegistrationDetail() {
        return mediCamp_patientRegistrationDetail;
    }

    public void setMediCamp_patientRegistrationDetail(ArrayList<MediCamp_PatientRegistrationDetails> mediCamp_patientRegistrationDetail) {
        this.mediCamp_patientRegistrationDetail = mediCamp_patientRegistrationDetail;
    }

    /**
     * Nine mediCamp test-array slots, matching the edt group's count and not the ten unprefixed
     * slots.
     */
    private ArrayList mediCampTestArray1;
    private ArrayList mediCampTestArray2;
    private ArrayList mediCampTestArray3;
    private ArrayList mediCampTestArray4;
    private ArrayList mediCampTestArray5;
    private ArrayList mediCampTestArray6;
    private ArrayList mediCampTestArray7;
    private ArrayList mediCampTestArray8;
    private ArrayList mediCampTestArray9;

    public ArrayList getMediCampTestArray1() {
        return mediCampTestArray1;
    }

    public void setMediCampTestArray1(ArrayList mediCampTestArray1) {
        this.mediCampTestArray1 = mediCampTestArray1;
    }

    public ArrayList getMediCampTestArray2() {
        return mediCampTestArray2;
    }

    public void setMediCampTestArray2(ArrayList mediCampTestArray2) {
        this.mediCampTestArray2 = mediCampTestArray2;
    }

    public ArrayList getMediCampTestArray3() {
        return mediCampTestArray3;
    }

    public void setMediCampTestArray3(ArrayList mediCampTestArray3) {
        this.mediCampTestArray3 = mediCampTestArray3;
    }

    public ArrayList getMediCampTestArray4() {
        return mediCampTestArray4;
    }

    public void setMediCampTestArray4(ArrayList mediCampTestArray4) {
        this.mediCampTestArray4 = mediCampTestArray4;
    }

    public ArrayList getMediCampTestArray5() {
        return mediCampTestArray5;
    }

    public void setMediCampTestArray5(ArrayList mediCampTestArray5) {
        this.mediCampTestArray5 = mediCampTestArray5;
    }

    public ArrayList getMediCampTestArray6() {
        return mediCampTestArray6;
    }

    public void setMediCampTestArray6(ArrayList mediCampTestArray6) {
        this.mediCampTestArray6 = mediCampTestArray6;
    }

    public ArrayList getMediCampTestArray7() {
        return mediCampTestArray7;
    }

    public void setMediCampTestArray7(ArrayList mediCampTestArray7) {
        this.mediCampTestArray7 = mediCampTestArray7;
    }

    public ArrayList getMediCampTestArray8() {
        return mediCampTestArray8;
    }

    public void setMediCampTestArray8(ArrayList mediCampTestArray8) {
        this.mediCampTestArray8 = mediCampTestArray8;
    }

    public ArrayList getMediCampTestArray9() {
        return mediCampTestArray9;
    }

    public void setMediCampTestArray9(ArrayList mediCampTestArray9) {
        this.mediCampTestArray9 = mediCampTestArray9;
    }

    /**
     * The mediCamp collection fields, with a sugar-barcode counterpart the edt group lacks. They
     * are stored apart from both the unprefixed and edt fields.
     */
    private String mediCamptest_result_master_id, mediCampcolldate, mediCampcollon, mediCampbill_amount, mediCampdate_of_entry, mediCamplab_patient_id, mediCamptreatment_id, mediCamptime_of_entry, mediCampcolltime, mediCampbarcode, mediCampSugarBarcode, mediCampsamplecount, mediCampdoctor;

    public String getMediCamptest_result_master_id() {
        return mediCamptest_result_master_id;
    }

    public void setMediCamptest_result_master_id(String mediCamptest_result_master_id) {
        this.mediCamptest_result_master_id = mediCamptest_result_master_id;
    }

    public String getMediCampcolldate() {
        return mediCampcolldate;
    }

    public void setMediCampcolldate(String mediCampcolldate) {
        this.mediCampcolldate = mediCampcolldate;
    }

    public String getMediCampcollon() {
        return mediCampcollon;
    }

    public void setMediCampcollon(String mediCampcollon) {
        this.mediCampcollon = mediCampcollon;
    }

    public String getMediCampbill_amount() {
        return mediCampbill_amount;
    }

    public void setMediCampbill_amount(String mediCampbill_amount) {
        this.mediCampbill_amount = mediCampbill_amount;
    }

    public String getMediCampdate_of_entry() {
        return mediCampdate_of_entry;
    }

    public void setMediCampdate_of_entry(String mediCampdate_of_entry) {
        this.mediCampdate_of_entry = mediCampdate_of_entry;
    }

    public String getMediCamplab_patient_id() {
        return mediCamplab_patient_id;
    }

    public void setMediCamplab_patient_id(String mediCamplab_patient_id) {
        this.mediCamplab_patient_id = mediCamplab_patient_id;
    }

    public String getMediCamptreatment_id() {
        return mediCamptreatment_id;
    }

    public void setMediCamptreatment_id(String mediCamptreatment_id) {
        this.mediCamptreatment_id = mediCamptreatment_id;
    }

    public String getMediCamptime_of_entry() {
        return mediCamptime_of_entry;
    }

    public void setMediCamptime_of_entry(String mediCamptime_of_entry) {
        this.mediCamptime_of_entry = mediCamptime_of_entry;
    }

    public String getMediCampcolltime() {
        return mediCampcolltime;
    }

    public void setMediCampcolltime(String mediCampcolltime) {
        this.mediCampcolltime = mediCampcolltime;
    }

    public String getMediCampbarcode() {
        return mediCampbarcode;
    }

    public void setMediCampbarcode(String mediCampbarcode) {
        this.mediCampbarcode = mediCampbarcode;
    }

    public String getMediCampSugarBarcode() {
        return mediCampSugarBarcode;
    }

    public void setMediCampSugarBarcode(String mediCampSugarBarcode) {
        this.mediCampSugarBarcode = mediCampSugarBarcode;
    }

    public String getMediCampsamplecount() {
        return mediCampsamplecount;
    }

    public void setMediCampsamplecount(String mediCampsamplecount) {
        this.mediCampsamplecount = mediCampsamplecount;
    }

    public String getMediCampdoctor() {
        return mediCampdoctor;
    }

    public void setMediCampdoctor(String mediCampdoctor) {
        this.mediCampdoctor = mediCampdoctor;
    }

    /**
     * A second mediCamp set in camelCase that overlaps the snake_case set above. For example,
     * mediCampbillAmount and mediCampbill_amount, or mediCamptreatmentId and mediCamptreatment_id,
     * are different fields.
     */
    private String mediCampcollectedOn, mediCampbillAmount, mediCampdateOfEntry, mediCamppatient_id, mediCamptreatmentId, mediCamptimeOfEntry, mediCampcollectedDate, mediCampcollectedTime, mediCamphllBarcode, mediCamptotalSampleCnt, mediCamprefDoctor;

    public String getMediCampcollectedOn() {
        return mediCampcollectedOn;
    }

    public void setMediCampcollectedOn(String mediCampcollectedOn) {
        this.mediCampcollectedOn = mediCampcollectedOn;
    }

    public String getMediCampbillAmount() {
        return mediCampbillAmount;
    }

    public void setMediCampbillAmount(String mediCampbillAmount) {
        this.mediCampbillAmount = mediCampbillAmount;
    }

    public String getMediCampdateOfEntry() {
        return mediCampdateOfEntry;
    }

    public void setMediCampdateOfEntry(String mediCampdateOfEntry) {
        this.mediCampdateOfEntry = mediCampdateOfEntry;
    }

    public String getMediCamppatient_id() {
        return mediCamppatient_id;
    }

    public void setMediCamppatient_id(String mediCamppatient_id) {
        this.mediCamppatient_id = mediCamppatient_id;
    }

    public String getMediCamptreatmentId() {
        return mediCamptreatmentId;
    }

    public void setMediCamptreatmentId(String mediCamptreatmentId) {
        this.mediCamptreatmentId = mediCamptreatmentId;
    }

    public String getMediCamptimeOfEntry() {
        return mediCamptimeOfEntry;
    }

    public void setMediCamptimeOfEntry(String mediCamptimeOfEntry) {
        this.mediCamptimeOfEntry = mediCamptimeOfEntry;
    }

    public String getMediCampcollectedDate() {
        return mediCampcollectedDate;
    }

    public void setMediCampcollectedDate(String mediCampcollectedDate) {
        this.mediCampcollectedDate = mediCampcollectedDate;
    }

    public String getMediCampcollectedTime() {
        return mediCampcollectedTime;
    }

    public void setMediCampcollectedTime(String mediCampcollectedTime) {
        this.mediCampcollectedTime = mediCampcollectedTime;
    }

    public String getMediCamphllBarcode() {
        return mediCamphllBarcode;
    }

    public void setMediCamphllBarcode(String mediCamphllBarcode) {
        this.mediCamphllBarcode = mediCamphllBarcode;
    }

    public String getMediCamptotalSampleCnt() {
        return mediCamptotalSampleCnt;
    }

    public void setMediCamptotalSampleCnt(String mediCamptotalSampleCnt) {
        this.mediCamptotalSampleCnt = mediCamptotalSampleCnt;
    }

    public String getMediCamprefDoctor() {
        return mediCamprefDoctor;
    }

    public void setMediCamprefDoctor(String mediCamprefDoctor) {
        this.mediCamprefDoctor = mediCamprefDoctor;
    }

    /**
     * CampRequestId is package-private and capitalised, so the setter assigns it without "this.".
     */
    String CampRequestId;

    public String getCampRequestId() {
        return CampRequestId;
    }

    public void setCampRequestId(String campRequestId) {
        CampRequestId = campRequestId;
    }

    /**
     * Separate from the camp_id field declared among the registration fields. getCampId and
     * getCamp_id return whatever their own setters last stored.
     */
    String CampId;

    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    String CampOrganization;

    public String getCampOrganization() {
        return CampOrganization;
    }

    public void setCampOrganization(String campOrganization) {
        CampOrganization = campOrganization;
    }

    /**
     * campFacilityId is independent of selectedfacilityId and edtselectedfacilityId; each holds
     * its own value.
     */
    String campFacilityId;

    public String getCampFacilityId() {
        return campFacilityId;
    }

    public void setCampFacilityId(String campFacilityId) {
        this.campFacilityId = campFacilityId;
    }

    String campLabId;

    public String getCampLabId() {
        return campLabId;
    }

    public void setCampLabId(String campLabId) {
        this.campLabId = campLabId;
    }

    /**
     * Returns the raw list reference last set, so elements come back untyped and the caller casts
     * them.
     */
    public ArrayList getMultiLabSelectedTests() {
        return multiLabSelectedTests;
    }

    public void setMultiLabSelectedTests(ArrayList multiLabSelectedTests) {
        this.multiLabSelectedTests = multiLabSelectedTests;
    }

    /**
     * The list is shared by reference. Adding to or removing from the returned list changes what
     * every later caller of this getter sees.
     */
    public ArrayList<PathoTestListPojo> getConstantPathoTestList() {
        return constantPathoTestList;
    }

    public void setConstantPathoTestList(ArrayList<PathoTestListPojo> constantPathoTestList) {
        this.constantPathoTestList = constantPathoTestList;
    }

    public ArrayList<PathoPatientListPojo> getConstantPathoPatientList() {
        return constantPathoPatientList;
    }

    public void setConstantPathoPatientList(ArrayList<PathoPatientListPojo> constantPathoPatientList) {
        this.constantPathoPatientList = constantPathoPatientList;
    }

    /**
     * Returns the stored index as-is. Nothing here checks it against the size of
     * constantPathoPatientList, so a caller that uses it as an index must check the range first.
     */
    public int getPatientPosition() {
        return patientPosition;
    }

    public void setPatientPosition(int patientPosition) {
        this.patientPosition = patientPosition;
    }



}
