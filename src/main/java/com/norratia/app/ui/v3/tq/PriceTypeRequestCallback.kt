/*
 * Request callback that ignores successful responses and shows a short toast with the error
 * message only when it is non-empty.
 */
package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster

private class PriceTypeRequestCallback : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {
    }

    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toaster.showShort(msg)
        }
    }
}
