/*
 * A process-wide single instance asks only for the permissions not yet granted. Each pending
 * action is stored with the set it still waits on. notifyPermissionsChange crosses off granted
 * permissions and completes an action when its set empties or on the first denial. Both public
 * request and notify paths are synchronized on the one instance.
 */
package com.landatix.hongbaotaoke.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks for the runtime permissions that are missing and calls the action back. The activity must pass its
 * onRequestPermissionsResult to {@link #notifyPermissionsChange}.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 0x5e;
    private static final PermissionsManager sInstance = new PermissionsManager();
    /**
     * Keyed by the action object, so registering the same action again replaces the set it was
     * waiting on.
     */
    private final Map<PermissionsResultAction, Set<String>> mPending = new HashMap<>();

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // With nothing missing, for example an empty array, the action is called at once and no
        // system dialog appears.
        if (missing.isEmpty()) {
            if (action != null) action.onGranted();
            return;
        }
        // A null action still triggers the system request, but nothing is tracked for its result.
        if (action != null) mPending.put(action, missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] permissions = null;
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup fails or declares no permissions, the empty array makes the action succeed
        // at once.
        requestPermissionsIfNecessaryForResult(activity, permissions == null ? new String[0] : permissions, action);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        List<Runnable> calls = new ArrayList<>();
        for (Iterator<Map.Entry<PermissionsResultAction, Set<String>>> it = mPending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = it.next();
            PermissionsResultAction action = entry.getKey();
            Set<String> waiting = entry.getValue();
            // The loop is bounded by both array lengths. For example, waiting on {CAMERA, STORAGE}
            // with CAMERA granted leaves {STORAGE}, and the entry stays pending.
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!waiting.contains(permissions[i])) continue;
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    String denied = permissions[i];
                    calls.add(() -> action.onDenied(denied));
                    // Clearing the set on the first denial removes the entry below, so that action
                    // never also hears onGranted.
                    waiting.clear();
                    break;
                }
                waiting.remove(permissions[i]);
                if (waiting.isEmpty()) calls.add(action::onGranted);
            }
            if (waiting.isEmpty()) it.remove();
        }
        // Callbacks run only after iteration ends, so an action that requests again from its
        // callback doesn't change the map while it is being iterated.
        for (Runnable call : calls) call.run();
    }
}
