/*
 * Opens a create-station web page from the add popup. Demo-restricted accounts get a tips dialog
 * instead. Other users get one of two EssUrls pages chosen by their userType, and the popup is
 * dismissed afterwards.
 */
package com.norratia.app.ui.v3

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.EssSpHelp

internal class OpenCreateStationClick(
    private val addPopWindow: CustomPopWindow, private val fragment: StationHomeFragment
) : (View) -> Unit {
    override fun invoke(p1: View) {
        //演示账号不具有操作权限
        if (AppTools.isDemoForbid()) {
            TipsAlertDialog(
                StringUtils.getString(R.string.tips),
                StringUtils.getString(R.string.demo_account_deny)
            ).show()
            // Returning here skips the dismiss below, so the add popup stays open behind the
            // dialog.
            return
        }

        val userInfo = EssSpHelp.getUserInfo()
        if (null != userInfo) {
            // userType 4 opens CreateStationCommon; any other value, for example 1, opens
            // CreateStation, and both use the URL without a station id.
            if (userInfo.userType == 4) {
                WebActivity.open(
                    fragment.activity as Activity?, EssUrls.CreateStationCommon.urlWithoutStationId
                )
            } else {
                WebActivity.open(
                    fragment.activity as Activity?, EssUrls.CreateStation.urlWithoutStationId
                )
            }
        }
        // Also reached when userInfo is null, so the popup closes with no page opened.
        addPopWindow.dissmiss()
    }
}
