/*
 * Writes the IntRef's value as it is at invoke time, not at construction, to readValEnd as text,
 * so 3 becomes "3".
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.jvm.internal.Ref

class InputSwitchReadValEnd(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val result: Ref.IntRef,
    ) : () -> Unit {
    override fun invoke() {
        item?.readValEnd = result.element.toString()
    }

}
