/*
 * Reads a station id and PCS and BMS ids from the launching intent into companion fields, shows
 * the PCS id as the serial number, and wires a three-label segment tab to a view pager. Choosing a
 * tab moves the pager to the page at the same index. The companion fields stay set while the
 * activity lives and are cleared to empty strings when it is destroyed.
 */
package com.norratia.app.ui.v3.analysis

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.StationAnalysisPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityStationAnalysisBinding
import com.norratia.app.utils.clickWithLimit

class StationAnalysisActivity : BaseActivity(R.layout.activity_station_analysis) {
    // Inflates the layout and sets it as the content view on first access
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityStationAnalysisBinding.inflate(layoutInflater).also {
            val viewBinding: ViewBinding = it
            setContentView(viewBinding.root)
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }


    companion object {
        /**
         * These live in the companion, so they are shared by the whole process rather than per
         * instance; they hold empty strings until initViews runs.
         */
        var stationId: String = ""
        var pcsId: String = ""
        var bmsId: String = ""
    }

    override fun initViews() {
        super.initViews()

        // Missing extras fall back to an empty string, so these fields are never null.
        stationId = intent.getStringExtra("stationId") ?: ""
        pcsId = intent.getStringExtra("pcsId") ?: ""
        bmsId = intent.getStringExtra("bmsId") ?: ""

        binding.tvSn.setText("SN: $pcsId")

        binding.segmentTab.setTabData(arrayOf(getString(R.string.history), getString(R.string.statistics), getString(R.string.revenue)))

        // With three pages and a limit of three, every page stays retained once created instead of
        // being rebuilt on each switch.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = StationAnalysisPagerAdapter(supportFragmentManager, 1)
    }

    override fun addActions() {
        super.addActions()

        binding.ivBack.clickWithLimit {
            finish()
        }

        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab index is used directly as the page index, so the tab labels must stay in
                // the same order as the adapter's pages.
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting here means a later launch without extras sees empty strings rather than the
        // previous station's ids.
        stationId = ""
        pcsId = ""
        bmsId = ""
    }

}
