/*
 * Drives the app's start, sign-in and forgot-password screens under Robolectric against an
 * ErpServer loaded from a data directory, and checks the dialogs shown, the intents started and
 * the server's journal of calls. Each test first points the app at a server with erp(...), then
 * seeds a signed-in session or a push token where the job needs one, and only then launches the
 * activity. The private helpers chain the forgot-password dialogs: each hands awaitDialog the
 * dialog already on top, so the wait can tell the next dialog apart from it.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.SplashScreenNew_Activity;
import com.erp.hllconnect.services.UserSessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/**
 * Jobs 1 (start and update check), 2 (sign in), 3 (forgot password by OTP) and 79 (push token) against
 * the stand-in's src/test/data/account (update-optional / update-mandatory: a newer version is offered).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** Job 1: at a signed-in user's start the stand-in offers 1.2 (optional); Skip goes on to login. */
    @Test
    public void optionalUpdateIsOfferedAndSkipped() throws Exception {
        erp("src/test/data/account/update-optional");
        signIn("PHL001", "Phlebo@123");
        Activity splash = launch(SplashScreenNew_Activity.class);
        // No dialog is on top yet, so null is passed; the splash shows a support-library dialog,
        // hence that cast.
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) awaitDialog(null);
        // screen renders a dialog as title, message and then each button in angle brackets, one
        // per line.
        assertEquals("HLL Connect Update\nNew: the sample reports screen\n<Skip>\n<Update>\n", screen(offer));
        assertEquals("Download updates", ((TextView) splash.findViewById(R.id.txt_loading)).getText().toString());

        // On the optional offer the negative button is Skip, which starts login and finishes the
        // splash.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Job 1: a mandatory update offers only Update (store page) or Cancel (closes); no newer version goes straight to login. */
    @Test
    public void mandatoryUpdateAndNoUpdate() throws Exception {
        erp("src/test/data/account/update-mandatory");
        signIn("PHL001", "Phlebo@123");
        Activity splash = launch(SplashScreenNew_Activity.class);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) awaitDialog(null);
        assertTrue(screen(offer).endsWith("<Cancel>\n<Update>\n"));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Cancel on a mandatory offer only closes the splash: no next screen is started.
        assertNull(nextStarted());

        Activity again = launch(SplashScreenNew_Activity.class);
        // The first offer is passed so the wait returns the new launch's dialog, not the one
        // already dismissed.
        offer = (android.support.v7.app.AlertDialog) awaitDialog(offer);
        // The positive button is Update, which opens the app's store page and finishes the splash.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.erp.hllconnect", store.getDataString());
        assertTrue(again.isFinishing());

        erp("src/test/data/account");   // its latest version is the app's own 1.0
        // Kept so the assertSame below can prove that no update dialog was shown when no newer
        // version is offered.
        Dialog before = latestDialog();
        Activity current = launch(SplashScreenNew_Activity.class);
        // Time is moved on before waiting, so the splash's delayed step can run and finish it.
        pass(Duration.ofSeconds(2));
        waitUntil(current::isFinishing);
        assertSame(before, latestDialog());
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Jobs 2 and 79: the token the instance-id service stored is sent with SaveAndroidToken at sign-in,
     * then the menu opens; a wrong password shows the server's message and stays.
     */
    @Test
    public void signInSendsThePushToken() throws Exception {
        ErpServer erp = erp("src/test/data/account");
        // The token must be in the session before login starts, since sign-in reads it from there
        // to send it.
        deliverPushToken();
        String token = new UserSessionManager(RuntimeEnvironment.getApplication()).getAndroidToken().get(UserSessionManager.KEY_ANDROIDTOKETID);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);

        Activity login = launch(Login_Activity.class);
        type(login, R.id.edt_loginid, "PHL001");
        // One character short of the account's password, so the server refuses it.
        type(login, R.id.edt_pass, "Phlebo@12");
        click(login, R.id.btn_signin);
        // The server's refusal is shown in a dialog and the login screen stays open.
        assertEquals("fail\nInvalid User ID or Password\n<OK>\n", screen(awaitDialog(null)));
        assertFalse(login.isFinishing());

        type(login, R.id.edt_pass, "Phlebo@123");
        click(login, R.id.btn_signin);
        // Sign-in runs in the background, so the test waits for the screen to close rather than
        // checking at once.
        waitUntil(login::isFinishing);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(new UserSessionManager(login).isUserLoggedIn());
        List<Map<String, Object>> saved = erp.journal("SaveAndroidToken");
        // Exactly one token call is expected for one successful sign-in; the refused attempt sends
        // none.
        assertEquals(1, saved.size());
        assertEquals(Map.of("UserID", "PHL001", "TokenId", token), saved.get(0).get("params"));
    }

    /** Job 2: with no push token stored yet (no instance-id event), a valid sign-in still opens the menu. */
    @Test
    public void signInWithoutPushTokenOpensTheMenu() throws Exception {
        ErpServer erp = erp("src/test/data/account");
        Activity login = launch(Login_Activity.class);
        type(login, R.id.edt_loginid, "PHL001");
        type(login, R.id.edt_pass, "Phlebo@123");
        click(login, R.id.btn_signin);
        // Lets the sign-in's background work end before the session and the next screen are
        // checked.
        awaitBackground();
        assertTrue(new UserSessionManager(login).isUserLoggedIn());
        Intent next = nextStarted();
        assertNotNull("no screen opened after a valid sign-in", next);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Without a stored token no SaveAndroidToken call is made, yet sign-in still completes.
        assertTrue(erp.journal("SaveAndroidToken").isEmpty());
    }

    /** Job 3: the OTP from the stand-in's outbox resets the password; a wrong OTP is refused; the new password signs in. */
    @Test
    public void forgotPasswordByOtp() throws Exception {
        ErpServer erp = erp("src/test/data/account");
        deliverPushToken();
        Activity login = launch(Login_Activity.class);
        AlertDialog reset = requestOtp(login);
        assertEquals("OTP has been sent to your registered mobile number", latestToast());
        // lastOtp reads the most recent OTP the server sent to that mobile number.
        String otp = erp.lastOtp("9000000001");
        assertNotNull(otp);
        // A wrong OTP is picked so that it can never match the real one: 654321 if the real OTP is
        // 123456, otherwise 123456.
        assertEquals("Invalid OTP", message(resetWith(reset, otp.equals("123456") ? "654321" : "123456")));

        // A fresh OTP is requested, so the second reset reads lastOtp again instead of reusing the
        // first value.
        reset = requestOtp(login);
        assertEquals("Password reset successfully", message(resetWith(reset, erp.lastOtp("9000000001"))));
        // Both the refused and the accepted reset reach the server, so two reSetPass calls are
        // journalled.
        assertEquals(2, erp.journal("reSetPass").size());

        type(login, R.id.edt_loginid, "PHL001");
        type(login, R.id.edt_pass, "Phlebo@123");
        click(login, R.id.btn_signin);
        // After the reset the old password is refused, and the new one below signs in.
        assertEquals("Invalid User ID or Password", message(awaitDialog(null)));
        type(login, R.id.edt_pass, "Reset@2024");
        click(login, R.id.btn_signin);
        waitUntil(login::isFinishing);
    }

    /** Forgot password → the registered mobile → Send; returns the reset dialog that follows. */
    private static AlertDialog requestOtp(Activity login) {
        // Recorded before the tap so the forgot dialog can be told apart from any dialog shown
        // earlier.
        Dialog before = latestDialog();
        click(login, R.id.tv_forgotpass);
        AlertDialog forgot = (AlertDialog) awaitDialog(before);
        ((TextView) forgot.findViewById(R.id.edt_mob)).setText("9000000001");
        forgot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (AlertDialog) awaitDialog(forgot);
    }

    /**
     * Fills the reset dialog with the given OTP and the same new password in both password fields,
     * presses its positive button and returns the dialog that answers, which carries the server's
     * result message.
     */
    private static Dialog resetWith(AlertDialog reset, String otp) {
        ((TextView) reset.findViewById(R.id.edt_otp)).setText(otp);
        ((TextView) reset.findViewById(R.id.edt_newpass)).setText("Reset@2024");
        ((TextView) reset.findViewById(R.id.edt_cnfpass)).setText("Reset@2024");
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitDialog(reset);
    }

    /**
     * Reads the text of a dialog's standard message view, which is where the result messages are
     * shown.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
