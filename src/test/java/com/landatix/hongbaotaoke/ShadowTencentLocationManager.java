/*
 * Robolectric shadow for TencentLocationManager. getInstance returns a shadow-backed instance
 * whose constructor does nothing. requestLocationUpdates keeps the app's listener in one static
 * field, so a test can call it directly with a fix. The Resetter empties that field between tests.
 */
package com.landatix.hongbaotaoke;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/** Tencent's location service is the device's part: it keeps the app's listener, and a test delivers the fix to it. */
@Implements(TencentLocationManager.class)
public class ShadowTencentLocationManager {
    public static TencentLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected static TencentLocationManager getInstance(Context context) {
        return Shadow.newInstanceOf(TencentLocationManager.class);
    }

    @Implementation
    protected int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener l) {
        listener = l;
        return 0;
    }

    @Implementation
    protected void removeUpdates(TencentLocationListener l) {
        // Only the stored listener is cleared; removing a different listener leaves the stored one
        // in place.
        if (listener == l) listener = null;
    }

    @Resetter
    public static void reset() {
        listener = null;
    }
}
