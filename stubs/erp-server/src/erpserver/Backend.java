// ERP stand-in: a test server standing in for the app's ERP web services; not the real ERP.
package erpserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the ERP stand-in (a test server, not the real ERP): what each method answers. The data
 * folder and journal formats are described on {@link ErpServer}. State = the data folder (read on
 * each request) + the users (loaded once, changed by password/profile writes) + the write records
 * of this run (kept in memory and in the journal).
 */
final class Backend {
    record Upload(String field, String name, byte[] bytes) {}

    /** Write-type method names (inserts, updates, saves and uploads); any request carrying a file is a write too. */
    private static final Pattern WRITE = Pattern.compile("(?i)^(insert|ins_|update|sett|save|acceptorreject|leaveupdate"
            + "|leaveapplication$|leaveapproval$|compensation(requisition|approval)$|insnotification|labdatainsert|LogINLogoutUser$"
            + "|SURVEYANSWERLIST$)|\\.ashx$");

    /**
     * Which writes show in which reads: {read, write, keys, fields}. Each write record (each element of
     * its "jsonstring"/"JsonString" JSON, if it has one) becomes a row of the read, or, when keys are
     * given ("ReadKey=WriteParam,..."; a bare name means the same name on both sides) and a row matches
     * them, is laid over that row (only the listed fields). Keys starting with "!" only update rows; keys
     * starting with "-" take the matching rows out of the read.
     * Fields: "Target=Source" or "Name" (same name); Source is a write parameter, a 'literal', @id (the
     * record's id), @time, @date, @tomorrow, @file (stored name of its first file), @url (that file's
     * URL), @quotation ("L<Level> Approved|Rejected") or @File.Column[Key=Param] (looked up in data
     * File.json, or in the users), @eid ("<id>-<n>", the n-th element of the record), @clock (the
     * record's time of day), @count (the number of elements of the record) or Param{a:x,b:y} (x when
     * the parameter is a, y when it is b). An optional fifth entry
     * "only" makes new rows of the listed fields only; "once" too, and one row per record, not per element.
     */
    private static final String[][] MAPS = {
        {"GetCountsForDC", "INSERTPatientCountSample", "!CenterID,Date", "Count RemarByPhlebO=Remark RemarIdPhlebO=REMARKID"},
        {"GetCountsForDC_New", "INSERTPatientCountSample", "!CenterID,Date", "Count RemarByPhlebO=Remark RemarIdPhlebO=REMARKID"},
        {"GetCountsForDC", "InsertLBMSampleCount", "!CenterID=FacilityID,Date", "Count=SampleCount RemarkByLBM=RemarkStr RemarkByLBMID=REMARKID"},
        {"GetCountsForDC_New", "InsertLBMSampleCount", "!CenterID=FacilityID,Date", "Count=SampleCount RemarkByLBM=RemarkStr RemarkByLBMID=REMARKID"},
        {"GetCountsForDC", "InsertDCZeroSampleCount", "!CenterID=FacilityID,Date", "Count=SampleCount RemarkByDC=RemarkStr RemarkByDCID=REMARKID"},
        {"GetCountsForDC_New", "InsertDCZeroSampleCount", "!CenterID=FacilityID,Date", "Count=SampleCount RemarkByDC=RemarkStr RemarkByDCID=REMARKID"},
        {"GetQuotationDetails", "UpdateQuotationStatus", "!WorkID,QuotationCatId", "Status=@quotation Remark AcknowledgedBy=CreatedBy"},
        {"GetQuotationDetails", "UploadQuotation.ashx", "", "QuotationCatId=@id QuotationFilePath=@file Status='Pending'"
            + " QuotationUploadedBy=CreatedBy UploadedOn=@date AcknowledgedBy='' LabCode=@GetMaintainanceWorkDetails.LabCode[WorkID=WorkID]"
            + " DISTLGDCODE=@GetMaintainanceWorkDetails.DISTLGDCODE[WorkID=WorkID] WorkCategory=@GetMaintainanceWorkDetails.WorkCategory[WorkID=WorkID]"
            + " LabName=@GetMaintainanceWorkDetails.LabName[WorkID=WorkID] TitleOfWork=@GetMaintainanceWorkDetails.TitleOfWork[WorkID=WorkID]"},
        {"GetMaintainanceWorkDetails", "InsertWorkRequest", "", "WorkID=@id WorkCategoryID=WorkCategoryId Description=WorkDescription"
            + " WorkCategory=@BindWorkCatagory.WorkCatagoryName[WorkCatagoryID=WorkCategoryId] Status='Pending' QuotationCount='0' WorkDate=@date"
            + " WorkUploadedBy=CreatedBy FilePath='' LabName=@GetLabOnDistLGDCodeOrDistrictCode.LabName[LabCode=LabCode]"
            + " DISTLGDCODE=@GetLabOnDistLGDCodeOrDistrictCode.DISTLGDCODE[LabCode=LabCode] DISTNAME=@GetLabOnDistLGDCodeOrDistrictCode.DISTNAME[LabCode=LabCode]"},
        {"GetTitleOfWork", "InsertWorkRequest", "", "WorkType=WorkCategoryId LabCde=LabCode WorkID=@id TitleOfWork", "only"},
        {"GetReqMaximumAllowedResourcesForApproval", "AcceptOrRejectMaximumResourceAllowRequest", "-FacilityCode,DESGID=DesgId", ""},
        {"GetCampOnLabCodeAndDate_New", "InsertCampRequest", "", "CampRequestId=@id CampId=@id LabCode=AssociatedLab Date=FromDate"
            + " CampStartDate=FromDate CampEndDate=ToDate CampStatus='Requested' LabName=@GetLBMLabsDetails.LabName[labcode=AssociatedLab]"},
        {"GetPreAvailabilityUserDetails", "InsertUserPreAvailabilityStatus", "", "Date=@tomorrow UserName=@users.name[EmpCode=UserId]"
            + " Labcode=@users.Labcode[EmpCode=UserId] FacilityName=@users.FacilityName[EmpCode=UserId] MobileNo=@users.per_mobile[EmpCode=UserId]"},
        {"GetTatFailReasonDeatils", "INS_TatFailReasonByDesg", "", "ReasonName=@GetTatFailReasonMaster.ReasonName[id=ReasonId]"},
        {"GetEmployeeExpenseDetail", "InsertEmployeeExpense", "", "UsrExpId=@id EmployeeCode=UserID USERNAME=@users.name[EmpCode=UserID]"
            + " ProjectName=@GetAllProject.ProjectName[ProjectId=ProjectID] OtherPeople=PersonNameList ClaimDetails=Empcomment"
            + " PostingDate=@date CurrentStatus='Pending' MngrStatus='Pending' MngrComments='' AccStatus='' AcntComments=''"},
        {"GetInboxListByuserid", "SettMessageOrNotificationReadStatus", "!NotId=NotificationOrMessageId", "ReadStatus='true'"},
        {"GetNotificationListByuserid", "SettMessageOrNotificationReadStatus", "!NotId=NotificationOrMessageId", "ReadStatus='true'"},
        {"GetOutboxListByuserid", "InsNotificationNew", "", "userid=CREATEDBY FIRSTNAME=@users.FirstName[EmpCode=CREATEDBY]"
            + " NOTIFICATIONSUBJECT=MessageSubject NOTIFICATIONDTL=MessageBody SENDTIME=@time"},
        {"GetOutboxListByuserid", "InsNotificationNew_New", "", "userid=CREATEDBY FIRSTNAME=@users.FirstName[EmpCode=CREATEDBY]"
            + " NOTIFICATIONSUBJECT=MessageSubject NOTIFICATIONDTL=MessageBody SENDTIME=@time"},
        {"GetFacilitySurvey", "InsertFacilitySurvey", "", "SurveyID=@id CreatedOn=@time DISTNAME=@GetFacilityDetails.DISTNAME[CenterID=CenterID]"
            + " CenterTypName=@GetFacilityDetails.CenterTypName[CenterID=CenterID] Center_Lab_Name=@GetFacilityDetails.Center_Lab_Name[CenterID=CenterID]"},
        {"GetFacilitySurvey", "Facility_Survey.ashx", "!SurveyID", "PhotoPath=@url"},
        {"getMyRaisedTickets", "InsertNewTicketUserRating", "!TicketId", "UserRating"},
        {"GetBillingTrackingDetails", "InsertBillingMonth", "!BillingID=BillingId,ProcessID=ProcessId", "Isactive=IsProcessed DATE=@date TIME=@clock"},
        {"PathologyAuthenticationByServicrCode", "InsertPathologistNormalAuthenticationJSON", "-Visitcode=VisitCode", ""},
        {"PathologyAuthenticationByServicrCode", "InsertPathologistAuthenticationJSON", "-Visitcode=VisitCode,ServiceCode", ""},
        {"PathologyAuthenticationDrillDownByServiceCode", "InsertPathologistAuthenticationJSON", "-Visitcode=VisitCode,ServiceCode,ItemCode", ""},
        {"getMyRaisedTickets", "InsertNewTicket", "", "TicketId=@id TicketSrNo=@id TicketSubject HelpTopic Name='Open' CREATEDDATE=@date"
            + " ClosedDate='' TicketGenUserId=UserID UserRating='0' AssignedToUserID=@getTicketsMainType.AssignedToUserID[TicketMainTypeId=TicketMainTypeId]"
            + " AssigntoUserName=@getTicketsMainType.AssigntoUserName[TicketMainTypeId=TicketMainTypeId]"
            + " MainName=@getTicketsMainType.MainName[TicketMainTypeId=TicketMainTypeId] SubName=@getTicketsSubType.SubName[TicketSubTypeId=TicketSubTypeId]"
            + " TypeName=@getTicketsType.TypeName[TicketTypeId=TicketTypeId] PriorityName=@getPriority.PriorityName[PriorityId=PriorityId]", "only"},
        {"LeaveApplicationStatus", "LeaveApplication", "", "LeaveID=@id NameInEng=@users.name[EmpCode=AppliedBy]"
            + " LeaveType=@GetLeaveDetails.LEAVE[LEAVETYPEID=LEAVETYPEID] ApprovedDays='0' TRANSDUTIESPISID='' TRNameInEng=''"
            + " APPLYDATE=@date LeaveStatus='Pending' DOCPATH='' ManRemark='' LeaveStatus_ID='0'"},
        {"LeaveApplicationStatus", "LeaveUpdateCancel", "!LeaveID", "FROMDATE=FromDate TODATE=ToDate NOOFDAYS=NoOfDays"
            + " LeaveStatus=Flag{1:Pending,2:Cancelled} LeaveStatus_ID=Flag{1:0,2:3}"},
        {"LeaveApplicationStatus", "LeaveApproval", "!LeaveID", "LeaveStatus=StatusFlag{1:Approved,2:Rejected}"
            + " LeaveStatus_ID=StatusFlag ApprovedDays=NoOfDays ManRemark=Remark"},
        {"GetLeaveApproval", "LeaveApproval", "!LeaveID", "LeaveStatus=StatusFlag{1:Approved,2:Rejected}"
            + " LeaveStatusId=StatusFlag ApprovedDays=NoOfDays MGRRemarks=Remark"},
        {"CompensationRequisitionStatus", "CompensationRequisition", "", "COMWORKID=@id Name=@users.name[EmpCode=UserID]"
            + " COMPWORKDAYDisp=WorkDate USERREASON=Reason REPORTINGMGRID='' MGRREMARK='' MGRAPPRREJDATE='' CREATEDDATE=@date"
            + " CURRSTATUS='Pending'"},
        {"CompensationRequisitionStatus", "CompensationApproval", "!COMWORKID", "CURRSTATUS=StatusFlag{1:Approved,2:Rejected}"
            + " MGRREMARK=Remark MGRAPPRREJDATE=@date"},
        {"GetCompensationApproval", "CompensationApproval", "!COMWORKID", "CURRSTATUS=StatusFlag{1:Approved,2:Rejected}"
            + " CURRSTATUSID=StatusFlag MGRREMARK=Remark MGRAPPRREJDATE=@date"},
        {"GetQCReadingDetails", "InsertQCReadingForApp_New", "", "QCReadingsId=@eid LABID=LabID LEVEL=Level WorkFlowStatusId=WorkFlowStatus"
            + " WorkFlowStatus='Pending' ParameterName=@GetQCParameterDetails.ParamName[ParameterID=ParamId]"
            + " Mean=@GetQCParameterDetails.Mean[ParameterID=ParamId] StandardVariance=@GetQCParameterDetails.SD[ParameterID=ParamId]"
            + " LOT_Number=@GetQCLotDetails.LOT_Number[LotID=QC_LotID] CreatedDateTime=@time ActionToPerform='' AttachmentPath=''"},
        {"GetQCReadingDetails", "UpdatestatusbyTechnician", "!QCReadingsId", "WorkFlowStatus=WorkFlowStatus{4:Approved,5:Rejected}"
            + " WorkFlowStatusId=WorkFlowStatus"},
        {"GetQCActionPerformedOnParameter", "UpdatestatusbyTechnician", "", "QCReferActionID=@id Actions=WorkFlowStatus{4:Approved,5:Rejected}"
            + " QCReadingsId", "only"},
        {"GetRunnerBoyDailyWork_New", "InsertRunnerBoyDailyWork", "", "WorkID=@eid RunnerBoyUserid=userid date=@date CreatedDate=@date"
            + " time=@clock Facilityname=@GEtFacilityOnLabcode.FacilityName[FacilityCode=FacilityCode] IsSubmittedAccepted='0'"},
        {"GetRunnerBoyDailyWork_New", "UpdateRunnerBoySampleSubmitStatus", "!WorkID", "IsSubmittedAccepted SubmittedTime=@clock"},
        {"GetRunnerBoyDailyWork_New", "UpdateRunnerBoySampleAcceptStatus", "!WorkID", "IsSubmittedAccepted AcceptedBy=UpdatedBy AcceptedTime=@clock"},
        {"GetCourierDetails", "InsertCourierDetails", "", "CourierNumber=@id Status='1' CourierDate=@date"},
        {"GetCourierDetails", "UpdateCourierStatus", "!CourierNumber", "Status"},
        {"GetMultiLabRecordLabWise_ForReceiver", "InsertMultiLabCourierDetails", "", "CourierNumber=@id samplecount=@count"
            + " RegstrationLabCode ProcessLabCode CourierDate=@date CreatedBy", "once"},
        {"GetMultiLabRecordLabWise_ForReceiver", "UpdateMultiLabCourierReceiveStatus", "-CourierNumber", ""},
        {"GetMultiLabRecordLabWise_ForSender", "InsertMultiLabCourierDetails", "-OrderID,RegstrationLabCode,ProcessLabCode", ""},
        {"GetMultiLabCourierOrderDetails", "InsertMultiLabCourierDetails", "", "CourierNumber=@id OrderID RegstrationLabCode ProcessLabCode", "only"},
        {"GetSearchedPatientDetails", "InsertMedicalCampPatient", "", "Title=title FNAME=first_name MNAME=middle_name LNAME=last_name"
            + " AdharNumber=adhar_number GENDER=gender DOB=dob AGE=age MOBILE=mobile PADDRESS=address CENTERID=center_id"
            + " CENTERTYPEID=centertype_id TalukaId=taluka_id DistrictId=district_id StateId=state_id Country=country CITYID=city_id"
            + " PostalCode=postal_code RegDate=reg_date InsertedOn=@time CampId=camp_id TOKENID=token_id", "only"},
    };

