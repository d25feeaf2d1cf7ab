/*
 * Timer task that runs its callback on the UI thread each time the timer fires.
 */
package com.norratia.app.ui.v3

import com.blankj.utilcode.util.ThreadUtils
import java.util.TimerTask

class CheckTimerTask(private val runTask: () -> Unit) : TimerTask() {

    override fun run() {
        ThreadUtils.runOnUiThread {
            runTask()
        }
    }
}
