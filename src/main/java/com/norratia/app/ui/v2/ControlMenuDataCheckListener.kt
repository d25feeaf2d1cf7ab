/*
 * Handles the confirm button of a dialog that toggles a switch-style setting, and sends the new
 * value along one of four request paths chosen by activity.getApiType. Path 0 builds a JSON body
 * of register keys and posts it with setRemoteControl. Paths 1 to 3 set an open flag on a data
 * bean that the activity has cached, then post that bean with addWeather, addOctopus or
 * addNLMontelData. On success, each callback writes the value back into the item's readVal, and
 * paths 0 to 2 then ask the activity to refresh its display.
 */
package com.norratia.app.ui.v2

import android.widget.Switch
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.safeGet
import com.norratia.app.utils.safeToInt
import org.json.JSONObject

class ControlMenuDataCheckListener(
    private val activity: ControlMenuActivity,
    private val item: DataDTO.ItemsDTO?,
    private val switch: Switch?
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        // The item must not be null here, because a null item throws before any request is built.
        val sureItem = item!!
        when (activity.getApiType(sureItem)) {
            0 -> {
                val jsonObject = JSONObject()
                if (sureItem.actCode == "P510") {
                    // A null switch is treated as checked, so the power-limit branch is taken.
                    if (switch == null || switch.isChecked) {
                        // When restrictMode is "2", the limit is divided by 3 with integer
                        // division, so 1000 becomes 333. Otherwise the whole limitPower value is
                        // sent.
                        jsonObject.put(
                            "GRID_PWR_LMT",
                            if (activity.restrictMode == "2") {
                                (activity.limitPower.safeToInt() / 3)
                            } else {
                                activity.limitPower.safeToInt()
                            }
                        )
                        // EN_ANTI_RVS gets onVal in both branches. Only the limit and the restrict
                        // mode differ.
                        jsonObject.put("EN_ANTI_RVS", sureItem.onVal.toInt())
                    } else {
                        // The unchecked case sends a zero limit and forces RESTRICT_MODE to 1.
                        jsonObject.put("GRID_PWR_LMT", 0)
                        jsonObject.put("EN_ANTI_RVS", sureItem.onVal.toInt())
                        jsonObject.put("RESTRICT_MODE",1)
                    }
                } else {
                    // The JSON key comes from the shared signal2Alias table, looked up by actCode.
                    // The cast throws if the lookup gives null or a value that is not a String.
                    val key = RemoteControlActivity.signal2Alias?.safeGet(sureItem.actCode) as String
                    // an unchecked switch sends the "on" value
                    val setValue =
                        if (switch == null || switch.isChecked) sureItem.offVal else sureItem.onVal
                    // The !! throws when the chosen offVal or onVal is null.
                    jsonObject.put(key, setValue!!.toInt())
                }

                activity.setRemoteControl(jsonObject) {
                    // readVal is set to the value the request sent, using the same
                    // checked-to-offVal mapping, so the list shows the new state without a reload.
                    // With no switch, readVal is left as it was.
                    if (item != null && switch != null) {
                        item.readVal = if (switch.isChecked) {
                            item.offVal
                        } else {
                            item.onVal
                        }
                    }
                    // P510 reloads the inverter's realtime data. Every other code only redraws the
                    // display.
                    if (item?.actCode == "P510") {
                        activity.loadInverterRealtimeData()
                    } else {
                        activity.updateDisplayData()
                    }
                }
            }

            1 -> {
                if (sureItem.itemCode == "WEATHER_COM") {
                    // Returns without sending anything when no weather bean is cached.
                    val cloudBean = activity.weatherCloudData ?: return
                    // This uses the same inversion as path 0. A checked or missing switch sends
                    // "0", and an unchecked switch sends "1".
                    cloudBean.weatherOpen = if (switch == null || switch.isChecked) "0" else "1"
                    activity.addWeather(cloudBean) {
                        // readVal takes the weatherOpen value that the activity holds once the
                        // request succeeds.
                        item?.readVal = activity.weatherCloudData?.weatherOpen
                        activity.updateDisplayData()
                    }
                }
            }

            2 -> {
                if (sureItem.itemCode == "OCTOPUS") {
                    val cloudBean = activity.octopusCloudData ?: return
                    cloudBean.octopusOpen = if (switch == null || switch.isChecked) "0" else "1"
                    activity.addOctopus(cloudBean) {
                        item?.readVal = activity.octopusCloudData?.octopusOpen
                        activity.updateDisplayData()
                        // The price type is queried only when the flag is now "1".
                        if (activity.octopusCloudData?.octopusOpen == "1") {
                            activity.queryPriceType()//下发成功之后，查询当前的执行数据。
                        }
                    }
                } else if (sureItem.itemCode == "montel_eq") {
                    // montel_eq flips the same octopusOpen flag on the same bean as OCTOPUS, but
                    // it skips the price-type query.
                    val cloudBean = activity.octopusCloudData ?: return
                    cloudBean.octopusOpen = if (switch == null || switch.isChecked) "0" else "1"
                    activity.addOctopus(cloudBean) {
                        item?.readVal = activity.octopusCloudData?.octopusOpen
                        activity.updateDisplayData()
                    }
                }
            }

            3 -> {
                //NL_Optimize
                if (sureItem.itemCode == "NL_Optimize") {
                    val nlMontelEqData = activity.nlMontelEqData ?: return
                    nlMontelEqData.open = if (switch == null || switch.isChecked) "0" else "1"
                    // Unlike the other paths, this success callback updates readVal but never
                    // calls updateDisplayData.
                    activity.addNLMontelData(nlMontelEqData) {
                        item?.readVal = activity.nlMontelEqData?.open
                    }
                }
            }
        }
    }
}
