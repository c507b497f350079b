/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit;

import android.content.Context;
import android.widget.LinearLayout;

/** The input bar of a conversation screen; this app always hides it. */
public class RongExtension extends LinearLayout {
    public RongExtension(Context context) {
        super(context);
    }
}
