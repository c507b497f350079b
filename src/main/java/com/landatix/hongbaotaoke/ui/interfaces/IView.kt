/*
 * Exposes the Android Context that a view implementation runs in.
 */
package com.landatix.hongbaotaoke.ui.interfaces

import android.content.Context

interface IView {
    val context: Context
}
