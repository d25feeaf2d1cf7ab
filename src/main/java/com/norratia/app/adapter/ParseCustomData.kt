package com.norratia.app.adapter

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * Turns config groups into the rows of InvertConfigGroupAdapter: each entry of a group becomes one
 * adapter group holding that entry's items, in order.
 */
object ParseCustomData {
    @JvmStatic
    fun parseCustomData(groups: List<InvertsConfigTreeData.DataDTO.GroupDTO>): MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>> =
        groups.flatMapTo(mutableListOf()) { group -> group.items.map { it.items } }

    @JvmStatic
    @JvmName("parseUIGroups")
    fun parseCustomData(groups: MutableList<UIGroup>): MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>> =
        groups.mapTo(mutableListOf()) { it.items }
}
