/*
 * When invoked, stores the socArray entries joined by commas as readVal, so ["10","90"] becomes
 * "10,90".
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

class InputSocArrayUpdate(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val socArray: List<String>
) : () -> Unit {
    override fun invoke() {
        item.readVal = socArray.joinToString(",")
    }

}