    /** What a read answers (status "fail") when it has no rows, where the app compares the message. */
    private static final Map<String, String> NOT_FOUND = Map.of(
            "GetDCToLabMapping", "Lab Not Map For This User ",
            "PathologyAuthenticationByServicrCode", "Pathology Authentication Details not found",
            "GetTatFailReasonDeatils", "Tat Fail Reason Details not found");

    /** Reads whose rows are kept only when a date column lies within a from..to pair of parameters: {column, from, to}. */
    private static final Map<String, String[]> RANGES = Map.of(
            "patient_record_grid.php", new String[] {"Visit Date", "dateFrom", "dateTo"},
            "GetFacilitySurvey", new String[] {"CreatedOn", "FromDate", "Todate"});

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<DateTimeFormatter> DATES = java.util.stream.Stream.of("yyyy-M-d", "d/M/yyyy", "d-M-yyyy", "yyyy/M/d",
            "d-MMM-yyyy", "d MMM yyyy").map(f -> DateTimeFormatter.ofPattern(f, java.util.Locale.ENGLISH)).toList();

    final Path data, journal, files, outbox;
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> written = new ArrayList<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Backend(Path data, Path journal) throws IOException {
        this.data = data.toAbsolutePath();
        this.journal = journal.toAbsolutePath();
        Path dir = this.journal.getParent();
        files = dir.resolve("files");
        outbox = dir.resolve("outbox.jsonl");
        Files.createDirectories(files);
        Files.write(this.journal, new byte[0]);
        Files.write(outbox, new byte[0]);
        List<Map<String, Object>> u = dataRows("users");
        users = u == null ? new ArrayList<>() : u;
    }

