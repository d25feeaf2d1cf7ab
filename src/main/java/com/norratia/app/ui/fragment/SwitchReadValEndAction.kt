/*
 * Stores the shared IntRef's value as text in the item's readValEnd, reading it at call time
 * rather than at construction.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.jvm.internal.Ref

internal class SwitchReadValEndAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val result: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        data?.readValEnd = result.element.toString()
    }
}
