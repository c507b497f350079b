/** Plain stand-in for Alibaba Baichuan login (com.ali.auth.third), written from this app's calls; not the real SDK. */
package com.ali.auth.third.ui.context;

import android.content.Intent;

/** The sign-in here never starts an activity, so there is no result to route. */
public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
