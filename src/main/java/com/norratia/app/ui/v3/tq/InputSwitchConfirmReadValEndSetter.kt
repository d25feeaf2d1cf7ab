/*
 * Stores the shared IntRef's value as text in the item's readValEnd, reading it at call time so
 * later changes count.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.jvm.internal.Ref

private class InputSwitchConfirmReadValEndSetter(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val result: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() {
        data?.readValEnd = result.element.toString()
    }
}
