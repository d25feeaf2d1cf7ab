/*
 * A callback that writes the shared IntRef's value as a decimal string into the item's readValEnd.
 * The value is read when the callback is invoked, not when it is constructed.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import kotlin.jvm.internal.Ref

internal class InputSwitchSetReadValEnd(
    private val item: DataDTO.ItemsDTO?,
    private val result: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        item?.readValEnd = result.element.toString()
    }

}
