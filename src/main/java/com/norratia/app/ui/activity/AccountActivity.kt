/*
 * Shows the signed-in user's account details from the stored user info and refreshes them from the
 * server on each resume. loadUserInfo posts to the user-info endpoint, saves the response through
 * EssSpHelp, then calls initViews again, which reads the saved record back and fills each row.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityAccountBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit

class AccountActivity : BaseActivity(R.layout.activity_account) {

    private val binding by binding<ActivityAccountBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from BindEmailActivity fetches the record again and
        // shows the new email.
        loadUserInfo()
    }


    override fun initViews() {
        super.initViews()

        // Posting to the main thread keeps the view writes valid when initViews is reached from
        // the request callback.
        ThreadUtils.runOnUiThread {
            val userInfo = EssSpHelp.getUserInfo()
            // With no stored record, the rows keep whatever they already show.
            if (userInfo != null) {
                binding.userType.setValue(userInfo.userTypeStr())
                binding.account.setValue(userInfo.account)
                binding.name.setValue(userInfo.userName)
                binding.phone.setValue(userInfo.phone)
                binding.email.setValue(userInfo.email)
                binding.region.setValue(userInfo.area)
                binding.zone.setValue(userInfo.userTimezone)
                binding.businessName.setValue(userInfo.businessName)
                binding.businessCode.setValue(userInfo.superiorInvitationCode)
                binding.contactName.setValue(userInfo.businessContact)
                binding.contactTelephone.setValue(userInfo.businessPhone)
            }
        }

    }


    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.email.clickWithLimit {
            startActivity(Intent(this, BindEmailActivity::class.java))
        }
    }

    /**
     * 更新用户信息
     */
    private fun loadUserInfo() {
        EssHttp.post(EssHttpApi.userInfo.url, null, object : EssHttp.RequestCallback {

            override fun onResponse(data: Any?) {
                if (data != null) {
                    // The response text is saved before the refresh because initViews reads the
                    // record only from storage.
                    EssSpHelp.setUserInfo(data.toString())
                    initViews()
                }
            }

            // Failures are ignored, so the screen keeps the last stored values.
            override fun onError(msg: String?) {
            }

        })
    }
}
