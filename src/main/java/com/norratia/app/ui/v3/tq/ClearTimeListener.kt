/*
 * Clears one charge or discharge time slot once the user confirms the dialog. It builds a single
 * JSON request holding a fixed reset value for the chosen slot plus the shared term flag. It sends
 * the request through the activity's setRemoteControl, with ClearTimeConfirmAction as the callback
 * that refreshes the display. The slot's position in TqControlMenuActivity.termFlag is zeroed
 * before the request is built, so the flag sent reflects the cleared slot.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import org.json.JSONObject

class ClearTimeListener(
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val list: MutableList<Int?> = ArrayList()
        val `object` = JSONObject()
        // A null item or an unlisted itemCode matches no branch, so the request still goes out
        // carrying only the term flag entry.
        when (item?.itemCode) {
            "TCT_CHG0" -> {
                // All three charge codes share one literal, and the three discharge codes share
                // another that differs only in its first element.
                `object`.put(item?.itemCode, "[1,0,\"0\",\"0000\",\"0000\"]")
                // Each code maps to a fixed position in termFlag: CHG0 to CHG2 take 0 to 2, and
                // DISCHG0 to DISCHG2 take 3 to 5.
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 0, 0)
            }

            "TCT_CHG1" -> {
                `object`.put(item?.itemCode, "[1,0,\"0\",\"0000\",\"0000\"]")
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 1, 0)
            }

            "TCT_CHG2" -> {
                `object`.put(item?.itemCode, "[1,0,\"0\",\"0000\",\"0000\"]")
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 2, 0)
            }

            "TCT_DISCHG0" -> {
                `object`.put(item?.itemCode, "[2,0,\"0\",\"0000\",\"0000\"]")
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 3, 0)
            }

            "TCT_DISCHG1" -> {
                `object`.put(item?.itemCode, "[2,0,\"0\",\"0000\",\"0000\"]")
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 4, 0)
            }

            "TCT_DISCHG2" -> {
                `object`.put(item?.itemCode, "[2,0,\"0\",\"0000\",\"0000\"]")
                TqControlMenuActivity.termFlag = activity.replaceAtIndex(TqControlMenuActivity.termFlag, 5, 0)
            }
        }
        // This entry is added after the switch so that it carries the flag value just updated for
        // this slot.
        `object`.put(TqControlMenuActivity.termCode, TqControlMenuActivity.termFlag)
        activity.setRemoteControl(`object`, ClearTimeConfirmAction(activity))
    }
}
