/*
 * Chooses the first screen after launch. It starts app initialization and then reads the saved
 * token and visitor flag. With no token or in visitor mode, it opens the login screen. Otherwise,
 * if the stored user info has no `belongingCountryCode`, it fetches the user info first. Every
 * other path runs the update check and opens home.
 */
package com.norratia.app.ui.activity

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.PageUtil

class LoadingActivity : BaseActivity(R.layout.activity_loading) {

    override fun initViews() {
        super.initViews()
        start()
    }

    private fun start() {
        EssApplication.getInstance().startInit()
        val isVisitorLogin = EssSpHelp.getInstance()
            .getBoolean(LoginActivity.VISITOR_LOGIN_MODE, false)
        // A visitor-mode session goes to login even when a token is stored.
        if (StringUtils.isEmpty(EssSpHelp.getToken()) || isVisitorLogin) {
            PageUtil.openLogin(this@LoadingActivity)
            return
        }
        // An empty country code triggers a fetch, so home opens only after the user info request
        // returns.
        if (StringUtils.isEmpty(EssSpHelp.getUserInfo().belongingCountryCode)) {
            loadUserInfo()
        } else {
            EssApplication.getInstance().checkUpdate()
            PageUtil.openHome(this@LoadingActivity)
        }
    }

    fun loadUserInfo() {
        EssHttp.post(EssHttpApi.userInfo.url, null, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // A null response leaves the stored user info unchanged, but the app still goes
                // home.
                if (data != null) {
                    EssSpHelp.setUserInfo(data.toString())
                }
                EssApplication.getInstance().checkUpdate()
                PageUtil.openHome(this@LoadingActivity)
            }

            // A failed request does not block startup, and the user lands on home as on success.
            override fun onError(msg: String) {
                EssApplication.getInstance().checkUpdate()
                PageUtil.openHome(this@LoadingActivity)
            }
        })
    }
}
