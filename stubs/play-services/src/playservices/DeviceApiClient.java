/*
 * Play Services stand-in (not Google's code): the client that ShadowGoogleApiClientBuilder builds. connect()
 * succeeds on the main looper, as a device with Play Services answers: the client is then connected and
 * its ConnectionCallbacks hear onConnected. disconnect() also ends the location updates asked for through
 * it. The rest of GoogleApiClient is not part of the stand-in.
 */
package playservices;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class DeviceApiClient extends GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean connecting;
    private volatile boolean connected;

    DeviceApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
    }

    @Override
    public void connect() {
        if (connecting || connected) return;
        connecting = true;
        main.post(() -> {
            if (!connecting) return;   // disconnected meanwhile
            connecting = false;
            connected = true;
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        connecting = false;
        connected = false;
        ShadowFusedLocationProvider.removeAll(this);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    private static UnsupportedOperationException absent() {
        return new UnsupportedOperationException("not part of the Play Services stand-in");
    }

    @Override public boolean hasConnectedApi(Api<?> api) { throw absent(); }
    @Override public ConnectionResult getConnectionResult(Api<?> api) { throw absent(); }
    @Override public ConnectionResult blockingConnect() { throw absent(); }
    @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { throw absent(); }
    @Override public void reconnect() { throw absent(); }
    @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { throw absent(); }
    @Override public void stopAutoManage(FragmentActivity activity) { throw absent(); }
    @Override public void registerConnectionCallbacks(ConnectionCallbacks listener) { throw absent(); }
    @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) { throw absent(); }
    @Override public void unregisterConnectionCallbacks(ConnectionCallbacks listener) { throw absent(); }
    @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { throw absent(); }
    @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { throw absent(); }
    @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { throw absent(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { throw absent(); }
}
