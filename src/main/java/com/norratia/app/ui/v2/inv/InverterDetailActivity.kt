/*
 * Shows one inverter's detail screen. initViews copies the launch extras into the private serial
 * fields and the companion-object properties. It then titles a three-tab segment control, builds
 * the pager adapter with both serials, and sets the remote-control button's visibility and enabled
 * state. addActions wires the back, remote-control and tab clicks, and the remote-control click
 * sends whatever initViews stored. The companion properties live at class level, so they hold the
 * most recently initialised instance's values until onDestroy blanks them, except realWorkMode.
 */
package com.norratia.app.ui.v2.inv

import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.InverterDetailPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.databinding.ActivityInverterDetailBinding
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.utils.clickWithLimit

/**
 * 逆变器详情页面
 */
class InverterDetailActivity : BaseActivity(R.layout.activity_inverter_detail) {

    /**
     * The first access inflates the layout and installs it with setContentView, so the view tree
     * exists only after something touches binding. NONE means no synchronisation, so access is
     * expected on one thread.
     */
    private val binding: ActivityInverterDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityInverterDetailBinding.inflate(layoutInflater).apply {
            setContentView(root)
            val viewBinding: ViewBinding = this
            // Only data-binding layouts get a lifecycle owner; a plain view binding passes through
            // unchanged.
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this@InverterDetailActivity
            }
        }
    }

    /**
     * These stay empty until initViews runs, and they also stay empty when the extra is missing.
     */
    private var pcsSN = ""
    private var pcsDtuSn = ""

    override fun initViews() {
        super.initViews()

        pcsSN = intent.getStringExtra("pcsSN") ?: ""
        pcsDtuSn = intent.getStringExtra("pcsDtuSn") ?: ""
        parallel = intent.getStringExtra("parallel") ?: ""
        devStatus = intent.getStringExtra("devStatus") ?: ""
        workMode = intent.getStringExtra("workMode") ?: ""
        realWorkMode = intent.getStringExtra("realWorkMode") ?: ""
        supplier = intent.getStringExtra("supplier") ?: ""
        // batSts falls back to 0 when absent, while the string properties fall back to an empty
        // string.
        batSts = intent.getIntExtra("batSts", 0)
        deviceStatusIndication = intent.getStringExtra("deviceStatusIndication") ?: ""

        binding.tvSn.text = "SN: " + pcsSN

        // SegmentTabLayout tab 数据
        val tabTitles = arrayOf(
            getString(R.string.real_time),
            getString(R.string.history),
            getString(R.string.statistics)
        )
        binding.segmentTab.setTabData(tabTitles)

        // With three pages and a limit of 3, every page stays attached once created.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page being shown reach the resumed
        // state.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = InverterDetailPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            pcsSN, pcsDtuSn
        )

        // 从机且 supplier 为 "1" 时隐藏遥控按钮
        if (parallel == "slave" && supplier == "1") {
            // Both conditions must match to hide the button: parallel "slave" with supplier "2"
            // still shows it.
            binding.remoteControl.visibility = View.GONE
        } else {
            binding.remoteControl.visibility = View.VISIBLE
        }

        // Only devStatus "1" enables the button. Any other value, including an empty one from a
        // missing extra, disables it and swaps in the shadow background.
        if (devStatus == "1") {
            binding.remoteControl.isEnabled = true
            binding.remoteControl.setBackgroundResource(R.drawable.shape_darkble_solid_12)
        } else {
            binding.remoteControl.isEnabled = false
            binding.remoteControl.setBackgroundResource(R.drawable.shape_shadow_solid_12)
        }
    }

    override fun addActions() {
        super.addActions()

        binding.back.clickWithLimit {
            finish()
        }

        binding.remoteControl.clickWithLimit {
            val intent = Intent(this, RemoteControlActivity::class.java)
            // The serial goes out under the key "sn", not "pcsSN".
            intent.putExtra("sn", pcsSN)
            intent.putExtra("pcsDtuSn", pcsDtuSn)
            intent.putExtra("supplier", supplier)
            startActivity(intent)
        }

        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab position maps directly to pager index 0..2 in title order.
                binding.viewPager.currentItem = position
            }
            override fun onTabReselect(position: Int) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the class-level state so a later screen does not inherit this inverter's
        // values; realWorkMode is left as set.
        devStatus = ""
        parallel = ""
        workMode = ""
        supplier = ""
        deviceStatusIndication = ""
        inverterEvents?.clear()
        batSts = 0
    }

    companion object {
        var devStatus = ""
        var workMode = ""
        var realWorkMode = ""
        var supplier = ""
        var batSts = 0
        var deviceStatusIndication = ""
        var parallel = ""
        /**
         * It starts null and nothing here assigns it. onDestroy empties the list only if one is
         * set, and it keeps the reference.
         */
        var inverterEvents : ArrayList<AlarmEvent>? = null
    }
}
