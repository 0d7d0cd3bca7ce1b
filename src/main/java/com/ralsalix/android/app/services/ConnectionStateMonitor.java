/*
 * Tracks whether the device has a Wi-Fi or cellular network by registering itself as a system
 * network callback and keeping the set of networks currently up. A shared online flag changes only
 * on transitions. When a network arrives while the flag is false, the flag is set and a
 * NetworkOnlineEvent is posted on the default EventBus. When the last network is lost, the flag is
 * cleared and OfflineActivity is launched. Callbacks arrive only after enable has been called on
 * the getInstance object.
 */
package com.ralsalix.android.app.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.events.NetworkOnlineEvent;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {
    private static final String TAG = ConnectionStateMonitor.class.getSimpleName();

    private static ConnectionStateMonitor instance;
    /**
     * Static, so the value is shared beyond the instance; it starts false, so the first
     * onAvailable posts the online event.
     */
    private static boolean hasNetwork;

    private final NetworkRequest networkRequest;
    /** The networks now up: Wi-Fi and cellular can be up together, and each is lost on its own. */
    private final Set<Network> networks = new HashSet<>();

    private ConnectionStateMonitor() {
        // A network matches if it has either transport.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
    }

    public static ConnectionStateMonitor getInstance() {
        // Check instance exists if not, create
        if (instance == null) {
            instance = new ConnectionStateMonitor();
        }

        // Return instance
        return instance;
    }

    public boolean hasNetwork() {
        return hasNetwork;
    }

    public void setHasNetwork(boolean networkStatus) {
        hasNetwork = networkStatus;
    }

    public void enable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the system calls onAvailable and onLost on this object for matching networks.
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }

    @Override
    public void onAvailable(Network network) {
        Log.d("XXX:" + TAG, "CONNECTION MONITOR: onAvailable FIRED");
        networks.add(network);
        // Posts only on the offline-to-online change: Wi-Fi up, then cellular up, posts once.
        if (!hasNetwork()) {
            setHasNetwork(true);
            NetworkOnlineEvent networkOnlineEvent = new NetworkOnlineEvent();
            EventBus.getDefault().post(networkOnlineEvent);
        }
    }

    @Override
    public void onLost(Network network) {
        networks.remove(network);
        // Offline only when the last network is lost; another one up keeps the app online.
        if (!networks.isEmpty()) {
            return;
        }
        setHasNetwork(false);

        // Show the offline screen when the connection drops
        Intent intent = new Intent(RalsaLixApp.getInstance().getApplicationContext(), OfflineActivity.class);
        // Needed because the activity is started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RalsaLixApp.getInstance().getGlobalContext().startActivity(intent);
    }
}
