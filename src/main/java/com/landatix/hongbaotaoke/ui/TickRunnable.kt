/*
 * Hands each delayed countdown tick over to the activity's UI thread.
 */
package com.landatix.hongbaotaoke.ui

internal class TickRunnable(val activity: WithdrawalActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(TickUiRunnable(this))
    }
}
