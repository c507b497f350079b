/** Plain stand-in for RongCloud IMLib 2.x, written from this app's calls; not the real SDK. */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Unlike the SDK's class, this one has no getters for name or portrait.
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}
