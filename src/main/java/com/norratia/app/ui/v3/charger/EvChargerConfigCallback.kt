/*
 * Receives HTTP request results and errors but ignores both of them.
 */
package com.norratia.app.ui.v3.charger

import com.norratia.app.net.EssHttp

class EvChargerConfigCallback : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {
    }

    override fun onError(msg: String?) {
    }

}
