/*
 * Runs when the confirm dialog for a switch item is confirmed, and picks its path by the
 * fragment's API type for the item. Type 0 either flips the switch and one position of the shared
 * local termFlag, or builds a write command for the item's action code and hands it to the
 * fragment with a DataCheckReply. Types 1 to 3 set an open flag on one of the fragment's cloud
 * data objects to the opposite of the switch state and submit it with a matching action. Only the
 * term-flag items toggle the switch here.
 */
package com.norratia.app.ui.v3.tq

import android.widget.Switch
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.safeToInt

class TQInvertConfigFragmentOnDataCheck(
    private val fragment: TQInvertConfigFragment, private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val switchView: Switch?
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        // item must be non-null here, because the !! throws otherwise; after this line item is
        // smart-cast to non-null for the rest of the method.
        val type = fragment.getApiType(item!!)
        when (type) {
            0 -> {
                // Term flags are only toggled locally, no command is written for them
                val oldTerm = TQLocalConfigurationFragment.termFlag
                // Each TCT_ item stores the switch's new state at its own position: CHG0 to CHG2
                // at 0 to 2, DISCHG0 to DISCHG2 at 3 to 5. Example: for TCT_CHG1 with the switch
                // unchecked, open is 1, the switch becomes checked, and position 1 of termFlag is
                // set to 1.
                when (item?.itemCode) {
                    "TCT_CHG0" -> {
                        val open =
                            if (!switchView!!.isChecked) 1 else 0
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 0,
                                open
                            )
                        return
                    }
                    "TCT_CHG1" -> {
                        val open =
                            if (!switchView!!.isChecked) 1 else 0
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 1,
                                open
                            )
                        return
                    }
                    "TCT_CHG2" -> {
                        val open =
                            if (!switchView!!.isChecked) 1 else 0
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 2,
                                open
                            )
                        return
                    }
                    "TCT_DISCHG0" -> {
                        // The discharge items toggle first and then read the switch, which gives
                        // the same new-state value as the charge items.
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 3,
                                if (switchView!!.isChecked
                                    )
                                    1
                                else
                                    0
                            )
                        return
                    }
                    "TCT_DISCHG1" -> {
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 4,
                                if (switchView!!.isChecked
                                    )
                                    1
                                else
                                    0
                            )
                        return
                    }
                    "TCT_DISCHG2" -> {
                        switchView?.isChecked = !switchView!!.isChecked
                        TQLocalConfigurationFragment.termFlag =
                            fragment.replaceAtIndex(
                                oldTerm, 5,
                                if (switchView!!.isChecked
                                    )
                                    1
                                else
                                    0
                            )
                        return
                    }
                }
                val dataList: MutableList<Any> =
                    ArrayList()
                dataList.clear()
                // The list holds NumberDataDTO key and value pairs, with two entries for T330 and
                // one for any other code.
                if (item.actCode == "T330") {
                    // T330 is written together with the T339 power limit
                    val authData = BleCmdBean.NumberDataDTO()
                    authData.k = "T339"
                    // T339 gets 0 when the switch is unchecked and limitPower otherwise, which
                    // includes the case where switchView is null.
                    authData.v =
                        if (switchView?.isChecked == false) {
                            0
                        } else {
                            TQLocalConfigurationFragment.limitPower.safeToInt()
                        }
                    dataList.add(authData)

                    val isChecked =
                        BleCmdBean.NumberDataDTO()
                    isChecked.k = item.actCode
                    // T330 always gets onVal, whatever the switch state is.
                    isChecked.v = item.onVal.toInt()
                    dataList.add(isChecked)
                } else {
                    val actData =
                        BleCmdBean.NumberDataDTO()
                    actData.k = item?.actCode
                    switchView?.run {
                        // The value sent is the opposite of the current state, offVal when the
                        // switch is on and onVal when it is off; with a null switchView, v is not
                        // assigned here.
                        actData.v =
                            if (isChecked) item.offVal.toInt() else item.onVal.toInt()
                    }
                    dataList.add(actData)
                }
                // Wraps the pairs into one write command string with fixed arguments, which is
                // sent as bytes below.
                val writeCmd =
                    BleCmdUtils.getWriteCmd(
                        "local",
                        "10001",
                        "3",
                        dataList
                    )
                // val1 is the same target value that non-T330 items send, and it is passed to
                // setWriteCmd with the command; switchView!! throws when the view is null.
                val val1 =
                    if (switchView!!.isChecked) item.offVal else item.onVal
                // The switch is not toggled in this branch. The view is handed to
                // DataCheckReply with the command.
                fragment.setWriteCmd(
                    writeCmd.toByteArray(),
                    item,
                    val1,
                    DataCheckReply(
                        switchView,
                        item,
                        fragment
                    )
                )
            }
            1 -> {
                // Types 1 to 3 share one pattern: if the item code matches and the fragment's data
                // object is not null, set its open flag to "0" when the switch is on or null and
                // "1" when it is off, then submit the object with an action built from item and
                // fragment. An unmatched code or null data does nothing.
                if (item?.itemCode == "WEATHER_COM") {
                    fragment.weatherCloudData?.let {
                        it.weatherOpen =
                            if (switchView?.isChecked != false)
                                "0"
                            else
                                "1"
                        fragment.addWeather(
                            it,
                            WeatherOpenAction(item, fragment)
                        )
                    }
                }

            }
            2 -> {
                // OCTOPUS and montel_eq both edit octopusCloudData and call addOctopus; they
                // differ only in the action passed.
                if (item?.itemCode == "OCTOPUS") {
                    fragment.octopusCloudData?.let {
                        it.octopusOpen =
                            if (switchView?.isChecked != false)
                                "0"
                            else
                                "1"
                        fragment.addOctopus(
                            it,
                            OctopusQueryAction(item, fragment)
                        )
                    }
                } else if (item?.itemCode == "montel_eq") {
                    fragment.octopusCloudData?.let {
                        it.octopusOpen =
                            if (switchView?.isChecked != false)
                                "0"
                            else
                                "1"
                        fragment.addOctopus(
                            it,
                            OctopusOpenAction(item, fragment)
                        )
                    }
                }
            }
            3 -> {
                // NL_Optimize works on nlMontelEqData and its open field instead.
                if (item?.itemCode == "NL_Optimize") {
                    fragment.nlMontelEqData?.let {
                        it.open =
                            if (switchView?.isChecked != false)
                                "0"
                            else
                                "1"
                        fragment.addNLMontelData(
                            it,
                            NlMontelOpenAction(item, fragment)
                        )
                    }
                }
            }
        }
    }
}
