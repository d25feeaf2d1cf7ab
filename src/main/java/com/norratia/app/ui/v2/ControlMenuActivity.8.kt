package com.norratia.app.ui.v2

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.safeToInt
import org.json.JSONObject

class ControlMenuActivity : BaseActivity() {
    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    private var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    private var isSpecialPolicyOpen: Boolean = false
    var isNLMode: Int = 0
    var isChargeOnTime: Boolean = false
    var limitPower: String? = null
    private var indexOfFirst: Int? = null

    fun updateDisplayData() {
        invertDatas.forEach{
            // Runs on every call, so a change of isNLMode re-enables items that were disabled
            // before.
            if(isNLMode == 1 && it.extParams.isDependNL()){
                it.isDisable = true
            }else{
                it.isDisable = false
            }
        }
        invertItems.forEach {
            if (it.size>0){
                // If every item in a group is disabled, only the first item carries the tip.
                // Otherwise each disabled item gets its own tip. This method only ever sets
                // needSpecialTip to true.
                val disableCount = it.all() { it.isDisable }
                if(disableCount){
                    it[0].needSpecialTip = true
                }else{
                    it.forEach {
                        if(it.isDisable){
                            it.needSpecialTip = true
                        }
                    }
                }

            }
        }
        val octopusTypeList = invertDatas.filter { it.itemCode == "WEATHER_COM"}
        val octopusList = invertDatas.filter { it.itemCode == "OCTOPUS" || it.itemCode == "montel_eq"}
        // Falls back to "" when there is no grid_set item, because [0] throws on an empty list, or
        // when its readVal is null.
        val gridSet = try {
            invertDatas.filter { it.itemCode == "grid_set"}[0].readVal ?: ""
        } catch (e: Exception) {
            ""
        }
        // Stays true unless a work_mode group holds a P651 item. In that case it is true only when
        // that item reads "3".
        var isDisplay = true
        // Stops at the first work_mode group that has a P651 item
        for (items in invertItems) {
            val codes = items.map { item -> item.itemCode }
            if(codes.contains("work_mode")){
                val indexOfFirst = items.indexOfFirst { it.actCode == "P651" }
                if(indexOfFirst >= 0){
                    isDisplay = items[indexOfFirst].readVal == "3"
                    val isDisplayTimeCharge = items[indexOfFirst].readVal == "4"
                    isChargeOnTime = indexOfFirst >= 0
                    break
                }
            }
        }
        // The list is rebuilt only when indexOfFirst is set and non-negative. invertItems is
        // cleared first and refilled from the config group at that index.
        if(indexOfFirst !=null && indexOfFirst!! >=0){
            val int = indexOfFirst!!
            invertItems.clear()
            val indexOfFirst1 = invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
            val indexOfFirst2 = invertDatas.indexOfFirst { it.itemCode == "montel_type" }
            val invertsConfigTreeData = RemoteControlActivity.invertsConfigTreeData?.data?.config
            invertsConfigTreeData?.let{
                val dataDTOS = it[int]?.items
                dataDTOS?.forEach {
                    var t = it
                    // octopus_type "1" drops the low-tariff quantity items and "2" drops the
                    // charging and discharging prices. Any other value keeps the group as it is.
                    if(indexOfFirst1>=0){
                        t = if(invertDatas[indexOfFirst1].readVal == "1"){
                            t.filter {
                                it.itemCode != "quantity_of_low_tariffs_0_8" &&
                                        it.itemCode != "quantity_of_low_tariffs_12_19"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else if(invertDatas[indexOfFirst1].readVal == "2"){
                            t.filter {
                                it.itemCode != "charging_price" &&
                                        it.itemCode != "discharging_price"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else{
                            t
                        }

                    }
                    // montel_type "1" drops the montel low-tariff quantities. Any other value
                    // drops the montel prices.
                    if(indexOfFirst2>=0){
                        if(invertDatas[indexOfFirst2].readVal == "1"){
                            t = it.filter {
                                it.itemCode != "montel_quantity_of_low_tariffs_0_8" &&
                                        it.itemCode != "montel_quantity_of_low_tariffs_12_19"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else{
                            t = it.filter {
                                it.itemCode != "montel_charging_price" &&
                                        it.itemCode != "montel_discharging_price"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }
                    }
                    // For the WEATHER_COM, OCTOPUS, NL_Optimize and montel_eq switch groups,
                    // readVal "1" opens the special policy. Any other value leaves only the switch
                    // item in the group.
                    if(it[0].itemCode == "WEATHER_COM") {
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "WEATHER_COM"
                            }
                        }
                    }
                    if(it[0].itemCode == "OCTOPUS"){
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "OCTOPUS"
                            }
                        }
                    }
                    if(it[0].itemCode == "NL_Optimize") {
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "NL_Optimize"
                            }
                        }
                    }
                    if(it[0].itemCode == "montel_eq"){
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            t = t.filter {
                                it.itemCode == "montel_eq"
                            }
                        }
                    }
                    // When the under-frequency switch is not "1", only the switch is shown.
                    if(t[0].itemCode == "en_uf_ld"){
                        if(t[0].readVal!= "1"){
                            t = t.filter {
                                it.itemCode == "en_uf_ld"
                            }.toMutableList()
                        }
                    }
                    // Same rule for the under-voltage switch.
                    if(t[0].itemCode == "en_uv_ld"){
                        if(t[0].readVal!= "1"){
                            t = t.filter {
                                it.itemCode == "en_uv_ld"
                            }.toMutableList()
                        }
                    }
                    // The switch item's readVal is rewritten on the config item itself. filter
                    // keeps the same object references, so the change also stays in
                    // RemoteControlActivity.invertsConfigTreeData. If the switch reads onVal and
                    // grid_pwr_lmt is above 0, for example "500", readVal becomes offVal and the
                    // group stays expanded. With "0" it stays onVal and the group shrinks to the
                    // switch alone.
                    if(t[0].itemCode == "en_anti_rvs"){
                        val gridLimitIndex = t.indexOfFirst { it.itemCode == "grid_pwr_lmt" }
                        if(t[0].onVal == t[0].readVal){
                            if(gridLimitIndex>=0){
                                t[0].readVal = if(t[gridLimitIndex].readVal.safeToInt()>0) t[0].offVal else t[0].onVal
                            }
                        }else{
                            // When the switch is not at onVal, the limit item shows limitPower
                            // instead of the device value.
                            if(gridLimitIndex>=0){
                                t[gridLimitIndex].readVal = limitPower
                            }
                        }
                        if(t[0].onVal == t[0].readVal){
                            t = t.filter {
                                it.itemCode == "en_anti_rvs"
                            }.toMutableList()
                        }
                    }
                    // The installation place, operational state and reset items are kept only for
                    // grid_set "72" or "73".
                    if(t[0].itemCode == "installation_place"){
                        if("72" != gridSet && "73" != gridSet){
                            t = t.filter {
                                it.itemCode != "installation_place" &&
                                        it.itemCode != "operational_state" &&
                                        it.itemCode != "cls_reset"
                            }.toMutableList()
                        }
                    }
                    // The notice is hidden for meter type "11" with AC-couple type "4", or for
                    // "12" with "3". Other meter types drop both the notice and the AC-couple
                    // type.
                    if(t[0].itemCode == "meter_type"){
                        if(t[0].readVal == "11"){
                            val acCoupleIndex = t.indexOfFirst { it.itemCode == "ac_couple_side_meter_type" }
                            if(acCoupleIndex>=0){
                                if("4" == t[acCoupleIndex].readVal){
                                    t = t.filter {
                                        it.itemCode != "meter_type_notice"
                                    }.toMutableList()
                                }
                            }
                        }else if(t[0].readVal == "12"){
                            val acCoupleIndex = t.indexOfFirst { it.itemCode == "ac_couple_side_meter_type" }
                            if(acCoupleIndex>=0){
                                if("3" == t[acCoupleIndex].readVal){
                                    t = t.filter {
                                        it.itemCode != "meter_type_notice"
                                    }.toMutableList()
                                }
                            }
                        }else{
                            t = t.filter {
                                it.itemCode != "meter_type_notice" &&
                                        it.itemCode != "ac_couple_side_meter_type"
                            }.toMutableList()
                        }
                    }
                    // The AC-couple meter direction is shown only when INV_OPERAT_MODE reads "1".
                    if(t[0].itemCode == "INV_OPERAT_MODE"){
                        if(t[0].readVal != "1"){
                            t = t.filter {
                                it.itemCode != "ac_couple_side_meter_direction"
                            }.toMutableList()
                        }
                    }
                    // isSpecialPolicyOpen is not reset per pass. It holds whatever the last switch
                    // group set, in this call or an earlier one. So whether plan_choose items show
                    // depends on the order of groups in the config.
                    val code = it[0].itemCode
                    if (code.contains("plan_choose") && !isSpecialPolicyOpen) {
                        t = t.filter { !it.itemCode.contains("plan_choose") }
                    }
                    // When isDisplay is false, items marked isDisplay == 1 are left out.
                    if(isDisplay){
                        invertItems.add(t)
                    }else{
                        val newT = t.filter { it.isDisplay != 1 } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        invertItems.add(newT)
                    }
                }
            }
        }
    }
    fun isTransitionVersion(): Boolean {
        return true
    }

