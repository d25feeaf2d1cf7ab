/*
 * Request callback that ignores successful responses and shows a short toast with the error
 * message when an error arrives.
 */
package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster

/**
 * Callback 价格类型
 */
class TQInvertConfigFragmentPriceTypeCallback : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {}
    /**
     * A null or empty message shows no toast.
     */
    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toaster.showShort(msg)
        }
    }

}
