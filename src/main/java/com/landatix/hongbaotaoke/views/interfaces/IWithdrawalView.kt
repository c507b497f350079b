/*
 * View contract for a withdrawal screen. The implementer supplies an Activity and the real name,
 * phone number, code and amount as strings, and it receives send-code outcomes and mine info.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.app.Activity
import com.landatix.hongbaotaoke.bean.MineInfoBean

interface IWithdrawalView : IView {

    fun onGetActivity(): Activity

    fun onSendCodeFailed(msg: String)

    fun onSendCodeSucceed(msg: String)

    fun onInitMineInfo(bean: MineInfoBean)

    fun onGetRealName(): String

    fun onGetPhoneNumber(): String

    fun onGetCode(): String

    fun onGetAmount(): String
}
