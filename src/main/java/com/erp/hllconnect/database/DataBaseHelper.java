/*
 * Creates the app's SQLite tables and reads and writes three kinds of data in them: lookup lists
 * downloaded from the server, records captured offline that wait for upload, and JSON location
 * lists cached per code. Lookup writers insert with replace on each table's key, so a repeated
 * download overwrites rows instead of doubling them; the referring-doctor table has no key, so a
 * repeated batch adds duplicates unless deleteDoctorTable runs first. Pending records are handed
 * out oldest id first by the single-row getters, and they leave the pending set once the caller
 * marks them through an update method, so the next call returns the next row. Most reads copy
 * columns through str and close their cursor in a finally block.
 */
package com.erp.hllconnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.erp.hllconnect.model.AddPatientTestPojo;
import com.erp.hllconnect.model.BarCodePojo;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.CheckFacilityListPojo;
import com.erp.hllconnect.model.CheckFacilityPhotoPojo;
import com.erp.hllconnect.model.CheckListPatient_Record;
import com.erp.hllconnect.model.ChecklistData_Record;
import com.erp.hllconnect.model.ChecklistImage_Record;
import com.erp.hllconnect.model.Checklist_Data;
import com.erp.hllconnect.model.Checklist_Image;
import com.erp.hllconnect.model.CityList;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.model.FacilityVisitPhotoTableData;
import com.erp.hllconnect.model.FacilityVisitTableData;
import com.erp.hllconnect.model.FemaleCategoryModel;
import com.erp.hllconnect.model.GetBlock_Data;
import com.erp.hllconnect.model.GetGP_Data;
import com.erp.hllconnect.model.GetNearestLab_Data;
import com.erp.hllconnect.model.GetPHCDesig_Data;
import com.erp.hllconnect.model.LabHeadingList;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.PatientRegData;
import com.erp.hllconnect.model.PatientTestResultData;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.model.PatientTitleList;
import com.erp.hllconnect.model.RefDoctorList;
import com.erp.hllconnect.model.SpecialTestApplicableModel;
import com.erp.hllconnect.model.StateList;
import com.erp.hllconnect.model.TalukaList;
import com.erp.hllconnect.model.UserAvailability;
import com.erp.hllconnect.model.WorkLocationRegistration;
import com.erp.hllconnect.utility.ConstantData;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local SQLite store. The schema is created in code (onCreate), there is no prebuilt
 * database. Every method opens the database itself through getWritableDatabase, so callers may
 * call openDataBase/close around their reads or not at all, and a helper that was closed reopens
 * on its next call.
 *
 * Upload flags: rows written on the device start with is_sent / issync / is_sync "0" (pending).
 * An upload sets "1"; an answer that the server already holds the row sets "2". The single-row
 * getters of pending rows never return null: when nothing waits they return an empty object whose
 * id field is null.
 *
 * Date-times written here use "yyyy-MM-dd HH:mm:ss", so text comparison orders them and the
 * upload can split the entry date at '-' into year and month.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag for the backup and stream-closing errors, the only places this class logs.
     */
    private static final String TAG = "DataBaseHelper";

    /**
     * Used both to open the database and, through getDatabasePath, to find its file for the
     * backup, which keeps the same file name.
     */
    public static final String DB_NAME = "HLLConnect.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value runs
     * onUpgrade, which here only creates missing tables, so a column added to an existing CREATE
     * statement does not reach a database already on a device. A lower value makes the helper's
     * default onDowngrade throw.
     */
    private static final int DB_VERSION = 1;

    /**
     * Folder on external storage that copyChecklistDbToFolder copies the database file into.
     */
    private static final String BACKUP_FOLDER = "HLL-Connect" + File.separator + "Database Backup";

    /**
     * Flags are stored as text, and every pending query matches the exact string "0", so a row
     * whose flag is NULL or any other text is not handed out for upload.
     */
    private static final String PENDING = "0";
    private static final String UPLOADED = "1";
    private static final String ALREADY_UPLOADED = "2";

    /**
     * Patients are camp patients when they carry a camp id; date ranges are on the time the row was
     * stored.
     */
    private static final String NOT_CAMP = "(camp_id IS NULL OR camp_id = '')";
    /**
     * The exact complement of NOT_CAMP, so together they split every patient row: a NULL or empty
     * camp_id counts as not camp, and anything else, even a single space, counts as camp.
     */
    private static final String CAMP = "(camp_id IS NOT NULL AND camp_id <> '')";
    /**
     * BETWEEN includes both bounds and compares text here, so the bounds must use the yyyy-MM-dd
     * HH:mm:ss form of now(). An upper bound that is a bare date excludes every time on that day,
     * because a string sorts before any longer string it starts.
     */
    private static final String IN_RANGE = "inserted_datetime BETWEEN ? AND ?";

    // Lookup tables
    private static final String TABLE_LAB_HEADING = "lab_heading";
    private static final String TABLE_LAB_TEST = "lab_test";
    private static final String TABLE_CENTER = "center";
    private static final String TABLE_FACILITY = "facility";
    private static final String TABLE_TITLE = "patient_title";
    private static final String TABLE_FEMALE_CATEGORY = "female_category";
    private static final String TABLE_STATE = "state";
    private static final String TABLE_DISTRICT = "district";
    private static final String TABLE_TALUKA = "taluka";
    private static final String TABLE_CITY = "city";
    private static final String TABLE_REF_DOCTOR = "ref_doctor";
    private static final String TABLE_SPECIAL_TEST = "special_test_applicable";

    // Patients and their tests
    private static final String TABLE_PATIENT = "patient_registration";
    /**
     * Camp patients registered without sample collection. The table has its own AUTOINCREMENT
     * counter, so its patient_id values overlap those of patient_registration and an id alone does
     * not tell the two apart.
     */
    private static final String TABLE_MEDICAMP_PATIENT = "medicamp_patient";
    /**
     * One row per sample collection, tied to its patient through lab_patient_id, a TEXT column
     * holding the patient's id.
     */
    private static final String TABLE_TEST_RESULT_MASTER = "lab_test_result_master";
    /**
     * The tests of one collection, tied to the master row through test_result_master_id, also kept
     * as TEXT.
     */
    private static final String TABLE_TEST_RESULT = "lab_test_result";

    // Checklist surveys and cached location lists
    private static final String TABLE_CHECKLIST_DATA = "checklist_data";
    /**
     * Survey photos; the questionset column holds the transaction id given to insertImages.
     */
    private static final String TABLE_CHECKLIST_IMAGE = "checklist_image";
    /**
     * This class only appends to the four cache tables below. A read takes the highest id for its
     * code, so older copies stay in the file.
     */
    private static final String TABLE_BLOCK = "block_data";
    private static final String TABLE_GP = "gp_data";
    private static final String TABLE_PHC_DESIG = "phc_desig_data";
    private static final String TABLE_NEAREST_LAB = "nearest_lab_data";

    // Facility visits, availability and work location
    private static final String TABLE_FACILITY_VISIT = "facility_visit";
    /**
     * Photos of a visit, found through VisitId, which holds the visit's ID; they are uploaded once
     * SurveyID is filled.
     */
    private static final String TABLE_FACILITY_VISIT_PHOTO = "facility_visit_photo";
    /**
     * One row per employee mark; its upload flag column is is_sync, not is_sent.
     */
    private static final String TABLE_USER_AVAILABILITY = "user_availability";
    private static final String TABLE_WORK_LOCATION = "work_location_registration";

    /**
     * The column lists of the lookup tables are in the order of the callers' VALUES tuples
     * (the ...AtOnce inserters).
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS " + TABLE_LAB_HEADING + " (heading_id TEXT PRIMARY KEY, heading TEXT, heading_code TEXT, extra TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_LAB_TEST + " (test_id TEXT, test_code TEXT, test_name TEXT, test_rate TEXT, heading_id TEXT, extra TEXT, DH TEXT, PHC TEXT, RH TEXT, PRIMARY KEY (test_id, heading_id))",
            "CREATE TABLE IF NOT EXISTS " + TABLE_CENTER + " (center_id TEXT PRIMARY KEY, center_name TEXT, status TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_FACILITY + " (facility_id TEXT PRIMARY KEY, center_id TEXT, facility_name TEXT, status TEXT, f_category TEXT, f_type TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_TITLE + " (title_id TEXT PRIMARY KEY, title TEXT, gender TEXT, status TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_FEMALE_CATEGORY + " (fcat_code TEXT PRIMARY KEY, fcat_name TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_STATE + " (state_id TEXT PRIMARY KEY, state_name TEXT, status TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_DISTRICT + " (district_id TEXT PRIMARY KEY, district_name TEXT, state_id TEXT, status TEXT, distlgdcode TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_TALUKA + " (taluka_id TEXT PRIMARY KEY, taluka_name TEXT, distlgdcode TEXT, status TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_CITY + " (city_id TEXT PRIMARY KEY, city_name TEXT, taluka_id TEXT, status TEXT, distlgdcode TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_REF_DOCTOR + " (ref_doc_code TEXT, ref_doctor_name TEXT, facility_name TEXT, facility_code TEXT, status TEXT, visit_date TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_SPECIAL_TEST + " (facility_id TEXT, is_applicable TEXT, result_by_id TEXT, PRIMARY KEY (facility_id, result_by_id))",

            "CREATE TABLE IF NOT EXISTS " + TABLE_PATIENT + " (patient_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, first_name TEXT, middle_name TEXT, last_name TEXT,"
                    + " adhar_number TEXT, gender TEXT, dob TEXT, age TEXT, ageType TEXT, mobile TEXT, address TEXT, center_id TEXT, facility_id TEXT, city_id TEXT,"
                    + " taluka_id TEXT, district_id TEXT, state_id TEXT, country TEXT, postal_code TEXT, reg_date TEXT, phlebo_user_id TEXT, camp_id TEXT, token_id TEXT,"
                    + " birth_time TEXT, birth_weight TEXT, gestational_week TEXT, sample_type TEXT, PatRegNo TEXT, femaleCategoryId TEXT, is_mobile TEXT, is_sent TEXT,"
                    + " inserted_by TEXT, inserted_datetime TEXT, updated_by TEXT, updated_datetime TEXT, deleted_by TEXT, deleted_datetime TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_MEDICAMP_PATIENT + " (patient_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, first_name TEXT, middle_name TEXT, last_name TEXT,"
                    + " adhar_number TEXT, gender TEXT, dob TEXT, age TEXT, mobile TEXT, address TEXT, center_id TEXT, centertype_id TEXT, city_id TEXT, taluka_id TEXT,"
                    + " district_id TEXT, state_id TEXT, country TEXT, postal_code TEXT, reg_date TEXT, phleboUserID TEXT, camp_id TEXT, token_id TEXT, PatRegNo TEXT,"
                    + " filter2 TEXT, is_mobile TEXT, is_sent TEXT, inserted_by TEXT, inserted_datetime TEXT, updated_by TEXT, updated_datetime TEXT, deleted_by TEXT,"
                    + " deleted_datetime TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_TEST_RESULT_MASTER + " (test_result_master_id INTEGER PRIMARY KEY AUTOINCREMENT, collected_on TEXT, bill_amount TEXT,"
                    + " date_of_entry TEXT, lab_patient_id TEXT, treatment_id TEXT, time_of_entry TEXT, collected_date TEXT, collected_time TEXT, hll_barcode TEXT,"
                    + " total_sample_count TEXT, reference_doctor TEXT, sugar_barcode TEXT, is_sent TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_TEST_RESULT + " (lab_test_result_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id TEXT, test_result_master_id TEXT,"
                    + " date_of_entry TEXT, test_name TEXT)",

            "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST_DATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, gplgdcode TEXT, questionset TEXT, ansjson TEXT, createdby TEXT,"
                    + " lat TEXT, longi TEXT, issync TEXT, entrydate TEXT, syncdate TEXT, surveytype TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST_IMAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, questionset TEXT, gplgdcode TEXT, type TEXT, availinfono TEXT,"
                    + " subavailinfono TEXT, imagepath TEXT, lat TEXT, longi TEXT, createdby TEXT, issync TEXT, entrydate TEXT, syncdate TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_BLOCK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, datetime TEXT, districtcode TEXT, blockjson TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_GP + " (id INTEGER PRIMARY KEY AUTOINCREMENT, datetime TEXT, blockcode TEXT, gpjson TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_PHC_DESIG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, datetime TEXT, statelgdcode TEXT, phcdesigjson TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_NEAREST_LAB + " (id INTEGER PRIMARY KEY AUTOINCREMENT, datetime TEXT, districtcode TEXT, labjson TEXT)",

            "CREATE TABLE IF NOT EXISTS " + TABLE_FACILITY_VISIT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, CenterID TEXT, FacilityName TEXT, FacilityTypeId TEXT,"
                    + " FacilityType TEXT, DRFirstName TEXT, DRMidName TEXT, DRLastName TEXT, MobileNo TEXT, PhotoPath TEXT, Remark TEXT, Latitude TEXT, Logitude TEXT,"
                    + " USERID TEXT, is_sent TEXT, is_mobile TEXT, DateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_FACILITY_VISIT_PHOTO + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, VisitId TEXT, CenterID TEXT, FacilityName TEXT,"
                    + " FacilityTypeId TEXT, FacilityType TEXT, Type TEXT, USERID TEXT, SurveyID TEXT, fileUploadPath TEXT, is_sent TEXT, is_mobile TEXT, DateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_USER_AVAILABILITY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empCode TEXT, latitude TEXT, longitude TEXT, macid TEXT,"
                    + " projectId TEXT, subOrgId TEXT, availabilityDate TEXT, isSpoofing TEXT, is_sync TEXT, insertDate TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TABLE_WORK_LOCATION + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, centerid TEXT, lat TEXT, longi TEXT, imagetype TEXT,"
                    + " imagepath TEXT, is_sent TEXT, DateTime TEXT)"
    };

    /**
     * Kept for getDatabasePath in the backup and for the content resolver that supplies the device
     * id.
     */
    private final Context context;

    public DataBaseHelper(Context context) {
        // The null factory gives standard cursors. Nothing is opened until the first
        // getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, inside the helper's own transaction.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are only ever added, so an upgrade creates the ones that are missing.
        createTables(db);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running the list again over a complete schema changes
     * nothing. That is what lets onCreate, onUpgrade and UpdateDB share it.
     */
    private void createTables(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------

    /**
     * Opens (and on first use creates) the database. close() is SQLiteOpenHelper's.
     */
    public void openDataBase() {
        // The helper caches the open database, so this and every later getWritableDatabase call
        // share one connection until close().
        getWritableDatabase();
    }

    /**
     * Brings the schema up to date: opening runs onCreate/onUpgrade as needed, and any table that
     * a database made by an earlier build lacks is created.
     */
    public void UpdateDB() {
        // Can run repeatedly: createTables adds only what is missing and leaves existing tables
        // and rows alone.
        createTables(getWritableDatabase());
    }

    /**
     * Copies the database file to the backup folder on external storage. Returns false, after
     * logging it, when anything fails.
     */
    public boolean copyChecklistDbToFolder() {
        // Both streams start as null so the finally block can close whichever one was opened
        // before a failure.
        InputStream in = null;
        OutputStream out = null;
        try {
            // Makes sure the file exists before it is copied.
            getWritableDatabase();
            // The live file in the app's databases folder; it is copied byte for byte.
            File source = context.getDatabasePath(DB_NAME);
            // Any failure to reach external storage, such as missing storage access, ends in the
            // catch block and a false result.
            File folder = new File(Environment.getExternalStorageDirectory(), BACKUP_FOLDER);
            // mkdirs creates missing parent folders too; this branch is taken only when the folder
            // neither existed nor could be made.
            if (!folder.exists() && !folder.mkdirs()) {
                Log.e(TAG, "Backup folder could not be created: " + folder);
                return false;
            }
            in = new FileInputStream(source);
            // Opened without append, so an earlier backup with the same name is overwritten.
            out = new FileOutputStream(new File(folder, DB_NAME));
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the file and, with a non-empty buffer, does not return
            // 0 before that, so the > 0 test ends the loop only at the end.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            // True is returned before the finally block runs. A failure while closing is only
            // logged, so it does not turn the result into false.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Database backup failed", e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Lab headings and tests
    // ---------------------------------------------------------------------------------------

    /**
     * Called once per test row of the download, so a heading already stored is replaced.
     */
    public void insertLabHeading(String headingId, String heading, String headingCode, String extra) {
        ContentValues values = new ContentValues();
        values.put("heading_id", headingId);
        values.put("heading", heading);
        values.put("heading_code", headingCode);
        values.put("extra", extra);
        // Replace deletes the old row with this key and inserts the new one, so the heading keeps
        // the values of the last call.
        getWritableDatabase().insertWithOnConflict(TABLE_LAB_HEADING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replace works on the key (test_id, heading_id): the same test under a second heading becomes
     * a second row, and the same pair again replaces the first row and gives it a new rowid.
     */
    public void insertLabTest(String testId, String testCode, String testName, String testRate, String headingId,
                              String extra, String DH, String PHC, String RH) {
        ContentValues values = new ContentValues();
        values.put("test_id", testId);
        values.put("test_code", testCode);
        values.put("test_name", testName);
        values.put("test_rate", testRate);
        values.put("heading_id", headingId);
        values.put("extra", extra);
        values.put("DH", DH);
        values.put("PHC", PHC);
        values.put("RH", RH);
        getWritableDatabase().insertWithOnConflict(TABLE_LAB_TEST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Headings in the numeric order of their ids; the test screens put the heading at position n
     * over the tests of heading id n+1.
     */
    public ArrayList<LabHeadingList> getLabHeading() {
        ArrayList<LabHeadingList> list = new ArrayList<>();
        // Headings sort numerically by id, with the text as tie-break: ids "10", "2", "1" come out
        // 1, 2, 10, where plain text order would give 1, 10, 2. An id that is not a number casts
        // to 0 and sorts before 1.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_LAB_HEADING
                + " ORDER BY CAST(heading_id AS INTEGER), heading_id", null);
        try {
            while (c.moveToNext()) {
                LabHeadingList item = new LabHeadingList();
                item.setHeadingId(str(c, "heading_id"));
                item.setHeading(str(c, "heading"));
                item.setHeadingCode(str(c, "heading_code"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<LabTestArray> getTestArray() {
        ArrayList<LabTestArray> list = new ArrayList<>();
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_LAB_TEST
                + " ORDER BY CAST(heading_id AS INTEGER), rowid", null);
        try {
            while (c.moveToNext()) {
                LabTestArray item = new LabTestArray();
                item.setTestId(str(c, "test_id"));
                item.setTestCode(str(c, "test_code"));
                item.setTestName(str(c, "test_name"));
                item.setTestRate(str(c, "test_rate"));
                item.setHeadingId(str(c, "heading_id"));
                item.setDH(str(c, "DH"));
                item.setPHC(str(c, "PHC"));
                item.setRH(str(c, "RH"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Clears the downloaded test list: the tests and the headings that came with them.
     */
    public void deleteTestTable() {
        // Two separate deletes with no transaction around them; each empties its table completely.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_LAB_TEST, null, null);
        db.delete(TABLE_LAB_HEADING, null, null);
    }

    // ---------------------------------------------------------------------------------------
    // Centers (labs) and facilities
    // ---------------------------------------------------------------------------------------

    public void insertCenter(String centerName, String centerId, String status) {
        // The name comes before the id in the parameter list. The values are put by column name,
        // so callers must follow that order.
        ContentValues values = new ContentValues();
        values.put("center_id", centerId);
        values.put("center_name", centerName);
        values.put("status", status);
        getWritableDatabase().insertWithOnConflict(TABLE_CENTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('CenterId','CenterName',' '),...
     */
    public void insertLabsAtOnce(String valuesList) {
        // valuesList is placed into the statement as it is, so it must be one or more complete
        // tuples of three values each, separated by commas. An empty string leaves VALUES with
        // nothing after it, and execSQL throws SQLException.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_CENTER
                + " (center_id, center_name, status) VALUES " + valuesList);
    }

    public ArrayList<CenterListPojo> getCenterList() {
        ArrayList<CenterListPojo> list = new ArrayList<>();
        // No ORDER BY, so the rows come in whatever order SQLite returns them.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_CENTER, null);
        try {
            while (c.moveToNext()) {
                CenterListPojo item = new CenterListPojo();
                item.setCenterId(str(c, "center_id"));
                item.setCenterName(str(c, "center_name"));
                item.setStatus(str(c, "status"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteCenterTable() {
        // Removes every center and leaves the facility table alone, so stored facilities may still
        // name center ids that are no longer stored.
        getWritableDatabase().delete(TABLE_CENTER, null, null);
    }

    /**
     * Sets four of the six columns, and replace deletes the old row before inserting. A facility
     * inserted again through this method therefore ends with NULL f_category and f_type.
     */
    public void insertFacility(String facilityId, String facilityName, String centerId, String status) {
        ContentValues values = new ContentValues();
        values.put("facility_id", facilityId);
        values.put("center_id", centerId);
        values.put("facility_name", facilityName);
        values.put("status", status);
        getWritableDatabase().insertWithOnConflict(TABLE_FACILITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('FacilityID','CenterId','FacilityName',' ','FCategory','FType'),...
     */
    public void insertFacilitiesAtOnce(String valuesList) {
        // Six values per tuple, in the column order listed here. An empty list makes execSQL
        // throw, as in insertLabsAtOnce.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_FACILITY
                + " (facility_id, center_id, facility_name, status, f_category, f_type) VALUES " + valuesList);
    }

    public ArrayList<FacilityList> getFacilityList() {
        // A null selection with null arguments returns every facility.
        return readFacilities(null, null);
    }

    public ArrayList<FacilityList> getFacilityList2(String centerId) {
        // This and getFacilityListForCenter run the same query: the facilities whose center_id
        // equals the given text.
        return readFacilities("center_id = ?", new String[]{centerId});
    }

    public ArrayList<FacilityList> getFacilityListForCenter(String centerId) {
        return readFacilities("center_id = ?", new String[]{centerId});
    }

    private ArrayList<FacilityList> readFacilities(String selection, String[] args) {
        ArrayList<FacilityList> list = new ArrayList<>();
        // Null columns select every column; there is no ORDER BY.
        Cursor c = getWritableDatabase().query(TABLE_FACILITY, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                FacilityList item = new FacilityList();
                item.setFacilityID(str(c, "facility_id"));
                item.setCenterId(str(c, "center_id"));
                item.setFacilityName(str(c, "facility_name"));
                item.setStatus(str(c, "status"));
                // These two come back null for facilities stored through insertFacility, since
                // that method leaves the columns NULL.
                item.setFCategory(str(c, "f_category"));
                item.setFType(str(c, "f_type"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteFacilityTable() {
        getWritableDatabase().delete(TABLE_FACILITY, null, null);
    }

    // ---------------------------------------------------------------------------------------
    // Titles, female categories, states, districts, talukas, cities
    // ---------------------------------------------------------------------------------------

    public void insertTitle(String patientTitleId, String title, String gender, String status) {
        ContentValues values = new ContentValues();
        values.put("title_id", patientTitleId);
        values.put("title", title);
        values.put("gender", gender);
        values.put("status", status);
        // Replace on title_id: a title stored again takes the latest values and a new rowid.
        getWritableDatabase().insertWithOnConflict(TABLE_TITLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('TitleID','TitleName','Gender',' '),...
     */
    public void insertPatTitlesAtOnce(String valuesList) {
        // Four values per tuple; a title whose id is already stored replaces the old row.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_TITLE
                + " (title_id, title, gender, status) VALUES " + valuesList);
    }

    /**
     * Titles in the order they were stored; the registration screen selects one by position.
     */
    public ArrayList<PatientTitleList> getTitleList() {
        ArrayList<PatientTitleList> list = new ArrayList<>();
        // Ordered by rowid, the insertion order. A replaced title gets a new rowid and moves to
        // the end, which shifts the positions the registration screen selects by.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_TITLE + " ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                PatientTitleList item = new PatientTitleList();
                item.setPatientTitleId(str(c, "title_id"));
                item.setTitle(str(c, "title"));
                item.setGender(str(c, "gender"));
                item.setStatus(str(c, "status"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * valuesList: the caller's tuples ('Id','Name'),...
     */
    public void insertFemaleCategoryAtOnce(String valuesList) {
        // Two values per tuple; a row with a code already stored replaces the old row.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_FEMALE_CATEGORY
                + " (fcat_code, fcat_name) VALUES " + valuesList);
    }

    public ArrayList<FemaleCategoryModel> getFemaleCategoryList() {
        ArrayList<FemaleCategoryModel> list = new ArrayList<>();
        // Insertion order, as with the titles; a replaced category moves to the end.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_FEMALE_CATEGORY + " ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                FemaleCategoryModel item = new FemaleCategoryModel();
                item.setFCatCode(str(c, "fcat_code"));
                item.setFCatName(str(c, "fcat_name"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteFemaleCategoryTable() {
        getWritableDatabase().delete(TABLE_FEMALE_CATEGORY, null, null);
    }

    public void insertState(String stateName, String stateId, String status) {
        // Name before id in the parameters, as in insertCenter; the values are put by column name.
        ContentValues values = new ContentValues();
        values.put("state_id", stateId);
        values.put("state_name", stateName);
        values.put("status", status);
        getWritableDatabase().insertWithOnConflict(TABLE_STATE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('StateId','StateName',' '),...
     */
    public void insertStateAtOnce(String valuesList) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_STATE
                + " (state_id, state_name, status) VALUES " + valuesList);
    }

    public ArrayList<StateList> getStateList() {
        ArrayList<StateList> list = new ArrayList<>();
        // No ORDER BY, so the order is whatever SQLite returns.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_STATE, null);
        try {
            while (c.moveToNext()) {
                StateList item = new StateList();
                item.setStateId(str(c, "state_id"));
                item.setStateName(str(c, "state_name"));
                item.setStatus(str(c, "status"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void insertDist(String districtName, String districtId, String stateId, String status, String distLgdCode) {
        // Name before id again; distLgdCode is kept alongside for matching talukas and cities.
        ContentValues values = new ContentValues();
        values.put("district_id", districtId);
        values.put("district_name", districtName);
        values.put("state_id", stateId);
        values.put("status", status);
        values.put("distlgdcode", distLgdCode);
        getWritableDatabase().insertWithOnConflict(TABLE_DISTRICT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('DistrictId','DistrictName','StateId',' ','DISTLGDCODE'),...
     */
    public void insertDistrictAtOnce(String valuesList) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_DISTRICT
                + " (district_id, district_name, state_id, status, distlgdcode) VALUES " + valuesList);
    }

    public ArrayList<DistrictList> getDistList() {
        ArrayList<DistrictList> list = new ArrayList<>();
        // No ORDER BY; each district carries both its district_id and its LGD code.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_DISTRICT, null);
        try {
            while (c.moveToNext()) {
                DistrictList item = new DistrictList();
                item.setDistrcitId(str(c, "district_id"));
                item.setDistrictName(str(c, "district_name"));
                item.setStateId(str(c, "state_id"));
                item.setStatus(str(c, "status"));
                item.setDISTLGDCODE(str(c, "distlgdcode"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void insertTaluka(String talukaName, String talukaId, String distLgdCode, String status) {
        // Talukas hang off the district LGD code, not district_id, which is the value
        // getTalukaList2 filters on.
        ContentValues values = new ContentValues();
        values.put("taluka_id", talukaId);
        values.put("taluka_name", talukaName);
        values.put("distlgdcode", distLgdCode);
        values.put("status", status);
        getWritableDatabase().insertWithOnConflict(TABLE_TALUKA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('TalukaId','TalukaName','DISTLGDCODE',' '),...
     */
    public void insertTalukaAtOnce(String valuesList) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_TALUKA
                + " (taluka_id, taluka_name, distlgdcode, status) VALUES " + valuesList);
    }

    public ArrayList<TalukaList> getTalukaList() {
        return readTalukas(null, null);
    }

    /**
     * The talukas of one district, by its LGD code.
     */
    public ArrayList<TalukaList> getTalukaList2(String distLgdCode) {
        // Exact text match on distlgdcode. A taluka with NULL in that column matches no district.
        return readTalukas("distlgdcode = ?", new String[]{distLgdCode});
    }

    private ArrayList<TalukaList> readTalukas(String selection, String[] args) {
        ArrayList<TalukaList> list = new ArrayList<>();
        Cursor c = getWritableDatabase().query(TABLE_TALUKA, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                TalukaList item = new TalukaList();
                item.setTalukaId(str(c, "taluka_id"));
                item.setTalukaName(str(c, "taluka_name"));
                item.setDISTLGDCODE(str(c, "distlgdcode"));
                item.setStatus(str(c, "status"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void insertCity(String cityId, String cityName, String talukaId, String status, String distLgdCode) {
        // Id before name here, unlike the center, state and district inserters.
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("city_name", cityName);
        values.put("taluka_id", talukaId);
        values.put("status", status);
        values.put("distlgdcode", distLgdCode);
        getWritableDatabase().insertWithOnConflict(TABLE_CITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * valuesList: the caller's tuples ('CityId','CityName',' ',' ','DISTLGDCODE'),...
     */
    public void insertCityAtOnce(String valuesList) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_CITY
                + " (city_id, city_name, taluka_id, status, distlgdcode) VALUES " + valuesList);
    }

    public ArrayList<CityList> getCityList() {
        ArrayList<CityList> list = new ArrayList<>();
        // Every city, in no set order; nothing here filters by taluka.
        Cursor c = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_CITY, null);
        try {
            while (c.moveToNext()) {
                CityList item = new CityList();
                item.setCityId(str(c, "city_id"));
                item.setCityName(str(c, "city_name"));
                item.setTalukaId(str(c, "taluka_id"));
                item.setStatus(str(c, "status"));
                item.setDISTLGDCODE(str(c, "distlgdcode"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Referring doctors, special tests, barcodes
    // ---------------------------------------------------------------------------------------

    public void deleteDoctorTable() {
        // The doctor table has no key, so clearing it is the only way this class keeps a new batch
        // from doubling the stored rows.
        getWritableDatabase().delete(TABLE_REF_DOCTOR, null, null);
    }

    /**
     * valuesList: the caller's tuples ('RefDocCode','Ref_DoctorName',' ','FacilityCode',' ','Visitdate'),...
     */
    public void insertRefDocAtOnce(String valuesList) {
        // Plain INSERT without replace: every tuple becomes a new row, even one identical to a row
        // already stored.
        getWritableDatabase().execSQL("INSERT INTO " + TABLE_REF_DOCTOR
                + " (ref_doc_code, ref_doctor_name, facility_name, facility_code, status, visit_date) VALUES " + valuesList);
    }

    /**
     * The referring doctors stored for a facility and visit date.
     */
    public ArrayList<RefDoctorList> getDoctorList(String facilityId, String date) {
        ArrayList<RefDoctorList> list = new ArrayList<>();
        // Both values are compared as exact text, so the date must be written in the same form the
        // batch stored as visit_date.
        Cursor c = getWritableDatabase().query(TABLE_REF_DOCTOR, null, "facility_code = ? AND visit_date = ?",
                new String[]{facilityId, date}, null, null, null);
        try {
            while (c.moveToNext()) {
                RefDoctorList item = new RefDoctorList();
                item.setRefDocCode(str(c, "ref_doc_code"));
                item.setRef_DoctorName(str(c, "ref_doctor_name"));
                item.setFacilityName(str(c, "facility_name"));
                item.setFacilityCode(str(c, "facility_code"));
                item.setVisitdate(str(c, "visit_date"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * valuesList: the caller's tuples ('FacilityId','IsApplicable','ResultByID'), the last being the
     * date the answer was fetched for.
     */
    public void insertSpecialTestApplicable(String valuesList) {
        // The key (facility_id, result_by_id) makes a second answer for the same facility and date
        // replace the first.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_SPECIAL_TEST
                + " (facility_id, is_applicable, result_by_id) VALUES " + valuesList);
    }

    /**
     * The stored answer for the facility and date, or null when none is stored (the caller then
     * fetches it).
     */
    public SpecialTestApplicableModel.OutputBean getSpecialTestApplicable(String facilityId, String date) {
        SpecialTestApplicableModel.OutputBean item = null;
        Cursor c = getWritableDatabase().query(TABLE_SPECIAL_TEST, null, "facility_id = ? AND result_by_id = ?",
                new String[]{facilityId, date}, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                item = new SpecialTestApplicableModel.OutputBean();
                // Only the answer is copied; this method sets no facility or date on the returned
                // bean.
                item.setIsApplicable(str(c, "is_applicable"));
            }
        } finally {
            c.close();
        }
        return item;
    }

    /**
     * Every barcode and glucose barcode used so far, so that a tube number is not used twice.
     */
    public ArrayList<BarCodePojo> getBarCode() {
        ArrayList<BarCodePojo> list = new ArrayList<>();
        // Reads every master row, uploaded or not, so the list grows with every collection; a NULL
        // barcode comes back as a null entry.
        Cursor c = getWritableDatabase().rawQuery("SELECT hll_barcode, sugar_barcode FROM " + TABLE_TEST_RESULT_MASTER, null);
        try {
            while (c.moveToNext()) {
                BarCodePojo item = new BarCodePojo();
                item.setBarCode(str(c, "hll_barcode"));
                item.setSugarBarCode(str(c, "sugar_barcode"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Patient registration and lab test results
    // ---------------------------------------------------------------------------------------

    /**
     * Stores a registered patient (camp patients carry their camp and token id, others ""), pending
     * upload. Returns the new patient id, -1 on failure.
     */
    public long insertPatientRegistration(String titleId, String firstName, String middleName, String lastName,
                                          String aadhaar, String genderId, String dob, String age, String mobile,
                                          String address, String centerId, String facilityId, String cityId,
                                          String talukaId, String districtId, String stateId, String countryId,
                                          String pinCode, String regDate, String phleboUserId, String campId,
                                          String tokenId, String birthTime, String birthWeight, String gestationalWeek,
                                          String sampleType, String patRegNo, String femaleCategoryId, String ageType) {
        ContentValues values = new ContentValues();
        values.put("title", titleId);
        values.put("first_name", firstName);
        values.put("middle_name", middleName);
        values.put("last_name", lastName);
        values.put("adhar_number", aadhaar);
        values.put("gender", genderId);
        values.put("dob", dob);
        values.put("age", age);
        values.put("ageType", ageType);
        values.put("mobile", mobile);
        values.put("address", address);
        values.put("center_id", centerId);
        values.put("facility_id", facilityId);
        values.put("city_id", cityId);
        values.put("taluka_id", talukaId);
        values.put("district_id", districtId);
        values.put("state_id", stateId);
        values.put("country", countryId);
        values.put("postal_code", pinCode);
        values.put("reg_date", regDate);
        values.put("phlebo_user_id", phleboUserId);
        values.put("camp_id", campId);
        values.put("token_id", tokenId);
        values.put("birth_time", birthTime);
        values.put("birth_weight", birthWeight);
        values.put("gestational_week", gestationalWeek);
        values.put("sample_type", sampleType);
        values.put("PatRegNo", patRegNo);
        values.put("femaleCategoryId", femaleCategoryId);
        values.put("is_mobile", "1");
        values.put("is_sent", PENDING);
        // inserted_by repeats the phlebotomist id rather than taking a separate argument.
        values.put("inserted_by", phleboUserId);
        // This stamp, not reg_date, is the value the date-range reads filter on.
        values.put("inserted_datetime", now());
        // insert catches SQL errors and returns -1; otherwise it returns the new row id, which is
        // patient_id because that column is INTEGER PRIMARY KEY.
        return getWritableDatabase().insert(TABLE_PATIENT, null, values);
    }

    /**
     * Stores a camp patient registered without sample collection, pending upload.
     */
    public boolean insertMediCampPatDetails(String titleId, String fname, String mname, String lname, String aadhaar,
                                            String genderId, String dob, String age, String mobile, String address,
                                            String centerId, String facilityCode, String cityId, String talukaId,
                                            String districtId, String stateId, String countryId, String pincode,
                                            String currDate, String phleboUserId, String campId, String tokenId) {
        // One stamp serves both filter2 and inserted_datetime, so the two hold the same text.
        String insertedDateTime = now();
        ContentValues values = new ContentValues();
        values.put("title", titleId);
        values.put("first_name", fname);
        values.put("middle_name", mname);
        values.put("last_name", lname);
        values.put("adhar_number", aadhaar);
        values.put("gender", genderId);
        values.put("dob", dob);
        values.put("age", age);
        values.put("mobile", mobile);
        values.put("address", address);
        values.put("center_id", centerId);
        // The facility goes into centertype_id, and readPatients and getMediCampPatients read it
        // back from there.
        values.put("centertype_id", facilityCode);
        values.put("city_id", cityId);
        values.put("taluka_id", talukaId);
        values.put("district_id", districtId);
        values.put("state_id", stateId);
        values.put("country", countryId);
        values.put("postal_code", pincode);
        values.put("reg_date", currDate);
        values.put("phleboUserID", phleboUserId);
        values.put("camp_id", campId);
        values.put("token_id", tokenId);
        // Facility and insertion time joined by a space, as the patient upload builds filter2.
        values.put("filter2", facilityCode + " " + insertedDateTime);
        values.put("is_mobile", "1");
        values.put("is_sent", PENDING);
        values.put("inserted_by", phleboUserId);
        values.put("inserted_datetime", insertedDateTime);
        // Reduces insert's row id to success or failure; the new id is not returned to the caller.
        return getWritableDatabase().insert(TABLE_MEDICAMP_PATIENT, null, values) != -1;
    }

    /**
     * The number of camp patients registered on this device.
     */
    public int getMediCampPatientId() {
        // COUNT(*) counts every row, pending or uploaded, so with three rows stored this returns 3
        // whatever their ids are.
        Cursor c = getWritableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_MEDICAMP_PATIENT, null);
        try {
            // COUNT yields exactly one row, so the 0 is only for a cursor that cannot move to it.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Stores the sample-collection row of a patient. Returns its id (test_result_master_id), -1 on
     * failure.
     */
    public long insertIntoLabTestResultMaster(String collectedOn, String billAmount, String dateOfEntry, String patientId,
                                              String treatmentId, String timeOfEntry, String collectedDate,
                                              String collectedTime, String hllBarcode, String totalSampleCnt,
                                              String refDoctor, String sugarBarcode) {
        ContentValues values = new ContentValues();
        values.put("collected_on", collectedOn);
        values.put("bill_amount", billAmount);
        values.put("date_of_entry", dateOfEntry);
        // The patient id is stored as text, and getTestResultMasterData and setPatientSent match
        // it as text.
        values.put("lab_patient_id", patientId);
        values.put("treatment_id", treatmentId);
        values.put("time_of_entry", timeOfEntry);
        values.put("collected_date", collectedDate);
        values.put("collected_time", collectedTime);
        values.put("hll_barcode", hllBarcode);
        values.put("total_sample_count", totalSampleCnt);
        values.put("reference_doctor", refDoctor);
        values.put("sugar_barcode", sugarBarcode);
        values.put("is_sent", PENDING);
        return getWritableDatabase().insert(TABLE_TEST_RESULT_MASTER, null, values);
    }

    /**
     * Writes the collection date, time, barcodes, sample count and doctor onto a master row.
     * True when the row exists.
     */
    public boolean updateLabTestResultMaster(String collDate, String collTime, String barcode, String sampleCount,
                                             String refDoctorCode, String sugarBarcode, String testResultMasterId) {
        // Only these six columns change. is_sent is left as it is, so a row already marked
        // uploaded stays marked after an edit.
        ContentValues values = new ContentValues();
        values.put("collected_date", collDate);
        values.put("collected_time", collTime);
        values.put("hll_barcode", barcode);
        values.put("total_sample_count", sampleCount);
        values.put("reference_doctor", refDoctorCode);
        values.put("sugar_barcode", sugarBarcode);
        // update returns the number of rows changed, so an id that is not stored gives 0 and
        // false.
        return getWritableDatabase().update(TABLE_TEST_RESULT_MASTER, values, "test_result_master_id = ?",
                new String[]{testResultMasterId}) > 0;
    }

    /**
     * These rows carry no upload flag of their own; they are found through their master row's id.
     */
    public void insetIntoLabTestResult(String testId, String testResultMasterId, String dateOfEntry, String testName) {
        ContentValues values = new ContentValues();
        values.put("test_id", testId);
        values.put("test_result_master_id", testResultMasterId);
        values.put("date_of_entry", dateOfEntry);
        values.put("test_name", testName);
        getWritableDatabase().insert(TABLE_TEST_RESULT, null, values);
    }

    /**
     * The first patient that waits for upload; patient_id is null when none waits.
     */
    public PatientRegData getPatientRegData() {
        // Passing null selects the oldest pending patient of any kind, camp patients with samples
        // included.
        return getPatientRegData(null);
    }

    /**
     * The patient with this id that waits for upload, or the first that waits when the id is null;
     * patient_id is null when none such waits.
     */
    public PatientRegData getPatientRegData(String patientId) {
        PatientRegData data = new PatientRegData();
        // patient_id order with LIMIT 1 gives the oldest pending row. The id is bound as text, and
        // SQLite converts it to match the INTEGER column.
        Cursor c = getWritableDatabase().query(TABLE_PATIENT, null, patientId == null ? "is_sent = ?" : "is_sent = ? AND patient_id = ?",
                patientId == null ? new String[]{PENDING} : new String[]{PENDING, patientId}, null, null, "patient_id", "1");
        try {
            if (c.moveToFirst()) {
                // str reads the INTEGER id back as its decimal text, e.g. "12".
                data.patient_id = str(c, "patient_id");
                data.title = str(c, "title");
                data.first_name = str(c, "first_name");
                data.middle_name = str(c, "middle_name");
                data.last_name = str(c, "last_name");
                data.gender = str(c, "gender");
                data.dob = str(c, "dob");
                data.age = str(c, "age");
                data.ageType = str(c, "ageType");
                data.mobile = str(c, "mobile");
                data.adhar_number = str(c, "adhar_number");
                data.address = str(c, "address");
                data.postal_code = str(c, "postal_code");
                data.country = str(c, "country");
                data.state_id = str(c, "state_id");
                data.district_id = str(c, "district_id");
                data.taluka_id = str(c, "taluka_id");
                data.city_id = str(c, "city_id");
                data.center_id = str(c, "center_id");
                data.facility_id = str(c, "facility_id");
                data.camp_id = str(c, "camp_id");
                data.token_id = str(c, "token_id");
                data.PatRegNo = str(c, "PatRegNo");
                data.inserted_datetime = str(c, "inserted_datetime");
                data.birth_time = str(c, "birth_time");
                data.birth_weight = str(c, "birth_weight");
                data.gestational_week = str(c, "gestational_week");
                data.sample_type = str(c, "sample_type");
                data.femaleCategoryId = str(c, "femaleCategoryId");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The sample-collection row of a patient (the latest one); test_result_master_id is null when
     * the patient has none.
     */
    public PatientTestResultMasterData getTestResultMasterData(String patientId) {
        PatientTestResultMasterData data = new PatientTestResultMasterData();
        // Newest first with LIMIT 1, so when a patient has several collections, the one stored
        // last is returned.
        Cursor c = getWritableDatabase().query(TABLE_TEST_RESULT_MASTER, null, "lab_patient_id = ?",
                new String[]{patientId}, null, null, "test_result_master_id DESC", "1");
        try {
            if (c.moveToFirst()) {
                data.test_result_master_id = str(c, "test_result_master_id");
                data.collected_on = str(c, "collected_on");
                data.lab_patient_id = str(c, "lab_patient_id");
                data.bill_amount = str(c, "bill_amount");
                data.treatment_id = str(c, "treatment_id");
                data.time_of_entry = str(c, "time_of_entry");
                data.date_of_entry = str(c, "date_of_entry");
                data.collected_date = str(c, "collected_date");
                data.collected_time = str(c, "collected_time");
                data.hll_barcode = str(c, "hll_barcode");
                data.total_sample_count = str(c, "total_sample_count");
                data.reference_doctor = str(c, "reference_doctor");
                data.is_sent = str(c, "is_sent");
                data.sugar_barcode = str(c, "sugar_barcode");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The tests stored under a master row, in the order they were stored.
     */
    public ArrayList<PatientTestResultData> getTestResultData(String testResultMasterId) {
        ArrayList<PatientTestResultData> list = new ArrayList<>();
        Cursor c = getWritableDatabase().query(TABLE_TEST_RESULT, null, "test_result_master_id = ?",
                new String[]{testResultMasterId}, null, null, "lab_test_result_id");
        try {
            while (c.moveToNext()) {
                PatientTestResultData item = new PatientTestResultData();
                item.test_id = str(c, "test_id");
                item.test_result_master_id = str(c, "test_result_master_id");
                item.date_of_entry = str(c, "date_of_entry");
                item.test_name = str(c, "test_name");
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The patients (not camp patients) that wait for upload.
     */
    public List<CheckListPatient_Record> getPatientRegList() {
        List<CheckListPatient_Record> list = new ArrayList<>();
        // Only pending rows, with camp rows left out; pending camp patients with samples come from
        // getMediCampSampleCollectedPatients instead.
        Cursor c = getWritableDatabase().query(TABLE_PATIENT, null, "is_sent = ? AND " + NOT_CAMP,
                new String[]{PENDING}, null, null, "patient_id");
        try {
            while (c.moveToNext()) {
                CheckListPatient_Record item = new CheckListPatient_Record();
                item.setPatient_id(str(c, "patient_id"));
                item.setTitle(str(c, "title"));
                item.setFirst_name(str(c, "first_name"));
                item.setMiddle_name(str(c, "middle_name"));
                item.setLast_name(str(c, "last_name"));
                item.setGender(str(c, "gender"));
                item.setDob(str(c, "dob"));
                item.setAge(str(c, "age"));
                item.setMobile(str(c, "mobile"));
                item.setAdhar_number(str(c, "adhar_number"));
                item.setAddress(str(c, "address"));
                item.setCenter_id(str(c, "center_id"));
                item.setFacility_id(str(c, "facility_id"));
                item.setState_id(str(c, "state_id"));
                item.setDistrict_id(str(c, "district_id"));
                item.setTaluka_id(str(c, "taluka_id"));
                item.setCity_id(str(c, "city_id"));
                item.setCountry(str(c, "country"));
                item.setPostal_code(str(c, "postal_code"));
                item.setInserted_datetime(str(c, "inserted_datetime"));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The patients (not camp patients) registered between the two date-times, uploaded or not.
     */
    public List<AddPatientTestPojo> getPatientRegList1(String fromDateTime, String toDateTime) {
        // No is_sent filter, so uploaded patients are listed too.
        return readPatients(TABLE_PATIENT, NOT_CAMP + " AND " + IN_RANGE, new String[]{fromDateTime, toDateTime});
    }

    /**
     * The camp patients registered between the two date-times: those registered without sample
     * collection, then those whose samples were collected.
     */
    public List<AddPatientTestPojo> getPatientRegListForCamp(String fromDateTime, String toDateTime) {
        String[] range = new String[]{fromDateTime, toDateTime};
        // The two parts are each ordered by patient_id and joined in this order. Their ids come
        // from different counters and may repeat across the parts.
        List<AddPatientTestPojo> list = readPatients(TABLE_MEDICAMP_PATIENT, IN_RANGE, range);
        list.addAll(readPatients(TABLE_PATIENT, CAMP + " AND " + IN_RANGE, range));
        return list;
    }

    /**
     * The patients (not camp patients) registered between the two date-times, offered for a repeat
     * (glucose) registration.
     */
    public List<AddPatientTestPojo> getPatientRegListForGlucose(String fromDateTime, String toDateTime) {
        // The same query as getPatientRegList1.
        return readPatients(TABLE_PATIENT, NOT_CAMP + " AND " + IN_RANGE, new String[]{fromDateTime, toDateTime});
    }

    /**
     * The camp patients registered without sample collection that wait for upload.
     */
    public List<AddPatientTestPojo> getMediCampPendingPatRegList() {
        // Only the camp table, oldest id first through readPatients.
        return readPatients(TABLE_MEDICAMP_PATIENT, "is_sent = ?", new String[]{PENDING});
    }

    /**
     * The camp patients with collected samples registered between the two date-times.
     */
    public List<AddPatientTestPojo> getMediCampSampleCollList(String fromDateTime, String toDateTime) {
        // Uploaded rows are included, as in the other range reads.
        return readPatients(TABLE_PATIENT, CAMP + " AND " + IN_RANGE, new String[]{fromDateTime, toDateTime});
    }

    /**
     * The camp patients with collected samples that wait for upload.
     */
    public List<AddPatientTestPojo> getMediCampSampleCollectedPatients() {
        // Pending camp rows of the main patient table only; the camp table has its own pending
        // list.
        return readPatients(TABLE_PATIENT, "is_sent = ? AND " + CAMP, new String[]{PENDING});
    }

    private List<AddPatientTestPojo> readPatients(String table, String selection, String[] args) {
        List<AddPatientTestPojo> list = new ArrayList<>();
        // Every column read below must exist in both patient tables, or getColumnIndexOrThrow
        // throws for the table that lacks it. The facility column is the one that differs.
        Cursor c = getWritableDatabase().query(table, null, selection, args, null, null, "patient_id");
        try {
            while (c.moveToNext()) {
                AddPatientTestPojo item = new AddPatientTestPojo();
                item.patient_id = str(c, "patient_id");
                item.title = str(c, "title");
                item.first_name = str(c, "first_name");
                item.middle_name = str(c, "middle_name");
                item.last_name = str(c, "last_name");
                item.gender = str(c, "gender");
                item.dob = str(c, "dob");
                item.age = str(c, "age");
                item.mobile = str(c, "mobile");
                item.adhar_number = str(c, "adhar_number");
                item.address = str(c, "address");
                item.postal_code = str(c, "postal_code");
                item.country = str(c, "country");
                item.state_id = str(c, "state_id");
                item.district_id = str(c, "district_id");
                item.taluka_id = str(c, "taluka_id");
                item.city_id = str(c, "city_id");
                item.center_id = str(c, "center_id");
                // The camp registration table keeps the facility as centertype_id.
                item.facility_id = TABLE_MEDICAMP_PATIENT.equals(table) ? str(c, "centertype_id") : str(c, "facility_id");
                item.camp_id = str(c, "camp_id");
                item.token_id = str(c, "token_id");
                item.PatRegNo = str(c, "PatRegNo");
                item.reg_date = str(c, "reg_date");
                item.is_mobile = str(c, "is_mobile");
                item.inserted_by = str(c, "inserted_by");
                item.inserted_datetime = str(c, "inserted_datetime");
                item.updated_by = str(c, "updated_by");
                item.updated_datetime = str(c, "updated_datetime");
                item.deleted_by = str(c, "deleted_by");
                item.deleted_datetime = str(c, "deleted_datetime");
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The first camp patient registered without sample collection that waits for upload;
     * getPatientId() is null when none waits.
     */
    public MediCamp_PatientRegistrationDetails getMediCampPatients() {
        MediCamp_PatientRegistrationDetails data = new MediCamp_PatientRegistrationDetails();
        // The oldest pending camp row, by patient_id with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_MEDICAMP_PATIENT, null, "is_sent = ?", new String[]{PENDING},
                null, null, "patient_id", "1");
        try {
            if (c.moveToFirst()) {
                data.patient_id = str(c, "patient_id");
                data.title = str(c, "title");
                data.first_name = str(c, "first_name");
                data.middle_name = str(c, "middle_name");
                data.last_name = str(c, "last_name");
                data.adhar_number = str(c, "adhar_number");
                data.gender = str(c, "gender");
                data.dob = str(c, "dob");
                data.age = str(c, "age");
                data.mobile = str(c, "mobile");
                data.address = str(c, "address");
                data.center_id = str(c, "center_id");
                data.centertype_id = str(c, "centertype_id");
                data.city_id = str(c, "city_id");
                data.taluka_id = str(c, "taluka_id");
                data.district_id = str(c, "district_id");
                data.state_id = str(c, "state_id");
                data.country = str(c, "country");
                data.postal_code = str(c, "postal_code");
                data.reg_date = str(c, "reg_date");
                data.phleboUserID = str(c, "phleboUserID");
                data.camp_id = str(c, "camp_id");
                data.token_id = str(c, "token_id");
                data.setPatRegNo(str(c, "PatRegNo"));
                data.filter2 = str(c, "filter2");
                data.is_mobile = str(c, "is_mobile");
                data.is_sent = str(c, "is_sent");
                data.inserted_by = str(c, "inserted_by");
                data.inserted_datetime = str(c, "inserted_datetime");
                data.updated_by = str(c, "updated_by");
                data.updated_datetime = str(c, "updated_datetime");
                data.deleted_by = str(c, "deleted_by");
                data.deleted_datetime = str(c, "deleted_datetime");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Fills the Edt* patient fields of ConstantData from a stored patient (nothing when the patient
     * is not stored).
     */
    public void getPatientRegDataForEdit(String patientId) {
        // Matches the id alone, whatever its upload flag.
        Cursor c = getWritableDatabase().query(TABLE_PATIENT, null, "patient_id = ?", new String[]{patientId},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                // This method only sets the singleton's fields and never clears them, so when the
                // id is not found, the values of an earlier patient remain.
                ConstantData constantData = ConstantData.getInstance();
                constantData.setEdtselectedtitleId(str(c, "title"));
                constantData.setEdtfname(str(c, "first_name"));
                constantData.setEdtmname(str(c, "middle_name"));
                constantData.setEdtlname(str(c, "last_name"));
                constantData.setEdtaadharno(str(c, "adhar_number"));
                constantData.setEdtselectedgenderId(str(c, "gender"));
                constantData.setEdtdob(str(c, "dob"));
                constantData.setEdtage(str(c, "age"));
                constantData.setEdtmobno(str(c, "mobile"));
                constantData.setEdtaddress(str(c, "address"));
                constantData.setEdtselectedcenterId(str(c, "center_id"));
                constantData.setEdtselectedfacilityId(str(c, "facility_id"));
                constantData.setEdtselectedcityId(str(c, "city_id"));
                constantData.setEdtselectedtalukaId(str(c, "taluka_id"));
                constantData.setEdtselecteddistrictId(str(c, "district_id"));
                constantData.setEdtselectedstateId(str(c, "state_id"));
                constantData.setEdtselectedcountryId(str(c, "country"));
                constantData.setEdtpincode(str(c, "postal_code"));
                constantData.setEdtphlebouserid(str(c, "phlebo_user_id"));
                constantData.setEdtreg_date(str(c, "reg_date"));
                constantData.setEdtis_mobile(str(c, "is_mobile"));
                constantData.setEdtinserted_by(str(c, "inserted_by"));
                constantData.setEdtinserted_datetime(str(c, "inserted_datetime"));
                constantData.setEdtupdated_by(str(c, "updated_by"));
                constantData.setEdtupdated_datetime(str(c, "updated_datetime"));
                constantData.setEdtdeleted_by(str(c, "deleted_by"));
                constantData.setEdtdeleted_datetime(str(c, "deleted_datetime"));
            }
        } finally {
            c.close();
        }
    }

    /**
     * Fills the Edt* sample-collection fields of ConstantData (barcode, sample count, doctor, ...)
     * from the patient's master row (nothing when it has none).
     */
    public void getTestResultMasterDataForEdit(String patientId) {
        PatientTestResultMasterData data = getTestResultMasterData(patientId);
        // A null id means the patient has no master row, and ConstantData is left as it was.
        if (data.test_result_master_id == null) {
            return;
        }
        ConstantData constantData = ConstantData.getInstance();
        constantData.setEdttest_result_master_id(data.test_result_master_id);
        constantData.setEdtcollon(data.collected_on);
        constantData.setEdtbill_amount(data.bill_amount);
        constantData.setEdtdate_of_entry(data.date_of_entry);
        constantData.setEdtlab_patient_id(data.lab_patient_id);
        constantData.setEdttreatment_id(data.treatment_id);
        constantData.setEdttime_of_entry(data.time_of_entry);
        constantData.setEdtcolldate(data.collected_date);
        constantData.setEdtcolltime(data.collected_time);
        constantData.setEdtbarcode(data.hll_barcode);
        constantData.setEdtsamplecount(data.total_sample_count);
        constantData.setEdtdoctor(data.reference_doctor);
    }

    public void updateDataUploadedPatientInfo(String patientId) {
        setPatientSent(patientId, UPLOADED);
    }

    public void updateDataUploadedPatientInfoForAlreadyExists(String patientId) {
        setPatientSent(patientId, ALREADY_UPLOADED);
    }

    /**
     * Marks the patient and its sample-collection rows.
     */
    private void setPatientSent(String patientId, String flag) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_sent", flag);
        // The patient row and every master row of that patient get the same flag. The test rows
        // have no flag and are not touched.
        db.update(TABLE_PATIENT, values, "patient_id = ?", new String[]{patientId});
        db.update(TABLE_TEST_RESULT_MASTER, values, "lab_patient_id = ?", new String[]{patientId});
    }

    public void updateDataMediCampPatient(String patientId) {
        // Camp patients without samples have no master rows, so only their own row is marked.
        setFlag(TABLE_MEDICAMP_PATIENT, "is_sent", UPLOADED, "patient_id", patientId);
    }

    public void updateDataMediCampPatientForAlreadyExists(String patientId) {
        setFlag(TABLE_MEDICAMP_PATIENT, "is_sent", ALREADY_UPLOADED, "patient_id", patientId);
    }

    // ---------------------------------------------------------------------------------------
    // Checklist surveys and their images
    // ---------------------------------------------------------------------------------------

    /**
     * Stores a survey answer set (surveyType "LabSurvey", "PHCSurvey", "GPSurvey", ...) pending
     * upload.
     */
    public void insertChecklistData(String surveyType, String districtLgdCode, String ansJson, String empCode,
                                    String lat, String lon) {
        ContentValues values = new ContentValues();
        values.put("surveytype", surveyType);
        // The district LGD code goes into the gplgdcode column, and questionset is stored empty.
        values.put("gplgdcode", districtLgdCode);
        values.put("questionset", "");
        values.put("ansjson", ansJson);
        values.put("createdby", empCode);
        values.put("lat", lat);
        values.put("longi", lon);
        values.put("issync", PENDING);
        values.put("entrydate", now());
        getWritableDatabase().insert(TABLE_CHECKLIST_DATA, null, values);
    }

    /**
     * Stores a survey photo pending upload. The arguments map in order onto the image row:
     * questionset, gplgdcode, type, availinfono, subavailinfono, imagepath, lat, long, createdby.
     */
    public void insertImages(String transId, String gpCode, String imageType, String availInfoNo, String subAvailInfoNo,
                             String imageName, String lat, String lon, String labName) {
        ContentValues values = new ContentValues();
        values.put("questionset", transId);
        values.put("gplgdcode", gpCode);
        values.put("type", imageType);
        values.put("availinfono", availInfoNo);
        values.put("subavailinfono", subAvailInfoNo);
        values.put("imagepath", imageName);
        values.put("lat", lat);
        values.put("longi", lon);
        // The created-by column holds the labName argument.
        values.put("createdby", labName);
        values.put("issync", PENDING);
        values.put("entrydate", now());
        getWritableDatabase().insert(TABLE_CHECKLIST_IMAGE, null, values);
    }

    /**
     * The first survey answer set that waits for upload; createdby is null when none waits.
     */
    public Checklist_Data getChecklistData() {
        Checklist_Data data = new Checklist_Data();
        // The oldest pending answer set, by id with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_CHECKLIST_DATA, null, "issync = ?", new String[]{PENDING},
                null, null, "id", "1");
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.gplgdcode = str(c, "gplgdcode");
                data.questionset = str(c, "questionset");
                data.ansjson = str(c, "ansjson");
                data.createdby = str(c, "createdby");
                data.lat = str(c, "lat");
                data.longi = str(c, "longi");
                data.issync = str(c, "issync");
                data.entrydate = str(c, "entrydate");
                data.syncdate = str(c, "syncdate");
                data.surveytype = str(c, "surveytype");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The first survey photo that waits for upload; createdby is null when none waits.
     */
    public Checklist_Image getChecklistImages() {
        Checklist_Image data = new Checklist_Image();
        // The oldest pending photo, by id with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_CHECKLIST_IMAGE, null, "issync = ?", new String[]{PENDING},
                null, null, "id", "1");
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.questionset = str(c, "questionset");
                data.gplgdcode = str(c, "gplgdcode");
                data.type = str(c, "type");
                data.availinfono = str(c, "availinfono");
                data.subavailinfono = str(c, "subavailinfono");
                data.imagepath = str(c, "imagepath");
                data.Lat = str(c, "lat");
                data.Long = str(c, "longi");
                data.createdby = str(c, "createdby");
                data.issync = str(c, "issync");
                data.entrydate = str(c, "entrydate");
                data.syncdate = str(c, "syncdate");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Survey answer sets that wait for upload.
     */
    public List<ChecklistData_Record> getDataRecord() throws JSONException {
        // Only rows still at "0"; rows marked "2" appear neither here nor in getdtRecord.
        return readDataRecords(PENDING);
    }

    /**
     * Survey answer sets already uploaded once, offered for upload again.
     */
    public List<ChecklistData_Record> getdtRecord() throws JSONException {
        // Rows at "1" only, so a row that was re-uploaded and marked "2" drops out of this list.
        return readDataRecords(UPLOADED);
    }

    private List<ChecklistData_Record> readDataRecords(String issync) {
        List<ChecklistData_Record> list = new ArrayList<>();
        // Ordered by id, so records come in the order they were stored.
        Cursor c = getWritableDatabase().query(TABLE_CHECKLIST_DATA, null, "issync = ?", new String[]{issync},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                list.add(new ChecklistData_Record(str(c, "id"), str(c, "gplgdcode"), str(c, "questionset"),
                        str(c, "ansjson"), str(c, "createdby"), str(c, "lat"), str(c, "longi"), str(c, "issync"),
                        str(c, "entrydate"), str(c, "syncdate"), str(c, "surveytype")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Survey photos that wait for upload.
     */
    public List<ChecklistImage_Record> getImageRecord() {
        return readImageRecords(PENDING);
    }

    /**
     * Survey photos already uploaded once, offered for upload again.
     */
    public List<ChecklistImage_Record> getimgRecord() {
        return readImageRecords(UPLOADED);
    }

    private List<ChecklistImage_Record> readImageRecords(String issync) {
        List<ChecklistImage_Record> list = new ArrayList<>();
        Cursor c = getWritableDatabase().query(TABLE_CHECKLIST_IMAGE, null, "issync = ?", new String[]{issync},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                list.add(new ChecklistImage_Record(str(c, "id"), str(c, "questionset"), str(c, "gplgdcode"),
                        str(c, "type"), str(c, "availinfono"), str(c, "subavailinfono"), str(c, "imagepath"),
                        str(c, "lat"), str(c, "longi"), str(c, "createdby"), str(c, "issync"), str(c, "entrydate"),
                        str(c, "syncdate")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void updateDataUploaded(String id) {
        setSynced(TABLE_CHECKLIST_DATA, id, UPLOADED);
    }

    public void updateDataReUploaded(String id) {
        setSynced(TABLE_CHECKLIST_DATA, id, ALREADY_UPLOADED);
    }

    public void updatePhotoUploaded(String id) {
        setSynced(TABLE_CHECKLIST_IMAGE, id, UPLOADED);
    }

    public void updatePhotoReUploaded(String id) {
        setSynced(TABLE_CHECKLIST_IMAGE, id, ALREADY_UPLOADED);
    }

    /**
     * syncdate is rewritten on every mark, so it holds the time of the latest one.
     */
    private void setSynced(String table, String id, String issync) {
        ContentValues values = new ContentValues();
        values.put("issync", issync);
        values.put("syncdate", now());
        getWritableDatabase().update(table, values, "id = ?", new String[]{id});
    }

    // ---------------------------------------------------------------------------------------
    // Cached location lists (JSON as the server sent it)
    // ---------------------------------------------------------------------------------------

    public void insertBlockRecord(String districtLgdCode, String json) {
        // Appends a new row each time; getBlockRecord reads the newest row for the code.
        ContentValues values = new ContentValues();
        values.put("datetime", now());
        values.put("districtcode", districtLgdCode);
        values.put("blockjson", json);
        getWritableDatabase().insert(TABLE_BLOCK, null, values);
    }

    /**
     * The latest block list stored for the district; blockjson is null when none is stored.
     */
    public GetBlock_Data getBlockRecord(String districtLgdCode) throws JSONException {
        GetBlock_Data data = new GetBlock_Data();
        // Newest row for this district only; a district never stored gives an empty object.
        Cursor c = latest(TABLE_BLOCK, "districtcode", districtLgdCode);
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.datetime = str(c, "datetime");
                data.districtcode = str(c, "districtcode");
                data.blockjson = str(c, "blockjson");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Stores the gram panchayat list of a block (taluka).
     */
    public void insertGPRecord(String blockCode, String json) {
        ContentValues values = new ContentValues();
        values.put("datetime", now());
        values.put("blockcode", blockCode);
        values.put("gpjson", json);
        getWritableDatabase().insert(TABLE_GP, null, values);
    }

    /**
     * The latest gram panchayat list stored for the taluka; gpjson is null when none is stored.
     */
    public GetGP_Data getGPRecord(String talukaLgdCode) throws JSONException {
        GetGP_Data data = new GetGP_Data();
        // The blockcode column holds the taluka code the caller passes.
        Cursor c = latest(TABLE_GP, "blockcode", talukaLgdCode);
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.datetime = str(c, "datetime");
                data.blockcode = str(c, "blockcode");
                data.gpjson = str(c, "gpjson");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The health centres of a taluka for the PHC survey: the taluka's stored gram panchayat list
     * (the same GetGPTalukaWise list); gpjson is null when none is stored.
     */
    public GetGP_Data getGPPHCRecord(String talukaLgdCode) {
        // getGPRecord declares JSONException, so this wraps it; on that exception an empty object
        // with a null gpjson is returned.
        try {
            return getGPRecord(talukaLgdCode);
        } catch (JSONException e) {
            return new GetGP_Data();
        }
    }

    /**
     * The latest PHC designation list stored for the state; phcdesigjson is null when none is
     * stored.
     */
    public GetPHCDesig_Data getPHCDesigRecord(String stateLgdCode) {
        GetPHCDesig_Data data = new GetPHCDesig_Data();
        // Newest row for the state code, by id.
        Cursor c = latest(TABLE_PHC_DESIG, "statelgdcode", stateLgdCode);
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.datetime = str(c, "datetime");
                data.statelgdcode = str(c, "statelgdcode");
                data.phcdesigjson = str(c, "phcdesigjson");
            }
        } finally {
            c.close();
        }
        return data;
    }

    public void insertNearestLabRecord(String districtLgdCode, String json) {
        ContentValues values = new ContentValues();
        values.put("datetime", now());
        values.put("districtcode", districtLgdCode);
        values.put("labjson", json);
        getWritableDatabase().insert(TABLE_NEAREST_LAB, null, values);
    }

    /**
     * The latest lab list stored for the district; labjson is null when none is stored.
     */
    public GetNearestLab_Data getNearestLabRecord(String districtLgdCode) {
        GetNearestLab_Data data = new GetNearestLab_Data();
        Cursor c = latest(TABLE_NEAREST_LAB, "districtcode", districtLgdCode);
        try {
            if (c.moveToFirst()) {
                data.id = str(c, "id");
                data.datetime = str(c, "datetime");
                data.districtcode = str(c, "districtcode");
                data.labjson = str(c, "labjson");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Newest row for the key, by id with LIMIT 1: rows with ids 1, 4 and 7 for the same code give
     * the one with id 7. The caller closes the returned cursor.
     */
    private Cursor latest(String table, String keyColumn, String key) {
        return getWritableDatabase().query(table, null, keyColumn + " = ?", new String[]{key},
                null, null, "id DESC", "1");
    }

    // ---------------------------------------------------------------------------------------
    // Facility visits and their photos
    // ---------------------------------------------------------------------------------------

    /**
     * Facility visits that wait for upload.
     */
    public List<CheckFacilityListPojo> getFacilityVisitList() {
        List<CheckFacilityListPojo> list = new ArrayList<>();
        // Oldest first, by ID.
        Cursor c = getWritableDatabase().query(TABLE_FACILITY_VISIT, null, "is_sent = ?", new String[]{PENDING},
                null, null, "ID");
        try {
            while (c.moveToNext()) {
                list.add(new CheckFacilityListPojo(str(c, "ID"), str(c, "CenterID"), str(c, "FacilityName"),
                        str(c, "FacilityTypeId"), str(c, "FacilityType"), str(c, "DRFirstName"), str(c, "DRMidName"),
                        str(c, "DRLastName"), str(c, "MobileNo"), str(c, "PhotoPath"), str(c, "Remark"),
                        str(c, "Latitude"), str(c, "Logitude"), str(c, "USERID"), str(c, "is_sent"),
                        str(c, "is_mobile"), str(c, "DateTime")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Visit photos that wait for upload although their visit is uploaded (it has a SurveyID).
     */
    public List<CheckFacilityPhotoPojo> getFacilityPhotoList() {
        List<CheckFacilityPhotoPojo> list = new ArrayList<>();
        // A photo is listed only after its SurveyID is filled. insertFacilityVisitPhoto writes "",
        // and both "" and NULL are excluded.
        Cursor c = getWritableDatabase().query(TABLE_FACILITY_VISIT_PHOTO, null,
                "is_sent = ? AND SurveyID IS NOT NULL AND SurveyID <> ''", new String[]{PENDING}, null, null, "ID");
        try {
            while (c.moveToNext()) {
                list.add(new CheckFacilityPhotoPojo(str(c, "ID"), str(c, "VisitId"), str(c, "CenterID"),
                        str(c, "FacilityName"), str(c, "FacilityTypeId"), str(c, "FacilityType"), str(c, "Type"),
                        str(c, "USERID"), str(c, "SurveyID"), str(c, "fileUploadPath"), str(c, "is_sent"),
                        str(c, "is_mobile"), str(c, "DateTime")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The first facility visit that waits for upload; ID is null when none waits.
     */
    public FacilityVisitTableData getFacilityVisitTableData() {
        FacilityVisitTableData data = new FacilityVisitTableData();
        // The oldest pending visit, by ID with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_FACILITY_VISIT, null, "is_sent = ?", new String[]{PENDING},
                null, null, "ID", "1");
        try {
            if (c.moveToFirst()) {
                data.ID = str(c, "ID");
                data.CenterID = str(c, "CenterID");
                data.DRFirstName = str(c, "DRFirstName");
                data.DRMidName = str(c, "DRMidName");
                data.DRLastName = str(c, "DRLastName");
                data.MobileNo = str(c, "MobileNo");
                data.PhotoPath = str(c, "PhotoPath");
                data.Remark = str(c, "Remark");
                data.Latitude = str(c, "Latitude");
                data.Logitude = str(c, "Logitude");
                data.USERID = str(c, "USERID");
                data.is_sent = str(c, "is_sent");
                data.is_mobile = str(c, "is_mobile");
                data.DateTime = str(c, "DateTime");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The photo of a visit; ID is null when the visit has none.
     */
    public FacilityVisitPhotoTableData getFacilityVisitPhotoTableData(String visitId) {
        FacilityVisitPhotoTableData data = new FacilityVisitPhotoTableData();
        // The oldest photo of the visit by ID; for a visit with several photos, only the first is
        // returned.
        Cursor c = getWritableDatabase().query(TABLE_FACILITY_VISIT_PHOTO, null, "VisitId = ?", new String[]{visitId},
                null, null, "ID", "1");
        try {
            if (c.moveToFirst()) {
                data.ID = str(c, "ID");
                data.VisitId = str(c, "VisitId");
                data.Type = str(c, "Type");
                data.USERID = str(c, "USERID");
                data.setSurveyID(str(c, "SurveyID"));
                data.fileUploadPath = str(c, "fileUploadPath");
                data.is_sent = str(c, "is_sent");
                data.is_mobile = str(c, "is_mobile");
                data.DateTime = str(c, "DateTime");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Stores a facility visit to upload; returns its ID.
     */
    public long insertFacilityVisit(String centerId, String facilityName, String facilityTypeId, String facilityType,
                                    String drFirstName, String drMidName, String drLastName, String mobileNo,
                                    String photoPath, String remark, String latitude, String longitude, String userId) {
        ContentValues values = new ContentValues();
        values.put("CenterID", centerId);
        values.put("FacilityName", facilityName);
        values.put("FacilityTypeId", facilityTypeId);
        values.put("FacilityType", facilityType);
        values.put("DRFirstName", drFirstName);
        values.put("DRMidName", drMidName);
        values.put("DRLastName", drLastName);
        values.put("MobileNo", mobileNo);
        values.put("PhotoPath", photoPath);
        values.put("Remark", remark);
        values.put("Latitude", latitude);
        values.put("Logitude", longitude);
        values.put("USERID", userId);
        values.put("is_sent", PENDING);
        values.put("is_mobile", "1");
        values.put("DateTime", now());
        // The row id returned here is the visit id that its photos carry in VisitId; it is -1 on
        // failure.
        return getWritableDatabase().insert(TABLE_FACILITY_VISIT, null, values);
    }

    /**
     * Stores a photo of a facility visit to upload once the visit has its SurveyID.
     */
    public void insertFacilityVisitPhoto(String visitId, String centerId, String facilityName, String facilityTypeId,
                                         String facilityType, String type, String userId, String fileUploadPath) {
        ContentValues values = new ContentValues();
        values.put("VisitId", visitId);
        values.put("CenterID", centerId);
        values.put("FacilityName", facilityName);
        values.put("FacilityTypeId", facilityTypeId);
        values.put("FacilityType", facilityType);
        values.put("Type", type);
        values.put("USERID", userId);
        // Starts empty so that getFacilityPhotoList holds the photo back until
        // updateFacilityPhotoSurveyID fills it.
        values.put("SurveyID", "");
        values.put("fileUploadPath", fileUploadPath);
        values.put("is_sent", PENDING);
        values.put("is_mobile", "1");
        values.put("DateTime", now());
        getWritableDatabase().insert(TABLE_FACILITY_VISIT_PHOTO, null, values);
    }

    public void updateFacilityVisitDataUploaded(String visitId) {
        setFlag(TABLE_FACILITY_VISIT, "is_sent", UPLOADED, "ID", visitId);
    }

    /**
     * Stores the SurveyID the server gave the visit on the visit's photos.
     */
    public void updateFacilityPhotoSurveyID(String visitId, String surveyId) {
        // Writes the same SurveyID onto every photo of the visit.
        setFlag(TABLE_FACILITY_VISIT_PHOTO, "SurveyID", surveyId, "VisitId", visitId);
    }

    public void updateFacilityVisitPhotoUploaded(String visitId) {
        // Marks every photo of the visit at once.
        setFlag(TABLE_FACILITY_VISIT_PHOTO, "is_sent", UPLOADED, "VisitId", visitId);
    }

    // ---------------------------------------------------------------------------------------
    // User availability (attendance) and work-location registration
    // ---------------------------------------------------------------------------------------

    /**
     * True when availability is already stored for the employee and date (yyyy-MM-dd).
     */
    public boolean isUserAvailabilityExist(String empCode, String date) {
        // Reads only the id, with LIMIT 1. Any upload flag counts, so a mark already uploaded
        // still blocks a second one, while a mark removed by deleteUserAvailabilityStatus does
        // not.
        Cursor c = getWritableDatabase().query(TABLE_USER_AVAILABILITY, new String[]{"id"},
                "empCode = ? AND availabilityDate = ?", new String[]{empCode, date}, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Stores the employee's availability for the date, pending upload. isSpoofing is "1" when mock
     * locations were on. The device's Android id is kept as its MAC id.
     */
    public void insertUserAvailability(String empCode, String lat, String lon, String projectId, String subOrgId,
                                       String date, String isSpoofing) {
        ContentValues values = new ContentValues();
        values.put("empCode", empCode);
        values.put("latitude", lat);
        values.put("longitude", lon);
        // Filled from deviceId(), which gives "" when the platform has no id.
        values.put("macid", deviceId());
        values.put("projectId", projectId);
        values.put("subOrgId", subOrgId);
        values.put("availabilityDate", date);
        values.put("isSpoofing", isSpoofing);
        values.put("is_sync", PENDING);
        values.put("insertDate", now());
        getWritableDatabase().insert(TABLE_USER_AVAILABILITY, null, values);
    }

    /**
     * The first availability that waits for upload; getId() is null when none waits.
     */
    public UserAvailability getUserAvailability() {
        UserAvailability data = new UserAvailability();
        // The oldest pending mark, by id with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_USER_AVAILABILITY, null, "is_sync = ?", new String[]{PENDING},
                null, null, "id", "1");
        try {
            if (c.moveToFirst()) {
                data.setId(str(c, "id"));
                data.setEmpCode(str(c, "empCode"));
                data.setLatitude(str(c, "latitude"));
                data.setLongitude(str(c, "longitude"));
                data.setMacid(str(c, "macid"));
                data.setProjectId(str(c, "projectId"));
                data.setSubOrgId(str(c, "subOrgId"));
                data.setAvailabilityDate(str(c, "availabilityDate"));
                data.setIsSpoofing(str(c, "isSpoofing"));
                data.setIs_sync(str(c, "is_sync"));
                data.setInsertDate(str(c, "insertDate"));
            }
        } finally {
            c.close();
        }
        return data;
    }

    public void updateUserAvailabilityStatus(String id) {
        // The flag column here is is_sync, unlike the is_sent of the patient and visit tables.
        setFlag(TABLE_USER_AVAILABILITY, "is_sync", UPLOADED, "id", id);
    }

    public void alreadyUpdatedUserAvailabilityStatus(String id) {
        setFlag(TABLE_USER_AVAILABILITY, "is_sync", ALREADY_UPLOADED, "id", id);
    }

    /**
     * Drops an availability the server refused, so that it can be marked again.
     */
    public void deleteUserAvailabilityStatus(String id) {
        // After the delete, isUserAvailabilityExist is false again for that employee and date.
        getWritableDatabase().delete(TABLE_USER_AVAILABILITY, "id = ?", new String[]{id});
    }

    /**
     * The first work-location registration that waits for upload; ID is null when none waits.
     */
    public WorkLocationRegistration getWorkLocationRegistration() {
        WorkLocationRegistration data = new WorkLocationRegistration();
        // The oldest pending registration, by ID with LIMIT 1.
        Cursor c = getWritableDatabase().query(TABLE_WORK_LOCATION, null, "is_sent = ?", new String[]{PENDING},
                null, null, "ID", "1");
        try {
            if (c.moveToFirst()) {
                data.ID = str(c, "ID");
                data.userid = str(c, "userid");
                data.centerid = str(c, "centerid");
                data.lat = str(c, "lat");
                data.longi = str(c, "longi");
                data.imagetype = str(c, "imagetype");
                data.imagepath = str(c, "imagepath");
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Stores the work location (and its photo) that the sync service uploads.
     */
    public void insertWorkLocationRegistration(String userId, String centerId, String lat, String lon,
                                               String imageType, String imagePath) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("centerid", centerId);
        values.put("lat", lat);
        values.put("longi", lon);
        values.put("imagetype", imageType);
        values.put("imagepath", imagePath);
        values.put("is_sent", PENDING);
        values.put("DateTime", now());
        getWritableDatabase().insert(TABLE_WORK_LOCATION, null, values);
    }

    public void updateWorkLocRegTable(String id) {
        // Marks the single registration with this ID.
        setFlag(TABLE_WORK_LOCATION, "is_sent", UPLOADED, "ID", id);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private void setFlag(String table, String column, String value, String keyColumn, String key) {
        // Column names are joined into the SQL and the values are bound. A key that is not stored
        // updates no row and raises no error.
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(table, values, keyColumn + " = ?", new String[]{key});
    }

    /**
     * The column's value as text, null for NULL.
     */
    private static String str(Cursor c, String column) {
        // Throws IllegalArgumentException when the cursor has no such column, e.g. a name
        // misspelled in one of the reads above.
        int index = c.getColumnIndexOrThrow(column);
        // getString turns an INTEGER value into its decimal text, so ids come back as "1", "2" and
        // so on.
        return c.isNull(index) ? null : c.getString(index);
    }

    private static String now() {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps ASCII digits, so the text sorts the same as the time. The device's default time
        // zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private String deviceId() {
        // The platform's per-device id, stored as the availability's MAC id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id is stored as "" rather than NULL.
        return id != null ? id : "";
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // Accepts null so the backup can close whichever streams were opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // A close error is logged and swallowed, so the other stream is still closed.
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
