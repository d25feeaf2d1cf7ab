package com.norratia.app.ui.parallel

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.net.EssHttp
import com.norratia.app.ui.fragment.LocalInverterDataFragment
import com.hjq.toast.Toaster

/**
 * Handles the app-data menu response: it builds the config tree, fills
 * LocalInverterDataFragment.configDetailDatas in nav order, then marks the menu loaded.
 */
class AppDataMenuCallback : EssHttp.RequestCallback {
    override fun onOriginResponse(data: Any?) {
        if (data != null) {
            try {
                // The response is parsed twice: into the typed tree, and as a raw JSONObject so
                // that keys under "data" not mapped to "config" can be found.
                ParallelLocalConfigurationFragment.invertsAppData =
                    JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)

                val jsonObject: JSONObject = JSONObject.parseObject(data.toString())
                val subJsonObject: JSONObject =
                    jsonObject.get("data") as JSONObject

                // Every entry under "data" other than "config" is an extra config block appended to the config list
                subJsonObject.keys.forEach {
                    if ("config" != it) {
                        val configData: InvertsConfigTreeData.DataDTO.ConfigDTO =
                            JSON.parseObject(
                                "${subJsonObject[it]}",
                                InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                            )
                        ParallelLocalConfigurationFragment.invertsAppData?.data?.config?.add(configData)
                    }
                }

                // Only the first item of each matching config block is added. Nav codes with no
                // matching block get an empty entry, so the entries keep the nav order.
                ParallelLocalConfigurationFragment.invertsAppData?.data?.config?.let { configList ->
                    ParallelLocalConfigurationFragment.invertsAppData?.nav?.map { it.menuCode }?.forEach { navKey ->
                        val index = configList.indexOfFirst { it.menuCode == navKey }
                        if (index >= 0) {
                            LocalInverterDataFragment.configDetailDatas.add(configList[index].items[0])
                        } else {
                            LocalInverterDataFragment.configDetailDatas.add(mutableListOf())
                        }
                    }
                }

                // This is reached only if every step above succeeded. Any exception, such as an
                // empty items list, is logged and shown and leaves the flag unchanged.
                ParallelLocalConfigurationFragment.isMenuLoaded.value = true
            } catch (e: Exception) {
                Log.d("devtag", "loadAppDataMenu error : ${e.message}")
                onError(e.message)
            }
        }
    }

    override fun onResponse(data: Any?) {
    }

    override fun onError(msg: String?) {
        Toaster.show(msg)
    }
}
