package com.erp.hllconnect.jobs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 77: ChecklistSyncServiceHLL uploads what waits in the database, once online, and
 * marks the availability on its own at work (within 1000 m, 09:00-14:59, not on Sundays), where the fused
 * location provider (the Play Services stand-in) says that the device is.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceJobsTest {
    private ErpServer erp;
    private Application app;
    private DataBaseHelper db;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/availability");
        app = RuntimeEnvironment.getApplication();
        db = new DataBaseHelper(app);
    }

    @After
    public void tearDown() {
        stopSyncService();
        TimeZone.setDefault(zone);
    }

    @Test
    public void uploadsWhatWaitsOnceOnline() throws Exception {
        signIn("PHL001", "Phlebo@123");
        launch(MenuActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // what the screens stored offline, one of each
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String photo = photo("visit.jpg");
        db.insertUserAvailability("PHL001", "18.5210", "73.8567", "1", "1", today, "0");
        db.insertWorkLocationRegistration("PHL001", "101", "18.5204", "73.8567", "FAC", photo("worklocation.jpg"));
        db.insertChecklistData("PHCSurvey", "501", "[{\"QuestionId\":\"1\",\"Answer\":\"Yes\"}]", "PHL001", "18.5204", "73.8567");
        db.insertImages("7", "501", "PHC", "1", "2", photo("survey.jpg"), "18.5204", "73.8567", "PHL001");
        long visit = db.insertFacilityVisit("101", "Primary Health Centre One", "1", "PHC", "Anil", "K", "Deshmukh", "9000000009",
                photo, "Sample pick-up checked", "18.5204", "73.8567", "PHL001");
        db.insertFacilityVisitPhoto(String.valueOf(visit), "101", "Primary Health Centre One", "1", "PHC", "IMG", "PHL001", photo);
        long patient = db.insertPatientRegistration("1", "Ravi", "", "Pawar", "", "1", "1990-01-01", "35", "9000000011", "Ward 3",
                "1", "FAC101", "1001", "4001", "501", "27", "1", "400001", today, "PHL001", "", "", "", "", "", "OPD", "", "", "Years");
        long master = db.insertIntoLabTestResultMaster(today, "0", today, String.valueOf(patient), "", "10:30", today, "10:30",
                "B1001", "1", "", "");
        db.insetIntoLabTestResult("25", String.valueOf(master), today, "Haemoglobin");
        db.insertMediCampPatDetails("2", "Sita", "", "More", "", "2", "1985-05-05", "40", "9000000012", "Camp ground", "1", "FAC101",
                "1001", "4001", "501", "27", "1", "400001", today, "PHL001", "C1", "T1");

        runSyncService();
        Thread.sleep(2500);   // the first tick (after 1 s) finds no network: nothing is sent
        assertTrue(erp.journal(null).isEmpty());
        assertNotNull(db.getChecklistData().createdby);

        shadowOf(cm).setActiveNetworkInfo(online);
        waitUntil(() -> db.getMediCampPatients().getPatientId() == null && db.getPatientRegData().patient_id == null
                && db.getFacilityVisitTableData().ID == null);
        Set<Object> sent = new HashSet<>();
        for (Map<String, Object> e : erp.journal(null)) sent.add(e.get("method"));
        assertEquals(new HashSet<Object>(Arrays.asList("InsertUserAttendanceByDateAutomatic", "WorkLocationRegistration.ashx",
                "INSERTPHCINFO", "InsertFacilitySurvey", "Facility_Survey.ashx", "LabDataInsert_New", "insertPatientDataStatus",
                "GPSURVEYHANDLER.ashx", "InsertMedicalCampPatient")), sent);
        assertNull(db.getUserAvailability().getId());
        assertNull(db.getWorkLocationRegistration().ID);
        assertNull(db.getChecklistData().createdby);
        assertNull(db.getChecklistImages().createdby);
        // the visit's photo goes under the SurveyID that the server gave the visit
        Object surveyId = ((Map<?, ?>) ((List<?>) ((Map<?, ?>) erp.journal("InsertFacilitySurvey").get(0).get("answer")).get("output")).get(0)).get("SurveyID");
        assertEquals(surveyId, ((Map<?, ?>) erp.journal("Facility_Survey.ashx").get(0).get("params")).get("SurveyID"));
        assertTrue(((Map<?, ?>) erp.journal("LabDataInsert_New").get(0).get("params")).get("jsonstring").toString().contains("\"firstName\":\"Ravi\""));
    }

    @Test
    public void marksAvailabilityAtWorkInWorkingHours() throws Exception {
        // Local time is moved with the time zone: 11:xx (else 10:xx, 12:xx) on a day other than Sunday, and 15:xx or 08:xx the same day.
        int[] hours = offsets();
        TimeZone working = zone(hours[0]), closed = zone(hours[1]);
        TimeZone.setDefault(working);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        signIn("PHL001", "Phlebo@123");
        // the user's availability for today reached the server already (from the earlier install of the app)
        WebServiceCall.HLLAPICall("InsertUserAttendanceByDateAutomatic", Arrays.asList(new ParamsPojo("EmpCode", "PHL001"),
                new ParamsPojo("LATITUDE", "18.5205"), new ParamsPojo("LONGITUDE", "73.8567"), new ParamsPojo("MACID", ""),
                new ParamsPojo("ATTENDANCEMARKBY", "PHL001"), new ParamsPojo("ProjectId", "1"), new ParamsPojo("SubOrgId", "1"),
                new ParamsPojo("ATTENDANCEDATE", today), new ParamsPojo("IsPoofing", "0")));
        launch(MenuActivity.class);
        TimeZone.setDefault(closed);
        locate(18.5300, 73.8567);   // about 1070 m away
        runSyncService();
        long start = System.currentTimeMillis();   // ticks after 1 s, 11 s, 21 s, ...; each takes the position that the last one asked for

        waitUntil(() -> System.currentTimeMillis() > start + 6000);   // the main looper runs meanwhile (the provider answers on it)
        assertFalse(db.isUserAvailabilityExist("PHL001", today));
        assertFalse(ShadowLog.getLogsForTag("Cannot mark attendance").isEmpty());

        TimeZone.setDefault(working);
        waitUntil(() -> System.currentTimeMillis() > start + 16000);
        assertFalse(db.isUserAvailabilityExist("PHL001", today));
        assertFalse(ShadowLog.getLogsForTag("Can not mark availability.").isEmpty());

        locate(18.5290, 73.8567);   // about 960 m away
        waitUntil(() -> db.isUserAvailabilityExist("PHL001", today) && db.getUserAvailability().getId() == null);
        assertTrue(db.isUserAvailabilityExist("PHL001", today));
        Map<String, Object> sent = erp.journal("InsertUserAttendanceByDateAutomatic").get(1);
        assertEquals("18.529", ((Map<?, ?>) sent.get("params")).get("LATITUDE"));
        assertEquals(today, ((Map<?, ?>) sent.get("params")).get("ATTENDANCEDATE"));
        assertEquals("102", String.valueOf(((Map<?, ?>) sent.get("answer")).get("message")));
    }

    /**
     * Hour offsets from UTC of two zones where it is now 11:xx (else 10:xx, else 12:xx; not on a Sunday: while it is
     * Sunday 11:xx in UTC, no zone has Monday 11:xx) and 15:xx or 08:xx the same day.
     */
    private static int[] offsets() {
        for (int hour : new int[] {11, 10, 12})
            for (int h = -18; h <= 18; h++) {   // java.time, which the stand-in reads the clock with, takes offsets up to 18 h
                Calendar c = Calendar.getInstance(zone(h));
                if (c.get(Calendar.HOUR_OF_DAY) != hour || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) continue;
                return new int[] {h, h + 15 - hour <= 18 ? h + 15 - hour : h - (hour - 8)};
            }
        throw new AssertionError("no zone");
    }

    private static TimeZone zone(int hours) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours)));
    }

    private String photo(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }
}
