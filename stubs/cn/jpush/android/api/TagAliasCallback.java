/** Plain stand-in for JPush 3.x (cn.jpush.android.api), written from this app's calls; not the real SDK. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
