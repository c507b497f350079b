package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context

interface IView {

    fun getContext(): Context
}
