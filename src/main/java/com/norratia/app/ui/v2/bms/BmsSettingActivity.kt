/*
 * Runs one BLE session with the battery passed in the intent. initViews strips the serial into the
 * companion's dtuSN and uses it to choose between one tab and two. The first onResume starts the
 * connection, and the step callbacks are forwarded to the pages as EventBus events. onDestroy
 * disconnects, releases the manager and clears dtuSN, so dtuSN holds a serial only while this
 * screen exists.
 */
package com.norratia.app.ui.v2.bms

import androidx.fragment.app.FragmentPagerAdapter
import com.dylanc.viewbinding.binding
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.BmsSettingPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ActivityLocalSettingBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.Utils
import org.greenrobot.eventbus.EventBus

/**
 * 电池本地设置: the BLE session with one battery. A high-voltage battery gets only the
 * configuration tab; the others get configuration and data. The pages learn of the connection
 * through BmsBleConnected / BmsBleDisconnected.
 */
class BmsSettingActivity : BaseActivity(R.layout.activity_local_setting, true) {
    private val binding: ActivityLocalSettingBinding by binding()

    private var bmsDevice: BleDevice? = null

    override fun initViews() {
        super.initViews()
        // If the extra is missing, bmsDevice stays null, dtuSN becomes an empty string and no
        // connection is ever attempted.
        bmsDevice = intent.getParcelableExtra(BatteryConfigActivity.BATTERY_LOGGER_KEY)
        // "HC:L1011234" and "SN:L1011234" both give "L1011234".
        dtuSN = bmsDevice?.name?.replaceFirst("HC:", "")?.replaceFirst("SN:", "") ?: ""
        // Derived from the stripped serial. The same flag sizes both the pager adapter and the tab
        // list below.
        val isHighBms = Utils.isHighBmsFromSN(dtuSN)

        // The adapter gets isHighBms so that its page count matches the one or two tabs built
        // next. Tab positions are used directly as pager indexes in addActions.
        binding.viewPager.adapter = BmsSettingPagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, isHighBms
        )
        // The configuration tab is always first, at position 0. The data tab is appended only for
        // batteries that are not high-voltage, which gives it position 1.
        val tabs = arrayListOf<CustomTabEntity>(MainActivity.TabEntity(getString(R.string.my_setting)))
        if (!isHighBms) {
            tabs.add(MainActivity.TabEntity(getString(R.string.data)))
        }
        binding.commonTabLayout.setIconVisible(false)
        binding.commonTabLayout.setTabData(tabs)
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
        // With a null device nothing connects, and the pages never receive a connected or
        // disconnected event.
        bmsDevice?.let {
            EssBleManager.instance.joyConfig(it, object : EssBleManager.OnConfigListener {
                override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                    super.onDeviceConfigStepChanged(step)
                    when (step) {
                        DeviceBindStep.BleConnected -> EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.Type.BmsBleConnected, null))

                        // A failed connection is reported with the same event the pages get for a
                        // disconnect.
                        DeviceBindStep.BleConnectFailed -> EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.Type.BmsBleDisconnected, null))

                        else -> {}
                    }
                }
            }, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The link is closed before the shared manager is released. bmsDevice belongs to this
        // instance, so only the static dtuSN needs clearing.
        EssBleManager.instance.disconnectDevice()
        EssBleManager.instance.release()
        dtuSN = null
    }

    companion object {
        /** Serial of the battery logger of the open session, without its "HC:"/"SN:" prefix. */
        var dtuSN: String? = null
    }
}
