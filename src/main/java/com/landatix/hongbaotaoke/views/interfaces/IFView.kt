/*
 * Minimal view contract whose single requirement is supplying an Android Context.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context

interface IFView {

    fun getContext(): Context
}
