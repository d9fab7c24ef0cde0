package com.erp.hllconnect;

import android.app.Activity;
import android.app.Dialog;

import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.SplashScreenNew_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static com.erp.hllconnect.AppDriver.*;

/**
 * The app's start (README): brings up the ERP stand-in, runs the launcher under Robolectric, follows it to
 * the first screen that waits for the user and prints it; given -Dstart.user and -Dstart.password it signs
 * in there and prints the main menu. Output: target/start.txt. Not a test (mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        erp(System.getProperty("start.data", "stubs/erp-server/data"));
        StringBuilder out = new StringBuilder();
        deliverPushToken();
        Activity screen = launch(SplashScreenNew_Activity.class);
        out.append("== ").append(screen.getClass().getSimpleName()).append('\n').append(screen(screen));
        pass(Duration.ofSeconds(2));
        screen = follow();
        out.append("== ").append(screen.getClass().getSimpleName()).append('\n').append(screen(screen));
        String user = System.getProperty("start.user", "");
        if (screen instanceof Login_Activity && !user.isEmpty()) {
            type(screen, R.id.edt_loginid, user);
            type(screen, R.id.edt_pass, System.getProperty("start.password", ""));
            Dialog before = latestDialog();
            click(screen, R.id.btn_signin);
            Activity login = screen;
            waitUntil(() -> login.isFinishing() || (latestDialog() != before && latestDialog() != null
                    && latestDialog().isShowing() && !(latestDialog() instanceof android.app.ProgressDialog)));
            if (login.isFinishing()) {
                screen = follow();
                long answered = System.currentTimeMillis() + 2000;   // the menu's calls (badges, home tabs) answer meanwhile
                waitUntil(() -> System.currentTimeMillis() > answered);
                out.append("== ").append(screen.getClass().getSimpleName()).append('\n').append(screen(screen));
            } else {
                out.append("-- dialog\n").append(screen(latestDialog()));
            }
        }
        if (screen instanceof MenuActivity) pass(Duration.ofSeconds(1));
        Files.write(Paths.get("target", "start.txt"), out.toString().getBytes("UTF-8"));
        try (PrintWriter w = new PrintWriter(System.out)) {
            w.print(out);
        }
    }
}
