/*
 * Acts on a confirmed dialog for one config item by branching on the API type the fragment reports
 * for it. Types 1 to 3 set an open flag on one of the fragment's cached cloud settings and pass it
 * to the matching fragment add method, together with an action bound to the item. Type 0 builds
 * key/value entries, turns them into a write command through BleCmdUtils, and hands that to the
 * fragment with a reply handler.
 */
package com.norratia.app.ui.fragment

import android.widget.Switch

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.safeToInt

class DataCheckConfirmListener(
    private val fragment: InvertConfigFragment,
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val switch: Switch?
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        val writeCmd: ByteArray
        // The item must be non-null here because the !! throws otherwise. An API type other than 0
        // to 3 matches no branch, so nothing is written.
        when (fragment.getApiType(data!!)) {
            1 -> {
                if (data?.itemCode == "WEATHER_COM") {
                    val weatherCloudData = fragment.weatherCloudData
                    // If the fragment holds no cached weather settings, the apply block is
                    // skipped.
                    weatherCloudData?.apply {
                        weatherOpen = if (switch?.isChecked == false) "1" else "0"
                        fragment.addWeather(
                            weatherCloudData,
                            WeatherCheckAction(data, fragment)
                        )
                    }
                }
            }
            2 -> {
                // OCTOPUS and montel_eq both flip octopusOpen on the same cached object and differ
                // only in the action handed to addOctopus.
                if (data?.itemCode == "OCTOPUS") {
                    val octopusCloudData = fragment.octopusCloudData
                    octopusCloudData?.apply {
                        octopusOpen = if (switch?.isChecked == false) "1" else "0"
                        fragment.addOctopus(octopusCloudData, OctopusOpenPriceAction(data, fragment))
                    }
                } else if (data?.itemCode == "montel_eq") {
                    val octopusCloudData = fragment.octopusCloudData
                    octopusCloudData?.apply {
                        octopusOpen = if (switch?.isChecked == false) "1" else "0"
                        fragment.addOctopus(octopusCloudData, OctopusOpenAction(data, fragment))
                    }
                }
            }
            3 -> {

                if (data?.itemCode == "NL_Optimize") {
                    val montelEqData = fragment.nlMontelEqData
                    montelEqData?.apply {
                        open = if (switch?.isChecked == false) "1" else "0"
                        fragment.addNLMontelData(
                            montelEqData,
                            NlMontelEqAction(data, fragment)
                        )
                    }
                }
            }
            0 -> {
                val dataList: ArrayList<Any?> = ArrayList()
                if (data?.actCode == "P510") {
                    val itemBean1 = BleCmdBean.NumberDataDTO()
                    itemBean1.k = data.actCode
                    itemBean1.v = data.onVal.toInt()

                    // In restrict mode "2" the power limit is split over three phases
                    val power = if (LocalConfigurationFragment.restrictMode == "2")
                        // This is integer division: a limitPower of 3001 gives 1000 in mode "2"
                        // and 3001 in any other mode.
                        LocalConfigurationFragment.limitPower.safeToInt() / 3
                    else
                        LocalConfigurationFragment.limitPower.safeToInt()

                    val itemBean2 = BleCmdBean.NumberDataDTO()
                    itemBean2.k = "P652"
                    // P652 gets 0 when the switch is unchecked and the power computed above when
                    // it is checked.
                    itemBean2.v = if (switch?.isChecked == false) 0 else power


                    val itemBean3 = BleCmdBean.NumberDataDTO()
                    itemBean3.k = "P497"
                    itemBean3.v = 1

                    dataList.add(itemBean1)
                    dataList.add(itemBean2)
                    dataList.add(itemBean3)
                } else {
                    val itemBean = BleCmdBean.NumberDataDTO()
                    itemBean.k = data?.actCode
                    // With no switch, the value stays at NumberDataDTO's default. With a switch,
                    // the !! throws if the chosen onVal or offVal is null.
                    if (switch != null) {
                        itemBean.v = (if (switch.isChecked == false) {
                            data?.onVal?.toInt()
                        } else {
                            data?.offVal?.toInt()
                        })!!
                    }
                    dataList.add(itemBean)
                }

                writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList).toByteArray()

                // The value passed with the command repeats the choice of onVal when unchecked and
                // offVal when checked, also for the P510 case. The !! requires a non-null switch
                // at this point.
                fragment.setWriteCmd(writeCmd, data, if (!switch!!.isChecked) data.onVal else data.offVal, DataCheckReplyHandler(data, switch, fragment)
                )
            }
        }
    }
}
