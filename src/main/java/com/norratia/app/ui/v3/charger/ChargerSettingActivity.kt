package com.norratia.app.ui.v3.charger

import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONObject
import com.dylanc.viewbinding.binding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.ChargerSettingPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ActivityLocalSettingBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * 充电桩本地设置: the BLE session with one EV charger, with the control and data tabs of
 * ChargerSettingPagerAdapter. The pages learn of the connection through BmsBleConnected /
 * BmsBleDisconnected.
 */
class ChargerSettingActivity : BaseActivity(R.layout.activity_local_setting, true) {
    private val binding: ActivityLocalSettingBinding by binding()

    private var chargerDevice: BleDevice? = null

    override fun initViews() {
        super.initViews()
        chargerDevice = intent.getParcelableExtra(ChargersConfigActivity.CHARGER_LOGGER_KEY)
        dtuSN = chargerDevice?.name?.replaceFirst("HC:", "")?.replaceFirst("SN:", "") ?: ""
        readDataJSONObj = JSONObject()

        binding.viewPager.adapter = ChargerSettingPagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        binding.commonTabLayout.setIconVisible(false)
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

    /**
     * The charger counts as connected once its login is answered (BleConnected).
     */
    private fun connectBleDevice() {
        chargerDevice?.let {
            EssBleManager.instance.joyConfig(it, object : EssBleManager.OnConfigListener {
                override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                    super.onDeviceConfigStepChanged(step)
                    when (step) {
                        DeviceBindStep.BleConnected -> EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.Type.BmsBleConnected, null))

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
        EssBleManager.instance.disconnectDevice()
        EssBleManager.instance.release()
        dtuSN = null
        readDataJSONObj = null
    }

    companion object {
        /** Serial of the charger of the open session, without its "HC:"/"SN:" prefix. */
        var dtuSN: String? = null

        /** Values written in this session, by item id, so the pages show them before a re-read. */
        var readDataJSONObj: JSONObject? = null
    }
}
