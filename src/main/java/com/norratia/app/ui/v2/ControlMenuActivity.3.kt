package com.norratia.app.ui.v2

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.OTAInfos
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeGet
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import org.json.JSONObject

class ControlMenuActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading so a single return refreshes only once.
        if (needClsRefresh) {
            needClsRefresh = false
            loadInverterRealtimeData()
        }

        // 刷新升级页面版本
        ThreadUtils.runOnUiThreadDelayed(
            {
                // Upgrade menus re-read device versions on every resume, 500 ms after it.
                if (!menuCode.isNullOrEmpty() && menuCode!!.contains("upgrade")) {
                    WaitDialog.show(StringUtils.getString(R.string.data_reading))
                    getDeviceVersion()
                }
            }, 500
        )
    }

    // 初始化监听
    protected override fun addActions() {
        super.addActions()
        // 设置 所有Click 防抖处理
        binding.back.clickWithLimit {
            finish()
        }

        // 重新读取
        binding.reRead.clickWithLimit {
            // Weather data is marked pending only on the weather_optimize menu, and Octopus data
            // only on electricity_price_optimize. Either one triggers both queries.
            isInvDataFinish = false
            isWeatherDataFinish = (menuCode != "weather_optimize")
            isOctopusDataFinish = (menuCode != "electricity_price_optimize")
            loadInverterRealtimeData()
            if (!isWeatherDataFinish) {
                // 天气数据
                queryWeatherData()
                queryOctopusData()
            }
            if (!isOctopusDataFinish) {
                queryWeatherData()
                queryOctopusData()
            }

            // isNLData starts true, so the NL query runs only after something clears it.
            if (!isNLData) {
                queryNLMontelData()
            }
        }
    }

    var sn: String? = null
    private var pcsDtuSn: String? = null
    private var menuCode: String? = null
    private var clsState: String? = null
    var limitPower: String? = null

    /**
     * 获取逆变器/结构设置的当前数据
     */
    fun loadInverterRealtimeData() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)

        val protoSems = JSONArray()
        protoSems.put("RATED_POWER")
        protoSems.put("DEV_TYPE")

        for (d in invertDatas!!) {
            // Codes starting with "RP" are not requested for the first signal. The actCodeEnd
            // check below has no such filter.
            if (!TextUtils.isEmpty(d.actCode) && !d.actCode.startsWith("RP")) {
                // Nothing is requested for a code when the map is null or has no entry for it.
                val signal = RemoteControlActivity.signal2Alias?.let {
                    safeGet(it, d.actCode)
                }
                if (signal != null) {
                    protoSems.put(signal as String)
                }
            }

            if (!TextUtils.isEmpty(d.actCodeEnd)) {
                val signal =
                    RemoteControlActivity.signal2Alias?.let { safeGet(it, d.actCodeEnd) }
                if (signal != null) {
                    protoSems.put(signal as String)
                }
            }
        }

        // The list starts with RATED_POWER and DEV_TYPE, so a length of 2 means no item mapped to
        // a signal. On an upgrade menu with nothing else to read, no request is sent and the
        // dialog is just closed, because versions come from getDeviceVersion instead.
        if ((protoSems.length() != 2 || menuCode.isNullOrEmpty() || !menuCode!!.contains("upgrade"))) {
            // 查询NL配置模式
            protoSems.put(this.isNLModeCode)
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            jsonObject.put("protoSems", protoSems)
            EssHttp.post(EssHttpApi.realtimeData.url, jsonObject, object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    // This is set only on success. An error leaves it false.
                    isInvDataFinish = true
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    val json = JSON.parseObject(data.toString())

                    // Response keys are signal names and are mapped back to codes. Only the first
                    // item whose actCode matches gets the value, and a key is tried against
                    // actCodeEnd only if no actCode matched.
                    for (key in json.keys) {
                        // 获取协议标识
                        val alias = RemoteControlActivity.alias2Signal[key] as String?

                        // 尝试匹配第一个协议 actCode
                        var retIndex = -1
                        var m = 0
                        for (model in invertDatas!!) {
                            if (model.actCode == alias) {
                                retIndex = m
                                break
                            }
                            m++
                        }

                        if (retIndex >= 0) {
                            // 获取对应的值
                            val `val` = json[key]
                            invertDatas!![retIndex].readVal = `val`.toString()
                            // The L052 value is also kept in clsState.
                            if (alias == "L052") {
                                clsState = `val`.toString() //协议 - 读值 设置
                            }
                            continue
                        }

                        // 尝试匹配第二个协议 actCodeEnd
                        retIndex = -1
                        m = 0
                        for (model in invertDatas!!) {
                            if (model.actCodeEnd == alias) {
                                retIndex = m
                                break
                            }
                            m++
                        }

                        if (retIndex >= 0) {
                            // 获取对应的值
                            val `val` = json[key]
                            invertDatas!![retIndex].readValEnd = `val`.toString()
                            continue
                        }
                    }

                    // 保存获取到的功率 Power
                    limitPower = json["RATED_POWER"].toString()
                    // 保存获取到的设备型号
                    val DEV_TYPE = safeToInt(json["DEV_TYPE"].toString())
                    // A mode value of exactly 8 turns NL mode on. Any other value, including one
                    // that fails to parse, turns it off.
                    val retModeModel = safeToInt(json[this@ControlMenuActivity.isNLModeCode()].toString())

                    // 是否是工商业机器
                    setThreeModelType(if ((3 == DEV_TYPE)) 1 else 0)
                    // 获取NL配置模式
                    setNLMode(if ((8 == retModeModel)) 1 else 0)
                    // 保存获取到防逆流模式 RESTRICT_MODE
                    restrictMode = json["RESTRICT_MODE"].toString()

                    var m = 0
                    var idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "P652") {
                            idx = m
                            break
                        }
                        m++
                    }

                    // P652 gets a range of 1 up to the rated power. For example, RATED_POWER 5000
                    // gives "[1,5000]". If the key is absent, limitPower is the string "null".
                    if (idx >= 0) {
                        // 设置默认值
                        invertDatas!![idx].defVal = "[1," + limitPower + "]"
                    }

                    m = 0
                    idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "L017") {
                            idx = m
                            break
                        }
                        m++
                    }

                    // This relies on setThreeModelType having run above in this callback. L017 and
                    // L018 get a range from 0 only when DEV_TYPE is 3.
                    if (idx >= 0 && this@ControlMenuActivity.isThreeModelType() == 1) {
                        invertDatas!![idx].defVal = "[0," + limitPower + "]"
                    }

                    m = 0
                    idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "L018") {
                            idx = m
                            break
                        }
                        m++
                    }

                    if (idx >= 0 && this@ControlMenuActivity.isThreeModelType() == 1) {
                        invertDatas!![idx].defVal = "[0," + limitPower + "]"
                    }

                    // 第一组中是否存在 P651
                    if (this@ControlMenuActivity.invertItems != null && this@ControlMenuActivity.invertItems!!.size > 0) {
                        var retIndex = -1
                        var index = 0
                        for (model in this@ControlMenuActivity.invertItems!!.get(0)) {
                            if ("P651" == model?.actCode) {
                                retIndex = index
                                break
                            }
                            index++
                        }

                        // This stays unchanged when invertItems is null or empty. Only the first
                        // group is searched for P651.
                        this@ControlMenuActivity.isChargeOnTime = (retIndex >= 0)
                    }

                    // This runs after every readVal and defVal update so the list redraws once
                    // with the final values.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                }
            })
        } else {
            WaitDialog.dismiss()
        }
    }


    /**
     * 获取设备的版本信息
     */
    private fun getDeviceVersion() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        // With Android's org.json, putting a null value removes the key instead of sending JSON
        // null.
        jsonObject.put("dtuSn", pcsDtuSn)
        EssHttp.post(EssHttpApi.deviceOTAInfos.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // With null data nothing is parsed, but the adapter is still notified below.
                if (data != null) {
                    val tmpOTAInfo = JSON.parseObject(data.toString(), OTAInfos::class.java)

                    for (model in invertDatas!!) {
                        // parallelFlag 0 selects the single-unit version blocks, and any other
                        // value selects the parallel ones. Regulatory and DTU versions ignore the
                        // flag. readVal holds the current version and readValEnd the latest. A
                        // missing block leaves the previous values in place.
                        when (model.itemCode) {
                            "pcs_asw_single_software_ver", "pcs_asw_three_software_ver" -> if (tmpOTAInfo.parallelFlag == 0) {
                                if (tmpOTAInfo.pcsSv != null) {
                                    model.readVal = tmpOTAInfo.pcsSv!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsSv!!.latestVersion
                                }
                            } else {
                                if (tmpOTAInfo.pcsSvParallel != null) {
                                    model.readVal = tmpOTAInfo.pcsSvParallel!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsSvParallel!!.latestVersion
                                }
                            }

                            "pcs_asw_three_arm_ver" -> if (tmpOTAInfo.parallelFlag == 0) {
                                if (tmpOTAInfo.pcsArmv != null) {
                                    model.readVal = tmpOTAInfo.pcsArmv!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsArmv!!.latestVersion
                                }
                            } else {
                                if (tmpOTAInfo.pcsArmvParallel != null) {
                                    model.readVal = tmpOTAInfo.pcsArmvParallel!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsArmvParallel!!.latestVersion
                                }
                            }

                            "pcs_asw_single_regulatory_ver", "pcs_asw_three_regulatory_ver" -> if (tmpOTAInfo.pcsRv != null) {
                                model.readVal = tmpOTAInfo.pcsRv!!.currentFileVersion
                                model.readValEnd = tmpOTAInfo.pcsRv!!.latestVersion
                            }

                            "pcs_asw_single_dtu_ver", "pcs_asw_three_dtu_ver" -> if (tmpOTAInfo.dtuSv != null) {
                                model.readVal = tmpOTAInfo.dtuSv!!.currentFileVersion
                                model.readValEnd = tmpOTAInfo.dtuSv!!.latestVersion
                            }
                        }
                    }
                }
                invertAdapter?.notifyDataChanged()
            }
        })
    }

    var invertAdapter: InvertConfigGroupAdapter? = null

    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO?>>? = null

    /**
     * This is accessed without a check, so it must be assigned before loadInverterRealtimeData or
     * getDeviceVersion runs.
     */
    private lateinit var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>

    private var needClsRefresh = false //返回选择时钟设置后自动刷新列表
    private var isInvDataFinish = false //逆变器数据是否获取
    /**
     * true means nothing is pending. reRead sets it false only for its own menu.
     */
    private var isWeatherDataFinish = true //天气数据是否获取
    private var isOctopusDataFinish = true //八爪鱼数据是否获取
    private var isNLData = true // NL数据已获取

    // 控制 时间段x充放电功能 是否显示， P651是否存在
    private var isChargeOnTime = false

    private var isThreeModelType = 0 //是否是三相的机器

    private val isNLModeCode: String

    var restrictMode: String? = null
}
