package com.norratia.app.utils

import android.util.Log
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import org.json.JSONObject

/**
 * Remote operation log: device binding ("bind"), settings written to a device ("operate") and
 * firmware upgrades ("ota") are reported to the server.
 */
object HyperLogHelper {
    private const val TAG = "HyperLogHelper"

    /**
     * Posts {"type": type, "content": data}. The log is best effort: a failure is only logged
     * locally.
     */
    @JvmStatic
    fun remoteLog(type: String, data: JSONObject) {
        val params = JSONObject()
        params.put("type", type)
        params.put("content", data)
        EssHttp.post(EssHttpApi.hyperLog.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(obj: Any?) {
            }

            override fun onError(err: String?) {
                Log.w(TAG, "remoteLog $type failed: $err")
            }
        })
    }
}
