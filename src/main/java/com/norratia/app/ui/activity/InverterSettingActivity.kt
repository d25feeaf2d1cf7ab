/*
 * Runs one BLE session with the inverter passed in the intent and shows its settings and data
 * tabs. initViews stores the device and its SR/TQ series flags in the companion, then builds the
 * pager and tabs from the device name. The first onResume starts the connection, and the step
 * callbacks become EventBus events for the pages. onDestroy disconnects, releases the manager and
 * clears the companion fields, so they describe an inverter only between initViews and onDestroy.
 */
package com.norratia.app.ui.activity

import androidx.fragment.app.FragmentPagerAdapter
import com.dylanc.viewbinding.binding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.InverterSettingPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ActivityLocalSettingBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.fragment.InverterSettingFragment
import com.norratia.app.utils.Utils
import org.greenrobot.eventbus.EventBus

/**
 * 逆变器本地设置: the BLE session with one inverter. The configuration and data tabs come from
 * InverterSettingPagerAdapter by the inverter's series; their pages learn of the connection
 * through InverterBleConnected / InverterBleDisconnected.
 */
class InverterSettingActivity : BaseActivity(R.layout.activity_local_setting, true) {
    private val binding: ActivityLocalSettingBinding by binding()

    override fun initViews() {
        super.initViews()
        // Stored in the companion before the pager is built. If the extra is missing it stays
        // null, the serial falls back to an empty string and connectBleDevice does nothing.
        inverterDevice = intent.getParcelableExtra(InverterSettingFragment.kInverterDevice)
        val loggerSN = inverterDevice?.name ?: ""
        // Both flags come from the same name string the pager adapter gets. They stay set until
        // onDestroy resets them for the next session.
        isSRInverter = Utils.isSRInvertFromSN(loggerSN)
        isTqInverter = Utils.isTQInvertFromSN(loggerSN)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches the
        // resumed state.
        binding.viewPager.adapter = InverterSettingPagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, loggerSN
        )
        binding.commonTabLayout.setIconVisible(false)
        // The tab order has to match the adapter's page order, because addActions uses a tab's
        // position directly as the pager index.
        binding.commonTabLayout.setTabData(
            arrayListOf(
                MainActivity.TabEntity(getString(R.string.my_setting)),
                MainActivity.TabEntity(getString(R.string.data))
            )
        )
    }

    override fun addActions() {
        super.addActions()
        binding.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private var isFirstLoad = true
    override fun onResume() {
        super.onResume()
        // Connects once, after the pages are registered for the connection events.
        if (isFirstLoad) {
            isFirstLoad = false
            connectBleDevice()
        }
    }

    private fun connectBleDevice() {
        inverterDevice?.let {
            // Of the steps reported here, only BleConnected and BleConnectFailed become events;
            // every other step is ignored.
            EssBleManager.instance.joyConfig(it, object : EssBleManager.OnConfigListener {
                override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                    super.onDeviceConfigStepChanged(step)
                    when (step) {
                        DeviceBindStep.BleConnected -> EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.Type.InverterBleConnected, null))

                        DeviceBindStep.BleConnectFailed -> EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.Type.InverterBleDisconnected, null))

                        else -> {}
                    }
                }
            }, true)
        }
    }

    /**
     * Ends the session: the link is dropped and the statics describing the inverter are reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The link is closed first and the shared manager released after it. The companion fields
        // are cleared last, so the next session starts with null and false.
        EssBleManager.instance.disconnectDevice()
        EssBleManager.instance.release()
        inverterDevice = null
        isSRInverter = false
        isTqInverter = false
    }

    companion object {
        /** The inverter of the open session, as scanned. */
        var inverterDevice: BleDevice? = null
        var isTqInverter = false
        var isSRInverter = false
    }
}
