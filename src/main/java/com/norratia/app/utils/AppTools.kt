package com.norratia.app.utils

import com.norratia.app.enums.AppEnv

object AppTools {

    /**
     * True while the visitor (demo) account is logged in: visitor login switches to the mirror
     * servers, and demo mode shows fixed devices and forbids real device operations.
     */
    @JvmStatic
    fun isDemoForbid(): Boolean {
        val appEnv = EssSpHelp.getAppEnv()
        return appEnv == AppEnv.mirror_pro || appEnv == AppEnv.mirror_test
    }
}
