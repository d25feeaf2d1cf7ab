/*
 * Shows one meter's detail screen. The serial number, model and online flag come from the
 * launching intent, and the remote-control button works only for an online meter. A three-segment
 * tab bar drives a view pager built for this meter's serial and model. Whichever lifecycle hook
 * reads `binding` first inflates the layout and sets it as the content view.
 */
package com.norratia.app.ui.v3.meter

import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityMeterDetailBinding
import com.norratia.app.utils.clickWithLimit

class MeterDetailActivity : BaseActivity(R.layout.activity_meter_detail) {

    // Inflated on first access, then set as the content view
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityMeterDetailBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        val viewBinding: ViewBinding = inflated
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    private var sn: String = ""
    private var devModel:String = ""
    private var onlineStatus:String=""

    override fun initViews() {
        super.initViews()

        sn = intent.getStringExtra("sn") ?: ""
        devModel = intent.getStringExtra("devModel")?:""
        onlineStatus = intent.getStringExtra("onlineStatus")?:""

        // Only the exact string "1" counts as online, so a missing extra, which becomes "", leaves
        // the button disabled.
        if (onlineStatus == "1"){
            binding.remoteControl.isEnabled = true
            binding.remoteControl.setBackgroundResource(R.drawable.shape_darkble_solid_12)
        }else {
            binding.remoteControl.isEnabled = false
            binding.remoteControl.setBackgroundResource(R.drawable.shape_shadow_solid_12)
        }
        binding.tvSn.text = "SN: $sn"

        binding.segmentTab.setTabData(
            arrayOf(
                getString(R.string.real_time),
                getString(R.string.history),
                getString(R.string.statistics)
            )
        )

        // With a limit of 3 and three pages, switching tabs never destroys an already created
        // page.
        binding.viewPager.offscreenPageLimit = 3
        // The pages receive the serial and model through the adapter's constructor.
        binding.viewPager.adapter =
            MeterDetailPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,sn,devModel)

    }


    override fun addActions() {
        super.addActions()

        binding.back.clickWithLimit {
            finish()
        }
        binding.remoteControl.clickWithLimit {
            val intent = Intent(this, MeterRemoteControlActivity::class.java)
            intent.putExtra("title",getString(R.string.electric_meter))
            // `sn` holds the value read in `initViews`, so this click depends on that hook having
            // run first.
            intent.putExtra("sn",sn)
            startActivity(intent)
        }

        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab position is used directly as the pager index.
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })



    }

}
