/*
 * Confirms a finished device binding and lets the user go home or stay in the flow. The home
 * button clears the back stack down to the login or main screen, depending on whether a token is
 * stored. The other two controls close only this screen.
 */
package com.norratia.app.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityBindDeviceSuccessBinding
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit

class BindDeviceSuccessActivity : BaseActivity(R.layout.activity_bind_device_success) {

    private val binding by binding<ActivityBindDeviceSuccessBinding>()

    override fun initViews() {
        super.initViews()
        binding.checkbox.setChecked(true, false)

        // Back to login when not signed in, otherwise back to the main screen
        binding.goHome.clickWithLimit {
            // StringUtils.isEmpty treats both a null and an empty token as signed out.
            if (StringUtils.isEmpty(EssSpHelp.getToken())) {
                ActivityUtils.finishOtherActivities(LoginActivity::class.java)
            } else {
                ActivityUtils.finishOtherActivities(MainActivity::class.java)
            }
        }
        binding.goOn.clickWithLimit { finish() }
        binding.header.setOnBackClickListener {
            finish()
        }
    }
}
