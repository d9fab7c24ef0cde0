/*
 * Hosts a two-tab survey checklist screen and, while the screen is visible, keeps the device's
 * latitude and longitude in the ConstantData singleton using the fused location provider. onCreate
 * builds the tab host with the two checklist fragments. When Google Play services is available,
 * onCreate also builds and connects a GoogleApiClient and prepares a LocationRequest. Once the
 * client connects, onConnected stores the last known position and starts periodic updates, and
 * each onLocationChanged writes the new coordinates to the same ConstantData fields. Updates stop
 * in onPause and restart in onResume, and the client disconnects in onStop and connects again in
 * onStart.
 */
package com.erp.hllconnect.activities;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.fragments.PHCSurveyFragmentOne;
import com.erp.hllconnect.fragments.PHCSurveyFragmentTwo;
import com.erp.hllconnect.utility.ConstantData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class PHCSurveyTabHostActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Static so that disableTabSecond and enableTabSecond can reach it without an activity
     * reference. It is assigned only in onCreate, so both helpers need an activity of this class
     * to have been created first.
     */
    public static FragmentTabHost mTabHost;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    Context context;
    ConstantData constantData;
    private DataBaseHelper dbHelper;
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = true;
    /**
     * Fed into createLocationRequest in milliseconds and meters: updates are asked for every 10 s,
     * accepted as often as every 5 s, and sent only after a move of at least 10 m.
     */
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FATEST_INTERVAL = 5000; // 5 sec
    private static int DISPLACEMENT = 10; // 10 meters
    String temp = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabview_meetingtabhost);
        context = this;
        constantData = ConstantData.getInstance();
        dbHelper =new DataBaseHelper(context);
        setUpToolBar();

        // When Play services is missing, no client or request is built, and mGoogleApiClient stays
        // null. The null checks in the lifecycle methods below then skip all location work.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("Checklist 1"),
                PHCSurveyFragmentOne.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("Checklist 2"),
                PHCSurveyFragmentTwo.class, null);

        // Colours the indicators by index: index 0 gets orange and index 1 gets yellow. Any
        // further tab would keep its default background.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

            if (i == 0) {

                mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_orange));

            } else if (i == 1) {

                mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_yellow));
            }


        }
    }


    public static void disableTabSecond()
    {
        mTabHost.getTabWidget().getChildAt(1).setEnabled(false);


    }
    /**
     * Locks the first checklist tab, unlocks the second and switches to it, so the user can no
     * longer tap back to tab 0.
     */
    public static void enableTabSecond()
    {

        mTabHost.getTabWidget().getChildAt(0).setEnabled(false);
        mTabHost.getTabWidget().getChildAt(1).setEnabled(true);
        mTabHost.setCurrentTab(1);
    }


    private void setUpToolBar() {

        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Survey Checklist");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /********************* GOOGLE PLAY LOCATION API **************************/

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects after onStop has disconnected. On the first start, buildGoogleApiClient has
        // already asked the client to connect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is ignored here, but an unavailable service still shows the error dialog or
        // finishes the activity on each resume.
        checkPlayServices();
        // Only a connected client can request updates. If the client is not yet connected,
        // onConnected starts the updates once it connects.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Reads the provider's last known fix and copies it as strings into ConstantData. If the
     * location permission is missing, the SecurityException is only printed and mLastLocation
     * keeps its earlier value, which is written again if it is non-null. With no value at all, the
     * method returns false and leaves ConstantData unchanged.
     */
    private boolean displayLocation() {
        try {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mLastLocation != null) {
            String latitude = String.valueOf(mLastLocation.getLatitude());
            String longitude = String.valueOf(mLastLocation.getLongitude());
            constantData.setLatitude(latitude);
            constantData.setLongitude(longitude);


            return true;
        } else
            return false;
    }

    /**
     * Flips mRequestingLocationUpdates and starts or stops updates to match. onResume and
     * onConnected honour the new value afterwards.
     */
    private void togglePeriodicLocationUpdates() {
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates started!");

        } else {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates stopped!");
        }
    }

    /**
     * Registers this activity for connection and failure callbacks and starts connecting at once.
     * onConnected runs when the connection succeeds.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows the Play services
     * dialog and returns false with the activity still open. Any other error shows a toast and
     * calls finish() before returning false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }
    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }
    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }
    @Override
    public void onConnected(Bundle arg0) {
        // Once connected with google api, get the location
        displayLocation();
        // The flag starts true, so updates begin on each connection unless
        // togglePeriodicLocationUpdates has turned them off.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }

    }
    @Override
    public void onConnectionSuspended(int arg0) {
        // Asks the client to connect again after a suspension; onConnected then fetches the
        // location and restarts updates.
        mGoogleApiClient.connect();
    }


    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;
        String latitude = String.valueOf(mLastLocation.getLatitude());
        String longitude = String.valueOf(mLastLocation.getLongitude());
        constantData.setLatitude(latitude);
        constantData.setLongitude(longitude);
        // Rereads the provider's last known fix. If the provider returns one, it replaces
        // mLastLocation and the ConstantData coordinates that were just written from the
        // callback's location.
        displayLocation();


    }

}
