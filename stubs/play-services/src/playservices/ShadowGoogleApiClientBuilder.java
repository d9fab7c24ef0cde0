/*
 * Play Services stand-in (a Robolectric shadow, not Google's code): GoogleApiClient.Builder.build() gives a
 * DeviceApiClient, which connects to this device's Play Services at once and tells the ConnectionCallbacks
 * given to the builder. Registered for every run in src/test/resources/robolectric.properties.
 */
package playservices;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    @RealObject
    private GoogleApiClient.Builder builder;

    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
        callbacks.add(listener);
        return builder;
    }

    @Implementation
    protected GoogleApiClient build() {
        return new DeviceApiClient(callbacks);
    }
}
