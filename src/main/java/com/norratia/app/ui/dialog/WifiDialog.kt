/*
 * Collects a Wi-Fi network name and password in a full-width dialog over the top activity, then
 * hands them to onClickListener. onCreate builds the layout, wires the buttons, then requests both
 * location permissions. Only once all are granted does setupSSID fill in the current network name
 * and, when it matches the saved entry, the stored password. Confirm needs both fields non-empty
 * before calling onConfirm and dismissing; close calls onCancel and dismisses.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogWifiBinding
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster

class WifiDialog : Dialog(ActivityUtils.getTopActivity(), R.style.dialog_soft_input) {

    private lateinit var binding: DialogWifiBinding
    /**
     * Starts false, so the password begins hidden; each tap on show flips it and updates the icon
     * and the field together.
     */
    private var showPwd = false

    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onCancel()
        fun onConfirm(ssid: String, pwd: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWifiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addActions()
        // setupSSID runs only from the grant callback, so if permission is refused both fields
        // stay empty for manual entry.
        checkPermission {
            setupSSID()
        }

    }

    private fun addActions() {
        binding.ssidWrap.clickWithLimit {

        }
        binding.close.clickWithLimit {
            onClickListener?.onCancel()
            dismiss()
        }

        binding.show.clickWithLimit {
            showPwd = !showPwd
            binding.show.setImageResource(if (!showPwd) R.mipmap.ic_psw_hide else R.mipmap.ic_pwd_show)
            Utils.setPwdEditText(binding.pwd, showPwd)
        }

        binding.next.clickWithLimit {
            val ssid = binding.ssid.text.toString()
            val pwd = binding.pwd.text.toString()
            // A blank name or password shows a toast and keeps the dialog open; whitespace alone
            // counts as filled.
            if (ssid.isNotEmpty() && pwd.isNotEmpty()) {
                onClickListener?.onConfirm(ssid, pwd)
                dismiss()
            } else {
                Toaster.showShort(StringUtils.getString(R.string.wifi_account_or_pwd_error))
            }
        }
    }

    private fun setupSSID() {
        val ssid = Utils.getWIFISSID(context)
        binding.ssid.setText(ssid)
        val wifiInfo = EssSpHelp.getWifiInfo()
        // The stored password is used only when its saved name equals the current name exactly, so
        // on another network the field stays blank.
        if (wifiInfo != null && wifiInfo.ssid == ssid) {
            binding.pwd.setText(wifiInfo.password)
        }
    }

    private fun checkPermission(completed: (Boolean) -> Unit) {
        XXPermissions.with(ActivityUtils.getTopActivity())
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant calls nothing, leaving the fields unfilled.
                    if (all) {
                        completed.invoke(true)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Any denial opens the permission settings screen for the denied permissions.
                    XXPermissions.startPermissionActivity(ActivityUtils.getTopActivity(), permissions)
                }
            })
    }
}
