/*
 * Play Services stand-in (a Robolectric shadow, not Google's code) for the fused location provider,
 * LocationServices.FusedLocationApi (class zzq of play-services-location 16.0.0). The positions are the
 * device's own, from Android's LocationManager (under Robolectric: where AppDriver.locate puts the device).
 * Registered for every run in src/test/resources/robolectric.properties.
 */
package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Implements(className = "com.google.android.gms.internal.location.zzq")
public class ShadowFusedLocationProvider {
    /** The providers that the fused provider draws on. */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** A listener's updates: the client they were asked through and what listens to the LocationManager for them. */
    private static final class Updates {
        final GoogleApiClient client;
        final LocationManager manager;
        final android.location.LocationListener forward;

        Updates(GoogleApiClient client, LocationManager manager, android.location.LocationListener forward) {
            this.client = client;
            this.manager = manager;
            this.forward = forward;
        }
    }

    private static final Map<LocationListener, Updates> updates = new HashMap<>();

    private static LocationManager device() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's newest known position, null while it has none. */
    @Implementation
    protected Location getLastLocation(GoogleApiClient client) {
        Location last = null;
        for (String provider : PROVIDERS) {
            Location l = device().getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        return last;
    }

    /**
     * Hands the listener the device's position (on the main looper), then each one that the device reports
     * and that moved at least the request's smallest displacement. Asking again for the same listener
     * replaces its earlier request.
     */
    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                           LocationListener listener) {
        LocationManager manager = device();
        android.location.LocationListener forward = listener::onLocationChanged;
        synchronized (updates) {
            stop(updates.remove(listener));
            for (String provider : PROVIDERS) {
                manager.requestLocationUpdates(provider, 0L, request.getSmallestDisplacement(), forward, Looper.getMainLooper());
            }
            updates.put(listener, new Updates(client, manager, forward));
        }
        Location now = getLastLocation(client);
        if (now != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (updates) {
                    Updates u = updates.get(listener);
                    if (u == null || u.forward != forward) return;
                }
                listener.onLocationChanged(now);
            });
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        synchronized (updates) {
            stop(updates.remove(listener));
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /** A disconnected client's updates end. */
    static void removeAll(GoogleApiClient client) {
        synchronized (updates) {
            for (Iterator<Updates> i = updates.values().iterator(); i.hasNext(); ) {
                Updates u = i.next();
                if (u.client == client) {
                    stop(u);
                    i.remove();
                }
            }
        }
    }

    private static void stop(Updates u) {
        if (u != null) u.manager.removeUpdates(u.forward);
    }
}
