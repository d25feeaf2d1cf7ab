/*
 * Leaner SN switch handler that only stores the picked position in currentDeviceIndex, shows the
 * SN, reloads the energy chart for it and dismisses the popup held in workModePop. It leaves the
 * master/slave icons, the refresh animation and the AI tab untouched.
 */
package com.norratia.app.ui.v3

import com.norratia.app.adapter.SwitchInverterSnAdapter
import com.norratia.app.bean.DeviceProfile
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentDeviceIndex
import com.norratia.app.ui.widgets.CustomPopWindow
import kotlin.jvm.internal.Ref

//逆变器设备切换菜单
class InverterSnSimpleListener(
    private val fragment: StationHomeFragment,
    private val workModePop: Ref.ObjectRef<CustomPopWindow?>
) :
    SwitchInverterSnAdapter.OnItemClickListener {
    override fun onItemClick(device: DeviceProfile, postion: Int) {
        currentDeviceIndex = postion
        fragment.binding?.tvDeviceSn?.text = "SN: ${device.sn}"
        fragment.loadHomeEnergyChart(device.sn)
        workModePop.element?.dissmiss()
    }
}
