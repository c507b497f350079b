/** Plain stand-in for JPush 3.x (cn.jpush.android.api), written from this app's calls; not the real SDK. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** No push service here: alias and tags are only kept in memory. */
public class JPushInterface {
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<>(newTags);
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias;
        tags = new HashSet<>(newTags);
        callback.gotResult(0, alias, tags);
    }

    public static void stopPush(Context context) {
    }
}
