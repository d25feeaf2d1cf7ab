/*
 * Click handler that, unless the item is marked disabled, copies readVal and readValEnd from the
 * adapter's itemSRCache back onto the item and onto each structure entry by the same index. It
 * then redraws the whole list and reports the item to the listener's onClearTime.
 */
package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 清除时间点击事件
 */
internal class ClearTimeClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter) :(View)->Unit {

    override fun invoke(it: View) {
        // A null itemData also passes, since null != true, so the listener can receive null.
        if (itemData?.isDisable != true) {
            //清除配置，还原到原来的数据结构
            try {
                itemData?.readVal = adapter.itemSRCache?.readVal
                itemData?.readValEnd = adapter.itemSRCache?.readValEnd
                // If a cached lookup throws, the catch below swallows it, so earlier entries stay
                // restored and later ones stay unchanged.
                itemData?.structure?.forEachIndexed { index, structureDTO ->
                    structureDTO.readVal = adapter.itemSRCache?.structure?.get(index)?.readVal
                    structureDTO.readValEnd = adapter.itemSRCache?.structure?.get(index)?.readValEnd
                }
            } catch (e: Exception) {
            }
            // This runs even when the restore threw partway.
            adapter.notifyDataSetChanged()
            (adapter.onItemClickListener)?.onClearTime(itemData)
        }
    }
}
