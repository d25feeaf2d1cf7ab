/*
 * Once a reply holds an entry keyed by the item's actCode, stores the string convertDate2Time in
 * readVal.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class StartTimeReplyCallback(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        // The presence of the key is enough; the entry's value is not compared.
        it.data.indexOfFirst { x -> x.k == itemData?.actCode }.let { tx ->
            if (tx >= 0) {
                itemData?.readVal = convertDate2Time
            }
        }
    }
}
