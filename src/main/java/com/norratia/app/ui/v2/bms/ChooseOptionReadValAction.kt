/*
 * Deferred action that copies the chosen option's value into the item's readVal.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.bean.ItemDefValBean

/**
 * 设置选项读取值操作
 */
internal class ChooseOptionReadValAction(
    private val data: ItemsDTO?,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int
) : () -> Unit {
    override fun invoke() {
        // itemDefs is indexed only when data is non-null.
        data?.readVal = itemDefs[options1].value
    }
}
