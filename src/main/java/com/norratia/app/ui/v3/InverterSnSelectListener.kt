/*
 * Handles a pick from the inverter SN switch list by recording the chosen position in
 * StationHomeFragment's shared currentDeviceIndex. It then updates the fragment's header icons and
 * SN text, plays a short refresh animation, recomputes the AI tab outside the pro environment,
 * reloads the energy chart for the SN, and dismisses the popup. The popup is read from
 * workModePop.element only at click time, so a popup stored there after construction is the one
 * dismissed.
 */
package com.norratia.app.ui.v3

import android.view.View
import com.norratia.app.R
import com.norratia.app.adapter.SwitchInverterSnAdapter
import com.norratia.app.bean.DeviceProfile
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentDeviceIndex
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToInt
import com.norratia.app.enums.AppEnv
import kotlin.jvm.internal.Ref

//逆变器设备切换菜单
class InverterSnSelectListener(
    private val fragment: StationHomeFragment,
    private val workModePop: Ref.ObjectRef<CustomPopWindow?>
) :
    SwitchInverterSnAdapter.OnItemClickListener {
    override fun onItemClick(device: DeviceProfile, postion: Int) {
        currentDeviceIndex = postion
        //设置主从机的SN显示
        //1.当前的逆变是不是主机
        if (device.parallel == "master") {
            // A master device shows the master icon, the slave marker and a count text built as
            // the slave label, a colon, then slaveCount passed through safeToInt.
            fragment.binding?.ivMaster?.visibility = View.VISIBLE
            fragment.binding?.ivMaster?.setImageResource(R.mipmap.ic_device_master)
            fragment.binding?.ivSlave?.visibility = View.VISIBLE
            fragment.binding?.tvSlaveCount?.visibility = View.VISIBLE
//            开始设置从机的数量。
            fragment.binding?.tvSlaveCount?.text = "${fragment.getString(R.string.slave)}:${
                device.slaveCount.safeToInt()
            }"
        } else {
            // Any other parallel value, null included, keeps ivMaster visible but swaps in the
            // plain inverter icon and hides both slave views.
            fragment.binding?.ivMaster?.visibility = View.VISIBLE
            fragment.binding?.ivMaster?.setImageResource(R.mipmap.ic_device_inv)
            fragment.binding?.ivSlave?.visibility = View.GONE
            fragment.binding?.tvSlaveCount?.visibility = View.GONE
        }
        // Binding is nullable, so each of these view updates is silently skipped when it is null.
        fragment.binding?.tvDeviceSn?.text = "SN: ${device.sn}"
        // Plays the refresh animation only and finishes it after 1000 ms, instead of running a
        // real pull-to-refresh.
        fragment.binding?.smartRefresh?.autoRefreshAnimationOnly()
        fragment.binding?.smartRefresh?.finishRefresh(1000)
        // In the pro environment tabAi is left as it was; elsewhere it is recomputed for every
        // pick.
        if (EssSpHelp.getAppEnv() != AppEnv.pro) {
            //判断当前选择的逆变器是否是三相逆变器
            //如果是3相逆变器（SN判断）、国家为GB 并且supplier = 1
            val threePhaseInv =
                (Utils.isThreePhaseInvertFromDeviceSN(device.sn) &&
                        "GB".equals(EssSpHelp.getUserInfo().belongingCountryCode,
                            true) && device.supplier == "1")
            // Example: a three-phase SN, country code "gb" (matched ignoring case) and supplier
            // "1" gives VISIBLE, while supplier "2" or a null country code gives GONE.
            fragment.binding?.tabAi?.visibility = if (threePhaseInv) View.VISIBLE else View.GONE
        }
        fragment.loadHomeEnergyChart(device.sn)
        // Runs last, after all views are updated, and does nothing while element is null.
        workModePop.element?.dissmiss()
    }
}
