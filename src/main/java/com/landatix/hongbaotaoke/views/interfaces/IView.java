/*
 * Lets code reach a screen's Android Context through one method.
 */
package com.landatix.hongbaotaoke.views.interfaces;

import android.content.Context;

public interface IView {

    Context getContext();
}
