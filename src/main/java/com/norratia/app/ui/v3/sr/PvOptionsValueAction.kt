/*
 * Stores value as readVal with its sign set by the picker index: 0 gives the magnitude and any
 * other index gives its negative, so 2.5 with index 1 becomes "-2.5".
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.math.abs

internal class PvOptionsValueAction(
    private val itemsDTO: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val options1: Int,
    private val value: Float,
) : () -> Unit {
    override fun invoke() {
        itemsDTO.readVal = if (options1 == 0) {
            abs(value).toString()
        } else {
            (-abs(value)).toString()
        }
    }
}
