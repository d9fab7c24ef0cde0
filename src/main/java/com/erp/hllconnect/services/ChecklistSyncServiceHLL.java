/*
 * Runs a repeating background sync for the logged-in user and writes and uploads records held in
 * the local database. A Timer first records at most one availability row per day, when the hour
 * and weekday allow it and the device is within 1000 metres of the work location stored in the
 * session. Then, if the network is up, each tick sends the single record returned by each database
 * getter to its web service call and marks, deletes or keeps that record according to the reply.
 * Location comes from a fused location client: the timer thread connects it, onConnected requests
 * updates, and onLocationChanged stores the latest fix in fields that later ticks read.
 * onStartCommand starts the loop once per instance, and onDestroy cancels the timer and
 * disconnects the client.
 */
package com.erp.hllconnect.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.Checklist_Data;
import com.erp.hllconnect.model.Checklist_Image;
import com.erp.hllconnect.model.FacilityVisitPhotoTableData;
import com.erp.hllconnect.model.FacilityVisitTableData;
import com.erp.hllconnect.model.LabDataInsert_OutputPojo;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientRegData;
import com.erp.hllconnect.model.PatientRegPojo;
import com.erp.hllconnect.model.PatientTestResultData;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.model.UserAvailability;
import com.erp.hllconnect.model.WorkLocationRegistration;
import com.erp.hllconnect.utility.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the connection and location callbacks itself, so the service instance is the listener
 * passed to the client builder and to requestLocationUpdates, and location fixes land directly in
 * its fields.
 */
