/*
 * Handles confirmation of a boolean config item by writing a new on/off state chosen from the
 * switch: the fragment's api type for the item picks the route. Types 1 to 3 change the fragment's
 * shared cloud data object (weather, octopus or NL montel), send it through the fragment's add
 * method, and in its callback copy the stored open flag back into the item's readVal and refresh
 * the display. Type 0 builds BLE number entries, sends them as a local write command through
 * fragment.setWriteCmd, and updates readVal from the reply. Any other api type, an unmatched item
 * code or a null cloud data object writes nothing.
 */
package com.norratia.app.ui.v3.sr

import android.widget.Switch

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.safeToInt

/**
 * Confirms the "enable"/"disable" action for a boolean-typed config item, then writes it to the
 * matching cloud endpoint (or sends a local BLE write command).
 */
class DataCheckConfirmListener(
    private val fragment: SRInvertConfigFragment,
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val switchView: Switch?
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        // itemData must be non-null; a null item throws here before any branch runs.
        val item = itemData!!
        when (fragment.getApiType(item)) {
            1 -> {
                if (item.getItemCode() == "WEATHER_COM") {
                    val data: WeatherCloudData? = fragment.weatherCloudData
                    if (data != null) {
                        // Checked or absent switch gives enable 0 and stores "0"; unchecked gives
                        // 1 and stores "1".
                        val enable = if (switchView == null) 0 else if (switchView.isChecked) 0 else 1
                        data.weatherOpen = (if (enable == 0) "0" else "1")
                        // The callback reads weatherOpen back from the fragment's data, not the
                        // local copy.
                        fragment.addWeather(data) {
                            itemData?.readVal = fragment.weatherCloudData?.weatherOpen
                            fragment.updateDisplayData()
                        }
                    }
                }
            }

            2 -> {
                if (item.getItemCode() == "OCTOPUS") {
                    val data: OctopusCloudData? = fragment.octopusCloudData
                    if (data != null) {
                        val enable = if (switchView == null) 0 else if (switchView.isChecked) 0 else 1
                        data.octopusOpen = if (enable == 0) "0" else "1"
                        fragment.addOctopus(data) {
                            itemData?.readVal = fragment.octopusCloudData?.octopusOpen
                            fragment.updateDisplayData()
                        }
                    }
                } else if (item.getItemCode() == "montel_eq") {
                    // Writes the same octopusOpen flag and endpoint as the OCTOPUS branch.
                    val data: OctopusCloudData? = fragment.octopusCloudData
                    if (data != null) {
                        val enable = if (switchView == null) 0 else if (switchView.isChecked) 0 else 1
                        data.octopusOpen = if (enable == 0) "0" else "1"
                        fragment.addOctopus(data) {
                            itemData?.readVal = fragment.octopusCloudData?.octopusOpen
                            fragment.updateDisplayData()
                        }
                    }
                }
            }

            3 -> {
                if (item.getItemCode() == "NL_Optimize") {
                    val data: NLMontelEqData? = fragment.nlMontelEqData
                    if (data != null) {
                        val enable = if (switchView == null) 0 else if (switchView.isChecked) 0 else 1
                        data.open = if (enable == 0) "0" else "1"
                        // The callback reads open back from the fragment's nlMontelEqData.
                        fragment.addNLMontelData(data) {
                            val nlData: NLMontelEqData? = fragment.nlMontelEqData
                            itemData?.readVal = nlData?.open
                            fragment.updateDisplayData()
                        }
                    }
                }
            }

            0 -> {
                // Local switch: written over BLE. T330 also sets its dependent item T339.
                val dataList: MutableList<Any> = ArrayList()

                if (item.getActCode() == "T330") {
                    val numberDataDTO: BleCmdBean.NumberDataDTO = BleCmdBean.NumberDataDTO()
                    numberDataDTO.k = ("T339")
                    val enable = if (switchView == null) 0 else if (switchView.isChecked) 0 else 1
                    // T339 gets limitPower as an int when the switch is checked or absent, and 0
                    // when it is unchecked.
                    numberDataDTO.v = (if (enable == 0) SRLocalConfigurationFragment.limitPower.safeToInt() else 0)
                    dataList.add(numberDataDTO)

                    val numberDataDTO2: BleCmdBean.NumberDataDTO = BleCmdBean.NumberDataDTO()
                    numberDataDTO2.k = (item.getActCode())
                    // T330 itself is always written with onVal, whatever the switch state.
                    numberDataDTO2.v = (item.getOnVal().toInt())
                    dataList.add(numberDataDTO2)
                } else {
                    val numberDataDTO: BleCmdBean.NumberDataDTO = BleCmdBean.NumberDataDTO()
                    numberDataDTO.k = (item.getActCode())
                    if (switchView != null) {
                        // Unchecked writes onVal and checked writes offVal; with no switch, v
                        // keeps its default from NumberDataDTO.
                        numberDataDTO.v = (if (!switchView.isChecked) item.getOnVal().toInt() else item.getOffVal().toInt())
                    }
                    dataList.add(numberDataDTO)
                }

                val write = BleCmdUtils.getWriteCmd(
                    "local",
                    "10001",
                    "3",
                    dataList
                )
                // switchView is dereferenced with !! here, so this path needs a non-null switch;
                // setValue follows the same checked-to-offVal, unchecked-to-onVal rule used above.
                val setValue = if (switchView!!.isChecked) item.getOffVal() else item.getOnVal()
                val bytes = write.toByteArray(Charsets.UTF_8)
                fragment.setWriteCmd(bytes, itemData, setValue) { reply ->
                    // Once the reply contains this item, store the written value in readVal.
                    var idx = -1
                    // The reply must carry a non-null data list.
                    val replyData = reply.data!!
                    for (i in replyData.indices) {
                        if (replyData.get(i).k == itemData?.getActCode()) {
                            idx = i
                            break
                        }
                    }

                    // readVal changes only when the reply lists this item's act code; otherwise it
                    // keeps its old value.
                    if (idx >= 0 && switchView != null && itemData != null) {
                        itemData.readVal = (if (!switchView.isChecked) itemData.onVal else itemData.offVal)
                    }

                    // T330 has a dependent field (T339); update it too.
                    if (itemData?.getActCode() == "T330") {
                        // The dependent T339 is looked up in fragment.invertDatas by act code; if
                        // it is absent, nothing is updated.
                        val list1 = fragment.invertDatas
                        var idx3 = -1
                        for (i in list1.indices) {
                            if (list1.get(i)!!.getActCode() == "T339") {
                                idx3 = i
                                break
                            }
                        }

                        if (idx3 >= 0) {
                            val list2 = fragment.invertDatas
                            val dependent = list2!!.get(idx3)
                            // Mirrors what was written for T339: "0" when unchecked, otherwise
                            // limitPower.
                            dependent!!.readVal = (if (switchView != null && !switchView.isChecked) "0" else SRLocalConfigurationFragment.limitPower)
                        }
                    }

                    // The display refreshes on every reply, even when the item was not found in
                    // it.
                    fragment.updateDisplayData()
                }
            }
        }
    }
}
