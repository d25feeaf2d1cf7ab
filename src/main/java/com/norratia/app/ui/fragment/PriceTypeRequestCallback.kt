/*
 * Shows a short toast with the error message when that message is non-empty, and ignores
 * successful responses entirely.
 */
package com.norratia.app.ui.fragment

import android.text.TextUtils

import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster

class PriceTypeRequestCallback : EssHttp.RequestCallback {

    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toaster.showShort(msg)
        }
    }

    override fun onResponse(data: Any?) {

    }
}