    synchronized Object call(String name, Map<String, Object> p, List<Upload> up) throws IOException {
        switch (name) {
            case "UserLoginApp": return login(p);
            case "GetProfileDetails": {
                Map<String, Object> u = user(arg(p, 0, "UserId"));
                return u == null ? fail("No record found", "output") : success("output", List.of(pub(u)));
            }
            case "ChangePassword": return changePassword(name, p, up);
            case "sendOTP": return sendOtp(name, p, up);
            case "reSetPass": return resetPassword(name, p, up);
            case "checkforUpdatedAPK":
            case "APKDownloader_New": return updateCheck(name, p);
            case "SaveAndroidToken": {
                boolean known = user(arg(p, 0, "UserId")) != null;
                return log(name, p, up, known, r -> known ? ok("Token saved successfully") : Json.obj("status", "fail", "message", "User not found"));
            }
            case "LoginAuthentication": return labLogin(p);
            case "InsertUserAttendanceByDateAutomatic": {
                String emp = arg(p, -1, "EmpCode"), day = arg(p, -1, "ATTENDANCEDATE");
                boolean dup = written.stream().anyMatch(r -> name.equals(r.get("_method"))
                        && same(get(r, "EmpCode"), emp) && sameDay(str(get(r, "ATTENDANCEDATE")), day));
                return log(name, p, up, !dup, r -> Json.obj("status", "Success", "message", dup ? 102 : 100));
            }
            case "INS_TatFailReasonByDesg": {
                LocalDate day = date(arg(p, -1, "Date"));
                boolean future = day != null && day.isAfter(LocalDate.now());
                return log(name, p, up, !future, r -> ok(future ? "Date Should Not Be Greater than Todays Date." : "Record saved successfully"));
            }
            case "InsertFacilitySurvey":
                return log(name, p, up, true, r -> Json.obj("status", "Sucess", "message", "Record saved successfully",
                        "output", List.of(Json.obj("SurveyID", str(r.get("_id"))))));
            case "UploadQuotation.ashx":
                return log(name, p, up, true, r -> Json.obj("status", "Successful", "message", "Quotation uploaded successfully"));
            case "SURVEYANSWERLIST":
            case "INSERTPHCINFO":
            case "INSERTPHC_LAB_INFO":
                return log(name, p, up, true, r -> Json.obj("Status", "Success", "message", "Record saved successfully"));
            case "GetSearchedPatientDetails": {   // the rows with a value containing the search text (any case)
                String q = arg(p, 0, "Search").toLowerCase();
                List<Map<String, Object>> rows = rows(name), hits = new ArrayList<>();
                if (rows != null) for (Map<String, Object> r : rows)
                    if (!q.isEmpty() && r.values().stream().anyMatch(v -> str(v).toLowerCase().contains(q))) hits.add(r);
                return hits.isEmpty() ? fail("No record found", "output") : success("output", hits);
            }
            case "InsertMedicalCampPatient": {
                boolean dup = duplicate(name, p, "patient_id", "camp_id");
                String m = dup ? "Camp details already exists." : "";
                return log(name, p, up, !dup, r -> Json.obj("status", dup ? "Fail" : "Success",
                        "message", dup ? m : "Record saved successfully", "ExceptionValue", m));
            }
            case "LabDataInsert_New": {
                boolean dup = duplicate(name, p, "patientId", "centerId");
                return log(name, p, up, !dup, r -> dup ? Json.obj("status", "Fail", "message", "Details Alredy Exists  !")
                        : ok("Record saved successfully"));
            }
            case "InsertCampRequest":
                return log(name, p, up, true, r -> Json.obj("status", "Success", "message", "Camp request saved successfully",
                        "output", str(r.get("_id"))));
            case "InsertEmployeeExpense":
                return log(name, p, up, true, r -> Json.obj("status", "Success", "message", "Record saved successfully",
                        "output", List.of(Json.obj("UsrExpId", str(r.get("_id"))))));
            case "GetEmployeeExpenseDetail": return expenses(p);
            case "GetMaintainanceWorkDetails": {   // each work's QuotationCount: its quotations (GetQuotationDetails)
                List<Map<String, Object>> rows = rows(name), quotes = rows("GetQuotationDetails");
                if (rows == null) return fail("No data for " + name, "output");
                if (quotes != null) for (Map<String, Object> w : rows)
                    set(w, "QuotationCount", String.valueOf(quotes.stream().filter(q -> same(get(q, "WorkID"), str(get(w, "WorkID")))).count()));
                rows = filter(rows, p);
                return rows.isEmpty() ? fail("No record found", "output") : success("output", rows);
            }
            case "GetPathologyAuthenticationReportCountByServiceCode": {   // the reports pending (PathologyAuthenticationByServicrCode) by type
                List<Map<String, Object>> rows = rows("PathologyAuthenticationByServicrCode");
                if (rows == null) return fail("No data for " + name, "output");
                Map<String, Object> counts = new LinkedHashMap<>();
                for (String type : List.of("Normal", "Abnormal", "Critical")) {
                    Map<String, Object> q = new LinkedHashMap<>(p);
                    q.put("ReportType", type);
                    counts.put(type, String.valueOf(filter(rows, q).size()));
                }
                return success("output", List.of(counts));
            }
            case "GetOtherpersonInvolved": {   // the project's staff, not the one asking
                String me = arg(p, 1, "UserID");
                List<Map<String, Object>> rows = rows(name);
                if (rows == null) return fail("No data for " + name, "output");
                rows = filter(rows, Map.of("ProjectID", arg(p, 0, "ProjectID")));
                rows.removeIf(r -> same(get(r, "UserId"), me));
                return rows.isEmpty() ? fail("No record found", "output") : success("output", rows);
            }
            case "IsUserEntryAvailable": {   // a GetPreAvailabilityUserDetails row (data or this run's writes) of the user for tomorrow
                String uid = arg(p, 0, "UserId"), tomorrow = LocalDate.now().plusDays(1).toString();
                List<Map<String, Object>> rows = rows("GetPreAvailabilityUserDetails");
                boolean has = rows != null && rows.stream().anyMatch(r -> same(get(r, "UserId"), uid) && sameDay(str(get(r, "Date")), tomorrow));
                return has ? ok("Availability status for tomorrow is already marked")
                        : Json.obj("status", "fail", "message", "No availability status marked for tomorrow");
            }
            case "IsManager": {
                Map<String, Object> u = user(arg(p, 0, "UserID"));
                if (u == null) return fail("No record found", "output");
                Object m = get(u, "IsManager");
                return Json.obj("status", "Success", "message", "", "output", m == null ? "0" : str(m));
            }
            case "CheckHllUserid": {
                Map<String, Object> u = user(arg(p, 0, "HLLUSERID"));
                return u != null && truthy(get(u, "IsPathologist")) ? ok("Pathologist verified")
                        : Json.obj("status", "fail", "message", "You are not registered as a pathologist");
            }
            case "GetTotalMSGAndNotificationCountByuseridAndDesignationId": return badges(name, p);
            case "getTicketsCnt": return ticketCounts(arg(p, 0, "UserId"));
            case "getMyRaisedTickets": return tickets(p);
            case "fetch_bank_details.php": {
                List<Map<String, Object>> rows = rows(name);
                boolean valid = rows != null && !filter(rows, p).isEmpty();
                return Json.obj("status", "Success", "message", valid ? "Account verified" : "Account details could not be verified",
                        "output", List.of(Json.obj("trans_status", valid ? 1 : 0)));
            }
            case "UpdateUserDOB":
                return profileWrite(name, p, up, arg(p, 0, "UserID"), u -> set(u, "dob", arg(p, 1, "DOB")), "Date of birth updated successfully");
            case "UploadBandAndDoc.ashx":   // Type DOCBPANDDOC: the bank details; else Type is the DOCID of an uploaded document
                if (!arg(p, -1, "Type").equalsIgnoreCase("DOCBPANDDOC"))
                    return profileWrite(name, p, up, arg(p, -1, "UserID"), u -> { }, "Document uploaded successfully");
                return profileWrite(name, p, up, arg(p, -1, "UserID"), u -> {
                    set(u, "accountno", arg(p, -1, "ACCOUNTNO"));
                    set(u, "ifsccode", arg(p, -1, "IFSCCODE"));
                    set(u, "branchname", arg(p, -1, "BRANCH"));
                    Object bank = lookup("GetBank", "BANKNAME", "BANKID", arg(p, -1, "BANKID"));
                    if (bank != null) set(u, "bankname", str(bank));
                }, "Bank details updated successfully");
            case "WorkLocationRegistration.ashx":
                return profileWrite(name, p, up, arg(p, 0, "UserID"), u -> {
                    set(u, "Latitude", arg(p, 2, "Latitude"));
                    set(u, "Langitude", arg(p, 3, "Longitude"));
                    String center = arg(p, 1, "CenterID");
                    if (!center.isEmpty()) set(u, "CenterID", center);
                }, "Work location registered successfully");
            default:
        }
        if (WRITE.matcher(name).find() || !up.isEmpty()) return log(name, p, up, true, r -> ok("Record saved successfully"));
        return read(name, p);
    }

