// Stand-in for Tencent's location SDK (closed, network-backed): relays the platform GPS provider
// of android.location.LocationManager to TencentLocationListeners.
package com.tencent.map.geolocation;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    /** Error codes passed to onLocationChanged and returned by requestLocationUpdates. */
    static final int ERROR_PERMISSION = 1, ERROR_PROVIDER_DISABLED = 2;
    /** Status values passed to onStatusUpdate. */
    static final int STATUS_DISABLED = 0, STATUS_ENABLED = 1;
    /**
     * Only the platform GPS provider is relayed, whereas Tencent's SDK also locates by network,
     * Wi-Fi and cell signals.
     */
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;

    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager platform;
    private final Map<TencentLocationListener, Relay> relays = new HashMap<>();
    private int foregroundId = -1;

    private TencentLocationManager(Context context) {
        this.context = context;
        platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One instance per application context. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** Continuous fixes at the request's interval on the calling thread's looper (main if none). */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        removeUpdates(listener);
        return start(request.getInterval(), listener, looper, false);
    }

    /** One fix, then the listener is dropped. The request may be null. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        // The request is ignored here, unlike Tencent's SDK, which applies its options to the
        // single fix.
        return start(0, listener, looper != null ? looper : Looper.getMainLooper(), true);
    }

    public void removeUpdates(TencentLocationListener listener) {
        Relay relay = relays.remove(listener);
        if (relay != null) {
            platform.removeUpdates(relay);
        }
    }

    public void enableForegroundLocation(int id, Notification notification) {
        notifications().notify(id, notification);
        foregroundId = id;
    }

    public void disableForegroundLocation(boolean removeNotification) {
        if (removeNotification && foregroundId != -1) {
            notifications().cancel(foregroundId);
        }
        foregroundId = -1;
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A missing permission fails without registering; a disabled provider is reported, but the
     *  listener stays registered and gets fixes once the provider is on. */
    private int start(long interval, TencentLocationListener listener, Looper looper, boolean once) {
        Handler handler = new Handler(looper);
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            handler.post(() -> listener.onLocationChanged(null, ERROR_PERMISSION, "permission denied: ACCESS_FINE_LOCATION"));
            return ERROR_PERMISSION;
        }
        Relay relay = new Relay(listener, once);
        if (!once) {
            relays.put(listener, relay); // a one-shot relay drops itself after its fix
        }
        platform.requestLocationUpdates(PROVIDER, interval, 0f, relay, looper);
        if (!platform.isProviderEnabled(PROVIDER)) {
            handler.post(() -> listener.onLocationChanged(null, ERROR_PROVIDER_DISABLED, "location provider disabled: " + PROVIDER));
        }
        return 0;
    }

    private class Relay implements LocationListener {
        final TencentLocationListener listener;
        final boolean once;

        Relay(TencentLocationListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (once) {
                platform.removeUpdates(this);
            }
            listener.onLocationChanged(new TencentLocation(location), 0, "ok");
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onStatusUpdate(provider, STATUS_ENABLED, provider + " enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onStatusUpdate(provider, STATUS_DISABLED, provider + " disabled");
        }
    }
}
