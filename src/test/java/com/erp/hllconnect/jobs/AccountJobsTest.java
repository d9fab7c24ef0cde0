/*
 * Drives the account screens of a signed-in user under Robolectric and checks both what they show
 * and what reached the server. Each test gets a fresh ErpServer loaded from src/test/data/account
 * and a PHL001 session, reaches its screen through AppDriver helpers, and reads the requests back
 * from the server's journal, whose entries carry a call's params and uploaded files. The private
 * helpers fill the password dialog, attach a photo by answering the gallery and crop requests in
 * turn, hand an external activity's result back to the screen that asked for it, and read views
 * and list rows.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AboutUs_Activity;
import com.erp.hllconnect.activities.EditProfileView_Activity;
import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.activities.ProfileView_Activity;
import com.erp.hllconnect.activities.Setting_Activity;
import com.erp.hllconnect.activities.UpdateBankDetails_Activity;
import com.erp.hllconnect.activities.UploadDocuments_Activity;
import com.erp.hllconnect.activities.UploadedDocumentViewer_Activity;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 (settings), 7 (profile and date of birth), 8 (bank details) and 9 (employee documents) against
 * the stand-in's src/test/data/account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Server for the current test; its journal records each call by name so the assertions can
     * check exact parameters.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        // A new server and sign-in per test keep the password change, date of birth and uploads of
        // one test from leaking into another.
        erp = erp("src/test/data/account");
        signIn("PHL001", "Phlebo@123");
    }

    /** Job 6: About shows the version; a wrong old password is refused; a change logs out and the new password signs in; logout. */
    @Test
    public void settingsChangePasswordAboutAndLogout() throws Exception {
        Setting_Activity settings = (Setting_Activity) open("Settings");
        click(settings, R.id.tv_aboutus);
        Activity about = follow();
        assertTrue(about instanceof AboutUs_Activity);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_versionname)).getText().toString());

        // The refused dialog is passed in so the dialog read is the server's answer shown after
        // it, not the password form itself.
        Dialog refused = awaitDialog(changePassword(settings, "Phlebo@12", "Next@2024"));
        assertEquals("fail\nOld password does not match\n<OK>\n", screen(refused));
        // A refused change must leave the session intact; only a successful one signs the user
        // out.
        assertTrue(new UserSessionManager(settings).isUserLoggedIn());

        changePassword(settings, "Phlebo@123", "Next@2024");
        // The sign-out follows the server's answer, so the test waits for it rather than checking
        // at once.
        waitUntil(() -> !new UserSessionManager(settings).isUserLoggedIn());
        assertEquals("Password changed successfully", latestToast());
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Calls the web service directly to prove the server really dropped the old password, not
        // just that the app cleared its session.
        assertEquals("fail", new JSONObject(WebServiceCall.UserLoginApp("PHL001", "Phlebo@123")).getString("status"));
        signIn("PHL001", "Next@2024");

        Setting_Activity again = (Setting_Activity) open("Settings");
        click(again, R.id.tv_logout);
        waitUntil(again::isFinishing);
        assertFalse(new UserSessionManager(again).isUserLoggedIn());
        List<Map<String, Object>> logout = erp.journal("LogINLogoutUser");
        // A logout is sent with Flag "0" for the signed-in user.
        assertEquals(Map.of("UserID", "PHL001", "Flag", "0"), logout.get(0).get("params"));
        // Two calls: the refused attempt and the accepted one, so a refusal still reaches the
        // server rather than being checked only in the app.
        assertEquals(2, erp.journal("ChangePassword").size());
    }

    /** Job 7: the profile shows the server's record (also without a stored image); a new date of birth is sent and shown; the edit screen opens with it. */
    @Test
    public void profileAndDateOfBirth() throws Exception {
        ProfileView_Activity profile = (ProfileView_Activity) open("Profile");
        settle();
        assertEquals("Asha Patil", text(profile, R.id.tv_name));
        assertEquals("(Phlebotomist)", text(profile, R.id.tv_desgname));
        assertEquals("9000000001", text(profile, R.id.tv_mob));
        assertEquals("01/04/2020", text(profile, R.id.tv_doj));
        assertEquals("Primary Health Centre One Facility", text(profile, R.id.tv_work_location));
        // "-" stands in the field while the record has no date of birth.
        assertEquals("-", text(profile, R.id.tv_dob));

        click(profile, R.id.tv_update_dob);
        AlertDialog dob = (AlertDialog) latestDialog();
        dob.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so month 4 is May: the screen then shows 17/05/1990
        // and the server gets 1990-05-17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the date into the dialog's field before the dialog's
        // own positive button sends it.
        idle();
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Success\nDate of birth updated successfully\n<OK>\n", screen(awaitDialog(dob)));
        settle();
        assertEquals("17/05/1990", text(profile, R.id.tv_dob));
        // The date goes to the server in year-month-day form although the profile displays
        // day/month/year.
        assertEquals(Map.of("UserID", "PHL001", "DOB", "1990-05-17"), erp.journal("UpdateUserDOB").get(0).get("params"));

        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_edit).getVisibility());
        click(profile, R.id.btn_edit);
        Activity edit = follow();
        assertTrue(edit instanceof EditProfileView_Activity);
        assertEquals("1990-05-17", text(edit, R.id.tv_dob));

        // A second user whose record has an empty image path, checking that the profile still
        // loads and shows the name.
        signIn("LBM001", "Lab@123");   // no stored image path ("")
        ProfileView_Activity noPhoto = (ProfileView_Activity) open("Profile");
        settle();
        assertEquals("Ravi Kulkarni", text(noPhoto, R.id.tv_name));
    }

    /**
     * Job 8: from the profile's financial tab, a bank is chosen, a cropped passbook photo attached, the
     * details verified ("not valid" for an unknown account) and uploaded; a malformed IFSC is refused.
     */
    @Test
    public void bankDetailsVerifiedAndUploaded() throws Exception {
        ProfileView_Activity profile = (ProfileView_Activity) open("Profile");
        settle();
        click(profile, R.id.tv_financial);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_updatebd).getVisibility());   // no account yet
        click(profile, R.id.btn_updatebd);
        UpdateBankDetails_Activity bank = (UpdateBankDetails_Activity) follow();

        click(bank, R.id.txt_select_bank);
        // No earlier dialog is given, so any dialog that shows up (the bank list) is taken.
        pickItem(awaitDialog(null), "State Bank");
        type(bank, R.id.edt_branch_name, "Main Road");
        type(bank, R.id.edt_bank_address, "12 Station Road, North District");
        type(bank, R.id.edt_accno, "12345678900");
        type(bank, R.id.edt_ifsc_code, "SBIN0000123");
        attachCroppedPhoto(bank);
        // The attached file is renamed: whatever the gallery returned (passbook.png here), the
        // screen names it BankDoc.png.
        assertTrue(text(bank, R.id.txt_select_bankdoc).endsWith("BankDoc.png"));

        click(bank, R.id.btn_verify);
        // The button's label changes to a verdict starting with "Details" once the server answers;
        // waiting on the prefix covers both outcomes.
        waitUntil(() -> text(bank, R.id.btn_verify).startsWith("Details"));
        assertEquals("Details are not valid", text(bank, R.id.btn_verify));
        // The account number differs in its last digit from the refused one; only this number
        // matches the test data as valid.
        type(bank, R.id.edt_accno, "12345678901");
        click(bank, R.id.btn_verify);
        waitUntil(() -> text(bank, R.id.btn_verify).equals("Details are valid"));

        type(bank, R.id.edt_ifsc_code, "SBIN123");
        click(bank, R.id.btn_savebd);
        // A seven-character code fails the screen's IFSC format check before anything is sent,
        // which is why the journal's first upload below already carries the corrected code.
        assertEquals("Enter valid IFSC code", ((TextView) bank.findViewById(R.id.edt_ifsc_code)).getError().toString());
        type(bank, R.id.edt_ifsc_code, "SBIN0000123");
        click(bank, R.id.btn_savebd);
        waitUntil(bank::isFinishing);   // after the profile refresh
        assertEquals("Bank details updated successfully", latestToast());
        Map<String, Object> upload = erp.journal("UploadBandAndDoc.ashx").get(0);
        // Bank uploads use Type DOCBPANDDOC and carry every bank field; BANKID is the id of the
        // bank picked from the list, not its name.
        assertEquals(Map.of("Type", "DOCBPANDDOC", "UserID", "PHL001", "CreatedBy", "PHL001", "BANKID", "1", "ACCOUNTNO", "12345678901",
                "IFSCCODE", "SBIN0000123", "BRANCH", "Main Road", "BANKADDRESS", "12 Station Road, North District"), upload.get("params"));
        // The server stores the file under a name prefixed with "1_".
        assertEquals(List.of("files/1_BankDoc.png"), upload.get("files"));
        String session = new UserSessionManager(bank).getUserDetails().get(UserSessionManager.KEY_LOGIN_INFO);
        // The stored login info is updated with the new account and bank name, so other screens
        // see them without signing in again.
        assertTrue(session.contains("\"accountno\":\"12345678901\"") && session.contains("\"bankname\":\"State Bank\""));
    }

    /**
     * Job 9: a missing document is picked, a PDF chosen and uploaded; the document moves to the uploaded
     * list (the bank details stay); an uploaded PDF opens in the viewer.
     */
    @Test
    public void documentUploadedAndViewed() throws Exception {
        UploadDocuments_Activity documents = (UploadDocuments_Activity) open("Documents");
        settle();
        RecyclerView uploaded = documents.findViewById(R.id.rv_documentlist);
        // Rows come from the recycler's attached children; at the start only the Education
        // Certificate is on record as uploaded.
        assertEquals("- Education Certificate\n", rows(uploaded));
        click(documents, R.id.btn_upload);
        // Uploading with no document chosen is stopped in the app with a toast.
        assertEquals("Please select document", latestToast());

        click(documents, R.id.txt_select_document);
        pickItem(latestDialog(), "PAN Card");
        // A file with just a PDF header is enough; it is placed under Download on external storage
        // so the picker lists it as its first row, which answer ticks below.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/pan-card.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 made-up PAN card".getBytes("UTF-8"));
        click(documents, R.id.txt_select_file);
        // The screen starts the file picker for a result; its intent is replayed into a real
        // NormalFilePickActivity so the picker's own list and Done button produce the answer.
        ShadowActivity.IntentForResult pick = shadowOf(documents).getNextStartedActivityForResult();
        NormalFilePickActivity picker = launch(NormalFilePickActivity.class, pick.intent);
        answer(documents, pick, picker, "Done", 0);
        assertEquals("pan-card.pdf", text(documents, R.id.txt_select_file));

        click(documents, R.id.btn_upload);
        waitUntil(() -> rows(uploaded).contains("PAN Card"));
        Map<String, Object> upload = erp.journal("UploadBandAndDoc.ashx").get(0);
        // Document uploads send the document's type id as Type and no bank fields, unlike the bank
        // upload's DOCBPANDDOC.
        assertEquals(Map.of("Type", "11", "UserID", "PHL001", "CreatedBy", "PHL001"), upload.get("params"));
        assertEquals(List.of("files/1_pan-card.pdf"), upload.get("files"));
        click(documents, R.id.txt_select_document);
        // The uploaded PAN Card drops out of the choice list, leaving only Aadhaar Card.
        assertEquals("Select Document\n- Aadhaar Card\n<Cancel>\n", screen(latestDialog()));
        JSONObject profile = new JSONObject(WebServiceCall.GetProfileDetails("PHL001")).getJSONArray("output").getJSONObject(0);
        // Read straight from the server: the document upload left the bank account at "NA".
        assertEquals("NA", profile.getString("accountno"));

        tapRow(uploaded, 0);
        Activity viewer = follow();
        assertTrue(viewer instanceof UploadedDocumentViewer_Activity);
        // The viewer wraps the document's server URL in the Google Docs viewer so the PDF shows in
        // a WebView.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://portal.example/ERPDOCS/PHL001_edu.pdf",
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Settings → Change password, filled and Done; returns the dialog. */
    private static Dialog changePassword(Activity settings, String old, String next) {
        // Opens the change-password dialog; the newest dialog is taken as that form.
        click(settings, R.id.tv_changpass);
        AlertDialog d = (AlertDialog) latestDialog();
        ((TextView) d.findViewById(R.id.edt_oldpass)).setText(old);
        ((TextView) d.findViewById(R.id.edt_newpass)).setText(next);
        ((TextView) d.findViewById(R.id.edt_cnfpass)).setText(next);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the request's effects start before the caller checks them.
        idle();
        return d;
    }

    /** Bank document → Choose from Gallery → a picture → the cropper stand-in's Crop, as the screen asks for them. */
    private static void attachCroppedPhoto(Activity bank) throws Exception {
        // A real 60×40 PNG is written so the gallery answer points at a file the cropper can
        // decode.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/passbook.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(bank, R.id.txt_select_bankdoc);
        pickItem(latestDialog(), "Choose from Gallery");
        ShadowActivity.IntentForResult gallery = shadowOf(bank).getNextStartedActivityForResult();
        // Confirms the screen asked the system gallery with ACTION_PICK before a picked file URI
        // is handed back as its result.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(bank).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // Only after the gallery result is handled does the screen start the crop activity, so it
        // is read after idle.
        ShadowActivity.IntentForResult crop = shadowOf(bank).getNextStartedActivityForResult();
        // Row -1 because the cropper has no list to tick; its Crop button alone produces the
        // result.
        answer(bank, crop, launch(CropImageActivity.class, crop.intent), "Crop", -1);
    }

    /** Taps the stand-in screen's button (after ticking row {@code row} of its list, if >= 0) and hands its answer back. */
    private static void answer(Activity to, ShadowActivity.IntentForResult asked, Activity standIn, String button, int row) {
        // Searching from the decor view also reaches buttons outside the content view, such as
        // toolbar actions.
        View root = standIn.getWindow().getDecorView();
        if (row >= 0) {
            ListView list = find(root, ListView.class, null);
            // The adapter builds the row's view and the click uses the row index for both position
            // and id, as a tap on that row would.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        find(root, Button.class, button).performClick();
        ShadowActivity answered = shadowOf(standIn);
        // Forwards the result code and intent the launched activity set to the screen that asked,
        // matched by the original request intent.
        shadowOf(to).receiveResult(asked.intent, answered.getResultCode(), answered.getResultIntent());
        idle();
    }

    /**
     * Depth-first search from v in child order; returns the first view of cls whose text equals
     * text (any text when null), or null if none matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // A non-null text requires a TextView, which Button extends.
        if (cls.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Lists the text of each row currently attached, one "- name" line per row, in display order.
     */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        screen((Activity) list.getContext());
        for (int i = 0; i < list.getChildCount(); i++)
            sb.append("- ").append(((TextView) list.getChildAt(i).findViewById(R.id.txt_docname)).getText()).append('\n');
        return sb.toString();
    }

    /**
     * Fails with a ClassCastException or NullPointerException when id is not a TextView on a's
     * screen, which makes a wrong id show up at once.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