    /**
     * Only confirm is handled here, and it triggers setPriceType.
     */
    fun showPriceTypeDialog() {
        // 创建对话框实例
        val newConfirmDialog = NewConfirmDialog(getString(R.string.octopus_price_type_tips))
        newConfirmDialog.setOnListener(object : NewConfirmDialog.OnListener{
            override fun onConfirm() {
                setPriceType()
            }
        })
        newConfirmDialog.show()
    }

    /**
     * Does nothing without a station id. A priceType of "1" from the server asks the user to
     * switch, and parse or request failures are ignored.
     */
    fun queryPriceType() {
        if(TextUtils.isEmpty(StationHomeFragment.homeStationId)){
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback{
            override fun onResponse(data: Any?) {
                try {
                    val parseObject = JSON.parseObject(data.toString())
                    val priceType = parseObject.getString("priceType")
                    Log.d("luckylucky", "priceType : $priceType")
                    if("1" == priceType){
                        showPriceTypeDialog()
                    }
                }catch (e: java.lang.Exception) {
                }
            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * Sets the station's price type to "2". The response and any error are ignored.
     */
    private fun setPriceType() {
        if(TextUtils.isEmpty(StationHomeFragment.homeStationId)){
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        jsonObject.put("priceType", "2")
        EssHttp.post(EssHttpApi.updateElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback{
            override fun onResponse(data: Any?) {
            }

            override fun onError(msg: String?) {
            }
        })
    }
}
