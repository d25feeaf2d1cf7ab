/*
 * Once a reply holds an entry keyed by the item's actCodeEnd, stores the string convertDate2Time
 * in readValEnd.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class EndTimeReplyCallback(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        // The presence of the key is enough; the entry's value is not compared.
        it.data.indexOfFirst { x -> x.k == itemData?.actCodeEnd }.let { tx ->
            if (tx >= 0) {
                itemData?.readValEnd = convertDate2Time
            }
        }
    }
}
