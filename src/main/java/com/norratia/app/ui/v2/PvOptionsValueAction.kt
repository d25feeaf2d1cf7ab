/*
 * Stores the value's magnitude as positive for option 0 and negative for any other option; e.g.
 * -3.5 gives "3.5" or "-3.5".
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.math.abs

// 按所选选项写入正值或负值
class PvOptionsValueAction(
    private val itemsDTO: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val options1: Int,
    private val value: Float
) : () -> Unit {
    override fun invoke() {
        itemsDTO.readVal = if (options1 == 0) abs(value).toString() else (-abs(value)).toString()
    }
}
