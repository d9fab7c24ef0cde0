package com.erp.hllconnect.services;

import android.content.Context;

import com.erp.hllconnect.model.ParamsPojo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static client of the ERP web services. Every method blocks (callers run it in
 * AsyncTask.doInBackground or the sync timer), never throws, and returns the raw response body, or
 * "" when the request fails or the server answers with a non-2xx code. Parameters go as form
 * fields of a POST (application/x-www-form-urlencoded); calls that carry a File go as
 * multipart/form-data. The URL is base + method name; a name that is already an http(s) URL is
 * used as it is, and names are trimmed.
 *
 * The bases are settings, read once from system properties:
 * hll.service.url (main ERP), hll.constructionworker.url (project 2 pathology service),
 * hll.dashboard.url (the data-* dashboard API), hll.mediprocs.url (procurement) and
 * hll.handler.url (the .ashx upload handlers). The lab server's base comes from the session.
 */
public class WebServiceCall {

    private static final String SERVICE_URL = base("hll.service.url", "https://portal.example/webservice/service.asmx/");
    private static final String CONSTRUCTIONWORKER_URL = base("hll.constructionworker.url", "https://portal-two.example/webservices/ConstructionWorker.asmx/");
    private static final String DASHBOARD_URL = base("hll.dashboard.url", "https://api.service.example/api/");
    private static final String MEDIPROCS_URL = base("hll.mediprocs.url", "https://erp.example/webservice/mediprocs.asmx/");
    private static final String HANDLER_URL = base("hll.handler.url", "https://portal.example/webservice/Handler/");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    private static String base(String property, String defaultUrl) {
        String url = System.getProperty(property, defaultUrl).trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** Main ERP service: base hll.service.url + name, with the given pairs as form fields. */
    public static String HLLAPICall(String methodName, List<ParamsPojo> params) {
        return post(SERVICE_URL, methodName, params);
    }

    /** Project 2 (pathology) service: hll.constructionworker.url + name. */
    public static String CONSTRUCTIONWORKERAPICall(String methodName, List<ParamsPojo> params) {
        return post(CONSTRUCTIONWORKER_URL, methodName, params);
    }

    /** Dashboard API (data-* names, bare JSON answers): hll.dashboard.url + name. */
    public static String APIServiceCall(String apiName, List<ParamsPojo> params) {
        return post(DASHBOARD_URL, apiName, params);
    }

    /** Procurement service: hll.mediprocs.url + name. */
    public static String MEDIPROCSAPICall(String methodName, List<ParamsPojo> params) {
        return post(MEDIPROCS_URL, methodName, params);
    }

    /** Older generic entry of the main ERP service: hll.service.url + name. */
    public static String WebService(String methodName, List<ParamsPojo> params) {
        return post(SERVICE_URL, methodName, params);
    }

    /** Lab server: session KEY_PATIENTINFO_URL (https://&lt;IPADDRESS&gt;/MobileApp/Lab/LabMaster/) + name. */
    public static String PhleboIPMapAPICall(Context context, String methodName, List<ParamsPojo> params) {
        String labUrl = new UserSessionManager(context).getPatientRegURL().get(UserSessionManager.KEY_PATIENTINFO_URL);
        if (labUrl == null || labUrl.trim().isEmpty()) {
            return "";
        }
        return post(labUrl.trim(), methodName, params);
    }

    /** Lab server login: regUrl + LoginAuthentication; fields username, password, userId ("0"). */
    public static String UserPhleboLoginApp(String regUrl, String userName, String password) {
        if (regUrl == null || regUrl.trim().isEmpty()) {
            return "";
        }
        return post(regUrl.trim(), "LoginAuthentication", pairs("username", userName, "password", password, "userId", "0"));
    }

    /** The URL is given by the caller; the pairs go as form fields. */
    public static String getBankList(String url, List<ParamsPojo> params) {
        return post("", url, params);
    }

    /** UserLoginApp: UserID, Password. */
    public static String UserLoginApp(String userId, String password) {
        return post(SERVICE_URL, "UserLoginApp", pairs("UserID", userId, "Password", password));
    }

    /** SaveAndroidToken: UserID, TokenId. */
    public static String SaveAndroidToken(String empCode, String fcmToken) {
        return post(SERVICE_URL, "SaveAndroidToken", pairs("UserID", empCode, "TokenId", fcmToken));
    }

    /** sendOTP: MobileNo. */
    public static String sendOTP(String mobileNo) {
        return post(SERVICE_URL, "sendOTP", pairs("MobileNo", mobileNo));
    }

    /** reSetPass: MobileNo, OTP, NewPassword. */
    public static String reSetPass(String mobileNo, String otp, String newPassword) {
        return post(SERVICE_URL, "reSetPass", pairs("MobileNo", mobileNo, "OTP", otp, "NewPassword", newPassword));
    }

    /** ChangePassword: UserID, OldPassword, NewPassword. */
    public static String ChangePassword(String empCode, String oldPassword, String newPassword) {
        return post(SERVICE_URL, "ChangePassword", pairs("UserID", empCode, "OldPassword", oldPassword, "NewPassword", newPassword));
    }

    /** LogINLogoutUser: UserID, Flag. */
    public static String LogINLogoutUser(String empCode, String flag) {
        return post(SERVICE_URL, "LogINLogoutUser", pairs("UserID", empCode, "Flag", flag));
    }

    /** checkforUpdatedAPK: versionname (as APKDownloader_New). */
    public static String checkforUpdatedAPK(String currentVersion) {
        return post(SERVICE_URL, "checkforUpdatedAPK", pairs("versionname", currentVersion));
    }

    /** GetProfileDetails: UserID. */
    public static String GetProfileDetails(String empCode) {
        return post(SERVICE_URL, "GetProfileDetails", pairs("UserID", empCode));
    }

    /** GetDCToLabMapping: UserId (as the HLLAPICall callers of the same name). */
    public static String GetDCToLabMapping(String userId) {
        return post(SERVICE_URL, "GetDCToLabMapping", pairs("UserId", userId));
    }

    /** SelectAdvertiseMasterData: AdvId, BannerType, DesgId, LabCode, UserID (callers send "0" for all). */
    public static String SelectAdvertiseMasterData(String advId, String bannerType, String desgId, String labCode, String userId) {
        return post(SERVICE_URL, "SelectAdvertiseMasterData", pairs("AdvId", advId, "BannerType", bannerType, "DesgId", desgId, "LabCode", labCode, "UserID", userId));
    }

    /** GetLeaveDetails: UserID. */
    public static String GetLeaveDetails(String empCode) {
        return post(SERVICE_URL, "GetLeaveDetails", pairs("UserID", empCode));
    }

    /** GetLeaveApproval: DesgLevelId, UserID, DISTLGDCODE, TALLGDCODE. */
    public static String GetLeaveApproval(String desgLevelId, String empCode, String distLgdCode, String talLgdCode) {
        return post(SERVICE_URL, "GetLeaveApproval", pairs("DesgLevelId", desgLevelId, "UserID", empCode, "DISTLGDCODE", distLgdCode, "TALLGDCODE", talLgdCode));
    }

    /** LeaveApproval: LeaveID, StatusFlag ("1" approve, "2" reject), NoOfDays, FromDate, ToDate, UserID, Remark. */
    public static String LeaveApproval(String leaveId, String statusFlag, String noOfDays, String fromDate, String toDate, String empCode, String remark) {
        return post(SERVICE_URL, "LeaveApproval", pairs("LeaveID", leaveId, "StatusFlag", statusFlag, "NoOfDays", noOfDays,
                "FromDate", fromDate, "ToDate", toDate, "UserID", empCode, "Remark", remark));
    }

    /** LeaveUpdateCancel: Flag, UserID, NoOfDays, LeaveID, FromDate, ToDate. */
    public static String LeaveUpdateCancel(String flag, String empCode, String noOfDays, String leaveId, String fromDate, String toDate) {
        return post(SERVICE_URL, "LeaveUpdateCancel", pairs("Flag", flag, "UserID", empCode, "NoOfDays", noOfDays,
                "LeaveID", leaveId, "FromDate", fromDate, "ToDate", toDate));
    }

    /** GetCompensationApproval: DesgLevelId, UserID, DISTLGDCODE, TALLGDCODE. */
    public static String GetCompensationApproval(String desgLevelId, String empCode, String distLgdCode, String talLgdCode) {
        return post(SERVICE_URL, "GetCompensationApproval", pairs("DesgLevelId", desgLevelId, "UserID", empCode, "DISTLGDCODE", distLgdCode, "TALLGDCODE", talLgdCode));
    }

    /** CompensationApproval: COMWORKID, UserID, StatusFlag ("1"/"2"), Remark. */
    public static String CompensationApproval(String compWorkId, String empCode, String statusFlag, String remark) {
        return post(SERVICE_URL, "CompensationApproval", pairs("COMWORKID", compWorkId, "UserID", empCode, "StatusFlag", statusFlag, "Remark", remark));
    }

    /** CompensationRequisition: WorkDate, Reason, UserID. */
    public static String CompensationRequisition(String date, String reason, String empCode) {
        return post(SERVICE_URL, "CompensationRequisition", pairs("WorkDate", date, "Reason", reason, "UserID", empCode));
    }

    /** CompensationRequisitionStatus: UserID. */
    public static String CompensationRequisitionStatus(String empCode) {
        return post(SERVICE_URL, "CompensationRequisitionStatus", pairs("UserID", empCode));
    }

    /** GetTalukaDistricWise: STATELGDCODE, DISTLGDCODE. */
    public static String GetTalukaDistricWise(String stateLgdCode, String districtLgdCode) {
        return post(SERVICE_URL, "GetTalukaDistricWise", pairs("STATELGDCODE", stateLgdCode, "DISTLGDCODE", districtLgdCode));
    }

    /** GetGPTalukaWise: STATELGDCODE, TALLGDCODE (as rest/ApiInterface). */
    public static String GetGPTalukaWise(String stateLgdCode, String talukaLgdCode) {
        return post(SERVICE_URL, "GetGPTalukaWise", pairs("STATELGDCODE", stateLgdCode, "TALLGDCODE", talukaLgdCode));
    }

    /** PHC_LAB_LIST: DISTLGDCODE. */
    public static String PHC_LAB_LIST(String districtLgdCode) {
        return post(SERVICE_URL, "PHC_LAB_LIST", pairs("DISTLGDCODE", districtLgdCode));
    }

    /** SURVEYANSWERLIST (GP survey): jsonstring, GPLGDCODE, Month, Year, CreatedBy, Latitude, Longitude. */
    public static String SURVEYANSWERLIST(String ansJson, String gpLgdCode, String month, String year, String createdBy, String lat, String lon) {
        return post(SERVICE_URL, "SURVEYANSWERLIST", surveyPairs(ansJson, gpLgdCode, month, year, createdBy, lat, lon));
    }

    /** INSERTPHCINFO (PHC survey): same fields as SURVEYANSWERLIST. */
    public static String INSERTPHCINFO(String ansJson, String gpLgdCode, String month, String year, String createdBy, String lat, String lon) {
        return post(SERVICE_URL, "INSERTPHCINFO", surveyPairs(ansJson, gpLgdCode, month, year, createdBy, lat, lon));
    }

    /** INSERTPHC_LAB_INFO (lab survey): same fields as SURVEYANSWERLIST. */
    public static String INSERTPHC_LAB_INFO(String ansJson, String gpLgdCode, String month, String year, String createdBy, String lat, String lon) {
        return post(SERVICE_URL, "INSERTPHC_LAB_INFO", surveyPairs(ansJson, gpLgdCode, month, year, createdBy, lat, lon));
    }

    /**
     * Multipart to hll.handler.url + GPSURVEYHANDLER.ashx: Type, AvailInfoNo, SubAvailInfoNo,
     * GPLGDCODE, QuestionSet, Latitude, Longitude, CreatedBy; file part fileUpload.
     */
    public static String Image_Upload_GPSURVEYHANDLER(String type, String availInfoNo, String subAvailInfoNo, String gpLgdCode,
                                                      String questionSet, String lat, String lon, String createdBy, File image) {
        return upload(HANDLER_URL + "GPSURVEYHANDLER.ashx", pairs("Type", type, "AvailInfoNo", availInfoNo,
                "SubAvailInfoNo", subAvailInfoNo, "GPLGDCODE", gpLgdCode, "QuestionSet", questionSet, "Latitude", lat,
                "Longitude", lon, "CreatedBy", createdBy), "fileUpload", image);
    }

    /**
     * InsertFacilitySurvey: CenterID, DRFirstName, DRMidName, DRLastName, MobileNo, PhotoPath,
     * Remark, Latitude, Logitude, USERID (as CheckVisitList_Activity sends it through WebService).
     */
    public static String InsertFacilitySurvey(String centerId, String drFirstName, String drMidName, String drLastName, String mobileNo,
                                              String photoPath, String remark, String latitude, String longitude, String userId) {
        return post(SERVICE_URL, "InsertFacilitySurvey", pairs("CenterID", centerId, "DRFirstName", drFirstName,
                "DRMidName", drMidName, "DRLastName", drLastName, "MobileNo", mobileNo, "PhotoPath", photoPath,
                "Remark", remark, "Latitude", latitude, "Logitude", longitude, "USERID", userId));
    }

    /**
     * Multipart to hll.handler.url + Facility_Survey.ashx (the handler CheckVisitList_Activity
     * uses): Type=IMG, USERID, SurveyID; file part fileUpload.
     */
    public static String FacilitySurveyPhotoUpload(String userId, String surveyId, File photo) {
        return upload(HANDLER_URL + "Facility_Survey.ashx", pairs("Type", "IMG", "USERID", userId, "SurveyID", surveyId), "fileUpload", photo);
    }

    /**
     * Multipart to hll.handler.url + WorkLocationRegistration.ashx: UserID, CenterID, Latitude,
     * Longitude, and &lt;typeFieldName&gt; = imageType; the file goes under fileFieldName.
     */
    public static String WorkLocationRegistration(String userId, String centerId, String lat, String lon, String fileFieldName,
                                                  String imageType, String typeFieldName, File image) {
        return upload(HANDLER_URL + "WorkLocationRegistration.ashx", pairs("UserID", userId, "CenterID", centerId,
                "Latitude", lat, "Longitude", lon, typeFieldName, imageType), fileFieldName, image);
    }

    /** LabDataInsert_New: jsonstring (Gson of PatientRegPojo). */
    public static String LabDataInsert_New(String patientJson) {
        return post(SERVICE_URL, "LabDataInsert_New", pairs("jsonstring", patientJson));
    }

    /** insertPatientDataStatus: UserID. */
    public static String insertPatientDataStatus(String empCode) {
        return post(SERVICE_URL, "insertPatientDataStatus", pairs("UserID", empCode));
    }

    /** InsertMedicalCampPatient: jsonstring (Gson array of MediCamp_PatientRegistrationDetails). */
    public static String InsertMedicalCampPatient(String patientsJsonArray) {
        return post(SERVICE_URL, "InsertMedicalCampPatient", pairs("jsonstring", patientsJsonArray));
    }

    /** getMyRaisedTickets: UserID, Status, Type, FromDate, ToDate. */
    public static String getMyRaisedTickets(String empCode, String status, String type, String fromDate, String toDate) {
        return post(SERVICE_URL, "getMyRaisedTickets", pairs("UserID", empCode, "Status", status, "Type", type, "FromDate", fromDate, "ToDate", toDate));
    }

    /** getTicketsCnt: UserID. */
    public static String getTicketsCnt(String empCode) {
        return post(SERVICE_URL, "getTicketsCnt", pairs("UserID", empCode));
    }

    /** InsertNewTicketUserRating: TicketId, UserRating. */
    public static String InsertNewTicketUserRating(String ticketId, String rating) {
        return post(SERVICE_URL, "InsertNewTicketUserRating", pairs("TicketId", ticketId, "UserRating", rating));
    }

    /** insertManagerExpenseApproval: UsrExpId, UserID, CreatedBy (approver), StatusId, Mancomment. */
    public static String insertManagerExpenseApproval(String usrExpId, String userId, String empCode, String statusFlag, String comments) {
        return post(SERVICE_URL, "insertManagerExpenseApproval", pairs("UsrExpId", usrExpId, "UserID", userId,
                "CreatedBy", empCode, "StatusId", statusFlag, "Mancomment", comments));
    }

    private static List<ParamsPojo> surveyPairs(String ansJson, String gpLgdCode, String month, String year, String createdBy, String lat, String lon) {
        return pairs("jsonstring", ansJson, "GPLGDCODE", gpLgdCode, "Month", month, "Year", year,
                "CreatedBy", createdBy, "Latitude", lat, "Longitude", lon);
    }

    private static List<ParamsPojo> pairs(String... keysAndValues) {
        List<ParamsPojo> list = new ArrayList<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            list.add(new ParamsPojo(keysAndValues[i], keysAndValues[i + 1]));
        }
        return list;
    }

    private static String url(String base, String name) {
        String method = name == null ? "" : name.trim();
        if (method.startsWith("http://") || method.startsWith("https://")) {
            return method;
        }
        return (base.endsWith("/") ? base : base + "/") + method;
    }

    /** Form POST; a null value is sent as the text "null", a null key is left out. */
    private static String post(String base, String name, List<ParamsPojo> params) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (ParamsPojo p : params) {
                    if (p != null && p.getParam_Key() != null) {
                        form.add(p.getParam_Key(), String.valueOf(p.getParam_Value()));
                    }
                }
            }
            Request request = new Request.Builder().url(url(base, name)).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Multipart POST through MultipartUtility; the response lines are joined as the callers of MultipartUtility do. */
    private static String upload(String url, List<ParamsPojo> fields, String fileField, File file) {
        try {
            MultipartUtility multipart = new MultipartUtility(url, "UTF-8");
            for (ParamsPojo p : fields) {
                if (p.getParam_Key() != null) {
                    multipart.addFormField(p.getParam_Key(), String.valueOf(p.getParam_Value()));
                }
            }
            multipart.addFilePart(fileField, file);
            StringBuilder body = new StringBuilder();
            for (String line : multipart.finish()) {
                body.append(line);
            }
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
