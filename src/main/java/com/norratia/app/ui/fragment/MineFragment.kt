/*
 * Shows the stored user's name, type and avatar on the profile tab, and opens settings, account,
 * feedback, manual, guide and warranty screens from its rows. The user fields are read from
 * EssSpHelp in onResume and again whenever MainActivity.userState emits true. The warranty row's
 * visibility is recomputed on every resume, so a change of country or home station shows up when
 * the tab returns.
 */
package com.norratia.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentMineBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.AccountActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.SettingActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.AfterSalesDialog
import com.norratia.app.ui.v2.UserManualActivity
import com.norratia.app.ui.v3.OperationGuideActivity
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit

class MineFragment : BaseFragment<FragmentMineBinding>() {


    companion object {
        fun getInstance(): MineFragment {
            return MineFragment()
        }
    }
    /**
     * Holds the last after-sales dialog so that a repeat tap can dismiss it before a new one
     * opens.
     */
    private var afterSalesDialog: AfterSalesDialog? = null

    override fun initViews() {
        super.initViews()
    }

    override fun onResume() {
        super.onResume()
        // The warranty row shows only for a GB user (case ignored) with a non-empty home station
        // id. A missing user or a null country code makes the nullable equals return false, so the
        // row is hidden.
        if (EssSpHelp.getUserInfo()?.belongingCountryCode.equals("GB", true) && !TextUtils.isEmpty(StationHomeFragment.homeStationId)) {
            binding?.rlWarranty?.visibility = View.VISIBLE
            binding?.dividerWarranty?.visibility = View.VISIBLE
        }else {
            binding?.rlWarranty?.visibility = View.GONE
            binding?.dividerWarranty?.visibility = View.GONE
        }
        // Inside apply, this is the stored user, so Glide needs this@MineFragment for its
        // lifecycle while avaterUrl comes from the user. The placeholder is shown while the image
        // loads.
        EssSpHelp.getUserInfo()?.apply {
            binding?.let {
                it.userName.text = this.userName
                it.userType.text = this.userTypeStr()
                binding?.avatar?.let {
                    Glide.with(this@MineFragment).load(this.avaterUrl).placeholder(R.mipmap.ic_user).fitCenter().into(it)

                }
            }

        }

    }

    override fun addActions() {
        super.addActions()

        binding?.let {
            it.ivMenuSetting.clickWithLimit {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            //account
            it.llAccount.clickWithLimit {
                startActivity(Intent(activity, AccountActivity::class.java))
            }
            //售后
            it.llSales.clickWithLimit {
                // The activity check keeps the dialog from opening after the fragment is detached.
                // The old dialog is dismissed first so that only one stays referenced.
                if (activity != null){
                    afterSalesDialog?.dismiss()
                    afterSalesDialog = AfterSalesDialog()
                    afterSalesDialog!!.show()
                }
            }
            //反馈
            it.llFeedback.clickWithLimit {
                WebActivity.open(activity,EssUrls.FeedBack.url)
            }
            //用户手册
            it.rlDataCenter.clickWithLimit {
                startActivity(Intent(context, UserManualActivity::class.java))
            }
            //产品注册
            it.rlWarranty.clickWithLimit {
                WebActivity.open(activity, EssUrls.warrantyReg.urlWithoutStationId)
            }
            //操作指南
            it.rlGuide.clickWithLimit {
                startActivity(Intent(context, OperationGuideActivity::class.java))
            }
        }

    }

    override fun addObserves() {
        super.addObserves()
        // The observer is tied to this fragment's lifecycle. Only a true value refreshes the
        // header; false leaves the current name and avatar on screen.
        MainActivity.userState.observe(this) { aBoolean: Boolean? ->
            if (aBoolean!!) {
                EssSpHelp.getUserInfo()?.apply {
                    binding?.let {
                        it.userName.text = this.userName
                        it.userType.text = this.userTypeStr()
                        binding?.avatar?.let {
                            Glide.with(this@MineFragment).load(this.avaterUrl)
                                .placeholder(R.mipmap.ic_user).fitCenter().into(it)

                        }
                    }

                }
            }
        }
    }

}
