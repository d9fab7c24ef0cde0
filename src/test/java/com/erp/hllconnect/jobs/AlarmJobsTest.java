/*
 * Checks the app's daily alarms: the 09:20 availability alarm set at sign-in, the 16:00 alarm for
 * phlebotomists and the 18:00 alarm for lab managers set from the menu. Alarms are found in
 * Robolectric's AlarmManager shadow by the receiver their PendingIntent targets, then fired by
 * sending that PendingIntent and followed to the screen they open. One test covers which alarms
 * each role gets and that they open nothing once signed out; the other clears all alarms, sends
 * BOOT_COMPLETED and checks that the receivers set the role's alarms again.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AdvAttendanceForPhlebo_Activity;
import com.erp.hllconnect.activities.AdvAttendanceListForLBM_Activity;
import com.erp.hllconnect.activities.AlarmAlertForLBM_Activity;
import com.erp.hllconnect.activities.AlarmAlertForPhlebo_Activity;
import com.erp.hllconnect.activities.AlertforAlaram_Activity;
import com.erp.hllconnect.activities.Availability_Activity;
import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.services.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 78 and 80: the 09:20 availability alarm (set at sign-in, MyReceiver), the 16:00
 * phlebotomist alarm (AlarmReceiver1) and the 18:00 lab-manager alarm (AlarmReceiver2, both set by the
 * menu): each opens its screen, and after a reboot the receivers set them again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * The application context the alarms, broadcasts and sessions of both tests use.
     */
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Loads the availability data set; the returned server is not needed since no journal is
        // read.
        erp("src/test/data/availability");
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the device has an alarm sound (the alarm screens play it)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void alarmsOpenTheirScreens() throws Exception {
        deliverPushToken();
        Login_Activity login = launch(Login_Activity.class);
        type(login, R.id.edt_loginid, "PHL001");
        type(login, R.id.edt_pass, "Phlebo@123");
        click(login, R.id.btn_signin);
        // Sign-in sets the daily availability alarm before the login screen finishes, so it can be
        // read as soon as finishing is seen.
        waitUntil(login::isFinishing);
        ShadowAlarmManager.ScheduledAlarm daily = alarm("MyReceiver");
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertTime(daily, 9, 20);
        // Opening the menu as a phlebotomist sets only the 16:00 alarm, never the lab manager's.
        follow();   // the menu
        assertTime(alarm("AlarmReceiver1"), 16, 0);
        assertNull(alarm("AlarmReceiver2"));
        // Drains every start queued so far, so each nextStarted afterwards sees only what an alarm
        // or a proceed button started.
        while (nextStarted() != null) { }

        // Sending the PendingIntent delivers the broadcast as the AlarmManager would at the
        // trigger time.
        daily.operation.send();
        Activity alert = follow();
        assertTrue(alert instanceof AlertforAlaram_Activity);
        click(alert, R.id.btn_proceed);
        assertEquals(Availability_Activity.class.getName(), nextStarted().getComponent().getClassName());

        alarm("AlarmReceiver1").operation.send();
        alert = follow();
        assertTrue(alert instanceof AlarmAlertForPhlebo_Activity);
        click(alert, R.id.btn_proceed);
        assertEquals(AdvAttendanceForPhlebo_Activity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("LBM001", "Lab@123");
        launch(MenuActivity.class);
        while (nextStarted() != null) { }
        alarm("AlarmReceiver1").operation.send();   // set for PHL001: not for a lab manager
        idle();
        // Nothing is started: this receiver opens its screen only for a phlebotomist session.
        assertNull(nextStarted());
        alarm("AlarmReceiver2").operation.send();
        alert = follow();
        assertTrue(alert instanceof AlarmAlertForLBM_Activity);
        click(alert, R.id.btn_proceed);
        assertEquals(AdvAttendanceListForLBM_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // With the login info cleared, both receivers start nothing, which shows they check the
        // session before opening a screen.
        new UserSessionManager(app).cleanLoginInfo();   // signed out: the alarms open nothing
        alarm("MyReceiver").operation.send();
        alarm("AlarmReceiver2").operation.send();
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void rebootSetsTheAlarmsAgain() throws Exception {
        signIn("PHL001", "Phlebo@123");
        // After a reboot a phlebotomist gets back the 09:20 and 16:00 alarms and no 18:00 one.
        reboot();
        assertTime(alarm("MyReceiver"), 9, 20);
        assertTime(alarm("AlarmReceiver1"), 16, 0);
        assertNull(alarm("AlarmReceiver2"));

        signIn("LBM001", "Lab@123");
        // Signing in as LBM001 before rebooting swaps the role-specific alarm: 18:00 comes back
        // and 16:00 does not.
        reboot();
        assertTime(alarm("MyReceiver"), 9, 20);
        assertTime(alarm("AlarmReceiver2"), 18, 0);
        assertNull(alarm("AlarmReceiver1"));
    }

    /** Alarms don't survive a restart of the device; then the system sends BOOT_COMPLETED. */
    private void reboot() {
        // The list is copied first so cancelling, which removes from the scheduled alarms, does
        // not change it while it is iterated.
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) alarms.cancel(a.operation);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Relies on the app's receivers listening for BOOT_COMPLETED; idle runs them before the
        // alarms are checked.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("." + receiver)) found.add(a);
        // A receiver must have at most one alarm, so rescheduling is expected to replace rather
        // than stack.
        assertTrue(found.size() <= 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The alarm goes off at that time of day, next to come. */
    private static void assertTime(ShadowAlarmManager.ScheduledAlarm a, int hour, int minute) {
        // Reads the trigger in the default time zone, the one the app's Calendar-based scheduling
        // uses.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(a.getTriggerAtMs());
        assertEquals(hour, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, c.get(Calendar.MINUTE));
        // The trigger may lie up to a minute in the past and up to two days ahead: at 17:00 the
        // 16:00 alarm next fires tomorrow at 16:00, 23 hours away, which passes.
        assertTrue(a.getTriggerAtMs() > System.currentTimeMillis() - 60000);
        assertTrue(a.getTriggerAtMs() <= System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY);
    }
}
