/*
 * Writes the chosen option's value into readVal; action code P497 then reloads realtime data and
 * every other code refreshes the display.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

// 选项选择后写入 readVal 并刷新
class PvOptionsUpdateAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<List<ItemDefValBean>>,
    private val options1: Int,
    private val activity: ControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        data?.readVal = itemDefs.element[options1].value
        // 判断需要更新的数据
        if ("P651" == data?.actCode) {
            activity.updateDisplayData()
        } else if ("P527" == data?.actCode) {
            activity.updateDisplayData()
        } else if (data!!.actCode == "P497") {
            activity.loadInverterRealtimeData() // 重新加载数据
        } else {
            activity.updateDisplayData()
        }
    }
}