public class ChecklistSyncServiceHLL extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * cnt is static, so it counts ticks across every instance of this service in the process.
     * It only ever grows, one per tick.
     */
    private Timer timer; private static int cnt = 0;
    /**
     * Both are built in onCreate, which Android runs before onStartCommand, so they exist before
     * the timer thread first uses them.
     */
    private DataBaseHelper db ; private UserSessionManager session ;
    private Checklist_Data phase_data ;   private Checklist_Image phase_docs;
    /**
     * jresp is shared by several upload steps, and each step overwrites it with its own reply
     * before reading it, so no step sees another step's response.
     */
    private File img_file ;   private JSONObject jresp,jresp1;
    private String memoId=""; private String regUrl = "";
    private UserAvailability userAvailability;private WorkLocationRegistration workLocationRegistration ;
    /**
     * workLocRegResponse is reset to empty at the start of each work-location step, so a failed
     * call never leaves the previous tick's reply behind.
     */
    private String workLocRegResponse; private String workLocRegId="";
    private Context appcontext , context ; private MediCamp_PatientRegistrationDetails mediCamp_patientRegistrationDetails;
    private PatientRegData patientreg_data;PatientTestResultMasterData patientTestResultMasterData;
    ArrayList<PatientTestResultData> patientTestResultDatailList;  private String mediCampRegResponse;
    /**
     * latitude and longitude hold the last fix from onLocationChanged and stay 0.0 until one
     * arrives; the session pair is read from the stored login info on every tick. The availability
     * check counts only values above zero as known.
     */
    private double latitude = 0.0 , longitude = 0.0 , session_latitude = 0.0 , session_longitude = 0.0;
    /**
     * One request object is configured on each tick before connect and is the same one passed to
     * requestLocationUpdates in onConnected.
     */
    LocationRequest mLocationRequest = new LocationRequest(); GoogleApiClient mLocationClient;
    /**
     * Location request timings in milliseconds: updates every 10000 ms, and never faster than 5000
     * ms apart.
     */
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;
    /**
     * Produces the zero-padded year-month-day key used both for the duplicate check and for the
     * stored availability date, so both must come from this same format.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled from the login info on each logged-in tick and kept between ticks; with an empty
     * login array they keep the previous tick's values.
     */
    private String EmpCode = "",ProjectId = "",SUBORGID = "", DesignationID;
    private String data_responce = "" , img_responce = "" ; private String FacilityVisitResponse="",FacilityVisitPhotoResponse="";
    /**
     * FacilityVisitID and SurveyID carry the local visit id and the server survey id from the
     * visit upload into the photo upload that follows it in the same tick.
     */
    private String FacilityVisitID="",SurveyID="";   private FacilityVisitTableData FacilityVisitTable_Data;
    private FacilityVisitPhotoTableData FacilityVisitPhotoTable_Data;
    @Override
    public IBinder onBind(Intent intent) { return null; }
    @Override
    public void onCreate() {
        appcontext = getApplicationContext();
        context = this;
        db = new DataBaseHelper(appcontext);
        session = new UserSessionManager(appcontext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command reaches syncLoop, but because the timer is created only once per
        // instance, repeated starts do not add more timers.
        syncLoop() ;
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, and the new instance builds a fresh timer because its timer field
        // starts null.
        return START_STICKY;
    }

    /**
     * Creates the timer only while none is held. After that, later start commands leave the
     * running timer alone.
     */
    private void syncLoop() {
        System.out.println(cnt);
        if (timer == null)
        {
            // A Timer runs all its tasks on one background thread, so the blocking web calls below
            // stay off the main thread and two ticks never run at the same time.
            timer = new Timer();
            System.out.println("new Timer created.") ;
            // Fixed-delay schedule: the first tick runs 1000 ms after this call and later ticks
            // follow at 10000 ms spacing.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The counter grows before the login check, so ticks that return early are
                    // counted too.
                    cnt = cnt + 1 ;
                    System.out.println("Attempt : "+ cnt) ;
                    try {
                        // Without a login the tick returns before the location client is built, so
                        // nothing is recorded or uploaded and the client is first created on the
                        // first logged-in tick.
                        if(session.isUserLoggedIn() == false){ System.out.println("User is not logged-in for Sync.");  return; }
                        if (mLocationClient == null) {
                            // Built only when the field is null, so one client is reused for the
                            // life of this instance, with this service as both its connection and
                            // failure listener.
                            mLocationClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(ChecklistSyncServiceHLL.this)
                                    .addOnConnectionFailedListener(ChecklistSyncServiceHLL.this).addApi(LocationServices.API).build();
                        }
                        mLocationRequest.setInterval(UPDATE_INTERVAL);
                        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        // connect is asynchronous and reports through onConnected, so a fix
                        // requested there cannot arrive during this tick; the coordinates checked
                        // below come from fixes delivered after earlier ticks.
                        mLocationClient.connect();

                        // Any exception from here on that is not caught by an inner block, such as
                        // a parse failure of the stored login info or a missing key, falls to the
                        // outer catch and ends the tick before any upload runs.
                        JSONArray obj =  new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
                        // Each element overwrites the same fields, so with several entries the
                        // last one wins.
                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject obj2 = obj.getJSONObject(i);
                            DesignationID = obj2.getString("DESGID").trim();
                            EmpCode = obj2.getString("EmpCode").trim();
                            ProjectId = obj2.getString("ProjectId").trim();
                            SUBORGID = obj2.getString("SUBORGID").trim();
                            session_latitude = obj2.getDouble("Latitude");
                            // Reads the longitude under the key "Langitude" exactly as spelled
                            // here; JSON keys are case- and spelling-sensitive.
                            session_longitude = obj2.getDouble("Langitude");
                        }
                        regUrl = session.getPatientRegURL().get("KEY_PATIENTINFO_URL");
                        //Availability is marked only when the current hour is after 08 and before 15
                        Calendar calender = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH");
                        // HH is the 24-hour hour from 0 to 23. The test passes only for hours 9
                        // through 14: a tick at 08:59 gives 8 and fails, one at 14:59 gives 14 and
                        // passes, and one at 15:00 gives 15 and fails.
                        int nowTime =  Integer.parseInt(sdf.format(calender.getTime()));
                        if (nowTime > 8 && nowTime < 15){
                            Calendar calendar = Calendar.getInstance();
                            // Ticks on Sunday skip the availability step but still go on to the
                            // uploads below.
                            if(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                String todayDate = df.format(Calendar.getInstance().getTime());
                                // The check on employee code and today's date key keeps a second
                                // row for the same day from being written, even though ticks
                                // repeat every ten seconds through the allowed hours.
                                boolean is_already_exist = db.isUserAvailabilityExist(EmpCode, todayDate);
                                if(is_already_exist == false) {
                                    // Zero or negative stored coordinates count as a missing work
                                    // location, so no row is written in that case.
                                    if(session_latitude > 0.0 && session_longitude > 0.0) {
                                        // These stay 0.0 until a fix arrives, which needs a
                                        // connected client and a granted location permission, so
                                        // early ticks take the else branch.
                                        if(latitude > 0.0 && longitude > 0.0) {
                                            Location l1 = new Location("");
                                            l1.setLatitude(session_latitude);
                                            l1.setLongitude(session_longitude);
                                            Location l2 = new Location("");
                                            l2.setLatitude(latitude);
                                            l2.setLongitude(longitude);
                                            // distanceTo returns metres as a float and Math.round
                                            // gives the nearest whole metre: 1000.4 m rounds to
                                            // 1000 and passes, while 1000.5 m rounds to 1001 and
                                            // is rejected.
                                            long differenceInDistance = Math.round(l1.distanceTo(l2));
                                            if (differenceInDistance <= 1000) {
                                                // The last argument stores "1" when
                                                // Utilities.isMockSettingsON returns true and "0"
                                                // otherwise; all other values are identical in both
                                                // branches.
                                                if (Utilities.isMockSettingsON(context)) {
                                                    db.insertUserAvailability(EmpCode, String.valueOf(latitude), String.valueOf(longitude), ProjectId, SUBORGID, todayDate, "1");
                                                } else {
                                                    db.insertUserAvailability(EmpCode, String.valueOf(latitude), String.valueOf(longitude), ProjectId, SUBORGID, todayDate, "0");
                                                }
                                            } else {
                                                Log.e("Can not mark availability.", "User is out of 1000 meter, User ID is: " + EmpCode);
                                            }
                                        }
                                        else{
                                            Log.e("Can not found user current location.", "current_latitude: " + latitude + ", current_longitude: " + longitude);
                                        }
                                    }
                                    else{
                                        Log.e("User Work location not found.", "session_latitude: " + session_latitude + ", session_longitude: " +
                                                session_longitude);
                                    }
                                }
                                else{
                                    Log.e("User availability is already present in db", "Today's date is: " + df.format(calendar.getTime()));
                                }
                            }
                            else {
                                Log.e("Enjoy today is sunday", "Enjoy your day, Today's date is: " + df.format(calendar.getTime()));
                            }
                        }
                        else{
                            Log.e("Cannot mark attendance", "Attendance can be marked between 08:00 and 15:00 now time is " + nowTime);
                        }

                        // The network check comes after the local step, so a row can be recorded
                        // offline and sent on a later tick once the network is back.
                        if (!Utilities.isNetworkAvailable(context)) {
                            System.out.println("No Internet Connection");
                            return;
                        }
                        try {
                            userAvailability = new UserAvailability();
                            // A non-null id marks a row returned by the database; a null id means
                            // there is nothing to send and the attendance call is skipped.
                            userAvailability = db.getUserAvailability();
                            if (userAvailability.getId() != null) {
                                List<ParamsPojo> paramsPojoList = new ArrayList<>();
                                paramsPojoList.add(new ParamsPojo("EmpCode", userAvailability.getEmpCode()));
                                paramsPojoList.add(new ParamsPojo("LATITUDE", userAvailability.getLatitude()));
                                paramsPojoList.add(new ParamsPojo("LONGITUDE", userAvailability.getLongitude()));
                                paramsPojoList.add(new ParamsPojo("MACID", userAvailability.getMacid()));
                                paramsPojoList.add(new ParamsPojo("ATTENDANCEMARKBY", userAvailability.getEmpCode()));
                                paramsPojoList.add(new ParamsPojo("ProjectId", userAvailability.getProjectId()));
                                paramsPojoList.add(new ParamsPojo("SubOrgId", userAvailability.getSubOrgId()));
                                paramsPojoList.add(new ParamsPojo("ATTENDANCEDATE", userAvailability.getAvailabilityDate()));
                                paramsPojoList.add(new ParamsPojo("IsPoofing", userAvailability.getIsSpoofing()));
                                // The reply must be a JSON object with an integer "message";
                                // anything else throws and is caught below, leaving the row as it
                                // was.
                                String attendanceResponse = WebServiceCall.HLLAPICall("InsertUserAttendanceByDateAutomatic", paramsPojoList);
                                JSONObject jsonObject = new JSONObject(attendanceResponse);
                                int messageCode = jsonObject.getInt("message");
                                // Code 100 updates the row's status, 102 marks it already updated,
                                // and 101, 103 or 104 delete it. Any other code changes nothing,
                                // so the same row can be sent again on the next tick.
                                if (messageCode == 100) {
                                    db.updateUserAvailabilityStatus(userAvailability.getId());
                                }
                                else if(messageCode == 102){
                                    db.alreadyUpdatedUserAvailabilityStatus(userAvailability.getId());
                                }
                                else if(messageCode == 101 || messageCode == 103 || messageCode == 104 ){
                                    db.deleteUserAvailabilityStatus(userAvailability.getId());
                                }
                            }
                        } catch (Exception ex) {
                            // Each upload step has its own catch, so a failure in one step still
                            // lets the later steps run in the same tick.
                            ex.printStackTrace();
                        }

                        //Upload Work Location Registration Details To Database Sync Function Started Here
                        try{
                            workLocRegResponse = "";
                            workLocationRegistration = new WorkLocationRegistration();
                            workLocationRegistration = db.getWorkLocationRegistration();

                            // A null ID means there is no work-location record to send this tick.
                            if(workLocationRegistration.ID!=null){
                                // Sends the user, centre and coordinates with the image file at
                                // the stored path; "image" and "Type" are passed as fixed strings.
                                workLocRegResponse = WebServiceCall.WorkLocationRegistration(workLocationRegistration.userid,workLocationRegistration.centerid,
                                        workLocationRegistration.lat,workLocationRegistration.longi,
                                        "image", workLocationRegistration.imagetype,"Type",
                                        new File(workLocationRegistration.imagepath));

                                System.out.println("Work Location Registration Response:"+ workLocRegResponse);
                                Log.e("Work Location Registration Response:", workLocRegResponse);

                                jresp = new JSONObject(workLocRegResponse);

                                // Compared ignoring case; any other status, or a reply without
                                // "status", leaves the record unmarked.
                                if (jresp.getString("status").equalsIgnoreCase("Success")) {
                                    Log.e("db sync Response ::---> Data uploaded data_responce", "Work Location Registration Successfully");
                                    // The record is marked before the profile fetch, so if the
                                    // fetch or its parsing fails afterwards the registration
                                    // itself is not sent again.
                                    db.updateWorkLocRegTable(workLocationRegistration.ID);

                                    // Uses the EmpCode read from the login info earlier in this
                                    // tick.
                                    String profile = WebServiceCall.GetProfileDetails(EmpCode);
                                    JSONObject jsonObject = new JSONObject(profile) ;
                                    String msg = jsonObject.getString("status");
                                    if ( msg.equalsIgnoreCase("Success")) {
                                        JSONArray ja = jsonObject.getJSONArray("output");
                                        if ( ja.length()>0) {
                                            for (int i = 0; i < ja.length(); i++) {
                                                // Writes the whole output array, as JSON text, into
                                                // the session rather than any single element of it.
                                                session.updateSession(ja.toString());
                                            }
                                        }
                                    }
                                }
                                else{
                                    Log.e("Work Location not Registration","Work Location not Registration");
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        //Upload Checklist Details To Database Sync Function Started Here
                        try{
                            data_responce = "";
                            phase_data = new Checklist_Data();
                            phase_data = db.getChecklistData();

                            if(phase_data.createdby!=null){
                                memoId= phase_data.id;
                                // Splits the entry date on "-" and takes the first part as year
                                // and the second as month; a date with no "-" throws, is caught
                                // below, and leaves the record unmarked.
                                String[] sample = phase_data.entrydate.split("-");
                                String year = sample[0];
                                String month = sample[1];
                                // Survey type is matched ignoring case to choose the call:
                                // "PHCSurvey" and "LabSurvey" each have their own call, and
                                // "GPSurvey" or any other type uses SURVEYANSWERLIST.
                                if(phase_data.surveytype.equalsIgnoreCase("PHCSurvey")){
                                    data_responce = WebServiceCall.INSERTPHCINFO(phase_data.ansjson,phase_data.gplgdcode, month, year, phase_data.createdby, phase_data.lat, phase_data.longi);
                                }else if(phase_data.surveytype.equalsIgnoreCase("GPSurvey")){
                                    data_responce = WebServiceCall.SURVEYANSWERLIST(phase_data.ansjson, phase_data.gplgdcode, month, year, phase_data.createdby, phase_data.lat, phase_data.longi);
                                }else if(phase_data.surveytype.equalsIgnoreCase("LabSurvey")){
                                    data_responce = WebServiceCall.INSERTPHC_LAB_INFO(phase_data.ansjson,phase_data.gplgdcode, month, year, phase_data.createdby, phase_data.lat, phase_data.longi);
                                }

                                else{
                                    data_responce = WebServiceCall.SURVEYANSWERLIST(phase_data.ansjson, phase_data.gplgdcode, month, year, phase_data.createdby, phase_data.lat, phase_data.longi);
                                }

                                jresp = new JSONObject(data_responce);

                                // This reply is read under the key "Status" with a capital S;
                                // JSONObject keys are case-sensitive, so this key differs from the
                                // one read in the other steps.
                                if (jresp.getString("Status").equalsIgnoreCase("Success")) {
                                    db.updateDataUploaded(memoId);
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                       /* Facility Visit survey New Data Upload To WebService Start From Here*/
                        try{
                            FacilityVisitResponse = "";
                            FacilityVisitTable_Data = new FacilityVisitTableData();
                            FacilityVisitTable_Data = db.getFacilityVisitTableData();
                            FacilityVisitPhotoTable_Data =new FacilityVisitPhotoTableData();

                            // A null ID means no facility visit to send, and the photo upload
                            // below is skipped as well.
                            if(FacilityVisitTable_Data.ID!=null){
                                FacilityVisitID= FacilityVisitTable_Data.ID;
                                // Sends the visit fields, including the stored photo path, as one
                                // call; the photo file itself goes in the separate upload further
                                // down.
                                FacilityVisitResponse = WebServiceCall.InsertFacilitySurvey(FacilityVisitTable_Data.CenterID,FacilityVisitTable_Data.DRFirstName,FacilityVisitTable_Data.DRMidName,FacilityVisitTable_Data.DRLastName,FacilityVisitTable_Data.MobileNo,FacilityVisitTable_Data.PhotoPath,FacilityVisitTable_Data.Remark,FacilityVisitTable_Data.Latitude,FacilityVisitTable_Data.Logitude,FacilityVisitTable_Data.USERID);

                                jresp = new JSONObject(FacilityVisitResponse);

                                // Only a status equal to this literal, ignoring case, marks the
                                // visit uploaded and goes on to the photo step.
                                if (jresp.getString("status").equalsIgnoreCase("Sucess")) {
                                    db.updateFacilityVisitDataUploaded(FacilityVisitID);
                                    // Each output entry's SurveyID is written to the visit's photo
                                    // rows. With several entries the last one stays in SurveyID
                                    // for the photo upload; with none, SurveyID keeps its value
                                    // from an earlier tick.
                                    JSONArray ja = jresp.getJSONArray("output");
                                    if ( ja.length()>0) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject obj2 = ja.getJSONObject(i);
                                            SurveyID = obj2.getString("SurveyID");
                                            FacilityVisitPhotoTable_Data.setSurveyID(SurveyID);
                                            db.updateFacilityPhotoSurveyID(FacilityVisitID,SurveyID);
                                        }
                                    }

                                    // Loaded after the survey ids are written, so the photo row
                                    // read here already carries the server's survey id.
                                    FacilityVisitPhotoTable_Data = db.getFacilityVisitPhotoTableData(FacilityVisitID);
                                    FacilityVisitPhotoResponse = WebServiceCall.FacilitySurveyPhotoUpload(FacilityVisitPhotoTable_Data.USERID,SurveyID,new File(FacilityVisitPhotoTable_Data.fileUploadPath));

                                    jresp = new JSONObject(FacilityVisitPhotoResponse);

                                    // The visit was marked uploaded above whatever this reply
                                    // says; only the photo row depends on this status.
                                    if (jresp.getString("status").equalsIgnoreCase("Success")) {
                                        db.updateFacilityVisitPhotoUploaded(FacilityVisitPhotoTable_Data.VisitId);
                                    }
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        /* Facility Visit survey New Data Upload To WebService End Here*/

                        //Upload Patient Registration  Details To Database Sync Function Started Here
                        try {
                            patientreg_data = new PatientRegData();
                            patientreg_data = db.getPatientRegData();

                            JSONObject  managePatientDataVLObject = new JSONObject() ;
                            // The patient is sent only when both a registration record and its
                            // test-result master record are found; otherwise nothing is sent and
                            // the registration stays unmarked.
                            if(patientreg_data.patient_id!=null){
                                patientTestResultMasterData = new PatientTestResultMasterData();
                                patientTestResultMasterData =  db.getTestResultMasterData(patientreg_data.patient_id);

                                if(patientTestResultMasterData.test_result_master_id!=null){
                                    patientTestResultDatailList = new ArrayList<PatientTestResultData>();
                                    patientTestResultDatailList = db.getTestResultData(patientTestResultMasterData.test_result_master_id);

                                    JsonArray patientArray = new JsonArray();

                                    JsonObject patientDetails = new JsonObject();
                                    patientDetails.addProperty("title", patientreg_data.title);
                                    patientDetails.addProperty("lastName", patientreg_data.last_name);
                                    patientDetails.addProperty("centerId", patientreg_data.center_id);
                                    patientDetails.addProperty("address", patientreg_data.address);
                                    patientDetails.addProperty("facilityId", patientreg_data.facility_id);
                                    patientDetails.addProperty("gender", patientreg_data.gender);
                                    patientDetails.addProperty("adharNumber", patientreg_data.adhar_number);
                                    patientDetails.addProperty("patientId", patientreg_data.patient_id);
                                    patientDetails.addProperty("stateId", patientreg_data.state_id);
                                    patientDetails.addProperty("postalCode", patientreg_data.postal_code);
                                    patientDetails.addProperty("mobile", patientreg_data.mobile);
                                    patientDetails.addProperty("cityId", patientreg_data.city_id);
                                    patientDetails.addProperty("countryId", patientreg_data.country);
                                    patientDetails.addProperty("firstName", patientreg_data.first_name);
                                    patientDetails.addProperty("districtId", patientreg_data.district_id);
                                    patientDetails.addProperty("talukaId", patientreg_data.taluka_id);
                                    // Calls toString on the date of birth, so a null value throws,
                                    // is caught below, and the record is not sent.
                                    patientDetails.addProperty("dob", patientreg_data.dob.toString());
                                    patientDetails.addProperty("age", patientreg_data.age);
                                    patientDetails.addProperty("middleName", patientreg_data.middle_name);
                                    // filter2 joins the facility id and the insert time with one
                                    // space, for example "F1" and "T" give "F1 T".
                                    patientDetails.addProperty("filter2", patientreg_data.facility_id+" "+patientreg_data.inserted_datetime);
                                    patientDetails.addProperty("camp_id", patientreg_data.camp_id);
                                    patientDetails.addProperty("token_id", patientreg_data.token_id);
                                    patientDetails.addProperty("TimeOfBirth", patientreg_data.birth_time);
                                    patientDetails.addProperty("BirthWeight", patientreg_data.birth_weight);
                                    patientDetails.addProperty("GestationalWeek", patientreg_data.gestational_week);
                                    patientDetails.addProperty("PatientType", patientreg_data.sample_type);
                                    patientDetails.addProperty("PatRegNo", patientreg_data.PatRegNo);
                                    patientDetails.addProperty("FemaleCategoryId", patientreg_data.femaleCategoryId);
                                    patientDetails.addProperty("AgeTitle", patientreg_data.ageType);

                                    // The patient array always holds exactly this one patient
                                    // object.
                                    patientArray.add(patientDetails);

                                    JsonArray labTestMasterArray = new JsonArray();

                                    Gson gson  = new Gson();
                                    // Serialises the detail list with Gson and parses it back,
                                    // which turns the list into a JsonArray that can be embedded
                                    // as "labTestArray" below.
                                    String labTestDetailListjsonData = gson.toJson(patientTestResultDatailList);

                                    JsonElement test = new JsonParser().parse(labTestDetailListjsonData);
                                    JsonArray test_Result_array = test.getAsJsonArray();


                                    JsonObject labTestMasterDetails = new JsonObject();
                                    labTestMasterDetails.addProperty("sampleCount",patientTestResultMasterData.total_sample_count);
                                    labTestMasterDetails.addProperty("patientId",patientreg_data.patient_id);
                                    labTestMasterDetails.addProperty("collectionTime",patientTestResultMasterData.collected_time);
                                    labTestMasterDetails.addProperty("labTestResultMasterId",patientTestResultMasterData.test_result_master_id);
                                    // Calls toString on the collection date, so a null value
                                    // throws and the patient is not sent this tick.
                                    labTestMasterDetails.addProperty("collectionDate",patientTestResultMasterData.collected_date.toString());
                                    labTestMasterDetails.addProperty("barcode",patientTestResultMasterData.hll_barcode);
                                    labTestMasterDetails.addProperty("sugar_barcode",patientTestResultMasterData.sugar_barcode);
                                    labTestMasterDetails.addProperty("referenceDoctor",patientTestResultMasterData.reference_doctor);
                                    labTestMasterDetails.add("labTestArray", test_Result_array);

                                    labTestMasterArray.add(labTestMasterDetails);

                                    managePatientDataVLObject.put("patientArray", patientArray);
                                    managePatientDataVLObject.put("labTestMasterArray", labTestMasterArray);

                                    // The request body is this object serialised by Gson, holding
                                    // the one-patient array and the one-master array that embeds
                                    // the test results.
                                    PatientRegPojo patientRegPojo = new PatientRegPojo();
                                    patientRegPojo.setPatientArray(patientArray);
                                    patientRegPojo.setLabTestMasterArray(labTestMasterArray);


                                    Gson gsonObject = new Gson();
                                    String json = gsonObject.toJson(patientRegPojo, PatientRegPojo.class);


                                    Log.i("patientArray",json);

                                    String regResponse = WebServiceCall.LabDataInsert_New(json);
                                    // The reply is mapped onto the output class; a missing status
                                    // gives null, which throws on the comparison below and is
                                    // caught.
                                    LabDataInsert_OutputPojo labDataInsert_outputPojo = new Gson().fromJson(regResponse, LabDataInsert_OutputPojo.class);

                                    String status = labDataInsert_outputPojo.getStatus();
                                    String message = labDataInsert_outputPojo.getMessage();

                                    // On success the patient is marked uploaded and a status call
                                    // is made with the current EmpCode.
                                    if (status.equalsIgnoreCase("Success")) {
                                        db.updateDataUploadedPatientInfo(patientreg_data.patient_id);
                                        WebServiceCall.insertPatientDataStatus(EmpCode);
                                        Log.i("success",message);
                                    }
                                    else if(status.equalsIgnoreCase("fail")){
                                        // Only a "fail" status whose message matches this exact
                                        // text, including its double space and ignoring case,
                                        // marks the patient as already present; any other failure
                                        // leaves it unmarked.
                                        if(message.equalsIgnoreCase("Details Alredy Exists  !")){
                                            Log.i("success",message);
                                            db.updateDataUploadedPatientInfoForAlreadyExists(patientreg_data.patient_id);
                                        }
                                    }
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        //Upload Checklist Images To Database Sync Function Started Here
                        try{
                            img_responce = "";
                            phase_docs = new Checklist_Image();
                            phase_docs = db.getChecklistImages();

                            // A null createdby means there is no checklist image to send this
                            // tick.
                            if(phase_docs.createdby!=null){
                                memoId = phase_docs.id;
                                img_file = new File(phase_docs.imagepath);

                                // Uploads one image file per tick, together with its survey
                                // identifiers, coordinates and creator.
                                img_responce = WebServiceCall.Image_Upload_GPSURVEYHANDLER(phase_docs.type, phase_docs.availinfono, phase_docs.subavailinfono,
                                        phase_docs.gplgdcode, phase_docs.questionset, phase_docs.Lat, phase_docs.Long, phase_docs.createdby, img_file);

                                jresp = new JSONObject(img_responce);

                                if (jresp.getString("status").equalsIgnoreCase("Success")) {
                                    db.updatePhotoUploaded(memoId);
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        //Camp Registration Sync Function Started here
                        try {

                            mediCampRegResponse = "";
                            mediCamp_patientRegistrationDetails = new MediCamp_PatientRegistrationDetails();
                            mediCamp_patientRegistrationDetails = db.getMediCampPatients();

                            ArrayList<MediCamp_PatientRegistrationDetails> mediCamp_patientRegistrationDetailsList = new ArrayList<>();
                            // The single record is wrapped in a list so the service receives a
                            // JSON array with one object.
                            mediCamp_patientRegistrationDetailsList.add(mediCamp_patientRegistrationDetails);

                            // A null patient id means no camp patient to send; the list built
                            // above is then not used.
                            if (mediCamp_patientRegistrationDetails.getPatientId() != null) {
                                Gson gson = new Gson();
                                String jsonData = gson.toJson(mediCamp_patientRegistrationDetailsList);
                                Log.i("MEDICALCAMPPATIENTJSON",jsonData);
                                mediCampRegResponse = WebServiceCall.InsertMedicalCampPatient(jsonData);

                                jresp1 = new JSONObject(mediCampRegResponse);

                                if (jresp1.getString("status").equalsIgnoreCase("Success")) {
                                    db.updateDataMediCampPatient(mediCamp_patientRegistrationDetails.getPatientId());

                                }
                                else{
                                    if (jresp1.getString("status").equalsIgnoreCase("Fail")) {
                                        // A "Fail" reply without "ExceptionValue" throws here and
                                        // is caught, leaving the patient unmarked.
                                        if(jresp1.getString("ExceptionValue").equalsIgnoreCase("Camp details already exists.")){
                                            db.updateDataMediCampPatientForAlreadyExists(mediCamp_patientRegistrationDetails.getPatientId());
                                        }

                                    }
                                }

                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        // Catches anything not handled by the inner blocks, which mainly covers
                        // the login, location and availability steps; the timer keeps running
                        // after it.
                        e.printStackTrace();
                    }
                }
            }, 1000, 10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            // Clearing the field means a later start on this same instance would build a new
            // timer, while the static tick counter keeps its count.
            timer = null;
        }
        // The single client built by the first logged-in tick is held in mLocationClient, and is
        // disconnected here.
        if (mLocationClient != null && mLocationClient.isConnected()) {
            mLocationClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Requests nothing only when both location permissions are missing; either one is enough.
        // Without updates latitude and longitude stay 0.0, so no availability row is ever
        // recorded.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try{
            // Passes this service as the listener, so fixes are delivered to onLocationChanged
            // below using the request configured on the timer thread.
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.d("ghfhgf", "Connected to Google API");
    }

    /**
     * Takes no action; the next tick calls connect again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Takes no action; the client is kept, and the next tick tries connect again.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored, so the previous fix stays in use for the distance check.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
