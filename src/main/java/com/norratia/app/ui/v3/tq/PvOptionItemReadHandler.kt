/*
 * Confirms a PV option write from its BLE reply and only then copies the sent value into the
 * item's readVal.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * PV 选项命令回复回调（处理 Item 行）
 *
 * 在回复中查找匹配 actCode 的 k；找到且 v=="0" 时设置 readVal=dataDto.v。
 */
class PvOptionItemReadHandler(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val dataDto: BleCmdBean.DataDTO
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        val idx = reply.data.indexOfFirst { k ->
            k.k == itemsDto.actCode
        }
        // Here v is a status code rather than the stored value, so readVal comes from dataDto.
        if (idx >= 0 && reply.data[idx].v == "0") {
            itemsDto.readVal = dataDto.v
        }
    }
}
