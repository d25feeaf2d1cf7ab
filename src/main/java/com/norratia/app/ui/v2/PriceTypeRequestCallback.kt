/*
 * Handles a request whose success result is ignored; only a non-empty error message is shown as a
 * short toast.
 */
package com.norratia.app.ui.v2

import android.text.TextUtils
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster

internal class PriceTypeRequestCallback : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {
    }

    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toaster.showShort(msg)
        }
    }
}
