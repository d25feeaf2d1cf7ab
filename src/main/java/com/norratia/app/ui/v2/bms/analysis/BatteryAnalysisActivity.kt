/*
 * Shows one battery's detail screen: the serial number and three tabs (real time, history,
 * statistics) backed by a pager, plus a remote-control button. `initViews` reads the device fields
 * from the launching Intent, decides whether the button is enabled and builds the pager.
 * `addActions` then wires the handlers, which read those same fields. So the fields must be filled
 * before any click can be handled.
 */
package com.norratia.app.ui.v2.bms.analysis

import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.BatteryDetailPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityBatteryAnalysisBinding
import com.norratia.app.ui.v2.bms.BmsControlMenuActivity
import com.norratia.app.ui.v2.bms.BmsRemoteControlActivity
import com.norratia.app.utils.clickWithLimit
import kotlin.comparisons.compareBy

class BatteryAnalysisActivity : BaseActivity(R.layout.activity_battery_analysis) {

    /**
     * The first access inflates the layout and calls `setContentView`, so the view appears only
     * once something touches `binding`, which `initViews` does. The `ViewDataBinding` check gives
     * data-binding layouts this activity as lifecycle owner so their bound observables update.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBatteryAnalysisBinding.inflate(layoutInflater).also {

            setContentView(it.root)
            val viewBinding: ViewBinding = it
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }

    /**
     * Missing extras fall back to empty strings, so every equality check against "1" or "2" below
     * is simply false rather than failing on null.
     */
    private var bmsSN = ""
    private var bmsType = ""
    private var devModel = ""
    private var deviceId = ""
    private var devStatus = ""
    private var softwareVer = ""


    override fun initViews() {
        super.initViews()
        bmsSN = intent.getStringExtra("bmsSN") ?: ""
        bmsType = intent.getStringExtra("bmsType") ?: ""
        devModel = intent.getStringExtra("devModel") ?: ""
        deviceId = intent.getStringExtra("deviceId") ?: ""
        devStatus = intent.getStringExtra("devStatus") ?: ""
        softwareVer = intent.getStringExtra("softwareVer") ?: ""

        // Only an online device (`devStatus` "1") can enable the button. Within that case, only
        // low-voltage packs with `devModel` "1" also need firmware of at least 1.0.16. Every other
        // online case is enabled, and offline is always disabled with the shadow background.
        if (devStatus == "1") {
            if (bmsType == "1") { //低压
                if (devModel == "1") {
                    if (compareLeastVersion(softwareVer)) {
                        binding.remoteControl.isEnabled = true
                        binding.remoteControl.setBackgroundResource(R.drawable.shape_darkble_solid_12)
                    } else {
                        binding.remoteControl.isEnabled = false
                        binding.remoteControl.setBackgroundResource(R.drawable.shape_shadow_solid_12)
                    }
                } else {
                    binding.remoteControl.isEnabled = true
                    binding.remoteControl.setBackgroundResource(R.drawable.shape_darkble_solid_12)
                }
            } else {
                binding.remoteControl.isEnabled = true
                binding.remoteControl.setBackgroundResource(R.drawable.shape_darkble_solid_12)
            }
        } else {
            binding.remoteControl.isEnabled = false
            binding.remoteControl.setBackgroundResource(R.drawable.shape_shadow_solid_12)

        }
        binding.tvSn.text = "SN: $bmsSN"
        binding.segmentTab.setTabData(
            arrayOf(
                getString(R.string.real_time),
                getString(R.string.history),
                getString(R.string.statistics)
            )
        )
        // A limit of 3 matches the three tab titles set above.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = BatteryDetailPagerAdapter(
            supportFragmentManager,
            1, bmsSN, bmsType, devModel
        )


    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.remoteControl.clickWithLimit {
            // Low voltage opens the cloud-config menu and high voltage opens remote control
            // flagged `isHighBms`. Any other `bmsType` makes the click do nothing.
            if (bmsType == "1") { //低压
                startActivity(Intent(this, BmsControlMenuActivity::class.java).apply {
                    putExtra("title", getString(R.string.battery_cloud_config))
                    putExtra("sn", bmsSN)
                    putExtra("deviceId", deviceId)
                })
            } else if (bmsType == "2") { //高压
                startActivity(Intent(this, BmsRemoteControlActivity::class.java).apply {
                    putExtra("sn", bmsSN)
                    putExtra("deviceId", deviceId)
                    putExtra("isHighBms", true)
                })
            }
        }
        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Selecting a tab moves the pager to the same index, which relies on tab order
                // matching page order.
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    // True when the given version is at least 1.0.16 (the smallest of both is 1.0.16).
    private fun compareLeastVersion(version: String): Boolean {
        try {
            val pattern = "\\d+\\.\\d+.\\d+"
            val s2 = "1.0.16"
            // Each string is reduced to its first x.y.z match as a list of ints. No match gives
            // null, which makes `requireNoNulls` throw, and that is caught as false.
            val versions = listOf(version, s2).map { s ->
                Regex(pattern).find(s)?.value?.split(".")
                    ?.map { it.toInt() }
            }
            val versionsSort = versions.requireNoNulls().sortedWith(compareBy({ it[0] }, { it.getOrNull(1) }, { it.getOrNull(2) }))
            // After sorting, the first entry is the smaller version. For example, "2.1.3" sorts
            // after [1,0,16], giving true, while "1.0.9" sorts first, giving false.
            return versionsSort[0].joinToString(".") == "1.0.16"
        } catch (e: Exception) {
            return false
        }
    }
}
