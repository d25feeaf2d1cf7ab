/*
 * Copies weatherOpen from the fragment's weatherCloudData into readVal, writing null when that
 * data is absent. The refresh still runs when the item is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 更新 readVal 为天气云数据的开启状态并刷新显示。
 */
internal class WeatherOpenAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : Function0<Unit> {
    override fun invoke() {
        itemData?.let { it.readVal = fragment.weatherCloudData?.weatherOpen }
        fragment.updateDisplayData()
    }
}
