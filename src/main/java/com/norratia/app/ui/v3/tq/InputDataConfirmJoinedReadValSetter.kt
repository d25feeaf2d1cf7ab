/*
 * Writes the list into the item's readVal joined by commas, so ["20","80"] becomes "20,80".
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

private class InputDataConfirmJoinedReadValSetter(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val socArray: List<String>
) : Function0<Unit> {
    override fun invoke() {
        data.readVal = socArray.joinToString(",")
    }
}
