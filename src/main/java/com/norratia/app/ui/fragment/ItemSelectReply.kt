/*
 * Handles the reply to a picker selection write. When the reply echoes the item's actCode, readVal
 * becomes the chosen option's value. A branch on the actCode then refreshes dependent state. The
 * P651, P527 and L034 items update shared companion fields or post EventBus messages before
 * redrawing. P497 recomputes the P652 row and only notifies the adapter, and every other item just
 * redraws.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.MessageEvent
import com.norratia.app.utils.safeToInt
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class ItemSelectReply(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<MutableList<ItemDefValBean>>,
    private val options1: Int,
    private val fragment: InvertConfigFragment
) : (com.norratia.app.bean.BleCmdBean) -> Unit {
    override fun invoke(reply: com.norratia.app.bean.BleCmdBean) {
        // itemDefs is an ObjectRef, so element is read at reply time, not when the handler was
        // built; options1 must be a valid index into it.
        if ((reply.data.indexOfFirst { it.k == itemsDto?.actCode }) >= 0) {
            itemsDto?.readVal = itemDefs.element[options1].value
        }
        if ("P651" == itemsDto?.actCode) {
            val value = itemDefs.element[options1].value
            // workModeCmb is a companion field, so every InvertConfigFragment instance sees the
            // new mode. It is set only when the reply echoes the key.
            if (reply.data.any { it.k == itemsDto?.actCode }) InvertConfigFragment.workModeCmb = value
            fragment.updateDisplayData()
        } else if ("P527" == itemsDto?.actCode) {
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GridSettingChanged, null))
            fragment.updateDisplayData()
        } else if ("L034" == itemsDto?.actCode) {
            // Option value "3" maps meterType to 1; any other value maps it to 0.
            LocalConfigurationFragment.meterType = if (itemDefs.element[options1].value == "3") 1 else 0
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleNotifyMeterType, null))
            fragment.updateDisplayData()
        } else if ("P497" == itemsDto?.actCode) {
            // Refresh the P652 item from the current limit power
            var limitIndex = -1
            for ((index, dto) in fragment.invertDatas.withIndex()) {
                if (dto.actCode == "P652") {
                    limitIndex = index
                    break
                }
            }
            if (limitIndex >= 0) {
                var value =
                    LocalConfigurationFragment.limitPower.safeToInt()
                // Example: limitPower "900" with restrictMode "2" gives 300; integer division
                // drops remainders, so "1000" gives 333.
                if (LocalConfigurationFragment.restrictMode == "2") {
                    value /= 3
                }
                fragment.invertDatas[limitIndex].readVal = value.toString()
            }
            fragment.invertAdapter?.notifyDataChanged()
        } else {
            fragment.updateDisplayData()
        }
    }
}
