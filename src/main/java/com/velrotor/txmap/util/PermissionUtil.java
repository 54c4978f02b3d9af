/*
 * Keeps one shared instance that asks an Activity for fine and coarse location permission. The
 * listener is told at once if both are already granted. Otherwise it is stored until
 * onRequestPermissionsResult arrives with this class's request code. That result lists the denied
 * permissions, and the stored listener is then cleared.
 */
package com.velrotor.txmap.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the location permissions the map plugin needs. A request that the user must answer is
 * completed by onRequestPermissionsResult, which the module forwards.
 */
public class PermissionUtil {
    /**
     * Only results that carry this code are handled.
     */
    private static final int REQUEST_CODE = 0x7801;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static PermissionUtil instance;
    /**
     * Holds a single pending listener, so a second request made before the first result arrives
     * replaces it.
     */
    private OnPermissionListener mListener = null;

    private PermissionUtil() {
        // Do nothing
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only the missing permissions are requested.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Answers at once, on the caller's thread, and nothing is stored.
            listener.onCompleted(true, "granted");
        } else {
            mListener = listener;
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = mListener;
        // Results for other request codes are ignored, and so is a result that arrives when no
        // request is pending.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // Cleared before the callback, so a repeated result for the same request is ignored.
        mListener = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing entry, as when grantResults comes back empty after the request was
            // cancelled, counts as denied. For example, the results [GRANTED, DENIED] for fine
            // then coarse give false and "denied: android.permission.ACCESS_COARSE_LOCATION".
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        listener.onCompleted(denied.isEmpty(), denied.isEmpty() ? "granted" : "denied: " + String.join(", ", denied));
    }

    public interface OnPermissionListener {
        void onCompleted(boolean status, String result);
    }
}
