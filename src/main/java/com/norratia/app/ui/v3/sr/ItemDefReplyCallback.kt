/*
 * Handles the reply to writing a picked option: the value at index options1 of itemDefs.element
 * becomes the item's readVal, and the fragment's display is refreshed.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

internal class ItemDefReplyCallback(
    private val data:  InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs:  Ref.ObjectRef<List< ItemDefValBean>>,
    private val options1: Int,
    private val fragment: SRInvertConfigFragment
) : (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        // readVal changes only when an entry keyed by actCode is present; the value inside that
        // entry is not checked.
        it.data.indexOfFirst { itx -> itx.k == data?.actCode }.let { idx ->
            if (idx >= 0) {
                data?.apply { readVal = itemDefs.element[options1].value }
            }
        }
        // R173 also updates the shared work-mode value, only when the reply carries the item's key.
        if ("R173" == data?.actCode && it.data.any { itx -> itx.k == data?.actCode }) {
            SRInvertConfigFragment.setWorkModeCmb(itemDefs.element[options1].value)
        }
        // This runs whether or not the key was found in the reply.
        fragment.updateDisplayData()
    }
}
