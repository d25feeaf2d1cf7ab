/*
 * Callback for addWeather that copies the cached weather open flag into the item's readVal before
 * refreshing the display.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class WeatherReadAction(
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        item?.readVal = activity.weatherCloudData?.weatherOpen
        activity.updateDisplayData()
    }
}
