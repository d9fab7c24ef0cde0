package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Marks the user's availability for today at the work location, and shows this month's calendar.
 * A mark is allowed within 1000 m of the work location stored in the login info (Latitude,
 * Langitude), once a day. It is stored in the local availability table, the same row that
 * ChecklistSyncServiceHLL records on its own and uploads with InsertUserAttendanceByDateAutomatic
 * (the service is started here, so that it runs). The calendar marks the days of the month stored
 * in that table; AvailabilityAdapter colours the Sundays itself.
 */
public class Availability_Activity extends Activity {

    /**
     * Largest distance, in metres, between the device and the work location; the same limit as
     * the automatic marking in ChecklistSyncServiceHLL.
     */
    private static final int MAX_DISTANCE = 1000;

    private Context context;
    private UserSessionManager session;
    private DataBaseHelper dbHelper;
    private GPSTracker gps;

    private TextView tv_month;
    private GridView gv_calendar;
    private Button btn_submit;

    private AvailabilityAdapter adapter;
    private Calendar month;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private String EmpCode = "", ProjectId = "", SUBORGID = "";
    private double workLatitude = 0.0, workLongitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = Availability_Activity.this;
        session = new UserSessionManager(context);
        dbHelper = new DataBaseHelper(context);
        gps = new GPSTracker(context);

        tv_month = (TextView) findViewById(R.id.tv_month);
        gv_calendar = (GridView) findViewById(R.id.gv_calendar);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        // The last entry of the login info wins, as in the sync service.
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode").trim();
                ProjectId = jsonObject.getString("ProjectId").trim();
                SUBORGID = jsonObject.getString("SUBORGID").trim();
                workLatitude = jsonObject.getDouble("Latitude");
                workLongitude = jsonObject.getDouble("Langitude");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        month = Calendar.getInstance();
        tv_month.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()));
        // The adapter moves month to its first day and keeps today as the highlighted day.
        adapter = new AvailabilityAdapter(context, month);
        gv_calendar.setAdapter(adapter);
        loadCalendar();
    }

    private void setEventHandlers() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAvailability();
            }
        });
    }

    /**
     * Marks the days of the shown month whose availability is stored for this user.
     */
    private void loadCalendar() {
        ArrayList<String> markedDays = new ArrayList<>();
        Calendar day = (Calendar) month.clone();
        int lastDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= lastDay; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            if (dbHelper.isUserAvailabilityExist(EmpCode, df.format(day.getTime()))) {
                markedDays.add(String.valueOf(d));
            }
        }
        adapter.setItems(markedDays, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>());
        adapter.notifyDataSetChanged();
    }

    private void markAvailability() {
        // Zero or negative coordinates mean that no work location is registered.
        if (workLatitude <= 0.0 || workLongitude <= 0.0) {
            Utilities.showAlertDialog(context, "Alert", "Your work location is not registered. Please register your work location first.", false);
            return;
        }

        String todayDate = df.format(Calendar.getInstance().getTime());
        if (dbHelper.isUserAvailabilityExist(EmpCode, todayDate)) {
            Utilities.showAlertDialog(context, "Alert", "Availability for today is already marked.", false);
            return;
        }

        // When permissions are still missing they are requested; the user marks again after
        // granting them.
        if (permissionUtil.askPermissions(Availability_Activity.this)) {
            return;
        }

        Location current = gps.getLocation();
        if (current == null) {
            gps.showSettingsAlert();
            return;
        }

        Location workLocation = new Location("");
        workLocation.setLatitude(workLatitude);
        workLocation.setLongitude(workLongitude);
        long distance = Math.round(workLocation.distanceTo(current));
        if (distance > MAX_DISTANCE) {
            Utilities.showAlertDialog(context, "Alert", "You are " + distance + " m away from your work location. Availability can be marked only within "
                    + MAX_DISTANCE + " m of your work location.", false);
            return;
        }

        // "1" records that mock locations were on, as the sync service does.
        dbHelper.insertUserAvailability(EmpCode, String.valueOf(current.getLatitude()), String.valueOf(current.getLongitude()),
                ProjectId, SUBORGID, todayDate, Utilities.isMockSettingsON(context) ? "1" : "0");
        startService(new Intent(context, ChecklistSyncServiceHLL.class));

        loadCalendar();
        Utilities.showAlertDialog(context, "Success", "Availability marked for today. It is sent to the server when the device is online.", true);
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Availability");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
