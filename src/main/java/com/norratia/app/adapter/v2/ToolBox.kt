/*
 * Lists the local-configuration tools; each carries the string resource id that ToolListAdapter
 * shows as the tool's title.
 */
package com.norratia.app.adapter.v2

import com.norratia.app.R

enum class ToolBox(val titleId: Int = 0) {
    InverterLocalConfig(
        R.string.inverter_local_configuration
    ),
    BatteryLocalConfig(R.string.battery_local_configuration),
    ChargerLocalConfig(R.string.charger_local_configuration),
    MeterLocalConfig(R.string.meter_local_configuration)
}
