/*
 * One countdown tick, run on the UI thread: updates the retry label, then either schedules the
 * next tick or resets.
 */
package com.landatix.hongbaotaoke.ui

import android.widget.TextView

import com.landatix.hongbaotaoke.R

internal class TickUiRunnable(private val tick: TickRunnable) : Runnable {
    override fun run() {
        if (tick.activity.counter > 0) {
            // The post-decrement shows the value before lowering it, so starting from 60 the label
            // reads 60 down to 1, and the tick after 1 resets.
            tick.activity.findViewById<TextView>(R.id.textView82).text =
                java.lang.String.format(
                    "%s秒后重试",
                    (tick.activity.counter--).toString()
                )
            tick.activity.go()
        } else {
            tick.activity.counter = 60
            tick.activity.findViewById<TextView>(R.id.textView82).text = "获取验证码"
            tick.activity.findViewById<TextView>(R.id.textView82).isClickable = true

        }
    }
}
