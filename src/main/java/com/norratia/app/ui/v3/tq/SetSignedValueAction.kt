/*
 * Turns a direction index and a magnitude into a signed readVal string. Index 0 gives the positive
 * absolute value, and any other index gives the negative one.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.math.abs

/**
 * 根据方向与绝对值设置 readVal
 */
class SetSignedValueAction(
    private val itemsDTO: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val options1: Int,
    private val value: Float
) : () -> Unit {
    override fun invoke() {
        // Example: value -2.5 gives "2.5" with options1 0 and "-2.5" with options1 1.
        itemsDTO.readVal = if (options1 == 0) {
            abs(value).toString()
        } else {
            (-abs(value)).toString()
        }
    }
}
