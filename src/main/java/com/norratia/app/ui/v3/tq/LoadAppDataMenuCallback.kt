/*
 * Parses the raw server reply holding the app config tree into static state on the TQ fragments.
 * The reply becomes invertsAppData, and each nav menuCode, taken in nav order, then adds one entry
 * to configDetailDatas, so that list lines up with nav by position. isMenuLoaded is set only after
 * all of this succeeds, and any exception goes to onError as a toast.
 */
package com.norratia.app.ui.v3.tq

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster

class LoadAppDataMenuCallback : EssHttp.RequestCallback {
    /**
     * Left empty; all parsing happens in onOriginResponse.
     */
    override fun onResponse(data: Any?) {}

    override fun onOriginResponse(data: Any?) {
        data?.let {
            try {
                TQLocalConfigurationFragment.invertsAppData = JSON.parseObject(it.toString(), InvertsConfigTreeData::class.java)
                var jsonObject = JSONObject.parseObject(it.toString())
                // Throws when "data" is absent or not an object, and the catch below reports that
                // through onError.
                var obj: JSONObject = jsonObject.get("data") as JSONObject
                // Every entry beside "config" is another config block that gets appended to the config list
                for (key in obj.keys) {
                    if ("config" != key) {
                        val configDto = JSON.parseObject("${obj.get(key)}", InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                        // If invertsAppData, its data or its config list is null, the parsed block
                        // is dropped.
                        TQLocalConfigurationFragment.invertsAppData?.data?.config?.add(configDto)
                    }
                }
                TQLocalConfigurationFragment.invertsAppData?.let {
                    it.data?.config?.let { itCfg ->
                        val navCodes = TQLocalConfigurationFragment.invertsAppData?.nav?.map { it.menuCode }
                        navCodes?.forEach {
                            // Only the first config with a matching menuCode counts. A missing one
                            // adds an empty list to keep positions aligned: nav [A, B] with only A
                            // configured gives [A's items[0], empty].
                            val index = itCfg.indexOfFirst { cfg ->
                                cfg.menuCode == it
                            }
                            if (index >= 0)
                                // items[0] throws if the matching config has no items, which stops
                                // the loop and skips isMenuLoaded.
                                TQLocalInverterDataFragment.configDetailDatas.add(itCfg[index].items[0])
                            else
                                TQLocalInverterDataFragment.configDetailDatas.add(mutableListOf())
                        }

                    }
                }
                TQLocalConfigurationFragment.isMenuLoaded.value = true

            } catch (e: Exception) {
                Log.d("luckylucky", "loadAppDataMenu error : ${e.message}")
                onError(e.message)
            }
        }
    }

    override fun onError(msg: String?) {
        Toaster.show(msg)
    }
}
