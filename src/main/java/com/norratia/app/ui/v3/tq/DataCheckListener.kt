/*
 * Applies a switch change once the user confirms the dialog, branching on the API type the
 * activity reports for the item. Type 0 covers device settings. The six time-slot codes only flip
 * the switch and the pending term flag locally. Any other item is sent at once through
 * setRemoteControl, with SwitchToggleAction as the callback. Types 1 to 3 write an open flag into
 * the activity's cached weather, octopus or NL montel data and submit it with a read action that
 * copies the flag back into the item. Throughout, the switch's state at confirm time is read as
 * the state before the change: unchecked means the user wants it on.
 */
package com.norratia.app.ui.v3.tq

import android.widget.Switch
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.safeToInt
import org.json.JSONObject

class DataCheckListener(
    private val activity: TqControlMenuActivity,
    private val item: DataDTO.ItemsDTO?,
    private val switch: Switch?
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        // The item is required here; a null item throws before any branch runs.
        when (activity.getApiType(item!!)) {
            // Any API type other than 0 to 3 does nothing.
            0 -> {
                // Charge/discharge time slots only toggle the switch and update the pending term flag
                when (item?.itemCode) {
                    "TCT_CHG0" -> {
                        // Flips the state: a checked switch gives 0 and becomes unchecked, and an
                        // unchecked switch gives 1 and becomes checked. The switch must be
                        // non-null for these codes.
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 0, isOpen)
                        // Returns early, so no request is sent for time slots here; the updated
                        // termFlag travels with a later request that includes it.
                        return
                    }

                    "TCT_CHG1" -> {
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 1, isOpen)
                        return
                    }

                    "TCT_CHG2" -> {
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 2, isOpen)
                        return
                    }

                    "TCT_DISCHG0" -> {
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 3, isOpen)
                        return
                    }

                    "TCT_DISCHG1" -> {
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 4, isOpen)
                        return
                    }

                    "TCT_DISCHG2" -> {
                        val isOpen = if (!switch!!.isChecked) 1 else 0
                        switch.isChecked = isOpen == 1
                        TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 5, isOpen)
                        return
                    }
                }
                // Reached only for type 0 items that are not time-slot codes.
                val itemC = item!!.itemCode
                val `object` = JSONObject()
                // T330 items always send onVal for the item. What varies is the grid power limit
                // sent alongside it.
                if (item!!.actCode == "T330") {
                    // A missing or checked switch sends the activity's limitPower as an int; an
                    // unchecked switch sends 0.
                    val limit = if (switch == null || switch.isChecked) activity.limitPower.safeToInt() else 0
                    `object`.put("GRID_PWR_LMT_SET", limit)
                    `object`.put(itemC, item!!.onVal)
                } else {
                    // Without a switch, isOpen is false, so offVal is sent.
                    val isOpen = switch != null && !switch.isChecked
                    val param = if (isOpen) item!!.onVal.toInt() else item!!.offVal.toInt()
                    `object`.put(itemC, param)
                }
                // The switch is not flipped here; SwitchToggleAction updates the item's readVal
                // and the display after the remote call.
                activity.setRemoteControl(`object`, SwitchToggleAction(switch, item, activity))
            }

            1 -> {
                if (item?.itemCode == "WEATHER_COM") {
                    // If the cached cloud data is null, nothing is sent and the switch stays as it
                    // was.
                    val cloudData = activity.weatherCloudData
                    if (cloudData != null) {
                        // The cached object is changed in place before addWeather, so the activity
                        // sees the new flag even if the request later fails.
                        cloudData.weatherOpen = if (switch != null && !switch.isChecked) "1" else "0"
                        activity.addWeather(cloudData, WeatherReadAction(item, activity))
                    }
                }
            }

            2 -> {
                if (item?.itemCode == "OCTOPUS") {
                    val cloudData = activity.octopusCloudData
                    if (cloudData != null) {
                        // OCTOPUS and montel_eq both set the same octopusOpen field. They differ
                        // only in the read action, and only OctopusReadAction goes on to query the
                        // price type.
                        cloudData.octopusOpen = if (switch != null && !switch.isChecked) "1" else "0"
                        activity.addOctopus(cloudData, OctopusReadAction(item, activity))
                    }
                } else if (item?.itemCode == "montel_eq") {
                    val octopusCloudData = activity.octopusCloudData
                    if (octopusCloudData != null) {
                        octopusCloudData.octopusOpen = if (switch != null && !switch.isChecked) "1" else "0"
                        activity.addOctopus(octopusCloudData, OctopusEqReadAction(item, activity))
                    }
                }
            }
            3 -> {
                if (item?.itemCode == "NL_Optimize") {
                    val nlMontelEqData = activity.nlMontelEqData
                    if (nlMontelEqData != null) {
                        // Uses the same rule as the other cloud toggles: "1" only when a switch
                        // exists and is unchecked, else "0".
                        nlMontelEqData.open = if (switch != null && !switch.isChecked) "1" else "0"
                        activity.addNLMontelData(nlMontelEqData, NlMontelReadAction(item, activity))
                    }
                }
            }
        }
    }
}