    // ---- own logic -------------------------------------------------------------------------------

    private Object login(Map<String, Object> p) {
        String id = arg(p, 0, "UserId"), pw = arg(p, 1, "Password");
        Map<String, Object> u = id.isEmpty() ? null : user(id);
        if (u == null || !pw.equals(str(get(u, "Password"))))
            return Json.obj("status", "fail", "message", "Invalid User ID or Password");
        return Json.obj("status", "Success", "message", "Login successfully", "output", List.of(pub(u)));
    }

    private Object changePassword(String name, Map<String, Object> p, List<Upload> up) throws IOException {
        Map<String, Object> u = user(arg(p, 0, "UserId"));
        String old = arg(p, 1, "OldPassword"), nw = arg(p, 2, "NewPassword");
        boolean okay = u != null && old.equals(str(get(u, "Password"))) && !nw.isEmpty();
        if (okay) set(u, "Password", nw);
        return log(name, p, up, okay, r -> okay ? ok("Password changed successfully")
                : Json.obj("status", "fail", "message", u == null ? "User not found" : "Old password does not match"));
    }

    private Object sendOtp(String name, Map<String, Object> p, List<Upload> up) throws IOException {
        String mobile = arg(p, 0, "MobileNo");
        Map<String, Object> u = null;
        for (Map<String, Object> x : users) if (!mobile.isEmpty() && same(get(x, "per_mobile"), mobile)) u = x;
        if (u == null) return log(name, p, up, false, r -> Json.obj("status", "fail", "message", "Mobile number not registered"));
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, otp);
        append(outbox, Json.obj("time", now(), "mobile", mobile, "EmpCode", str(get(u, "EmpCode")), "otp", otp));
        return log(name, p, up, true, r -> ok("OTP has been sent to your registered mobile number"));
    }

    private Object resetPassword(String name, Map<String, Object> p, List<Upload> up) throws IOException {
        String mobile = arg(p, 0, "MobileNo"), otp = arg(p, 1, "OTP"), nw = arg(p, 2, "NewPassword");
        String sent = otps.get(mobile);
        boolean okay = sent != null && sent.equals(otp) && !nw.isEmpty();
        if (okay) {
            otps.remove(mobile);
            for (Map<String, Object> u : users) if (same(get(u, "per_mobile"), mobile)) set(u, "Password", nw);
        }
        return log(name, p, up, okay, r -> okay ? ok("Password reset successfully") : Json.obj("status", "fail", "message", "Invalid OTP"));
    }

    private Object updateCheck(String name, Map<String, Object> p) {
        Object s = load("settings");
        Map<?, ?> set = s instanceof Map ? (Map<?, ?>) s : Map.of();
        String alert = str(set.get("alert"));
        if (name.equals("checkforUpdatedAPK") && !alert.isEmpty()) return Json.obj("status", "Alert", "message", alert);
        String current = arg(p, name.equals("checkforUpdatedAPK") ? 0 : 1, "versionname");
        String latest = str(set.get("latestVersion"));
        if (latest.isEmpty() || compareVersions(latest, current) <= 0)
            return Json.obj("status", "fail", "message", "No update available");
        String mandatory = set.get("IsMandatory") == null ? "false" : str(set.get("IsMandatory"));
        return Json.obj("status", "Success", "message", "A new version (" + latest + ") of the app is available.",
                "output", List.of(Json.obj("IsMandatory", mandatory, "AppDescription", str(set.get("AppDescription")), "VersionName", latest)));
    }

    private Object labLogin(Map<String, Object> p) {
        String id = arg(p, 0, "username"), pw = arg(p, 1, "password");
        List<Map<String, Object>> lab = dataRows("labusers");
        if (lab != null) for (Map<String, Object> u : lab)
            if (!id.isEmpty() && same(get(u, "username"), id) && pw.equals(str(get(u, "password")))) return u;
        return new LinkedHashMap<String, Object>();
    }

    private boolean duplicate(String name, Map<String, Object> p, String idKey, String scopeKey) {
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> r : written) if (name.equals(r.get("_method"))) walkJson(r, m -> seen.add(key(m, idKey, scopeKey)));
        boolean[] dup = {false};
        walkJson(p, m -> dup[0] |= seen.contains(key(m, idKey, scopeKey)));
        return dup[0];
    }

    private static String key(Map<?, ?> m, String idKey, String scopeKey) {
        Object id = get(m, idKey);
        return id == null || str(id).isEmpty() ? null : str(id) + "|" + str(get(m, scopeKey));
    }

    /** Calls the consumer for every JSON object held (as text or parsed) in the parameter values. */
    private static void walkJson(Object v, Consumer<Map<?, ?>> c) {
        v = Json.tryParse(v);
        if (v instanceof Map<?, ?> m) {
            c.accept(m);
            for (Object o : m.values()) walkJson(o, c);
        } else if (v instanceof List<?> l) {
            for (Object o : l) walkJson(o, c);
        }
    }

    /**
     * The menu's badges of userid: NotificationAndMSgCount counts the user's unread GetInboxListByuserid and
     * GetNotificationListByuserid rows (ReadStatus as SettMessageOrNotificationReadStatus leaves it),
     * TicketRaisedCount the user's open raised tickets (as getTicketsCnt counts them), CourierNotAcceptedCount the
     * couriers to the user's lab not yet received (GetCourierDetails Status other than "3"). NewMaterialCount and
     * PendingCampApprovalCount, which no rows stand behind, come from the user's row of the data file ("0" without one).
     */
    private Object badges(String name, Map<String, Object> p) {
        String uid = arg(p, 0, "userid");
        List<Map<String, Object>> rows = rows(name);
        rows = rows == null ? List.of() : filter(rows, p);
        Map<String, Object> b = Json.obj("userid", uid, "DesgId", arg(p, 1, "DesgId"), "NewMaterialCount", "0", "PendingCampApprovalCount", "0");
        if (!rows.isEmpty()) rows.get(0).forEach((k, v) -> set(b, k, v));
        long unread = 0;
        for (String list : List.of("GetInboxListByuserid", "GetNotificationListByuserid")) {
            List<Map<String, Object>> l = rows(list);
            if (l != null) unread += filter(l, Map.of("userid", uid)).stream().filter(r -> !truthy(get(r, "ReadStatus"))).count();
        }
        List<Map<String, Object>> tickets = rows("getMyRaisedTickets"), couriers = rows("GetCourierDetails");
        long open = tickets == null ? 0 : tickets.stream().filter(t -> same(get(t, "TicketGenUserId"), uid) && !closed(t)).count();
        Map<String, Object> u = user(uid);
        long waiting = couriers == null || u == null ? 0 : couriers.stream()
                .filter(c -> same(get(c, "ToLabCode"), str(get(u, "Labcode"))) && !same(get(c, "Status"), "3")).count();
        set(b, "NotificationAndMSgCount", String.valueOf(unread));
        set(b, "TicketRaisedCount", String.valueOf(open));
        set(b, "CourierNotAcceptedCount", String.valueOf(waiting));
        return success("output", List.of(b));
    }

    private Object ticketCounts(String emp) {
        int ro = 0, rc = 0, ao = 0, ac = 0;
        List<Map<String, Object>> rows = rows("getMyRaisedTickets");
        if (rows != null) for (Map<String, Object> t : rows) {
            boolean closed = closed(t);
            if (same(get(t, "TicketGenUserId"), emp)) { if (closed) rc++; else ro++; }
            if (same(get(t, "AssignedToUserID"), emp)) { if (closed) ac++; else ao++; }
        }
        return Json.obj("status", "Success", "message", "", "output", List.of(Json.obj(
                "RaisedOpenTicket", "" + ro, "RaisedCloseTicket", "" + rc, "TotalRaisedTicket", "" + (ro + rc),
                "AssignedOpenTicket", "" + ao, "AssignedCloseTicket", "" + ac, "TotalAssignedTicket", "" + (ao + ac))));
    }

    /** getMyRaisedTickets(empCode, status 1 open/2 closed/3 all, type 0 raised/1 assigned, fromDate, toDate). */
    private Object tickets(Map<String, Object> p) {
        String emp = arg(p, 0, "UserId"), status = arg(p, 1, "Status"), type = arg(p, 2, "Type");
        LocalDate from = date(arg(p, 3, "FromDate")), to = date(arg(p, 4, "ToDate"));
        List<Map<String, Object>> out = new ArrayList<>(), rows = rows("getMyRaisedTickets");
        if (rows != null) for (Map<String, Object> t : rows) {
            if (!same(get(t, type.equals("1") ? "AssignedToUserID" : "TicketGenUserId"), emp)) continue;
            if ((status.equals("1") && closed(t)) || (status.equals("2") && !closed(t))) continue;
            LocalDate d = date(str(get(t, "CREATEDDATE")));
            if (d != null && ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to)))) continue;
            out.add(t);
        }
        return out.isEmpty() ? fail("No tickets found", "output") : success("output", out);
    }

    /**
     * GetEmployeeExpenseDetail(UserID, UserType): type "2" gives the claims of the users whose ReportingTo is
     * UserID, else the user's own claims. A claim filed with InsertEmployeeExpense lists its sub-expenses
     * (Subexpenselist) as Attachements, each with the receipt last uploaded for it (UploadExpenseAttachment.ashx:
     * Amount, the file's URL); the amounts add up to ExpenditureAmount. The manager's decision
     * (insertManagerExpenseApproval StatusId 1/2/3) sets CurrentStatus, MngrStatus and MngrComments.
     */
    private Object expenses(Map<String, Object> p) {
        String uid = arg(p, 0, "UserID");
        boolean team = arg(p, 1, "UserType").equals("2");
        List<Map<String, Object>> rows = rows("GetEmployeeExpenseDetail"), out = new ArrayList<>();
        if (rows == null) return fail("No data for GetEmployeeExpenseDetail", "output");
        for (Map<String, Object> r : rows) {
            Map<String, Object> u = user(str(get(r, "UserID")));
            if (team ? u == null || !same(get(u, "ReportingTo"), uid) : !same(get(r, "UserID"), uid)) continue;
            if (get(r, "Subexpenselist") != null) receipts(r);
            for (Map<String, Object> a : written) {
                String status = Map.of("1", "Approved", "2", "Rejected", "3", "Partially Approved").get(str(get(a, "StatusId")));
                if (!"insertManagerExpenseApproval".equals(a.get("_method")) || !same(get(a, "UsrExpId"), str(get(r, "UsrExpId"))) || status == null) continue;
                set(r, "CurrentStatus", status);
                set(r, "MngrStatus", status);
                set(r, "MngrComments", str(get(a, "Mancomment")));
            }
            out.add(r);
        }
        return out.isEmpty() ? fail("No record found", "output") : success("output", out);
    }

    private void receipts(Map<String, Object> claim) {
        String id = str(get(claim, "UsrExpId"));
        String[] subs = str(get(claim, "Subexpenselist")).split(",");
        List<Object> details = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int n = 0; n < subs.length; n++) {
            String sub = subs[n].trim(), detail = id + "-" + (n + 1);
            names.add(str(lookup("GetSubCategoryMasterList", "SubExpense", "SubExpenseId", sub)));
            Map<String, Object> d = Json.obj("UsrExpDetId", detail, "UsrExpId", id, "SubCategoryID", sub, "SubCategory", names.get(n),
                    "Amount", "", "AttachementID", "", "Attachementname", "");
            for (Map<String, Object> r : written) {
                List<?> saved = (List<?>) r.get("_files");
                if (!"UploadExpenseAttachment.ashx".equals(r.get("_method")) || !same(get(r, "UsrExpDetId"), detail) || saved.isEmpty()) continue;
                d.put("Amount", str(get(r, "Amount")));
                d.put("AttachementID", str(r.get("_id")));
                d.put("Attachementname", "http://portal.example/ERPDOCS/" + saved.get(0));
            }
            try {
                total = total.add(new BigDecimal(str(d.get("Amount"))));
            } catch (NumberFormatException e) {
                // no receipt yet
            }
            details.add(d);
        }
        set(claim, "Attachements", Json.write(details));
        set(claim, "SubCategory", String.join(", ", names));
        set(claim, "Category", str(lookup("GetExpensesCategoryMasterList", "Expense", "ExpenseId",
                str(lookup("GetSubCategoryMasterList", "CategoryIdList", "SubExpenseId", subs[0].trim())))));
        set(claim, "ExpenditureAmount", total.toPlainString());
    }

    private static boolean closed(Map<String, Object> t) {
        String c = str(get(t, "ClosedDate")).trim();
        return !c.isEmpty() && !c.equalsIgnoreCase("NA") && !c.equalsIgnoreCase("null");
    }

    private Object profileWrite(String name, Map<String, Object> p, List<Upload> up, String userId,
                                Consumer<Map<String, Object>> change, String message) throws IOException {
        Map<String, Object> u = user(userId);
        if (u != null) change.accept(u);
        return log(name, p, up, u != null, r -> u != null ? ok(message) : Json.obj("status", "fail", "message", "User not found"));
    }

    // ---- generic reads ---------------------------------------------------------------------------

    private Object read(String name, Map<String, Object> p) {
        if (name.startsWith("data-")) {   // the dashboard API: bare JSON, no envelope
            Object v = load(name);
            if (v == null) return Json.obj("status", "fail", "message", "No data for " + name);
            if (v instanceof List) return filter(maps(v), p);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                out.put(str(e.getKey()), e.getValue() instanceof List ? filter(maps(e.getValue()), p) : e.getValue());
            return out;
        }
        List<Map<String, Object>> rows = rows(name);
        String key = name.equals("GetPatientTestCountDetails") ? "lp" : "output";
        if (name.equals("GetBankMaster")) {
            rows = rows == null ? List.of() : filter(rows, p);
            return Json.obj("Status", rows.isEmpty() ? "fail" : "success", "Message", rows.isEmpty() ? "No record found" : "", "Output", rows);
        }
        if (rows == null) return fail(NOT_FOUND.getOrDefault(name, "No data for " + name), key);
        rows = filter(rows, p);
        String[] range = RANGES.get(name);
        if (range != null) {
            LocalDate from = date(arg(p, -1, range[1])), to = date(arg(p, -1, range[2]));
            rows.removeIf(r -> {
                LocalDate d = date(str(get(r, range[0])));
                return d != null && ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to)));
            });
        }
        if (rows.isEmpty()) return fail(NOT_FOUND.getOrDefault(name, "No record found"), key);
        return success(key, rows);
    }

    /** The rows of a read: its data file plus what this run's writes put into it (MAPS); null if neither exists. */
    private List<Map<String, Object>> rows(String name) {
        List<Map<String, Object>> rows = dataRows(name);
        boolean any = rows != null;
        if (rows == null) rows = new ArrayList<>();
        for (Map<String, Object> rec : written)
            for (String[] m : MAPS)
                if (m[0].equals(name) && m[1].equals(rec.get("_method"))) {
                    any = true;
                    project(rows, rec, m);
                }
        any |= documents(name, rows);
        return any ? rows : null;
    }

    /**
     * Document uploads (UploadBandAndDoc.ashx whose Type is a DOCID, not the bank's DOCBPANDDOC): each
     * takes the document off the user's GetUserNotUploadedDocumentList rows and adds it to the
     * GetUserUploadedDocumentList rows (named as in the not-uploaded data, with the file's URL and
     * extension). True when it added rows.
     */
    private boolean documents(String name, List<Map<String, Object>> rows) {
        boolean added = false;
        for (Map<String, Object> rec : written) {
            String user = arg(rec, -1, "UserID"), doc = arg(rec, -1, "Type");
            if (!"UploadBandAndDoc.ashx".equals(rec.get("_method")) || doc.equalsIgnoreCase("DOCBPANDDOC")) continue;
            if (name.equals("GetUserNotUploadedDocumentList"))
                rows.removeIf(r -> same(get(r, "DOCID"), doc) && (get(r, "UserID") == null || same(get(r, "UserID"), user)));
            if (!name.equals("GetUserUploadedDocumentList")) continue;
            List<?> saved = (List<?>) rec.get("_files");
            String file = saved.isEmpty() ? "" : str(saved.get(0));
            rows.add(Json.obj("USERID", user, "DOCID", doc, "DOCUMENTNAME", str(lookup("GetUserNotUploadedDocumentList", "DOCUMENTNAME", "DOCID", doc)),
                    "DOCPATH", "http://portal.example/ERPDOCS/" + file, "FileExtension", file.contains(".") ? file.substring(file.lastIndexOf('.')) : ""));
            added = true;
        }
        return added;
    }

    private void project(List<Map<String, Object>> rows, Map<String, Object> rec, String[] m) {
        boolean remove = m[2].startsWith("-"), updateOnly = remove || m[2].startsWith("!");
        boolean once = m.length > 4 && m[4].equals("once"), only = once || m.length > 4 && m[4].equals("only");
        String[] keys = m[2].replaceFirst("^[!-]", "").isEmpty() ? new String[0] : m[2].replaceFirst("^[!-]", "").split(",");
        List<Map<String, Object>> els = once ? List.of(rec) : elements(rec);
        for (int n = 0; n < els.size(); n++) {
            Map<String, Object> e = els.get(n);
            Map<String, Object> f = new LinkedHashMap<>();
            for (String spec : m[3].split(" ")) {
                int eq = spec.indexOf('=');
                if (!spec.isEmpty()) f.put(eq < 0 ? spec : spec.substring(0, eq), source(eq < 0 ? spec : spec.substring(eq + 1), e, rec, n));
            }
            boolean hit = false;
            for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
                Map<String, Object> r = it.next();
                boolean match = keys.length > 0;
                for (String k : keys) {
                    String[] kv = k.split("=");
                    Object a = get(r, kv[0]), b = get(e, kv[kv.length - 1]);
                    match &= a != null && b != null && same(a, str(b));
                }
                if (match && remove) it.remove();
                else if (match) {
                    hit = true;
                    f.forEach((k, v) -> { if (v != null) set(r, k, v); });
                }
            }
            if (!hit && !updateOnly) {
                Map<String, Object> r = new LinkedHashMap<>();
                if (!only) e.forEach((k, v) -> { if (!k.startsWith("_")) r.put(k, v); });
                f.forEach((k, v) -> {
                    r.keySet().removeIf(x -> x.equalsIgnoreCase(k));   // the read's spelling of the key
                    r.put(k, v == null ? "NA" : v);
                });
                rows.add(r);
            }
        }
    }

    /** A write record, or one record per element of its jsonstring ({"input":[...]} or [...]) merged over its other params. */
    private static List<Map<String, Object>> elements(Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("jsonstring")) continue;
            Object v = Json.tryParse(e.getValue());
            if (v instanceof Map<?, ?> m && get(m, "input") instanceof List) v = get(m, "input");
            if (!(v instanceof List)) break;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> el : maps(v)) {
                Map<String, Object> r = new LinkedHashMap<>(rec);
                r.remove(e.getKey());
                r.putAll(el);
                out.add(r);
            }
            return out;
        }
        return List.of(rec);
    }

    private static final Pattern LOOKUP = Pattern.compile("@([^.]+)\\.([^\\[]+)\\[([^=]+)=([^\\]]+)]");
    private static final Pattern CHOICE = Pattern.compile("([^{]+)\\{([^}]*)}");

    private Object source(String src, Map<String, Object> e, Map<String, Object> rec, int n) {
        if (src.startsWith("'")) return src.substring(1, src.length() - 1);
        List<?> saved = (List<?>) rec.get("_files");
        switch (src) {
            case "@id": return str(rec.get("_id"));
            case "@eid": return rec.get("_id") + "-" + (n + 1);
            case "@clock": return str(rec.get("_time")).substring(11);
            case "@count": return String.valueOf(elements(rec).size());
            case "@time": return rec.get("_time");
            case "@date": return str(rec.get("_time")).substring(0, 10);
            case "@tomorrow": return LocalDate.parse(str(rec.get("_time")).substring(0, 10)).plusDays(1).toString();
            case "@file": return saved.isEmpty() ? null : saved.get(0);
            case "@url": return saved.isEmpty() ? null : "http://portal.example/ERPDOCS/" + saved.get(0);
            case "@quotation": return "L" + str(get(e, "Level")) + ("1".equals(str(get(e, "ApproveORReject"))) ? " Approved" : " Rejected");
            default:
        }
        Matcher c = CHOICE.matcher(src);
        if (c.matches()) {   // Param{a:x,b:y}
            for (String alt : c.group(2).split(",")) {
                String[] kv = alt.split(":", 2);
                if (kv.length == 2 && same(get(e, c.group(1)), kv[0])) return kv[1];
            }
            return null;
        }
        Matcher m = LOOKUP.matcher(src);
        if (m.matches()) return lookup(m.group(1), m.group(2), m.group(3), str(get(e, m.group(4))));
        return get(e, src);
    }

    private Object lookup(String file, String column, String key, String value) {
        List<Map<String, Object>> rows = file.equals("users") ? users : dataRows(file);
        if (rows != null) for (Map<String, Object> r : rows) if (same(get(r, key), value)) return get(r, column);
        if (file.equals("users") || (rows = rows(file)) == null) return null;
        for (Map<String, Object> r : rows) if (same(get(r, key), value)) return get(r, column);   // a row this run's writes made
        return null;
    }

    /** Keeps the rows where every request parameter naming a column (any case) equals it or lists it ("a,b"); "" and "0" match all. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Map<String, Object> r : rows) {
            for (Map.Entry<String, Object> e : p.entrySet()) {
                String v = str(e.getValue()).trim();
                Object col = get(r, e.getKey());
                if (v.isEmpty() || v.equals("0") || col == null || !hasKey(r, e.getKey())) continue;
                if (!same(col, v) && java.util.Arrays.stream(v.split(",")).noneMatch(x -> same(col, x))) continue next;   // or one of a list "a,b"
            }
            // A column "=Name" is matched exactly and not answered: the parameter Name (a missing one is "")
            // must equal its value, "" and "0" counting as one (so a state-wide row can say "=LabCode": "0").
            Map<String, Object> kept = new LinkedHashMap<>();
            for (Map.Entry<String, Object> c : r.entrySet()) {
                if (!c.getKey().startsWith("=")) {
                    kept.put(c.getKey(), c.getValue());
                    continue;
                }
                String want = str(c.getValue()).trim(), got = arg(p, -1, c.getKey().substring(1));
                if (!same(want, got) && !((want.isEmpty() || want.equals("0")) && (got.isEmpty() || got.equals("0")))) continue next;
            }
            out.add(kept);
        }
        return out;
    }

    // ---- records, journal, outbox ----------------------------------------------------------------

    /** Records a write (saving its files), keeps it for later reads when asked, and journals it with its answer. */
    private Object log(String name, Map<String, Object> p, List<Upload> up, boolean keep,
                       Function<Map<String, Object>, Object> answer) throws IOException {
        int id = nextId++;
        List<String> saved = new ArrayList<>();
        for (Upload u : up) {
            String base = (u.name().isEmpty() ? u.field() : u.name()).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String fn = id + "_" + base;
            Files.write(files.resolve(fn), u.bytes());
            saved.add(fn);
        }
        Map<String, Object> rec = new LinkedHashMap<>(p);
        rec.put("_method", name);
        rec.put("_id", id);
        rec.put("_time", now());
        rec.put("_files", saved);
        Object a = answer.apply(rec);
        if (keep) written.add(rec);
        List<String> paths = new ArrayList<>();
        for (String s : saved) paths.add("files/" + s);
        append(journal, Json.obj("time", rec.get("_time"), "method", name, "id", id, "params", p, "files", paths, "answer", a));
        return a;
    }

    private static void append(Path file, Object line) throws IOException {
        Files.write(file, (Json.write(line) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private Object load(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        Path f = data.resolve(name + ".json");
        if (!Files.isRegularFile(f)) return null;
        try {
            String text = Files.readString(f, StandardCharsets.UTF_8).stripLeading();
            while (text.startsWith("//")) text = text.indexOf('\n') < 0 ? "" : text.substring(text.indexOf('\n') + 1).stripLeading();   // header comments
            return Json.parse(relativeDates(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final Pattern RELATIVE_DATE = Pattern.compile("\\{today([+-]\\d+)?(?:\\|([^}]*))?}");

    /** "{today}", "{today-1}", "{today+7|dd-MMM-yyyy}" in a data file: that day, as yyyy-MM-dd unless a pattern is given. */
    private static String relativeDates(String text) {
        Matcher m = RELATIVE_DATE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
            String f = m.group(2) == null ? "yyyy-MM-dd" : m.group(2);
            m.appendReplacement(sb, Matcher.quoteReplacement(d.format(DateTimeFormatter.ofPattern(f, java.util.Locale.ENGLISH))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Fresh copies of the rows of data/NAME.json (a JSON array of objects); null when there is no such file. */
    private List<Map<String, Object>> dataRows(String name) {
        Object v = load(name);
        return v == null ? null : maps(v);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List<?> l) for (Object o : l) if (o instanceof Map) out.add(new LinkedHashMap<>((Map<String, Object>) o));
        return out;
    }

    private Map<String, Object> user(String id) {
        for (Map<String, Object> u : users)
            if (!id.isEmpty() && same(get(u, "EmpCode"), id)) return u;
        return null;
    }

    /** A user's record as the app gets it: everything but the password. */
    private static Map<String, Object> pub(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>(u);
        r.keySet().removeIf(k -> k.equalsIgnoreCase("Password"));
        return r;
    }

    /**
     * The value of the first parameter with one of the names (any case); else, when pos >= 0, the
     * pos-th parameter sent (the app's named WebServiceCall methods send their arguments in order).
     */
    static String arg(Map<String, Object> p, int pos, String... names) {
        for (String n : names) for (Map.Entry<String, Object> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(n)) return str(e.getValue()).trim();
        if (pos >= 0 && pos < p.size()) {
            Iterator<Object> it = p.values().iterator();
            for (int k = 0; k < pos; k++) it.next();
            return str(it.next()).trim();
        }
        return "";
    }

    static Object get(Map<?, ?> m, String key) {
        for (Map.Entry<?, ?> e : m.entrySet()) if (str(e.getKey()).equalsIgnoreCase(key)) return e.getValue();
        return null;
    }

    private static boolean hasKey(Map<?, ?> m, String key) {
        for (Object k : m.keySet()) if (str(k).equalsIgnoreCase(key)) return true;
        return false;
    }

    private static void set(Map<String, Object> m, String key, Object v) {
        for (String k : m.keySet()) if (k.equalsIgnoreCase(key)) { m.put(k, v); return; }
        m.put(key, v);
    }

    static String str(Object v) {
        return v == null ? "" : v instanceof String ? (String) v : v instanceof Map || v instanceof List ? Json.write(v) : v.toString();
    }

    /** Equal as text (any case), as numbers, or as dates written in different formats. */
    private static boolean same(Object a, String b) {
        String x = str(a).trim(), y = b == null ? "" : b.trim();
        if (x.equalsIgnoreCase(y)) return true;
        try {
            return new BigDecimal(x).compareTo(new BigDecimal(y)) == 0;
        } catch (NumberFormatException e) {
            LocalDate d = date(x);
            return d != null && d.equals(date(y));
        }
    }

    private static boolean sameDay(String a, String b) {
        return same(a.trim().split("[ T]")[0], b.trim().split("[ T]")[0]);
    }

    private static LocalDate date(String s) {
        s = s.trim().split("[ T]")[0];
        for (DateTimeFormatter f : DATES) {
            try {
                return LocalDate.parse(s, f);
            } catch (RuntimeException ignored) {
                // try the next format
            }
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0, v = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    private static boolean truthy(Object v) {
        String s = str(v).trim();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> ok(String message) {
        return Json.obj("status", "Success", "message", message);
    }

    private static Map<String, Object> success(String key, Object rows) {
        return Json.obj("status", "Success", "message", "Record found", key, rows);
    }

    private static Map<String, Object> fail(String message, String key) {
        return Json.obj("status", "fail", "message", message, key, new ArrayList<>());
    }
}
