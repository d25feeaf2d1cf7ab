package com.norratia.app.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity

object PageUtil {

    /**
     * Opens the home screen as the only screen of the task. A MainActivity passed in (the app
     * restored straight into it) is already home and is left as it is. With no one logged in (a
     * language chosen on the login screen recreates its screens) the login screen opens instead.
     */
    @JvmStatic
    fun openHome(activity: Activity) {
        if (activity is MainActivity) return
        if (TextUtils.isEmpty(EssSpHelp.getToken())) return openLogin(activity)
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * Opens the login screen as the only screen of the task.
     */
    @JvmStatic
    fun openLogin(activity: Activity) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * Opens url in the in-app web page, over the top activity. An empty url opens nothing.
     */
    @JvmStatic
    fun openWebView(url: String?) {
        if (TextUtils.isEmpty(url)) return
        WebActivity.open(ActivityUtils.getTopActivity(), url!!)
    }
}
