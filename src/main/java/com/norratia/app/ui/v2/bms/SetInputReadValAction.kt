/*
 * Callback that stores the entered text as the item's readVal when invoked.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO

/**
 * 设置输入读取值操作
 */
internal class SetInputReadValAction(
    private val data: ItemsDTO?,
    private val inputStr: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
