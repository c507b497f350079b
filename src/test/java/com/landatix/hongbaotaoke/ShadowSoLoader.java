package com.landatix.hongbaotaoke;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The JVM host can't load Android's native libraries: SoLoader's init finds none (the app loads images with Glide). */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    /**
     * Does nothing, so the app's start-up can call SoLoader.init with no native library to load.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
