/*
 * Play Services stand-in (a Robolectric shadow, not Google's code): Play Services is a program on the
 * device, and Robolectric has none. This device has it: the availability check answers SUCCESS.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
