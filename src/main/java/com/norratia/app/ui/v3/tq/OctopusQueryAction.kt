/*
 * Does the same readVal copy and refresh as OctopusOpenAction, then queries the price type only
 * when octopusOpen equals "1". Any other value, or missing cloud data, skips the query.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 更新 readVal 为 octopusOpen 并刷新显示；octopusOpen 为 "1" 时查询价格类型。
 */
internal class OctopusQueryAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : Function0<Unit> {
    override fun invoke() {
        itemData?.let { it.readVal = fragment.octopusCloudData?.octopusOpen }
        fragment.updateDisplayData()
        if (fragment.octopusCloudData?.octopusOpen == "1") {
            fragment.queryPriceType()
        }
    }
}
